/*
 * Shows the presenter's portrait, name, department, level and resume on a detail screen. setView
 * stores the type (1 audio, 2 live) before updateInfo runs, because both the labels and the
 * portrait click read that field. Type 2 uses lecturer labels and opens the lecturer-details
 * route; any other type opens the portrait in a large-image dialog. The resume is collapsed and
 * expanded the same way as the content description: two lines, measured after 100 ms, then trimmed
 * with a toggle.
 */
package com.gensee.kzkt_res.weiget.voice;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.kzkt_res.R;
import com.gensee.kzkt_res.bean.voice.SpeakerInfoBean;
import com.gensee.kzkt_res.weiget.BigImageDialog;

/**
 * 视频详情主播/内容label界面
 */

public class AlbumSpeakerInfoView extends LinearLayout {
    View view;
    private Context context;

    private RelativeLayout rlSpeakerInfo;
    private CircleRectImage ivPortrait;
    private TextView tvSpeakerName;
    private TextView tvSpeakerLevel;
    private TextView tvPosition;
    private TextView tvMedal;
    private TextView tvExpand;
    private TextView tvIntroduce;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;

    public static final String PARAN_TYPE = "param_type";
    private boolean isReqing = false;
    private boolean isReqingCategory = false;
    private boolean couldReqMore = false;
    private boolean couldReqMoreCategory = false;
    private int currentPage = 0;
    private int currentPageCategory = 0;
    private int hotPosition = -1;
    private boolean categoryInited;
    private int type;// 1音频详情， 2直播详情

    private void assignViews(View view) {
        tv1 = (TextView) view.findViewById(R.id.tv_1);
        tv2 = (TextView) view.findViewById(R.id.tv_2);

        rlSpeakerInfo = (RelativeLayout) view.findViewById(R.id.rl_speaker_info);
        rlSpeakerInfo = (RelativeLayout) view.findViewById(R.id.rl_speaker_info);

        ivPortrait = (CircleRectImage) view.findViewById(R.id.iv_portrait);
        tvSpeakerName = (TextView) view.findViewById(R.id.tv_speaker_name);
        tvSpeakerLevel = (TextView) view.findViewById(R.id.tv_speaker_level);
        tvPosition = (TextView) view.findViewById(R.id.tv_position);
        tvIntroduce = (TextView) view.findViewById(R.id.tv_introduce);
        tvExpand = (TextView) view.findViewById(R.id.tv_expand);
        tvMedal = (TextView) view.findViewById(R.id.tv_medal);
    }

    /**
     * Every constructor stores the context and inflates the layout, so the child views exist
     * however the view is created.
     */
    public AlbumSpeakerInfoView(Context context) {
        super(context);
        this.context = context;
        onCreateView();
    }

    public AlbumSpeakerInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        onCreateView();
    }

    public AlbumSpeakerInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        onCreateView();
    }


    public void reFresh() {
        currentPage = 0;
        currentPageCategory = 0;
    }


    /**
     * Inflates at most once into this view; later calls return the cached view.
     */
    public View onCreateView() {
        if (view != null)
            return view;

        view = LayoutInflater.from(context).inflate(R.layout.view_album_speaker_info, this);

        assignViews(view);

        return view;
    }

    public void setView(SpeakerInfoBean speakerInfoBean, int type) {
        this.type = type;
        updateInfo(speakerInfoBean);

    }

    /**
     * 讲师信息动态化
     *
     * @param speakerInfoBean
     */
    private void updateInfo(final SpeakerInfoBean speakerInfoBean) {
        // A null bean changes nothing, so the previous content and listeners stay.
        if (speakerInfoBean == null) return;
        int level = 0;
        // Types other than 1 and 2 skip this block, so the labels, level text and medal keep their
        // earlier values.
        if (type == 2) {
            tv1.setText("讲师姓名");
            tv2.setText("讲师级别");
            level = speakerInfoBean.getLiveLevel();
            // With a high-level object, the text and medal come from the case level, the live
            // level and the high-level name. Without one, only the live level is used.
            if (speakerInfoBean.getHighLevel() != null) {
                tvSpeakerLevel.setText(KzktInfo.getCaseOrLiveLevel(speakerInfoBean.getCaseLevel(), speakerInfoBean.getLiveLevel(), speakerInfoBean.getHighLevel().getHigh_level_name()));
                tvMedal.setBackgroundResource(KzktInfo.getCaseOrLiveMedalRes(speakerInfoBean.getCaseLevel(), speakerInfoBean.getLiveLevel(), speakerInfoBean.getHighLevel().getHigh_level_name()));
            } else {
                tvSpeakerLevel.setText(KzktInfo.getLevelString(level, 1));
                tvMedal.setBackgroundResource(KzktInfo.getMedalRes(level));

            }
        } else if (type == 1) {
            tv1.setText("主播姓名");
            tv2.setText("主播级别");
            level = speakerInfoBean.getAudiosLevel();
            // Audio level 0 gets fixed ordinary-presenter text and leaves the medal background
            // unchanged.
            if (level == 0) {
                tvSpeakerLevel.setText("普通音频主播");
            } else {
                tvSpeakerLevel.setText(KzktInfo.getLevelString(level, 0));
                tvMedal.setBackgroundResource(KzktInfo.getMedalRes(level));

            }
        }


        // Loads the head image URL into the portrait, falling back to the default user icon.
        new ImageHelper(context).display(ivPortrait, speakerInfoBean.getHeadImg(), R.drawable.pa_icon_user_default);
        //设置图片
        new ImageHelper(context).display(ivPortrait, speakerInfoBean.getHeadImg(), R.drawable.pa_icon_user_default);
        ivPortrait.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置跳转专家详情界面
                if (type == 2) {
                    ARouter.getInstance().build("/watch/lecturer_details")
                            .withString("intent_param_lecturer_id", speakerInfoBean.getUserId())
                            .navigation();
                } else {
                    // This branch casts the view's context to FragmentActivity to reach its
                    // fragment manager, so types other than 2 need such a context.
                    BigImageDialog.newInstance(speakerInfoBean.getHeadImg())
                            .show(((FragmentActivity) getContext()).getSupportFragmentManager(), "aaabb");
                }
            }
        });

        tvSpeakerName.setText(speakerInfoBean.getUserName());
        tvPosition.setText(speakerInfoBean.getDeptName());
        tvIntroduce.setMaxLines(2);
        // Appending "" makes a null resume measure as the text "null"; the delayed pass then
        // counts its length as 0 and sets the raw resume.
        tvIntroduce.setText(speakerInfoBean.getResume() + "");
        // Resetting the toggle makes a reused view start collapsed, matching the trimmed text.
        tvExpand.setSelected(false);
        tvExpand.setText(tvExpand.isSelected() ? "收起" : "展开");
        tvIntroduce.postDelayed(new Runnable() {
            @Override
            public void run() {
                int length = speakerInfoBean.getResume() == null ? 0 : speakerInfoBean.getResume().length();
                int maxLine = tvIntroduce.getLineCount();
                String sText = null;
                if (tvIntroduce.getLayout() == null) {
                    return;
                }
                // Example: if the second line ends at 50 and the resume has 200 characters, the
                // collapsed text is 45 characters plus "...".
                int end = tvIntroduce.getLayout().getLineEnd(1);
                if (length > end && maxLine >= 2) {
                    sText = speakerInfoBean.getResume().substring(0, end - 5) + "...";
                    tvExpand.setVisibility(VISIBLE);
                    tvIntroduce.setText(sText);
                    tvIntroduce.setMaxLines(1000);
                } else {
                    tvIntroduce.setText(speakerInfoBean.getResume());
                    tvExpand.setVisibility(GONE);
                }
                // sText stays null when nothing was trimmed, but the toggle is then hidden and
                // cannot be tapped.
                final String finalSText = sText;
                tvExpand.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvExpand.setSelected(!tvExpand.isSelected());
                        tvExpand.setText(tvExpand.isSelected() ? "收起" : "展开");
                        tvIntroduce.setText(tvExpand.isSelected() ? speakerInfoBean.getResume() + "       ." : finalSText);
                    }
                });
            }
        }, 100);
    }


}
