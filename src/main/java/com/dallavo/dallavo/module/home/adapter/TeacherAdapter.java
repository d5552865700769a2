/*
 * Binds one teacher cell with the name, the win rate as a percentage and a round avatar. Glide
 * loads the avatar as a bitmap, center-crops it and wraps it in a circular drawable before it is
 * shown.
 */
package com.dallavo.dallavo.module.home.adapter;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.net.rxnet.result.TeacherResult;

import java.util.List;

/**
 * 名师推荐adapter
 */

public class TeacherAdapter extends BaseQuickAdapter<TeacherResult, HomeViewHolder> {

    public TeacherAdapter(@Nullable List<TeacherResult> data) {
        super(R.layout.item_teacher, data);
    }

    @Override
    protected void convert(HomeViewHolder helper, TeacherResult item) {
        // The win rate is shown with a percent sign appended, so 65 shows as "65%".
        helper.setText(R.id.tv_teacher_name, item.getRealname())
                .setText(R.id.tv_teacher_rate, item.getWin() + "%");
        final ImageView imageView = helper.getImageView(R.id.img_teacher_head);
        // A bitmap target is used so setResource can turn the loaded image into a circle. The
        // placeholder stays until the load finishes.
        Glide.with(mContext).load(item.getImages()).asBitmap().placeholder(R.drawable.img_defalut_head).centerCrop().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        });
    }
}
