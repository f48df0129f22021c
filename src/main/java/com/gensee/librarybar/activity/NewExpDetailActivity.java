/*
 * Shows one experience post on a screen reached by route, with its header, content blocks, a
 * footer with actions, and the first two comments. onCreate binds the views, reads the intent
 * extras and requests the detail; each successful load stores the response in the field bean,
 * which initData and the adapter then read. Like, collect, thank and follow requests change bean
 * in place and refresh only the affected views instead of reloading the post. Comments are fetched
 * on their own into commetList and rebound into the footer row. Results from the comment, release
 * and profile screens update bean, and finishOrHome returns bean to the caller.
 */
package com.gensee.librarybar.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.Common;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.utils.SoftKeyBroadManager;
import com.gensee.commonlib.utils.util.ToastUtils;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ExemPeermissionDialog;
import com.gensee.kzkt_res.ShareShow;
import com.gensee.kzkt_res.glideModule.ImageLoaderImpl;
import com.gensee.kzkt_res.glideModule.ImageLoaderOptions;
import com.gensee.kzkt_res.weiget.ScoreAnimDialog;
import com.gensee.librarybar.R;
import com.gensee.librarybar.bean.RewardBeansInterResponse;
import com.gensee.librarybar.http.HttpCallback;
import com.gensee.librarybar.http.HttpManager;
import com.gensee.librarybar.httputils.PaTextUtil;
import com.gensee.librarybar.httputils.ToastShowUtils;
import com.gensee.librarybar.pabean.BaseIntegerResponse;
import com.gensee.librarybar.pabean.BaseLibaryResp;
import com.gensee.librarybar.pabean.CommentVO;
import com.gensee.librarybar.pabean.DiscussExperience;
import com.gensee.librarybar.pabean.NewExpDetail;
import com.gensee.librarybar.pabean.SpecialTopic;
import com.gensee.librarybar.view.AnimDialogFragment;
import com.gensee.librarybar.view.FirstExpDialog;
import com.gensee.librarybar.view.RoundCornerButton;
import com.gensee.librarybar.view.ZoomImageDialog.ImagePagerDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The ARouter path is how other modules open this screen; the extras it reads are ISSTUDYEXP,
 * EXTRA_NEW_EXP_ID, the topic bean under ReleaseExperienceActivity.SPECIALTOPICDETIAL,
 * REFRESHPOSITION and "loginType".
 */
@Route(path = "/libary_bar/experience_details")
public class NewExpDetailActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener, SoftKeyBroadManager.SoftKeyboardStateListener {

    private View ibBack;
    private View ivShare;
    private RecyclerView rvExpDetail;
    private TextView tvTopicName;
    private TextView tvFollowNumbs;

    private View btnFollowPost;
    /**
     * Optional topic this post belongs to; when it is null the topic name, follow count,
     * follow-post button and share icon are all hidden.
     */
    private SpecialTopic.SpecialTopicBean specialTopicBean;

    private ExpDetailAdapter adapter;
    private TextView btnExpAgree;
    private TextView tvExpComment;
    private TextView tvExpCollect;
    private TextView tvExpThank;
    /**
     * Latest first page of comments from getReqComment; it stays null until that request succeeds,
     * and the footer then shows its empty state.
     */
    private List<CommentVO.Comment> commetList;
    private RoundCornerButton btnExpNotAgree;
    private SmartRefreshLayout refreshLayout;
    /**
     * Set from the release screen's result and sent back to the caller by finishOrHome, so a list
     * screen can tell that a new post was made from here.
     */
    private boolean isCommitScuss;
    private View rootView;
    /**
     * Result-extra key under which finishOrHome sends back the possibly updated detail bean.
     */
    public static String NEXEXPDETIAL = "NewExp_Detial";
    public static int REFRESHRESULTCODE = 1511;
    /**
     * Result-extra key that echoes the list position this screen was opened for, defaulting to 0,
     * so the caller knows which row to refresh.
     */
    public static String REFRESHPOSITION = "refresh_position";


    public static final String EXTRA_TOPIC_TITLE = "EXTRA_TOPIC_TITLE";
    public static final String EXTRA_TOPIC_FOLLOW_NUM = "EXTRA_TOPIC_FOLLOW_NUM";
    public static final String EXTRA_NEW_EXP_ID = "EXTRA_NEW_EXP_ID";
    /**
     * Intent-extra key for a boolean that selects the "Y" or "N" flag sent with the detail
     * request.
     */
    public static String ISSTUDYEXP = "isStudyExp";
    public static int COMMENTEXPERIENCEREQUESTCODE= 1700;
    /**
     * Request code for the full comment screen; its result carries the new comment total.
     */
    int COMMENTCOMITREQUESTCODE = 1307;


    private boolean isStudyExp;
    /**
     * Detail from the last successful load; it is null until then, and most click handlers check
     * it before using it.
     */
    private NewExpDetail.NewExpDetailBean bean;
    /**
     * Post id read from EXTRA_NEW_EXP_ID; every request on this screen is keyed by it.
     */
    private String experienceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_exp_detail);
        // initView must run first because getNewExpDetail toggles views that it looks up.
        initView();
        getNewExpDetail();
    }

    /**
     * 获取专题跟帖详情数据
     */
    private void getNewExpDetail() {

        // Extras are read here rather than in onCreate; any exception while reading them skips the
        // detail request, so the screen stays empty.
        try {
            isStudyExp = getIntent().getBooleanExtra(ISSTUDYEXP,false);
            experienceId = getIntent().getStringExtra(EXTRA_NEW_EXP_ID);
            specialTopicBean = (SpecialTopic.SpecialTopicBean) getIntent().getSerializableExtra(ReleaseExperienceActivity.SPECIALTOPICDETIAL);
            if (null == specialTopicBean) {
                btnFollowPost.setVisibility(View.GONE);
                ivShare.setVisibility(View.GONE);
                tvTopicName.setVisibility(View.GONE);
                tvFollowNumbs.setVisibility(View.GONE);
            } else {
                btnFollowPost.setVisibility(View.VISIBLE);
                ivShare.setVisibility(View.VISIBLE);
                tvTopicName.setVisibility(View.VISIBLE);
                tvFollowNumbs.setVisibility(View.VISIBLE);
                tvTopicName.setText(specialTopicBean.name);
                tvFollowNumbs.setText(specialTopicBean.followNum + "个跟帖");
            }
            // The request is made even when no topic bean was passed, because the post detail does
            // not depend on it.
            reqapi20_getExperienceDetailInfo();
        }catch (Exception e){

        }
    }

    /**
     * Reports the post as learned each time the detail loads, including pull-to-refresh; the
     * result is ignored either way.
     */
    private void reqapi42_experienceDetail_completeExpLearning() {
        HttpManager.getInstance().setapi42_experienceDetail_completeExpLearning(experienceId, new HttpCallback<BaseLibaryResp>() {
            @Override
            public void onSuccess(BaseLibaryResp result) {

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * 通过id获取新版体验帖详情
     */
    private void reqapi20_getExperienceDetailInfo() {
        // The boolean isStudyExp is sent as the string "Y" or "N".
        HttpManager.getInstance().api20_getExperienceDetailInfo(experienceId, isStudyExp ? "Y" : "N", new HttpCallback<NewExpDetail>() {
            @Override
            public void onSuccess(final NewExpDetail result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh spinner is stopped on both success and failure, so a
                        // pull-to-refresh never stays spinning.
                        refreshLayout.finishRefresh();
                        // Only a response that isOKWithKuBaResponse accepts replaces bean;
                        // otherwise the screen keeps its previous data.
                        if (isOKWithKuBaResponse(result, true)) {
                            bean = result.resultObject;
                            initData();
                        }
                    }
                });

            }

            @Override
            public void onFailure(String msg) {
                showErrMsgOnUIThread(msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                    }
                });
            }
        });
    }

    /**
     * Fills the screen from bean after each load: it first shows one-off dialogs, then a fresh
     * adapter, then the bottom action bar, then starts the comment request.
     */
    @SuppressLint("ResourceType")
    private void initData() {

        if (bean == null) return;

        reqapi42_experienceDetail_completeExpLearning();
        // The first-review dialog shows once per install: the SharedPreferences flag is written
        // with commit right after showing it, so later loads skip it.
        boolean firstReviewExp = Common.getCommon().getSp().getBoolean("First_Review_Exp", false);
        if (!firstReviewExp) {
            FirstExpDialog.newInstance().show(getSupportFragmentManager(), "first review exp");
            Common.getCommon().getSp().edit().putBoolean("First_Review_Exp", true).commit();

        }
        // The reward animation runs on every load and refresh, with whatever rewardBeans value the
        // response carries.
        ScoreAnimDialog.newInstance(bean.rewardBeans).show(getSupportFragmentManager(),"expDetails");
        // A new adapter is made on every load, so a refresh rebuilds all rows from the new
        // bean.contents.
        adapter = new ExpDetailAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvExpDetail.setLayoutManager(linearLayoutManager);
        rvExpDetail.setAdapter(adapter);
        adapter.setDatas(bean.contents);

        btnExpAgree.setTextColor(getResources().getColorStateList(R.drawable.selector_text_grey_white));
        btnExpAgree.setSelected(bean.isLiked.isYes());
        // The agree button shows the formatted like total after either label, for example "赞同 12"
        // before liking and "已赞同 13" after.
        btnExpAgree.setText(bean.isLiked.isYes() ? "已赞同 " + bean.getFormatLikeTotal() : "赞同 " + bean.getFormatLikeTotal());
        // The oppose button is only offered while the post is not liked.
        showNotAgreeBtn(bean.isLiked.isYes());

        tvExpThank.setSelected(bean.isThanked.isYes());
        // Thank, collect and comment labels fall back to a plain word when their count is 0 and
        // show the formatted count otherwise.
        tvExpThank.setText(bean.thankTotal == 0 ? "感谢" : bean.getFormatThankTotal());

        tvExpCollect.setSelected(bean.isCollected.isYes());
        tvExpCollect.setText(bean.collectTotal == 0 ? "收藏" : bean.getFormatCollectTotal());

        tvExpComment.setText(bean.postTotal == 0 ? "评论" : bean.getFormatPostTotal());

        // Comments are loaded after the adapter exists because the callback rebinds the adapter's
        // footer row.
        getReqComment();
    }


    /**
     * Hides the oppose button once the post is liked and shows it again when the like is removed.
     */
    private void showNotAgreeBtn(boolean isYes) {
        btnExpNotAgree.setVisibility(isYes ? View.GONE : View.VISIBLE);
    }

    private void initView() {
        ibBack = findViewById(R.id.ibBack);
        ibBack.setOnClickListener(this);

        tvTopicName = findViewById(R.id.tvTopicName);
        tvFollowNumbs = findViewById(R.id.tvFollowNumbs);
        tvFollowNumbs.setOnClickListener(this);
        btnFollowPost = findViewById(R.id.btnFollowPost);
        btnFollowPost.setOnClickListener(this);
        ivShare = findViewById(R.id.ivShare);
        ivShare.setOnClickListener(this);

        btnExpAgree = findViewById(R.id.btnExpAgree);
        btnExpAgree.setOnClickListener(this);

        btnExpNotAgree = findViewById(R.id.btnExpNotAgree);
        btnExpNotAgree.setOnClickListener(this);

        tvExpComment = findViewById(R.id.tvExpComment);
        tvExpComment.setOnClickListener(this);

        tvExpCollect = findViewById(R.id.tvExpCollect);
        tvExpCollect.setOnClickListener(this);

        tvExpThank = findViewById(R.id.tvExpThank);
        // The thank action gets its own listener class because the footer's thank button reuses
        // it.
        tvExpThank.setOnClickListener(new MyThankClickListener());

        rvExpDetail = findViewById(R.id.rvExpDetail);

        refreshLayout = findViewById(R.id.refreshLayout);
        // Only refresh is wired to work; onLoadMore is empty, so the list has no paging.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));

        rootView = findViewById(R.id.rootView);
        // The keyboard listener lets onSoftKeyboardOpened scroll the comment box into view.
        SoftKeyBroadManager softKeyBroadManager = new SoftKeyBroadManager(rootView);
        softKeyBroadManager.addSoftKeyboardStateListener(this);
    }

    /**
     * Dispatches by view identity to the header, action-bar and topic controls; the thank button
     * is handled by MyThankClickListener instead.
     */
    @Override
    public void onClick(View v) {

        if (v == ibBack) {
            finishOrHome();
        } else if (v == tvFollowNumbs) {
            Intent intent = new Intent(this, SpecialTopicDetailActivity.class);
            // Reaching here needs specialTopicBean, which holds because this view is only visible
            // when the topic bean was passed.
            intent.putExtra("TOPIC_ID", specialTopicBean.id);
            startActivity(intent);
        } else if (v == btnFollowPost) {
            // The listener is set before reqBlack is started so that it is already in place when
            // the check reports back; the release screen opens only when isShow is true.
            ShareShow.getInstance().setOnBlackListBOListener(new ShareShow.OnBlackListBOListener() {
                @Override
                public void OnBlackListBOListener(boolean isShow) {
                    if (isShow) {
                        Intent followPost = new Intent(NewExpDetailActivity.this, ReleaseExperienceActivity.class);
                        if (specialTopicBean != null) {
                            followPost.putExtra(ReleaseExperienceActivity.SPECIALTOPICDETIAL, specialTopicBean);
                        }
                        // The release screen's result is read in onActivityResult under
                        // COMMITEXPERIENCEREFREQUESTCODE.
                        startActivityForResult(followPost, ReleaseExperienceActivity.COMMITEXPERIENCEREFREQUESTCODE);
                    }
                }
            });
            ToastShowUtils.getInstance().reqBlack(this);

        } else if (v == ivShare) {
            if (bean == null) return;
            // Sharing needs a loaded bean, a registered detail-share handler and a topic; if any
            // is missing the tap does nothing.
            if (ShareShow.getInstance().getDetialShare() != null) {
                if (specialTopicBean != null) {
                    ShareShow.getInstance().getDetialShare().onShareEvent("7", this, specialTopicBean);
                }
            }
        } else if (v == tvExpComment) {
            showAllComments();
        } else if (v == btnExpAgree) {
            // The button is disabled until the request answers, so repeated taps cannot send
            // overlapping like requests.
            v.setEnabled(false);

            HttpManager.getInstance().api22_likeExperience(experienceId, new HttpCallback<RewardBeansInterResponse>() {
                @Override
                public void onSuccess(final RewardBeansInterResponse result) {
                        if (isOKWithKuBaResponse(result, true)) {
                            // The like flag is changed in bean at once, so the UI updates below
                            // and the bean returned by finishOrHome both see the new state.
                            bean.isLiked.name = PaTextUtil.reverseStr(bean.isLiked.name);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(result.getResultObject()!=null){
                                        v.setEnabled(true);
                                        showNotAgreeBtn(bean.isLiked.isYes());
                                        btnExpAgree.setSelected(bean.isLiked.isYes());
                                        // The like total comes from the server response, not from
                                        // local counting.
                                        bean.likeTotal = result.getResultObject().getLikeTotal();
                                        btnExpAgree.setText(bean.isLiked.isYes() ? "已赞同 " + result.getResultObject().getFormatTotal() : "赞同 " + result.getResultObject().getFormatTotal());
                                        ScoreAnimDialog.newInstance(result.getResultObject().getRewardBeans()).show(getSupportFragmentManager(),"expLike");
                                    }
                                }
                            });

                        }
                        // This re-enable runs whether or not the response was accepted, so a
                        // rejected like never leaves the button disabled.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                v.setEnabled(true);
                            }
                        });

                }

                @Override
                public void onFailure(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrMsgOnUIThread(msg);
                            v.setEnabled(true);
                        }
                    });

                }
            });

        } else if (v == btnExpNotAgree) {

            showHateAndOpposeDialog();

        } else if (v == tvExpCollect) {
            if (bean == null) return;
            // The collect request is keyed only by the post id; the response's integer result
            // becomes the new collect total.
            HttpManager.getInstance().api13new_collectExperience(experienceId, new HttpCallback<BaseIntegerResponse>() {
                @Override
                public void onSuccess(BaseIntegerResponse result) {
                    if (isOKWithKuBaResponse(result, true)) {
                        // Collect state is changed in bean before the label is redrawn from it.
                        bean.isCollected.name = PaTextUtil.reverseStr(bean.isCollected.name);
                        bean.collectTotal = result.resultObject;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                v.setEnabled(true);
                                tvExpCollect.setSelected(bean.isCollected.isYes());
                                tvExpCollect.setText(bean.collectTotal == 0 ? "收藏" : bean.getFormatCollectTotal());
                            }
                        });

                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            v.setEnabled(true);
                        }
                    });
                }

                @Override
                public void onFailure(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrMsgOnUIThread(msg);
                            v.setEnabled(true);
                        }
                    });
                }
            });

        }
    }

    /**
     * 讨厌或者举报dialog
     */
    private void showHateAndOpposeDialog() {

        // Builds a full-width bottom sheet offering oppose, hate or cancel.
        final Dialog dialog = new Dialog(NewExpDetailActivity.this, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(this).inflate(R.layout.hate_and_oppose_layout, null);
        TextView tvCancel = (TextView) inflate.findViewById(R.id.tvCancel);
        TextView tvOppose = (TextView) inflate.findViewById(R.id.tvOppose);
        TextView tvHate = (TextView) inflate.findViewById(R.id.tvHate);
        tvOppose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report dialog is opened before this sheet is dismissed; each is its own
                // Dialog, so the order does not matter to either.
                showOpposeDialog();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        tvHate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hate request is sent and the sheet is dismissed at once without waiting;
                // only an accepted response shows the confirmation toast.
                HttpManager.getInstance().api20new_hateExperience(experienceId, new HttpCallback<BaseLibaryResp>() {
                    @Override
                    public void onSuccess(BaseLibaryResp result) {
                        if (isOKWithKuBaResponse(result, true)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShort("已记录您的偏好~");
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(final String msg) {
                        showErrMsgOnUIThread(msg);

                    }
                });
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(inflate);
        // A tap outside the sheet also dismisses it, the same as Cancel.
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //控制宽度
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Reason text chosen in the report dialog; it is cleared each time the dialog opens and
     * written by MyOpposeChooseListener.
     */
    private String opposeContent;

    /**
     * Shows a centered, full-width report dialog with four reason options; submit stays disabled
     * until one is chosen.
     */
    private void showOpposeDialog() {
        opposeContent = "";
        final Dialog dialog = new Dialog(this, R.style.com_dialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_oppose_list_layout, null);
        inflate.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });
        View btnSubmitOppose = inflate.findViewById(R.id.btnSubmitOppose);
        btnSubmitOppose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request is sent; the result is only seen as a toast
                // or an error message.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // opposeContent holds the visible text of the last tapped reason, which is what
                // the server receives.
                HttpManager.getInstance().api23_opposeExperience(experienceId, opposeContent, new HttpCallback<BaseLibaryResp>() {
                    @Override
                    public void onSuccess(BaseLibaryResp result) {
                        if (isOKWithKuBaResponse(result, true)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShort("举报成功");
                                }
                            });

                        }
                    }

                    @Override
                    public void onFailure(final String msg) {
                        showErrMsgOnUIThread(msg);
                    }
                });
            }
        });
        // Disabled here; only MyOpposeChooseListener enables it, so an empty reason cannot be
        // submitted.
        btnSubmitOppose.setEnabled(false);
        View tvOppose1 = inflate.findViewById(R.id.tvOppose1);
        View tvOppose2 = inflate.findViewById(R.id.tvOppose2);
        View tvOppose3 = inflate.findViewById(R.id.tvOppose3);
        View tvOppose4 = inflate.findViewById(R.id.tvOppose4);
        // All four reason views share one array so each listener can clear the other three when
        // one is picked.
        View[] views = new View[]{tvOppose1, tvOppose2, tvOppose3, tvOppose4};
        tvOppose1.setOnClickListener(new MyOpposeChooseListener(views, btnSubmitOppose));
        tvOppose2.setOnClickListener(new MyOpposeChooseListener(views, btnSubmitOppose));
        tvOppose3.setOnClickListener(new MyOpposeChooseListener(views, btnSubmitOppose));
        tvOppose4.setOnClickListener(new MyOpposeChooseListener(views, btnSubmitOppose));


        dialog.setContentView(inflate);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //控制宽度
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Single-choice logic for the report reasons: every option gets its own instance over the same
     * view array and submit button.
     */
    private class MyOpposeChooseListener implements View.OnClickListener {
        View[] views;
        View btnSubmitOppose;

        public MyOpposeChooseListener(View[] views, View btnSubmitOppose) {
            this.btnSubmitOppose = btnSubmitOppose;
            this.views = views;
        }

        @Override
        public void onClick(View v) {
            // The cast assumes every option is a TextView, since its label becomes the reason.
            TextView tvOppose = (TextView) v;
            opposeContent = tvOppose.getText().toString();
            btnSubmitOppose.setEnabled(true);
            // Only the tapped view is selected; for example, after tapping the third option,
            // options one, two and four are deselected.
            for (int i = 0; i < views.length; i++) {
                views[i].setSelected(v == views[i]);
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads the whole detail, which rebuilds the adapter and reloads
        // comments through initData.
        reqapi20_getExperienceDetailInfo();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    /**
     * The comment input is in the last row, so scrolling to the last item keeps it visible above
     * the keyboard.
     */
    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        rvExpDetail.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void onSoftKeyboardClosed() {

    }

    /**
     * Lays the post out as one header row, one row per content block, and one footer row; the
     * header and footer read bean directly, not datas.
     */
    class ExpDetailAdapter extends RecyclerView.Adapter {

        /**
         * View type ids used by getItemViewType and onCreateViewHolder.
         */
        int headType = 0;
        int normalType = 1;
        int footerType = 2;
        private List<NewExpDetail.ExperienceContent> datas;

        /**
         * The list is kept by reference and the whole adapter is redrawn.
         */
        public void setDatas(List<NewExpDetail.ExperienceContent> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == headType) {
                return new MyHeadHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_new_exp_description, parent, false));
            } else if (viewType == normalType) {
                return new MyNormalHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_exp_detail, parent, false));
            } else if (viewType == footerType) {
                return new MyFooterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_new_exp_footer, parent, false));
            }
            // Null is only reached for a type other than the three above, which getItemViewType
            // never returns.
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Rows are told apart by holder class rather than by position.
            if (holder instanceof MyHeadHolder) {
                MyHeadHolder headHolder = (MyHeadHolder) holder;
                // The creation date is formatted as month-day hour:minute, for example "03-07
                // 14:05".
                headHolder.tvCreateData.setText(new SimpleDateFormat("MM-dd HH:mm").format(bean.createdDate));
                headHolder.tvCreateName.setText(bean.creatorName + "(" + bean.createdBy + ")");
                // Tapping the author's name opens the author's profile; the follow result comes
                // back through onActivityResult.
                headHolder.tvCreateName.setOnClickListener(new MyCreateNameClickListener(bean.createdBy));
                headHolder.tvIntroduction.setText(bean.introduction);
                headHolder.tvExpTitle.setText(bean.title);
                setupBtnFollow(headHolder.btnFollow);
                initCategoryView(headHolder.llCategoryContainer);
            } else if (holder instanceof MyFooterHolder) {
                final MyFooterHolder footerHolder = (MyFooterHolder) holder;
                footerHolder.tvDeptName.setText(bean.deptName + ": " + bean.creatorName + "(" + bean.createdBy + ")");
                footerHolder.tvDeptName.setOnClickListener(new MyCreateNameClickListener(bean.createdBy));
                setupBtnFollow(footerHolder.btnFollow);

                footerHolder.btnThankDou.setSelected(bean.isThanked.isYes());
                footerHolder.btnThankDou.setOnClickListener(new MyThankClickListener());

                footerHolder.tvThankText.setText(bean.isThanked.isYes() ? "已感谢" : "打赏2码豆");
                footerHolder.tvThankText.setSelected(bean.isThanked.isYes());

                // Comments are rebuilt from commetList on each footer bind, which is how
                // getReqComment's notifyItemChanged on the last position redraws them.
                initTwoCommentView(footerHolder.llTwoCommentContainer, footerHolder.tvShowAllComments, footerHolder.tv_nocomment);

                // The watcher is removed before it is added again, so rebinding the same footer
                // does not stack duplicate watchers on the input.
                footerHolder.etExpComment.removeTextChangedListener(footerHolder.myTextWatcher);
                footerHolder.etExpComment.addTextChangedListener(footerHolder.myTextWatcher);
                // Send starts disabled on each bind; the watcher enables it once the input holds
                // non-blank text.
                footerHolder.btnSendExpComment.setEnabled(false);
                footerHolder.btnSendExpComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Whitespace-only input is rejected with a toast; otherwise the untrimmed
                        // text is sent.
                        if (TextUtils.isEmpty(footerHolder.etExpComment.getText().toString().trim())) {
                            ToastUtils.showShort("评论内容不能为空");
                        } else {
                            sendExpComment(footerHolder.etExpComment, footerHolder.btnSendExpComment);
                        }
                    }
                });
                // The exam entry is shown only when isContainsExams equals 1.
                footerHolder.tv_exem.setVisibility(bean.isContainsExams == 1 ? View.VISIBLE : View.GONE);
                footerHolder.tv_exem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ExemPeermissionDialog.setReqQueryRelatedExamineList(NewExpDetailActivity.this, experienceId, "experience");

                    }
                });
            } else if (holder instanceof MyNormalHolder) {
                // With no content blocks there is nothing to bind, so normal rows are left blank.
                if (bean.contents == null || bean.contents.size() <= 0) {
                    return;
                }
                final MyNormalHolder normalHolder = (MyNormalHolder) holder;
                // Normal rows start at position 1 because position 0 is the header; for example,
                // position 3 shows bean.contents.get(2).
                final NewExpDetail.ExperienceContent expContent = bean.contents.get(position - 1);
                if (expContent.isText()) {
                    normalHolder.tvExpDetail.setVisibility(View.VISIBLE);
                    normalHolder.ivExpDetail.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(expContent.content)) {
                        // Content is HTML; API 24 and later use the flags overload, while older
                        // versions use the single-argument form.
                        Spanned spanned = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(expContent.content, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(expContent.content);
                        normalHolder.tvExpDetail.setText(spanned);
                    }

                } else if (expContent.isImage()) {
                    // The original URL is loaded with the thumbnail URL as a preview and the same
                    // placeholder for loading and errors; the MIN_VALUE override size is passed to
                    // the loader's builder as given.
                    new ImageLoaderImpl().loadImage(NewExpDetailActivity.this, expContent.originalUrl, new ImageLoaderOptions.Builder()
                            .thumbnailUrl(expContent.thumbnailUrl)
                            .placeholder(R.drawable.pa_src_no_image_big)
                            .error(R.drawable.pa_src_no_image_big)
                            .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .build()).into(normalHolder.ivExpDetail);
                    normalHolder.tvExpDetail.setVisibility(View.GONE);
                    normalHolder.ivExpDetail.setVisibility(View.VISIBLE);
                    normalHolder.ivExpDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The pager opens at the tapped image's index in the image-only list;
                            // for example, if images are content blocks 1 and 3, tapping block 3
                            // opens at index 1. If the same URL appears twice, the first match is
                            // used.
                            int index = getUrlList().indexOf(expContent.originalUrl);
                            ImagePagerDialog.newInstance(getUrlList(), index).show(getSupportFragmentManager(), index + "_");
                        }
                    });
                }

            }
        }

        /**
         * Shared by the header and footer: the button is hidden when the post's creator is the
         * current user, and otherwise shows and toggles the follow state.
         */
        private void setupBtnFollow(RoundCornerButton btnFollow) {
            if (ReqMultiple.userId.equals(bean.createdBy)) {
                btnFollow.setVisibility(View.GONE);
            } else {
                btnFollow.setVisibility(View.VISIBLE);
                btnFollow.setSelected(bean.isFollowed.isYes());
                btnFollow.setText(bean.isFollowed.isYes() ? getString(R.string.focused) : getString(R.string.start_focus_person));
                btnFollow.setOnClickListener(new MyFollowClickListener());
            }
        }

        /**
         * Cache of original URLs of image blocks, built once on first use by getUrlList.
         */
        ArrayList<String> mUrlList;

        /**
         * Walks datas in order and keeps only image blocks; a null datas gives an empty list.
         */
        final ArrayList<String> getUrlList() {
            if (mUrlList == null) {
                mUrlList = new ArrayList<>();
                if (datas != null) {
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).isImage()) {
                            mUrlList.add(datas.get(i).originalUrl);
                        }
                    }
                }
            }
            return mUrlList;
        }

        @Override
        public int getItemCount() {
            // Header and footer are always present, so a post with 3 content blocks has 5 rows,
            // and one with no list has 2.
            return datas != null ? 2 + datas.size() : 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the header and the last position is the footer; every position in
            // between is a content block.
            if (position == 0) return headType;
            else if (position == getItemCount() - 1) return footerType;
            else return normalType;
        }
    }

    /**
     * 打赏2码豆
     */
    private class MyThankClickListener implements View.OnClickListener {
        /**
         * Thanking cannot be undone: a selected button only shows a toast. The same listener
         * serves the action-bar label and the footer button, and it uses the tapped view v for
         * both checks.
         */
        @Override
        public void onClick(final View v) {
            if (v.isSelected()) {
                ToastShowUtils.getInstance().showContent(NewExpDetailActivity.this, "赏赐已出，无法取消");
                return;
            }
            if (bean == null) return;
            v.setEnabled(false);

            // The thank request sends the post id, the creator and the title.
            HttpManager.getInstance().api24_thankExperience(experienceId, bean.createdBy, bean.title, new HttpCallback<BaseIntegerResponse>() {
                @Override

                public void onSuccess(BaseIntegerResponse result) {
                    if (isOKWithKuBaResponse(result, true)) {
                        bean.isThanked.name = PaTextUtil.reverseStr(bean.isThanked.name);
                        // The thank total is taken from the response's integer result.
                        bean.thankTotal = result.resultObject;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new AnimDialogFragment().show(getSupportFragmentManager(),"AnimDialogFragment");
                                tvExpThank.setSelected(true);
                                // The action-bar label is set from bean's thank flag; the footer's
                                // button and text are redrawn from bean by rebinding the last row.
                                tvExpThank.setSelected(bean.isThanked.isYes());
                                tvExpThank.setText(bean.thankTotal == 0 ? "感谢" : bean.getFormatThankTotal());
                                adapter.notifyItemChanged(adapter.getItemCount() - 1);
                            }
                        });
                    }
                    // The tapped view is re-enabled whether or not the response was accepted.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            v.setEnabled(true);
                        }
                    });
                }

                @Override
                public void onFailure(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrMsgOnUIThread(msg);
                            v.setEnabled(true);
                        }
                    });

                }
            });

        }
    }

    /**
     * 关注还是取消关注
     */
    private class MyFollowClickListener implements View.OnClickListener {
        /**
         * Shared by the header and footer follow buttons; the request names the creator, and the
         * flag in bean is changed only when isOKWithKuBaResponse accepts the response.
         */
        @Override
        public void onClick(final View v) {
            v.setEnabled(false);
            HttpManager.getInstance().api17_followUser(bean.createdBy, new HttpCallback<BaseLibaryResp>() {
                @Override
                public void onSuccess(BaseLibaryResp result) {
                    if (isOKWithKuBaResponse(result, false)) {
                        bean.isFollowed.name = PaTextUtil.reverseStr(bean.isFollowed.name);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Both position 0 and the last position are rebound so the header and
                            // footer buttons show the same follow state.
                            v.setSelected(bean.isFollowed.isYes());
                            v.setEnabled(true);
                            adapter.notifyItemChanged(0);
                            adapter.notifyItemChanged(adapter.getItemCount() - 1);
                        }
                    });
                }

                @Override
                public void onFailure(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrMsgOnUIThread(msg);
                            v.setEnabled(true);
                        }
                    });
                }
            });
        }
    }

    /**
     * Opens the profile screen of the given user id for a result, so a follow change made there
     * reaches onActivityResult.
     */
    private class MyCreateNameClickListener implements View.OnClickListener {
        String userId;

        public MyCreateNameClickListener(String userId) {
            this.userId = userId;
        }

        @Override
        public void onClick(View v) {

            // The request code is ShareFollowActivity.SHAREFOLLOWREQUESTCODE, which
            // onActivityResult checks to read "Result_Follow_Change" and "isFollowSpecker".
            ARouter.getInstance().build("/watch/lecturer_details").withString("intent_param_lecturer_id", userId).navigation(NewExpDetailActivity.this, ShareFollowActivity.SHAREFOLLOWREQUESTCODE);
        }
    }

    /**
     * Keeps the comment input to 200 characters, drives the counter label and enables send only
     * for non-blank text.
     */
    private class MyTextWatcher implements TextWatcher {

        EditText editText;
        RoundCornerButton btnSendExpComment;
        TextView tvBottomHint;

        public MyTextWatcher(EditText editText, TextView tvBottomHint, RoundCornerButton btnSendExpComment) {
            this.editText = editText;
            this.tvBottomHint = tvBottomHint;
            this.btnSendExpComment = btnSendExpComment;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            btnSendExpComment.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            // The counter shows the raw length, spaces included, for example "37/200".
            tvBottomHint.setText(s.length() + "/200");
        }

        @Override
        public void afterTextChanged(Editable s) {
            int selectionStart = editText.getSelectionStart();
            int selectionEnd = editText.getSelectionEnd();
            // Over the limit, the character just before the cursor is removed and the cursor moves
            // to the end; for example, typing a 201st character at the end deletes range 200 to
            // 201, leaving 200.
            if (s.toString().length() > 200) {
                selectionStart--;
                s.delete(selectionStart, selectionEnd);
                // setText fires this watcher again, but the text is then at most 200 characters
                // long, so the trimming does not repeat.
                editText.setText(s);
                editText.setSelection(s.length());
            }

        }
    }

    /**
     * Rebuilds the footer's comment preview with at most two rows from commetList, or shows the
     * empty-state view when there are none.
     */
    private void initTwoCommentView(LinearLayout llTwoCommentContainer, TextView tvShowAllComments, TextView nocomment) {
        if (commetList != null && commetList.size() > 0) {
            llTwoCommentContainer.removeAllViews();
            // The loop bound is the smaller of the list size and 2; for example, 5 comments give 2
            // rows and 1 comment gives 1.
            for (int i = 0; i < (commetList.size() < 2 ? commetList.size() : 2); i++) {
                CommentVO.Comment comment = commetList.get(i);
                View view = LayoutInflater.from(this).inflate(R.layout.item_experience_comment, null);
                RelativeLayout rlExpItem = view.findViewById(R.id.rlExpItem);
                // Side margins from the row layout are zeroed so preview rows line up with the
                // footer.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlExpItem.getLayoutParams();
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                rlExpItem.setLayoutParams(layoutParams);
                ImageView iv_headshot = view.findViewById(R.id.iv_headshot);
                new ImageLoaderImpl().loadImage(NewExpDetailActivity.this, comment.getHeadImgUrl(), new ImageLoaderOptions.Builder().placeholder(R.drawable.pa_icon_user_default)
                        .error(R.drawable.pa_icon_user_default).circle().centerCrop().build()).into(iv_headshot);

                TextView tv_name = view.findViewById(R.id.tv_name);
                tv_name.setText(comment.getUserName());
                TextView tv_time = view.findViewById(R.id.tv_time);
                tv_time.setText(comment.getFormatCommentDate());
                TextView tv_comment_content = view.findViewById(R.id.tv_comment_content);
                tv_comment_content.setText(comment.getContent());
                llTwoCommentContainer.addView(view);
            }
            tvShowAllComments.setVisibility(View.VISIBLE);
            nocomment.setVisibility(View.GONE);
            // The "view all" label uses bean.postTotal, the server total, not the number of
            // fetched comments.
            tvShowAllComments.setText("查看全部" + bean.postTotal + "条评论");
            // The action-bar comment count is refreshed here too, so it follows each comment
            // reload.
            tvExpComment.setText(bean.postTotal == 0 ? "评论" : bean.getFormatPostTotal());
            tvShowAllComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAllComments();
                }
            });
        } else {
            tvShowAllComments.setVisibility(View.GONE);
            nocomment.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Opens the full comment list for a result; the new comment total comes back under
     * COMMENTCOMITREQUESTCODE.
     */
    private void showAllComments() {
        Intent intent = new Intent(this, ExperienceCommentActivity.class);
        intent.putExtra(ExperienceCommentActivity.EXPERIENCEID, experienceId);
        startActivityForResult(intent, COMMENTCOMITREQUESTCODE);
    }

    private class MyHeadHolder extends RecyclerView.ViewHolder {

        TextView tvExpTitle;
        TextView tvCreateData;
        TextView tvCreateName;
        LinearLayout llCategoryContainer;
        TextView tvIntroduction;
        RoundCornerButton btnFollow;

        public MyHeadHolder(View itemView) {
            super(itemView);
            tvExpTitle = itemView.findViewById(R.id.tvExpTitle);
            tvCreateData = itemView.findViewById(R.id.tvCreateData);
            tvCreateName = itemView.findViewById(R.id.tvCreateName);
            llCategoryContainer = itemView.findViewById(R.id.llCategoryContainer);
            tvIntroduction = itemView.findViewById(R.id.tvIntroduction);
            btnFollow = itemView.findViewById(R.id.btnFollow);
        }
    }

    /**
     * Adds a grey chip for each non-empty category name, up to three, in first, second, third
     * order.
     */
    private void initCategoryView(LinearLayout llCategoryContainer) {
        llCategoryContainer.removeAllViews();

        for (int i = 0; i < 3; i++) {
            String category = "";
            if (i == 0) {
                category = bean.firstCategoryName;
            } else if (i == 1) {
                category = bean.secondCategoryName;
            } else if (i == 2) {
                category = bean.thirdCategoryName;
            }
            // A missing or empty category is skipped, so for example only a first and third
            // category give two chips.
            if (TextUtils.isEmpty(category)) continue;

            TextView textView = new TextView(this);
            textView.setText(category);
            textView.setTextSize(9);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.parseColor("#999999"));
            // Sizes are given in dp and converted with dp2px: 8 dp horizontal padding, 15 dp
            // height, 15 dp right margin.
            textView.setPadding(dp2px(NewExpDetailActivity.this, 8), 0, dp2px(NewExpDetailActivity.this, 8), 0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp2px(NewExpDetailActivity.this, 15));
            layoutParams.rightMargin = dp2px(NewExpDetailActivity.this, 15);
            textView.setBackgroundResource(R.drawable.shape_category_name_bg);
            textView.setLayoutParams(layoutParams);
            llCategoryContainer.addView(textView);
        }

    }

    /**
     * A content row holds both a text view and an image view; binding shows one and hides the
     * other by block type.
     */
    private class MyNormalHolder extends RecyclerView.ViewHolder {

        TextView tvExpDetail;
        ImageView ivExpDetail;

        public MyNormalHolder(View itemView) {
            super(itemView);
            tvExpDetail = itemView.findViewById(R.id.tvExpDetail);
            ivExpDetail = itemView.findViewById(R.id.ivExpDetail);
        }

    }

    /**
     * The footer holder owns one MyTextWatcher created with its views, so onBindViewHolder can
     * remove and re-add that same instance.
     */
    private class MyFooterHolder extends RecyclerView.ViewHolder {

        TextView tvDeptName;
        RoundCornerButton btnFollow;
        RoundCornerButton btnThankDou;
        TextView tvThankText;
        LinearLayout llTwoCommentContainer;
        TextView tvShowAllComments;
        EditText etExpComment;
        TextView tvBottomHint;
        RoundCornerButton btnSendExpComment;

        MyTextWatcher myTextWatcher;
        TextView tv_nocomment;
        TextView tv_exem;

        public MyFooterHolder(View itemView) {
            super(itemView);
            tv_exem = itemView.findViewById(R.id.tv_exem);
            tvDeptName = itemView.findViewById(R.id.tvDeptName);
            btnFollow = itemView.findViewById(R.id.btnFollow);
            btnThankDou = itemView.findViewById(R.id.btnThankDou);
            tvThankText = itemView.findViewById(R.id.tvThankText);
            llTwoCommentContainer = itemView.findViewById(R.id.llTwoCommentContainer);
            tvShowAllComments = itemView.findViewById(R.id.tvShowAllComments);
            etExpComment = itemView.findViewById(R.id.etExpComment);
            tvBottomHint = itemView.findViewById(R.id.tvBottomHint);
            btnSendExpComment = itemView.findViewById(R.id.btnSendExpComment);
            myTextWatcher = new MyTextWatcher(etExpComment, tvBottomHint, btnSendExpComment);

            tv_nocomment = itemView.findViewById(R.id.tv_nocomment);
        }
    }

    /**
     * Posts a comment and disables send until the request answers; on success the input is cleared
     * and the comment preview reloaded.
     */
    private void sendExpComment(final EditText editText, final View btnSendComment) {
        btnSendComment.setEnabled(false);

        HttpManager.getInstance().api16_discussExperience(experienceId, editText.getText().toString(), new HttpCallback<DiscussExperience>() {
            @Override
            public void onSuccess(final DiscussExperience result) {
                if (isOKWithKuBaResponse(result, false)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (result.getResultObject() != null) {
                                String rewardBeans = result.getResultObject().getRewardBeans();
                                // A response without reward beans shows a plain toast, and one
                                // with them plays the reward animation instead.
                                if (TextUtils.isEmpty(rewardBeans)) {
                                    ToastShowUtils.getInstance().showContent(NewExpDetailActivity.this, "评论成功");
                                } else {
                                    ScoreAnimDialog.newInstance(rewardBeans).show(getSupportFragmentManager(),"expComment");
                                }
                                editText.setText("");
                                btnSendComment.setEnabled(true);
                                // The comment total comes from the response, and getReqComment
                                // then redraws the footer with it.
                                bean.postTotal = result.getResultObject().getCommentTotal();
                                getReqComment();
                            }
                        }
                    });
                }
                // Send is re-enabled whether or not the response was accepted.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnSendComment.setEnabled(true);
                    }
                });
            }

            @Override
            public void onFailure(final String msg) {
                showErrMsgOnUIThread(msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnSendComment.setEnabled(true);
                    }
                });
            }
        });

    }

    /**
     * Any result without an Intent is ignored; exceptions while reading results are only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) return;
        try {

            if (requestCode == COMMENTCOMITREQUESTCODE) {
                int expcommentnum = data.getIntExtra(ExperienceCommentActivity.EXPERIENCECOMMENTNUM, 0);
                // The comment screen's count replaces the post total, and comments are fetched
                // again so the preview matches.
                bean.postTotal = expcommentnum;
                tvExpComment.setText(bean.postTotal == 0 ? "评论" : bean.getFormatPostTotal());
                getReqComment();
            } else if (requestCode == ReleaseExperienceActivity.COMMITEXPERIENCEREFREQUESTCODE) {
                isCommitScuss = data.getBooleanExtra(ExperienceConfigureActivity.ISCOMMITSCUSS, false);
                if (isCommitScuss) {
                    if (specialTopicBean != null)
                        tvFollowNumbs.setText((specialTopicBean.followNum + 1) + "个跟帖");
                }

            } else if (requestCode == ShareFollowActivity.SHAREFOLLOWREQUESTCODE) {
                // A missing "Result_Follow_Change" defaults to 1, so the follow flag is then read
                // from "isFollowSpecker", which defaults to false.
                int changesource = data.getIntExtra("Result_Follow_Change", 1);
                if (changesource == 1) {

                    boolean isFollowSpecker = data.getBooleanExtra("isFollowSpecker", false);
                    if (bean != null) {
                        // The follow flag is written straight as "Y" or "N", and then both header
                        // and footer are rebound.
                        bean.isFollowed.name = isFollowSpecker ? "Y" : "N";
                        if (adapter != null) {
                            adapter.notifyItemChanged(0);
                            adapter.notifyItemChanged(adapter.getItemCount() - 1);
                        }
                    }
                }

            }
        } catch (Exception e) {
            LogUtils.d("onActivityResult" + e.toString());
        }

    }


    /**
     * Decides where back leads: when opened with loginType "webStartType" it routes to the home
     * screen in a new task, and otherwise it returns a result to the caller before finishing.
     */
    private void finishOrHome() {

        try{
            String loginType = getIntent().getStringExtra("loginType");
            if ("webStartType".equals(loginType)) {
                ARouter.getInstance().build("/kzkt/home").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).withString("loginType", "webStartType").navigation();
                finish();
            } else {
                Intent intent = new Intent();
                // The caller's list position is echoed back next to the current bean and the
                // commit flag, so the caller can update that one row.
                intent.putExtra(REFRESHPOSITION, getIntent().getIntExtra(REFRESHPOSITION, 0));
                intent.putExtra(NEXEXPDETIAL, bean);
                intent.putExtra(ExperienceConfigureActivity.ISCOMMITSCUSS, isCommitScuss);
                setResult(RESULT_OK, intent);
                finish();
            }
        }catch (Exception e){

        }

    }


    @Override
    public void onBackPressed() {
        // finishOrHome runs before the default back handling so the result is set before the
        // screen closes.
        finishOrHome();
        super.onBackPressed();
    }

    /**
     * 通过体验贴获取评论列表
     */
    private void getReqComment() {
        // Fetches page 1 of the comments; the list is stored and only the footer row is rebound.
        HttpManager.getInstance().api19_getExperienceComments(1, experienceId, new HttpCallback<CommentVO>() {
            @Override
            public void onSuccess(final CommentVO result) {
                if (isOKWithKuBaResponse(result, true)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            commetList = result.getResultObject().getList();
                            adapter.notifyItemChanged(adapter.getItemCount() - 1);
                        }
                    });
                }
            }

            @Override
            public void onFailure(final String s) {
                showErrMsgOnUIThread(s);

            }
        });
    }


}
