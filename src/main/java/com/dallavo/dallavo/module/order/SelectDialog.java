/*
 * Bottom-docked single-choice dialog: the caller fills it with setItems, can mark a row with
 * setCurrItem, and reads getCurrentIndex inside the OnConfirm callback. Tapping a row only records
 * that position in mCurrentIndex, and nothing leaves the dialog until confirm. Both buttons close
 * the dialog first, and only confirm then runs the callback.
 */
package com.dallavo.dallavo.module.order;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dallavo.dallavo.R;

import java.util.ArrayList;

/**
 * 底部单选框：标题、选项列表、确定/取消
 */
public class SelectDialog extends Dialog implements View.OnClickListener {
    private TextView tvTitle;
    private ListView lvItems;
    private ArrayList<String> mItems = new ArrayList<>();
    /**
     * The row position the confirm callback reads. It is 0 until a row is tapped or setCurrItem
     * runs, so confirming an untouched dialog reports the first row.
     */
    private int mCurrentIndex;
    private OnConfirm mOnConfirm;

    public SelectDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        View view = View.inflate(context, R.layout.dialog_select, null);
        setContentView(view);
        // Docks the window at the bottom of the screen; the style supplies the rest of its look.
        getWindow().setGravity(Gravity.BOTTOM);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        lvItems = (ListView) view.findViewById(R.id.lv_items);
        // Single-choice mode lets the list draw its own checked row, while mCurrentIndex keeps the
        // same position for the caller.
        lvItems.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                mCurrentIndex = position;
            }
        });
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        view.findViewById(R.id.btn_cancle).setOnClickListener(this);
    }

    /**
     * The adapter is built on this same list object, so later changes to the list show only after
     * the adapter is told of them. Call this before setCurrItem, which searches mItems.
     */
    public void setItems(ArrayList<String> items) {
        mItems = items;
        lvItems.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_select_dialog, R.id.tv_item, mItems));
    }

    /**
     * Writes the layout's title view, not the window title.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Marks the item with this text; an unknown text leaves the first item current.
     */
    public void setCurrItem(String item) {
        int index = mItems.indexOf(item);
        mCurrentIndex = index < 0 ? 0 : index;
        // Checks that row in the list so it shows as chosen. With items [A, B], setCurrItem("B")
        // checks row 1 and getCurrentIndex returns 1.
        lvItems.setItemChecked(mCurrentIndex, true);
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void setOnConfirm(OnConfirm onConfirm) {
        mOnConfirm = onConfirm;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means both buttons close the dialog, and the callback runs with the
        // dialog already closed; mCurrentIndex stays readable afterwards.
        dismiss();
        if (v.getId() == R.id.btn_confirm && mOnConfirm != null) {
            mOnConfirm.onConfirm();
        }
    }

    public interface OnConfirm {
        void onConfirm();
    }
}
