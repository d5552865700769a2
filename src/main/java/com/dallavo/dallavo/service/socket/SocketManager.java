/*
 * Keeps one socket connection for the app and turns its incoming messages into cached state and
 * EventBus events. login builds a config for the account type, picking a URL by rotating position
 * or at random, and open replaces any existing helper with a fresh one. Each message the helper
 * delivers to recevicedMessage is parsed by its numeric type, written into the symbol, price,
 * trade or user stores, then reposted. A broadcast receiver and a Handler drop the connection five
 * minutes after the app goes to the background and reopen it with the saved config when it
 * returns.
 */
package com.dallavo.dallavo.service.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.dallavo.dallavo.MyApplication;
import com.dallavo.dallavo.bean.ConfigBean;
import com.dallavo.dallavo.bean.socket.GroupEntity;
import com.dallavo.dallavo.bean.socket.QuoteEntity;
import com.dallavo.dallavo.bean.socket.SymbolEntity;
import com.dallavo.dallavo.bean.socket.TradeHistoryEntity;
import com.dallavo.dallavo.bean.socket.TradeInfoEntity;
import com.dallavo.dallavo.database.manager.ConfigManager;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.database.manager.PriceCache;
import com.dallavo.dallavo.database.manager.SymbolManager;
import com.dallavo.dallavo.database.manager.TradeManager;
import com.dallavo.dallavo.database.manager.UserManager;
import com.dallavo.dallavo.event.SocketReceiveEvent;
import com.dallavo.dallavo.event.SocketSendEvent;
import com.dallavo.dallavo.service.socket.callback.ISocketHelper;
import com.dallavo.dallavo.service.socket.callback.ISocketServiceCallBack;
import com.dallavo.dallavo.service.socket.util.SocketClientConfig;
import com.dallavo.dallavo.service.socket.util.SocketLogUtil;
import com.dallavo.dallavo.utils.JsonUtil;
import com.dallavo.dallavo.utils.SysUtil;
import com.dallavo.dallavo.utils.XsjyLogUtil;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class SocketManager implements ISocketServiceCallBack{
    private static final String TAG = SocketManager.class.getSimpleName();
    public static final String ACTION_BACKGROUND_FOREGROUND = "action_background_foreground_change";//前后台切换广播
    /**
     * Set by each login and reused by the TRY_RECONNECT handler, so a foreground reconnect resends
     * the same login message to the same URL instead of choosing a new one.
     */
    private SocketClientConfig currentSocketConfig;

    /**
     * Both flags are set true by every open, so after each (re)connect the first current-order and
     * history messages wipe the stored lists, and later messages in the same session only add to
     * them.
     */
    private boolean mbResetTrade;//当前订单是否重置
    private boolean mbResrtHistory;//历史订单是否重置

    /**
     * Only moveToNextUrl raises these, and getUrl folds them back into range with a modulo, so
     * they can briefly exceed the server list size.
     */
    private int realUrlPos = 0;//真实账户轮询链接
    private int demoUrlPos = 0;//模拟账户轮询链接

    private final int DISCONNECT = 1001;
    private final int TRY_RECONNECT = 1002;
    /**
     * 1000 * 60 * 5 = 300000 ms, the delay between going to the background and the DISCONNECT
     * message.
     */
    private final int DISCONNECT_TIME = 1000 * 60 * 5;//断开连接时间，5分钟

    /**
     * Becomes true only when the DISCONNECT message is handled and false again in open, so
     * TRY_RECONNECT reopens only a connection that the background timer closed.
     */
    private boolean isDisconnect = false;//是否断开socket
    private static SocketManager instance;
    public static SocketManager getInstance() {
        if (instance == null) {
            // The first call builds the instance, which also creates the helper and registers the
            // broadcast receiver.
            instance = new SocketManager();
        }
        return instance;
    }

    // socket 代理类
    private ISocketHelper mSocketHelper;

    private SocketManager() {
        mSocketHelper = new SocketHelper(this);
        registerReceiver();
        XsjyLogUtil.i(TAG, "实例化SocketManager类");
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);// 用户已经解锁
        filter.addAction(Intent.ACTION_SCREEN_ON);       // 亮屏
        filter.addAction(Intent.ACTION_SCREEN_OFF);      // 灭屏
        filter.addAction(ACTION_BACKGROUND_FOREGROUND);  // 前后台切换广播
        // Registered on the application context, so the receiver stays active as long as the
        // application object does.
        MyApplication.getInstance().registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * 用户登录
     * @param loginJson     登录信息
     * @param type          账户类型（真实、模拟、游客）
     */
    public void login(String loginJson, int type) {
        // 清空账户信息
        TradeManager.instance().clear();
        // 清空实时价格缓存
        PriceCache.instance().clear();
        // The URL is chosen here at login time, so a moveToNextUrl call only affects the next
        // login, not the current connection.
        currentSocketConfig = getConfig(loginJson, type);
        open(currentSocketConfig);
    }

    /** 打开Socket **/
    private void open(SocketClientConfig config) {
        // Old helper is closed and replaced before opening, so at most one helper is connected
        // through this manager at a time.
        isDisconnect = false;
        XsjyLogUtil.i(TAG, "登录, type = " + SocketLogUtil.getTypeString(config.getType()));
        mbResetTrade = true;
        mbResrtHistory = true;
        if (mSocketHelper != null) {
            XsjyLogUtil.i(TAG, "SocketHelper非空，先关闭");
            mSocketHelper.close();
            mSocketHelper = null;
        }
        mSocketHelper = new SocketHelper(this);
        mSocketHelper.open(config);
    }

    /** 发送socket **/
    public void send(SocketSendEvent event) {
        // After close or a background DISCONNECT the helper is null, and outgoing messages are
        // dropped without error.
        if (mSocketHelper == null) return;
        mSocketHelper.send(event.msg);
    }

    /** 关闭Socket连接 **/
    public void close() {
        if (mSocketHelper != null) {
            mSocketHelper.close();
        }
        // Nulling the helper makes send a no-op until open creates a new one.
        mSocketHelper = null;
    }

    @Override
    public void recevicedMessage(String result) {//接收socket信息并处理数据
        // The type is read from the raw JSON before any entity parsing; the event always carries
        // the raw string, and types without an entity (3, 4, 7 to 13, or unknown) are posted with
        // no object.
        int type = JsonUtil.getMsgType(result);
        SocketReceiveEvent event = new SocketReceiveEvent(type, result);
        switch (type) {//根据type值，返回不同Entity类
            case 0://报价
                QuoteEntity quoteEntity = JsonUtil.fromJson(result, QuoteEntity.class);
                // A quote message with null or empty Data returns here, so unlike every other type
                // no event is posted for it.
                if (quoteEntity.Data == null || quoteEntity.Data.isEmpty()) return;
                SymbolManager.instance().putQuotes(quoteEntity.Data);
                for (QuoteEntity.DataBean bean : quoteEntity.Data) {
                    // Keyed by symbol, so a newer quote for the same symbol replaces the cached
                    // one.
                    PriceCache.instance().add(bean.Symbol, bean);//缓存实时价格
                }
                event.object = quoteEntity;
                break;
            case 1://当前订单
                XsjyLogUtil.i(TAG, "handleMessage--->当前订单信息:" + result);
                TradeInfoEntity tradeInfoEntity = JsonUtil.fromJson(result, TradeInfoEntity.class);
                // For example, after reconnecting, two batches of current orders arrive: the first
                // clears the old list then stores its orders, the second only appends.
                if (mbResetTrade) {
                    TradeManager.instance().clearCurrTrade();//清除当前订单
                    mbResetTrade = false;
                }
                TradeManager.instance().putTradeInfos(tradeInfoEntity.Data);//存储当前订单
                event.object = tradeInfoEntity;
                break;
            case 2://历史订单
                XsjyLogUtil.i(TAG, "handleMessage--->历史订单信息:" + result);
                TradeHistoryEntity tradeHistoryEntity = JsonUtil.fromJson(result, TradeHistoryEntity.class);
                if (mbResrtHistory) {
                    TradeManager.instance().clearHistoryTrade();//清除历史订单
                    mbResrtHistory = false;
                }
                TradeManager.instance().putTradeHistorys(tradeHistoryEntity.Data);//存储已结束订单
                event.object = tradeHistoryEntity;
                break;
            case 3:
                XsjyLogUtil.i(TAG, "handleMessage--->下单请求:" + result);
                break;
            case 4:
                XsjyLogUtil.i(TAG, "handleMessage--->下单结果:" + result);
                break;
            case 5:
                XsjyLogUtil.i(TAG, "handleMessage--->保存品类数据:" + result);
                SymbolEntity symbolEntity = JsonUtil.fromJson(result, SymbolEntity.class);
                SymbolManager.instance().putSymbols(symbolEntity.Data);
                event.object = symbolEntity;
                break;
            case 6:
                GroupEntity groupEntity = JsonUtil.fromJson(result, GroupEntity.class);
                TradeManager.instance().putGroupEntity(groupEntity);
                XsjyLogUtil.i(TAG, "handleMessage--->保存组别:" + result);
                String currency = groupEntity.Data.Currency;
                // Case-insensitive match, so "USD" or "usdt" set money type 1 and any other
                // currency sets 2; a null Currency would throw here.
                if (currency.toLowerCase().contains("usd")) {
                    LoginState.instance().setMoneyType(1);
                } else {
                    LoginState.instance().setMoneyType(2);
                }
                event.object = groupEntity;
                break;
            case 7:
                XsjyLogUtil.i(TAG, "handleMessage--->登录请求:" + result);
                break;
            case 8:
                XsjyLogUtil.i(TAG, "handleMessage--->登录结果:" + result);
                int ResultCode = JsonUtil.getMsgResult(result);
                // The login result is stored only for a logged-in user whose result code is 0,
                // while type 11 account info below is stored without either check.
                if (LoginState.instance().isUserLogin() && ResultCode == 0) {
                    UserManager.instance().putSocketInfo(result);
                }
                break;
            case 9:
                XsjyLogUtil.i(TAG, "handleMessage--->请求k线图:" + result);
                break;
            case 10:
                XsjyLogUtil.i(TAG, "handleMessage--->K线数据:" + result);
                break;
            case 11:
                XsjyLogUtil.i(TAG, "handleMessage--->账户信息:" + result);
                UserManager.instance().putSocketInfo(result);
                break;
            case 12:
                XsjyLogUtil.i(TAG, "handleMessage--->请求历史交易:" + result);
                break;
            case 13:
                XsjyLogUtil.i(TAG, "handleMessage--->历史交易数据:" + result);
                break;
        }
        EventBus.getDefault().post(event);
    }

    /**
     * 获取配置信息
     * @param loginMsg  登录信息
     * @param type      账户类型（真实、模拟、游客）
     * @return          返回配置信息
     */
    private SocketClientConfig getConfig(String loginMsg, int type) {
        SocketClientConfig config = new SocketClientConfig();
        config.setLoginMsg(loginMsg);
        config.setCurrentUrl(getUrl(type));
        config.setType(type);
        return config;
    }

    /**
     * 切换到下一个url
     * @param type  账户登录类型（真实、模拟、游客）
     */
    public void moveToNextUrl(int type) {
        // Guest type has no counter and is ignored here, because guests get a random quote server
        // on each getUrl.
        if (type == SocketSendEvent.TYPE_REAL) {//若为真实
            realUrlPos++;//真实账户轮询链接+1
        } else if (type == SocketSendEvent.TYPE_DEMO) {
            demoUrlPos++;
        }
    }

    /**
     * 获取url
     * @param type  登录账户类型
     * @return      返回最终登录地址
     */
    private String getUrl(int type) {
        ConfigBean configBean = ConfigManager.instance().getConfig();
        String url = null;
        if (type == SocketSendEvent.TYPE_REAL) {
            // Example: with 3 trade servers and realUrlPos 4, 4 % 3 = 1 selects the second URL and
            // stores 1 back, keeping the counter small.
            realUrlPos = realUrlPos % configBean.TradeServer.Trade.size();
            url = configBean.TradeServer.Trade.get(realUrlPos);
        } else if (type == SocketSendEvent.TYPE_DEMO) {
            demoUrlPos = demoUrlPos % configBean.DemoTradeServer.Trade.size();
            url = configBean.DemoTradeServer.Trade.get(demoUrlPos);
        } else if (type == SocketSendEvent.TYPE_GUEST) {
            Random random = new Random();
            // nextInt returns a value from 0 to size - 1, so a guest may land on a different quote
            // server at every login; any type other than the three handled here yields a null URL.
            int number = random.nextInt(configBean.QuoteServer.size());
            if (number > configBean.QuoteServer.size()) {
                number = 0;
            }
            url = configBean.QuoteServer.get(number);
        }
        return url;
    }

    /**
     * 拦截广播，处理前后台问题
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // SysUtil.isForeground decides the direction of the switch when the custom
            // background/foreground broadcast arrives.
            String action = intent.getAction();

            if (action.equals(ACTION_BACKGROUND_FOREGROUND)) {
                if (SysUtil.isForeground()) {
                    /**app切换到前台，立即重连**/
                    XsjyLogUtil.i(TAG, "APP切换到前台，尝试重连。。。");
                    // Clearing both pending messages first means only the latest switch counts:
                    // returning within five minutes cancels the pending DISCONNECT, and
                    // TRY_RECONNECT then finds isDisconnect false and keeps the live connection.
                    mHandler.removeMessages(DISCONNECT);
                    mHandler.removeMessages(TRY_RECONNECT);
                    mHandler.sendEmptyMessage(TRY_RECONNECT);
                } else {
                    /**app切换到后台，5分钟后断连**/
                    XsjyLogUtil.i(TAG, "APP切换到后台，延迟断连。。。");
                    mHandler.removeMessages(DISCONNECT);
                    mHandler.removeMessages(TRY_RECONNECT);
                    mHandler.sendEmptyMessageDelayed(DISCONNECT, DISCONNECT_TIME);
                }
            }
        }
    };

    /**
     * Created with the no-argument Handler constructor during SocketManager construction, so it
     * runs on the Looper of the thread that first calls getInstance.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case DISCONNECT:
                    XsjyLogUtil.i(TAG, "正在断开连接");
                    // Marked before closing so a later TRY_RECONNECT knows this connection was
                    // dropped on purpose and should be reopened.
                    isDisconnect = true;//是否断开socket
                    SocketManager.this.close();
                    break;
                case TRY_RECONNECT:/**前台重连**/
                    if (isDisconnect && currentSocketConfig != null) {
                        XsjyLogUtil.i(TAG, "需要重连");
                        // Reopening goes through open, which also sets the reset flags again, so
                        // the server's fresh order lists replace the stored ones.
                        SocketManager.this.open(currentSocketConfig);
                    } else {
                        XsjyLogUtil.i(TAG, "不需要重连");
                    }
                    break;
                default:
                    break;
            }
            // The base dispatch still runs after the switch, so any message callback or
            // handleMessage override is still invoked.
            super.dispatchMessage(msg);
        }
    };
}
