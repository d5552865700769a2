/*
 * Aggregates the home reply's sections: lists of BannerResult, NewUserResult, WelfareResult and
 * TeacherResult, plus one AnalysisResult for the live entry.
 */
package com.dallavo.dallavo.net.rxnet.result;

import java.io.Serializable;
import java.util.ArrayList;

/***
 * 首页返回结果
 */
public class HomeResult implements Serializable {

    /**
     * No field has an initializer, so every list is null until set and callers must check before
     * iterating.
     */
    private ArrayList<BannerResult> Advert;
    private ArrayList<NewUserResult> NewbieZone;
    private ArrayList<WelfareResult> NewWelFare;
    /**
     * Live holds a single object, unlike the other sections, which are lists.
     */
    private AnalysisResult Live;
    private ArrayList<TeacherResult> StarTeacher;

    /**
     * Getters return the stored list itself rather than a copy, so changes made by callers affect
     * this object.
     */
    public ArrayList<BannerResult> getAdvert() {
        return Advert;
    }

    public void setAdvert(ArrayList<BannerResult> advert) {
        Advert = advert;
    }

    public ArrayList<NewUserResult> getNewbieZone() {
        return NewbieZone;
    }

    public void setNewbieZone(ArrayList<NewUserResult> newbieZone) {
        NewbieZone = newbieZone;
    }

    public ArrayList<WelfareResult> getNewWelFare() {
        return NewWelFare;
    }

    public void setNewWelFare(ArrayList<WelfareResult> newWelFare) {
        NewWelFare = newWelFare;
    }

    public AnalysisResult getLive() {
        return Live;
    }

    public void setLive(AnalysisResult live) {
        Live = live;
    }

    public ArrayList<TeacherResult> getStarTeacher() {
        return StarTeacher;
    }

    public void setStarTeacher(ArrayList<TeacherResult> starTeacher) {
        StarTeacher = starTeacher;
    }
}
