/*
 * Serializable bean for a teacher's detail reply, combining single Maxim, Live and Info objects
 * with lists of comments and videos.
 */
package com.dallavo.dallavo.net.rxnet.result;

import java.io.Serializable;
import java.util.ArrayList;

public class TeacherDetailResult implements Serializable{

    /**
     * No field has an initializer, so each nested object or list is null until set.
     */
    private TeacherInfoMaximResult Maxim;

    private TeacherInfoLiveResult Live;

    private TeacherInfoResult Info;

    /**
     * Comment and Video are lists; their getters return the stored list, not a copy.
     */
    private ArrayList<TeacherCommentResult> Comment;
    private ArrayList<TeacherVideoResult> Video;

    public TeacherInfoMaximResult getMaxim() {
        return Maxim;
    }

    public void setMaxim(TeacherInfoMaximResult maxim) {
        Maxim = maxim;
    }

    public TeacherInfoLiveResult getLive() {
        return Live;
    }

    public void setLive(TeacherInfoLiveResult live) {
        Live = live;
    }

    public ArrayList<TeacherCommentResult> getComment() {
        return Comment;
    }

    public void setComment(ArrayList<TeacherCommentResult> comment) {
        Comment = comment;
    }

    public TeacherInfoResult getInfo() {
        return Info;
    }

    public void setInfo(TeacherInfoResult info) {
        Info = info;
    }

    public ArrayList<TeacherVideoResult> getVideo() {
        return Video;
    }

    public void setVideo(ArrayList<TeacherVideoResult> video) {
        Video = video;
    }

}
