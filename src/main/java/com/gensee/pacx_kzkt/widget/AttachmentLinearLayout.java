/*
 * Shows a horizontal row of photo thumbnails with a trailing "+" cell. The "+" cell is built once
 * in the constructor and always kept as the last child. addBitmap inserts each new thumbnail just
 * before it. Tapping a thumbnail removes it and reports its position, and tapping "+" asks the
 * listener for a new photo. updateAddView hides "+" once the photo count reaches totalCount and
 * shows it again after a deletion.
 */
package com.gensee.pacx_kzkt.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 附件照片行：已选照片的缩略图(点一下删除)，未满 totalCount 张时最后是一个"+"格(点一下添加)。
 * 添加和删除都交给 OnPhotoProcessListener，删除时的序号与 addBitmap 的先后一致。
 */
public class AttachmentLinearLayout extends LinearLayout {
    /**
     * Integer.MAX_VALUE means no limit until setTotalCount is called.
     */
    private int totalCount = Integer.MAX_VALUE;
    private OnPhotoProcessListener onPhotoProcessListener;
    private TextView addView;

    public AttachmentLinearLayout(Context context) {
        this(context, null);
    }

    public AttachmentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        addView = new TextView(context);
        addView.setText("+");
        addView.setTextSize(24);
        addView.setGravity(Gravity.CENTER);
        addView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPhotoProcessListener != null) {
                    onPhotoProcessListener.onAddPhoto();
                }
            }
        });
        // Added first, so its index is always getChildCount() - 1 and every photo index before it
        // equals the photo's position.
        addView(addView, new LayoutParams(itemSize(), itemSize()));
    }

    private int itemSize() {
        // 60 dp in pixels; at density 2.0 this is 120 px.
        return (int) (60 * getResources().getDisplayMetrics().density);
    }

    public void setOnPhotoProcessListener(OnPhotoProcessListener onPhotoProcessListener) {
        this.onPhotoProcessListener = onPhotoProcessListener;
    }

    /**
     * Refreshes "+" at once, so lowering the limit below the current photo count hides it straight
     * away.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        updateAddView();
    }

    public void addBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before removal. With "+" last, this is the photo's position among the
                // photos, counted after earlier deletions have shifted later photos down.
                int index = indexOfChild(v);
                removeView(v);
                updateAddView();
                if (onPhotoProcessListener != null) {
                    onPhotoProcessListener.onDelPhoto(index);
                }
            }
        });
        LayoutParams lp = new LayoutParams(itemSize(), itemSize());
        // Gap of one sixth of a cell, 20 px when cells are 120 px.
        lp.rightMargin = itemSize() / 6;
        // Inserting at the "+" cell's index puts the new photo right before it, keeping "+" last.
        addView(imageView, getChildCount() - 1, lp);
        updateAddView();
    }

    private void updateAddView() {
        // Child count minus the "+" cell is the photo count. For example, with totalCount 3, three
        // photos hide "+" and deleting one shows it again.
        addView.setVisibility(getChildCount() - 1 < totalCount ? VISIBLE : GONE);
    }

    public interface OnPhotoProcessListener {
        void onAddPhoto();

        void onDelPhoto(int index);
    }
}
