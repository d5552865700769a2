/*
 * Shows a centred promotional image dialog whose image is loaded from url on show and whose tap
 * opens link in MyWebViewActivity. Callers set url and link before calling show. Clicks on the
 * image and on the close button both record an event carrying link and then dismiss the dialog.
 */
package com.dallavo.dallavo.module.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.module.main.MyWebViewActivity;
import com.dallavo.dallavo.utils.EventCountUtil;
import com.dallavo.dallavo.utils.StringUtil;

public class ActivityDialog extends Dialog {
    private Context mContext;
    private ImageView activity_view;
    private ImageView close_view;
    /**
     * url is the image to load; link is the page opened on tap and the label sent with each click
     * event.
     */
    private String url, link;

    public ActivityDialog(@NonNull Context context) {
        super(context, R.style.Dialog_normal);
        mContext = context;
        initView(context);
    }

    public void setUrl(String url) {
        this.url = url;
    }
    public void setLink(String link) {
        this.link = link;
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_dialog, null);
        activity_view = (ImageView) view.findViewById(R.id.activity_view);
        close_view = (ImageView) view.findViewById(R.id.close_view);
        activity_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is sent even when link is empty; in that case the web page launch is
                // skipped.
                EventCountUtil.sendEvent("首页","活动弹窗跳转按钮", "活动弹窗跳转按钮", link);
                if(!StringUtil.isEmpty(link)){
                    MyWebViewActivity.startWebActivity(mContext, "活动弹窗跳转按钮", link, "首页");
                }
                dismiss();
            }
        });
        close_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventCountUtil.sendEvent("首页","活动弹窗关闭按钮", "活动弹窗关闭按钮", link);
                dismiss();
            }
        }
        );
        setContentView(view);
        ButterKnife.bind(this, view);

        // Touching outside does not dismiss; the image and the close button do.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialog_animation_top);
        WindowManager.LayoutParams params = window.getAttributes();
        Display display = window.getWindowManager().getDefaultDisplay();
        Point p = new Point();
        display.getSize(p);
        // Width is 85% of the display width, e.g. 1080 px gives 918 px; the height wraps the
        // content.
        params.width = (int) (p.x * 0.85f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void show() {
        super.show();
        // The image loads after super.show(), so url must be set before show; an empty url leaves
        // the image view as laid out.
        if (!StringUtil.isEmpty(url) && activity_view != null) {
            Glide.with(mContext).load(url).crossFade().into(activity_view);
        }
    }
}
