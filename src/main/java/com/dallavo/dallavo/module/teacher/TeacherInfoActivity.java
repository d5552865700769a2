/*
 * Shows one teacher's profile. loadData reads the teacher id from the launching intent and getData
 * fetches the detail; on success, setData fills the header before a second request chain adds the
 * comment and video lists to the same TeacherDetailResult. TeacherInfoMoreFragment is added to the
 * slide layout only after both lists are stored, and the fragment reads that shared result back
 * through the TeacherInfoDataInterface getters. Scroll callbacks from the slide layout dim and
 * lift the header, and the header's measured height, taken after each layout change, sets where
 * the slide layout rests. Video playback is released on pause, and the back press is offered to
 * the player first.
 */
package com.dallavo.dallavo.module.teacher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;
import com.dallavo.dallavo.module.main.MyWebViewActivity;
import com.dallavo.dallavo.net.Api;
import com.dallavo.dallavo.net.rxnet.RxHttpManager;
import com.dallavo.dallavo.net.rxnet.callback.CommonResultObjCallback;
import com.dallavo.dallavo.net.rxnet.result.TeacherCommentResult;
import com.dallavo.dallavo.net.rxnet.result.TeacherDetailResult;
import com.dallavo.dallavo.net.rxnet.result.TeacherInfoResult;
import com.dallavo.dallavo.net.rxnet.result.TeacherVideoResult;
import com.dallavo.dallavo.rxjava.AnScheduler;
import com.dallavo.dallavo.utils.IMMLeaks;
import com.dallavo.dallavo.utils.StringUtil;
import com.dallavo.dallavo.view.VertialSlideFrameLayout;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class TeacherInfoActivity extends BaseActivity implements OnScrollStatusCallback, TeacherInfoDataInterface, VertialSlideFrameLayout.OnVertialSlideLayoutScrollListener {

    /**
     * Bundle key under which the detail result is saved and restored across recreation.
     */
    private static final String DATA = "data";
    @Bind(R.id.tv_teacher_name)
    TextView teacherName;
    @Bind(R.id.tv_teacher_identity)
    TextView teacherIdentity;
    @Bind(R.id.tv_teacher_rate)
    TextView teacherRate;
    @Bind(R.id.tv_video_status)
    TextView videoStatus;
    @Bind(R.id.tv_video_title)
    TextView videoTitle;
    @Bind(R.id.img_teacher_head)
    ImageView teacherHead;
    @Bind(R.id.tv_teacher_motto)
    TextView teacherMotto;
    @Bind(R.id.tv_teacher_desc)
    TextView techaerDesc;
    @Bind(R.id.ll_teacherinfo)
    LinearLayout ll_teacherinfo;
    @Bind(R.id.ll_live_info)
    LinearLayout ll_live_info;
    @Bind(R.id.img_arrow)
    ImageView img_arrow;
    @Bind(R.id.alpha_view)
    View alphaView;
    @Bind(R.id.framelayout)
    VertialSlideFrameLayout moreFrameLayout;
    TeacherInfoMoreFragment moreFragment;
    /**
     * Intent extra key shared by startActivity and loadData; both sides must use this same value.
     */
    private static String TEACHER_ID = "teacher_id";
    /**
     * Single shared detail model: getData fills it, getCommentAndVideoData adds comments and
     * videos to it, and the fragment reads it through the data getters.
     */
    private TeacherDetailResult mTeacherDetailResult;
    private String id;
    /**
     * Subscription of the comment-and-video chain, kept so that onDestroy can cancel it.
     */
    private Disposable mDisposable;

    /**
     * Launch helper; the id passed here is what loadData later reads back from the intent.
     */
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, TeacherInfoActivity.class);
        intent.putExtra(TEACHER_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IMMLeaks.fixFocusedViewLeak(getApplication());
    }

    @Override
    public String getScreenName() {
        return "名师详情";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_teacher_info;
    }

    @Override
    protected void initArgument() {
        super.initArgument();
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        mTitle.setText("名师详情");
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Read before getData because the detail request and the later video request are both
        // keyed by this id.
        id = getIntent().getStringExtra(TEACHER_ID);
        getData();
    }

    /**
     * Needs mTeacherDetailResult with non-null info, maxim and live parts. The slide listener is
     * registered here, so scroll callbacks only start once data is shown. The win value gets a
     * percent sign, so 65 shows as 65%.
     */
    private void setData() {
        moreFrameLayout.setOnVertialSlideLayoutScrollListener(this);
        teacherName.setText(mTeacherDetailResult.getInfo().getRealname());
        teacherIdentity.setText(mTeacherDetailResult.getInfo().getNickname());
        teacherRate.setText(mTeacherDetailResult.getInfo().getWin()+"%");
        teacherMotto.setText(mTeacherDetailResult.getMaxim().getContent());
        techaerDesc.setText(mTeacherDetailResult.getInfo().getDescription());
        // The live row is hidden only when nothing is live (status 0) and no upcoming title
        // exists. Status 0 with a title shows the title as a preview, and any other status shows
        // it as live now.
        if (mTeacherDetailResult.getLive().getStatus() == 0 && StringUtil.isEmpty(mTeacherDetailResult.getLive().getNext_title())) {
            ll_live_info.setVisibility(View.GONE);
        } else {
            videoStatus.setText(mTeacherDetailResult.getLive().getStatus() ==0 ? "直播预告" : "正在直播");
            videoTitle.setText(mTeacherDetailResult.getLive().getNext_title());
        }
        // The arrow is visible only while live, matching onClick, which opens the live page only
        // for a non-zero status.
        img_arrow.setVisibility(mTeacherDetailResult.getLive().getStatus() ==0 ? View.INVISIBLE : View.VISIBLE);
        // Loads the head image as a center-cropped bitmap, and overrides setResource to wrap the
        // bitmap in a circular RoundedBitmapDrawable before it is displayed.
        Glide.with(this).load(mTeacherDetailResult.getInfo().getImages()).asBitmap().centerCrop().into(new BitmapImageViewTarget(teacherHead){
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                bitmapDrawable.setCircular(true);
                teacherHead.setImageDrawable(bitmapDrawable);
            }
        });
    }

    @OnClick(R.id.ll_live_info)
    public void onClick() {
        // Taps on a preview (status 0) do nothing.
        if (mTeacherDetailResult.getLive().getStatus() !=0 ) {
            MyWebViewActivity.startWebActivity(this, "", Api.BaseDefaultApi.ONLINE_LIVE_URL, "首页-老师");
        }
    }

    /**
     * The loading dialog stays up until the request ends; a failure shows the error message and
     * closes the screen, since nothing can be shown without the detail.
     */
    private void getData() {
        showLoadingDialog("加载中...");
        RxHttpManager.getTeacherInfo(id, new CommonResultObjCallback<TeacherDetailResult>(TeacherDetailResult.class) {
            @Override
            public void onSuccess(TeacherDetailResult data) {
                // Order matters: the data must be stored before setData reads it, the header must
                // be filled before its height is measured, and getCommentAndVideoData uses the
                // stored real name.
                mTeacherDetailResult = data;
                setData();
                resetVertialSlideLayoutMargin();
                dismissLoadingDialog();
                getCommentAndVideoData();
            }

            @Override
            public void onFailure(Exception e) {
                showToast(e.getMessage());
                dismissLoadingDialog();
                finish();
            }
        });
    }

    /**
     * Chains two requests. Comments, looked up by the teacher's real name, are copied into
     * mTeacherDetailResult inside flatMap, and then the video request by id supplies the videos.
     * Both run on the io scheduler and results arrive on the main thread, so the fragment is
     * created only when both lists are in place.
     */
    private void getCommentAndVideoData() {
        showLoadingDialog("加载中...");
        RxHttpManager.getTeacherComment(mTeacherDetailResult.getInfo().getRealname()).flatMap(new Function<TeacherDetailResult, ObservableSource<TeacherDetailResult>>() {
            @Override
            public ObservableSource<TeacherDetailResult> apply(@NonNull TeacherDetailResult teacherDetailResult) throws Exception {
                mTeacherDetailResult.setComment(teacherDetailResult.getComment());
                return RxHttpManager.getTeacherVideo(id);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AnScheduler.main())
                .subscribe(new Observer<TeacherDetailResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(TeacherDetailResult teacherDetailResult) {
                        try {
                            dismissLoadingDialog();
                            mTeacherDetailResult.setVideo(teacherDetailResult.getVideo());
                            moreFragment = TeacherInfoMoreFragment.newInstance();
                            // commitAllowingStateLoss lets the add go through even if the response
                            // arrives after the activity state was saved, where a plain commit
                            // would throw.
                            mFragmentManager.beginTransaction().add(R.id.framelayout, moreFragment, "more").commitAllowingStateLoss();
                        } catch (Exception e) {

                        }

                    }

                    // A failure here keeps the header on screen but never adds the fragment.
                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @OnCheckedChanged(R.id.img_showall)
    public void onChanged(boolean isChecked) {
        // Expands the description to 10 lines when checked and back to 4 otherwise; because the
        // header height changes, the slide layout's resting position is recomputed.
        techaerDesc.setMaxLines(isChecked ? 10 : 4);
        resetVertialSlideLayoutMargin();
    }

    /**
     * Called after the detail loads and after each description toggle.
     */
    private void resetVertialSlideLayoutMargin() {
        // wait for the next layout pass so the header height is known
        ll_teacherinfo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself first makes this a one-shot listener, so each call measures once
                // instead of re-running on every later layout.
                ll_teacherinfo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                moreFrameLayout.showSlipAnim(ll_teacherinfo.getHeight());
            }
        });
    }

    /**
     * Pull-to-restore is allowed only when the list is at its top and the slide layout has fully
     * shown; any scroll turns it off again in isScrolling().
     */
    @Override
    public void isScrollToTop() {
        if (moreFrameLayout.isShowFinish()) {
            moreFrameLayout.setIsPullRestoreEnable(true);
        }
    }

    @Override
    public void isScrolling() {
        moreFrameLayout.setIsPullRestoreEnable(false);
    }

    /**
     * These three getters return empty defaults while mTeacherDetailResult is still null, for
     * example if the fragment asks before the detail arrives.
     */
    @Override
    public ArrayList<TeacherCommentResult> getCommentListData() {
        return mTeacherDetailResult != null ? mTeacherDetailResult.getComment() : new ArrayList<>();
    }

    @Override
    public ArrayList<TeacherVideoResult> getVideoListData() {
        return mTeacherDetailResult != null ? mTeacherDetailResult.getVideo() : new ArrayList<>();
    }

    @Override
    public TeacherInfoResult getTeacherInfoData() {
        return mTeacherDetailResult != null ? mTeacherDetailResult.getInfo() : new TeacherInfoResult();
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity is not closed.
        if (!JZVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every player when the screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole detail is stored so the data getters still have content after recreation;
        // putSerializable requires TeacherDetailResult to be Serializable.
        outState.putSerializable(DATA, mTeacherDetailResult);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mTeacherDetailResult = (TeacherDetailResult) savedInstanceState.getSerializable(DATA);
    }

    /**
     * Called when the slide layout is fully hidden: the dimming overlay is removed and reset to
     * transparent.
     */
    @Override
    public void isHideFinish() {
        alphaView.setVisibility(View.INVISIBLE);
        alphaView.setAlpha(0);
    }

    @Override
    public void isShowFinish() {
        alphaView.setVisibility(View.VISIBLE);
    }

    @Override
    public void isScrolling(float delY, float currentMarginTop, float maxMarginTop, boolean isScrollToUp) {
        // dim the header and shift it up as the slide layout moves over it
        float percent = (maxMarginTop - currentMarginTop) / (maxMarginTop);
        alphaView.setAlpha(percent > 0.5 ? 0.5f : percent);
        alphaView.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ll_teacherinfo.getLayoutParams();
        params.topMargin = -(int) (100 * percent);
        ll_teacherinfo.setLayoutParams(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears Glide's memory cache, drops the player's static texture-view reference, and
        // cancels the pending request chain so no callback reaches a destroyed activity.
        Glide.get(this).clearMemory();
        JZMediaManager.textureView = null;
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
}
