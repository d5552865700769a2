/*
 * Wraps the app's server calls. Each method fills a string map of parameters, pairs it with an Api
 * endpoint in a RequestEntity and hands it to RxOKHttpClient, either with a BaseCallback or as a
 * returned Observable. Login is the involved path. A locally stored MT4 account, or input shaped
 * like one, is reported as logged in at once while the real request runs in the background. Other
 * input is first checked with getAccountType and reported only after the server answers. Both
 * paths turn the JSON reply into an AccountInfoBean, store its cookies and hand it to LoginHelper.
 */
package com.dallavo.dallavo.net.rxnet;

import android.os.Build;

import cn.jpush.android.api.JPushInterface;

import com.blueware.agent.android.PerformanceConfiguration;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.oneapm.agent.android.OneApmAgent;
import com.dallavo.dallavo.MyApplication;
import com.dallavo.dallavo.bean.http.AccountInfoBean;
import com.dallavo.dallavo.database.manager.GlobalDBManager;
import com.dallavo.dallavo.database.manager.LoginHelper;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.database.manager.UserManager;
import com.dallavo.dallavo.net.Api;
import com.dallavo.dallavo.net.rxnet.callback.BaseCallback;
import com.dallavo.dallavo.net.rxnet.callback.CommonResultObjCallback;
import com.dallavo.dallavo.net.rxnet.exception.MyNetException;
import com.dallavo.dallavo.net.rxnet.requset.RequestEntity;
import com.dallavo.dallavo.net.rxnet.result.GetAllSettingResult;
import com.dallavo.dallavo.net.rxnet.result.HomeResult;
import com.dallavo.dallavo.net.rxnet.result.TeacherDetailResult;
import com.dallavo.dallavo.rxjava.AnScheduler;
import com.dallavo.dallavo.utils.CookieUtil;
import com.dallavo.dallavo.utils.JsonUtil;
import com.dallavo.dallavo.utils.RegexUtils;
import com.dallavo.dallavo.utils.SysUtil;
import com.dallavo.dallavo.utils.XsjyLogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import ly.count.android.sdk.Countly;

import okhttp3.Response;

import org.json.JSONObject;

public class RxHttpManager {
    private static final String TAG = "RxHttpManager";

    /**
     * Picks one of three routes by what is known about the account. A stored record for this
     * account and server kind goes to loginForAsyn with the cache; an MT4-format account with no
     * record goes to loginForAsyn without it; any other input runs the account-type check below.
     * On the first two routes the callback can receive onSuccess followed later by onFailure. On
     * the third, success is reported only after the server accepts the login.
     */
    public static void login(boolean isReal, String account, String pwd, CommonResultObjCallback callback) {
        AccountInfoBean cAccountInfo = GlobalDBManager.getInstance().readMt4Account(isReal, account);
        if (cAccountInfo != null) {
            XsjyLogUtil.i(TAG, "存在MT4账号登陆记录，进行异步登录..." + account);
            //本地存有用户的账号信息，立即进行回调，进行异步登陆
            loginForAsyn(true, isReal, account, pwd, callback);
        } else {
            if (RegexUtils.isMt4Account(account)) {//如果是mt4的账号格式
                XsjyLogUtil.i(TAG, "不存在MT4账号登陆记录，用mt4账号登录，进行异步登录..." + account);
                loginForAsyn(false, isReal, account, pwd, callback);
                return;
            } else {
                XsjyLogUtil.i(TAG, "不存在MT4账号登陆记录，非mt4账号，现在先访问crmapi进行验证身份..." + account);
            }

            // The two requests run one after the other on the io scheduler. The result is
            // delivered on AnScheduler.main(), so the callback and the LoginHelper calls run
            // there.
            getAccountType(account)
                    //1.验证用户的输入账号是否存在
                    .flatMap(new Function<String, ObservableSource<Response>>() {
                        @Override
                        public ObservableSource<Response> apply(@NonNull String accountType) throws Exception {
                            // A type of "-1" aborts the chain with MyNetException, which reaches
                            // onError. Otherwise the CRM type "2" is sent as "0" and the others
                            // pass through unchanged: "2" → "0", "1" → "1", "0" → "0".
                            if (accountType.equals("-1")) {
                                //如果是-1的话，一来就抛异常
                                throw new MyNetException("账户不存在");
                            }
                            //ACCOUNTTYPE（0：MT4、2：CRM、1:DEMO）
                            //接口(CRM, MT4为0, Demo为1)
                            return login(isReal, account, pwd, accountType.equals("2") ? "0" : accountType);

                        }
                    })
                    .map(new Function<Response, AccountInfoBean>() {
                        @Override
                        public AccountInfoBean apply(@NonNull Response response) throws Exception {
                            // string() reads the whole body and closes it, releasing the Response
                            // from the blocking call; the body can be read only once.
                            String result = response.body().string();

                            JSONObject obj = JSONObjectInstrumentation.init(result);
                            // optBoolean yields false when IsSuccess is missing, so such replies
                            // count as failures. getString throws a JSONException if Message is
                            // absent, which also ends in onError. On failure Message carries the
                            // server's error text; on success it holds the account JSON.
                            boolean IsSuccess = obj.optBoolean("IsSuccess");
                            String message = obj.getString("Message");
                            if (!IsSuccess) {
                                throw new MyNetException(message);
                            }
                            //message中包含账号具体信息,Message 第一层就是 AccountInfo
                            //保存cookie
                            List<String> cookies = response.headers("Set-Cookie");
                            // Cookies are saved before the bean is parsed, so they are kept even
                            // if the JSON conversion below throws.
                            CookieUtil.setCookie(MyApplication.getInstance(), Api.BaseDefaultApi.MOBILE_USER_CENTER_API, cookies);
                            AccountInfoBean accountInfoBean = JsonUtil.fromJson(message, AccountInfoBean.class);
                            return accountInfoBean;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AnScheduler.main())
                    .subscribe(new Observer<AccountInfoBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(AccountInfoBean accountInfoBean) {

                            // The caller is told first. The login is then recorded through
                            // httpLoginSuccess, and the socket login is started with the same
                            // password.
                            callback.onSuccess(accountInfoBean);
                            LoginHelper.httpLoginSuccess(accountInfoBean, account);
                            //同时进行socket登陆
                            LoginHelper.loginSocket(accountInfoBean, pwd);

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Every failure in the chain lands here: the "-1" account type, an
                            // unsuccessful reply, JSON errors and request exceptions.
                            callback.onFailure((Exception) e);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

    }

    /**
     * 异步登录
     *
     * @param hasCache  是否有好的缓存
     * @param isReal    是否是真实账号
     * @param account   账号
     * @param pwd       密码
     * @param callback1 callback
     */
    private static void loginForAsyn(boolean hasCache, boolean isReal, String account, String pwd,
                                     final CommonResultObjCallback callback1) {
        // Reports success before the network answers, then logs in over HTTP in the background.
        // The socket login starts straight away with the cached or placeholder bean, without
        // waiting for the HTTP result. A successful HTTP reply only refreshes the stored data; a
        // failed one calls onFailure on the same callback that already got onSuccess.
        AccountInfoBean accountInfoBean;
        if (hasCache) {
            // Re-reads the record that login() found and passes it to httpLoginSuccess, so the
            // stored state is in place before the caller's callback runs.
            accountInfoBean = GlobalDBManager.getInstance().readMt4Account(isReal, account);
            //首先存储旧数据
            LoginHelper.httpLoginSuccess(accountInfoBean, account);
        } else {//没有缓存，手工加一条数据进行更新
            // Placeholder bean; its AccountType of 0 makes the background request send accountType
            // "0".
            accountInfoBean = new AccountInfoBean();
            accountInfoBean.Account = account;
            accountInfoBean.AccountType = 0;
            accountInfoBean.IsRealAccount = isReal;
        }
        // Called synchronously, before any request is sent.
        callback1.onSuccess(accountInfoBean);
        //访问http
        login(isReal, account, pwd, accountInfoBean.AccountType == 2 ? "0" : "" + accountInfoBean.AccountType)
                .map(new Function<Response, AccountInfoBean>() {
                    @Override
                    public AccountInfoBean apply(@NonNull Response response) throws Exception {
                        // Same parsing as in login(): the body is read once, a false or missing
                        // IsSuccess becomes MyNetException, cookies are saved, and Message is
                        // converted to the bean.
                        String result = response.body().string();

                        JSONObject obj = JSONObjectInstrumentation.init(result);
                        boolean IsSuccess = obj.optBoolean("IsSuccess");
                        String message = obj.getString("Message");
                        if (!IsSuccess) {
                            throw new MyNetException(message);
                        }
                        //message中包含账号具体信息,Message 第一层就是 AccountInfo
                        //保存cookie
                        List<String> cookies = response.headers("Set-Cookie");
                        CookieUtil.setCookie(MyApplication.getInstance(), Api.BaseDefaultApi.MOBILE_USER_CENTER_API, cookies);
                        AccountInfoBean accountInfoBean = JsonUtil.fromJson(message, AccountInfoBean.class);
                        return accountInfoBean;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AnScheduler.main())
                .subscribe(new Observer<AccountInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AccountInfoBean accountInfoBean) {
                        //网络获取数据成功后，重新更新数据
                        LoginHelper.httpLoginSuccess(accountInfoBean, account);
                    }

                    @Override
                    public void onError(Throwable e) {
                        XsjyLogUtil.i(TAG, "loginForAsyn--->onError，e:" + e);
                        // The caller has already received onSuccess, so its failure handling must
                        // cope with an earlier success report.
                        callback1.onFailure((Exception) e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        //同时进行socket登陆
        LoginHelper.loginSocket(accountInfoBean, pwd);
    }

    /**
     * Does nothing when no user is logged in; the callback is then never invoked.
     */
    public static void getUnReadMessage(BaseCallback baseCallback) {
        if (LoginState.instance().isUserLogin()) {
            HashMap<String, String> postMap = new HashMap<>();
            postMap.put("method", "GetUnReadNumber");
            postMap.put("account", UserManager.instance().getAccount());
            RequestEntity requestEntity = new RequestEntity(Api.GET_UNREAD_MESSAGE, postMap);
            RxOKHttpClient.post(requestEntity, baseCallback);
        }
    }

    /**
     * Builds the doLogin form and returns the Observable from RxOKHttpClient. Both callers pass a
     * type already mapped so that CRM "2" becomes "0".
     */
    private static Observable<Response> login(boolean isReal, String account, String pwd, String accountType) {
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("account", account);
        postMap.put("checkType", "0");
        postMap.put("pwd", pwd);
        postMap.put("accountType", accountType);   //ACCOUNTTYPE（0：MT4、2：CRM、1:DEMO）
        postMap.put("method", "doLogin");
        postMap.put("cdid", Countly.sharedInstance().getDeviceID());
        postMap.put("platformType", "android");
        // Real accounts send loginType "1" and demo accounts "2". This parameter is set separately
        // from accountType.
        String loginType = isReal ? "1" : "2";
        postMap.put("loginType", loginType);
        RequestEntity request = new RequestEntity(Api.LOGIN, postMap);
        // The raw Response is emitted so callers can read both the JSON body and the Set-Cookie
        // headers.
        return RxOKHttpClient.postCustomResultObjObser(request, Response.class);
    }

    /**
     * ACCOUNTTYPE（0：MT4、2：CRM、1:DEMO）
     *
     * @return 账号类型，-1表示账户不存在
     */
    public static Observable<String> getAccountType(String account) {
        // Emits the server's account type as a string. login() treats "-1" as an unknown account
        // and maps "2" to "0".
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("loginname", account);
        RequestEntity request = new RequestEntity(Api.CHECK_ACCOUNT_TYPE, postMap);
        return RxOKHttpClient.postCommonResultObjObser(request, String.class);
    }

    public static void bindAccount(String bindAccount, String bindPassword, BaseCallback callback) {
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("method", "BindAnotherAccount");
        postMap.put("account", UserManager.instance().getAccount());//登陆的账号
        postMap.put("bindAccount", bindAccount);//绑定的账号
        postMap.put("pwd", bindPassword);
        // Demo logins send userType "-1", others "0". A money type of 1 sends accountType "0"; any
        // other value sends "1".
        postMap.put("userType", LoginState.instance().isDemo() ? "-1" : "0");
        postMap.put("accountType", LoginState.instance().getMoneyType() == 1 ? "0" : "1");
        RequestEntity requestEntity = new RequestEntity(Api.BIND_ANOTHER_ACCOUNT, postMap);
        RxOKHttpClient.post(requestEntity, callback);
    }

    /**
     * Returns the banner request as an Observable of HomeResult; nothing is delivered to a
     * callback here.
     */
    public static Observable<HomeResult> getHomeData() {
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("method", "GetBanner");
        postMap.put("equipment", "android");
        // The empty date bounds are still sent, so both keys are present in the form.
        postMap.put("datefrom", "");
        postMap.put("dateto", "");
        RequestEntity requestEntity = new RequestEntity(Api.GET_BANNER, postMap);
        return RxOKHttpClient.postCommonResultObjObser(requestEntity, HomeResult.class);
    }

    /**
     * Posts the id and hands the raw result to the callback.
     */
    public static void getTeacherInfo(String id, BaseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        RequestEntity requestEntity = new RequestEntity(Api.GET_DETAIL, map);
        RxOKHttpClient.post(requestEntity, callback);
    }

    /**
     * Looks up comments by name rather than id, returning an Observable of TeacherDetailResult.
     */
    public static Observable<TeacherDetailResult> getTeacherComment(String name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", name);
        RequestEntity requestEntity = new RequestEntity(Api.GET_COMMENT, map);
        return RxOKHttpClient.postCommonResultObjObser(requestEntity, TeacherDetailResult.class);
    }

    /**
     * Uses the same result type as getTeacherComment but a different endpoint and key.
     */
    public static Observable<TeacherDetailResult> getTeacherVideo(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        RequestEntity requestEntity = new RequestEntity(Api.GET_VIDEO, map);
        return RxOKHttpClient.postCommonResultObjObser(requestEntity, TeacherDetailResult.class);
    }

    /**
     * The only call here that uses GET, against an endpoint chosen by the caller.
     */
    public static void getHostNew(String pageIndex, String pageSize, String api, BaseCallback callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        RequestEntity requestEntity = new RequestEntity(api, map);
        RxOKHttpClient.get(requestEntity, callBack);
    }

    /**
     * Sends the caller-supplied credentials, secret key and time span together with the paging and
     * tab values in one POST.
     */
    public static void getMyMessage(String account, String pwd, String secretKey, String timespan, String
            pageSize, String pageIndex, String tabType, BaseCallback callBack) {

        HashMap<String, String> map = new HashMap<>();

        map.put("secretKey", secretKey);
        map.put("account", account);
        map.put("pwd", pwd);
        map.put("timespan", timespan);
        map.put("pageSize", pageSize);
        map.put("pageIndex", pageIndex);
        map.put("tabType", tabType);
        RequestEntity requestEntity = new RequestEntity(Api.GET_MY_MESSAGE, map);
        RxOKHttpClient.post(requestEntity, callBack);

    }

    public static void registerJpush(String tag) {
        HashMap<String, String> map = new HashMap<>();
        map.put("RegisterID", JPushInterface.getRegistrationID(MyApplication.getInstance()));
        map.put("DeviceType", "2");
        map.put("Tags", tag);
        RequestEntity requestEntity = new RequestEntity(Api.JG_SEND_GUEST, map);
        // No callback is passed, so the registration result is not reported to anyone.
        RxOKHttpClient.post(requestEntity, null);
    }

    public static void registerDemoFromBindAccount(String account, String phone, String name, BaseCallback
            baseCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Account", account);
        map.put("Name", name);
        map.put("Mobile", phone);

        map.put("RegisterType", "13");//注册渠道
        map.put("AccountType", "1");
        map.put("appid", SysUtil.getAppMetaData(MyApplication.getInstance(), "UMENG_CHANNEL"));
        // Build.SERIAL is sent as uuid and the IMEI from SysUtil as imei. The channel comes from
        // the UMENG_CHANNEL manifest meta-data.
        map.put("uuid", Build.SERIAL);
        map.put("imei", SysUtil.getDeviceImei(MyApplication.getInstance()));
        map.put("version", "2.3.0");
        RequestEntity requestEntity = new RequestEntity(Api.REGISTER_DEMO_FORM_BINGLINK, map);
        RxOKHttpClient.post(requestEntity, baseCallback);
    }


    /**
     * 检查安装包
     *
     * @param callBack
     */

    public static void checkVersion(BaseCallback callBack) {
        // Describes the installed app and the device (channel, OS release, brand, model and
        // package name) to the version-check endpoint.
        HashMap<String, String> map = new HashMap<>();
        map.put("equipment", "android");
        map.put("version", "2.3.0");
        map.put("channel", SysUtil.getAppMetaData(MyApplication.getInstance(), "UMENG_CHANNEL"));
        map.put("systemVersion", Build.VERSION.RELEASE);//系统版本
        map.put("deviceBrand", Build.BRAND);//系统品牌
        map.put("deviceModel", Build.MODEL);//系统型号
        map.put("package", "com.xsguijinshu.guijinshu");
        RequestEntity requestEntity = new RequestEntity(Api.CHECK_VERSION, map);
        RxOKHttpClient.post(requestEntity, callBack);
    }


    /**
     * Fetches global settings and stores them in MyApplication.getAllSettingResult for the rest of
     * the app. No caller is notified, and a failure is only logged.
     */
    public static void getAllSetting() {
        HashMap<String, String> map = new HashMap<>();

        RequestEntity requestEntity = new RequestEntity(Api.GETALLSETTING_URL, map);
        RxOKHttpClient.post(requestEntity, new com.dallavo.dallavo.net.rxnet.callback.CommonResultObjCallback<GetAllSettingResult>(GetAllSettingResult.class) {
            @Override
            public void onSuccess(GetAllSettingResult data) {
                XsjyLogUtil.i(TAG, "getAllSetting--->data :" + data);
                MyApplication.getAllSettingResult = data;
                // The OneAPM agent starts only when the server setting is "1" and
                // MyApplication.isVestBag() is false. Frame-rate monitoring is then enabled.
                if (data.getOneAPM().equals("1")) {
                    if (!MyApplication.isVestBag()) {//正式包
                        //集成oneapm
                        OneApmAgent.init(MyApplication.getInstance())
                                //生产环境
                                .setToken("YOUR_ONEAPM_TOKEN")
                                .start();
                        PerformanceConfiguration.getInstance().setEnableFps(true);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                XsjyLogUtil.i(TAG, "getAllSetting--->e :" + e);
            }
        });
    }

    /**
     * Posts the equipment type to the hot-activity endpoint; the result goes to the given
     * callback.
     */
    public static void getHotActivity(final BaseCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("equipment", "android");
        RequestEntity requestEntity = new RequestEntity(Api.HOT_ACTIVITY, map);
        RxOKHttpClient.post(requestEntity, callback);
    }
}
