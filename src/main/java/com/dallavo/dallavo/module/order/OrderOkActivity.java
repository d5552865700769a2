/*
 * Shows the success screen after a market order is placed. initArgument reads the serialized trade
 * result, analytics category and order type from the launching intent. loadData then shows the
 * first trade record as a coloured summary line, along with its open time. Each of the two buttons
 * finishes this screen after going elsewhere: one returns to the main screen and the other reopens
 * the order screen for the same symbol. When the share menu is present, its action builds a share
 * link from an encrypted token and a title that depends on profit.
 */
package com.dallavo.dallavo.module.order;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.dallavo.dallavo.MyApplication;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;
import com.dallavo.dallavo.bean.socket.LoginResultEntity;
import com.dallavo.dallavo.bean.socket.TradeInfoEntity;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.database.manager.UserManager;
import com.dallavo.dallavo.kchart.util.KDateUtil;
import com.dallavo.dallavo.module.helper.SymbolUtil;
import com.dallavo.dallavo.module.main.MainActivity;
import com.dallavo.dallavo.net.Api;
import com.dallavo.dallavo.share.ShareDialog;
import com.dallavo.dallavo.utils.AESOperator;
import com.dallavo.dallavo.utils.EventCountUtil;
import com.dallavo.dallavo.utils.NumUtil;

/**
 * <pre>
 *     desc   : 下单成功
 * </pre>
 */

public class OrderOkActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Both buttons are looked up by id in initViews rather than bound by annotation, so the
     * generated binder leaves them untouched.
     */
    Button btnkMyTrading;
    Button btnContinue;
    @Bind(R.id.tv_order_info)
    TextView tvOrderInfo;
    @Bind(R.id.tv_order_time)
    TextView tvOrderTime;

    /**
     * Trade result from the intent. Every later method reads only element 0 of its Data list, so
     * that list must hold at least one record.
     */
    private TradeInfoEntity entity;
    /**
     * Passed back to the order screen by the continue button; it stays 0 when the intent lacks the
     * extra.
     */
    int orderType = 0 ;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ordersuccess;
    }

    @Override
    protected void initToolBar() {
        mTitle.setText("下单成功");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share action is inflated only when isVestBag() is false; otherwise the menu has no
        // share item.
        if(!MyApplication.getInstance().isVestBag()){
            getMenuInflater().inflate(R.menu.menu_share, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case  R.id.action_share:
                EventCountUtil.sendEvent("下单成功","分享","下单成功");
                //分享
                ShareDialog shareDialog = new ShareDialog(this,getUrl(),getTitleOne());
                shareDialog.show();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initArgument() {
        Intent intent = getIntent();
        entity = (TradeInfoEntity) intent.getSerializableExtra("info");
        mCategory = getIntent().getStringExtra("category");
        orderType = intent.getIntExtra("ordertype",0);
    }

    @Override
    protected void initViews() {
        btnkMyTrading = (Button) findViewById(R.id.btn_check_my_trading);
        btnContinue = (Button) findViewById(R.id.btn_continue_trading);
        btnkMyTrading.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
        EventCountUtil.sendEvent(mCategory,"下单成功","下单成功");
    }

    @Override
    protected void loadData() {
        // Requires initArgument to have set entity first.
        TradeInfoEntity.DataBean dataBean = entity.Data.get(0);
        StringBuilder into = new StringBuilder();
        into.append("#").append(dataBean.OrderId);
        if(entity.Data.get(0).Command == 0){
            into.append(" 买入 ");
        }
        if(entity.Data.get(0).Command == 1){
            into.append(" 卖出 ");
        }

        // Volume is stored in hundredths and appended as a float, e.g. 150 becomes 1.5.
        float vomlume =  dataBean.Volume/100.f;
        into.append(vomlume).append(" ");
        into.append(SymbolUtil.symbolDisName(dataBean.Symbol)).append(" at ");
        into.append(entity.Data.get(0).OpenPrice);
        // The text reads '#<OrderId> <label> <volume> <symbol name> at <OpenPrice>'.
        String s = into.toString();
        SpannableString spannableString = new SpannableString(s);
        if(entity.Data.get(0).Command == 0){
            int color = getResources().getColor(R.color.green);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            // The span runs from the start of the buy label to where the display name begins, so
            // it colours the label and the volume.
            spannableString.setSpan(foregroundColorSpan,s.indexOf("买入"),s.indexOf(SymbolUtil.symbolDisName(dataBean.Symbol)), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }else {
            int color = getResources().getColor(R.color.red);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            spannableString.setSpan(foregroundColorSpan,s.indexOf("卖出"),s.indexOf(SymbolUtil.symbolDisName(dataBean.Symbol)), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }


        tvOrderInfo.setText(spannableString);
        // replaceAll takes a regex, and 'T' matches each literal T, so every one becomes a space,
        // including a date-time separator.
        tvOrderTime.setText(dataBean.OpenTime.replaceAll("T"," "));

    }

    @Override
    public String getScreenName() {
        return "下单成功";
    }

    @Override
    public void onClick(View view) {
        if(view == btnkMyTrading){
            EventCountUtil.sendEvent(mCategory+"-下单成功","查看我的持仓","下单成功");
           Intent intent = new  Intent(this, MainActivity.class);
            // CLEAR_TOP together with SINGLE_TOP removes activities above an existing MainActivity
            // and hands it this intent instead of creating a new instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Sends jumpIndex 2 with jumpTwoIndex 0, whereas the pending-order screen sends 1 for
            // the second extra.
            intent.putExtra("jumpIndex",2);
            intent.putExtra("jumpTwoIndex",0);
            startActivity(intent);
            finish();
        }else if(view == btnContinue){
            EventCountUtil.sendEvent(mCategory+"-下单成功","继续交易","下单成功");
            // Reopens the order screen with the same symbol and order type, then finishes so the
            // user is not sent back to this screen.
            OrderActivity.startActivityForOrderType(entity.Data.get(0).Symbol,  this,"下单成功",orderType);
            finish();
        }

    }


    private String getTitleOne() {
        // Only a strictly positive profit gives the message that quotes the amount; zero or a loss
        // gives the generic invitation.
        return   entity.Data.get(0).Profit > 0 ?"我刚在示例平台赚了"+entity.Data.get(0).Profit+"美元，好友邀你一起赚钱。":"我已开启投资交易人生，你要不也来试试？";
    }

    private String getRate() {
        UserManager userManager = UserManager.instance();
        LoginResultEntity socketInfo = userManager.getSocketInfo();
        String format = "";
        // Returns an empty string when no socket login info or Data is cached. Otherwise it
        // returns profit as a percentage of balance, e.g. 50 over 1000 passes 5.0 to
        // NumUtil.format.
        if (null != socketInfo && null!= socketInfo.Data) {
            double balance = socketInfo.Data.Balance;
            double v = (entity.Data.get(0).Profit / balance) * 100;
            format = NumUtil.format(v);
        }
        return format;
    }


    private String getUrl() {
        String  url = null;
        UserManager userManager = UserManager.instance();
        String order="";
        if (entity.Data.get(0).Command == 0) {
            order = "0";
        } else if (entity.Data.get(0).Command == 1) {
            order = "1";
        }
        String  account = null;
        String  type = null;
        // Both branches read the same account; only type differs, '1' for a real login and '2'
        // otherwise.
        if (LoginState.instance().isReal()) {
            account = userManager.getAccount();
            type = "1";
        } else {
            account = userManager.getAccount();
            type ="2";
        }
        String  date = null;
        date = KDateUtil.longDateLog(System.currentTimeMillis());
        try {
            // The plaintext is timestamp, order id, type and account concatenated in that order
            // with no separators.
            String encr = AESOperator.getInstance().encrypt(date + entity.Data.get(0).OrderId + type + account);
            // The cipher text is Base64-encoded again with NO_WRAP so no line breaks enter the
            // query string; getBytes uses the platform default charset.
            String encryptionAgin = Base64.encodeToString(encr.getBytes(), Base64.NO_WRAP);
            // The order id follows Api.SHAR_URL directly, then account, type, date and the doubly
            // encoded token are added as parameters.
            url = Api.SHAR_URL + entity.Data.get(0).OrderId + "&account=" + account + "&type=" + type + "&date=" + date + "&encrypt=" + encryptionAgin;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
}
