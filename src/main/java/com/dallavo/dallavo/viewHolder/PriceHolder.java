/*
 * RecyclerView holder for a position row that looks up each child view once in the constructor and
 * exposes them as public fields for the adapter. It covers a summary bar, a details container,
 * cost and fee fields, and close, edit, chart and share views.
 */
package com.dallavo.dallavo.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallavo.dallavo.R;

public class PriceHolder extends RecyclerView.ViewHolder {
    public TextView typeName;
    /**
     * Bound to the view with id tv_sell_price, while nowPrice is bound to tv_buy_price; check the
     * ids rather than the field names when changing what is displayed.
     */
    public TextView buildPrice;
    public TextView command;
    public TextView nowPrice;
    /**
     * Bound to tv_floating_ratio.
     */
    public TextView lossProfit;
    /**
     * The summary bar and rootView are typed as ViewGroup, so their layouts may use any container.
     */
    public ViewGroup item_price;
    /**
     * Bound to sv_detail and cast to LinearLayout, so that id must be a LinearLayout or subclass.
     */
    public LinearLayout details;
    public TextView orderTime;
    public TextView stopLoss;
    public TextView inventory;
    public TextView stopProfit;
    public TextView taxation;
    public TextView orderid;
    public TextView counter_fee;
    public TextView tvClose;
    public TextView tvEdit;
    public TextView tvChart;
    public TextView tvShare;
    public ViewGroup rootView;

    /**
     * Casts are unchecked, so each id needs a compatible view type in the inflated layout; an
     * absent id leaves its field null until the adapter touches it.
     */
    public PriceHolder(View convertView) {
        super(convertView);
        rootView = (ViewGroup) convertView.findViewById(R.id.ll_privce_list);
        item_price = (ViewGroup) convertView.findViewById(R.id.ll_price_bar);
        typeName = (TextView) convertView.findViewById(R.id.tv_type_name);
        buildPrice = (TextView) convertView.findViewById(R.id.tv_sell_price);
        command = (TextView) convertView.findViewById(R.id.tv_command);
        nowPrice = (TextView) convertView.findViewById(R.id.tv_buy_price);
        lossProfit = (TextView) convertView.findViewById(R.id.tv_floating_ratio);
        details = (LinearLayout) convertView.findViewById(R.id.sv_detail);
        orderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
        stopLoss = (TextView) convertView.findViewById(R.id.tv_stop_loss);
        inventory = (TextView) convertView.findViewById(R.id.tv_inventory_cost);
        stopProfit = (TextView) convertView.findViewById(R.id.tv_stop_profit);
        taxation = (TextView) convertView.findViewById(R.id.tv_taxation);
        orderid = (TextView) convertView.findViewById(R.id.tv_orderid);
        counter_fee = (TextView) convertView.findViewById(R.id.tv_counter_fee);
        tvClose = (TextView) convertView.findViewById(R.id.tv_close);
        tvEdit = (TextView) convertView.findViewById(R.id.tv_edit);
        tvChart = (TextView) convertView.findViewById(R.id.tv_gochart);
        tvShare = (TextView) convertView.findViewById(R.id.tv_share);
    }
}
