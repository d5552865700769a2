/*
 * Drop-down popup with four choices, shown under an anchor view and centered horizontally on it.
 * The constructor inflates layout_chart_popwindow and measures it once, so its width is known
 * before the first show. It then binds all four text views to the shared onClick, which reports
 * the tapped view as an index from 0 to 3 to the OnChooseListener.
 */
package com.dallavo.dallavo.module.trade.window;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallavo.dallavo.R;

public class TypeWindow implements View.OnClickListener {

    private PopupWindow window;
    private Context context;
    private View contentView;
    private TextView tv_h1;
    private TextView tv_h4;
    private TextView tv_w1;
    private TextView tv_mn;

    private OnChooseListener listener;

    public TypeWindow(Context context) {
        this.context = context;
        window = new PopupWindow(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_chart_popwindow, null);
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        init();
    }

    private void init() {
        window.setFocusable(true);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED specs give the content's natural size. show needs that size for centering,
        // because the popup has not been laid out before it is first shown.
        contentView.measure(w, h);

        tv_h1 = (TextView) contentView.findViewById(R.id.tv_h4);
        tv_h4 = (TextView) contentView.findViewById(R.id.tv_d1);
        tv_w1 = (TextView) contentView.findViewById(R.id.tv_w1);
        tv_mn = (TextView) contentView.findViewById(R.id.tv_mn);

        tv_h1.setOnClickListener(this);
        tv_h4.setOnClickListener(this);
        tv_w1.setOnClickListener(this);
        tv_mn.setOnClickListener(this);
    }

    public void show(View view) {
        if (!window.isShowing()) {
            int w = view.getWidth();
            int pw = contentView.getMeasuredWidth();
            // The offset centers the popup under the anchor: a 300-pixel anchor and 200-pixel
            // content give x = 50. Content wider than the anchor gives a negative offset. A call
            // while the popup is already showing is ignored.
            int x = (w - pw) / 2;
            window.showAsDropDown(view, x, 0);
        }
    }

    public void dismiss() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }

    public void setOnChooseListener(OnChooseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (v == tv_h1) {
                // The indices follow the order in which the views are bound in init.
                listener.onChoose(0);
            }
            if (v == tv_h4) {
                listener.onChoose(1);
            }
            if (v == tv_w1) {
                listener.onChoose(2);
            }
            if (v == tv_mn) {
                listener.onChoose(3);
            }
            // The dismiss sits inside the listener check, so without a listener a tap leaves the
            // popup open.
            window.dismiss();
        }
    }


    public interface OnChooseListener {
        void onChoose(int type);
    }
}
