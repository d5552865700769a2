/*
 * Shows a deposit the user is about to confirm and turns it into a request for the Welsalia
 * channel screen. The amounts arrive as Intent extras. Account and name come from UserManager. A
 * tap on confirm sends the order fields to HttpManage.get_Signature, and the signed reply is
 * written into a request XML. Before leaving, the screen stores the order number, time and USD
 * amount in static MyApplication fields, which PayResultActivity reads to fill its success panel.
 */
package com.dallavo.dallavo.module.pay;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welsalia.plugin.activity.WelsaliaChannelActivity;
import com.dallavo.dallavo.MyApplication;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;
import com.dallavo.dallavo.bean.SignBean;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.database.manager.UserManager;
import com.dallavo.dallavo.net.HttpListener;
import com.dallavo.dallavo.net.HttpManage;
import com.dallavo.dallavo.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * Deposit confirmation screen. It shows the amounts passed in. On confirm it gets a server
 * signature for the order, then hands a request XML to WelsaliaChannelActivity.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvAccount;
    private TextView tvName;
    private TextView tvTime;
    private TextView tvMoneyUsd;
    private TextView tvMoneyRmb;
    private TextView tvNote;
    private Button btnOk;

    /**
     * Values set from the Intent in initArgument. money is the USD figure that is displayed and
     * saved as order_money. rmb is displayed with the yuan suffix and sent as Money. note is only
     * displayed.
     */
    private String money;
    private String note;
    private String rmb;

    @Override
    public String getScreenName() {
        return "存款";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initToolBar() {
        mTitle.setText("确认存款");
    }

    @Override
    protected void initArgument() {
        Intent intent = getIntent();
        money = intent.getStringExtra("money");
        rmb = intent.getStringExtra("rmb");
        note = intent.getStringExtra("note");

        // A null or empty rmb closes the screen, because rmb is the amount the signature request
        // carries.
        if (TextUtils.isEmpty(rmb)) {
            finish();
        }
    }

    @Override
    protected void initViews() {
        tvAccount = (TextView) findViewById(R.id.tv_account);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvMoneyUsd = (TextView) findViewById(R.id.tv_money_usd);
        tvMoneyRmb = (TextView) findViewById(R.id.tv_money_rmb);
        tvNote = (TextView) findViewById(R.id.tv_note);
        btnOk = (Button) findViewById(R.id.btn_confirm);

        btnOk.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        UserManager um = UserManager.instance();
        tvAccount.setText(um.getAccount());
        tvName.setText(um.getName());
        tvNote.setText(note);
        tvMoneyUsd.setText(money);
        tvMoneyRmb.setText(" = " + rmb + "元人民币");
        // The time shown is the device clock when the screen loads, formatted in the default time
        // zone. It is never put into params.
        SimpleDateFormat SDFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String format = SDFormat.format(new Date());
        tvTime.setText(format);
    }

    @Override
    public void onClick(View v) {
        LoginState s = LoginState.instance();
        UserManager um = UserManager.instance();

        // A TreeMap iterates keys in ascending order, so params come out as Account, AccountType,
        // BankCard, BankName, BankType, Money, Name, PayType, Remark, Source, VisitID, whatever
        // order they are put in.
        Map<String, String> params = new TreeMap<>();
        // The account type follows the login state. Money is the rmb figure in both cases.
        params.put("AccountType", s.isUSD() ? "usd" : "cny");
        params.put("Account", um.getAccount());
        params.put("Name", um.getName());
        params.put("Money", rmb);
        params.put("BankType", "");
        params.put("Remark", "");
        params.put("BankCard", "");
        params.put("BankName", "");
        params.put("VisitID", "");
        params.put("PayType", "9");
        params.put("Source", "4");

        // Blocks a second tap from starting another signature request while one is pending. Both
        // callbacks turn clicks back on, except when onSuccess closes the screen.
        btnOk.setClickable(false);
        HttpManage.get_Signature(params, new HttpListener() {
            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                showToast("支付错误");
                btnOk.setClickable(true);
                // Clears the shared order fields so a later result screen cannot show values left
                // over from an earlier order.
                MyApplication.order_number = null;
                MyApplication.order_time = null;
                MyApplication.order_money = null;
            }

            @Override
            public void onSuccess(String result) {
                // Re-enabled before parsing, so a reply that fails to parse still leaves the
                // button usable for a retry.
                btnOk.setClickable(true);
                try {
                    SignBean bean = JsonUtil.fromJson(result, SignBean.class);
                    SignBean.MessageBean MessageBean = bean.Message;
                    // If the reply has no Message or no Content, a NullPointerException is thrown
                    // and handled by the catch below, like any other parse failure.
                    SignBean.ContentBean MessageContent = bean.Message.Content;

                    // Field values are pasted in verbatim, with no escaping. In the signature each
                    // '+' becomes "%2B", so a Sign of "ab+c/d+" is written as "ab%2Bc/d%2B".
                    String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><welsalia><request>"
                            + "<merchant_code>" + MessageContent.merchant_code + "</merchant_code>"
                            + "<notify_url>" + MessageContent.notify_url + "</notify_url>"
                            + "<interface_version>" + MessageContent.interface_version + "</interface_version>"
                            + "<sign_type>RSA-S</sign_type>"
                            + "<sign>" + MessageBean.Sign.replaceAll("\\+", "%2B") + "</sign>"
                            + "<trade>"
                            + "<order_no>" + MessageContent.order_no + "</order_no>"
                            + "<order_time>" + MessageContent.order_time + "</order_time>"
                            + "<order_amount>" + MessageContent.oreder_amount + "</order_amount>"
                            + "<product_name>" + MessageContent.product_name + "</product_name>"
                            + "<redo_flag>" + MessageContent.redo_flag + "</redo_flag>"
                            + "<product_code></product_code><product_num></product_num><product_desc></product_desc>"
                            + "<extra_return_param></extra_return_param>"
                            + "<extend_param></extend_param>"
                            + "</trade>" + "</request>" + "</welsalia>";


                    // order_number and order_no are separate Content fields: order_no goes into
                    // the XML and order_number is kept for display. order_money keeps the USD
                    // money, not rmb, and PayResultActivity prefixes it with "$".
                    MyApplication.order_number = MessageContent.order_number;
                    MyApplication.order_time = MessageContent.order_time;
                    MyApplication.order_money = money;

                    Intent welsaliaIntent = new Intent(PayActivity.this, WelsaliaChannelActivity.class);
                    welsaliaIntent.putExtra("xml", xml);
                    // Passes the fully qualified name of PayResultActivity as a plain string. That
                    // activity reads an "xml" extra containing trade_status.
                    welsaliaIntent.putExtra("ActivityName", "com.dallavo.dallavo.module.pay.PayResultActivity");
                    startActivity(welsaliaIntent);
                    // Removes this screen so Back does not return to an order that has already
                    // been submitted.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Gives the same toast as a network error and clears the shared order fields,
                    // but the screen stays open so the user can try again.
                    showToast("支付错误");
                    MyApplication.order_number = null;
                    MyApplication.order_time = null;
                    MyApplication.order_money = null;
                }
            }
        });
    }
}
