/*
 * Shows a user's bonus and red-packet balances and lets them request a withdrawal. When the device
 * is connected, loadData reads the stored account and password and stamps the current time. It
 * signs these values, then asks the server for the account type. A recognised reply sets
 * accountType and calls getHongBao, which fills the four balance views. Click handling either
 * opens web detail pages or calls get_money. get_money reuses the account, password, signature,
 * timestamp and type that loadData stored in fields.
 */
package com.dallavo.dallavo.module.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;
import com.dallavo.dallavo.bean.http.HongbaoEntity;
import com.dallavo.dallavo.bean.http.WrongEntity;
import com.dallavo.dallavo.database.manager.UserManager;
import com.dallavo.dallavo.net.Api;
import com.dallavo.dallavo.net.HttpListener;
import com.dallavo.dallavo.net.HttpManage;
import com.dallavo.dallavo.utils.AESOperator;
import com.dallavo.dallavo.utils.EventCountUtil;
import com.dallavo.dallavo.utils.JsonUtil;
import com.dallavo.dallavo.utils.NetUtil;
import com.dallavo.dallavo.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HongbaoActivity extends BaseActivity {
    @Bind(R.id.tv_hongbao_detail)
    TextView tvHongbaoDetail;
    @Bind(R.id.ll_red)
    LinearLayout llRed;
    @Bind(R.id.tv_TotalCash)
    TextView tvTotalCash2;
    @Bind(R.id.tv_CanUseCash)
    TextView tvCanUseCash2;
    @Bind(R.id.imageView)
    LinearLayout imageView;
    @Bind(R.id.tv_give_detail)
    TextView tvGiveDetail;
    @Bind(R.id.ll_give_you)
    LinearLayout llGiveYou;
    @Bind(R.id.tv_Total_Cash)
    TextView tvTotalCash;
    @Bind(R.id.tv_Can_Use_Cash)
    TextView tvCanUseCash;
    @Bind(R.id.imageView2)
    LinearLayout imageView2;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_hongbao;
    }

    @Override
    protected void initToolBar() {
        mTitle.setText("赠金红包");
    }

    /**
     * These fields are set in loadData and shared by getHongBao and both get_money calls. They
     * stay null if loadData ran while offline.
     */
    private String secretKey;
    private String checkUrl;
    private String account;
    private String psd;
    /**
     * The timestamp is taken once in loadData. Every later request sends this same value and the
     * signature built from it.
     */
    private String timespan;
    private String accountType;


    @Override
    protected void loadData() {
        // isCanNet returns true when offline, so this branch runs only with a connection. Offline,
        // the screen just shows the toast and loads nothing.
        if (!isCanNet()) {
            account = UserManager.instance().getAccount();
            psd = UserManager.instance().getPasswd();
            timespan = System.currentTimeMillis() + "";

            // The empty array is the fallback. If the MD5 or UTF-8 lookup throws, the signature is
            // encoded from an empty digest.
            byte[] digest = new byte[0];
            try {
                digest = MessageDigest.getInstance("MD5").digest
                        ((account + psd + timespan).getBytes("UTF-8"));
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // request signature: Base64 of MD5(account + password + timespan)
            secretKey = AESOperator.base64Encode2String(digest);

            HttpManage.check_account_type(account, "0", new HttpListener() {
                @Override
                public void onSuccess(String result) {
                    // Reply mapping: "1" gives accountType "2"; "0" or "2" gives "1" and loads
                    // balances. "-1" shows an account-not-found toast without a balance request.
                    // Any other reply does nothing.
                    if ("1".equals(result)) {
                        accountType = "2";
                        getHongBao();
                    } else if ("0".equals(result)) {
                        accountType = "1";
                        getHongBao();
                    } else if ("2".equals(result)) {
                        accountType = "1";
                        getHongBao();
                    } else if ("-1".equals(result)) {
                        ToastUtils.showShortToast(getApplication(), "账号不存在");
                    }
                }
            });


        }

    }

    @Override
    public String getScreenName() {
        return "赠金红包";
    }

    private void getHongBao() {
        // Sends the credentials, signature, timestamp and account type to fetch balances. The
        // callback parses the reply as HongbaoEntity.
        HttpManage.get_other_hongbao(account, psd, secretKey, timespan, accountType, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    HongbaoEntity bean = JsonUtil.fromJson(result, HongbaoEntity.class);
                    // When IsSuccess is false the views keep their current text. When it is true,
                    // the red-packet totals go to the views with the 2 suffix and the plain totals
                    // to the other pair.
                    if (bean.IsSuccess) {
                        tvTotalCash2.setText("" + bean.Message.TotalCash_red);
                        tvCanUseCash2.setText("" + bean.Message.CanUseCash_red);
                        tvTotalCash.setText("" + bean.Message.TotalCash);
                        tvCanUseCash.setText("" + bean.Message.CanUseCash);
                    }
                } catch (Exception e) {
                    showToast("数据出错");
                }
            }
        });
    }

    /**
     * Returns true, after showing a toast, when there is no connection, and false when connected.
     * Callers negate it to proceed online.
     */
    private boolean isCanNet() {
        boolean isOffline = false;
        if (!NetUtil.isConnected(this)) {
            showToast("网络开小差了");
            isOffline = true;
        }
        return isOffline;
    }

    @OnClick({R.id.imageView, R.id.ll_red, R.id.tv_hongbao_detail, R.id.tv_give_detail, R.id.ll_give_you, R.id.imageView2})
    public void onClick(View view) {
        // The clicked view's id picks the action. The two detail ids send an analytics event and
        // open a web page. The two image rows send an event and, if online, call get_money.
        switch (view.getId()) {
            case R.id.tv_hongbao_detail:
                EventCountUtil.sendEvent("我的", "赠金奖励-红包明细", "赠金奖励");
                MyWebViewActivity.startHongBaoActivity(this, Api.WebViewUrl.HONG_BAO, "我的-赠金奖励-红包明细");
                break;
            case R.id.tv_give_detail:
                EventCountUtil.sendEvent("我的", "赠金奖励-赠金明细", "赠金奖励");
                MyWebViewActivity.startZengJingActivity(this, Api.WebViewUrl.ZENG_JING, "我的-赠金奖励-赠金明细");
                break;
            case R.id.imageView2:
                EventCountUtil.sendEvent("我的", "兑现明细查询", "赠金奖励");
                if (!isCanNet()) {
                    // This query passes "1" as the last argument, while getTrueMoney passes "2".
                    // Both show the server's message from the reply as a toast.
                    HttpManage.get_money(account, psd, secretKey, timespan, accountType, "1", new HttpListener() {
                        @Override
                        public void onSuccess(String result) {
                            WrongEntity bean = JsonUtil.fromJson(result, WrongEntity.class);
                            showToast((String) bean.getMessage());
                        }
                    });
                }
                break;
            case R.id.imageView:
                EventCountUtil.sendEvent("我的", "提取红包", "赠金奖励");
                if (!isCanNet()) {
                    getTrueMoney();
                }
                break;
        }
    }

    /**
     * Sends get_money with "2" as the last argument, reusing the fields set in loadData. The
     * reply's message is shown as a toast.
     */
    private void getTrueMoney() {
        HttpManage.get_money(account, psd, secretKey, timespan, accountType, "2", new HttpListener() {
            @Override
            public void onSuccess(String result) {
                WrongEntity bean = JsonUtil.fromJson(result, WrongEntity.class);
                showToast((String) bean.getMessage());
            }
        });


    }
}
