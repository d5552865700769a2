/*
 * Static steps for the login flow. httpLoginSuccess caches the HTTP login result in UserManager,
 * AccountHelper and GlobalDBManager. loginSocket sends the trade socket login on the real or demo
 * channel, and socketLoginSuccess stores the credentials and user type, then posts
 * LoginSuccessEvent. logoutAndExit clears account, socket and login state, reconnects the socket
 * as a guest, removes cookies and posts LoginOutEvent.
 */
package com.dallavo.dallavo.database.manager;

import com.dallavo.dallavo.MyApplication;
import com.dallavo.dallavo.bean.http.AccountInfoBean;
import com.dallavo.dallavo.bean.socket.LoginSendEntity;
import com.dallavo.dallavo.database.helper.AccountHelper;
import com.dallavo.dallavo.event.LoginOutEvent;
import com.dallavo.dallavo.event.LoginSuccessEvent;
import com.dallavo.dallavo.event.SocketSendEvent;
import com.dallavo.dallavo.service.socket.SocketManager;
import com.dallavo.dallavo.utils.CookieUtil;
import com.dallavo.dallavo.utils.RegexUtils;

import org.greenrobot.eventbus.EventBus;

public class LoginHelper {

    /**
     * 登录接口成功，分解接口返回数据
     */
    public static void httpLoginSuccess(AccountInfoBean retData, String loginAccount) {
        boolean isReal = retData.IsRealAccount;
        UserManager.instance().setCurrentAccountBean(retData);
        UserManager.instance().putName(retData.Name);
        UserManager.instance().setLinkedAccounts(retData.LinkedAccounts);

        // 保存登录邮箱或者手机号
        if (RegexUtils.isEmail(loginAccount)) {
            AccountHelper.inst(MyApplication.getInstance()).putAccount(retData.Account, null, loginAccount, isReal);
        } else {
            AccountHelper.inst(MyApplication.getInstance()).putAccount(retData.Account, loginAccount, null, isReal);
        }

        // 设置账户对象
        GlobalDBManager.getInstance().wirteMt4Account(isReal, loginAccount, retData);
    }

    /**
     * 登录socket
     * @param retData
     */
    public static void loginSocket(AccountInfoBean retData, String password) {

        String json = LoginSendEntity.JsonString(retData.Account, password);
        if (retData.IsRealAccount) {
            // Card status is stored only for real accounts, before the real-channel login is sent.
            UserManager.instance().putCardStatus(retData.CardStatus);
            SocketManager.getInstance().login(json, SocketSendEvent.TYPE_REAL);
        } else {
            SocketManager.getInstance().login(json, SocketSendEvent.TYPE_DEMO);
        }
    }

    /**
     * 登录交易成功后调用
     *
     * @param account
     * @param isReal
     * @param tradeJson
     */
    public static void socketLoginSuccess(String account, String passwd, boolean isReal, String tradeAccount, String tradeJson) {


        //socket连接成功 保存本地账户信息
        UserManager userManager = UserManager.instance();
        // tradeAccount and passwd fill the current-account slots. account and passwd also go into
        // the real or demo slots, as chosen by isReal.
        userManager.putAccount(tradeAccount);
        userManager.putPasswd(passwd);

        if (isReal) {
            userManager.putRealAccount(account);
            userManager.putRealPasswd(passwd);
            LoginState.instance().setUserType(LoginState.TYPE_REAL);
        } else {
            userManager.putDemoAccount(account);
            userManager.putDemoPasswd(passwd);
            LoginState.instance().setUserType(LoginState.TYPE_DEMO);
        }
        userManager.putSocketInfo(tradeJson);

        //通知其他界面刷新
        EventBus.getDefault().post(new LoginSuccessEvent());
    }

    /**
     * 退出登录调用
     */
    public static void logoutAndExit() {
        UserManager.instance().clearAccountInfo();
        UserManager.instance().clearSocketInfo();
        // clear sets the user type to TYPE_NONE, so setUserType(TYPE_GUEST) below must come after
        // it. The socket is closed first, then logged in again as a guest with an empty payload.
        LoginState.instance().clear();
        TradeManager.instance().clear();

        SocketManager.getInstance().close();
        LoginState.instance().setUserType(LoginState.TYPE_GUEST);
        SocketManager.getInstance().login("", SocketSendEvent.TYPE_GUEST);
        CookieUtil.removeCookie(MyApplication.getInstance());

        //通知其他界面退出登录
        EventBus.getDefault().post(new LoginOutEvent());
    }

}
