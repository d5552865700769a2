/*
 * Shows a two-column grid of videos supplied by the host activity and opens a tapped video in a
 * fullscreen player. onAttach keeps the activity as the scroll callback and as the data source
 * when it implements those interfaces. initView then copies the activity's video list into
 * listData and wires the grid. initView needs a host implementing TeacherInfoDataInterface,
 * because it reads the list through that reference. The inner adapter fills each cell with the
 * item's times, title and cover image.
 */
package com.dallavo.dallavo.module.teacher;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseFragment;
import com.dallavo.dallavo.module.home.adapter.HomeViewHolder;
import com.dallavo.dallavo.net.rxnet.result.TeacherVideoResult;
import com.dallavo.dallavo.view.SlideFrameRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TeacherVideoFragment extends BaseFragment{

    @Bind(R.id.recycleview)
    SlideFrameRecyclerView recyclerView;
    /**
     * The adapter is built on this same list object, so a click position indexes straight into it.
     */
    List<TeacherVideoResult> listData=new ArrayList<>();
    VideoAdapter adapter;

    private OnScrollStatusCallback scrollStatusCallback;
    private TeacherInfoDataInterface infoDataInterface;


    /**
     * 构造
     */
    public static TeacherVideoFragment newInstance() {

        Bundle args = new Bundle();
        TeacherVideoFragment fragment = new TeacherVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initView() {
        super.initView();
        // Clearing first means a second initView on the same instance refills the list instead of
        // appending duplicates.
        listData.clear();
        // A null list from the host leaves the grid empty rather than failing in addAll.
        if (infoDataInterface.getVideoListData()!=null){
            listData.addAll(infoDataInterface.getVideoListData());
        }
        adapter =new VideoAdapter(listData);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        // Passes whatever onAttach captured, which stays null if the host does not implement
        // OnScrollStatusCallback.
        recyclerView.setScrollStatusCallback(scrollStatusCallback);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // The adapter wraps listData, so position maps to the same item; any exception
                    // is only logged and the grid stays as it is.
                    JZVideoPlayer.startFullscreen(mFragmentActivity, JZVideoPlayerStandard.class,listData.get(position).getUrl(), listData.get(position).getTitle());
                }catch (Exception e){
                    Log.e("TeacherVideoFragment", "startFullscreen failed", e);
                }
            }
        });
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each interface is checked on its own, so a host may supply one, both or neither.
        if (activity instanceof OnScrollStatusCallback) {
            scrollStatusCallback=(OnScrollStatusCallback)activity;
        }
        if(activity instanceof TeacherInfoDataInterface){
            infoDataInterface=(TeacherInfoDataInterface) activity;
        }
    }

    /**
     * 视频adapter
     */
    public class VideoAdapter extends BaseQuickAdapter<TeacherVideoResult, HomeViewHolder> {

        public VideoAdapter(@Nullable List<TeacherVideoResult> data) {
            super(R.layout.item_video,data);
        }

        @Override
        protected void convert(HomeViewHolder helper, TeacherVideoResult item) {
            // setText returns the holder, which is why the two calls chain.
            helper
                    .setText(R.id.tv_video_number,item.getTimes())
                    .setText(R.id.tv_video_title,item.getTitle());
            ImageView imageView=helper.getImageView(R.id.img_video);
            // Shows the default image while loading and on failure, requests the cover at 350x210,
            // then fades it in.
            Glide
                    .with(mContext)
                    .load(item.getImages())
                    .placeholder(R.drawable.img_defalut_3) //占位图
                    .error(R.drawable.img_defalut_3)
                    .override(350, 210)
                    .crossFade() //淡入
                    .into(imageView);
        }
    }

    @Override
    public String getScreenName() {
        return "视频解盘";
    }
}
