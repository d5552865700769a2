/*
 * Adapter for the chart's symbol list. Rows show SymbolUtil's display name for each symbol, and
 * the row at current is drawn selected. hasSymbol both looks a symbol up and moves that mark, then
 * refreshes the list so the selection redraws at once.
 */
package com.dallavo.dallavo.module.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.module.helper.SymbolUtil;

import java.util.List;

/**
 * Symbols of the chart's symbol switch, shown by display name; the current symbol's row is
 * marked.
 */
public class SymbolAdapter extends BaseAdapter {

    private Context context;
    private List<String> symbols;
    /**
     * The marked row; -1 marks none, which is also the starting state.
     */
    private int current = -1;

    public SymbolAdapter(Context context, List<String> symbols) {
        this.context = context;
        this.symbols = symbols;
    }

    @Override
    public int getCount() {
        return symbols == null ? 0 : symbols.size();
    }

    @Override
    public String getItem(int position) {
        return symbols.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The row of symbol, or -1; that row becomes the marked one.
     */
    public int hasSymbol(String symbol) {
        // With symbols [A, B, C], hasSymbol("B") sets current to 1 and selects that row;
        // hasSymbol("D") sets -1 and clears the mark.
        current = symbols == null ? -1 : symbols.indexOf(symbol);
        notifyDataSetChanged();
        return current;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chart_symbol, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_symbol);
        tv.setText(SymbolUtil.symbolDisName(getItem(position)));
        // Set on every bind so a recycled view does not keep the selected state of the row it
        // showed before.
        convertView.setSelected(position == current);
        return convertView;
    }
}
