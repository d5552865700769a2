/*
 * Product-introduction screen. Its only dynamic content is the version label, built from the
 * prefix plus the package versionName that getVersion reads.
 */
package com.dallavo.dallavo.module.main;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;

public class IntroduceActivity extends BaseActivity {

    TextView tvVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.my_product_introduction;
    }

    @Override
    protected void initToolBar() {
        mTitle.setText("产品介绍");
    }

    @Override
    protected void initViews() {
        tvVersion = (TextView) findViewById(R.id.tv_version_name);
        tvVersion.setText("示例应用 " + getVersion(this));
    }

    @Override
    public String getScreenName() {
        return "产品介绍";
    }

    /**
     * Looks up this package's PackageInfo and returns its versionName. Any exception is swallowed
     * and null is returned, in which case the label shows the prefix followed by "null".
     */
    public static String getVersion(Context context) {
        String version = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
        }
        return version;
    }


}
