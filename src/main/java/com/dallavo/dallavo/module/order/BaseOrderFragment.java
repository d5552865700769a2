/*
 * Builds the shared base for the order-entry fragments, which tracks the traded symbol, buy or
 * sell side and a request timeout, and estimates the margin for a lot count. Subclasses implement
 * the abstract hooks for submitting, validating, caching and restoring their input, and for
 * reacting to a timeout. The view cache is restored in onViewCreated and saved in onDestroyView,
 * which also cancels any pending timeout. When funds are short, a dialog offers a deposit: a
 * pay-channel request picks the in-app SubmitActivity or a deposit web page.
 */
package com.dallavo.dallavo.module.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.dallavo.dallavo.base.BaseFragment;
import com.dallavo.dallavo.callback.OnOrderActionInterface;
import com.dallavo.dallavo.module.helper.TradeUtil;
import com.dallavo.dallavo.module.main.MyWebViewActivity;
import com.dallavo.dallavo.module.pay.SubmitActivity;
import com.dallavo.dallavo.module.trade.dialog.MessageDialog;
import com.dallavo.dallavo.net.Api;
import com.dallavo.dallavo.net.HttpListener;
import com.dallavo.dallavo.net.HttpManage;
import com.dallavo.dallavo.utils.NumUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment 每个类型的下单Framment的基类
 * 定义方法进行公共逻辑处理，区分每个类型的个性
 */
public abstract class BaseOrderFragment extends BaseFragment {
    protected static final String SYMBOL = "symbol";
    /**
     * Delay before requestTimeout fires, in milliseconds: 10 * 1000 = 10,000, so ten seconds.
     */
    private final int TIMEOUT_TIME = 10 * 1000;
    protected OnOrderActionInterface orderActionInterface;
    protected String mSymbol;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the fragment; the timeout runnable runs there.
     */
    protected Handler mHandler = new Handler();
    protected boolean isBuy = true;
    protected boolean isOrdering = false;
    /**
     * Posted by startTimeOutRunnable; if cancleTimeOutRunnable is not called within TIMEOUT_TIME,
     * the subclass's requestTimeout runs.
     */
    protected Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            requestTimeout();
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The callback is kept only when the host activity implements OnOrderActionInterface;
        // otherwise orderActionInterface stays null and subclasses must allow for that.
        if (activity instanceof OnOrderActionInterface) {
            orderActionInterface = (OnOrderActionInterface) activity;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so subclasses can fill their widgets from previously cached
        // input.
        refreshCacheView();
    }

    @Override
    protected void initArgument() {
        super.initArgument();
        // Requires the fragment to have been given an arguments Bundle; with none, getArguments()
        // returns null and this call throws.
        mCategory = getArguments().getString("category");
    }

    @Override
    public void onDestroyView() {
        // The cache is saved while the views still exist, and the pending timeout is removed so
        // requestTimeout cannot fire after the view is gone.
        saveCacheViewData();
        cancleTimeOutRunnable();
        super.onDestroyView();
    }

    protected void startTimeOutRunnable() {
        // Each call posts the runnable again; removeCallbacks later drops every pending post of it
        // at once.
        mHandler.postDelayed(timeOutRunnable, TIMEOUT_TIME);
    }

    protected void cancleTimeOutRunnable() {
        mHandler.removeCallbacks(timeOutRunnable);
    }

    /**
     * 计算保证金
     * @param hand 手数
     * @param textView 显示保证金的View
     */
    protected void computeBail(String hand, TextView textView) {
        // An empty or null lot count shows zero margin without calling TradeUtil.
        if (TextUtils.isEmpty(hand)) {
            textView.setText("0.00美元");
        } else {
            // Example: hand "2" parses to 2.0 and is passed with mSymbol and isBuy to
            // TradeUtil.computeBail, and the result is formatted with NumUtil and a dollar suffix.
            // Text that is not a number makes parseDouble throw NumberFormatException.
            Double handnum = Double.parseDouble(hand);
            double bail = TradeUtil.computeBail(mSymbol, isBuy, handnum);
            textView.setText(NumUtil.format(bail) + "美元");
        }

    }

    public abstract void submitOrder();

    public abstract void saveCacheViewData();

    public abstract void refreshCacheView();

    public abstract boolean checkValueVaild();

    public abstract void requestTimeout();

    /*
      余额不足提示
     */
    protected void showBalanceNotEnoughDialog() {
        final MessageDialog dialogOut = new MessageDialog(mFragmentActivity);
        dialogOut.setCanceledOnTouchOutside(false);
        dialogOut.setCancelable(true);
        dialogOut.tvTitle.setText("提示");
        dialogOut.tvMessage.setText("资金不足，请及时存款");
        dialogOut.btnOk.setText("我要存款");
        dialogOut.btnCancle.setText("取消");
        dialogOut.btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转存款
                startPay();
            }
        });
        dialogOut.show();
    }

    /**
     * 获取充值渠道，选择原生或Web充值
     */
    private void startPay() {
        // Every outcome ends in one deposit path: a network error, a JSON parse error or either
        // flag being false leads to the web page.
        HttpManage.get_PayChannel(new HttpListener() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                useWebPay();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = JSONObjectInstrumentation.init(result);
                    boolean issuc = obj.optBoolean("IsSuccess");
                    // The "Message" field is read as a boolean flag for the in-app channel; a
                    // missing or non-boolean value reads as false.
                    boolean usepay = obj.optBoolean("Message");

                    if (issuc && usepay) {
                        useNativePay();//原生充值
                    } else {
                        useWebPay();//Web充值
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    useWebPay();//Web充值
                }
            }
        });
    }

    /**
     * 原生充值
     */
    private void useNativePay() {
        // The response can arrive after the fragment has left its activity; getActivity() is then
        // null and no screen is opened.
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), SubmitActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Web充值
     */
    private void useWebPay() {
        if (getActivity() == null) {
            return;
        }
        MyWebViewActivity.startInputActivity(getActivity(), Api.WebViewUrl.DEPOSITS_URL, "下单-市价");
    }
}
