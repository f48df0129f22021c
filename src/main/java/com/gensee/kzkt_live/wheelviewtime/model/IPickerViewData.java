/*
 * Contract for items that supply their own display text as a String.
 */
package com.gensee.kzkt_live.wheelviewtime.model;

public interface IPickerViewData {
    String getPickerViewText();
}
