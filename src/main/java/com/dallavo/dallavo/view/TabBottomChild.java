/*
 * One tab of a bottom bar: an inflated icon, title and unread badge inside a vertical
 * LinearLayout. The caller stores the default and checked icon and title color resource ids
 * through the setters. setChecked or setUnCheck then applies one pair. The ids start at 0, which
 * is not a valid resource id, so those setters must run before either call.
 */
package com.dallavo.dallavo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallavo.dallavo.R;

public class TabBottomChild extends LinearLayout {
    private ImageView mIcon;
    private TextView mTitle;
    private int defaultIconResId;
    private int checkedIconResId;
    private int defaultTitleColorResId;
    private int checkedTitleColorResId;
    private Context mContext;
    private TextView unReadPoint;

    public TabBottomChild(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    /**
     * 初始化子View
     */
    private void initView() {

        // Inflated with a null parent, so the layout's own root params are dropped. addView then
        // gives it this LinearLayout's default params: full width and wrapped height, since the
        // orientation is set to vertical first.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_tabbottom_child, null);
        mIcon = (ImageView) view.findViewById(R.id.img_tab_icon);
        mTitle = (TextView) view.findViewById(R.id.tv_tab_title);
        unReadPoint = (TextView) view.findViewById(R.id.unreadpoint);
        // Weight 1 lets several tabs placed in one LinearLayout share its length equally; the
        // height comes from tab_bottom_height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.tab_bottom_height), 1);

        setLayoutParams(layoutParams);
        setOrientation(LinearLayout.VERTICAL);
        addView(view);
    }

    public void showUnReadPoint() {
        unReadPoint.setVisibility(VISIBLE);
    }

    public void hideUnreadPoint() {
        // GONE, unlike INVISIBLE, also frees the space the badge took.
        unReadPoint.setVisibility(GONE);
    }

    public void setDefaultIconResId(int defaultIconResId) {
        this.defaultIconResId = defaultIconResId;
    }

    public void setCheckedIconResId(int checkedIconResId) {
        this.checkedIconResId = checkedIconResId;
    }

    public void setDefaultTitleColorResId(int defaultTitleColorResId) {
        this.defaultTitleColorResId = defaultTitleColorResId;
    }

    public void setCheckedTitleColorResId(int checkedTitleColorResId) {
        this.checkedTitleColorResId = checkedTitleColorResId;
    }

    public void setTitle(String str) {
        mTitle.setText(str);
    }

    /**
     * 选择上tab之后更换当前的icon的内容
     */
    public void setChecked() {
        mIcon.setImageResource(checkedIconResId);
        mTitle.setTextColor(getResources().getColor(checkedTitleColorResId));
    }

    /**
     * 没有被选择的tab应该展示什么内容
     */
    public void setUnCheck() {
        mIcon.setImageResource(defaultIconResId);
        mTitle.setTextColor(getResources().getColor(defaultTitleColorResId));
    }
}
