/*
 * Shows a static about screen: it supplies the layout resource, sets the toolbar title and reports
 * the same title as the screen name.
 */
package com.dallavo.dallavo.module.main;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;

/**
 * 关于鑫圣
 */
public class AboutXsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.my_about_xinsheng;
    }

    @Override
    protected void initToolBar() {
        mTitle.setText("关于鑫圣");
    }

    @Override
    public String getScreenName() {
        return "关于鑫圣";
    }
}
