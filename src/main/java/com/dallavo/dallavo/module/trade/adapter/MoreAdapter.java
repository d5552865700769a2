/*
 * List adapter for the trade "more" page: each row shows one title from the given list, inflated
 * from item_trade_more and reused when the list recycles a row.
 */
package com.dallavo.dallavo.module.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallavo.dallavo.R;

import java.util.List;

/**
 * 交易-更多 列表：历史盈亏、资金流水
 */
public class MoreAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference, not copied; a null list gives an empty list view.
     */
    private List<CharSequence> mData;

    public MoreAdapter(Context context, List<CharSequence> data) {
        mLayoutInflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CharSequence getItem(int position) {
        // Not null-checked, but the list only asks for positions below getCount, which is 0 when
        // mData is null.
        return mData.get(position);
    }

    /**
     * The id is the position: MoreFragment passes it to MoreActivity as the page index.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated against parent without attaching, so the row's layout params come from the
            // parent; the list attaches the row itself.
            view = mLayoutInflater.inflate(R.layout.item_trade_more, parent, false);
        }
        ((TextView) view.findViewById(R.id.tv_title)).setText(mData.get(position));
        return view;
    }
}
