/*
 * Shows guests a login button and a real-account button on the trading tab, each logging a count
 * event labelled with that tab before opening its screen.
 */
package com.dallavo.dallavo.module.main;

import android.view.View;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseFragment;
import com.dallavo.dallavo.module.login.LoginActivity;
import com.dallavo.dallavo.module.login.NewRealAccountActivity;
import com.dallavo.dallavo.utils.EventCountUtil;

/**
 * 游客在交易tab看到的引导页: 登录或立即开户
 */
public class GuestGuideFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guest_guide;
    }

    @Override
    protected void initView() {
        // getView is non-null only after the view has been created, so initView has to run after
        // that point.
        getView().findViewById(R.id.btn_login).setOnClickListener(this);
        getView().findViewById(R.id.btn_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                EventCountUtil.sendEvent("交易", EventCountUtil.LOGIN_BUTTON, "交易");
                LoginActivity.startActivity(mFragmentActivity, true, "交易");
                break;
            case R.id.btn_register:
                EventCountUtil.sendEvent("交易", EventCountUtil.REGISTER_BUTTON, "交易");
                NewRealAccountActivity.startActivity("交易-立即开户", mFragmentActivity);
                break;
        }
    }

    @Override
    public String getScreenName() {
        return "交易";
    }
}
