/*
 * Runs the settings screen: initViews hides password change and logout for guests and shows an
 * upgrade label from the version name cached in preferences. loadData mirrors the global
 * MyApplication.isKeepOn and isSava flags onto two switch icons, shows the cache size and starts
 * an asynchronous version check. Each switch keeps its state in its icon's tag (1 on, 0 off),
 * which loadData sets and setScrenn and setLog flip, so loadData has to run before those switches
 * are clicked. sVersionName and mVersionInfoEntity are filled by initViews and the checkVersion
 * callback and read by the upgrade click; checkVersion also writes through mSPUtils, which
 * initViews creates.
 */
package com.dallavo.dallavo.module.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dallavo.dallavo.MyApplication;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;
import com.dallavo.dallavo.bean.http.VersionInfoEntity;
import com.dallavo.dallavo.database.manager.LoginHelper;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.module.dialog.UpdateVersionDialog;
import com.dallavo.dallavo.module.trade.dialog.MessageDialog;
import com.dallavo.dallavo.net.rxnet.RxHttpManager;
import com.dallavo.dallavo.net.rxnet.callback.CommonResultObjCallback;
import com.dallavo.dallavo.utils.ActivityUtil;
import com.dallavo.dallavo.utils.CleanMessageUtil;
import com.dallavo.dallavo.utils.EventCountUtil;
import com.dallavo.dallavo.utils.SPUtils;

// 设置
public class SettingActivity extends BaseActivity {

    @Bind(R.id.tv_change_psd)
    TextView tvChangePsd;
    @Bind(R.id.tv_login_setting)
    LinearLayout tvLoginSetting;
    @Bind(R.id.tv_screen_setting)
    LinearLayout tvScreenSetting;
    @Bind(R.id.tv_clear_cache)
    TextView tvClearCache;
    @Bind(R.id.tv_about_us)
    TextView tvAboutUs;
    @Bind(R.id.tv_login_out)
    TextView tvLoginOut;
    @Bind(R.id.tv_total_cash)
    TextView tvCash;// 缓存
    @Bind(R.id.iv_is_registe_psd)
    ImageView isRegister;// 记住登录状态
    @Bind(R.id.iv_is_offen)
    ImageView isOffen;// 屏幕常亮
    @Bind(R.id.tv_upgrade)
    TextView tvUpgrade;
    @Bind(R.id.tv_updrade_dec)
    TextView tvUpgradeDec;

    @Bind(R.id.fl_upgrade)
    FrameLayout flUpgrade;

    /**
     * Reads and writes the preferences file sp_filename_version, whose key sp_key_version holds
     * the last version name returned by the server.
     */
    private SPUtils mSPUtils;
    /**
     * Compared against the literal 2.3.0 to choose between the latest-version and new-version
     * labels, and to decide what the upgrade row does.
     */
    private String sVersionName = "2.3.0";
    /**
     * Stays null until a version check succeeds; the upgrade dialog takes its version,
     * description, force flag and URL from it.
     */
    private VersionInfoEntity mVersionInfoEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initToolBar() {
        mTitle.setText("设置");
    }

    @Override
    protected void initViews() {
        // GONE removes both rows from the layout rather than leaving blank space.
        if (LoginState.instance().isGuest()) {
            tvChangePsd.setVisibility(View.GONE);
            tvLoginOut.setVisibility(View.GONE);
        }
        mSPUtils = new SPUtils(this, "sp_filename_version");
        sVersionName = mSPUtils.getString("sp_key_version");
        // An absent or empty cached name counts as current. For example, a cached 2.4.0 gives
        // "V2.3.0 (有新版本)", while a cached 2.3.0 or no value gives "V2.3.0(最新版本)"; only the suffix
        // changes, and the shown number stays 2.3.0.
        if (TextUtils.isEmpty(sVersionName)) {
            sVersionName = "2.3.0";
            tvUpgradeDec.setText("V2.3.0(最新版本)");
        } else {
            if (sVersionName.equals("2.3.0")) {
                tvUpgradeDec.setText("V2.3.0(最新版本)");
            } else {
                tvUpgradeDec.setText("V2.3.0 (有新版本)");
            }
        }
    }

    @Override
    protected void loadData() {
        // setScrenn later reads the tag, not the global flag, so both must be set together here.
        if (MyApplication.isKeepOn) {
            isOffen.setBackground(getResources().getDrawable(R.drawable.login_list_on));
            isOffen.setTag(1);
        } else {
            isOffen.setBackground(getResources().getDrawable(R.drawable.login_list_off));
            isOffen.setTag(0);
        }
        if (MyApplication.isSava) {
            isRegister.setBackground(getResources().getDrawable(R.drawable.login_list_on));
            isRegister.setTag(1);
        } else {
            isRegister.setBackground(getResources().getDrawable(R.drawable.login_list_off));
            isRegister.setTag(0);
        }
        // Any failure while measuring the cache is only printed, so the label keeps its layout
        // text and the screen still opens.
        try {
            tvCash.setText(CleanMessageUtil.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        checkVersion();
    }

    @Override
    public String getScreenName() {
        return "设置";
    }

    @OnClick({R.id.tv_change_psd, R.id.tv_login_setting, R.id.iv_is_registe_psd, R.id.tv_screen_setting,
            R.id.tv_clear_cache, R.id.tv_about_us, R.id.tv_login_out, R.id.iv_is_offen, R.id.fl_upgrade,
            R.id.tv_feedback})
    public void onClick(View view) {
        // A row and its switch icon share a handler, so tapping either one toggles the same
        // setting; of the four, only the screen row also logs an event.
        switch (view.getId()) {
            case R.id.tv_change_psd: // 修改登录密码
                ActivityUtil.startActivity(this, ChangePsdActivity.class);
                break;
            case R.id.tv_login_setting: // 记住登录状态
                setLog();
                break;
            case R.id.iv_is_registe_psd:
                setLog();
                break;
            case R.id.tv_screen_setting: // 屏幕常亮
                EventCountUtil.sendEvent("我的-系统设置", "屏幕常亮", "系统设置");
                setScrenn();
                break;
            case R.id.iv_is_offen:
                setScrenn();
                break;
            case R.id.tv_clear_cache: // 清除缓存
                EventCountUtil.sendEvent("我的-系统设置", "清理缓存", "系统设置");
                // The back key can cancel the dialog but a touch outside cannot. After clearing,
                // the label is set to "0 K" directly instead of being measured again.
                final MessageDialog dialog = new MessageDialog(this);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(true);
                dialog.tvTitle.setVisibility(View.GONE);
                dialog.tvMessage.setText("确认清除缓存吗？");
                dialog.btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 清除缓存
                        CleanMessageUtil.clearAllCache(getApplicationContext());
                        showToast("缓存清除成功！");
                        tvCash.setText("0 K");
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.tv_about_us:
                EventCountUtil.sendEvent("我的", "系统设置-关于我们", "系统设置");
                ActivityUtil.startActivity(this, AboutXsActivity.class);
                break;
            case R.id.tv_feedback:
                EventCountUtil.sendEvent("我的", "意见反馈", "系统设置");
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.fl_upgrade:
                EventCountUtil.sendEvent("我的", "版本升级", "系统设置");
                // sVersionName comes from preferences or from the latest successful check, so
                // equality with 2.3.0 means no newer version is known.
                if (sVersionName.equals("2.3.0")) {
                    showToast("已经是最新版本！");
                } else if (mVersionInfoEntity != null) {
                    // 版本号可能只来自本地缓存，版本信息尚未请求到时不弹窗
                    UpdateVersionDialog updateVersionDialog = new UpdateVersionDialog(this);
                    updateVersionDialog.setNewVersion(mVersionInfoEntity.getNew());
                    updateVersionDialog.setUpdateInfo(mVersionInfoEntity.getDescription());
                    updateVersionDialog.isForce(mVersionInfoEntity.isForceUpdate());
                    updateVersionDialog.setUpdateUrl(mVersionInfoEntity.getUrl());
                    updateVersionDialog.show();
                }
                break;
            case R.id.tv_login_out: // 退出登录
                EventCountUtil.sendEvent("我的", "退出登录", "系统设置");
                final MessageDialog dialogOut = new MessageDialog(this);
                dialogOut.setCanceledOnTouchOutside(false);
                dialogOut.setCancelable(true);
                dialogOut.tvTitle.setVisibility(View.GONE);
                dialogOut.tvMessage.setText("确认退出登录？");
                dialogOut.btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is dismissed before logging out. If a MainActivity is already
                        // in the task, FLAG_ACTIVITY_CLEAR_TOP then finishes every activity above
                        // it, this one included.
                        dialogOut.dismiss();
                        LoginHelper.logoutAndExit();

                        Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
                dialogOut.show();
                break;
        }
    }

    /**
     * Flips the screen switch by its tag: tag 1 turns the icon off, sets the tag to 0 and clears
     * MyApplication.isKeepOn, and any other value turns all three on. The cast unboxes the tag, so
     * this relies on loadData having set it.
     */
    private void setScrenn() {
        if ((Integer) isOffen.getTag() == 1) { // 不常亮
            isOffen.setBackground(getResources().getDrawable(R.drawable.login_list_off));
            isOffen.setTag(0);
            MyApplication.isKeepOn = false;
        } else {// 常亮
            isOffen.setBackground(getResources().getDrawable(R.drawable.login_list_on));
            isOffen.setTag(1);
            MyApplication.isKeepOn = true;
        }
    }

    /**
     * Works like setScrenn for the remember-login switch, reading isRegister's tag and writing
     * MyApplication.isSava. For example, tag 0 becomes 1, the icon gets the on drawable and isSava
     * becomes true.
     */
    private void setLog() {
        if ((Integer) isRegister.getTag() == 1) { // 不记住
            isRegister.setBackground(getResources().getDrawable(R.drawable.login_list_off));
            isRegister.setTag(0);
            MyApplication.isSava = false;
        } else {// 记住
            isRegister.setBackground(getResources().getDrawable(R.drawable.login_list_on));
            isRegister.setTag(1);
            MyApplication.isSava = true;
        }
    }

    /**
     * 检测更新
     */
    private void checkVersion() {
        // The server's version name is saved to preferences before the empty check, so an empty
        // reply is stored as empty and the next initViews treats it as current; the label logic
        // then repeats initViews'. Failures are ignored, which leaves the cached label in place
        // and mVersionInfoEntity null.
        RxHttpManager.checkVersion(new CommonResultObjCallback<VersionInfoEntity>(VersionInfoEntity.class) {
            @Override
            public void onSuccess(VersionInfoEntity data) {
                mVersionInfoEntity = data;
                sVersionName = mVersionInfoEntity.getNew();
                mSPUtils.putString("sp_key_version", sVersionName);
                if (TextUtils.isEmpty(sVersionName)) {
                    sVersionName = "2.3.0";
                    tvUpgradeDec.setText("V2.3.0(最新版本)");
                } else {
                    if (sVersionName.equals("2.3.0")) {
                        tvUpgradeDec.setText("V2.3.0(最新版本)");
                    } else {
                        tvUpgradeDec.setText("V2.3.0 (有新版本)");
                    }
                }


            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }


}
