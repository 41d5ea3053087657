/*
 * Wires a temperature wheel (-20 to 50 °C) and a humidity wheel (1 to 100 %) to a dew-point field.
 * setConvertView must be called first: it looks up the views, fills the wheels through
 * NumericWheelAdapter and registers one listener on both wheels. That listener recomputes the text
 * on each turn. Wheels report indices, so every calculation adds the range minimum back to get the
 * real value.
 */
package com.selvano.apps.radertools.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvano.apps.radertools.R;
import com.selvano.apps.radertools.view.wheelview.NumericWheelAdapter;
import com.selvano.apps.radertools.view.wheelview.OnWheelChangedListener;
import com.selvano.apps.radertools.view.wheelview.WheelView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Computes the dew point from the air temperature and the relative humidity, both turned on a
 * wheel.
 */
public class RdCalcTempViewHolder {
    private static final int MIN_TEMP = -20;//气温范围（°C）
    private static final int MAX_TEMP = 50;
    private static final int MIN_HUMIDITY = 1;//相对湿度范围（%）
    private static final int MAX_HUMIDITY = 100;

    private Context context;

    public WheelView rdTempWheelView = null;//气温滚轮
    public WheelView rdHumidityWheelView = null;//相对湿度滚轮
    public TextView rdDewPointTextView = null;//露点结果框

    public View convertView = null;

    public RdCalcTempViewHolder(Context parentContext){
        this.context = parentContext;
    }

    /**
     * Sets both wheels to 20 °C and 50 % and shows their dew point at once.
     */
    public void setConvertView(ViewGroup convertView){
        this.convertView = convertView;
        rdTempWheelView = convertView.findViewById(R.id.rdTempWheelView);
        rdHumidityWheelView = convertView.findViewById(R.id.rdHumidityWheelView);
        rdDewPointTextView = convertView.findViewById(R.id.rdDewPointTextView);

        rdTempWheelView.setAdapter(new NumericWheelAdapter(MIN_TEMP, MAX_TEMP));
        // The wheel works in indices from 0, so 20 °C is index 20 - (-20) = 40.
        rdTempWheelView.setCurrentItem(20 - MIN_TEMP);
        rdHumidityWheelView.setAdapter(new NumericWheelAdapter(MIN_HUMIDITY, MAX_HUMIDITY));
        // 50 % is index 50 - 1 = 49.
        rdHumidityWheelView.setCurrentItem(50 - MIN_HUMIDITY);

        // One listener serves both wheels and ignores the values it is given, because it reads
        // both wheels again each time.
        OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateRdTempToolResultText();
            }
        };
        rdTempWheelView.addChangingListener(wheelListener);
        rdHumidityWheelView.addChangingListener(wheelListener);

        // This call is needed so the result shows before either wheel is turned; the listener only
        // fires on a change.
        updateRdTempToolResultText();
    }

    /**
     * 根据气温和相对湿度按Magnus公式计算露点并刷新结果值
     */
    private void updateRdTempToolResultText(){
        // Adding the minimum back turns the index into the value; for example, index 40 gives -20
        // + 40 = 20 °C.
        double valTemp = MIN_TEMP + rdTempWheelView.getCurrentItem();//T
        double valHumidity = MIN_HUMIDITY + rdHumidityWheelView.getCurrentItem();//RH
        double a = 17.62;
        double b = 243.12;

        // Humidity is at least 1 %, so the log is always defined, and b + T is at least 223.12
        // over the wheel range. At 20 °C and 50 %, gamma = ln 0.5 + 17.62 × 20 / 263.12 = -0.6931
        // + 1.3393 = 0.6462.
        double gamma = Math.log(valHumidity / 100.0) + a * valTemp / (b + valTemp);
        // Continuing the example: 243.12 × 0.6462 / (17.62 - 0.6462) = 9.255, which displays as
        // 9.3. At 100 % humidity the result equals the air temperature.
        double resultVal = b * gamma / (a - gamma);//Td

        // The US symbols keep the decimal point a dot whatever the device locale; the pattern
        // gives exactly one decimal.
        DecimalFormat decimalFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        rdDewPointTextView.setText(decimalFormat.format(resultVal));
    }
}
