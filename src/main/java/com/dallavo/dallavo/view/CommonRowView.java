/*
 * A row widget that inflates layout_rowview_common into itself. When built from XML, it fills its
 * title, icon and arrow from the CommonRowView styleable. A small count label is set, shown and
 * hidden through public methods.
 */
package com.dallavo.dallavo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallavo.dallavo.R;

/**
 * 信息item
 */
public class CommonRowView extends LinearLayout {
    private TextView txt_title, tv_message_count;
    private ImageView img_icon;
    private ImageView arrow_icon;

    public CommonRowView(Context context) {
        super(context);
        initView();
    }

    public CommonRowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // initView must run first, because the attribute reads below write into the views it looks
        // up.
        initView();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonRowView);
        // Attributes are read by styleable positions 0, 2 and 3. A missing or empty title keeps
        // the text the layout already gives.
        String title = ta.getString(0);
        if (!TextUtils.isEmpty(title)) txt_title.setText(title);
        Drawable drawable = ta.getDrawable(2);
        img_icon.setImageDrawable(drawable);
        // With no drawable the icon is GONE, so it takes no space in the row.
        if (drawable == null) img_icon.setVisibility(GONE);
        // The arrow shows unless the attribute is set to false; INVISIBLE still keeps its space in
        // the row.
        boolean show_arrow = ta.getBoolean(3, true);
        if (show_arrow) arrow_icon.setVisibility(VISIBLE);
        else arrow_icon.setVisibility(INVISIBLE);
        // Recycling hands the TypedArray back for reuse, so it must not be read afterwards.
        ta.recycle();
    }

    private void initView() {
        // The row is inflated with no parent and then added as a single child, so its layout sits
        // one level below this LinearLayout.
        View rowView = inflate(getContext(), R.layout.layout_rowview_common, null);
        txt_title = rowView.findViewById(R.id.txt_title);
        img_icon = rowView.findViewById(R.id.img_icon);
        arrow_icon = rowView.findViewById(R.id.arrow_icon);
        tv_message_count = rowView.findViewById(R.id.tv_message_count);
        addView(rowView);
    }

    public void setMessageCount(String count) {
        tv_message_count.setText(count);
    }

    public void showMessageCount() {
        tv_message_count.setVisibility(VISIBLE);
    }

    public void hideMessageCount() {
        tv_message_count.setVisibility(GONE);
    }


}
