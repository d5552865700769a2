/*
 * Lists the orders closed today in a ListView, reusing row views through a tagged ViewHolder. Each
 * row shows symbol, side and lots, open and close price, close time and profit coloured by sign; a
 * tap expands a detail panel with stop loss, take profit, swaps, taxes and commission. Only one
 * row is expanded at a time, tracked by order id in mOpenList, and every tap redraws the list so
 * the previously open row collapses.
 */
package com.dallavo.dallavo.module.trade.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.bean.socket.TradeHistoryEntity;
import com.dallavo.dallavo.module.helper.SymbolUtil;
import com.dallavo.dallavo.module.helper.TradeUtil;
import com.dallavo.dallavo.utils.DateUtil;
import com.dallavo.dallavo.utils.NumUtil;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;

/**
 * 当日平仓数据展示
 */

public class DayProfitAndLossAdapter extends BaseAdapter {

    private List<TradeHistoryEntity.DataBean> mData;
    private HashSet<String> mOpenList = new HashSet<String>();


    /**
     * Keeps the caller's list as-is; notifyDataSetInvalidated makes the ListView treat the old
     * data as invalid rather than just changed.
     */
    public void setData(List<TradeHistoryEntity.DataBean> data) {
        this.mData = data;
        notifyDataSetInvalidated();
    }

    public List<TradeHistoryEntity.DataBean> getData() {
        return mData;
    }


    @Override
    public int getCount() {
        // A null list reports no rows, so getItem is never reached with null data.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public TradeHistoryEntity.DataBean getItem(int i) {
        return mData.get(i);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates and tags a new holder only when no recycled view is offered; otherwise the tagged
     * holder is reused and fully rebound.
     */
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final Context context = parent.getContext();
        ViewHolder holder;
        if (convertView == null) {

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_day_profit_and_loss, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();

        }
        bindView(context, holder, position);
        return convertView;
    }

    /**
     * Every visibility and colour is set on each bind because recycled holders keep the state of
     * whichever order they last showed.
     */
    public void bindView(Context context, ViewHolder holder, final int position) {
        // Up to three decimals with trailing zeros dropped, e.g. 1.23456 shows as 1.235 and 2.0 as
        // 2.
        DecimalFormat df = new DecimalFormat("0.###");
        Resources resources = context.getResources();
        final TradeHistoryEntity.DataBean bean = getItem(position);
        /**
         *  设置默认值
         */
        holder.closePrice.setVisibility(View.VISIBLE);
        holder.typeValume.setVisibility(View.VISIBLE);
        holder.iv.setVisibility(View.VISIBLE);
        holder.symbol.setText(SymbolUtil.symbolDisName(bean.Symbol));
        // Volume is in hundredths of a lot, e.g. 150 shows as 1.5.
        float volume = ((float) (bean.Volume)) / 100;
        holder.typeValume.setText(SymbolUtil.tradeDisName(bean.Command) + " " + volume);
        // The colour follows the display name returned by SymbolUtil.tradeDisName, so it depends
        // on that text containing the buy marker.
        if (holder.typeValume.getText().toString().contains("买入")) {
            holder.typeValume.setTextColor(TradeUtil.UpColor(resources));
        } else {
            holder.typeValume.setTextColor(TradeUtil.DownColor(resources));
        }
        holder.closePrice.setText(df.format(bean.ClosePrice));
        holder.time.setText(DateUtil.getDateTime(bean.CloseTime));
        double profit = bean.Profit;
        // Positive profit uses the up colour, exactly zero the normal colour, negative the down
        // colour.
        if (profit > 0) {
            holder.profitLoss.setTextColor(TradeUtil.UpColor(resources));
        } else if (profit == 0) {
            holder.profitLoss.setTextColor(TradeUtil.NomalColor(resources));
        } else {
            holder.profitLoss.setTextColor(TradeUtil.DownColor(resources));
        }
        holder.profitLoss.setText(profit + "");
        // 非买入/卖出的订单不显示平仓价和盈亏
        if (bean.Command != 0 && bean.Command != 1) {
            holder.iv.setVisibility(View.GONE);
            holder.closePrice.setVisibility(View.INVISIBLE);
            holder.profitLoss.setVisibility(View.INVISIBLE);
            holder.openPrice.setText(volume + " at " + df.format(bean.OpenPrice));
        } else {
            holder.iv.setVisibility(View.VISIBLE);
            holder.closePrice.setVisibility(View.VISIBLE);
            holder.profitLoss.setVisibility(View.VISIBLE);
            holder.openPrice.setText(df.format(bean.OpenPrice));
        }
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same single-open toggle as the pending list: tapping the open row closes it,
                // tapping another switches to it.
                if (mOpenList.contains(bean.OrderId)) {

                    mOpenList.clear();
                } else {// 关闭已经打开的项
                    mOpenList.clear();
                    mOpenList.add(bean.OrderId);

                }
                notifyDataSetChanged();
            }
        });

        if (mOpenList.contains(bean.OrderId)) {
            holder.detail.setVisibility(View.VISIBLE);
        } else {
            holder.detail.setVisibility(View.GONE);
        }

        // Shows the raw CloseTime value, unlike the formatted time in the collapsed row.
        holder.orderTime.setText(bean.CloseTime + "");// 平仓时间
        holder.stopLoss.setText(TradeUtil.getDecimalFormat(bean.Symbol).format(bean.StopLoss));// 止损价
        holder.stopProfit.setText(TradeUtil.getDecimalFormat(bean.Symbol).format(bean.TakeProfit));// 止盈价
        holder.orderId.setText(bean.OrderId + "");// 订单号
        holder.inventoryCost.setText(NumUtil.format(bean.OrderSwaps));// 库存费用
        holder.taxesAndFees.setText(NumUtil.format(bean.Taxes));// 税费
        holder.counterFee.setText(NumUtil.format(bean.Commission));// 手续费


    }


    public class ViewHolder {


        public LinearLayout item_up;
        public LinearLayout item;
        public TextView symbol;
        public TextView typeValume;
        public TextView openPrice;
        public TextView closePrice;
        public ImageView iv;
        public TextView time;
        public TextView profitLoss;
        public LinearLayout detail;
        public TextView orderTime;
        public TextView stopLoss;
        public TextView stopProfit;
        public TextView orderId;
        public TextView inventoryCost;
        public TextView taxesAndFees;
        public TextView counterFee;

        /**
         * Looks up every row view once so getView can reuse them through the view tag.
         */
        public ViewHolder(View view) {

            item = (LinearLayout) view.findViewById(R.id.ll_day_profit_and_loss);
            symbol = (TextView) view.findViewById(R.id.tv_symbol);
            typeValume = (TextView) view.findViewById(R.id.tv_type_valume);
            openPrice = (TextView) view.findViewById(R.id.tv_open_price);
            closePrice = (TextView) view.findViewById(R.id.tv_close_price);
            iv = (ImageView) view.findViewById(R.id.iv_arr);
            time = (TextView) view.findViewById(R.id.tv_time);
            profitLoss = (TextView) view.findViewById(R.id.tv_profit_and_loss);
            detail = (LinearLayout) view.findViewById(R.id.ll_detail);
            orderTime = (TextView) view.findViewById(R.id.tv_order_time);
            stopLoss = (TextView) view.findViewById(R.id.tv_stop_loss);
            stopProfit = (TextView) view.findViewById(R.id.tv_stop_profit);
            orderId = (TextView) view.findViewById(R.id.tv_orderid);
            inventoryCost = (TextView) view.findViewById(R.id.tv_inventory_cost);
            taxesAndFees = (TextView) view.findViewById(R.id.tv_taxation);
            counterFee = (TextView) view.findViewById(R.id.tv_counter_fee);


        }


    }


}
