/*
 * Rounded-rectangle button that paints its own GradientDrawable background and swaps fill, text
 * and stroke colors between a normal set and a pressed set. XML attributes supply the colors,
 * stroke, corner radius and a preset number. init then applies the preset and builds the drawable,
 * so the constructor must run these two steps in that order. Selection moves the drawable to the
 * pressed set until the button is deselected. setColor is driven by touch status codes passed in
 * from outside: it shows the opposite set during a press and restores it on cancel. Setting a
 * click listener turns off the pass-through flag that setColor returns.
 */
package com.gensee.librarybar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import com.gensee.librarybar.R;

/**
 * 圆角按钮
 */
public class RoundCornerButton extends AppCompatButton {

    private int normalColor;
    private int pressedColor;
    private int enableColor;
    private int disableColor;
    private int normalTextColor;
    private int pressedTextColor;
    private float currCorner;
    private float strokeWidth;
    private int strokeColor;
    private int pressedStrokeColor;
    /**
     * Single background shared by every color, stroke and radius change; it exists only after
     * init, which is why the setters check it for null.
     */
    GradientDrawable gradientDrawable;
    /**
     * Returned by setColor; stays true until a click listener is set.
     */
    boolean isTouchPass = true;
    /**
     * Preset read from the type attribute; 0 keeps the attribute colors, while 1 to 6 replace them
     * in init.
     */
    private int type;

    public RoundCornerButton(Context context) {
        this(context, null);
    }

    public RoundCornerButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be loaded first because init reads type and the color fields. With no
        // AttributeSet every color, the stroke width and the corner radius stay 0.
        initAttrs(attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        gradientDrawable = new GradientDrawable();
        // Presets override the XML colors: 1 to 4 set only the fill pair, 5 also sets white text,
        // and 6 draws a white fill with colored text and a stroke that follows the text colors.
        // Any other value leaves the attribute colors in place.
        if (type != 0) {
            setTextColor(Color.WHITE);
            switch (type) {
                case 1:
                    normalColor = Color.parseColor("#5CB85C");
                    pressedColor = Color.parseColor("#449D44");
                    break;
                case 2:
                    normalColor = Color.parseColor("#5BC0DE");
                    pressedColor = Color.parseColor("#31B0D5");
                    break;
                case 3:
                    normalColor = Color.parseColor("#F0AD4E");
                    pressedColor = Color.parseColor("#EC971F");
                    break;
                case 4:
                    normalColor = Color.parseColor("#D9534F");
                    pressedColor = Color.parseColor("#C9302C");
                    break;
                case 5:
                    normalColor = Color.parseColor("#FF6819");
                    pressedColor = Color.parseColor("#CCCCCC");
                    normalTextColor = Color.WHITE;
                    pressedTextColor = Color.WHITE;

                    break;
                case 6:
                    normalColor = Color.WHITE;
                    pressedColor = Color.WHITE;
                    normalTextColor = Color.parseColor("#FF6819");
                    pressedTextColor = Color.parseColor("#CCCCCC");
                    strokeColor = normalTextColor;
                    pressedStrokeColor = pressedTextColor;

                    break;
            }
        }
        gradientDrawable.setColor(normalColor); // 设置背景颜色
        // The width is truncated to whole pixels, so 1.5px becomes 1.
        gradientDrawable.setStroke((int) strokeWidth, strokeColor); // 设置边框颜色和宽度
        gradientDrawable.setCornerRadius(currCorner); // 设置矩形的圆度
        setBackgroundDrawable(gradientDrawable);
        setTextColor(normalTextColor);
        setTextSize(11);
    }

    private void initAttrs(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedAttrs = getContext()
                .obtainStyledAttributes(attrs, R.styleable.RoundCornerButton);

        int defaultNormalColor = Color.parseColor("#FF6819");
        Color.parseColor("#FFB38C");
        // Defaults are a 1px stroke, an orange fill, a white pressed fill, black normal text,
        // white pressed text and a 10dp corner converted to pixels; unset stroke, enable and
        // disable colors read as 0.
        strokeWidth = typedAttrs.getDimension(R.styleable.RoundCornerButton_stroke_width, 1);
        strokeColor = typedAttrs.getColor(R.styleable.RoundCornerButton_stroke_color, 0);
        pressedStrokeColor = typedAttrs.getColor(R.styleable.RoundCornerButton_press_stroke_color, 0);
        normalColor = typedAttrs.getColor(R.styleable.RoundCornerButton_normal_color, defaultNormalColor);
        pressedColor = typedAttrs.getColor(R.styleable.RoundCornerButton_press_color, Color.WHITE);

        enableColor = typedAttrs.getColor(R.styleable.RoundCornerButton_enable_color, 0);
        disableColor = typedAttrs.getColor(R.styleable.RoundCornerButton_disable_color, 0);

        normalTextColor = typedAttrs.getColor(R.styleable.RoundCornerButton_normal_text_color, Color.BLACK);
        pressedTextColor = typedAttrs.getColor(R.styleable.RoundCornerButton_press_text_color, Color.WHITE);
        this.currCorner = typedAttrs.getDimension(R.styleable.RoundCornerButton_corner, dp2px(getContext(), 10));

        type = typedAttrs.getInt(R.styleable.RoundCornerButton_type, 0);

        typedAttrs.recycle();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Selection swaps fill, text and stroke to the pressed set and keeps them there until the
        // button is deselected.
        gradientDrawable.setColor(selected ? pressedColor : normalColor);
        setTextColor(selected ? pressedTextColor : normalTextColor);
        gradientDrawable.setStroke((int) strokeWidth, selected ? pressedStrokeColor : strokeColor);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Recolors only when both the enable and disable colors are nonzero, so leaving either
        // attribute unset keeps the current fill.
        if (enableColor == 0 || disableColor == 0) {
        } else {
            gradientDrawable.setColor(enabled ? enableColor : disableColor);
        }
    }

    /**
     * 易防止事件穿透，如：先点击一个按钮，再点击按钮下面的这个按钮。
     *
     * @param l 要执行的监听回调
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // Once a listener exists, setColor returns false instead of true.
        isTouchPass = false;
    }

    /**
     * 通过该类去控制是否需要按钮的改变状态
     *
     * @param status 按钮临界状态标志:
     *               0 :touchDown
     *               1 :touchUp
     *               2 :touchMove
     *               3 :touchCancel
     * @return boolean 是否向上传递事件
     */

    public boolean setColor(int status) {
        // Statuses are MotionEvent action codes. Down shows the set opposite to the selection, so
        // a selected button shows its normal colors while held, and cancel restores the set that
        // matches the selection. Up, move and any other code change nothing.
        switch (status) {
            case MotionEvent.ACTION_DOWN:
                gradientDrawable.setColor(isSelected() ? normalColor : pressedColor);
                setTextColor(isSelected() ? normalTextColor : pressedTextColor);
                break;
            case MotionEvent.ACTION_CANCEL:
                gradientDrawable.setColor(isSelected() ? pressedColor : normalColor);
                setTextColor(isSelected() ? pressedTextColor : normalTextColor);
                break;
            default:
                break;
        }
        return isTouchPass;
    }

    public int getPressedColor() {
        return pressedColor;
    }

    public void setPressedColor(int pressedColor) {
        // The argument is a color resource id, resolved here. The pressed color is read only on
        // selection and touch-down, so the drawable is not repainted now.
        this.pressedColor = getResources().getColor(pressedColor);
    }

    public void setPressedColor(String pressedColor) {
        this.pressedColor = Color.parseColor(pressedColor);
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        // The resource id is resolved to a color and painted at once if the drawable exists.
        this.normalColor = getResources().getColor(normalColor);
        if (gradientDrawable != null) {
            gradientDrawable.setColor(this.normalColor);
        }
    }

    public void setNormalColor(String normalColor) {
        this.normalColor = Color.parseColor(normalColor);
        if (gradientDrawable != null) {
            gradientDrawable.setColor(this.normalColor);
        }
    }

    public float getCurrCorner() {
        return currCorner;
    }

    public void setCurrCorner(float currCorner) {
        this.currCorner = currCorner;
        if (gradientDrawable != null) {
            gradientDrawable.setCornerRadius(this.currCorner);
        }
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        if (gradientDrawable != null) {
            // Reapplies the stroke with the normal stroke color, even while the button is
            // selected.
            gradientDrawable.setStroke((int) this.strokeWidth, strokeColor);
        }
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = getResources().getColor(strokeColor);
        if (gradientDrawable != null) {
            gradientDrawable.setStroke((int) this.strokeWidth, this.strokeColor);
        }
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = Color.parseColor(strokeColor);
        if (gradientDrawable != null) {
            gradientDrawable.setStroke((int) this.strokeWidth, this.strokeColor);
        }
    }

    /**
     * dp转px
     */
    public int dp2px(Context context, float dpVal) {
        // Adds 0.5 before truncating so the result rounds: at density 1.5, 7dp gives 10.5 + 0.5 =
        // 11.0, which becomes 11.
        return (int) (context.getResources().getDisplayMetrics().density * dpVal + 0.5f);

    }

}
