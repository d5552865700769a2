package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity: an item of a
 * BaseMultiItemQuickAdapter names its view type.
 */
public interface MultiItemEntity {

    int getItemType();
}
