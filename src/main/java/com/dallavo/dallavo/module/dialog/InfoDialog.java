/*
 * Shows a centred dialog with a message and an OK button that dismisses it. Instances come from
 * newDialog, and setMessage returns the dialog so the text can be set and shown in one chain.
 */
package com.dallavo.dallavo.module.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dallavo.dallavo.R;

public class InfoDialog extends Dialog implements View.OnClickListener {

    private Context context;
    public Button btnOk;
    public TextView tvMessage;

    public static InfoDialog newDialog(Context context) {
        return new InfoDialog(context);
    }

    /**
     * Private, so construction goes through newDialog; the layout and views are ready once this
     * returns, so setMessage can be called straight away.
     */
    private InfoDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initDialog();
    }

    private void initDialog() {
        View mView = View.inflate(context, R.layout.dialog_info, null);
        setContentView(mView);
        // Touching outside dismisses the dialog as well as the OK button.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        Display display = window.getWindowManager().getDefaultDisplay();
        Point p = new Point();
        display.getSize(p);
        // The width is 85% of the display width, e.g. 720 px gives 612 px.
        params.width = (int) (p.x * 0.85f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        initView(mView);
    }

    private void initView(View mView) {
        btnOk = (Button) mView.findViewById(R.id.btn_ok);
        tvMessage = (TextView) mView.findViewById(R.id.tv_dialog_message);
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the OK button is registered with this listener in the code here, so other views do
        // not reach this method.
        if (v == btnOk) {
            dismiss();
        }
    }

    public InfoDialog setMessage(String msg) {
        tvMessage.setText(msg);
        return this;
    }
}
