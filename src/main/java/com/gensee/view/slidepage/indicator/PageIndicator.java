package com.gensee.view.slidepage.indicator;

import android.support.v4.view.ViewPager;

/**
 * A PageIndicator is responsible to show an arbitrary indicator for a ViewPager. 
 * It needs to be notified when either a scroll happens or the user swipes. The Activity or Fragment 
 * containing the ViewPager needs to forward these events to the PageIndicator.
 *
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view
     */
    void setViewPager(ViewPager view);

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view
     * @param initialPosition
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     * <p/>
     * <p>This <strong>must</strong> be used if you need to set the page before
     * the views are drawn on screen (e.g., default start page).</p>
     *
     * @param item
     */
    void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     *
     * @param listener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * <p>Notify the indicator that the fragment list has changed.</p>
     */
    void notifyDataSetChanged();

}
