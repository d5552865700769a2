package com.dallavo.dallavo.apshare;

import cn.sharesdk.alipay.utils.AlipayHandlerActivity;

/**
 * 支付宝分享的回调
 */
public class ShareEntryActivity extends AlipayHandlerActivity {

}
