/*
 * Gives every screen a shared toolbar, window setup and UI helpers. onCreate runs a fixed
 * sequence: setContentView (which wraps the subclass layout under a toolbar unless hasTitleBar
 * returns false), the keep-screen-on flag, ButterKnife binding, then the initArgument,
 * initToolBar, initViews and loadData hooks, then a screen event. Subclasses supply only
 * getLayoutId and override the hooks they need. The toolbar fields are set only when hasTitleBar
 * is true, so they stay null otherwise. The toast and progress dialog fields are reused between
 * calls.
 */
package com.dallavo.dallavo.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dallavo.dallavo.MyApplication;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.utils.EventCountUtil;
import com.dallavo.dallavo.utils.XsjyLogUtil;

public abstract class BaseActivity extends LifeActivity {
    /**
     * Simple class name of the concrete subclass, used as the tag for XsjyLogUtil calls.
     */
    protected String TAG = "" + getClass().getSimpleName().toString();
    protected ProgressDialog mProgressDialog;
    protected Toast mToast;
    protected LinearLayout mParentView;
    protected Toolbar mToolBar;
    protected ImageView mToolBarSrc;
    protected TextView mTitle;
    protected TextView mTitleRight;
    protected ImageView mTitleAction1;
    protected ImageView mTitleAction2;
    protected FragmentManager mFragmentManager;

    protected abstract int getLayoutId();

    protected void initArgument() {
    }

    protected void loadData() {
    }

    protected void initViews() {
    }

    protected void initToolBar() {
    }

    /**
     * The content view must be set before ButterKnife.bind, and the fragment manager must be
     * assigned before the hooks, so subclasses can use bound views and replaceFragment inside
     * them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        if (MyApplication.isKeepOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        ButterKnife.bind(this);
        mFragmentManager = getSupportFragmentManager();
        initArgument();
        initToolBar();
        initViews();
        loadData();
        EventCountUtil.sendScreenEvent(getScreenName(), getScreenName());
    }

    public String getScreenName() {
        return getClass().getSimpleName().toString();
    }

    /**
     * Reapplies the keep-screen-on flag, so a change to MyApplication.isKeepOn made while this
     * screen was hidden takes effect when it returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MyApplication.isKeepOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * With a title bar, builds a vertical LinearLayout holding layout_toolbar first and the
     * subclass layout below it, then looks up the toolbar views only after super.setContentView
     * has attached them.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        if (hasTitleBar()) {
            LinearLayout.LayoutParams matchParent = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout layoutParent = new LinearLayout(this);
            layoutParent.setLayoutParams(matchParent);
            layoutParent.setOrientation(LinearLayout.VERTICAL);
            LayoutInflater mInflater = LayoutInflater.from(this);
            // inflate with a root and no attach flag attaches to that root and returns the root,
            // so mParentView is layoutParent itself.
            mParentView = (LinearLayout) mInflater.inflate(R.layout.layout_toolbar, layoutParent);
            mInflater.inflate(layoutResID, layoutParent);
            super.setContentView(layoutParent);
            mToolBar = (Toolbar) findViewById(R.id.toolbar);
            mToolBarSrc = (ImageView) findViewById(R.id.iv_title_picture);
            // The built-in title is blanked so only the custom tv_title text shows.
            mToolBar.setTitle("");
            mToolBar.setNavigationIcon(R.drawable.ic_back);
            mTitle = (TextView) findViewById(R.id.tv_title);
            mTitleRight = (TextView) findViewById(R.id.tv_title_right);
            mTitleAction2 = (ImageView) findViewById(R.id.iv_title_action2);
            mTitleAction1 = (ImageView) findViewById(R.id.iv_title_action1);
            // Making the toolbar the action bar routes its back icon through onOptionsItemSelected
            // as android.R.id.home, which finishes the screen.
            setSupportActionBar(mToolBar);
        } else {
            super.setContentView(layoutResID);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    protected boolean hasTitleBar() {
        return true;
    }

    /**
     * Cancels the previous toast so only the latest text shows; any exception from the toast is
     * swallowed, but the text is still passed to XsjyLogUtil.i.
     */
    public void showToast(CharSequence text) {
        try {
            if (mToast != null) {
                mToast.cancel();
            }
            mToast = Toast.makeText(this, text, Toast.LENGTH_LONG);
            mToast.show();
        } catch (Exception e) {
        }
        XsjyLogUtil.i(TAG, "showToast--->text:" + text);
    }

    public void showToast(int res) {
        showToast(getText(res));
    }

    /**
     * Creates one indeterminate, non-cancelable dialog on first use and reuses it afterwards,
     * changing only the message.
     */
    public void showLoadingDialog(String msg) {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCancelable(false);
            }
            mProgressDialog.setMessage(msg);
            mProgressDialog.show();
        } catch (Exception e) {
        }
    }

    public void dismissLoadingDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.setCancelable(false);
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * commitAllowingStateLoss lets the replace run even after the state is saved, at the cost of
     * the change not being restored with that state.
     */
    public void replaceFragment(int containId, Fragment fragment) {
        mFragmentManager.beginTransaction().replace(containId, fragment).commitAllowingStateLoss();
    }
}
