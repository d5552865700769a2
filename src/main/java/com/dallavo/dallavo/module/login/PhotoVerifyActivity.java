/*
 * Shows the phone-number verification screen with layout activity_photoverify and its own toolbar
 * title and screen name. Taps on the code text and on the complete button both reach onClick,
 * which branches on the tapped view's id.
 */
package com.dallavo.dallavo.module.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;

public class PhotoVerifyActivity extends BaseActivity {

    @Bind(R.id.tv_obtain_code)
    TextView tvObtainCode;
    @Bind(R.id.textView)
    TextView textView;
    @Bind(R.id.btn_complete_registered)
    Button btnCompleteRegistered;

    /**
     * Defers entirely to BaseActivity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getScreenName() {
        return "验证手机号码";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photoverify;
    }

    @Override
    protected void initToolBar() {
        mTitle.setText("手机号码验证");
    }

    @OnClick({R.id.tv_obtain_code, R.id.btn_complete_registered})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_obtain_code:

                break;
            case R.id.btn_complete_registered:

                break;
        }
    }

}
