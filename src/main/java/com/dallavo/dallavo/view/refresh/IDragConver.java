/*
 * Maps a raw drag distance and the refresh trigger height to the offset actually shown.
 */
package com.dallavo.dallavo.view.refresh;

public interface IDragConver {
    float convert(float dragHeight, float triggerHeight);
}
