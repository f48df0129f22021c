// Stands in for LoopView (com.weigan.loopview): a wheel picker. Draws the selected item between its
// neighbours; a tap on the upper/lower half moves one item up/down and tells the listener.
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {
    private List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private int selected;
    private boolean loop = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    public void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : items;
        selected = Math.max(0, Math.min(selected, this.items.size() - 1));
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setInitPosition(int position) {
        setCurrentPosition(position);
    }

    public void setCurrentPosition(int position) {
        if (position >= 0 && position < items.size()) selected = position;
        invalidate();
    }

    public void setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
        invalidate();
    }

    public void setNotLoop() {
        loop = false;
    }

    /** 下移 step 项（负数上移），循环模式越界回绕，否则停在两端 */
    private void move(int step) {
        int n = items.size();
        if (n == 0) return;
        int next = selected + step;
        next = loop ? (next % n + n) % n : Math.max(0, Math.min(n - 1, next));
        if (next == selected) return;
        selected = next;
        invalidate();
        if (listener != null) listener.onItemSelected(selected);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In this stub only a finished tap moves the selection, by one item. The library's wheel
        // also scrolls by drag and fling and reports the item it settles on.
        if (event.getAction() == MotionEvent.ACTION_UP) move(event.getY() < getHeight() / 2f ? -1 : 1);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowH = paint.getTextSize() * 2;
        float centerY = getHeight() / 2f;
        for (int d = -2; d <= 2; d++) {
            int i = selected + d;
            if (loop && !items.isEmpty()) i = (i % items.size() + items.size()) % items.size();
            if (i < 0 || i >= items.size()) continue;
            paint.setColor(d == 0 ? Color.BLACK : Color.LTGRAY);
            canvas.drawText(items.get(i), getWidth() / 2f, centerY + d * rowH + paint.getTextSize() / 3, paint);
        }
    }
}
