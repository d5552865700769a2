/*
 * Confirms a stop-loss/take-profit change by showing the order passed in the intent: its open
 * time, a summary line, the open price and the new stop levels. The "type" extra chooses whether
 * the button offers positions (0) or pending orders (1). onClick sends that value back to
 * MainActivity together with index 2, closes this screen and records an analytics event.
 */
package com.dallavo.dallavo.module.trade;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;
import com.dallavo.dallavo.bean.socket.TradeInfoEntity;
import com.dallavo.dallavo.module.helper.SymbolUtil;
import com.dallavo.dallavo.module.helper.TradeUtil;
import com.dallavo.dallavo.module.main.MainActivity;
import com.dallavo.dallavo.utils.EventCountUtil;

import java.text.DecimalFormat;

/**
 * 止损止盈修改成功后的页面
 */
public class AhangesucHangActivity extends BaseActivity {

    @Bind(R.id.activity_close_success)
    LinearLayout activityCloseSuccess;
    @Bind(R.id.btn_share_trad)
    Button mBtnView;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_detail)
    TextView tvDetail;
    @Bind(R.id.tv_ahangesuc_hang_money)
    TextView tvAhangesucHangMoney;
    @Bind(R.id.tv_stop_loss)
    TextView tvStopLoss;
    @Bind(R.id.tv_stop_profit)
    TextView tvStopProfit;


    private TradeInfoEntity closeInfo;
    private int type = 0;//0 持仓  1挂单


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ahangesuc_hang;
    }

    @Override
    protected void initToolBar() {
        mTitle.setText("修改成功");
    }

    @Override
    protected void initViews() {
        // Requires an "info" extra holding a TradeInfoEntity with at least one Data entry; only
        // the first entry is shown.
        closeInfo = (TradeInfoEntity) getIntent().getSerializableExtra("info");
        type = getIntent().getIntExtra("type", 0);
        TradeInfoEntity.DataBean dataBean = closeInfo.Data.get(0);
        tvTime.setText(dataBean.OpenTime);
        StringBuilder builder = new StringBuilder();
        // The summary reads "#", order id, trade name, volume, symbol name, then " at "; the price
        // it leads into sits in the separate money view.
        builder.append("#").append(dataBean.OrderId);
        String tradeDisName = SymbolUtil.tradeDisName(dataBean.Command);
        builder.append(tradeDisName);
        // Volume is kept in hundredths, so a stored 150 is shown as 1.5.
        float volume = dataBean.Volume / 100.0f;
        builder.append(volume).append(" ");
        String symbolDisName = SymbolUtil.symbolDisName(dataBean.Symbol);
        builder.append(symbolDisName).append(" at ");
        tvAhangesucHangMoney.setText(dataBean.OpenPrice + "");
        tvDetail.setText(builder.toString());
        // The format comes from the symbol, so both stop levels show that symbol's number of
        // decimals.
        DecimalFormat decimalFormat = TradeUtil.getDecimalFormat(dataBean.Symbol);
        tvStopLoss.setText("止损：" + " " + decimalFormat.format(dataBean.StopLoss));
        tvStopProfit.setText("止盈：" + " " + decimalFormat.format(dataBean.TakeProfit));

        // Any other type value leaves the button with its layout text.
        switch (type) {
            case 0:
                mBtnView.setText("查看我的持仓");
                break;
            case 1:
                mBtnView.setText("查看我的挂单");
                break;
        }
    }

    @Override
    public String getScreenName() {
        return "止损止盈修改成功";
    }

    /**
     * Both ids are routed here, but only the button id has a case, so a tap on the root layout
     * passes through without action.
     */
    @OnClick({R.id.btn_share_trad, R.id.activity_close_success})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_share_trad://查看我的持仓
                EventCountUtil.sendEvent("交易-修改成功", "查看我的持仓", "修改成功");
                Intent intent = new Intent(AhangesucHangActivity.this, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task, closing
                // the activities above it and delivering this intent to it rather than creating a
                // new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("jumpIndex", 2);
                // type rides along so the second-level index matches the kind of order just
                // changed.
                intent.putExtra("jumpTwoIndex", type);
                startActivity(intent);
                finish();
                break;
        }
    }
}
