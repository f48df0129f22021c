/*
 * Renders one live-session card: setItem fills in a level frame, the star score, the lecturer,
 * cover, rating and view counts and the title from a LiveBean, then sets click handlers. Tapping
 * the card opens the live details route and sends a view report carrying the fromAddress and
 * columnId given earlier through their setters. In a column of type LoveColumn_Type a delete icon
 * is shown, and its tap is forwarded to the OnItemClickListener.
 */
package com.gensee.watchbar.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.basebean.LiveBean;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.MyDateUtils;
import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.commonlib.widget.GroupStar;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.watchbar.R;
import com.gensee.watchbar.net.OkhttpReqWatch;

public class GroupWatchItem extends RelativeLayout {

    private View view;
    private RelativeLayout rlItemRoot;
    private CircleRectImage itemCover;
    private TextView txTopLine;
    private TextView itemTitle;
    private RelativeLayout llStar;
    private TextView tvStar;
    private TextView itemTeacher;
    private GroupStar  mvGroupStar;
    private TextView itemProgress;
    private TextView tvPublishTime;
    private ImageView ivFrame;
    private ImageView iv_del;
    private String columnId;
    /**
     * Report source sent with each card tap; it is read at click time, so a value set after
     * setItem still applies.
     */
    String fromAddress;
    private void assignViews(View view) {
        // Looks up children on this layout rather than on the view parameter; here both are the
        // same, because the layout was inflated into this view.
        rlItemRoot = (RelativeLayout) findViewById(R.id.rl_item_root);
        itemCover = (CircleRectImage) findViewById(R.id.iv_cover);
        txTopLine = (TextView) findViewById(R.id.tv_top_line);
        itemTitle = (TextView) findViewById(R.id.tv_title);
        llStar = (RelativeLayout) findViewById(R.id.ll_star);
        tvStar = (TextView) findViewById(R.id.tv_star);
        itemTeacher = (TextView) findViewById(R.id.tv_speaker_name);
        mvGroupStar = (GroupStar) findViewById(R.id.mv_group_Star);
        itemProgress = (TextView) findViewById(R.id.tv_progress);
        tvPublishTime = (TextView) findViewById(R.id.tv_publish_time);
        ivFrame = (ImageView) findViewById(R.id.iv_frame);
        iv_del = (ImageView) findViewById(R.id.iv_del);
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public GroupWatchItem(Context context) {
        this(context, null);

    }

    public GroupWatchItem(Context context, @Nullable AttributeSet attrs) {

        this(context, attrs, 0);

    }

    public GroupWatchItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        view = LayoutInflater.from(context).inflate(R.layout.view_item_watch, this);
        assignViews(view);
    }


    public void setItem(final LiveBean liveBean, int rightContentSort, String columnType){

        // A high-level session takes its frame from case level, live level and high-level name;
        // any other session takes it from live level alone.
        if(liveBean.getHighLevel() !=null){
            ivFrame.setBackgroundResource(KzktInfo.getCaseOrLiveFrameRes(liveBean.getCaseLevel(),liveBean.getLiveLevel(),liveBean.getHighLevel().getHigh_level_name()));
        }else{
            ivFrame.setBackgroundResource(KzktInfo.getFrameRes(liveBean.getLiveLevel()));
        }
        mvGroupStar.setItem(liveBean.getScore(),true);
        tvStar.setText(liveBean.getScore() + "分");
        itemTeacher.setText("讲师：" +liveBean.getLecturerName());
        new ImageHelper(getContext()).display(itemCover,
                liveBean.getCoverImageUrl(), false);
        // For example, 12 ratings and 340 views read as 12人评分 | 340人观看.
        itemProgress.setText(liveBean.getScoreNum() + "人评分 | " + liveBean.getViewNum() + "人观看");
        itemTitle.setText(liveBean.getLiveSubject() + "");

        // Only sort mode 1 shows the publish time; any other mode leaves its visibility as the
        // layout or an earlier bind set it. A start time of 0 falls back to the creation time.
        if (rightContentSort == 1) {
            tvPublishTime.setVisibility(VISIBLE);
            tvPublishTime.setText(MyDateUtils.getDurtionTime(liveBean.getStartTime() == 0 ? liveBean.getCreatetime() : liveBean.getStartTime(), ""));
        }
        rlItemRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Passes type 2 and the live id to the details screen; the report then names
                // fromAddress as the source, with the live id and the column id.
                ARouter.getInstance().build("/watch/live_details")
                        .withInt("intent_param_type", 2)
                        .withString("intent_param_live_id", liveBean.getLiveId()).navigation();
                OkhttpReqWatch.setAPI_117_Watch_Report(fromAddress,liveBean.getLiveId(),null,columnId, null, new IHttpProxyResp() {
                    @Override
                    public void onResp(RespBase respBase) {
                    }
                });
            }
        });

        // The delete icon's click does nothing when no OnItemClickListener is set, and the
        // listener receives the icon view, not the LiveBean.
        if("LoveColumn_Type".equals(columnType)){
            iv_del.setVisibility(VISIBLE);
            iv_del.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickLitener != null) {
                        mOnItemClickLitener.onItemClick(view);
                    }
                }
            });
        }else{
            iv_del.setVisibility(GONE);
        }

    }

    private OnItemClickListener mOnItemClickLitener;
    public void setmOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view);

    }
}
