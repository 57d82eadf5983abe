/*
 * Holds one entry of a filter menu as a Serializable bean: its id, name, parent id, position and a
 * child string, plus flags for selected, single and title. Nested levels are kept as a list of
 * FilterBeans in secondMenu. Nothing here links parentId to secondMenu or keeps them in step; the
 * caller fills both.
 */
package com.gartemex.jingle.common.bean;

import java.util.List;

public class FilterBean extends BaseBean {

    private String child;

    private int id;

    private String name;

    private int parentId;

    private int position;

    /**
     * Entries of the next level down; each is itself a FilterBean, so the menu can nest as deep as
     * the data goes.
     */
    private List<FilterBean> secondMenu;

    private boolean selected;

    private boolean single;

    private boolean title;

    public String getChild() {
        return child;
    }

    public void setChild(String child) {
        this.child = child;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<FilterBean> getSecondMenu() {
        return secondMenu;
    }

    public void setSecondMenu(List<FilterBean> secondMenu) {
        this.secondMenu = secondMenu;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSingle() {
        return single;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    public boolean getTitle() {
        return title;
    }
}
