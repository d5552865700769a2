/*
 * Hosts order entry for one symbol. Static starters pass the symbol, category, buy or sell side
 * and an optional starting tab in the Intent. onCreate finishes at once when the user is not
 * logged in or the symbol list lacks the symbol, and isFinish then stops initViews from building
 * the page. The page shows either the market-order fragment or the custom-order parent fragment in
 * R.id.container. A dialog switches the symbol and announces it on EventBus. For the fragments,
 * the activity stores one view-data object per type number and displays or hides a shared
 * validation message.
 */
package com.dallavo.dallavo.module.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;
import com.dallavo.dallavo.bean.socket.SymbolEntity;
import com.dallavo.dallavo.callback.OnOrderActionInterface;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.database.manager.SymbolManager;
import com.dallavo.dallavo.event.SymbolSelectedEvent;
import com.dallavo.dallavo.module.helper.SymbolUtil;
import com.dallavo.dallavo.module.helper.TradeUtil;
import com.dallavo.dallavo.module.order.orderdata.CustomOrderParentViewData;
import com.dallavo.dallavo.module.order.orderdata.CustomOrderViewData;
import com.dallavo.dallavo.module.order.orderdata.IViewData;
import com.dallavo.dallavo.module.order.orderdata.PendOrderParentViewData;
import com.dallavo.dallavo.module.order.orderdata.PricePendViewData;
import com.dallavo.dallavo.module.order.orderdata.SimpleOrderViewData;
import com.dallavo.dallavo.module.order.orderdata.TimerPendViewData;
import com.dallavo.dallavo.utils.EventCountUtil;
import com.dallavo.dallavo.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity 下单
 */
public class OrderActivity extends BaseActivity implements OnOrderActionInterface {
    /**
     * Side flags passed through the TRADE_TYPE extra: true means long, false means short.
     */
    public static final boolean BUY_TYPE = true;//做多
    public static final boolean SHELL_TYPE = false;//做空
    private static final String SYMBOL = "symbol";
    private static final String DEFAULT_FRAGMENT = "defaultfragment";
    public static final String TRADE_TYPE = "tradeType";
    /**
     * Tab and view-data type numbers: 0 is the market-order fragment; 1 and 2 both open the
     * custom-order parent fragment, with 2 also passed on to it as its start page.
     */
    public static final int SIMPLE_ORDER = 0;
    public static final int CUSTOM_ORDER = 1;
    public static final int CUSTOM_PARENT = 2;
    //简单市价下单View
    private SimpleOrderViewData mSimpleOrderViewData;
    //自定义下单Parent
    private CustomOrderParentViewData mCustomOrderParentViewData;
    //自定义下单View
    private CustomOrderViewData mCustomOrderViewData;
    //限价挂单Parent
    private PendOrderParentViewData mPendOrderParentViewData;
    //价格挂单View
    private PricePendViewData mPricePendViewData;
    //时间挂单View
    private TimerPendViewData mTimerPendViewData;
    @Bind(R.id.tv_simple)
    TextView tvSimple;
    @Bind(R.id.tv_custom)
    TextView tvCustom;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_Symbol)
    TextView tvCurrentSymbol;
    @Bind(R.id.tv_vaildPrompt)
    TextView tvVaildPrompt;
    //商品列表
    private List<String> mSymbolList;
    /**
     * Fallback symbol, also used by initArgument when the Intent carries none.
     */
    private String mCurrentSymbol = "GOLD";
    private boolean tradeType;

    /**
     * -1 matches no tab, so the first showFragment call always commits a transaction.
     */
    private int currentFragmentPostion = -1;
    /**
     * Tab to open first; initViews resets it to 0 after use so later tab clicks are not affected.
     */
    private int defaultFragment = 0;
    /**
     * Set when the activity has called finish() during setup; initViews then skips all view work.
     */
    private boolean isFinish;

    /**
     * 做多
     */
    public static void startActivityForBuy(String symbol, Context context, String category) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra(SYMBOL, symbol);
        intent.putExtra("category", category);
        intent.putExtra(TRADE_TYPE, BUY_TYPE);
        context.startActivity(intent);

    }

    /**
     * 做空
     */
    public static void startActivityForShell(String symbol, Context context, String category) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra(SYMBOL, symbol);
        intent.putExtra("category", category);
        intent.putExtra(TRADE_TYPE, SHELL_TYPE);
        context.startActivity(intent);

    }

    /**
     * 以指定的下单类型打开（做多）
     */
    public static void startActivityForOrderType(String symbol, Context context, String category, int orderType) {
        // Always opens on the long side; orderType becomes the starting tab and, for the custom
        // parent, its start page.
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra(SYMBOL, symbol);
        intent.putExtra("category", category);
        intent.putExtra(DEFAULT_FRAGMENT, orderType);
        intent.putExtra(TRADE_TYPE, BUY_TYPE);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // The symbol check runs only for real or demo logins; anyone else is sent away with a
        // login prompt.
        if (LoginState.instance().isReal() || LoginState.instance().isDemo()) {
            // finish() only marks the activity for closing, so the code below and super.onCreate
            // still run; isFinish lets later setup steps tell that the page is closing.
            if (SymbolManager.instance().getAllSymbol() == null || SymbolManager.instance().getAllSymbol().size() == 0
                    || SymbolManager.instance().getSymbol(getIntent().getStringExtra(SYMBOL)) == null) {//Socket商品列表还未获取到
                EventCountUtil.sendEvent("下单-市价","暂时无法交易此品种" + getIntent().getStringExtra(SYMBOL),"下单-市价",
                        "symbolList = " + SymbolManager.instance().getAllSymbol());
                isFinish = true;
                showToast("暂时无法交易此品种，请稍后再重试");
                finish();
            }
        } else {
            EventCountUtil.sendEvent("下单-市价","暂时无法交易用户未登录","下单-市价");
            isFinish = true;
            showToast("请登录后交易");
            finish();
        }
        // Called after the checks, so a closing activity still completes creation as Android
        // requires.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    public String getScreenName() {
        return "下单";
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void initArgument() {
        super.initArgument();
        // Order of steps: the tradeable list is built first, then the requested symbol is checked
        // against it.
        mSymbolList = getTradeSymbols();
        defaultFragment = getIntent().getIntExtra(DEFAULT_FRAGMENT, 0);
        mCurrentSymbol = getIntent().getStringExtra(SYMBOL);
        mCategory = getIntent().getStringExtra("category");
        // A missing extra defaults to the long side.
        tradeType = getIntent().getBooleanExtra(TRADE_TYPE, BUY_TYPE);
        if (StringUtil.isEmpty(mCurrentSymbol)) {
            mCurrentSymbol = "GOLD";
        }
        // When the requested symbol is not tradeable, the first tradeable symbol is used instead;
        // an empty list closes the page.
        if (!mSymbolList.contains(mCurrentSymbol)) {
            //如果当前品种不存在，就使用第一个商品显示页面
            if (mSymbolList == null || mSymbolList.size() == 0) {
                EventCountUtil.sendEvent("下单-市价","无法交易此品种" + getIntent().getStringExtra(SYMBOL),"下单-市价" +
                        "",
                        "symbolList = " + SymbolManager.instance().getAllSymbol());
                isFinish = true;
                showToast("暂时无法交易此品种，请稍后再重试");
                finish();
            } else {
                mCurrentSymbol = mSymbolList.get(0);
            }
        }

    }

    @Override
    protected void initViews() {
        super.initViews();
        if (!isFinish) {
            // Only tab 0 selects the market label; 1, 2 or any other value selects the custom
            // label.
            if (defaultFragment == SIMPLE_ORDER) {
                tvSimple.setSelected(true);
            } else {
                tvCustom.setSelected(true);
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            tvCurrentSymbol.setText(SymbolUtil.symbolDisName(mCurrentSymbol));
            // Example: orderType 2 highlights the custom label and opens the custom parent with
            // start page 2; after defaultFragment becomes 0, a later custom tab click passes
            // CUSTOM_ORDER (1) instead.
            showFragment(defaultFragment);
            defaultFragment = 0;
        }
    }


    @OnClick({R.id.tv_simple, R.id.tv_custom, R.id.rl_Symbol})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_simple:
                tvSimple.setSelected(true);
                tvCustom.setSelected(false);
                showFragment(SIMPLE_ORDER);
                break;
            case R.id.tv_custom:
                tvSimple.setSelected(false);
                tvCustom.setSelected(true);
                showFragment(CUSTOM_ORDER);
                break;
            case R.id.rl_Symbol:
                showSymbolSelectDialog();
                break;
        }
    }

    /**
     * 显示不同类型的Fragment 市价下单，限价挂单
     *
     * @param pos Fragment类型
     */
    private void showFragment(int pos) {
        // Positions are compared by value, so going from 2 to 1 replaces the custom parent with a
        // new instance even though both show it.
        if (currentFragmentPostion != pos) {
            // Only the market-order fragment is given tradeType; the custom parent receives the
            // symbol, category and start page only.
            if (pos == SIMPLE_ORDER)

                //市价
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, SimpleOrderFragment.newInstance(mCurrentSymbol, tradeType, mCategory))
                        .commit();
            else if (pos == CUSTOM_PARENT || pos == CUSTOM_ORDER) {
                //限价

                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, CustomOrderParentFragment.newInstance(mCurrentSymbol, mCategory,
                                defaultFragment != 0 ? defaultFragment : CUSTOM_ORDER))
                        .commit();

            }
            // Recorded even for a value with no branch, in which case the container is left
            // unchanged.
            currentFragmentPostion = pos;
        }
    }

    /**
     * 获取所有可以交易的商品
     */
    public List<String> getTradeSymbols() {
        SymbolManager sm = SymbolManager.instance();
        List<String> list = new ArrayList<>();
        // Keeps the order of SymbolManager's list and includes only symbols that have a quote and
        // pass both TradeUtil checks.
        for (SymbolEntity.DataBean key : sm.getAllSymbol()) {
            if (sm.hasQuote(key.Name) && TradeUtil.canShow(key.Name) && TradeUtil.canTrade(key.Name)) {
                list.add(key.Name);
            }
        }
        return list;
    }

    /**
     * 显示商品选择Dialog
     */
    public void showSymbolSelectDialog() {
        final SelectDialog dialog = new SelectDialog(this);
        ArrayList<String> list = new ArrayList<String>();
        // Display names are added in the same order as mSymbolList, so the dialog's selected index
        // maps straight back to a symbol code.
        for (String s : mSymbolList) {
            list.add(SymbolUtil.symbolDisName(s));
        }
        dialog.setItems(list);
        dialog.setTitle("选择品种");
        dialog.setCurrItem(SymbolUtil.symbolDisName(mCurrentSymbol));
        dialog.setOnConfirm(new SelectDialog.OnConfirm() {
            @Override
            public void onConfirm() {
                int currIndex = dialog.getCurrentIndex();
                String symbol = mSymbolList.get(currIndex);
                // A symbol without data leaves the current symbol and label unchanged and only
                // shows a notice.
                if (!TradeUtil.hasData(symbol)) {
                    showToast("暂无" + SymbolUtil.symbolDisName(symbol) + "数据");
                } else {
                    mCurrentSymbol = symbol;
                    tvCurrentSymbol.setText(SymbolUtil.symbolDisName(mCurrentSymbol));
                    // The hosted fragment is not replaced; the new symbol reaches any subscriber
                    // to SymbolSelectedEvent on the default EventBus.
                    EventBus.getDefault().post(new SymbolSelectedEvent(mCurrentSymbol));
                }
            }
        });
        dialog.show();
    }

    /**
     * 获取ViewData 对应每个Frgament
     */
    @Override
    public IViewData getViewData(int vieType) {
        // An unknown type number returns null, as does a known type that has never been stored.
        IViewData viewData = null;
        switch (vieType) {
            case SIMPLE_ORDER:
                viewData = mSimpleOrderViewData;
                break;
            case CUSTOM_ORDER:
                // Type 1 maps to the custom-order parent data and type 2 to the custom-order data;
                // resetViewData uses the same mapping.
                viewData = mCustomOrderParentViewData;
                break;
            case CUSTOM_PARENT:
                viewData = mCustomOrderViewData;
                break;
            case 3:
                viewData = mPendOrderParentViewData;
                break;
            case 4:
                viewData = mPricePendViewData;
                break;
            case 5:
                viewData = mTimerPendViewData;
                break;
        }
        return viewData;
    }

    /**
     * 设置ViewData 对应每个Frgament
     */
    @Override
    public void resetViewData(int vieType, IViewData iViewData) {
        // Storing any fragment's data first hides the shared validation message.
        dimissErrorPromptView();
        switch (vieType) {
            case SIMPLE_ORDER:
                // The cast throws ClassCastException if a fragment passes a data object whose
                // class does not match its type number.
                mSimpleOrderViewData = (SimpleOrderViewData) iViewData;
                break;
            case CUSTOM_ORDER:
                mCustomOrderParentViewData = (CustomOrderParentViewData) iViewData;
                break;
            case CUSTOM_PARENT:
                mCustomOrderViewData = (CustomOrderViewData) iViewData;

                break;
            case 3:
                mPendOrderParentViewData = (PendOrderParentViewData) iViewData;
                break;
            case 4:
                mPricePendViewData = (PricePendViewData) iViewData;
                break;
            case 5:
                mTimerPendViewData = (TimerPendViewData) iViewData;
                break;
        }
    }

    /**
     * 显示UI 错误提示View
     *
     * @param content 提示内容
     */
    @Override
    public void showErrorPromptView(String content) {
        // The bound view may be null after unbinding, so the message is then dropped.
        if (tvVaildPrompt != null) {
            tvVaildPrompt.setVisibility(View.VISIBLE);
            tvVaildPrompt.setText(content);
        }

    }

    /**
     * 隐藏UI 错误提示View
     */
    @Override
    public void dimissErrorPromptView() {
        if (tvVaildPrompt != null) {
            tvVaildPrompt.setVisibility(View.GONE);
        }
    }


}
