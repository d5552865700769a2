/*
 * Runs a sign-up screen that validates the user's input and then opens a demo account through a
 * chain of network requests. A request is identified by the tag passed to getCallBack (2 checks
 * the code, 3 verifies the phone or email, 5 opens the account, 4 sends a code), and onSuccess
 * branches on that tag to start the next request. isLogin starts the chain with tag 2. The chain
 * ends at tag 5, or earlier on any failure, and every ending dismisses the progress dialog. A
 * 30-second timeout runnable also dismisses the dialog, and the lifecycle methods remove or
 * re-post it. A picture-code dialog comes before the tag 4 request, and its verified code is kept
 * in a static field that the tag 3 step sends.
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
import com.dallavo.dallavo.net.Api;
import com.dallavo.dallavo.net.HttpCallBack;
import com.dallavo.dallavo.net.HttpManage;
import com.dallavo.dallavo.net.rxnet.RxHttpManager;
import com.dallavo.dallavo.utils.ActivityUtil;
import com.dallavo.dallavo.utils.EventCountUtil;
import com.dallavo.dallavo.utils.NetUtil;
import com.dallavo.dallavo.utils.RegexUtils;
import com.dallavo.dallavo.utils.SampleImageLoader;
import com.dallavo.dallavo.utils.SysUtil;
import com.dallavo.dallavo.utils.ToastUtils;
import com.dallavo.dallavo.utils.XsjyLogUtil;
import com.dallavo.dallavo.view.IToast;

/**
 * 开立体验账户
 */
public class NewDemoAccountActivity extends NetBaseActivity {
    /**
     * These widgets are bound by the generated ViewBinder, which also routes their clicks to
     * onClick.
     */
    @Bind(R.id.et_your_name)
    EditText etYourName;
    @Bind(R.id.et_input_phone)
    EditText etInputPhone;
    @Bind(R.id.ll_email)
    LinearLayout llEmail;
    @Bind(R.id.et_input_email)
    EditText etEmailInput;
    @Bind(R.id.et_input_pwd)
    EditText etPassword;
    @Bind(R.id.rbtn_phone)
    RadioButton rbtnPhone;
    @Bind(R.id.rbtn_email)
    RadioButton rbtnEmail;
    @Bind(R.id.et_code_input)
    EditText etCodeInput;
    @Bind(R.id.tv_get_code)
    TextView tvGetCode;
    @Bind(R.id.rbtn_lundun)
    RadioButton rbtnLundun;
    @Bind(R.id.rbtn_gongjin)
    RadioButton rbtnGongjin;
    @Bind(R.id.cb_agreement)
    CheckBox cbAgreement;
    @Bind(R.id.tv_agreement)
    TextView tvAgreement;
    @Bind(R.id.btn_down)
    Button btnDown;
    /**
     * When the box is unchecked, the password shows in plain text. When it is checked, the
     * password is masked. This rule is applied in initViews and again on every tap.
     */
    @Bind(R.id.tbtn_pwd)
    CheckBox mTbPassword;//密码开关
    private EditText mEtVerificationCode;//验证码输入框
    /**
     * Holds "1" when the phone radio is checked and "2" when the email radio is checked. It is
     * recomputed before each request that sends it, so it follows the current radio choice.
     */
    private String msPhoneOrEmail;//是手机号还是邮箱
    /**
     * Holds "1" when rbtnLundun is checked and "2" when rbtnGongjin is checked. It is only set in
     * the tag 3 branch of onSuccess, just before the account request.
     */
    private String msAccountType;
    private String emailNum;
    /**
     * Holds the phone number or the email address, depending on which radio was checked when the
     * value was last computed.
     */
    private String msMobileNum;//邮箱或手机
    /**
     * Being static, this value is shared by all instances and outlives a finished activity. It is
     * set only after the server accepts the picture code, and the tag 3 step sends it.
     */
    public static String msPictureCode = null;//图片验证码
    private ImageView mIvObtainCode;//验证码展示
    private ScrollView mScrollView;//一个布局，邮箱输入后自动上移
    /**
     * Tied to the main looper, so the timeout runnable runs on the UI thread and may dismiss the
     * dialog.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Counts down 60 seconds in 1-second ticks. While it runs, the get-code text cannot be
     * clicked. It is started only after a code is sent successfully.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
        // 每隔一秒会回调一次onTick()方法，计数 60 秒， 每秒减一
        @Override
        public void onTick(long l) {
            // l is the remaining time in milliseconds, and integer division truncates it. For
            // example, 59999 ms shows as "59S后重发".
            tvGetCode.setText(l / 1000 + "S后重发");
            tvGetCode.setBackgroundResource(R.drawable.shap_gray);
            tvGetCode.setClickable(false);
        }

        // 计时完毕时触发
        @Override
        public void onFinish() {
            // Restores the text, the yellow background and the clickable state, so a new code can
            // be requested.
            tvGetCode.setEnabled(true);
            tvGetCode.setText("获取验证码");
            tvGetCode.setBackgroundResource(R.drawable.shap_yellow);
            tvGetCode.setClickable(true);
        }
    };
    // 开户请求超时处理
    public Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // isLogin posts this runnable when it shows the dialog, and onStart posts it again. It
            // fires only if no reply path removed it within 30 seconds.
            mProgressDialog.dismiss();
            showToast("开户超时");
        }
    };

    /**
     * The category extra is read back in initArgument to build the analytics category.
     */
    public static void startActivity(String category, Context context) {
        Intent intent = new Intent(context, NewDemoAccountActivity.class);
        intent.putExtra("category", category);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getScreenName() {
        return "开立体验账户";
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A request still pending when the screen stopped gets its timeout back.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mHandler.removeCallbacks(mTimeoutRunnable);
            // Removing first keeps a single pending copy. The timeout restarts at a full 30
            // seconds instead of resuming where it stopped.
            mHandler.postDelayed(mTimeoutRunnable, 30000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The runnable is removed so that it cannot dismiss the dialog or show a toast while the
        // screen is stopped.
        mHandler.removeCallbacks(mTimeoutRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to tvGetCode after the activity is
        // destroyed.
        mCountDownTimer.cancel();
    }

    @Override
    protected void initArgument() {
        super.initArgument();
        // A missing extra is concatenated as the text "null", so the result is never null. For
        // example, "home" becomes "home-开立体验账户".
        mCategory = getIntent().getStringExtra("category") + "-开立体验账户";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_simulateaccount;
    }

    @Override
    protected void initToolBar() {
        mTitle.setText("开立体验账户");
    }

    @Override
    protected void initViews() {
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        // The dialog cannot be cancelled by the user. It goes away only through the timeout, an
        // error, or a reply path in onSuccess.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);

        // A checked box gives btnDown the active background and makes it clickable. An unchecked
        // box only switches the background to gray and leaves clickability as it was.
        cbAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbAgreement.isChecked()) {
                    btnDown.setBackgroundResource(R.drawable.selector_down_btn);

                    btnDown.setClickable(true);
                } else {
                    btnDown.setBackgroundResource(R.drawable.selector_down_btn_gray);

                }
            }
        });
        etInputPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The number is checked only when the field loses focus and is not empty. A wrong
                // number shows a 3-second toast and does not stop the user from moving on.
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(etInputPhone.getText().toString().trim())) {
                        if (!NewRealAccountActivity.isMobileNO(etInputPhone.getText().toString().trim())) {
                            IToast toast = new IToast(mContext);
                            toast.show(mContext, "请输入正确的手机号", 3000);
                        }
                    }
                }
            }
        });
        etEmailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Scrolls to the top of the field's parent layout, so that the email row sits
                    // near the top of the scroll view.
                    mScrollView.smoothScrollTo(0, ((ViewGroup) etEmailInput.getParent()).getTop());
                }
            }
        });
        //判断密码显示方式
        if (!mTbPassword.isChecked()) {
            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
        } else {
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
        }
    }

    /**
     * Shows a picture-code dialog. Once the server accepts the picture code, the method asks for a
     * code to be sent through sendtype ("1" for phone, "2" for email) to input. The reply then
     * arrives in onSuccess with tag 4.
     */
    private void showCode(final String sendtype, final String input) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_email_validation, null);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The dialog width is 85% of the display width, truncated. For example, a 1080-pixel
        // display gives 918.
        lp.width = (int) (d.getWidth() * 0.85); // 宽度设置为屏幕的0.85
        dialogWindow.setAttributes(lp);
        dialog.show();

        mIvObtainCode = (ImageView) view.findViewById(R.id.iv_obtain_code);
        // Each tap loads the picture again from the same address, which lets the user get a new
        // image.
        mIvObtainCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SampleImageLoader imageLoader = new SampleImageLoader();
                imageLoader.getPicture(Api.GET_PICTURE_CODE, mIvObtainCode);
            }
        });
        mEtVerificationCode = (EditText) view.findViewById(R.id.et_code_input);
        SampleImageLoader imageLoader = new SampleImageLoader();
        // The first image is loaded as soon as the dialog is shown.
        imageLoader.getPicture(Api.GET_PICTURE_CODE, mIvObtainCode);

        view.findViewById(R.id.ll_confrim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a hint and leaves the dialog open. Non-empty input sends the
                // verification and closes the dialog immediately, without waiting for the reply.
                if (!TextUtils.isEmpty(mEtVerificationCode.getText().toString().trim())) {
                    HttpManage.verify_code(mEtVerificationCode.getText().toString().trim(), new HttpCallBack() {
                        @Override
                        public void onBegin() {
                        }

                        @Override
                        public void onError(Throwable ex) {
                            if (!NetUtil.isConnected(mContext)) {
                                showToast("网络开小差了");
                            }
                        }

                        @Override
                        public void onSuccess(String result) {
                            Gson gson = new Gson();
                            RegisterEntity getdata = gson.fromJson(result, RegisterEntity.class);
                            if (getdata.IsSuccess) {
                                // The picture code is stored only after the server accepts it,
                                // because the account request in the tag 3 step sends it again.
                                msPictureCode = mEtVerificationCode.getText().toString().trim();
                                HttpManage.send_code(sendtype, input, mEtVerificationCode.getText().toString().trim(), getCallBack(4));
                            } else {
                                showToast(getdata.Message.toString());
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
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

    /**
     * Only four ids have a case below. Taps on rbtn_lundun, rbtn_gongjin and cb_agreement reach no
     * case and do nothing here.
     */
    @OnClick({R.id.tv_get_code, R.id.rbtn_lundun, R.id.rbtn_gongjin, R.id.cb_agreement, R.id.tv_agreement, R.id.btn_down, R.id.tbtn_pwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_agreement:
                EventCountUtil.sendEvent(mCategory, "客户协议", "开立体验账户");
                showAgreement();
                break;
            case R.id.tbtn_pwd:
                // The check state has already flipped by the time this click runs, so the new
                // state decides whether the text is shown or masked.
                if (!mTbPassword.isChecked()) {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
                } else {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
                }
                break;
            case R.id.tv_get_code:
                EventCountUtil.sendEvent(mCategory, "获取验证码按钮", "开立体验账户");
                getPicCode();
                break;
            case R.id.btn_down:
                EventCountUtil.sendEvent(mCategory, "完成注册按钮", "开立体验账户");
                // Validation and the request chain run only when the agreement is checked.
                // Otherwise a toast asks the user to accept it.
                if (cbAgreement.isChecked()) {
                    isLogin();
                } else {
                    ToastUtils.showShortToast(this, "请阅读并同意《客户协议》");
                }
                break;
        }
    }

    /**
     * Checks the phone field and asks the server to verify the contact value. When the server
     * accepts it, the picture-code dialog opens. If neither radio is checked, msPhoneOrEmail and
     * msMobileNum keep their earlier values.
     */
    private void getPicCode() {
        String pwd = etPassword.getText().toString();
        if (rbtnPhone.isChecked()) {
            msPhoneOrEmail = "1";
            msMobileNum = etInputPhone.getText().toString().trim();
        } else if (rbtnEmail.isChecked()) {
            msPhoneOrEmail = "2";
            msMobileNum = etEmailInput.getText().toString().trim();
        }
        // Whichever radio is checked, both checks here require a valid number in etInputPhone.
        if (TextUtils.isEmpty(etInputPhone.getText().toString().trim())) {
            msLabel = "请输入手机号码";
            EventCountUtil.sendEvent(mCategory, "获取验证码按钮", "开立体验账户", msLabel);
            showToast("请输入手机号码");
            etInputPhone.requestFocus();
        } else if (!NewRealAccountActivity.isMobileNO(etInputPhone.getText().toString().trim())) {
            msLabel = "输入手机号码格式错误";
            EventCountUtil.sendEvent(mCategory, "获取验证码按钮", "开立体验账户", msLabel);
            showToast("输入手机号码格式错误");
        } else {
            EventCountUtil.sendEvent(mCategory, "获取验证码按钮", "开立体验账户");
            HttpManage.verify_phone_email_cardid(msMobileNum, msPhoneOrEmail, "1", "true", new HttpCallBack() {
                @Override
                public void onBegin() {

                }

                @Override
                public void onError(Throwable ex) {
                    if (!NetUtil.isConnected(mContext)) {
                        showToast("网络开小差了");
                    }
                }

                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    RegisterEntity getdata = gson.fromJson(result, RegisterEntity.class);
                    // The radio is read again when the reply arrives, so the dialog uses the
                    // current choice and the current field value.
                    if (getdata.IsSuccess) {
                        if (rbtnPhone.isChecked()) {
                            //获取验证码
                            showCode("1", etInputPhone.getText().toString().trim());
                        } else if (rbtnEmail.isChecked()) {
                            //获取验证码
                            showCode("2", etEmailInput.getText().toString().trim());
                        }
                    } else {
                        ToastUtils.showShortToast(mContext, getdata.Message.toString());
                    }
                }

                @Override
                public void onComplete() {
                }
            });

        }
    }

    /**
     * Each reply advances the request chain that isLogin started, based on which. The tag 3 and
     * tag 5 steps each send the next request, or end the chain by removing the timeout and
     * dismissing the dialog.
     */
    @Override
    protected void onSuccess(final int which, final String result) {
        super.onSuccess(which, result);
        XsjyLogUtil.i(TAG, "onSuccess--->which:" + which);
        XsjyLogUtil.i(TAG, "onSuccess--->result:" + result);
        // Tag 2 is the reply to check_code. The contact value is recomputed from the radios before
        // the verify request is sent.
        if (which == 2) {//检查验证码
            Gson gson = new Gson();
            RegisterEntity getdata = gson.fromJson(result, RegisterEntity.class);
            if (rbtnPhone.isChecked()) {
                msPhoneOrEmail = "1";
                msMobileNum = etInputPhone.getText().toString().trim();
            } else if (rbtnEmail.isChecked()) {
                msPhoneOrEmail = "2";
                msMobileNum = etEmailInput.getText().toString().trim();
            }
            if (getdata.IsSuccess) {
                // The third argument is "1" when rbtnLundun is checked and "2" in every other
                // case, including when neither account radio is checked.
                if (rbtnLundun.isChecked()) {
                    HttpManage.verify_phone_email_cardid(msMobileNum, msPhoneOrEmail, "1", "true", getCallBack(3));
                } else {
                    HttpManage.verify_phone_email_cardid(msMobileNum, msPhoneOrEmail, "2", "true", getCallBack(3));
                }
            } else {
                mHandler.removeCallbacks(mTimeoutRunnable);
                mProgressDialog.dismiss();
                ToastUtils.showShortToast(this, getdata.Message.toString());
            }
        }
        // Tag 3 is the reply to the verify request. Both type codes are recomputed here, so the
        // account request uses the current radio choices.
        if (which == 3) {
            if (rbtnLundun.isChecked()) {
                msAccountType = "1";
            }
            if (rbtnGongjin.isChecked()) {
                msAccountType = "2";
            }
            if (rbtnPhone.isChecked()) {
                msPhoneOrEmail = "1";
            } else if (rbtnEmail.isChecked()) {
                msPhoneOrEmail = "2";
            }
            Gson gson = new Gson();
            RegisterEntity getdata = gson.fromJson(result, RegisterEntity.class);
            // The channel value is read from the app's manifest meta-data and sent with the
            // account request.
            String appid = SysUtil.getAppMetaData(mContext, "UMENG_CHANNEL");
            String sEmail = etEmailInput.getText().toString().trim();
            // The phone and email branches send identical arguments. If neither contact radio is
            // checked, the chain ends as if the request had failed.
            if (getdata.IsSuccess && rbtnPhone.isChecked()) {
                HttpManage.sinulation_open(msPhoneOrEmail, etYourName.getText().toString().trim(),
                        etInputPhone.getText().toString().trim(), sEmail, msPictureCode,
                        etCodeInput.getText().toString().trim(), "13", msAccountType, etPassword.getText().toString().trim(), appid, getCallBack(5));
            } else if (getdata.IsSuccess && rbtnEmail.isChecked()) {
                HttpManage.sinulation_open(msPhoneOrEmail, etYourName.getText().toString().trim(),
                        etInputPhone.getText().toString().trim(), sEmail, msPictureCode,
                        etCodeInput.getText().toString().trim(), "13", msAccountType, etPassword.getText().toString().trim(), appid, getCallBack(5));
            } else {
                mHandler.removeCallbacks(mTimeoutRunnable);
                mProgressDialog.dismiss();
                ToastUtils.showShortToast(this, getdata.Message.toString());
            }
        }
        // Tag 4 is the reply to send_code, which showCode issues. Only a successful reply starts
        // the 60-second lockout on the get-code text.
        if (which == 4) {//获取验证码
            Gson gson = new Gson();
            RegisterEntity getdata = gson.fromJson(result, RegisterEntity.class);
            if (getdata.IsSuccess) {
                mCountDownTimer.start();
                ToastUtils.showShortToast(this, "发送成功");
            } else {
                mHandler.removeCallbacks(mTimeoutRunnable);
                mProgressDialog.dismiss();
                ToastUtils.showShortToast(this, getdata.getMessage().toString());
            }
        }
        // Tag 5 ends the chain, so the timeout and the dialog are cleared before the reply is even
        // parsed.
        if (which == 5) {//开立体验账户结果
            mHandler.removeCallbacks(mTimeoutRunnable);
            mProgressDialog.dismiss();
            Gson gson = new Gson();
            WrongEntity getdata = gson.fromJson(result, WrongEntity.class);
            // The same JSON is parsed twice: as WrongEntity for the success flag, and as
            // LoginSucEntity for the message that goes to OpenAccountActivity.
            if (getdata.isIsSuccess()) {
                RxHttpManager.registerJpush("Simulate");
                LoginSucEntity loginSuc = gson.fromJson(result, LoginSucEntity.class);
                ToastUtils.showShortToast(this, "开户成功");
                Bundle bundle = new Bundle();
                bundle.putSerializable("open", loginSuc.getMessage());
                ActivityUtil.startActivity(this, OpenAccountActivity.class, bundle);
                // finish comes after the next activity is started, so this screen leaves the back
                // stack. The event below still reads the views, which remain valid at this point.
                NewDemoAccountActivity.this.finish();
                EventCountUtil.sendEvent("开立体验账户", "体验开户成功", "开立体验账户", "bindStatus:" + msPhoneOrEmail + ",name:" + etYourName.getText().toString().trim() + ",mobile:" + etInputPhone.getText().toString().trim() + ",email:" + etEmailInput.getText().toString().trim() + ",numbercode:" + msPictureCode + ",code:" + etCodeInput.getText().toString().trim() + ",registerType:13,accountType:" + msAccountType + ",groupID:" + msAccountType + ",appid:" + SysUtil.getAppMetaData(mContext, "UMENG_CHANNEL"));
            } else {
                ToastUtils.showShortToast(this, getdata.getMessage().toString());
                EventCountUtil.sendEvent("开立体验账户", "体验开户失败", "开立体验账户", "bindStatus:" + msPhoneOrEmail + ",name:" + etYourName.getText().toString().trim() + ",mobile:" + etInputPhone.getText().toString().trim() + ",email:" + etEmailInput.getText().toString().trim() + ",numbercode:" + msPictureCode + ",code:" + etCodeInput.getText().toString().trim() + ",registerType:13,accountType:" + msAccountType + ",groupID:" + msAccountType + ",appid:" + SysUtil.getAppMetaData(mContext, "UMENG_CHANNEL"));
            }
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, moving focus to that
     * field. If everything passes, it starts the request chain. For example, "abc123" passes the
     * password checks, while "abcdef" fails because it has no digit. Only the presence of letters
     * and digits is checked, so "ab12!@" also passes.
     */
    public void isLogin() {
        String phoneNum = etInputPhone.getText().toString().trim();
        String code = etCodeInput.getText().toString().trim();
        String yourName = etYourName.getText().toString().trim();
        String pwd = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            showToast("请输入手机号码");
            etInputPhone.requestFocus();
        } else if (!NewRealAccountActivity.isMobileNO(phoneNum)) {
            showToast("手机号码格式有误");
            etInputPhone.requestFocus();
        } else if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            etCodeInput.requestFocus();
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
        } else if (TextUtils.isEmpty(yourName)) {
            showToast("请输入姓名");
            etYourName.requestFocus();
        } else if (RegexUtils.hasDigit(yourName)) {
            showToast("姓名格式错误");
            etYourName.requestFocus();
        } else {
            mProgressDialog.setMessage("正在开户...");
            mProgressDialog.show();
            // Removed by each final reply path, by onError, and by onStop.
            mHandler.postDelayed(mTimeoutRunnable, 30000);
            // This is the first request of the chain. Its reply comes back to onSuccess with which
            // equal to 2.
            HttpManage.check_code(code, getCallBack(2));
        }
    }

    /**
     * Shows the agreement in a dialog centred on the screen. The dialog is 90% of the display
     * width, truncated, so a 1080-pixel display gives 972. Confirm closes it only if it is still
     * showing.
     */
    private void showAgreement() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_account_agrement, null);
        dialog.setContentView(inflate);

        Window dialogWindow = dialog.getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialogWindow.setAttributes(lp);
        dialog.show();
        inflate.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onError(final int which, Throwable ex) {
        super.onError(which, ex);
        // Any error clears the timeout and the progress dialog. Only a lost connection shows a
        // toast.
        mHandler.removeCallbacks(mTimeoutRunnable);
        mProgressDialog.dismiss();
        if (!NetUtil.isConnected(this)) {//无网络
            showToast("网络开小差了");
        }
    }

    /**
     * Returns true as soon as any character is a letter. An empty string returns false.
     * Character.isLetter also accepts letters outside ASCII, such as Chinese characters.
     */
    public static boolean isLetter(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (Character.isLetter(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true as soon as any character is a digit. An empty string returns false.
     * Character.isDigit also accepts digits outside ASCII, such as full-width digits.
     */
    public static boolean isDigit(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
