/*
 * Keeps the user's chosen filter entries in an in-memory list. The list is loaded with Gson from
 * preferences under storageKey and written back only by saveAll or resetFilters. Views report each
 * selection change to saveFilter, which edits the list and passes it to the subclass through
 * onFilterListChanged. reload throws away unsaved edits by reading the stored copy again. Because
 * the stored text may not parse to a list, the entry points reload when filterList is null.
 */
package com.gartemex.jingle.common.ui.views.popmenu;

import com.google.gson.Gson;
import com.gartemex.jingle.common.bean.FilterBean;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.ui.views.callback.SelectCallback;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 两级列表选中实体的回调类
 */

public abstract class FilterStorage implements SelectCallback {
    /**
     * Current selections; null whenever the stored text did not yield a list.
     */
    private ArrayList<FilterBean> filterList;
    private Type listType;
    private String selectedKey;
    /**
     * Preference key for filterList; selectedKey holds the caller's whole category list instead.
     */
    private String storageKey;

    public abstract void onFilterListChanged(ArrayList<FilterBean> filterBeans);

    public abstract void refreshView();

    public FilterStorage(String selectedKey, String storageKey, Type listType) {
        this.selectedKey = selectedKey;
        this.storageKey = storageKey;
        this.listType = listType;
        if (filterList == null) {
            // The field has no initializer, so it is always null here and the constructor always
            // loads from storage.
            filterList = new Gson().fromJson(PreferenceUtils.getString(storageKey, ""), listType);
        }
    }

    /**
     * 选中一级菜单中的子项后回调此方法
     *
     * @param index
     */
    public void onFirstLevelClick(int index) {
    }

    @Override
    public void onSelect(String child) throws ParseException {

    }

    @Override
    public void onSelectAt(String child, int position) throws ParseException {
    }

    /**
     * 当前列表子项选择或取消选选中后回调此方法将所选项保存起来
     *
     * @param selectedFilter 选择的项的对象
     * @param list           一组获取第一列的ListView的对象
     * @param position       子项在二级列表中的位置，-1 表示拖动条的区间
     */
    public void saveFilter(FilterBean selectedFilter, List<FilterBean> list, int position) throws ParseException {
        if (filterList == null) {
            filterList = new Gson().fromJson(PreferenceUtils.getString(storageKey, ""), listType);
        }

        if (filterList != null && filterList.size() > 0) {
            // Position -1 is the range-bar path: the entry with the same id is removed and, if
            // still selected, appended again at the end; other entries of the category are left
            // alone.
            if (position == -1) {
                for (FilterBean filter : filterList) {
                    if (filter.getId() == selectedFilter.getId()) {
                        // Breaking right after the removal keeps the for-each iterator from being
                        // used again on the changed list.
                        filterList.remove(filter);
                        break;
                    }
                }
                if (selectedFilter.isSelected()) {
                    filterList.add(selectedFilter);
                }
                onFilterListChanged(filterList);
                return;
            }
            if (selectedFilter.isSelected()) {
                // Choosing the first item or a single-choice item clears every stored entry of
                // that category, matched by name, so it replaces them instead of joining them;
                // walking indexes backwards lets removal go on without skipping entries.
                if (position == 0 || selectedFilter.isSingle()) {
                    for (int i = filterList.size() - 1; i >= 0; i--) {
                        if (filterList.get(i).getName().equals(selectedFilter.getName())) {
                            filterList.remove(i);
                        }
                    }
                }
                // An item whose child is 不限 only clears its category and is never stored itself.
                if (!"不限".equals(selectedFilter.getChild())) {
                    filterList.add(selectedFilter);
                }
            } else {
                // Deselection removes every entry with this id.
                for (int i = filterList.size() - 1; i >= 0; i--) {
                    if (filterList.get(i).getId() == selectedFilter.getId()) {
                        filterList.remove(i);
                    }
                }
            }
        } else {
            // With an empty or unparsed list, storage starts fresh with this entry unless its
            // child is 不限.
            filterList = new ArrayList<>();
            if (!"不限".equals(selectedFilter.getChild())) {
                filterList.add(selectedFilter);
            }
        }
        onFilterListChanged(filterList);
    }

    /**
     * 选择器关闭时调用此方法将所有选择的项保存
     *
     * @param list 一组获取第一列的ListView对象
     */
    public void saveAll(List list) {
        // Persists the current selections and the caller's category list; nothing reaches
        // preferences before this or resetFilters.
        PreferenceUtils.putString(storageKey, new Gson().toJson(filterList));
        PreferenceUtils.putString(selectedKey, new Gson().toJson(list));
    }

    /**
     * 重置按钮点击后
     *
     * @param list 第一列的ListView对象
     */
    public void resetFilters(List list) {
        if (filterList == null) {
            filterList = new Gson().fromJson(PreferenceUtils.getString(storageKey, ""), listType);
        }
        // 尚未保存过任何筛选项时解析结果为空
        if (filterList == null) {
            filterList = new ArrayList<>();
        }
        filterList.clear();
        onFilterListChanged(filterList);
        PreferenceUtils.putString(storageKey, new Gson().toJson(filterList));
        PreferenceUtils.putString(selectedKey, new Gson().toJson(list));
        refreshView();
    }

    /**
     * Unlike resetFilters, this does not replace a null result, so listeners may receive null
     * here.
     */
    public void reload() {
        filterList = new Gson().fromJson(PreferenceUtils.getString(storageKey, ""), listType);
        onFilterListChanged(filterList);
    }
}
