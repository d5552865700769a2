/*
 * Takes a US-dollar deposit amount, shows its RMB equivalent live as the user types, and routes
 * the deposit by size. The dollar-to-RMB rate is fetched asynchronously by getRate into mRmbRate,
 * where 0 means "not known yet". Both the text watcher and the click handler retry the fetch
 * whenever the rate is still 0. Amounts from 0.1 to 280 go on to PayActivity, larger ones up to
 * 7250 open a web deposit page, and anything else is rejected with a toast.
 */
package com.dallavo.dallavo.module.pay;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;
import com.dallavo.dallavo.database.manager.UserManager;
import com.dallavo.dallavo.module.main.MyWebViewActivity;
import com.dallavo.dallavo.net.Api;
import com.dallavo.dallavo.net.HttpListener;
import com.dallavo.dallavo.net.HttpManage;
import com.dallavo.dallavo.utils.ActivityUtil;
import com.dallavo.dallavo.utils.NumUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SubmitActivity extends BaseActivity implements View.OnClickListener {

    private Button btnNext;
    private EditText etMoney;
    // 账户
    private TextView tvAccount;
    // 名称
    private TextView tvName;
    // 折合人民币
    private TextView tvRmb;

    /**
     * Dollar-to-RMB multiplier; 0 doubles as the "unknown or failed" marker that every use checks
     * before converting.
     */
    private double mRmbRate = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A rate restored from a recreated activity avoids a new network request in initViews.
        if (savedInstanceState != null){
            mRmbRate = savedInstanceState.getDouble("RmbRate");
        }
    }

    @Override
    public String getScreenName() {
        return "网上存款";
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "RmbRate" key onCreate reads back.
        outState.putDouble("RmbRate",mRmbRate);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_submit;
    }

    @Override
    protected void initToolBar() {
        mTitle.setText("网上存款");

    }

    @Override
    protected void initViews() {
        btnNext = (Button) findViewById(R.id.btn_ok);
        btnNext.setOnClickListener(this);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvRmb = (TextView) findViewById(R.id.tv_rmb);
        etMoney = (EditText) findViewById(R.id.et_money);
        // Starts fetching early so the first conversion usually has a rate; the result only
        // arrives later through the listener.
        if (mRmbRate == 0){
            getRate();
        }
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without a rate, this edit shows nothing and only triggers another fetch, so the
                // RMB label updates on the next edit after the rate arrives.
                if (mRmbRate == 0) {
                    getRate();
                } else {
                    String usdno = etMoney.getText().toString().trim();
                    if (TextUtils.isEmpty(usdno)) {
                        etMoney.setHint("请输入存款金额");
                        tvRmb.setText("美元=0人民币");
                    } else {
                        etMoney.setHint("");
                        try {
                            // For example, input "10" at a rate of 6.8 gives 68.0 before
                            // NumUtil.format; on a parse failure the label keeps its previous text
                            // and only a toast appears.
                            String rmbnum = NumUtil.format(mRmbRate * Double.parseDouble(usdno));
                            tvRmb.setText("美元=" + rmbnum + "人民币");
                        } catch (NumberFormatException e) {
                            showToast("请输入有效的存款金额");
                        }
                    }
                }
            }
        });

    }

    @Override
    protected void loadData() {
        UserManager um = UserManager.instance();
        tvAccount.setText(um.getAccount());
        tvName.setText(um.getName());
    }


    /**
     * Sends the account from UserManager to the exchange-rate endpoint and stores the response's
     * Message field as the rate when IsSuccess is true. Nothing is refreshed on screen here;
     * callers read mRmbRate on their next pass.
     */
    public void getRate() {
        UserManager um = UserManager.instance();
        Map<String,String> map = new HashMap<>();
        map.put("Account",um.getAccount());
        HttpManage.get_ExchangeRate(map, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = JSONObjectInstrumentation.init(result);
                    if (obj.getBoolean("IsSuccess")) {
                        double d = obj.getDouble("Message");
                        mRmbRate = d;
                    } else {
                        // Resetting to 0 on a failure flag or a malformed response makes the next
                        // edit or tap fetch again.
                        mRmbRate = 0;
                    }
                } catch (Exception e) {
                    mRmbRate = 0;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // 检查输入的金额

        String text = etMoney.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            showToast("请输入存款金额");
            return;
        }
        double usdno;
        try {
            usdno = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            showToast("请输入有效的存款金额");
            return;
        }
        // The checks are ordered so the ranges are disjoint: below 0.1 is rejected, above 7250 is
        // rejected, 280 < x ≤ 7250 goes to the web page, and 0.1 ≤ x ≤ 280 continues natively.
        if (usdno < 0.1) {
            showToast("存款金额不能小于0.1");
            return;
        } else if (usdno > 7250) {
            showToast("单笔充值金额超过最大限额7250美元, 请分笔注入");
            return;
        } else if (usdno > 280) {
            MyWebViewActivity.startInputActivity(SubmitActivity.this, Api.WebViewUrl.DEPOSITS_URL, "资金管理-网上存款");
            // This screen is closed so that going back leaves the web deposit page rather than
            // returning here.
            finish();
        }else{
            // With no rate yet, the tap only starts a fetch and returns silently, so the user must
            // tap again once it arrives.
            if (mRmbRate == 0 ){
                getRate();
                return;
            }
            String rmb = NumUtil.format(mRmbRate * usdno);

            Bundle b = new Bundle();
            // The raw trimmed text is passed rather than the parsed double, so PayActivity sees
            // the amount exactly as typed, e.g. "100" with rmb "650" at a rate of 6.5.
            b.putString("money",text);
            b.putString("rmb",rmb);

            ActivityUtil.startActivity(SubmitActivity.this, PayActivity.class,b);

        }
    }
}
