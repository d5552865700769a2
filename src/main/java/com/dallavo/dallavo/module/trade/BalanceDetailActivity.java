/*
 * Shows one deposit or withdrawal record, passed as the "history" extra. The Comment text decides
 * between Credit and Balance. The sign of Profit decides the label and background: above zero is a
 * deposit, zero or below a withdrawal. The layout's views are reused under other ids, with
 * tv_volume showing the order id, tv_price the time, tv_open_time the amount and tv_close_time the
 * type label.
 */
package com.dallavo.dallavo.module.trade;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;
import com.dallavo.dallavo.bean.socket.TradeHistoryEntity;
import com.dallavo.dallavo.utils.DateUtil;

/**
 * 余额/银行转账详情
 */

public class BalanceDetailActivity extends BaseActivity{
    private TextView tvType;
    private TextView tvSymbol;
    private TextView tvOrder;
    private TextView tvTime;
    private TextView tvJine;
    private TextView tvBan;
    private TextView tvFollower;
    private TradeHistoryEntity.DataBean dataBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_banlace_detail;
    }

    @Override
    protected void initArgument() {
        // loadData reads dataBean and its Comment without checks, so the extra must be present and
        // carry a comment.
        dataBean = (TradeHistoryEntity.DataBean) getIntent().getSerializableExtra("history");
        mTitle.setText("出/入金详细");
    }

    @Override
    protected void initViews() {
        tvType = (TextView) findViewById(R.id.tv_buytype);
        tvSymbol = (TextView) findViewById(R.id.tv_symbol);
        tvOrder = (TextView) findViewById(R.id.tv_volume);
        tvTime = (TextView) findViewById(R.id.tv_price);
        tvJine = (TextView) findViewById(R.id.tv_open_time);
        tvBan = (TextView) findViewById(R.id.tv_close_time);
        tvFollower = (TextView) findViewById(R.id.tv_follower);
    }

    @Override
    protected void loadData() {
        // A case-sensitive substring test: any comment containing "Credit" counts as credit.
        if(dataBean.Comment.contains("Credit")){
            tvSymbol.setText("Credit");
        }else{
            tvSymbol.setText("Balance");
        }
        // Zero is not greater than zero, so a zero amount shows as a withdrawal.
        if(dataBean.Profit>0){
            tvType.setText("存款");
            tvType.setBackgroundResource(R.drawable.red_bg);
        }else{
            tvType.setText("取款");
            tvType.setBackgroundResource(R.drawable.green_bg);
        }
        // The price row's first three children are cast to TextView and used as label, amount and
        // currency.
        ViewGroup price = (ViewGroup) findViewById(R.id.layout_price);
        price.setVisibility(View.VISIBLE);

        TextView tv0 = (TextView) price.getChildAt(0);
        TextView tv1 = (TextView) price.getChildAt(1);
        TextView tv2 = (TextView) price.getChildAt(2);
        if(dataBean.Profit>0){
            tv0.setText("存款");
        }else{
            tv0.setText("取款");
        }
        // Concatenation prints the raw number, so a withdrawal shows its minus sign.
        tv1.setText(dataBean.Profit+"");
        tv2.setText("美元");
        tvOrder.setText(dataBean.OrderId);
        tvTime.setText(DateUtil.getDateTime(dataBean.OpenTime));
        tvJine.setText(dataBean.Profit+"");
        // Copies the label set above, so it always agrees with the same Profit test.
        tvBan.setText(tvType.getText());
        tvFollower.setText(dataBean.Comment);
    }

    @Override
    public String getScreenName() {
        return "出入金明细";
    }
}
