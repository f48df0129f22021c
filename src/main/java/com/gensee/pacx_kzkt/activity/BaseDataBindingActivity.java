/*
 * Base for data-binding activities. onCreate takes the binding from the subclass, stores it in
 * dataBinding and then calls initView, so initView can rely on the binding. The static adapters
 * back the img, aspectRatio and horline attributes.
 */
package com.gensee.pacx_kzkt.activity;

import android.databinding.BindingAdapter;
import android.databinding.ViewDataBinding;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.kzkt_res.ImageHelper;

public abstract class BaseDataBindingActivity<T extends ViewDataBinding> extends BaseActivity{
    protected T dataBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataBinding = createViewDataBinding();
        initView();
    }

    /**
     * The view must be an ImageView or the cast fails; the path is handed to ImageHelper.display
     * with false.
     */
    @BindingAdapter("img")
    public static void showImg(View view, String imgPath){
        new ImageHelper(view.getContext()).display((ImageView) view,imgPath,false);
    }
    /**
     * Only index 1 forces a 1:1 ratio; any other value leaves the ratio unchanged.
     */
    @BindingAdapter("aspectRatio")
    public static void setAspectRatio(CircleRectImage circleRectImage,int index){
        if (index==1)
            circleRectImage.setAspectRatio(1,1);
    }
    /**
     * ORs strike-through into the existing paint flags; false leaves any earlier strike-through in
     * place.
     */
    @BindingAdapter("horline")
    public static void setHorLine(TextView textView, boolean isHas){
        if (isHas)
            textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public abstract T createViewDataBinding();
    public abstract void initView();
}
