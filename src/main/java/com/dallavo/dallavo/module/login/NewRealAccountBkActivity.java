/*
 * Collects the details for opening a real account, checks them locally, then drives a chain of
 * server requests that ends in registration. Sending a code starts at the verification text view:
 * getPicCode checks the form and asks the server to verify the chosen phone or email, then
 * showCode has the user enter an image captcha whose acceptance triggers send_code and the
 * 60-second resend countdown. Submitting starts at btnOk: isLogin validates, shows a progress
 * dialog with a 30-second timeout and calls check_code, and onSuccess then steps through flags 2,
 * 3 and 5 to verify the contact, register the account and open OpenAccountActivity. The radio
 * buttons supply the string codes sent with each request, and each failure branch in onSuccess and
 * onError cancels the timeout.
 */
package com.dallavo.dallavo.module.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.NetBaseActivity;
import com.dallavo.dallavo.bean.http.LoginSucEntity;
import com.dallavo.dallavo.bean.http.RegisterEntity;
import com.dallavo.dallavo.bean.http.WrongEntity;
import com.dallavo.dallavo.database.manager.ConfigManager;
import com.dallavo.dallavo.net.Api;
import com.dallavo.dallavo.net.HttpCallBack;
import com.dallavo.dallavo.net.HttpManage;
import com.dallavo.dallavo.utils.IDCardValidate;
import com.dallavo.dallavo.utils.NetUtil;
import com.dallavo.dallavo.utils.RegexUtils;
import com.dallavo.dallavo.utils.SampleImageLoader;
import com.dallavo.dallavo.utils.SysUtil;
import com.dallavo.dallavo.utils.ToastUtils;
import com.dallavo.dallavo.view.IToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 新版开立真实账户
 */
public class NewRealAccountBkActivity extends NetBaseActivity implements View.OnClickListener{

    /**
     * Set during the flag 3 step to "1", "2" or "3" from the mini, standard or gaoduan radio. It
     * stays "" if none is checked and is sent as the account type to registe_account.
     */
    public String msAccountType = "";
    /**
     * Set during the flag 3 step to "1" for rbtnLundun or "2" for rbtnGongjin, and passed to
     * registe_account.
     */
    public String msType = "";
    /**
     * Static, so one value is shared by every instance of the activity. It is assigned only after
     * the server accepts the captcha in showCode and is null before that, which is then what
     * registration sends.
     */
    public static String ssPictureCode = null; /// 图片验证码
    private String msEmailNum;
    private EditText mEtVerificationCode;
    private String msMobileNum;
    /**
     * Holds the trimmed phone or email matching msPhoneOrEmail ("1" phone, "2" email). Both are
     * recomputed from the radios before each verify_phone_email_cardid call, and keep their
     * previous values if neither radio is checked.
     */
    private String etPHorEmail;
    private String msPhoneOrEmail;
    private String accountName;
    /**
     * Shown only during a submit. It is not cancelable, so only the timeout, a failure branch or
     * the final registration response dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Bound to the main looper so timeoutRunnable runs on the UI thread and can touch the dialog.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ScrollView mScrollView;

    @Bind(R.id.rbtn_phone)
    RadioButton rbtnPhone;
    @Bind(R.id.rbtn_email)
    RadioButton rbtnEmail;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.tv_picture_verification)
    TextView tvPictureVerification;
    @Bind(R.id.rbtn_lundun)
    RadioButton rbtnLundun;
    @Bind(R.id.rbtn_gongjin)
    RadioButton rbtnGongjin;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_input_pwd)
    EditText etPassword;
    @Bind(R.id.et_identity)
    EditText etIdentity;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_input_email)
    EmailAutoCompleteTextView etInputEmail;
    @Bind(R.id.ll_email)
    LinearLayout llEmail;
    @Bind(R.id.rbtn_mini)
    RadioButton rbtnMini;
    @Bind(R.id.rbtn_standard)
    RadioButton rbtnStandard;
    @Bind(R.id.rbtn_gaoduan)
    RadioButton rbtnGaoduan;
    @Bind(R.id.tv_account_intruduce)
    TextView tvAccountIntruduce;
    @Bind(R.id.cb_agreement)
    CheckBox cbAgreement;
    @Bind(R.id.tv_agreement)
    TextView tvAgreement;
    @Bind(R.id.btn_ok)
    Button btnOk;

    private ConfigManager mConfigManager = ConfigManager.instance();

    private ImageView mIvObtainCode;

    /**
     * Runs for 60 s with a 1 s tick and is started only when a send_code response reports success
     * (flag 4).
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59,999 ms left shows "59S后重发".
            tvPictureVerification.setText(millisUntilFinished / 1000 + "S后重发");
            tvPictureVerification.setBackgroundResource(R.drawable.shap_gray);
            tvPictureVerification.setClickable(false);
        }

        @Override
        public void onFinish() {
            // onTick only clears clickable and never disables the view, so setEnabled(true) here
            // has no counterpart to undo.
            tvPictureVerification.setEnabled(true);
            tvPictureVerification.setText("获取验证码");
            tvPictureVerification.setBackgroundResource(R.drawable.shap_yellow);
            tvPictureVerification.setClickable(true);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Re-posts the timeout dropped in onStop while a submit is still in progress.
        if (progressDialog != null && progressDialog.isShowing()) {
            handler.removeCallbacks(timeoutRunnable);
            handler.postDelayed(timeoutRunnable, 30000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removed so the timeout cannot fire while the activity is stopped; onStart re-posts it.
        handler.removeCallbacks(timeoutRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no further ticks update the views after the activity is
        // destroyed.
        timer.cancel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_realaccount;
    }

    @Override
    protected void initToolBar() {
        mTitle.setText("开立真实账户");
    }

    @Override
    protected void initViews() {

        progressDialog = new ProgressDialog(NewRealAccountBkActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // The submit button starts with the gray background until the agreement box is checked.
        btnOk.setBackgroundResource(R.drawable.selector_down_btn_gray);

        // Checking sets the active background and makes btnOk clickable. Unchecking only restores
        // the gray background, so the button stays clickable and the isChecked test in onClick is
        // what blocks a submit.
        cbAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cbAgreement.isChecked()) {
                    btnOk.setBackgroundResource(R.drawable.selector_down_btn);
                    btnOk.setClickable(true);
                } else {
                    btnOk.setBackgroundResource(R.drawable.selector_down_btn_gray);
                }
            }
        });
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.e("abc", "获取到焦点了。。。。。。");
                } else {
                    Log.e("abc", "失去焦点了。。。。。。");
                    // Only a non-empty number is checked on focus loss; an empty field is left to
                    // the checks in getPicCode and isLogin.
                    if (!TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                        if (!isMobileNO(etPhone.getText().toString().trim())) {
                            IToast toast = new IToast(NewRealAccountBkActivity.this);
                            toast.show(NewRealAccountBkActivity.this,"请输入正确的手机号", 3000);
                        }
                    }
                }
            }
        });
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        etInputEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.e("abc", "获取到焦点了。。。。。。");
                    // Scrolls the ScrollView so the top of the email field's parent row reaches
                    // the top of the viewport when the field gains focus.
                    mScrollView.smoothScrollTo(0, ((ViewGroup) etInputEmail.getParent()).getTop());
                } else {
                    Log.e("abc", "失去焦点了。。。。。。");
                }
            }
        });


    }

    @Override
    public String getScreenName() {
        return "开立真实账户";
    }

    /**
     * Accepts exactly 11 digits starting with 13, 18, 145/147/149, 15 other than 154, or 17 other
     * than 174 and 179. For example "13812345678" matches, while "15412345678" and the 10-digit
     * "1381234567" do not.
     */
    public static boolean isMobileNO(String mobiles) {
        Pattern p = Pattern.compile("^13[\\d]{9}$|^14[579]{1}\\d{8}$|^15[0-35-9]{1}\\d{8}$|^17[0-35-8]{1}\\d{8}$|^18[\\d]{9}$");
        Matcher m = p.matcher(mobiles);
        // matches() is evaluated twice, once for the log line and once for the result; both calls
        // give the same answer for the same input.
        System.out.println(m.matches() + "---");
        return m.matches();
    }

    @Override
    @OnClick({R.id.tv_picture_verification, R.id.tv_agreement, R.id.btn_ok, R.id.cb_agreement})
    public void onClick(View view) {
        // Only three ids have cases; a cb_agreement click reaching this method falls through with
        // no action.
        switch (view.getId()) {
            case R.id.tv_picture_verification:
                getPicCode();
                break;
            case R.id.tv_agreement:
                showAgreement();
                break;
            case R.id.btn_ok:
                if (cbAgreement.isChecked()) {
                    isLogin();
                } else {
                    ToastUtils.showShortToast(NewRealAccountBkActivity.this, "请阅读并同意《客户协议》");
                }
                break;
        }
    }


    /**
     * Shows the agreement text in a centered dialog whose width is 90% of the display width, e.g.
     * 972 px on a 1080 px screen; its confirm view only dismisses it.
     */
    private void showAgreement() {
        final Dialog dialog = new Dialog(NewRealAccountBkActivity.this, R.style.dialog);
        View inflate = LayoutInflater.from(NewRealAccountBkActivity.this).inflate(R.layout.dialog_account_agrement, null);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取对话框当前的参数值
        lp.width = (int) (d.getWidth() * 0.9); //宽度为屏幕的0.9
        dialogWindow.setAttributes(lp);
        dialog.show();
        inflate.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 获取图片验证码
     */
    private void getPicCode() {

        // The contact type and value sent for verification follow the selected radio. If neither
        // radio is checked, both keep their earlier values, which are null before any assignment.
        if (rbtnPhone.isChecked()) {
            msPhoneOrEmail = "1";
            etPHorEmail = etPhone.getText().toString().trim();
        } else if (rbtnEmail.isChecked()) {
            msPhoneOrEmail = "2";
            etPHorEmail = etInputEmail.getText().toString().trim();
        }

        msMobileNum = etPhone.getText().toString().trim();
        msEmailNum = etInputEmail.getText().toString().trim();
        accountName = etName.getText().toString().trim();
        final String identityID = etIdentity.getText().toString().trim();
        String pwd = etPassword.getText().toString().trim();

        // The checks run in order and the first failure shows its toast and stops. Both phone and
        // email are required whatever channel is selected, e.g. a valid ID with an empty phone
        // shows "请输入手机号码".
        if (!IDCardValidate.isValidate(identityID)) {
            showToast("请输入正确的身份证号");
            etIdentity.requestFocus();
        } else if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            showToast("请输入手机号码");
            etPhone.requestFocus();
        } else if (!isMobileNO(msMobileNum)) {
            showToast("输入手机号码格式错误");
        } else if (TextUtils.isEmpty(msEmailNum)) {
            showToast("请输入邮箱");
            etInputEmail.requestFocus();
        } else if (!RegexUtils.isEmail(msEmailNum)) {
            showToast("邮箱格式错误");
        } else if (TextUtils.isEmpty(pwd)) {
            showToast("请输入密码");
            etPassword.requestFocus();
        } else if (!isDigit(pwd)) {
            showToast("密码必须由6-12位字母和数字组合");
            etPassword.requestFocus();
        } else if (!isLetter(pwd)) {
            showToast("密码必须由6-12位字母和数字组合");
            etPassword.requestFocus();
        } else if (pwd.length() < 6 || pwd.length() > 12) {
            showToast("密码必须由6-12位字母和数字组合");
            etPassword.requestFocus();
        } else {
            // Verifies the chosen contact with the server before any code is sent. Only a
            // successful response opens the captcha dialog.
            HttpManage.verify_phone_email_cardid(etPHorEmail, msPhoneOrEmail, "1", "false", new HttpCallBack() {
                @Override
                public void onBegin() {
                }

                @Override
                public void onError(Throwable throwable) {
                    // Errors show a toast only when the device is offline; other errors end
                    // silently.
                    if (!NetUtil.isConnected(NewRealAccountBkActivity.this)) {
                        showToast("网络开小差了");
                    }
                }

                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    RegisterEntity entity = gson.fromJson(result, RegisterEntity.class);
                    if (entity.IsSuccess) {
                        // The radios are read again when the response arrives, so the channel
                        // passed to showCode is the one selected at that moment, not at request
                        // time.
                        if (rbtnPhone.isChecked()) {
                            showCode("1", msMobileNum);
                        } else if (rbtnEmail.isChecked()) {
                            showCode("2", msEmailNum);
                        }
                    } else {
                        ToastUtils.showShortToast(NewRealAccountBkActivity.this, entity.Message.toString());
                    }
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * sendtype is "1" for phone or "2" for email and input is the matching address. The dialog is
     * 85% of the display width, e.g. 918 px on a 1080 px screen.
     */
    private void showCode(final String sendtype, final String input) {
        View pCode = LayoutInflater.from(NewRealAccountBkActivity.this).inflate(R.layout.dialog_email_validation, null);
        final Dialog dialog = new Dialog(NewRealAccountBkActivity.this, R.style.dialog);
        dialog.setContentView(pCode);
        Window dialogWindow = dialog.getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取对话框当前的参数值
        lp.width = (int) (d.getWidth() * 0.85); //宽度为屏幕的0.85
        dialogWindow.setAttributes(lp);
        dialog.show();
        mIvObtainCode = (ImageView) pCode.findViewById(R.id.iv_obtain_code);
        mIvObtainCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the image fetches a new captcha into the same ImageView.
                new SampleImageLoader().getPicture(Api.GET_PICTURE_CODE, mIvObtainCode);
            }
        });
        mEtVerificationCode = (EditText) pCode.findViewById(R.id.et_code_input);
        // Loads the first captcha as soon as the dialog opens.
        new SampleImageLoader().getPicture(Api.GET_PICTURE_CODE, mIvObtainCode);
        pCode.findViewById(R.id.ll_confrim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty captcha shows a tip and leaves the dialog open; a non-empty one is sent
                // to verify_code.
                if (!TextUtils.isEmpty(mEtVerificationCode.getText().toString().trim())) {
                    /**
                     * 校验输入的图形验证码
                     */

                    HttpManage.verify_code(mEtVerificationCode.getText().toString().trim(), new HttpCallBack() {
                        @Override
                        public void onBegin() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            if (!NetUtil.isConnected(NewRealAccountBkActivity.this)) {
                                showToast("网络开小差了");
                            }
                        }

                        @Override
                        public void onSuccess(String result) {
                            Gson gson = new Gson();
                            RegisterEntity entity = gson.fromJson(result, RegisterEntity.class);
                            if (entity.IsSuccess) {
                                // Stored only after the server accepts the captcha, so
                                // registration later reuses a verified value.
                                ssPictureCode = mEtVerificationCode.getText().toString().trim();
                                // Its response returns to onSuccess with flag 4, which starts the
                                // resend countdown on success.
                                HttpManage.send_code(sendtype, input, mEtVerificationCode.getText().toString().trim(), getCallBack(4));
                            } else {
                                showToast(entity.Message.toString());
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                    // Runs right after the request is issued, without waiting for the response.
                    // The callback still reads the captcha from the dismissed dialog's EditText.
                    dialog.dismiss();
                } else {
                    ToastUtils.showShortToast(NewRealAccountBkActivity.this,getString(R.string.tip_verification_Code));

                }

            }
        });
        pCode.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }

        });
    }

    /**
     * 所有输入项验证
     */
    public void isLogin() {
        // Validates in a different order from getPicCode: name (no digits allowed), ID, phone,
        // email presence, password, then email format, and finally the SMS/email code.
        String name = etName.getText().toString().trim();
        String phoneNum = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String email = etInputEmail.getText().toString().trim();
        String pwd = etPassword.getText().toString().trim();
        String identityID = etIdentity.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            etName.requestFocus();
        } else if (RegexUtils.hasDigit(name)) {
            showToast("姓名格式错误");
            etName.requestFocus();
        } else if (!IDCardValidate.isValidate(identityID)) {
            showToast("请输入正确的身份证号");
            etIdentity.requestFocus();
        } else if (TextUtils.isEmpty(phoneNum)) {
            showToast("请输入手机号码");
            etPhone.requestFocus();
        } else if (!isMobileNO(phoneNum)) {
            showToast("输入手机号码格式有误");
        } else if (TextUtils.isEmpty(email)) {
            showToast("请输入邮箱");
            etInputEmail.requestFocus();
        } else if (TextUtils.isEmpty(pwd)) {
            showToast("请输入密码");
            etPassword.requestFocus();
        } else if (!isDigit(pwd)) {
            showToast("密码必须由6-12位字母和数字组合");
            etPassword.requestFocus();
        } else if (!isLetter(pwd)) {
            showToast("密码必须由6-12位字母和数字组合");
            etPassword.requestFocus();
        } else if (pwd.length() < 6 || pwd.length() > 12) {
            showToast("密码必须由6-12位字母和数字组合");
            etPassword.requestFocus();
        } else if (!RegexUtils.isEmail(email)) {
            showToast("输入邮箱格式有误");
        } else if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            etCode.requestFocus();
        } else {
            // Shows the progress dialog and arms the 30 s timeout before check_code. Its result
            // arrives as flag 2.
            progressDialog.setMessage("正在开户...");
            progressDialog.show();
            handler.postDelayed(timeoutRunnable, 30000);
            HttpManage.check_code(code, getCallBack(2));
        }
    }

    /**
     * 开户超时
     */
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Only dismisses the dialog and shows a toast; nothing here stops the requests still
            // in flight.
            progressDialog.dismiss();
            showToast("开户超时");
        }
    };

    @Override
    protected void onSuccess(int flag, String result) {

        // Flag 2 is the check_code result from isLogin. On success the contact is verified again,
        // with "1" if rbtnLundun is checked and "2" otherwise.
        if (flag == 2) {
            Gson gson = new Gson();
            RegisterEntity entity = gson.fromJson(result, RegisterEntity.class);

            if (rbtnPhone.isChecked()) {
                msPhoneOrEmail = "1";
                etPHorEmail = etPhone.getText().toString().trim();
            } else if (rbtnEmail.isChecked()) {
                msPhoneOrEmail = "2";
                etPHorEmail = etInputEmail.getText().toString().trim();
            }

            if (entity.IsSuccess) {
                if (rbtnLundun.isChecked()) {
                    HttpManage.verify_phone_email_cardid(etPHorEmail, msPhoneOrEmail, "1", "false", getCallBack(3));
                } else {
                    HttpManage.verify_phone_email_cardid(etPHorEmail, msPhoneOrEmail, "2", "false", getCallBack(3));
                }
            } else {
                handler.removeCallbacks(timeoutRunnable);
                progressDialog.dismiss();
                ToastUtils.showShortToast(NewRealAccountBkActivity.this, entity.Message.toString());
            }
        }

        // Flag 3 is the verification result from the flag 2 step. The account type, the
        // lundun/gongjin code and the contact code are all read from the radios at this point.
        if (flag == 3) {
            Gson gson = new Gson();
            RegisterEntity entity = gson.fromJson(result, RegisterEntity.class);
            if (rbtnMini.isChecked()) {
                msAccountType = "1";
            } else if (rbtnStandard.isChecked()) {
                msAccountType = "2";
            } else if (rbtnGaoduan.isChecked()) {
                msAccountType = "3";
            }

            if (rbtnLundun.isChecked()) {
                msType = "1";
            } else if (rbtnGongjin.isChecked()) {
                msType = "2";
            }

            if (rbtnPhone.isChecked()) {
                msPhoneOrEmail = "1";

            } else if (rbtnEmail.isChecked()) {
                msPhoneOrEmail = "2";
            }
            // Read with SysUtil.getAppMetaData under the key UMENG_CHANNEL and sent as the last
            // registration argument.
            String appid = SysUtil.getAppMetaData(this, "UMENG_CHANNEL");

            // Both branches send identical arguments; the contact radio only decides whether
            // registration runs. If neither radio is checked, the else branch runs and shows the
            // server message even when IsSuccess is true.
            if (entity.IsSuccess && rbtnPhone.isChecked()) {
                HttpManage.registe_account(etIdentity.getText().toString().trim(), "13", msPhoneOrEmail, msType, etName.getText().toString().trim(), etPhone.getText().toString().trim(), etInputEmail.getText().toString().trim(), ssPictureCode, etCode.getText().toString().trim(), msAccountType, etPassword.getText().toString().trim(), appid, getCallBack(5));
            } else if (entity.IsSuccess && rbtnEmail.isChecked()) {
                HttpManage.registe_account(etIdentity.getText().toString().trim(), "13", msPhoneOrEmail, msType, etName.getText().toString().trim(), etPhone.getText().toString().trim(), etInputEmail.getText().toString().trim(), ssPictureCode, etCode.getText().toString().trim(), msAccountType, etPassword.getText().toString().trim(), appid, getCallBack(5));
            } else {
                handler.removeCallbacks(timeoutRunnable);
                progressDialog.dismiss();
                ToastUtils.showShortToast(NewRealAccountBkActivity.this, entity.Message.toString());
            }
        }

        // Flag 4 is the send_code result from showCode. Success starts the 60 s countdown on the
        // code button.
        if (flag == 4) {
            Gson gson = new Gson();
            RegisterEntity entity = gson.fromJson(result, RegisterEntity.class);
            if (entity.IsSuccess) {
                timer.start();
                ToastUtils.showShortToast(NewRealAccountBkActivity.this, "发送成功");
            } else {
                handler.removeCallbacks(timeoutRunnable);
                progressDialog.dismiss();
                ToastUtils.showShortToast(NewRealAccountBkActivity.this, "手机验证码发送失败，请输入邮箱");
            }
        }

        // Flag 5 is the registration result. The timeout and dialog are cleared first, so both
        // outcomes end the submit.
        if (flag == 5) {
            handler.removeCallbacks(timeoutRunnable);
            progressDialog.dismiss();
            Gson gson = new Gson();
            // WrongEntity is parsed only to read the success flag. On success the same JSON is
            // parsed again as LoginSucEntity, and its message is passed as the "open" extra before
            // this activity finishes.
            WrongEntity entity = gson.fromJson(result, WrongEntity.class);

            if (entity.isIsSuccess()) {
                LoginSucEntity entitysim = gson.fromJson(result, LoginSucEntity.class);
                ToastUtils.showShortToast(NewRealAccountBkActivity.this, "开户成功");
                Intent intent = new Intent(NewRealAccountBkActivity.this, OpenAccountActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("open", entitysim.getMessage());
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            } else {
                ToastUtils.showShortToast(NewRealAccountBkActivity.this, entity.getMessage().toString());
            }
        }
    }

    @OnClick(R.id.tv_account_intruduce)
    public void onClick() {
        final Dialog dialog = new Dialog(NewRealAccountBkActivity.this, R.style.dialog);
        View inflate = LayoutInflater.from(NewRealAccountBkActivity.this).inflate(R.layout.dialog_account_type, null);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取对话框当前的参数值
        lp.width = (int) (d.getWidth() * 0.9); //宽度为屏幕的0.9
        dialogWindow.setAttributes(lp);
        dialog.show();
        inflate.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onError(int flag, Throwable throwable) {
        // Any error clears the timeout and the progress dialog. Only a lost connection shows a
        // toast.
        super.onError(flag, throwable);
        handler.removeCallbacks(timeoutRunnable);
        progressDialog.dismiss();
        if (!NetUtil.isConnected(NewRealAccountBkActivity.this)) {
            showToast("网络开小差了");
        }
    }


    /**
     * 是否包含字母
     */
    public static boolean isLetter(String str) {
        // Character.isLetter accepts any Unicode letter, so "密码1234" counts as containing a
        // letter.
        boolean isLetter = false;
        for (int i = 0; i < str.length(); i++) {
            if (Character.isLetter(str.charAt(i))) {
                isLetter = true;
                break;
            }
        }
        return isLetter;
    }

    /**
     * 是否包含数字
     */
    public static boolean isDigit(String str) {
        // Stops at the first digit; "abcdef" returns false and "abc1" returns true.
        // Character.isDigit also counts non-ASCII digits.
        boolean isDigit = false;
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i))) {
                isDigit = true;
                break;
            }
        }
        return isDigit;
    }
}
