/*
 * Shows the trading screen: an account summary, a four-page tab pager of position views, and
 * buttons for placing an order and depositing. Socket events and view setup both call
 * computerMoney, which filters the open trades on the computation scheduler, sums margin, floating
 * profit and swap/commission costs against the cached quotes, and hands them to bindAccountInfo on
 * the AnScheduler.main() scheduler. The EventBus subscription spans onViewCreated to
 * onDestroyView, so recalculation requests arrive only while the views exist. Deposit handling
 * branches on the login state, and real accounts query the pay channel over HTTP to pick a native
 * or web payment flow.
 */
package com.dallavo.dallavo.module.trade;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseFragment;
import com.dallavo.dallavo.bean.socket.LoginResultEntity;
import com.dallavo.dallavo.bean.socket.QuoteEntity;
import com.dallavo.dallavo.bean.socket.TradeInfoEntity;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.database.manager.SymbolManager;
import com.dallavo.dallavo.database.manager.TradeManager;
import com.dallavo.dallavo.database.manager.UserManager;
import com.dallavo.dallavo.event.SocketReceiveEvent;
import com.dallavo.dallavo.module.helper.TradeUtil;
import com.dallavo.dallavo.module.login.LoginActivity;
import com.dallavo.dallavo.module.login.NewRealAccountActivity;
import com.dallavo.dallavo.module.main.MyWebViewActivity;
import com.dallavo.dallavo.module.order.OrderActivity;
import com.dallavo.dallavo.module.pay.SimulatorSubmitActivity;
import com.dallavo.dallavo.module.pay.SubmitActivity;
import com.dallavo.dallavo.module.trade.adapter.TradePageAdapter;
import com.dallavo.dallavo.module.trade.dialog.MessageDialog;
import com.dallavo.dallavo.net.Api;
import com.dallavo.dallavo.net.HttpListener;
import com.dallavo.dallavo.net.HttpManage;
import com.dallavo.dallavo.rxjava.AnScheduler;
import com.dallavo.dallavo.utils.DateUtil;
import com.dallavo.dallavo.utils.EventCountUtil;
import com.dallavo.dallavo.utils.NumUtil;
import com.dallavo.dallavo.utils.SPUtils;
import com.dallavo.dallavo.utils.StatusBarUtil;
import com.dallavo.dallavo.utils.SysUtil;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment listens for its own clicks and for pager changes, which it uses only to send
 * per-tab analytics events.
 */
public class TradeFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener
{
    private TextView     mTvOrder;

    // 交易账户信息
    private TextView     mTvAccount;
    private TextView     mTvKeyong;
    private TextView     mTvJingzhi;
    private TextView     mTvYingKui;
    private TextView     mTvBaoZhengJin;

    private Button        mBtnDeposit;

    // view
    private TabLayout   mTabLayout;
    private ViewPager  mViewPager;


    /**
     * Tab index applied in initView; selectTab stores a requested position here when it is called
     * before the pager exists.
     */
    private int miDefaultPosTab = 0;
    private List<Fragment> mFragments;
    private TradePageAdapter mTradePageAdapter;

    /**
     * Holds keys under the "sp_simulator_deposit" preferences file; the deposit click checks for a
     * key equal to today's date string.
     */
    private SPUtils spUtils;//存款限制

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_trade;
    }

    @Override
    public String getScreenName()
    {
        return "交易";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Registration here pairs with the unregister in onDestroyView, so handleMessage, and
        // through it computerMoney, is only driven while the view hierarchy is alive.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on an EventBus background thread; computerMoney only builds an Rx chain here, and
     * the view updates run on the scheduler from AnScheduler.main().
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void handleMessage(SocketReceiveEvent event)
    {
        int type = event.type;
        // Only socket event types 0 and 11 trigger a recalculation; every other type is ignored.
        if (type == 0 || type == 11)
        {
            computerMoney();
        }
    }

    @Override
    protected void initArgument()
    {
        super.initArgument();
    }

    @Override
    protected void initView()
    {
        spUtils = new SPUtils(mFragmentActivity, "sp_simulator_deposit");
        Toolbar toolbar = getView().findViewById(R.id.mtoolbar);
        StatusBarUtil.setPaddingSmart(getActivity(), toolbar);
        centerToolbarTitle(toolbar);

        mTvOrder = getView().findViewById(R.id.tv_order);
        mTvOrder.setOnClickListener(this);

        mTvAccount = getView().findViewById(R.id.tv_account);
        mTvKeyong = getView().findViewById(R.id.tv_keyong);
        mTvJingzhi = getView().findViewById(R.id.tv_jingzhi);
        mTvYingKui = getView().findViewById(R.id.tv_yingkui);
        mTvBaoZhengJin = getView().findViewById(R.id.tv_baozhengjin);

        mBtnDeposit = getView().findViewById(R.id.btn_deposit);
        mBtnDeposit.setOnClickListener(this);

        mTabLayout = getView().findViewById(R.id.tablayout_trans);
        mViewPager = getView().findViewById(R.id.viewpager_trans);
        // With a limit of 2 and four pages, the selected page keeps up to two pages on each side
        // alive, so from page 0 the first three fragments stay created and the last may be
        // destroyed.
        mViewPager.setOffscreenPageLimit(2);
        mFragments = new ArrayList<>();
        // Page order matters: onPageSelected maps positions 0 to 3 onto these fragments for its
        // analytics events.
        mFragments.add(new CurrOpenFragment());// 持仓
        mFragments.add(new CurrPendFragment());// 挂单
        mFragments.add(new DayProfitAndLossFragment());// 当日盈亏
        mFragments.add(new MoreFragment());// 更多

        mTradePageAdapter = new TradePageAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(mTradePageAdapter);
        mViewPager.addOnPageChangeListener(this);
        mTabLayout.setupWithViewPager(mViewPager);

        // Applied after setupWithViewPager, because the tab views it re-lays out only exist once
        // the TabLayout has been linked to the pager.
        setIndicator(mTabLayout, 5, 5);
        mViewPager.setCurrentItem(miDefaultPosTab, false);

        // Fills the account summary at once instead of waiting for the next socket event of type 0
        // or 11.
        computerMoney();
    }

    /**
     * 定位到指定的标签页；视图尚未创建时先记录位置
     */
    public void selectTab(int pos)
    {
        try
        {
            // All three are set together in initView, so a null here means the views are not built
            // yet and the position is saved for initView to apply later.
            if (mViewPager != null && mTabLayout != null && null != mFragments)
            {
                mViewPager.setCurrentItem(pos, false);
            }
            else
            {
                miDefaultPosTab = pos;
            }
        }
        catch (Exception e)
        {

        }

    }

    private void showOpenAccountDialog(){
        final MessageDialog dialogOut = new MessageDialog(getContext());
        // The later setCanceledOnTouchOutside(true) call overrides this one, so touching outside
        // the dialog does dismiss it.
        dialogOut.setCanceledOnTouchOutside(false);
        dialogOut.setCancelable(true);
        dialogOut.tvTitle.setText("提示");
        dialogOut.tvMessage.setText("您好，游客不能进行交易，如需更多服务，请开户或登录使用，谢谢！");
        // The OK button leads to login and the cancel button to opening a real account; each
        // handler dismisses the dialog before starting its activity.
        dialogOut.btnOk.setText("登录");
        dialogOut.btnCancle.setText("立即开户");
        dialogOut.setCanceledOnTouchOutside(true);
        dialogOut.btnOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialogOut.dismiss();
                LoginActivity.startActivity(mFragmentActivity, true, 2, "交易");
            }
        });
        dialogOut.btnCancle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialogOut.dismiss();
                NewRealAccountActivity.startActivity("交易", mFragmentActivity);
            }
        });
        dialogOut.show();
    }
    /**
     * Reaches the private TabLayout field "slidingTabIndicator" (support 28) by reflection. If that field is absent, the
     * exception is printed and the tabs keep their default layout.
     */
    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip)
    {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try
        {
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");

            tabStrip.setAccessible(true);
            LinearLayout llTab = null;

            llTab = (LinearLayout) tabStrip.get(tabs);

            int left = SysUtil.dpTopx(leftDip);
            int right = SysUtil.dpTopx(rightDip);

            // Each tab view gets zero padding, width 0 and weight 1, so all tabs share the strip
            // width equally, separated by the converted left and right margins; for example, 5 and
            // 5 dip become the pixel values SysUtil.dpTopx returns.
            for (int i = 0; i < llTab.getChildCount(); i++)
            {
                View child = llTab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = left;
                params.rightMargin = right;
                child.setLayoutParams(params);
                child.invalidate();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    /**
     * 计算账户钱
     */
    public void computerMoney()
    {
        final LoginState state = LoginState.instance();
        // Guests who are not logged in get no calculation, and the summary views keep their
        // previous text.
        if(!state.isUserLogin()) return;
        final SymbolManager symbolManager = SymbolManager.instance();
        final TradeManager tradeManager = TradeManager.instance();
        // With no quotes cached nothing is computed, because every trade would be skipped for lack
        // of a price anyway.
        if (!symbolManager.getAllQuote().isEmpty())
        {
            List<TradeInfoEntity.DataBean> infoEntity = tradeManager.getAllTradeInfo();
            Observable.fromIterable(infoEntity).filter(new Predicate<TradeInfoEntity.DataBean>()
            {
                @Override
                public boolean test(@NonNull TradeInfoEntity.DataBean dataBean) throws Exception
                {
                    // Keeps only trades that TradeUtil.isNormalOrder accepts for their Command, so
                    // only those count toward margin and profit.
                    return TradeUtil.isNormalOrder(dataBean.Command);
                }
            })
                    .toList().map(new Function<List<TradeInfoEntity.DataBean>, Object>()
            {
                @Override
                public Object apply(List<TradeInfoEntity.DataBean> dataBeens) throws Exception
                {
                    double sellMargin = 0;
                    double buyMargin = 0;
                    double profit = 0;
                    double expenses = 0;
                    for (TradeInfoEntity.DataBean item : dataBeens)
                    {
                        final QuoteEntity.DataBean quoteEntityDataBean = symbolManager.getQuote(item.Symbol);
                        // Trades whose symbol has no cached quote are left out of all three
                        // totals, including expenses.
                        if (quoteEntityDataBean == null)
                        {
                            continue;
                        }
                        // Swaps are added and commission subtracted, so a trade with swaps -3 and
                        // commission 2 lowers expenses by 5.
                        expenses = expenses + (item.OrderSwaps - item.Commission);
                        if (item.Command == 0)
                        {//buy
                            // Command 0 is treated as a buy and valued at the Bid; Volume/100
                            // gives lots, e.g. Volume 150, OpenPrice 1200, Bid 1210 and contract
                            // unit 100 give (1210-1200)*1.5*100 = 1500.
                            profit += (quoteEntityDataBean.Bid - item.OpenPrice) * (item.Volume / 100f) * TradeUtil.getContractUnit(item.Symbol);
                            buyMargin += item.Volume / 100f * TradeUtil.getSymbolMargin(item.Symbol);
                        }
                        else
                        {
                            // Any other Command is valued as a sell against the Ask, so profit
                            // rises as the Ask falls below the open price.
                            profit += (item.OpenPrice - quoteEntityDataBean.Ask) * (item.Volume / 100f) * TradeUtil.getContractUnit(item.Symbol);
                            sellMargin += item.Volume / 100f * TradeUtil.getSymbolMargin(item.Symbol);
                        }
                    }

                    // Margin is the larger of the buy and sell totals rather than their sum, so a
                    // buy side of 2000 and a sell side of 800 count as 2000.
                    final double margin = sellMargin > buyMargin ? sellMargin : buyMargin;
                    return new double[] {margin, profit, expenses};
                }
            }).subscribeOn(Schedulers.computation())
                    .observeOn(AnScheduler.main())
                    .subscribe(new Consumer<Object>()
                    {
                        @Override
                        public void accept(Object obj) throws Exception
                        {
                            double[] arr = (double[]) obj;
                            bindAccountInfo(arr[0], arr[1], arr[2]);
                        }
                    }, new Consumer<Throwable>()
                    {
                        @Override
                        public void accept(Throwable throwable) throws Exception
                        {
                            // A failed calculation is only printed; the summary keeps its earlier
                            // values.
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * 显示账户金额的信息
     */
    private void bindAccountInfo(double margin, double profit, double expenses)
    {
        final UserManager userManager = UserManager.instance();
        LoginResultEntity loginResultEntity = userManager.getSocketInfo();
        // Without a socket login result there is no balance to build on, so the views are left
        // unchanged.
        if (loginResultEntity == null || loginResultEntity.Data == null)
        {
            return;
        }
        final double balance = loginResultEntity.Data.Balance;
        // Example: balance 10000, profit 1500, expenses -20 and credit 0 give a net value of
        // 11480; with margin 2000 the free margin is 9480 and the ratio is 5.74.
        final double netvalue = balance + profit + expenses + loginResultEntity.Data.Credit; //净值
        final double freemargin = netvalue - margin; //可用
        final double percent = netvalue / margin; //保证金比例
        UserManager um=UserManager.instance();
        mTvAccount.setText("账户: " + um.getAccount());
        // The displayed profit already includes swaps and commission.
        mTvYingKui.setText("盈亏: " + NumUtil.format(profit + expenses));
        mTvKeyong.setText("可用: " + NumUtil.format(freemargin));
        mTvJingzhi.setText("净值: " + NumUtil.format(netvalue));
        // With no margin the ratio computed above would be a division by zero, so a placeholder is
        // shown instead of formatting it.
        if (margin == 0)
        {
            mTvBaoZhengJin.setText("保证金比例: --");
        }
        else
        {
            mTvBaoZhengJin.setText("保证金比例: " + NumUtil.formatPercent(percent));
        }
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_order://下单
                    if(LoginState.instance().isGuest()){//游客
                        showOpenAccountDialog();
                    }else{
                        // Non-guests always open a buy order for the "GOLD" symbol from this
                        // button.
                        OrderActivity.startActivityForBuy("GOLD", mFragmentActivity, "交易");
                    }

                break;
            case R.id.btn_deposit://存款
            {
                EventCountUtil.sendEvent("交易", "存款", "交易");
                // Users who are neither real nor demo get only the analytics event and no deposit
                // flow.
                if (LoginState.instance().isReal()) // 真实用户
                {
                    startPay();
                }
                else if (LoginState.instance().isDemo()) //模拟用户
                {
                    // A stored key for today's date means the demo daily deposit limit has been
                    // hit, so the limit dialog is shown instead of the simulator deposit screen.
                    if (spUtils.contains(DateUtil.getNowDate()))
                    {
                        showSimulatorDepositDialog();
                    }
                    else
                    {
                        Intent intent = new Intent(getActivity(), SimulatorSubmitActivity.class);
                        startActivity(intent);
                    }
                }
            }
            break;
        }
    }


    private void showSimulatorDepositDialog()
    {
        final MessageDialog dialogOut = new MessageDialog(mFragmentActivity);
        dialogOut.setCanceledOnTouchOutside(false);
        dialogOut.setCancelable(true);
        dialogOut.tvTitle.setText("存款提示");
        dialogOut.tvMessage.setText("当天存款的上限为10000美元，今日已达上限");
        dialogOut.btnOk.setText("确定");
        // Only the OK button stays visible, and it just closes the dialog.
        dialogOut.btnCancle.setVisibility(View.GONE);
        dialogOut.btnOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialogOut.dismiss();
            }
        });
        dialogOut.show();
    }

    /**
     * 启动支付
     */
    public void startPay()
    {
        // The native flow is used only when the reply's IsSuccess and Message fields are both
        // true; a network error, a parse failure, or either flag missing or false falls back to
        // the web deposit page.
        HttpManage.get_PayChannel(new HttpListener()
        {
            @Override
            public void onError(Throwable e)
            {
                super.onError(e);
                useWebPay();
            }

            @Override
            public void onSuccess(String result)
            {
                try
                {
                    JSONObject obj = JSONObjectInstrumentation.init(result);
                    boolean issuc = obj.optBoolean("IsSuccess");
                    // Message is read as a boolean flag; optBoolean yields false when the key is
                    // missing, which selects the web flow.
                    boolean usepay = obj.optBoolean("Message");
                    if (issuc && usepay)
                    {
                        useNativePay();
                    }
                    else
                    {
                        useWebPay();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    useWebPay();
                }
            }
        });
    }

    private void useNativePay()
    {
        // The pay-channel reply can arrive after the fragment has left its activity, so both
        // launch helpers return without doing anything when getActivity() is null.
        if (getActivity() == null)
        {
            return;
        }
        Intent intent = new Intent(getActivity(), SubmitActivity.class);
        getActivity().startActivity(intent);
    }

    private void useWebPay()
    {
        if (getActivity() == null)
        {
            return;
        }
        // Opens the deposit URL from Api.WebViewUrl with the title used for the trading deposit
        // entry.
        MyWebViewActivity.startInputActivity(getActivity(), Api.WebViewUrl.DEPOSITS_URL, "交易-存款");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        switch (position)
        {
            // Each of the first three pages sends an analytics event when selected; the fourth
            // page sends none.
            case 0: // 持仓
                EventCountUtil.sendEvent("交易", "持仓");
                break;
            case 1: // 挂单
                EventCountUtil.sendEvent("交易", "挂单");
                break;
            case 2: // 盈亏
                EventCountUtil.sendEvent("交易", "当日盈亏");
                break;
            case 3: // 更多
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }
}
