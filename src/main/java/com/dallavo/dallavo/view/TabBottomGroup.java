package com.dallavo.dallavo.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dallavo.dallavo.MyReceiver;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.event.UnReadMessageEvent;
import com.dallavo.dallavo.view.entity.TabBottomEntity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Horizontal bottom tab bar that builds one TabBottomChild per entity. It listens on the default
 * EventBus for unread-message events.
 */
public class TabBottomGroup extends LinearLayout {


    private Context mContext;
    private int isCheckTag;
    private TabBottomSelect mTabBottomSelect;
    private ArrayList<TabBottomEntity> tabList;


    public TabBottomGroup(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public TabBottomGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();

    }

    public TabBottomGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }


    private void init() {
        //注册EventBus，接收未读消息事件
        EventBus.getDefault().register(this);
    }

    /**
     * Only stores the list and the listener. notifyDataChanged must be called to build the tabs.
     */
    public void setData(ArrayList<TabBottomEntity> tabList, TabBottomSelect tabBottomSelect) {

        this.tabList = tabList;
        this.mTabBottomSelect = tabBottomSelect;

    }

    public void notifyDataChanged() {
        setBackgroundColor(getResources().getColor(R.color.white));
        setOrientation(LinearLayout.HORIZONTAL);
        // Clearing first makes repeated calls rebuild the tabs rather than append duplicates.
        removeAllViews();
        //开始创建子view
        createView();
    }

    /**
     * 创建子View
     */
    private void createView() {
        // setData must run first. A null tabList throws here.
        for (int i = 0; i < tabList.size(); i++) {
            final TabBottomChild tabBottomChild = new TabBottomChild(mContext);
            // The tag must be an Integer. The click handler casts it to int, and setChecked
            // compares it with Integer.equals.
            tabBottomChild.setTag(tabList.get(i).getTag());

            tabBottomChild.setCheckedIconResId(tabList.get(i).getCheckedIconResId());
            tabBottomChild.setDefaultIconResId(tabList.get(i).getDefaultIconResId());
            tabBottomChild.setCheckedTitleColorResId(R.color.tab_bottom_ispress);
            tabBottomChild.setDefaultTitleColorResId(R.color.tab_bottom_unpress);
            tabBottomChild.setTitle(tabList.get(i).getTitle());
            // Every tab starts unchecked. The caller selects one through setChecked.
            tabBottomChild.setUnCheck();
            tabBottomChild.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the already-selected tab still fires onTabSelected.
                    setChecked((int) tabBottomChild.getTag());
                }
            });
            addView(tabBottomChild);
        }
    }

    public void setChecked(int tag) {
        isCheckTag = tag;
        for (int i = 0; i < getChildCount(); i++) {
            TabBottomChild bottomChild = (TabBottomChild) getChildAt(i);
            // If several tabs share a tag, all of them are checked and the callback fires once for
            // each.
            if (bottomChild.getTag().equals(isCheckTag)) {
                bottomChild.setChecked();
                if (mTabBottomSelect != null) {
                    mTabBottomSelect.onTabSelected(tag);
                }

            } else {
                bottomChild.setUnCheck();
            }
        }
    }


    public interface TabBottomSelect {
        void onTabSelected(int tag);
    }


    /**
     * No thread mode is given, so the default POSTING mode applies and this runs on the poster's
     * thread. Touching views requires events to be posted from the main thread.
     */
    @Subscribe()
        public void onUnreadMessage(UnReadMessageEvent event) {
            try {
            // Tab tag 4 carries the unread dot. For guests, MyReceiver.hasPush decides; for
            // logged-in users, the event's count decides. If no child has tag 4, the null result
            // throws and the catch swallows the event.
            if (LoginState.instance().isGuest()) {
                if (MyReceiver.hasPush) {
                    ((TabBottomChild) findViewWithTag(4)).showUnReadPoint();
                } else {
                    ((TabBottomChild) findViewWithTag(4)).hideUnreadPoint();
                }
            } else {
                if (event.getNumber() > 0) {
                    ((TabBottomChild) findViewWithTag(4)).showUnReadPoint();
                } else {
                    ((TabBottomChild) findViewWithTag(4)).hideUnreadPoint();
                }
            }
        } catch (Exception e){

        }
    }

}
