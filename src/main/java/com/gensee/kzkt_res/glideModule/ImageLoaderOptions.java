/*
 * Holds the settings one image load reads, created only through the nested Builder because the
 * constructor is private. Each Builder method sets one field on a single instance and build
 * returns that same instance, so later Builder calls still change options already handed out.
 * Defaults mean off: factor 1.0 for no thumbnail, (0, 0) for no override and radius 0 for no
 * rounding.
 */
package com.gensee.kzkt_res.glideModule;

import android.graphics.Point;
import android.support.annotation.DrawableRes;

/**
 * ImageLoaderOptions 项目中所需要的配置的参数
 */

public class ImageLoaderOptions {

    private boolean mIsAsBitmap = false;
    private boolean mIsCrossFade = false;
    private float mThumbnail = 1.0F;
    private boolean mIsCenterCrop = false;
    private boolean mIsSkipMemoryCache = false;
    private boolean mIsSkipDiskCacheCache = false;
    private boolean mIsCircle = false;
    private Point mOverridePoint = new Point();

    private int mHolderDrawableId;
    private int mErrorDrawableId;
    /**
     * Set in dp; ImageLoaderImpl converts it to pixels through the setter during a load and then
     * writes the dp value back.
     */
    private int roundCornerRadius;

    private String thumbnailUrl;

    private ImageLoaderOptions() {

    }

    public int getRoundCornerRadius() {
        return roundCornerRadius;
    }

    public void setRoundCornerRadius(int roundCornerRadius) {
        this.roundCornerRadius = roundCornerRadius;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public boolean isCircle() {
        return mIsCircle;
    }

    public boolean isCenterCrop() {
        return mIsCenterCrop;
    }

    public int getHolderDrawableId() {
        return mHolderDrawableId;
    }

    public int getErrorDrawableId() {
        return mErrorDrawableId;
    }

    public boolean isAsBitmap() {
        return mIsAsBitmap;
    }

    public boolean isCrossFade() {
        return mIsCrossFade;
    }

    public float getThumbnail() {
        return mThumbnail;
    }

    public boolean isSkipMemoryCache() {
        return mIsSkipMemoryCache;
    }

    public boolean isSkipDiskCacheCache() {
        return mIsSkipDiskCacheCache;
    }


    /**
     * Returns the stored Point itself, so writing to it changes these options.
     */
    public Point getOverridePoint() {
        return mOverridePoint;
    }

    public static final class Builder {
        /**
         * The single instance every setter writes into.
         */
        private final ImageLoaderOptions mLoaderOptions;

        public Builder() {
            mLoaderOptions = new ImageLoaderOptions();
        }


        public Builder placeholder(@DrawableRes int resourceId) {
            mLoaderOptions.mHolderDrawableId = resourceId;
            return this;
        }

        public Builder roundCornerRadius(int radius) {
            mLoaderOptions.roundCornerRadius = radius;
            return this;
        }

        public Builder crossFade() {
            mLoaderOptions.mIsCrossFade = true;
            return this;
        }

        public Builder centerCrop() { // 缩放填充裁剪
            mLoaderOptions.mIsCenterCrop = true;
            return this;
        }

        public Builder circle() {
            mLoaderOptions.mIsCircle = true;
            return this;
        }

        /**
         * Fraction of the target size for a preview of the same image, e.g. 0.5 for half size; 1.0
         * disables it.
         */
        public Builder thumbnail(float sizeMultiplier) {
            mLoaderOptions.mThumbnail = sizeMultiplier;
            return this;
        }

        /**
         * Separate image shown while the main one loads; empty or null means none.
         */
        public Builder thumbnailUrl(String url) {
            mLoaderOptions.thumbnailUrl = url;
            return this;
        }

        public Builder asBitmap() {
            mLoaderOptions.mIsAsBitmap = true;
            return this;
        }

        public Builder error(@DrawableRes int errorResourceId) {
            mLoaderOptions.mErrorDrawableId = errorResourceId;
            return this;
        }

        /**
         * Both values must be nonzero to take effect in ImageLoaderImpl.
         */
        public Builder override(int width, int height) {
            mLoaderOptions.mOverridePoint.x = width;
            mLoaderOptions.mOverridePoint.y = height;
            return this;
        }

        /**
         * Makes ImageLoaderImpl use DiskCacheStrategy.NONE instead of ALL.
         */
        public Builder skipDiskCacheCache() {
            mLoaderOptions.mIsSkipDiskCacheCache = true;
            return this;
        }

        public Builder skipMemoryCache() {
            mLoaderOptions.mIsSkipMemoryCache = true;
            return this;
        }

        public ImageLoaderOptions build() {
            return mLoaderOptions;
        }
    }

}
