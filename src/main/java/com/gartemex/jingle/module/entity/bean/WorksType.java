/*
 * Links each work type code from the server to a display name and a drawable icon resource. The
 * three values are fixed per constant and can only be read through the getters.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.R;

/**
 * Work types. The key is the server's workType (1-based, in declaration order), so key n is
 * values()[n - 1].
 */
public enum WorksType {

    /**
     * For example, server workType 4 selects values()[3], which is WORKS_VISIT with icon
     * R.drawable.ic_works_type_visit. Reordering or inserting constants would break that index
     * rule.
     */
    WORKS_DAILY(1, "日报", R.drawable.ic_works_type_daily),
    WORKS_WEEKLY(2, "周报", R.drawable.ic_works_type_weekly),
    WORKS_MONTHLY(3, "月报", R.drawable.ic_works_type_monthly),
    WORKS_VISIT(4, "拜访", R.drawable.ic_works_type_visit),
    WORKS_SCHEDULE(5, "日程", R.drawable.ic_works_type_schedule),
    WORKS_SHARE(6, "分享", R.drawable.ic_works_type_share);

    private int key;

    private String name;

    private int icon;

    WorksType(int key, String name, int icon) {
        this.key = key;
        this.name = name;
        this.icon = icon;
    }

    public int getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
