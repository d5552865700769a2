package com.dallavo.dallavo.net.rxnet.result;

/***
 * 讲师资料: the star teacher's keys plus nickname and description.
 */
public class TeacherInfoResult extends TeacherResult {
    private String nickname;
    private String description;

    public String getNickname() {
        return nickname;
    }

    public String getDescription() {
        return description;
    }
}
