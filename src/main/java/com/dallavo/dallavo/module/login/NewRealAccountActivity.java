/*
 * Runs a screen for opening a real trading account and its whole sign-up flow. Getting a code
 * checks the phone number, asks the server about the phone or email entered and opens a
 * picture-code dialog. A correct picture code triggers send_code, and its success starts a
 * 60-second resend countdown. Finishing the form validates it locally, shows a spinner with a
 * 30-second timeout and chains server calls: check_code, then a verify call, then registe_account.
 * The tags 2 to 5 passed to getCallBack mark which of these steps a response belongs to in
 * onSuccess. The radio buttons are read again at each step, and the chosen binding type, account
 * type and group code are turned into the strings the server calls take.
 */
package com.dallavo.dallavo.module.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.dallavo.dallavo.net.Api;
import com.dallavo.dallavo.net.HttpCallBack;
import com.dallavo.dallavo.net.HttpManage;
import com.dallavo.dallavo.utils.EventCountUtil;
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
 * 开立真实账户
 */
public class NewRealAccountActivity extends NetBaseActivity implements View.OnClickListener {

    @Bind(R.id.et_name)
    EditText etName;//真实姓名
    @Bind(R.id.et_code)
    EditText etCode;//验证码
    @Bind(R.id.et_input_email)
    EmailAutoCompleteTextView etInputEmail;//电子邮箱
    @Bind(R.id.et_identity)
    EditText etIdentity; //身份证号
    @Bind(R.id.tbtn_pwd)
    CheckBox mTbPassword;//显示 隐藏密码
    @Bind(R.id.btn_ok)
    Button btnOk;// 完成开户
    @Bind(R.id.et_input_pwd)
    EditText etPassword;// 密码
    @Bind(R.id.ll_email)
    LinearLayout llEmail;
    @Bind(R.id.rbtn_mini)
    RadioButton rbtnMini;// 小手 type 1
    @Bind(R.id.rbtn_standard)
    RadioButton rbtnStandard;// 大手type 2
    @Bind(R.id.rbtn_gaoduan)
    RadioButton rbtnGaoduan;//高端 type 3
    @Bind(R.id.rbtn_phone)
    RadioButton rbtnPhone;//手机验证
    @Bind(R.id.rbtn_email)
    RadioButton rbtnEmail;//邮箱验证
    @Bind(R.id.cb_agreement)
    CheckBox cbAgreement;//用户协议
    @Bind(R.id.et_phone)
    EditText etPhone;//绑定手机号码等
    @Bind(R.id.tv_account_intruduce)
    TextView tvAccountIntruduce;//账户类型介绍
    @Bind(R.id.tv_picture_verification)
    TextView tvPictureVerification;//获取验证码
    @Bind(R.id.rbtn_gongjin)
    RadioButton rbtnGongjin;//网金
    @Bind(R.id.rbtn_lundun)
    RadioButton rbtnLundun;//伦敦
    @Bind(R.id.tv_agreement)
    TextView tvAgreement;//客户协议
    @Bind(R.id.btn_identity)
    Button mBtnIdCard;//身份证号
    protected ProgressDialog progressDialog;
    protected String msPhoneOrEmail;//手机验证传1 ，邮箱验证传2
    protected String msMobileNum;//绑定的手机号码
    protected String msEmailNum = "";//绑定的邮箱号码
    public String msAccountType = "";//开的账户类型
    public String msType = "";//开户类型
    protected ImageView mIvObtainCode;
    protected EditText mEtVerificationCode;
    protected String etPHorEmail;
    protected String accountName;
    /**
     * Static, so the value is shared by every instance of this screen. It is set only after the
     * server accepts a picture code and is later sent with registe_account. It stays null if no
     * picture code was accepted in this process.
     */
    public static String ssPictureCode = null;
    /**
     * Bound to the main looper, so the timeout runnable posted here runs on the UI thread and can
     * dismiss the dialog and show a toast directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ScrollView mScrollView;


    /**
     * 开启本页面
     */
    public static void startActivity(String category, Context context) {
        // The category is carried as an extra and read back in initArgument to build the analytics
        // category.
        Intent intent = new Intent(context, NewRealAccountActivity.class);
        intent.putExtra("category", category);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getScreenName() {
        return "开立真实账户";

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posts the timeout again only while the spinner is still up, after removing any pending
        // copy so only one is queued. The wait starts over at a full 30 seconds on each return to
        // the screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            handler.removeCallbacks(timeoutRunnable);
            handler.postDelayed(timeoutRunnable, 30000);
        }
    }

    @Override
    protected void onStop() {
        // Leaving the screen drops the pending timeout so its toast cannot appear while away. The
        // spinner itself is left as it is, and onStart posts the timeout again while it shows.
        handler.removeCallbacks(timeoutRunnable);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancels the resend countdown so its ticks stop updating the code button after the screen
        // is gone.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void initArgument() {
        super.initArgument();
        // A missing extra makes getStringExtra return null, and string concatenation then turns it
        // into the text "null" at the front of the category.
        mCategory = getIntent().getStringExtra("category") + "-开立真实账户";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_realaccount_ex;
    }

    @Override
    protected void initToolBar() {
        //设置标题
        mTitle.setText("开立真实账户");
    }

    @Override
    protected void initViews() {
        // The spinner cannot be dismissed by back or outside touches. Only the response handlers,
        // onError or the timeout runnable close it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        cbAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking the agreement makes the submit button look active and clickable.
                // Unchecking only greys its background and leaves it clickable. Because of that,
                // the submit handler checks the box again itself before doing anything.
                if (cbAgreement.isChecked()) { //勾选
                    btnOk.setBackgroundResource(R.drawable.selector_down_btn);
                    btnOk.setClickable(true);
                } else {  //未勾选
                    btnOk.setBackgroundResource(R.drawable.selector_down_btn_gray);
                }
            }
        });
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The check runs only when focus leaves the field and the text is not blank. A
                // wrong number gets a 3-second toast, and focus stays wherever the user moved it.
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                        if (!isMobileNO(etPhone.getText().toString().trim())) {
                            IToast iToast = new IToast(NewRealAccountActivity.this);
                            iToast.show(NewRealAccountActivity.this, "请输入正确的手机号", 3000);
                        }
                    }
                }
            }
        });
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        // Sets the starting password display from the toggle. Unchecked uses
        // HideReturnsTransformationMethod, so the text shows in plain form. Checked masks it. The
        // same mapping is repeated in the click switch.
        if (!mTbPassword.isChecked()) {
            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * 正则匹配判断是否为手机号码
     */
    public static boolean isMobileNO(String mobiles) {
        // Accepts 11-digit numbers only, by prefix: 13x and 18x with any third digit, 14 followed
        // by 5, 7 or 9, 15 followed by any digit but 4, and 17 followed by 0–3 or 5–8. For
        // example, 13812345678 matches, and 14612345678 fails because 6 is not allowed after 14.
        // The pattern is compiled again on every call.
        Pattern p = Pattern
                .compile("^13[\\d]{9}$|^14[579]{1}\\d{8}$|^15[0-35-9]{1}\\d{8}$|^17[0-35-8]{1}\\d{8}$|^18[\\d]{9}$");
        Matcher m = p.matcher(mobiles);
        System.out.println(m.matches() + "---");
        return m.matches();
    }

    @Override
    @OnClick({R.id.tv_picture_verification, R.id.cb_agreement, R.id.tv_agreement, R.id.btn_ok, R.id.tbtn_pwd, R.id.btn_identity})
    public void onClick(View v) {
        // Picture-verification, agreement-link, submit and password-toggle clicks are handled
        // here. The switch has no case for the agreement check box or the ID-card button, so
        // clicks on those do nothing in this method.
        switch (v.getId()) {
            case R.id.tv_picture_verification:  //点击获取验证码
                getPicCode();
                break;
            case R.id.tv_agreement://用户协议
                showAgreement();
                break;
            case R.id.btn_ok: //完成开户
                // Submitting needs the agreement box checked whatever the button looks like.
                // Otherwise only a toast is shown and no request is made.
                if (cbAgreement.isChecked()) {
                    isLogin();
                } else {
                    ToastUtils.showShortToast(this, "请阅读并同意《客户协议》");
                }
                break;
            case R.id.tbtn_pwd://显示密码
                if (!mTbPassword.isChecked()) {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
        }
    }

    private void showAgreement() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View v = inflater.inflate(R.layout.dialog_account_agrement, null);
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is 90% of the display width. On a 1080-pixel-wide display that gives 972
        // pixels.
        lp.width = (int) (d.getWidth() * 0.9);
        dialogWindow.setAttributes(lp);
        dialog.show();
        v.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        EventCountUtil.sendEvent(mCategory, "客户协议", "开立真实账户");
    }

    /**
     * Starts the code request. It stores which channel is used and its value, then checks the
     * phone number and asks the server about that value before opening the picture-code dialog.
     */
    public void getPicCode() {
        // If neither channel button is checked, msPhoneOrEmail and etPHorEmail keep their earlier
        // values, which are null before any pick.
        if (rbtnPhone.isChecked()) {
            msPhoneOrEmail = "1"; //手机验证
            etPHorEmail = etPhone.getText().toString().trim();
        } else if (rbtnEmail.isChecked()) {
            msPhoneOrEmail = "2"; //邮箱验证
            etPHorEmail = etInputEmail.getText().toString().trim();
        }
        msMobileNum = etPhone.getText().toString().trim();
        msEmailNum = etInputEmail.getText().toString().trim();
        accountName = etName.getText().toString().trim();
        String msIdCard = etIdentity.getText().toString().trim();
        String msLoginPwd = etPassword.getText().toString().trim();
        // The phone number is required and format-checked even when email verification is chosen.
        // The email field is not checked here.
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            msLabel = "请输入手机号码";
            EventCountUtil.sendEvent(mCategory, "获取验证码按钮", "开立真实账户", msLabel);
            showToast("请输入手机号码");
            etPhone.requestFocus();
        } else if (!isMobileNO(msMobileNum)) {
            msLabel = "输入手机号码格式错误";
            EventCountUtil.sendEvent(mCategory, "获取验证码按钮", "开立真实账户", msLabel);
            showToast("输入手机号码格式错误");
        } else {
            EventCountUtil.sendEvent(mCategory, "获取验证码按钮", "开立真实账户");
            // The server is asked about the chosen phone or email value with its channel type. The
            // result decides whether the picture-code dialog opens at all.
            HttpManage.verify_phone_email_cardid(etPHorEmail, msPhoneOrEmail, "1", "false", new HttpCallBack() {
                @Override
                public void onBegin() {

                }

                @Override
                public void onError(Throwable e) {
                    if (!NetUtil.isConnected(mContext)) {
                        showToast("网络开小差了");
                    }
                }

                @Override
                public void onSuccess(String s) {
                    Gson gson = new Gson();
                    RegisterEntity registerEntity = gson.fromJson(s, RegisterEntity.class);
                    // On success the dialog opens for whichever channel is checked at response
                    // time. A phone pick passes the phone field's value and an email pick passes
                    // the email field's value. If neither is checked, no dialog opens.
                    if (registerEntity.IsSuccess) {
                        if (rbtnPhone.isChecked()) {
                            showCode("1", msMobileNum);
                        } else if (rbtnEmail.isChecked()) {
                            showCode("2", msEmailNum);
                        }
                    } else {
                        ToastUtils.showShortToast(mContext, registerEntity.Message.toString());
                    }
                }

                @Override
                public void onComplete() {
                }
            });

        }
    }

    public void showCode(final String sendtype, final String input) {
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_email_validation, null);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (d.getWidth() * 0.85); // 宽度设置为屏幕的0.85
        dialogWindow.setAttributes(lp);
        dialog.show();
        mIvObtainCode = (ImageView) view.findViewById(R.id.iv_obtain_code);
        mIvObtainCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the image loads a fresh picture code into it, for when the current one
                // cannot be read.
                new SampleImageLoader().getPicture(Api.GET_PICTURE_CODE, mIvObtainCode);
            }
        });
        mEtVerificationCode = (EditText) view.findViewById(R.id.et_code_input);
        //请求图片验证码
        new SampleImageLoader().getPicture(Api.GET_PICTURE_CODE, mIvObtainCode);
        view.findViewById(R.id.ll_confrim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank entry only shows a toast and leaves the dialog open, so the user can
                // type and try again.
                if (!TextUtils.isEmpty(mEtVerificationCode.getText().toString().trim())) {
                    HttpManage.verify_code(mEtVerificationCode.getText().toString().trim(), new HttpCallBack() {
                        @Override
                        public void onBegin() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (!NetUtil.isConnected(mContext)) {
                                showToast("网络开小差了");
                            }
                        }

                        @Override
                        public void onSuccess(String s) {
                            Gson gson = new Gson();
                            RegisterEntity registerEntity = gson.fromJson(s, RegisterEntity.class);
                            if (registerEntity.IsSuccess) {
                                // The picture code is kept only once the server accepts it, and it
                                // is the same text sent along with send_code. send_code's response
                                // comes back through onSuccess as tag 4.
                                ssPictureCode = mEtVerificationCode.getText().toString().trim();
                                HttpManage.send_code(sendtype, input, mEtVerificationCode.getText().toString().trim(), getCallBack(4));
                            } else {
                                showToast(registerEntity.Message.toString());
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                    // The dialog closes as soon as the check is sent, without waiting for its
                    // result. A rejected code therefore needs a new tap on the code button.
                    dialog.dismiss();
                } else {
                    ToastUtils.showShortToast(mContext, getString(R.string.tip_verification_Code));
                }
            }
        });
        view.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    //检查
    public void isLogin() {
        // Validates the form in a fixed order and stops at the first failure. Each failure logs
        // the reason, shows it as a toast and, except for an empty name, moves focus to the field.
        // Only a form that passes every check starts the server chain.
        String accountName = etName.getText().toString().trim();
        String phoneNum = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String emailID = etInputEmail.getText().toString().trim();
        String pwd = etPassword.getText().toString().trim();

        String identityID = etIdentity.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            msLabel = "请输入手机号码";
            EventCountUtil.sendEvent(mCategory, "完成注册按钮", "开立真实账户", msLabel);
            showToast("请输入手机号码");
            etPhone.requestFocus();
        } else if (!isMobileNO(phoneNum)) {
            msLabel = "手机号码格式有误";
            EventCountUtil.sendEvent(mCategory, "完成注册按钮", "开立真实账户", msLabel);
            showToast("手机号码格式有误");
            etPhone.requestFocus();
        } else if (TextUtils.isEmpty(code)) {
            msLabel = "请输入验证码";
            EventCountUtil.sendEvent(mCategory, "完成注册按钮", "开立真实账户", msLabel);
            showToast("请输入验证码");
            etCode.requestFocus();
        } else if (TextUtils.isEmpty(pwd)) {
            msLabel = "请输入密码";
            EventCountUtil.sendEvent(mCategory, "完成注册按钮", "开立真实账户", msLabel);
            showToast("请输入密码");
            etPassword.requestFocus();
        } else if (!isDigit(pwd)) {
            msLabel = "密码必须由6-12位字母和数字组合";
            EventCountUtil.sendEvent(mCategory, "完成注册按钮", "开立真实账户", msLabel);
            showToast("密码必须由6-12位字母和数字组合");
            etPassword.requestFocus();
        } else if (!isLetter(pwd)) {
            msLabel = "密码必须由6-12位字母和数字组合";
            EventCountUtil.sendEvent(mCategory, "完成注册按钮", "开立真实账户", msLabel);
            showToast("密码必须由6-12位字母和数字组合");
            etPassword.requestFocus();
        } else if (pwd.length() < 6 || pwd.length() > 12) {
            msLabel = "密码必须由6-12位字母和数字组合";
            EventCountUtil.sendEvent(mCategory, "完成注册按钮", "开立真实账户", msLabel);
            showToast("密码必须由6-12位字母和数字组合");
            etPassword.requestFocus();
        } else if (TextUtils.isEmpty(identityID)) {
            msLabel = "请输入身份证号";
            EventCountUtil.sendEvent(mCategory, "完成注册按钮", "开立真实账户", msLabel);
            showToast("请输入身份证号");
            etIdentity.requestFocus();
        } else if (!IDCardValidate.isValidate(identityID)) {
            msLabel = "请输入正确的身份证号";
            EventCountUtil.sendEvent(mCategory, "完成注册按钮", "开立真实账户", msLabel);
            showToast("请输入正确的身份证号");
            etIdentity.requestFocus();
        } else if (TextUtils.isEmpty(accountName)) {
            msLabel = "请输入姓名";
            EventCountUtil.sendEvent(mCategory, "完成注册按钮", "开立真实账户", msLabel);
            showToast("请输入姓名");
        } else if (RegexUtils.hasDigit(accountName)) {
            msLabel = "姓名格式错误";
            EventCountUtil.sendEvent(mCategory, "完成注册按钮", "开立真实账户", msLabel);
            showToast("姓名格式错误");
            etName.requestFocus();
        } else {
            EventCountUtil.sendEvent(mCategory, "完成注册按钮", "开立真实账户");
            // The spinner and a 30-second timeout start together. Each path that ends the chain (a
            // failure in tags 2–4, tag 5 or onError) removes the timeout and closes the spinner.
            progressDialog.setMessage("正在开户...");
            progressDialog.show();
            handler.postDelayed(timeoutRunnable, 30000);
            HttpManage.check_code(code, getCallBack(2));
        }
    }


    @Override
    protected void onSuccess(int tag, String response) {
        // Tag 2 answers check_code. The channel is read again from the radio buttons, because the
        // user may have changed it since the code was requested.
        if (tag == 2) {
            Gson gson = new Gson();
            RegisterEntity entity = gson.fromJson(response, RegisterEntity.class);
            if (rbtnPhone.isChecked()) {
                msPhoneOrEmail = "1"; //手机验证
                etPHorEmail = etPhone.getText().toString().trim();
            } else if (rbtnEmail.isChecked()) {
                msPhoneOrEmail = "2"; //邮箱验证
                etPHorEmail = etInputEmail.getText().toString().trim();
            }
            if (entity.IsSuccess) {
                // A checked rbtnLundun sends "1" as the third argument and anything else sends
                // "2". The response comes back as tag 3.
                if (rbtnLundun.isChecked()) {//选择伦敦账户
                    HttpManage.verify_phone_email_cardid(etPHorEmail, msPhoneOrEmail, "1", "false", getCallBack(3));
                } else {
                    HttpManage.verify_phone_email_cardid(etPHorEmail, msPhoneOrEmail, "2", "false", getCallBack(3));
                }
            } else {
                handler.removeCallbacks(timeoutRunnable);
                progressDialog.dismiss();
                ToastUtils.showShortToast(this, entity.Message.toString());
            }
        }
        // Tag 3 answers the verify call made after check_code. Before registering, the group,
        // account type and binding type are turned into the codes the server expects.
        if (tag == 3) {
            Gson gson = new Gson();
            RegisterEntity entitysim = gson.fromJson(response, RegisterEntity.class);
            //组别开户  小手1   大手2  高端 3
            if (rbtnMini.isChecked()) {
                msAccountType = "1";
            } else if (rbtnStandard.isChecked()) {
                msAccountType = "2";
            } else if (rbtnGaoduan.isChecked()) {
                msAccountType = "3";
            }
            //开户类型：伦敦 1 ，网金 2
            if (rbtnLundun.isChecked()) {//伦敦
                msType = "1";
            } else if (rbtnGongjin.isChecked()) {//网金
                msType = "2";
            }
            //绑定类型 ：1手机，2邮箱
            if (rbtnPhone.isChecked()) {
                msPhoneOrEmail = "1";
            } else if (rbtnEmail.isChecked()) {
                msPhoneOrEmail = "2";
            }
            // The app's channel meta-data value is sent with the registration and in the analytics
            // events.
            String sApp = SysUtil.getAppMetaData(mContext, "UMENG_CHANNEL");
            String sEmail = etInputEmail.getText().toString().trim();
            // Both branches send the same arguments. When the response fails, or neither binding
            // button is checked, the else branch stops the timeout, closes the spinner and shows
            // the server message.
            if (entitysim.IsSuccess && rbtnPhone.isChecked()) {
                HttpManage.registe_account(etIdentity.getText().toString().trim(), "13", msPhoneOrEmail, msType, etName.getText().toString().trim(),
                        etPhone.getText().toString().trim(), sEmail,
                        ssPictureCode, etCode.getText().toString().trim(), msAccountType, etPassword.getText().toString().trim(), sApp, getCallBack(5));
            } else if (entitysim.IsSuccess && rbtnEmail.isChecked()) {
                HttpManage.registe_account(etIdentity.getText().toString().trim(), "13", msPhoneOrEmail, msType, etName.getText().toString().trim(),
                        etPhone.getText().toString().trim(), sEmail,
                        ssPictureCode, etCode.getText().toString().trim(), msAccountType, etPassword.getText().toString().trim(), sApp, getCallBack(5));
            } else {
                handler.removeCallbacks(timeoutRunnable);
                progressDialog.dismiss();
                ToastUtils.showShortToast(this, entitysim.Message.toString());
            }
        }
        // Tag 4 answers send_code. Only a successful send starts the 60-second resend countdown on
        // the code button.
        if (tag == 4) {
            Gson gson = new Gson();
            RegisterEntity entitysim = gson.fromJson(response, RegisterEntity.class);
            if (entitysim.IsSuccess) {
                timer.start();
                ToastUtils.showShortToast(this, "发送成功");
            } else {
                handler.removeCallbacks(timeoutRunnable);
                progressDialog.dismiss();
                ToastUtils.showShortToast(this, entitysim.getMessage().toString());
            }
        }
        // Tag 5 answers registe_account and always ends the chain, so the timeout and spinner are
        // cleared before the result is even parsed. The response is parsed first as WrongEntity,
        // and parsed again as LoginSucEntity only on success.
        if (tag == 5) {
            handler.removeCallbacks(timeoutRunnable);
            progressDialog.dismiss();
            Gson gson = new Gson();
            WrongEntity wrongEntity = gson.fromJson(response, WrongEntity.class);
            if (wrongEntity.isIsSuccess()) {
                LoginSucEntity entity1 = gson.fromJson(response, LoginSucEntity.class);
                ToastUtils.showShortToast(this, "开户成功");
                Intent intent = new Intent(this, OpenAccountActivity.class);
                Bundle mBundle = new Bundle();
                // The success message object goes to the next screen as a Serializable extra under
                // the key "open". This screen then finishes, so back does not return to the form.
                mBundle.putSerializable("open", entity1.getMessage());
                intent.putExtras(mBundle);
                startActivity(intent);
                finish();
                // The event lists the field names but leaves the name, credentials, phone, email,
                // codes and password values empty. Only the binding type, account type, group and
                // channel are filled in.
                EventCountUtil.sendEvent("开立真实账户", "真实开户成功", "开立真实账户", "registerType:13,bindStatus:" + msPhoneOrEmail + ",accountType:" + msType + ",name:" + ",credentials:"
                        + ",mobile:" + ",email:" + ",numbercode:" + ",code:"
                        + ",groupID:" + msAccountType + ",pwd:" + ",appid:" + SysUtil.getAppMetaData(mContext, "UMENG_CHANNEL"));
            } else {
                ToastUtils.showShortToast(this, wrongEntity.getMessage().toString());
                EventCountUtil.sendEvent("开立真实账户", "真实开户失败", "开立真实账户", "registerType:13,bindStatus:" + msPhoneOrEmail + ",accountType:" + msType + ",name:" + ",credentials:"
                        + ",mobile:" + ",email:" + ",numbercode:" + ",code:"
                        + ",groupID:" + msAccountType + ",pwd:" + ",appid:" + SysUtil.getAppMetaData(mContext, "UMENG_CHANNEL"));
            }
        }
    }

    /**
     * 账户类型介绍
     */
    @OnClick(R.id.tv_account_intruduce)
    public void onClick() {
        // Builds the same centred dialog at 90% width as the agreement dialog, with a different
        // layout. Its confirm view closes it.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View v = inflater.inflate(R.layout.dialog_account_type, null);
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (d.getWidth() * 0.9);
        dialogWindow.setAttributes(lp);
        dialog.show();
        v.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }


    @Override
    protected void onError(int tag, Throwable e) {
        super.onError(tag, e);
        // Any error clears the timeout and the spinner. Only a lost connection shows a toast.
        handler.removeCallbacks(timeoutRunnable);
        progressDialog.dismiss();
        if (!NetUtil.isConnected(this)) {
            showToast("网络开小差了");
        }
    }

    /**
     * Counts down 60 seconds with a tick each second, and is started only by a successful
     * send_code. Until it finishes, the code button cannot be clicked.
     */
    protected CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The seconds are found by integer division. For example, 45300 ms remaining shows as
            // 45.
            tvPictureVerification.setText(millisUntilFinished / 1000 + "S" + "后重发");
            tvPictureVerification.setBackgroundResource(R.drawable.shap_gray);
            tvPictureVerification.setClickable(false);
        }

        @Override
        public void onFinish() {
            // Finishing puts back the button's text, its yellow background and its clickability,
            // so a new code can be requested.
            tvPictureVerification.setEnabled(true);
            tvPictureVerification.setText("获取验证码");
            tvPictureVerification.setBackgroundResource(R.drawable.shap_yellow);
            tvPictureVerification.setClickable(true);
        }
    };
    /**
     * Runs 30 seconds after the submit chain starts unless a response, onError or onStop removes
     * it first. It closes the spinner and shows a timeout toast. A late server response can still
     * arrive afterwards and go through onSuccess.
     */
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            progressDialog.dismiss();
            showToast("开户超时");
        }
    };

    /**
     * 判断是否包含字母
     */
    public static boolean isLetter(String str) {
        // Returns true at the first letter found. Character.isLetter also accepts letters outside
        // ASCII, so "一1aaaa" counts as containing a letter. An empty string returns false.
        for (int i = 0; i < str.length(); i++) {
            if (Character.isLetter(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否包含数字
     */
    public static boolean isDigit(String str) {
        // Returns true at the first digit found and false for an empty string. Character.isDigit
        // also counts non-ASCII decimal digits.
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

}
