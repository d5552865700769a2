package com.dallavo.dallavo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dallavo.dallavo.event.UnReadMessageEvent;
import com.dallavo.dallavo.module.main.MainActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 极光推送的自定义接收器: 收到推送后标记有新消息, 底部tab和首页标题栏随即显示未读标记
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * 有未读的推送; 打开消息中心时清除
     */
    public static boolean hasPush;

    @Override
    public void onReceive(Context context, Intent intent) {
        hasPush = true;
        EventBus.getDefault().post(new UnReadMessageEvent(MainActivity.unReadMsgNumber));
    }
}
