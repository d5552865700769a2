package com.dallavo.dallavo.bean.http;

/**
 * The {IsSuccess, Message} reply read by the screens that only test the flag or show the text:
 * the same reply as RegisterEntity, under the name those screens use.
 */
public class WrongEntity extends RegisterEntity {

    public boolean isIsSuccess() {
        return IsSuccess;
    }
}
