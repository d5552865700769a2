package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.alipay.friends.Alipay;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Stand-in for ShareSDK's entry point: hands out the platforms by name (see Platform).
 */
public class ShareSDK {

    /** The app key only matters to the real service. */
    public static void initSDK(Context context, String appKey) {
    }

    public static Platform getPlatform(Context context, String name) {
        switch (name) {
            case QQ.NAME:
                return new QQ();
            case QZone.NAME:
                return new QZone();
            case Wechat.NAME:
                return new Wechat();
            case WechatMoments.NAME:
                return new WechatMoments();
            case SinaWeibo.NAME:
                return new SinaWeibo();
            case Alipay.NAME:
                return new Alipay();
            default:
                return null;
        }
    }
}
