/*
 * Lists money-flow entries in a ListView, showing each entry's comment, its day/time text and a
 * profit figure coloured by sign. Both constructors keep the context, which supplies resources for
 * the colours, and build the inflater from it. Only the second constructor takes an initial list;
 * otherwise the list stays null until setData. getView inflates or reuses a row with a three-field
 * holder and fills it straight from mData.
 */
package com.dallavo.dallavo.module.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.module.helper.TradeUtil;
import com.dallavo.dallavo.module.trade.bean.MoneyFlowingWaterBean;

import java.util.List;

public class MoneyFlowingWaterAdapter extends BaseAdapter{
	/**
	 * 构造
	 * @param context
	 */
	public MoneyFlowingWaterAdapter(Context context) {
		mContext = context;
		if (null == mLayoutInflater) {
			mLayoutInflater = LayoutInflater.from(mContext);
		}
	}

	/**
	 * Keeps the given list itself as the initial data.
	 */
	public MoneyFlowingWaterAdapter(Context context, List<MoneyFlowingWaterBean> data) {
		mContext = context;
		mData = data;
		if (null == mLayoutInflater) {
			mLayoutInflater = LayoutInflater.from(mContext);
		}
	}
	
	/**
	 * Replaces the list reference and invalidates the attached view so it redraws.
	 */
	public void setData( List<MoneyFlowingWaterBean> list) {
		mData = list;
		notifyDataSetInvalidated();
	}
	public List<MoneyFlowingWaterBean> getData() {
		return mData;
	}
	@Override
	public int getCount() {
		// A null list gives zero rows.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public MoneyFlowingWaterBean getItem(int position) {
		// Throws if the list is null or position is out of range.
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// On first use the row is inflated and its three text views are cached in the holder tag,
		// so recycled rows skip the lookups.
		if(null == view){
			holder = new ViewHolder();
			view = mLayoutInflater.inflate(R.layout.item_trade_money_flowing_water, null);
			holder.comment = (TextView) view.findViewById(R.id.tv_comment);
			holder.daytime = (TextView) view.findViewById(R.id.tv_daytime);
			holder.profitloss = (TextView) view.findViewById(R.id.tv_profit_and_loss);
			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}
		
		holder.comment.setText(mData.get(position).getComment());
		holder.daytime.setText(mData.get(position).getDaytime());
		// The value is a boxed Double. The comparisons below unbox it and choose up for above
		// zero, normal for exactly zero and down for below zero.
		Double profit = mData.get(position).getProfitloss();
        holder.profitloss.setText(profit+"");
        if(profit>0){
        	holder.profitloss.setTextColor(TradeUtil.UpColor(mContext.getResources()));
        }else if(profit==0){
        	holder.profitloss.setTextColor(TradeUtil.NomalColor(mContext.getResources()));
        }else {
        	holder.profitloss.setTextColor(TradeUtil.DownColor(mContext.getResources()));
		}
		return view;
	}

	public class ViewHolder{
		public TextView comment;
		public TextView daytime;
		public TextView profitloss;
	}
	
	/**
	 * Used only for getResources when picking the profit colours.
	 */
	public Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<MoneyFlowingWaterBean> mData;
	
}
