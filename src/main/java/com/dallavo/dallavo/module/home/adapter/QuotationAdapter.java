/*
 * Binds one quote cell per item. The price color compares the new bid with the bid this symbol
 * showed on the previous bind, which cacheBid keeps by name. The percentage and point colors
 * compare the bid with the close, so they show the move against the close rather than the last
 * tick.
 */
package com.dallavo.dallavo.module.home.adapter;

import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.module.helper.SymbolUtil;
import com.dallavo.dallavo.module.home.adapter.mulititem.QuotationResult;

import java.util.List;

/**
 * 行情区域adapter
 */
public class QuotationAdapter extends BaseQuickAdapter<QuotationResult, HomeViewHolder> {

    /**
     * Last bid shown per symbol name. A symbol seen for the first time is compared with 0, so any
     * positive bid shows as up.
     */
    ArrayMap<String, Double> cacheBid = new ArrayMap<>();

    public QuotationAdapter(@Nullable List<QuotationResult> data) {
        super(R.layout.item_quotation, data);
    }

    @Override
    protected void convert(HomeViewHolder helper, QuotationResult item) {
        helper.setText(R.id.tv_name, SymbolUtil.symbolDisName(item.getName()));
        // 行情有可能获取不到

        if (!item.isDefault()) {
            // A plus sign is added only to positive values, since negative values already carry a
            // minus. So 0.5 shows "+0.5%" and 0 shows "0%".
            helper.setText(R.id.tv_current_percentage, (item.getPercent() > 0 ? "+" : "") + item.getPercent() + "%")
                    .setText(R.id.tv_current_point, (item.getPoint() > 0 ? "+" : "") + item.getPoint() + "");

            helper.setRealTimeUpOrDown(R.id.tv_current_price,
                    (cacheBid.containsKey(item.getName()) ? cacheBid.get(item.getName()) : 0d),
                    item.getBid()
            );
            // A bid below the close marks both fields down: close 10 and bid 9.8 give down. An
            // equal bid counts as up.
            if (item.getClose() > item.getBid()) {
                helper.getRealTimeTextView(R.id.tv_current_percentage).setDown();
                helper.getRealTimeTextView(R.id.tv_current_point).setDown();
            } else {
                helper.getRealTimeTextView(R.id.tv_current_percentage).setUp();
                helper.getRealTimeTextView(R.id.tv_current_point).setUp();
            }
            // Stored after coloring, so the next bind of this symbol compares against this bid.
            cacheBid.put(item.getName(), item.getBid());
        } else {
            helper.setText(R.id.tv_current_price, "--")
                    .setText(R.id.tv_current_percentage, "--")
                    .setText(R.id.tv_current_point, "--");
        }
    }
}
