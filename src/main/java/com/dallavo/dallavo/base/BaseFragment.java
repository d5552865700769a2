/*
 * Base page for the app's fragments. onAttach keeps the host activity, which is the context for
 * the single toast and the reused loading dialog. onViewCreated binds the views, then runs
 * initArgument, initView and loadData in that order. onDestroyView closes the dialog before it
 * unbinds.
 */
package com.dallavo.dallavo.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dallavo.dallavo.base.rx.RxFragment;

/**
 * Base page: inflates getLayoutId(), binds the views, then runs initArgument, initView and
 * loadData once the view exists (getView() works in all three).
 */
public abstract class BaseFragment extends RxFragment {

    /**
     * Null until onAttach runs, so showToast and showLoadingDialog need an attached page.
     */
    protected FragmentActivity mFragmentActivity;
    private ProgressDialog mProgressDialog;
    private Toast mToast;

    protected abstract int getLayoutId();

    protected void initArgument() {
    }

    protected void initView() {
    }

    protected void loadData() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException when the host is not a FragmentActivity.
        mFragmentActivity = (FragmentActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding first means the bound fields are already set when the three hooks run.
        ButterKnife.bind(this, view);
        initArgument();
        initView();
        loadData();
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view goes, so no dialog is left showing over a destroyed page.
        dismissLoadingDialog();
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Back key: a page with its own history (a web page) goes back and returns true.
     */
    public boolean canGoback() {
        return false;
    }

    /**
     * Shows the toolbar's title centred instead of at the start.
     */
    protected void centerToolbarTitle(Toolbar toolbar) {
        CharSequence title = toolbar.getTitle();
        // A second call on the same toolbar also stops here, because the first call set the title
        // to "".
        if (TextUtils.isEmpty(title)) {
            return;
        }
        // Clears the built-in title so the text is not drawn twice.
        toolbar.setTitle("");
        TextView titleView = new TextView(toolbar.getContext());
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setTextColor(0xFFFFFFFF);
        toolbar.addView(titleView, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showToast(String text) {
        if (mToast != null) {
            // Cancelling the old toast makes a quick new call replace the message instead of
            // queueing behind it.
            mToast.cancel();
        }
        mToast = Toast.makeText(mFragmentActivity, text, Toast.LENGTH_LONG);
        mToast.show();
    }

    public void showLoadingDialog(String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mFragmentActivity);
            // Not cancellable, so the back key cannot close it; only dismissLoadingDialog does.
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    public void dismissLoadingDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
