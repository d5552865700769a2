package com.dallavo.dallavo.event;

/**
 * 退出登录
 */
public class LoginOutEvent {

}
