/*
 * Entry screen for a simulated deposit. It fetches a USD-to-CNY rate for the account, where 0
 * means no rate yet, and turns the amount in the input field into a CNY label whenever the text
 * changes. The rate survives recreation through the instance state Bundle. Confirm checks a 0.1
 * minimum and that a rate exists, then calls HttpManage.ExperienceDeposit with the account and
 * name. On success it records today's date in the "sp_simulator_deposit" preferences. In every
 * outcome it opens SimulatorPayResultActivity with a PAY_RESULT boolean.
 */
package com.dallavo.dallavo.module.pay;

import android.content.Intent;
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
import com.dallavo.dallavo.net.HttpListener;
import com.dallavo.dallavo.net.HttpManage;
import com.dallavo.dallavo.utils.DateUtil;
import com.dallavo.dallavo.utils.NumUtil;
import com.dallavo.dallavo.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SimulatorSubmitActivity extends BaseActivity implements View.OnClickListener {

    public static final String PAY_RESULT = "pay_result";

    private TextView mTvAccount;
    private TextView mTvName;
    private TextView mTvCNY;
    private EditText mEtMoney;
    private Button mBtnOk;
    private TextView mTvService;
    private SPUtils mSPUtils;

    /**
     * 0 is the sentinel for "not loaded". getRate, the text watcher and the confirm check all test
     * for it, and a failed fetch resets the rate to it.
     */
    private double mRmbRate = 0;

    @Override
    public String getScreenName() {
        return "网上存款";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simulator_submit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // This runs after super.onCreate returns, so anything executed inside super.onCreate
            // still sees the initial 0.
            mRmbRate = savedInstanceState.getDouble("RmbRate");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putDouble("RmbRate", mRmbRate);
    }

    @Override
    protected void initToolBar() {
        mTitle.setText("网上存款");
    }

    @Override
    protected void initViews() {
        mTvAccount = (TextView) findViewById(R.id.tv_account);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvCNY = (TextView) findViewById(R.id.tv_rmb);
        mEtMoney = (EditText) findViewById(R.id.et_money);
        // The amount field is disabled, so the user cannot type into it.
        mEtMoney.setEnabled(false);
        mBtnOk = (Button) findViewById(R.id.btn_ok);
        mBtnOk.setOnClickListener(this);
        mTvService = (TextView) findViewById(R.id.tv_service);
        mTvService.setOnClickListener(this);
        if (mRmbRate == 0) {
            getRate();
        }
        mEtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // While no rate is known, each text change starts another fetch instead of
                // updating the label.
                if (mRmbRate == 0) {
                    getRate();
                } else {
                    String usdno = mEtMoney.getText().toString().trim();
                    if (TextUtils.isEmpty(usdno)) {
                        mEtMoney.setHint("请输入存款金额");
                        mTvCNY.setText("美元=0" + "人民币");
                    } else {
                        mEtMoney.setHint("");
                        try {
                            // With a rate of 6.5 and input "100", the label shows
                            // NumUtil.format(650.0). Non-numeric input such as "1.2.3" is caught
                            // below and only shows a toast, leaving the previous label.
                            String rmbnum = NumUtil.format(mRmbRate * Double.parseDouble(usdno));
                            mTvCNY.setText("美元=" + rmbnum + "人民币");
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
        UserManager userManager = UserManager.instance();
        mTvAccount.setText(userManager.getAccount());
        mTvName.setText(userManager.getName());

        // Created here, and later used by SimulationDeposit after a successful deposit.
        mSPUtils = new SPUtils(this, "sp_simulator_deposit");
    }

    public void getRate() {
        UserManager userManager = UserManager.instance();

        Map<String, String> map = new HashMap<>();
        map.put("Account", userManager.getAccount());
        HttpManage.get_ExchangeRate(map, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = JSONObjectInstrumentation.init(result);
                    boolean IsSuccess = obj.getBoolean("IsSuccess");
                    if (IsSuccess) {
                        double message = obj.getDouble("Message");
                        // The field's Message value holds the rate itself as a number. The label
                        // is recalculated at once from the current field text.
                        mRmbRate = message;
                        String CnyNumber = NumUtil.format(mRmbRate *
                                Double.parseDouble(mEtMoney.getText().toString().trim()));
                        mTvCNY.setText("美元=" + CnyNumber + "人民币");
                    } else {
                        // Whether IsSuccess is false or parsing fails, the rate goes back to 0, so
                        // the next text change or confirm tap fetches it again.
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
        switch (v.getId()) {
            case R.id.btn_ok: {
                String text = mEtMoney.getText().toString().trim();
                // Amounts under 0.1, for example 0.05, are refused before any rate check or
                // request.
                if (Double.parseDouble(text) < 0.1) {
                    showToast("存款金额不能小于0.1");
                    return;
                }
                // With no rate yet, the tap starts a fetch and asks the user to wait. The deposit
                // is sent only on a later tap, once a rate has loaded.
                if (mRmbRate == 0) {
                    getRate();
                    showToast("正在获取汇率，请稍候。");
                    return;
                }

                SimulationDeposit();

            }
            break;
            case R.id.tv_service: {
                MyWebViewActivity.startOnlineCustomerService(this,
                        "https://chat32.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID&s=1",
                        "资金管理-网上存款-在线咨询");
            }
            break;
        }
    }

    public void SimulationDeposit() {

        // A single Intent is shared by every callback path. Each path sets PAY_RESULT before
        // starting it.
        final Intent intent = new Intent(SimulatorSubmitActivity.this, SimulatorPayResultActivity.class);
        // Only the account and name shown on screen are sent. The amount and the rate are not part
        // of this call.
        HttpManage.ExperienceDeposit(mTvAccount.getText().toString(),
                mTvName.getText().toString(),
                new HttpListener() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        intent.putExtra(PAY_RESULT, false);
                        startActivity(intent);
                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject obj = JSONObjectInstrumentation.init(result);
                            // optBoolean gives false when IsSuccess is missing, so such a reply is
                            // shown as a failure.
                            boolean issuc = obj.optBoolean("IsSuccess");
                            String msg = obj.optString("Message");
                            if (issuc) {
                                // Wipes the earlier entries in "sp_simulator_deposit", then stores
                                // today's date string as a key with the value true.
                                mSPUtils.clear();
                                mSPUtils.putBoolean(DateUtil.getNowDate(), true);

                                intent.putExtra(PAY_RESULT, true);
                                startActivity(intent);
                            } else {
                                intent.putExtra(PAY_RESULT, false);
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            intent.putExtra(PAY_RESULT, false);
                            startActivity(intent);
                        }
                    }
                });
    }

}
