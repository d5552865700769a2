/*
 * Data source that TeacherInfoActivity implements and TeacherInfoMoreFragment reads: the comment
 * list, the video list and the teacher's basic info.
 */
package com.dallavo.dallavo.module.teacher;

import com.dallavo.dallavo.net.rxnet.result.TeacherCommentResult;
import com.dallavo.dallavo.net.rxnet.result.TeacherInfoResult;
import com.dallavo.dallavo.net.rxnet.result.TeacherVideoResult;

import java.util.ArrayList;

public interface TeacherInfoDataInterface {

    ArrayList<TeacherCommentResult> getCommentListData();

    ArrayList<TeacherVideoResult> getVideoListData();

    TeacherInfoResult getTeacherInfoData();
}
