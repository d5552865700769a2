/*
 * Shows a username and password form that serves both the real-account and demo-account login
 * pages, chosen by a boolean argument. The fragment has to be created through newInstance, because
 * onCreate reads its arguments without a null check. initView keeps the clear icons in step with
 * focus and text. fetchData fills in credentials either from the arguments or from the accounts
 * stored in UserManager. onClick handles the clear icons, navigation and login, which checks the
 * input and passes it to the host activity's OnLoginInterface. The save checkbox state is copied
 * into MyApplication.isSava.
 */
package com.dallavo.dallavo.module.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.dallavo.dallavo.MyApplication;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.ViewPagerBaseFragment;
import com.dallavo.dallavo.callback.OnLoginInterface;
import com.dallavo.dallavo.database.manager.UserManager;
import com.dallavo.dallavo.module.login.ForgetPwdActivity;
import com.dallavo.dallavo.module.login.NewDemoAccountActivity;
import com.dallavo.dallavo.module.login.NewRealAccountActivity;
import com.dallavo.dallavo.module.main.MainActivity;
import com.dallavo.dallavo.utils.ActivityUtil;
import com.dallavo.dallavo.utils.EventCountUtil;
import com.dallavo.dallavo.utils.StringUtil;

/**
 * 登录真实交易/登录体验交易 通用加载界面
 */
public class LoginFragment extends ViewPagerBaseFragment implements View.OnClickListener {

    /**
     * Argument key for the flag that picks real (true) or demo (false) mode.
     */
    private static final String LOGIN_TYPE = "login_type";

    @Bind(R.id.et_username)
    EditText mEtUserName;
    @Bind(R.id.iv_username_close)
    ImageView mIvUserNameClose;
    @Bind(R.id.et_password)
    EditText mEtPassword;
    @Bind(R.id.iv_password_close)
    ImageView mIvPassWordClose;
    @Bind(R.id.checkbox_save)
    CheckBox checkboxSave;

    //是否是真实交易界面
    private boolean mIsReal = true;
    /**
     * Set only when the host activity implements OnLoginInterface. Otherwise it stays null, and
     * the login button does nothing after checking the fields.
     */
    private OnLoginInterface loginInterface;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // A missing key reads as false, which selects demo mode.
        mIsReal = arguments.getBoolean(LOGIN_TYPE);
        // Analytics category built in newInstance, e.g. "Trade" with type true becomes
        // "Trade-登录真实交易". It is sent with every tracked event in onClick.
        mCategory = arguments.getString("category");
        // The prefix keeps the inherited TAG distinct between the real and demo instances.
        TAG = mIsReal ? "Real" + TAG : "Demo" + TAG;
    }

    @Override
    public String getScreenName() {
        return mIsReal ? "真实账户登录" : "体验账户登录";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnLoginInterface) {
            loginInterface = (OnLoginInterface) activity;
        }
    }

    @Override
    protected void initView(View view) {
        // On focus, the username clear icon shows only if there is text, and the password icon is
        // hidden. This way focus never leaves both icons visible.
        mEtUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (TextUtils.isEmpty(mEtUserName.getText().toString())) {
                        mIvUserNameClose.setVisibility(View.GONE);
                    } else {
                        mIvUserNameClose.setVisibility(View.VISIBLE);
                    }
                    mIvPassWordClose.setVisibility(View.GONE);
                } else {
                    mIvUserNameClose.setVisibility(View.GONE);
                }
            }
        });

        mEtUserName.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // This also fires on programmatic setText, such as the prefill in fetchData and the
            // clear icons in onClick, so the icon follows the text even without focus.
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (str.isEmpty()) {
                    mIvUserNameClose.setVisibility(View.GONE);
                } else {
                    mIvUserNameClose.setVisibility(View.VISIBLE);

                }
            }
        });

        // Mirrors the username focus rule with the roles of the two fields swapped.
        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (TextUtils.isEmpty(mEtPassword.getText().toString())) {
                        mIvPassWordClose.setVisibility(View.GONE);
                    } else {
                        mIvPassWordClose.setVisibility(View.VISIBLE);
                    }
                    mIvUserNameClose.setVisibility(View.GONE);
                } else {
                    mIvPassWordClose.setVisibility(View.GONE);
                }
            }
        });
        mEtPassword.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (str.isEmpty()) {
                    mIvPassWordClose.setVisibility(View.GONE);
                } else {
                    mIvPassWordClose.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    @OnCheckedChanged({R.id.checkbox_show, R.id.checkbox_save})
    public void onChanged(CompoundButton button, boolean isChecked) {
        switch (button.getId()) {
            case R.id.checkbox_show:
                // When checked, the field uses the password variation and its text is masked. When
                // unchecked, it is plain text and readable. requestFocus returns focus to the
                // field after its input type changes.
                mEtPassword.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT);
                mEtPassword.requestFocus();
                break;
            case R.id.checkbox_save:
                // This only records the preference. onClick separately passes the checkbox state
                // to the login call.
                MyApplication.isSava = isChecked;
                break;
        }
    }

    /**
     * type true builds a real-account page and false a demo page. category gets a suffix naming
     * the mode.
     */
    public static LoginFragment newInstance(boolean type, String category) {

        LoginFragment fragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(LOGIN_TYPE, type);
        bundle.putString("category", category + "-" + (type ? "登录真实交易" : "登录体验交易"));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_real;
    }

    @Override
    public void fetchData() {
        // Fills in credentials and then focuses the username field.
        UserManager userdata = UserManager.instance();
        Bundle bundle = getArguments();
        int select = bundle.getInt("select_type");
        String username;
        String password;
        // Argument credentials are used only when select_type matches this page: 0 for real, 1 for
        // demo. A missing select_type reads as 0. For example, a demo page given select_type 0 and
        // an account ignores them and loads the stored demo account. This branch leaves the save
        // checkbox and isSava unchanged.
        if (bundle.containsKey("account") && ((mIsReal && select == 0) || (!mIsReal && select == 1))) {
            username = bundle.getString("account");
            password = bundle.getString("password");
            mEtUserName.setText(username);
            mEtPassword.setText(password);
        } else {
            if (mIsReal) {
                username = userdata.getRealAccount();
            } else {
                username = userdata.getDemoAccount();
            }
            if (mIsReal) {
                password = userdata.getRealPasswd();
            } else {
                password = userdata.getDemoPasswd();
            }

            mEtUserName.setText(username);
            mEtPassword.setText(password);
            // Stored password means checked. Username without password means unchecked. Neither
            // stored means checked as the default.
            if (!StringUtil.isEmpty(password)) {
                checkboxSave.setChecked(true);
            } else {
                if (StringUtil.isEmpty(username))
                    checkboxSave.setChecked(true);
                else
                    checkboxSave.setChecked(false);
            }
            // Synced here because setChecked may not fire onChanged when the state is already the
            // same.
            MyApplication.isSava = checkboxSave.isChecked();
        }
        mEtUserName.requestFocus();
    }

    @Override
    @OnClick({R.id.tv_forget_password, R.id.view_newsimu, R.id.view_newreal, R.id.ll_market, R.id.iv_login, R.id.iv_username_close, R.id.iv_password_close})
    public void onClick(View v) {
        // Returns without doing anything when the base class's isDoubleClick check is true.
        if(isDoubleClick()) return;
        switch (v.getId()) {
            case R.id.iv_username_close:
                mEtUserName.setText("");
                break;

            case R.id.iv_password_close:
                mEtPassword.setText("");
                break;

            case R.id.tv_forget_password:
                EventCountUtil.sendEvent(mCategory, "忘记密码", "登录");
                ActivityUtil.startActivity(this, ForgetPwdActivity.class);
                break;

            case R.id.view_newreal: //开立真实账户
                EventCountUtil.sendEvent(mCategory, "开立真实账户", "登录");
                NewRealAccountActivity.startActivity(mCategory, getActivity());
                break;

            case R.id.view_newsimu://开立体验账户
                EventCountUtil.sendEvent(mCategory, "开立体验账户", "登录");
                NewDemoAccountActivity.startActivity(mCategory, getActivity());
                break;

            case R.id.ll_market://进入市场
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("jumpIndex", 1);
                // With CLEAR_TOP, an existing MainActivity in the task has the activities above it
                // cleared. jumpIndex 1 goes along as an extra.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            case R.id.iv_login: //登录
                EventCountUtil.sendEvent(mCategory, "登录按钮", "登录");
                // Both values are trimmed, so whitespace-only input fails the empty checks below,
                // and only the trimmed text is passed to login.
                String username = mEtUserName.getText().toString().trim();
                String password = mEtPassword.getText().toString().trim();

                if (TextUtils.isEmpty(username)) {
                    showToast("请输入账号");
                    break;
                }
                if (TextUtils.isEmpty(password)) {
                    showToast("请输入密码");
                    break;
                }
                // Mode decides which callback runs, and the save checkbox state goes with the
                // credentials.
                if (loginInterface != null) {
                    if (mIsReal) {
                        loginInterface.loginRealAccount(username, password, checkboxSave.isChecked());
                    } else {
                        loginInterface.loginDemoAccount(username, password, checkboxSave.isChecked());
                    }
                }
                break;
        }
    }
}
