/*
 * Serializable bean for a teacher's live entry: an integer status and the next title and start
 * time as strings; unlike AnalysisResult it has no end time.
 */
package com.dallavo.dallavo.net.rxnet.result;

import java.io.Serializable;

public class TeacherInfoLiveResult implements Serializable {
    /**
     * status is 0 until set.
     */
    private int status;
    private String next_title;
    private String next_starttime;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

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
}
