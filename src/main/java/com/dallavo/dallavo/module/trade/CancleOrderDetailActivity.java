/*
 * Shows the details of one pending order, built from either a history record (the "history" extra)
 * or a live order record (the "detail" extra). initArgument reads both extras and sets the title
 * from whichever is present. loadData then fills the views through the matching fill method. The
 * history record wins when both are present, and nothing is filled when neither is. Both fill
 * methods need initArgument and initViews to have run first, because they read the beans and write
 * into the looked-up views.
 */
package com.dallavo.dallavo.module.trade;

import android.content.Intent;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;
import com.dallavo.dallavo.bean.socket.TradeHistoryEntity;
import com.dallavo.dallavo.bean.socket.TradeInfoEntity;
import com.dallavo.dallavo.module.helper.SymbolUtil;
import com.dallavo.dallavo.utils.DateUtil;

/**
 * 挂单明细
 *
 */
public class CancleOrderDetailActivity extends BaseActivity {

    private TextView tvType;
    private TextView tvSymbol;
    private TextView tvVolume;
    private TextView tvPrice;
    private TextView tvOpenTime;
    private TextView tvCloseTime;
    private TextView tvStopProfit;
    private TextView tvStopLoss;
    private TextView tvOrderId;
    private TextView tvComment;
    /**
     * Shows the record's OrderSwaps value, while tvFee below shows Commission.
     */
    private TextView tvLixi;
    private TextView tvFee;
    private TextView tvFollower;

    /**
     * At most one of these two drives the screen, and dataBean takes precedence over infoBean.
     */
    private TradeHistoryEntity.DataBean dataBean;
    private TradeInfoEntity.DataBean infoBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancleorder_detail;
    }

    @Override
    protected void initArgument() {
        Intent it = getIntent();
        // getSerializableExtra returns null when the extra is absent, which leaves that bean
        // unused.
        dataBean = (TradeHistoryEntity.DataBean) it.getSerializableExtra("history");
        infoBean = (TradeInfoEntity.DataBean) it.getSerializableExtra("detail");
        if (dataBean != null) {
            mTitle.setText("挂单取消明细");
        } else if (infoBean != null) {
            mTitle.setText("挂单明细");
        }
    }

    @Override
    protected void initViews() {
        tvType = (TextView) findViewById(R.id.tv_buytype);
        tvSymbol = (TextView) findViewById(R.id.tv_symbol);
        tvVolume = (TextView) findViewById(R.id.tv_volume);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvOpenTime = (TextView) findViewById(R.id.tv_open_time);
        tvCloseTime = (TextView) findViewById(R.id.tv_close_time);
        tvStopProfit = (TextView) findViewById(R.id.tv_stop_profit);
        tvStopLoss = (TextView) findViewById(R.id.tv_stop_loss);
        tvOrderId = (TextView) findViewById(R.id.tv_orderid);
        tvComment = (TextView) findViewById(R.id.tv_comment);
        tvLixi = (TextView) findViewById(R.id.tv_rate_diff);
        tvFee = (TextView) findViewById(R.id.tv_shouxu);
        tvFollower = (TextView) findViewById(R.id.tv_follower);

    }

    @Override
    protected void loadData() {
        if (dataBean != null) {
            fillDataBean();
        } else if (infoBean != null) {
            fillInfoBean();
        }

    }

    @Override
    public String getScreenName() {
        return "挂单明细";
    }

    private void fillDataBean() {
        // The background is chosen by checking whether the display text contains "买入" (buy):
        // red_bg if so, green_bg otherwise, so this depends on the wording SymbolUtil.tradeDisName
        // returns.
        tvType.setText(SymbolUtil.tradeDisName(dataBean.Command));
        if (tvType.getText().toString().contains("买入")) {
            tvType.setBackgroundResource(R.drawable.red_bg);
        } else {
            tvType.setBackgroundResource(R.drawable.green_bg);
        }
        tvSymbol.setText(SymbolUtil.symbolDisName(dataBean.Symbol));
        // Volume is stored in hundredths, so a stored 150 becomes 150 / 100.0f = 1.5 and is shown
        // as "1.5".
        tvVolume.setText(dataBean.Volume / 100.0f + "");
        tvPrice.setText(dataBean.OpenPrice + "");
        tvOpenTime.setText(DateUtil.getDateTime(dataBean.OpenTime));
        tvCloseTime.setText(DateUtil.getDateTime(dataBean.CloseTime));
        // A zero take-profit or stop-loss is treated as not set and shown as "--".
        tvStopProfit.setText(dataBean.TakeProfit == 0 ? "--" : dataBean.TakeProfit + "");
        tvStopLoss.setText(dataBean.StopLoss == 0 ? "--" : dataBean.StopLoss + "");
        tvOrderId.setText(dataBean.OrderId + "");
        tvComment.setText(dataBean.Comment);
        tvLixi.setText(dataBean.OrderSwaps + "");
        tvFee.setText(dataBean.Commission + "");
        tvFollower.setText("--");
    }

    /**
     * Mirrors fillDataBean, but shows "--" for close time instead of formatting a timestamp.
     */
    private void fillInfoBean() {
        tvType.setText(SymbolUtil.tradeDisName(infoBean.Command));
        if (tvType.getText().toString().contains("买入")) {
            tvType.setBackgroundResource(R.drawable.red_bg);
        } else {
            tvType.setBackgroundResource(R.drawable.green_bg);
        }
        tvSymbol.setText(SymbolUtil.symbolDisName(infoBean.Symbol));
        tvVolume.setText(infoBean.Volume / 100.0f + "");
        tvPrice.setText(infoBean.OpenPrice + "");
        tvOpenTime.setText(DateUtil.getDateTime(infoBean.OpenTime));
        tvCloseTime.setText("--");
        tvStopProfit.setText(infoBean.TakeProfit == 0 ? "--" : infoBean.TakeProfit + "");
        tvStopLoss.setText(infoBean.StopLoss == 0 ? "--" : infoBean.StopLoss + "");
        tvOrderId.setText(infoBean.OrderId + "");
        tvComment.setText(infoBean.Comment);
        tvLixi.setText(infoBean.OrderSwaps + "");
        tvFee.setText(infoBean.Commission + "");
        tvFollower.setText("--");
    }
}
