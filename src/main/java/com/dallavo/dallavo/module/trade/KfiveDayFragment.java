/*
 * Shows a five-day intraday line chart for one symbol. getData sends one chart request per day
 * from DateUtil.getFiveDays, all tagged with a fresh request id, and onSocketMessage passes each
 * matching type 10 reply to handleJsonData. That method parses the reply off the main thread with
 * parseJson, then on the main thread files the candles in fivemap under the day string of the last
 * candle. Once fivemap holds five keys, the lists are joined in the order currDays index 4 down to
 * 0 and handed to FiveDaysView with the day titles. isReceive is then cleared, so later replies
 * are ignored until the next getData.
 */
package com.dallavo.dallavo.module.trade;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseFragment;
import com.dallavo.dallavo.bean.socket.ChartRequestEntity;
import com.dallavo.dallavo.event.SocketReceiveEvent;
import com.dallavo.dallavo.event.SocketSendEvent;
import com.dallavo.dallavo.kchart.chart.fiveday.FiveDaysView;
import com.dallavo.dallavo.kchart.entity.KCandleObj;
import com.dallavo.dallavo.module.trade.interfa.SwitchSymbol;
import com.dallavo.dallavo.rxjava.AnScheduler;
import com.dallavo.dallavo.service.socket.SocketManager;
import com.dallavo.dallavo.utils.DateUtil;
import com.dallavo.dallavo.utils.JsonUtil;
import com.dallavo.dallavo.utils.SysUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KfiveDayFragment extends BaseFragment implements SwitchSymbol {

    /**
     * Taken from the "symbol" argument and replaced by switchSymbol; every request of getData
     * carries it.
     */
    String mSymbol;

    FiveDaysView fiveDaysView;
    ProgressBar progress;

    Disposable disposable;

    CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Maps a yyyy-MM-dd day string to that day's candle list; the draw looks up each currDays
     * entry here, so keys must match those strings.
     */
    HashMap<String,Object> fivemap=new HashMap<>();

    /**
     * Day strings of the latest getData in DateUtil.getFiveDays order; the draw reads indexes 4 to
     * 0, so it needs at least five entries.
     */
    List<String> currDays;
    /**
     * True from getData until the chart is drawn; while false, onSocketMessage drops every
     * message.
     */
    boolean isReceive;
    /**
     * Sent with each of the five requests of the latest getData; only replies that echo it count.
     */
    String requestId;

    public static KfiveDayFragment newInstance(Bundle args) {
        KfiveDayFragment fragment = new KfiveDayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Replies arrive only while registered, between onStart and onStop.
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
        // Every handleJsonData subscription is held here, so all of them are disposed.
        if(disposable!=null){
            disposable.dispose();
        }
        disposables.clear();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_kfiveday;
    }

    @Override
    protected void initView() {
        // The arguments must carry "symbol"; newInstance is how those arguments are set.
        mSymbol = getArguments().getString("symbol");
        fiveDaysView=(FiveDaysView) getView().findViewById(R.id.fivedayview);
        fiveDaysView.setLineColor(0xff99b8eb);
        progress = (ProgressBar) getView().findViewById(R.id.progress_kline);

        fiveDaysView.setTouchEnable(true);

    }


    @Override
    protected void loadData() {
        getData();
    }


    @Override
    public void switchSymbol(String symbol) {
        mSymbol = symbol;
        getData();
    }


    public void getData(){

        progress.setVisibility(View.VISIBLE);
        // Set before any request goes out, so onSocketMessage does not drop the first reply.
        isReceive=true;
        // A new id per call makes replies to earlier calls fail the id check in onSocketMessage.
        requestId = SysUtil.getRequestId();

        // Drops day lists from the previous symbol or request, and replies of theirs still being
        // parsed, so the five-count below only counts fresh responses.
        fivemap.clear();
        disposables.clear();

        //前5天的时间数据
        List<String> days;

        if(fivemap.size()==0){

            days = DateUtil.getFiveDays();
            Log.d("five", "days = " +days);
            currDays=days;
            // One request per day, each bounded by getStartTime and getEndTime for that day;
            // replies can come back in any order, which is why they are keyed by day rather than
            // by arrival.
            for (String day : days) {
                //发送获取k线的请求
                ChartRequestEntity entity = new ChartRequestEntity();
                entity.Data.Symbol = mSymbol;
                // Same Period value that KminuteFragment sends.
                entity.Data.Period = 5;
                entity.Data.StartTime = DateUtil.getStartTime(day);
                entity.Data.EndTime = DateUtil.getEndTime(day);
                entity.Data.RequestId = requestId;
                Log.d("five", "json = " + JsonUtil.toJson(entity));

                SocketManager.getInstance().send(new SocketSendEvent(SocketSendEvent.QUOTE, JsonUtil.toJson(entity)));
            }

        }
        else {

            days = DateUtil.getFiveDays();
            currDays = days;
            if (fivemap.keySet().containsAll(days)) {

                String day = days.get(0);
                fivemap.remove(day);

                //发送获取k线的请求
                ChartRequestEntity entity = new ChartRequestEntity();
                entity.Data.Symbol = mSymbol;
                entity.Data.Period = 5;
                entity.Data.StartTime = DateUtil.getStartTime(day);
                entity.Data.EndTime = DateUtil.getEndTime(day);
                entity.Data.RequestId = requestId;


                SocketManager.getInstance().send(new SocketSendEvent(SocketSendEvent.QUOTE, JsonUtil.toJson(entity)));
            } else {
                fivemap.clear();
                getData();
            }

        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketMessage(SocketReceiveEvent event){
        // A type 10 message while receiving is taken as one of the five days when it echoes the
        // request id of the latest getData.
        if(!isReceive)
            return;

        //类型是10，就是K线数据
        if(event.type==10){
            String dataJson=JsonUtil.getMsgData(event.msg);

            //解析，保存数据
            if(TextUtils.equals(JsonUtil.getRequestId(dataJson),requestId)){
                handleJsonData(dataJson,true);
            }
        }
    }



    private void handleJsonData(String json,final boolean save) {
        // Each reply gets its own Observable; it goes into disposables so getData and
        // onDestroyView can cancel it, while the disposable field keeps only the latest.
        Observable<String> observable = Observable.just(json);
        disposable=observable
                .map(new Function<String, Object>() {
                    @Override
                    public Object apply(String s) throws Exception {
                        // Runs on a new thread; an exception from parseJson reaches the error
                        // consumer, which only hides the progress bar, so that day never enters
                        // fivemap.
                        List<KCandleObj> list = parseJson(json);
                        return list;
                    }
                })
                .subscribeOn(Schedulers.newThread())
                                .observeOn(AnScheduler.main())
                                        .subscribe(new Consumer<Object>() {
                                            @Override
                                            public void accept(Object o) throws Exception {
                                                List<KCandleObj> list= (List<KCandleObj>) o;
                                                // With an empty PriceList, list.size()-1 is -1, get
                                                // throws and the error consumer runs instead.
                                                fivemap.put(list.get(list.size()-1).getTime(),list);

                                                Log.d("five","date = "+list.get(0).getTime()+"  size = "+list.size());
                                                // Keys are days, so a second reply for the same day
                                                // replaces its entry instead of counting twice.
                                                if(fivemap.size()>=5){

                                                    progress.setVisibility(View.GONE);

                                                    List<KCandleObj> datas=new ArrayList<KCandleObj>();
                                                    List<String> titles=new ArrayList<>();
                                                    // Walks currDays backwards: days d0..d4 give titles
                                                    // d4, d3, d2, d1, d0, and candles are appended in
                                                    // that same day order.
                                                    for (int i=4;i>=0;i--) {
                                                        String day = currDays.get(i);
                                                        titles.add(day);
                                                        List<KCandleObj> objList= (List<KCandleObj>) fivemap.get(day);
                                                        datas.addAll(objList);
                                                    }
                                                    fiveDaysView.setxTitles(titles);


                                                    fiveDaysView.setTimesList(datas);

                                                    // Cleared only after the draw; type 10 replies are
                                                    // then dropped until getData sets it again.
                                                    isReceive=false;

                                                }

                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) {
                                                progress.setVisibility(View.GONE);
                                            }
                                        });
        disposables.add(disposable);
    }


    /**
     * Builds one KCandleObj per PriceList entry with open, volume, color and time; optDouble gives
     * NaN for a missing field, and a missing PriceList leaves ja null, so ja.length() throws out
     * of the map step.
     */
    private List<KCandleObj> parseJson(String json) throws Exception {


        List<KCandleObj> list=new ArrayList<>();

        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

            JSONObject result= new JSONObject(json);
            JSONArray ja = result.optJSONArray("PriceList");

            for(int i=0;i<ja.length();i++){
                JSONObject jo = ja.getJSONObject(i);
                KCandleObj entity = new KCandleObj();

                entity.setOpen(jo.optDouble("OpenPrice"));
                entity.setVol(jo.optDouble("Volume"));

                // Only the first candle is marked "reDraw".
                if(i==0){
                    entity.setDrawType("reDraw");
                }



                // Color 1 for the first candle or when the open is above the previous open, else
                // 0; opens 1.20, 1.25, 1.25 give 1, 1, 0.
                if (i == 0) {
                    entity.setColor(1);
                } else {
                    if (entity.getOpen() > list.get(list.size() - 1).getOpen()) {
                        entity.setColor(1);
                    } else {
                        entity.setColor(0);
                    }
                }

                //K线时间
                long longtime= DateUtil.getTimeLong(jo.optString("PriceTime").replaceAll("T"," "));
                entity.setTimemillis(longtime);
                // Only yyyy-MM-dd is kept, so every candle of one day shares the string
                // handleJsonData uses as the fivemap key.
                entity.setTime(df.format(new Date(longtime)));
                list.add(entity);
            }
        } catch (JSONException e) {
            throw e;
        }


        return list;
    }

}
