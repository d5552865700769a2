/*
 * RecyclerView holder for an order row that looks up each child view once in the constructor and
 * exposes them as public fields for the adapter to fill and to attach listeners to. Besides the
 * text fields it holds the row container, an upper and a lower group, and delete, edit and chart
 * views.
 */
package com.dallavo.dallavo.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallavo.dallavo.R;

public class OrderHolder extends RecyclerView.ViewHolder {
    public TextView typeName;
    public TextView command;
    public TextView volume;
    public TextView buyPrice;
    /**
     * Separate from nowPrice2; the two fields are distinct views bound to different ids, so
     * updating one does not change the other.
     */
    public TextView nowPrice1;
    public TextView orderOpentime;
    public TextView loss;
    public TextView profit;
    public TextView orderId;
    public TextView nowPrice2;
    public TextView date;
    public TextView time;
    public LinearLayout viewItem;
    /**
     * Typed as ViewGroup rather than LinearLayout, so the layout may use any container for this
     * id.
     */
    public ViewGroup viewUp;
    public LinearLayout viewDown;
    public TextView tvDel;
    public TextView tvEdit;
    public TextView tvChart;

    /**
     * Every lookup is cast without a check, so the inflated layout must give each id a compatible
     * view type; an id missing from that layout leaves its field null and fails only when the
     * adapter uses it.
     */
    public OrderHolder(View convertView) {
        super(convertView);
        viewItem = (LinearLayout) convertView.findViewById(R.id.ll_item_order);
        viewUp = (ViewGroup) convertView.findViewById(R.id.ll_up);
        typeName = (TextView) convertView.findViewById(R.id.tv_type_name);
        command = (TextView) convertView.findViewById(R.id.tv_command);
        volume = (TextView) convertView.findViewById(R.id.tv_volume);
        buyPrice = (TextView) convertView.findViewById(R.id.tv_buy_price);
        nowPrice1 = (TextView) convertView.findViewById(R.id.tv_now_price1);
        viewDown = (LinearLayout) convertView.findViewById(R.id.ll_down);
        orderOpentime = (TextView) convertView.findViewById(R.id.tv_open_time);
        loss = (TextView) convertView.findViewById(R.id.tv_stop_loss);
        profit = (TextView) convertView.findViewById(R.id.tv_stop_profit);
        orderId = (TextView) convertView.findViewById(R.id.tv_orderId);
        nowPrice2 = (TextView) convertView.findViewById(R.id.tv_now_price2);
        date = (TextView) convertView.findViewById(R.id.tv_date);
        time = (TextView) convertView.findViewById(R.id.tv_time);
        tvDel = (TextView) convertView.findViewById(R.id.tv_delete);
        tvEdit = (TextView) convertView.findViewById(R.id.tv_edit);
        tvChart = (TextView) convertView.findViewById(R.id.tv_gochart);
    }
}
