/*
 * A list row view that shows one course (cover, level frame, title, required flag, completion
 * state and expected finish time). On tap it routes to one of three detail screens, chosen by
 * course type and by the type passed in, and then sends a study report. Views are inflated and
 * looked up once in the constructor, so setItem can be called again to rebind the same row to
 * another item. Each setItem call replaces the previous click listener.
 */
package com.gensee.watchbar.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.MyDateUtils;
import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.librarybar.activity.NewExpDetailActivity;
import com.gensee.watchbar.R;
import com.gensee.watchbar.bean.LearnInfo;
import com.gensee.watchbar.net.OkhttpReqWatch;

public class GroupLearnItem extends RelativeLayout {

    private View view;

    private RelativeLayout rlItemRoot;
    private CircleRectImage ivCover;
    private TextView tvTopLine;
    private TextView tvTitle;
    private TextView tvMust;
    private TextView tvProgress;
    private TextView tvPublishTime;
    private ImageView ivFrame;


    /**
     * Called only from the constructor after inflation; setItem uses every field set here without
     * null checks.
     */
    private void assignViews(View view) {
        rlItemRoot = view.findViewById(R.id.rl_item_root);
        ivCover = (CircleRectImage) view.findViewById(R.id.iv_cover);
        tvTopLine = view.findViewById(R.id.tv_top_line);
        tvTitle = view.findViewById(R.id.tv_title);
        tvMust = view.findViewById(R.id.tv_must);
        tvProgress = view.findViewById(R.id.tv_progress);
        tvPublishTime = view.findViewById(R.id.tv_publish_time);
        ivFrame = (ImageView) view.findViewById(R.id.iv_frame);
    }

    public GroupLearnItem(Context context) {
        this(context, null);
    }

    public GroupLearnItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupLearnItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout as a child, so the returned view is
        // this item itself.
        view = LayoutInflater.from(context).inflate(R.layout.view_item_learn, this);
        assignViews(view);
    }

    public void setItem(final LearnInfo liveBean, final int type) {
        new ImageHelper(getContext()).display(ivCover, liveBean.getCourseImageUrl(), false);
        ivFrame.setBackgroundResource(KzktInfo.getFrameRes(liveBean.getLiveLevel()));
        tvTitle.setText(liveBean.getCourseName());
        // An obligatory value of 1 picks the first label and the selected state; any other value,
        // including 0, gives the other label.
        tvMust.setText(liveBean.getObligatory() == 1 ? "必修" : "选修");
        tvMust.setSelected(liveBean.getObligatory() == 1);
        tvProgress.setText(liveBean.getFinish() == 1 ? "已完成" : "未完成");
        // Hidden unless the item is obligatory, but its text is always set, so a row rebound to an
        // obligatory item shows that item's date.
        tvPublishTime.setVisibility(liveBean.getObligatory() == 1 ? VISIBLE : GONE);
        // Formats the timestamp as month-day hour:minute, without a year.
        tvPublishTime.setText("期望完成时间：" + MyDateUtils.timeStamp2Date(liveBean.getExpectedPerformanceTime(), "MM-dd HH:mm"));

        rlItemRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty or null course type no screen opens, but the report at the end of
                // this handler still goes out.
                if (!TextUtils.isEmpty(liveBean.getCourseType())) {
                    // The experience screen is used only when type is 2 and the code matches; type
                    // 2 with any other code falls through to the checks below.
                    if (type == 2 && liveBean.getCourseType().equals("03008")) {
                        ARouter.getInstance().build("/libary_bar/experience_details")
                                .withString("EXTRA_NEW_EXP_ID",
                                        ("" + liveBean.getLiveId()).trim())
                                .withBoolean(NewExpDetailActivity.ISSTUDYEXP, true)
                                .navigation();
                    } else {
                        if (liveBean.getCourseType() != null && liveBean.getCourseType().equals("03004")) {

                            String empId = liveBean.getEmpId();
                            String mobilePhone = liveBean.getMobilePhone();
                            String liveId = liveBean.getLiveId();
                            // Opens the web screen with the item's employee id, phone number and
                            // live id.
                            ARouter.getInstance().build("/watch/Activity_ZhiNiaoLiveWeb")
                                    .withBoolean("isZhiniao_Conurse", true)
                                    .withString("studyEmpId", empId)
                                    .withString("studyMobilePhone", mobilePhone)
                                    .withString("studyLiveId", liveId)
                                    .navigation();
                            // Reports a one-second span ending now: start is the current time
                            // minus 1000 ms and end the current time, e.g. at 50000 the start is
                            // 49000 and the end 50000, with 1000 as the duration. The live id
                            // fills both id parameters, and the response is ignored.
                            OkhttpReqWatch.api84ReportRecord(liveId, liveId, System.currentTimeMillis() - 1000, System.currentTimeMillis(), 1000, new IHttpProxyResp() {
                                @Override
                                public void onResp(RespBase respBase) {
                                }
                            });
                        } else {
                            // Every other course type opens live details with intent_param_type 2,
                            // whatever type this row was bound with.
                            ARouter.getInstance().build("/watch/live_details").withInt("intent_param_type", 2)
                                    .withString("intent_param_live_id", ("" + liveBean.getLiveId()).trim())
                                    .navigation();
                        }
                    }
                }
                // Sent on every tap, after any navigation, with the live id as the study item; the
                // response is ignored.
                OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.study, liveBean.getLiveId(), null, null, null, new IHttpProxyResp() {
                    @Override
                    public void onResp(RespBase respBase) {

                    }
                });

            }
        });
    }

}
