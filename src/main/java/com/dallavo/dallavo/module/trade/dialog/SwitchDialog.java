/*
 * Account-switch confirm dialog with public views: before showing it, the caller writes the two
 * account labels into tvOld and tvNew and gives btnOk its action.
 */
package com.dallavo.dallavo.module.trade.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dallavo.dallavo.R;

/**
 * 切换账户确认框：当前账户类型、要切换到的账户类型，确定/取消
 */
public class SwitchDialog extends Dialog {
    public TextView tvOld;
    public TextView tvNew;
    public Button btnOk;
    public Button btnCancle;

    public SwitchDialog(Context context) {
        // R.style.dialog sets the window's look; unlike SelectDialog, no gravity is set, so the
        // window keeps its default placement.
        super(context, R.style.dialog);
        View view = View.inflate(context, R.layout.dialog_switch, null);
        setContentView(view);
        tvOld = (TextView) view.findViewById(R.id.tv_old);
        tvNew = (TextView) view.findViewById(R.id.tv_new);
        btnOk = (Button) view.findViewById(R.id.btn_ok);
        btnCancle = (Button) view.findViewById(R.id.btn_cancle);
        // The caller sets btnOk's action; cancel only closes.
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
