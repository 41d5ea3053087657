/*
 * Exercises the dew point, WFT and salt calculators through their controls. The tests turn wheels,
 * press the app keyboard's visible keys and pick from the area list, then read the fields' text.
 * type also checks that the keyboard's echo matches the field, and that closing the keyboard
 * resets the field to TYPE_NULL.
 */
package com.selvano.apps.radertools;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selvano.apps.radertools.view.wheelview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The three calculators, used as a user does: wheels, the app's keyboard and the area list. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    private MainActivity activity;

    @Before
    public void start() {
        // Each test begins on a new MainActivity with INTERNET granted and with its permission
        // request left unanswered.
        activity = Start.create(true);
    }

    @Test
    public void dewPointFollowsTheWheels() {
        // At the starting 20 °C and 50 %, the dew point is 9.255, which rounds to 9.3.
        assertEquals("9.3", text(R.id.rdDewPointTextView));
        turn(R.id.rdTempWheelView, "30");
        turn(R.id.rdHumidityWheelView, "80");
        // At 30 °C and 80 %, gamma = -0.2231 + 1.9354 = 1.7123, and 243.12 × 1.7123 / 15.9077 =
        // 26.17.
        assertEquals("26.2", text(R.id.rdDewPointTextView));
        turn(R.id.rdTempWheelView, "-10");
        turn(R.id.rdHumidityWheelView, "60");
        assertEquals("-16.3", text(R.id.rdDewPointTextView));
    }

    @Test
    public void wftFollowsTheKeyboardEntries() {
        type(R.id.rdDftEditText, "100");
        type(R.id.rdSvEditText, "60");
        // Until a thinner value is typed, the result is 0.
        assertEquals("0", text(R.id.rdWFTTextView));
        type(R.id.rdThinnerEditText, "5");
        // The expected values follow DFT × (1 + thinner / 100) / (SV / 100); for example, 100 ×
        // 1.05 / 0.6 = 175.
        assertEquals("175", text(R.id.rdWFTTextView));
        type(R.id.rdSvEditText, "<<55.5");
        assertEquals("189", text(R.id.rdWFTTextView));
        // ten digits pass the int range; float arithmetic, about 9999999999 × 1.05 / 0.555
        type(R.id.rdDftEditText, "<<<9999999999");
        assertEquals("18918918144", text(R.id.rdWFTTextView));
    }

    @Test
    public void keyboardRefusesWhatTheFieldRulesOut() {
        type(R.id.rdSvEditText, "1.234");
        // The SV field keeps at most two decimals, so the last 4 is turned away.
        assertEquals("1.23", text(R.id.rdSvEditText));
        type(R.id.rdSvEditText, "<<<<100");
        // Four deletes empty the field, and the field then keeps only two digits.
        assertEquals("10", text(R.id.rdSvEditText));
        // only SV has a "." key
        type(R.id.rdDftEditText, "1.5");
        // The "." key is hidden for DFT, and type presses only visible keys, so the dot never
        // reaches the field.
        assertEquals("15", text(R.id.rdDftEditText));
    }

    @Test
    public void saltFollowsTheKeyboardAndTheAreaList() {
        pickArea(3);
        type(R.id.rdSaltSEditText, "30");
        assertEquals("0", text(R.id.rdSaltMgm2TextView));
        assertEquals("0", text(R.id.rdSaltUgm2TextView));
        type(R.id.rdSaltPEditText, "10");
        type(R.id.rdSaltVEditText, "15");
        // The area field shows 12.5 for the option picked at index 3.
        assertEquals("12.5", text(R.id.rdSaltAEditText));
        assertEquals("120", text(R.id.rdSaltMgm2TextView));
        assertEquals("12", text(R.id.rdSaltUgm2TextView));
        type(R.id.rdSaltPEditText, "<<40");
        // Raising P gives a negative result, and the negative value is displayed as is.
        assertEquals("-60", text(R.id.rdSaltMgm2TextView));
        assertEquals("-6", text(R.id.rdSaltUgm2TextView));
        type(R.id.rdSaltVEditText, "<<9999999999");
        // As in the WFT test, a ten-digit entry exceeds the int range and still produces a result.
        assertEquals("-40000000000", text(R.id.rdSaltMgm2TextView));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void turn(int wheelId, String item) {
        WheelView wheel = activity.findViewById(wheelId);
        int oldValue = wheel.getValue();
        // The item is found by its displayed label, because the wheel's value is an index.
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(item));
        // NumberPicker.setValue does not notify the change listener, so the listener is called
        // directly.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, oldValue, wheel.getValue());
    }

    /** Taps the field, presses the shown keys of the app's keyboard ('<' deletes) and closes it. */
    private void type(int fieldId, String keys) {
        EditText field = activity.findViewById(fieldId);
        // A touch-up on the field opens the app's keyboard, which is the latest dialog read next.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        AlertDialog keyboard = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup keyGrid = shadowOf(keyboard).getView().findViewById(R.id.keyGridLayout);
        for (char key : keys.toCharArray()) {
            String label = key == '<' ? "删除" : String.valueOf(key);
            for (int i = 0; i < keyGrid.getChildCount(); i++) {
                TextView button = (TextView) keyGrid.getChildAt(i);
                // Only visible keys are pressed, so a hidden key is silently skipped.
                if (button.getVisibility() == View.VISIBLE && button.getText().toString().equals(label)) {
                    button.performClick();
                }
            }
        }
        // The keyboard's own text must match the field once the watcher has accepted or changed
        // each edit.
        assertEquals(text(fieldId), ((TextView) shadowOf(keyboard).getView()
                .findViewById(R.id.keyboardTextView)).getText().toString());
        keyboard.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the dismiss listener, which detaches the watcher and restores TYPE_NULL.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(InputType.TYPE_NULL, field.getInputType());
    }

    private void pickArea(int option) {
        activity.findViewById(R.id.rdSaltAEditText)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        AlertDialog areas = ShadowAlertDialog.getLatestAlertDialog();
        // The option is clicked first, and the positive button then closes the list.
        shadowOf(areas).clickOnItem(option);
        areas.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
