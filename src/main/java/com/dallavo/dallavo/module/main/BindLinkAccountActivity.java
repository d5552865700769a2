/*
 * Links a second account of the other kind to the one currently logged in: a demo login links a
 * real account, and a real login links a demo one. initViews chooses the screen text from the
 * login state. Binding an existing account sends the typed account and password to the server. The
 * prompt link instead opens real-account sign-up, or asks the server to create a demo account from
 * the current account's details. Both server paths end by passing a one-element list to
 * setLinkedAccounts, returning RESULT_OK and closing.
 */
package com.dallavo.dallavo.module.main;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;
import com.dallavo.dallavo.bean.http.AccountInfoBean;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.database.manager.UserManager;
import com.dallavo.dallavo.module.login.NewRealAccountActivity;
import com.dallavo.dallavo.net.rxnet.RxHttpManager;
import com.dallavo.dallavo.net.rxnet.callback.CommonResultObjCallback;
import com.dallavo.dallavo.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定关联账户页面(两种账户绑定通用)
 */

public class BindLinkAccountActivity extends BaseActivity {
    @Bind(R.id.edit_account)
    EditText editAccount;
    @Bind(R.id.edit_password)
    EditText editPassword;
    @Bind(R.id.tv_prompt)
    TextView textPrompt;
    @Bind(R.id.tv_open_prompt)
    TextView textOpenPrompt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bindaccount;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The title and prompt name the kind of account to link, which is the opposite of the
        // current login; with neither a demo nor a real login there is nothing to link, so the
        // screen closes at once.
        if (LoginState.instance().isDemo()){
            mTitle.setText("真实交易");
            textPrompt.setText("温馨提示：如您还未开立真实账户，立即开立");
            textOpenPrompt.setText("真实账户");
        }else if (LoginState.instance().isReal()){
            mTitle.setText("体验交易");
            textPrompt.setText("温馨提示：如您还未开立体验账户，一键生成");
            textOpenPrompt.setText("体验账户");
        } else {
            finish();
        }

    }

    @Override
    public String getScreenName() {
        return "关联账号";
    }

    @OnCheckedChanged(R.id.checkbox_show)
    public void showPassword(boolean check){
        // The checked flag picks the input type: true gives the password variation, false plain
        // text.
        editPassword.setInputType(check ?(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD): InputType.TYPE_CLASS_TEXT);
    }

    @OnClick({R.id.tv_open_prompt, R.id.btn_commit})
    public void onclick(View v){
        switch (v.getId()) {
            case R.id.tv_open_prompt://生成体验账户或开立真实账户
                if (LoginState.instance().isReal()){//当前登录是真实账户
                    createDemoAccount();
                }else if(LoginState.instance().isDemo()){//当前登录是体验账户
                    NewRealAccountActivity.startActivity("绑定关联账户", this);
                }
                break;
            case R.id.btn_commit:
                bind();
                break;

        }
    }

    /**
     * 注册体验账户from bind account
     */
    private void createDemoAccount(){
        // Without a current account there is no account number, mobile or name to register from,
        // so the method returns before any dialog is shown.
        if (UserManager.instance().getCurrentAccountBean() == null) return;
        showLoadingDialog("正在开户...");
        RxHttpManager.registerDemoFromBindAccount(UserManager.instance().getCurrentAccountBean().Account, UserManager.instance().getCurrentAccountBean().Mobile, UserManager.instance().getCurrentAccountBean().Name
                , new CommonResultObjCallback<AccountInfoBean>(AccountInfoBean.class) {
            @Override
            public void onSuccess(AccountInfoBean data) {
                dismissLoadingDialog();
                showToast("体验账户开户成功,已经成功绑定！");
                // A new list holding only the returned demo account is handed to
                // setLinkedAccounts.
                List<AccountInfoBean> accountBeans = new ArrayList<>();
                accountBeans.add(data);
                UserManager.instance().setLinkedAccounts(accountBeans);
                // RESULT_OK lets a caller that started this screen for a result see that a link
                // was made; on failure the screen stays open for another try.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(Exception e) {
                dismissLoadingDialog();
                showToast(e.getMessage());
            }
        });
    }
    
    /**
     * 绑定关联
     */
    private void bind() {
        // Both inputs are trimmed, so input made only of spaces counts as empty and gets a toast
        // before any request is sent.
        final String account = editAccount.getText().toString().trim();
        final String password = editPassword.getText().toString().trim();
        if (StringUtil.isEmpty(account)){
            showToast("请输入账号");
        }else if(StringUtil.isEmpty(password)){
            showToast("请输入密码");
        }else {
            showLoadingDialog("正在绑定...");
            RxHttpManager.bindAccount(account, password, new CommonResultObjCallback<AccountInfoBean>(AccountInfoBean.class) {
                @Override
                public void onSuccess(AccountInfoBean accountInfoBean) {
                    dismissLoadingDialog();
                    // The reply is completed locally: the typed password is stored on the bean,
                    // and IsRealAccount is false only when UserType is -1, so for example UserType
                    // 0 yields true.
                    accountInfoBean.Password = password;
                    accountInfoBean.IsRealAccount = accountInfoBean.UserType != -1;
                    List<AccountInfoBean> accountBeans = new ArrayList<>();
                    accountBeans.add(accountInfoBean);
                    UserManager.instance().setLinkedAccounts(accountBeans);
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(Exception e) {
                    // On failure the server message is shown and the dialog closed, and the typed
                    // inputs are kept.
                    showToast(e.getMessage());
                    dismissLoadingDialog();
                }
            });
        }

    }
}
