/*
 * Lets the user pick a main-chart indicator and an assistant indicator from two five-column grids,
 * and toggle whether the assistant area is shown. Each choice is written to KParamConfig at once
 * and reported through the optional OnDialogClickListener. The varargs selectedParams mark which
 * items start selected. The show and hide labels keep their selected state both through
 * setSelected and in a Boolean tag that onClick reads.
 */
package com.dallavo.dallavo.module.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.callback.OnDialogClickListener;
import com.dallavo.dallavo.kchart.util.KParamConfig;

import java.util.Arrays;
import java.util.List;

public class SelectIndexDialog extends Dialog implements View.OnClickListener{



    private OnDialogClickListener listener;
    /**
     * MyAdapter reads entries [0] and [1], so callers of the varargs constructor pass at least two
     * names.
     */
    private String[] selectedParams;
    @Bind(R.id.close)
    RelativeLayout close;
    @Bind(R.id.tv_show)
    TextView show;
    @Bind(R.id.tv_hide)
    TextView hide;
    @Bind(R.id.recycle_zhu)
    RecyclerView recyclerViewMain;
    @Bind(R.id.recycle_fu)
    RecyclerView recyclerViewAssistant;
    private Context context;

    private MyAdapter mainAdapter;
    private MyAdapter assistantAdapter;
    /**
     * Grid positions index these arrays directly, so their order is the display order.
     */
    private String dataMain[] = {"BBI", "BOLL", "MA", "MIKE", "PBX"};
    private String dataAssistant[] = {"ATR", "BIAS", "CCI", "KD", "MACD", "RSI", "W&R"};
    private static final String BTTEXTSHOW = "显示";
    private static final String BTTEXTHIDE = "隐藏";

    /**
     * This constructor does not call initView, so no views are bound and context and
     * selectedParams stay null.
     */
    public SelectIndexDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public SelectIndexDialog(@NonNull Context context, String... selectedParams) {
        super(context, R.style.Dialog_normal);
        this.context = context;
        this.selectedParams = selectedParams;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_index, null);
        setContentView(view);
        ButterKnife.bind(this, view);

        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        Display display = window.getWindowManager().getDefaultDisplay();
        Point p = new Point();
        display.getSize(p);
        // Portrait uses 85% of the screen width; landscape uses a fixed 340 dp, e.g. 1020 px at a
        // density of 3.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            params.width = (int) (p.x * 0.85);
        }else {
            params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 340f, context.getResources().getDisplayMetrics());
        }

        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // This later call replaces the earlier false, so touching outside does dismiss the dialog.
        setCanceledOnTouchOutside(true);

        // The stored show flag picks which label starts selected, and the tags mirror that so
        // onClick can ignore a click on the label already chosen.
        boolean isShow = KParamConfig.getIshowAssistant(context, true);
        if (isShow) {
            show.setSelected(true);
            show.setTag(true);
            hide.setSelected(false);
            hide.setTag(false);
        } else {
            hide.setSelected(true);
            hide.setTag(true);
            show.setSelected(false);
            show.setTag(false);
        }
        show.setOnClickListener(this);
        hide.setOnClickListener(this);
        //main
        recyclerViewMain.setLayoutManager(new GridLayoutManager(getContext(), 5));
        // Five columns put the five main names in one row and the seven assistant names in a row
        // of five and a row of two.
        mainAdapter = new MyAdapter(Arrays.asList(dataMain));
        recyclerViewMain.setAdapter(mainAdapter);
        //assistant
        recyclerViewAssistant.setLayoutManager(new GridLayoutManager(getContext(), 5));
        assistantAdapter = new MyAdapter(Arrays.asList(dataAssistant));
        recyclerViewAssistant.setAdapter(assistantAdapter);

        mainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The choice is persisted before the highlight moves, so it is saved even if the
                // loop returns early.
                KParamConfig.setMainIndex(getContext(), dataMain[position]);
                // Clears selection on the attached children and then marks the clicked cell, so
                // one main item is highlighted at a time.
                for (int i = 0; i < dataMain.length; i++) {
                    if (recyclerViewMain.getChildAt(i) == null) {
                        return;
                    }
                    recyclerViewMain.getChildAt(i).setSelected(false);
                }
                view.setSelected(true);
                if (listener != null) {
                    listener.itemClickMain(dataMain[position]);
                }
            }
        });
        assistantAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same flow as the main grid, applied to the assistant names.
                KParamConfig.setAssistantIndex(getContext(), dataAssistant[position]);
                if (position > 6) {
                    return;
                }
                for (int i = 0; i < dataAssistant.length; i++) {
                    if (recyclerViewAssistant.getChildAt(i) == null) {
                        return;
                    }
                    recyclerViewAssistant.getChildAt(i).setSelected(false);
                }
                view.setSelected(true);
                if (listener != null) {
                    listener.itemClickAssistant(dataAssistant[position]);
                }
            }
        });

    }

    class MyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public MyAdapter(@Nullable List<String> data) {
            super(R.layout.item_select_index, data);

        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.item_text, item);
            // Selection is only turned on here: an item matching either starting name is
            // highlighted when bound.
            if (selectedParams[0].equals(item)) {
                helper.itemView.setSelected(true);
            }
            if (selectedParams[1].equals(item)) {
                helper.itemView.setSelected(true);
            }
        }
    }

    @OnClick(R.id.close)
    public void closeDialog() {
        dismiss();
    }

    public void setListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Boolean set in initView; true means this label is already selected, so
        // the click does nothing.
        boolean tag = (boolean) v.getTag();
        if (tag) return;

        // The label's trimmed text decides the branch, so the layout's text must equal BTTEXTSHOW
        // or BTTEXTHIDE exactly.
        if (BTTEXTSHOW.equals(((TextView) v).getText().toString().trim())) {
            show.setSelected(true);
            show.setTag(true);

            hide.setSelected(false);
            hide.setTag(false);

            if (listener != null) {
                listener.hideOrShowClick("show");
            }

            // Persisting true here is what initView reads next time to preselect the show label.
            KParamConfig.setIshowAssistant(context, true);
        } else if (BTTEXTHIDE.equals(((TextView) v).getText().toString().trim())) {
            show.setSelected(false);
            show.setTag(false);

            hide.setSelected(true);
            hide.setTag(true);

            if (listener != null) {
                listener.hideOrShowClick("hide");
            }

            // Stores false so the next dialog starts with hide selected.
            KParamConfig.setIshowAssistant(context, false);
        }
    }
}
