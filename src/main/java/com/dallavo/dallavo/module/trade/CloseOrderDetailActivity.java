/*
 * Adds the close price and profit of one closed trade, read from the "history" extra, to the
 * pending-order detail screen it extends. Each overridden hook runs the parent's version first, so
 * the parent's views and data exist before these fields are filled. initArgument reads the extra
 * and sets the title, initViews finds the two extra views, and loadData fills them.
 */
package com.dallavo.dallavo.module.trade;

import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.bean.socket.TradeHistoryEntity;
import com.dallavo.dallavo.module.helper.TradeUtil;

/**
 * 平仓明细：挂单明细的页面，加上已平仓交易的平仓价格与盈亏
 */
public class CloseOrderDetailActivity extends CancleOrderDetailActivity {

    private TextView tvClosePrice;
    private TextView tvProfit;

    private TradeHistoryEntity.DataBean dataBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_closeorder_detail;
    }

    @Override
    protected void initArgument() {
        super.initArgument();
        // Null when the intent lacks the extra; loadData then shows only what the parent shows.
        dataBean = (TradeHistoryEntity.DataBean) getIntent().getSerializableExtra("history");
        mTitle.setText("平仓明细");
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvClosePrice = (TextView) findViewById(R.id.tv_close_price);
        tvProfit = (TextView) findViewById(R.id.tv_profit);
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (dataBean == null) {
            return;
        }
        // Concatenating with "" prints the number's default Java text, with no fixed number of
        // decimals.
        tvClosePrice.setText(dataBean.ClosePrice + "");
        tvProfit.setText(dataBean.Profit + "");
        // A positive profit takes the up colour and a negative one the down colour; exactly zero
        // keeps the layout's colour.
        if (dataBean.Profit > 0) {
            tvProfit.setTextColor(TradeUtil.UpColor(getResources()));
        } else if (dataBean.Profit < 0) {
            tvProfit.setTextColor(TradeUtil.DownColor(getResources()));
        }
    }

    @Override
    public String getScreenName() {
        return "平仓明细";
    }
}
