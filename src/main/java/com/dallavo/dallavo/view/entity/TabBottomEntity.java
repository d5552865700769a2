/*
 * Holds the data for one bottom tab: both icon resource ids, the tag and the title are fixed by
 * the constructor and only read back through getters, since no setter exists, so changing a tab
 * means building a new instance.
 */
package com.dallavo.dallavo.view.entity;

/**
 * 底部tab的数据: 未选中/选中的图标、tab标识和标题
 */
public class TabBottomEntity {
    private int defaultIconResId;
    private int checkedIconResId;
    private int tag;
    private String title;

    public TabBottomEntity(int defaultIconResId, int checkedIconResId, int tag, String title) {
        this.defaultIconResId = defaultIconResId;
        this.checkedIconResId = checkedIconResId;
        this.tag = tag;
        this.title = title;
    }

    public int getDefaultIconResId() {
        return defaultIconResId;
    }

    public int getCheckedIconResId() {
        return checkedIconResId;
    }

    public int getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }
}
