/*
 * Screen that asks the server to send a verification email for the account whose name and phone
 * arrive as intent extras. Clicking the link image calls change_by_email and shows a progress
 * dialog, which onSuccess or onError closes. The image's view tag is a sent flag shared by
 * initViews and onSuccess: 0 before a successful send, 1 after, when the image turns grey and
 * stops taking clicks.
 */
package com.dallavo.dallavo.module.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.NetBaseActivity;
import com.dallavo.dallavo.bean.http.RegisterEntity;
import com.dallavo.dallavo.database.manager.ConfigManager;
import com.dallavo.dallavo.net.HttpManage;
import com.dallavo.dallavo.utils.NetUtil;
import com.dallavo.dallavo.utils.ToastUtils;

/**
 * 邮件验证
 */
public class EmailTestActivity extends NetBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_email_validation;
    }

    @Override
    protected void initToolBar() {
        // The image view is looked up here, not in initViews, and initViews dereferences it, so
        // this method has to run first.
        ivEmailValidationLink = (ImageView) findViewById(R.id.iv_email_validation_link);
        mTitle.setText("邮箱验证");
    }

    private ConfigManager config = ConfigManager.instance();
    private ProgressDialog dialog;
    private String checkUrl;
    private String name;
    private String phone;
    ImageView ivEmailValidationLink;

    @Override
    protected void initArgument() {
        // The keys match the extras ForgetPwdActivity puts before starting this screen; a missing
        // extra leaves its field null.
        name = getIntent().getStringExtra("name");
        phone = getIntent().getStringExtra("phone");
    }

    @Override
    protected void initViews() {
        // Starts the sent flag at 0 so the first successful reply in onSuccess triggers the
        // grey-out and the confirmation dialog.
        ivEmailValidationLink.setTag(0);
        dialog = new ProgressDialog(this);
        if ((int) ivEmailValidationLink.getTag() == 1) {
            ivEmailValidationLink.setClickable(false);
        } else {
            ivEmailValidationLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the default callback, so the reply arrives in onSuccess or onError
                    // below; the progress dialog is shown right after the call is made.
                    HttpManage.change_by_email(phone, name, "0", getCallBack());
                    dialog.setMessage("正在发送...");
                    dialog.show();
                }
            });
        }
    }

    @Override
    public String getScreenName() {
        return "邮箱验证";
    }

    private void showDialogSuc(){
        View view = LayoutInflater.from(EmailTestActivity.this).inflate(R.layout.dialog_email, null);
        // This Dialog is separate from the progress dialog field and is closed only by its confirm
        // button.
        final Dialog dialog = new Dialog(EmailTestActivity.this, R.style.dialog);
        dialog.setContentView(view);
        dialog.show();
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onSuccess(int method, String result) {
        super.onSuccess(method, result);
        // The reply is parsed as JSON into RegisterEntity; IsSuccess decides between marking the
        // email as sent and toasting the server's Message.
        RegisterEntity entity = new Gson().fromJson(result, RegisterEntity.class);
        dialog.dismiss();
        if (entity.IsSuccess) {
            //是否发送过邮件
            if ((int) ivEmailValidationLink.getTag() == 0) {
                ivEmailValidationLink.setImageResource(R.drawable.login_btn_sent_grey);
                ivEmailValidationLink.setTag(1);
                // Disabling clicks after setting the tag stops the listener from sending again, so
                // the confirmation dialog opens only on the first success.
                ivEmailValidationLink.setClickable(false);
                showDialogSuc();
            }
        } else {
            ToastUtils.showShortToast(this, entity.Message.toString());
        }
    }

    @Override
    protected void onError(int method, Throwable ex) {
        super.onError(method, ex);
        dialog.dismiss();
        // Other failures close the dialog without a message here, so only a lost connection is
        // reported to the user.
        if (!NetUtil.isConnected(this)) {
            showToast("网络开小差了");
        }
    }
}
