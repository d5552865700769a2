/*
 * Opens a web page under a title bar whose title and analytics screen name come from intent
 * extras. startWebActivity packs the url, title and category into the intent, and each other
 * static starter only fixes the title text for one kind of page before delegating to it.
 */
package com.dallavo.dallavo.module.main;

import android.content.Context;
import android.content.Intent;

import com.dallavo.dallavo.base.WebViewActivity;

/**
 * 带标题栏的网页: 首页各入口、资金管理、红包赠金、在线客服等页面共用
 */
public class MyWebViewActivity extends WebViewActivity {
    /**
     * Null when the caller passed a null category, and then getScreenName falls back to the base
     * name.
     */
    private String mCategory;

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initArgument() {
        // The base class reads its arguments first, then the title and category are read from the
        // same intent.
        super.initArgument();
        mTitle.setText(getIntent().getStringExtra("title"));
        mCategory = getIntent().getStringExtra("category");
    }

    @Override
    public String getScreenName() {
        return mCategory != null ? mCategory : super.getScreenName();
    }

    public static void startWebActivity(Context context, String title, String url, String category) {
        Intent intent = new Intent(context, MyWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("category", category);
        // 也会从Application的Context打开
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Each wrapper below differs only in the title it passes.
     */
    public static void startOnlineCustomerService(Context context, String url, String category) {
        startWebActivity(context, "在线客服", url, category);
    }

    public static void startInputActivity(Context context, String url, String category) {
        startWebActivity(context, "存款", url, category);
    }

    public static void startNetInputActivity(Context context, String url, String category) {
        startWebActivity(context, "网上存款", url, category);
    }

    public static void startBankPutActivity(Context context, String url, String category) {
        startWebActivity(context, "银行存款", url, category);
    }

    public static void startGetMoneyActivity(Context context, String url, String category) {
        startWebActivity(context, "取款", url, category);
    }

    public static void startIncomeDetailsActivity(Context context, String url, String category) {
        startWebActivity(context, "出入金查询", url, category);
    }

    public static void startMoneyDetailsActivity(Context context, String url, String category) {
        startWebActivity(context, "资金明细", url, category);
    }

    public static void startHongBaoActivity(Context context, String url, String category) {
        startWebActivity(context, "红包明细", url, category);
    }

    public static void startZengJingActivity(Context context, String url, String category) {
        startWebActivity(context, "赠金明细", url, category);
    }

    public static void startJumpSuperActivity(Context context, String url, String category) {
        startWebActivity(context, "活动", url, category);
    }
}
