/*
 * Serializable bean for one news list entry: ID, title, time and title picture as strings, a
 * WeekReview flag and an integer ClassID.
 */
package com.dallavo.dallavo.net.rxnet.result;

import java.io.Serializable;

/***
 * 新闻列表
 */
public class NewsResult implements Serializable {
    private String ID;
    private String Title;
    /**
     * NewsTime is kept as a raw string; no date parsing happens here.
     */
    private String NewsTime;
    /**
     * Primitive fields default to false and 0 when never set.
     */
    private boolean WeekReview;
    private int ClassID;
    private String TitlePic;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getNewsTime() {
        return NewsTime;
    }

    public void setNewsTime(String newsTime) {
        NewsTime = newsTime;
    }

    public boolean isWeekReview() {
        return WeekReview;
    }

    public void setWeekReview(boolean weekReview) {
        WeekReview = weekReview;
    }

    public int getClassID() {
        return ClassID;
    }

    public void setClassID(int classID) {
        ClassID = classID;
    }

    public String getTitlePic() {
        return TitlePic;
    }

    public void setTitlePic(String titlePic) {
        TitlePic = titlePic;
    }
}
