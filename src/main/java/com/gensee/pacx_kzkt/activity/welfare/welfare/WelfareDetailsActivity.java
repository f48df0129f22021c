/*
 * A screen for one welfare vote: it shows what the launching Intent carries, then loads the full
 * details, lets the user vote and shows the results. onCreate reads either a list bean or a banner
 * bean, derives welfareId from it and calls getDetails. A successful response goes to setView,
 * which fills the texts, the choice list and the vote button. If the user has already voted,
 * setView calls getVoteResult. Otherwise a tap on the button collects the choices and calls vote,
 * which on success locks the button and calls getVoteResult. All three requests use the shared
 * welfareId, and each response is posted onto topBar so the views are updated on the main thread.
 */
package com.gensee.pacx_kzkt.activity.welfare.welfare;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.MyDateUtils;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.BaseActivity;
import com.gensee.pacx_kzkt.bean.welfare.WelfareBannerBean;
import com.gensee.pacx_kzkt.bean.welfare.welfare.VoteBean;
import com.gensee.pacx_kzkt.bean.welfare.welfare.VoteListRsp;
import com.gensee.pacx_kzkt.bean.welfare.welfare.WelfareBean;
import com.gensee.pacx_kzkt.bean.welfare.welfare.WelfareDatailsBean;
import com.gensee.pacx_kzkt.bean.welfare.welfare.WelfareDetailsRsp;
import com.gensee.pacx_kzkt.net.OkHttpReqKzkt;
import com.gensee.pacx_kzkt.widget.VoteListView;
import com.gensee.pacx_kzkt.widget.VoteResultListView;

import java.util.ArrayList;

public class WelfareDetailsActivity extends BaseActivity {
    private VoteListView llChoiceContainer;
    private VoteResultListView llResultContainer;
    private TextView tvDesc;
    private TextView tvTitle;
    private TextView tvPublishTime;
    private Button btVote;

    private TopTitle topBar;
    /**
     * Set when the screen is opened from the welfare list. When present, it wins over the banner
     * bean for both the title and welfareId.
     */
    WelfareBean welfareBean;//福利列表bean
    private WelfareBannerBean welfareBannerBean;//福利轮播图bean
    private TextView tvCount;
    public static String INTENT_PARAM_WELFARE = "welfare"; //福利列表
    public static final String INTENT_PARAM_BANNER = "intent_param_banner"; //福利轮播图
    private String welfareId;
    private TextView tvEndTime;

    private void assignViews() {
        topBar = (TopTitle) findViewById(R.id.top_bar);
        tvTitle = (TextView) findViewById(R.id.tv_title_);
        tvPublishTime = (TextView) findViewById(R.id.tv_publish_time);

        tvDesc = (TextView) findViewById(R.id.tv_desc);
        llChoiceContainer = (VoteListView) findViewById(R.id.ll_choice_container);

        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        btVote = (Button) findViewById(R.id.bt_vote);

        tvCount = (TextView) findViewById(R.id.tv_count);
        llResultContainer = (VoteResultListView) findViewById(R.id.ll_result_container);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_details);
        assignViews();
        // Any exception while reading the extras or starting the request is caught and dropped.
        // For example, with neither extra present, welfareBannerBean.getWelfareId() throws and
        // getDetails is never called.
        try {
            welfareBean = (WelfareBean) getIntent().getSerializableExtra(INTENT_PARAM_WELFARE);
            welfareBannerBean = (WelfareBannerBean) getIntent().getSerializableExtra(INTENT_PARAM_BANNER);
            topBar.setView(true, "");
            // If both beans are present, the banner title is shown first and then replaced by the
            // list bean's title below.
            if(welfareBannerBean!=null){
                tvTitle.setText(welfareBannerBean.getWelfareTitle());
            }
            if (welfareBean != null) {
                tvPublishTime.setText(MyDateUtils.timeStamp2Date(welfareBean.getWelfareCreatedDate()));
                tvTitle.setText(welfareBean.getWelfareTitle());
            }

             // welfareId comes from the list bean when present, otherwise from the banner bean.
             welfareId = welfareBean==null?welfareBannerBean.getWelfareId():welfareBean.getWelfareId();
            getDetails();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setView(WelfareDatailsBean welfare) {
        // Vote type 0 is labelled single choice and any other value multiple choice. For example,
        // type 1 with description "d" shows "【多选】d".
        tvDesc.setText("【" + (welfare.getWelfareVoteType() == 0 ? "单选" : "多选") + "】" + welfare.getWelfareDesc());
        tvEndTime.setText("投票截止：" + MyDateUtils.timeStamp2Date(welfare.getWelfareVoteEndDate()));

        tvPublishTime.setText(MyDateUtils.timeStamp2Date(welfare.getWelfareCreatedDate()));
        tvTitle.setText(welfare.getWelfareTitle());

        ArrayList<VoteBean> voteBeans = welfare.getVoteList();
        // Only the value 1 counts as already voted; any other value leaves voting open.
        boolean isVoted=welfare.getWelfareVoteOrNo()==1?true:false;
        btVote.setSelected(!isVoted);
        btVote.setEnabled(!isVoted);
        // A new listener is set each time setView runs and replaces the previous one.
        btVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> choices = llChoiceContainer.getChoiceId();
                // A null or empty selection shows a message and sends no vote request.
                if (choices == null || choices.size() == 0) {
                    showErrMsg("尚未选择选项!");
                    return;
                }
                vote(choices);
            }
        });

        // For a user who has already voted, the button shows a voted label, stays disabled and
        // unselected, and the results are requested right away.
        if (isVoted) {
            btVote.setText("您已投票");
            getVoteResult();
            btVote.setEnabled(false);
            btVote.setSelected(false);
        }

        // vote type 0 is single choice
        llChoiceContainer.setItem(voteBeans, welfare.getWelfareVoteType() == 0 ? true : false);
    }

    private void getDetails() {
        OkHttpReqKzkt.welfareDetails(welfareId, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                topBar.post(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, false)) {
                            WelfareDetailsRsp welfareDetailsRsp = (WelfareDetailsRsp) respBase.getResultData();
                            WelfareDatailsBean welfareDatailsBean = welfareDetailsRsp.getWelfareDetail();
                            // A response without a detail object shows a toast and leaves the
                            // views as onCreate filled them.
                            if (welfareDatailsBean == null) {
                                Toast.makeText(WelfareDetailsActivity.this.getBaseContext(), "数据获取失败", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            setView(welfareDatailsBean);

                        }
                    }
                });
            }
        });
    }

    private void getVoteResult() {
        OkHttpReqKzkt.welfareVoteResult(welfareId, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                topBar.post(new Runnable() {
                    @Override
                    public void run() {

                        if (checkRespons(respBase, false)) {
                            // Result data of any other type is ignored silently, which keeps the
                            // cast below from failing.
                            if (!(respBase.getResultData() instanceof VoteListRsp)) {
                                return;
                            }
                            VoteListRsp voteListRsp = (VoteListRsp) respBase.getResultData();
                            ArrayList<VoteBean> result = voteListRsp.getVoteResultList();
                            // Only a non-null result list reveals tvCount and fills the result
                            // view.
                            if (result == null) {
                                Toast.makeText(WelfareDetailsActivity.this.getBaseContext(), "数据获取失败", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            tvCount.setVisibility(View.VISIBLE);
                            llResultContainer.setItem(result);

                        }
                    }
                });
            }
        });
    }

    private void vote(ArrayList<String> choices) {
        OkHttpReqKzkt.welfareVote(choices, welfareId, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                topBar.post(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, false)) {
                            // After a successful vote, the button is locked before the results are
                            // fetched. Its text is not changed here, unlike the already-voted
                            // branch in setView.
                            btVote.setSelected(false);
                            btVote.setEnabled(false);
                            getVoteResult();
                        }
                    }
                });
            }
        });
    }
}
