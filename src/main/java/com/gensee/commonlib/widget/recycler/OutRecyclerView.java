/*
 * A RecyclerView that decides interception itself once a drag moves vertically past the touch
 * slop. A down event records the start point. Each move compares the offset from it, and
 * horizontal drags clear the intercept flag. Below the slop, moves are never intercepted and super
 * is skipped. Other actions go to RecyclerView's default handling. The flag can also be set from
 * outside through setNeedIntercept.
 */
package com.gensee.commonlib.widget.recycler;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

//解决嵌套问题
public class OutRecyclerView extends RecyclerView {
    private float downX, downY;   // 保存Touch下事件坐标

    private boolean isNeedIntercept = false;
    boolean isStick = false;

    public OutRecyclerView(Context context) {
        super(context);
    }

    public OutRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OutRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float moveX = ev.getX();
        float moveY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = moveX;
                downY = moveY;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Offsets are measured from the last down point, not from the previous move.
                float x = moveX - downX;
                float y = moveY - downY;
                // 竖直方向滑动距离达到最小滑动阀值时才判断方向，否则不拦截
                if (Math.abs(y) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    int orientation = getOrientation(x, y);
                    switch (orientation) {
                        case 'b': {//' b' -> bottom 下
                            break;
                        }
                        case 'l': {// ' l' -> left 左
                            setNeedIntercept(false);
                            break;
                        }
                        case 'r': {// 'r' -> right ；
                            setNeedIntercept(false);
                            break;
                        }
                        case 't': {//' t' -> top 上
                        }
                    }
                    // Downward and upward drags leave the flag unchanged ('t' falls through to the
                    // switch's end), so they return whatever was last set.
                    return isNeedIntercept;
                }
                // Moves inside the slop are refused outright, without super seeing them.
                return false;
            }

        }
        // Down, up and cancel events still reach RecyclerView, which keeps its own touch state.
        return super.onInterceptTouchEvent(ev);
    }

    public void setNeedIntercept(boolean needIntercept) {
        isNeedIntercept = needIntercept;
    }


    // 判断滑动方向
    private int getOrientation(float x, float y) {
        // Ties go to the vertical branch, and the result is a char code compared against the
        // switch's char cases.
        if (Math.abs(x) > Math.abs(y))//X轴移动
            return x > 0 ? 'r' : 'l';
        else//Y轴移动
            return y > 0 ? 'b' : 't';
    }
}
