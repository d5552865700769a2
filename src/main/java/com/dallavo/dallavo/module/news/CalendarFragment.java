/*
 * Shows a list of calendar entries for one chosen day, filtered by country and importance. A strip
 * of three radio buttons holds the chosen day and the two days before it. Each button's tag
 * carries that day's date string. Checking a button, picking a day in either calendar widget, or
 * confirming the filter drawer sets sDate and calls loadData. loadData sends sDate, sCountry and
 * sImports to HttpManage.get_calendar and passes the parsed message list to CalendarAdapter, whose
 * observer shows or hides the empty-state text. The day picker is an overlay that slides down from
 * above over a darkening backdrop, and slides back up when a day is picked or the backdrop is
 * tapped.
 */
package com.dallavo.dallavo.module.news;

import android.animation.ValueAnimator;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayView;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.NetBaseFragment;
import com.dallavo.dallavo.bean.MoneyCaleBean;
import com.dallavo.dallavo.net.HttpListener;
import com.dallavo.dallavo.net.HttpManage;
import com.dallavo.dallavo.utils.DateUtil;
import com.dallavo.dallavo.utils.JsonUtil;

import java.util.Calendar;

public class CalendarFragment extends NetBaseFragment implements View.OnClickListener {

    ListView listView;
    MaterialCalendarView calendarView;//日历控件
    CalendarView calView;
    CalendarAdapter adapter;//listview adapter

    //日历控件相关视图
    ImageButton btnChoiseDay;  //日历选取按钮
    Button btnFilter;
    RadioGroup radioGroup;  //显示日期选取

    ViewGroup vgCalendar;  //日历选取的背景和动画视图容器

    DrawerLayout drawerLayout; //筛选栏抽屉效果
    Button btnCancle;
    Button btnConfirm;
    GridLayout gridCountry;
    GridLayout gridImport;

    TextView tvNoData;

    //筛选相关data
    String sCountry;   //记录当前选择的国家
    /**
     * Comma-joined importance codes built by importListener, such as "2,1"; null until the first
     * importance cell is clicked.
     */
    String sImports;
    String sDate;    //记录当前选择的日期

    public static CalendarFragment newInstance() {
        Bundle args = new Bundle();
        CalendarFragment fragment = new CalendarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_calendar;
    }

    @Override
    protected void initView() {
        tvNoData = (TextView) getView().findViewById(R.id.tv_no_date);
        listView = (ListView) getView().findViewById(R.id.listview);
        adapter = new CalendarAdapter();
        // The observer is registered before any data arrives, so every change the adapter reports
        // updates the empty-state text; it is removed again in onDestroyView.
        adapter.registerDataSetObserver(dataSetObserver);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                MoneyCaleBean.MessageBean item = (MoneyCaleBean.MessageBean) adapter.getItem(position);
            }
        });

        btnChoiseDay = (ImageButton) getView().findViewById(R.id.btn_choiseday);
        btnFilter = (Button) getView().findViewById(R.id.btn_filter);
        radioGroup = (RadioGroup) getView().findViewById(R.id.radiogroup_date);

        btnChoiseDay.setOnClickListener(this);
        btnFilter.setOnClickListener(this);

        //日历控件
        calView = (CalendarView) getView().findViewById(R.id.cal_view);

        calendarView = (MaterialCalendarView) getView().findViewById(R.id.calendarView);
        calendarView.setTileHeightDp(35);
        calendarView.setArrowColor(0xffd6a41f);
        // Marks only the current day. today is fetched on the first shouldDecorate call and
        // cached, so the marked day stays fixed while this decorator lives; the matching cell gets
        // colorAccent text through overRideFace.
        calendarView.addDecorator(new DayViewDecorator() {

            CalendarDay day;
            CalendarDay today;

            @Override
            public boolean shouldDecorate(CalendarDay day) {
                this.day = day;
                if (today == null) {
                    today = CalendarDay.today();
                }
                return today.equals(day);
            }

            @Override
            public void decorate(DayViewFacade view) {
                view.setDecorated();
            }

            @Override
            public void overRideFace(DayView dayView) {
                dayView.setTextColor(getResources().getColor(R.color.colorAccent));
            }
        });

        //用来全屏的容器布局
        vgCalendar = (ViewGroup) getView().findViewById(R.id.layout_choise_day);
        vgCalendar.setVisibility(View.GONE);
        vgCalendar.setOnClickListener(this);

        drawerLayout = (DrawerLayout) getView().findViewById(R.id.drawerlayout);
        btnCancle = (Button) getView().findViewById(R.id.btn_cancle);
        btnConfirm = (Button) getView().findViewById(R.id.btn_confirm);
        btnCancle.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        //筛选相关控件
        gridCountry = (GridLayout) getView().findViewById(R.id.grid_country);
        gridImport = (GridLayout) getView().findViewById(R.id.grid_importance);


        //初始化日历条数据
        Calendar cale = Calendar.getInstance();
        // Fills the strip right to left. With today as D, child 2 gets D, child 1 gets D-1 and
        // child 0 gets D-2. Each button shows the weekday text and keeps the date string as its
        // tag, which the checked-change listener and setSelectDay read back; sDate starts as D.
        for (int i = 0; i <= 2; i++) {
            ((RadioButton) radioGroup.getChildAt(2 - i)).setText(
                    DateUtil.getDateWeekStr(cale));
            radioGroup.getChildAt(2 - i).setTag(
                    DateUtil.getDateStr(cale));
            if (i == 0) {
                sDate = DateUtil.getDateStr(cale);
            }
            cale.add(Calendar.DAY_OF_MONTH, -1);
        }
        //日历切换
        radioGroup.setOnCheckedChangeListener(null);
        radioGroup.clearCheck();
        radioGroup.check(ids[2]);
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);

        setListener();
    }

    @Override
    public String getScreenName() {
        return "财经日历";
    }

    /**
     * The position in this array must match the child position in radioGroup.
     */
    int[] ids = {R.id.rbtn_one, R.id.rbtn_two, R.id.rbtn_three};
    /**
     * Only user-driven changes reach this listener, since code that checks buttons detaches it
     * first; it copies the checked button's tag into sDate and reloads.
     */
    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            sDate = (String) radioGroup.findViewById(checkedId).getTag();
            loadData();
        }
    };

    /**
     * Runs on each change notification from the adapter and shows tvNoData exactly when the
     * adapter holds zero items.
     */
    DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (adapter.getCount() == 0)
                tvNoData.setVisibility(View.VISIBLE);
            else
                tvNoData.setVisibility(View.GONE);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initView registers this observer on a new adapter each time the view is built, and the
        // observer refers to this view's tvNoData, so it is unregistered with the view.
        adapter.unregisterDataSetObserver(dataSetObserver);
    }

    private void setListener() {
        // Both calendar widgets report a picked day through setSelectDay; the MaterialCalendarView
        // listener ignores deselection events.
        calView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                setSelectDay(year, month, dayOfMonth);
            }
        });
        //material 日期控件的选择监听器
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                if (selected) {
                    int year = date.getYear();
                    int month = date.getMonth();
                    int day = date.getDay();
                    setSelectDay(year, month, day);
                }
            }
        });

        // Each grid cell becomes a toggle. The listeners cast every cell to TextView, so each
        // child of these grids must be one.
        for (int i = 0; i < gridCountry.getChildCount(); i++) {
            View child = gridCountry.getChildAt(i);
            child.setClickable(true);
            child.setOnClickListener(countryListener);
        }
        for (int i = 0; i < gridImport.getChildCount(); i++) {
            View child = gridImport.getChildAt(i);
            child.setClickable(true);
            child.setOnClickListener(importListener);
        }
    }

    View.OnClickListener countryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles first, then rebuilds the selection from every cell, so sCountry matches the
            // cells selected now. The trailing comma is kept: selecting cells A and B gives
            // "A,B,", and selecting none gives an empty string.
            v.setSelected(!v.isSelected());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < gridCountry.getChildCount(); i++) {
                TextView child = (TextView) gridCountry.getChildAt(i);
                if (child.isSelected())
                    sb.append(child.getText()).append(",");
            }
            sCountry = sb.toString();
        }
    };

    View.OnClickListener importListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.setSelected(!v.isSelected());
            StringBuilder sb = new StringBuilder();
            int childcount = gridImport.getChildCount();
            for (int i = 0; i < childcount; i++) {
                TextView child = (TextView) gridImport.getChildAt(i);
                if (child.isSelected()) {
                    String text = child.getText().toString();
                    // Codes come from the displayed text: exactly 重要 maps to 2, 不重要 to 1, and any
                    // other text to 0. Changing the cell labels therefore changes the codes sent.
                    if (text.equals("重要"))
                        sb.append("2");
                    else if (text.equals("不重要"))
                        sb.append("1");
                    else
                        sb.append("0");
                    sb.append(",");
                }
            }
            // Unlike sCountry, the last comma is removed here: selecting 重要 then 不重要 gives "2,1",
            // and no selection gives an empty string.
            if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ',')
                sb.deleteCharAt(sb.length() - 1);
            sImports = sb.toString();
        }
    };

    /**
     * month is counted from 0 because it goes straight into Calendar.set. A picked day that is
     * already on the strip just checks its button; any other day rebuilds the strip so it ends on
     * that day. In both cases sDate is set directly and loadData runs once, because the
     * checked-change listener is detached during the change.
     */
    public void setSelectDay(int year, int month, int dayOfMonth) {
        // Starts the slide-up at once; the reload below does not wait for the animation to finish.
        closeCalendar();

        Calendar cale = Calendar.getInstance();
        cale.set(year, month, dayOfMonth);
        String clickdate = DateUtil.getDateStr(cale);
        int index = -1;
        for (int i = 0; i <= 2; i++) {
            String ds = (String) radioGroup.getChildAt(i).getTag();
            if (ds.endsWith(clickdate))
                index = i;
        }
        // Example with buttons holding D-2, D-1 and D: picking D-1 gives index 1 and only checks
        // that button. Picking D-5 rebuilds the strip as D-7, D-6, D-5 and checks the last button.
        if (index == -1) {
            for (int i = 0; i <= 2; i++) {
                ((RadioButton) radioGroup.getChildAt(2 - i)).setText(
                        DateUtil.getDateWeekStr(cale));
                radioGroup.getChildAt(2 - i).setTag(
                        DateUtil.getDateStr(cale));
                if (i == 0)
                    sDate = DateUtil.getDateStr(cale);
                cale.add(Calendar.DAY_OF_MONTH, -1);
            }

            radioGroup.setOnCheckedChangeListener(null);
            radioGroup.clearCheck();
            radioGroup.check(ids[2]);
            radioGroup.setOnCheckedChangeListener(checkedChangeListener);
        } else {
            radioGroup.setOnCheckedChangeListener(null);
            radioGroup.clearCheck();
            radioGroup.check(ids[index]);
            radioGroup.setOnCheckedChangeListener(checkedChangeListener);
            // Set by hand because the listener that would copy the tag was detached while the
            // button was checked.
            sDate = (String) radioGroup.getChildAt(index).getTag();
        }
        loadData();
    }

    @Override
    public void onClick(View v) {
        // The calendar opens only while the overlay is hidden, so a second tap during or after the
        // open animation does not restart it.
        if (v == btnChoiseDay && vgCalendar.getVisibility() == View.GONE) {
            openCalendar();
        }

        if (v == vgCalendar) {
            closeCalendar();
        }

        if (v == btnFilter) {
            // The filter panel is looked up as the DrawerLayout's child at index 1, so the layout
            // must keep it at that position.
            drawerLayout.openDrawer(drawerLayout.getChildAt(1));
        }

        if (v == btnCancle) {
            drawerLayout.closeDrawer(drawerLayout.getChildAt(1));
        }
        if (v == btnConfirm) {
            // Only confirm reloads. sCountry and sImports were already updated on each grid click,
            // so the reload uses whatever cells are selected now.
            drawerLayout.closeDrawer(drawerLayout.getChildAt(1));
            loadData();
        }
    }

    private void openCalendar() {
        // Both calendar widgets are moved to sDate before the overlay shows, so the picker opens
        // on the day the list is showing.
        calView.setDate(DateUtil.getTimeLongByShort(sDate));
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(DateUtil.getTimeLongByShort(sDate));
        calendarView.clearSelection();
        calendarView.setDateSelected(ca, true);

        // The calendar's parent is what slides, not vgCalendar. It is measured with unspecified
        // specs because it may not have been laid out while vgCalendar was GONE. That height then
        // places it just above its resting spot before it slides down to 0.
        ViewGroup parent = (ViewGroup) calView.getParent();
        int mw = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int mh = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        parent.measure(mw, mh);
        parent.setTranslationY(-parent.getMeasuredHeight());

        // Cancels a slide still running from closeCalendar; a cancelled ViewPropertyAnimator skips
        // its end action, so that action will not hide the overlay just made visible.
        parent.animate().cancel();
        parent.animate().setInterpolator(sInterpolator)
                .translationY(0)
                .setDuration(350)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        vgCalendar.setVisibility(View.VISIBLE);
                    }
                })
                .start();
        // Fades the backdrop from transparent to black at alpha 0x86 over the same 350 ms as the
        // slide; the two animations start together but are not otherwise linked.
        ValueAnimator anim = ValueAnimator.ofInt(0, 0x86);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int alpha = (int) animation.getAnimatedValue();
                int color = Color.argb(alpha, 0, 0, 0);
                vgCalendar.setBackgroundColor(color);
            }
        });
        anim.setDuration(350);
        anim.start();
    }

    private void closeCalendar() {
        //动画关闭部分
        ViewGroup parent = (ViewGroup) calView.getParent();
        parent.animate().cancel();
        // Reuses the height last measured in openCalendar, so the panel slides back to where it
        // came from. vgCalendar is hidden only when the slide ends normally; a later openCalendar
        // that cancels it skips the hide.
        parent.animate().setInterpolator(sInterpolator)
                .translationY(-parent.getMeasuredHeight())
                .setDuration(350)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        vgCalendar.setVisibility(View.GONE);
                    }
                }).start();
        // Runs the backdrop fade in reverse, from alpha 0x86 back to 0.
        ValueAnimator anim = ValueAnimator.ofInt(0x86, 0);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int alpha = (int) animation.getAnimatedValue();
                int color = Color.argb(alpha, 0, 0, 0);
                vgCalendar.setBackgroundColor(color);
            }
        });
        anim.setDuration(350);
        anim.start();
    }

    // quintic ease-out
    private static final Interpolator sInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float input) {
            // input is decremented before the product, so the curve is 1 + (t-1)^5. At t = 0 it
            // gives 0, at t = 0.5 it gives 1 - 0.03125 = 0.96875, and at t = 1 it gives 1, so most
            // of the movement happens early.
            return 1.0f + (--input) * input * input * input * input;
        }
    };

    @Override
    protected void loadData() {
        // Sends the three filter fields as they stand; sCountry and sImports remain null until
        // their grids are first clicked.
        HttpManage.get_calendar(sDate, sCountry, sImports, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                MoneyCaleBean bean = JsonUtil.fromJson(result, MoneyCaleBean.class);
                // A response with IsSuccess false or without a Message list passes null to the
                // adapter instead of a list.
                if (bean.IsSuccess && bean.Message != null)
                    adapter.setCaleList(bean.Message);
                else
                    adapter.setCaleList(null);

            }
        });
    }


}
