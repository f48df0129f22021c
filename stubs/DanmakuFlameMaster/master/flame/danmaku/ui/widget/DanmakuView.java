// Stands in for DanmakuFlameMaster's master.flame.danmaku.ui.widget.DanmakuView: draws the added
// items on rows, each moving left by SPEED_PX px per frame until it leaves the view.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.IDanmakuView;

public class DanmakuView extends View implements IDanmakuView {

    /**
     * Each item moves a fixed 4 px on every drawn frame, so here the speed follows the frame rate.
     * The library moves items by elapsed time instead.
     */
    private static final float SPEED_PX = 4f;

    private static class Item {
        CharSequence text;
        Paint paint;
        float x;
        float y;
    }

    private final List<Item> items = new ArrayList<Item>();
    private boolean paused = false;
    private boolean released = false;
    private int nextRow = 0;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addDanmaku(CharSequence text, int textColor, float textSizePx) {
        if (released) {
            return;
        }
        Item item = new Item();
        item.text = text;
        item.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        item.paint.setColor(textColor);
        item.paint.setTextSize(textSizePx);
        item.x = getWidth();
        int rows = Math.max(1, (int) (getHeight() / (textSizePx * 1.5f)));
        item.y = textSizePx * 1.5f * (nextRow % rows) + textSizePx;
        nextRow++;
        synchronized (items) {
            items.add(item);
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean more;
        synchronized (items) {
            Iterator<Item> it = items.iterator();
            while (it.hasNext()) {
                Item item = it.next();
                String s = item.text.toString();
                if (item.x + item.paint.measureText(s) < 0) {
                    it.remove();
                    continue;
                }
                canvas.drawText(s, item.x, item.y, item.paint);
                if (!paused) {
                    item.x -= SPEED_PX;
                }
            }
            more = !items.isEmpty();
        }
        if (more && !paused) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean isPrepared() {
        // In this stub this is true from construction until release(), with no prepare() step. In
        // DanmakuFlameMaster it stays false until prepare() has finished.
        return !released;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
        invalidate();
    }

    @Override
    public void release() {
        released = true;
        clearDanmakusOnScreen();
    }

    @Override
    public void clearDanmakusOnScreen() {
        synchronized (items) {
            items.clear();
        }
        invalidate();
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }
}
