/*
 * First step of password recovery: the user enters a name and a phone number or email, the server
 * checks that the account exists, and the flow moves on to phone-code or email verification.
 * onClick validates the input and sends the check with callback id 2. onSuccess and onError both
 * close the loading dialog and re-enable the button that onClick disabled, so this button starts
 * only one check at a time.
 */
package com.dallavo.dallavo.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.NetBaseActivity;
import com.dallavo.dallavo.net.HttpManage;
import com.dallavo.dallavo.utils.NetUtil;
import com.dallavo.dallavo.utils.RegexUtils;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends NetBaseActivity {

    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_phone_or_email)
    EditText etPhoneOrEmail;
    @Bind(R.id.btn_next)
    Button btnNext;
    /**
     * Holds the trimmed phone-or-email text from the last click, which is passed on as the phone
     * extra.
     */
    private String isPhone;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public String getScreenName() {
        return "忘记密码";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initToolBar() {
        mTitle.setText("忘记密码");
    }

    @OnClick(R.id.btn_next)
    public void onClick() {
        isPhone = etPhoneOrEmail.getText().toString().trim();
        name = etName.getText().toString().trim();
        // Checks run in order: an empty name first, then digits in the name, then a valid contact
        // sends the request.
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            etName.requestFocus();
        } else if (RegexUtils.hasDigit(name)) {
            showToast("姓名格式错误");
            etName.requestFocus();
        } else if (RegexUtils.isMobileExact(isPhone) || RegexUtils.isEmail(isPhone)) {
            showLoadingDialog("请求中...");
            btnNext.setClickable(false);
            HttpManage.check_is_existence(name, isPhone, getCallBack(2));
        } else {
            showToast("请输入正确的手机/邮箱");
            etPhoneOrEmail.requestFocus();
        }
    }

    @Override
    protected void onSuccess(int method, String result) {
        super.onSuccess(method, result);

        btnNext.setClickable(true);
        dismissLoadingDialog();
        // The body is read as a plain integer, where -1 means no matching account; onSuccess does
        // not check method, so any success reply is handled as this check.
        if (Integer.parseInt(result) == -1) {
            showToast("该账号不存在");
        } else if (RegexUtils.isMobileExact(etPhoneOrEmail.getText().toString().trim())) {
            Intent intent = new Intent(ForgetPwdActivity.this, PhoneCodeMicronesiaActivity.class);
            intent.putExtra("name", name);
            intent.putExtra("phone", isPhone);
            startActivity(intent);
        } else if (RegexUtils.isEmail(etPhoneOrEmail.getText().toString().trim())) {
            Intent intent = new Intent(ForgetPwdActivity.this, EmailTestActivity.class);
            intent.putExtra("name", name);
            intent.putExtra("phone", isPhone);
            startActivity(intent);
        }
    }

    @Override
    protected void onError(int method, Throwable ex) {
        super.onError(method, ex);
        dismissLoadingDialog();
        btnNext.setClickable(true);
        if (!NetUtil.isConnected(this)) {
            showToast("网络开小差了");
        }
    }
}
