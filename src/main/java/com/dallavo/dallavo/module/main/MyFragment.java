/*
 * Builds the personal tab: the account name, or a guest label with a login link, a message row
 * with an unread badge, and rows that open other screens. refresh runs on resume and whenever the
 * fragment is shown again, but not while it is hidden. The unread count fetched there is stored in
 * MainActivity.unReadMsgNumber and posted on EventBus as an UnReadMessageEvent. The money, bonus
 * and linked-account rows go through startLoggedIn, which sends guests to login instead, while the
 * other rows open directly.
 */
package com.dallavo.dallavo.module.main;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseFragment;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.database.manager.UserManager;
import com.dallavo.dallavo.event.UnReadMessageEvent;
import com.dallavo.dallavo.module.login.LoginActivity;
import com.dallavo.dallavo.net.rxnet.RxHttpManager;
import com.dallavo.dallavo.net.rxnet.callback.CommonResultObjCallback;
import com.dallavo.dallavo.utils.EventCountUtil;
import com.dallavo.dallavo.view.CommonRowView;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的: 账户信息、消息中心(未读数)以及资金管理、赠金奖励、关联账户、联系客服、新手指南、产品介绍、关于我们、系统设置入口
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {
    private TextView tvAccount;
    private TextView tvLogin;
    private CommonRowView rowMessage;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initView() {
        tvAccount = (TextView) getView().findViewById(R.id.tv_account);
        tvLogin = (TextView) getView().findViewById(R.id.tv_login);
        rowMessage = (CommonRowView) getView().findViewById(R.id.row_message);
        tvLogin.setOnClickListener(this);
        // All nine rows share this fragment as their listener, so adding a row needs its id here
        // and a case in onClick.
        int[] rows = {R.id.row_message, R.id.row_money, R.id.row_hongbao, R.id.row_bind, R.id.row_service,
                R.id.row_beginner, R.id.row_introduce, R.id.row_about, R.id.row_setting};
        for (int id : rows) {
            getView().findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also fires while this fragment is hidden behind another tab, and the isHidden
        // check skips the refresh then; onHiddenChanged covers the moment it is shown.
        if (!isHidden()) {
            refresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible triggers a refresh; hiding does nothing.
        if (!hidden) {
            refresh();
        }
    }

    /**
     * 刷新账户信息和未读消息数
     */
    private void refresh() {
        if (LoginState.instance().isUserLogin()) {
            tvAccount.setText(UserManager.instance().getAccount());
            tvLogin.setVisibility(View.GONE);
        } else {
            tvAccount.setText("游客");
            tvLogin.setVisibility(View.VISIBLE);
            // The guest state clears the badge at once instead of waiting for the request below.
            rowMessage.hideMessageCount();
        }
        // 未登录时不发请求
        RxHttpManager.getUnReadMessage(new CommonResultObjCallback<Integer>(Integer.class) {
            @Override
            public void onSuccess(Integer number) {
                // The static field is set before the badge is updated, so it holds the latest
                // count even if the row is not shown.
                MainActivity.unReadMsgNumber = number;
                // A count of zero or less hides the badge; 3, for example, shows "3".
                if (number > 0) {
                    rowMessage.setMessageCount(number + "");
                    rowMessage.showMessageCount();
                } else {
                    rowMessage.hideMessageCount();
                }
                // 底部tab和首页标题栏的未读标记
                EventBus.getDefault().post(new UnReadMessageEvent(number));
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                EventCountUtil.sendEvent("我的", EventCountUtil.LOGIN_BUTTON, "我的");
                LoginActivity.startActivity(mFragmentActivity, true, "我的");
                break;
            case R.id.row_message:
                EventCountUtil.sendEvent("我的", EventCountUtil.MESSAGE_CENTER, "我的");
                // The message center opens without a login check, unlike the rows that go through
                // startLoggedIn.
                startActivity(new Intent(mFragmentActivity, MessageActivity.class));
                break;
            case R.id.row_money:
                EventCountUtil.sendEvent("我的", EventCountUtil.MONEY_MANAGER, "我的");
                startLoggedIn(MoneyManageActivity.class);
                break;
            case R.id.row_hongbao:
                EventCountUtil.sendEvent("我的", "赠金奖励", "我的");
                startLoggedIn(HongbaoActivity.class);
                break;
            case R.id.row_bind:
                EventCountUtil.sendEvent("我的", "关联账户", "我的");
                startLoggedIn(BindLinkAccountActivity.class);
                break;
            case R.id.row_service:
                EventCountUtil.sendEvent("我的", EventCountUtil.SERVER, "我的");
                startActivity(new Intent(mFragmentActivity, ServiceActivity.class));
                break;
            case R.id.row_beginner:
                EventCountUtil.sendEvent("我的", "新手指南", "我的");
                startActivity(new Intent(mFragmentActivity, BeginnerGuideActivity.class));
                break;
            case R.id.row_introduce:
                EventCountUtil.sendEvent("我的", "产品介绍", "我的");
                startActivity(new Intent(mFragmentActivity, IntroduceActivity.class));
                break;
            case R.id.row_about:
                EventCountUtil.sendEvent("我的", "关于我们", "我的");
                startActivity(new Intent(mFragmentActivity, AboutXsActivity.class));
                break;
            case R.id.row_setting:
                EventCountUtil.sendEvent("我的", "系统设置", "我的");
                startActivity(new Intent(mFragmentActivity, SettingActivity.class));
                break;
        }
    }

    /**
     * 需要账户的页面, 游客先去登录
     */
    private void startLoggedIn(Class<?> cls) {
        // Login state is read at click time rather than taken from the last refresh.
        if (LoginState.instance().isUserLogin()) {
            startActivity(new Intent(mFragmentActivity, cls));
        } else {
            LoginActivity.startActivity(mFragmentActivity, true, "我的");
        }
    }

    @Override
    public String getScreenName() {
        return "我的";
    }
}
