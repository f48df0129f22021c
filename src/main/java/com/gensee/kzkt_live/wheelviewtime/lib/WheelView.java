/*
 * Draws a vertical picker of five rows from a WheelAdapter, with the middle row in black as the
 * selection and up to two rows on either side in gray. Touch moves add up in dragOffset, and each
 * full row height dragged steps currentItem by one. Lifting the finger clears the offset and
 * reports currentItem to the OnItemSelectedListener. Set the adapter first: onDraw draws nothing
 * with no adapter or no items, and onTouchEvent returns false without an adapter.
 */
package com.gensee.kzkt_live.wheelviewtime.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.gensee.kzkt_live.wheelviewtime.adapter.WheelAdapter;
import com.gensee.kzkt_live.wheelviewtime.listener.OnItemSelectedListener;
import com.gensee.kzkt_live.wheelviewtime.model.IPickerViewData;

/**
 * 滚轮选择器：竖直拖动按行切换当前项，中间一行为选中项，上下各显示两行。
 */
public class WheelView extends View {

    /**
     * An odd count keeps one row in the middle: onDraw walks offsets -2 to 2, and onMeasure asks
     * for five row heights.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem;
    private String label;
    private boolean centerLabel = true;
    private int gravity = Gravity.CENTER;
    private OnItemSelectedListener onItemSelectedListener;

    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastY;
    private float dragOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 18 is converted from sp to pixels with scaledDensity, so it follows the user's font
        // scale; both paints share it, so every row has the same height.
        float textSize = 18 * context.getResources().getDisplayMetrics().scaledDensity;
        paintCenter.setColor(Color.BLACK);
        paintCenter.setTextSize(textSize);
        paintOuter.setColor(Color.GRAY);
        paintOuter.setTextSize(textSize);
    }

    /**
     * Keeps the current item, clamped to the new item count.
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(currentItem);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int currentItem) {
        // Without an adapter the upper bound is effectively open and only negative values are
        // clamped. With 10 items, 15 becomes 9, and with no items count-1 is -1, which max turns
        // into 0.
        int count = adapter == null ? Integer.MAX_VALUE : adapter.getItemsCount();
        this.currentItem = Math.max(0, Math.min(currentItem, count - 1));
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * true: the label follows only the selected item; false: every item carries it.
     */
    public void isCenterLabel(boolean isCenterLabel) {
        this.centerLabel = isCenterLabel;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    private int itemHeight() {
        // Row height is twice the text size, so 54px text gives rows of 108px.
        return (int) (paintCenter.getTextSize() * 2);
    }

    private String getContentText(int index, boolean center) {
        Object item = adapter.getItem(index);
        String text;
        if (item instanceof IPickerViewData) {
            text = ((IPickerViewData) item).getPickerViewText();
        } else if (item instanceof Integer) {
            // Integers are zero-padded to two digits, so 5 shows as 05, and numbers of three or
            // more digits are not cut.
            text = String.format("%02d", (Integer) item);
        } else {
            text = String.valueOf(item);
        }
        // center is true only for the middle row, so with the default centerLabel of true the side
        // rows show the bare value.
        if (label != null && (center || !centerLabel)) {
            text += label;
        }
        return text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize takes an exact or at-most height from the parent and otherwise uses five row
        // heights.
        int height = resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int h = itemHeight();
        float centerY = getHeight() / 2f;
        for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= adapter.getItemsCount()) {
                continue;
            }
            Paint paint = i == 0 ? paintCenter : paintOuter;
            String text = getContentText(index, i == 0);
            float textWidth = paint.measureText(text);
            float x;
            // Only the horizontal part of gravity is used, and anything other than left/start or
            // right/end centers the text across the full width.
            int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.LEFT || horizontal == Gravity.START) {
                x = getPaddingLeft();
            } else if (horizontal == Gravity.RIGHT || horizontal == Gravity.END) {
                x = getWidth() - getPaddingRight() - textWidth;
            } else {
                x = (getWidth() - textWidth) / 2f;
            }
            // Rows sit h apart from the vertical center and shift with the live drag. Subtracting
            // half of descent plus ascent moves the baseline so that the glyphs, not the baseline,
            // are centered on each row's y.
            float y = centerY + i * h + dragOffset - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(text, x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // A new gesture starts from zero offset, so nothing left from an earlier drag
                // shifts the rows.
                dragOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                int h = itemHeight();
                // Each full row dragged moves the selection by one; dragging down goes back.
                while (dragOffset >= h && currentItem > 0) {
                    dragOffset -= h;
                    currentItem--;
                }
                // A fast move can step several rows in one event, and both loops stop at the first
                // or last item. The extra offset stays and is only drawn.
                while (dragOffset <= -h && currentItem < adapter.getItemsCount() - 1) {
                    dragOffset += h;
                    currentItem++;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The partial row is dropped rather than rounded, so the wheel snaps back to the
                // row reached by full steps.
                dragOffset = 0;
                invalidate();
                if (onItemSelectedListener != null) {
                    // Reported on every lift or cancel, even when the item did not change.
                    onItemSelectedListener.onItemSelected(currentItem);
                }
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
