/*
 * Loading screen that reads a merchant request XML from its launching intent, parses and validates
 * it into a PayRequest, then fetches a payment channel over HTTP on a background thread. The
 * worker stores the parsed PaymentOrder in channelModel and posts SUCCESS or ERROR to the
 * main-thread handler, which either runs judgeChannel or shows an error dialog. judgeChannel
 * checks a signature over selected channel fields with CommUtils.verify, then shows a dialog,
 * starts the UnionPay plugin, or forwards to WelsaliaPayActivity. A UnionPay result comes back
 * through onActivityResult and is mapped to a status passed to back together with the static
 * ActivityName.
 */
package com.welsalia.plugin.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.welsalia.plugin.model.PaymentOrder;
import com.welsalia.plugin.model.PayRequest;
import com.welsalia.plugin.util.AppConstants;
import com.welsalia.plugin.util.CommUtils;
import com.welsalia.plugin.util.HttpUtils;
import com.welsalia.plugin.util.MerchantOrderParser;
import com.welsalia.plugin.util.RequestValidator;
import com.welsalia.plugin.widget.WelsaliaFrameDialog;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * 跳转至相应的支付界面
 */
public class WelsaliaChannelActivity extends WelsaliaBaseActivity {

	private static final String TAG = "WelsaliaChannelActivity";
	private String xml;// 商家请求报文
	public PayRequest merchantOrder;// 商家支付对象
	/**
	 * Written by the worker thread in getChannel just before SUCCESS is posted, then read by
	 * judgeChannel on the main thread; judgeChannel does nothing while it is null.
	 */
	PaymentOrder channelModel;
	private Context context;
	/**
	 * Message codes for handler: ERROR shows a generic failure dialog, SUCCESS runs judgeChannel.
	 */
	private static final int ERROR = 0;
	private static final int SUCCESS = 1;
	public static String ActivityName;// 商家 Activity 名

	private WelsaliaFrameDialog promptDialog;

	/**
	 * A Handler built without a Looper binds to the thread that constructs the activity, so
	 * judgeChannel and the dialogs run on the UI thread even though getChannel posts from a
	 * worker.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case ERROR:
				showDialog("数据获取失败，请稍后再试");
				break;
			case SUCCESS:
				judgeChannel();
				break;
			}
		}

	};

	/**
	 * 通过网络获取支付通道
	 */
	private void getChannel() {
		// A fresh single-thread executor is created on each call, which keeps the blocking network
		// request and parsing off the main thread.
		Executors.newSingleThreadExecutor().execute(new Runnable() {
			public void run() {
				InputStream in = null;
				try {
					Map<String, String> params = new HashMap<String, String>();
					params.put("service_type", AppConstants.CHANNEL_SERVICE_TYPE);
					// The signature is CommUtils.encrypt of getSource's text, so it covers
					// merchant code, version, sign type, sign, order number, amount, product name
					// and, when present, the memo.
					params.put("signature", CommUtils.encrypt(getSource()));
					params.put("notify_url", merchantOrder.getNotifyUrl());
					params.put("order_no", merchantOrder.getOrderNo());
					params.put("order_time", merchantOrder.getOrderTime());
					params.put("product_name", merchantOrder.getProductName());
					String redoFlag = merchantOrder.getRedoFlag();
					// Optional fields are added only when RequestValidator.isEmpty rejects them as
					// empty, so blank values are never sent under these keys.
					if (!RequestValidator.isEmpty(redoFlag)) {
						params.put("redo_flag", redoFlag);
					}
					String productCode = merchantOrder.getProductCode();
					if (!RequestValidator.isEmpty(productCode)) {
						params.put("product_code", productCode);
					}
					String productNum = merchantOrder.getProductNum();
					if (!RequestValidator.isEmpty(productNum)) {
						params.put("product_num", productNum);
					}

					String productDesc = merchantOrder.getProductDesc();
					if (!RequestValidator.isEmpty(productDesc)) {
						params.put("product_desc", productDesc);
					}

					String extraReturnParam = merchantOrder
							.getExtraReturnParam();
					if (!RequestValidator.isEmpty(extraReturnParam)) {
						params.put("extra_return_param", extraReturnParam);
					}
					in = HttpUtils.sendRequest(AppConstants.CHANNEL_URL, params, "utf-8");
					if (in != null) {
						channelModel = MerchantOrderParser.parseChannel(in);
						handler.sendEmptyMessage(SUCCESS);
					} else {
						handler.sendEmptyMessage(ERROR);
					}

				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(ERROR);
				}

			}
		});
	}

	private LinearLayout.LayoutParams getLinearLayoutParam(int width, int height) {
		return new LinearLayout.LayoutParams(width, height);
	}

	/**
	 * Builds a brace-wrapped list of key:"value" pairs with values inserted unescaped;
	 * extend_param is added only for a non-empty memo, and getMemo must not return null because
	 * equals is called on it. For merchant code M1 and order 001 the text starts
	 * {merchant_code:"M1", and contains order_no:"001".
	 */
	final String getSource() {
		StringBuilder builder = new StringBuilder();
		if (!merchantOrder.getMemo().equals("")) {
			builder.append("{").append("merchant_code:\"")
					.append(merchantOrder.getMerchantCode()).append("\",")
					.append("interface_version:\"")
					.append(merchantOrder.getInterfaceVersion()).append("\",")
					.append("sign_type:\"").append(merchantOrder.getSignType())
					.append("\",").append("sign:\"")
					.append(merchantOrder.getSign()).append("\",")
					.append("order_no:\"").append(merchantOrder.getOrderNo())
					.append("\",").append("order_amount:\"")
					.append(merchantOrder.getOrderAmount()).append("\",")
					.append("product_name:\"")
					.append(merchantOrder.getProductName()).append("\",")
					.append("extend_param:\"").append(merchantOrder.getMemo())
					.append("\"").append("}");
		} else {
			builder.append("{").append("merchant_code:\"")
					.append(merchantOrder.getMerchantCode()).append("\",")
					.append("interface_version:\"")
					.append(merchantOrder.getInterfaceVersion()).append("\",")
					.append("sign_type:\"").append(merchantOrder.getSignType())
					.append("\",").append("sign:\"")
					.append(merchantOrder.getSign()).append("\",")
					.append("order_no:\"").append(merchantOrder.getOrderNo())
					.append("\",").append("order_amount:\"")
					.append(merchantOrder.getOrderAmount()).append("\",")
					.append("product_name:\"")
					.append(merchantOrder.getProductName()).append("\"")
					.append("}");
		}
		return builder.toString();
	}

	/**
	 * Builds the loading UI in code: a full-screen RelativeLayout with the welsalia_bg.png asset
	 * as its background, and a centred vertical LinearLayout holding a spinner and a grey label.
	 * If the asset cannot be opened or decoded, the layout keeps its default background.
	 */
	private RelativeLayout getlayoutView() {
		RelativeLayout layout = new RelativeLayout(this);
		layout.setLayoutParams(new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
		try {
			InputStream in = this.getResources().getAssets()
					.open("welsalia_bg.png");
			if (in != null) {
				Bitmap bit = BitmapFactoryInstrumentation.decodeStream(in);
				if (bit != null) {
					layout.setBackgroundDrawable(new BitmapDrawable(bit));
				}
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout vlayout = new LinearLayout(this);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		vlayout.setLayoutParams(params);
		vlayout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(vlayout);

		LinearLayout.LayoutParams layoutParams = getLinearLayoutParam(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ProgressBar bar = new ProgressBar(this);
		// 17 is Gravity.CENTER, the sum of CENTER_VERTICAL (16) and CENTER_HORIZONTAL (1).
		layoutParams.gravity = 17;

		bar.setLayoutParams(layoutParams);
		vlayout.addView(bar);

		layoutParams = getLinearLayoutParam(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView text = new TextView(this);
		layoutParams.gravity = 17;
		// The margin of 8 is in raw pixels, while setTextSize(22) is in scaled pixels.
		layoutParams.topMargin = 8;
		text.setGravity(17);
		text.setLayoutParams(layoutParams);
		text.setTextColor(Color.parseColor("#999999"));
		text.setTextSize(22);
		text.setText("正在为您加载...");
		vlayout.addView(text);

		return layout;
	}

	/**
	 * The card type field carries the signature that each branch verifies against a concatenation
	 * of channel fields. The server must build those strings in the same order, so reordering a
	 * concatenation makes every check fail.
	 */
	final void judgeChannel() {

		if (channelModel != null) {

			String gateWayType = channelModel.getBankCode();
			String string = channelModel.getCardType();
			// Any bank code other than T takes this branch, which never starts a payment: it shows
			// either the invalid-data text or whatever getErrorDesc returns for the bill amount.
			if (!"T".equals(gateWayType)) {
				String orderAmount = channelModel.getBillAmount();
				if (!CommUtils.verify(gateWayType + channelModel.getBillAmount(), string)) {
					showDialog("数据非法");
				} else {
					showDialog(getErrorDesc(orderAmount));
				}
			} else {
				// Both unsupported gateway names show a configuration error before any signature
				// check runs.
				if (AppConstants.UNSUPPORTED_GATEWAY.equals(channelModel.getBankName())
						|| AppConstants.UNSUPPORTED_GATEWAY_ALT.equals(channelModel.getBankName())) {
					showDialog("业务配置有误，请联系业务人员");
				} else if (AppConstants.UNIONPAY_GATEWAY.equals(channelModel.getBankName())
						|| AppConstants.UNIONPAY_GATEWAY_ALT.equals(channelModel.getBankName())) {// 银联支付控件
					if (!CommUtils.verify(gateWayType
							+ channelModel.getBankName()
							+ channelModel.getCardNo(), string)) {
						showDialog("数据非法");
					} else {
						// The decrypted card number is passed as the order info argument. The
						// activity is not finished here, so it stays alive to receive the plugin's
						// result in onActivityResult.
						UPPayAssistEx
								.startPayByJAR(
										this,
										PayActivity.class,
										null,
										null,
										CommUtils.decrypt(channelModel
												.getCardNo()), "00");
					}

				} else if (AppConstants.ORDER_MESSAGE_GATEWAY.equals(channelModel.getBankName())) {
					if (!CommUtils.verify(gateWayType
							+ channelModel.getRemark()
							+ channelModel.getBankName()
							+ channelModel.getBillNo(), string)) {
						showDialog("数据非法");
					} else {
						// Passes the raw merchant XML, the caller's activity name and the channel
						// fields on to the next screen under these extra keys.
						Intent intent = new Intent();
						intent.setClass(this, WelsaliaPayActivity.class);
						intent.putExtra("xml", xml);
						intent.putExtra("ActivityName", ActivityName);
						intent.putExtra("gateway_id", channelModel.getBankName());
						intent.putExtra("orderkey", channelModel.getBillNo());
						intent.putExtra("token",channelModel.getRemark());
						intent.putExtra("merchantname", channelModel.getExtra());
						startActivity(intent);
						// Finishing means that going back from WelsaliaPayActivity does not
						// return to this loading screen.
						finish();
					}
				}else {
					// Reached for a T-type gateway whose bank name matches none of the known
					// constants.
					showDialog("无对应的支付类型");
				}
			}

		}
	}
	
	/**
	 * Builds and shows a two-button AlertDialog whose click listeners are empty, so either button
	 * only dismisses it.
	 */
	private void showNormalDialog(){
        final AlertDialog.Builder normalDialog = 
            new AlertDialog.Builder(this);
        normalDialog.setTitle("我是一个普通Dialog");
        normalDialog.setMessage("你要点击哪一个按钮呢?");
        normalDialog.setPositiveButton("确定",
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        normalDialog.setNegativeButton("关闭",
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        // 显示
        normalDialog.show();
    }
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		// 处理银联手机支付控件返回的支付结果
		if (data == null) {
			return;
		}

		// Assumes the returned intent has extras and a pay_result string. Matching ignores case:
		// success maps to SUCCESS, fail to FAILED and cancel to UNPAY, while any other value
		// leaves the activity open without calling back.
		final String pay_result = data.getExtras().getString("pay_result");

		if (pay_result.equalsIgnoreCase("success")) {
			back("SUCCESS", ActivityName);

		} else if (pay_result.equalsIgnoreCase("fail")) {
			back("FAILED", ActivityName);

		} else if (pay_result.equalsIgnoreCase("cancel")) {
			back("UNPAY", ActivityName);

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The spinner layout is set before parsing so it is visible during validation, and each
		// failure below shows a dialog and returns before any network call.
		setContentView(getlayoutView());
		context = this;
		ExitApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		if (intent != null) {
			xml = intent.getStringExtra("xml");
			// ActivityName is static, so it is shared by all instances and outlives this activity.
			// onActivityResult reads it and it is forwarded to WelsaliaPayActivity.
			ActivityName = intent.getStringExtra("ActivityName");
		}
		if (xml == null) {
			showDialog("商家请求报文不能为空");
			return;
		} else {
			// getBytes uses the platform default charset, which is UTF-8 on Android.
			ByteArrayInputStream in = new ByteArrayInputStream(xml.getBytes());
			try {
				merchantOrder = MerchantOrderParser.parseMerchantOrder(in);
			} catch (Exception e1) {
				e1.printStackTrace();
				showDialog("商家请求报文格式有误");
				return;
			}
			// 对请求参数进行校验
			if (!RequestValidator.validateRequest(merchantOrder)) {
				// RequestValidator.errorCode is read as a static set by validateRequest, and it
				// selects the message from AppConstants.ERROR_MESSAGES; a code with no entry
				// yields a null message.
				showDialog(AppConstants.ERROR_MESSAGES
						.get(RequestValidator.errorCode));
				return;
			} else {
				// Connectivity is checked only after validation passes, so a malformed request is
				// reported even when offline.
				if (!isNetWorkConnected()) {
					showDialog("无法连接网络,请检查网络配置");
					return;
				}
				getChannel();

			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels and releases the prompt dialog, if one is held, when the activity is destroyed.
		if (promptDialog != null) {
			promptDialog.cancel();
			promptDialog = null;
		}

	}

	/**
	 * Key handling, including back, is left entirely to the base activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
