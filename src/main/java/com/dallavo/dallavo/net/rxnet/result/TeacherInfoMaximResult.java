/*
 * Holds one teacher maxim text, read-only through getContent and null until filled.
 */
package com.dallavo.dallavo.net.rxnet.result;

import java.io.Serializable;

/***
 * 讲师格言
 */
public class TeacherInfoMaximResult implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }
}
