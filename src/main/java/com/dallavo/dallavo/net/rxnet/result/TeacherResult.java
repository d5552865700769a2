/*
 * Serializable bean for one star-teacher entry; every field, including the admin id and the win
 * value, is stored as a string.
 */
package com.dallavo.dallavo.net.rxnet.result;

import java.io.Serializable;

/***
 * 明星讲师
 */
public class TeacherResult implements Serializable {

    private String images;
    private String images_block;
    /**
     * admin_id is a string, not a number, so comparisons must use equals.
     */
    private String admin_id;
    private String realname;
    /**
     * win is kept as a string, so any numeric use needs parsing by the caller.
     */
    private String win;

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getAdmin_id() {
        return admin_id;
    }

    public void setAdmin_id(String admin_id) {
        this.admin_id = admin_id;
    }

    public String getImages_block() {
        return images_block;
    }

    public void setImages_block(String images_block) {
        this.images_block = images_block;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getWin() {
        return win;
    }

    public void setWin(String win) {
        this.win = win;
    }
}
