package com.gartemex.jingle.common.ui.views.wheel;

/**
 * Text adapter. Callers must handle getItem returning null, and must treat getMaximumLength
 * returning -1 as "use the default width".
 */
public interface WheelAdapter {
    /**
     * Gets items count
     * 获取物品计数
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * Gets a wheel item by index.
     * 通过索引获取车轮项目。
     *
     * @param index the item index
     * @return the wheel item text or null
     */
    public String getItem(int index);

    /**
     * Gets maximum item length. It is used to determine the wheel width.
     * If -1 is returned there will be used the default wheel width.
     *  获取最大项目长度。它用来确定车轮的宽度。
     * 如果返回- 1，将使用默认车轮宽度
     * @return the maximum item length or -1
     */
    public int getMaximumLength();
}
