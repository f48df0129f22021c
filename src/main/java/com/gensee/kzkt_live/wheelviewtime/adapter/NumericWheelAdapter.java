/*
 * Maps wheel positions to consecutive integers, where index 0 is minValue and each further index
 * adds one.
 */
package com.gensee.kzkt_live.wheelviewtime.adapter;

/**
 * 数字滚轮：min 到 max（含）的整数。
 */
public class NumericWheelAdapter implements WheelAdapter {

    private int minValue;
    private int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        // The count includes both ends, so min 0 and max 59 give 60 items.
        return maxValue - minValue + 1;
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return minValue + index;
        }
        // An index outside the range yields 0 rather than null.
        return 0;
    }

    @Override
    public int indexOf(Object o) {
        try {
            // Inverse of getItem: with min 1, the value 5 gives index 4, while a null or
            // non-Integer throws and yields -1.
            return (Integer) o - minValue;
        } catch (Exception e) {
            return -1;
        }
    }
}
