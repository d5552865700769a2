/*
 * Feeds a ListView with economic calendar entries. setCaleList swaps in a new list and triggers a
 * redraw, and getCount reports 0 until a list is set. getView reuses row views through a
 * ViewHolder stored as the view's tag, then fills in the importance label and color, a scaled
 * country flag, the time, and three values that show "--" when empty.
 */
package com.dallavo.dallavo.module.news;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.bean.MoneyCaleBean;

import java.util.List;

public class CalendarAdapter extends BaseAdapter {

    /**
     * Held by reference; callers should pass a new list through setCaleList rather than editing
     * this one in place.
     */
    List<MoneyCaleBean.MessageBean> caleList;

    @Override
    public int getCount() {
        return caleList == null ? 0 : caleList.size();
    }

    public void setCaleList(List<MoneyCaleBean.MessageBean> caleList) {
        this.caleList = caleList;
        notifyDataSetChanged();
    }
    @Override
    public Object getItem(int position) {
        return caleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates only when no recycled row is offered; otherwise the holder is read back from
        // the tag set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MoneyCaleBean.MessageBean bean = caleList.get(position);

        // Importance 2 and 1 get their own label and color; any other value falls through to the
        // third label.
        if (bean.Importance == 2) {
            holder.tvCountry.setText("重要");
            holder.tvCountry.setTextColor(0xff67a7cb);
        } else if (bean.Importance == 1) {
            holder.tvCountry.setText("不重要");
            holder.tvCountry.setTextColor(0xffff4900);
        } else {
            holder.tvCountry.setText("未知");
            holder.tvCountry.setTextColor(0xff197b02);
        }

        holder.tvNews.setText(bean.CalendarName);

        // The flag is drawn left of the importance text. The fallback flag is scaled to 95% of its
        // size and the named flags to 80%, so a 100 px flag becomes 80 px and the fallback becomes
        // 95 px.
        int resid = getCountryFlagByName(bean.Country);
        Drawable drawable = parent.getResources().getDrawable(resid);
        if (resid == R.drawable.ic_pic_other) {
            drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth() * 0.95f), (int) (drawable.getIntrinsicHeight() * 0.95f));
        } else {
            drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth() * 0.8f), (int) (drawable.getIntrinsicHeight() * 0.8f));
        }
        // setCompoundDrawables uses the bounds set above rather than the drawable's own size,
        // which is why the bounds must be set first.
        holder.tvCountry.setCompoundDrawables(drawable, null, null, null);

        // Always sets the text, even if empty, so a recycled row never keeps the previous entry's
        // time.
        if (!TextUtils.isEmpty(bean.Time)) {
            holder.tvTime.setText(bean.Time.trim());
        } else {
            holder.tvTime.setText("");
        }
        // Each of the three values falls back to "--", so a recycled row never shows stale
        // numbers.
        if (TextUtils.isEmpty(bean.Before_value)) {
            holder.tvQian.setText("前值: --");
        } else {
            holder.tvQian.setText("前值: "+bean.Before_value);
        }
        if (TextUtils.isEmpty(bean.ForecastValue)) {
            holder.tvYuce.setText("预测值: --");
        } else {
            holder.tvYuce.setText("预测值: "+bean.ForecastValue);
        }
        if (TextUtils.isEmpty(bean.PublicValue)) {
            holder.tvGongbu.setText("公布值: --");
        } else {
            holder.tvGongbu.setText("公布值: "+bean.PublicValue);
        }

        return convertView;
    }

    /**
     * Matches the trimmed country name against seven fixed names; any other name maps to
     * ic_pic_other.
     */
    public int getCountryFlagByName(String country) {
        int resId;
        switch (country.trim()) {
            case "美国":
                resId = R.drawable.ic_pic_usa;
                break;
            case "中国":
                resId = R.drawable.ic_pic_china;
                break;
            case "日本":
                resId = R.drawable.ic_pic_jap;
                break;
            case "加拿大":
                resId = R.drawable.ic_pic_canada;
                break;
            case "英国":
                resId = R.drawable.ic_pic_kingdom;
                break;
            case "瑞士":
                resId = R.drawable.ic_pic_switzerland;
                break;
            case "澳大利亚":
                resId = R.drawable.ic_pic_australia;
                break;
            default:
               resId = R.drawable.ic_pic_other;
                break;
        }
        return resId;
    }

    /**
     * Caches the six row views, so each findViewById runs once per inflated row rather than on
     * every bind.
     */
    private class ViewHolder {
        TextView tvTime;
        TextView tvCountry;
        TextView tvNews;
        TextView tvQian;
        TextView tvYuce;
        TextView tvGongbu;
        View itemview;
        public ViewHolder(View view) {
            itemview = view;
            tvTime = (TextView) itemview.findViewById(R.id.tv_time);
            tvCountry = (TextView) itemview.findViewById(R.id.tv_country);
            tvNews = (TextView) itemview.findViewById(R.id.tv_news);
            tvQian = (TextView) itemview.findViewById(R.id.tv_qian);
            tvYuce = (TextView) itemview.findViewById(R.id.tv_yuce);
            tvGongbu = (TextView) itemview.findViewById(R.id.tv_gongbu);
        }
    }
}
