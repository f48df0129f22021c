/*
 * Renders one recommended column as a title bar with a "more" entry and up to six album tiles in
 * two rows of three, and reports exposure when those parts become visible. setView binds a
 * ColumnBean. The more entry opens VoiceTopicDetailsActivity and sends a record request, each
 * shown row registers with the RealVisibleVoice singleton, and the six ViewAlbumItem children
 * receive the albums in order. The static getExposure builds one ExposureBean per non-empty title
 * from a shared template, and sendExposure posts the batch. setView relies on the child fields
 * found by assignViews, which runs from onCreateView, the method the two-argument constructor
 * calls.
 */
package com.gensee.voice.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.RealVisible.RealVisibleInterface;
import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.kzkt_res.bean.ExposureBean;
import com.gensee.kzkt_res.net.OkhttpReqRes;
import com.gensee.kzkt_voice.R;
import com.gensee.voice.activity.VoiceTopicDetailsActivity;
import com.gensee.voice.bean.AlbumBean;
import com.gensee.voice.bean.AudioSubjectBean;
import com.gensee.voice.bean.ColumnBean;
import com.gensee.voice.bean.RealVisibleVoice;
import com.gensee.voice.net.OkhttpReqVoice;

import java.util.ArrayList;

/**
 * 音频推荐位
 */
public class VoicePlayView2 extends LinearLayout {
    /**
     * Set only by the two-argument constructor and used by onCreateView for the LayoutInflater;
     * under the other two constructors it stays null.
     */
    private Context context;
    View view;
    private TextView tvLine, tvColumnName;
    private LinearLayout llColumnMore,llRow1,llRow2;
    private ViewAlbumItem album1, album2, album3, album4, album5,album6;

    public VoicePlayView2(Context context) {
        super(context);
    }

    public VoicePlayView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Context must be stored before onCreateView, because inflation reads it.
        this.context =context;
        onCreateView();
    }

    public VoicePlayView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void assignViews() {
        // These lookups search the layout inflated into this view, so they only find children
        // after inflation.
        tvLine = (TextView)findViewById(R.id.tv_line);
        tvColumnName = (TextView)findViewById(R.id.tv_column_name);
        llColumnMore = (LinearLayout) findViewById(R.id.ll_column_more);
        llRow1 = (LinearLayout)findViewById( R.id.ll_row1);
        album1 = (ViewAlbumItem)findViewById( R.id.album1);
        album2 = (ViewAlbumItem)findViewById( R.id.album2);
        album3 = (ViewAlbumItem)findViewById( R.id.album3);
        llRow2 = (LinearLayout) findViewById(R.id.ll_row2);
        album4 = (ViewAlbumItem)findViewById( R.id.album4);
        album5 = (ViewAlbumItem)findViewById( R.id.album5);
        album6 = (ViewAlbumItem)findViewById( R.id.album6);
    }

    /**
     * 曝光上报
     */
    public static void getExposure(String title1, String title2, String title3, ExposureBean item) {
        ArrayList<ExposureBean> list = new ArrayList<>();
        // The user id is written into the caller's template before cloning, so the passed item and
        // every entry carry it.
        item.setUm(ReqMultiple.userId);
        // One timestamp is taken per call, so all entries from a call share the same happen time.
        long currentTimeMillis = System.currentTimeMillis();
        // A title adds an entry only when it is non-empty; for titles "A", null and "" the list
        // holds one clone titled "A".
        if(!StringUtil.isEmpty(title1)){
            ExposureBean clone = (ExposureBean) item.clone();
            clone.setHappenTime(currentTimeMillis + "");
            clone.setRecommendedTitle(title1);
            list.add(clone);
        }
        if(!StringUtil.isEmpty(title2)){
            ExposureBean clone = (ExposureBean) item.clone();
            clone.setHappenTime(currentTimeMillis + "");
            clone.setRecommendedTitle(title2);
            list.add(clone);
        }
        if(!StringUtil.isEmpty(title3)){
            ExposureBean clone = (ExposureBean) item.clone();
            clone.setHappenTime(currentTimeMillis + "");
            clone.setRecommendedTitle(title3);
            list.add(clone);
        }
        sendExposure(list);
    }

    public static void sendExposure(ArrayList<ExposureBean> list) {
        // An empty list sends nothing. The second argument is true only for a one-entry batch: the
        // more entry's single title passes true, while a full row of three passes false.
        if (list.size() > 0) {
            OkhttpReqRes.setAPI_1662_Home_Show_Time(list, list.size() < 2, new IHttpProxyResp() {
                @Override
                public void onResp(RespBase respBase) {

                }
            });
            // The caller's list is emptied once the request call returns.
            list.clear();
        }
    }

    public void setView(ColumnBean columnBean) {
        // The album list's size decides which rows show and which exposure listeners are
        // registered.
        ArrayList<AlbumBean> albumBeans = columnBean.getColumnAlbumList();
        tvColumnName.setText(columnBean.getColumnName());
        llColumnMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioSubjectBean audioSubjectBean = new AudioSubjectBean();
                audioSubjectBean.setAudiosSubjectImgUrl(columnBean.getColumnImgUrl());
                audioSubjectBean.setAudiosSubjectId(columnBean.getColumnId());
                audioSubjectBean.setAudiosSubjectTitle(columnBean.getColumnName());
                Intent intent = new Intent(getContext(), VoiceTopicDetailsActivity.class);
                // The detail screen gets a type extra of 1 and a subject bean assembled from the
                // column's image, id and name.
                intent.putExtra("intent_param_voice_category_detailsz_TYPE", 1);
                intent.putExtra("intent_param_voice_category_details", audioSubjectBean);
                getContext().startActivity(intent);
                // After the screen starts, a record call is sent with OkhttpReqVoice.columnList
                // and the column id, with the other arguments null; its response is ignored.
                OkhttpReqVoice.setAPI_118_Voice_RECORD2(OkhttpReqVoice.columnList, null,
                        null, null,
                        audioSubjectBean.getAudiosSubjectId(), new IHttpProxyResp() {
                            @Override
                            public void onResp(RespBase respBase) {

                            }
                        });
            }
        });
        // With three or fewer albums the second row is hidden and only the first row is
        // registered; with four or more both rows show and each registers its own listener.
        if (albumBeans.size()<=3){
            llRow2.setVisibility(View.GONE);
            //曝光回调
            RealVisibleVoice.getInstance().registerView(llRow1, new RealVisibleInterface.OnRealVisibleListener() {
                @Override
                public void onRealVisible(int realVisible) {
                    ExposureBean item = new ExposureBean();
                    item.setRecommended(columnBean.getColumnName());//推荐位
                    item.setExposureType(2);//曝光类型
                    // Each callback builds a fresh template with exposure type 2 and the column
                    // name, then passes the first three album names, using null for missing ones;
                    // two albums report two entries.
                    getExposure(albumBeans.size()>0?albumBeans.get(0).getAlbumName():null, //推荐语1
                            albumBeans.size()>1?albumBeans.get(1).getAlbumName():null, //推荐语2
                            albumBeans.size()>2?albumBeans.get(2).getAlbumName():null, //推荐语3
                            item);
                }
            });
        }else {
            llRow2.setVisibility(View.VISIBLE);
            //曝光回调
            RealVisibleVoice.getInstance().registerView(llRow1, new RealVisibleInterface.OnRealVisibleListener() {
                @Override
                public void onRealVisible(int realVisible) {
                    ExposureBean item = new ExposureBean();
                    item.setRecommended(columnBean.getColumnName());//推荐位
                    item.setExposureType(2);//曝光类型
                    getExposure(albumBeans.size()>0?albumBeans.get(0).getAlbumName():null, //推荐语1
                            albumBeans.size()>1?albumBeans.get(1).getAlbumName():null, //推荐语2
                            albumBeans.size()>2?albumBeans.get(2).getAlbumName():null, //推荐语3
                            item);
                }
            });
            //曝光回调
            RealVisibleVoice.getInstance().registerView(llRow2, new RealVisibleInterface.OnRealVisibleListener() {
                @Override
                public void onRealVisible(int realVisible) {
                    ExposureBean item = new ExposureBean();
                    item.setRecommended(columnBean.getColumnName());//推荐位
                    item.setExposureType(2);//曝光类型
                    // The second row reports albums at indexes 3 to 5; with five albums only two
                    // entries are sent.
                    getExposure(albumBeans.size()>3?albumBeans.get(3).getAlbumName():null, //推荐语1
                            albumBeans.size()>4?albumBeans.get(4).getAlbumName():null, //推荐语2
                            albumBeans.size()>5?albumBeans.get(5).getAlbumName():null, //推荐语3
                            item);
                }
            });
        }
        //曝光回调
        RealVisibleVoice.getInstance().registerView(llColumnMore, new RealVisibleInterface.OnRealVisibleListener() {
            @Override
            public void onRealVisible(int realVisible) {
                ExposureBean item = new ExposureBean();
                item.setRecommended(columnBean.getColumnName());//推荐位
                item.setExposureType(2);//曝光类型
                // The more entry reports one title, the column name followed by "-更多"; getExposure
                // skips the two empty strings.
                getExposure(columnBean.getColumnName() +"-更多", //推荐语1
                        "", //推荐语2
                        "", //推荐语3
                        item);
            }
        });

        // All six tiles are set on every call, each with the column id; tiles past the album count
        // get a null bean, so with four albums album5 and album6 receive null.
        for (int j = 0; j < 6; j++) {
            AlbumBean bean = null;
            if (j < albumBeans.size()) {
                bean = albumBeans.get(j);
            }
            if (j == 0) {
                album1.setView(bean,columnBean.getColumnId());
            } else if (j == 1) {
                album2.setView(bean,columnBean.getColumnId());
            } else if (j == 2) {
                album3.setView(bean,columnBean.getColumnId());
            } else if (j == 3) {
                album4.setView(bean,columnBean.getColumnId());
            } else if (j == 4) {
                album5.setView(bean,columnBean.getColumnId());
            } else if (j == 5) {
                album6.setView(bean,columnBean.getColumnId());
            }
        }
    }

    ArrayList<AlbumBean> recommendBeans = new ArrayList<>();

    /**
     * 初始化View
     */
    public View onCreateView() {
        // Repeat calls return the cached root instead of inflating again. Inflating with a
        // non-null root attaches the layout to this view and returns this view.
        if (view != null) {
            return view;
        }
        view = LayoutInflater.from(context).inflate(R.layout.view_voice_play2, this);
        assignViews();
        return view;
    }
}
