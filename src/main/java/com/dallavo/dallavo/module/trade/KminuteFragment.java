/*
 * Shows today's intraday chart for one symbol and keeps it live. getData sends one request for
 * today's range with a fresh request id; onSocketMessage routes type 10 replies carrying that id
 * to handleJsonData, which parses them off the main thread and installs the candle list as mData.
 * Type 0 quote messages go to onPriceChanged, which either moves the close of the last candle or
 * appends a new five-minute candle. A reconnect event clears mData and requests the chart again,
 * and quotes do nothing until mData holds candles again.
 */
package com.dallavo.dallavo.module.trade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseFragment;
import com.dallavo.dallavo.bean.socket.ChartRequestEntity;
import com.dallavo.dallavo.bean.socket.QuoteEntity;
import com.dallavo.dallavo.bean.socket.SymbolEntity;
import com.dallavo.dallavo.database.manager.SymbolManager;
import com.dallavo.dallavo.event.SocketReceiveEvent;
import com.dallavo.dallavo.event.SocketSendEvent;
import com.dallavo.dallavo.kchart.chart.cross.KCrossLineView;
import com.dallavo.dallavo.kchart.chart.minute.KMinuteView;
import com.dallavo.dallavo.kchart.entity.KCandleObj;
import com.dallavo.dallavo.kchart.listener.OnKCrossLineMoveListener;
import com.dallavo.dallavo.module.helper.TradeUtil;
import com.dallavo.dallavo.module.trade.interfa.SwitchSymbol;
import com.dallavo.dallavo.rxjava.AnScheduler;
import com.dallavo.dallavo.service.socket.SocketManager;
import com.dallavo.dallavo.utils.DateUtil;
import com.dallavo.dallavo.utils.JsonUtil;
import com.dallavo.dallavo.utils.KTime;
import com.dallavo.dallavo.utils.SysUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KminuteFragment extends BaseFragment implements SwitchSymbol {

    String mSymbol;

    KMinuteView minuteView;
    KCrossLineView lineView;

    ProgressBar progress;

    Disposable disposable;
    /**
     * Bound to the looper of the thread creating the fragment; used to post getData after a
     * reconnect.
     */
    Handler handler=new Handler(Looper.myLooper());

    /**
     * Candles the chart shows; null until a reply is parsed and again after switchSymbol or a
     * reconnect, and onPriceChanged returns early unless it holds candles.
     */
    List<KCandleObj> mData;
    /**
     * Id sent with the latest getData; type 10 replies are handled only when they echo it.
     */
    String requestId;

    public static KminuteFragment newInstance(Bundle args) {
        KminuteFragment fragment = new KminuteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(disposable!=null){
            disposable.dispose();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_kminute;
    }

    @Override
    protected void initView() {
        mSymbol = getArguments().getString("symbol");

        minuteView = (KMinuteView) getView().findViewById(R.id.minuteView);
        lineView = (KCrossLineView) getView().findViewById(R.id.crossLineView);
        progress = (ProgressBar) getView().findViewById(R.id.progress_kline);

        minuteView.setCrossLineView(lineView);
        minuteView.setTouchEnable(true);
        minuteView.setNormalLineStrokeWidth(2);
        // Number of decimals for the chart comes from TradeUtil.getDigNum for the symbol read
        // above.
        minuteView.setNumberScal(TradeUtil.getDigNum(mSymbol));
        minuteView.setOnKCrossLineMoveListener(new OnKCrossLineMoveListener() {
            @Override
            public void onCrossLineMove(KCandleObj object, double closePrice, int index) {

            }

            @Override
            public void onCrossLineHide() {
            }
        });


    }

    @Override
    protected void loadData() {
        getData();
    }

    @Override
    public void switchSymbol(String symbol) {
        mSymbol = symbol;
        // Cleared first so quotes for the new symbol are not applied to the old symbol's candles
        // before its reply arrives.
        mData = null;
        getData();
    }


    //获取k线数据
    public void getData(){
        progress.setVisibility(View.VISIBLE);

        //发送获取k线的请求
        ChartRequestEntity entity = new ChartRequestEntity();
        entity.Data.Symbol = mSymbol;
        entity.Data.Period = 5;
        entity.Data.StartTime = DateUtil.getTodayStartTime();
        entity.Data.EndTime = DateUtil.getTodayEndTime();
        // A new id per call makes replies to earlier calls fail the check in onSocketMessage.
        requestId=SysUtil.getRequestId();
        entity.Data.RequestId = requestId;

        SocketManager.getInstance().send(new SocketSendEvent(SocketSendEvent.QUOTE, JsonUtil.toJson(entity)));
    }

    /**
     * In MAIN mode this method, and onPriceChanged through it, run on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketMessage(SocketReceiveEvent event){
        if(event.type==0){
            onPriceChanged(event);
        }
        if(event.type==SocketReceiveEvent.TYPE_RECONN){
            // Quotes stop until fresh data loads; getData is posted rather than called, so it runs
            // after this handler returns.
            mData=null;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    getData();
                }
            });
        }

        //类型是10，就是K线数据
        if(event.type==10){
            String dataJson= JsonUtil.getMsgData(event.msg);
            String reqid=JsonUtil.getRequestId(dataJson);
            if(TextUtils.equals(reqid,requestId)){
                //解析，保存数据
                handleJsonData(dataJson);
            }
        }


    }

    //判断是获取到的数据是否为空
    public boolean isEmpty(String json){
        // True only when PriceList exists and is empty; invalid JSON is printed and gives false.
        boolean isempty=false;
        try {
            JSONObject result = new JSONObject(json);
            JSONArray ja = result.optJSONArray("PriceList");
            if(ja.length()==0){
                isempty=true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isempty;
    }




    public void onPriceChanged(SocketReceiveEvent event){
        // The last candle is the base for both branches below, so nothing happens until
        // SysUtil.isNotEmpty accepts mData.
        if(!SysUtil.isNotEmpty(mData))
            return;

        QuoteEntity quote= (QuoteEntity) event.object;
        // A quote can hold several symbols; only entries for mSymbol touch the chart.
        for (QuoteEntity.DataBean bean : quote.Data) {
            if(!bean.Symbol.equals(mSymbol))
                continue;

            KCandleObj obj = mData.get(mData.size() - 1);

            long quoteTime=KTime.timeMillis(bean.TickTime);
            // Whole minutes from the last candle's start to the tick, truncated: a candle at 10:00
            // and a tick at 10:04:59 give 4, so the tick only updates the close.
            int minute = (int) ((quoteTime - obj.getTimemillis())/1000/60);

            if(minute>=5){

                KCandleObj newobj = new KCandleObj();
                newobj.setOpen(bean.Bid);
                newobj.setClose(bean.Bid);

                //换算出当前tick时间
                long lastTime = obj.getTimemillis();
                long nextTime = lastTime;
                long timeGap = 5*60*1000;
                // Steps in five-minute gaps to the start of the bucket holding the tick: last
                // candle 10:00 and tick 10:12 end at 10:10, and the skipped 10:05 bucket gets no
                // candle.
                while (quoteTime - nextTime >= timeGap){
                    nextTime += timeGap;
                }
                newobj.setTimemillis(nextTime);
                newobj.setTime(KTime.minute(nextTime));

                int count = mData.size();
                // Running mean of opens: old mean times count plus the new open, over count + 1;
                // mean 1.10 over 3 candles and open 1.14 give (3.30 + 1.14) / 4 = 1.11.
                double nv = (obj.getNormValue() * count + newobj.getOpen()) / (count + 1);
                newobj.setNormValue(nv);
                mData.add(newobj);

                minuteView.setkCandleObjList(mData);
            }
            else{
                // Inside the current bucket only the close moves; open and volume stay as parsed.
                obj.setClose(bean.Bid);
                minuteView.setkCandleObjList(mData);

            }



        }
    }


    /**
     * Parses on a new thread and delivers on AnScheduler.main(); only the latest subscription is
     * kept in disposable for onDestroyView.
     */
    private void handleJsonData(String json) {
        Observable<String> observable = Observable.just(json);
        disposable=observable
                .map(new Function<String, Object>() {
                    @Override
                    public Object apply(String s) throws Exception {
                        List<KCandleObj> list = parseJson(json);
                        return list;
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AnScheduler.main())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                        // Hidden here and in the error consumer.
                        progress.setVisibility(View.GONE);

                        List<KCandleObj> list= (List<KCandleObj>) o;
                        SymbolEntity.DataBean sebean=SymbolManager.instance().getSymbol(mSymbol);
                        // The Close field of the symbol's SymbolManager entry is handed to the
                        // view through setZuoClosed.
                        minuteView.setZuoClosed(sebean.Close);
                        minuteView.setkCandleObjList(list);

                        // Set only on success, which is what lets onPriceChanged start updating
                        // candles.
                        mData=list;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        progress.setVisibility(View.GONE);
                    }
                });
    }



    /**
     * getDouble and getString throw on a missing field, so one bad entry fails the whole reply and
     * the error consumer runs.
     */
    private List<KCandleObj> parseJson(String json) throws Exception {



        List<KCandleObj> list=new ArrayList<>();

        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            JSONObject result= new JSONObject(json);
            JSONArray ja = result.optJSONArray("PriceList");

            double sum = 0;
            for(int i=0;i<ja.length();i++){
                JSONObject jo = ja.getJSONObject(i);
                KCandleObj entity = new KCandleObj();

                entity.setOpen(jo.getDouble("OpenPrice"));
                entity.setClose(jo.getDouble("ClosePrice"));
                entity.setVol(jo.getDouble("Volume"));

                // Color 1 for the first kept candle or when the open beats the previous kept open,
                // else 0.
                if (list.size() == 0) {
                    entity.setColor(1);
                } else {
                    if (entity.getOpen() > list.get(list.size() - 1).getOpen()) {
                        entity.setColor(1);
                    } else {
                        entity.setColor(0);
                    }
                }

                //K线时间
                long longtime=KTime.timeMillis(jo.getString("PriceTime"));
                // Candles not dated today are dropped, and the sum and count cover kept candles
                // only, so each NormValue is the mean open so far: opens 1.0, 1.2, 1.1 give 1.0,
                // 1.1, 1.1.
                if(DateUtil.isToday(longtime)){
                    entity.setTimemillis(longtime);
                    entity.setTime(KTime.minute(longtime));
                    list.add(entity);
                    sum += entity.getOpen();
                    entity.setNormValue(sum / list.size());
                }

            }
        } catch (Exception e) {
            throw e;
        }

        return list;
    }

}
