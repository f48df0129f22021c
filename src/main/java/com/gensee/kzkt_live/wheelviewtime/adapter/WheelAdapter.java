package com.gensee.kzkt_live.wheelviewtime.adapter;

/**
 * indexOf returns 0 when the item is absent, which cannot be told apart from the first item.
 */
public interface WheelAdapter<T> {
    /**
     * 获取项目总数
     *
     * @return the items count
     */
    int getItemsCount();

    /**
     * 获取位置的项目
     *
     * @param index 项目位置
     * @return the item
     */
    T getItem(int index);

    /**
     * 获取项目的位置
     *
     * @param o 项目
     * @return 项目的位置或0
     */

    int indexOf(T o);
}
