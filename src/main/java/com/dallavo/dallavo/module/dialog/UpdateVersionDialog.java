/*
 * Update prompt built once in the constructor from a layout: the setters fill the version text,
 * the notes and the download address, and the update button opens that address with an ACTION_VIEW
 * intent. isForce switches between a dismissable prompt and one that can only be left by the
 * update button. The address is read when the button is tapped, so setUpdateUrl has to run before
 * then.
 */
package com.dallavo.dallavo.module.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.utils.StringUtil;

/**
 * 版本更新对话框: 新版本号、更新说明; 强制更新时不能取消
 */
public class UpdateVersionDialog extends Dialog {
    private Context mContext;
    private TextView tvVersion;
    private TextView tvUpdateInfo;
    private Button btnCancel;
    private Button btnUpdate;
    private String updateUrl;
    private boolean isForce;

    public UpdateVersionDialog(@NonNull Context context) {
        // The layout is inflated without a parent and set as the content view, so all sizing comes
        // from the dialog style.
        super(context, R.style.Dialog_normal);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update_version, null);
        tvVersion = (TextView) view.findViewById(R.id.tv_version);
        tvUpdateInfo = (TextView) view.findViewById(R.id.tv_update_info);
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnUpdate = (Button) view.findViewById(R.id.btn_update);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 用浏览器下载新版本; 强制更新时对话框保留
                if (!StringUtil.isEmpty(updateUrl)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
                    // Starting an activity from a Context that is not an Activity requires a new
                    // task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
                if (!isForce) {
                    dismiss();
                }
            }
        });
        setContentView(view);
        // getWindow is non-null here because the dialog's window is created with the dialog.
        getWindow().setGravity(Gravity.CENTER);
    }

    public void setNewVersion(String newVersion) {
        tvVersion.setText("发现新版本 " + newVersion);
    }

    public void setUpdateInfo(String updateInfo) {
        tvUpdateInfo.setText(updateInfo);
    }

    /**
     * Forced mode hides the cancel button and blocks both back-press and outside-touch dismissal;
     * calling it with false restores all three.
     */
    public void isForce(boolean isForce) {
        this.isForce = isForce;
        btnCancel.setVisibility(isForce ? View.GONE : View.VISIBLE);
        setCancelable(!isForce);
        setCanceledOnTouchOutside(!isForce);
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }
}
