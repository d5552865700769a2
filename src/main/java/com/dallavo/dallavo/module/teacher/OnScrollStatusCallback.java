/*
 * Listener with two no-argument notifications, one for scrolling and one for reaching the top.
 */
package com.dallavo.dallavo.module.teacher;

public interface OnScrollStatusCallback {
    void isScrolling();
    void isScrollToTop();
}
