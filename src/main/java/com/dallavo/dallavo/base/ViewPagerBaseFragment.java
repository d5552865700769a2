/*
 * Delays the first data load of a pager fragment until its view exists and it is visible.
 * onActivityCreated and setUserVisibleHint both call prepareFetchData, and whichever call finds
 * both flags true triggers fetchData. That first load happens only once, unless isRefreshAllTime
 * forces a reload on every check. isRefreshTimeInterval forces one when at least FETCH_TIME has
 * passed since the last fetch. The fragment also has a reusable progress dialog and a toast
 * helper.
 */
package com.dallavo.dallavo.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dallavo.dallavo.base.rx.RxFragment;
import com.dallavo.dallavo.utils.EventCountUtil;

public abstract class ViewPagerBaseFragment extends RxFragment {

    protected boolean isVisibleToUser;
    protected boolean isViewInitiated;
    protected boolean isDataInitiated;

    protected boolean isRefreshAllTime = false;// 是否每次可见都刷新
    protected boolean isRefreshTimeInterval = false;// 是否在一定的时间范围内刷新

    private ProgressDialog loadProgressDialog;

    private Toast mToast;
    private long nowVisibleTime;
    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
     */
    private final long FETCH_TIME = 5 * 60 * 1000;
    /**
     * -1 until the first fetch, which keeps the interval rule from firing before any data has
     * loaded.
     */
    private long lastFetchTiome = -1;

    public abstract void fetchData();

    protected abstract void initView(View mView);

    protected abstract int getLayoutId();

    public void iniData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, mView);
        initView(mView);
        iniData();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        prepareFetchData();
    }

    /**
     * Each time the fragment becomes visible, it sends a screen event and stamps nowVisibleTime;
     * the interval check in prepareFetchData compares against this stamp.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            EventCountUtil.sendScreenEvent(getScreenName(), getScreenName());
            nowVisibleTime = System.currentTimeMillis();
        }
        this.isVisibleToUser = isVisibleToUser;
        prepareFetchData();
    }

    public boolean prepareFetchData() {
        if (isRefreshAllTime) {
            return prepareFetchData(true);
        }

        // Example: the last fetch was stamped at 1,000,000 ms. If the fragment becomes visible at
        // 1,200,000, the gap is 200,000, which is under 300,000, so there is no reload. At
        // 1,400,000 the gap is 400,000, so it reloads.
        if (isRefreshTimeInterval && lastFetchTiome > -1
                && nowVisibleTime - lastFetchTiome >= FETCH_TIME) {
            return prepareFetchData(true);
        }

        return prepareFetchData(false);
    }

    public boolean prepareFetchData(boolean forceUpdate) {
        if (isVisibleToUser && isViewInitiated
                && (!isDataInitiated || forceUpdate)) {
            fetchData();
            isDataInitiated = true;
            // Records the time the fragment became visible, not the moment of the fetch, so the
            // interval is measured between visibilities.
            lastFetchTiome = nowVisibleTime;
            return true;
        }
        return false;

    }

    public void showLoadingDialog(String msg) {
        try {
            if (loadProgressDialog == null) {
                loadProgressDialog = new ProgressDialog(getActivity());
                loadProgressDialog.setIndeterminate(true);
                loadProgressDialog.setCancelable(false);
            }
            loadProgressDialog.setMessage(msg);
            loadProgressDialog.show();
        } catch (Exception e) {

        }

    }

    public void dismissLoadingDialog() {
        if (loadProgressDialog != null) {
            loadProgressDialog.setCancelable(false);
            loadProgressDialog.dismiss();
        }

    }

    /**
     * Cancels any toast still showing before showing the new text, so messages do not queue.
     */
    protected void showToast(String str) {
        if (mToast == null) {
            mToast = Toast.makeText(getContext(), str, Toast.LENGTH_LONG);
            mToast.show();
        } else {
            mToast.cancel();
            mToast = Toast.makeText(getContext(), str, Toast.LENGTH_LONG);
            mToast.show();
        }
    }
}
