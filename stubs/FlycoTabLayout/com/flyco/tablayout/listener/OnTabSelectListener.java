// Stands in for FlycoTabLayout's OnTabSelectListener (com.flyco.tablayout.listener).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
