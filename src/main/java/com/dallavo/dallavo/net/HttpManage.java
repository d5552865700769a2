/*
 * Builds the request parameters for each server call and hands them to one shared HttpHelper. Each
 * method fills a map, or a JSON string, gets an Observable<Response> from postObser, getObser or
 * postJsonObser, and then passes it with a callback to httpHelper.dispose. The methods are static
 * and keep no state of their own beyond that shared helper. Login-bound calls receive account,
 * pwd, secretKey and timespan from the caller rather than computing them. Device details such as
 * the serial, IMEI and Countly device id are read at call time.
 */
package com.dallavo.dallavo.net;

import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.dallavo.dallavo.MyApplication;
import com.dallavo.dallavo.utils.SysUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import ly.count.android.sdk.Countly;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONStringer;

public class HttpManage {
    protected static String TAG = HttpManage.class.getSimpleName().toString();
    /**
     * Obtained once when the class loads and shared by every request method below.
     */
    public static HttpHelper httpHelper = HttpHelper.helper();

    /**
     * 向服务器发送设备信息
     */
    public static void send_first_info(String appid, HttpCallBack httpCallBack) {
        // Builds a nested body of the form {"data":{appkey, appid, uuid, type, version, imei}}
        // instead of a flat parameter map.
        JSONStringer stringBuilder = new JSONStringer();
        String jsonParam = null;
        try {
            jsonParam = stringBuilder.object()
                    .key("data")
                    .object().key("appkey").value("YOUR_API_KEY")
                    .key("appid").value(appid)
                    .key("uuid").value(Build.SERIAL)
                    .key("type").value("2")
                    .key("version").value("2.3.0")
                    .key("imei").value(SysUtil.getDeviceImei(MyApplication.getInstance()))
                    .endObject()
                    .endObject()
                    .toString();
        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and jsonParam stays null, and that
            // null is then handed to postJsonObser unchanged.
            e.printStackTrace();
        }
        // Posts to a fixed absolute address rather than to one of the Api constants.
        Observable<Response> observable = httpHelper.postJsonObser("https://push.example/api/android", jsonParam);
        httpHelper.dispose(observable, httpCallBack);
    }


    /**
     * @Description:获取支付通道
     */
    public static void get_PayChannel(HttpCallBack httpCallBack) {
        // Sends a JSON body holding only the method selector, unlike most calls here, which post a
        // key/value map.
        String json = JsonParam.newJson()
                .put("method", "AppPayIsCanUse")
                .toString();
        Observable<Response> observable = httpHelper.postJsonObser(Api.PAY_CHANNEL_URL, json);
        httpHelper.dispose(observable, httpCallBack);
    }


    /**
     * @Description: 模拟存款
     */
    public static void ExperienceDeposit(String account, String name, HttpCallBack httpCallBack) {
        // Despite its name, this map is passed to postObser exactly as the other methods pass
        // their parameter maps.
        Map<String, String> headerList = new HashMap<>();
        headerList.put("method", "ExperienceDeposit");
        headerList.put("account", account);
        headerList.put("name", name);
        Observable<Response> observable = httpHelper.postObser(Api.SIMULATION_DEPOSIT_URL, headerList);
        httpHelper.dispose(observable, httpCallBack);
    }


    /**
     * @Description: 获取汇率信息
     */
    public static void get_ExchangeRate(Map<String, String> map, HttpCallBack httpCallBack) {
        // The caller builds the whole map, so the keys sent are entirely the caller's
        // responsibility.
        Observable<Response> observable = httpHelper.postObser(Api.Exchange_rate_Url, map);
        httpHelper.dispose(observable, httpCallBack);
    }

    /**
     * @Description: 获取签名信息
     */
    public static void get_Signature(Map<String, String> map, HttpCallBack httpCallBack) {
        Observable<Response> observable = httpHelper.postObser(Api.Signature_Url, map);
        httpHelper.dispose(observable, httpCallBack);
    }

    /**
     * @Description: 获取新闻资讯
     */
    public static void get_hotnews(String pageIndex, HttpCallBack httpCallBack) {
        // The page size is fixed at "7"; only pageIndex varies, and it is sent as the caller's
        // string.
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", "7");
        Observable<Response> observable = httpHelper.getObser(Api.GET_NEWS_LIST, map);
        httpHelper.dispose(observable, httpCallBack);
    }


    /**
     * @Description: 获取评论列表
     */
    public static void get_comment(String pageIndex, HttpCallBack httpCallBack) {
        // Same paging scheme as get_hotnews: pageSize is fixed at "7" and the caller chooses the
        // page.
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", "7");
        Observable<Response> observable = httpHelper.getObser(Api.GET_COMMENT_LIST, map);
        httpHelper.dispose(observable, httpCallBack);
    }

    /**
     * @Description: 获取日历事件
     */
    public static void get_calendar(String date, String country, String impot, HttpCallBack httpCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("date", date);
        // TextUtils.isEmpty is true for both null and "", so the country key is always sent. For
        // example, a null country is sent as country="".
        if (TextUtils.isEmpty(country)) {
            map.put("country", "");
        } else {
            map.put("country", country);
        }
        // Same rule for importance: a null or empty impot still sends the key, with "" as its
        // value.
        if (TextUtils.isEmpty(impot)) {
            map.put("importance", "");
        } else {
            map.put("importance", impot);
        }

        Observable<Response> observable = httpHelper.getObser(Api.GET_CALENDAR_LIST, map);
        httpHelper.dispose(observable, httpCallBack);
    }

    /**
     * @param num 图形验证码
     * @Description: -----验证码验证
     */
    public static void verify_code(String num, HttpCallBack httpCallBack) {
        // Several calls post to Api.VERIFY_CODE and differ only in the "method" value:
        // CheckImgCode, IsExistsValue, SendValidCode, CheckCode, RegisterForAPP,
        // RegisterSimulate2017 and IExistSimulateaValue.
        Map<String, String> map = new HashMap<>();
        map.put("method", "CheckImgCode");
        map.put("numbercode", num);
        Observable<Response> observable = httpHelper.postObser(Api.VERIFY_CODE, map);
        httpHelper.dispose(observable, httpCallBack);
    }


    /**
     * 检测手机、邮箱、身份证是否存在
     *
     * @param account   待检测的值
     * @param checkType 联系方式类型
     * @param isDemo    是否是体验金账户
     */
    public static void verify_phone_email_cardid(String account, String checkType, String groupID, String isDemo, HttpCallBack httpCallBack) {
        // The parameters map to differently named keys: account becomes checkValue, checkType
        // becomes contactType and groupID becomes accountType.
        Map<String, String> map = new HashMap<>();
        map.put("method", "IsExistsValue");
        map.put("checkValue", account);
        map.put("contactType", checkType);
        map.put("accountType", groupID);
        map.put("isDemo", isDemo);
        Observable<Response> observable = httpHelper.postObser(Api.VERIFY_CODE, map);
        httpHelper.dispose(observable, httpCallBack);
    }

    /**
     * @Description: ----发送验证码接口
     */
    public static void send_code(String opentype, String account, String yanzheng, HttpCallBack httpCallBack) {
        // opentype is sent as sendtype, and yanzheng as the image code numbercode, next to the
        // receiver address.
        Map<String, String> map = new HashMap<>();
        map.put("method", "SendValidCode");
        map.put("sendtype", opentype);
        map.put("receiver", account);
        map.put("numbercode", yanzheng);
        Observable<Response> observable = httpHelper.postObser(Api.VERIFY_CODE, map);
        httpHelper.dispose(observable, httpCallBack);
    }

    /**
     * @Description: 验手机验证码
     */
    public static void check_code(String acode, HttpCallBack httpCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("method", "CheckCode");
        map.put("code", acode);
        Observable<Response> observable = httpHelper.postObser(Api.VERIFY_CODE, map);
        httpHelper.dispose(observable, httpCallBack);
    }

    /**
     * @Description: 开户接口
     */
    public static void registe_account(String credens, String intType, String bidStatus, String regType,
                                       String naname,
                                       String mobile, String email,
                                       String piccode, String acode,
                                       String groupID, String pwd, String identify, HttpCallBack httpCallBack) {
        // The parameter names do not match the keys: intType is registerType, bidStatus is
        // bindStatus, regType is accountType and identify is appid, while credentialstype is
        // always "1".
        Map<String, String> map = new HashMap<>();
        map.put("method", "RegisterForAPP");
        map.put("registerType", intType);
        map.put("bindStatus", bidStatus);
        map.put("accountType", regType);
        map.put("name", naname);
        map.put("credentialstype", "1");
        map.put("credentials", credens);
        map.put("mobile", mobile);
        map.put("email", email);
        map.put("numbercode", piccode);
        map.put("code", acode);
        map.put("groupID", groupID);
        map.put("pwd", pwd);
        map.put("appid", identify);
        // Device identity is added at call time: the Countly device id, Build.SERIAL, the IMEI and
        // a fixed version "2.3.0", the same version string used by send_first_info and
        // checkVersion.
        map.put("cdid", Countly.sharedInstance().getDeviceID());
        map.put("platformType", "android");
        map.put("uuid", Build.SERIAL);
        map.put("imei", SysUtil.getDeviceImei(MyApplication.getInstance()));
        map.put("version", "2.3.0");
        Observable<Response> observable = httpHelper.postObser(Api.VERIFY_CODE, map);
        httpHelper.dispose(observable, httpCallBack);
    }


    /**
     * @Description: 模拟开户接口
     */
    public static void sinulation_open(String bidStatus, String naname, String mobile, String email, String piccode,
                                       String acode, String intType, String regType, String pwd, String identify,
                                       HttpCallBack httpCallBack) {
        // Carries the same fields as registe_account apart from credentials, credentialstype and
        // groupID.
        Map<String, String> map = new HashMap<>();
        map.put("method", "RegisterSimulate2017");
        map.put("bindStatus", bidStatus);
        map.put("name", naname);
        map.put("mobile", mobile);
        map.put("email", email);
        map.put("numbercode", piccode);
        map.put("code", acode);
        map.put("registerType", intType);
        map.put("accountType", regType);
        map.put("pwd", pwd);
        map.put("appid", identify);
        map.put("cdid", Countly.sharedInstance().getDeviceID());
        map.put("platformType", "android");
        map.put("uuid", Build.SERIAL);
        map.put("imei", SysUtil.getDeviceImei(MyApplication.getInstance()));
        map.put("version", "2.3.0");
        Observable<Response> observable = httpHelper.postObser(Api.VERIFY_CODE, map);
        httpHelper.dispose(observable, httpCallBack);
    }


    /**
     * @Description: 修改密码获取验证码-验证验证码是否正确
     */

    public static void verify_pwd_code(String imgcode, HttpCallBack httpCallBack) {
        Map<String, String> map = new HashMap<>();
        // This endpoint selects its operation with an "action" key rather than "method".
        map.put("action", "checkimgcode");
        map.put("imgcode", imgcode);
        Observable<Response> observable = httpHelper.postObser(Api.REPLACE_PASSWORD_PIC_IS_TRUE, map);
        httpHelper.dispose(observable, httpCallBack);
    }


    /**
     * @Description: 修改密码获取验证码-验证账号信息是否匹配
     */
    public static void send_pwd_code(String yanzheng, String name, String num, String type1, HttpCallBack httpCallBack) {
        // The request sends both action and method. Note the swapped mapping: the parameter name
        // is sent as mobileoremail and num is sent as name.
        Map<String, String> map = new HashMap<>();
        map.put("action", "checkimgcode");
        map.put("method", "ismatchmobile");
        map.put("imgcode", yanzheng);
        map.put("mobileoremail", name);
        map.put("name", num);
        map.put("accountType", type1);
        Observable<Response> observable = httpHelper.postObser(Api.REPLACE_PASSWORD_SEND, map);
        httpHelper.dispose(observable, httpCallBack);
    }


    /**
     * @Description: 重置密码
     * 参数：验证码， 手机验证码，密码，确认密码， 邮箱/手机号，用户姓名，所属账号
     */
    public static void comfir_change(String yanzheng, String code, String pasword, String pasword1, String name,
                                     String num, String type1, HttpCallBack httpCallBack) {
        // Both passwords are sent as given; this method does not check that they match. As in
        // send_pwd_code, name carries the mobile or email and num carries the user name.
        Map<String, String> map = new HashMap<>();
        map.put("method", "ResetPwdByMobile");
        map.put("imgcode", yanzheng);
        map.put("telcode", code);
        map.put("password", pasword);
        map.put("password2", pasword1);
        map.put("mobileoremail", name);
        map.put("name", num);
        map.put("accountType", type1);
        Observable<Response> observable = httpHelper.postObser(Api.REPLACE_PASSWORD_SET_PWD, map);
        httpHelper.dispose(observable, httpCallBack);
    }


    /**
     * @Description:检验模拟账号是否被使用
     */
    public static void sinulation_is_used(String text, String text1, String text2, HttpCallBack httpCallBack) {
        // The arguments map in reverse order: text is value, text1 is type and text2 is group.
        Map<String, String> map = new HashMap<>();
        map.put("method", "IExistSimulateaValue");
        map.put("group", text2);
        map.put("type", text1);
        map.put("value", text);
        Observable<Response> observable = httpHelper.postObser(Api.VERIFY_CODE, map);
        httpHelper.dispose(observable, httpCallBack);
    }


    /**
     * @Description: 发送邮件链接
     */
    public static void change_by_email(String name, String num, String type1, HttpCallBack httpCallBack) {
        // Same mapping as send_pwd_code: name is mobileoremail, num is name and type1 is
        // accountType.
        Map<String, String> map = new HashMap<>();
        map.put("method", "GenerateURL");
        map.put("mobileoremail", name);
        map.put("name", num);
        map.put("accountType", type1);
        Observable<Response> observable = httpHelper.postObser(Api.REPLACE_PASSWORD_SET_EMAIL, map);
        httpHelper.dispose(observable, httpCallBack);

    }


    /**
     * @Description: 检查账号是否存在
     */
    public static void check_account_type(String name, String num, HttpCallBack httpCallBack) {
        // name is sent as account and num as checkType.
        Map<String, String> map = new HashMap<>();
        map.put("action", "checkbothexistuser");
        map.put("account", name);
        map.put("checkType", num);
        Observable<Response> observable = httpHelper.postObser(Api.CHECK_ACCOUNT_TYPE_UC, map);
        httpHelper.dispose(observable, httpCallBack);

    }


    /**
     * @Description: 校验邮箱或手机号与用户是否匹配
     */
    public static void check_is_existence(String name, String num, HttpCallBack httpCallBack) {
        // Here name is sent as name and num as mobileoremail, which is the opposite of the mapping
        // in send_pwd_code.
        Map<String, String> map = new HashMap<>();
        map.put("action", "ismatchmobileoremail");
        map.put("name", name);
        map.put("mobileoremail", num);
        Observable<Response> observable = httpHelper.postObser(Api.CHECK_ACCOUNT_TYPE_UC, map);
        httpHelper.dispose(observable, httpCallBack);

    }


    /**
     * @Description: 判断用户有无绑定其它账户
     */
    public static void hava_other_account(String name, String url, HttpCallBack httpCallBack) {
        // The target URL comes from the caller, so the same request can be sent to different
        // servers; the name argument is sent as isChange.
        Map<String, String> map = new HashMap<>();
        map.put("method", "CheckHasAnotherAccount");
        map.put("isChange", name);
        Observable<Response> observable = httpHelper.postObser(url, map);
        httpHelper.dispose(observable, httpCallBack);

    }


    /**
     * @Description: 检查绑定账户密码是否正确
     */
    public static void band_other_account(String name, String yanzheng, String url, HttpCallBack httpCallBack) {
        // Also posts to a URL supplied by the caller; yanzheng is sent as the password of the
        // account being bound.
        Map<String, String> map = new HashMap<>();
        map.put("method", "BindAnotherAccount");
        map.put("account", name);
        map.put("pwd", yanzheng);
        Observable<Response> observable = httpHelper.postObser(url, map);
        httpHelper.dispose(observable, httpCallBack);

    }


    /**
     * @Description : 获取app配置文件
     */
    public static void get_app_config(HttpCallBack httpCallBack) {
        // A GET request that passes null as its parameter map.
        Observable<Response> observable = httpHelper.getObser(Api.Config.APP_CONFIG_URL, null);
        httpHelper.dispose(observable, httpCallBack);

    }


    /**
     * @Description: 获取活动信息
     */
    public static void get_other_hongbao(String account, String pwd, String secretKey, String timespan, String accountType, HttpCallBack httpCallBack) {
        // secretKey and timespan are taken exactly as the caller supplies them; nothing here
        // derives or signs them.
        Map<String, String> map = new HashMap<>();
        map.put("secretKey", secretKey);
        map.put("account", account);
        map.put("pwd", pwd);
        map.put("timespan", timespan);
        map.put("accountType", accountType);
        Observable<Response> observable = httpHelper.postObser(Api.GET_TO_TAL_GIVECASH, map);
        httpHelper.dispose(observable, httpCallBack);

    }


    /**
     * @Description: 兑换活动奖金
     */
    public static void get_money(String account, String pwd, String secretKey, String timespan, String groupid, String gift, HttpCallBack httpCallBack) {
        // groupid is sent as accountType and gift as type; the other fields are the same as in
        // get_other_hongbao.
        Map<String, String> map = new HashMap<>();
        map.put("secretKey", secretKey);
        map.put("account", account);
        map.put("pwd", pwd);
        map.put("timespan", timespan);
        map.put("accountType", groupid);
        map.put("type", gift);
        Observable<Response> observable = httpHelper.postObser(Api.ExtractGiveCash, map);
        httpHelper.dispose(observable, httpCallBack);

    }


    /**
     * @Description: 获取消息数据
     */
    public static void get_my_message(String account, String pwd, String secretKey, String timespan, String pagesize,
                                      String pageindex, String tabtype, HttpCallBack httpCallBack) {
        // Paging values arrive as strings from the caller, unlike the news and comment lists,
        // whose size is fixed.
        Map<String, String> map = new HashMap<>();
        map.put("secretKey", secretKey);
        map.put("account", account);
        map.put("pwd", pwd);
        map.put("timespan", timespan);
        map.put("pageSize", pagesize);
        map.put("pageIndex", pageindex);
        map.put("tabType", tabtype);
        Observable<Response> observable = httpHelper.postObser(Api.GET_MY_MESSAGE, map);
        httpHelper.dispose(observable, httpCallBack);

    }


    /**
     * @Description: 获取消息详情
     */
    public static void get_my_message_detail(String account, String pwd, String secretKey, String timespan, String detailId,
                                             String tabtype, HttpCallBack httpCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("secretKey", secretKey);
        map.put("account", account);
        map.put("pwd", pwd);
        map.put("timespan", timespan);
        map.put("detailId", detailId);
        map.put("tabType", tabtype);
        Observable<Response> observable = httpHelper.postObser(Api.GET_MY_MESSAGE_DETAIL, map);
        httpHelper.dispose(observable, httpCallBack);

    }


    /**
     * @Description: 修改密码
     */
    public static void change_psd(String account, String pwd, String secretKey, String oldpwd, String timespan, String newpwd, String ip, HttpCallBack httpCallBack) {
        // Keys are capitalised here, unlike the other calls. The current password is sent as Pwd,
        // alongside OldPwd and NewPwd.
        Map<String, String> map = new HashMap<>();
        map.put("secretKey", secretKey);
        map.put("Account", account);
        map.put("Pwd", pwd);
        map.put("OldPwd", oldpwd);
        map.put("NewPwd", newpwd);
        map.put("IP", ip);
        map.put("timespan", timespan);
        Observable<Response> observable = httpHelper.postObser(Api.CHANGE_MY_PSD, map);
        httpHelper.dispose(observable, httpCallBack);

    }

    /**
     * Registers the push registration id against an account without taking a caller callback.
     * DeviceType "2" is the same code that send_first_info sends as type.
     */
    public static void Jg_register(final String account) {
        Map<String, String> map = new HashMap<>();
        map.put("Account", account);
        map.put("RegisterID", JPushInterface.getRegistrationID(MyApplication.getInstance()));
        map.put("DeviceType", "2");
        Observable<Response> observable = httpHelper.postObser(Api.JG_SEND, map);
        // HttpListener leaves onBegin, onError and onComplete empty, so only success has an effect
        // and failures pass silently.
        httpHelper.dispose(observable, new HttpListener() {
            @Override
            public void onSuccess(String response) {
                // account is captured from the final parameter and recorded as the analytics
                // sign-in once the server accepts the registration.
                MobclickAgent.onProfileSignIn(account);
            }
        });
    }

    public static void checkVersion(HttpCallBack httpCallBack) {
        Map<String, String> map = new HashMap<>();
        map.put("equipment", "android");
        map.put("version", "2.3.0");
        // The channel comes from the UMENG_CHANNEL meta-data of the installed app, while the
        // package and version are fixed strings.
        map.put("channel", SysUtil.getAppMetaData(MyApplication.getInstance(), "UMENG_CHANNEL"));
        map.put("systemVersion", Build.VERSION.RELEASE);
        map.put("deviceBrand", Build.BRAND);
        map.put("deviceModel", Build.MODEL);
        map.put("package", "com.xsguijinshu.guijinshu");
        Observable<Response> observable = httpHelper.postObser(Api.CHECK_VERSION, map);
        httpHelper.dispose(observable, httpCallBack);

    }
}
