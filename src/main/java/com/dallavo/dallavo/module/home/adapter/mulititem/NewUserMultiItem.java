/*
 * Home list entry wrapping a list of NewUserResult objects, reported to the multi-item adapter as
 * item type 3; the setter stores the list as given and it stays null until set.
 */
package com.dallavo.dallavo.module.home.adapter.mulititem;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dallavo.dallavo.net.rxnet.result.NewUserResult;

import java.util.ArrayList;

/**
 * 新手专区
 */
public class NewUserMultiItem implements MultiItemEntity {

    public static final int NEW_USER_AREA = 3;

    private ArrayList<NewUserResult> newUserList;

    public ArrayList<NewUserResult> getNewUserList() {
        return newUserList;
    }

    public void setNewUserList(ArrayList<NewUserResult> newUserList) {
        this.newUserList = newUserList;
    }

    @Override
    public int getItemType() {
        return NEW_USER_AREA;
    }
}
