/*
 * Groups fixed int constants for the share popup, with view ids under Ids and layout ids under
 * Layouts; the classes hold no state and are only read.
 */
package com.gartemex.jingle.module;

public final class PopupResources {

    /**
     * ID资源
     */
    public static final class Ids {
        public static final int tv_item_popup_share = 2131625131;
        public static final int img_vi_item_popup_share = 2131625130;
        public static final int tv_popup_share_cancel = 2131625574;
        public static final int gv_popup_share_content = 2131625575;
    }

    /**
     * 布局资源
     */
    public static final class Layouts {
        public static final int griditem_popup_share = 2130968708;
        public static final int popup_share = 2130968797;
    }
}
