/*
 * RecyclerView that reports two events to an OnScrollStatusCallback. A scroll listener calls
 * isScrolling on each scroll step while item 0 is not the first completely visible item. A touch
 * listener calls isScrollToTop once the finger has been dragged down more than maxScrollHeight
 * since ACTION_DOWN while item 0 is fully visible. Both checks rely on getFirstItemPosition, which
 * reads the layout manager cached by setLayoutManager.
 */
package com.dallavo.dallavo.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.dallavo.dallavo.module.teacher.OnScrollStatusCallback;

public class SlideFrameRecyclerView extends RecyclerView {

    private OnScrollStatusCallback scrollStatusCallback;
    private float lastY;
    private int maxScrollHeight;//当前第一个下标为0 则判断是否下滑多少时间剩余到顶部


    /**
     * 布局管理器
     */
    private LayoutManager layoutManager;

    public SlideFrameRecyclerView(Context context) {
        super(context);
        init();
    }

    public SlideFrameRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlideFrameRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setScrollStatusCallback(OnScrollStatusCallback scrollStatusCallback) {
        this.scrollStatusCallback = scrollStatusCallback;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // Kept so getFirstItemPosition can ask the manager which items are completely visible.
        this.layoutManager = layout;
    }

    private void init() {
        //最大向下滑动的距离
        maxScrollHeight = DensityUtil.dp2px(85);

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (scrollStatusCallback != null && getFirstItemPosition() != 0) {//没完全显示第一条item
                    scrollStatusCallback.isScrolling();
                }
            }
        });

        this.setOnTouchListener(new OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // lastY is set only here, so the move check measures the whole drag since
                        // the finger went down, and isScrollToTop fires again on every later move
                        // past the threshold.
                        lastY = event.getRawY();
                        break;
                    // Example: with maxScrollHeight at 170 px, a finger down at raw y 300 and now
                    // at 480 gives 180 > 170, so the callback fires if item 0 is completely
                    // visible.
                    case MotionEvent.ACTION_MOVE:
                        //判断是否第一个item完全显示且继续下一步
                        if (getFirstItemPosition() == 0) {
                            //且滑粗我们想要的距离了
                            if (event.getRawY() - lastY > maxScrollHeight) {
                                //执行回调
                                if (scrollStatusCallback != null) {
                                    scrollStatusCallback.isScrollToTop();
                                }
                            }
                        }
                        break;
                }
                //返回false 不消费本事件
                return false;
            }
        });
    }


    /**
     * A linear manager returns -1 when no item is completely visible, which counts as not at the
     * top. Any other manager, or none, yields 1, so isScrolling fires on every scroll and
     * isScrollToTop never does.
     */
    private int getFirstItemPosition() {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        }

        //默认不滚动
        return 1;

    }
}
