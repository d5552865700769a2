/*
 * Shows the user's pending orders (buy/sell limit and stop) in a RecyclerView, one OrderHolder row
 * per order, with a detail area that opens for at most one order at a time. Each bind reads the
 * latest quote from SymbolManager, so the current price column is only as fresh as the last
 * rebind. Row buttons and a long-press bottom dialog both lead to the same three actions: delete,
 * edit and chart. Delete confirms in a second dialog, serialises a CloseRequestEntity to JSON and
 * hands it to the owning CurrPendFragment to send.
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

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.bean.socket.CloseRequestEntity;
import com.dallavo.dallavo.bean.socket.LoginResultEntity;
import com.dallavo.dallavo.bean.socket.QuoteEntity;
import com.dallavo.dallavo.bean.socket.TradeInfoEntity;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.database.manager.SymbolManager;
import com.dallavo.dallavo.database.manager.UserManager;
import com.dallavo.dallavo.kchart.util.KDateUtil;
import com.dallavo.dallavo.module.helper.SymbolUtil;
import com.dallavo.dallavo.module.helper.TradeUtil;
import com.dallavo.dallavo.module.trade.ChartActivity;
import com.dallavo.dallavo.module.trade.CurrPendFragment;
import com.dallavo.dallavo.module.trade.EditPendingOrderActivity;
import com.dallavo.dallavo.net.Api;
import com.dallavo.dallavo.utils.AESOperator;
import com.dallavo.dallavo.utils.ActivityUtil;
import com.dallavo.dallavo.utils.DateUtil;
import com.dallavo.dallavo.utils.EventCountUtil;
import com.dallavo.dallavo.utils.JsonUtil;
import com.dallavo.dallavo.utils.NumUtil;
import com.dallavo.dallavo.viewHolder.OrderHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

/**
 * 当前挂单adapter
 */


public class CurrPendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced wholesale by setData; the adapter keeps the caller's list and does not copy it.
     */
    private List<TradeInfoEntity.DataBean> mList;
    private Context mContext;
    /**
     * Holds the OrderId of the single expanded row, or nothing; the click handler clears it before
     * adding, so it never holds more than one id.
     */
    private HashSet<String> mOpenList = new HashSet<>();
    private int miUpColor;// 涨跌颜色
    private int miDownColor;
    private CurrPendFragment mCurrPendFragment;
    /**
     * The long-press dialog and its views are fields, overwritten on every long press; the click
     * handlers call dialog.dismiss() on this field, so they act on the most recently built dialog.
     */
    private Dialog dialog;
    private View inflate;
    private TextView mItroduce;
    private TextView mMove;
    private TextView mModify;
    private TextView mChart;
    private TextView mCancle;

    /**
     * Colours are resolved once here from resources and reused on every bind.
     */
    public CurrPendAdapter(Context mContext, CurrPendFragment mCurrPendFragment) {
        this.mContext = mContext;
        this.mCurrPendFragment = mCurrPendFragment;
        miUpColor = TradeUtil.UpColor(mContext.getResources());
        miDownColor = TradeUtil.DownColor(mContext.getResources());
        mList = new ArrayList<>();
    }

    /**
     * A null list is tolerated by getItemCount, which reports 0, and the whole list is redrawn
     * rather than diffed.
     */
    public void setData(List<TradeInfoEntity.DataBean> loadList) {
        this.mList = loadList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_current_order_list, parent, false);
        RecyclerView.ViewHolder holder = new OrderHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderHolder hold = (OrderHolder) holder;
        bindOrder(hold, position);
    }

    /**
     * Fills one row: the expand toggle, the long-press menu, the order side and lot text, prices,
     * times and expiry, then wires the three action buttons through OrderActionSet.
     */
    public void bindOrder(OrderHolder orderHolder, int position) {
        final TradeInfoEntity.DataBean bean = mList.get(position);
        orderHolder.viewUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the open row collapses it; tapping any other row collapses the previous
                // one and opens this one. The full notifyDataSetChanged is needed because the
                // previously open row must also be rebound to hide its detail.
                if (mOpenList.contains(bean.OrderId)) {
                    mOpenList.clear();
                } else {// 关闭已经打开的项
                    mOpenList.clear();
                    mOpenList.add(bean.OrderId);
                }
                notifyDataSetChanged();
            }
        });

        /*长按展示底部操作按钮*/
        orderHolder.viewUp.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDialog(bean);
                return true;
            }
        });

        // Visibility is set both ways on every bind because holders are recycled and may still
        // show another order's expanded state.
        if (mOpenList.contains(bean.OrderId)) {
            orderHolder.viewDown.setVisibility(View.VISIBLE);
        } else {
            orderHolder.viewDown.setVisibility(View.GONE);
        }
        // 设置数据
        orderHolder.typeName.setText(SymbolUtil.symbolDisName(bean.Symbol));
        // Volume is stored in hundredths of a lot, e.g. Volume 150 shows as 1.5.
        float volume = ((float) (bean.Volume)) / 100;
        double orderCurPrice = 0d;
        QuoteEntity.DataBean price = SymbolManager.instance().getQuote(bean.Symbol);
        // Cleared first so a recycled holder does not keep old text when no quote is available or
        // the command is not 2 to 5.
        orderHolder.command.setText("");
        if (price != null) {
            // Buy orders compare against the Ask and sell orders against the Bid; with no quote
            // orderCurPrice stays 0 and is shown formatted as zero.
            if (bean.Command == 4) {// 买入止损
                orderHolder.command.setText("买入止损" + "  " + volume);
                orderCurPrice = price.Ask;
            } else if (bean.Command == 2) {// 买入限价
                orderHolder.command.setText("买入限价" + "  " + volume);
                orderCurPrice = price.Ask;
            } else if (bean.Command == 5) {// 卖出止损
                orderHolder.command.setText("卖出止损" + "  " + volume);
                orderCurPrice = price.Bid;
            } else if (bean.Command == 3) {// 卖出限价
                orderHolder.command.setText("卖出限价" + "  " + volume);
                orderCurPrice = price.Bid;
            }
        }

        // The colour is chosen from the text just set, so an empty command (no quote) falls
        // through to the down colour.
        if (orderHolder.command.getText().toString().contains("买入")) {
            orderHolder.command.setTextColor(miUpColor);
        } else {
            orderHolder.command.setTextColor(miDownColor);
        }

        orderHolder.volume.setText(volume + "");// 手数
        orderHolder.buyPrice.setText(TradeUtil.getDecimalFormat(bean.Symbol).format(bean.OpenPrice));// 买入价
        orderHolder.nowPrice1.setText(TradeUtil.getDecimalFormat(bean.Symbol).format(orderCurPrice));// 现价
        orderHolder.orderOpentime.setText(DateUtil.getDateTime(bean.OpenTime));// 开仓时间
        orderHolder.loss.setText(TradeUtil.getDecimalFormat(bean.Symbol).format(bean.StopLoss));// 止损价
        orderHolder.profit.setText(TradeUtil.getDecimalFormat(bean.Symbol).format(bean.TakeProfit));// 止盈价
        orderHolder.orderId.setText(bean.OrderId + "");// 订单号
        orderHolder.nowPrice2.setText(TradeUtil.getDecimalFormat(bean.Symbol).format(orderCurPrice));// 现价
        SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        // Moves the calendar to the last day of the current week (getActualMaximum gives 7,
        // Saturday), used below as the displayed expiry date for symbols without their own expiry.
        cal.set(Calendar.DAY_OF_WEEK, cal.getActualMaximum(Calendar.DAY_OF_WEEK));
        // 设置到期时间
        if (TradeUtil.canExpiry(bean.Symbol)) {
            // The epoch string marks an order with no expiry. Otherwise the value must contain a
            // 'T', split into the date before it and the time after it; without a 'T',
            // substring(0, -1) throws.
            if (bean.Expiration.equals("1970-01-01T00:00:00")) {
                orderHolder.date.setText("--");
                orderHolder.time.setText("--");
            } else {
                int sum = bean.Expiration.indexOf("T");
                orderHolder.date.setText(bean.Expiration.substring(0, sum));// 到期日期
                orderHolder.time.setText(bean.Expiration.substring(sum + 1));// 到期时间
            }
        } else {
            // Symbols that cannot carry an expiry always show this week's last day with a fixed
            // 05:59:00 time.
            orderHolder.date.setText(dateFormater.format(cal.getTime()));
            orderHolder.time.setText("05:59:00");
        }
        //添加各种操作
        OrderActionSet(orderHolder, bean);
    }


    /**
     * 设置挂单操作按钮
     */
    private void OrderActionSet(OrderHolder holder, final TradeInfoEntity.DataBean bean) {
        //移除挂单
        holder.tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                revoke(bean);
            }
        });
        //挂单编辑
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hangStart(bean);
            }
        });
        //查看图表
        holder.tvChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewChart(bean);
            }
        });
    }

    //移除挂单
    private void revoke(TradeInfoEntity.DataBean bean) {
        // Logs the event, then needs quote data for the symbol and an open trading window
        // (TradeUtil.canTimeGoTrade) before the confirmation dialog is shown; if the window check
        // fails nothing is shown here.
        EventCountUtil.sendEvent("交易-挂单", "挂单-撤单");
        if (!TradeUtil.hasData(bean.Symbol)) {
            Toast.makeText(mContext, "暂无" + SymbolUtil.symbolDisName(bean.Symbol) + "数据", Toast.LENGTH_LONG).show();
        } else {
            if (TradeUtil.canTimeGoTrade(mContext)) {
                showSureMove(bean, bean.OrderId);
            }
        }
    }

    //挂单编辑
    private void hangStart(TradeInfoEntity.DataBean bean) {
        // The whole order bean is passed as a Serializable under the key "hang" for
        // EditPendingOrderActivity to read.
        EventCountUtil.sendEvent("交易-挂单", "交易-挂单-修改");
        if (!TradeUtil.hasData(bean.Symbol)) {
            Toast.makeText(mContext, "暂无" + SymbolUtil.symbolDisName(bean.Symbol) + "数据", Toast.LENGTH_LONG).show();
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("hang", bean);
            ActivityUtil.startActivity(mContext, EditPendingOrderActivity.class, bundle);
        }
    }

    //查看图表
    private void viewChart(TradeInfoEntity.DataBean bean) {
        // The event label is also passed to ChartActivity as its source tag.
        EventCountUtil.sendEvent("交易-挂单", "图表");
        if (!TradeUtil.hasData(bean.Symbol)) {
            Toast.makeText(mContext, "暂无" + SymbolUtil.symbolDisName(bean.Symbol) + "数据", Toast.LENGTH_LONG).show();
        } else {
            ChartActivity.startActivity("交易-挂单", bean.Symbol, mContext);
        }
    }


    /*长按操作dialog*/
    public void showDialog(final TradeInfoEntity.DataBean dataBean) {
        // Builds a fresh dialog on every long press; its header repeats id, symbol, side, lots and
        // open price, and each option dismisses before running the same method the row buttons
        // use.
        dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_order_long, null);
        mItroduce = (TextView) inflate.findViewById(R.id.tv_order_introduce);
        mMove = (TextView) inflate.findViewById(R.id.tv_move);
        mModify = (TextView) inflate.findViewById(R.id.tv_modify);
        mChart = (TextView) inflate.findViewById(R.id.tv_chart);
        mCancle = (TextView) inflate.findViewById(R.id.tv_cancle);
        // Same hundredths-of-a-lot scaling as in bindOrder.
        float volumeList = ((float) (dataBean.Volume)) / 100;
        String text = "修改：" + "#" + dataBean.OrderId + " " + SymbolUtil.symbolDisName(dataBean.Symbol) + " , " + SymbolUtil.tradeDisName(dataBean.Command) + " " + volumeList + " at " + TradeUtil.getDecimalFormat(dataBean.Symbol).format(dataBean.OpenPrice);
        mItroduce.setText(text);
        mMove.setText("删除");
        mMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                revoke(dataBean);
            }
        });
        mModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                hangStart(dataBean);
            }
        });
        mChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                viewChart(dataBean);
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        //将布局设置给Dialog
        dialog.setContentView(inflate);
        // Places the sheet at the bottom, 20 px above the edge and 95% of the screen width, e.g.
        // 1080 px becomes 1026. The attributes must be set after setContentView and before show.
        Window dialogWindow = dialog.getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = (int) (d.getWidth() * 0.95); // 宽度设置为屏幕的0.95
        lp.y = 20; // 新位置Y坐标
        dialogWindow.setAttributes(lp);
        dialog.show();//显示对话框
    }


    private String getTitleTwo(TradeInfoEntity.DataBean bean) {
        StringBuilder builder = new StringBuilder();
        builder.append("示例交易平台，注册就赠500美元交易本金，让您轻松交易不为投资交学费。");
        return builder.toString();
    }

    private String getTitleOne(TradeInfoEntity.DataBean bean) {
        UserManager userManager = UserManager.instance();
        StringBuilder builder = new StringBuilder();
        builder.append(bean.OpenPrice);
        if (bean.Command == 0) {
            builder.append("买涨");
        } else {
            builder.append("买跌");
        }
        builder.append(bean.Symbol);
        builder.append("，赚了");
        builder.append(bean.Profit).append("美元,收益率");
        builder.append(getRate(bean)).append("%，快来跟好友一起来赚钱。");
        return builder.toString();
    }

    /**
     * Real and demo accounts differ only in the type flag, 1 or 2. The timestamp, order id, type
     * and account are concatenated, AES-encrypted, Base64-encoded without line breaks and appended
     * as query parameters; if encryption throws, null is returned.
     */
    private String getUrl(TradeInfoEntity.DataBean bean) {
        UserManager userManager = UserManager.instance();
        String account, type;
        if (LoginState.instance().isReal()) {
            account = userManager.getAccount();
            type = "1";
        } else {
            account = userManager.getAccount();
            type = "2";
        }
        String date = KDateUtil.longDateLog(System.currentTimeMillis());
        String url = null;
        try {
            String encrypt = AESOperator.getInstance().encrypt(date + bean.OrderId + type + account);
            String encryptAgin = Base64.encodeToString(encrypt.getBytes(), Base64.NO_WRAP);
            url = Api.SHAR_URL + bean.OrderId + "&account=" + account + "&type=" + type + "&date=" + date + "&encrypt=" + encryptAgin;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Profit as a percentage of the account balance from the socket login info, e.g. profit 25 on
     * balance 500 gives 5.0 before NumUtil.format; returns an empty string when the login info is
     * missing.
     */
    private String getRate(TradeInfoEntity.DataBean abean) {
        String string = "";
        UserManager userManager = UserManager.instance();
        LoginResultEntity resultEntity = userManager.getSocketInfo();
        if (resultEntity != null && resultEntity.Data != null) {
            double balance = resultEntity.Data.Balance;
            double getDouble = abean.Profit / balance * 100;
            string = NumUtil.format(getDouble);
        }
        return string;
    }

    //确认删除
    private void showSureMove(final TradeInfoEntity.DataBean changData, final String orderId) {
        // The confirmation uses its own local dialog, separate from the long-press dialog field.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_change_hang, null);
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        dialog.setContentView(view);
        dialog.show();
        TextView detail = (TextView) view.findViewById(R.id.tv_order_detail);
        float volume = ((float) (changData.Volume)) / 100;
        detail.setText("删除：#" + changData.OrderId + " " + SymbolUtil.symbolDisName(changData.Symbol) + " " + SymbolUtil.tradeDisName(changData.Command) + " at " + TradeUtil.getDecimalFormat(changData.Symbol).format(changData.OpenPrice));
        view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm_move).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the transaction type and order id are filled in; the request body is built
                // here but sending it is left to the fragment, which also gets the order id
                // separately.
                dialog.dismiss();
                CloseRequestEntity removeEntity = new CloseRequestEntity();
                removeEntity.Data.TransactionType = 77;
                removeEntity.Data.OrderId = changData.OrderId;
                String removeCmd = JsonUtil.toJson(removeEntity);
                mCurrPendFragment.deletePendingOrder(orderId, removeCmd);
            }
        });
    }


}
