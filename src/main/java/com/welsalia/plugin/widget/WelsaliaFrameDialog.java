package com.welsalia.plugin.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog frame of the plug-in's screens.
 */
public class WelsaliaFrameDialog extends Dialog {

    public WelsaliaFrameDialog(Context context) {
        super(context);
    }
}
