/*
 * Drives the patch salt-content calculator. setConvertView finds four inputs and two result views,
 * turns off the system keyboard, and opens a SaltToolInputKeyboard for S, P and V, or a
 * single-choice dialog of patch areas for A. Keyboards report edits through the shared change
 * listener, while the dialog writes the chosen area and calls that listener itself, so both paths
 * end in updateRdSaltToolResultText. The dialog's selection persists between openings in
 * selectedIndex, and setConvertView must run before either path fires.
 */
package com.selvano.apps.radertools.holder;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selvano.apps.radertools.R;
import com.selvano.apps.radertools.keyboard.SaltToolInputKeyboard;
import com.selvano.apps.radertools.listener.RdSaltToolEditChangedListener;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RdCalcSaltViewHolder {
    private Context context;
    private RdSaltToolEditChangedListener textChangeListener;

    private EditText rdSaltSEditText = null;//取样水导电率S输入文本框
    private EditText rdSaltPEditText = null;//贴片导电率P输入文本框
    private EditText rdSaltVEditText = null;//取样用水量V输入文本框
    private EditText rdSaltAEditText = null;//贴片取样面积A输入文本框
    private TextView rdSaltMgm2TextView = null;//盐分含量结果框
    private TextView rdSaltUgm2TextView = null;//盐分含量结果框

    private View convertView = null;

    /**
     * Patch areas in cm² with their tolerance. Only the part before the first space is written
     * into the A field, e.g. "12.5 ±0.13" becomes "12.5".
     */
    private String[] mOptions = {"1.55 ±0.02", "3.1 ±0.03", "6.25 ±0.06", "12.5 ±0.13", "25 ±0.25"};
    /**
     * -1 means no option is selected; the dialog then shows no checked item, and its confirm
     * button writes nothing.
     */
    private int selectedIndex = -1;

    public RdCalcSaltViewHolder(Context parentContext){
        this.context = parentContext;

        textChangeListener = new RdSaltToolEditChangedListener(new RdSaltToolEditChangedListener.OnAfterTextChangedListener() {
            @Override
            public void OnAfterTextChanged(Editable s) {
                updateRdSaltToolResultText();
            }
        });
    }

    public void setConvertView(ViewGroup convertView){
        this.convertView = convertView;
        rdSaltSEditText = convertView.findViewById(R.id.rdSaltSEditText);//取样水导电率S输入文本框
        rdSaltPEditText = convertView.findViewById(R.id.rdSaltPEditText);//贴片导电率P输入文本框
        rdSaltVEditText = convertView.findViewById(R.id.rdSaltVEditText);//取样用水量V输入文本框
        rdSaltAEditText = convertView.findViewById(R.id.rdSaltAEditText);//贴片取样面积A输入文本框
        rdSaltMgm2TextView = convertView.findViewById(R.id.rdSaltMgm2TextView);//盐分含量结果框
        rdSaltUgm2TextView = convertView.findViewById(R.id.rdSaltUgm2TextView);//盐分含量结果框

        //使用弹出自定义软键盘的方法输入数据
        rdSaltSEditText.setInputType(InputType.TYPE_NULL);
        rdSaltPEditText.setInputType(InputType.TYPE_NULL);
        rdSaltVEditText.setInputType(InputType.TYPE_NULL);
        rdSaltAEditText.setInputType(InputType.TYPE_NULL);

        rdSaltSEditText.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(MotionEvent.ACTION_UP == event.getAction()){
                    SaltToolInputKeyboard tempKey = new SaltToolInputKeyboard(context, "取样水导电率S(μs/cm):", textChangeListener);
                    tempKey.show(rdSaltSEditText, InputType.TYPE_CLASS_NUMBER);
                }
                return false;
            }
        });
        rdSaltPEditText.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(MotionEvent.ACTION_UP == event.getAction()){
                    SaltToolInputKeyboard tempKey = new SaltToolInputKeyboard(context, "贴片导电率P(μs/cm):", textChangeListener);
                    tempKey.show(rdSaltPEditText, InputType.TYPE_CLASS_NUMBER);
                }
                return false;
            }
        });
        rdSaltVEditText.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(MotionEvent.ACTION_UP == event.getAction()){
                    SaltToolInputKeyboard tempKey = new SaltToolInputKeyboard(context, "取样用水量V(ml):", textChangeListener);
                    tempKey.show(rdSaltVEditText, InputType.TYPE_CLASS_NUMBER);
                }
                return false;
            }
        });
        rdSaltAEditText.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A opens the area dialog instead of a keyboard, so in this class its text only
                // comes from one of the mOptions values.
                if(MotionEvent.ACTION_UP == event.getAction()){

                    showSingleChoiceDialog();
                }
                return false;
            }
        });
    }

    /**
     * 计算贴片盐分结果并更新到界面上
     */
    private void updateRdSaltToolResultText(){
        String tempRdS = rdSaltSEditText.getText().toString();//取样水导电率
        String tempRdP = rdSaltPEditText.getText().toString();//贴片导电率
        String tempRdV = rdSaltVEditText.getText().toString();//取样用水量
        String tempRdA = rdSaltAEditText.getText().toString();//贴片取样面积

        // Until all four fields hold text, both results show "0".
        if (tempRdS.length() == 0 || tempRdP.length() == 0 || tempRdV.length() == 0 || tempRdA.length() == 0) {
            rdSaltMgm2TextView.setText("0");
            rdSaltUgm2TextView.setText("0");
            return;
        }
        // S, P and V are read as whole numbers, while A uses parseFloat because the area options
        // carry decimals such as 1.55.
        long valS = Long.parseLong(tempRdS);//S
        long valP = Long.parseLong(tempRdP);//P
        long valV = Long.parseLong(tempRdV);//V
        float valA = Float.parseFloat(tempRdA);//A

        Log.d("updateRdSaltToolResult", "sValue:" + valS);
        Log.d("updateRdSaltToolResult", "pValue:" + valP);
        Log.d("updateRdSaltToolResult", "vValue:" + valV);
        Log.d("updateRdSaltToolResult", "aValue:" + valA);

        // M = (S − P) × 5 × V / A. Example: S 30, P 10, V 10 and A 12.5 give 20 × 5 × 10 / 12.5 =
        // 80. A P above S yields a negative value, which is shown as is. Since every area option
        // is nonzero, an A taken from the options never divides by zero.
        float resultVal = (valS - valP) * 5f * valV / valA;//M

        Log.d("updateRdSaltToolResult", "resultVal:" + resultVal);

        // An S equal to P gives exactly 0 and shows the same "0" as the empty case.
        if(resultVal == 0){
            rdSaltMgm2TextView.setText("0");
            rdSaltUgm2TextView.setText("0");
        }else{
            // Shows up to three decimals with no trailing zeros: 80 prints "80" and 2.5 prints
            // "2.5". The second view shows the same value divided by 10, so 80 gives "8".
            DecimalFormat decimalFormat = new DecimalFormat("#.###");
            rdSaltMgm2TextView.setText(decimalFormat.format(resultVal));
            rdSaltUgm2TextView.setText(decimalFormat.format(resultVal / 10));
        }
    }

    /**
     * 显示选择贴片面积窗口
     */
    private void showSingleChoiceDialog(){
        // Preselects the option whose text starts with the current A value, quoted so its dot
        // matches literally. An empty A matches the first option, index 0, because the bare anchor
        // matches any string. With no match, the previous selectedIndex is kept.
        String tempSelectedItemText = rdSaltAEditText.getText().toString();
        for(int i=0; i<mOptions.length; i++){
            String tempItemText = mOptions[i];
            Pattern pattern = Pattern.compile("^" + Pattern.quote(tempSelectedItemText));
            Matcher matcher = pattern.matcher(tempItemText);
            if(matcher.find()){
                selectedIndex = i;
                break;
            }
        }
        AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(context);
        singleChoiceDialog.setTitle("贴片取样面积A（cm²）：");
        singleChoiceDialog.setSingleChoiceItems(mOptions, selectedIndex,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A tap only records the choice, and the field changes on confirm. A
                        // cancel after tapping leaves selectedIndex changed until the next opening
                        // matches it against the field again.
                        selectedIndex = which;
                    }
                });
        singleChoiceDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(selectedIndex != -1){
                            //将选择的项赋值到输入框里并更新结果
                            String tempSelectedItemText = mOptions[selectedIndex].split(" ")[0];
                            rdSaltAEditText.setText(tempSelectedItemText);
                            // No listener is attached to the A field in this class, so
                            // afterTextChanged is called directly to refresh both results.
                            textChangeListener.afterTextChanged(rdSaltAEditText.getText());
                        }
                        dialog.dismiss();
                    }
                });
        singleChoiceDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
                });
        singleChoiceDialog.show();
    }
}
