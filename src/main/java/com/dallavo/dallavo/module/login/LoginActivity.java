/*
 * Login screen for real and demo accounts. One login at a time: login() stores the account
 * details, sets isLogining, shows a loading dialog, starts a 15-second timeout and sends the HTTP
 * login. The attempt ends in one of four ways: a type-8 socket message, a socket failure event, an
 * HTTP failure, or the timeout. Each way removes the pending timeout (the timeout itself
 * excepted), clears isLogining and closes the dialog. Every way but success calls
 * LoginHelper.logoutAndExit. The EventBus subscription lives from onCreate to onDestroy, so
 * results only arrive while the screen exists.
 */
package com.dallavo.dallavo.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;
import com.dallavo.dallavo.bean.http.AccountInfoBean;
import com.dallavo.dallavo.callback.OnLoginInterface;
import com.dallavo.dallavo.database.manager.LoginHelper;
import com.dallavo.dallavo.database.manager.UserManager;
import com.dallavo.dallavo.event.LoginSocketFailureEvent;
import com.dallavo.dallavo.event.SocketReceiveEvent;
import com.dallavo.dallavo.module.login.fragment.LoginFragment;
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
 * 登录: the real and the demo LoginFragment as two tabs. A login is the HTTP login, then the
 * socket login (Type 7, answered by Type 8); on success the screen closes and the screens below
 * refresh on LoginSuccessEvent.
 */
public class LoginActivity extends BaseActivity implements OnLoginInterface {

    /**
     * Intent keys shared by start() and initViews; the category key is written out literally in
     * both start and initArgument.
     */
    private static final String EXTRA_IS_REAL = "isReal";
    private static final String EXTRA_LOGIN_ENTRY = "loginEntry";
    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_PASSWORD = "password";

    /**
     * Created with the activity on the main thread, so the timeout runs there.
     */
    private Handler mHandler = new Handler();
    /**
     * True while a login waits for its socket result.
     */
    private boolean isLogining;
    /**
     * Snapshot of the pending login, read when the socket result arrives; it is overwritten only
     * by the next accepted login.
     */
    private boolean mLoginReal;
    private boolean mSave;
    private String mAccount;
    private String mPassword;
    /**
     * Set only when the HTTP login succeeds, then handed to socketLoginSuccess.
     */
    private String mMt4Account;

    /**
     * -1 stands for no login entry given.
     */
    public static void startActivity(Context context, boolean isReal, String category) {
        start(context, isReal, -1, null, null, category);
    }

    /**
     * loginEntry: where the login was asked for (0 market, 2 trade tab, 3 chart buy, 4 chart sell,
     * 5 market guest dialog); kept for the analytics of this screen.
     */
    public static void startActivity(Context context, boolean isReal, int loginEntry, String category) {
        start(context, isReal, loginEntry, null, null, category);
    }

    /**
     * Opens the tab of the account type with account and password filled in.
     */
    public static void startActivity(Context context, boolean isReal, String account, String password, String category) {
        start(context, isReal, -1, account, password, category);
    }

    /**
     * account and password may be null; initViews passes credentials to the pages only when
     * account is non-null.
     */
    private static void start(Context context, boolean isReal, int loginEntry, String account, String password, String category) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_IS_REAL, isReal);
        intent.putExtra(EXTRA_LOGIN_ENTRY, loginEntry);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_PASSWORD, password);
        intent.putExtra("category", category);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public String getScreenName() {
        return "登录";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Removing the timeout keeps it from showing a toast and logging out after the screen is
        // gone.
        mHandler.removeCallbacks(timeout);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initArgument() {
        mCategory = getIntent().getStringExtra("category");
    }

    @Override
    protected void initToolBar() {
        mTitle.setText("登录");
    }

    @Override
    protected void initViews() {
        // Without the extra, the real-account tab is chosen.
        boolean isReal = getIntent().getBooleanExtra(EXTRA_IS_REAL, true);
        String account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        // The two fragments are created once and returned as they are by getItem; index 0 is the
        // real account and index 1 the demo, matching titles and the tab selected below.
        final Fragment[] pages = {LoginFragment.newInstance(true, mCategory), LoginFragment.newInstance(false, mCategory)};
        for (Fragment page : pages) {
            // LoginFragment.fetchData reads which tab was asked for and the credentials to show.
            page.getArguments().putInt("select_type", isReal ? 0 : 1);
            if (account != null) {
                page.getArguments().putString("account", account);
                page.getArguments().putString("password", getIntent().getStringExtra(EXTRA_PASSWORD));
            }
        }
        final String[] titles = {"真实账户", "体验账户"};
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_login);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tablayout_login)).setupWithViewPager(viewPager);
        // Opens the tab for the requested account type.
        viewPager.setCurrentItem(isReal ? 0 : 1);
    }

    @Override
    public void loginRealAccount(String account, String password, boolean save) {
        login(true, account, password, save);
    }

    @Override
    public void loginDemoAccount(String account, String password, boolean save) {
        login(false, account, password, save);
    }

    private void login(boolean isReal, String account, String password, boolean save) {
        // A second request while one is pending is ignored, not queued.
        if (isLogining) {
            return;
        }
        isLogining = true;
        mLoginReal = isReal;
        mAccount = account;
        mPassword = password;
        mSave = save;
        showLoadingDialog("正在登录...");
        // Without a socket result in 15 s the login is given up.
        mHandler.postDelayed(timeout, 15 * 1000);
        // HTTP success neither closes the dialog nor clears isLogining; the attempt stays open
        // until the socket message, a socket failure or the timeout.
        RxHttpManager.login(isReal, account, password, new CommonResultObjCallback<AccountInfoBean>(AccountInfoBean.class) {
            @Override
            public void onSuccess(AccountInfoBean entity) {
                XsjyLogUtil.i(TAG, "Http Login Success, begin login Socket....");
                mMt4Account = entity.Account;
                HttpManage.Jg_register(entity.Account);
            }

            @Override
            public void onFailure(Exception e) {
                // The timer is cancelled first so the timeout cannot report a second failure
                // afterwards.
                mHandler.removeCallbacks(timeout);
                isLogining = false;
                dismissLoadingDialog();
                showToast(e.getMessage());
                // an MT4 account's socket login may already run: back to the guest socket
                LoginHelper.logoutAndExit();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketMessage(SocketReceiveEvent event) {
        // Ignores other message types, and any type-8 message that arrives when no login is
        // pending, for example after the timeout has fired.
        if (event.type != 8 || !isLogining) {
            return;
        }
        mHandler.removeCallbacks(timeout);
        isLogining = false;
        dismissLoadingDialog();
        // A result of 0 counts as success; any other value is a rejected login.
        if (JsonUtil.getMsgResult(event.msg) == 0) {
            LoginHelper.socketLoginSuccess(mAccount, mPassword, mLoginReal, mMt4Account, event.msg);
            if (!mSave) {
                // not remembered: the next login form shows the account only
                if (mLoginReal) {
                    // Blanks only the stored password for the account type just used.
                    UserManager.instance().putRealPasswd("");
                } else {
                    UserManager.instance().putDemoPasswd("");
                }
            }
            showToast("登录成功");
            finish();
        } else {
            showToast("登录失败，请检查账号和密码");
            LoginHelper.logoutAndExit();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketFailure(LoginSocketFailureEvent event) {
        if (isLogining) {
            mHandler.removeCallbacks(timeout);
            isLogining = false;
            dismissLoadingDialog();
            // Passes the failure's type on to the socket manager before the guest fallback.
            SocketManager.getInstance().moveToNextUrl(event.getType());
            showToast("登录失败，请稍后重试");
            LoginHelper.logoutAndExit();
        }
    }

    /**
     * The timeout does not cancel the HTTP request; a later socket result is dropped by the
     * isLogining check in onSocketMessage.
     */
    private Runnable timeout = new Runnable() {
        @Override
        public void run() {
            isLogining = false;
            dismissLoadingDialog();
            showToast("登录超时，请稍后重试");
            LoginHelper.logoutAndExit();
        }
    };
}
