/*
 * Keeps the chosen filter values, and the label list shown for them, in SPTool storage as Gson
 * JSON under the two keys passed to the constructor. onItemClick and leftClick update the
 * in-memory labels list, which is loaded from storage the first time either method needs it. Both
 * then save the list back and hand it to the subclass through updateGridView. Subclasses supply
 * the display and reset behavior through the three abstract methods.
 */
package com.gartemex.jingle.common.ui.views.popmenu;

import com.google.gson.Gson;
import com.gartemex.jingle.common.bean.FilterBean;
import com.gartemex.jingle.common.ui.views.pop.PullDownPopListener;
import com.gartemex.jingle.common.utils.SPTool;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public abstract class AbsPullDownPopListener implements PullDownPopListener{

    /**
     * Storage keys; with the no-argument constructor they stay null.
     */
    private String sp_senior_filter;
    private String sp_senior_label;
    /**
     * Gson target type for the saved labels; it must deserialize to an ArrayList of FilterBean.
     */
    private Type type;
    private ArrayList<FilterBean> labels;

    public AbsPullDownPopListener() {
    }

    public AbsPullDownPopListener(String sp_senior_filter, String sp_senior_label, Type type) {
        this.sp_senior_filter = sp_senior_filter;
        this.sp_senior_label = sp_senior_label;
        this.type = type;
    }

    /**
     * Empty so that subclasses override only the callbacks they need.
     */
    @Override
    public void getTextView(String text) throws ParseException {

    }

    @Override
    public void getTextView(String text, int position) throws ParseException {

    }

    /**
     * Saves list as the filter state, then updates labels according to position. At -1, the label
     * with bean's name is replaced by bean when bean is selected. At 0, or for a single-choice
     * bean, every label with that name is replaced. An unselected bean removes the labels that
     * match both its name and child. For example, labels [A:x, A:y, B:z] with a selected A:w at
     * position 0 become [B:z, A:w].
     */
    public void onItemClick(FilterBean bean, List<FilterBean> list, int position) throws ParseException {
        Gson filter = new Gson();
        SPTool.saveString(sp_senior_filter, filter.toJson(list));

        if (labels == null) {
            // Gson returns null for an empty string, so when nothing is saved, labels stays null
            // and the else branch below starts a new list.
            labels = new Gson().fromJson(SPTool.getString(sp_senior_label, ""), type);
        }

        if (labels != null && labels.size() > 0) {
            if (position == -1) {
                // Only the first match is removed; breaking right after the removal also keeps the
                // for-each loop from failing on the changed list.
                for (FilterBean f : labels) {
                    if (f.getName().equals(bean.getName())) {
                        labels.remove(f);
                        break;
                    }
                }
                if (bean.isSelected()) labels.add(bean);
                //保存标签
                Gson label = new Gson();
                SPTool.saveString(sp_senior_label, label.toJson(labels));
                //更新显示的标签
                updateGridView(labels);
                return;
            }

            if (bean.isSelected()) {//选中true，移除标签中重复的栏目。
                if (position == 0 || bean.isSingle()) {
                    // Loops backwards so that removing at i does not shift the items still to be
                    // checked.
                    for (int i = labels.size() - 1; i >= 0; i--) {
                        FilterBean f = labels.get(i);
                        if (f.getName().equals(bean.getName())) {
                            labels.remove(i);
                        }
                    }
                }
                //去掉不限标签
                if (!"不限".equals(bean.getChild())) {
                    // A 不限 child means no restriction, so it clears that column's labels without
                    // adding one.
                    labels.add(bean);
                }
            } else {//移除未选中的标签
                for (int i = labels.size() - 1; i >= 0; i--) {
                    FilterBean f = labels.get(i);
                    if (f.getName().equals(bean.getName()) && f.getChild().equals(bean.getChild())) {
                        labels.remove(i);
                    }
                }
            }
        } else {
            // Reached when no labels are stored or the list is empty; the bean is added unless its
            // child is 不限, whether or not it is selected.
            labels = new ArrayList<FilterBean>();
            if (!"不限".equals(bean.getChild())) {
                labels.add(bean);
            }
        }
        //保存标签
        Gson label = new Gson();
        SPTool.saveString(sp_senior_label, label.toJson(labels));
        //更新显示的标签
        updateGridView(labels);
    }

    /**
     * Reset: empties the labels, shows and saves the empty list, saves list as the filter state
     * and lets the subclass clear its own values.
     */
    public void leftClick(List list) {
        if (labels == null) {
            labels = new Gson().fromJson(SPTool.getString(sp_senior_label, ""), type);
            if (labels == null) {
                labels = new ArrayList<FilterBean>();
            }
        }
        labels.clear();
        //更新显示的标签
        updateGridView(labels);
        //保存标签
        Gson label = new Gson();
        SPTool.saveString(sp_senior_label, label.toJson(labels));
        //保存已选择的筛选数据
        Gson filter = new Gson();
        SPTool.saveString(sp_senior_filter, filter.toJson(list));
        //清空高级筛选值中的数据
        clearFilterDatas();
    }

    public abstract void rightClick();

    public abstract void updateGridView(ArrayList<FilterBean> labelsArrayList);

    public abstract void clearFilterDatas();

}
