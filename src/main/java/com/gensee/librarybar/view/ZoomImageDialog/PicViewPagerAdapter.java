/*
 * Pager adapter that turns each URL in a list into a zoomable full-size image page and reports
 * taps on a page by its index through an OnClick callback. Each image loads with a placeholder and
 * an error image. The page view itself is the key object the pager tracks: instantiateItem adds
 * and returns it, destroyItem removes it, and isViewFromObject compares by identity.
 */
package com.gensee.librarybar.view.ZoomImageDialog;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gensee.kzkt_res.glideModule.ImageLoaderImpl;
import com.gensee.kzkt_res.glideModule.ImageLoaderOptions;
import com.gensee.librarybar.R;
import com.github.chrisbanes.gs_photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class PicViewPagerAdapter extends PagerAdapter {
    private OnClick onClick;
    private String mDirPath;
    private List<String> mImgPaths;
    private ArrayList<String> imgUrls = new ArrayList<>();
    private Context mContext;

    /**
     * A null list keeps the empty default, which gives a count of zero.
     */
    public PicViewPagerAdapter(Context context,
                               ArrayList<String> urlList) {
        if (urlList != null) {
            this.imgUrls = urlList;
        }
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return imgUrls.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int poaition) {
        ImageView ivPhoto = new PhotoView(mContext);
        // A position past the end of the list gets a blank view that is never added to the
        // container.
        if (poaition >= imgUrls.size()) return ivPhoto;
        ImageLoaderImpl imageLoadProxy = new ImageLoaderImpl();//初始化一个代理类
        // The same drawable stands in while the image loads and when loading fails.
        imageLoadProxy.loadImage(
                container.getContext(),
                imgUrls.get(poaition),
                new ImageLoaderOptions
                        .Builder()
                        .placeholder(R.drawable.pa_src_no_image_big)
                        .error(R.drawable.pa_src_no_image_big)
                        .build())
                .into(ivPhoto);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ivPhoto.setLayoutParams(layoutParams);
        container.addView(ivPhoto);
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the tap happens, so setOnClick can be called after
                // pages exist. If no listener is set, taps do nothing.
                if (onClick != null) {
                    onClick.onClick(poaition);
                }
            }
        });
        return ivPhoto;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    interface OnClick {
        void onClick(int poaition);
    }
}
