/*
 * A labelled numeric input row: a title, a range hint, an edit box with plus, minus and clear
 * buttons, and an optional profit/loss label, all inflated from one layout. An IDataContorl
 * supplies the step, default text, bounds and range prompt. setDataContorl only stores the
 * control; the default text, decimal count and prompt take effect when notifyDataChanged is
 * called. Every text change, whether typed or set by code, reruns the range check, colours the row
 * red or normal, and reports through the two optional listeners.
 */
package com.dallavo.dallavo.view.orderwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.utils.StringUtil;
import com.dallavo.dallavo.view.DecimalEditText;
import com.dallavo.dallavo.view.TextListener;
import com.dallavo.dallavo.view.orderwidget.control.HandDataContorl;
import com.dallavo.dallavo.view.orderwidget.control.IDataContorl;
import com.dallavo.dallavo.view.orderwidget.control.StopPriceDataControl;

import java.text.DecimalFormat;

/**
 * 设置数据的控件行
 *
 */
public class SetDataRowView extends LinearLayout implements View.OnClickListener {

    /**
     * Values of the inputType attribute: 0 gives a decimal-point keypad, and any other value gives
     * a signed number keypad.
     */
    private final int NUMBER_DECIMAL = 0;
    private final int NUMBER_SINGLE = 1;

    /**
     * Starts as the lot-size control built in init, with step 0.01 and range 0.01 to 20, until
     * setDataContorl replaces it.
     */
    IDataContorl iDataContorl;
    private int inputType;
    /**
     * Result of the latest range check; it stays true until a parsed value falls outside the
     * control's range.
     */
    private boolean isVaild = true;

    //控件
    TextView tv_profitOrLoss;
    TextView tvTitle;
    TextView tvRange;
    ImageView btnAdd;
    ImageView btnSub;
    DecimalEditText editInfo;
    TextView tvClean;;


    public SetDataRowView(Context context) {
        super(context);
        init();
    }

    public SetDataRowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // init must run first because the attributes below write into the views it inflates.
        init();
        // Indexes read here: 0 sets the title, 1 the range text, 2 the hint, 3 the keypad type and
        // 4 whether the profit/loss label shows.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SetDataRowView);

        String
                text = attributes.getString(0);
        if (!TextUtils.isEmpty(text)) {
            tvTitle.setText(text);
        }
        text = attributes.getString(1);
        if (!TextUtils.isEmpty(text)) {
            tvRange.setText(text);
        }
        text = attributes.getString(2);
        if (!TextUtils.isEmpty(text)) {
            editInfo.setHint(text);
        }

        // When false, the label keeps whatever visibility the layout gives it.
        boolean isShowProfitAndLoss = attributes.getBoolean(4,false);
        if(isShowProfitAndLoss)
        {
            tv_profitOrLoss.setVisibility(VISIBLE);
        }

        inputType = attributes.getInt(3, 0);
        if (inputType == NUMBER_DECIMAL) {
            editInfo.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);//带小数点数字键盘
        } else {
            editInfo.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);//带符号数字键盘
        }
        attributes.recycle();
    }

    /**
     * Inflates the layout with no parent, then adds it as this LinearLayout's child.
     */
    private void init() {
        //默认是手数
        iDataContorl = new HandDataContorl(0.01d, "", 20, 0.01d);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_setdatarowview, null);

        tv_profitOrLoss = (TextView) view.findViewById(R.id.tv_profitOrLoss);//盈亏
        tvTitle = (TextView) view.findViewById(R.id.tv_title);//输入框标题
        tvRange = (TextView) view.findViewById(R.id.tv_range);//输入框的范围提示
        btnSub = (ImageView) view.findViewById(R.id.iv_sub);
        btnAdd = (ImageView) view.findViewById(R.id.iv_add);
        editInfo = (DecimalEditText) view.findViewById(R.id.et_info);//输入框
        tvClean = (TextView) view.findViewById(R.id.tv_clean);//清理

        btnAdd.setOnClickListener(this);
        btnSub.setOnClickListener(this);
        tvClean.setOnClickListener(this);
        // Also fires for setText calls made by this class, so notifyDataChanged, the step buttons
        // and the clear button all trigger validation and the value listener.
        editInfo.addTextChangedListener(new TextListener() {
            @Override
            public void afterTextChanged(Editable s) {
                notifyValueLegalChanged();
                if (mOnValueChangedListener != null) {
                    // The listener receives the trimmed text, which may be empty.
                    mOnValueChangedListener.onValueChanged(editInfo.getText().toString().trim());
                }
            }
        });

        addView(view);
    }

    public void setDataContorl(IDataContorl iDataContorl) {
        this.iDataContorl = iDataContorl;
    }

    /**
     * Sets the edit box's decimal places, replaces the text with the default, shows the prompt and
     * rechecks validity; it does nothing while no control is set.
     */
    public void notifyDataChanged() {
        if (iDataContorl != null) {
            editInfo.setmDecimalNumber(getDecimalNumberFromStep());
            editInfo.setText(iDataContorl.getDefaultValue());
            notifyRangeChanged();
            notifyValueLegalChanged();
        }
    }

    /**
     * Example: a step of 0.01 formats to "0.01", so the dot is at index 1 and the result is 4 - 1
     * - 1 = 2; a step of 1 formats to "1" with no dot, so the result is 0.
     */
    protected int getDecimalNumberFromStep() {
        DecimalFormat df = new DecimalFormat("0.###");
        int index = df.format(iDataContorl.getStep()).indexOf(".");
        if (index == -1) {
            return 0;
        } else {
            return String.valueOf(iDataContorl.getStep()).length() - index - 1;
        }
    }

    public void notifyRangeChanged() {
        if (iDataContorl != null) {
            tvRange.setText(iDataContorl.getRangePrompt());
        }
    }


    /**
     * Text that does not parse, such as an empty box, a lone "-" or ".", is shown as legal; with a
     * null control the colours are left as they are but the cursor still moves to the end.
     */
    public void notifyValueLegalChanged() {
        try {
            double value = Double.parseDouble(editInfo.getText().toString().trim());
            if (iDataContorl != null) {
                if (!iDataContorl.isLegalRange(value)) {
                    setValueErrorView();
                } else {
                    setValueLegalView();
                }
            }
            editInfo.setSelection(editInfo.getText().length());//控制光标
        } catch (Exception e) {
            setValueLegalView();
        }
    }

    //当edittext改变了值的时候，通知外部监听
    OnValueChangedListener mOnValueChangedListener;

    public void setOnValueChangedListener(OnValueChangedListener mOnValueChangedListener) {
        this.mOnValueChangedListener = mOnValueChangedListener;
    }

    /**
     * The listener is told on every failed check, not only when the state changes.
     */
    protected void setValueErrorView() {
        editInfo.setTextColor(getResources().getColor(R.color.red));
        tvRange.setTextColor(getResources().getColor(R.color.red));
        tvTitle.setTextColor(getResources().getColor(R.color.red));
        isVaild = false;
        if (mOnValueVaildListener != null) {
            mOnValueVaildListener.onValueVaild(this, false);
        }
    }

    /**
     * Restores the normal colours, sets isVaild, and reports true on every passing check.
     */
    protected void setValueLegalView() {
        editInfo.setTextColor(getResources().getColor(R.color.text_black));
        tvRange.setTextColor(getResources().getColor(R.color.text_gray));
        tvTitle.setTextColor(getResources().getColor(R.color.text_black));
        isVaild = true;
        if (mOnValueVaildListener != null) {
            mOnValueVaildListener.onValueVaild(this, true);
        }
    }

    /**
     * Reflects only the latest check, so unparseable text counts as valid.
     */
    public boolean isVaild() {
        return isVaild;
    }

    public String getValue() {
        return editInfo.getText().toString().trim();
    }

    public void setValue(String value) {
        if (editInfo != null) {
            editInfo.setText(value);
        }
    }

    public void setTitle(String text) {
        if (tvTitle != null) {
            tvTitle.setText(text);
        }
    }


    /**
     * Builds a DecimalFormat pattern with one zero per decimal place: 2 decimals gives "0", then
     * ".0", then "0", which is "0.00"; 0 decimals gives "0".
     */
    protected String getDecimalFormat() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < getDecimalNumberFromStep() + 1; i++) {
            if (i == 1) {
                sb.append(".");
            }
            sb.append("0");
        }
        return sb.toString();
    }


    /**
     * An empty box is filled with the control's add/sub default instead of being stepped, and
     * unparseable text is left unchanged.
     */
    protected void changeValue(double value) {
        DecimalFormat df = new DecimalFormat(getDecimalFormat());
        String editText = editInfo.getText().toString().trim();
        if (StringUtil.isEmpty(editText)) {
            editInfo.setText(df.format(iDataContorl.getAddOrSubDefaultValue()));
        } else {
            double valueTmp;
            try {
                valueTmp = Double.parseDouble(editText);
            } catch (Exception e) {
                return;
            }
            valueTmp += value;
            if (iDataContorl != null) {
                // Stop-price controls reject only negative results here, so a step can move the
                // value outside the range, and the row then shows it in red.
                if (iDataContorl instanceof StopPriceDataControl) {
                    if (((StopPriceDataControl) iDataContorl).isInputLegalRange(valueTmp)) {
                        editInfo.setText(df.format(valueTmp));
                    }
                } else {
                    // A decrease checks only the lower bound and an increase checks the full
                    // range; a step that would cross a limit is ignored, not clamped. Example:
                    // with minimum 0.01 and value 0.01, minus gives 0, which is below 0.01, so the
                    // text stays.
                    if (value < 0) {
                        if (valueTmp >= iDataContorl.getMinValue()) {
                            editInfo.setText(df.format(valueTmp));
                        }
                    } else {
                        if (iDataContorl.isLegalRange(valueTmp)) {
                            editInfo.setText(df.format(valueTmp));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clear empties the text, which the watcher treats as legal, and then focuses the box.
        switch (v.getId()) {
            case R.id.iv_add: {
                changeValue(iDataContorl.getStep());
                break;
            }
            case R.id.iv_sub: {
                changeValue(-iDataContorl.getStep());
                break;
            }
            case R.id.tv_clean: {
                editInfo.setText("");
                editInfo.requestFocus();
                break;
            }
        }
    }


    OnValueVaildListener mOnValueVaildListener;

    public void setOnValueVaildListener(OnValueVaildListener mOnValueVaildListener) {
        this.mOnValueVaildListener = mOnValueVaildListener;
    }

    /**
     * Falls back to 0.01 when no control is set.
     */
    public double getStep() {
        if (iDataContorl != null) {
            return iDataContorl.getStep();
        }
        return 0.01;
    }

    /**
     * Receives the trimmed text after each change.
     */
    public interface OnValueChangedListener {
        public void onValueChanged(String value);
    }

    /**
     * Receives this row and the result of each range check.
     */
    public interface OnValueVaildListener {
        public void onValueVaild(View view, boolean isVaild);
    }
}
