/*
 * Shows how a deposit turned out, using the trade_status value found in the "xml" extra. SUCCESS
 * opens the success panel, filled from the static MyApplication order fields that PayActivity
 * saved. UNPAY opens the failure panel with a not-paid reason. Any other status, or a parse error,
 * opens the failure panel with its reason hidden. Each outcome sets its own button labels and
 * click actions, so the meaning of btnUp and btnDown depends on which branch ran.
 */
package com.dallavo.dallavo.module.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dallavo.dallavo.MyApplication;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;
import com.dallavo.dallavo.database.manager.UserManager;
import com.dallavo.dallavo.module.main.MainActivity;
import com.dallavo.dallavo.module.order.OrderActivity;

public class PayResultActivity extends BaseActivity {

    ViewGroup vgSucess;
    ViewGroup vgFailed;
    Button btnUp;
    Button btnDown;

    TextView tvJinE;
    TextView tvOrderNum;
    TextView tvAccount;
    TextView tvOrderTime;
    TextView tvFailedReason;

    @Override
    public String getScreenName() {
        return "存款结果";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payresult;
    }

    @Override
    protected void initToolBar() {
        mTitle.setText("支付结果");
    }

    @Override
    protected void initViews() {

        vgSucess = (ViewGroup) findViewById(R.id.vg_sucess);
        vgFailed = (ViewGroup) findViewById(R.id.vg_failed);
        btnUp = (Button) findViewById(R.id.btn_up);
        btnDown = (Button) findViewById(R.id.btn_down);

        tvJinE = (TextView) findViewById(R.id.tv_jine);
        tvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        tvFailedReason = (TextView) findViewById(R.id.tv_failed_reason);

        // With no extras at all, no branch runs, and both panels and buttons stay as the layout
        // defines them.
        Bundle xmlData = getIntent().getExtras();
        if (xmlData != null) {
            String response = xmlData.getString("xml");
            // A missing "xml" value makes response null. indexOf then throws, and the catch shows
            // the failure panel.
            try {
                String status = "<trade_status>";
                // Takes the text between the first trade_status tags without parsing the XML. For
                // example, "<trade_status>SUCCESS</trade_status>" gives "SUCCESS". A missing
                // closing tag makes end -1, so substring throws and the catch shows the failure
                // panel.
                int start = response.indexOf(status);
                int end = response.indexOf("</trade_status>");
                String str = response.substring(start + status.length(), end);

                if ("SUCCESS".equals(str)) {
                    onSucess();
                } else if ("UNPAY".equals(str)) {
                    onUnPay();
                } else {
                    onFailed();
                }

            } catch (Exception e) {
                e.printStackTrace();
                onFailed();
            }
        }
    }

    private void onSucess() {
        vgSucess.setVisibility(View.VISIBLE);
        vgFailed.setVisibility(View.GONE);
        btnUp.setText("继续存款");
        btnDown.setText("立即交易");

        // These values come from the static fields PayActivity set just before launching the
        // payment channel. If they were cleared, the amount reads "$null" and the other two fields
        // are set from null.
        tvJinE.setText("$" + MyApplication.order_money);
        tvOrderNum.setText(MyApplication.order_number);
        tvOrderTime.setText(MyApplication.order_time);

        UserManager um = UserManager.instance();
        tvAccount.setText(um.getAccount());

        btnUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayResultActivity.this, SubmitActivity.class);
                // CLEAR_TOP finishes everything above an existing SubmitActivity in the task, this
                // screen included. Without SINGLE_TOP, a standard-mode target is itself recreated
                // rather than reused.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        btnDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the buy flow for "GOLD", passing the same success label that
                // SimulatorPayResultActivity uses.
                OrderActivity.startActivityForBuy(
                        "GOLD", PayResultActivity.this, "支付成功");
            }
        });
    }

    private void onFailed() {
        vgSucess.setVisibility(View.GONE);
        vgFailed.setVisibility(View.VISIBLE);
        btnUp.setText("返回");
        btnDown.setText("我的主页");
        // The generic reason is set and then hidden straight away, so an unknown failure shows
        // only the failure panel.
        tvFailedReason.setText("失败原因：未知");
        tvFailedReason.setVisibility(View.GONE);

        btnUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayResultActivity.this, SubmitActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        btnDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayResultActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // MainActivity gets jumpIndex 4 in every branch of this screen and of
                // SimulatorPayResultActivity.
                intent.putExtra("jumpIndex", 4);
                startActivity(intent);
            }
        });

    }

    private void onUnPay() {
        vgSucess.setVisibility(View.GONE);
        vgFailed.setVisibility(View.VISIBLE);
        // Sets the not-paid reason without touching its visibility, so it appears only if the
        // layout shows tv_failed_reason by default. onFailed hides it.
        tvFailedReason.setText("失败原因：未支付");
        btnUp.setText("返回");
        btnDown.setText("我的主页");
        btnUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayResultActivity.this, SubmitActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Unlike onSucess and onFailed, this also adds SINGLE_TOP. An existing
                // SubmitActivity then receives the Intent through onNewIntent instead of being
                // recreated.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        btnDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayResultActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("jumpIndex", 4);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishes on Back, then still lets the superclass handle the key.
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }
}
