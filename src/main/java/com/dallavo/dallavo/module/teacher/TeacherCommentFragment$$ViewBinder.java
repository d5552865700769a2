/*
 * Binds the fragment's recyclerView field to the view with id recycleview. findRequiredView fails
 * the bind when the layout lacks that id, and unbind releases the reference.
 */
package com.dallavo.dallavo.module.teacher;

import android.view.View;

import butterknife.ButterKnife;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.view.SlideFrameRecyclerView;

public class TeacherCommentFragment$$ViewBinder<T extends TeacherCommentFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.recycleview, "field 'recyclerView'");
        target.recyclerView = (SlideFrameRecyclerView) finder.castView(view, R.id.recycleview, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the field drops the view reference after unbinding.
        target.recyclerView = null;
    }
}
