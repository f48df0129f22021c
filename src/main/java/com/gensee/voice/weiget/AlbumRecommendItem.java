/*
 * Shows one recommended album as a cover image, a title and a level frame inside a RelativeLayout.
 * The constructors inflate the item layout into this view and look up the child views once, so
 * setItem can then be called as often as needed to bind an AlbumBean.
 */
package com.gensee.voice.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.kzkt_voice.R;
import com.gensee.voice.bean.AlbumBean;

public class AlbumRecommendItem extends RelativeLayout {
    private View view;
    private RelativeLayout rlItemRoot;
    private CircleRectImage itemCover;
    private TextView itemTitle;
    private ImageView ivFrame;

    private void assignViews() {
        rlItemRoot = (RelativeLayout) findViewById(R.id.rl_item_root);
        itemCover = (CircleRectImage) findViewById(R.id.iv_cover);
        itemTitle = (TextView) findViewById(R.id.tv_title);
        ivFrame = (ImageView) findViewById(R.id.iv_frame);
    }

    public AlbumRecommendItem(Context context) {
        this(context, null);
    }

    public AlbumRecommendItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumRecommendItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        view = LayoutInflater.from(context).inflate(R.layout.view_item_recommend_album, this);
        assignViews();
    }

    /**
     * 设置数据
     * @param albumBean 数据
     * @param position 位置
     */
    public void setItem(AlbumBean albumBean, int position) {
        // KzktInfo picks the frame background resource from the album's audio level.
        ivFrame.setBackgroundResource(KzktInfo.getFrameRes(albumBean.getAudiosLevel()));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemCover.getLayoutParams();

        // Cover width is a third of Common.wPx less 50 density-scaled pixels, and its height is
        // 0.6 of that width. For example, wPx 1080 with density 3 gives (1080 - 150) / 3 = 310
        // wide and 186 high.
        int orgWidth = (int) (Common.wPx - 50 * Common.density);
        int width = orgWidth / 3;
        layoutParams.height = (int) (width * 0.6);
        layoutParams.width = width;
        itemCover.setLayoutParams(layoutParams);

        ImageHelper imageHelper = new ImageHelper(getContext());
        imageHelper.display(itemCover, albumBean.getAlbumImgUrl(), false);

        itemTitle.setText(albumBean.getAlbumName());
    }
}
