/*
 * Shows one discussion's detail page and its paged list of viewpoints, and lets the user follow
 * the discussion or its creator, like viewpoints and post new ones. onCreate builds the views and
 * reads the discussion id from the intent, and the detail request fills the header on the UI
 * thread. The detail load then always restarts the viewpoint list at page 1. Later pages are
 * requested by the RecyclerView scroll listener; nowPage and reqPageNum are shared between that
 * listener and the response callbacks so the same page is not asked for twice. The adapter lays
 * out a header row, the viewpoints two per row, a load-more footer and a comment-input footer, and
 * leaving the page hands the current bean back to the caller unless it was opened with the web
 * start type.
 */
package com.gensee.librarybar.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.utils.SoftKeyBroadManager;
import com.gensee.commonlib.utils.util.ToastUtils;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ShareShow;
import com.gensee.kzkt_res.glideModule.ImageLoaderImpl;
import com.gensee.kzkt_res.glideModule.ImageLoaderOptions;
import com.gensee.librarybar.R;
import com.gensee.librarybar.http.HttpCallback;
import com.gensee.librarybar.http.HttpManager;
import com.gensee.librarybar.httputils.PaTextUtil;
import com.gensee.librarybar.httputils.ToastShowUtils;
import com.gensee.librarybar.pabean.BaseIntegerResponse;
import com.gensee.librarybar.pabean.BaseLibaryResp;
import com.gensee.librarybar.pabean.DiscussDetail;
import com.gensee.librarybar.pabean.DiscussList;
import com.gensee.librarybar.view.DiscussSendDialog;
import com.gensee.librarybar.view.RoundCornerButton;
import com.gensee.librarybar.view.SpaceItemDecoration;
import com.gensee.librarybar.view.viewholder.LoadMoreFooterHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

//讨论详情
public class DiscussDetailActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener, SoftKeyBroadManager.SoftKeyboardStateListener {

    private ConstraintLayout rootView;

    /**
     * Request code for callers that start this screen for a result; finishOrHome returns the bean
     * under DISCUSSDETIALDISCUSSBEAN with RESULT_OK.
     */
    public static int DISCUSSDETIALREQUESTCODE = 61409;
    public static String DISCUSSDETIALDISCUSSBEAN = "discussdetial_discussbean";

    private View ibBack;

    private SmartRefreshLayout refreshLayout;

    private TextView tvName;
    private RoundCornerButton btnFocus;
    private View ivShare;
    private TextView tvCreateData;
    private TextView tvCreateName;
    private RoundCornerButton btnFollow;
    private LinearLayout llCategoryContainer;
    private ImageView ivCover;
    private TextView tvIntroduction;
    private TextView tvFocusNumber;
    private TextView tvFollowNumber;
    private TextView tvInviteComment;
    private TextView tvToDiscuss;
    private RecyclerView rvDiscussList;
    private View image_top;


    /**
     * Detail of the shown discussion; null until the first successful detail response, and each
     * click handler that needs it returns early while it is null.
     */
    private DiscussDetail.DiscussBean bean;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Written only by the scroll listener and compared there against the adapter's item count.
     */
    private int lastVisibleItem;
    private DiscussListAdapter adapter;

    /**
     * Last page whose rows reached the adapter; addDatas reads it to decide whether to replace or
     * append, so it must be set before addDatas is called.
     */
    private int nowPage;
    /**
     * Page of the most recent list request; reqDiscussList drops a repeat of this page when it is
     * above 1, and a failure resets it to 0 so the same page can be asked for again.
     */
    private int reqPageNum;

    public static final String DISCUSS_ID = "DISCUSS_ID";
    /**
     * Read from the DISCUSS_ID extra and sent with the discussion, list, focus, comment and invite
     * requests.
     */
    private String discussId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss_detail);
        // Views and listeners must exist before the detail request, because its callbacks touch
        // refreshLayout and the adapter.
        initView();
        getDiscussDetail();
    }

    private void getDiscussDetail() {
        try {
            // Any exception while reading the extra or starting the request is swallowed, leaving
            // the page empty.
            Intent startIntent = getIntent();
            discussId = startIntent.getStringExtra(DISCUSS_ID);
            reqqueryDiscussionById();
        } catch (Exception e) {

        }
    }

    /**
     * Loads the detail; on success stores it in bean and hands off to initData, which also
     * restarts the list. Pull-to-refresh and a successful send from the discuss dialog both come
     * back here.
     */
    private void reqqueryDiscussionById() {
        HttpManager.getInstance().api31_queryDiscussionById(discussId, new HttpCallback<DiscussDetail>() {
            @Override
            public void onSuccess(DiscussDetail discussDetail) {
                // The refresh indicator is stopped whether or not the response passes the check,
                // so a pull-to-refresh does not keep spinning.
                refreshLayout.finishRefresh();
                if (isOKWithKuBaResponse(discussDetail, true)) {
                    bean = discussDetail.resultObject;
                    initData();
                }
            }

            @Override
            public void onFailure(String errMsg) {
                refreshLayout.finishRefresh();
                showErrMsgOnUIThread(errMsg);
            }
        });
    }

    private void initData() {
        if (bean == null) {
            return;
        }
        // View updates run on the UI thread because the HTTP callback may not; the page-1 list
        // request below starts right away from the calling thread, without waiting for this
        // runnable.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // When the signed-in user created the discussion, both follow buttons are hidden;
                // the comparison ignores case.
                if (bean.createdBy.equalsIgnoreCase(ReqMultiple.userId)) {//本人
                    btnFocus.setVisibility(View.GONE);
                    btnFollow.setVisibility(View.GONE);
                }
                btnFocus.setSelected(bean.isFocused());
                btnFocus.setText(bean.isFocused() ? getString(R.string.focused) : getString(R.string.start_focus_some));
                btnFollow.setSelected(bean.isFollowed());
                btnFollow.setText(bean.isFollowed() ? getString(R.string.focused) : getString(R.string.start_focus_person));

                tvName.setText(bean.name);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
                // createdDate holds epoch milliseconds as text; a value that is not a decimal long
                // makes Long.valueOf throw inside this runnable.
                tvCreateData.setText(simpleDateFormat.format(Long.valueOf(bean.createdDate)));
                // Shown as the creator's name followed by the creator's id in brackets.
                tvCreateName.setText(bean.createdName + "(" + bean.createdBy + ")");
                tvCreateName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the creator's lecturer page for a result; onActivityResult uses
                        // the same request code to sync the follow button when that page reports a
                        // follow change.
                        ARouter.getInstance().build("/watch/lecturer_details").withString("intent_param_lecturer_id", bean.createdBy)
                                .navigation(DiscussDetailActivity.this, ShareFollowActivity.SHAREFOLLOWREQUESTCODE);
                    }
                });

                new ImageLoaderImpl().loadImage(DiscussDetailActivity.this, bean.originalCoverUrl, new ImageLoaderOptions.Builder()
                        .placeholder(R.drawable.pa_src_no_image_big)
                        .error(R.drawable.pa_src_no_image_big)
                        .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .thumbnailUrl(bean.thumbnailCoverUrl)
                        .build()).into(ivCover);

                tvIntroduction.setText(bean.introduction);
                // tvFollowNumber shows the focus count and tvFocusNumber the discussion count; the
                // focus click handler later updates tvFollowNumber to match.
                tvFollowNumber.setText(bean.getFocusNum() + "人关注");
                tvFocusNumber.setText(bean.getDiscussNum() + "条讨论");

                initCategoryView();
            }
        });
        // Every detail load starts the list over at page 1, which always passes the duplicate-page
        // guard in reqDiscussList.
        nowPage = 1;
        reqDiscussList(nowPage);
    }

    private void reqDiscussList(final int pageNum) {
        // Page 1 is always sent so reloads work; a later page is dropped if it is the one last
        // requested. Example: with nowPage 2, each scroll event at the bottom calls for page 3,
        // but only the first call goes out; after page 3 succeeds, nowPage becomes 3 and the next
        // scroll asks for page 4.
        if (pageNum > 1 && pageNum == reqPageNum) {
            return;
        }
        // Set before the request, so calls made while it is still in flight are dropped too.
        reqPageNum = pageNum;
        HttpManager.getInstance().api33_queryDiscussionViewpointList(discussId, pageNum + "", new HttpCallback<DiscussList>() {
            @Override
            public void onSuccess(final DiscussList result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        if (isOKWithKuBaResponse(result, false)) {
                            // When a later page has no data, the current list is kept as it is;
                            // an empty first page clears it. hasMore is set to false, which stops
                            // the scroll listener from asking for more pages.
                            if (result.resultObject.pagination.isNoData()) {
                                if (pageNum == 1) {
                                    adapter.resetDatas();
                                }
                                adapter.addDatas(null, false);
                                return;
                            }

                            // Advanced only after rows arrive, so the next scroll asks for pageNum
                            // + 1; an empty page leaves nowPage unchanged.
                            nowPage = pageNum;

                            adapter.addDatas(result.resultObject.list, result.resultObject.pagination.isHaveMoreData());

                        }
                    }
                });
            }

            @Override
            public void onFailure(String errMsg) {
                showErrMsgOnUIThread(errMsg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clears the marker only if no other page has been requested since, so a
                        // newer in-flight request keeps its guard.
                        if (reqPageNum == pageNum) {
                            reqPageNum = 0;
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds up to three tag labels from the first, second and third category names, skipping
     * empty ones; the container is cleared first so a reload does not duplicate tags.
     */
    private void initCategoryView() {
        llCategoryContainer.removeAllViews();
        for (int i = 0; i < 3; i++) {

            String name = "";
            if (i == 0) {
                name = bean.firstCategoryName;
            } else if (i == 1) {
                name = bean.secondCategoryName;
            } else if (i == 2) {
                name = bean.thirdCategoryName;
            }

            if (TextUtils.isEmpty(name)) {
                continue;
            }

            TextView tvCategory = new TextView(this);
            tvCategory.setText(name);
            tvCategory.setTextSize(9f);
            tvCategory.setGravity(Gravity.CENTER);
            tvCategory.setTextColor(Color.parseColor("#999999"));
            tvCategory.setPadding(dp2px(this, 8), 0, dp2px(this, 8), 0);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp2px(this, 15));
            layoutParams.rightMargin = dp2px(this, 15);

            tvCategory.setBackgroundResource(R.drawable.shape_category_name_bg);
            tvCategory.setLayoutParams(layoutParams);

            llCategoryContainer.addView(tvCategory);
        }
    }

    private void initView() {
        ibBack = findViewById(R.id.ibBack);
        ibBack.setOnClickListener(this);
        tvName = (TextView) findViewById(R.id.tvName);
        btnFocus = (RoundCornerButton) findViewById(R.id.btnFocus);
        btnFocus.setOnClickListener(this);
        ivShare = findViewById(R.id.ivShare);
        ivShare.setOnClickListener(this);
        tvCreateData = (TextView) findViewById(R.id.tvCreateData);
        tvCreateName = (TextView) findViewById(R.id.tvCreateName);
        btnFollow = (RoundCornerButton) findViewById(R.id.btnFollow);
        btnFollow.setOnClickListener(this);
        llCategoryContainer = (LinearLayout) findViewById(R.id.llCategoryContainer);
        ivCover = (ImageView) findViewById(R.id.ivCover);
        tvIntroduction = (TextView) findViewById(R.id.tvIntroduction);
        tvFocusNumber = (TextView) findViewById(R.id.tvFocusNumber);
        tvFollowNumber = (TextView) findViewById(R.id.tvFollowNumber);
        tvInviteComment = (TextView) findViewById(R.id.tvInviteComment);
        tvInviteComment.setOnClickListener(this);
        tvToDiscuss = (TextView) findViewById(R.id.tvToDiscuss);
        tvToDiscuss.setOnClickListener(this);
        rvDiscussList = (RecyclerView) findViewById(R.id.rvDiscussList);

        linearLayoutManager = new LinearLayoutManager(this);


        // Two-column grid; the adapter's span lookup makes every row except the viewpoints span
        // both columns.
        rvDiscussList.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new DiscussListAdapter(this);
        rvDiscussList.setAdapter(adapter);
        rvDiscussList.addItemDecoration(new SpaceItemDecoration(dp2px(this, 5)));

        // Paging trigger: on each scroll, when the very last adapter row (the comment-input
        // footer) is visible and the adapter reports more pages, it asks for nowPage + 1. Example:
        // with 4 viewpoints the count is 7, so a last visible position of 6 fires the request.
        rvDiscussList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (lastVisibleItem + 1 == adapter.getItemCount()) {
                    if (adapter.isHasMore()) {
                        reqDiscussList(nowPage + 1);
                    }
                }
            }
        });
        image_top = findViewById(R.id.image_top);
        image_top.setOnClickListener(this);
        // Starts hidden; clicking it scrolls to the top and hides it again.
        image_top.setVisibility(View.GONE);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Paging is driven by the scroll listener and onLoadMore is empty, so only pull-to-refresh
        // does work through this layout.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        refreshLayout.setRefreshHeader(classicsHeader);
        rootView = (ConstraintLayout) findViewById(R.id.rootView);
        // Keyboard open events scroll the list to its last row so the comment input stays on
        // screen.
        new SoftKeyBroadManager(rootView).addSoftKeyboardStateListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnFocus) {//关注讨论
            if (bean == null) {
                return;
            }
            // Disabled until the toggle request finishes, so repeated taps can't send overlapping
            // toggles; both the success and failure paths re-enable it.
            btnFocus.setEnabled(false);
            HttpManager.getInstance().api32_addOrDelDiscussionFollowRecord(discussId, new HttpCallback<BaseIntegerResponse>() {
                @Override
                public void onSuccess(final BaseIntegerResponse result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isOKWithKuBaResponse(result, true)) {
                                // The local flag is replaced through PaTextUtil.reverseStr only
                                // after the server accepts; the count comes from the response,
                                // with focusNum set from resultObject and the label from
                                // getFormatTotal.
                                bean.isFocus = PaTextUtil.reverseStr(bean.isFocus);
                                btnFocus.setSelected(bean.isFocused());
                                btnFocus.setText(bean.isFocused() ? getString(R.string.focused) : "关注");
                                bean.focusNum = result.resultObject;
                                tvFollowNumber.setText(result.getFormatTotal() + "人关注");
                            }
                            btnFocus.setEnabled(true);
                        }
                    });
                }

                @Override
                public void onFailure(String errMsg) {
                    showErrMsgOnUIThread(errMsg);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btnFocus.setEnabled(true);
                        }
                    });
                }
            });
        } else if (v == btnFollow) {//关注用户
            if (bean == null) {
                return;
            }
            btnFollow.setEnabled(false);
            // This toggles following of the creator (bean.createdBy), not of the discussion, with
            // the same disable and re-enable pattern as the focus button.
            HttpManager.getInstance().api17_followUser(bean.createdBy, new HttpCallback<BaseLibaryResp>() {
                @Override
                public void onSuccess(final BaseLibaryResp result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isOKWithKuBaResponse(result, true)) {
                                bean.isFollowed = PaTextUtil.reverseStr(bean.isFollowed);
                                btnFollow.setSelected(bean.isFollowed());
                                btnFollow.setText(bean.isFollowed() ? getString(R.string.focused) : getString(R.string.start_focus_person));

                            }
                            btnFollow.setEnabled(true);
                        }
                    });
                }

                @Override
                public void onFailure(String errMsg) {
                    showErrMsgOnUIThread(errMsg);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btnFollow.setEnabled(true);
                        }
                    });
                }
            });
        } else if (v == ivShare) {
            if (bean == null) {
                return;
            }
            //分享操作
            if(ShareShow.getInstance().getDetialShare() != null )
                ShareShow.getInstance().getDetialShare().onShareEvent("12",this,bean);
        } else if (v == tvInviteComment) {
            if (bean == null) {
                return;
            }
            // The invite screen gets the discussion type, the title, the discussion id and the
            // first category id.
            Intent intent = new Intent(this, InvitatPersionActivity.class);
            intent.putExtra(InvitatPersionActivity.TYPEINVIATE, InvitatPersionActivity.TYPEDISCUSSION);
            intent.putExtra(InvitatPersionActivity.TYPETTITLE,bean.name);
            intent.putExtra(InvitatPersionActivity.TDID,discussId);
            intent.putExtra(InvitatPersionActivity.CATEGORY,bean.firstCategoryId);
            startActivity(intent);

        } else if (v == tvToDiscuss) {
            if (bean == null) {
                return;
            }
            // The listener is set on the shared ShareShow instance before the dialog opens, so a
            // send reported through ShareShow reaches this page; a successful send reloads the
            // detail, and through initData page 1 of the list.
            ShareShow.getInstance().setOnDiscussSendSuccess(new ShareShow.OnDiscussSendSuccessListener() {
                @Override
                public void onDiscussSendSuccess(final boolean isSend) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isSend) {
                                ToastShowUtils.getInstance().showContent(DiscussDetailActivity.this, "提交成功");
                                reqqueryDiscussionById();
                            }
                        }
                    });
                }
            });
            new DiscussSendDialog.Builder(this).create(discussId).show();
        } else if (v == image_top) {
            rvDiscussList.scrollToPosition(0);
            image_top.setVisibility(View.GONE);
        } else if (v == ibBack) {
            finishOrHome();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reloads the detail, and through initData the first page of viewpoints.
        reqqueryDiscussionById();
    }

    /**
     * Left empty; the scroll listener handles paging.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    /**
     * Toggles the like on one viewpoint; position is the index in the adapter's data list, one
     * less than the adapter position.
     */
    private class MyAgreeClickListener implements View.OnClickListener {
        private int position;
        private DiscussList.DiscussListBean discussListBean;

        public MyAgreeClickListener(DiscussList.DiscussListBean discussListBean, int position) {
            this.discussListBean = discussListBean;
            this.position = position;
        }

        @Override
        public void onClick(final View v) {

            // Disabled while the request is in flight; both callbacks re-enable it.
            v.setEnabled(false);

            // The item is looked up by index in the adapter's current list, both when sending and
            // when applying the result.
            HttpManager.getInstance().api34_addOrDelDiscussionViewpointLike(adapter.getDatas().get(position).id, new HttpCallback<BaseIntegerResponse>() {
                @Override
                public void onSuccess(final BaseIntegerResponse result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            v.setEnabled(true);
                            if (isOKWithKuBaResponse(result, false) && result != null) {

                                // On success the like flag is replaced via PaTextUtil.reverseStr
                                // and likeNum is taken from the response. notifyItemChanged adds 1
                                // back for the header row, so data index 2 redraws adapter
                                // position 3.
                                adapter.getDatas().get(position).isAgree = PaTextUtil.reverseStr(adapter.getDatas().get(position).isAgree);
                                adapter.getDatas().get(position).likeNum = result.resultObject;
                                adapter.notifyItemChanged(position + 1);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(String errMsg) {
                    // A failure only re-enables the button, with no message.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            v.setEnabled(true);
                        }
                    });

                }
            });
        }
    }

    /**
     * Holder for the header row; tvTopComments2 shows the total discussion count once both the
     * detail and a list page are loaded.
     */
    public class DiscussHeadHolder extends RecyclerView.ViewHolder {
        public TextView tvTopComments2;

        public DiscussHeadHolder(View itemView) {
            super(itemView);
            tvTopComments2 = (TextView) itemView.findViewById(R.id.tvTopComments2);
        }
    }

    /**
     * Holder for the last row, the comment input; the watcher is created once per holder and
     * attached in onBindViewHolder.
     */
    public class DiscussFootEditTypeHolder extends RecyclerView.ViewHolder {
        private final EditText etExpComment;
        private final TextView tvBottomHint;
        private final RoundCornerButton btnSendExpComment;
        private final MyTextWatcher myTextWatcher;
        private final TextView tv_inviate;

        public DiscussFootEditTypeHolder(View itemView) {
            super(itemView);
            etExpComment = (EditText) itemView.findViewById(R.id.etExpComment);
            tv_inviate = (TextView) itemView.findViewById(R.id.tv_inviate);
            tvBottomHint = (TextView) itemView.findViewById(R.id.tvBottomHint);
            btnSendExpComment = (RoundCornerButton) itemView.findViewById(R.id.btnSendExpComment);
            myTextWatcher = new MyTextWatcher(etExpComment, tvBottomHint, btnSendExpComment);
        }
    }

    /**
     * Keeps the send button and the length hint in step with the comment text, and cuts the input
     * back to 200 characters.
     */
    private class MyTextWatcher implements TextWatcher {

        TextView tvBottomHint;
        RoundCornerButton btnSendExpComment;
        EditText editText;

        public MyTextWatcher(EditText editText, TextView tvBottomHint, final RoundCornerButton btnSendExpComment) {
            this.editText = editText;
            this.tvBottomHint = tvBottomHint;
            this.btnSendExpComment = btnSendExpComment;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //s 改变之前的内容,start 内容起始位置,count 将要被替换的字符长度，可见的，after ：替换之后的长度，不可见的
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //s 替换之后的内容,start 内容起始位置,before 被替换的内容的长度，可见的，count ： 替换的字符数量 ，不可见的
            btnSendExpComment.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            // Shows the current length against the limit, for example 37/200.
            tvBottomHint.setText(s.length() + "/" + 200);
        }

        @Override
        public void afterTextChanged(Editable s) {
            int selectionStart = editText.getSelectionStart();
            int selectionEnd = editText.getSelectionEnd();
            // Past 200 characters, the character just before the cursor is removed. Example: with
            // 200 characters and the cursor at the end, typing one more gives start = end = 201,
            // and delete(200, 201) brings the length back to 200. setText re-enters this watcher,
            // but the length is then 200 so nothing more is cut, and the cursor is moved to the
            // end.
            if (s.toString().length() > 200) {
                s.delete(selectionStart - 1, selectionEnd);
                editText.setText(s);
                editText.setSelection(s.length());
            }

        }
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
        // Scrolls to the comment-input row, the last adapter position.
        rvDiscussList.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void onSoftKeyboardClosed() {

    }

    /**
     * Adapter positions: 0 is the header, 1 to datas.size() are viewpoints, and the load-more
     * footer and comment-input footer come last. datas stays null until a page with rows arrives.
     */
    private class DiscussListAdapter extends RecyclerView.Adapter {
        /**
         * View type codes returned by getItemViewType and matched in onCreateViewHolder and the
         * span lookup.
         */
        private int normalType = 0;//内容
        private int footType = 1;//尾部
        private int headType = 2;//头部
        private int footEditType = 3;//尾部编辑内容


        private List<DiscussList.DiscussListBean> datas;
        private boolean hasMore = false;
        private Context context;
        private boolean fadeTips = false;

        /**
         * Background colors for viewpoint cards, picked by adapter position modulo 10.
         */
        private String[] colors = new String[]{"#56AEEB", "#76CBA2", "#FFCA3A", "#5E9CED", "#F97C64", "#FFB24F", "#B577CD", "#FF7777", "#45C4B4", "#C090D5"};

        public boolean isHasMore() {
            return hasMore;
        }

        public List<DiscussList.DiscussListBean> getDatas() {
            return datas;
        }

        public DiscussListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

            // In a grid, viewpoints take one span and every other row takes two, so with the
            // two-column grid the header and footers fill a whole row.
            final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) manager);
                gridManager
                        .setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                return getItemViewType(position) == normalType ? 1
                                        : 2;
                            }
                        });
                gridManager.setSpanCount(gridManager.getSpanCount());
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == headType) {
                return new DiscussHeadHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_comment_list_head, parent, false));
            } else if (viewType == normalType) {
                return new DiscussNormalHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discuss_list, parent, false));
            } else if (viewType == footType) {
                return new LoadMoreFooterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.normal_load_more_footer, parent, false));
            } else if (viewType == footEditType) {
                return new DiscussFootEditTypeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer_discuss, parent, false));
            }
            // getItemViewType only returns the four codes handled above.
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof DiscussNormalHolder) {
                // The adapter position minus one gives the data index, because the header takes
                // position 0.
                final DiscussList.DiscussListBean bean = datas.get(position - 1);
                DiscussNormalHolder discussNormalHolder = (DiscussNormalHolder) holder;

                // Example: adapter position 13 uses colors[3].
                int color = Color.parseColor(colors[position % 10]);

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(dp2px(context, 2));
                gradientDrawable.setColor(color);
                discussNormalHolder.constraintLayout.setBackgroundDrawable(gradientDrawable);

                new ImageLoaderImpl().loadImage(context, bean.originalHeadUrl, new ImageLoaderOptions.Builder()
                        .placeholder(R.drawable.pa_icon_user_default)
                        .error(R.drawable.pa_src_no_image_big)
                        .circle()
                        .centerCrop()
                        .build())
                        .into(discussNormalHolder.ivHead);

                discussNormalHolder.tvName.setText(bean.userName);
                discussNormalHolder.tvContent.setText(bean.content);
                discussNormalHolder.tvAgreeNum.setText(bean.likeNum + "人赞同");
                // Selected only when isAgree is exactly "Y".
                discussNormalHolder.ivAgree.setSelected(bean.isAgree.equals("Y"));
                // A new listener carrying the data index is set on each bind, replacing the one
                // from the item this holder showed before.
                discussNormalHolder.ivAgree.setOnClickListener(new MyAgreeClickListener(bean, position - 1));
            } else if (holder instanceof DiscussHeadHolder) {
                // Hidden until a page with rows has arrived (datas non-null), and also while bean
                // is null.
                if (datas == null) {
                    ((DiscussHeadHolder) holder).tvTopComments2.setVisibility(View.GONE);
                } else {
                    if (bean != null) {
                        ((DiscussHeadHolder) holder).tvTopComments2.setVisibility(View.VISIBLE);
                        ((DiscussHeadHolder) holder).tvTopComments2.setText("全部" + bean.discussNum + "条讨论");
                    } else {
                        ((DiscussHeadHolder) holder).tvTopComments2.setVisibility(View.GONE);
                    }
                }
            } else if (holder instanceof LoadMoreFooterHolder) {
                // Hidden before any rows load. Otherwise the footer shows "上滑加载更多" while more
                // pages exist and "已全部加载" after that, each only when the list has rows; with an
                // empty list, the text from the layout or an earlier bind stays.
                if (datas == null) {
                    ((LoadMoreFooterHolder) holder).tvFooter.setVisibility(View.GONE);
                } else {
                    ((LoadMoreFooterHolder) holder).tvFooter.setVisibility(View.VISIBLE);
                    ((LoadMoreFooterHolder) holder).tvFooter.setBackgroundColor(Color.WHITE);
                    if (hasMore) {
                        fadeTips = false;
                        if (datas.size() > 0) {
                            ((LoadMoreFooterHolder) holder).tvFooter.setText("上滑加载更多");
                        }
                    } else {
                        if (datas.size() > 0) {
                            ((LoadMoreFooterHolder) holder).tvFooter.setText("已全部加载");
                        }
                    }
                }
            } else if (holder instanceof DiscussFootEditTypeHolder) {
                final DiscussFootEditTypeHolder discussFootEditTypeHolder = (DiscussFootEditTypeHolder) holder;

                // Removing before adding keeps a single registration of the holder's watcher
                // across rebinds.
                discussFootEditTypeHolder.etExpComment.removeTextChangedListener(discussFootEditTypeHolder.myTextWatcher);
                discussFootEditTypeHolder.etExpComment.addTextChangedListener(discussFootEditTypeHolder.myTextWatcher);

                // Starts disabled on each bind; the watcher enables it once non-blank text is
                // typed.
                discussFootEditTypeHolder.btnSendExpComment.setEnabled(false);
                discussFootEditTypeHolder.btnSendExpComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(discussFootEditTypeHolder.etExpComment.getText().toString().trim())) {
                            ToastUtils.showShort("评论内容不能为空");
                            return;
                        }
                        sendExpComment(discussFootEditTypeHolder.etExpComment, discussFootEditTypeHolder.btnSendExpComment);
                    }
                });
                // The invite hint shows only before any list page with rows has been loaded.
                if (datas == null) {
                    discussFootEditTypeHolder.tv_inviate.setVisibility(View.VISIBLE);
                } else {
                    discussFootEditTypeHolder.tv_inviate.setVisibility(View.GONE);
                }
            }
        }


        @Override
        public int getItemCount() {
            // Three fixed rows: header, load-more footer and comment-input footer. With 4
            // viewpoints the count is 7.
            int itemCount = 3;
            if (datas != null) {
                itemCount += datas.size();
            }
            return itemCount;
        }

        /**
         * Equals the adapter position of the last viewpoint because of the header offset; requires
         * datas to be non-null.
         */
        public int getRealLastPosition() {
            return datas.size();
        }

        @Override
        public int getItemViewType(int position) {
            // With datas null the count is 3, so positions 0, 1 and 2 map to the header, the
            // load-more footer and the comment-input footer.
            if (position == 0) {
                return headType;
            } else if (position == getItemCount() - 2) {
                return footType;
            } else if (position == getItemCount() - 1) {
                return footEditType;
            }
            return normalType;
        }

        public boolean isFadeTips() {
            return fadeTips;
        }

        /**
         * Clears in place, keeping datas non-null so the header and footers keep their
         * loaded-state display.
         */
        public void resetDatas() {
            if (datas != null) {
                datas.clear();
            }
        }

        public void addDatas(List<DiscussList.DiscussListBean> data, boolean hasMore) {
            // A null list leaves the rows untouched and only updates hasMore.
            if (data != null) {
                if (datas == null) {
                    datas = new ArrayList<>();
                }
                // nowPage is set to the page number before this call, so page 1 replaces the rows
                // and later pages append.
                if (nowPage == 1) {
                    datas.clear();
                }
                datas.addAll(data);
            }
            this.hasMore = hasMore;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the views of one viewpoint card; constraintLayout receives the colored rounded
     * background in onBindViewHolder.
     */
    public class DiscussNormalHolder extends RecyclerView.ViewHolder {
        ConstraintLayout constraintLayout;
        ImageView ivHead;
        TextView tvName;
        TextView tvContent;
        TextView tvAgreeNum;
        ImageView ivAgree;

        public DiscussNormalHolder(View itemView) {
            super(itemView);
            constraintLayout = (ConstraintLayout) itemView.findViewById(R.id.constraintLayout);
            ivHead = (ImageView) itemView.findViewById(R.id.ivHead);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
            tvAgreeNum = (TextView) itemView.findViewById(R.id.tvAgreeNum);
            ivAgree = (ImageView) itemView.findViewById(R.id.ivAgree);
        }
    }

    /**
     * Sends the comment text for this discussion. The button is disabled and the keyboard hidden
     * first. On success the input is cleared, the button re-enabled, and both list page 1 and the
     * detail are reloaded; on failure only the error message is shown.
     */
    private void sendExpComment(final EditText etExpComment, final RoundCornerButton btnSendExpComment) {
        btnSendExpComment.setEnabled(false);
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(etExpComment.getWindowToken(), 0);

        HttpManager.getInstance().api35_addDiscussionViewpoint(etExpComment.getText().toString(), discussId, new HttpCallback<BaseLibaryResp>() {
            @Override
            public void onSuccess(final BaseLibaryResp result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isOKWithKuBaResponse(result, true)) {
                            etExpComment.setText("");
                            btnSendExpComment.setEnabled(true);

                            ToastShowUtils.getInstance().showContent(DiscussDetailActivity.this, "提交成功");

                            /*重新请求刷新整个界面*/
                            nowPage = 1;
                            reqDiscussList(nowPage);
                            // The detail reload reads the intent id again and, through initData,
                            // requests page 1 once more.
                            getDiscussDetail();
                        }
                    }
                });
            }

            @Override
            public void onFailure(String errMsg) {
                showErrMsgOnUIThread(errMsg);
            }
        });
    }

    /**
     * Two exits: when the intent's loginType is webStartType, the home route is opened in a new
     * task and this page finishes. Otherwise the caller gets RESULT_OK with the REFRESHPOSITION it
     * passed in (0 if absent) and the current bean, which can still be null. Exceptions are
     * swallowed.
     */
    private void finishOrHome() {
        try {
            Intent startIntent = getIntent();
            String loginType = startIntent.getStringExtra("loginType");
            String webStartType = "webStartType";
            if (webStartType.equals(loginType)) {
                ARouter.getInstance().build("/kzkt/home").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).withString("loginType", "webStartType").navigation();
                finish();
            } else {
                Intent data = new Intent();
                data.putExtra(NewExpDetailActivity.REFRESHPOSITION, getIntent().getIntExtra(NewExpDetailActivity.REFRESHPOSITION, 0));
                data.putExtra(DISCUSSDETIALDISCUSSBEAN, bean);
                setResult(RESULT_OK, data);
                finish();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        finishOrHome();
        // finishOrHome has already set the result and called finish before the default back
        // handling runs.
        super.onBackPressed();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            try {
                if (requestCode == ShareFollowActivity.SHAREFOLLOWREQUESTCODE) {
                    // A missing Result_Follow_Change counts as 1, so the button is updated unless
                    // another value is sent explicitly; it then mirrors isFollowSpecker.
                    int followChange = data.getIntExtra("Result_Follow_Change", 1);
                    if (followChange == 1) {
                        boolean isFollowSpecker = data.getBooleanExtra("isFollowSpecker", false);
                        if (bean != null) {
                            bean.isFollowed = isFollowSpecker ? "Y" : "N";
                            btnFollow.setSelected(bean.isFollowed());
                            btnFollow.setText(bean.isFollowed() ? getString(R.string.focused) : getString(R.string.start_focus_person));
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }
}
