/*
 * Runs a card quick-pay screen. It builds its whole view tree in code and parses the merchant
 * request XML from the launching Intent. It then takes the user from looking up bound cards,
 * through requesting an SMS code, to paying. Network calls are handed to task objects that are
 * built with this activity and run on executors; the get*Source methods build the request strings
 * and the judge* methods check the response models held in fields. Each judge method writes a
 * fresh token into AppConstants.token, which the next request string reads back. The repeat SMS
 * and pay requests also read the trade number from the first SMS response, so they can only follow
 * it.
 */
package com.welsalia.plugin.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welsalia.plugin.model.MerchantInfo;
import com.welsalia.plugin.model.OrderInfo;
import com.welsalia.plugin.model.OrderItem;
import com.welsalia.plugin.model.PayParams;
import com.welsalia.plugin.model.PayRequest;
import com.welsalia.plugin.model.PaymentOrder;
import com.welsalia.plugin.model.PaymentResult;
import com.welsalia.plugin.model.ProductItem;
import com.welsalia.plugin.model.SignInfo;
import com.welsalia.plugin.resource.DrawableResources;
import com.welsalia.plugin.util.AppConstants;
import com.welsalia.plugin.util.CommUtils;
import com.welsalia.plugin.util.DrawableUtils;
import com.welsalia.plugin.util.MerchantOrderParser;
import com.welsalia.plugin.util.RequestValidator;
import com.welsalia.plugin.util.ValidateUtils;
import com.welsalia.plugin.widget.CleanEditText;
import com.welsalia.plugin.widget.WelsaliaFrameDialog;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Many fields are package-private, which lets the helper classes in this package that receive this
 * activity in their constructors read and write them directly.
 */
public class WelsaliaPayActivity extends WelsaliaBaseActivity {
	private static final int ERROR = 0;
	private static final int SUCCESS = 1;

	/**
	 * The paired constants below are integer codes grouped per request (pay, bank list, first SMS,
	 * repeat SMS), each with a success and an error value.
	 */
	private static final int PAY_SUCCESS = 1000;
	private static final int PAY_ERROR = 10001;

	private static final int BANK_LIST_SUCCESS = 10002;
	private static final int BANK_LIST_ERROR = 10003;

	private static final int MOBILEMSGFIRST_SUCCESS = 100;
	private static final int MOBILEMSGFIRST_ERROR = 101;

	private static final int MOBILEMSGFIRSTREPEAT_SUCCESS = 102;
	private static final int MOBILEMSGFIRSTREPEAT_ERROR = 103;

	/**
	 * Card details copied out of the edit fields by isValidation and the source builders; expire
	 * keeps the text as typed, and expireStr holds the swapped form that is validated and sent.
	 */
	private String realName, actId, expire, expireStr, cvv;
	/**
	 * Sent as verify_code by both pay source builders; it has to hold the SMS code before either
	 * is built, or the literal text null goes into the request.
	 */
	String verifyCode;
	/**
	 * Static, so the value from the most recent launching Intent is shared by every instance;
	 * judgePayResult forwards it to PayResultActivity.
	 */
	public static String ActivityName;

	/**
	 * bankCode, bankActId, cardType and bindId are filled from the last bound card in
	 * judgeMobileSign. selectBankCode and channelId come back from the card list screen in
	 * onActivityResult. gateWayId, orderKey and mobileNumber come from the launching Intent.
	 */
	private String mobileNumber, cardType, bankCode, channelId, bindId,
			selectBankCode, bankActId, merchantName, gateWayId, orderKey;
	/**
	 * orderNo, orderDate and orderAmount mirror the parsed merchant order shown on screen. The
	 * pay* fields are copied from the pay response and forwarded to the result screen.
	 * merchantname comes from the launching Intent, not from any response.
	 */
	private String orderNo, orderDate, orderAmount, payMerchantName,
			payOrderNo, payOrderDate, payOrderAmount, payIsSuccess, cardID,
			merchantname;
	private String isSelect = "0";
	String selectedCardType;

	/**
	 * Response models, one per request: the first SMS response, the repeat SMS response, the
	 * bound-card lookup and the bank list. Each judge method checks its own model for null before
	 * reading it.
	 */
	PaymentResult welsaliaMobileMsgModel;
	SignInfo welsaliaMobileMsgRepeatModel;
	MerchantInfo mobileSignModel;
	OrderInfo welsaliaBankList;

	// ------------模型
	private String xml;
	/**
	 * payMsg is the pay response read by judgePayResult. merchantOrder is the parsed merchant
	 * request and is read by every source builder, so none of them may run before onCreate has
	 * parsed it.
	 */
	PayParams payMsg;
	public PayRequest merchantOrder;
	private PaymentOrder channelModel;

	private WelsaliaFrameDialog promptDialog;
	private CheckBox checkBox;
	private Button btnSurePay;
	CleanEditText edCardNo, edValidateCode;
	private CleanEditText edCardName, edCardIdCode, edMobileNo, edCardDate,
			edCardCvv;

	/**
	 * isSendMsg becomes true once a first SMS response arrives with status "T".
	 */
	Boolean isSelectCard = false;
	Boolean isAddNewCard = false;
	Boolean isSendMsg = false;
	ProgressDialog dialog;
	int ischeck = 1;

	LinearLayout layoutRoot, lay_View_border009;
	private ScrollView scrollView;
	TextView txSelect, txGetValidateCode, txCardName;
	private TextView txMerchantName, txOrderNo, txOrderDateDes, txOrderAmount;
	/**
	 * These card-entry rows start GONE and are made visible together in onActivityResult when the
	 * card list screen returns result code 1.
	 */
	LinearLayout layoutCardNo, layoutCardDate, layoutCardCvv,
			layoutCardName, layoutIdCode;
	private LinearLayout layoutMobileNo, layoutValidateCode,
			layoutCardSelect, layoutBtnSubimt, layoutListPop, llySelectBank;
	Button btnSubmit;
	/**
	 * Countdown of 60 s in 1 s steps. It is created in onCreate only when the network check
	 * passes, and both SMS judge methods start it on a "T" response.
	 */
	TimeCount time;

	// 弹出窗口
	PopupWindow popupWindow = null;
	// popupWindow显示的ListView
	ListView listViewp = null;

	/**
	 * One listener instance serves every clickable view built in getlayoutView and getPopupLayout;
	 * those views differ only by the ids set on them.
	 */
	private View.OnClickListener clickListener = new PayClickListener(this);
	/**
	 * Replaced by the bank list response items in judgeBankListResult before being passed on to
	 * BankCardListActivity.
	 */
	private List<OrderItem> bankNameList = new ArrayList<OrderItem>();
	private TextView tvBankList, txBankType;
	private View view = null;

	/**
	 * After judgeMobileSign, bankInfo holds the last entry of the bound-card list. The bound-card
	 * source builders read it directly and throw NullPointerException when no card was found.
	 */
	List<ProductItem> bankInfoList = null;
	ProductItem bankInfo = null;

	Handler handler = new PayHandler(this);
	/**
	 * The agreement checkbox, the submit button's touch events and bank list item clicks each go
	 * to their own helper class, and each helper is given this activity.
	 */
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CardCheckListener(
			this);
	private View.OnTouchListener onTouchListener = new SubmitTouchListener(this);
	AdapterView.OnItemClickListener itemClickListener = new BankItemClickListener(
			this);

	String listBankName, listCartType, listCardId;
	/**
	 * True after judgeMobileSign finds a usable bound card, false when the list is empty or the
	 * last card lacks a code or account; a non-"T" lookup leaves it unchanged.
	 */
	boolean Bind;

	/**
	 * Each call makes its own single-thread executor, so a second call made while the first is
	 * still running runs alongside it instead of queuing behind it.
	 */
	final void getBankList() {
		final Executor exeService = Executors.newSingleThreadExecutor();
		exeService.execute(new BankListTask(this));
	}

	/**
	 * Builds the bank list request in a JSON-like form with unquoted keys: order A1, merchant M1
	 * and token t give {order_no:"A1",merchant_code:"M1",token:"t"}. Values are inserted without
	 * escaping, so a double quote inside one would end that value early, and a null value is
	 * written as the word null.
	 */
	final String getBankListSource() {
		StringBuilder buf = new StringBuilder();
		buf.append("{").append("order_no:\"").append(merchantOrder.getOrderNo())
				.append("\",").append("merchant_code:\"")
				.append(merchantOrder.getMerchantCode()).append("\",")
				.append("token:\"").append(AppConstants.token).append("\"")
				.append("}");
		return buf.toString();
	}

	/**
	 * Starts the first SMS code request. The repeat and both pay requests read the trade number
	 * from welsaliaMobileMsgModel, so this response must be in before any of them is built.
	 */
	final void getMobileMsgFirst() {
		final Executor exeService = Executors.newSingleThreadExecutor();
		exeService.execute(new MobileMsgTask(this));
	}

	/**
	 * Reads the card fields into the members that later steps reuse. AppConstants.sentCardNo is
	 * only updated when the number passes the format check.
	 */
	final String getMobileMsgNoBindCreditSource() {
		// cardTypes and bankCodes stay null unless a card was picked on the list screen; in that
		// case the request carries the text null for them.
		String cardTypes = null, bankCodes = null;
		// Each check below shows a dialog on failure and then carries on; none returns, so the
		// request string is still built from whatever the fields hold, including values left from
		// an earlier call.
		if (!isNull(edCardIdCode.getText().toString())) {
			cardID = edCardIdCode.getText().toString();
		} else
			showDialogNoExit("身份证号为不为空");

		if (!isNull(edCardNo.getText().toString())) {
			// actId is set before the format check runs, so a badly formatted number still ends up
			// in act_id.
			actId = edCardNo.getText().toString();

			boolean isCardlID = ValidateUtils.isValidBankCard(actId);
			if (isCardlID == false) {
				showDialogNoExit("银行卡号格式不正确！");
			} else
				AppConstants.sentCardNo = actId;
		} else {
			showDialogNoExit("银行卡号不能为空！");
		}

		if (!isNull(edCardDate.getText().toString())) {
			expire = edCardDate.getText().toString();
			// The field takes MMYY, as the hint "0119" shows, and this swaps it to YYMM before it
			// is checked and sent: "0119" becomes "1901". The length filter on edCardDate caps
			// input at four characters but does not require four; a shorter entry is checked as
			// typed, and fails the format check.
			expireStr = expire.length() < 4 ? expire : expire.substring(2, 4) + expire.substring(0, 2);
			boolean isTure = ValidateUtils.isValidExpiry(expireStr);
			if (isTure == false) {
				showDialogNoExit("信用卡有效期格式不正确！");
			}
		} else
			showDialogNoExit("信用卡有效期不能为空！");

		if (!isNull(edCardName.getText().toString())) {
			realName = edCardName.getText().toString();
		} else
			showDialogNoExit("姓名不能为空！");

		if (!isNull(edCardCvv.getText().toString())) {
			cvv = edCardCvv.getText().toString();
		} else
			showDialogNoExit("cvv2码不能为空！");

		if (!isNull(selectBankCode)) {
			bankCodes = selectBankCode;
		}

		// The card list screen returns the card type as a label. 信用卡 maps to "1" and any other
		// label maps to "0", so 借记卡 gives "0".
		if (!isNull(selectedCardType)) {
			if (selectedCardType.equals("信用卡"))
				cardTypes = "1";
			else
				cardTypes = "0";
		}

		// ---------
		StringBuilder buf = new StringBuilder();
		// Unlike the bound-card builders, this one sends channel_code_id as gateWayId and
		// channelId joined by a bar: "12" and "7" give "12|7", and with no card picked it becomes
		// "12|null". bank_code comes from the picked bank rather than bankInfo, and the expiry is
		// sent in its swapped form.
		buf.append("{").append("order_no:\"")
				.append(merchantOrder.getOrderNo()).append("\",")
				.append("token:\"").append(AppConstants.token).append("\",")
				.append("merchant_code:\"")
				.append(merchantOrder.getMerchantCode()).append("\",")
				.append("order_key:\"").append(orderKey).append("\",")
				.append("card_type:\"").append(cardTypes).append("\",")
				.append("channel_code_id:\"").append(gateWayId + "|" + channelId)
				.append("\",").append("bank_code:\"").append(bankCodes)
				.append("\",").append("id_code:\"").append(cardID)
				.append("\",").append("mobile_num:\"").append(mobileNumber)
				.append("\",").append("real_name:\"").append(realName)
				.append("\",").append("act_id:\"").append(actId)
				.append("\",").append("expire:\"").append(expireStr)
				.append("\",").append("cvv:\"").append(cvv).append("\"")
				.append("}");

		return buf.toString();
	}

	/**
	 * Reads the ID, card number and name fields without validating them; each is kept only when
	 * non-empty, so an emptied field leaves its earlier value in place. Card type, bank code and
	 * bind id come from bankInfo, the last bound card set by judgeMobileSign.
	 */
	final String getMobileMsgNoBindSource() {
		if (!isNull(edCardIdCode.getText().toString())) {
			cardID = edCardIdCode.getText().toString();
		}
		if (!isNull(edCardNo.getText().toString())) {
			actId = edCardNo.getText().toString();
		}
		if (!isNull(edCardName.getText().toString())) {
			realName = edCardName.getText().toString();
		}

		// ---------
		StringBuilder buf = new StringBuilder();
		buf.append("{").append("order_no:\"")
				.append(merchantOrder.getOrderNo()).append("\",")
				.append("token:\"").append(AppConstants.token).append("\",")
				.append("merchant_code:\"")
				.append(merchantOrder.getMerchantCode()).append("\",")
				.append("order_key:\"").append(orderKey).append("\",")
				.append("card_type:\"").append(bankInfo.getProductUnit())
				.append("\",").append("channel_code_id:\"").append(gateWayId)
				.append("\",").append("bank_code:\"")
				.append(bankInfo.getProductCode()).append("\",")
				.append("id_code:\"").append(cardID).append("\",")
				.append("mobile_num:\"").append(mobileNumber).append("\",")
				.append("real_name:\"").append(realName).append("\",")
				.append("act_id:\"").append(actId).append("\",")
				.append("bind_id:\"").append(bankInfo.getProductImage())
				.append("\"").append("}");

		return buf.toString();

	}

	/**
	 * Starts the repeat SMS request on a new single-thread executor, the same way getBankList
	 * does.
	 */
	final void getMobileMsgRepeat() {
		final Executor exeService = Executors.newSingleThreadExecutor();
		exeService.execute(new MobileMsgRepeatTask(this));
	}

	/**
	 * Bound-card SMS request. It carries the order, token, order key, gateway, mobile number, and
	 * the card type, bank code and bind id taken from bankInfo, but nothing the user typed, so
	 * judgeMobileSign must have set bankInfo first.
	 */
	final String getMobileMsgSource() {

		StringBuilder buf = new StringBuilder();
		buf.append("{").append("order_no:\"")
				.append(merchantOrder.getOrderNo()).append("\",")
				.append("token:\"").append(AppConstants.token).append("\",")
				.append("merchant_code:\"")
				.append(merchantOrder.getMerchantCode()).append("\",")
				.append("order_key:\"").append(orderKey).append("\",")
				.append("card_type:\"").append(bankInfo.getProductUnit())
				.append("\",").append("channel_code_id:\"").append(gateWayId)
				.append("\",").append("bank_code:\"")
				.append(bankInfo.getProductCode()).append("\",")
				.append("mobile_num:\"").append(mobileNumber).append("\",")
				.append("bind_id:\"").append(bankInfo.getProductImage())
				.append("\"").append("}");

		return buf.toString();
	}

	/**
	 * order_id is the trade number from the first SMS response, so welsaliaMobileMsgModel must
	 * already be set. Before that response, this throws NullPointerException.
	 */
	final String getMobileMsgSourceRepeat() {

		StringBuilder buf = new StringBuilder();
		buf.append("{").append("order_no:\"")
				.append(merchantOrder.getOrderNo()).append("\",")
				.append("merchant_code:\"")
				.append(merchantOrder.getMerchantCode()).append("\",")
				.append("token:\"").append(AppConstants.token).append("\",")
				.append("order_id:\"").append(welsaliaMobileMsgModel.getTradeNo())
				.append("\",")
				.append("mobile_num:\"").append(mobileNumber).append("\"")
				.append("}");

		return buf.toString();
	}

	/**
	 * Pay request for a card entered by hand. It links back to the first SMS response through
	 * order_id and sends the typed SMS code. card_type follows the same label rule as
	 * getMobileMsgNoBindCreditSource, so an unpicked type goes out as null.
	 */
	final String getMobileNoBindPaySource() {
		String cardTypes = null;
		if (!isNull(selectedCardType)) {
			if (selectedCardType.equals("信用卡"))
				cardTypes = "1";
			else
				cardTypes = "0";
		}

		StringBuilder buf = new StringBuilder();
		buf.append("{").append("order_no:\"")
				.append(merchantOrder.getOrderNo()).append("\",")
				.append("token:\"").append(AppConstants.token).append("\",")
				.append("merchant_code:\"")
				.append(merchantOrder.getMerchantCode()).append("\",")
				.append("order_id:\"").append(welsaliaMobileMsgModel.getTradeNo())
				.append("\",").append("mobile_num:\"").append(mobileNumber)
				.append("\",").append("card_type:\"").append(cardTypes)
				.append("\",").append("verify_code:\"").append(verifyCode)
				.append("\"").append("}");

		return buf.toString();
	}

	/**
	 * Starts the pay call on its own new single-thread executor.
	 */
	final void getMobilePay() {
		final Executor exeService = Executors.newSingleThreadExecutor();
		exeService.execute(new PayVerifyTask(this));
	}

	/**
	 * Pay request for a bound card. It matches getMobileNoBindPaySource except for card_type,
	 * which is bankInfo's unit value as stored ("1" for credit in judgeMobileSign) instead of a
	 * code mapped from the picked label.
	 */
	final String getMobilePaySource() {
		StringBuilder buf = new StringBuilder();
		buf.append("{").append("order_no:\"")
				.append(merchantOrder.getOrderNo()).append("\",")
				.append("token:\"").append(AppConstants.token).append("\",")
				.append("merchant_code:\"")
				.append(merchantOrder.getMerchantCode()).append("\",")
				.append("order_id:\"").append(welsaliaMobileMsgModel.getTradeNo())
				.append("\",").append("mobile_num:\"").append(mobileNumber)
				.append("\",").append("card_type:\"")
				.append(bankInfo.getProductUnit()).append("\",")
				.append("verify_code:\"").append(verifyCode).append("\"")
				.append("}");

		return buf.toString();
	}

	/**
	 * Called from onCreate only after the network check passes and the progress dialog is showing;
	 * judgeMobileSign dismisses that same dialog.
	 */
	private void getMobileSign() {
		final Executor exeService = Executors.newSingleThreadExecutor();
		exeService.execute(new MobileSignTask(this));
	}

	/**
	 * Builds but does not show a white vertical panel. It holds a ListView kept in listViewp so a
	 * caller can attach items, a one-pixel divider that starts GONE, and an "add bank card" row.
	 * That row has id 4000 and uses the shared clickListener.
	 */
	final LinearLayout getPopupLayout() {
		LinearLayout.LayoutParams vlayoutparams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout vlayout = new LinearLayout(this);
		vlayout.setLayoutParams(vlayoutparams);
		vlayout.setOrientation(LinearLayout.VERTICAL);
		vlayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
		listViewp = new ListView(this);
		listViewp.measure(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		listViewp.setPadding(5, 0, 5, 0);

		vlayout.addView(listViewp);

		LinearLayout layoutLine = new LinearLayout(this);
		layoutLine.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lineLayoutparameter = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 1);
		ImageView ivLineLeft = new ImageView(this);
		ivLineLeft.setBackgroundColor(Color.parseColor("#ffc8c8cb"));
		layoutLine.addView(ivLineLeft, lineLayoutparameter);
		layoutLine.setVisibility(View.GONE);
		vlayout.addView(layoutLine);

		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(layoutparams);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
		layout.setId(4000);
		layout.setOnClickListener(clickListener);
		TextView tvAddCard = new TextView(this);
		tvAddCard.setGravity(Gravity.LEFT);
		tvAddCard.setTextSize(18);
		tvAddCard.setText(" 新增银行卡");
		tvAddCard.setPadding(10, 10, 0, 10);
		tvAddCard.setTextColor(Color.parseColor("#ff50494a"));
		layout.addView(tvAddCard);
		vlayout.addView(layout);

		return vlayout;
	}

	/**
	 * Request keyed by gateway_id rather than order_key or a channel pair: order A1, merchant M1,
	 * gateway 12, token t and mobile m give
	 * {order_no:"A1",merchant_code:"M1",gateway_id:"12",token:"t",mobile_num:"m"}.
	 */
	final String getSource() {
		StringBuilder buf = new StringBuilder();
		buf.append("{").append("order_no:\"")
				.append(merchantOrder.getOrderNo()).append("\",")
				.append("merchant_code:\"")
				.append(merchantOrder.getMerchantCode()).append("\",")
				.append("gateway_id:\"").append(gateWayId).append("\",")
				.append("token:\"").append(AppConstants.token).append("\",")
				.append("mobile_num:\"").append(mobileNumber).append("\"")
				.append("}");

		return buf.toString();
	}

	/**
	 * Builds the whole screen in code and ends with setContentView, so every view field it assigns
	 * is null until it runs. onCreate calls it before reading the Intent because it then writes
	 * the parsed order into txOrderAmount, txOrderNo and txOrderDateDes. The form body sits in a
	 * ScrollView fixed at 240 by 120 dp with 30 dp margins, so only that window of it is visible
	 * at a time.
	 */
	private final void getlayoutView() {
		int margin = ValidateUtils.dpToPx(this, 30);
		int scrollWidth = ValidateUtils.dpToPx(this, 240);
		int scrollHeight = ValidateUtils.dpToPx(this, 120);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		layoutRoot = new LinearLayout(this);
		layoutRoot.setLayoutParams(layoutParams);
		layoutRoot.setOrientation(LinearLayout.VERTICAL);
		layoutRoot.setBackgroundColor(Color.parseColor("#f2f2f2"));

		/************************ header *****************************/
		RelativeLayout headerlayout = new RelativeLayout(this);
		// Header bar: a back image on the left, a centred title and a logo on the right. The back
		// and logo drawables are loaded against BindMobileActivity.class, while the background is
		// loaded against this class.
		headerlayout.setBackgroundDrawable(DrawableUtils.loadDrawable(
				getResources(), WelsaliaPayActivity.class,
				DrawableResources.topTitleBg));
		LinearLayout.LayoutParams headerlayoutparams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, dip2px(this, 40));
		headerlayout.setLayoutParams(headerlayoutparams);
		RelativeLayout.LayoutParams leftparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		leftparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftparams.addRule(RelativeLayout.CENTER_VERTICAL);
		leftparams.leftMargin = 10;
		ImageView ivBack = new ImageView(this);
		ivBack.setScaleType(ImageView.ScaleType.CENTER);
		ivBack.setAdjustViewBounds(true);
		ivBack.setPadding(15, 10, 0, 10);
		// The back image's id; it shares clickListener with the other tappable views.
		ivBack.setId(200001);
		ivBack.setBackgroundDrawable(DrawableUtils.loadDrawable(getResources(),
				BindMobileActivity.class,
				DrawableResources.backImage));
		ivBack.setOnClickListener(clickListener);

		RelativeLayout.LayoutParams centerparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		centerparams.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView tvTitle = new TextView(this);
		tvTitle.setText("订单信息");
		tvTitle.setTextSize(18);
		tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
		tvTitle.setId(1000002);
		tvTitle.setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams rightparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rightparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightparams.addRule(RelativeLayout.CENTER_VERTICAL);
		rightparams.rightMargin = 10;

		ImageView ivLogo = new ImageView(this);
		ivLogo.setScaleType(ImageView.ScaleType.CENTER);
		ivLogo.setAdjustViewBounds(true);
		ivLogo.setId(100001);
		ivLogo.setBackgroundDrawable(DrawableUtils.loadDrawable(getResources(),
				BindMobileActivity.class,
				DrawableResources.logoImage));

		headerlayout.addView(ivBack, leftparams);
		headerlayout.addView(tvTitle, centerparams);
		headerlayout.addView(ivLogo, rightparams);
		layoutRoot.addView(headerlayout);

		/************************ body *****************************/
		LinearLayout.LayoutParams scrollparams = new LinearLayout.LayoutParams(
				scrollWidth, scrollHeight);
		scrollparams.topMargin = margin;
		scrollparams.bottomMargin = margin;
		scrollparams.leftMargin = margin;
		scrollparams.rightMargin = margin;
		scrollparams.gravity = Gravity.CENTER_HORIZONTAL;
		scrollView = new ScrollView(this);
		scrollView.setScrollBarStyle(ScrollView.SCROLLBARS_OUTSIDE_OVERLAY);
		scrollView.setVerticalScrollBarEnabled(true);
		LinearLayout.LayoutParams layoutparam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		LinearLayout.LayoutParams vlayoutparams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		vlayoutparams.gravity = Gravity.CENTER;
		LinearLayout vlayout = new LinearLayout(this);
		vlayout.setLayoutParams(vlayoutparams);
		vlayout.setOrientation(LinearLayout.VERTICAL);
		vlayout.setBackgroundColor(Color.parseColor("#f2f2f2"));
		LinearLayout layoutFal = new LinearLayout(this);
		layoutFal.setBackgroundColor(Color.parseColor("#FFFFFF"));
		layoutFal.setOrientation(LinearLayout.HORIZONTAL);
		layoutFal.setPadding(0, 10, 0, 0);
		LinearLayout.LayoutParams layoutFalparams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutFalparams.gravity = Gravity.LEFT;
		layoutFalparams.setMargins(10, 10, 0, 0);

		TextView txMerchantNameTag = new TextView(this);
		txMerchantNameTag.setGravity(Gravity.LEFT);
		txMerchantNameTag.setTextSize(18);
		txMerchantNameTag.setTextColor(Color.parseColor("#ff50494a"));
		txMerchantNameTag.setText("商家名称：");

		txMerchantName = new TextView(this);
		txMerchantName.setTextSize(18);
		txMerchantName.setTextColor(Color.parseColor("#ff50494a"));
		layoutFal.addView(txMerchantNameTag, layoutFalparams);
		layoutFal.addView(txMerchantName, layoutFalparams);
		vlayout.addView(layoutFal);

		LinearLayout layoutSec = new LinearLayout(this);
		layoutSec.setBackgroundColor(Color.parseColor("#FFFFFF"));
		layoutSec.setOrientation(LinearLayout.HORIZONTAL);
		layoutSec.setPadding(0, 10, 0, 0);
		LinearLayout.LayoutParams layoutSecparams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutSecparams.gravity = Gravity.LEFT;
		layoutSecparams.setMargins(10, 10, 0, 0);

		TextView txOrderNoTag = new TextView(this);
		txOrderNoTag.setGravity(Gravity.LEFT);
		txOrderNoTag.setTextSize(18);
		txOrderNoTag.setText("商家单号：");
		txOrderNoTag.setTextColor(Color.parseColor("#ff50494a"));

		txOrderNo = new TextView(this);
		txOrderNo.setGravity(Gravity.LEFT);
		txOrderNo.setTextSize(18);
		txOrderNo.setTextColor(Color.parseColor("#ff50494a"));
		layoutSec.addView(txOrderNoTag, layoutSecparams);
		layoutSec.addView(txOrderNo, layoutSecparams);
		vlayout.addView(layoutSec);

		LinearLayout layoutThi = new LinearLayout(this);
		layoutThi.setBackgroundColor(Color.parseColor("#FFFFFF"));
		layoutThi.setOrientation(LinearLayout.HORIZONTAL);
		layoutThi.setPadding(0, 10, 0, 0);
		LinearLayout.LayoutParams layoutThiparams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutThiparams.gravity = Gravity.LEFT;
		layoutThiparams.setMargins(10, 10, 0, 0);

		TextView txOrderDateTag = new TextView(this);
		txOrderDateTag.setGravity(Gravity.LEFT);
		txOrderDateTag.setTextSize(18);
		txOrderDateTag.setText("下单时间：");
		txOrderDateTag.setTextColor(Color.parseColor("#ff50494a"));

		txOrderDateDes = new TextView(this);
		txOrderDateDes.setGravity(Gravity.LEFT);
		txOrderDateDes.setTextSize(18);// 订单日期
		txOrderDateDes.setTextColor(Color.parseColor("#ff50494a"));
		layoutThi.addView(txOrderDateTag, layoutThiparams);
		layoutThi.addView(txOrderDateDes, layoutThiparams);
		vlayout.addView(layoutThi);

		LinearLayout layoutFor = new LinearLayout(this);
		layoutFor.setBackgroundColor(Color.parseColor("#FFFFFF"));
		layoutFor.setOrientation(LinearLayout.HORIZONTAL);
		layoutFor.setPadding(0, 10, 0, 0);
		LinearLayout.LayoutParams layoutForparams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutForparams.gravity = Gravity.LEFT;
		layoutForparams.setMargins(10, 10, 0, 0);

		TextView txOrderAmountTag = new TextView(this);
		txOrderAmountTag.setGravity(Gravity.LEFT);
		txOrderAmountTag.setTextSize(18);
		txOrderAmountTag.setText("订单金额：");
		txOrderAmountTag.setTextColor(Color.parseColor("#ff50494a"));

		txOrderAmount = new TextView(this);
		txOrderAmount.setGravity(Gravity.LEFT);
		txOrderAmount.setTextSize(18);// 订单金额
		txOrderAmount.setTextColor(Color.parseColor("#ff50494a"));
		layoutFor.addView(txOrderAmountTag, layoutForparams);
		layoutFor.addView(txOrderAmount, layoutForparams);
		vlayout.addView(layoutFor);

		LinearLayout layoutfif = new LinearLayout(this);
		layoutfif.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lineLayoutparams1 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);
		ImageView ivLine = new ImageView(this);
		ivLine.setBackgroundColor(Color.parseColor("#ffc8c8cb"));
		layoutfif.addView(ivLine, lineLayoutparams1);
		vlayout.addView(layoutfif);

		LinearLayout layoutSeventh = new LinearLayout(this);
		layoutSeventh.setOrientation(LinearLayout.HORIZONTAL);
		layoutSeventh.setPadding(0, 10, 0, 0);
		LinearLayout.LayoutParams bindParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bindParams.gravity = Gravity.LEFT;
		bindParams.setMargins(10, 10, 0, 0);

		TextView tvBankCard = new TextView(this);
		tvBankCard.setGravity(Gravity.LEFT);
		tvBankCard.setTextSize(18);
		tvBankCard.setText("填写银行卡信息");
		tvBankCard.setTextColor(Color.parseColor("#ff50494a"));

		RelativeLayout layoutHeraThi = new RelativeLayout(this);
		RelativeLayout.LayoutParams supportParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		supportParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		supportParams.addRule(RelativeLayout.CENTER_VERTICAL);
		supportParams.rightMargin = 10;
		TextView tvBanklist = new TextView(this);
		tvBanklist.setGravity(Gravity.RIGHT);
		tvBanklist.setTextSize(18);
		tvBanklist.setText("支持银行列表");
		tvBanklist.setTextColor(Color.parseColor("#4EC7F3"));
		// The "supported banks" link; its clicks reach clickListener under id 100010.
		tvBanklist.setId(100010);
		tvBanklist.setOnClickListener(clickListener);
		layoutSeventh.addView(tvBankCard, bindParams);
		layoutHeraThi.addView(tvBanklist, supportParams);
		layoutSeventh.addView(layoutHeraThi);
		vlayout.addView(layoutSeventh);

		LinearLayout layoutEig = new LinearLayout(this);
		layoutEig.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lineLayoutparams3 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);
		ImageView ivLine3 = new ImageView(this);
		ivLine3.setBackgroundColor(Color.parseColor("#ffc8c8cb"));
		layoutEig.addView(ivLine3, lineLayoutparams3);
		vlayout.addView(layoutEig);

		/********************** 选择银行卡 *************************/
		layoutCardSelect = new LinearLayout(this);
		// The card-select row (id 300001) and the arrow image (id 3) both send clicks to
		// clickListener, under different ids.
		layoutCardSelect.setId(300001);
		layoutCardSelect.setOnClickListener(clickListener);
		LinearLayout.LayoutParams cardLayoutParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cardLayoutParam.gravity = Gravity.LEFT;
		cardLayoutParam.setMargins(10, 10, 10, 10);
		layoutCardSelect.setOrientation(LinearLayout.HORIZONTAL);
		layoutCardSelect.setBackgroundColor(Color.parseColor("#FFFFFF"));
		layoutCardSelect.setPadding(10, 10, 0, 10);

		RelativeLayout registerlayout = new RelativeLayout(this);
		LinearLayout.LayoutParams relativelayoutparams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		registerlayout.setLayoutParams(relativelayoutparams);

		RelativeLayout.LayoutParams relativeParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		relativeParam.addRule(RelativeLayout.CENTER_VERTICAL);
		// txSelect is placed left of the view with id 3, which is ivDetail, so changing ivDetail's
		// id moves the 请选择 placeholder.
		relativeParam.addRule(RelativeLayout.LEFT_OF, 3);
		relativeParam.leftMargin = 2;

		RelativeLayout.LayoutParams centerparams1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		centerparams1.addRule(RelativeLayout.CENTER_VERTICAL);
		centerparams1.addRule(RelativeLayout.LEFT_OF, 1);
		centerparams1.rightMargin = 2;

		txSelect = new TextView(this);
		txSelect.setGravity(Gravity.CENTER);
		txSelect.setTextSize(18);
		txSelect.setText("请选择");
		txSelect.setTextColor(Color.parseColor("#ff969494"));

		RelativeLayout.LayoutParams rightparams2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rightparams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightparams2.addRule(RelativeLayout.CENTER_VERTICAL);
		rightparams2.setMargins(10, 10, 0, 10);

		txCardName = new TextView(this);
		txCardName.setGravity(Gravity.LEFT);
		txCardName.setTextSize(18);
		txCardName.setText("银行及类型");
		txCardName.setId(2);
		txCardName.setTextColor(Color.parseColor("#ff50494a"));

		txBankType = new TextView(this);
		txBankType.setGravity(Gravity.LEFT);
		txBankType.setTextSize(18);
		txBankType.setText("");
		txBankType.setId(4);
		txBankType.setTextColor(Color.parseColor("#ff50494a"));
		// Hidden until onActivityResult makes it visible after a card is picked.
		txBankType.setVisibility(View.GONE);

		ImageView ivDetail = new ImageView(this);
		ivDetail.setScaleType(ImageView.ScaleType.FIT_XY);
		ivDetail.setAdjustViewBounds(true);
		ivDetail.setBackgroundDrawable(DrawableUtils
				.loadDrawable(getResources(), WelsaliaPayActivity.class,
						DrawableResources.detailImage));
		ivDetail.setOnClickListener(clickListener);
		ivDetail.setId(3);
		registerlayout.addView(txCardName);
		registerlayout.addView(txSelect, relativeParam);
		registerlayout.addView(ivDetail, rightparams2);
		registerlayout.addView(txBankType, centerparams1);
		layoutCardSelect.addView(registerlayout);

		vlayout.addView(layoutCardSelect);

		LinearLayout layoutNinth = new LinearLayout(this);
		layoutNinth.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lineLayoutparams4 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);
		ImageView ivLine4 = new ImageView(this);
		ivLine4.setBackgroundColor(Color.parseColor("#ffc8c8cb"));
		layoutNinth.addView(ivLine4, lineLayoutparams4);
		vlayout.addView(layoutNinth);
		/*************** selectCard end ********************/

		/************ 银行卡号 ***********************/
		LinearLayout layoutTenth = new LinearLayout(this);
		layoutTenth.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams bankLayoutParam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		layoutCardNo = new LinearLayout(this);
		layoutCardNo.setOrientation(LinearLayout.HORIZONTAL);
		layoutCardNo.setBackgroundColor(Color.parseColor("#FFFFFF"));
		layoutCardNo.setPadding(10, 0, 0, 0);
		layoutCardNo.setVisibility(View.GONE);

		LinearLayout.LayoutParams cardNameParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cardNameParam.gravity = Gravity.LEFT;
		cardNameParam.gravity = Gravity.CENTER_VERTICAL;

		LinearLayout.LayoutParams cardNumberParam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		cardNumberParam.gravity = Gravity.RIGHT;
		cardNumberParam.gravity = Gravity.CENTER_VERTICAL;

		LinearLayout layoutAccountNumber = new LinearLayout(this);
		layoutAccountNumber.setOrientation(LinearLayout.HORIZONTAL);
		layoutAccountNumber.setLayoutParams(cardNumberParam);
		layoutAccountNumber.setPadding(10, 5, 0, 0);

		TextView txAccountName = new TextView(this);
		txAccountName.setGravity(Gravity.LEFT);
		txAccountName.setTextSize(18);
		txAccountName.setText("银行卡号");
		txAccountName.setTextColor(Color.parseColor("#ff50494a"));

		edCardNo = new CleanEditText(this);
		edCardNo.setBackgroundColor(Color.parseColor("#FFFFFF"));
		edCardNo.setGravity(Gravity.CENTER_VERTICAL);
		edCardNo.setTextSize(18);
		edCardNo.setTextColor(Color.parseColor("#ff50494a"));
		edCardNo.setEllipsize(null);
		edCardNo.setEms(10);
		edCardNo.setSingleLine();
		// Card number: digits only, at most 25 characters; isValidation applies the format check
		// afterwards.
		edCardNo.setFilters(new InputFilter[] { new InputFilter.LengthFilter(25) });
		edCardNo.setInputType(InputType.TYPE_CLASS_NUMBER);
		layoutCardNo.addView(txAccountName, cardNameParam);
		layoutAccountNumber.addView(edCardNo, cardNumberParam);
		layoutCardNo.addView(layoutAccountNumber);

		vlayout.addView(layoutCardNo);
		/*************** 银行卡号 end ********************/

		LinearLayout layoutTena = new LinearLayout(this);
		layoutTena.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lineLayoutparams14 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);
		ImageView ivLine14 = new ImageView(this);
		ivLine14.setBackgroundColor(Color.parseColor("#ffc8c8cb"));
		layoutTena.addView(ivLine14, lineLayoutparams14);
		vlayout.addView(layoutTena);

		/***************** 有效期 *********************/
		layoutCardDate = new LinearLayout(this);
		layoutCardDate.setOrientation(LinearLayout.HORIZONTAL);
		layoutCardDate.setBackgroundColor(Color.parseColor("#FFFFFF"));
		layoutCardDate.setPadding(10, 0, 0, 0);
		layoutCardDate.setVisibility(View.GONE);

		LinearLayout.LayoutParams dateNameParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dateNameParams.gravity = Gravity.LEFT;
		dateNameParams.gravity = Gravity.CENTER_VERTICAL;

		LinearLayout.LayoutParams dateParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		dateParams.gravity = Gravity.RIGHT;
		dateParams.gravity = Gravity.CENTER_VERTICAL;

		LinearLayout layoutAccountDate = new LinearLayout(this);
		layoutAccountDate.setOrientation(LinearLayout.HORIZONTAL);
		layoutAccountDate.setLayoutParams(dateParams);
		layoutAccountDate.setPadding(10, 5, 0, 0);

		TextView txAccountDateName = new TextView(this);
		txAccountDateName.setGravity(Gravity.LEFT);
		txAccountDateName.setTextSize(18);
		txAccountDateName.setText("有  效  期");
		txAccountDateName.setTextColor(Color.parseColor("#ff50494a"));

		edCardDate = new CleanEditText(this);
		edCardDate.setBackgroundColor(Color.parseColor("#FFFFFF"));
		edCardDate.setGravity(Gravity.CENTER_VERTICAL);
		edCardDate.setTextSize(18);
		SpannableString ss = new SpannableString("示例：01/19  输入0119");// 定义hint的值
		// The hint is drawn at 14 dp (the second argument true means dip), smaller than the 18 sp
		// text the user types.
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
		ss.setSpan(ass, 0, ss.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		edCardDate.setHint(new SpannedString(ss));

		edCardDate.setTextColor(Color.parseColor("#ff50494a"));
		edCardDate.setEllipsize(null);
		edCardDate.setEms(10);
		edCardDate.setSingleLine();
		// Four characters at most, matching the MMYY form that the hint shows; fewer are still
		// accepted here.
		edCardDate.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		edCardDate.setInputType(InputType.TYPE_CLASS_NUMBER);
		layoutCardDate.addView(txAccountDateName, dateNameParams);
		layoutAccountDate.addView(edCardDate, dateParams);
		layoutCardDate.addView(layoutAccountDate);
		vlayout.addView(layoutCardDate);
		/*************** 有效期 end ********************/

		LinearLayout layoutEleven = new LinearLayout(this);
		layoutEleven.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lineLayoutparams5 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);
		ImageView ivLine5 = new ImageView(this);
		ivLine5.setBackgroundColor(Color.parseColor("#ffc8c8cb"));
		layoutEleven.addView(ivLine5, lineLayoutparams5);
		vlayout.addView(layoutEleven);

		/******************* cvv2 码 *******************************/
		layoutCardCvv = new LinearLayout(this);
		layoutCardCvv.setOrientation(LinearLayout.HORIZONTAL);
		layoutCardCvv.setBackgroundColor(Color.parseColor("#FFFFFF"));
		layoutCardCvv.setPadding(10, 0, 0, 0);
		layoutCardCvv.setVisibility(View.GONE);

		LinearLayout.LayoutParams cardCvvParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cardCvvParams.gravity = Gravity.LEFT;
		cardCvvParams.gravity = Gravity.CENTER_VERTICAL;

		LinearLayout.LayoutParams cardCvvNameParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		cardCvvNameParams.gravity = Gravity.RIGHT;
		cardCvvNameParams.gravity = Gravity.CENTER_VERTICAL;

		LinearLayout layoutAccountCvv = new LinearLayout(this);
		layoutAccountCvv.setOrientation(LinearLayout.HORIZONTAL);
		layoutAccountCvv.setLayoutParams(cardCvvNameParams);
		layoutAccountCvv.setPadding(10, 5, 0, 0);

		TextView txAccountCvvName = new TextView(this);
		txAccountCvvName.setGravity(Gravity.LEFT);
		txAccountCvvName.setTextSize(18);
		txAccountCvvName.setText("C   V  V  2");
		txAccountCvvName.setTextColor(Color.parseColor("#ff50494a"));

		edCardCvv = new CleanEditText(this);
		edCardCvv.setBackgroundColor(Color.parseColor("#FFFFFF"));
		edCardCvv.setGravity(Gravity.CENTER_VERTICAL);
		edCardCvv.setTextSize(18);
		edCardCvv.setTextColor(Color.parseColor("#ff50494a"));
		edCardCvv.setEllipsize(null);
		edCardCvv.setEms(10);
		edCardCvv.setSingleLine();
		// At most three digits, matching the hint about the three-digit code on the back of the
		// card.
		edCardCvv.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
		edCardCvv.setInputType(InputType.TYPE_CLASS_NUMBER);
		SpannableString ccs = new SpannableString("信用卡背面3位CVV2码");// 定义hint的值
		AbsoluteSizeSpan cass = new AbsoluteSizeSpan(14, true);
		ccs.setSpan(cass, 0, ccs.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		edCardCvv.setHint(new SpannedString(ccs));
		layoutCardCvv.addView(txAccountCvvName, cardCvvParams);
		layoutAccountCvv.addView(edCardCvv, cardCvvNameParams);

		layoutCardCvv.addView(layoutAccountCvv);
		vlayout.addView(layoutCardCvv);

		LinearLayout layoutTwe = new LinearLayout(this);
		layoutTwe.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lineLayoutparams6 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);
		ImageView ivLine6 = new ImageView(this);
		ivLine6.setBackgroundColor(Color.parseColor("#ffc8c8cb"));
		layoutTwe.addView(ivLine6, lineLayoutparams6);
		vlayout.addView(layoutTwe);
		/******************* cvv2 码 end *******************************/

		/******************* 姓名 *******************************/
		layoutCardName = new LinearLayout(this);
		layoutCardName.setOrientation(LinearLayout.HORIZONTAL);
		layoutCardName.setBackgroundColor(Color.parseColor("#FFFFFF"));
		layoutCardName.setPadding(10, 0, 0, 0);
		layoutCardName.setVisibility(View.GONE);

		LinearLayout.LayoutParams txNameParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txNameParams.gravity = Gravity.LEFT;
		txNameParams.gravity = Gravity.CENTER_VERTICAL;

		LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		nameParams.gravity = Gravity.RIGHT;
		nameParams.gravity = Gravity.CENTER_VERTICAL;

		LinearLayout layoutAccountRealName = new LinearLayout(this);
		layoutAccountRealName.setOrientation(LinearLayout.HORIZONTAL);
		layoutAccountRealName.setLayoutParams(nameParams);
		layoutAccountRealName.setPadding(10, 5, 0, 0);

		TextView txRealName = new TextView(this);
		txRealName.setGravity(Gravity.LEFT);
		txRealName.setTextSize(18);
		txRealName.setText("姓        名");
		txRealName.setTextColor(Color.parseColor("#ff50494a"));

		edCardName = new CleanEditText(this);
		edCardName.setBackgroundColor(Color.parseColor("#FFFFFF"));
		edCardName.setGravity(Gravity.CENTER_VERTICAL);
		edCardName.setTextSize(18);
		edCardName.setTextColor(Color.parseColor("#ff50494a"));
		edCardName.setEllipsize(null);
		edCardName.setEms(10);
		edCardName.setSingleLine();
		layoutCardName.addView(txRealName, txNameParams);
		layoutAccountRealName.addView(edCardName, nameParams);
		layoutCardName.addView(layoutAccountRealName);
		vlayout.addView(layoutCardName);
		/******************* 姓名 end *******************************/
		LinearLayout layoutThir = new LinearLayout(this);
		layoutThir.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lineLayoutparams7 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);
		ImageView ivLine7 = new ImageView(this);
		ivLine7.setBackgroundColor(Color.parseColor("#ffc8c8cb"));
		layoutThir.addView(ivLine7, lineLayoutparams7);
		vlayout.addView(layoutThir);

		/******************* 身份证号 *******************************/
		layoutIdCode = new LinearLayout(this);
		layoutIdCode.setOrientation(LinearLayout.HORIZONTAL);
		layoutIdCode.setBackgroundColor(Color.parseColor("#FFFFFF"));
		layoutIdCode.setPadding(10, 0, 0, 0);
		layoutIdCode.setVisibility(View.GONE);

		LinearLayout.LayoutParams txIdParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txIdParams.gravity = Gravity.LEFT;
		txIdParams.gravity = Gravity.CENTER_VERTICAL;

		LinearLayout.LayoutParams idParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		idParams.gravity = Gravity.RIGHT;
		idParams.gravity = Gravity.CENTER_VERTICAL;

		LinearLayout layoutAccountIdCode = new LinearLayout(this);
		layoutAccountIdCode.setOrientation(LinearLayout.HORIZONTAL);
		layoutAccountIdCode.setLayoutParams(idParams);
		layoutAccountIdCode.setPadding(10, 5, 0, 0);

		TextView txIdCode = new TextView(this);
		txIdCode.setGravity(Gravity.LEFT);
		txIdCode.setTextSize(18);
		txIdCode.setText("身份证号");
		txIdCode.setTextColor(Color.parseColor("#ff50494a"));

		edCardIdCode = new CleanEditText(this);
		edCardIdCode.setBackgroundColor(Color.parseColor("#FFFFFF"));
		edCardIdCode.setGravity(Gravity.CENTER_VERTICAL);
		edCardIdCode.setTextSize(18);
		edCardIdCode.setTextColor(Color.parseColor("#ff50494a"));
		edCardIdCode.setEllipsize(null);
		edCardIdCode.setEms(10);
		edCardIdCode.setSingleLine();
		layoutIdCode.addView(txIdCode, txIdParams);
		layoutAccountIdCode.addView(edCardIdCode, idParams);
		layoutIdCode.addView(layoutAccountIdCode);
		vlayout.addView(layoutIdCode);
		/******************* 身份证号 end *******************************/

		LinearLayout layoutFif = new LinearLayout(this);
		layoutFif.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams ivparams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);
		ImageView ivIdLine = new ImageView(this);
		ivIdLine.setBackgroundColor(Color.parseColor("#ffc8c8cb"));
		layoutFif.addView(ivIdLine, ivparams);
		vlayout.addView(layoutFif);

		/********************* 手机号 ********************************/
		layoutMobileNo = new LinearLayout(this);
		layoutMobileNo.setOrientation(LinearLayout.HORIZONTAL);
		layoutMobileNo.setBackgroundColor(Color.parseColor("#FFFFFF"));
		layoutMobileNo.setPadding(10, 0, 0, 0);

		LinearLayout.LayoutParams txMobileNoParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txMobileNoParams.gravity = Gravity.LEFT;
		txMobileNoParams.gravity = Gravity.CENTER_VERTICAL;

		LinearLayout.LayoutParams mobileNoParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mobileNoParams.gravity = Gravity.RIGHT;
		mobileNoParams.gravity = Gravity.CENTER_VERTICAL;

		LinearLayout layoutAccountMobileNo = new LinearLayout(this);
		layoutAccountMobileNo.setOrientation(LinearLayout.HORIZONTAL);
		layoutAccountMobileNo.setLayoutParams(mobileNoParams);
		layoutAccountMobileNo.setPadding(10, 5, 0, 0);

		TextView txMobileNo = new TextView(this);
		txMobileNo.setGravity(Gravity.LEFT);
		txMobileNo.setTextSize(18);
		txMobileNo.setText("手机号码");
		txMobileNo.setTextColor(Color.parseColor("#ff50494a"));

		edMobileNo = new CleanEditText(this);
		edMobileNo.setBackgroundColor(Color.parseColor("#FFFFFF"));
		edMobileNo.setGravity(Gravity.CENTER_VERTICAL);
		edMobileNo.setTextSize(18);
		edMobileNo.setTextColor(Color.parseColor("#ff50494a"));
		edMobileNo.setEllipsize(null);
		edMobileNo.setEms(10);
		edMobileNo.setSingleLine();
		// Display only: judgeMobileSign and onActivityResult fill it from the Intent's
		// mobileNumber, and the SMS and pay requests read mobileNumber, not this field.
		edMobileNo.setEnabled(false);

		layoutMobileNo.addView(txMobileNo, txMobileNoParams);
		layoutAccountMobileNo.addView(edMobileNo, mobileNoParams);
		layoutMobileNo.addView(layoutAccountMobileNo);
		vlayout.addView(layoutMobileNo);
		/********************* 手机号 end ********************************/

		LinearLayout layoutSis = new LinearLayout(this);
		layoutSis.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams ivMobileNoParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);
		ImageView ivMobileNoLine = new ImageView(this);
		ivMobileNoLine.setBackgroundColor(Color.parseColor("#ffc8c8cb"));
		layoutSis.addView(ivMobileNoLine, ivMobileNoParams);
		vlayout.addView(layoutSis);

		/******************** 验证码 ***************************/
		layoutValidateCode = new LinearLayout(this);
		layoutValidateCode.setOrientation(LinearLayout.HORIZONTAL);
		layoutValidateCode.setBackgroundColor(Color.parseColor("#FFFFFF"));
		layoutValidateCode.setPadding(10, 0, 0, 0);

		LinearLayout.LayoutParams txValidateCodeParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txValidateCodeParams.gravity = Gravity.LEFT;
		txValidateCodeParams.gravity = Gravity.CENTER_VERTICAL;

		LinearLayout.LayoutParams validateCodeParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		validateCodeParams.gravity = Gravity.CENTER_VERTICAL;

		LinearLayout layoutAccountValidateCode = new LinearLayout(this);
		layoutAccountValidateCode.setOrientation(LinearLayout.HORIZONTAL);
		layoutAccountValidateCode.setLayoutParams(validateCodeParams);
		layoutAccountValidateCode.setPadding(10, 5, 0, 0);

		TextView txValidateCode = new TextView(this);
		txValidateCode.setGravity(Gravity.LEFT);
		txValidateCode.setTextSize(18);
		txValidateCode.setText("验  证  码");
		txValidateCode.setTextColor(Color.parseColor("#ff50494a"));

		edValidateCode = new CleanEditText(this);
		edValidateCode.setBackgroundColor(Color.parseColor("#FFFFFF"));
		edValidateCode.setGravity(Gravity.CENTER_VERTICAL);
		edValidateCode.setTextSize(18);
		edValidateCode.setTextColor(Color.parseColor("#ff50494a"));
		edValidateCode.setEms(6);
		edValidateCode.setSingleLine();
		edValidateCode
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		// SMS code: digits only, at most six.
		edValidateCode.setInputType(InputType.TYPE_CLASS_NUMBER);
		SpannableString validateCodess = new SpannableString("短信验证码");// 定义hint的值
		AbsoluteSizeSpan validatecodeass = new AbsoluteSizeSpan(14, true);
		validateCodess.setSpan(validatecodeass, 0,
				validateCodess.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		edValidateCode.setHint(new SpannedString(validateCodess));

		LinearLayout layoutPerMobile2 = new LinearLayout(this);
		layoutPerMobile2.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams ivvalidateCodeParams = new LinearLayout.LayoutParams(
				50, LayoutParams.FILL_PARENT);
		ImageView ivValidateCodeLine = new ImageView(this);
		ivValidateCodeLine.setBackgroundColor(Color.parseColor("#ffc8c8cb"));
		layoutPerMobile2.addView(ivValidateCodeLine, ivvalidateCodeParams);

		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		validateCodeParams.gravity = Gravity.RIGHT;
		validateCodeParams.gravity = Gravity.CENTER_VERTICAL;
		validateCodeParams.setMargins(0, 0, 0, 0);

		LinearLayout layoutGetValidateCode = new LinearLayout(this);
		layoutGetValidateCode.setOrientation(LinearLayout.HORIZONTAL);

		layoutGetValidateCode.setPadding(10, 15, 0, 0);
		txGetValidateCode = new TextView(this);
		txGetValidateCode.setTextSize(18);
		txGetValidateCode.setText("获取验证码");
		txGetValidateCode.setTextColor(Color.parseColor("#4EC7F3"));
		// This label only gets clickListener in onCreate's network-available branch, so without a
		// network tapping it does nothing.
		txGetValidateCode.setId(100003);

		layoutValidateCode.addView(txValidateCode, txValidateCodeParams);
		layoutAccountValidateCode.addView(edValidateCode, validateCodeParams);
		layoutValidateCode.addView(layoutAccountValidateCode);

		layoutGetValidateCode.addView(txGetValidateCode, buttonParams);

		layoutValidateCode.addView(layoutGetValidateCode);

		vlayout.addView(layoutValidateCode);
		/**************** 验证码 end ************************/

		lay_View_border009 = new LinearLayout(this);
		lay_View_border009.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(Color.parseColor("#ffc8c8cb"));
		lay_View_border009.addView(imageView, params);
		vlayout.addView(lay_View_border009);

		/****************** 支付协议 *****************************/
		LinearLayout layoutAgreement = new LinearLayout(this);
		layoutAgreement.setOrientation(LinearLayout.HORIZONTAL);
		layoutAgreement.setPadding(10, 10, 0, 10);

		LinearLayout.LayoutParams agreementParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		agreementParam.gravity = Gravity.LEFT;
		agreementParam.gravity = Gravity.CENTER_VERTICAL;

		LinearLayout.LayoutParams agreementLinkParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		agreementLinkParam.gravity = Gravity.RIGHT;
		agreementLinkParam.gravity = Gravity.CENTER_VERTICAL;

		checkBox = new CheckBox(this);
		checkBox.setText("我接受");
		// Starts checked; changes go to CardCheckListener.
		checkBox.setChecked(true);
		checkBox.setTextSize(15);
		checkBox.setTextColor(Color.parseColor("#ff50494a"));
		checkBox.setOnCheckedChangeListener(checkedChangeListener);

		TextView txAgreementLink = new TextView(this);
		txAgreementLink.setTextSize(15);
		txAgreementLink.setText("《示例快捷支付协议》");
		txAgreementLink.setTextColor(Color.parseColor("#4EC7F3"));
		txAgreementLink.setOnClickListener(clickListener);
		// The agreement link reaches clickListener under id 100004.
		txAgreementLink.setId(100004);

		layoutAgreement.addView(checkBox, agreementParam);
		layoutAgreement.addView(txAgreementLink, agreementLinkParam);

		vlayout.addView(layoutAgreement);
		/****************** 支付协议 end *****************************/

		/************** 提交 ************************/
		layoutBtnSubimt = new LinearLayout(this);
		layoutBtnSubimt.setOrientation(LinearLayout.HORIZONTAL);
		layoutBtnSubimt.setPadding(0, 10, 0, 10);

		LinearLayout.LayoutParams btnSubmitParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, ValidateUtils.dpToPx(this, 45));
		btnSubmitParams.gravity = Gravity.CENTER;
		btnSubmitParams.setMargins(10, 30, 10, 10);
		btnSubmit = new Button(this);
		btnSubmit.setBackgroundColor(Color.parseColor("#258EE5"));
		btnSubmit.setTextColor(Color.parseColor("#FFFFFF"));
		btnSubmit.setTextSize(18);
		btnSubmit.setText("立即支付");
		// The pay button reports touches rather than clicks, so SubmitTouchListener receives each
		// down and up event instead of a single click.
		btnSubmit.setOnTouchListener(onTouchListener);
		layoutBtnSubimt.addView(btnSubmit, btnSubmitParams);

		vlayout.addView(layoutBtnSubimt);
		/**************** 提交 end **********************/
		scrollView.addView(vlayout, layoutparam);
		layoutRoot.addView(scrollView);
		setContentView(layoutRoot);
	}

	/**
	 * Checks the hand-entered card form in a fixed order: card number, expiry, CVV2, name, ID
	 * number. The first failure shows its own message and the later fields are not examined; true
	 * comes back only when all five pass. Each passing field is stored in its member as it goes,
	 * so a false result can still leave earlier members updated. The mobile number and SMS code
	 * are not checked here.
	 */
	final boolean isValidation() {
		boolean result = false;
		if (!isNull(edCardNo.getText().toString())) {
			actId = edCardNo.getText().toString();
			// 如果银行卡格式不正确
			boolean isCardlID = ValidateUtils.isValidBankCard(actId);
			if (isCardlID == false) {
				showDialogNoExit("银行卡号格式不正确！");
			} else {
				if (!isNull(edCardDate.getText().toString())) {
					expire = edCardDate.getText().toString();
					// The same swap as in getMobileMsgNoBindCreditSource, so both paths accept the
					// same inputs and produce the same expireStr.
					expireStr = expire.length() < 4 ? expire : expire.substring(2, 4) + expire.substring(0, 2);
					boolean isTure = ValidateUtils.isValidExpiry(expireStr);
					if (isTure == false) {
						showDialogNoExit("信用卡有效期格式不正确！");
					}
					else {
						if (!isNull(edCardCvv.getText().toString())) {
							cvv = edCardCvv.getText().toString();
							if (!isNull(edCardName.getText().toString())) {
								realName = edCardName.getText().toString();
								if (!isNull(edCardIdCode.getText().toString())) {
									cardID = edCardIdCode.getText().toString();
									// The ID number's format is checked only here;
									// getMobileMsgNoBindCreditSource checks only that it is
									// non-empty.
									boolean isRealId = ValidateUtils
											.isValidIdCard(cardID);
									if (isRealId == false) {
										showDialogNoExit("身份证号格式不正确！");
									} else
										result = true;
								} else
									showDialogNoExit("身份证号为不为空！");
							} else
								showDialogNoExit("姓名不能为空！");
						} else
							showDialogNoExit("cvv2码不能为空！");
					}
				} else
					showDialogNoExit("信用卡有效期不能为空！");
			}
		} else {
			showDialogNoExit("银行卡号不能为空！");
		}
		return result;
	}

	/**
	 * Handles the bank list response. Status, signed data and the new token come from getOrderId,
	 * getOrderStatus and getOrderRemark. On status "T" the items go to BankCardListActivity with
	 * request code 1; onActivityResult then reacts to that screen's result code, not to this
	 * request code.
	 */
	final void judgeBankListResult() {
		if (welsaliaBankList == null) {
			showDialogNoExit("数据获取失败，请稍后在试");
			return;
		}

		if (dialog != null)
			dialog.dismiss();

		String status = welsaliaBankList.getOrderId();
		String data = welsaliaBankList.getOrderStatus();
		// The token is replaced before the status is examined, so even an error response changes
		// the token the next request uses.
		AppConstants.token = welsaliaBankList.getOrderRemark();
		if (!"T".equals(status)) {
			boolean b = CommUtils.verify(status, data);
			if (!b) {
				showDialogNoExit(this.getErrorDesc(welsaliaBankList
						.getOrderType()));
				return;
			}
		} else {
			bankNameList = welsaliaBankList.getItems();

			// 弹出新的界面
			Intent intent = new Intent(this, BankCardListActivity.class);
			Bundle bundle = new Bundle();
			// The cast to Serializable throws ClassCastException at run time if getItems returns a
			// list type that is not serializable.
			bundle.putSerializable("bankNameList", (Serializable) bankNameList);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * Handles the first SMS response. The signed text is built by joining fields with no
	 * separator. On an error status it is status, pay channel and trade status. On "T" it is
	 * status, pay channel, amount, trade number and message: "T", "tk", "10", "N1" and "ok" give
	 * "Ttk10N1ok". CommUtils.verify checks that text against getPayCode.
	 */
	final void judgeMobileMsgFrist() {
		if (welsaliaMobileMsgModel == null)
			return;

		if (dialog != null)
			dialog.dismiss();

		String status = this.welsaliaMobileMsgModel.getStatus();
		// isSendMsg is set as soon as the status is "T", before the signature is checked.
		if (status.equals("T")) {
			isSendMsg = true;
		}
		String data = this.welsaliaMobileMsgModel.getPayCode();
		// As in the other response handlers, the token is replaced before verification, so a
		// response whose signature later fails has still changed it.
		AppConstants.token = welsaliaMobileMsgModel.getPayChannel();
		if (!"T".equals(status)) {
			boolean b = CommUtils.verify(status
					+ welsaliaMobileMsgModel.getPayChannel()
					+ welsaliaMobileMsgModel.getTradeStatus(), data);
			if (!b) {
				showDialog("数据非法");
				return;
			} else {
				// Reached when an error response's signature checks out; the message shown is the
				// text for its trade status code.
				showDialogNoExit(this.getErrorDesc(welsaliaMobileMsgModel
						.getTradeStatus()));
			}
		} else {
			// The countdown starts before the signature check, so it is already running if a
			// failed check then shows 数据非法. time must exist here, and onCreate creates it only
			// when the network is up.
			time.start();
			boolean b = CommUtils.verify(status
					+ welsaliaMobileMsgModel.getPayChannel()
					+ welsaliaMobileMsgModel.getPayAmount()
					+ welsaliaMobileMsgModel.getTradeNo()
					+ welsaliaMobileMsgModel.getPayMessage(), data);
			if (!b) {
				showDialog("数据非法");
				return;
			}
		}
	}

	/**
	 * Same shape as judgeMobileMsgFrist, for the repeat SMS response: getSignValue is the status,
	 * getSignSource the signed data and getSignKeyId the new token. A "T" response signs only
	 * status plus token ("T" and "tk" give "Ttk"). An error response also appends
	 * getSignAlgorithm, which also selects the error text.
	 */
	final void judgeMobileMsgRepeat() {
		if (welsaliaMobileMsgRepeatModel == null)
			return;

		if (dialog != null)
			dialog.dismiss();

		String status = this.welsaliaMobileMsgRepeatModel.getSignValue();
		String data = this.welsaliaMobileMsgRepeatModel.getSignSource();
		AppConstants.token = welsaliaMobileMsgRepeatModel.getSignKeyId();
		if (!"T".equals(status)) {
			boolean b = CommUtils.verify(status
					+ welsaliaMobileMsgRepeatModel.getSignKeyId()
					+ welsaliaMobileMsgRepeatModel.getSignAlgorithm(), data);
			if (!b) {
				showDialog("数据非法");
				return;
			} else {
				showDialogNoExit(this.getErrorDesc(welsaliaMobileMsgRepeatModel
						.getSignAlgorithm()));
			}
		} else {
			// As in judgeMobileMsgFrist, the countdown starts before the signature is checked.
			this.time.start();
			boolean b = CommUtils.verify(status
					+ welsaliaMobileMsgRepeatModel.getSignKeyId(), data);
			if (!b) {
				showDialog("数据非法");
				return;
			}
		}
	}

	/*
	 * 获取签约信息
	 */
	final void judgeMobileSign() {
		if (this.mobileSignModel == null) {
			showDialog("查询签约信息失败，请稍后再试！");
			return;
		}

		if (dialog != null)
			dialog.dismiss();

		String status = this.mobileSignModel.getMerchantName();
		String data = this.mobileSignModel.getMerchantPhone();
		bankInfoList = new ArrayList<ProductItem>();
		bankInfoList = mobileSignModel.getProducts();// 已经绑定的列表

		if (bankInfoList != null && !bankInfoList.isEmpty()) {
			// Each pass overwrites bankInfo and the four card fields, so afterwards they describe
			// only the last bound card; a list of three cards leaves the third.
			for (int i = 0; i < bankInfoList.size(); i++) {
				bankInfo = bankInfoList.get(i);
				bankCode = bankInfo.getProductCode();
				bankActId = bankInfo.getProductQuantity();
				cardType = bankInfo.getProductUnit();
				bindId = bankInfo.getProductImage();
			}
		}

		if (!"T".equals(status)) {
			// An error status is signed as status plus merchant id. Either way a dialog follows:
			// 数据非法 when the signature fails, otherwise the text for that merchant id.
			boolean b = CommUtils.verify(
					status + mobileSignModel.getMerchantId(), data);
			if (!b) {
				showDialog("数据非法");
				return;
			} else {
				showDialog(this.getErrorDesc(mobileSignModel.getMerchantId()));
			}
		} else {
			// Unlike the other response handlers, this one replaces the token only on status "T".
			AppConstants.token = mobileSignModel.getMerchantAddress();
			// No usable bound card: Bind becomes false and every entry row, including mobile and
			// SMS code, is hidden until a card is picked and onActivityResult shows them again.
			if (bankInfoList == null || bankInfoList.isEmpty()
					|| bankCode == null || bankActId == null) {
				Bind = false;

				layoutCardNo.setVisibility(View.GONE);
				layoutCardDate.setVisibility(View.GONE);
				layoutCardCvv.setVisibility(View.GONE);
				layoutCardName.setVisibility(View.GONE);
				layoutIdCode.setVisibility(View.GONE);
				layoutMobileNo.setVisibility(View.GONE);
				layoutValidateCode.setVisibility(View.GONE);

			} else {
				Bind = true;

				layoutCardNo.setVisibility(View.GONE);
				layoutCardDate.setVisibility(View.GONE);
				layoutCardCvv.setVisibility(View.GONE);
				layoutCardName.setVisibility(View.GONE);
				layoutIdCode.setVisibility(View.GONE);

				// A unit of "1" means credit and anything else debit. From here on cardType holds
				// the label 信用卡 or 借记卡 rather than the unit code it held after the loop.
				if (bankInfo.getProductUnit().equals("1"))
					cardType = "信用卡";
				else
					cardType = "借记卡";

				// The row shows the bank name followed by the type label, and txSelect replaces
				// 请选择 with the card's quantity value, the same value kept in bankActId.
				txCardName.setText(bankInfo.getProductName() + cardType);
				txSelect.setText(bankInfo.getProductQuantity());
				edMobileNo.setText(mobileNumber);
				edMobileNo.setEnabled(false);
				txBankType.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Handles the pay response. An error status shows the text for getAppSecret and stays on this
	 * screen. A "T" status is signed as status, version, charset, timestamp and nonce joined
	 * together. Only a response that passes that check reaches the code that opens
	 * PayResultActivity and finishes this screen.
	 */
	final void judgePayResult() {
		if (payMsg == null)
			return;

		if (dialog != null)
			dialog.dismiss();

		String status = payMsg.getAppId();
		String data = payMsg.getExtraData();
		AppConstants.token = payMsg.getChannel();
		if (!"T".equals(status)) {
			boolean b = CommUtils.verify(
					status + payMsg.getChannel() + payMsg.getAppSecret(), data);
			if (!b) {
				showDialog("数据非法");
				return;
			} else {
				showDialogNoExit(this.getErrorDesc(payMsg.getAppSecret()));
				return;
			}
		} else {
			boolean b = CommUtils.verify(status + payMsg.getVersion()
					+ payMsg.getCharset() + payMsg.getTimestamp()
					+ payMsg.getNonce(), data);
			if (!b) {
				showDialog("数据非法");
				return;
			}
		}

		if (payMsg != null) {
			// Response fields are forwarded under the result screen's names: version as merchant
			// name, charset as order number, signature as order date, nonce as amount, and the
			// status as payIsSuccess, which is always "T" at this point.
			payMerchantName = payMsg.getVersion();
			payOrderNo = payMsg.getCharset();
			payOrderDate = payMsg.getSignature();
			payOrderAmount = payMsg.getNonce();
			payIsSuccess = payMsg.getAppId();
		}

		// 弹出新的界面
		Intent intent = new Intent(this, PayResultActivity.class);
		intent.putExtra("payMerchantName", payMerchantName);
		intent.putExtra("payOrderNo", payOrderNo);
		intent.putExtra("payOrderDate", payOrderDate);
		intent.putExtra("payOrderAmount", payOrderAmount);
		intent.putExtra("payIsSuccess", payIsSuccess);
		intent.putExtra("merchantname", merchantname);
		intent.putExtra("ActivityName", ActivityName);
		startActivity(intent);
		// finish removes this screen, so backing out of the result screen does not return to the
		// filled-in form.
		this.finish();
	}

	/**
	 * Only result code 1 is handled, whatever the request code. That result is expected to carry
	 * the picked card in data; a null data would throw at getStringExtra. It shows every entry
	 * row, including the ones judgeMobileSign may have hidden.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 1) {
			layoutCardNo.setVisibility(View.VISIBLE);
			layoutCardDate.setVisibility(View.VISIBLE);
			layoutCardCvv.setVisibility(View.VISIBLE);
			layoutCardName.setVisibility(View.VISIBLE);
			layoutIdCode.setVisibility(View.VISIBLE);
			layoutMobileNo.setVisibility(View.VISIBLE);
			layoutValidateCode.setVisibility(View.VISIBLE);
			if (!isNull(mobileNumber)) {
				edMobileNo.setText(mobileNumber);
				edMobileNo.setEnabled(false);
			}

			SharedPreferences sp = getSharedPreferences("bankList",
					Context.MODE_PRIVATE);
			// An isAddCard value of "1" in the bankList preferences resets the label and is
			// written back as "0", so the reset happens once per time the flag is set; commit
			// writes synchronously.
			String isAddCard = sp.getString("isAddCard", "");
			txCardName.setVisibility(View.VISIBLE);
			if (isAddCard.equals("1")) {
				txCardName.setText("银行及类型");
				SharedPreferences sp1 = getSharedPreferences("bankList",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor spe = sp1.edit();
				spe.putString("isAddCard", "0");
				spe.commit();
			}

			txBankType.setVisibility(View.VISIBLE);
			// nameType is only displayed. The cardType label, bankCode and channelId feed
			// getMobileMsgNoBindCreditSource and the card_type mapping in
			// getMobileNoBindPaySource.
			String name = data.getStringExtra("nameType");
			selectedCardType = data.getStringExtra("cardType");// 信用卡类型
			selectBankCode = data.getStringExtra("bankCode");// 银行编码
			channelId = data.getStringExtra("channelId");// 支付通道编码

			txSelect.setText(name);
		}
	}

	/**
	 * Builds the views first, because the order fields below are written into them, and then reads
	 * the Intent. A missing xml, or one the parser rejects, stops with a dialog. An order that
	 * fails RequestValidator shows the message for RequestValidator.errorCode. Only when the
	 * network is up does it show the progress dialog, start the bound-card lookup, create the
	 * countdown and make 获取验证码 tappable.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getlayoutView();
		ExitApplication.getInstance().addActivity(this);

		Intent payIntent = getIntent();
		if (payIntent != null) {
			// from intent
			xml = payIntent.getStringExtra("xml");// 传递商家请求报文
			mobileNumber = payIntent.getStringExtra("mobileNumber");// 传递手机号
			// The token from the Intent is the one the first request sends; each response after
			// that replaces it.
			AppConstants.token = payIntent.getStringExtra("token");
			gateWayId = payIntent.getStringExtra("gateway_id");
			orderKey = payIntent.getStringExtra("orderkey");
			merchantname = payIntent.getStringExtra("merchantname");
			ActivityName = payIntent.getStringExtra("ActivityName");
		}

		if (xml == null) {
			this.showDialog("商家请求报文不能为空");
		} else {
			// getBytes uses the platform default charset, which is UTF-8 on Android, so the parser
			// receives the XML in that encoding.
			ByteArrayInputStream baos = new ByteArrayInputStream(xml.getBytes());
			try {
				merchantOrder = MerchantOrderParser.parseMerchantOrder(baos);
			} catch (Exception e) {
				e.printStackTrace();
				this.showDialog("商家请求报文格式有误");
				return;
			}

			if (merchantOrder != null) {// 订单信息
				orderAmount = merchantOrder.getOrderAmount();
				txOrderAmount.setText(orderAmount);

				orderNo = merchantOrder.getOrderNo();
				txOrderNo.setText(orderNo);

				orderDate = merchantOrder.getOrderTime();
				txOrderDateDes.setText(orderDate);

				txMerchantName.setText(merchantname);
			}

			// The order is written to the screen before it is validated, so an invalid order's
			// values are visible behind the error dialog.
			if (!RequestValidator.validateRequest(merchantOrder)) {
				this.showDialog(AppConstants.ERROR_MESSAGES
						.get(RequestValidator.errorCode));
				return;
			}
			/* 检测网络是否可用 */
			if (!isNetWorkConnected()) {
				this.showDialog("无法连接网络,请检查网络配置");
			} else {
				dialog = new ProgressDialog(this);
				dialog.setProgress(0);
				dialog.setProgressDrawable(DrawableUtils.loadDrawable(
						getResources(), WelsaliaPayActivity.class,
						DrawableResources.dialogBgImage));
				dialog.setMessage("正在加载数据，请稍等！");
				// Back can cancel this dialog; the lookup it waits on is not stopped by that.
				dialog.setCancelable(true);// 设置是否可以通过点击Back键取消
				dialog.show();

				this.getMobileSign();

				// 60000 ms in steps of 1000 ms, which is 60 ticks before the countdown finishes.
				time = new TimeCount(this, 60000L, 1000L);
				txGetValidateCode.setOnClickListener(clickListener);
			}
		}
	}

	/**
	 * Dismisses the progress dialog and cancels the prompt dialog so neither outlives the window;
	 * promptDialog is also set to null, dialog is not.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (dialog != null) {
			dialog.dismiss();
		}

		if (promptDialog != null) {
			promptDialog.cancel();
			promptDialog = null;
		}
	}

	/**
	 * Back closes the bank popup if it is showing and otherwise finishes the activity. Every key
	 * returns true and so counts as handled, including key-up events, which take no action.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN)
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:// --------------响应 按下返回键
				// 关闭popupWindow
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				} else
					this.finish();
				break;
			}
		return true;
	}

}
