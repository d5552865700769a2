/*
 * Screen built entirely in code that shows a fixed agreement text: a blue title bar above a
 * scrolling body, with no input and no result returned to the caller.
 */
package com.welsalia.plugin.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The quick-pay agreement the card form links to.
 */
public class AgreeMentActivity extends WelsaliaBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout resource is used; the view tree is assembled here and handed to setContentView
        // at the end.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        TextView title = new TextView(this);
        title.setText("《示例快捷支付协议》");
        title.setTextSize(18);
        title.setPadding(10, 20, 10, 20);
        title.setTextColor(Color.parseColor("#FFFFFF"));
        title.setBackgroundColor(Color.parseColor("#258EE5"));
        layout.addView(title);
        TextView body = new TextView(this);
        body.setTextSize(15);
        body.setPadding(10, 10, 10, 10);
        body.setTextColor(Color.parseColor("#ff50494a"));
        body.setText("使用快捷支付，即表示您同意由支付机构向您预留的手机号码发送短信验证码，"
                + "并按您确认的金额从所选银行卡扣款。");
        // Only the body sits in the ScrollView, so the title bar stays in place while long
        // agreement text scrolls beneath it.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(body);
        layout.addView(scroll);
        setContentView(layout);
    }
}
