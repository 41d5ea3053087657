/*
 * Presents the consecutive integers between two inclusive bounds as wheel labels, where index 0 is
 * minValue.
 */
package com.selvano.apps.radertools.view.wheelview;

/**
 * The whole numbers from minValue to maxValue as wheel items.
 */
public class NumericWheelAdapter implements WheelAdapter {
    private int minValue;
    private int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        // Both ends are counted; for example, -20 to 50 gives 71 items.
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        return String.valueOf(minValue + index);
    }

    @Override
    public int getMaximumLength() {
        // The minus sign counts toward the length, so for -20 and 50 the result is 3.
        return Math.max(String.valueOf(minValue).length(), String.valueOf(maxValue).length());
    }
}
