/*
 * Money-management screen whose five entries each log an analytics event, except the total-income
 * entry, and then open a page. Web pages open through MyWebViewActivity. The online-deposit entry
 * first asks the server which payment channel to use. It opens the native SubmitActivity only when
 * the server explicitly enables it, and otherwise falls back to the web deposit page.
 */
package com.dallavo.dallavo.module.main;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;
import com.dallavo.dallavo.module.pay.SubmitActivity;
import com.dallavo.dallavo.net.Api;
import com.dallavo.dallavo.net.HttpListener;
import com.dallavo.dallavo.net.HttpManage;
import com.dallavo.dallavo.utils.EventCountUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyManageActivity extends BaseActivity{

    @Bind(R.id.tv_put_money)
    TextView tvPutMoney;
    @Bind(R.id.tv_bank_deposit)
    TextView tvBankDeposit;
    @Bind(R.id.tv_get_money)
    TextView tvGetMoney;
    @Bind(R.id.tv_flowing_water)
    TextView tvFlowingWater;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_money_manage;
    }

    @Override
    protected void initToolBar() {
        mTitle.setText("资金管理");
    }

    @Override
    public String getScreenName() {
        return "资金管理";
    }

    @OnClick({R.id.tv_put_money, R.id.tv_bank_deposit, R.id.tv_get_money,R.id.tv_all_money,R.id.tv_flowing_water})
    public void onClick(View view) {
        // Each case pairs an EventCountUtil event with its destination; tv_all_money opens the
        // income page without logging an event.
        switch (view.getId()) {
            case R.id.tv_put_money:
                EventCountUtil.sendEvent("我的","资金管理-网上存款","资金管理");
                startPay();
                break;
            case R.id.tv_bank_deposit:
                EventCountUtil.sendEvent("我的","资金管理-银行存款","资金管理");
                MyWebViewActivity.startBankPutActivity(this, Api.WebViewUrl.BANK_TRANSFER, "我的-资金管理-银行存款");
                break;
            case R.id.tv_get_money:
                EventCountUtil.sendEvent("我的","资金管理-取款","资金管理");
                MyWebViewActivity.startGetMoneyActivity(this, Api.WebViewUrl.WITHDRAWAL, "我的-资金管理-取款");
                break;
            case R.id.tv_all_money:
                MyWebViewActivity.startIncomeDetailsActivity(this, Api.WebViewUrl.INCOME_SEE, "资金管理");
                break;
            case R.id.tv_flowing_water:
                EventCountUtil.sendEvent("我的","资金管理-资金明细","资金管理");
                MyWebViewActivity.startMoneyDetailsActivity(this, Api.WebViewUrl.INCOME_DETAILS, "我的-资金管理-资金明细");
                break;
        }
    }

    /**
     * Chooses the deposit flow from the server. An error, unparsable JSON, or any false flag all
     * lead to useWebPay, so the web page is the default.
     */
    public void startPay() {
        HttpManage.get_PayChannel(new HttpListener() {

            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
                useWebPay();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    boolean issuc = obj.optBoolean("IsSuccess");
                    // optBoolean yields false for a missing or non-boolean value. For example,
                    // {"IsSuccess":true,"Message":false} goes to useWebPay, and only both flags
                    // true opens the native screen.
                    boolean usepay = obj.optBoolean("Message");
                    if (issuc && usepay) {
                        useNativePay();
                    } else {
                        useWebPay();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    useWebPay();
                }
            }
        });
    }

    private void useNativePay() {
        Intent intent = new Intent(this, SubmitActivity.class);
        startActivity(intent);
    }

    private void useWebPay() {
        MyWebViewActivity.startNetInputActivity(this, Api.WebViewUrl.DEPOSITS_URL, "我的-资金管理");
    }
}
