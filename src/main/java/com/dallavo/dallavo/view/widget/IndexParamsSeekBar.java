/*
 * Compound control for editing one integer parameter within a range, showing a title, the bounds,
 * and the value in a SeekBar and an EditText kept in step. The SeekBar stores offsets from
 * minValue, running from 0 to max minus min, so every transfer between bar and text adds or
 * subtracts minValue. setItem fills it from a Params, calling setMinAndMaxValue before setProgress
 * so the offset and bar length are correct; other callers need the same order.
 */
package com.dallavo.dallavo.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.kchart.entity.Params;

/**
 * 指标参数seekbar
 */
public class IndexParamsSeekBar extends RelativeLayout implements SeekBar.OnSeekBarChangeListener,View.OnClickListener ,TextWatcher{
    private TextView title;
    private TextView min;
    private TextView max;
    private EditText progress;
    private SeekBar mSeekBar;
    /**
     * Public bounds; both stay 0 until setMinAndMaxValue runs.
     */
    public int maxValue;
    public int minValue;

    public IndexParamsSeekBar(Context context) {
        this(context,null);
    }

    public IndexParamsSeekBar(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public IndexParamsSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.index_params_set,this,true);
        title = (TextView) findViewById(R.id.tv_title);
        min = (TextView) findViewById(R.id.tv_min);
        max = (TextView) findViewById(R.id.tv_max);
        progress = (EditText) findViewById(R.id.et_progress);
        mSeekBar = (SeekBar) findViewById(R.id.seekBar);
        mSeekBar.setOnSeekBarChangeListener(this);
        progress.setOnClickListener(this);
        progress.addTextChangedListener(this);
    }

    public void setTitle(String str){
        title.setText(str);
    }

    public void setMinAndMaxValue(int min,int max){
        this.maxValue = max;
        this.minValue = min;
        this.max.setText(max+"");
        this.min.setText(min+"");
        // Bar length is the width of the range, e.g. min 5 and max 30 give 25 steps.
        mSeekBar.setMax(max - min);
    }

    public void setProgress(int progress){
        this.progress.setText(progress+"");
        // Setting the text above already moves the bar through afterTextChanged when the value is
        // in range; this call also moves it for out-of-range values, which SeekBar clamps to its
        // ends.
        mSeekBar.setProgress(progress - minValue);
    }

    public int getProgress(){
        // Empty text yields -1; any other text is parsed directly, so the result is not limited to
        // minValue..maxValue.
        return TextUtils.isEmpty(progress.getText().toString())?-1:Integer.parseInt(progress.getText().toString());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Converts the bar offset back to a real value, e.g. offset 7 with minValue 5 shows 12;
        // the resulting afterTextChanged sets the same progress again, which triggers no further
        // change.
        this.progress.setText((progress+minValue)+"");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View v) {
        // The cursor is shown only once the field has been tapped.
        progress.setCursorVisible(true);
    }

    public void setItem(Params item) {
        setMinAndMaxValue(item.getMin(),item.getMax());
        setTitle(item.getName());
        setProgress(item.getValue());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        try{
            // 只有输入值在范围内时才同步到seekbar
            if(minValue <= Integer.parseInt(s.toString()) && maxValue >= Integer.parseInt(s.toString())){
                // A typed value outside the range leaves the bar where it is; unparseable text
                // such as an empty field throws and is ignored, which also skips the cursor move
                // below.
                mSeekBar.setProgress(Integer.parseInt(s.toString()) - minValue);
            }
            // Places the cursor after the last digit, including after text replaced by the bar.
            progress.setSelection(progress.getText().toString().length());
        }catch (Exception ignored){
        }
    }
}
