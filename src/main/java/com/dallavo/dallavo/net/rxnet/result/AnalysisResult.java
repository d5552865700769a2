/*
 * Serializable bean for the live-broadcast analysis entry: the upcoming title, start time and end
 * time as strings, plus an integer status.
 */
package com.dallavo.dallavo.net.rxnet.result;

import java.io.Serializable;

/***
 * 直播站的分析
 */
public class AnalysisResult implements Serializable{

    /**
     * Times are kept as raw strings; no parsing or format check happens in this class.
     */
    private String next_title;
    private String next_starttime;
    private String next_endtime;

    /**
     * status has no initializer, so it is 0 until set.
     */
    private int status;

    public String getNext_title() {
        return next_title;
    }

    public void setNext_title(String next_title) {
        this.next_title = next_title;
    }

    public String getNext_starttime() {
        return next_starttime;
    }

    public void setNext_starttime(String next_starttime) {
        this.next_starttime = next_starttime;
    }

    public String getNext_endtime() {
        return next_endtime;
    }

    public void setNext_endtime(String next_endtime) {
        this.next_endtime = next_endtime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
