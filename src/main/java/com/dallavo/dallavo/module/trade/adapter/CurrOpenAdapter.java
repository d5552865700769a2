/*
 * Shows the user's open positions in a RecyclerView, one card per TradeInfoEntity.DataBean, with
 * current price and floating profit taken from the SymbolManager quote cached at bind time.
 * Tapping a card expands its details and collapses any other, since mOpenList holds at most one
 * OrderId; a long press opens a bottom action sheet. The card buttons and the sheet lead to the
 * same four actions (close, stop loss and take profit, chart, share), each logging an analytics
 * event and checking TradeUtil.hasData for the symbol before opening its screen or dialog.
 */
package com.dallavo.dallavo.module.trade.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dallavo.dallavo.MyApplication;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.bean.socket.QuoteEntity;
import com.dallavo.dallavo.bean.socket.TradeInfoEntity;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.database.manager.SymbolManager;
import com.dallavo.dallavo.database.manager.UserManager;
import com.dallavo.dallavo.kchart.util.KDateUtil;
import com.dallavo.dallavo.module.helper.SymbolUtil;
import com.dallavo.dallavo.module.helper.TradeUtil;
import com.dallavo.dallavo.module.trade.ChartActivity;
import com.dallavo.dallavo.module.trade.CloseAvtivity;
import com.dallavo.dallavo.module.trade.EditOrderActivity;
import com.dallavo.dallavo.net.Api;
import com.dallavo.dallavo.share.ShareDialog;
import com.dallavo.dallavo.utils.AESOperator;
import com.dallavo.dallavo.utils.ActivityUtil;
import com.dallavo.dallavo.utils.DateUtil;
import com.dallavo.dallavo.utils.EventCountUtil;
import com.dallavo.dallavo.utils.NumUtil;
import com.dallavo.dallavo.viewHolder.PriceHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CurrOpenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    /**
     * Resolved once from resources in the constructor and used for the buy and sell labels.
     */
    private int miUpColor;//涨的颜色
    private int miDownColor;//跌的颜色

    private List<TradeInfoEntity.DataBean> mList;
    private Dialog mDialog;
    /**
     * OrderIds of expanded cards; the click handler clears it before any add, so it never holds
     * more than one.
     */
    private HashSet<String> mOpenList = new HashSet<>();

    public CurrOpenAdapter(Context context) {
        mContext = context;

        miUpColor = TradeUtil.UpColor(context.getResources());
        miDownColor = TradeUtil.DownColor(context.getResources());

        mList = new ArrayList<>();
    }

    /**
     * The given list is kept as passed, not copied; null is accepted and shows zero rows.
     */
    public void setData(List<TradeInfoEntity.DataBean> childs) {
        mList = childs;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_current_price_list, parent, false);
        RecyclerView.ViewHolder holder = new PriceHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PriceHolder hold = (PriceHolder) holder;
        bindPrice(hold, position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    //持仓数据
    public void bindPrice(final PriceHolder priceHolder, int position) {
        final TradeInfoEntity.DataBean tradeInfoEntityDataBean = mList.get(position);

        priceHolder.item_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the open card collapses it; tapping another swaps which one is open. The
                // full refresh is needed because the previously open card must rebind to hide its
                // details.
                if (mOpenList.contains(tradeInfoEntityDataBean.OrderId)) {
                    mOpenList.clear();
                } else {
                    mOpenList.clear();
                    mOpenList.add(tradeInfoEntityDataBean.OrderId);
                }
                notifyDataSetChanged();
            }
        });

        priceHolder.item_price.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                showDialog(tradeInfoEntityDataBean);

                return true;
            }
        });

        DecimalFormat format = TradeUtil.getDecimalFormat(tradeInfoEntityDataBean.Symbol);

        // Set on every bind because a recycled holder may carry another order's expanded state.
        if (mOpenList.contains(tradeInfoEntityDataBean.OrderId)) {
            priceHolder.details.setVisibility(View.VISIBLE);
        } else {
            priceHolder.details.setVisibility(View.GONE);
        }


        //商品名
        priceHolder.typeName.setText(SymbolUtil.symbolDisName(tradeInfoEntityDataBean.Symbol));

        //手
        float size = (float) tradeInfoEntityDataBean.Volume / 100;
        //买入或卖出
        if (tradeInfoEntityDataBean.Command == 0) {
            // Volume is in hundredths of a lot, so 150 shows as 1.5; Command 0 is a buy, 1 a sell,
            // and any other value leaves the label untouched.
            priceHolder.command.setText("买入  " + size);
            priceHolder.command.setTextColor(miUpColor);
        } else if (tradeInfoEntityDataBean.Command == 1) {
            priceHolder.command.setText("卖出  " + size);
            priceHolder.command.setTextColor(miDownColor);
        }


        //建仓价
        double openprice = tradeInfoEntityDataBean.OpenPrice;
        // Stays 0 when no quote is cached, so the card then shows 0 as the current price and 0
        // profit.
        double nowPrice = 0;

        // 价格
        QuoteEntity.DataBean quote = SymbolManager.instance().getQuote(tradeInfoEntityDataBean.Symbol);
        if (quote != null) {
            // A buy is valued at the Bid it would close at, a sell at the Ask.
            if (tradeInfoEntityDataBean.Command == 0) {

                nowPrice = quote.Bid;

            } else {

                nowPrice = quote.Ask;
            }
        }

        priceHolder.buildPrice.setText(TradeUtil.getDecimalFormat(tradeInfoEntityDataBean.Symbol).format(openprice));

        //当前价
        priceHolder.nowPrice.setText(format.format(nowPrice));

        //持仓损益
        double profit = 0;

        //价格
        if (quote != null) {
            if (tradeInfoEntityDataBean.Command == 0) {
                // Buy profit is price gain times lots times contract unit, e.g. open 1.2000, Bid
                // 1.2050, Volume 150 and a unit of 100000 give 0.005 × 1.5 × 100000 = 750.
                profit = (quote.Bid - tradeInfoEntityDataBean.OpenPrice) * ((float) tradeInfoEntityDataBean.Volume / 100) * TradeUtil.getContractUnit(tradeInfoEntityDataBean.Symbol);
            } else {
                // For a sell the sign flips, so an Ask below the open price is a gain.
                profit = (tradeInfoEntityDataBean.OpenPrice - quote.Ask) * ((float) tradeInfoEntityDataBean
                        .Volume / 100) * TradeUtil.getContractUnit(tradeInfoEntityDataBean.Symbol);
            }
        }
        priceHolder.lossProfit.setText(NumUtil.format(profit));
        // A profit of exactly 0 sets no colour, so the text keeps whatever colour the view already
        // had.
        if (profit > 0) {
            priceHolder.lossProfit.setTextColor(TradeUtil.UpColor(mContext.getResources()));
        } else if (profit < 0) {
            priceHolder.lossProfit.setTextColor(TradeUtil.DownColor(mContext.getResources()));
        }

        //建仓时间
        priceHolder.orderTime.setText(DateUtil.getDateTime(tradeInfoEntityDataBean.OpenTime));

        //止损价
        priceHolder.stopLoss.setText(TradeUtil.getDecimalFormat(tradeInfoEntityDataBean.Symbol).format(tradeInfoEntityDataBean.StopLoss));

        //库存费
        priceHolder.inventory.setText(NumUtil.format(tradeInfoEntityDataBean.OrderSwaps));

        //止盈价
        priceHolder.stopProfit.setText(TradeUtil.getDecimalFormat(tradeInfoEntityDataBean.Symbol).format(tradeInfoEntityDataBean.TakeProfit));

        //税费
        priceHolder.taxation.setText(NumUtil.format(tradeInfoEntityDataBean.Taxes));

        //订单号
        priceHolder.orderid.setText(tradeInfoEntityDataBean.OrderId);

        //手续费
        priceHolder.counter_fee.setText(NumUtil.format(tradeInfoEntityDataBean.Commission));

        // Button listeners are reattached on each bind so they capture this row's order rather
        // than a recycled one.
        PriceActionSet(priceHolder, tradeInfoEntityDataBean);
    }

    private void PriceActionSet(PriceHolder holder, final TradeInfoEntity.DataBean dataBean) {

        //平仓
        holder.tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrTrade(dataBean);
            }
        });
        //修改
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editCurrTrade(dataBean);
            }
        });
        //图表
        holder.tvChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewChartCurrTrade(dataBean);
            }
        });
        //分享
        if (MyApplication.getInstance().isVestBag()) {
            holder.tvShare.setVisibility(View.GONE);
        }
        holder.tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareCurrTrade(dataBean);
            }
        });
    }

    //长按某一项时弹出对话框
    public void showDialog(final TradeInfoEntity.DataBean dataBean) {
        // A new dialog is built on each long press and stored in mDialog, which every sheet
        // listener dismisses before running its action.
        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_order_long, null);
        TextView introduce = (TextView) inflate.findViewById(R.id.tv_order_introduce);
        //平仓
        TextView close = (TextView) inflate.findViewById(R.id.tv_move);
        //修改
        TextView modify = (TextView) inflate.findViewById(R.id.tv_modify);
        //图表
        TextView chart = (TextView) inflate.findViewById(R.id.tv_chart);
        //分享
        TextView share = (TextView) inflate.findViewById(R.id.tv_share);
        //取消
        TextView cancel = (TextView) inflate.findViewById(R.id.tv_cancle);

        // The header joins order id, display name, side name and lots, e.g. Volume 250 shows as
        // 2.5.
        float volumeList = (float) dataBean.Volume / 100;
        StringBuilder build = new StringBuilder();
        build.append("修改：#");
        build.append(dataBean.OrderId + " ");
        build.append(SymbolUtil.symbolDisName(dataBean.Symbol));
        build.append(", ").append(SymbolUtil.tradeDisName(dataBean.Command));
        build.append(volumeList);
        introduce.setText(build.toString());

        close.setText("平仓");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                closeCurrTrade(dataBean);
            }
        });
        modify.setText("止损止盈");
        modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                editCurrTrade(dataBean);
            }
        });
        chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                viewChartCurrTrade(dataBean);
            }
        });
        // Visibility is set explicitly each time and then hidden under isVestBag, matching the
        // card's share button.
        share.setVisibility(View.VISIBLE);
        if (MyApplication.getInstance().isVestBag()) {
            share.setVisibility(View.GONE);
        }
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                shareCurrTrade(dataBean);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });


        //将布局设置给Dialog
        mDialog.setContentView(inflate);
        //获取Dialog所在的窗体
        Window dialogWindow = mDialog.getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //获得窗体的属性
        lp.width = (int) (d.getWidth() * 0.95);    //宽度为屏幕的95%
        lp.y = 20;
        dialogWindow.setAttributes(lp);

        mDialog.show();//显示对话框
    }

    /**
     * Returns fixed promotional text; the order passed in is not used.
     */
    private String getTitleTwo(TradeInfoEntity.DataBean dataBean) {
        StringBuilder sb = new StringBuilder();
        sb.append("示例金服，注册就赠500美元交易本金，让您轻松交易不为投资交学费。");
        return sb.toString();
    }

    private String getTitleOne(TradeInfoEntity.DataBean dataBean) {
        String title = "我已开启投资交易人生，你要不也来试试？";
        // Only a positive Profit switches to the text that quotes the amount earned.
        if (dataBean.Profit > 0) {
            title = "我刚在示例金服赚了" + dataBean.Profit + "美元，好友邀你一起赚钱。";
        }
        return title;
    }

    private String getUrl(TradeInfoEntity.DataBean dataBean) {
        UserManager manager = UserManager.instance();
        String account;
        String type;
        // The account is read the same way in both branches; only type differs, "1" for a real
        // login and "2" otherwise.
        if (LoginState.instance().isReal()) {
            account = manager.getAccount();
            type = "1";
        } else {
            account = manager.getAccount();
            type = "2";
        }
        String date = KDateUtil.longDateLog(System.currentTimeMillis());
        String url = null;
        try {
            // Date, order id, type and account are joined in that order and encrypted, then the
            // cipher text's bytes are Base64-encoded with NO_WRAP so the value stays on one line;
            // the same four values also go into the URL in plain form.
            String finalStr = AESOperator.getInstance().encrypt(date + dataBean.OrderId + type + account);
            String encrypt = Base64.encodeToString(finalStr.getBytes(), Base64.NO_WRAP);
            url = Api.SHAR_URL + dataBean.OrderId + "&account=" + account
                    + "&type=" + type + "&date=" + date + "&encrypt=" + encrypt;

        } catch (Exception e) {
            // If encryption throws, url stays null and that null is what the share dialog
            // receives.
            e.printStackTrace();
        }

        return url;
    }


    private void closeCurrTrade(TradeInfoEntity.DataBean dataBean) {
        // The event is sent before the data check, so it is counted even when closing is refused.
        EventCountUtil.sendEvent("交易", "持仓-平仓");

        if (!TradeUtil.hasData(dataBean.Symbol)) {
            Toast.makeText(mContext, "暂无" + SymbolUtil.symbolDisName(dataBean.Symbol) + "数据，无法平仓", Toast.LENGTH_LONG).show();
        } else {
            Bundle close_bundle = new Bundle();
            // The whole order goes in as a Serializable under "close", with a category label for
            // the opened screen.
            close_bundle.putSerializable("close", dataBean);
            close_bundle.putString("category", "交易-持仓-平仓");
            ActivityUtil.startActivity(mContext, CloseAvtivity.class, close_bundle);
        }

    }

    private void editCurrTrade(TradeInfoEntity.DataBean dataBean) {
        EventCountUtil.sendEvent("交易", "持仓-止损止盈");

        if (!TradeUtil.hasData(dataBean.Symbol)) {
            Toast.makeText(mContext, "暂无" + SymbolUtil.symbolDisName(dataBean.Symbol) + "数据", Toast.LENGTH_LONG).show();
        } else {
            Bundle change_bundle = new Bundle();
            // Same pattern as closing, but the order goes under "change" and EditOrderActivity is
            // opened.
            change_bundle.putSerializable("change", dataBean);
            change_bundle.putString("category", "交易-持仓-止损止盈");
            ActivityUtil.startActivity(mContext, EditOrderActivity.class, change_bundle);
        }
    }

    private void viewChartCurrTrade(TradeInfoEntity.DataBean dataBean) {
        EventCountUtil.sendEvent("交易-持仓", "图表");

        if (!TradeUtil.hasData(dataBean.Symbol)) {
            Toast.makeText(mContext, "暂无" + SymbolUtil.symbolDisName(dataBean.Symbol) + "数据", Toast.LENGTH_LONG).show();
        } else {
            // Only the symbol and a source label are passed; the chart needs nothing else from the
            // order.
            ChartActivity.startActivity("交易-持仓", dataBean.Symbol, mContext);
        }

    }

    private void shareCurrTrade(TradeInfoEntity.DataBean dataBean) {
        EventCountUtil.sendEvent("交易-持仓", "分享");

        if (!TradeUtil.hasData(dataBean.Symbol)) {
            Toast.makeText(mContext, "暂无" + SymbolUtil.symbolDisName(dataBean.Symbol) + "数据", Toast.LENGTH_LONG).show();
        } else {
            // URL and both titles are built at tap time, so the date inside the URL is the moment
            // of sharing.
            ShareDialog shareDialog =
                    new ShareDialog(mContext, getUrl(dataBean), getTitleOne(dataBean), getTitleTwo(dataBean), "交易-持仓");
            shareDialog.show();
        }

    }
}
