/*
 * Shows the account-opened screen with the new account's credentials and, on any of four buttons,
 * logs that account in before moving on. A tap stores the destination Intent in intent, then login
 * starts an HTTP login and a 15-second timeout. HTTP success stores the account and waits for a
 * socket reply delivered through EventBus. A type-8 event with result 0 saves the session and
 * starts the stored Intent a second later. A non-zero result, a socket failure event or the
 * timeout sends the user to LoginActivity instead, and isLogining keeps each attempt single.
 */
package com.dallavo.dallavo.module.login;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;
import com.dallavo.dallavo.bean.http.AccountInfoBean;
import com.dallavo.dallavo.bean.http.LoginSucEntity;
import com.dallavo.dallavo.database.manager.LoginHelper;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.event.LoginSocketFailureEvent;
import com.dallavo.dallavo.event.SocketReceiveEvent;
import com.dallavo.dallavo.module.main.MainActivity;
import com.dallavo.dallavo.module.main.MyWebViewActivity;
import com.dallavo.dallavo.net.Api;
import com.dallavo.dallavo.net.HttpManage;
import com.dallavo.dallavo.net.rxnet.RxHttpManager;
import com.dallavo.dallavo.net.rxnet.callback.CommonResultObjCallback;
import com.dallavo.dallavo.service.socket.SocketManager;
import com.dallavo.dallavo.utils.JsonUtil;
import com.dallavo.dallavo.utils.XsjyLogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 开户成功 Activity
 */

public class OpenAccountActivity extends BaseActivity {

    /**
     * Destination chosen by the latest tap; read only by loginSuccessGotoNext once the socket
     * login succeeds.
     */
    private Intent intent;
    /**
     * Account number, password and account kind from the "open" extra; login, gotoLogin and the
     * socket handler dereference it.
     */
    private LoginSucEntity.MessageBean msgBean;
    /**
     * Stays true when no extra is given, so the real-account actions are shown.
     */
    private boolean isReal = true;
    private boolean isLogining = false;          //是否在登录行情   true:正在login
    /**
     * Carries the timeout and the delayed navigation, both cleared in onDestroy.
     */
    private Handler mHandler = new Handler();
    /**
     * Account returned by the HTTP login, handed to LoginHelper once the socket login succeeds.
     */
    private String mMt4Account;

    @Bind(R.id.tv_prompt)
    TextView tv_prompt;

    @Bind(R.id.ll_demo_action)
    LinearLayout llDemoActionView;            //模拟开户操作按钮

    @Bind(R.id.ll_real_action)
    LinearLayout llRealActionView;            //真实开户操作按钮

    @Bind(R.id.et_username)
    TextView etUsername;

    @Bind(R.id.et_password)
    TextView etPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_success;
    }

    @Override
    protected void initToolBar() {
        mTitle.setText("开户成功");
    }


    @Override
    protected void initArgument() {
        msgBean = (LoginSucEntity.MessageBean) getIntent().getSerializableExtra("open");
        if (msgBean != null) {
            isReal = msgBean.isRealAccount();
        }
    }

    @Override
    protected void initViews() {
        // Any session still active is ended first, so the credentials shown below are logged in
        // fresh.
        if (!LoginState.instance().isGuest()) {
            LoginHelper.logoutAndExit();               //开户成功总退出
        }
        if (msgBean != null) {
            etUsername.setText("" + msgBean.getAccount());
            etPassword.setText("" + msgBean.getPassword());
        }

        tv_prompt.setMovementMethod(LinkMovementMethod.getInstance());
        // Alpha 00 makes the pressed-link highlight fully transparent.
        tv_prompt.setHighlightColor(Color.parseColor("#00ffffff"));
        SpannableString spaString = new SpannableString(tv_prompt.getText().toString());
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Uri data = Uri.parse("tel:4000000000");
                Intent intent = new Intent(Intent.ACTION_DIAL, data);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#3187cb"));
                ds.setUnderlineText(false);
            }
        };
        // Only the last 12 characters of the prompt become the dial link; the text must be at
        // least 12 characters long, or the negative start makes setSpan throw.
        spaString.setSpan(clickableSpan, spaString.length() - 12, spaString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_prompt.setText(spaString);


        // Exactly one action row is visible: real accounts show llRealActionView, demo accounts
        // llDemoActionView.
        llDemoActionView.setVisibility(isReal ? View.GONE : View.VISIBLE);
        llRealActionView.setVisibility(isReal ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy, so the @Subscribe handlers receive events only
        // while this screen exists.
        EventBus.getDefault().register(this);

    }

    @Override
    public String getScreenName() {
        return "开户成功";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending timeout or delayed navigation so neither runs after the activity is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.btn_gototrade, R.id.btn_gotoRed, R.id.btn_gotodeposit, R.id.btn_gotohome})
    public void onClick(View view) {
        // Taps during a running attempt are ignored, so a second login and timeout are not
        // started.
        if (isLogining) {
            return;
        }
        // Each case only picks the destination; navigation waits for the login result. Home and
        // trade bring back MainActivity, clearing activities above it, with jumpIndex 0 or 2.
        switch (view.getId()) {
            case R.id.btn_gotohome:
                intent = new Intent(OpenAccountActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("jumpIndex", 0);
                break;

            case R.id.btn_gototrade:
                intent = new Intent(OpenAccountActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("jumpIndex", 2);
                break;

            case R.id.btn_gotoRed:
                intent = new Intent(OpenAccountActivity.this, MyWebViewActivity.class);
                intent.putExtra("url", Api.WebViewUrl.RED_POCKET);
                intent.putExtra("title", "红包");
                intent.putExtra("category", "开户-红包");
                break;

            case R.id.btn_gotodeposit:
                intent = new Intent(OpenAccountActivity.this, MyWebViewActivity.class);
                intent.putExtra("url", Api.WebViewUrl.DEPOSITS_URL);
                intent.putExtra("title", "存款");
                intent.putExtra("category", "开户-存款");
                break;
        }
        login();

    }

    private void login() {
        isLogining = true;
        // If no socket verdict arrives within 15 000 ms, the timeout runnable abandons the
        // attempt.
        mHandler.postDelayed(timeout, 15 * 1000);
        RxHttpManager.login(isReal, msgBean.getAccount(), msgBean.getPassword(), new CommonResultObjCallback<AccountInfoBean>(AccountInfoBean.class) {
            @Override
            public void onSuccess(AccountInfoBean entity) {
                XsjyLogUtil.i(TAG, "Http Login Success, begin login Socket....");
                // The dialog covers the wait between HTTP success and the socket event.
                OpenAccountActivity.this.showLoadingDialog("请求中......");
                mMt4Account = entity.Account;
                HttpManage.Jg_register(entity.Account);
            }

            @Override
            public void onFailure(Exception e) {
                // HTTP failure ends the attempt here: the timeout is cancelled, taps are accepted
                // again and the user stays on this screen.
                mHandler.removeCallbacks(timeout);
                XsjyLogUtil.i(TAG, "Http Login Failure!");
                isLogining = false;
                dismissLoadingDialog();
                showToast(e.getMessage());
            }
        });
    }

    //处理socket返回的SocketReceiveEvent
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketMessage(SocketReceiveEvent event) {
        // Only type-8 events count, and only while an attempt is running, so stray or late socket
        // messages are ignored.
        if (event.type == 8 && isLogining) {

            // Cancelling the timeout before deciding keeps it from also redirecting to login.
            mHandler.removeCallbacks(timeout);
            isLogining = false;

            int ResultCode = JsonUtil.getMsgResult(event.msg);
            if (ResultCode == 0) {
                LoginHelper.socketLoginSuccess(msgBean.getAccount(), msgBean.getPassword(), isReal, mMt4Account, event.msg);

                // Navigation runs 1000 ms after the session is stored, and the dialog stays up
                // until then.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        XsjyLogUtil.i(TAG, "Socket Login Success !");
                        loginSuccessGotoNext();
                    }
                }, 1000);
            } else {
                dismissLoadingDialog();
                XsjyLogUtil.i(TAG, "Socket Login onFailure !");
                showToast("请先登录后操作");
                gotoLogin();
            }
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketFailure(LoginSocketFailureEvent event) {
        if (isLogining) {
            mHandler.removeCallbacks(timeout);
            dismissLoadingDialog();
            isLogining = false;

            // The failing socket type is passed on so the next connection moves to another URL.
            SocketManager.getInstance().moveToNextUrl(event.getType());
            showToast("请先登录后操作");
            gotoLogin();

        }
    }

    /**
     * 跳转到目标Activity
     */
    private void loginSuccessGotoNext() {
        // Uses the intent chosen by the latest tap; finishing keeps back navigation from returning
        // here.
        startActivity(intent);
        finish();
    }

    /**
     * 跳到登录界面
     */
    private void gotoLogin() {
        //调到LoginActivity
        LoginHelper.logoutAndExit();
        // Passes the new credentials so LoginActivity opens with them, tagged with this screen's
        // source label.
        LoginActivity.startActivity(OpenAccountActivity.this, msgBean.isRealAccount(), msgBean.getAccount(), msgBean.getPassword(), "开户成功");
        finish();
    }


    /**
     * 15s 内没有登录成功 弹出Toast
     */
    private Runnable timeout = new Runnable() {
        @Override
        public void run() {
            // Runs only if neither a socket result nor an HTTP failure cancelled it first.
            OpenAccountActivity.this.dismissLoadingDialog();
            showToast("请先登录后操作");
            gotoLogin();
            isLogining = false;
        }
    };
}
