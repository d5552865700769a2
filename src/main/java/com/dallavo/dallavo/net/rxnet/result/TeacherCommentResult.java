/*
 * Holds one teacher comment article for a list row: title, summary, time and picture, plus id and
 * classid. The fields are private with getters only, so their values arrive by deserialization.
 * Being Serializable lets it travel in an Intent.
 */
package com.dallavo.dallavo.net.rxnet.result;

import java.io.Serializable;

/***
 * 讲师评论: id and classid address the article page.
 */
public class TeacherCommentResult implements Serializable {
    private String id;
    private String classid;
    private String title;
    private String smalltext;
    private String newstime;
    private String titlepic;

    public String getId() {
        return id;
    }

    public String getClassid() {
        return classid;
    }

    public String getTitle() {
        return title;
    }

    public String getSmalltext() {
        return smalltext;
    }

    public String getNewstime() {
        return newstime;
    }

    public String getTitlepic() {
        return titlepic;
    }
}
