/*
 * Cleans up numeric text as it is typed into an attached EditText, writes the cleaned text back
 * and moves the cursor. beforeTextChanged saves the old text, onTextChanged accepts, rewrites or
 * rejects the new text against it, and afterTextChanged passes the result to the callback given to
 * the constructor. The public editTextView field must be set before the first edit, because
 * onTextChanged reads it and writes to it.
 */
package com.selvano.apps.radertools.listener;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

public class RdPsychToolEditChangedListener  implements TextWatcher {
    private CharSequence previousText;
    public  EditText editTextView;
    private OnAfterTextChangedListener afterTextChangedListener;
    public RdPsychToolEditChangedListener(OnAfterTextChangedListener listener) {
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
        // When this watcher is attached to editTextView, the setText below calls back into this
        // method; once the written text equals the text seen before, this check stops the loop.
        if(previousText.toString().equals(s.toString())){
            return;
        }
        if (s.length() == 0) {
            return;
        }
        if (s.length() > 10) {
            s = s.subSequence(0, s.length());
        }
        // Text longer than 10 characters is replaced by the text from before the edit.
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
                // A point in the last position keeps only the whole part, so "05." becomes "5.".
                newString = Integer.parseInt(s.subSequence(0, s.length() - 1).toString()) + ".";
            }
            else if ((s.length()-1-(s.toString().indexOf(".")))>2) {
                // More than two digits after the point rejects the edit: "1.234" reverts to the
                // previous text.
                newString = String.valueOf(previousText);

            } else{
                // Parsing and printing the float normalizes the text, so ".5" becomes "0.5"; a
                // value of 100 or more reverts.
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
            // Whole numbers are limited to below 100 only when the input type is exactly number
            // with the decimal flag; "05" becomes "5" either way.
            if(editTextView.getInputType() == (InputType.TYPE_CLASS_NUMBER |InputType.TYPE_NUMBER_FLAG_DECIMAL)){
                if(value >= 100){
                    newString = String.valueOf(previousText);
                }
            }

        }
        editTextView.setText(newString);
        int i;
        // Example: typing "3" after "12" gives start 2, before 0 and count 1, so the cursor goes
        // to 3; typing "." into an empty field raised start to 1 above, so the cursor goes to 2,
        // just after "0.".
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
        // The rewritten or reverted text can be shorter than the edit, so the cursor is clamped to
        // its length.
        i = Math.min(i,textLength);

        editTextView.setSelection(i);



    }

    @Override
    public void afterTextChanged(Editable s) {
        afterTextChangedListener.OnAfterTextChanged(s);
    }
}
