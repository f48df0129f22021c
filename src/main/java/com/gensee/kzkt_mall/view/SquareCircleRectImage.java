/*
 * Image view based on CircleRectImage that calls setAspectRatio(1, 1) in each of its three
 * constructors, so every creation path, from code or XML inflation, gets the same ratio.
 */
package com.gensee.kzkt_mall.view;

import android.content.Context;
import android.util.AttributeSet;

import com.gensee.commonlib.widget.CircleRectImage;

public class SquareCircleRectImage extends CircleRectImage {
    public SquareCircleRectImage(Context context) {
        super(context);
        // Set after super returns, so this 1:1 ratio is applied after the parent constructor's own
        // setup.
        setAspectRatio(1,1);
    }

    public SquareCircleRectImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAspectRatio(1,1);
    }

    public SquareCircleRectImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAspectRatio(1,1);
    }
}
