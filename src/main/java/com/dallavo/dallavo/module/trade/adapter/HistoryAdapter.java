/*
 * Renders a trade-history list for a ListView, one row per history record. setData swaps in the
 * caller's list, and getCount reports zero while it is null. getView reuses a recycled row or
 * inflates a new one with its ViewHolder, then always calls bindView. bindView picks a layout from
 * Command: 6 for a balance row, 7 for a credit row, and anything else for a trade row. Trade rows
 * with Command 0 or 1 show open price and profit, while other commands show "volume at price" and
 * hide close price and profit.
 */
package com.dallavo.dallavo.module.trade.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.bean.socket.TradeHistoryEntity;
import com.dallavo.dallavo.module.helper.SymbolUtil;
import com.dallavo.dallavo.module.helper.TradeUtil;
import com.dallavo.dallavo.utils.DateUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 历史成交adapter
 */
public class HistoryAdapter extends BaseAdapter {
    
    private List<TradeHistoryEntity.DataBean> mData;
    
    /**
     * Keeps the caller's list object itself, not a copy, so later edits to that list show up the
     * next time the view is notified.
     */
    public void setData( List<TradeHistoryEntity.DataBean> list) {
        mData = list;
        notifyDataSetInvalidated();
    }
    public List<TradeHistoryEntity.DataBean> getData() {
        return mData;
    }
    public int getCount() {
        // A null list gives zero rows, so nothing is drawn before the first setData.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public TradeHistoryEntity.DataBean getItem(int position) {
        // Throws NullPointerException if mData is null and IndexOutOfBoundsException if position
        // is outside the list.
        return mData.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so ids change whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder holder = null;
        // No recycled row is available, so inflate one and store its ViewHolder as the tag; later
        // reuse then skips the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trans_history, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Binds on every call, new or recycled, because a recycled row still carries the previous
        // row's text, colours and visibility.
        bindView(context, holder, position);
        
        return convertView;
    }

    /**
     * Each branch sets visibility on the fields it relies on, because the same view may earlier
     * have shown a row of a different kind.
     */
    public void bindView(Context context, ViewHolder holder, int position) {
        // "0.###" keeps at most three decimals and drops trailing zeros: 1.2500 prints as "1.25"
        // and 1.23456 as "1.235".
        DecimalFormat df = new DecimalFormat("0.###");
        Resources res = context.getResources();
        TradeHistoryEntity.DataBean item = getItem(position);

        if (item.Command == 6) {// BALANCE
            if (item.Profit > 0) {
                holder.openPrice.setText(item.Comment);
            } else {
                holder.openPrice.setText(item.Comment);
            }
            holder.symbol.setText("Balance");

            holder.closePrice.setVisibility(View.INVISIBLE);

            holder.typeValume.setVisibility(View.INVISIBLE);
            holder.iv.setVisibility(View.INVISIBLE);

            // Balance rows show the close time and the amount but hide close price, type/volume
            // and the arrow.
            holder.time.setVisibility(View.VISIBLE);
            holder.profitLoss.setVisibility(View.VISIBLE);

            holder.time.setText(DateUtil.getDateTime(item.CloseTime));
            // A zero balance amount gets the up colour here, unlike trade rows, where zero gets
            // the normal colour.
            if (item.Profit >= 0) {
                holder.profitLoss.setTextColor(TradeUtil.UpColor(res));
            } else {
                holder.profitLoss.setTextColor(TradeUtil.DownColor(res));
            }

            // String concatenation prints the raw number, not the df format used for prices.
            holder.profitLoss.setText(item.Profit + "");
        } else if (item.Command == 7) {// CREDIT
            holder.symbol.setText("Credit");
            holder.closePrice.setVisibility(View.INVISIBLE);

            holder.typeValume.setVisibility(View.INVISIBLE);
            holder.iv.setVisibility(View.INVISIBLE);
            // Credit rows behave like balance rows, except that the time is hidden as well.
            holder.time.setVisibility(View.INVISIBLE);
            holder.profitLoss.setVisibility(View.VISIBLE);
            holder.openPrice.setText(item.Comment);
            if (item.Profit >= 0) {
                holder.profitLoss.setTextColor(TradeUtil.UpColor(res));
            } else {
                holder.profitLoss.setTextColor(TradeUtil.DownColor(res));
            }
            holder.profitLoss.setText(item.Profit + "");
        } else {

            // Restores the fields a balance or credit row may have hidden on this recycled view.
            holder.closePrice.setVisibility(View.VISIBLE);
            holder.time.setVisibility(View.VISIBLE);

            holder.typeValume.setVisibility(View.VISIBLE);
            holder.iv.setVisibility(View.VISIBLE);
            holder.symbol.setText(SymbolUtil.symbolDisName(item.Symbol));
            // Volume is divided by 100, so a stored 150 shows as 1.5.
            float volume = item.Volume / 100.f;
            holder.typeValume.setText(SymbolUtil.tradeDisName(item.Command) + " " + volume);
            // The colour depends on the label from tradeDisName: a label containing "买入" gets the
            // up colour, and every other label gets the down colour.
            if (holder.typeValume.getText().toString().contains("买入")) {
                holder.typeValume.setTextColor(TradeUtil.UpColor(res));
            } else {
                holder.typeValume.setTextColor(TradeUtil.DownColor(res));
            }

            holder.closePrice.setText(df.format(item.ClosePrice));

            holder.time.setText(DateUtil.getDateTime(item.CloseTime));


            double profit = item.Profit;
            // Positive profit gets the up colour, zero the normal colour and negative the down
            // colour.
            if (profit > 0) {
                holder.profitLoss.setTextColor(TradeUtil.UpColor(res));
            } else if (profit == 0) {
                holder.profitLoss.setTextColor(TradeUtil.NomalColor(res));
            } else {
                holder.profitLoss.setTextColor(TradeUtil.DownColor(res));
            }
            holder.profitLoss.setText(profit + "");


            // Only commands 0 and 1 take this branch. Any other command writes e.g. "0.5 at 1.234"
            // into the open-price slot.
            if (item.Command == 0 || item.Command == 1) {
                holder.iv.setVisibility(View.VISIBLE);
                holder.closePrice.setVisibility(View.VISIBLE);
                holder.profitLoss.setVisibility(View.VISIBLE);
                holder.openPrice.setText(df.format(item.OpenPrice));
            } else {// 挂单处理
                // The arrow is GONE and gives up its space, while close price and profit are
                // INVISIBLE and keep theirs, so the row layout does not shift.
                holder.iv.setVisibility(View.GONE);
                holder.closePrice.setVisibility(View.INVISIBLE);
                holder.profitLoss.setVisibility(View.INVISIBLE);
                holder.openPrice.setText(volume + " at " + df.format(item.OpenPrice));
            }
        }
    }

    /**
     * Holds the seven child views of one inflated row, looked up once in the constructor.
     */
    public class ViewHolder {

        public TextView symbol;
        public TextView typeValume;
        public TextView openPrice;
        public TextView closePrice;
        public ImageView iv;
        public TextView time;
        public TextView profitLoss;

        public ViewHolder(View convertView) {
            symbol = (TextView) convertView.findViewById(R.id.tv_symbol);
            typeValume = (TextView) convertView.findViewById(R.id.tv_type_valume);
            openPrice = (TextView) convertView.findViewById(R.id.tv_open_price);
            closePrice = (TextView) convertView.findViewById(R.id.tv_close_price);
            iv = (ImageView) convertView.findViewById(R.id.iv_arr);
            time = (TextView) convertView.findViewById(R.id.tv_time);
            profitLoss = (TextView) convertView.findViewById(R.id.tv_profit_and_loss);
        }
    }
}
