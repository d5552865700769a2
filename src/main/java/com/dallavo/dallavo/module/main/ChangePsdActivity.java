/*
 * Changes the logged-in account's password. A confirm click checks the three inputs in a fixed
 * order and stops at the first failure with one toast. It then signs the request with a key built
 * from the account, the old password and a millisecond timestamp, and sends it with the device IP.
 * A successful reply clears both stored passwords, logs the user out and posts a ReLoginEvent.
 * loadData does nothing.
 */
package com.dallavo.dallavo.module.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.NetBaseActivity;
import com.dallavo.dallavo.bean.http.WrongEntity;
import com.dallavo.dallavo.database.manager.ConfigManager;
import com.dallavo.dallavo.database.manager.LoginHelper;
import com.dallavo.dallavo.database.manager.UserManager;
import com.dallavo.dallavo.event.ReLoginEvent;
import com.dallavo.dallavo.net.HttpListener;
import com.dallavo.dallavo.net.HttpManage;
import com.dallavo.dallavo.utils.JsonUtil;
import com.dallavo.dallavo.utils.NetUtil;
import com.dallavo.dallavo.utils.SecretKeyUtil;
import com.dallavo.dallavo.utils.SysUtil;

import org.greenrobot.eventbus.EventBus;

public class ChangePsdActivity extends NetBaseActivity {


    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.et_new_pwd)
    EditText etNewPwd;
    @Bind(R.id.et_firme_pwd)
    EditText etFirmePwd;
    @Bind(R.id.btn_comfirm)
    Button btnComfirm;
    @Bind(R.id.btn_again)
    ImageView btnAgain;
    /**
     * account, psd, timespan and secretKey are reassigned on every confirm click, just before the
     * request is built.
     */
    private ConfigManager config = ConfigManager.instance();
    private String account;
    private String psd;
    private String secretKey;
    private String checkUrl;
    private String timespan;
    private String accountType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_psd;
    }

    @Override
    protected void initToolBar() {
        mTitle.setText("修改密码");
    }

    @Override
    protected void loadData() {

    }


    @OnClick({R.id.btn_comfirm, R.id.btn_again})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_comfirm:
                String oldPsd = etCode.getText().toString().trim();
                String newPsd = etNewPwd.getText().toString().trim();
                String comfirmPsd = etFirmePwd.getText().toString().trim();

                // The checks run in order, and the first failing one shows its toast and returns,
                // so only one message appears per click.
                if (TextUtils.isEmpty(oldPsd)) {
                    showToast("原密码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(newPsd)) {
                    showToast("新密码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(comfirmPsd)) {
                    showToast("确认密码不能为空");
                    return;
                }
                // isDigit and isLetter only require at least one digit and one letter; "abc123"
                // passes both, while "abcdef" fails the digit check.
                if (!isDigit(newPsd)) {
                    showToast("密码必须由6-12位字母和数字组合");
                    return;
                }
                if (!isLetter(newPsd)) {
                    showToast("密码必须由6-12位字母和数字组合");
                    return;
                }

                // Length is tested after content, so "ab12" passes the digit and letter checks and
                // is rejected here, as is a 13-character mix.
                if (newPsd.length() < 6 || newPsd.length() > 12) {
                    showToast("密码必须由6-12位字母和数字组合");
                    return;
                }

                if (!newPsd.equals(comfirmPsd)) {
                    showToast("两次输入密码不一致");
                    return;
                }
                // This runs after the match check, so it compares the confirmed new password with
                // the old one; old and new both "abc123" are rejected.
                if (newPsd.equals(oldPsd)) {
                    showToast("新旧密码不能一致");
                    return;
                }
                if (!NetUtil.isConnected(this)) {
                    showToast("网络开小差了");
                    return;
                }
                // The old password is used for signing as well: it goes in as psd and again as the
                // oldPsd argument.
                account = UserManager.instance().getAccount();
                psd = oldPsd;

                // The same epoch-millisecond string feeds the key derivation and the request, so
                // the server receives the timestamp that was signed.
                timespan = System.currentTimeMillis() + "";
                secretKey = SecretKeyUtil.getSecretKey(account, psd, timespan);
                HttpManage.change_psd(account, psd, secretKey, oldPsd, timespan, newPsd, SysUtil.getIPAddress(getApplicationContext()), new HttpListener() {
                    @Override
                    public void onSuccess(String result) {
                        // The reply is parsed as WrongEntity, and its success flag picks between
                        // the logout path and showing the server's message.
                        WrongEntity wrongEntity = JsonUtil.gson.fromJson(result,WrongEntity.class);
                        if(wrongEntity.isIsSuccess()){
                            showToast("修改成功");
                            // Disabling confirm stops further submissions from this screen while
                            // the logout runs.
                            btnComfirm.setEnabled(false);
                            // Both saved passwords, demo and real, are cleared, then the session
                            // ends and subscribers to ReLoginEvent learn that a new sign-in is
                            // needed.
                            UserManager.instance().clearDemoPasswd();
                            UserManager.instance().clearRealPasswd();
                            LoginHelper.logoutAndExit();
                            EventBus.getDefault().post(new ReLoginEvent());
                        } else {
                            showToast(wrongEntity.getMessage().toString());
                        }
                    }
                });
                break;
            // The reset image only empties the three inputs; nothing is sent.
            case R.id.btn_again:
                etCode.setText("");
                etNewPwd.setText("");
                etFirmePwd.setText("");
                break;
        }
    }

    /**
     * Scans left to right and returns true at the first digit, or false for an empty string or one
     * with no digit; Character.isDigit also accepts non-ASCII digits.
     */
    public static boolean isDigit(String string) {

        for (int i = 0; i < string.length(); i++) {

            if (Character.isDigit(string.charAt(i))) {
                return true;

            }
        }

        return false;

    }

    /**
     * Uses the same scan as isDigit but looks for letters; Character.isLetter also accepts
     * non-Latin letters such as Chinese characters.
     */
    public static boolean isLetter(String string) {

        for (int i = 0; i < string.length(); i++) {

            if (Character.isLetter(string.charAt(i))) {

                return true;

            }

        }

        return false;

    }

    @Override
    public String getScreenName() {
        return "修改密码";
    }

}
