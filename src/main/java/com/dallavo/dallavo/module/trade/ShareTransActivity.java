/*
 * Plain screen that inflates activity_share_trans, sets the toolbar title and reports its screen
 * name, adding no behavior beyond BaseActivity.
 */
package com.dallavo.dallavo.module.trade;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;

public class ShareTransActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_trans;
    }

    @Override
    protected void initToolBar() {
        mTitle.setText("交易");
    }

    @Override
    public String getScreenName() {
        return "交易分享";
    }
}
