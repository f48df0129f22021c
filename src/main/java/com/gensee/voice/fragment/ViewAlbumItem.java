/*
 * A clickable album tile: it binds an AlbumBean's cover image, level-based frame and name into an
 * inflated layout, and hides itself when given no album. On tap it opens the album's detail screen
 * and reports the visit with the album and column ids. The layout is inflated and its views looked
 * up in onCreateView, which setView depends on. The click handler reads whichever album and column
 * setView stored last.
 */
package com.gensee.voice.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.kzkt_voice.R;
import com.gensee.voice.activity.AlbumDetailsActivity;
import com.gensee.voice.bean.AlbumBean;
import com.gensee.voice.net.OkhttpReqVoice;

public class ViewAlbumItem extends LinearLayout {
    private Context context;
    private CircleRectImage ivColumn1;
    private ImageView ivFrame1;
    private TextView tvColumnName1;
    private AlbumBean albumBean;
    private LinearLayout llRoot;
    View view;
    String columnId;

    private void assignViews(View view) {
        ivColumn1 = view.findViewById(R.id.iv_column1);
        ivFrame1 = view.findViewById(R.id.iv_frame1);
        tvColumnName1 = view.findViewById(R.id.tv_column_name);
        llRoot = view.findViewById(R.id.ll_root);
    }

    public ViewAlbumItem(Context context) {
        super(context);
    }

    public ViewAlbumItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor stores the context and inflates the layout, so it is the one that
        // leaves llRoot and the other views ready for setView.
        this.context = context;
        onCreateView();
    }

    public ViewAlbumItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setView(AlbumBean albumBean, String columnId) {
        this.columnId = columnId;
        this.albumBean = albumBean;
        // A null album hides the whole tile instead of leaving old content visible, and the stored
        // null also makes later clicks return without doing anything.
        if (albumBean == null) {
            llRoot.setVisibility(GONE);
        } else {
            llRoot.setVisibility(VISIBLE);
            new ImageHelper(getContext()).display(ivColumn1, albumBean.getAlbumImgUrl(), 0);
            ivFrame1.setBackgroundResource(KzktInfo.getFrameRes(albumBean.getAudiosLevel()));
            // Concatenating with an empty string guarantees setText receives a String whatever
            // type getAlbumName returns.
            tvColumnName1.setText(albumBean.getAlbumName() + "");
        }
    }

    public View onCreateView() {
        if (view != null) {
            return view;
        }
        // Passing this as root attaches the layout to the tile and returns the tile itself, so
        // view caches this and a second call returns early instead of inflating twice.
        view = LayoutInflater.from(context).inflate(R.layout.view_album_item, this);

        assignViews(view);
        llRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (albumBean == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), AlbumDetailsActivity.class);
                intent.putExtra("intent_param_album", albumBean);
                getContext().startActivity(intent);
                // The record request is sent right after the activity is started, passing the
                // album id and the column id last given to setView, and its response is ignored.
                OkhttpReqVoice.setAPI_118_Voice_RECORD2(OkhttpReqVoice.columnList, null, null, albumBean.getAlbumId(), columnId, new IHttpProxyResp() {
                    @Override
                    public void onResp(RespBase resp) {
                    }
                });
            }
        });
        return view;
    }
}
