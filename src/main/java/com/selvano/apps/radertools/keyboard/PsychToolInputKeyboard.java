/*
 * Binds ToolInputKeyboard to the WFT tool's watcher. show() calls setEditTextView before it
 * attaches the watcher, so the watcher already knows its field when the first key edits it.
 */
package com.selvano.apps.radertools.keyboard;

import android.content.Context;
import android.widget.EditText;

import com.selvano.apps.radertools.listener.RdPsychToolEditChangedListener;

/**
 * The number keyboard of the WFT tool's fields.
 */
public class PsychToolInputKeyboard extends ToolInputKeyboard {
    private RdPsychToolEditChangedListener textChangeListener;

    public PsychToolInputKeyboard(Context context, String title, RdPsychToolEditChangedListener textChangeListener){
        super(context, title, textChangeListener);
        this.textChangeListener = textChangeListener;
    }

    @Override
    protected void setEditTextView(EditText field){
        // The watcher is shared across fields, so this reassignment points it at whichever field
        // opened the keyboard most recently.
        textChangeListener.editTextView = field;
    }
}
