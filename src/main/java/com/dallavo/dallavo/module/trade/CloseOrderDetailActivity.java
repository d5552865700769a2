package com.dallavo.dallavo.module.trade;

import android.content.Intent;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;
import com.dallavo.dallavo.bean.socket.TradeHistoryEntity;
import com.dallavo.dallavo.module.helper.SymbolUtil;
import com.dallavo.dallavo.module.helper.TradeUtil;
import com.dallavo.dallavo.utils.DateUtil;

/**
 * 平仓明细：已平仓交易的开仓、平仓价格与盈亏
 */
public class CloseOrderDetailActivity extends BaseActivity {

    private TextView tvType;
    private TextView tvSymbol;
    private TextView tvVolume;
    private TextView tvPrice;
    private TextView tvClosePrice;
    private TextView tvProfit;
    private TextView tvOpenTime;
    private TextView tvCloseTime;
    private TextView tvStopProfit;
    private TextView tvStopLoss;
    private TextView tvOrderId;
    private TextView tvComment;
    private TextView tvLixi;
    private TextView tvFee;
    private TextView tvFollower;

    private TradeHistoryEntity.DataBean dataBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_closeorder_detail;
    }

    @Override
    protected void initArgument() {
        Intent it = getIntent();
        dataBean = (TradeHistoryEntity.DataBean) it.getSerializableExtra("history");
        mTitle.setText("平仓明细");
    }

    @Override
    protected void initViews() {
        tvType = (TextView) findViewById(R.id.tv_buytype);
        tvSymbol = (TextView) findViewById(R.id.tv_symbol);
        tvVolume = (TextView) findViewById(R.id.tv_volume);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvClosePrice = (TextView) findViewById(R.id.tv_close_price);
        tvProfit = (TextView) findViewById(R.id.tv_profit);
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
        if (dataBean == null) {
            return;
        }
        tvType.setText(SymbolUtil.tradeDisName(dataBean.Command));
        if (tvType.getText().toString().contains("买入")) {
            tvType.setBackgroundResource(R.drawable.red_bg);
        } else {
            tvType.setBackgroundResource(R.drawable.green_bg);
        }
        tvSymbol.setText(SymbolUtil.symbolDisName(dataBean.Symbol));
        tvVolume.setText(dataBean.Volume / 100.0f + "");
        tvPrice.setText(dataBean.OpenPrice + "");
        tvClosePrice.setText(dataBean.ClosePrice + "");
        tvProfit.setText(dataBean.Profit + "");
        if (dataBean.Profit > 0) {
            tvProfit.setTextColor(TradeUtil.UpColor(getResources()));
        } else if (dataBean.Profit < 0) {
            tvProfit.setTextColor(TradeUtil.DownColor(getResources()));
        }
        tvOpenTime.setText(DateUtil.getDateTime(dataBean.OpenTime));
        tvCloseTime.setText(DateUtil.getDateTime(dataBean.CloseTime));
        tvStopProfit.setText(dataBean.TakeProfit == 0 ? "--" : dataBean.TakeProfit + "");
        tvStopLoss.setText(dataBean.StopLoss == 0 ? "--" : dataBean.StopLoss + "");
        tvOrderId.setText(dataBean.OrderId + "");
        tvComment.setText(dataBean.Comment);
        tvLixi.setText(dataBean.OrderSwaps + "");
        tvFee.setText(dataBean.Commission + "");
        tvFollower.setText("--");
    }

    @Override
    public String getScreenName() {
        return "平仓明细";
    }
}
