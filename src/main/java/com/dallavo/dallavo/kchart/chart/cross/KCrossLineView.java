package com.dallavo.dallavo.kchart.chart.cross;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * A transparent layer laid over a chart of the same size. The chart draws its cross line here, so
 * moving the cross repaints only this layer.
 */
public class KCrossLineView extends View {

    private IDrawCrossLine iDrawCrossLine;

    public KCrossLineView(Context context) {
        super(context);
    }

    public KCrossLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setiDrawCrossLine(IDrawCrossLine iDrawCrossLine) {
        this.iDrawCrossLine = iDrawCrossLine;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (iDrawCrossLine != null) {
            iDrawCrossLine.drawCrossLine(canvas);
        }
    }

    /**
     * Implemented by the chart under this layer.
     */
    public interface IDrawCrossLine {
        void drawCrossLine(Canvas canvas);
    }
}
