/*
 * Result screen that reads the order details from its intent extras, shows them as text rows with
 * a 完成 button, and hands a status back through the base class's back method. The button and the
 * back key both call back with the same status and activity name, so leaving by either route
 * delivers the result and closes the plug-in's screens.
 */
package com.welsalia.plugin.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Quick-pay result: the paid order as the gateway confirmed it. "完成" (or back) hands the result
 * to the merchant's screen named by ActivityName.
 */
public class PayResultActivity extends WelsaliaBaseActivity {

    private String status;
    private String activityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
        // Only the exact extra value "T" counts as success; a missing or any other value becomes
        // FAILED.
        status = "T".equals(getIntent().getStringExtra("payIsSuccess")) ? "SUCCESS" : "FAILED";
        activityName = getIntent().getStringExtra("ActivityName");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.parseColor("#f2f2f2"));
        addRow(layout, "SUCCESS".equals(status) ? "支付成功" : "支付失败");
        // getStringExtra gives null for a missing extra, and string concatenation then shows the
        // text null in the row.
        addRow(layout, "商家名称：" + getIntent().getStringExtra("payMerchantName"));
        addRow(layout, "商家单号：" + getIntent().getStringExtra("payOrderNo"));
        addRow(layout, "下单时间：" + getIntent().getStringExtra("payOrderDate"));
        addRow(layout, "订单金额：" + getIntent().getStringExtra("payOrderAmount"));
        Button done = new Button(this);
        done.setText("完成");
        done.setTextColor(Color.parseColor("#FFFFFF"));
        done.setBackgroundColor(Color.parseColor("#258EE5"));
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(status, activityName);
            }
        });
        layout.addView(done);
        setContentView(layout);
    }

    private void addRow(LinearLayout layout, String text) {
        TextView row = new TextView(this);
        row.setTextSize(18);
        row.setPadding(10, 10, 10, 10);
        row.setTextColor(Color.parseColor("#ff50494a"));
        row.setText(text);
        layout.addView(row);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back(status, activityName);
            // Returning true consumes the key, so the system's default back handling does not run
            // as well.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
