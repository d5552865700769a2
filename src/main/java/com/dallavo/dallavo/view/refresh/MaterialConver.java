/*
 * Drag converter with elastic resistance: the offset follows the drag one-to-one up to the trigger
 * height, then adds a shrinking extra that caps at one more trigger height, truncated to whole
 * pixels.
 */
package com.dallavo.dallavo.view.refresh;

public class MaterialConver implements IDragConver{
    @Override
    public float convert(float dragHeight, float triggerHeight) {
        float dragPercent = Math.min(1f, Math.abs(dragHeight/triggerHeight));
        float extraOS = Math.abs(dragHeight) - triggerHeight;
        float tensionSlingshotPercent = Math.max(0, Math.min(extraOS, triggerHeight * 2) / triggerHeight);
        float tensionPercent = (float) ((tensionSlingshotPercent / 4) - Math.pow((tensionSlingshotPercent / 4), 2)) * 2f;
        // Example with trigger 100: drag 200 gives tension 1, tensionPercent 0.375, extra 75,
        // offset 175; drag 300 or more gives 200.
        float extraMove = triggerHeight * tensionPercent * 2;
        int convertY = (int) ((triggerHeight * dragPercent) + extraMove);
        return convertY;
    }
}
