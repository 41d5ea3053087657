package com.selvano.apps.radertools.keyboard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selvano.apps.radertools.R;

/**
 * The app's own number keyboard, shown as a dialog under a title. Each key edits the field itself,
 * so the field's watcher checks every edit and refreshes the tool's result. The two tools'
 * keyboards differ only in the type of that watcher.
 */
public abstract class ToolInputKeyboard {
    private Context context;
    private String title;
    private TextWatcher textChangeListener;

    protected ToolInputKeyboard(Context context, String title, TextWatcher textChangeListener){
        this.context = context;
        this.title = title;
        this.textChangeListener = textChangeListener;
    }

    /**
     * Points the watcher at the field it checks.
     */
    protected abstract void setEditTextView(EditText field);

    /**
     * The "." key shows only when inputType carries TYPE_NUMBER_FLAG_DECIMAL.
     */
    public void show(final EditText field, int inputType){
        setEditTextView(field);
        // The watcher reads the field's input type, so the field carries the given type while the
        // keyboard is open, and is watched only then.
        field.setInputType(inputType);
        field.addTextChangedListener(textChangeListener);
        field.setSelection(field.getText().length());

        View keyboardView = LayoutInflater.from(context).inflate(R.layout.input_keyboard, null);
        final TextView keyboardTextView = keyboardView.findViewById(R.id.keyboardTextView);
        keyboardTextView.setText(field.getText());

        View.OnClickListener keyListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable text = field.getText();
                int cursor = field.getSelectionStart();
                if (v.getId() == R.id.keyDeleteBtn) {
                    if (cursor > 0)
                        text.delete(cursor - 1, cursor);
                } else {
                    text.insert(cursor, ((Button)v).getText());
                }
                // The watcher may have replaced the field's text, so it is read again.
                keyboardTextView.setText(field.getText());
            }
        };
        ViewGroup keyGridLayout = keyboardView.findViewById(R.id.keyGridLayout);
        for (int i = 0; i < keyGridLayout.getChildCount(); i++) {
            keyGridLayout.getChildAt(i).setOnClickListener(keyListener);
        }
        if ((inputType & InputType.TYPE_NUMBER_FLAG_DECIMAL) == 0) {
            keyboardView.findViewById(R.id.keyDotBtn).setVisibility(View.INVISIBLE);
        }

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(keyboardView)
                .setPositiveButton("确定", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        field.removeTextChangedListener(textChangeListener);
                        // TYPE_NULL again keeps the system soft keyboard shut.
                        field.setInputType(InputType.TYPE_NULL);
                    }
                })
                .show();
    }
}
