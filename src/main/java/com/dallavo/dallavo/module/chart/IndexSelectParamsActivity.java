/*
 * Lets the user pick a chart indicator from a persisted list and edit or reset its parameters. The
 * index list is read from GlobalDBManager in initArgument, and the last selected name comes from
 * KParamConfig. initViews maps that name to a position and shows that index's Params in a second
 * RecyclerView. The field position is shared between two handlers: onItemClick updates it, and
 * onClick saves or restores the Params of data.get(position) and writes the whole list back. The
 * inner AdapterList highlights a row by reading and writing the activity's own selectedName field.
 */
package com.dallavo.dallavo.module.chart;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;
import com.dallavo.dallavo.database.manager.GlobalDBManager;
import com.dallavo.dallavo.kchart.entity.Index;
import com.dallavo.dallavo.kchart.entity.Params;
import com.dallavo.dallavo.kchart.util.KParamConfig;
import com.dallavo.dallavo.utils.ToastUtils;
import com.dallavo.dallavo.view.viewholder.IndexViewHolder;
import com.dallavo.dallavo.view.widget.IndexParamsSeekBar;

import java.util.List;

/**
 * 指标参数设置界面
 */
public class IndexSelectParamsActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    @Bind(R.id.rv_list)
    RecyclerView recyclerView;
    @Bind(R.id.tv_prompt)
    TextView tv_prompt;
    @Bind(R.id.params_contanier)
    RecyclerView params_contanier;
    @Bind(R.id.bt_save)
    Button bt_save;
    @Bind(R.id.bt_recovery)
    Button bt_recovery;
    private AdapterList adapterList;
    private AdapterParams adapterParams;
    private LinearLayoutManager linearLayoutManager;
    private String selectedName;
    /**
     * Loaded once in initArgument and edited in place; save and recovery write this same list
     * back.
     */
    private List<Index> data;
    /**
     * Index into data of the indicator whose parameters are shown; it starts from
     * getPositionByName and then follows list clicks.
     */
    private int position;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_index;
    }

    @Override
    protected void initArgument() {
        data = GlobalDBManager.getInstance().readIndexList();
        selectedName = KParamConfig.getIndexSelectName(this, "BBI");
    }

    @Override
    protected void initToolBar() {
        mTitle.setText("设置指标");
    }

    @Override
    protected void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapterList = new AdapterList(data);
        recyclerView.setAdapter(adapterList);
        adapterList.setOnItemClickListener(this);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        params_contanier.setLayoutManager(linearLayoutManager);
        // Requires data to be non-empty, since even the fallback position 0 is read directly.
        position = getPositionByName(selectedName);
        adapterParams = new AdapterParams(data.get(position).getParamsList());
        params_contanier.setAdapter(adapterParams);

        // At startup "PBX", "DKBY" and "QHLSR" swap the parameter controls for the prompt, as
        // onItemClick does.
        if (!TextUtils.isEmpty(selectedName) && (selectedName.equals("PBX") || selectedName.equals("DKBY") || selectedName.equals("QHLSR"))) {
            bt_recovery.setVisibility(View.GONE);
            bt_save.setVisibility(View.GONE);
            params_contanier.setVisibility(View.GONE);
            tv_prompt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Linear search by name that returns the first match, or 0 when nothing matches, so an unknown
     * stored name shows the first index.
     */
    private int getPositionByName(String selectedName) {
        for (int i = 0; i < data.size(); i++) {
            if (selectedName.equals(data.get(i).getName())) {
                return i;
            }
        }
        return 0;
    }

    @OnClick({R.id.bt_save, R.id.bt_recovery})
    public void onClick(View view) {
        // Copies each row's seek bar progress into its Params. A progress of -1 means no value was
        // chosen, which shows a toast and returns before anything is written.
        if (view.getId() == R.id.bt_save) {
            for (int i = 0; i < data.get(position).getParamsList().size(); i++) {
                Params params = data.get(position).getParamsList().get(i);
                if (params != null) {
                    // Row i of params_contanier is taken as the view for Params i, with the seek
                    // bar as the row's first child; a null row is skipped and its Params keeps its
                    // value.
                    LinearLayout linearLayout = (LinearLayout) params_contanier.getChildAt(i);
                    if (linearLayout != null) {
                        IndexParamsSeekBar seekBar = (IndexParamsSeekBar) linearLayout.getChildAt(0);
                        if (seekBar != null && seekBar.getProgress() != -1) {
                            params.setValue(seekBar.getProgress());
                        } else {
                            ToastUtils.showLongToast(IndexSelectParamsActivity.this, "请为参数" + params.getName() + "赋值");
                            return;
                        }
                    }
                }
            }
            GlobalDBManager.getInstance().writeIndexList(data);
            ToastUtils.showShortToast(IndexSelectParamsActivity.this, "参数保存成功");
        } else if (view.getId() == R.id.bt_recovery) {
            // Resets each non-null Params to its default and persists the list, then refreshes the
            // adapter so the seek bars redraw with the defaults.
            for (int i = 0; i < data.get(position).getParamsList().size(); i++) {
                Params params = data.get(position).getParamsList().get(i);
                if (params != null) {
                    params.setValue(params.getDefValue());
                }
            }
            GlobalDBManager.getInstance().writeIndexList(data);
            adapterParams.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Updates the field, not just the parameter, so later save or recovery clicks act on this
        // index.
        this.position = position;
        if ("PBX".equals(data.get(position).getName()) || "DKBY".equals(data.get(position).getName()) || "QHLSR".equals(data.get(position).getName())) {
            bt_recovery.setVisibility(View.GONE);
            bt_save.setVisibility(View.GONE);
            params_contanier.setVisibility(View.GONE);
            tv_prompt.setVisibility(View.VISIBLE);
        } else {
            // Other indexes show the parameter list again and load their Params; the three
            // prompt-only names leave the old Params in the hidden adapter.
            bt_recovery.setVisibility(View.VISIBLE);
            bt_save.setVisibility(View.VISIBLE);
            params_contanier.setVisibility(View.VISIBLE);
            tv_prompt.setVisibility(View.GONE);
            adapterParams.setNewData(data.get(position).getParamsList());
            params_contanier.setAdapter(adapterParams);
        }
        // The highlight, the stored selection and the redraw happen on every click, prompt-only
        // indexes included.
        adapterList.setSelectedName(data.get(position).getName());
        KParamConfig.setIndexSelectName(this, data.get(position).getName());
        adapterList.notifyDataSetChanged();
    }

    class AdapterList extends BaseQuickAdapter<Index, BaseViewHolder> {
        @Override
        protected void convert(BaseViewHolder helper, Index item) {
            helper.setText(R.id.item_text_param, item.getName());
            // selectedName here is the activity's field, so both setSelectedName and initArgument
            // drive this highlight.
            if (selectedName.equals(item.getName())) {
                helper.setBackgroundColor(R.id.item_text_param, Color.parseColor("#e5e5e5"));
            } else {
                helper.setBackgroundRes(R.id.item_text_param, R.drawable.bg_select_index_item);
            }
        }

        public AdapterList(@Nullable List<Index> data) {
            super(R.layout.item_select_param, data);
        }

        public void setSelectedName(String name) {
            selectedName = name;
        }
    }

    class AdapterParams extends BaseQuickAdapter<Params, IndexViewHolder> {
        public AdapterParams(@Nullable List<Params> data) {
            super(R.layout.item_select_index_param, data);
        }

        @Override
        protected void convert(IndexViewHolder helper, Params item) {
            // Each row's seek bar receives its Params object, which save later reads back by row
            // position.
            IndexParamsSeekBar indexParamsSeekBar = (IndexParamsSeekBar) helper.getIndexParamsSeekBar(R.id.item_seek_bar_param);
            indexParamsSeekBar.setItem(item);
        }
    }
}
