/*
 * Shows customer-service contact rows and turns a tap on each into an outside action: dialing,
 * composing mail, launching a messaging app, opening a chat URL or starting a web-view screen. The
 * generated binder fills the @Bind fields and forwards clicks to onClick. onClick reads the
 * contact value from the matching text view at tap time, so the layout text decides the target.
 * The two app branches first check that the package is installed and show a toast otherwise. Four
 * of the five branches log an event through EventCountUtil before acting.
 */
package com.dallavo.dallavo.module.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;
import com.dallavo.dallavo.utils.EventCountUtil;

import java.util.List;

public class ServiceActivity extends BaseActivity{

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service;
    }

    @Override
    protected void initToolBar() {
        // The toolbar title and getScreenName return the same string.
        mTitle.setText("联系客服");
    }

    @Override
    public String getScreenName() {
        return "联系客服";
    }

    /**
     * Package-private rather than private because ServiceActivity$$ViewBinder, in the same
     * package, assigns these fields directly.
     */
    @Bind(R.id.tv_phone_num)
    TextView tvPhoneNum;
    @Bind(R.id.tv_email_num)
    TextView tvEmailNum;
    @Bind(R.id.tv_wechat_num)
    TextView tvWechatNum;
    @Bind(R.id.tv_qq)
    TextView tvQq;
    @Bind(R.id.tv_online_service)
    TextView tvOnlineService;
    @Bind(R.id.ll_call_service)
    LinearLayout llCallService;
    @Bind(R.id.ll_email_service)
    LinearLayout llEmailService;
    @Bind(R.id.ll_wechat_service)
    LinearLayout llWechatService;
    @Bind(R.id.ll_qq_service)
    LinearLayout llQqService;
    @Bind(R.id.ll_online_service)
    LinearLayout llOnlineService;


    @OnClick({ R.id.ll_call_service,R.id.ll_email_service,R.id.ll_wechat_service,R.id.ll_qq_service,R.id.ll_online_service})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_call_service:// 客服热线
                EventCountUtil.sendEvent("我的-联系客服","客服热线","联系客服");
                // Surrounding whitespace is trimmed: text " 400 100 " becomes tel:400 100.
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                Uri uri = Uri.parse("tel:" + tvPhoneNum.getText().toString().trim());
                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(it);
                break;
            case R.id.ll_email_service:// 客服邮箱
                Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + tvEmailNum.getText().toString().trim()));
                startActivity(mailIntent);
                break;
            case R.id.ll_wechat_service:// 客服微信
                EventCountUtil.sendEvent("我的-联系客服","客服微信","联系客服");
                // The install check comes first because startActivity with an explicit component
                // fails when that package is missing. The intent names the package's launcher
                // activity directly, with ACTION_MAIN plus CATEGORY_LAUNCHER.
                if (isWeixinAvilible(this)) {
                    Intent intent = new Intent();
                    ComponentName cmp = new ComponentName("com.tencent.mm",
                            "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "本机未安装微信", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_qq_service:// 客服QQ
                EventCountUtil.sendEvent("我的-联系客服","客服QQ","联系客服");
                if (checkApkExist(this, "com.tencent.mobileqq")) {
                    // The number shown in tvQq goes into the uin query parameter, and the http URL
                    // opens in whichever app claims it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://wpa.b.qq.com/cgi/wpa.php?ln=2&uin="+tvQq.getText().toString().trim()+"&version=1"));
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "本机未安装QQ应用", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_online_service://在线咨询
                EventCountUtil.sendEvent("我的-联系客服","在线咨询","联系客服");
                // Passes the chat URL and the same source label that the events above use.
                MyWebViewActivity.startOnlineCustomerService(this,"https://chat32.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID&s=1","我的-联系客服");
                break;
            default:
                break;
        }
    }

    /**
     * Looks up one package by name. GET_UNINSTALLED_PACKAGES also matches a package that was
     * removed but kept its data, so such a package counts as present. Null or empty names return
     * false without querying.
     */
    public boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Scans every installed package rather than querying one name, so its cost grows with the
     * number of apps. A null list or no match returns false.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }
}
