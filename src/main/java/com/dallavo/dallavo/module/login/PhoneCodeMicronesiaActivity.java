/*
 * Runs the phone-based password reset in three steps: a picture code shown in ivPicCode, an SMS
 * code requested with that picture code for the phone and name taken from the launching intent,
 * and a new password sent with both codes. Both requests go through HttpManage with a callback
 * tagged by a which constant, and onSuccess and onError tell the two replies apart by that tag. A
 * successful SMS request starts a 60-second countdown that keeps the get-code text unclickable,
 * while a failed one reloads the picture so a fresh code has to be typed. The reset request reads
 * the picture code field again when it is clicked, so whatever that field holds then is sent with
 * the SMS code.
 */
package com.dallavo.dallavo.module.login;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.NetBaseActivity;
import com.dallavo.dallavo.bean.http.RegisterEntity;
import com.dallavo.dallavo.net.Api;
import com.dallavo.dallavo.net.HttpManage;
import com.dallavo.dallavo.utils.JsonUtil;
import com.dallavo.dallavo.utils.NetUtil;
import com.dallavo.dallavo.utils.SampleImageLoader;

/**
 * 忘记密码-手机找回: picture code, SMS code to the phone ForgetPwdActivity checked, then the new
 * password.
 */
public class PhoneCodeMicronesiaActivity extends NetBaseActivity implements View.OnClickListener {

    /**
     * Tags passed to getCallBack and handed back as which in onSuccess and onError, so the two
     * values must stay distinct.
     */
    private static final int WHICH_SEND_CODE = 1;
    private static final int WHICH_RESET = 2;
    /**
     * The user centre's account type for a reset.
     */
    private static final String ACCOUNT_TYPE = "0";

    private ImageView ivPicCode;
    private EditText etPicCode;
    private EditText etSmsCode;
    private EditText etNewPwd;
    private EditText etConfirmPwd;
    private TextView tvGetCode;
    private Button btnConfirm;
    private String name;
    private String phone;

    /**
     * 60 s before another SMS can be asked for.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            tvGetCode.setText(l / 1000 + "S后重发");
            tvGetCode.setClickable(false);
        }

        @Override
        public void onFinish() {
            tvGetCode.setText("获取验证码");
            tvGetCode.setClickable(true);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_code;
    }

    @Override
    public String getScreenName() {
        return "手机找回密码";
    }

    @Override
    protected void initToolBar() {
        mTitle.setText("忘记密码");
    }

    @Override
    protected void initArgument() {
        // Both extras are null if the caller left them out. They are passed unchanged to both
        // requests, and phone is also shown in tv_phone.
        name = getIntent().getStringExtra("name");
        phone = getIntent().getStringExtra("phone");
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_phone)).setText(phone);
        ivPicCode = (ImageView) findViewById(R.id.iv_pic_code);
        etPicCode = (EditText) findViewById(R.id.et_pic_code);
        etSmsCode = (EditText) findViewById(R.id.et_sms_code);
        etNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        etConfirmPwd = (EditText) findViewById(R.id.et_confirm_pwd);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        ivPicCode.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The first picture code is loaded on start; tapping the image loads a new one from the
        // same address.
        new SampleImageLoader().getPicture(Api.REPLACE_PASSWORD_PIC_CODE, ivPicCode);
    }

    @Override
    protected void onDestroy() {
        // Without cancel, the timer would keep calling onTick on the views of a destroyed
        // activity.
        mCountDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Read on every click, including a tap on the image where it goes unused; both request
        // branches send it.
        String picCode = etPicCode.getText().toString().trim();
        switch (v.getId()) {
            case R.id.iv_pic_code:
                new SampleImageLoader().getPicture(Api.REPLACE_PASSWORD_PIC_CODE, ivPicCode);
                break;
            case R.id.tv_get_code:
                // Only the picture code is checked locally, and an empty one stops here before the
                // loading dialog appears.
                if (TextUtils.isEmpty(picCode)) {
                    showToast("请输入图片验证码");
                    break;
                }
                showLoadingDialog("请求中...");
                HttpManage.send_pwd_code(picCode, phone, name, ACCOUNT_TYPE, getCallBack(WHICH_SEND_CODE));
                break;
            case R.id.btn_confirm:
                String code = etSmsCode.getText().toString().trim();
                String pwd = etNewPwd.getText().toString().trim();
                String pwd2 = etConfirmPwd.getText().toString().trim();
                // The checks run in order and the first failing one shows its toast: SMS code
                // present, trimmed password at least 6 characters, then password equal to the
                // confirmation. For example, "12345" has length 5, which is below 6, so the length
                // toast shows.
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入短信验证码");
                } else if (pwd.length() < 6) {
                    showToast("密码不能少于6位");
                } else if (!pwd.equals(pwd2)) {
                    showToast("两次输入的密码不一致");
                } else {
                    showLoadingDialog("请求中...");
                    HttpManage.comfir_change(picCode, code, pwd, pwd2, phone, name, ACCOUNT_TYPE, getCallBack(WHICH_RESET));
                }
                break;
        }
    }

    @Override
    protected void onSuccess(int which, String result) {
        super.onSuccess(which, result);
        dismissLoadingDialog();
        // The raw reply is parsed into RegisterEntity, and its isSuccess flag picks the branch for
        // both request types.
        RegisterEntity entity = JsonUtil.fromJson(result, RegisterEntity.class);
        if (!entity.isSuccess()) {
            showToast(String.valueOf(entity.getMessage()));
            // A rejected SMS request reloads the picture so a new code must be entered, while a
            // rejected reset leaves the picture as it is.
            if (which == WHICH_SEND_CODE) {
                new SampleImageLoader().getPicture(Api.REPLACE_PASSWORD_PIC_CODE, ivPicCode);
            }
        } else if (which == WHICH_SEND_CODE) {
            showToast("验证码已发送");
            // The countdown starts only once the server has accepted the SMS request.
            mCountDownTimer.start();
        } else {
            showToast("密码重置成功，请重新登录");
            finish();
        }
    }

    @Override
    protected void onError(int which, Throwable ex) {
        super.onError(which, ex);
        // The dialog is closed on failure as well, and NetUtil.isConnected chooses between a
        // retry-later toast and a no-network toast.
        dismissLoadingDialog();
        showToast(NetUtil.isConnected(this) ? "请求失败，请稍后重试" : "网络开小差了");
    }
}
