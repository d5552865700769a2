/*
 * Builds the two-level list for the add/remove screen, with group names as headers and symbol
 * names under each. loadData reads the group entity from TradeManager; without one, showDefault
 * puts every symbol under a single group. Otherwise the mapping runs on the IO scheduler. It keeps
 * only groups flagged Show, attaches symbols whose SecurityGroupIndex equals the group's position
 * in GroupSecurities, drops groups left without symbols, and hands the result to the adapter on
 * the main thread. Headers and child lists stay paired because both come from insertion-ordered
 * maps with the same keys.
 */
package com.dallavo.dallavo.module.trade;

import android.widget.ListView;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.base.BaseActivity;
import com.dallavo.dallavo.bean.socket.GroupEntity;
import com.dallavo.dallavo.bean.socket.SymbolEntity;
import com.dallavo.dallavo.database.manager.SymbolManager;
import com.dallavo.dallavo.database.manager.TradeManager;
import com.dallavo.dallavo.module.trade.adapter.AddChoiseAdapter;
import com.dallavo.dallavo.rxjava.AnScheduler;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class AddChoiseActivity extends BaseActivity {


    private ListView mListView;
    private AddChoiseAdapter mAddChoiseAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addchoise;
    }

    @Override
    protected void initToolBar() {
        mTitle.setText("添加/删除");
    }

    @Override
    protected void initViews() {
        mListView = (ListView) findViewById(R.id.listview_addchoise);
        mAddChoiseAdapter = new AddChoiseAdapter();
        mListView.setAdapter(mAddChoiseAdapter);

    }

    @Override
    protected void loadData() {
        // With no group entity there is nothing to group by, so the fallback lists all symbols
        // together.
        final GroupEntity groupEntity = TradeManager.instance().getGroupEntity();
        if (groupEntity == null) {
            showDefault();
        } else {
            Observable.just(groupEntity)
                    .map(new Function<GroupEntity, GroupData>() {
                        @Override
                        public GroupData apply(GroupEntity groupEntity) throws Exception {
                            List<SymbolEntity.DataBean> symbols = SymbolManager.instance().getAllSymbol();
                            // Keys are positions in GroupSecurities, which is what symbols refer
                            // to. Example: groups [A shown, B hidden, C shown] give {0:A, 2:C}; a
                            // symbol with index 2 lands under C, one with index 1 is never listed.
                            LinkedHashMap<Integer, String> mapper = new LinkedHashMap<>();
                            LinkedHashMap<Integer, List<String>> childmap = new LinkedHashMap<Integer, List<String>>();
                            List<String> grouds = new ArrayList<String>();
                            List<List<String>> childs = new ArrayList<List<String>>();
                            for (int i = 0; i < groupEntity.Data.GroupSecurities.size(); i++) {
                                GroupEntity.GroupSecuritiesBean bean = groupEntity.Data.GroupSecurities.get(i);
                                if (bean.Show) {
                                    mapper.put(i, bean.Name);
                                }
                            }
                            // Each visible group scans the full symbol list, so the work grows as
                            // groups times symbols.
                            for (Integer key : mapper.keySet()) {
                                childmap.put(key, new ArrayList<String>());
                                for (int j = 0; j < symbols.size(); j++) {
                                    SymbolEntity.DataBean sb = symbols.get(j);
                                    if (sb.SecurityGroupIndex == key) {
                                        List<String> symbolNames = childmap.get(key);
                                        symbolNames.add(sb.Name);
                                    }
                                }
                            }

                            //删除品类下的symbol为空的品类
                            Iterator<Integer> iter = childmap.keySet().iterator();
                            // Removing through the iterator avoids a
                            // ConcurrentModificationException, and the same key is dropped from
                            // mapper so both maps keep identical key sets.
                            while (iter.hasNext()) {
                                Integer key = iter.next();
                                if (childmap.get(key).isEmpty()) {
                                    iter.remove();
                                    mapper.remove(key);
                                }
                            }
                            // Both values() views iterate in the same key order, so groups.get(i)
                            // names the group whose symbols are childs.get(i).
                            grouds.addAll(mapper.values());
                            childs.addAll(childmap.values());

                            return new GroupData(grouds, childs);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AnScheduler.main())
                    .subscribe(new Consumer<GroupData>() {
                        @Override
                        public void accept(GroupData groupData) throws Exception {
                            mAddChoiseAdapter.setData(groupData.groups, groupData.childs);
                        }
                    });
        }
    }

    @Override
    public String getScreenName() {
        return "添加自选";
    }

    /**
     * Fallback with one group, "全部品类", holding every symbol name in SymbolManager's order; a null
     * symbol list only shows a toast and leaves the adapter untouched.
     */
    public void showDefault() {
        List<String> groups = new ArrayList<>();
        List<List<String>> childs = new ArrayList<>();
        List<SymbolEntity.DataBean> symbols = SymbolManager.instance().getAllSymbol();
        if (symbols == null) {
            showToast("没有品类信息~~");
        } else {
            groups.add("全部品类");
            List<String> defaultlist = new ArrayList<>();
            // The list is added before it is filled; since it is the same object, the group still
            // ends up with all names.
            childs.add(defaultlist);
            for (int j = 0; j < symbols.size(); j++) {
                SymbolEntity.DataBean sb = symbols.get(j);
                defaultlist.add(sb.Name);
            }
            mAddChoiseAdapter.setData(groups, childs);
        }
    }


    /**
     * Carries the two parallel lists from the worker thread to the main thread in one object.
     */
    public class GroupData {
        public List<String> groups;
        public List<List<String>> childs;

        public GroupData(List<String> groups, List<List<String>> childs) {
            this.groups = groups;
            this.childs = childs;
        }
    }

}
