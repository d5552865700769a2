package com.dallavo.dallavo.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.dallavo.dallavo.MyReceiver;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.event.UnReadMessageEvent;
import com.dallavo.dallavo.module.main.MessageActivity;
import com.dallavo.dallavo.module.main.MyWebViewActivity;
import com.dallavo.dallavo.utils.EventCountUtil;
import com.dallavo.dallavo.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The home top bar with message and service buttons. Its title fades in as the bound list scrolls.
 */
public class HomeToolbar extends RelativeLayout {



    RelativeLayout rl_topToolbar;
    TextView tv_topTitle;
    RelativeLayout rl_topbutton;
    RelativeLayout rl_message;
    RelativeLayout rl_server;
    TextView tv_message_count;
    /**
     * The scroll distance, in pixels, over which the title goes from hidden to fully opaque.
     */
    private int maxToolbarHeight = DensityUtil.dp2px(100);

    public HomeToolbar(Context context) {
        super(context);
        init();
    }

    public HomeToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    private void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_hometoolbar, null);
        rl_topToolbar = (RelativeLayout) rootView.findViewById(R.id.rl_topToolbar);
        tv_topTitle= (TextView) rootView.findViewById(R.id.tv_topTitle);
        rl_topbutton = (RelativeLayout) rootView.findViewById(R.id.rl_topbutton);
        rl_message = (RelativeLayout) rootView.findViewById(R.id.rl_message);
        rl_server = (RelativeLayout) rootView.findViewById(R.id.rl_server);
        tv_message_count = (TextView) rootView.findViewById(R.id.tv_message_count);
        // The analytics event is sent before the activity starts.
        rl_message.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventCountUtil.sendEvent("首页","消息中心");
                getContext().startActivity(new Intent(getContext(), MessageActivity.class));
            }
        });
        rl_server.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventCountUtil.sendEvent("首页","联系客服");
                MyWebViewActivity.startOnlineCustomerService(getContext(),
                        "https://chat32.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID&s=1",
                        "首页-联系客服");
            }
        });

        addView(rootView);
    }
    /**
     * 固定状态栏
     */
    public void fixHeight() {
        StatusBarUtil.setHeight(getContext(), rl_topToolbar);
        StatusBarUtil.setPaddingSmart(getContext(), tv_topTitle);
        StatusBarUtil.setMargin(getContext(), rl_topbutton);
        // Registering here means onUnreadMessage gets events only after fixHeight has run. Call it
        // once per instance, because EventBus rejects a second registration of the same
        // subscriber.
        EventBus.getDefault().register(this);
    }
    /**
     * 绑定recyclerview
     */
    public void bindRecyclerView(RecyclerView recyclerView) {

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The list must use a LinearLayoutManager, or this cast throws.
                LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                // Updates happen only while item 0 is visible. Once it scrolls away, the title
                // keeps its last alpha.
                if (layoutManager.findFirstVisibleItemPosition()==0){

                    // How far item 0's top has moved above the list's top. A top of -50 px gives
                    // 50.
                    int distanceY = -layoutManager.findViewByPosition(0).getTop();
                    if (distanceY<maxToolbarHeight){
                        // Under 20 px the title stays hidden. Beyond that, alpha is distance over
                        // max; with a max of 300 px, a distance of 150 gives 0.5.
                        tv_topTitle.setAlpha(distanceY<20?0:(float)distanceY/maxToolbarHeight);
                        // Icon backgrounds show in the first half of the fade range and are
                        // removed past it.
                        if (distanceY<maxToolbarHeight/2){
                            rl_message.setBackground(getResources().getDrawable(R.drawable.shape_home_top_icon_bg));
                            rl_server.setBackground(getResources().getDrawable(R.drawable.shape_home_top_icon_bg));
                        }else {
                            rl_message.setBackground(null);
                            rl_server.setBackground(null);
                        }
                    }else {
                        // Past the fade range only the title changes, so the icon backgrounds keep
                        // their last state.
                        tv_topTitle.setAlpha(1f);
                    }
                }
            }
        });

    }

    /**
     * Guests see a badge with no number whenever MyReceiver.hasPush is set. Logged-in users see
     * the count when it is above zero. Any exception is swallowed.
     */
    @Subscribe
    public void onUnreadMessage(UnReadMessageEvent unReadMessageEvent) {
        try {
            if (tv_message_count != null) {
                if (LoginState.instance().isGuest()) {
                    if (MyReceiver.hasPush) {
                        tv_message_count.setVisibility(View.VISIBLE);
                        // Empty text leaves a plain dot badge.
                        tv_message_count.setText("");
                    } else {
                        tv_message_count.setVisibility(View.INVISIBLE);
                        tv_message_count.setText("");
                    }
                } else {
                    if (unReadMessageEvent.getNumber() > 0) {
                        tv_message_count.setVisibility(View.VISIBLE);
                        tv_message_count.setText(unReadMessageEvent.getNumber() + "");
                    } else {
                        tv_message_count.setVisibility(View.INVISIBLE);
                    }
                }

            }
        } catch (Exception e) {

        }
    }
}
