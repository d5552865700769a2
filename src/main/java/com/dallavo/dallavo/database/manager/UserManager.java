/*
 * Wraps a preference store named "user_account", created in the constructor from the application
 * instance, with getters and setters for login credentials, separate real and demo credentials,
 * the user name, JSON-serialized account info and a card status. Other state lives only in memory:
 * the socket login result parsed from JSON, the currently selected account and the linked account
 * list. That in-memory state is lost when the process ends, while stored keys persist. The single
 * instance is built when the class loads, so MyApplication.getInstance() must already return the
 * application by then. No method is synchronized.
 */
package com.dallavo.dallavo.database.manager;

import com.dallavo.dallavo.MyApplication;
import com.dallavo.dallavo.bean.http.AccountInfoBean;
import com.dallavo.dallavo.bean.socket.LoginResultEntity;
import com.dallavo.dallavo.utils.JsonUtil;
import com.dallavo.dallavo.utils.SPUtils;
import com.dallavo.dallavo.utils.XsjyLogUtil;

import java.util.List;

public class UserManager {
    protected String TAG = "" + getClass().getSimpleName().toString();

    private static UserManager instance = new UserManager();
    private SPUtils mSPUtils;
    private LoginResultEntity mLoginResultEntity;

    private AccountInfoBean currentAccountBean;//当前选中账户
    private List<AccountInfoBean> LinkedAccounts;//绑定的账户列表

    public List<AccountInfoBean> getLinkedAccounts() {
        return LinkedAccounts;
    }

    public AccountInfoBean getCurrentAccountBean() {
        return currentAccountBean;
    }

    public void setCurrentAccountBean(AccountInfoBean currentAccountBean) {
        this.currentAccountBean = currentAccountBean;
    }

    public void setLinkedAccounts(List<AccountInfoBean> linkedAccounts) {
        LinkedAccounts = linkedAccounts;
    }

    private UserManager() {
        mSPUtils = new SPUtils(MyApplication.getInstance(), "user_account");
    }

    public static UserManager instance() {
        return instance;
    }

    /**
     * 保存账号
     */
    public void putAccount(String account){
        mSPUtils.putString("account", account);
    }
    /**
     * 保存密码
     */
    public void putPasswd(String passWd){
        mSPUtils.putString("passwd", passWd);
    }

    /**
     * 获取账号
     */
    public String getAccount(){
        // Both generic getters fall back to an empty string; getName and the real and demo getters
        // use the one-argument getString instead.
        return mSPUtils.getString("account","");
    }

    /**
     * 获取密码
     */
    public String getPasswd(){
        return mSPUtils.getString("passwd","");
    }

    /**
     * 保存用户名称
     */
    public void putName(String account){
        // The parameter is named account, but the value is stored under the "name" key.
        mSPUtils.putString("name", account);
    }

    /**
     * 获取用户名称
     */
    public String getName(){
        return mSPUtils.getString("name");
    }



    /**
     * 保存真实账号
     */
    public void putRealAccount(String account){
        mSPUtils.putString("real_account", account);
    }
    /**
     * 保存真实密码
     */
    public void putRealPasswd(String passWd){
        mSPUtils.putString("real_passwd", passWd);
    }

    /**
     * 获取真实账号
     */
    public String getRealAccount(){
        String realAccount = mSPUtils.getString("real_account");
        // Each call writes the stored account to the log.
        XsjyLogUtil.i(TAG,"getRealAccount--->realAccount:"+realAccount);
        return realAccount;
    }

    /**
     * 获取真实密码
     */
    public String getRealPasswd(){
        return mSPUtils.getString("real_passwd");
    }

    /**
     * 保存模拟账号
     */
    public void putDemoAccount(String account){
        mSPUtils.putString("demo_account", account);
    }
    /**
     * 保存模拟密码
     */
    public void putDemoPasswd(String passWd){
        mSPUtils.putString("demo_passwd", passWd);
    }

    /**
     * 获取模拟账号
     */
    public String getDemoAccount(){
        String demoAccount = mSPUtils.getString("demo_account");
        XsjyLogUtil.i(TAG,"getDemoAccount--->demoAccount:"+demoAccount);
        return demoAccount;
    }

    /**
     * 获取模拟密码
     */
    public String getDemoPasswd(){
        return mSPUtils.getString("demo_passwd");
    }

    /**
     * Also removes the generic "passwd" key; account keys stay, so the account can be shown
     * without its password.
     */
    public void clearRealPasswd(){
        mSPUtils.remove("real_passwd");
        mSPUtils.remove("passwd");
    }

    public void clearDemoPasswd(){
        mSPUtils.remove("demo_passwd");
        mSPUtils.remove("passwd");
    }

    /**
     * Removes only the real and demo keys; "account", "passwd" and "name" remain stored.
     */
    public void clearAccPasswd(){
        mSPUtils.remove("real_account");
        mSPUtils.remove("demo_account");
        mSPUtils.remove("real_passwd");
        mSPUtils.remove("demo_passwd");
    }
    /**
     * 保存socket登陆返回数据
     */
    public void putSocketInfo(String json) {
        // Replaces any earlier result, so only the latest socket login response is kept.
        mLoginResultEntity = JsonUtil.fromJson(json,LoginResultEntity.class);
    }

    /**
     * 获取socket登陆返回数据
     */
    public LoginResultEntity getSocketInfo(){
        return mLoginResultEntity;
    }

    /**
     * 清除socket登陆返回数据
     */
    public void clearSocketInfo(){
        mLoginResultEntity = null;
    }

    /**
     * 保存账户信息
     */
    public void putAccountInfo(AccountInfoBean accountInfoBean) {
        // A null bean is ignored and leaves the old value in place; use clearAccountInfo to remove
        // it.
        if (accountInfoBean != null){
            mSPUtils.putString("account_info", JsonUtil.toJson(accountInfoBean));
        }
    }

    /**
     * 获取账户信息
     */
    public AccountInfoBean getAccountInfo() {
        String temp = mSPUtils.getString("account_info");
        // A missing value yields null without attempting to parse it.
        return temp == null?null:JsonUtil.fromJson(temp,AccountInfoBean.class);
    }

    /**
     * 清除账户信息
     */
    public void clearAccountInfo() {
        // Resets the in-memory selected account as well as the stored copy; LinkedAccounts is left
        // unchanged.
        setCurrentAccountBean(null);
        mSPUtils.remove("account_info");
    }

    public void putCardStatus(int CardStatus){
        mSPUtils.putInt("CardStatus", CardStatus);
    }

    public int getCardStatuse(){
        // Returns 0 when no status has been stored.
        return mSPUtils.getInt("CardStatus",0);
    }
}
