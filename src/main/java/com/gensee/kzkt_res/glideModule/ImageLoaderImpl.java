/*
 * Implements the image-loading API on top of Glide. loadImage picks a RequestManager for the
 * context, builds a Bitmap or Drawable request, turns ImageLoaderOptions into Glide RequestOptions
 * and stores the result in mRequestBuilder. listener and the into overloads work on that stored
 * builder, so they must come after loadImage on the same instance, which serves one request at a
 * time. A null context or a finishing or destroyed Activity clears the builder, and later calls
 * then do nothing.
 */
package com.gensee.kzkt_res.glideModule;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.kzkt_res.R;

/**
 * ImageLoaderImpl Glide实现
 */

public class ImageLoaderImpl extends AbstractImageLoader {

    /**
     * Manager chosen by the last loadGlideResource; loadGlideOption reuses it to build thumbnail
     * requests.
     */
    private RequestManager requestManager;
    /**
     * Request prepared by the last loadImage, or null after an invalid context; listener and into
     * return early when it is null.
     */
    private RequestBuilder mRequestBuilder;

    @Override
    public AbstractImageLoader loadImage(@NonNull Context context, @NonNull String url) {
        return loadImage(context, url, new ImageLoaderOptions.Builder().build());
    }

    @Override
    public AbstractImageLoader loadImage(@NonNull Context context, @NonNull int resourceId) {
        return loadImage(context, resourceId, new ImageLoaderOptions.Builder().build());
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public AbstractImageLoader loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageLoaderOptions loaderOptions) {
        // The URL is unwrapped first so a link carrying the image address as a parameter loads
        // that address directly.
        String realUrl = getRealUrl(url);
        loadGlideResource(context, realUrl, loaderOptions);
        return this;
    }

    private final String anchor = "imageUrl=";

    public String getRealUrl(String url) {
        String realUrl = url;
        if (!TextUtils.isEmpty(url) && url.contains(anchor)) {
            String[] splitRes = url.split(anchor);
            if (splitRes != null && splitRes.length == 2) {
                realUrl = splitRes[1];
            }
        }
        return realUrl;
    }

    @Override
    public AbstractImageLoader loadImage(@NonNull Context context, @DrawableRes int resourceId, @NonNull ImageLoaderOptions loaderOptions) {
        loadGlideResource(context, resourceId, loaderOptions);
        return this;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void loadGlideResource(@NonNull Context context, Object url, @NonNull ImageLoaderOptions loaderOptions) {
        // Nulling the builder here keeps into from reusing a request left over from an earlier
        // load.
        if (!isValidContextForGlide(context)) {
            mRequestBuilder = null;
            return;
        }
        if (context instanceof Activity) {
            requestManager = Glide.with(((Activity) context));
        } else {
            requestManager = Glide.with(context);
        }

        // Converts the radius from dp to pixels in place for this load; the dp value is restored after.
        int roundCornerRadius = loaderOptions.getRoundCornerRadius();
        // Zero means no rounding and is left alone. Writing the dp value back at the end keeps the
        // object reusable: at density 2.0 a 4dp radius loads as 8px, and a second load would
        // otherwise turn 8 into 16px.
        if (roundCornerRadius != 0) {
            loaderOptions.setRoundCornerRadius(dp2px(context, roundCornerRadius));
        }

        if (loaderOptions.isAsBitmap()) {

            RequestBuilder<Bitmap> requestBuilder = requestManager
                    .asBitmap()
                    .load((url instanceof String) ? (String) url : (Integer) url);
            loadGlideOption(loaderOptions.isCrossFade() ? requestBuilder.transition(new BitmapTransitionOptions().crossFade()) : requestBuilder, loaderOptions);

        } else {

            RequestBuilder<Drawable> requestBuilder = requestManager
                    .load((url instanceof String) ? (String) url : (Integer) url);
            loadGlideOption(loaderOptions.isCrossFade() ? requestBuilder.transition(new DrawableTransitionOptions().crossFade()) : requestBuilder, loaderOptions);

        }
        loaderOptions.setRoundCornerRadius(roundCornerRadius);


    }

    @SuppressLint("CheckResult")
    private <R> void loadGlideOption(RequestBuilder<R> requestBuilder, ImageLoaderOptions loaderOptions) {
        // Stored first so the thumbnail calls below act on the same builder the rest of the class
        // later uses.
        this.mRequestBuilder = requestBuilder;

        RequestOptions requestOptions;
        if (loaderOptions.getRoundCornerRadius() != 0) {
            // Rounded corners start the options; center crop below is combined with them.
            requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(loaderOptions.getRoundCornerRadius()));
        } else {
            requestOptions = new RequestOptions();
        }

        // -1 is taken as no placeholder; the same check gates the error drawable.
        if (loaderOptions.getHolderDrawableId() != -1) {
            requestOptions = requestOptions.placeholder(loaderOptions.getHolderDrawableId());
        }


        if (loaderOptions.getErrorDrawableId() != -1) {
            requestOptions = requestOptions.error(loaderOptions.getErrorDrawableId());
        }

        if (loaderOptions.isCenterCrop()) {
            // The crop runs before the rounding, so the corners are cut on the already cropped
            // bitmap.
            requestOptions = loaderOptions.getRoundCornerRadius() != 0
                    ? requestOptions.transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(loaderOptions.getRoundCornerRadius())))
                    : requestOptions.centerCrop();
        }
        if (loaderOptions.isCircle()) {
            requestOptions = requestOptions.optionalCircleCrop();
        }

        if (loaderOptions.isSkipDiskCacheCache()) {
            // NONE stores nothing on disk; ALL keeps both source data and transformed results.
            requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        } else {
            requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        }


        // 1.0 means no thumbnail; 0.25 first shows the same image loaded at a quarter of the
        // target size.
        if (loaderOptions.getThumbnail() != 1.0f) {
            this.mRequestBuilder.thumbnail(loaderOptions.getThumbnail());
        }

        // The thumbnail uses the same Bitmap or Drawable mode as the main request, because it must
        // produce the same resource type.
        if (!TextUtils.isEmpty(loaderOptions.getThumbnailUrl())) {
            RequestBuilder thumbnailRequest = loaderOptions.isAsBitmap()
                    ? requestManager.asBitmap().load(loaderOptions.getThumbnailUrl())
                    : requestManager.load(loaderOptions.getThumbnailUrl());
            this.mRequestBuilder.thumbnail(thumbnailRequest);
        }

        Point overridePoint = loaderOptions.getOverridePoint();
        // Applied only when both sides are nonzero; override(200, 0) keeps the size taken from the
        // target view.
        if (overridePoint.x != 0 && overridePoint.y != 0) {
            requestOptions = requestOptions.override(overridePoint.x, overridePoint.y);
        }

        this.mRequestBuilder.apply(requestOptions);
    }

    @SuppressLint("CheckResult")
    @Override
    public <R> AbstractImageLoader listener(@NonNull final ImageLoaderRequestListener<R> loaderRequestListener) {
        // Without a prepared request there is nothing to attach to, and the caller's listener is
        // never invoked.
        if (mRequestBuilder == null) {
            return this;
        }
        mRequestBuilder.listener(new RequestListener<R>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<R> target, boolean isFirstResource) {
                String errorMsg = e == null ? "no msg" : e.getMessage();
                loaderRequestListener.onLoadFailed(errorMsg, isFirstResource);
                // Returning false lets Glide go on to show the error drawable or the resource; the
                // wrapped listener's boolean is ignored.
                return false;
            }

            @Override
            public boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
                loaderRequestListener.onResourceReady(resource, isFirstResource);
                return false;
            }
        });
        return this;
    }

    @Override
    public void into(@NonNull ImageView target) {
        if (mRequestBuilder == null) {
            return;
        }
        mRequestBuilder.into(target);
    }

    @Override
    public void into(@NonNull SimpleTarget target) {
        if (mRequestBuilder == null) {
            return;
        }
        mRequestBuilder.into(target);
    }

    @Override
    public <T> void into(@NonNull View target, @NonNull final AbstractImageLoaderTarget<T> loaderTarget) {
        if (mRequestBuilder == null) {
            return;
        }
        // Wraps the view so each Glide lifecycle callback is forwarded to the caller's
        // AbstractImageLoaderTarget.
        mRequestBuilder.into(new CustomViewTarget<View, T>(target) {
            @Override
            public void onStart() {
                super.onStart();
                loaderTarget.onLoadStarted();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                loaderTarget.onLoadFailed(errorDrawable);
            }

            @Override
            public void onResourceReady(@NonNull T resource, @Nullable Transition<? super T> transition) {
                loaderTarget.onResourceReady(resource);
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                // Called when Glide releases the resource, after which the caller must stop using
                // it.
                loaderTarget.onLoadCleared(placeholder);
            }
        });
    }

    @Override
    public void clear(@NonNull Context context, @NonNull ImageView target) {
        Glide.with(context).clear(target);
    }


    /**
     * Only Activities are checked: null gives false, any other context gives true. isDestroyed
     * needs API 17.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }

        boolean flag = true;

        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            flag = !activity.isDestroyed() && !activity.isFinishing();
        }

        if (!flag) {
            LogUtils.w("isValidContextForGlide: context is not valid for Glide!");
        }

        return flag;
    }

    private int dp2px(Context context, float dpValue) {
        // Rounds to the nearest pixel: at density 2.0, 4dp gives 8.5, cast to 8; at density 1.5,
        // 3dp gives 5.0, so 5.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Standalone shortcut that bypasses mRequestBuilder and ImageLoaderOptions: center crop, 3dp
     * corners, one drawable as placeholder and error image.
     */
    public void loadRoundCenterCropImage(Context context, String imgUrl, ImageView imageView) {

        Glide.with(context)
                .load(getRealUrl(imgUrl))
                .transform(new MultiTransformation<Bitmap>(new CenterCrop(),
                        new RoundedCorners(dp2px(context, 3))))
                .placeholder(R.drawable.pa_src_no_image_big)
                .error(R.drawable.pa_src_no_image_big)
                .into(imageView);
    }

}
