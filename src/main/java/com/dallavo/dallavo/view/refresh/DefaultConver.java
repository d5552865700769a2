/*
 * Drag converter that moves content by half the finger distance and ignores the trigger height.
 */
package com.dallavo.dallavo.view.refresh;

public class DefaultConver implements IDragConver{
    @Override
    public float convert(float dragHeight, float triggerHeight) {
        return dragHeight * 0.5f;
    }
}
