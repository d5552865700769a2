/*
 * Flattens a list of group titles and their child symbol lists into one ListView row sequence,
 * with each group's title row followed by its child rows. getCount rebuilds arrayIndex, the row
 * where each group starts, and getItemViewType, getItem and the two index lookups read that array,
 * so getCount must run before them. Child rows show a toggle button that adds or removes the
 * symbol in the ChooseManager selection and then posts a SELECT_SYMBOL bus event.
 */
package com.dallavo.dallavo.module.trade.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.database.manager.ChooseManager;
import com.dallavo.dallavo.event.BusEvent;
import com.dallavo.dallavo.module.helper.SymbolUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddChoiseAdapter extends BaseAdapter {

    public int Type_Group = 0;
    public int Type_Child = 1;
    /**
     * Row position of each group's title row; null until getCount runs with groups set.
     */
    public int[] arrayIndex;//组开始的下标

    private List<String> groups;

    private List<List<String>> childs;
    private ChooseManager manager;

    public AddChoiseAdapter() {
        manager = ChooseManager.instance();
    }


    /**
     * childs must hold one list per group in the same order, since getCount reads childs.get(i)
     * for every group index.
     */
    public void setData(List<String> groups, List<List<String>> childs) {
        this.groups = groups;
        this.childs = childs;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        int count = 0;
        arrayIndex = null;
        if (groups != null) {
            int size = groups.size();   //记录各个组的row统计值
            arrayIndex = new int[size];
            for (int i = 0; i < size; i++) {
                arrayIndex[i] = count;
                // Each group takes its children plus one title row, e.g. child sizes 2 and 3 give
                // arrayIndex {0, 3} and a count of 7.
                count += (childs.get(i).size() + 1);
            }
        }
        return count;
    }

    @Override
    public String getItem(int position) {
        int group = getGroupByIndex(position);
        int child = getChildByIndex(position);

        // Title rows give child -1, so getItem returns a string only for child rows and null for
        // titles.
        if ((group != -1) && (child != -1))
            return childs.get(group).get(child);
        return null;
    }

    public String getItemGroup(int position) {
        if (getItemViewType(position) == Type_Group)
            return groups.get(getGroupByIndex(position));
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Two types make ListView hand back only a recycled view of the same kind, so the tag cast
        // to ViewHold always matches the inflated layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < arrayIndex.length; i++) {
            if (arrayIndex[i] == position) return Type_Group;
        }
        return Type_Child;
    }


    @Override
    public long getItemId(int position) {
        // The id is the child's index inside its group, so ids repeat across groups and title rows
        // get -1.
        return getChildByIndex(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        final ViewHold hold;

        if (convertView == null) {
            if (type == Type_Group) convertView = LayoutInflater.from(parent
                    .getContext()).inflate(R.layout.item_addchoise_title, null);
            if (type == Type_Child) convertView = LayoutInflater.from(parent
                    .getContext()).inflate(R.layout.item_addchoise, null);
            hold = new ViewHold(convertView);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }

        if (type == Type_Group) hold.tvTitle.setText(getItemGroup(position));

        if (type == Type_Child) {
            final String symbol = getItem(position);
            hold.tvName.setText(SymbolUtil.symbolDisName(symbol));
            // The selected state is set on every bind because a recycled view may still show
            // another symbol's state.
            if (manager.contains(symbol)) {
                hold.btnAdd.setSelected(true);
            } else {
                hold.btnAdd.setSelected(false);
            }
            hold.btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (v.isSelected()) {

                        v.setSelected(false);

                        manager.remove(symbol);

                    } else {

                        v.setSelected(true);

                        manager.put(symbol, symbol);
                    }

                    // Posted after both adding and removing so listeners can refresh from
                    // ChooseManager.
                    EventBus.getDefault().post(new BusEvent(BusEvent.SELECT_SYMBOL));
                }
            });
        }

        return convertView;
    }

    /**
     * Finds the group whose range [start, next start) holds the position; the last group takes
     * everything from its start on. With {0, 3}, position 4 gives 1; -1 comes back only for a
     * position below the first start.
     */
    public int getGroupByIndex(int position) {//获取父类项的下标
        for (int i = 0; i < arrayIndex.length; i++) {
            if (i == (arrayIndex.length - 1)) {
                if (position >= arrayIndex[i]) return i;
            } else {
                if ((position >= arrayIndex[i]) && (position < arrayIndex[i + 1])) return i;
            }
        }
        return -1;
    }

    /**
     * Strict greater-than makes the title row itself give -1; otherwise the result is the offset
     * past the title, e.g. position 4 with {0, 3} gives 4 - 3 - 1 = 0.
     */
    public int getChildByIndex(int position) {//获取子项所在父类项的下标
        for (int i = 0; i < arrayIndex.length; i++) {
            if (i == (arrayIndex.length - 1)) {
                if (position > arrayIndex[i]) return position - arrayIndex[i] - 1;
            } else {
                if ((position > arrayIndex[i]) && (position < arrayIndex[i + 1]))
                    return position - arrayIndex[i] - 1;
            }
        }
        return -1;
    }


    /**
     * Looks up all three views whichever layout was inflated; findViewById gives null for those
     * the layout lacks, so only the fields for the row's type are used.
     */
    public class ViewHold {
        public TextView tvName;
        public ImageButton btnAdd;
        public TextView tvTitle;

        public ViewHold(View v) {
            tvTitle = (TextView) v.findViewById(R.id.tv_title);
            tvName = (TextView) v.findViewById(R.id.tv_name);
            btnAdd = (ImageButton) v.findViewById(R.id.btn_add);
        }

    }
}
