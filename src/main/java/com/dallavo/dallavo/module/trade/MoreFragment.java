/*
 * Shows a list with two fixed entries; tapping an entry opens MoreActivity and passes it the full
 * label list plus the row id of the tapped entry. The constants name the two row indices and the
 * bundle keys MoreActivity receives.
 */
package com.dallavo.dallavo.module.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.ViewPagerBaseFragment;
import com.dallavo.dallavo.module.trade.adapter.MoreAdapter;
import com.dallavo.dallavo.utils.EventCountUtil;

import java.util.ArrayList;

public class MoreFragment extends ViewPagerBaseFragment {
    private ListView mListView;
    private MoreAdapter mMoreAdapter;

    //历史盈亏
    public static final int TRADE_MORE_HISTORY_PROFITLOSS = 0;
    //资金流水
    public static final int TRADE_MORE_MONEY_FLOWING_WATER = 1;

    public static final String TRADE_MORE = "trade_more";
    public static final String TRADE_MORE_POSITION = "trade_more_position";

    private ArrayList<CharSequence> mListData = new ArrayList<>();

    @Override
    protected void initView(View mContentView) {
        mListView = (ListView) mContentView.findViewById(R.id.listview);
        // Clearing first keeps the labels from piling up if initView runs again on the same
        // instance.
        mListData.clear();
        mListData.add("历史盈亏");
        mListData.add("资金流水");
        mMoreAdapter = new MoreAdapter(getActivity(), mListData);
        mListView.setAdapter(mMoreAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventCountUtil.sendEvent("交易",String.valueOf(mListData.get(position)));
                Intent intent = new Intent(getActivity(), MoreActivity.class);
                Bundle bundle = new Bundle();
                bundle.putCharSequenceArrayList(TRADE_MORE, mListData);
                // The adapter's row id is passed, cast to int, rather than the position argument.
                bundle.putInt(TRADE_MORE_POSITION, (int) id);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_more;
    }

    @Override
    public void fetchData() {

    }
}
