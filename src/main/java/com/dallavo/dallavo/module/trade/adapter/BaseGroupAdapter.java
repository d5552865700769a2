/*
 * Base RecyclerView adapter that lays out groups and their children as one flat run of positions,
 * each group's header followed by its children. Subclasses supply getGroupCount and
 * getChildrenCount and may override the bind and view-type hooks. getItemCount records each
 * group's start in mGroupPositions, which isGroup, getGroupByIndex and getChildByIndex then read,
 * so it must have run since the counts last changed.
 */
package com.dallavo.dallavo.module.trade.adapter;

import android.support.v7.widget.RecyclerView;

public abstract class BaseGroupAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private int[] mGroupPositions;//组开始的下标

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    @Override
    public void onBindViewHolder(VH holder, int position) {

        // Headers get only the group index; children get the group index and their offset after
        // the header.
        if (isGroup(position)) {
            onBindGroup(holder, getGroupByIndex(position));
        } else {
            onBindChildren(holder, getGroupByIndex(position), getChildByIndex(position));
        }
    }

    public void onBindGroup(VH holder, int groupPosition) {

    }

    public void onBindChildren(VH holder, int groupPosition, int childrenPosition) {

    }


    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids follow rows rather than the data in them.
        return position;
    }

    //记录各个组的row统计值
    @Override
    public int getItemCount() {
        int count = 0;
        mGroupPositions = null;
        if (getGroupCount() != 0) {
            int size = getGroupCount();   //记录各个组的row统计值
            mGroupPositions = new int[size];
            for (int i = 0; i < getGroupCount(); i++) {
                mGroupPositions[i] = count;
                // Each group takes its child count plus one header row, e.g. counts 2 and 3 give
                // starts {0, 3} and a total of 7.
                count += (getChildrenCount(i) + 1);
            }
        }
        return count;
    }

    /**
     * Defaults are 0 for headers and 1 for children; overriding lets a subclass vary the type per
     * group or child.
     */
    public int getGroupViewType(int groupPosition) {

        return 0;
    }

    public int getChildrenViewType(int groupPosition, int ChildrenPosition) {

        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isGroup(position)) {
            return getGroupViewType(getGroupByIndex(position));
        } else {

            int group = getGroupByIndex(position);
            int child = getChildByIndex(position);
            return getChildrenViewType(group, child);
        }
    }

    protected boolean isGroup(int position) {
        // Loops up to getGroupCount rather than the array length, so with zero groups every
        // position counts as a child.
        for (int i = 0; i < getGroupCount(); i++) {
            if (position == mGroupPositions[i]) return true;
        }
        return false;
    }

    protected int getGroupByIndex(int position) {
        for (int i = 0; i < mGroupPositions.length; i++) {
            if (i == (mGroupPositions.length - 1)) {
                if (position >= mGroupPositions[i]) return i;
            } else {
                if ((position >= mGroupPositions[i]) && (position < mGroupPositions[i + 1]))
                    return i;
            }
        }
        return -1;
    }

    /**
     * Strict greater-than keeps the header row at -1; position 4 with starts {0, 3} gives 4 - 3 -
     * 1 = 0.
     */
    protected int getChildByIndex(int position) {//获取子项所在父类项的下标
        for (int i = 0; i < mGroupPositions.length; i++) {
            if (i == (mGroupPositions.length - 1)) {
                if (position > mGroupPositions[i]) return position - mGroupPositions[i] - 1;
            } else {
                if ((position > mGroupPositions[i]) && (position < mGroupPositions[i + 1]))
                    return position - mGroupPositions[i] - 1;
            }
        }
        return -1;
    }

}
