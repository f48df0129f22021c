/*
 * Shows the item's title and description on a detail screen, plus an optional exam entry. The
 * parent calls setView, which sets the title and caps the description at two lines. After 100 ms,
 * once the text is laid out, it trims the description with an ellipsis and wires a toggle between
 * the trimmed and full text. The exam entry appears only for index 0 with authentication "1". It
 * opens the related-exam request through the activity passed to setView, throttled by
 * isFastDoubleClick.
 */
package com.gensee.kzkt_res.weiget.voice;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ExemPeermissionDialog;
import com.gensee.kzkt_res.R;
import com.gensee.kzkt_res.bean.ExamineList;

import java.util.List;

/**
 * 视频详情-简介界面
 */
public class AlbumContentInfoView extends LinearLayout {
    View view;
    /**
     * Set only by the two-argument constructor, which is also the only constructor that calls
     * onCreateView; instances built otherwise have no inflated children.
     */
    private Context context;

    private TextView tvCategoryName;
    private TextView tvContentIntroduce;
    private RelativeLayout rlContentInfo;
    private TextView tvExpand2;
    private TextView tv_exem;//去考试


    private int type;
    private boolean categoryInited;
    public static final String PARAN_TYPE = "param_type";
    private boolean isReqing = false;
    private boolean isReqingCategory = false;
    private boolean couldReqMore = false;
    private boolean couldReqMoreCategory = false;
    private int currentPage = 0;
    private int currentPageCategory = 0;
    private int hotPosition = -1;


    private void assignViews(View view) {

        rlContentInfo = (RelativeLayout) view.findViewById(R.id.rl_content_info);

        tvCategoryName = (TextView) view.findViewById(R.id.tv_category_name);
        tvContentIntroduce = (TextView) view.findViewById(R.id.tv_content_introduce);
        tvExpand2 = (TextView) view.findViewById(R.id.tv_expand2);
        tv_exem = (TextView) view.findViewById(R.id.tv_exem);
    }

    public AlbumContentInfoView(Context context) {
        super(context);
    }

    public AlbumContentInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        onCreateView();
    }

    public AlbumContentInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Resets both page counters to 0 and leaves the shown text and exam entry unchanged.
     */
    public void reFresh() {
        currentPage = 0;
        currentPageCategory = 0;
    }

    /**
     * Inflates at most once; the layout attaches to this view, so later calls return the cached
     * view.
     */
    public View onCreateView() {
        if (view != null)
            return view;

        view = LayoutInflater.from(context).inflate(R.layout.view_album_content_info, this);

        assignViews(view);

        return view;
    }

    /**
     * @param index           0 时可显示考试入口
     * @param acti
     * @param title
     * @param actiDesc        简介
     * @param vid
     * @param isNecessaryAuth 是否认证 1 认证 0 非认证
     * @param examineList
     */
    public void setView(int index, final Activity acti, String title, final String actiDesc, final String vid, String isNecessaryAuth,final List<ExamineList> examineList) {
        updateInfo(index, acti, title, actiDesc, vid, isNecessaryAuth,examineList);

    }

    /**
     * @param index
     * @param title
     * @param actiDesc         简介
     * @param vid
     * @param isNecessaryAuth 是否认证 1 认证 0 非认证
     */
    private void updateInfo(final int index, final Activity acti, String title, final String actiDesc, final String vid, String isNecessaryAuth, final List<ExamineList> examineList) {
        tvCategoryName.setText(title);
        // Two lines are imposed first so the delayed pass can read where the second line ends.
        tvContentIntroduce.setMaxLines(2);
        tvContentIntroduce.setText(actiDesc);
        // The delay gives the TextView time to lay out; if getLayout() is still null, the pass
        // quits without trimming or wiring the toggle.
        tvContentIntroduce.postDelayed(new Runnable() {
            @Override
            public void run() {
                int maxLine = tvContentIntroduce.getLineCount();
                int length = actiDesc == null ? 0 : actiDesc.length();
                String sText = "";
                if (tvContentIntroduce.getLayout() == null) {
                    return;
                }
                tvContentIntroduce.getLayout().getLineEnd(0);
                // getLineEnd(1) is the offset just past the second line. Example: with 40 and a
                // 120-character description, the collapsed text is the first 35 characters plus
                // "...", and the toggle shows.
                int end = tvContentIntroduce.getLayout().getLineEnd(1);
                if (length > end && maxLine >= 2) {
                    sText = actiDesc.substring(0, end - 5) + "...";
                    tvExpand2.setVisibility(VISIBLE);
                    tvContentIntroduce.setText(sText);
                    tvContentIntroduce.setMaxLines(1000);
                } else {
                    tvContentIntroduce.setText(actiDesc);
                    tvExpand2.setVisibility(GONE);
                }
                final String finalSText = sText;
                tvExpand2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selected means expanded: it shows the whole description with trailing
                        // padding, while unselected restores the trimmed copy.
                        tvExpand2.setSelected(!tvExpand2.isSelected());
                        tvExpand2.setText(tvExpand2.isSelected() ? "收起" : "展开");
                        tvContentIntroduce.setText(tvExpand2.isSelected() ? actiDesc + "       ." : finalSText);
                    }
                });
            }
        }, 100);

        // Any index other than 0, or a flag other than exactly "1" (null included), hides the exam
        // entry.
        if (index == 0) {
            if ("1".equals(isNecessaryAuth)) {
                tv_exem.setVisibility(VISIBLE);
                tv_exem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isFastDoubleClick()) {
                            // The screen handed to setView hosts the dialogs (the view's own
                            // context is the adapter's base context, not an activity).
                            ExemPeermissionDialog.setReqQueryRelatedExamineList((BaseActivity) acti, vid, "live");
                        }

                    }
                });
            } else {
                tv_exem.setVisibility(GONE);
            }
        }else {
            tv_exem.setVisibility(GONE);

        }
    }
    private long mLastClickTime;
    // 两次点击按钮之间的点击间隔不能少于500毫秒
    private static final int MIN_CLICK_DELAY_TIME = 500;

    /**
     * Returns true for a click within 500 ms of the last accepted one and records only accepted
     * clicks. Example: accepted at 1000, rejected at 1300, accepted at 1600. A negative gap counts
     * as accepted.
     */
    public boolean isFastDoubleClick() {
        long curClickTime = System.currentTimeMillis();
        long l = curClickTime - mLastClickTime;
        if (0 <= l && l <= MIN_CLICK_DELAY_TIME) {
            return true;
        }
        mLastClickTime = curClickTime;
        return false;
    }
}
