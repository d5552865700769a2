/*
 * Drives a RecyclerView watchlist of symbols with live quotes, followed by one extra footer row.
 * getItemCount is the list size plus one, and getItemViewType marks the last position as type 1,
 * the footer, which opens AddChoiseActivity. For the other rows, onBindViewHolder stores the
 * position in the ViewHold and calls updateData. updateData shows time, name, bid and ask
 * (coloured against the prices already on screen), plus low and high. The holder's click listeners
 * read data at that stored position to open the chart or an order screen, and guests get an
 * open-account dialog instead.
 */
package com.dallavo.dallavo.module.trade.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.bean.ChoiseSymbolBean;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.module.dialog.InfoDialog;
import com.dallavo.dallavo.module.helper.SymbolUtil;
import com.dallavo.dallavo.module.helper.TradeUtil;
import com.dallavo.dallavo.module.login.LoginActivity;
import com.dallavo.dallavo.module.login.NewRealAccountActivity;
import com.dallavo.dallavo.module.order.OrderActivity;
import com.dallavo.dallavo.module.trade.AddChoiseActivity;
import com.dallavo.dallavo.module.trade.ChartActivity;
import com.dallavo.dallavo.module.trade.dialog.MessageDialog;
import com.dallavo.dallavo.utils.ActivityUtil;
import com.dallavo.dallavo.utils.EventCountUtil;
import com.dallavo.dallavo.utils.SPUtils;
import com.dallavo.dallavo.utils.SpanUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SelectedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ChoiseSymbolBean> data;

    @Override
    public int getItemViewType(int position) {
        // The last position, which equals data.size(), is the footer (type 1); all others are
        // symbol rows (type 0). With an empty list the only row is the footer.
        return position == getItemCount() - 1 ? 1 : 0;
    }

    private Context context;

    public SelectedAdapter(Context context) {
        this.context = context;
        // Starting from an empty list means getItemCount returns 1, just the footer, before any
        // setData.
        data = new ArrayList<>();
    }

    /**
     * synchronized guards only this setter. The caller's list replaces the current one and every
     * row is rebound.
     */
    public synchronized void setData(List<ChoiseSymbolBean> dd) {
        this.data = dd;
        notifyDataSetChanged();
    }

    public List<ChoiseSymbolBean> getData() {
        return this.data;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not tied to a particular symbol.
        return position;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holde;
        // Type 0 gets a ViewHold for a quote row. Type 1 gets the footer view, whose click logs an
        // event and opens AddChoiseActivity.
        if (viewType == 0) {
            View itemview = LayoutInflater.from(context).inflate(R.layout.item_choise, parent, false);
            holde = new ViewHold(itemview);
        } else {
            View itemview = LayoutInflater.from(context).inflate(R.layout.item_choise_bottom, parent, false);
            itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventCountUtil.sendEvent("行情", "添加/撤销");
                    ActivityUtil.startActivity(context, AddChoiseActivity.class);
                }
            });
            // RecyclerView.ViewHolder is abstract, so the footer needs an anonymous subclass; the
            // toString override only defers to the parent.
            holde = new RecyclerView.ViewHolder(itemview) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
        }
        return holde;
    }

    public class ViewHold extends RecyclerView.ViewHolder {
        /**
         * Set by onBindViewHolder before updateData. The click listeners read it when clicked, so
         * they act on the row most recently bound to this holder.
         */
        public int position;
        public TextView tvTime;
        public TextView tvName;
        public TextView tvBid;
        public TextView tvASk;
        public TextView tvHeigh;
        public TextView tvLow;
        public TextView tvCankao;
        public ViewGroup vgName;
        public ViewGroup vgPrice;
        public ViewGroup vgPriceSell;
        public ViewGroup vgPriceBuy;
        /**
         * The symbol this holder last rendered, used to tell whether the prices now on screen
         * belong to the same symbol.
         */
        private String boundSymbol;
        private ColorStateList bidColors;
        private ColorStateList askColors;

        public ViewHold(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvCankao = (TextView)itemView.findViewById(R.id.tv_cankao);
            tvBid = (TextView) itemView.findViewById(R.id.tv_price_bid);
            tvASk = (TextView) itemView.findViewById(R.id.tv_price_ask);
            tvHeigh = (TextView) itemView.findViewById(R.id.tv_heigh);
            tvLow = (TextView) itemView.findViewById(R.id.tv_low);
            vgName = (ViewGroup) itemView.findViewById(R.id.vg_name);
            vgPrice = (ViewGroup) itemView.findViewById(R.id.vg_price);
            vgPriceSell = (ViewGroup) itemView.findViewById(R.id.vg_price_sell);
            vgPriceBuy = (ViewGroup) itemView.findViewById(R.id.vg_price_buy);
            // Saves the layout's original text colours so they can be restored when the holder is
            // reused for another symbol.
            bidColors = tvBid.getTextColors();
            askColors = tvASk.getTextColors();
            vgName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the "show_click_symbol_ui" flag in the "xsjy" preferences, then opens
                    // the chart for the tapped symbol.
                    new SPUtils(context, "xsjy").putBoolean("show_click_symbol_ui", false);
                    ChoiseSymbolBean bean = data.get(position);
                    EventCountUtil.sendEvent("行情", "查看行情图标", SymbolUtil.symbolDisName(bean.symbol));
                    ChartActivity.startActivity("行情-" + SymbolUtil.symbolDisName(bean.symbol), bean.symbol, context);

                }
            });
            vgPriceSell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Guests get the open-account dialog. Logged-in users reach the sell order
                    // screen only when canTrade allows the symbol; otherwise an info dialog is
                    // shown.
                    if (LoginState.instance().isGuest()) {
                        showOpenAccountDialog(context);
                    } else {
                        String symbol = data.get(position).symbol;
                        if (TradeUtil.canTrade(symbol)) {
                            EventCountUtil.sendEvent("行情", SymbolUtil.symbolDisName(symbol) + "卖出", "行情");
                            OrderActivity.startActivityForShell(symbol, context, "行情");
                        } else {
                            InfoDialog.newDialog(context).setMessage("参考行情，不提供交易服务\n请选择其他品种进行交易").show();
                        }

                    }
                }
            });
            vgPriceBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same checks as the sell button, but this opens the buy order screen.
                    if (LoginState.instance().isGuest()) {
                        showOpenAccountDialog(context);
                    } else {
                        String symbol = data.get(position).symbol;
                        if (TradeUtil.canTrade(symbol)) {
                            EventCountUtil.sendEvent("行情", SymbolUtil.symbolDisName(symbol) + "买入", "行情");
                            OrderActivity.startActivityForBuy(symbol, context, "行情-" + SymbolUtil.symbolDisName(symbol));
                        } else {
                            InfoDialog.newDialog(context).setMessage("参考行情，不提供交易服务\n请选择其他品种进行交易").show();
                        }

                    }

                }
            });
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void updateData() {
            ChoiseSymbolBean bean = data.get(position);
            DecimalFormat df = TradeUtil.getDecimalFormat(bean.symbol);
            // Keeps the text after the first "T", so "xT12:30:05" shows "12:30:05". A time with no
            // "T" throws ArrayIndexOutOfBoundsException.
            tvTime.setText(bean.time.split("T")[1]);
            tvName.setText(SymbolUtil.symbolDisName(bean.symbol));
            // Guests are judged by isTradeModeOK and logged-in users by canTrade. Rows that fail
            // show the reference label on a grey background. Both branches set both properties
            // because holders are recycled.
            if (LoginState.instance().isGuest()) {
                if (TradeUtil.isTradeModeOK(bean.symbol)) {
                    tvCankao.setVisibility(View.INVISIBLE);
                    itemView.setBackgroundColor(0xffffffff);
                } else {
                    tvCankao.setVisibility(View.VISIBLE);
                    itemView.setBackgroundColor(0xfff8f8f8);
                }
            } else {
                if (TradeUtil.canTrade(bean.symbol)) {
                    tvCankao.setVisibility(View.INVISIBLE);
                    itemView.setBackgroundColor(0xffffffff);
                } else {
                    tvCankao.setVisibility(View.VISIBLE);
                    itemView.setBackgroundColor(0xfff8f8f8);
                }
            }

            // Read before new text is set, so these hold the previously displayed ask and bid, and
            // the new quote can be compared against them.
            String heighStr = tvASk.getText().toString();
            String blowStr = tvBid.getText().toString();
            // When the holder now shows another symbol, the colours are reset and not compared.
            boolean sameSymbol = TextUtils.equals(bean.symbol, boundSymbol);
            boundSymbol = bean.symbol;
            if (!sameSymbol) {
                tvBid.setTextColor(bidColors);
                tvASk.setTextColor(askColors);
            }
            // A higher new price turns the field up-coloured and a lower one down-coloured. An
            // equal price keeps the current colour, so a bid moving from 1.2345 to 1.2350 goes
            // up-coloured and stays that way until the next change.
            if (sameSymbol && !TextUtils.isEmpty(heighStr) && !TextUtils.isEmpty(blowStr)) {
                double heighPrice = Double.parseDouble(heighStr);
                double blowPrice = Double.parseDouble(blowStr);
                //bid
                if (bean.bid > blowPrice) {
                    tvBid.setTextColor(TradeUtil.UpColor(context.getResources()));
                } else if (bean.bid < blowPrice) {
                    tvBid.setTextColor(TradeUtil.DownColor(context.getResources()));
                }
                //ask
                if (bean.ask > heighPrice) {
                    tvASk.setTextColor(TradeUtil.UpColor(context.getResources()));
                } else if (bean.ask < heighPrice) {
                    tvASk.setTextColor(TradeUtil.DownColor(context.getResources()));
                }
            }
            // The prices are formatted with the symbol's own DecimalFormat before getPriceSpan
            // styles them.
            tvBid.setText(SpanUtil.getPriceSpan(df.format(bean.bid)));
            tvASk.setText(SpanUtil.getPriceSpan(df.format(bean.ask)));

            tvLow.setText("最低:" + df.format(bean.low));
            tvHeigh.setText("最高:" + df.format(bean.heigh));



        }
    }

    @Override
    public int getItemCount() {
        // Adds one for the footer; a null list still shows the footer.
        return data == null ? 1 : data.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only symbol rows need binding, since the footer's click listener was attached when it
        // was created.
        int type = getItemViewType(position);
        if (type == 0) {
            ViewHold hold = (ViewHold) holder;
            hold.setPosition(position);
            hold.updateData();
        }

    }

    /*
     * 显示未开户对话框
     */
    private void showOpenAccountDialog(final Context context) {
        // The OK button dismisses the dialog and opens login, and the cancel button opens
        // real-account signup. The later setCanceledOnTouchOutside(true) overrides the earlier
        // false, so touching outside closes the dialog.
        final MessageDialog dialog = new MessageDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.tvTitle.setText("提示");
        dialog.tvMessage.setText("您好，游客不能进行交易，如需更多服务，请开户或登录使用，谢谢！");
        dialog.btnOk.setText("登录");
        dialog.btnCancle.setText("立即开户");
        dialog.setCanceledOnTouchOutside(true);
        dialog.btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                LoginActivity.startActivity(context, true, "行情");
            }
        });
        dialog.btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                NewRealAccountActivity.startActivity("行情", context);
            }
        });
        dialog.show();
    }
}
