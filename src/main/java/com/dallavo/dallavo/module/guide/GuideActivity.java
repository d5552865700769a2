/*
 * Shows a first-run guide of three full-screen images in a swipeable pager, with a row of
 * indicator dots that follows the current page. On launch it checks a saved flag. If the guide was
 * already completed, it forwards straight to MainActivity; otherwise it reports the first launch
 * to the server and builds the pages. The skip button and the login button both save the flag,
 * remove cookies and open MainActivity; the login button is shown only on the last page.
 * initViewPager must run before initPoint, because the dots are counted from the page list it
 * fills.
 */
package com.dallavo.dallavo.module.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.module.main.MainActivity;
import com.dallavo.dallavo.net.HttpListener;
import com.dallavo.dallavo.net.HttpManage;
import com.dallavo.dallavo.utils.CookieUtil;
import com.dallavo.dallavo.utils.SPUtils;
import com.dallavo.dallavo.utils.SysUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    protected String TAG =  "" + this.getClass().getSimpleName().toString();
    private ViewPager mViewPager;
    private List<ImageView> mListViews;
    /**
     * Drawable ids of the guide pages, in page order. onPageSelected uses its length as the page
     * count, so it must stay the same size as mListViews and mImageViewPoints.
     */
    private int[] maImageIds;
    private ViewGroup mViewGroup;
    /**
     * One dot per page, indexed by page position, so onPageSelected can reach the dot for a page
     * directly.
     */
    private ImageView[] mImageViewPoints;
    private ImageView mIvPoint;
    private Button mBtnJump;
    private ImageButton mImageButtonLogin;
    private SPUtils mSPUtils;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // IsUsed is stored in this preference file, so anything that reads the flag must open the
        // same file name. Once the guide was used, the launcher goes straight on to MainActivity.
        mSPUtils = new SPUtils(this,"frist");
        if (mSPUtils.getBoolean("IsUsed", false)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            // Returning here skips all layout and listener setup, since the activity is already
            // finishing.
            return;
        }
        setContentView(R.layout.activity_guide);
        // The first-launch report goes out only on this path, so it is sent again on each launch
        // until one of the buttons sets the flag.
        sendFirstInfo();
        mBtnJump = (Button) findViewById(R.id.btn_jump);
        mBtnJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the flag here is what makes later launches skip the guide.
                mSPUtils.putBoolean("IsUsed", true);
                CookieUtil.removeCookie(GuideActivity.this);
                Intent intMain = new Intent(GuideActivity.this, MainActivity.class);
                startActivity(intMain);
                GuideActivity.this.finish();
            }
        });
        // onPageSelected shows this button only on the last page and hides it on every other page.
        mImageButtonLogin = (ImageButton) findViewById(R.id.guide_defoult_btn_login);

        mImageButtonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSPUtils.putBoolean("IsUsed", true);
                CookieUtil.removeCookie(GuideActivity.this);
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                finish();
            }
        });

        initViewPager();
        initPoint();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initPoint() {
        mViewGroup = (ViewGroup) findViewById(R.id.guide_ll_point);
        // The dot array is sized from mListViews, so initViewPager must already have filled that
        // list or this line throws.
        mImageViewPoints = new ImageView[mListViews.size()];

        for (int i = 0, size = mListViews.size(); i < size; i++) {
            mIvPoint = new ImageView(GuideActivity.this);
            //给每个小圆点设置间距和宽和高
            int w = SysUtil.dpTopx(9.0F);
            //设置每个小圆点左右两边的间距
            LinearLayout.LayoutParams vgm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                          LinearLayout.LayoutParams.WRAP_CONTENT);
            // Equal left and right margins of w put 2*w between neighbouring dots, e.g. 18dp for
            // the 9dp value.
            vgm.leftMargin =     w;
            vgm.rightMargin = w;
            mIvPoint.setLayoutParams(vgm);
            mImageViewPoints[i] = mIvPoint;
            //初始化第一页为选中状态
            if (i == 0) {
                mIvPoint.setBackgroundResource(R.drawable.default_point_solid);
            } else {
                mIvPoint.setBackgroundResource(R.drawable.default_point_hollow);
            }
            // Dots are appended in page order, so child i of the group belongs to page i.
            mViewGroup.addView(mImageViewPoints[i]);
        }
    }

    private void initViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.guide_vp);
        // Adding or removing a drawable here changes the page count, the dot count and the page
        // that shows the login button, since all three come from this array.
        maImageIds = new int[]{R.drawable.default_pic_1, R.drawable.default_pic_2,                   R.drawable.default_pic_3};

        mListViews = new ArrayList<>();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                                         LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0, len = maImageIds.length; i < len; i++) {

            ImageView imageView = new ImageView(GuideActivity.this);
            imageView.setLayoutParams(params);
            // FIT_XY stretches each image to fill its view, ignoring the image's aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            imageView.setImageResource(maImageIds[i]);
            mListViews.add(imageView);
        }

        mViewPager.setAdapter(new GuideAdapter(mListViews));
        // Registering this activity as the listener is what drives the dot and login-button
        // updates in onPageSelected.
        mViewPager.setOnPageChangeListener(this);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Marks the selected dot solid and every other dot hollow; e.g. with three pages and position
     * 2, dots 0 and 1 end hollow and dot 2 solid.
     */
    @Override
    public void onPageSelected(int position) {
        //监听页面滑动，根据当前页面的滑动状态更改小圆点的当前状态
        for (int i = 0, length = maImageIds.length; i < length; i++) {
            mImageViewPoints[position].setBackgroundResource(R.drawable.default_point_solid);
            if (position != i) {
                mImageViewPoints[i].setBackgroundResource(R.drawable.default_point_hollow);
            }
        }

        // The last page is index length - 1, i.e. page 2 of 3.
        if (position == maImageIds.length - 1) {
            mImageButtonLogin.setVisibility(View.VISIBLE);
        } else {
            mImageButtonLogin.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Reads a channel value from the application's manifest meta-data and sends it as a
     * first-launch report; every listener callback is empty, so neither the result nor an error
     * affects the guide.
     */
    public void sendFirstInfo() {
        String appid = SysUtil.getAppMetaData(this, "UMENG_CHANNEL");
        HttpListener httplistener = new HttpListener() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onError(Throwable ex) {

            }

            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onComplete() {


            }
        };
        HttpManage.send_first_info(appid, httplistener);

    }
}
