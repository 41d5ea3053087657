/*
 * Limits what can be typed into an attached EditText to short numbers. beforeTextChanged saves the
 * current text, and onTextChanged checks the edited text against it: it either rewrites the text
 * into a normal form or puts the saved text back. It then writes the result to the public
 * editTextView field and places the cursor. afterTextChanged passes the field's text to the
 * callback given to the constructor. editTextView has to be assigned before any text change.
 */
package com.selvano.apps.radertools.listener;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

public class RdSaltToolEditChangedListener implements TextWatcher {
    private CharSequence previousText;
    public  EditText editTextView;
    private OnAfterTextChangedListener afterTextChangedListener;
    public RdSaltToolEditChangedListener(OnAfterTextChangedListener listener) {
        afterTextChangedListener = listener;
    }
    public interface OnAfterTextChangedListener{
        void OnAfterTextChanged(Editable s);
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = String.valueOf(s);
    }
    @Override
    public void onTextChanged(CharSequence s,int start,int before,int count) {
        // If the text did not change, nothing is done; this also ends the pass that
        // editTextView.setText triggers when this watcher listens on that field.
        if(previousText.toString().equals(s.toString())){
            return;
        }
        if (s.length() == 0) {
            return;
        }
        if (s.length() > 10) {
            s = s.subSequence(0, s.length());
        }
        // More than 10 characters restores the saved text.
        if (s.length() > 10) {
            s = String.valueOf(previousText);
        }
        CharSequence newString;
        if (s.toString().contains(".")) {
            //包含小数点的字符串转换成浮点型数字
            if (s.toString().equals(".")) {
                start++;
                newString = "0.";
            }
            else if((s.length()-1-(s.toString().indexOf("."))) == 0){
                // A point at the end is kept after the parsed whole part: "007." becomes "7.".
                newString = Integer.parseInt(s.subSequence(0, s.length() - 1).toString()) + ".";
            }
            else if ((s.length()-1-(s.toString().indexOf(".")))>2) {
            // Three or more decimal places are not accepted; the saved text comes back.
            newString = String.valueOf(previousText);

        } else{
            // Example: "3.50" prints as "3.5" and ".7" as "0.7"; 100.0 and above restore the saved
            // text.
            float value = Float.parseFloat(s.toString());
            newString = String.valueOf(value);
            if(value >= 100){
                newString = String.valueOf(previousText);
            }
        }
        } else{
            //不包含小数点的字符串转化成整数
            long value = Long.parseLong(s.toString());
            newString = String.valueOf(value);
            // The cap at 100 for whole numbers applies only when the input type equals number with
            // the decimal flag.
            if(editTextView.getInputType() == (InputType.TYPE_CLASS_NUMBER |InputType.TYPE_NUMBER_FLAG_DECIMAL)){
                if(value >= 100){
                    newString = String.valueOf(previousText);
                }
            }

        }
        editTextView.setText(newString);
        int i;
        // Deleting the last character of "12" gives start 1, before 1, count 0, so start equals
        // before and the cursor goes to 1.
        if(before != start) {
            if (before < start) {
                i = start + count;
            } else {
                i = start;
            }
        }
        else
        {
            i = 1;
        }
        int textLength = newString.toString().length();
        // The cursor is kept within the length of the text just written.
        i = Math.min(i,textLength);

        editTextView.setSelection(i);



    }

    @Override
    public void afterTextChanged(Editable s) {
        afterTextChangedListener.OnAfterTextChanged(s);
    }
}
