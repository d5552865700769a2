/*
 * Home list entry wrapping a list of TeacherResult objects; getItemType returns 5, the value the
 * multi-item adapter uses to choose this section's layout.
 */
package com.dallavo.dallavo.module.home.adapter.mulititem;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dallavo.dallavo.net.rxnet.result.TeacherResult;

import java.util.ArrayList;

/**
 * 老师专区
 */
public class TeacherMultiItem implements MultiItemEntity {

    public static final int TEACHER_AREA = 5;

    private ArrayList<TeacherResult> teacherList;

    public ArrayList<TeacherResult> getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(ArrayList<TeacherResult> teacherList) {
        this.teacherList = teacherList;
    }

    @Override
    public int getItemType() {
        return TEACHER_AREA;
    }
}
