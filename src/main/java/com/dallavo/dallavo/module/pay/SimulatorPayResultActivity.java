/*
 * Result screen for a simulated deposit. The outcome comes only from the boolean "pay_result"
 * extra set by SimulatorSubmitActivity, and no response text is read. On success it shows a fixed
 * "$10000" amount, the current time and the logged-in account. One click handler serves both
 * buttons, and each button does the same thing whatever the outcome.
 */
package com.dallavo.dallavo.module.pay;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;
import com.dallavo.dallavo.database.manager.UserManager;
import com.dallavo.dallavo.module.main.MainActivity;
import com.dallavo.dallavo.module.order.OrderActivity;
import com.dallavo.dallavo.utils.DateUtil;

/**
 * 模拟存款结果页面
 */
public class SimulatorPayResultActivity extends BaseActivity implements View.OnClickListener {

    private ViewGroup mVgSuccess;
    private TextView mTvJinE;
    private TextView mTvOrderNum;
    private TextView mTvOrderTime;
    private TextView mTvAccount;

    private ViewGroup mVgFail;
    private TextView mTvFailReason;

    private Button mBtnUp;
    private Button mBtnDown;

    private UserManager mUserManager;
    /**
     * A missing extra reads as false, so the failure panel appears.
     */
    private boolean mbSuccess;

    @Override
    public String getScreenName() {
        return "存款结果";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simulator_payresult;
    }

    @Override
    protected void initToolBar() {
        mTitle.setText("支付结果");
    }

    @Override
    protected void initArgument() {
        // The key must match SimulatorSubmitActivity.PAY_RESULT, which is written there as a
        // constant.
        mbSuccess = getIntent().getBooleanExtra("pay_result", false);

    }

    @Override
    protected void initViews() {


        mVgSuccess = (ViewGroup) findViewById(R.id.vg_sucess);
        mTvJinE = (TextView) findViewById(R.id.tv_jine);
        mTvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        mTvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        mTvAccount = (TextView) findViewById(R.id.tv_account);

        mVgFail = (ViewGroup) findViewById(R.id.vg_failed);
        mTvFailReason = (TextView) findViewById(R.id.tv_failed_reason);

        mBtnUp = (Button) findViewById(R.id.btn_up);
        mBtnDown = (Button) findViewById(R.id.btn_down);

        mBtnUp.setOnClickListener(this);
        mBtnDown.setOnClickListener(this);

    }

    @Override
    protected void loadData() {
        super.loadData();

        // Must be set before onSucess runs, because that method reads the account from it.
        mUserManager = UserManager.instance();

        if (mbSuccess) {
            onSucess();
        } else {
            onFailed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_down:
                Intent intent = new Intent(SimulatorPayResultActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("jumpIndex", 4);
                startActivity(intent);
                break;
            case R.id.btn_up:
                // btn_up goes to the GOLD buy flow in both outcomes, and btn_down goes to
                // MainActivity.
                OrderActivity.startActivityForBuy(
                        "GOLD", SimulatorPayResultActivity.this, "支付成功");
                break;
        }

    }

    private void onSucess() {
        mVgSuccess.setVisibility(View.VISIBLE);
        mVgFail.setVisibility(View.GONE);

        // The amount is fixed text, not taken from the request. The order number view keeps
        // whatever text the layout gives it.
        mTvJinE.setText("$10000");
        mTvOrderTime.setText(DateUtil.getNowDateTime());
        mTvAccount.setText(mUserManager.getAccount());
    }

    /**
     * Only swaps the panels. The reason text and the button labels stay as the layout defines
     * them.
     */
    private void onFailed() {
        mVgSuccess.setVisibility(View.GONE);
        mVgFail.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }
}
