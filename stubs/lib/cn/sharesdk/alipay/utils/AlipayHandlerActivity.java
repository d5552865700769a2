package cn.sharesdk.alipay.utils;

import android.app.Activity;

/**
 * Stand-in for ShareSDK's AlipayHandlerActivity: the activity Alipay returns to after a share;
 * with no Alipay here it has nothing to handle.
 */
public class AlipayHandlerActivity extends Activity {
}
