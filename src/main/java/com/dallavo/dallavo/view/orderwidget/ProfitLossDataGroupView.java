/*
 * Shows a collapsible stop-loss and take-profit panel for an order. Entries can be typed as prices
 * or as point distances. Before any other call, setDataConfig must supply a config, since the
 * click handler, notifyDataChanged and the price helpers read it unchecked. notifyDataChanged sets
 * the input bounds from the config's limit type and symbol data, then refreshes each row's
 * profit-or-loss preview. Each row reports whether its input is valid back into per-mode error
 * maps. Only the errors of the mode the user has selected reach the OnInputErrorListener.
 * getStopLoss and getTakeProfit always return a price, converting point input through the current
 * price.
 */
package com.dallavo.dallavo.view.orderwidget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.bean.socket.QuoteEntity;
import com.dallavo.dallavo.bean.socket.SymbolEntity;
import com.dallavo.dallavo.database.manager.SymbolManager;
import com.dallavo.dallavo.module.helper.TradeUtil;
import com.dallavo.dallavo.utils.StringUtil;
import com.dallavo.dallavo.view.orderwidget.control.StopPriceDataControl;

import java.text.DecimalFormat;

/**
 * Registers itself as the validity listener of all four rows, so onValueVaild receives every row's
 * check result.
 */
public class ProfitLossDataGroupView extends LinearLayout implements SetDataRowView.OnValueVaildListener {

    /**
     * Notified only when the panel is expanded through show, not when it collapses.
     */
    private OnProfitLossViewOpen onProfitLossViewOpen;

    public void setOnProfitLossViewOpen(OnProfitLossViewOpen onProfitLossViewOpen) {
        this.onProfitLossViewOpen = onProfitLossViewOpen;
    }

    public interface OnProfitLossViewOpen{
        void onOpen();
    }
    /**
     * Receives the first error of the selected mode, or onSuccess once that mode has none.
     */
    public interface OnInputErrorListener {
        void onError(String error);

        void onSuccess();
    }

    RadioGroup groupLossProfit;
    StopPriceDataRowView stopLossRowView;
    StopPriceDataRowView stopProfitRowView;
    StopPriceDataRowView stopLossPointRowView;
    StopPriceDataRowView stopProfitPointRowView;
    LinearLayout ll_moreSetRowview;
    private ImageView iv_more;
    /**
     * Shared with the rows' profit calculations and holds the showing flag that the toggle button
     * reads.
     */
    private ProfitLossDataConfig config;
    /**
     * Keyed by row view id, holding the message for each price row whose last check failed;
     * entries stay while the row is hidden.
     */
    private SparseArray<String> priceErrorMap = new SparseArray<>();
    /**
     * Same as priceErrorMap but for the two point rows.
     */
    private SparseArray<String> pointErrorMap = new SparseArray<>();
    private OnInputErrorListener errorListener;
    public static final int PRICE_VIEW = 0;
    public static final int POINT_VIEW = 1;
    /**
     * Decides which error map callbackError reads and whether getStopLoss and getTakeProfit
     * convert point input.
     */
    private int currentSelectedType = PRICE_VIEW;

    public ProfitLossDataGroupView(Context context) {
        super(context);
        init();
    }

    public ProfitLossDataGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflates the panel layout without a parent and then adds it as the only child, after wiring
     * every listener.
     */
    private void init() {
        View view = inflate(getContext(), R.layout.layout_order_custom_more, null);
        stopLossRowView = (StopPriceDataRowView) view.findViewById(R.id.stopLossRowView);
        stopProfitRowView = (StopPriceDataRowView) view.findViewById(R.id.stopProfitRowView);
        stopLossPointRowView = (StopPriceDataRowView) view.findViewById(R.id.stopLossPointRowView);
        stopProfitPointRowView = (StopPriceDataRowView) view.findViewById(R.id.stopProfitPointRowView);
        groupLossProfit = (RadioGroup) view.findViewById(R.id.rg_loss_profit);
        ll_moreSetRowview = (LinearLayout) view.findViewById(R.id.ll_moreSetRowview);
        iv_more = (ImageView) view.findViewById(R.id.iv_more);
        // Toggles on config.isShowing(), so setDataConfig must have been called before the first
        // tap.
        iv_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config.isShowing()) {
                    dimiss();
                } else {
                    show();
                }
            }
        });
        groupLossProfit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rbtn_price:
                        setSelected(PRICE_VIEW);
                        break;
                    case R.id.rbtn_spread:
                        setSelected(POINT_VIEW);
                        break;
                    default:
                        break;
                }
            }
        });
        // Price rows feed their typed price straight into computeProfit to update their own
        // preview.
        stopLossRowView.setOnValueChangedListener(new SetDataRowView.OnValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                stopLossRowView.setProfitOrLoss(TradeUtil.computeProfit(value, config));
            }
        });
        stopProfitRowView.setOnValueChangedListener(new SetDataRowView.OnValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                stopProfitRowView.setProfitOrLoss(TradeUtil.computeProfit(value, config));
            }
        });
        // Point rows first turn the point distance into a price relative to getCurrentPrice, then
        // compute profit from that price.
        stopLossPointRowView.setOnValueChangedListener(new SetDataRowView.OnValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                stopLossPointRowView.setProfitOrLoss(TradeUtil.computeProfit(TradeUtil.computeLossForPoint(getCurrentPrice(), stopLossPointRowView.getValue(), config.getSymbol(), config.isBuy()), config));
            }
        });
        stopProfitPointRowView.setOnValueChangedListener(new SetDataRowView.OnValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                stopProfitPointRowView.setProfitOrLoss(TradeUtil.computeProfit(TradeUtil.computeProfitForPoint(getCurrentPrice(), stopProfitPointRowView.getValue(), config.getSymbol(), config.isBuy()), config));
            }
        });
        stopLossRowView.setOnValueVaildListener(this);
        stopProfitRowView.setOnValueVaildListener(this);
        stopLossPointRowView.setOnValueVaildListener(this);
        stopProfitPointRowView.setOnValueVaildListener(this);
        addView(view);
    }

    /**
     * Rotates the arrow from 0 to 180 degrees; hideAnima runs the reverse, so the arrow ends
     * upright after a collapse.
     */
    private void showAnima() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(iv_more, "rotation", 0.0F, 180.0F);//这里有展开的效果。
        anim.start();
    }

    private void hideAnima() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(iv_more, "rotation", 180.0F, 0.0F);//这里也有折起来的效果
        anim.start();
    }


    /**
     * Reveals both the rows and the price/point switch, records the state in config, and then
     * tells the open listener.
     */
    public void show() {
        ll_moreSetRowview.setVisibility(VISIBLE);
        groupLossProfit.setVisibility(VISIBLE);
        config.setShowing(true);
        showAnima();
        if(onProfitLossViewOpen != null){
            onProfitLossViewOpen.onOpen();
        }
    }

    public void dimiss() {
        ll_moreSetRowview.setVisibility(GONE);
        groupLossProfit.setVisibility(GONE);
        config.setShowing(false);
        hideAnima();
    }

    /**
     * Shows exactly one pair of rows for PRICE_VIEW or POINT_VIEW; any other value changes no
     * visibility but still becomes the selected type.
     */
    public void setSelected(int type) {
        currentSelectedType = type;
        if (type == PRICE_VIEW) {
            stopProfitRowView.setVisibility(VISIBLE);
            stopLossRowView.setVisibility(VISIBLE);
            stopLossPointRowView.setVisibility(GONE);
            stopProfitPointRowView.setVisibility(GONE);
        } else if (type == POINT_VIEW) {
            stopProfitRowView.setVisibility(GONE);
            stopLossRowView.setVisibility(GONE);
            stopLossPointRowView.setVisibility(VISIBLE);
            stopProfitPointRowView.setVisibility(VISIBLE);
        }
        // Re-reports errors because the selected map just changed, so the listener sees the new
        // mode's state right away.
        callbackError();
    }

    /**
     * Limit type 0 takes bounds from TradeUtil and live quotes; every other type takes them from
     * the price stored in config.
     */
    public void notifyDataChanged() {
        if (config.getLimitType() == 0) {
            notitfyDataChangedByNoLimit();
        } else {
            notifyDataChangedByLimitType();
        }
    }

    private void notifyDataChangedByLimitType() {
        // Returns without touching any row when config is null, the price is empty or not a
        // number, or the symbol is unknown. The rows then keep their previous bounds and values.
        if (config != null && !StringUtil.isEmpty(config.getPrice())) {
            DecimalFormat df = TradeUtil.getDecimalFormat(config.getSymbol());
            SymbolEntity.DataBean sb = SymbolManager.instance().getSymbol(config.getSymbol());


            if (sb != null) {

                double currentPrice;
                try {
                    currentPrice = Double.parseDouble(config.getPrice());
                } catch (NumberFormatException e) {
                    return;
                }

                // The minimum distance is the symbol's StopsLevel times Point, rounded by the
                // symbol's format. For example, StopsLevel 30 and Point 0.0001 give 0.003.
                double minDis = Double.parseDouble(df.format(sb.StopsLevel * sb.Point));

                // Types 2 and 4 build the same bounds, as do types 3 and 5. Types other than 2 to
                // 5 leave the price rows' existing controls in place. With price 1.2345 and minDis
                // 0.003, type 2 gives the loss row 1.2315 and 0 as its last two arguments, and the
                // profit row -1 and 1.2375.
                if (config.getLimitType() == 2) {
                    stopLossRowView.setDataContorl(new StopPriceDataControl(0.01, "", Double.parseDouble(df.format(currentPrice - minDis)), 0));
                    stopProfitRowView.setDataContorl(new StopPriceDataControl(0.01, "", -1, Double.parseDouble(df.format(currentPrice + minDis))));
                }
                // Mirror of type 2: the loss bound moves above the price and the profit bound
                // below it.
                if (config.getLimitType() == 3) {
                    stopLossRowView.setDataContorl(new StopPriceDataControl(0.01, "", -1, Double.parseDouble(df.format(currentPrice + minDis))));
                    stopProfitRowView.setDataContorl(new StopPriceDataControl(0.01, "", Double.parseDouble(df.format(currentPrice - minDis)), 0));
                }
                if (config.getLimitType() == 4) {
                    stopLossRowView.setDataContorl(new StopPriceDataControl(0.01, "",Double.parseDouble(df.format(currentPrice - minDis)) , 0));
                    stopProfitRowView.setDataContorl(new StopPriceDataControl(0.01, "", -1, Double.parseDouble(df.format(currentPrice + minDis))));
                }
                if (config.getLimitType() == 5) {
                    stopLossRowView.setDataContorl(new StopPriceDataControl(0.01, "", -1, Double.parseDouble(df.format(currentPrice + minDis))));
                    stopProfitRowView.setDataContorl(new StopPriceDataControl(0.01, "", Double.parseDouble(df.format(currentPrice - minDis)), 0));
                }

                // Symbol is set before the rows refresh so they format against the right
                // instrument.
                stopLossRowView.setSymbol(config.getSymbol());
                stopProfitRowView.setSymbol(config.getSymbol());
                stopProfitRowView.notifyDataChanged();
                stopLossRowView.notifyDataChanged();
                // Point rows use 1 where price rows use 0.01 as first argument, and take the
                // symbol's StopsLevel as their last bound.
                stopLossPointRowView.setDataContorl(new StopPriceDataControl(1, "", -1, SymbolManager.instance().getSymbol(config.getSymbol()).StopsLevel));
                stopLossPointRowView.notifyDataChanged();
                stopProfitPointRowView.setDataContorl(new StopPriceDataControl(1, "", -1, SymbolManager.instance().getSymbol(config.getSymbol()).StopsLevel));
                stopProfitPointRowView.notifyDataChanged();

                // Previews are recomputed after the bounds change, since the rows' values may have
                // been adjusted by notifyDataChanged.
                stopLossRowView.setProfitOrLoss(TradeUtil.computeProfit(stopLossRowView.getValue(), config));
                stopProfitRowView.setProfitOrLoss(TradeUtil.computeProfit(stopProfitRowView.getValue(), config));

                stopLossPointRowView.setProfitOrLoss(TradeUtil.computeProfit(TradeUtil.computeLossForPoint(getCurrentPrice(), stopLossPointRowView.getValue(), config.getSymbol(), config.isBuy()), config));
                stopProfitPointRowView.setProfitOrLoss(TradeUtil.computeProfit(TradeUtil.computeProfitForPoint(getCurrentPrice(), stopProfitPointRowView.getValue(), config.getSymbol(), config.isBuy()), config));
            }
        }

    }

    /**
     * Builds bounds from TradeUtil's loss and profit prices for the symbol. The argument positions
     * swap by side: for a buy the loss price fills the loss row's third slot and the profit price
     * the profit row's fourth slot, while for a sell they move to the other slot and 0 or -1 fills
     * the rest.
     */
    private void notitfyDataChangedByNoLimit() {
        double lossMaxValue;
        if (config.isBuy()) {
            lossMaxValue = TradeUtil.getLossPrice(config.isBuy(), config.getSymbol());
        } else {
            lossMaxValue = -1;
        }
        double lossMinValue;
        if (config.isBuy()) {
            lossMinValue = 0;
        } else {
            lossMinValue = TradeUtil.getLossPrice(config.isBuy(), config.getSymbol());
        }

        double profitMaxValue;
        if (config.isBuy()) {
            profitMaxValue = -1;
        } else {
            profitMaxValue = TradeUtil.getProfitPrice(config.isBuy(), config.getSymbol());
        }
        double profitMinValue;
        if (config.isBuy()) {
            profitMinValue = TradeUtil.getProfitPrice(config.isBuy(), config.getSymbol());
        } else {
            profitMinValue = 0;
        }

        // Unlike the limit-type path, this one has no null checks on config or on the symbol
        // lookup.
        stopLossRowView.setSymbol(config.getSymbol());
        stopProfitRowView.setSymbol(config.getSymbol());
        stopLossRowView.setDataContorl(new StopPriceDataControl(0.01, "", lossMaxValue, lossMinValue));
        stopLossRowView.notifyDataChanged();
        stopProfitRowView.setDataContorl(new StopPriceDataControl(0.01, "", profitMaxValue, profitMinValue));
        stopProfitRowView.notifyDataChanged();
        stopLossPointRowView.setDataContorl(new StopPriceDataControl(1, "", -1, SymbolManager.instance().getSymbol(config.getSymbol()).StopsLevel));
        stopLossPointRowView.notifyDataChanged();
        stopProfitPointRowView.setDataContorl(new StopPriceDataControl(1, "", -1, SymbolManager.instance().getSymbol(config.getSymbol()).StopsLevel));
        stopProfitPointRowView.notifyDataChanged();

        stopLossRowView.setProfitOrLoss(TradeUtil.computeProfit(stopLossRowView.getValue(), config));
        stopProfitRowView.setProfitOrLoss(TradeUtil.computeProfit(stopProfitRowView.getValue(), config));

        stopLossPointRowView.setProfitOrLoss(TradeUtil.computeProfit(TradeUtil.computeLossForPoint(getCurrentPrice(), stopLossPointRowView.getValue(), config.getSymbol(), config.isBuy()), config));
        stopProfitPointRowView.setProfitOrLoss(TradeUtil.computeProfit(TradeUtil.computeProfitForPoint(getCurrentPrice(), stopProfitPointRowView.getValue(), config.getSymbol(), config.isBuy()), config));

    }

    /**
     * Reference price for converting points. With limit type 0 it is the live quote for the
     * symbol, and otherwise it is the price stored in config.
     */
    private String getCurrentPrice() {
        String p;

        if (config.getLimitType() == 0) {
            QuoteEntity.DataBean quoteData = SymbolManager.instance().getQuote(config.getSymbol());
            // A buy is measured from the Bid and a sell from the Ask.
            p = String.valueOf(config.isBuy() ? quoteData.Bid : quoteData.Ask);
        } else {
            p = config.getPrice();
        }
        return p;
    }


    /**
     * Clears the typed values only; error maps and previews are left as they are until the rows
     * report again.
     */
    public void resetAllInputValue() {
        stopLossRowView.resetInputValue();
        stopProfitRowView.resetInputValue();
        stopLossPointRowView.resetInputValue();
        stopProfitPointRowView.resetInputValue();
    }

    public void setDataConfig(ProfitLossDataConfig config) {
        this.config = config;
    }

    public ProfitLossDataConfig getDataConfig() {
        return config;
    }

    /**
     * Maps the reporting row to its mode and message, then adds or removes its entry in that
     * mode's map. A view id not among the four falls to viewType 0, which is PRICE_VIEW, with an
     * empty message.
     */
    @Override
    public void onValueVaild(View view, boolean isVaild) {
        int viewType;
        String errorStr = "";
        switch (view.getId()) {
            case R.id.stopLossRowView:
                viewType = PRICE_VIEW;
                errorStr = "您输入的止损价格不合理，请重新输入！";
                break;
            case R.id.stopProfitRowView:
                viewType = PRICE_VIEW;
                errorStr = "您输入的止盈价格不合理，请重新输入！";
                break;
            case R.id.stopLossPointRowView:
                viewType = POINT_VIEW;
                errorStr = "您输入的止损点数不合理，请重新输入！";
                break;
            case R.id.stopProfitPointRowView:
                viewType = POINT_VIEW;
                errorStr = "您输入的止盈点数不合理，请重新输入！";
                break;
            default:
                viewType = 0;
                break;
        }
        // A valid result removes the row's entry; an invalid one stores or overwrites it, so each
        // row has at most one entry.
        if (isVaild) {
            if (getErrorMap(viewType).get(view.getId()) != null) {
                getErrorMap(viewType).delete(view.getId());
            }
        } else {
            getErrorMap(viewType).put(view.getId(), errorStr);
        }
        callbackError();
    }

    /**
     * Does nothing without a listener. With one, it reports only the selected mode's map, even
     * when the change came from the other mode's rows.
     */
    private void callbackError() {
        if (errorListener != null) {
            if (getErrorMap(currentSelectedType).size() == 0) {
                errorListener.onSuccess();
            } else {
                // SparseArray keeps keys sorted, so valueAt(0) is the message of the row with the
                // smallest view id.
                errorListener.onError(getErrorMap(currentSelectedType).valueAt(0));
            }
        }
    }

    /**
     * Any type other than the two constants gets a fresh empty array, so a put into it is not
     * kept.
     */
    private SparseArray<String> getErrorMap(int viewType) {
        if (viewType == PRICE_VIEW) {
            return priceErrorMap;
        } else if (viewType == POINT_VIEW) {
            return pointErrorMap;
        } else {
            return new SparseArray<>();
        }
    }

    /**
     * Returns an empty string when the selected mode has no errors, and otherwise the same message
     * callbackError would send.
     */
    public String getErrorMsg() {
        if(getErrorMap(currentSelectedType).size() == 0){
            return "";
        }
        return getErrorMap(currentSelectedType).valueAt(0);
    }

    public void setErrorListener(OnInputErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * In price mode returns the row's text as typed. In point mode it returns an empty string when
     * no points are entered, and otherwise the stop-loss price computed from getCurrentPrice.
     */
    public String getStopLoss(){
        if(currentSelectedType == PRICE_VIEW){
            return stopLossRowView.getValue();
        }else{
            return StringUtil.isEmpty(stopLossPointRowView.getValue())?"":TradeUtil.computeLossForPoint(getCurrentPrice(), stopLossPointRowView.getValue(),config.getSymbol(), config.isBuy());
        }
    }
    /**
     * Same as getStopLoss, but reads the profit rows and converts with computeProfitForPoint.
     */
    public String getTakeProfit(){
        if(currentSelectedType == PRICE_VIEW){
            return stopProfitRowView.getValue();
        }else{
            return StringUtil.isEmpty(stopProfitPointRowView.getValue())?"":TradeUtil.computeProfitForPoint(getCurrentPrice(), stopProfitPointRowView.getValue(),config.getSymbol(), config.isBuy());
        }
    }
}
