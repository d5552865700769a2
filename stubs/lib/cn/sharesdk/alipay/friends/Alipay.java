package cn.sharesdk.alipay.friends;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's Alipay platform (see Platform).
 */
public class Alipay extends Platform {

    public static final String NAME = "Alipay";

    public static class ShareParams extends Platform.ShareParams {
    }
}
