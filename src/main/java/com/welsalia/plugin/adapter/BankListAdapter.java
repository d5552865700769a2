/*
 * ListView adapter that renders each ProductItem of the given list as one plain TextView row,
 * built from its name, a credit or debit label and its quantity field.
 */
package com.welsalia.plugin.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsalia.plugin.activity.WelsaliaPayActivity;
import com.welsalia.plugin.model.ProductItem;

import java.util.List;

/**
 * Rows of the bound-card popup: bank, card type and card number, one row per card in list order.
 */
public class BankListAdapter extends BaseAdapter {

    private final List<ProductItem> cards;
    private final WelsaliaPayActivity activity;

    public BankListAdapter(List<ProductItem> cards, WelsaliaPayActivity activity) {
        this.cards = cards;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused and fully restyled and rewritten, since it still holds the
        // previous row's text; any other view type is replaced.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        row.setTextSize(18);
        row.setPadding(10, 10, 0, 10);
        row.setTextColor(Color.parseColor("#ff50494a"));
        ProductItem card = cards.get(position);
        // Card type "1" is credit, as in BankItemClickListener.
        row.setText(card.getProductName() + ("1".equals(card.getProductUnit()) ? "信用卡" : "借记卡")
                + "     |    " + card.getProductQuantity());
        return row;
    }
}
