/*
 * Shows a centered confirm dialog with a title, a message, and OK and cancel buttons from the
 * dialog_message layout, 85% of the screen width wide. Callers set all four texts from string
 * resource ids through setDialog, or only the message text through setMessage. Both buttons report
 * to this class's onClick, which forwards the tap to an optional OnDialogClickLisenter.
 */
package com.dallavo.dallavo.module.trade.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallavo.dallavo.R;

public class MessageDialog extends Dialog implements View.OnClickListener {

    private Context context;
    public Button btnCancle;
    public Button btnOk;
    public TextView tvTitle;
    public TextView tvMessage;
    public LinearLayout llButtom;

    public MessageDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initDialog();
    }

    private void initDialog() {
        View view = View.inflate(context, R.layout.dialog_message, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();

        Display display = window.getWindowManager().getDefaultDisplay();
        Point p = new Point();
        display.getSize(p);
        // For example, a 720-pixel-wide display gives a 612-pixel dialog.
        params.width = (int) (p.x * 0.85f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        initView(view);
    }

    private void initView(View view) {
        btnOk = (Button) view.findViewById(R.id.btn_ok);
        btnCancle = (Button) view.findViewById(R.id.btn_cancle);
        tvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        tvMessage = (TextView) view.findViewById(R.id.tv_dialog_message);
        llButtom = (LinearLayout) view.findViewById(R.id.ll_buttom);
        btnCancle.setOnClickListener(this);
        btnOk.setOnClickListener(this);

    }

    public void setMessage(String s) {
        tvMessage.setText(s);
    }

    /**
     * Each argument must be a string resource id. getString resolves it through the context's
     * resources, which throw for an id that does not exist.
     */
    public void setDialog(int titleStrId, int messageStrId, int okStrId, int cancelStrId) {
        tvTitle.setText(getString(titleStrId));
        tvMessage.setText(getString(messageStrId));
        btnOk.setText(getString(okStrId));
        btnCancle.setText(getString(cancelStrId));
    }

    private OnDialogClickLisenter onDialogClickLisenter;

    public void setOnDialogClickLisenter(OnDialogClickLisenter onDialogClickLisenter) {
        this.onDialogClickLisenter = onDialogClickLisenter;
    }

    private String getString(int stringId) {
        return context.getResources().getString(stringId);
    }

    @Override
    public void onClick(View v) {
        // Cancel always dismisses the dialog, after calling clickCancle when a listener is set.
        if (v == btnCancle) {
            if (onDialogClickLisenter != null) {
                onDialogClickLisenter.clickCancle();
                dismiss();
            } else {
                dismiss();
            }
        }
        // When a listener is set, OK does not dismiss the dialog, so clickOk must close it if it
        // should go away. Without a listener, OK only dismisses.
        if (v == btnOk) {
            if (onDialogClickLisenter != null) {
                onDialogClickLisenter.clickOk();
            } else {
                dismiss();
            }
        }
    }


    public interface OnDialogClickLisenter {
        void clickOk();

        void clickCancle();
    }
}
