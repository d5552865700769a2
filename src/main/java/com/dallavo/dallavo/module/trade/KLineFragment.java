/*
 * Fetches candle data for one symbol and period over a socket, parses it off the main thread and
 * draws it in a candle chart with one overlay indicator on the main area and one indicator in the
 * sub-chart. getData sends a request tagged with a fresh requestId. onSocketMessage passes only
 * the matching reply to handleKlineJson, which stores mData and calls updateLineType. Live quotes
 * reach onPriceChanged, which extends the last candle or appends a new one and redraws. The
 * indicator names are stored in KParamConfig, while their parameters are re-read from the database
 * in onResume. updateLineType draws nothing until mData and both parameter lists exist.
 */
package com.dallavo.dallavo.module.trade;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.dallavo.dallavo.MyApplication;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseFragment;
import com.dallavo.dallavo.bean.socket.ChartRequestEntity;
import com.dallavo.dallavo.bean.socket.QuoteEntity;
import com.dallavo.dallavo.callback.OnDialogClickListener;
import com.dallavo.dallavo.callback.OnKlineTouchViewSingleTapUpListener;
import com.dallavo.dallavo.database.manager.GlobalDBManager;
import com.dallavo.dallavo.event.SocketReceiveEvent;
import com.dallavo.dallavo.event.SocketSendEvent;
import com.dallavo.dallavo.kchart.chart.KBaseGraphView;
import com.dallavo.dallavo.kchart.chart.candle.KLineView;
import com.dallavo.dallavo.kchart.chart.cross.KCrossLineView;
import com.dallavo.dallavo.kchart.entity.Index;
import com.dallavo.dallavo.kchart.entity.KCandleObj;
import com.dallavo.dallavo.kchart.entity.KLineObj;
import com.dallavo.dallavo.kchart.entity.Params;
import com.dallavo.dallavo.kchart.listener.OnKCrossLineMoveListener;
import com.dallavo.dallavo.kchart.util.KDisplayUtil;
import com.dallavo.dallavo.kchart.util.KParamConfig;
import com.dallavo.dallavo.kchart.util.KParseUtils;
import com.dallavo.dallavo.module.chart.IndexSelectParamsActivity;
import com.dallavo.dallavo.module.dialog.SelectIndexDialog;
import com.dallavo.dallavo.module.helper.TradeUtil;
import com.dallavo.dallavo.module.trade.interfa.OnKCrossListener;
import com.dallavo.dallavo.module.trade.interfa.OnPriceListener;
import com.dallavo.dallavo.module.trade.interfa.SwitchSymbol;
import com.dallavo.dallavo.rxjava.AnScheduler;
import com.dallavo.dallavo.service.socket.SocketManager;
import com.dallavo.dallavo.utils.ActivityUtil;
import com.dallavo.dallavo.utils.JsonUtil;
import com.dallavo.dallavo.utils.KTime;
import com.dallavo.dallavo.utils.SysUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also receives callbacks from the index selection dialog (OnDialogClickListener) and single taps
 * on the chart, which cycle the sub-chart indicator.
 */
public class KLineFragment extends BaseFragment implements SwitchSymbol, View.OnClickListener, OnDialogClickListener, OnKlineTouchViewSingleTapUpListener {

    private KLineView kLineView;
    private Button btMainIndex;
    private TextView tvMainIndex;
    private Button btAssistantIndex;
    private TextView tvAssistantIndex;
    private RelativeLayout ivIndexAssistant;
    private RelativeLayout ivIndexMain;
    private FrameLayout layout_klineroot;
    /**
     * Share of the root height given to the main chart, matching the 0.7 set in
     * KBaseGraphView.mainF. It is used only to place the sub-chart index bar.
     */
    private final float weight = 0.7f;
    /**
     * Histogram candles built by Set_MACD. createIndexText reads them when a line is titled DEA,
     * so they are only filled while MACD is the sub-chart indicator.
     */
    private List<KCandleObj> macdData;
    private int clickflag = 0;
    private View tvShowLand;

    /**
     * The arguments must hold "symbol" and may hold "period" in minutes, which defaults to 1.
     * initView reads both.
     */
    public static KLineFragment newInstance(Bundle args) {
        KLineFragment fragment = new KLineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means socket events reach this
        // fragment only while it is started.
        EventBus.getDefault().register(this);
    }

    /**
     * Linear search over the index list loaded in onResume. It returns the parameter list of the
     * first index whose name matches, or null if none does. data must already be loaded.
     */
    private List<Params> getParamsByName(String name) {
        List<Params> paramsList;
        for (Index index : data) {
            if (name.equals(index.getName())) {
                paramsList = index.getParamsList();
                return paramsList;
            }
        }
        paramsList = null;
        return paramsList;
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a pending parse so its result is not delivered to views that no longer exist.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_kline;
    }

    private ProgressBar progress;
    private KCrossLineView kCrossLineView;

    private String mSymbol;

    private Disposable disposable;
    /**
     * Index definitions and their parameters as read from GlobalDBManager. getParamsByName and
     * createParameText search this list.
     */
    private List<Index> data;
    /**
     * Type codes from stringToType: 1 to 5 select the main overlay and 100 and up select the
     * sub-chart indicator. -1 matches no case in updateLineType.
     */
    private int mUpType;
    private int mDownType;
    /**
     * Parameter text such as "(20,2)" built by createParameText, shown in front of the indicator
     * values.
     */
    private String indexMainParams;
    private String indexAssistantParams;
    private LinearLayout ll;
    /**
     * Id of the most recent chart request. Replies carrying any other id are ignored in
     * onSocketMessage.
     */
    private String requestId;
    private List<Params> paramsMain;
    private List<Params> paramsAssistant;
    /**
     * Lines from the last indicator calculation. createIndexText reads them to label the values at
     * a given candle.
     */
    private List<KLineObj<KCandleObj>> linesMain;
    private List<KLineObj<KCandleObj>> linesAssitant;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        //设置k线的F值
        if (KParamConfig.getIshowAssistant(MyApplication.getInstance(), true)) {
            // mainF is static, so this split is shared by every KBaseGraphView. 0.7 leaves room
            // for the sub-chart, and 1.01 lets the main chart fill the view when the sub-chart is
            // hidden.
            KBaseGraphView.mainF = 0.7f;
        } else {
            KBaseGraphView.mainF = 1.01f;

        }
        // getArguments() must not be null here; newInstance is the path that sets it.
        mSymbol = getArguments().getString("symbol");
        mCurrPeriod = getArguments().getInt("period", 1);
        //初始化副图的K线指标
        mDownType = stringToType(KParamConfig.getAssistantIndex(MyApplication.getInstance(), "ATR"));
        //初始化主图的K线指标
        mUpType = stringToType(KParamConfig.getMainIndex(MyApplication.getInstance(), "BBI"));
        View rootview = getView();
        progress = rootview.findViewById(R.id.progress_kline);

        layout_klineroot = rootview.findViewById(R.id.layout_klineroot);
        btMainIndex = rootview.findViewById(R.id.bt_index_main);
        btMainIndex.setText(KParamConfig.getMainIndex(MyApplication.getInstance(), "BBI"));
        tvMainIndex = rootview.findViewById(R.id.tv_index_main);
        ivIndexMain = rootview.findViewById(R.id.iv_seting_main);

        btMainIndex.setOnClickListener(this);
        ivIndexMain.setOnClickListener(this);

        // Stays hidden until getData shows it; both outcomes of handleKlineJson hide it again.
        progress.setVisibility(View.INVISIBLE);
        kLineView = rootview.findViewById(R.id.klineview);
        kCrossLineView = rootview.findViewById(R.id.kcross);
        // The chart drives the cross line view, and its move and hide callbacks arrive through the
        // listener set below.
        kLineView.setCrossLineView(kCrossLineView);
        kLineView.setSingleTapUpListener(this);

        kLineView.setNormalLineStrokeWidth(2);
        kLineView.setNumberScal(TradeUtil.getDigNum(mSymbol));
        kLineView.setAxisTitlein(false);
        kLineView.setTouchEnable(true);
        kLineView.setShowTips(false);
        kLineView.postInvalidate();
        // While the cross line moves, the activity is told about the candle under it and both
        // index labels are rewritten with the values at that candle index. Nothing happens if the
        // activity does not implement OnKCrossListener.
        kLineView.setOnKCrossLineMoveListener(new OnKCrossLineMoveListener() {
            @Override
            public void onCrossLineMove(KCandleObj obj, double closePrice, int index) {
                //处理需要随k线移动变化的内容
                if (getActivity() instanceof OnKCrossListener) {
                    OnKCrossListener lis = (OnKCrossListener) getActivity();
                    lis.onCrossLineMove(obj, closePrice);
                    dealKlinePrice(true, obj, closePrice);

                    // The index passed here must be a valid position in the line data. Otherwise
                    // createIndexText returns "" and only the parameter text is shown.
                    tvMainIndex.setText(Html.fromHtml(indexMainParams + "  " + createIndexText(index, 0)));
                    tvAssistantIndex.setText(Html.fromHtml(indexAssistantParams + " " + createIndexText(index, 1)));
                }


            }

            @Override
            public void onCrossLineHide() {
                if (getActivity() instanceof OnKCrossListener) {
                    OnKCrossListener lis = (OnKCrossListener) getActivity();
                    lis.onCrossLineHide();
                    dealKlinePrice(false, null, 0);
                }
            }
        });

        // The sub-chart index bar is inflated without a parent. It is added to the root later,
        // once the root's height is known.
        ll = (LinearLayout) View.inflate(MyApplication.getInstance(), R.layout.show_index_params, null);
        btAssistantIndex = ll.findViewById(R.id.bt_index_assistant);
        btAssistantIndex.setText(KParamConfig.getAssistantIndex(MyApplication.getInstance(), "ATR"));
        tvAssistantIndex = ll.findViewById(R.id.tv_index_assistant);
        ivIndexAssistant = ll.findViewById(R.id.iv_seting_assistant);

        btAssistantIndex.setOnClickListener(this);
        ivIndexAssistant.setOnClickListener(this);

        // 横竖屏显示按钮
        tvShowLand = ll.findViewById(R.id.tv_show_land);
        // The landscape button only works inside ChartActivity, because onClick casts the activity
        // to ChartActivity for this view.
        if (getActivity() instanceof ChartActivity) {
            tvShowLand.setOnClickListener(this);
        } else {
            tvShowLand.setVisibility(View.GONE);
        }

        // Posting defers the work until after layout, so getHeight() returns the real height
        // instead of 0.
        layout_klineroot.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Places the bar 30dp above the start of the sub-chart. For example, with a 1000px
                // root and 30dp equal to 60px, topMargin is 1000*0.7-60 = 640.
                params.topMargin = (int) (layout_klineroot.getHeight() * weight - KDisplayUtil.dip2px(MyApplication.getInstance(), 30));
                ll.setLayoutParams(params);
                layout_klineroot.addView(ll);
                // Hides the bar as well as shrinking the chart when the sub-chart is switched off.
                if (KParamConfig.getIshowAssistant(MyApplication.getInstance(), true)) {
                    ll.setVisibility(View.VISIBLE);
                } else {
                    ll.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Builds HTML with one coloured span per line of the main (type 0) or sub (any other type)
     * list. Each span holds the title and the value at index, rounded half up to 2 places, so
     * 1.23456 shows as 1.23. Any exception, such as a null list or an index out of range, discards
     * the whole text and returns "".
     */
    private String createIndexText(int index, int type) {
        List<KLineObj<KCandleObj>> list;
        String s = "";
        try {
            if (type == 0) {
                list = linesMain;
            } else {
                list = linesAssitant;
            }

            StringBuilder builder = new StringBuilder();
            for (KLineObj<KCandleObj> kl : list) {
                builder.append("<font color='" + kl.getLineColorName() + "'>").append(kl.getTitle()).append(":").append(BigDecimal.valueOf(kl.getLineData().get(index).getNormValue()).setScale(2, BigDecimal.ROUND_HALF_UP)).append(" </font>");
                // MACD has no line of its own, so its histogram value follows the DEA span. It
                // uses high when that is non-zero, otherwise low.
                if ("DEA".equals(kl.getTitle())) {
                    KCandleObj obj = macdData.get(index);
                    builder.append("<font color='#9999cc'>MACD:").append(BigDecimal.valueOf(obj.getHigh() != 0 ? obj.getHigh() : obj.getLow()).setScale(2, BigDecimal.ROUND_HALF_UP)).append("</font>");
                }
            }

            s = builder.toString();
        } catch (Exception e) {
        }
        return s;
    }

    private List<KCandleObj> mData;
    private int mCurrPeriod = 1;

    @Override
    protected void loadData() {
        // Sends the first chart request. Drawing waits for the socket reply.
        getData();
    }

    /**
     * Recomputes both indicators from mData with the current type codes and parameter lists, then
     * refreshes the labels and buttons. It returns early when there are no candles or no
     * parameters, so nothing is drawn before onResume has loaded parameters and a reply has
     * arrived. Any exception, for example a parameter list shorter than an indicator needs,
     * silently skips everything after it.
     */
    public void updateLineType() {
        try {
            if (mData == null || paramsMain == null || paramsAssistant == null) {
                return;
            }
            //更新主副图指标
            switch (mUpType) {
                case 1:
                    Set_BBI(mData);
                    break;
                case 2:
                    Set_BOLL(mData);
                    break;
                case 3:
                    Set_MA(mData);
                    break;
                case 4:
                    Set_MIKE(mData);
                    break;
                case 5:
                    Set_PBX(mData);
                    break;
                default:
                    break;
            }
            switch (mDownType) {
                case 100:
                    Set_ARBR(mData);
                    break;
                case 101:
                    Set_ATR(mData);
                    break;
                case 102:
                    Set_BIAS(mData);
                    break;
                case 103:
                    Set_CCI(mData);
                    break;
                case 104:
                    Set_DKBY(mData);
                    break;
                case 105:
                    Set_KD(mData);
                    break;
                case 106:
                    Set_KDJ(mData);
                    break;
                case 107:
                    Set_LWR(mData);
                    break;
                case 108:
                    Set_MACD(mData);
                    break;
                case 109:
                    Set_QHLSR(mData);
                    break;
                case 110:
                    Set_RSI(mData);
                    break;
                case 111:
                    Set_WR(mData);
                    break;

                default:
                    break;
            }


            // Names are read back from KParamConfig, so callers must save a new selection there
            // before calling this method.
            indexMainParams = createParameText(KParamConfig.getMainIndex(MyApplication.getInstance(), "BBI"));
            indexAssistantParams = createParameText(KParamConfig.getAssistantIndex(MyApplication.getInstance(), "ATR"));

            // The label updates go through the handler, which runs them on the Looper of the
            // thread that created this fragment.
            if (linesMain != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (linesMain.get(0).getLineData() != null) {
                            // Uses the last index of the first line, so the labels show the values
                            // for the newest candle. For example, 320 candles give index 319.
                            tvMainIndex.setText(Html.fromHtml(indexMainParams + "  " + createIndexText(linesMain.get(0).getLineData().size() - 1, 0)));
                        }
                    }
                });
            }
            if (linesAssitant != null) {
                handler.post(() -> {
                    if (linesAssitant.get(0).getLineData() != null) {
                        if (tvAssistantIndex != null)
                            tvAssistantIndex.setText(Html.fromHtml(indexAssistantParams + "  " + createIndexText(linesAssitant.get(0).getLineData().size() - 1, 1)));
                    }
                });

            }

            if (btMainIndex != null)
                handler.post(() -> {
                    btMainIndex.setText(KParamConfig.getMainIndex(MyApplication.getInstance(), "BBI"));
                });
            if (btAssistantIndex != null) {
                handler.post(() -> {
                    if (btAssistantIndex != null) {
                        btAssistantIndex.setText(KParamConfig.getAssistantIndex(MyApplication.getInstance(), "ATR"));

                    }
                });
            }

        } catch (Exception e) {

        }
    }

    /**
     * KD uses fixed periods 9, 3 and 3 rather than the stored parameters. Each sub-chart setter
     * passes setSubNormal the same code that selects it in updateLineType.
     */
    private void Set_KD(List<KCandleObj> mData) {
        int[] color = {Color.parseColor("#6699ff"), Color.parseColor("#ffcc66")};
        linesAssitant = KParseUtils.getKDData(mData, color, 9, 3, 3);
        kLineView.setSubLineData(linesAssitant);
        kLineView.setSubNormal(105);
    }

    private void Set_CCI(List<KCandleObj> mData) {
        int color = Color.parseColor("#6699ff");
        // CCI needs at least one stored parameter. A shorter list throws, and updateLineType
        // catches it.
        linesAssitant = KParseUtils.getCCIData(mData, color, paramsAssistant.get(0).getValue());
        kLineView.setSubLineData(linesAssitant);
        kLineView.setSubNormal(103);
    }

    private void Set_DKBY(List<KCandleObj> mData) {
        int[] color = {Color.parseColor("#9999cc"), Color.parseColor("#99cccc")};
        linesAssitant = KParseUtils.getDKBYData(mData, color);
        kLineView.setSubLineData(linesAssitant);
        kLineView.setSubNormal(104);
    }

    private void Set_WR(List<KCandleObj> mData) {
        int color = Color.parseColor("#6699ff");
        linesAssitant = KParseUtils.getWillimasData(mData, color, paramsAssistant.get(0).getValue());
        kLineView.setSubLineData(linesAssitant);
        kLineView.setSubNormal(111);
    }

    private void Set_QHLSR(List<KCandleObj> mData) {
        int[] color = {Color.parseColor("#6699ff"), Color.parseColor("#ffcc66")};
        linesAssitant = KParseUtils.getQHLSRata(mData, color);
        kLineView.setSubLineData(linesAssitant);
        kLineView.setSubNormal(109);
    }

    private void Set_LWR(List<KCandleObj> mData) {
        int[] color = {Color.parseColor("#6699ff"), Color.parseColor("#ffcc66")};
        // LWR reads three parameters by position, so the database entry for it must hold at least
        // three values.
        linesAssitant = KParseUtils.getLWRData(mData, color, paramsAssistant.get(0).getValue(), paramsAssistant.get(1).getValue(), paramsAssistant.get(2).getValue());
        kLineView.setSubLineData(linesAssitant);
        kLineView.setSubNormal(107);
    }

    private void Set_BIAS(List<KCandleObj> mData) {
        int[] color = {Color.parseColor("#6699ff"), Color.parseColor("#ffcc66"), Color.parseColor("#9999cc")};
        linesAssitant = KParseUtils.getBIASData(mData, color, paramsAssistant.get(0).getValue(), paramsAssistant.get(1).getValue(), paramsAssistant.get(2).getValue());
        kLineView.setSubLineData(linesAssitant);
        kLineView.setSubNormal(102);
    }

    private void Set_ATR(List<KCandleObj> mData) {
        int[] color = {Color.parseColor("#ffcc66"), Color.parseColor("#6699ff")};
        linesAssitant = KParseUtils.getATRData(mData, color, paramsAssistant.get(0).getValue());
        kLineView.setSubLineData(linesAssitant);
        kLineView.setSubNormal(101);
    }

    private void Set_ARBR(List<KCandleObj> mData) {
        int[] color = {Color.parseColor("#6699ff"), Color.parseColor("#ffcc66")};
        linesAssitant = KParseUtils.getARBRData(mData, color, paramsAssistant.get(0).getValue());
        kLineView.setSubLineData(linesAssitant);
        kLineView.setSubNormal(100);
    }

    private void Set_PBX(List<KCandleObj> mData) {
        int[] color = {Color.parseColor("#6699ff"), Color.parseColor("#ffcc66"), Color.parseColor("#9999cc"), Color.parseColor("#99cccc"), Color.parseColor("#cc99cc"), Color.parseColor("#003366")};

        // PBX uses fixed periods 4, 6, 9 and 13 and ignores paramsMain, though updateLineType
        // still requires paramsMain to be non-null.
        linesMain = KParseUtils.getPBXData(mData, color, 4, 6, 9, 13);

        kLineView.setMainLineData(linesMain);
    }

    private void Set_MIKE(List<KCandleObj> mData) {
        int[] color = {Color.parseColor("#6699ff"), Color.parseColor("#ffcc66"), Color.parseColor("#9999cc"), Color.parseColor("#99cccc"), Color.parseColor("#cc99cc"), Color.parseColor("#003366")};
        linesMain = KParseUtils.getMIKEData(mData, color, paramsMain.get(0).getValue());

        kLineView.setMainLineData(linesMain);
    }

    private void Set_MA(List<KCandleObj> mData) {
        int[] color = {Color.parseColor("#6699ff"), Color.parseColor("#ffcc66"), Color.parseColor("#9999cc"), Color.parseColor("#99cccc"), Color.parseColor("#cc99cc")};
        linesMain = KParseUtils.getMAData(mData, color, paramsMain.get(0).getValue(), paramsMain.get(1).getValue(), paramsMain.get(2).getValue(), paramsMain.get(3).getValue(), paramsMain.get(4).getValue());
        kLineView.setMainLineData(linesMain);
    }

    private void Set_BBI(List<KCandleObj> mData) {
        // BBI is drawn as one line from four averaging periods taken in stored order.
        linesMain = KParseUtils.getBBIData(mData, Color.parseColor("#6699ff"), paramsMain.get(0).getValue(), paramsMain.get(1).getValue(), paramsMain.get(2).getValue(), paramsMain.get(3).getValue());
        kLineView.setMainLineData(linesMain);
    }

    @Override
    public void switchSymbol(String symbol) {
        // Clearing mData makes onPriceChanged ignore quotes until candles for the new symbol
        // arrive. Price digits are updated before the request so the axis uses the new precision.
        mSymbol = symbol;
        mData = null;
        kLineView.setNumberScal(TradeUtil.getDigNum(mSymbol));
        getData();
    }

    public int getPeriod() {
        return mCurrPeriod;
    }

    /**
     * The period is in minutes. onPriceChanged compares it with minutes elapsed, and 1440 or more
     * means daily labels.
     */
    public void switchTabData(int period) {
        mCurrPeriod = period;
        getData();
    }

    /**
     * Each call gets a new requestId, so a late reply to an earlier symbol or period is dropped.
     * The latest 320 candles are requested.
     */
    public void getData() {
        progress.setVisibility(View.VISIBLE);
        ChartRequestEntity entity = new ChartRequestEntity();
        requestId = SysUtil.getRequestId();
        entity.Data.RequestId = requestId;
        entity.Data.Symbol = mSymbol;
        entity.Data.Period = mCurrPeriod;
        entity.Data.LatestCount = 320;
        SocketManager.getInstance().send(new SocketSendEvent(SocketSendEvent.QUOTE, JsonUtil.toJson(entity)));
    }

    /**
     * Runs on a background thread, so quote handling is posted to the handler, while the chart
     * reply is filtered here and parsed on its own thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSocketMessage(SocketReceiveEvent event) {
        if (event.type == 0) {
            handler.post(() -> onPriceChanged(event));
        }

        // After a reconnect the old candles are discarded and the same symbol and period are
        // requested again.
        if (event.type == SocketReceiveEvent.TYPE_RECONN) {
            mData = null;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    getData();
                }
            });
        }

        if (event.type == 10) {
            String dataJson = JsonUtil.getMsgData(event.msg);
            String reqid = JsonUtil.getRequestId(dataJson);
            // Replies whose request id differs from the latest request are ignored.
            if (TextUtils.equals(requestId, reqid)) {
                handleKlineJson(dataJson);
            }
        }
    }

    /**
     * Returns true only when PriceList exists and is empty. A JSONException while parsing gives
     * false.
     */
    public boolean isEmpty(String json) {
        try {
            if (JSONObjectInstrumentation.init(json).optJSONArray("PriceList").length() == 0) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Applies each quote for the current symbol to the last candle, using the Bid price. If at
     * least one full period has passed since that candle's start, a new candle is appended
     * instead. Nothing happens while mData is empty, for example between switchSymbol and the
     * reply.
     */
    public void onPriceChanged(SocketReceiveEvent event) {
        if (SysUtil.isNotEmpty(mData)) {
            QuoteEntity quote = (QuoteEntity) event.object;
            for (QuoteEntity.DataBean bean : quote.Data) {
                if (bean.Symbol.equals(mSymbol)) {
                    //更新K线
                    KCandleObj obj = mData.get(mData.size() - 1);

                    //获取行情时间
                    long quoteTime = KTime.timeMillis(bean.TickTime);

                    //计算行情时间距离最后一根k线多少分钟
                    int minute = (int) ((quoteTime - obj.getTimemillis()) / 1000L / 60L);
                    // Whole minutes since the last candle opened, truncated. For example, with
                    // period 5, a candle at 10:00 and a quote at 10:12 gives 12, which is at least
                    // 5, so a new candle starts.
                    if (minute >= mCurrPeriod) {
                        //追加一个k线
                        KCandleObj newobj = new KCandleObj();
                        newobj.setOpen(bean.Bid);
                        newobj.setClose(bean.Bid);
                        newobj.setHigh(bean.Bid);
                        newobj.setLow(bean.Bid);
                        long lastTime = (obj.getTimemillis());
                        long nextTime = (lastTime);
                        long timeGap = mCurrPeriod * 60 * 1000L;
                        // Steps forward in whole periods to the last boundary not after the quote.
                        // In the example, 10:05 and then 10:10 are reached, and the loop stops
                        // because only 2 minutes remain, so the new candle is stamped 10:10 even
                        // though 10:05 had no quotes.
                        while (quoteTime - nextTime >= timeGap) {
                            nextTime += timeGap;
                        }
                        newobj.setTimemillis(nextTime);

                        // 1440 minutes is one day, so daily and longer periods are labelled by
                        // date and shorter ones by minute.
                        if (mCurrPeriod >= 1440) {
                            newobj.setTime(KTime.date(nextTime));
                        } else {
                            newobj.setTime(KTime.minute(nextTime));
                        }
                        mData.add(newobj);
                        kLineView.endkCandleObjList(mData);
                        updateLineType();

                        if (getActivity() instanceof OnPriceListener) {
                            OnPriceListener lis = (OnPriceListener) getActivity();
                            lis.onPriceChanged(newobj);
                        }

                    } else {
                        //没有新生成K线，赋值最后一根k线
                        obj.setClose(bean.Bid);

                        // Widens the range when the new close leaves it, so high and low stay the
                        // extremes seen during the candle.
                        if (obj.getClose() > obj.getHigh()) {
                            obj.setHigh(obj.getClose());
                        }
                        if (obj.getClose() < obj.getLow()) {
                            obj.setLow(obj.getClose());
                        }

                        kLineView.setkCandleObjList(mData);
                        updateLineType();
                        if (getActivity() instanceof OnPriceListener) {
                            OnPriceListener lis = (OnPriceListener) getActivity();
                            lis.onPriceChanged(obj);
                        }
                    }
                }
            }

        }
    }

    /**
     * Parses on a new thread and applies the result on the main thread. A successful parse
     * replaces mData and redraws the indicators. Any thrown error clears both mData and the chart.
     * The subscription is kept in disposable so onDestroyView can cancel it.
     */
    public void handleKlineJson(String json) {
        Observable<String> observable = Observable.just(json);
        disposable = observable.map(new Function<String, Object>() {//子线程
                    @Override
                    public Object apply(String s) throws Exception {
                        List obj = parseJson(json);
                        if (obj == null) {
                            disposable.dispose();
                        }
                        return obj;
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AnScheduler.main())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {//UI线程
                        progress.setVisibility(View.INVISIBLE);
                        List<KCandleObj> data = (List<KCandleObj>) o;
                        kLineView.endkCandleObjList(data);
                        mData = data;
                        updateLineType();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        progress.setVisibility(View.INVISIBLE);
                        mData = null;
                        kLineView.setkCandleObjList(null);
                    }
                });

    }

    /**
     * Turns PriceList entries into candles in the order received. Result 1 or an empty list throws
     * IllegalStateException. A missing PriceList makes array null, so length() throws. A missing
     * price, volume or time field throws JSONException. Every one of these ends in the error
     * consumer of handleKlineJson.
     */
    private List<KCandleObj> parseJson(String json) throws Exception {
        List<KCandleObj> data = new ArrayList<>();
        try {
            JSONObject jsonObj = JSONObjectInstrumentation.init(json);
            int chartPeriod = jsonObj.optInt("ChartPeriod");
            int result = jsonObj.optInt("Result");
            JSONArray array = jsonObj.optJSONArray("PriceList");
            if (result == 1 || array.length() == 0) {
                throw new IllegalStateException("服务器返回了错误的K线图Json数据");
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject jObj = array.getJSONObject(i);
                KCandleObj kcan = new KCandleObj();
                kcan.setOpen(jObj.getDouble("OpenPrice"));
                kcan.setHigh(jObj.getDouble("HighPrice"));
                kcan.setLow(jObj.getDouble("LowPrice"));
                kcan.setClose(jObj.getDouble("ClosePrice"));
                kcan.setVol(jObj.getDouble("Volume"));
                String time = jObj.getString("PriceTime");
                long millis = KTime.timeMillis(time);
                kcan.setTimemillis(millis);
                // The period comes from the reply's ChartPeriod, not mCurrPeriod. The
                // date-or-minute rule matches onPriceChanged.
                if (chartPeriod >= 1440) {
                    kcan.setTime(KTime.date(millis));
                } else {
                    kcan.setTime(KTime.minute(millis));
                }
                data.add(kcan);
            }

            return data;
        } catch (JSONException e) {
            throw e;
        }
    }

    /**
     * Takes its three periods from KParamConfig instead of the database list, and does not set
     * linesMain, so labels keep showing the previous main lines.
     */
    void Set_SMA(List<KCandleObj> data) {
        Context context = getContext();
        kLineView.setMainLineData(KParseUtils.getSMAData(data, KParamConfig.getSmaParam1(context), KParamConfig.getSmaParam2(context), KParamConfig.getSmaParam3(context)));
    }

    void Set_EMA(List<KCandleObj> data) {
        Context context = getContext();
        linesMain = KParseUtils.getEMAData(data, KParamConfig.getEmaParam(context));
        kLineView.setMainLineData(linesMain);
    }

    void Set_BOLL(List<KCandleObj> data) {
        linesMain = KParseUtils.getBollData(data, paramsMain.get(0).getValue(), paramsMain.get(1).getValue());
        kLineView.setMainLineData(linesMain);
    }

    /**
     * MACD指标
     */
    void Set_MACD(List<KCandleObj> data) {
        // Lines and histogram are computed from the same three parameters, so the histogram lines
        // up index for index with the DEA values shown in createIndexText.
        linesAssitant = KParseUtils.getMacdData(data, paramsAssistant.get(0).getValue(), paramsAssistant.get(1).getValue(), paramsAssistant.get(2).getValue());
        kLineView.setSubLineData(linesAssitant);
        macdData = KParseUtils.getMacdStickDatas(data, paramsAssistant.get(0).getValue(), paramsAssistant.get(1).getValue(), paramsAssistant.get(2).getValue());
        kLineView.setSubList(macdData);
        kLineView.setSubNormal(108);
    }

    /**
     * KDJ指标
     */
    void Set_KDJ(List<KCandleObj> data) {
        int[] color = {Color.parseColor("#6699ff"), Color.parseColor("#ffcc66"), Color.parseColor("#9999cc")};
        // KDJ uses a fixed period of 3 and ignores the stored parameters.
        linesAssitant = KParseUtils.getKDJLinesDatas(data, color, 3);
        kLineView.setSubLineData(linesAssitant);
        kLineView.setSubNormal(106);
    }

    /**
     * 交易量
     */
    void Set_VOL(List<KCandleObj> data) {
        // Sets only the sub-chart mode and passes no line data, and linesAssitant is left as it
        // was.
        kLineView.setSubNormal(112);
    }

    void Set_RSI(List<KCandleObj> data) {
        linesAssitant = KParseUtils.getRsiLineDatas(data, paramsAssistant.get(0).getValue(), paramsAssistant.get(1).getValue(), paramsAssistant.get(2).getValue());
        kLineView.setSubLineData(linesAssitant);
        kLineView.setSubNormal(110);
    }

    /**
     * Forwards cross-line price display to whichever chart activity hosts the fragment. Other
     * hosts get nothing.
     */
    public void dealKlinePrice(boolean bShow, KCandleObj obj,
                               double closePrice) {
        if (getActivity() instanceof ChartActivity) {
            ((ChartActivity) getActivity()).dealKlinePrice(bShow, obj, closePrice);
        } else if (getActivity() instanceof ChartLandActivity) {
            ((ChartLandActivity) getActivity()).dealKlinePrice(bShow, obj, closePrice);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        //获取数据库中的所有指标数据
        try {
            // The index list is re-read on every resume, so parameters changed while away, for
            // example in the parameter screen opened from onClick, apply when the fragment
            // returns. Any database error is ignored, and the chart keeps its previous state.
            data = GlobalDBManager.getInstance().readIndexList();
            //初始化参数
            paramsMain = getParamsByName(KParamConfig.getMainIndex(MyApplication.getInstance(), "BBI"));paramsAssistant = getParamsByName(KParamConfig.getAssistantIndex(
                    MyApplication.getInstance(),
                    "ATR"));
            updateLineType();
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_index_main) {
            // Both index buttons open the same dialog preset with the current main and sub names.
            // Its choices come back through itemClickMain, itemClickAssistant and hideOrShowClick.
            SelectIndexDialog dialog = new SelectIndexDialog(getContext(), KParamConfig.getMainIndex(getContext(), "BBI"), KParamConfig.getAssistantIndex(getContext(), "ATR"));
            dialog.setListener(this);
            dialog.show();
        } else if (v.getId() == R.id.bt_index_assistant) {
            SelectIndexDialog dialog = new SelectIndexDialog(getContext(), KParamConfig.getMainIndex(getContext(), "BBI"), KParamConfig.getAssistantIndex(getContext(), "ATR"));
            dialog.setListener(this);
            dialog.show();
        } else if (v.getId() == R.id.iv_seting_main || v.getId() == R.id.iv_seting_assistant) {
            Intent it = new Intent(getContext(), IndexSelectParamsActivity.class);
            startActivity(it);
        } else if (v.getId() == R.id.tv_show_land) {
            // Hides the button and opens the landscape chart with the host activity's extras,
            // adding symbol, category and tab. tab is 0 for the minute chart, otherwise the period
            // of the K-line fragment currently shown.
            v.setVisibility(View.GONE);
            Bundle bundle = getActivity().getIntent().getExtras();
            bundle.putString("symbol", mSymbol);
            if (((ChartActivity) getActivity()).currFrag instanceof KminuteFragment) {
                bundle.putInt("tab", 0);
            } else {
                bundle.putInt("tab", ((KLineFragment) ((ChartActivity) getActivity()).currFrag).getPeriod());
            }
            bundle.putString("category", getActivity().getIntent().getStringExtra("category"));
            ActivityUtil.startActivity(getActivity(), ChartLandActivity.class, bundle);
        }
    }

    @Override
    public void hideOrShowClick(String s) {
        // Only "hide" and "show" are acted on. Both change the static split and the bar visibility
        // but do not save the choice to KParamConfig.
        if (s.equals("hide")) {
            //表示勾选切换显示副图的时候隐藏副图
            KBaseGraphView.mainF = 1.01f;
            kLineView.invalidate();
            ll.setVisibility(View.GONE);
        } else if (s.equals("show")) {
            //表示勾选切换显示副图的时候显示副图
            KBaseGraphView.mainF = 0.7f;
            kLineView.invalidate();
            ll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void itemClickMain(String s) {

        // Order matters: the type and parameters must be set and the name saved before
        // updateLineType, which reads the name back for the label and button.
        mUpType = stringToType(s);


        paramsMain = getParamsByName(s);

        //重新绘制k线图界面
        KParamConfig.setMainIndex(MyApplication.getInstance(), s);
        updateLineType();
    }



    @Override
    public void itemClickAssistant(String s) {

        updateAssistant(s);
    }

    /**
     * Same order as itemClickMain: code, parameters, saved name, then redraw. An unknown name
     * gives code -1, so the old sub-chart lines are left in place.
     */
    private void updateAssistant(String s) {
        mDownType = stringToType(s);


        paramsAssistant = getParamsByName(s);

        KParamConfig.setAssistantIndex(MyApplication.getInstance(), s);
        updateLineType();
    }

    /**
     * Joins the parameter values of the first index named s in parentheses. For example, values 20
     * and 2 give "(20,2)". No matching index, or one without parameters, gives "". data must not
     * be null.
     */
    private String createParameText(String s) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < data.size(); i++) {

            if (s.equals(data.get(i).getName())) {
                Params p;
                for (int j = 0; j < data.get(i).getParamsList().size(); j++) {

                    p = data.get(i).getParamsList().get(j);
                    if (j == data.get(i).getParamsList().size() - 1) {
                        builder.append(p.getValue()).append(")");
                    } else {
                        builder.append(p.getValue()).append(",");
                    }
                }
                break;
            }

        }
        if (!TextUtils.isEmpty(builder.toString())) {
            builder.insert(0, "(");
            return builder.toString();
        } else {
            return "";
        }
    }

    /**
     * Maps an indicator name to the code used by updateLineType. Names not listed, including any
     * not written exactly as here, give -1.
     */
    private int stringToType(String s) {
        int type = -1;
        switch (s) {
            case "BBI":
                type = 1;
                break;
            case "BOLL":
                type = 2;
                break;
            case "MA":
                type = 3;
                break;
            case "MIKE":
                type = 4;
                break;
            case "PBX":
                type = 5;
                break;
            case "ATR":
                type = 101;
                break;
            case "BIAS":
                type = 102;
                break;
            case "CCI":
                type = 103;
                break;
            case "KD":
                type = 105;
                break;
            case "MACD":
                type = 108;
                break;
            case "RSI":
                type = 110;
                break;
            case "W&R":
                type = 111;
                break;
        }
        return type;
    }

    /**
     * Created when the fragment is constructed, so it is bound to the Looper of the constructing
     * thread.
     */
    private Handler handler = new Handler();



    /**
     * Sequence used when tapping the chart to step through sub-chart indicators.
     */
    private final String[] TYPES = {"ATR","BIAS","CCI","KD","MACD","RSI","W&R",};

    @Override
    public void onSingleTapUp() {
        // The current indicator is taken from the button text, so that text must match a TYPES
        // entry for the cycle to advance.
        updateAssistant(getNextIndex(btAssistantIndex.getText().toString().trim()));
    }

    /**
     * Returns the entry after trim, wrapping from the last to the first. For example, "MACD" gives
     * "RSI", "W&R" gives "ATR", and a name not in TYPES also gives "ATR".
     */
    private String getNextIndex(String trim) {
        String s = "ATR";
        for (int i = 0; i < TYPES.length; i++) {
            if (trim.equals(TYPES[i])){
                if (i <= TYPES.length - 2){
                    s = TYPES[i + 1];
                }else {
                    s = TYPES[0];
                }
                break;
            }
        }
        return s;
    }
}
