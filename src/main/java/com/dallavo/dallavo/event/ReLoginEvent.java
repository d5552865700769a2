package com.dallavo.dallavo.event;

/**
 * 重新登录
 */
public class ReLoginEvent {

}
