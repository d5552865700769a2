/*
 * Covers a web page with a loading or failure state. It starts visible and loading, and the host
 * calls loadSuccess to hide it or loadError to show a retry message. The progress bar's visibility
 * doubles as the state: a click while it is hidden (after a failure) switches back to loading and
 * calls the LoadingHandler to request again.
 */
package com.dallavo.dallavo.module.main.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallavo.dallavo.R;

/**
 * 网页加载中/加载失败的遮罩: 加载成功后隐藏, 失败时点击重新请求
 */
public class CommonLoadingView extends FrameLayout {
    private ProgressBar progressBar;
    private TextView tvLoading;
    private LoadingHandler mLoadingHandler;

    public CommonLoadingView(Context context) {
        super(context);
        init();
    }

    public CommonLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflated with attach set to true, so the layout's views live inside this frame.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_error, this, true);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        tvLoading = (TextView) view.findViewById(R.id.tv_loading);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 只有加载失败时点击才重新请求
                if (progressBar.getVisibility() != VISIBLE && mLoadingHandler != null) {
                    // Switching to loading first means a loadError called straight from
                    // doRequestData still ends in the failure state.
                    showLoading();
                    mLoadingHandler.doRequestData();
                }
            }
        });
        showLoading();
    }

    private void showLoading() {
        setVisibility(VISIBLE);
        // Brings back the progress bar that loadError hid.
        progressBar.setVisibility(VISIBLE);
        tvLoading.setText("加载中...");
    }

    public void loadSuccess() {
        setVisibility(GONE);
    }

    public void loadError() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        tvLoading.setText("加载失败，点击重试");
    }

    public void setLoadingHandler(LoadingHandler loadingHandler) {
        this.mLoadingHandler = loadingHandler;
    }

    public interface LoadingHandler {
        void doRequestData();
    }
}
