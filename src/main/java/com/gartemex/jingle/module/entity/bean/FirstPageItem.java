/*
 * Enumerates eleven avatar choices. Each pairs a drawable selector (`icon`) with a mipmap image
 * (`resource`) and a `targ` value, which is 1 for every constant. The setters change fields of the
 * constants themselves.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.R;

public enum FirstPageItem {

    AVATAR1(R.drawable.selector_avatar1, R.mipmap.avatar1, 1),
    AVATAR2(R.drawable.selector_avatar2, R.mipmap.avatar2, 1),
    AVATAR3(R.drawable.selector_avatar3, R.mipmap.avatar3, 1),
    AVATAR4(R.drawable.selector_avatar4, R.mipmap.avatar4, 1),
    AVATAR5(R.drawable.selector_avatar5, R.mipmap.avatar5, 1),
    AVATAR6(R.drawable.selector_avatar6, R.mipmap.avatar6, 1),
    AVATAR7(R.drawable.selector_avatar7, R.mipmap.avatar7, 1),
    AVATAR8(R.drawable.selector_avatar8, R.mipmap.avatar8, 1),
    AVATAR9(R.drawable.selector_avatar9, R.mipmap.avatar9, 1),
    AVATAR10(R.drawable.selector_avatar10, R.mipmap.avatar10, 1),
    AVATAR11(R.drawable.selector_avatar11, R.mipmap.avatar11, 1),
    ;

    /**
     * These fields are not final because the setters below write to them.
     */
    private int icon;
    private int resource;
    private int targ;

    FirstPageItem(int icon, int resource, int targ) {
        this.icon = icon;
        this.resource = resource;
        this.targ = targ;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * Enum constants are single shared instances, so any setter call changes that avatar for every
     * user of the enum for the rest of the process.
     */
    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public int getTarg() {
        return targ;
    }

    public void setTarg(int targ) {
        this.targ = targ;
    }
}
