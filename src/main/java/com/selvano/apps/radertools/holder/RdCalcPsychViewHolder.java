/*
 * Drives the wet film thickness calculator. setConvertView finds the DFT, SV and Thinner inputs
 * and the WFT result view, turns off the system keyboard on the inputs, and opens a
 * PsychToolInputKeyboard on each one when tapped. Every keyboard is handed the one shared change
 * listener, and the callback given to that listener recomputes WFT from the three fields. The
 * constructor only builds that listener, so setConvertView has to run before any callback fires;
 * until then the field references are null.
 */
package com.selvano.apps.radertools.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selvano.apps.radertools.R;
import com.selvano.apps.radertools.keyboard.PsychToolInputKeyboard;
import com.selvano.apps.radertools.listener.RdPsychToolEditChangedListener;

public class RdCalcPsychViewHolder {
    private Context context;
    private RdPsychToolEditChangedListener textChangeListener;

    public EditText rdDFTEditText = null;//齐锌干膜厚度输入文本框
    public EditText rdSVEditText = null;//涂料固含量输入文本框
    public EditText rdThinnerEditText = null;//稀料添加量输入文本框
    /**
     * Shows the computed WFT and is written only by updateRdPsychToolResultText.
     */
    public TextView rdWFTTextView = null;

    public View convertView = null;


    public RdCalcPsychViewHolder(Context parentContext){
        this.context = parentContext;

        textChangeListener = new RdPsychToolEditChangedListener(new RdPsychToolEditChangedListener.OnAfterTextChangedListener() {
            @Override
            public void OnAfterTextChanged(Editable s) {
                updateRdPsychToolResultText();
            }
        });
    }

    public void setConvertView(ViewGroup convertView){
        this.convertView = convertView;
        rdDFTEditText = convertView.findViewById(R.id.rdDftEditText);//齐锌干膜厚度输入文本框
        rdSVEditText = convertView.findViewById(R.id.rdSvEditText);//涂料固含量输入文本框
        rdThinnerEditText = convertView.findViewById(R.id.rdThinnerEditText);//稀料添加量输入文本框
        rdWFTTextView = convertView.findViewById(R.id.rdWFTTextView);
        //使用弹出自定义软键盘的方法输入数据
        rdDFTEditText.setInputType(InputType.TYPE_NULL);
        rdSVEditText.setInputType(InputType.TYPE_NULL);
        rdThinnerEditText.setInputType(InputType.TYPE_NULL);

        rdDFTEditText.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP opens the keyboard, so one tap opens it once; returning false
                // lets the EditText still handle the touch itself.
                if(MotionEvent.ACTION_UP == event.getAction()){
                    PsychToolInputKeyboard tempKey = new PsychToolInputKeyboard(context, "设置 DFT (μm):", textChangeListener);
                    tempKey.show(rdDFTEditText, InputType.TYPE_CLASS_NUMBER);
                }
                return false;
            }
        });
        rdSVEditText.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(MotionEvent.ACTION_UP == event.getAction()){
                    PsychToolInputKeyboard tempKey = new PsychToolInputKeyboard(context, "设置 SV (%):", textChangeListener);
                    // Only SV accepts a decimal point. It is parsed with parseFloat, while DFT and
                    // Thinner go through parseLong.
                    tempKey.show(rdSVEditText, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
                return false;
            }
        });
        rdThinnerEditText.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(MotionEvent.ACTION_UP == event.getAction()){
                    PsychToolInputKeyboard tempKey = new PsychToolInputKeyboard(context, "设置 Thinner (%):", textChangeListener);
                    tempKey.show(rdThinnerEditText, InputType.TYPE_CLASS_NUMBER);
                }
                return false;
            }
        });
    }

    /**
     * 根据DFT、SV和Thinner计算WFT并刷新结果值
     */
    private void updateRdPsychToolResultText(){
        String tempRdDFT = rdDFTEditText.getText().toString();
        String tempRdSV = rdSVEditText.getText().toString();
        String tempRdThinner = rdThinnerEditText.getText().toString();

        // Any empty field shows "0" and skips the parses below.
        if (tempRdDFT.length() == 0 || tempRdSV.length() == 0 || tempRdThinner.length() == 0) {
            rdWFTTextView.setText("0");
            return;
        }
        long valDFT = Long.parseLong(tempRdDFT);//DFT
        float valSV = Float.parseFloat(tempRdSV);//SV
        long valThinner = Long.parseLong(tempRdThinner);//Thinner

        float resultVal = 0;
        // WFT = DFT × (1 + Thinner/100) / (SV/100). The 100.0f divisors keep the percentages in
        // float, so a Thinner of 5 becomes 0.05 and not the integer 0. Example: DFT 60, SV 50 and
        // Thinner 10 give 60 × 1.1 / 0.5 = 132. An SV of 0 leaves the result at 0 instead of
        // dividing by zero.
        if (valSV != 0)
            resultVal = valDFT * (valThinner / 100.0f + 1) / (valSV / 100.0f);//WFT
        // Rounds to the nearest whole number before display, e.g. 131.6 shows "132".
        rdWFTTextView.setText(String.valueOf(Math.round((double) resultVal)));
    }
}
