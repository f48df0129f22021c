/*
 * Base activity for screens built with data binding. In onCreate the parent setup runs first, then
 * the binding from the subclass is stored in dataBinding, and initView runs last, so initView can
 * use dataBinding. The class also holds static binding adapters for the layout attributes "img",
 * "aspectRatio" and "horline".
 */
package com.gensee.kzkt_mall.activity;

import android.databinding.BindingAdapter;
import android.databinding.ViewDataBinding;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ImageHelper;

public abstract class BaseDataBindingActivity<T extends ViewDataBinding> extends BaseActivity{
    protected T dataBinding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataBinding = createViewDataBinding();
        initView();
    }
    public abstract T createViewDataBinding();
    public abstract void initView();
    @BindingAdapter("img")
    public static void showImg(View imgView, String url){
        ImageHelper imageHelper = new ImageHelper(imgView.getContext());
        // The cast means the "img" attribute only works on ImageView subclasses; any other view
        // throws ClassCastException.
        imageHelper.display((ImageView) imgView, url, false);
    }
    @BindingAdapter(value = "aspectRatio")
    public static void setAspectRatio(CircleRectImage imageView, int aspectRatio) {
        // Only the value 1 has an effect, making the image square. Any other value leaves the
        // view's ratio as it was.
        if (aspectRatio == 1) {
            imageView.setAspectRatio(1,1);
        }

    }

    @BindingAdapter("horline")
    public static void setHorLine(TextView view, boolean horline){
        if (horline) {
            // OR-ing the flag keeps the paint's other flags. A false value does not clear a
            // strike-through set earlier on the same view.
            view.getPaint().setFlags(view.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
