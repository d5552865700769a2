/*
 * Home list entry with no data of its own; it only signals item type 6.
 */
package com.dallavo.dallavo.module.home.adapter.mulititem;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class RegisterMultiItem implements MultiItemEntity {

    public static final int REGISTER = 6;

    @Override
    public int getItemType() {
        return REGISTER;
    }

}
