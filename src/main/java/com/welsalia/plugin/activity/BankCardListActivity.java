/*
 * Lets the user pick one bank from a list handed in by the caller and returns the choice as the
 * activity result. The rows and the click handler index the same banks list, so a list position
 * maps straight to the bank whose name, card type label, bank code and channel id go back in the
 * result intent.
 */
package com.welsalia.plugin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welsalia.plugin.model.OrderItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The banks the gateway supports ("bankNameList"). Picking one returns result code 1 with the
 * bank name (nameType), the card type label (cardType: 信用卡 or 借记卡), bankCode and channelId.
 */
public class BankCardListActivity extends WelsaliaBaseActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so that ExitApplication.exit can close this screen when the result goes back
        // to the merchant.
        ExitApplication.getInstance().addActivity(this);
        // The caller must put a List of OrderItem under this key; if it is absent the for loop
        // below throws a NullPointerException.
        final List<OrderItem> banks = (List<OrderItem>) getIntent().getSerializableExtra("bankNameList");
        List<String> rows = new ArrayList<String>();
        for (OrderItem bank : banks) {
            // Row text is the name followed directly by the label, e.g. a bank with card type "1"
            // shows its name followed by 信用卡.
            rows.add(bank.getBankName() + cardTypeLabel(bank));
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.parseColor("#f2f2f2"));
        TextView title = new TextView(this);
        title.setText("选择银行");
        title.setTextSize(18);
        title.setPadding(10, 20, 10, 20);
        title.setTextColor(Color.parseColor("#FFFFFF"));
        title.setBackgroundColor(Color.parseColor("#258EE5"));
        layout.addView(title);
        ListView list = new ListView(this);
        list.setBackgroundColor(Color.parseColor("#FFFFFF"));
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderItem bank = banks.get(position);
                Intent data = new Intent();
                data.putExtra("nameType", bank.getBankName());
                data.putExtra("cardType", cardTypeLabel(bank));
                data.putExtra("bankCode", bank.getBankCode());
                data.putExtra("channelId", bank.getChannelId());
                // Result code 1, not RESULT_OK (-1), so the caller must test for 1 to read the
                // choice.
                setResult(1, data);
                finish();
            }
        });
        layout.addView(list);
        setContentView(layout);
    }

    /**
     * Only the exact string "1" means credit; any other value, null included, is labelled 借记卡.
     */
    private static String cardTypeLabel(OrderItem bank) {
        return "1".equals(bank.getCardType()) ? "信用卡" : "借记卡";
    }
}
