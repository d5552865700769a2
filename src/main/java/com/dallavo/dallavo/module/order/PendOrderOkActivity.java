/*
 * Shows the success screen after a pending order is placed, mirroring the market-order screen.
 * initArgument reads the serialized trade result, category and order type from the intent.
 * loadData shows the first record as a coloured summary along with its open time. Button clicks
 * reach onClick through the generated binder. Each click finishes this screen, either after
 * reopening the order screen for the symbol or after returning to the main screen.
 */
package com.dallavo.dallavo.module.order;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;
import com.dallavo.dallavo.bean.socket.TradeInfoEntity;
import com.dallavo.dallavo.module.helper.SymbolUtil;
import com.dallavo.dallavo.module.main.MainActivity;
import com.dallavo.dallavo.utils.EventCountUtil;

/**
 * <pre>
 *     desc   : 挂单成功
 * </pre>
 */

public class PendOrderOkActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.btn_check_my_cancelled)
    Button btnCheckMyCancelled;
    @Bind(R.id.btn_continue_trading)
    Button btnContinueTrading;
    @Bind(R.id.tv_order_time)
    TextView tvOrderTime;
    @Bind(R.id.tv_order_info)
    TextView tvOrderInfo;

    private TradeInfoEntity entity;
    /**
     * Defaults to 2, both as the field value and as the intent fallback, and is carried back to
     * the order screen on continue.
     */
    int orderType = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pendordersuccess;
    }

    @Override
    protected void initToolBar() {
        mTitle.setText("挂单成功");
    }

    @Override
    protected void initArgument() {
        Intent intent = getIntent();
        entity = (TradeInfoEntity) intent.getSerializableExtra("info");
        mCategory = getIntent().getStringExtra("category");
        orderType = intent.getIntExtra("ordertype",2);
     }

    @Override
    protected void initViews() {
        // Only analytics happens here, because the buttons and their listeners come from the
        // generated binder.
        EventCountUtil.sendEvent(mCategory,"挂单成功","挂单成功");
     }

    @Override
    protected void loadData() {
        // Requires initArgument to have set entity with at least one record.
        TradeInfoEntity.DataBean dataBean = entity.Data.get(0);
        StringBuilder into = new StringBuilder();
        into.append("#").append(dataBean.OrderId);
        // Commands 2 to 5 each add one of four pending labels, two of a buy kind and two of a sell
        // kind; any other value adds none.
        if(dataBean.Command == 2){
            into.append(" 买入限价 ");
        }
        if(dataBean.Command == 3){
            into.append(" 卖出限价 ");
        }
        if(dataBean.Command == 4){
            into.append(" 买入止损 ");
        }
        if(dataBean.Command == 5){
            into.append(" 卖出止损 ");
        }
        // Volume is stored in hundredths, e.g. 250 shows as 2.5.
        float vomlume =  dataBean.Volume/100.f;
        into.append(vomlume).append(" ");
        into.append(SymbolUtil.symbolDisName(dataBean.Symbol)).append(" at ");
        into.append(dataBean.OpenPrice);
        String s = into.toString();
        SpannableString spannableString = new SpannableString(s);
        // Commands 2 and 4 carry buy labels and are coloured green from the buy label up to the
        // symbol's display name. Every other command is coloured red, starting at the sell label.
        if(dataBean.Command == 2 || dataBean.Command == 4){
                int color = getResources().getColor(R.color.green);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
                spannableString.setSpan(foregroundColorSpan,s.indexOf("买入"),s.indexOf(SymbolUtil.symbolDisName(dataBean.Symbol)), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        }
        else {
                int color = getResources().getColor(R.color.red);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
                spannableString.setSpan(foregroundColorSpan,s.indexOf("卖出"),s.indexOf(SymbolUtil.symbolDisName(dataBean.Symbol)), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        }
        tvOrderInfo.setText(spannableString);
        // Every 'T' in the open time becomes a space.
        tvOrderTime.setText(dataBean.OpenTime.replaceAll("T"," "));
     }


    @Override
    public String getScreenName() {
        return "挂单成功";
    }

    @OnClick({R.id.btn_continue_trading, R.id.btn_check_my_cancelled})
    @Override
    public void onClick(View view) {
         // Dispatches by view id, so any other view passed in does nothing.
         switch (view.getId()) {
            case R.id.btn_continue_trading:  //继续交易
                EventCountUtil.sendEvent(mCategory+"-挂单成功","继续交易","挂单成功");
                OrderActivity.startActivityForOrderType(entity.Data.get(0).Symbol,  this,"挂单成功",orderType);
                finish();
                break;

            case R.id.btn_check_my_cancelled:
                EventCountUtil.sendEvent(mCategory+"-挂单成功","查看我的挂单","挂单成功");
                Intent intent = new Intent(this,MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("jumpIndex",2);
                // Sends jumpTwoIndex 1 where the market-order screen sends 0. Both screens send
                // jumpIndex 2 and use CLEAR_TOP with SINGLE_TOP to reuse an existing MainActivity.
                intent.putExtra("jumpTwoIndex",1);
                startActivity(intent);
                finish();
                break;
        }

    }
}
