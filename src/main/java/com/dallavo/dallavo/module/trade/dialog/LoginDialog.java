/*
 * Shows a centered login dialog built from the dialog_login layout, 85% of the screen width wide.
 * Its buttons, text views and input fields are public fields, so the caller can attach the login
 * action and read what was typed. The constructor inflates, sizes and binds everything in one
 * pass, so the fields are set once construction returns. Only the cancel button gets a listener
 * here, and it dismisses the dialog.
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
import android.widget.EditText;
import android.widget.TextView;

import com.dallavo.dallavo.R;

public class LoginDialog extends Dialog implements View.OnClickListener {

    private Context context;
    public Button btnCancle;
    public Button btnOk;
    public TextView tvAccount;
    public TextView openAccount;
    public EditText username;
    public EditText passwd;

    public LoginDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initDialog();
    }

    private void initDialog() {
        View view = View.inflate(context, R.layout.dialog_login, null);
        setContentView(view);
        // Touching outside the dialog does not close it, but the back key still cancels it by the
        // Dialog default.
        setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();

        Display display = window.getWindowManager().getDefaultDisplay();
        Point p = new Point();
        display.getSize(p);
        // The width is 85% of the display width in pixels, truncated to an int: a 1080-pixel
        // display gives 918. The height follows the content.
        params.width = (int) (p.x * 0.85f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        initView(view);
    }

    private void initView(View view) {
        btnCancle = (Button) view.findViewById(R.id.btn_cancle);
        tvAccount = (TextView) view.findViewById(R.id.tv_account_type);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnOk = (Button) view.findViewById(R.id.btn_ok);
        username = (EditText) view.findViewById(R.id.edit_username);
        passwd = (EditText) view.findViewById(R.id.edit_passwd);
        openAccount = (TextView) view.findViewById(R.id.tv_open);

    }

    @Override
    public void onClick(View v) {

    }


}
