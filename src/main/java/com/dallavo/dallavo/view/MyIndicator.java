/*
 * Draws one rounded bar as an indicator: a wider bar in the selected color while selected, a
 * narrower one in the unselected color otherwise. init reads both paints and the three sizes from
 * resources once. setSelected and setUnSelected flip isSelected and ask for a new layout and a
 * redraw. onMeasure and onDraw both read that flag to pick the size and the bar.
 */
package com.dallavo.dallavo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.dallavo.dallavo.R;

public class MyIndicator extends View {


    private Paint mSelectedPaint;
    private Paint mUnSelectedPaint;
    /**
     * Height of the bar in both states; onDraw also uses it as the corner radius.
     */
    private int defalutHeight;
    /**
     * Width of the unselected bar; onMeasure adds it once more, so the view always keeps that much
     * blank space to the right of whichever bar is drawn.
     */
    private int defalutWidth;
    private int selectedWidth;
    private boolean isSelected;


    public MyIndicator(Context context) {
        super(context);
        init();
    }

    private void init() {
        mSelectedPaint=new Paint();
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setColor(getResources().getColor(R.color.indicator_selected));
        mSelectedPaint.setStrokeWidth(5);

        mUnSelectedPaint=new Paint();
        mUnSelectedPaint.setAntiAlias(true);
        mUnSelectedPaint.setColor(getResources().getColor(R.color.indicator_unselect));
        mUnSelectedPaint.setStrokeWidth(5);

        defalutHeight=getResources().getDimensionPixelOffset(R.dimen.min_indicator_height);
        defalutWidth=getResources().getDimensionPixelOffset(R.dimen.min_indicator_width);
        selectedWidth=getResources().getDimensionPixelOffset(R.dimen.max_indicator_width);
    }

    public void setUnSelected() {
        isSelected=false;
        requestLayout();
        postInvalidate();
    }

    /**
     * The measured width depends on isSelected when the width spec is AT_MOST, so a new layout pass
     * is needed as well as a redraw. postInvalidate can be called off the UI thread.
     */
    public void setSelected() {
        isSelected=true;
        requestLayout();
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets a measurement first, and it stays when neither spec is AT_MOST; the branches
        // below only replace the AT_MOST sides.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Example with default width 10, selected width 30 and height 8 px: selected measures 40 x
        // 8, unselected 20 x 8, and the bar drawn in onDraw fills 30 or 10 of that width.
        if (widthMode== MeasureSpec.AT_MOST&& heightMode== MeasureSpec.AT_MOST){
            if(isSelected){
                setMeasuredDimension(selectedWidth+defalutWidth,defalutHeight);
            }else {
                setMeasuredDimension(defalutWidth*2,defalutHeight);
            }
        }else if(widthMode== MeasureSpec.AT_MOST){
            setMeasuredDimension(isSelected?selectedWidth+defalutWidth:defalutWidth*2,heightSize);
        }else if(heightMode== MeasureSpec.AT_MOST){
            setMeasuredDimension(widthSize,defalutHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected){
            // The rect starts at 0,0, so the bar is drawn against the left edge and the spare
            // width stays on the right.
            RectF rectF=new RectF(0,0,selectedWidth,defalutHeight);
            canvas.drawRoundRect(rectF,defalutHeight,defalutHeight,mSelectedPaint);
        }else {
            RectF rectF=new RectF(0,0,defalutWidth,defalutHeight);
            canvas.drawRoundRect(rectF,defalutHeight,defalutHeight,mUnSelectedPaint);
        }

    }
}
