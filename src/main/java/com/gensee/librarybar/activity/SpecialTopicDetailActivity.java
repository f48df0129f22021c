/*
 * Shows the detail screen for one topic: it reads a topic id from the launching intent, fetches
 * the topic, fills the header views, then pages through the topic's experience posts in a
 * RecyclerView. Network callbacks return off the UI thread, and each one posts to runOnUiThread
 * before it touches views or the shared fields bean, nowPage and reqPageNum. The fetched bean is
 * shared state that the click handlers, the adapter's header row and the returned result intents
 * all read, and most handlers return early while it is still null. Pull-to-refresh and several
 * activity results re-run the topic fetch, which on success reloads page one of the list. Focus,
 * follow and like toggles change local state only after the server reports success.
 */
package com.gensee.librarybar.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.kzkt_res.BaseActivity;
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
import com.gensee.librarybar.pabean.BaseLibaryResp;
import com.gensee.librarybar.pabean.ExperiencePage;
import com.gensee.librarybar.pabean.NewExpDetail;
import com.gensee.librarybar.pabean.SpecialFollow;
import com.gensee.librarybar.pabean.SpecialTopic;
import com.gensee.librarybar.view.RoundCornerButton;
import com.gensee.librarybar.view.viewholder.LoadMoreFooterHolder;
import com.gensee.librarybar.view.viewholder.TopicCommentViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 专题详情
 */
public class SpecialTopicDetailActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener {

    /**
     * Request codes for startActivityForResult; EXPERIENCEADDPROREQUESTCODE tags the add-product
     * screen so onActivityResult can tell its result from the others.
     */
    public static int EXPERIENCEADDPROREQUESTCODE = 9716, REFRESHREQUESTCODE = 1845, SPECIALTOPICDETIALREQUESTCODE = 1606;
    /**
     * Intent extra key for the topic id: read in getTopicDetail and passed on unchanged to the
     * add-product screen.
     */
    public static final String TOPIC_ID = "TOPIC_ID";
    private View ibBack, ivShare, image_top;
    private TextView tvName, tvCreateData, tvCreateName, tvIntroduction, tvFocusNumber, tvFollowNumber, tvInviteComment, tvSendExperience;
    private RoundCornerButton btnFocus, btnFollow;
    private ImageView ivCover;
    private LinearLayout llCategoryContainer, lineat_experience;
    private String topicId;
    /**
     * Topic detail from the most recent successful fetch. It is null until the first success and
     * is replaced on each later refresh; clicks, the list header and the returned result all read
     * it.
     */
    private SpecialTopic.SpecialTopicBean bean;
    private TextView tv_experience;
    private RecyclerView rvTopicComments;
    private SpecialTopicCommentAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Adapter position of the last visible row, recomputed on every scroll event and compared with
     * the item count to detect the footer.
     */
    private int lastVisibleItem;
    /**
     * Page number of the last non-empty page applied to the adapter. addDatas reads it, and a
     * value of 1 tells addDatas to replace the rows instead of appending.
     */
    private int nowPage;
    /**
     * Page number of the request now in flight, or 0 when none is pending. It stops repeated
     * scroll events from sending the same page request again.
     */
    private int reqPageNum;
    private SmartRefreshLayout refreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_topic_detai);
        // Views and the adapter must exist before the fetch starts, because the callbacks call
        // refreshLayout and adapter directly.
        initView();
        getTopicDetail();
    }

    /**
     * Takes the topic id from the intent and starts the first fetch. Any exception is caught and
     * ignored, so the screen then stays unfilled.
     */
    private void getTopicDetail() {
        try {
            Intent intent = getIntent();
            topicId = intent.getStringExtra(TOPIC_ID);
            reqQuerySpecialTopic();
        } catch (Exception e) {

        }
    }

    /**
     * Serves both the first load and pull-to-refresh. On an OK response it replaces bean and
     * rebuilds every header view through initData, which also reloads page one of the list.
     */
    private void reqQuerySpecialTopic() {
        HttpManager.getInstance().api1_querySpecialTopic(topicId, new com.gensee.librarybar.http.HttpCallback<SpecialTopic>() {
            @Override
            public void onSuccess(SpecialTopic result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The spinner is stopped before the response check, so it stops even when
                        // the response is not OK.
                        refreshLayout.finishRefresh();
                        if (isOKWithKuBaResponse(result, true)) {
                            bean = result.resultObject;
                            initData();
                        }
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                showErrMsgOnUIThread(message);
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
     * Fills the header from bean, rebuilds the category chips, then resets paging to page one.
     * Every successful topic fetch therefore also reloads the post list.
     */
    private void initData() {
        if (null == bean) return;
        // The row showing the user's own experience count is made visible only when that count is
        // above zero.
        if (bean.userExperienceNum > 0) {
            lineat_experience.setVisibility(View.VISIBLE);
            tv_experience.setText(String.format(getResources().getString(R.string.experience_mycount), String.valueOf(bean.userExperienceNum)));
        }
        // When the topic's creator is the logged-in user, both buttons are hidden, so the user
        // cannot focus the topic or follow themselves.
        if (bean.createdBy.equalsIgnoreCase(ReqMultiple.userId)) {
            btnFocus.setVisibility(View.GONE);
            btnFollow.setVisibility(View.GONE);
        }
        btnFocus.setSelected(bean.isFocused());
        btnFocus.setText(getString(bean.isFocused() ? R.string.focused : R.string.start_focus_some));
        btnFollow.setSelected(bean.isFollowed());
        btnFollow.setText(getString(bean.isFollowed() ? R.string.focused : R.string.start_focus_person));
        tvName.setText(bean.name);
        // createdDate holds epoch milliseconds as a string. Long.valueOf parses it, and it is
        // formatted as month-day hour:minute in the device's default time zone.
        tvCreateData.setText(new SimpleDateFormat("MM-dd HH:mm").format(Long.valueOf(bean.createdDate)));
        tvCreateName.setText(bean.createdName + "(" + bean.createdBy + ")");
        tvCreateName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lecturer page is opened for a result with SHAREFOLLOWREQUESTCODE, so a
                // follow change made there reaches onActivityResult and updates btnFollow.
                ARouter.getInstance().build("/watch/lecturer_details")
                        .withString("intent_param_lecturer_id", bean.createdBy)
                        .navigation(SpecialTopicDetailActivity.this, ShareFollowActivity.SHAREFOLLOWREQUESTCODE);
            }
        });
        ImageLoaderOptions options
                = new ImageLoaderOptions.Builder()
                .placeholder(R.drawable.pa_src_no_image_big)
                .error(R.drawable.pa_src_no_image_big)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .thumbnailUrl(bean.thumbnailCoverUrl).build();
        ImageLoaderImpl imageLoader = new ImageLoaderImpl();
        // The original cover URL is loaded; the thumbnail URL, placeholder and error image are
        // given through the options built above.
        imageLoader.loadImage(this, bean.originalCoverUrl, options).into(ivCover);
        tvIntroduction.setText(bean.introduction);
        // focusNum is shown in tvFollowNumber and followNum in tvFocusNumber. The focus toggle
        // later rewrites tvFollowNumber with the server's new focusNum.
        tvFollowNumber.setText(bean.focusNum + "人关注");
        tvFocusNumber.setText(bean.followNum + "个跟帖");

        initCategoryView();

        // nowPage is set to 1 before the request, so addDatas clears the previous rows when page
        // one arrives.
        nowPage = 1;
        reqSpecialTopicComment(nowPage);
    }

    /**
     * Loads one page of the topic's posts. A page above 1 is skipped while the same page is in
     * flight; page 1 always goes through, so a refresh is never blocked. Example: while page 3
     * loads, nowPage is still 2, so every scroll asks for 3 and returns here.
     */
    private void reqSpecialTopicComment(final int pageNum) {
        if (pageNum > 1 && pageNum == reqPageNum) {
            return;
        }
        // Marked as in flight before the request, so scroll events that arrive during the network
        // wait see the mark.
        reqPageNum = pageNum;
        // Only the page number and topic id are filled in; the other filters are passed empty or
        // null.
        HttpManager.getInstance().api27_queryExperiencePage(pageNum, "", topicId, "", null, null, new com.gensee.librarybar.http.HttpCallback<ExperiencePage>() {
            @Override
            public void onSuccess(ExperiencePage result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The mark is cleared only if it still belongs to this page, so a newer
                        // request for a different page keeps its own mark.
                        if (reqPageNum == pageNum) {
                            reqPageNum = 0;
                        }
                        if (isOKWithKuBaResponse(result, false)) {
                            // An empty page ends loading more; an empty first page also clears
                            // the old rows.
                            if (result.resultObject.getPagination().isNoData()) {
                                if (pageNum == 1) {
                                    adapter.resetDatas();
                                }
                                // A null list leaves the rows in place but sets hasMore to false,
                                // so the scroll listener stops asking for further pages.
                                adapter.addDatas(null, false);
                                return;
                            }
                            // nowPage advances only on a non-empty success. After a failure the
                            // mark is cleared and the next scroll retries the same page number.
                            nowPage = pageNum;
                            adapter.addDatas(result.resultObject.getList(), result.resultObject.getPagination().isHaveMoreData());

                        }
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                showErrMsgOnUIThread(message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (reqPageNum == pageNum) {
                            reqPageNum = 0;
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds up to three chips from the first, second and third category names, and skips any that
     * are null or empty. Old chips are removed first so a refresh does not duplicate them.
     */
    private void initCategoryView() {
        llCategoryContainer.removeAllViews();
        for (int i = 0; i < 3; i++) {
            String categoryString = "";
            if (i == 0) {
                categoryString = bean.firstCategoryName;
            } else if (i == 1) {
                categoryString = bean.secondCategoryName;
            } else if (i == 2) {
                categoryString = bean.thirdCategoryName;
            }
            if (!TextUtils.isEmpty(categoryString)) {
                TextView tv = new TextView(this);
                tv.setText(categoryString);
                tv.setTextSize(9);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.parseColor("#999999"));
                // Padding, height and right margin are given in dp and converted to pixels for
                // this screen's density.
                tv.setPadding(dp2px(this, 8.0F), 0, dp2px(this, 8.0F), 0);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp2px(this, 15.0F));
                layoutParams.rightMargin = dp2px(this, 15.0F);
                tv.setBackgroundResource(R.drawable.shape_category_name_bg);
                tv.setLayoutParams(layoutParams);
                llCategoryContainer.addView(tv);
            }
        }
    }

    /**
     * Binds the views and registers this activity for clicks and for refresh. The adapter starts
     * with no data, so the list shows no rows until the first page arrives.
     */
    private void initView() {
        lineat_experience = findViewById(R.id.lineat_experience);
        lineat_experience.setOnClickListener(this);
        tv_experience = findViewById(R.id.tv_experience);
        ibBack = findViewById(R.id.ibBack);
        ibBack.setOnClickListener(this);
        tvName = findViewById(R.id.tvName);
        btnFocus = findViewById(R.id.btnFocus);
        btnFocus.setOnClickListener(this);
        ivShare = findViewById(R.id.ivShare);
        ivShare.setOnClickListener(this);
        tvCreateData = findViewById(R.id.tvCreateData);
        tvCreateName = findViewById(R.id.tvCreateName);
        btnFollow = findViewById(R.id.btnFollow);
        btnFollow.setOnClickListener(this);
        llCategoryContainer = findViewById(R.id.llCategoryContainer);
        ivCover = findViewById(R.id.ivCover);
        tvIntroduction = findViewById(R.id.tvIntroduction);
        tvFocusNumber = findViewById(R.id.tvFocusNumber);
        tvFollowNumber = findViewById(R.id.tvFollowNumber);
        tvInviteComment = findViewById(R.id.tvInviteComment);
        tvInviteComment.setOnClickListener(this);
        tvSendExperience = findViewById(R.id.tvSendExperience);
        tvSendExperience.setOnClickListener(this);
        rvTopicComments = findViewById(R.id.rvTopicComments);
        linearLayoutManager = new LinearLayoutManager(this);
        rvTopicComments.setLayoutManager(linearLayoutManager);
        adapter = new SpecialTopicCommentAdapter(this);
        rvTopicComments.setAdapter(adapter);
        rvTopicComments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Loads the next page only when the footer row is visible and the last page
                // reported more data. With 10 items, the footer is position 11 and 11 + 1 == 12
                // rows. The next page number is requested, and the callback writes it to nowPage
                // on success.
                if (lastVisibleItem + 1 == adapter.getItemCount() && adapter.isHasMore()) {
                    reqSpecialTopicComment(nowPage + 1);
                }
            }
        });
        image_top = findViewById(R.id.image_top);
        // The back-to-top button starts hidden; tapping it scrolls to the first row and hides it
        // again.
        image_top.setVisibility(View.GONE);
        image_top.setOnClickListener(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Only refresh does work through this listener; onLoadMore is empty, and paging comes from
        // the scroll listener above.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        //刷新头
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
    }


    @Override
    public void onClick(View v) {
        if (v == btnFocus) {
            if (null == bean) {
                //网络有问题没有获取到详情数据
                return;
            }
            // The button stays disabled until either callback runs, so a second tap cannot send an
            // overlapping toggle.
            btnFocus.setEnabled(false);
            HttpManager.getInstance().api2_focusSpecialTopic(bean.id, new com.gensee.librarybar.http.HttpCallback<SpecialFollow>() {
                @Override
                public void onSuccess(SpecialFollow result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isOKWithKuBaResponse(result, true) && null != result.getResultObject()) {
                                // The focus flag is flipped locally instead of being refetched.
                                // The count, though, comes from the server's response and is also
                                // stored back into bean.
                                bean.isFocus = PaTextUtil.reverseStr(bean.isFocus);
                                btnFocus.setSelected(bean.isFocused());
                                btnFocus.setText(getString(bean.isFocused() ? R.string.focused : R.string.start_focus_some));
                                bean.focusNum = result.getResultObject().getFocusNum();
                                tvFollowNumber.setText(result.getResultObject().getFocusNum() + "人关注");
                            }
                            btnFocus.setEnabled(true);
                        }
                    });
                }

                @Override
                public void onFailure(String message) {
                    showErrMsgOnUIThread(message);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btnFocus.setEnabled(true);
                        }
                    });
                }
            });
        } else if (v == btnFollow) {
            if (null == bean) {
                //网络有问题没有获取到详情数据
                return;
            }
            btnFollow.setEnabled(false);
            // Follows the topic's creator, identified by createdBy, not the topic itself.
            HttpManager.getInstance().api17_followUser(bean.createdBy, new com.gensee.librarybar.http.HttpCallback<BaseLibaryResp>() {
                @Override
                public void onSuccess(BaseLibaryResp result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isOKWithKuBaResponse(result, true)) {
                                // The follow flag is flipped only on an OK response; the button is
                                // re-enabled either way.
                                bean.isFollowed = PaTextUtil.reverseStr(bean.isFollowed);
                                btnFollow.setSelected(bean.isFollowed());
                                btnFollow.setText(getString(bean.isFollowed() ? R.string.focused : R.string.start_focus_person));
                            }
                            btnFollow.setEnabled(true);
                        }
                    });
                }

                @Override
                public void onFailure(String message) {
                    showErrMsgOnUIThread(message);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btnFollow.setEnabled(true);
                        }
                    });
                }
            });
        } else if (v == ivShare) {
            if (null == bean) {
                //网络有问题没有获取到详情数据
                return;
            }
            if (ShareShow.getInstance().getDetialShare() != null) {
                //专题类型
                ShareShow.getInstance().getDetialShare().onShareEvent("7", this, bean);
            }
        } else if (v == tvInviteComment) {
            if (null == bean) {
                //网络有问题没有获取到详情数据
                return;
            }
            // The invite screen receives the topic type, the topic title, the topic id and the
            // first category id.
            Intent it = new Intent(SpecialTopicDetailActivity.this, InvitatPersionActivity.class);
            it.putExtra(InvitatPersionActivity.TYPEINVIATE, InvitatPersionActivity.TYPETOPIC);
            it.putExtra(InvitatPersionActivity.TYPETTITLE, bean.name);
            it.putExtra(InvitatPersionActivity.TDID, topicId);
            it.putExtra(InvitatPersionActivity.CATEGORY, bean.firstCategoryId);
            startActivity(it);
        } else if (v == tvSendExperience) {
            if (null == bean) {
                //网络有问题没有获取到详情数据
                return;
            }

            // The listener is set before reqBlack runs, so the answer can open the release screen.
            // That screen opens only when isOk is true and receives the bean as a serializable
            // extra.
            ShareShow.getInstance().setOnBlackListBOListener(new ShareShow.OnBlackListBOListener() {
                @Override
                public void OnBlackListBOListener(boolean isOk) {
                    if (isOk) {
                        Intent intent = new Intent(SpecialTopicDetailActivity.this, ReleaseExperienceActivity.class);
                        intent.putExtra(ReleaseExperienceActivity.SPECIALTOPICDETIAL, bean);
                        startActivityForResult(intent, ReleaseExperienceActivity.COMMITEXPERIENCEREFREQUESTCODE);
                    }
                }
            });
            ToastShowUtils.getInstance().reqBlack(this);
        } else if (v == image_top) {
            rvTopicComments.scrollToPosition(0);
            image_top.setVisibility(View.GONE);
        } else if (v == ibBack) {//返回键
            // Exceptions from leaving the screen are logged instead of thrown.
            try {
                finishOrHome();

            } catch (Exception e) {
                LogUtils.d("SpecialTopicDetailActivity" + e.toString());
            }

        } else if (v == lineat_experience) {
            // Opens the add-product screen with this topic's id. A true ISEXPERIENCEADDPRO result
            // triggers a topic refetch in onActivityResult.
            Intent intent = new Intent(this, ExperienceAddProductActivity.class);
            intent.putExtra(TOPIC_ID, topicId);
            startActivityForResult(intent, EXPERIENCEADDPROREQUESTCODE);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        reqQuerySpecialTopic();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    /**
     * When the screen was launched with loginType "webStartType", it opens home in a new task and
     * finishes. Otherwise it returns RESULT_OK with the caller's refresh position, defaulting to
     * 0, and the current bean, which may be null.
     */
    private void finishOrHome() {
        String loginType = getIntent().getStringExtra("loginType");
        if ("webStartType".equals(loginType)) {
            ARouter.getInstance()
                    .build("/kzkt/home")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .withString("loginType", "webStartType")
                    .navigation();
            this.finish();
        } else {


            Intent intent = new Intent();
            intent.putExtra(NewExpDetailActivity.REFRESHPOSITION, getIntent().getIntExtra(NewExpDetailActivity.REFRESHPOSITION, 0));
            intent.putExtra(ReleaseExperienceActivity.SPECIALTOPICDETIAL, bean);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * View holder for the list's header row, which shows the topic's post count.
     */
    public class TopicHeadHolder extends RecyclerView.ViewHolder {
        public TextView tvTopComments2;

        public TopicHeadHolder(@NonNull View itemView) {
            super(itemView);
            tvTopComments2 = itemView.findViewById(R.id.tvTopComments2);
        }

    }


    /**
     * Row layout: position 0 is the header, positions 1 to n are posts stored at datas index
     * position - 1, and the last position is the footer. While datas is null the count is 0, so
     * not even the header or footer is shown.
     */
    private class SpecialTopicCommentAdapter extends RecyclerView.Adapter {
        private List<ExperiencePage.ExperiencePageData.ExperienceVO> datas;
        /**
         * View type ids returned by getItemViewType and matched in onCreateViewHolder.
         */
        private int normalType = 0, footType = 1, headType = 2;
        /**
         * Copied from the last page's pagination. The scroll listener reads it to decide whether
         * to request the next page.
         */
        private boolean hasMore = false;
        /**
         * Reset to false whenever the footer is bound while more data remains; exposed through
         * isFadeTips.
         */
        private boolean fadeTips = false;
        private Context context;

        public SpecialTopicCommentAdapter(Context context) {
            this.context = context;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == headType) {
                return new TopicHeadHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_comment_list_head, parent, false));
            } else if (viewType == normalType) {
                return new TopicCommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_libary_home, parent, false));
            } else if (viewType == footType) {
                return new LoadMoreFooterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.normal_load_more_footer, parent, false));
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof TopicCommentViewHolder) {
                TopicCommentViewHolder topicCommentViewHolder = (TopicCommentViewHolder) holder;
                // The header takes position 0, so post rows are shifted by one; position 1 maps to
                // datas index 0.
                final ExperiencePage.ExperiencePageData.ExperienceVO experiencePage = datas.get(position - 1);
                ImageLoaderImpl imageLoader = new ImageLoaderImpl();
                imageLoader.loadImage(SpecialTopicDetailActivity.this
                        , experiencePage.getCoverImgUrl()
                        , new ImageLoaderOptions.Builder()
                                .roundCornerRadius(3)
                                .placeholder(R.drawable.pa_src_no_image_big)
                                .error(R.drawable.pa_src_no_image_big).build()).into(topicCommentViewHolder.cir_cover);
                topicCommentViewHolder.tv_type.setVisibility(View.GONE);
                topicCommentViewHolder.tv_name.setText(experiencePage.getTitle());
                topicCommentViewHolder.tv_duction.setText(experiencePage.getIntroduction());
                // A like state of "Y" marks the post as liked and selects the like view.
                topicCommentViewHolder.tv_follow.setSelected("Y".equals(experiencePage.getIsLiked()));
                topicCommentViewHolder.tv_follow.setText(experiencePage.getFormatLikeTotal());
                topicCommentViewHolder.tv_discuss.setText(experiencePage.getFormatPostTotal());
                topicCommentViewHolder.tv_browse.setText(experiencePage.getFormatViewTotal());
                topicCommentViewHolder.linear_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, NewExpDetailActivity.class);
                        intent.putExtra("EXTRA_NEW_EXP_ID", experiencePage.getExperienceId());
                        intent.putExtra(ReleaseExperienceActivity.SPECIALTOPICDETIAL, bean);
                        intent.putExtra("EXTRA_TOPIC_TITLE", experiencePage.getTitle());
                        intent.putExtra("EXTRA_TOPIC_FOLLOW_NUM", experiencePage.getPostTotal());
                        // The bound position goes to the detail screen and comes back in its
                        // result, so onActivityResult can update this same row.
                        intent.putExtra(NewExpDetailActivity.REFRESHPOSITION, position);
                        startActivityForResult(intent, NewExpDetailActivity.REFRESHRESULTCODE);
                    }
                });
                topicCommentViewHolder.tv_follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the like toggle for this post; the row is redrawn at this position
                        // when the server answers OK.
                        reqFollow(position, experiencePage);
                    }
                });
            } else if (holder instanceof TopicHeadHolder) {
                TopicHeadHolder headHolder = (TopicHeadHolder) holder;
                // bean is non-null here, because rows exist only after a page load, and page loads
                // start from initData after bean is set.
                headHolder.tvTopComments2.setText("全部" + bean.getFollowNum() + "个跟帖");
            } else if (holder instanceof LoadMoreFooterHolder) {
                LoadMoreFooterHolder footerHolder = (LoadMoreFooterHolder) holder;
                footerHolder.tvFooter.setVisibility(View.VISIBLE);
                // The footer text changes only when there are rows; with zero posts the footer
                // keeps its layout text.
                if (hasMore) {
                    fadeTips = false;
                    if (datas.size() > 0) {
                        footerHolder.tvFooter.setText("上滑加载更多");
                    }
                } else {
                    if (datas.size() > 0) {
                        footerHolder.tvFooter.setText("已全部加载");
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // Adds one header and one footer row: 10 posts give 12 rows.
            return datas == null ? 0 : datas.size() + 2;
        }

        /**
         * Adapter position of the last post row, which equals the list size because of the header;
         * 10 posts give position 10.
         */
        public int getRealLastPosition() {
            return datas.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0)
                return headType;
            // The last position is always the footer, and position 0 has already been taken as the
            // header.
            if (position == getItemCount() - 1)
                return footType;
            return normalType;
        }

        public boolean isFadeTips() {
            return fadeTips;
        }

        /**
         * Clears the rows without notifying; the addDatas call that follows it in the page
         * callback notifies.
         */
        public void resetDatas() {
            if (datas != null)
                datas.clear();
        }

        /**
         * A null list keeps the existing rows and only updates hasMore. A real list replaces the
         * rows when nowPage is 1 and is appended otherwise. The page callback sets nowPage before
         * calling this method, so page one always replaces.
         */
        public void addDatas(List<ExperiencePage.ExperiencePageData.ExperienceVO> datas, boolean hasMore) {
            if (datas != null) {
                if (this.datas == null) {
                    this.datas = new ArrayList<>();
                }
                //第一页从新赋值
                if (nowPage == 1) {
                    this.datas.clear();
                }
                this.datas.addAll(datas);
            }
            this.hasMore = hasMore;
            notifyDataSetChanged();
        }


    }

    /**
     * Toggles a like on one post. On an OK response it takes the like total from the server, flips
     * the local "Y"/"N" flag, shows the reward dialog with the returned bean count, then redraws
     * the row.
     */
    private void reqFollow(final int position, final ExperiencePage.ExperiencePageData.ExperienceVO experiencePage) {
        if (experiencePage != null) {
            HttpManager.getInstance().api22_likeExperience(experiencePage.getExperienceId(), new com.gensee.librarybar.http.HttpCallback<RewardBeansInterResponse>() {
                @Override
                public void onSuccess(RewardBeansInterResponse result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isOKWithKuBaResponse(result, true)) {
                                if (result != null) {
                                    if (result.getResultObject() != null) {
                                        experiencePage.setLikeTotal(result.getResultObject().getLikeTotal());
                                        experiencePage.setIsLiked(experiencePage.getIsLiked().equals("Y") ? "N" : "Y");
                                        //弹出获得多少金币
                                        ScoreAnimDialog.newInstance(result.getResultObject().getRewardBeans()).show(getSupportFragmentManager(), "expLike");
                                    }
                                    // The row is redrawn even when the response has no result
                                    // object, in which case its data is unchanged.
                                    adapter.notifyItemChanged(position);
                                }
                            }
                        }
                    });
                }

                @Override
                public void onFailure(String message) {
                    // On failure only the message is shown, and the row keeps its previous state.
                    showErrMsgOnUIThread(message);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null == data) {
            return;
        }
        try {
            if (requestCode == NewExpDetailActivity.REFRESHRESULTCODE) {//从MM详情页返回
                int position = data.getIntExtra(NewExpDetailActivity.REFRESHPOSITION, 0);
                boolean isComment = data.getBooleanExtra(ExperienceConfigureActivity.ISCOMMITSCUSS, false);
                NewExpDetail.NewExpDetailBean bean = (NewExpDetail.NewExpDetailBean) data.getSerializableExtra(NewExpDetailActivity.NEXEXPDETIAL);
                if (bean != null) {
                    // The returned position is an adapter position, so the post sits at index
                    // position - 1. A missing extra defaults to 0, which gives index -1 and an
                    // exception that the catch below absorbs.
                    ExperiencePage.ExperiencePageData.ExperienceVO datas = adapter.datas.get(position - 1);
                    datas.setIsLiked(bean.isLiked.isYes() ? "Y" : "N");
                    datas.setPostTotal(bean.postTotal);
                    // The view count from the detail screen is raised by one locally before the
                    // row is redrawn.
                    datas.setViewTotal(bean.viewTotal + 1);
                    datas.setLikeTotal(bean.likeTotal);
                    adapter.notifyItemChanged(position);
                }
                // A successful comment refetches the topic, which refreshes the header counts and
                // reloads page one.
                if (isComment) {
                    reqQuerySpecialTopic();
                }
            } else if (requestCode == ReleaseExperienceActivity.COMMITEXPERIENCEREFREQUESTCODE) {//发送MM返回
                boolean isCommit = data.getBooleanExtra(ExperienceConfigureActivity.ISCOMMITSCUSS, false);
                if (isCommit) {
                    reqQuerySpecialTopic();
                }
            } else if (requestCode == EXPERIENCEADDPROREQUESTCODE) {//MM商品添加返回
                boolean isAddPro = data.getBooleanExtra(ExperienceAddProductActivity.ISEXPERIENCEADDPRO, false);
                if (isAddPro) {
                    reqQuerySpecialTopic();
                }
            }else if (requestCode == ShareFollowActivity.SHAREFOLLOWREQUESTCODE) {//关注专家主页返回
                // Without a Result_Follow_Change extra the type defaults to 1, so the flag is
                // still applied: a missing isFollowSpecker sets it to "N".
                int mResultType = data.getIntExtra("Result_Follow_Change", 1);
                if(mResultType==1){
                    boolean isFollowSpecker=data.getBooleanExtra("isFollowSpecker",false);
                    if(bean!=null){
                        bean.isFollowed=isFollowSpecker?"Y":"N";
                        btnFollow.setSelected(bean.isFollowed());
                        btnFollow.setText(getString(bean.isFollowed() ? R.string.focused : R.string.start_focus_person));
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        finishOrHome();

        super.onBackPressed();
    }
}
