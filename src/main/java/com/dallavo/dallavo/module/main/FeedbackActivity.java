/*
 * Screen for sending a feedback message. The button handler rejects blank input with a toast.
 * Otherwise it shows a loading dialog and passes the trimmed text and a log file path to the
 * upload helper. The upload callback dismisses the dialog, then either closes the screen on
 * success or leaves it open with an error toast on failure.
 */
package com.dallavo.dallavo.module.main;

import android.support.design.widget.TextInputEditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;
import com.dallavo.dallavo.net.Api;
import com.dallavo.dallavo.net.rxnet.callback.SimpleCallBack;
import com.dallavo.dallavo.utils.MyDateFileNameGenerator;
import com.dallavo.dallavo.utils.StringUtil;
import com.dallavo.dallavo.utils.UploadFileUtil;

public class FeedbackActivity extends BaseActivity {

    /**
     * Filled by FeedbackActivity$$ViewBinder and null again after unbind.
     */
    @Bind(R.id.edittext_content)
    TextInputEditText edittextContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        mTitle.setText("意见反馈");
    }

    @Override
    public String getScreenName() {
        return "意见反馈";
    }

    @OnClick(R.id.btn_feedback)
    public void feedback() {
        // The text is trimmed before the check, so input made only of spaces counts as empty.
        if (StringUtil.isEmpty(edittextContent.getText().toString().trim())) {
            showToast("请输入您的问题");
        } else {
            showLoadingDialog("请求中...");
            // The attachment path is the log directory, a slash, and the file name
            // MyDateFileNameGenerator produces for the current time. This ties the upload to the
            // log file for that time.
            UploadFileUtil.getInstance().upLoadFile(Api.FEEDBACK, MyDateFileNameGenerator.LOG_PATH + "/" +
                    new MyDateFileNameGenerator().generateFileName(0, System.currentTimeMillis()),
                    edittextContent.getText().toString().trim(), new SimpleCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            dismissLoadingDialog();
                            showToast("我们已经收到您的反馈，感谢您的支持！");
                            // The screen closes only on success, so after a failure the typed text
                            // is still there to retry.
                            finish();

                        }

                        @Override
                        public void onFailed(String result) {
                            dismissLoadingDialog();
                            showToast("反馈提交失败，请稍后重试");
                        }
                    });
        }
    }

}
