package com.welsalia.plugin.widget;

import android.content.Context;
import android.widget.EditText;

/**
 * Text field of the plug-in's card form, built in code.
 */
public class CleanEditText extends EditText {

    public CleanEditText(Context context) {
        super(context);
    }
}
