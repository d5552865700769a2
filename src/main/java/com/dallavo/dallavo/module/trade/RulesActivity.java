/*
 * Displays a two-column table of contract rule labels and values for the symbol passed in the
 * intent extra "symbol". loadData pairs each label from RulesConst.keys with the entry at the same
 * position in one per-symbol array, chosen by getV, and hands the list to the inner adapter;
 * guests get labels only.
 */
package com.dallavo.dallavo.module.trade;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;
import com.dallavo.dallavo.bean.KeyValue;
import com.dallavo.dallavo.constant.RulesConst;
import com.dallavo.dallavo.database.manager.LoginState;

import java.util.ArrayList;
import java.util.List;

public class RulesActivity extends BaseActivity {

    ListView listView;
    /**
     * Read once in initArgument; getV calls equals on it, so the "symbol" extra must be present
     * whenever a logged-in user loads data.
     */
    String mSymbol;
    RulesAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rules;
    }

    @Override
    protected void initToolBar() {
        mTitle.setText("合约细则");
    }

    @Override
    protected void initArgument() {
        mSymbol = getIntent().getStringExtra("symbol");
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.listview_rules);
        adapter = new RulesAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        List<KeyValue> list = new ArrayList<>();
       // Guest users get every label with a null value, so the value column renders empty.
       if (LoginState.instance().isGuest()){
           for (String key:RulesConst.keys){
                list.add(new KeyValue(key,null));
            }
       }else {
           // Labels and values are joined by position, so each per-symbol array needs at least as
           // many entries as RulesConst.keys.
           for (int i = 0; i< RulesConst.keys.length; i++){
            String k = RulesConst.keys[i];
            String v = getV(i);
            list.add(new KeyValue(k,v));
        }
       }
        adapter.setData(list);
    }

    @Override
    public String  getScreenName(){
        return  "合约明细";
    }

    /**
     * Picks the RulesConst array for the symbol and returns element i; "DollarIndex" reads index,
     * "XTIUSD" reads oil, and any other symbol yields null.
     */
    public String getV(int i){
        return mSymbol.equals("GOLD") ? RulesConst.gold[i]: mSymbol.equals("SILVER") ? RulesConst.silver[i]:
                mSymbol.equals("PA") ? RulesConst.pa[i]:mSymbol.equals("PL") ? RulesConst.pl[i] :
                mSymbol.equals("DollarIndex")? RulesConst.index[i]:mSymbol.equals("XTIUSD") ? RulesConst.oil[i]:null;
    }

    class RulesAdapter extends BaseAdapter {
        List<KeyValue> list = new ArrayList<>();
        /**
         * Copies the entries into the adapter's own list; null data just empties the table.
         */
        public void setData(List<KeyValue> data) {
            list.clear();
            if (data != null){
                list.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the KeyValue; getView reads the list directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rules, null);
            }
            // Stripes the rows: even positions are white and odd positions light grey, so row 3
            // gets 0xfff5f5f5.
            int n = position%2;
            if (n == 0){
                view.setBackgroundResource(R.color.white);
            }else {
                view.setBackgroundColor(0xfff5f5f5);
            }
            TextView tvKey = (TextView) view.findViewById(R.id.tv_key);
            TextView tvValue = (TextView) view.findViewById(R.id.tv_value);
            // The last row shows its label only; visibility is set in both branches because
            // recycled views keep their previous state.
            if (position == getCount() -1){
                tvValue.setVisibility(View.GONE);
            }else {
                tvValue.setVisibility(View.VISIBLE);
            }
            KeyValue o = list.get(position);
            tvKey.setText(o.key);
            tvValue.setText(o.value);
            return view;
        }
    }
}
