/*
 * Shows the result of a closed trade. initViews reads the closed order passed as the "info" extra
 * into closeBean and renders its close time, an opening line and a closing line. The same
 * closeBean feeds the share menu, where getTitleOne builds the share text and getUrl builds a
 * signed link, so both depend on initViews having run first. Each of the two buttons returns to
 * MainActivity with its own tab extras and finishes this screen.
 */
package com.dallavo.dallavo.module.trade;

import android.content.Intent;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dallavo.dallavo.MyApplication;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;
import com.dallavo.dallavo.bean.socket.LoginResultEntity;
import com.dallavo.dallavo.bean.socket.TradeInfoEntity;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.database.manager.UserManager;
import com.dallavo.dallavo.event.SocketReceiveEvent;
import com.dallavo.dallavo.kchart.util.KDateUtil;
import com.dallavo.dallavo.module.helper.SymbolUtil;
import com.dallavo.dallavo.module.main.MainActivity;
import com.dallavo.dallavo.net.Api;
import com.dallavo.dallavo.share.ShareDialog;
import com.dallavo.dallavo.utils.AESOperator;
import com.dallavo.dallavo.utils.EventCountUtil;
import com.dallavo.dallavo.utils.NumUtil;

import org.greenrobot.eventbus.EventBus;

public class CloseSucActivity extends BaseActivity {


    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_detail)
    TextView tvDetail;
    @Bind(R.id.tv_loder)
    TextView tvLoder;
    @Bind(R.id.activity_close_success)
    LinearLayout activityCloseSuccess;
    /**
     * Set once in initViews from the "info" extra. It must be non-null, because initViews,
     * getTitleOne and getUrl all dereference it without checks.
     */
    private TradeInfoEntity.DataBean closeBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_close_success;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //非马甲包才显示分享菜单
        if (!MyApplication.getInstance().isVestBag()) {
            // When this menu is not inflated, the action_share case in onOptionsItemSelected
            // cannot be reached.
            getMenuInflater().inflate(R.menu.menu_share, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share://分享
                ShareDialog shareDialog = new ShareDialog(this, getUrl(),
                        getTitleOne());
                shareDialog.show();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private String getTitleOne() {
        String string = "";
        // Only a strictly positive Profit uses the earnings sentence, with Profit appended as-is,
        // so a Profit of 12.5 puts 12.5 into the text. Zero or a loss selects the generic
        // invitation.
        if(closeBean.Profit>0) {
            string = "我刚在示例平台赚了"+closeBean.Profit+"美元，好友邀你一起赚钱。";
        }else {
            string = "我已开启投资交易人生，你要不也来试试？";
        }
        return string;
    }

    private String getRate() {
        String lossProfitRate = "";
        UserManager userManager = UserManager.instance();
        LoginResultEntity loginResultEntity = userManager.getSocketInfo();
        if (loginResultEntity != null && loginResultEntity.Data != null) {
            double overrightPrice = loginResultEntity.Data.Balance;
            double lossProfitRateDouble = closeBean.Profit / overrightPrice * 100;
            lossProfitRate = NumUtil.format(lossProfitRateDouble);
        }
        return lossProfitRate;
    }

    private String getTitleTwo() {
        StringBuilder builder = new StringBuilder();
        builder.append("示例平台，注册就赠500美元交易本金，让您轻松交易不为投资交学费。");
        return builder.toString();
    }

    @Override
    protected void initViews() {
        closeBean = (TradeInfoEntity.DataBean) getIntent().getSerializableExtra("info");
        tvTime.setText(closeBean.CloseTime);

        //开仓
        StringBuilder buildT = new StringBuilder();
        buildT.append("#").append(closeBean.OrderId);
        // Command 0 adds the buy word and 1 the sell word. Any other value leaves no direction
        // word between the order id and the volume.
        if (closeBean.Command == 0) {
            buildT.append(" 买入 ");
        }
        if (closeBean.Command == 1) {
            buildT.append(" 卖出 ");
        }

        float volume = closeBean.Volume;
        // Volume is divided by 100 as a float for display, so a Volume of 150 shows as 1.5 and 100
        // shows as 1.0.
        buildT.append(volume / 100).append(" ");
        buildT.append(SymbolUtil.symbolDisName(closeBean.Symbol)).append(" at ");
        buildT.append(closeBean.OpenPrice);
        tvDetail.setText(buildT.toString());

        //平仓
        StringBuilder builderT = new StringBuilder();
        // The closing line reuses the same scaled volume and shows ClosePrice where the opening
        // line shows OpenPrice.
        builderT.append("被平仓").append(volume / 100).append(" ");
        builderT.append(" at ");
        builderT.append(closeBean.ClosePrice);
        tvLoder.setText(builderT.toString());
        // Posts a type 2 SocketReceiveEvent on the default bus after the screen is filled in.
        // CurrOpenFragment and CurrPendFragment act only on types 0, 1 and 4, so they ignore it.
        EventBus.getDefault().post(new SocketReceiveEvent(2, "{\"Type\":2}"));
        EventCountUtil.sendEvent("交易-平仓成功", "平仓成功");
    }



    @Override
    public String getScreenName() {
        return "平仓成功";
    }

    @Override
    protected void initToolBar() {
        mTitle.setText("平仓成功");
        //修改标题字体颜色
        mToolBar.setTitleTextColor(getResources().getColor(R.color.white));
    }

    @OnClick({R.id.btn_lossprofit, R.id.btn_check_trade, R.id.activity_close_success})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_lossprofit:
                Intent intent = new Intent(this, MainActivity.class);
                // CLEAR_TOP brings an existing MainActivity forward and removes the activities
                // above it, and finish() closes this screen too. The two buttons differ only in
                // jumpTwoIndex (2 here, 0 below) and in the analytics event.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("jumpIndex", 2);
                intent.putExtra("jumpTwoIndex", 2);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_check_trade:
                EventCountUtil.sendEvent("交易-平仓成功", "查看我的持仓", "平仓成功");
                Intent intentCheck = new Intent(this, MainActivity.class);
                intentCheck.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentCheck.putExtra("jumpIndex", 2);
                intentCheck.putExtra("jumpTwoIndex", 0);
                startActivity(intentCheck);
                finish();
                break;
            // The binder routes clicks on the root layout here as well, but they fall through to
            // this no-op branch.
            default:
                break;
        }
    }

    private String getUrl() {
        String url = null;
        UserManager userManager = UserManager.instance();
        String type = "1";
        if (closeBean.Command == 0) {

        } else if (closeBean.Command == 1) {

        }
        String account = "";
        // Real accounts are tagged type "1" and all others "2". The account name is read the same
        // way in both cases.
        if (LoginState.instance().isReal()) {
            account = userManager.getAccount();
            type = "1";
        } else {
            account = userManager.getAccount();
            type = "2";
        }
        String date = KDateUtil.longDateLog(System.currentTimeMillis());

        try {
            // The encrypted input is the plain concatenation date + OrderId + type + account, the
            // same values sent in clear in the query. Changing any of them, or their order,
            // changes the encrypt parameter.
            String key = AESOperator.getInstance().encrypt(date + closeBean.OrderId + type + account);
            // The encrypted string is Base64-encoded again with NO_WRAP, so no line breaks enter
            // the query string.
            String encryptAgin = Base64.encodeToString(key.getBytes(), Base64.NO_WRAP);
            url = Api.SHAR_URL + closeBean.OrderId + "&account=" + account + "&type=" + type + "&date=" + date + "&encrypt=" + encryptAgin;
        } catch (Exception e) {
            // If encryption fails, url stays null and the share dialog receives that null.
            e.printStackTrace();
        }
        return url;
    }
}
