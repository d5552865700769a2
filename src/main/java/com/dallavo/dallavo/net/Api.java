/*
 * Central table of the HTTP addresses the app calls. The isTest flag picks between test and
 * production hosts in Config and BaseDefaultApi. WebViewUrl and the top-level constants append
 * fixed paths to those hosts, so the flag reaches every address built from a BaseDefaultApi host.
 * Addresses built that way are not compile-time constants; they are computed when their class is
 * initialised. SHAR_URL ends in "id=" and needs the id appended by the caller.
 */
package com.dallavo.dallavo.net;

/**
 * The top-level constants copy the BaseDefaultApi hosts when Api is first initialised and keep
 * those values. For example, if ACCOUNT_MODULE_API is reassigned after Api has loaded,
 * GET_PICTURE_CODE still holds the old host. With isTest false, LOGIN is the production XSJY host
 * followed by /User/Login. Some constants share one address: REPLACE_PASSWORD_SEND and
 * LOGIN_GET_ACCOUNT both point to Login.ashx on the user center, and REPLACE_PASSWORD_PIC_IS_TRUE
 * and CHECK_ACCOUNT_TYPE_UC both point to CheckHandler.ashx.
 */
public class Api {

    /**
     * True picks the test hosts, false the production ones. A constant, so reading it starts no
     * class initialisation: BaseDefaultApi touched before Api still finds its hosts set when Api
     * builds its addresses from them.
     */
    static final boolean isTest = false;

    /**
     * 配置地址
     */
    public static class Config {
        /**
         * Unlike the BaseDefaultApi hosts, it ends with a slash.
         */
        public static final String APP_CONFIG_URL = isTest
                ? "https://tradeapi.trading.example/AppConfig/Android/1.0.4/"//测试
                : "https://tradeapi.trading.example/AppConfig/Android/1.0.3/";//正式
    }

    /**
     * Hosts without a trailing slash, so every path appended to them starts with one. The fields
     * are static but not final, so code may reassign them. A change reaches only WebViewUrl or Api
     * if that class has not been initialised yet, because each copies the hosts into its own
     * constants at initialisation.
     */
    public static class BaseDefaultApi {

        /**
         * 新账号相关api
         */
        public static String ACCOUNT_MODULE_API = isTest
                ? "http://testaccount.broker.example"//测试
                : "https://account.broker.example";//正式

        /**
         * 账号中心  修改密码用的
         */
        public static String USER_CENTER_API = isTest
                ? "http://testuc.broker.example"//测试
                : "https://uc.broker.example";//正式

        /**
         * 手机版账号中心  添加银行卡  转账等操作
         */
        public static String MOBILE_USER_CENTER_API = isTest
                ? "http://testmuc.broker.example"//测试
                : "https://muc.broker.example";//正式

        /**
         * 新app接口
         */
        public static String XSJY_MODULE_API = isTest
                ? "http://testapi.broker.example"//测试
                : "https://crmapi.broker.example";//正式

        /**
         * 分享
         */
        public static String SHAR_BASE = isTest
                ? "http://testmaccount.broker.example"//测试
                : "https://maccount.broker.example";//正式

        /**
         * wap
         */
        public static String MOBILE_WAP_API = isTest
                ? "http://testm.broker.example"//测试
                : "https://m.broker.example";//正式

        /**
         * The only host here not chosen by isTest, so it has the same value whichever way the flag
         * is set.
         */
        public static String ONLINE_LIVE_URL = "http://zhibo.broker.example";


    }

    /**
     * Addresses of web pages. The first two are full literals that do not depend on isTest. The
     * rest join a BaseDefaultApi host and a page path when WebViewUrl is initialised. SUPERMARKET
     * and REDPACKET resolve to the same page.
     */
    public static class WebViewUrl {


        /**
         * 在线客服
         */
        public static final String ONLINE_CUSTOMER_SERVICE_URL = "https://chat32.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID&s=1";

        /**
         * 上传推送到的信息
         */
        public static final String SEND_APPINFO_URL = "https://uplus.trading.example/api/android";

        /**
         * 存您宝
         */
        public static final String DATA_CENTER = BaseDefaultApi.MOBILE_WAP_API + "/data_center/index.html";
        //存款
        public static final String DEPOSITS_URL = BaseDefaultApi.MOBILE_USER_CENTER_API + "/uc/funds/n_deposite.aspx";
        //购物超市
        public static final String SUPERMARKET = BaseDefaultApi.MOBILE_WAP_API + "/activity/index.html";
        //红包活动
        public static final String REDPACKET = BaseDefaultApi.MOBILE_WAP_API + "/activity/index.html";
        //取款
        public static final String WITHDRAWAL = BaseDefaultApi.MOBILE_USER_CENTER_API + "/uc/funds/withdrawal.aspx";
        //个人信息
        public static final String PERSON_INFO = BaseDefaultApi.MOBILE_USER_CENTER_API + "/uc/UserInfo/Index.aspx";
        //绑定银行卡
        public static final String BANKINFO = BaseDefaultApi.MOBILE_USER_CENTER_API + "/uc/UserInfo/bankInfo.aspx";
        //内转账
        public static final String BANK_TRANSFER = BaseDefaultApi.MOBILE_USER_CENTER_API + "/uc/funds/bank_transfer.aspx";
        //入金明细
        public static final String INCOME_DETAILS = BaseDefaultApi.MOBILE_USER_CENTER_API + "/uc/funds/income_details.aspx";
        //修改密码
        public static final String CHANGE_PWD = BaseDefaultApi.MOBILE_USER_CENTER_API + "/uc/UserInfo/password.aspx";
        //我的红包
        public static final String HONG_BAO = BaseDefaultApi.MOBILE_USER_CENTER_API + "/uc/MyGold/red.aspx";
        //我的赠金
        public static final String ZENG_JING = BaseDefaultApi.MOBILE_USER_CENTER_API + "/uc/MyGold/gold.aspx";
        //入金查看
        public static final String INCOME_SEE = BaseDefaultApi.MOBILE_USER_CENTER_API + "/uc/funds/index.aspx";
        /**
         * Built from MOBILE_USER_CENTER_API like the funds and user-info pages above it, so it
         * follows isTest through that host.
         */
        public static final String RED_POCKET = BaseDefaultApi.MOBILE_USER_CENTER_API + "/uc/myGold/red_pockets.aspx";
    }

    /**
     * 更新版本信息
     */
    public static final String CHECK_VERSION = BaseDefaultApi.XSJY_MODULE_API+ "/User/CheckVersion";
    /**
     * 注册之前是否为注册过的用户
     */
    public static final String CHECK_ACCOUNT_TYPE = BaseDefaultApi.XSJY_MODULE_API+ "/User/CheckBothExistUser";
    /**
     * 找回密码的图形验证码
     */
    public static final String REPLACE_PASSWORD_PIC_CODE = BaseDefaultApi.USER_CENTER_API+ "/Ajax/ValidateCode.ashx?rand=0.29211752768480603";
    /**
     * 找回密码的图形验证码 验证是否正确
     */
    public static final String REPLACE_PASSWORD_PIC_IS_TRUE = BaseDefaultApi.USER_CENTER_API+ "/Ajax/CheckHandler.ashx";
    /**
     * 找回密码的图形验证码 下一步,发送验证码
     */
    public static final String REPLACE_PASSWORD_SEND = BaseDefaultApi.USER_CENTER_API+ "/Ajax/Login.ashx";
    /**
     * 找回密码的图形验证码 修改密码
     */
    public static final String REPLACE_PASSWORD_SET_PWD = BaseDefaultApi.USER_CENTER_API+ "/Ajax/UserHandler.ashx";
    /**
     * 忘记密码的图形验证码 修改密码
     */
    public static final String REPLACE_PASSWORD_SET_EMAIL = BaseDefaultApi.USER_CENTER_API+ "/Ajax/ResetPwdHandler.ashx";
    /**
     * 注册之前是否为注册过的用户
     */
    public static final String CHECK_ACCOUNT_TYPE_UC = BaseDefaultApi.USER_CENTER_API+ "/Ajax/CheckHandler.ashx";
    /**
     * 注册绑定之前获取已经绑定的账户 账户中心接口
     */
    public static final String LOGIN_GET_ACCOUNT  = BaseDefaultApi.USER_CENTER_API+ "/Ajax/Login.ashx";
    /**
     * 图形验证码
     */
    public static final String GET_PICTURE_CODE = BaseDefaultApi.ACCOUNT_MODULE_API+ "/Ashx/ValidateCode.ashx?rand=0.192061";
    /**
     * 验证码验证是否正确
     */
    public static final String VERIFY_CODE = BaseDefaultApi.ACCOUNT_MODULE_API+ "/Ashx/RegisterHandler.ashx";
    /**
     * 申请获取体验账户
     */
    public static final String REGISTER_DEMO_FORM_BINGLINK = BaseDefaultApi.XSJY_MODULE_API+ "/App/RegisterDemoByReal";
    /**
     * 抢购活动列表接口
     */
    public static final String HOT_ACTIVITY = BaseDefaultApi.XSJY_MODULE_API+ "/Activity/GetHotActivity";
    /**
     * 意见反馈
     */
    public static final String FEEDBACK = BaseDefaultApi.XSJY_MODULE_API+ "/File/UpLoadFile";
    /**
     * 分享的链接
     */
    public static final String SHAR_URL = BaseDefaultApi.SHAR_BASE+ "/share/openshare.aspx?id=";
    /**
     * 获取红包总额和赠金总额
     */
    public static final String GET_TO_TAL_GIVECASH = BaseDefaultApi.XSJY_MODULE_API+ "/App/GetTotalGiveCash";
    /**
     * 提现接口
     */
    public static final String ExtractGiveCash = BaseDefaultApi.XSJY_MODULE_API+ "/App/ExtractGiveCash";

    /**
     * 获取我的消息
     */
    public static final String GET_MY_MESSAGE = BaseDefaultApi.XSJY_MODULE_API+ "/App/GetMyMessage";

    /**
     * 获取我的消息详情
     */
    public static final String GET_MY_MESSAGE_DETAIL = BaseDefaultApi.XSJY_MODULE_API+ "/App/GetMyMessageDetail";
    /**
     *  消息已读
     */
    public static final String GET_MY_MESSAGE_READED = BaseDefaultApi.XSJY_MODULE_API+ "/App/ReadMessage";
    /**
     * 修改我的密码
     */
    public static final String CHANGE_MY_PSD = BaseDefaultApi.XSJY_MODULE_API+ "/App/EditPassWord";
    /**
     *  获取未读消息
     */
    public static final String GET_UNREAD_MESSAGE = BaseDefaultApi.XSJY_MODULE_API+ "/User/GetUnReadNumber";



    /**
     * 极光推送，上传设备信息
     */
    public static final String JG_SEND = BaseDefaultApi.XSJY_MODULE_API+ "/App/AppRegister";
    /**
     * 极光推送，上传设备信息
     */
    public static final String JG_SEND_GUEST = BaseDefaultApi.XSJY_MODULE_API+ "/App/AppRegisterTag";
    /**
     * 获取新闻列表
     */
    public static final String GET_NEWS_LIST = BaseDefaultApi.XSJY_MODULE_API+ "/App/GetNewsList";
    /**
     * 获取评论列表
     */
    public static final String GET_COMMENT_LIST =  BaseDefaultApi.XSJY_MODULE_API+ "/App/GetCommentList";
    /**
     * 金评经济日历
     */
    public static final String GET_CALENDAR_LIST =  BaseDefaultApi.XSJY_MODULE_API+ "/App/GetCalendarList";

    /**
     * 入金 签名校验
     */

    public static final String Signature_Url = BaseDefaultApi.XSJY_MODULE_API + "/App/DepositToPay";

    /**
     * 入金汇率实时查询
     */
    public static final String Exchange_rate_Url = BaseDefaultApi.XSJY_MODULE_API + "/App/DepositExchange";
    /**
     * 入金支付渠道
     */
    public static final String PAY_CHANNEL_URL = BaseDefaultApi.XSJY_MODULE_API + "/App/AppPayIsCanUse";
    /**
     * 模拟存钱
     */
    public static  final  String SIMULATION_DEPOSIT_URL = BaseDefaultApi.XSJY_MODULE_API + "/User/ExperienceDeposit";

    /**
     * 真实账号  绑定体验账号
     */
    public static  final  String BIND_ANOTHER_ACCOUNT = BaseDefaultApi.XSJY_MODULE_API + "/User/BindAnotherAccount";

    /**
     * 获取banner
     */
    public static final String GET_BANNER = BaseDefaultApi.XSJY_MODULE_API + "/User/GetBanner";
    /**
     * 获取详情
     */
    public static final String GET_DETAIL = BaseDefaultApi.XSJY_MODULE_API + "/User/GetDetailByID";
    /**
     * 获取评论
     */
    public static final String GET_COMMENT = BaseDefaultApi.XSJY_MODULE_API + "/User/GetCommentByName";
    /**
     * 获取视频
     */
    public static final String GET_VIDEO = BaseDefaultApi.XSJY_MODULE_API + "/User/GetVideoByID";

    /**
     * 登录
     */
    public static final String LOGIN = BaseDefaultApi.XSJY_MODULE_API + "/User/Login";
    /**
     * 获取配置信息
     */
    public static final String GETALLSETTING_URL =  BaseDefaultApi.XSJY_MODULE_API + "/User/GetAllSetting";
}
