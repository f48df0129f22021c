/*
 * Reads styling and behaviour from XML attributes once, clamping their ranges. setVolume maps the
 * input to 0..1 and shapes it by sensibility; in bar mode it also pushes a new bar height to the
 * front of a list trimmed to what fits the width. onDraw draws the middle line, then either a
 * moving wave or bars from right to left. In line mode it redraws every 30 ms while the volume is
 * above zero, shifting the wave each frame.
 */
package com.gensee.commonlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.gensee.commonlib.R;

/**
 * 录音音量波形：viewMode 0 为中线两侧的正弦波线，1 为从右向左移动的音量矩形条。
 * setVolume 传入当前音量(0~maxVolume)，灵敏度 sensibility 越大波动越明显。
 */
public class VoiceLineView extends View {
    /**
     * Any viewMode other than this value draws bars.
     */
    private static final int MODE_LINE = 0;

    private int middleLineColor;
    private int voiceLineColor;
    private float middleLineHeight;
    private float rectWidth;
    private float rectSpace;
    private float rectInitHeight;
    private int maxVolume;
    private int sensibility;
    private int viewMode;
    private int fineness;
    private int lineSpeed;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float volume;// 0~1
    /**
     * Phase offset that grows by lineSpeed/10 each line-mode frame, scrolling the wave.
     */
    private float translateX;
    /**
     * Newest bar first; index 0 is drawn at the right edge.
     */
    private final java.util.LinkedList<Float> rectHeights = new java.util.LinkedList<>();

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.voiceView);
        middleLineColor = ta.getColor(R.styleable.voiceView_middleLine, Color.BLACK);
        voiceLineColor = ta.getColor(R.styleable.voiceView_voiceLine, Color.BLACK);
        middleLineHeight = ta.getDimension(R.styleable.voiceView_middleLineHeight, 2);
        rectWidth = ta.getDimension(R.styleable.voiceView_rectWidth, 25);
        rectSpace = ta.getDimension(R.styleable.voiceView_rectSpace, 5);
        rectInitHeight = ta.getDimension(R.styleable.voiceView_rectInitHeight, 4);
        // Kept at 1 or more so setVolume never divides by zero.
        maxVolume = Math.max(1, ta.getInt(R.styleable.voiceView_maxVolume, 100));
        // Clamped to 1..5 and used as the root taken of the volume.
        sensibility = Math.max(1, Math.min(5, ta.getInt(R.styleable.voiceView_sensibility, 4)));
        viewMode = ta.getInt(R.styleable.voiceView_viewMode, MODE_LINE);
        // Step in px between wave sample points, clamped to 1..3; a larger step is coarser.
        fineness = Math.max(1, Math.min(3, ta.getInt(R.styleable.voiceView_fineness, 1)));
        lineSpeed = Math.max(1, ta.getInt(R.styleable.voiceView_lineSpeed, 90));
        ta.recycle();
    }

    public void setVolume(int volume) {
        // Clamps to 0..maxVolume, then scales. With maxVolume 100 and sensibility 4, input 16
        // gives 0.16, and the fourth root raises it to about 0.63.
        float v = Math.max(0, Math.min(volume, maxVolume)) / (float) maxVolume;
        // 灵敏度越高，小音量放大得越多
        this.volume = (float) Math.pow(v, 1.0 / sensibility);
        if (viewMode != MODE_LINE) {
            // A bar never falls below rectInitHeight. getHeight is 0 before layout, so early bars
            // get that minimum.
            rectHeights.addFirst(Math.max(rectInitHeight, this.volume * getHeight()));
            // Keeps one more bar than fully fits, so the leftmost may be cut off. Width 300 with
            // 25+5 px slots keeps 11.
            int max = (int) (getWidth() / (rectWidth + rectSpace)) + 1;
            while (rectHeights.size() > max) {
                rectHeights.removeLast();
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(middleLineColor);
        // Drawn in both modes, centred vertically, middleLineHeight thick.
        canvas.drawRect(0, centerY - middleLineHeight / 2, getWidth(), centerY + middleLineHeight / 2, paint);
        paint.setColor(voiceLineColor);
        if (viewMode == MODE_LINE) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(middleLineHeight);
            // Subtracting the line height leaves room for the stroke at full volume.
            float amplitude = volume * (getHeight() / 2f - middleLineHeight);
            float lastX = 0, lastY = centerY;
            // Joins consecutive sample points with short lines, starting from the left end at the
            // centre line.
            for (float x = 0; x <= getWidth(); x += fineness) {
                // 两端收窄的正弦波，随时间平移
                float edge = (float) Math.sin(Math.PI * x / Math.max(1, getWidth()));
                // The wave period is a third of the width, so about three cycles span the view.
                float y = centerY + (float) (amplitude * edge * Math.sin((x + translateX) * 2 * Math.PI / Math.max(1, getWidth() / 3f)));
                canvas.drawLine(lastX, lastY, x, y, paint);
                lastX = x;
                lastY = y;
            }
            translateX += lineSpeed / 10f;
            // At volume 0 no further frame is scheduled; the next setVolume call invalidates and
            // starts it again.
            if (volume > 0) {
                postInvalidateDelayed(30);
            }
        } else {
            float right = getWidth();
            // Bars start at the right edge and step left by bar width plus spacing.
            for (Float h : rectHeights) {
                canvas.drawRect(right - rectWidth, centerY - h / 2, right, centerY + h / 2, paint);
                right -= rectWidth + rectSpace;
            }
        }
    }
}
