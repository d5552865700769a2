package com.dallavo.dallavo.net.rxnet.result;

import java.io.Serializable;

/***
 * 讲师视频: times is the play count shown, images the cover, url the video.
 */
public class TeacherVideoResult implements Serializable {
    private String title;
    private String times;
    private String images;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getTimes() {
        return times;
    }

    public String getImages() {
        return images;
    }

    public String getUrl() {
        return url;
    }
}
