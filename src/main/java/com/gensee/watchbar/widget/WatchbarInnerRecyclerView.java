/*
 * A vertical list nested inside a scrolling parent that decides, for each touch gesture, whether
 * the parent may intercept it. onInterceptTouchEvent records the down point and classifies each
 * move with getOrientation. It then calls requestDisallowInterceptTouchEvent on the parent and
 * tells the optional NeedIntercepectListener the same decision. Horizontal swipes go to the
 * parent, and upward swipes stay in the list once its top reaches maxY on screen. Downward swipes
 * go to the parent only when the list is already at its top.
 */
package com.gensee.watchbar.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.gensee.commonlib.widget.recycler.InnerRecyclerView;
import com.gensee.watchbar.R;

public class WatchbarInnerRecyclerView extends RecyclerView {

    private View view;
    /**
     * Screen y that the list's top must reach or pass before upward swipes are kept in the list;
     * it is 0 until setMaxY is called.
     */
    private    int maxY ;
    public WatchbarInnerRecyclerView(Context context) {
        super(context);
    }

    public WatchbarInnerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs,0);
    }

    public WatchbarInnerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        view = LayoutInflater.from(context).inflate(R.layout.view_search_no_source, null);
    }




    private float downX,downY;


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        float moveX = ev.getX();
        float moveY = ev.getY();
        switch (ev.getAction()) {


            case MotionEvent.ACTION_DOWN:
                downX = moveX;
                downY = moveY;
                // Each gesture starts with the parent blocked from intercepting; later moves
                // decide whether to release it.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_UP:
                this.getParent().requestDisallowInterceptTouchEvent(true);
                if(needIntercepectListener !=null){
                    needIntercepectListener.needIntercepect(true);
                }
                break;

            case MotionEvent.ACTION_MOVE:


                // Offsets are measured from the down point, so each move is judged by the whole
                // drag so far, not by the last step.
                float differenceX = moveX - downX;
                float differenceY = moveY - downY;
                int orientation = getOrientation(differenceX, differenceY);

                int[] loc = {0, 0};
                this.getLocationOnScreen(loc);


                     // Only the vertical offset is compared with the system touch slop.
                     boolean  beyondTouchSlop = Math.abs(differenceY) >= ViewConfiguration.get(getContext()).getScaledTouchSlop();

                switch (orientation) {
                    case 108://向左滑

                        this.getParent().requestDisallowInterceptTouchEvent(false);

                        break;
                    case 116://向上
                        // loc[1] is the list's top on screen, and at or above maxY the list keeps
                        // the swipe. Below it, a swipe past the slop releases the parent and, when
                        // a listener is set, returns true so this view takes the rest of the
                        // gesture from its children. Shorter swipes stay in the list.
                        if(loc[1] <= maxY){
                            this.getParent().requestDisallowInterceptTouchEvent(true);
                            if(needIntercepectListener !=null){
                                needIntercepectListener.needIntercepect(true);
                            }
                        }
                        else if(beyondTouchSlop){
                            this.getParent().requestDisallowInterceptTouchEvent(false);
                            if(needIntercepectListener !=null){
                                needIntercepectListener.needIntercepect(false);
                                return true;
                            }
                        }else {
                            this.getParent().requestDisallowInterceptTouchEvent(true);
                            if(needIntercepectListener !=null){
                                needIntercepectListener.needIntercepect(true);
                            }

                        }


                        break;
                    case 114://向右滑

                        this.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case 98://向下
                        // canScrollVertically(-1) is false when the list is at its top, so only
                        // then can a downward swipe pass to the parent.
                        if (!canScrollVertically(-1)) {
                            this.getParent().requestDisallowInterceptTouchEvent(false);
                            if(needIntercepectListener !=null){
                                needIntercepectListener.needIntercepect(false);
                            }
                        } else {


                            this.getParent().requestDisallowInterceptTouchEvent(true);
                            if(needIntercepectListener !=null){
                                needIntercepectListener.needIntercepect(true);
                            }
                        }
                        break;
                }


                break;

        }
        // Whatever the parent was told, the list's own interception follows the RecyclerView
        // default, except for the one early return above.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Returns 114 for right, 108 for left, 98 for down and 116 for up; equal offsets count as
     * vertical. For example, (30, -10) gives 114 and (5, -20) gives 116.
     */
    private int getOrientation(float x, float y) {
        if (Math.abs(x) > Math.abs(y)) {
//X轴移动
            if (x > 0)
                return 114;
            else
                return 108;
        } else {
            //y轴移动
            if (y > 0)
                return 98;
            else
                return 116;

        }

    }

    public void setMaxY(int maxY) {
        this.maxY = maxY;
    }

    private InnerRecyclerView.NeedIntercepectListener needIntercepectListener;


    public void setNeedIntercepectListener(InnerRecyclerView.NeedIntercepectListener needIntercepectListener) {
        this.needIntercepectListener = needIntercepectListener;
    }
}
