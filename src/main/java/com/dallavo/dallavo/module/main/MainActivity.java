/*
 * The app's tabbed main screen: it shows one tab fragment at a time in a single container, runs
 * the version and promotion checks, and handles account switching. Fragments are created lazily
 * into mFragments by tag and swapped with hide/show transactions, while currentFragment tracks the
 * visible one. An account switch starts in changeAccount with an HTTP login and a 15-second
 * timeout. It ends in exactly one of handleMessage (matching socket result), onSocketFailure, the
 * HTTP failure callback or the timeout, each of which clears mAccountInfoBean. Back presses use a
 * two-press window before the process is killed.
 */
package com.dallavo.dallavo.module.main;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;
import com.dallavo.dallavo.base.rx.RxFragment;
import com.dallavo.dallavo.bean.http.AccountInfoBean;
import com.dallavo.dallavo.bean.http.VersionInfoEntity;
import com.dallavo.dallavo.bean.socket.LoginResultEntity;
import com.dallavo.dallavo.callback.OnChangeAccountInterface;
import com.dallavo.dallavo.database.manager.LoginHelper;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.database.manager.UserManager;
import com.dallavo.dallavo.event.LoginSocketFailureEvent;
import com.dallavo.dallavo.event.NetConnectionEvent;
import com.dallavo.dallavo.event.ReLoginEvent;
import com.dallavo.dallavo.event.SocketReceiveEvent;
import com.dallavo.dallavo.event.UnReadMessageEvent;
import com.dallavo.dallavo.module.dialog.ActivityDialog;
import com.dallavo.dallavo.module.dialog.UpdateVersionDialog;
import com.dallavo.dallavo.module.home.HomeFragment;
import com.dallavo.dallavo.module.login.LoginActivity;
import com.dallavo.dallavo.module.trade.MarketFragment;
import com.dallavo.dallavo.module.trade.TradeFragment;
import com.dallavo.dallavo.module.trade.dialog.MessageDialog;
import com.dallavo.dallavo.net.HttpManage;
import com.dallavo.dallavo.net.rxnet.RxHttpManager;
import com.dallavo.dallavo.net.rxnet.callback.CommonResultObjCallback;
import com.dallavo.dallavo.net.rxnet.result.HotActivityListResult;
import com.dallavo.dallavo.service.socket.SocketManager;
import com.dallavo.dallavo.utils.EventCountUtil;
import com.dallavo.dallavo.utils.JsonUtil;
import com.dallavo.dallavo.utils.SPUtils;
import com.dallavo.dallavo.utils.StatusBarUtil;
import com.dallavo.dallavo.utils.XsjyLogUtil;
import com.dallavo.dallavo.view.TabBottomGroup;
import com.dallavo.dallavo.view.entity.TabBottomEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能选项卡主界面
 */
public class MainActivity extends BaseActivity implements TabBottomGroup.TabBottomSelect, OnChangeAccountInterface {
    /**
     * Log tag used by finish and the account-switch logging.
     */
    private final String TAG = "MainActivity";
    /**
     * Names the preferences file opened in onCreate; SP_KEY_VERSION holds the version string from
     * the last successful update check.
     */
    public static final String SP_FILENAME_VERSION = "sp_filename_version";
    public static final String SP_KEY_VERSION = "sp_key_version";

    /**
     * The fragment currently visible; showFragment hides it before showing another, so it must
     * always be the last one shown.
     */
    private RxFragment currentFragment;
    private int containerId = R.id.container;
    private TabBottomGroup tabBottomGroup;
    /**
     * Tags double as indexes into mFragments and as the positions handed to TabBottomGroup;
     * GUESTGUIDE_TAG has no tab of its own and is reached only through the trade tab for guests.
     */
    public static final int HOME_TAG = 0;
    public static final int MARKET_TAG = 1;
    public static final int TRADE_TAG = 2;
    public static final int ANALYSIS_TAG = 3;
    /**
     * Message code for handler, not a tab tag; it shares the value 2 with TRADE_TAG without
     * conflict because only msg.what is compared.
     */
    public static final int EXIT = 2;
    public static final int GUESTGUIDE_TAG = 5;
    public static final int MY_TAG = 4;
    /**
     * True during the two-second window after the first back press; cleared by the EXIT message.
     */
    private boolean isExit;
    private MessageDialog mDialog;
    /**
     * Non-null only while an account switch is pending; event handlers use it to ignore results
     * they did not start.
     */
    private AccountInfoBean mAccountInfoBean;
    private SPUtils mSPUtils;
    /**
     * Account returned by the HTTP login, later passed to LoginHelper.socketLoginSuccess.
     */
    private String msMt4Account;
    public static int unReadMsgNumber = 0;
    private LoginState sLogState = LoginState.instance();

    private int mCurrTag;
    /**
     * Six slots for tags 0 to 5, filled on first use by newFragmet and kept for the activity's
     * lifetime.
     */
    private RxFragment[] mFragments = new RxFragment[6];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //发送安装事件统计
        EventCountUtil.sendInstallEvent();
        EventBus.getDefault().register(this);
        StatusBarUtil.immersive(this);
        registerServiceListener();
        // User type 0 closes the screen at once, and finish also closes the socket; mSPUtils is
        // only created on the other branch, which the checkVersion callback relies on.
        if(sLogState.getUserType() == 0){
            finish();
        }else {
            mSPUtils = new SPUtils(this,SP_FILENAME_VERSION);
            checkVersion();
            getHotActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // tabBottomGroup is null until initViews runs; on each resume an UnReadMessageEvent built
        // with 0 is forwarded to the tab bar.
        if(tabBottomGroup != null){
            tabBottomGroup.onUnreadMessage(new UnReadMessageEvent(0));
        }
    }

    /**
     * 检查热门活动
     */
    private void getHotActivity(){
        // Only the first hot activity is shown; a null or empty list shows nothing, and request
        // failures are ignored.
        RxHttpManager.getHotActivity(new CommonResultObjCallback<HotActivityListResult>(HotActivityListResult.class) {
            @Override
            public void onSuccess(HotActivityListResult activityResult) {
                if(activityResult.getHotActivity() != null && activityResult.getHotActivity().size() > 0){
                    ActivityDialog dialog = new ActivityDialog(MainActivity.this);
                    dialog.setUrl(activityResult.getHotActivity().get(0).getUrl());
                    dialog.setLink(activityResult.getHotActivity().get(0).getLink());
                    dialog.show();
                }
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * 检查是否需要更新
     */
    private void checkVersion(){
        // Every successful response shows the update dialog with the server's force flag, and the
        // new version string is then saved under SP_KEY_VERSION; failures are silent.
        RxHttpManager.checkVersion(new CommonResultObjCallback<VersionInfoEntity>(VersionInfoEntity.class) {
            @Override
            public void onSuccess(VersionInfoEntity versionInfoEntity) {
                UpdateVersionDialog dialog = new UpdateVersionDialog(MainActivity.this);
                dialog.setNewVersion(versionInfoEntity.getNew());
                dialog.setUpdateInfo(versionInfoEntity.getDescription());
                dialog.isForce(versionInfoEntity.isForceUpdate());
                dialog.setUpdateUrl(versionInfoEntity.getUrl());
                dialog.show();
                mSPUtils.putString(SP_KEY_VERSION,versionInfoEntity.getNew());
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterServiceListener();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        // Overridden so every path that finishes this screen, including the early exit in onCreate
        // and the double-back exit, also closes the socket connection.
        super.finish();
        Log.e(TAG,"finish SocketManager.getInstance().close()");
        SocketManager.getInstance().close();
    }

    // 监听网络变化的服务
    private BroadcastReceiver receiveService = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //检查链接
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (isNetConnected()) {
                    EventBus.getDefault().post(new NetConnectionEvent(true));
                } else {
                    EventBus.getDefault().post(new NetConnectionEvent(false));
                }
            }
        }
    };


    /**
     * Registered in onCreate and unregistered in onDestroy; the calls must stay paired because
     * unregisterReceiver throws for a receiver that is not registered.
     */
    public void registerServiceListener() {
        IntentFilter inFilter = new IntentFilter();
        inFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiveService, inFilter);
    }


    public void unRegisterServiceListener() {
        unregisterReceiver(receiveService);
    }

    /**
     * 检测是否网络连接
     */
    private boolean isNetConnected() {
        // 获得网络连接服务
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // A null active network means no connection at all, so it reports false without checking
        // further.
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        } else {
            return networkInfo.isConnected();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Extra "jumpIndex" picks the tab, defaulting to home: 0, 1, 2 and 4 select tabs, 99 opens
        // the login screen (sent by reLogin), and other values do nothing.
        int index = intent.getIntExtra("jumpIndex",0);
        if(index == 0){
            tabBottomGroup.setChecked(0);
        }
        if(index == 1){
            tabBottomGroup.setChecked(1);
        }
        if(index == 2){
            tabBottomGroup.setChecked(2);
            // Sub-tab index for the trade screen; it is dropped if the visible fragment is not a
            // TradeFragment, for example when a guest sees the guest guide on this tab.
            int indexTwo = intent.getIntExtra("jumpTwoIndex",0);
            if(currentFragment != null && currentFragment instanceof TradeFragment){
                ((TradeFragment)currentFragment).selectTab(indexTwo);
            }
        }
        if(index == 4){
            tabBottomGroup.setChecked(4);
        }
        if(index == 99){
            LoginActivity.startActivity(this,true,"首页");
        }
    }

    @Override
    protected void initViews() {
        // Fragments restored by the framework after recreation are removed first, since mFragments
        // starts empty here and would otherwise add duplicates on top of them.
        List<Fragment> fs = mFragmentManager.getFragments();
        if(fs != null && !fs.isEmpty()){
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            for (Fragment f : fs){
                ft.remove(f);
            }
            ft.commit();
        }

        // Home is added eagerly and recorded as current, so the later setChecked(0) leads to
        // showFragment(HOME_TAG) being a no-op instead of adding it twice.
        newFragmet(HOME_TAG);
        addFragment(mFragments[HOME_TAG]);
        currentFragment = mFragments[HOME_TAG];

        tabBottomGroup = (TabBottomGroup) findViewById(R.id.tabBottomGroup);
        ArrayList<TabBottomEntity> tabBottomEntities = new ArrayList<>();
        tabBottomEntities.add(new TabBottomEntity(R.drawable.icon_home_unpress, R.drawable.icon_home_ispress, HOME_TAG, "首页"));
        tabBottomEntities.add(new TabBottomEntity(R.drawable.icon_market_unpress, R.drawable.icon_market_ispress, MARKET_TAG, "行情"));
        tabBottomEntities.add(new TabBottomEntity(R.drawable.icon_trade_unpress, R.drawable.icon_trade_ispress, TRADE_TAG, "交易"));
        tabBottomEntities.add(new TabBottomEntity(R.drawable.icon_analysis_unpress, R.drawable.icon_analysis_ispress, ANALYSIS_TAG, "解盘"));
        tabBottomEntities.add(new TabBottomEntity(R.drawable.icon_my_unpress, R.drawable.icon_my_ispress, MY_TAG, "我的"));
        // Entity order gives positions 0 to 4, which match the tag constants onTabSelected
        // switches on.
        tabBottomGroup.setData(tabBottomEntities, this);
        tabBottomGroup.notifyDataChanged();
        tabBottomGroup.setChecked(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here: either the analysis fragment handles it, or the two-press
        // exit flow runs; super never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(canFragGoBack()){
                return true;
            }else {
                exit();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * First press sets isExit, shows a toast and schedules EXIT in 2000 ms to reset it; a second
     * press inside that window finishes and kills the process 500 ms later. Presses at 0 ms and
     * 1500 ms exit; presses at 0 ms and 2500 ms only show the toast again.
     */
    public void exit() {
        if(!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(),"再按一次退出程序",Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessageDelayed(EXIT,2000);
        } else {
            finish();
            try{
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                },500);
            }catch (Exception e){
            }
        }
    }

    /**
     * Only the EXIT code is handled; any other message is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EXIT:
                    isExit = false;
                    break;
            }
        }
    };

    /**
     * Only the analysis tab's VideoLiveFragment can intercept back; a true result means it
     * consumed the press, so exit must not run.
     */
    public boolean canFragGoBack(){
        boolean canGoback = false;
        if(currentFragment != null && currentFragment instanceof VideoLiveFragment){
            VideoLiveFragment vf = (VideoLiveFragment) currentFragment;
            canGoback = vf.canGoback();
        }
        return canGoback;
    }

    /**
     * No-op when the target is already current. A first visit creates and adds the fragment, then
     * hides the previous one; later visits hide and show in one transaction. Position must be 0 to
     * 5 or the array access throws.
     */
    public void showFragment(int position) {
        if (currentFragment != mFragments[position]) {
            if (mFragments[position] == null) {
                newFragmet(position);
                addFragment(mFragments[position]);
                if (currentFragment != null) {
                    // commitAllowingStateLoss lets tab switches run even after the activity state
                    // has been saved, at the cost of losing that change if the activity is
                    // restored.
                    getSupportFragmentManager().beginTransaction()
                            .hide(currentFragment).commitAllowingStateLoss();
                }
                currentFragment = mFragments[position];
            } else {
                getSupportFragmentManager().beginTransaction()
                        .hide(currentFragment)
                        .show(mFragments[position])
                        .commitAllowingStateLoss();
                currentFragment = mFragments[position];
            }
            this.mCurrTag = position;
        }
    }

    private void addFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .add(containerId, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Creates the fragment for a tag into its slot; the analysis tag gets a VideoLiveFragment,
     * which canFragGoBack depends on.
     */
    private void newFragmet(int position) {
        switch (position) {
            case HOME_TAG:
                mFragments[position] = new HomeFragment();
                break;
            case MARKET_TAG:
                mFragments[position] = new MarketFragment();
                break;
            case TRADE_TAG:
                mFragments[position] = new TradeFragment();
                break;
            case ANALYSIS_TAG:
                mFragments[position] = new VideoLiveFragment();
                break;
            case MY_TAG:
                mFragments[position] = new MyFragment();
                break;
            case GUESTGUIDE_TAG:
                mFragments[position] = new GuestGuideFragment();
                break;
        }
    }

    /**
     * 判断当前应用程序处于前台还是后台
     * @return true 处于前台 false 处于后台
     */
    public boolean isForeground() {
        // Scans running processes for the one named like this package; the first match decides,
        // and only IMPORTANCE_FOREGROUND counts as foreground. A null list or no match gives
        // false.
        boolean isForegound = false;
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
        if (tasks != null ) {
            Iterator<ActivityManager.RunningAppProcessInfo> iter = tasks.iterator();
            while(iter.hasNext()) {
                ActivityManager.RunningAppProcessInfo ti = iter.next();
                if (ti.processName.equals(getPackageName())) {
                    if (ti.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        Log.i(getPackageName(), "处于前台:" + ti.processName);
                        isForegound = true;
                    } else {
                        Log.i(getPackageName(), "处于后台:" + ti.processName);
                    }
                    break;
                }
            }
        }
        return isForegound;
    }
    @Override
    public void onTabSelected(int position) {
        switch (position) {
            case HOME_TAG:
                this.showFragment(HOME_TAG);
                break;
            case MARKET_TAG:
                this.showFragment(MARKET_TAG);
                break;
            case TRADE_TAG:
                // Guests are sent to slot 5 instead of the trade slot, so both fragments can end
                // up alive if the guest state changes.
                if(LoginState.instance().isGuest()){
                    this.showFragment(GUESTGUIDE_TAG);
                }else {
                    this.showFragment(TRADE_TAG);
                }
                break;
            case ANALYSIS_TAG:
                this.showFragment(ANALYSIS_TAG);
                break;
            case MY_TAG:
                this.showFragment(MY_TAG);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(SocketReceiveEvent messageEvent) {
        // Results are ignored unless a switch is pending and the Login field equals the pending
        // account, so results for other accounts leave the timeout armed. On a match the timeout
        // is cancelled and result code 0 records the login, while any other code logs out.
        switch (messageEvent.type){
            //切换账号后的 Socket 登录结果
            case 8:
                if(mAccountInfoBean != null){
                    LoginResultEntity resultEntity = JsonUtil.fromJson(messageEvent.msg,LoginResultEntity.class);
                    if(resultEntity.Data.Login.equals(mAccountInfoBean.Account)){
                        mHandler.removeCallbacks(timeout);
                        int ResultCode = JsonUtil.getMsgResult(messageEvent.msg);
                        if (ResultCode == 0){
                            LoginHelper.socketLoginSuccess(mAccountInfoBean.Account,mAccountInfoBean.Password,mAccountInfoBean.IsRealAccount,msMt4Account,messageEvent.msg);
                            // The loading dialog is kept for one more second after success before
                            // being dismissed.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoadingDialog();
                                    XsjyLogUtil.i(TAG,"Socket change Login Success !");
                                }
                            }, 1000);
                        }else {
                            dismissLoadingDialog();
                            XsjyLogUtil.i(TAG,"Socket change Login onFailure !");
                            showToast("切换失败！请重新登录！");
                            LoginHelper.logoutAndExit();
                        }
                        // Cleared on both outcomes so later socket results are ignored.
                        mAccountInfoBean = null;
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Posted by changeAccount with a 15-second delay and removed by each other outcome path; if it
     * fires, the switch is abandoned and the user is logged out.
     */
    private Handler mHandler = new Handler();
    private Runnable timeout = new Runnable() {
        @Override
        public void run() {
            dismissLoadingDialog();
            showToast("切换超时，请重新登录！");
            LoginHelper.logoutAndExit();
            mAccountInfoBean = null;
        }
    };

    /**
     * Socket 登录失败回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketFailure(LoginSocketFailureEvent event) {
        // Acts only while a switch is pending; it rotates SocketManager to its next URL for the
        // event's type before logging out.
        if(mAccountInfoBean != null){
            mHandler.removeCallbacks(timeout);
            dismissLoadingDialog();
            showToast("切换失败！请重新登录！");
            SocketManager.getInstance().moveToNextUrl(event.getType());
            LoginHelper.logoutAndExit();
            mAccountInfoBean = null;
        }
    }

    @Override
    public void changeAccount() {
        // Always switches to the first linked account, so at least one linked account is required.
        mAccountInfoBean = UserManager.instance().getLinkedAccounts().get(0);
        XsjyLogUtil.i(TAG,"begin change to "+(mAccountInfoBean.IsRealAccount ? "real" : "demo")+" account,  Http Request ....");
        // The timeout is armed before the HTTP request so it covers both the HTTP and socket
        // phases of the switch.
        mHandler.postDelayed(timeout,15*1000);
        showLoadingDialog("正在切换...");
        // HTTP success does not complete the switch; it only records the account and calls
        // Jg_register. Completion comes from handleMessage, onSocketFailure or the timeout.
        RxHttpManager.login(mAccountInfoBean.IsRealAccount, mAccountInfoBean.Account, mAccountInfoBean.Password,
                new CommonResultObjCallback<AccountInfoBean>(AccountInfoBean.class) {
                    @Override
                    public void onSuccess(AccountInfoBean accountInfoBean) {
                        XsjyLogUtil.i(TAG,"Http Login Success, begin login Socket....");
                        showLoadingDialog("正在切换......");
                        msMt4Account = accountInfoBean.Account;
                        HttpManage.Jg_register(accountInfoBean.Account);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // HTTP failure cancels the timeout, clears the pending switch, logs out
                        // and shows the exception's message.
                        mHandler.removeCallbacks(timeout);
                        XsjyLogUtil.i(TAG, "Http Login Failure!");
                        mAccountInfoBean = null;
                        LoginHelper.logoutAndExit();
                        dismissLoadingDialog();
                        showToast(e.getMessage());
                    }
                });
    }

    @Subscribe
    public void reLogin(ReLoginEvent event){
        showToast("登录失效，请重新登录。");
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("jumpIndex",99);
        startActivity(intent);
    }


}
