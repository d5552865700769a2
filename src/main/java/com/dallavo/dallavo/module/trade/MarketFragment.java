/*
 * Shows the signed-in user's account summary and the account-related actions on the market tab,
 * and hosts a SelectedFragment in its container. setAccountInfoView decides which panel and
 * deposit button to show, then calls computerMoney. computerMoney filters the open trades, sums
 * margin, profit/loss and swaps/commission on a computation thread, and hands the totals to
 * bindAccountInfo to fill the text views. It runs again whenever the fragment is shown or resumed,
 * data is loaded, a login or logout event arrives, or a socket event of type 0 or 11 comes in
 * through EventBus.
 */
package com.dallavo.dallavo.module.trade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.dallavo.dallavo.MyApplication;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseFragment;
import com.dallavo.dallavo.bean.socket.LoginResultEntity;
import com.dallavo.dallavo.bean.socket.QuoteEntity;
import com.dallavo.dallavo.bean.socket.TradeInfoEntity;
import com.dallavo.dallavo.callback.OnChangeAccountInterface;
import com.dallavo.dallavo.database.manager.LoginHelper;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.database.manager.SymbolManager;
import com.dallavo.dallavo.database.manager.TradeManager;
import com.dallavo.dallavo.database.manager.UserManager;
import com.dallavo.dallavo.event.LoginOutEvent;
import com.dallavo.dallavo.event.LoginSuccessEvent;
import com.dallavo.dallavo.event.SocketReceiveEvent;
import com.dallavo.dallavo.module.helper.TradeUtil;
import com.dallavo.dallavo.module.login.LoginActivity;
import com.dallavo.dallavo.module.login.NewRealAccountActivity;
import com.dallavo.dallavo.module.main.MyWebViewActivity;
import com.dallavo.dallavo.module.order.OrderActivity;
import com.dallavo.dallavo.module.pay.SubmitActivity;
import com.dallavo.dallavo.module.trade.dialog.MessageDialog;
import com.dallavo.dallavo.module.trade.dialog.SwitchDialog;
import com.dallavo.dallavo.net.Api;
import com.dallavo.dallavo.net.HttpListener;
import com.dallavo.dallavo.net.HttpManage;
import com.dallavo.dallavo.rxjava.AnScheduler;
import com.dallavo.dallavo.share.ShareDialog;
import com.dallavo.dallavo.utils.EventCountUtil;
import com.dallavo.dallavo.utils.NumUtil;
import com.dallavo.dallavo.utils.StatusBarUtil;
import com.dallavo.dallavo.view.HorizontalAccountChangeView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketFragment extends BaseFragment implements View.OnClickListener {
    private View tvLogin;
    private View tvOpen;
    //登录界面
    private TextView tvMoneyType;
    private TextView tvBalance;
    private TextView tvFreeMargin;
    private TextView tvNetValue;
    private TextView tvProfitLoss;
    private TextView tvPercent;
    private Button btnDeposit;

    /**
     * Shared singletons; computerMoney reads them on a computation-scheduler thread, and the
     * socket handler can start it from an EventBus background thread.
     */
    TradeManager tradeManager = TradeManager.instance();
    SymbolManager symbolManager = SymbolManager.instance();
    /**
     * Only one of these two panels is visible at a time, chosen by guest state in
     * setAccountInfoView.
     */
    private ViewGroup vgLogin;
    private ViewGroup vgGuest;
    private HorizontalAccountChangeView horizontalAccountView;

    @Override
    public String getScreenName() {
        return "行情";
    }

    /**
     * Set only when the host activity implements the interface, otherwise null; a null value makes
     * an account switch fall back to showSwitchDialog.
     */
    private OnChangeAccountInterface changeAccountInterface;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnChangeAccountInterface) {
            changeAccountInterface = (OnChangeAccountInterface) activity;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tranaction;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched with hide/show do not get onResume, so showing the fragment again
        // must also refresh the account panel.
        if (!hidden) {
            setAccountInfoView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setAccountInfoView();
    }

    /**
     * Central refresh point, reached from onResume, onHiddenChanged, loadData and both login
     * events; it reads LoginState on every call, so the views always follow the current session.
     */
    private void setAccountInfoView() {
        if (LoginState.instance().isGuest()) {
            vgGuest.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the layout space of the hidden panel, so the two
            // panels can overlap without the page shifting.
            vgLogin.setVisibility(View.INVISIBLE);
        } else {
            vgGuest.setVisibility(View.INVISIBLE);
            vgLogin.setVisibility(View.VISIBLE);
        }
        horizontalAccountView.refreshView();

        // The click listener is replaced on every refresh, so the button always acts for the
        // current account kind: a real account deposits, a demo account opens a real one, and
        // anyone else gets no button.
        if (LoginState.instance().isReal()) {
            btnDeposit.setVisibility(View.VISIBLE);
            btnDeposit.setText("存款");
            btnDeposit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventCountUtil.sendEvent("行情", "真实-存款按钮");
                    startPay();
                }
            });
        } else if (LoginState.instance().isDemo()) {
            btnDeposit.setVisibility(View.VISIBLE);
            btnDeposit.setText("开户");
            btnDeposit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventCountUtil.sendEvent("行情", "体验-开户按钮");
                    NewRealAccountActivity.startActivity("行情",mFragmentActivity);
                }
            });
        } else {
            btnDeposit.setVisibility(View.GONE);
        }

        // This fills the numbers right away from cached trades and quotes, without waiting for the
        // next socket event.
        computerMoney();
    }

    @Override
    protected void initView() {
        Toolbar toolbar = (Toolbar) getView().findViewById(R.id.mtoolbar);
        StatusBarUtil.setPaddingSmart(getActivity(), toolbar);
        centerToolbarTitle(toolbar);
        TextView tvShare = (TextView) getView().findViewById(R.id.tv_share);
        tvShare.setOnClickListener(this);
        MyApplication.getInstance();
        if (MyApplication.isVestBag()) {
            tvShare.setVisibility(View.GONE);
        }
        ((TextView) getView().findViewById(R.id.tv_order)).setOnClickListener(this);

        tvMoneyType = (TextView) getView().findViewById(R.id.tv_moneytype);
        tvBalance = ((TextView) getView().findViewById(R.id.tv_account));
        tvFreeMargin = (TextView) getView().findViewById(R.id.tv_marginfree);
        tvNetValue = (TextView) getView().findViewById(R.id.tv_jingzhi);
        tvProfitLoss = (TextView) getView().findViewById(R.id.tv_yingkui);
        tvPercent = (TextView) getView().findViewById(R.id.tv_bili);
        vgLogin = (ViewGroup) getView().findViewById(R.id.layout_login);
        vgGuest = (ViewGroup) getView().findViewById(R.id.layout_nologin);
        tvLogin = getView().findViewById(R.id.tv_login);
        tvOpen = getView().findViewById(R.id.btn_openaccount);
        horizontalAccountView = (HorizontalAccountChangeView) getView().findViewById(R.id.horizontalAccountView);

        // A new SelectedFragment is added to the container on each initView run.
        SelectedFragment fragment = new SelectedFragment();
        getChildFragmentManager().beginTransaction().add(R.id.container, fragment).commit();


        btnDeposit = (Button) getView().findViewById(R.id.btn_get_gold);




        horizontalAccountView.setOnClickAccuntChanged(new HorizontalAccountChangeView.OnClickAccuntChanged() {
            @Override
            public void onAccountChanged() {
                EventCountUtil.sendEvent("行情", "体验/实盘切换");
                // Uses the host's own switch only when linked accounts exist and the host
                // implements OnChangeAccountInterface; an empty or null list always shows the
                // dialog.
                if (UserManager.instance().getLinkedAccounts() != null && UserManager.instance().getLinkedAccounts().size() != 0 && changeAccountInterface != null) {
                    changeAccountInterface.changeAccount();
                } else {
                    showSwitchDialog();
                }
            }
        });

        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventCountUtil.sendEvent("行情", "登录按钮");

                LoginActivity.startActivity(mFragmentActivity, true, 0,"行情");
            }
        });
        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventCountUtil.sendEvent("行情", "开户按钮");
                NewRealAccountActivity.startActivity("行情",mFragmentActivity);
            }
        });



    }

    @Override
    protected void loadData() {
        super.loadData();
        setAccountInfoView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share:
                EventCountUtil.sendScreenEvent("分享","分享");
                EventCountUtil.sendEvent("行情","分享");
                ShareDialog dialog = new ShareDialog(mFragmentActivity, getString(R.string.share_app_url), getString(R.string.share_app_title), getString(R.string.share_app_content),"行情-分享");
                dialog.show();
                break;
            case R.id.tv_order:

                // Guests cannot place orders, so they get the login/open-account prompt instead of
                // the order screen.
                if (LoginState.instance().isGuest()) {
                    showGuestDialog();
                } else {
                    OrderActivity.startActivityForBuy("GOLD", mFragmentActivity,"行情");
                }
                break;
        }
    }


    /**
     * Asks the server which payment path to use; the native SubmitActivity opens only when both
     * IsSuccess and Message read as true, and a network error, a JSON parse failure or any other
     * answer falls back to the web deposit page.
     */
    public void startPay() {
        HttpManage.get_PayChannel(new HttpListener() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                useWebPay();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = JSONObjectInstrumentation.init(result);
                    boolean issuc = obj.optBoolean("IsSuccess");
                    // Message is read as a boolean flag here; optBoolean yields false when the key
                    // is missing or not a boolean.
                    boolean usepay = obj.optBoolean("Message");
                    if (issuc && usepay) {
                        useNativePay();
                    } else {
                        useWebPay();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    useWebPay();
                }

            }
        });
    }


    private void useNativePay() {
        Intent intent = new Intent(mFragmentActivity, SubmitActivity.class);
        mFragmentActivity.startActivity(intent);
    }

    private void useWebPay() {
        MyWebViewActivity.startInputActivity(mFragmentActivity, Api.WebViewUrl.DEPOSITS_URL,"行情-存款");
    }



    /**
     * The labels show the current account type as old and the other type as new; confirming sends
     * the user to login for the other type.
     */
    public void showSwitchDialog() {
        final SwitchDialog dialog = new SwitchDialog(getContext());
        final LoginState state = LoginState.instance();
        if (state.isReal()) {
            dialog.tvOld.setText("真实账号");
            dialog.tvNew.setText("体验账号");
        } else {
            dialog.tvOld.setText("体验账号");
            dialog.tvNew.setText("真实账号");
        }
        dialog.btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EventCountUtil.sendEvent("行情", "登录按钮");

                // LoginActivity is started before logoutAndExit, so state.isReal() still reports
                // the account being left; the flag passed is the opposite type.
                LoginActivity.startActivity(mFragmentActivity, !state.isReal(), 0,"我的");
                LoginHelper.logoutAndExit();
            }
        });
        dialog.show();

    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered in onViewCreated and unregistered in onDestroyView, so events reach the
        // fragment only while its views exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on an EventBus background thread; computerMoney only reads state and moves its heavy
     * work to the computation scheduler.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void handleMessage(SocketReceiveEvent event) {
        int type = event.type;
        switch (type) {
            // Only event types 0 and 11 trigger a recompute; all other types are ignored.
            case 0:
            case 11:
                computerMoney();
                break;
        }
    }

    /**
     * Takes the totals from computerMoney (used margin, floating profit/loss, swaps minus
     * commission) and derives equity, free margin and margin ratio from the socket login data; it
     * does nothing if that data is missing.
     */
    private void bindAccountInfo(double sumBalance, double profitLoss, double expenses) {
        UserManager userManager = UserManager.instance();
        LoginResultEntity login = userManager.getSocketInfo();
        if (login == null || login.Data == null) {
            return;
        }
        double balance = login.Data.Balance;
        // Equity example: balance 1000, profitLoss 50, expenses -5, credit 0 gives sumPlus 1045;
        // with sumBalance 200, freeMargin is 845.
        double sumPlus = balance + profitLoss + expenses + login.Data.Credit;
        double freeMargin = sumPlus - sumBalance;
        // Margin ratio is equity over used margin, for example 1045 / 200 = 5.225, which is then
        // passed to NumUtil.formatPercent.
        double percent = sumPlus / sumBalance;

        tvBalance.setText(userManager.getAccount());
        tvProfitLoss.setText(NumUtil.format(profitLoss + expenses));
        tvFreeMargin.setText(NumUtil.format(freeMargin));
        tvNetValue.setText(NumUtil.format(sumPlus));
        tvPercent.setText(NumUtil.formatPercent(percent));
        // The ratio is still computed when no margin is used, but its row is hidden in that case.
        if (sumBalance > 0) {
            ((ViewGroup) tvPercent.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((ViewGroup) tvPercent.getParent()).setVisibility(View.GONE);
        }
        if (LoginState.instance().isUSD()) {
            tvMoneyType.setText("美元账户");
        } else if (LoginState.instance().isRMB()) {
            tvMoneyType.setText("人民币账户");
        } else {
            // With no currency stored yet, it is taken from the trade group; a currency containing
            // "usd" in any case means USD, and anything else means RMB.
            try {
                String currency = TradeManager.instance().getGroupEntity().Data.Currency;
                if (currency.toLowerCase().contains("usd")) {
                    tvMoneyType.setText("美元账户");
                    // Storing the money type makes later calls take the isUSD/isRMB branches and
                    // skip the group lookup.
                    LoginState.instance().setMoneyType(1);
                } else {
                    tvMoneyType.setText("人民币账户");
                    LoginState.instance().setMoneyType(2);
                }
            } catch (Exception e) {
                // Any failure reading the group currency, such as a missing group or null data,
                // shows the unknown label and leaves the money type unset.
                tvMoneyType.setText("未知账户");
            }
        }
    }

    /**
     * Recomputes the account totals off the UI thread; it returns early, leaving the old values on
     * screen, when no user is logged in or no quotes have arrived yet.
     */
    public void computerMoney() {
        if (!LoginState.instance().isUserLogin()) {
            return;
        }
        // Profit/loss needs live bid/ask prices, so without any quotes there is nothing useful to
        // compute.
        if (symbolManager.getAllQuote().isEmpty()) {
            return;
        }
        List<TradeInfoEntity.DataBean> list = tradeManager.getAllTradeInfo();
        // The list object from getAllTradeInfo itself goes through the chain, and the first map
        // removes entries from it in place.
        Observable.just(list)
                .map(new Function<List<TradeInfoEntity.DataBean>, List<TradeInfoEntity.DataBean>>() {
                    @Override
                    public List<TradeInfoEntity.DataBean> apply(List<TradeInfoEntity.DataBean> dataBeen) throws Exception {
                        // An Iterator is used because removing elements while looping with
                        // for-each would throw ConcurrentModificationException.
                        Iterator<TradeInfoEntity.DataBean> iter = dataBeen.iterator();
                        while (iter.hasNext()) {
                            TradeInfoEntity.DataBean dataBean = iter.next();
                            // keep only open buy (0) and sell (1) positions
                            if (dataBean.Command != 0 && dataBean.Command != 1) {
                                iter.remove();
                            }
                        }
                        return dataBeen;
                    }
                })
                .map(new Function<List<TradeInfoEntity.DataBean>, Object>() {
                    @Override
                    public Object apply(List<TradeInfoEntity.DataBean> dataBeen) throws Exception {
                        double sumSell = 0;
                        double sumBuy = 0;
                        double sumBalance = 0;
                        double profitLoss = 0;
                        double expenses = 0;
                        for (TradeInfoEntity.DataBean dataBean : dataBeen) {
                            QuoteEntity.DataBean quote = symbolManager.getQuote(dataBean.Symbol);
                            // A trade whose symbol has no quote is skipped completely, so its
                            // swaps and commission are also left out of expenses.
                            if (quote == null) {
                                continue;
                            }
                            // Swaps are added and commission is subtracted, so expenses is the net
                            // cost carried into the displayed profit/loss.
                            expenses += dataBean.OrderSwaps - dataBean.Commission;
                            if (dataBean.Command == 0) {
                                // Command 0 is valued at Bid and Command 1 at Ask. For example,
                                // Bid 1300.5, OpenPrice 1300 and Volume 150 give 0.5 × 1.5 × the
                                // contract unit.
                                profitLoss += (quote.Bid - dataBean.OpenPrice) * (dataBean.Volume / 100f) * TradeUtil.getContractUnit(dataBean.Symbol);
                                sumSell += dataBean.Volume / 100f * TradeUtil.getSymbolMargin(quote.Symbol);
                            } else {
                                profitLoss += (dataBean.OpenPrice - quote.Ask) * (dataBean.Volume / 100f) * TradeUtil.getContractUnit(dataBean.Symbol);
                                sumBuy += dataBean.Volume / 100f * TradeUtil.getSymbolMargin(dataBean.Symbol);
                            }
                        }
                        // Used margin is the larger of the two side totals rather than their sum;
                        // for example, 300 on one side and 200 on the other gives 300.
                        sumBalance = sumSell > sumBuy ? sumSell : sumBuy;
                        return new double[]{sumBalance, profitLoss, expenses};
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AnScheduler.main())
                .subscribe(new Consumer<Object>() {
                               // Results arrive on the scheduler from AnScheduler.main(), which is
                               // where bindAccountInfo updates the text views.
                               @Override
                               public void accept(Object o) throws Exception {
                                   // The second map always returns a double array of exactly three
                                   // values: margin, profit/loss and expenses.
                                   if (o != null) {
                                       double[] total = (double[]) o;
                                       bindAccountInfo(total[0], total[1], total[2]);
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });
    }


    private void showGuestDialog() {
        final MessageDialog dialog = new MessageDialog(getContext());
        dialog.setCanceledOnTouchOutside(false);// 在dialog之外点击无效
        dialog.setCancelable(true);
        dialog.tvTitle.setText("提示");
        dialog.tvMessage.setText("您好，游客不能进行交易，如需更多服务，请开户或登录使用，谢谢！");
        dialog.btnOk.setText("登录");
        dialog.btnCancle.setText("立即开户");
        // This later call is the one in effect, so tapping outside does dismiss the dialog.
        dialog.setCanceledOnTouchOutside(true);
        dialog.btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EventCountUtil.sendEvent("行情", "登录按钮");

                LoginActivity.startActivity(mFragmentActivity, true, 5,"行情");
            }
        });
        dialog.btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EventCountUtil.sendEvent("行情", "开户按钮");
                NewRealAccountActivity.startActivity("行情",mFragmentActivity);
            }
        });
        dialog.show();
    }


    @Subscribe
    public void loginSuccess(LoginSuccessEvent event) {
        setAccountInfoView();
    }

    @Subscribe
    public void loginOut(LoginOutEvent event) {
        setAccountInfoView();
    }
}
