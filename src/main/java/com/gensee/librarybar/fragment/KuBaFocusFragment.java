/*
 * Shows a feed of followed knowledge items in one RecyclerView. The first row lists up to three
 * sharers, the last row is a load-more footer, and the followed items sit between them.
 * onCreateView wires the list and sends the first page request and the sharer request; scrolling
 * to the footer asks for the next page, and refreshData starts again from page 1. Page replies
 * pass through reqKuBaFocusList, which uses isRequesting, reqPageNum and the reqSerial counter to
 * drop duplicate and stale replies before the adapter changes on the UI thread. Follow or like
 * taps call the server according to the item type and patch the item in place, and
 * onActivityResult copies counts back from detail screens into the stored item and rebinds its
 * row.
 */
package com.gensee.librarybar.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.glideModule.ImageLoaderImpl;
import com.gensee.kzkt_res.glideModule.ImageLoaderOptions;
import com.gensee.kzkt_res.weiget.ScoreAnimDialog;
import com.gensee.librarybar.R;
import com.gensee.librarybar.activity.DiscussDetailActivity;
import com.gensee.librarybar.activity.NewExpDetailActivity;
import com.gensee.librarybar.activity.ReleaseExperienceActivity;
import com.gensee.librarybar.activity.ShareFollowActivity;
import com.gensee.librarybar.activity.SpecialTopicDetailActivity;
import com.gensee.librarybar.bean.RewardBeansInterResponse;
import com.gensee.librarybar.http.HttpCallback;
import com.gensee.librarybar.http.HttpManager;
import com.gensee.librarybar.httputils.FormatCurrentData;
import com.gensee.librarybar.httputils.PaTextUtil;
import com.gensee.librarybar.httputils.RouteUtils;
import com.gensee.librarybar.pabean.BaseIntegerResponse;
import com.gensee.librarybar.pabean.DiscussDetail;
import com.gensee.librarybar.pabean.KuBaFocus;
import com.gensee.librarybar.pabean.NewExpDetail;
import com.gensee.librarybar.pabean.ShareFollow;
import com.gensee.librarybar.pabean.SpecialFollow;
import com.gensee.librarybar.pabean.SpecialTopic;
import com.gensee.librarybar.view.viewholder.LoadMoreFooterHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 知识库关注页面
 */
public class KuBaFocusFragment extends BaseKnowledgeFragment implements View.OnClickListener {

    /**
     * Back-to-top button, hidden while the sharer head row is still the first visible row.
     */
    private View image_top;
    private RecyclerView rvFocus;
    private MyFocusAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Adapter position of the last visible row. It is refreshed on every scroll callback and
     * compared with the item count to tell when the footer is showing.
     */
    private int lastVisibleItem;
    /**
     * Sharers from the share request. It is null until that request succeeds, and the head row
     * bind reads it.
     */
    private List<ShareFollow.Sharer> sharerList;
    /**
     * Number of the last page actually added to the adapter. It changes only on the UI thread,
     * after a successful reply whose serial is still current.
     */
    private int nowPage = 1;
    /**
     * Set before a page request is sent and cleared when its reply or failure arrives, so scroll
     * events cannot start a second request in the meantime; refreshData clears it to force a new
     * page 1 request.
     */
    private AtomicBoolean isRequesting = new AtomicBoolean(false);//是否正在请求中
    /**
     * Page number of the latest request sent. It stays set after success so the same page is not
     * requested twice, and is reset to 0 on failure or a rejected reply so that page can be
     * retried.
     */
    private int reqPageNum;
    /**
     * Incremented for each page request. A callback whose captured serial differs from the current
     * value belongs to an older request and is ignored.
     */
    private volatile int reqSerial;
    /**
     * Marks the sharer views added at runtime, so a rebind can remove only those views from the
     * head container.
     */
    private static final String SHARER_VIEW_TAG = "sharerView";

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static KuBaFocusFragment newInstance() {
        Bundle args = new Bundle();

        KuBaFocusFragment fragment = new KuBaFocusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kuba_focus, null);
        image_top = view.findViewById(R.id.image_top);
        image_top.setOnClickListener(this);
        image_top.setVisibility(View.GONE);
        rvFocus = view.findViewById(R.id.rvFocus);
        linearLayoutManager = new LinearLayoutManager(getContext());
        rvFocus.setLayoutManager(linearLayoutManager);

        // The adapter has to exist before reqKuBaFocusList or reqKnowledgeShareList run, because
        // their callbacks write into it.
        adapter = new MyFocusAdapter();
        rvFocus.setAdapter(adapter);
        rvFocus.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int firstVisItem = linearLayoutManager.findFirstVisibleItemPosition();
                // Row 0 is the sharer head, so the button appears once that head has fully
                // scrolled out of view.
                image_top.setVisibility(firstVisItem >= 1 ? View.VISIBLE : View.GONE);
                // The footer is the last row, so seeing it means the list bottom was reached.
                // The next page is nowPage + 1. After page 2 has loaded, nowPage is 2 and
                // this asks for page 3.
                if (lastVisibleItem + 1 == adapter.getItemCount() && adapter.isHasMore()) {
                    reqKuBaFocusList(nowPage + 1);
                }
            }
        });
        // Initial load: page 1 of the followed items and, as a separate request, the sharer list
        // for the head row.
        reqKuBaFocusList(nowPage);
        reqKnowledgeShareList();
        return view;
    }

    @Override
    public void setData(Bundle bundle) {

    }

    @Override
    public void refreshData() {
        // Clearing the flag lets the page 1 request through even while a scroll-triggered page is
        // still in flight. That older request's reply is then ignored because reqSerial moves on,
        // and page 1 also skips the reqPageNum check, so nothing blocks a refresh.
        isRequesting.set(false);
        reqKuBaFocusList(1);
        reqKnowledgeShareList();
    }

    //获取知识库分享列表
    private void reqKnowledgeShareList() {
        // Fetches the sharers. On success only row 0 is rebound, and the loaded items are left
        // untouched.
        HttpManager.getInstance().api40_shareIndex4(new HttpCallback<ShareFollow>() {
            @Override
            public void onSuccess(final ShareFollow result) {
                if (!isOKWithKuBaResponse(result, false)) {
                    return;
                }
                // Stored before the rebind is posted, so the head bind reads the new list.
                sharerList = result.getResultObject()
                        .getList();
                Activity activity = getActivity();
                // A detached fragment has no activity; the list is kept, but no rebind is posted.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyItemChanged(0);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                showErrMsgOnUIThread(msg);
            }
        });
    }

    private void reqKuBaFocusList(final int pageNum) {
        // Blocks a repeat of the page just requested. Example: page 2 is loaded and page 3 is
        // requested. The reply clears isRequesting before the UI runnable raises nowPage to 3, so
        // a scroll in that gap asks for nowPage + 1, which is still 3, and this check stops it
        // because reqPageNum is already 3. Page 1 is exempt so that refreshes always pass.
        if (pageNum > 1 && pageNum == reqPageNum) {
            return;
        }
        // Only one page request runs at a time; a call made while one is pending is dropped, not
        // queued.
        if (isRequesting.get()) {
            return;
        }
        reqPageNum = pageNum;
        isRequesting.set(true);
        // The callbacks below capture this serial to tell whether this request is still the
        // latest.
        final int serial = ++reqSerial;
        HttpManager.getInstance().api39new_listFollow(pageNum + "", new HttpCallback<KuBaFocus>() {
            @Override
            public void onSuccess(final KuBaFocus result) {
                // A reply to a request that has since been superseded, for example by refreshData,
                // leaves isRequesting and the list alone.
                if (serial != reqSerial) {
                    return;
                }
                // Cleared before the response check, so a rejected response does not leave loading
                // blocked.
                isRequesting.set(false);
                if (!isOKWithKuBaResponse(result, false)) {
                    // Reset so that scrolling to the footer can ask for the same page again.
                    reqPageNum = 0;
                    return;
                }
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the UI thread, because a newer request may have started
                        // between the callback and this runnable.
                        if (serial != reqSerial) {
                            return;
                        }
                        nowPage = pageNum;
                        // Page 1 replaces the list, as after refreshData; later pages are
                        // appended.
                        if (pageNum == 1) {
                            adapter.clearDatas();
                        }
                        // Also stores the server's has-more flag. The scroll listener checks it
                        // before asking for another page, and the footer uses it to pick its text.
                        adapter.addDatas(result.resultObject.list, result.resultObject.pagination.isHaveMoreData());
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                if (serial != reqSerial) {
                    return;
                }
                // Failure resets both guards so that the next footer scroll retries this page.
                reqPageNum = 0;
                isRequesting.set(false);
                showErrMsgOnUIThread(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Scrolls the list to the head row and hides the button straight away, without waiting for
        // a scroll callback. It then calls scrollToTop on the inherited kuBaFragment reference.
        if (v == image_top) {
            rvFocus.scrollToPosition(0);
            image_top.setVisibility(View.GONE);
            kuBaFragment.scrollToTop();
        }
    }

    /**
     * Holder for the head row: the container that receives sharer views, the entry icon, and the
     * header block that is hidden when there are no sharers.
     */
    private class MyShareHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlSharerContainer;
        private final View ivKnowledgeShare;
        private final View consHead;

        public MyShareHolder(View itemView) {
            super(itemView);

            rlSharerContainer = itemView.findViewById(R.id.rlSharerContainer);
            ivKnowledgeShare = itemView.findViewById(R.id.ivKnowledgeShare);
            consHead = itemView.findViewById(R.id.consHead);
        }
    }

    /**
     * Maps adapter positions to three row kinds. Position 0 is the sharer head, the last position
     * is the footer, and every position in between shows datas at index position - 1.
     */
    private class MyFocusAdapter extends RecyclerView.Adapter {

        /**
         * Followed items in display order; null until the first non-null page arrives.
         */
        private List<KuBaFocus.FocusEventVO> datas;
        private int headType = 0, normalType = 1, footType = 2;
        /**
         * Latest has-more flag from the server. The footer bind reads it, and so does the scroll
         * listener through isHasMore.
         */
        private boolean hasMore = false;

        /**
         * Empties the list in place without notifying; on page 1, addDatas runs right after this
         * and sends notifyDataSetChanged.
         */
        public void clearDatas() {
            if (datas != null) {
                datas.clear();
            }
        }

        /**
         * A null page leaves the list as it is, but still updates hasMore and refreshes every row,
         * so the footer text can change.
         */
        public void addDatas(List<KuBaFocus.FocusEventVO> datas, boolean hasMore) {
            if (datas != null) {
                if (this.datas == null) {
                    this.datas = new ArrayList<>();
                }
                this.datas.addAll(datas);
            }
            this.hasMore = hasMore;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // getItemViewType only ever returns these three types.
            if (viewType == normalType) {
                return new MyFocusHolder(LayoutInflater.from(parent.getContext())
                                                 .inflate(R.layout.item_kuba_focus_normal, parent, false));
            } else if (viewType == footType) {
                return new LoadMoreFooterHolder(LayoutInflater.from(parent.getContext())
                                                        .inflate(R.layout.normal_load_more_footer, parent, false));
            } else if (viewType == headType) {
                return new MyShareHolder(LayoutInflater.from(parent.getContext())
                                                 .inflate(R.layout.item_kuba_focus_head, parent, false));
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MyShareHolder) {
                final MyShareHolder myShareholder = (MyShareHolder) holder;
                // With no sharers, the head block is hidden and no listeners are set.
                if (sharerList == null || sharerList.size() == 0) {
                    myShareholder.consHead.setVisibility(View.GONE);
                    return;
                }
                myShareholder.consHead.setVisibility(View.VISIBLE);
                // Both the icon and the whole header block open the share follow screen.
                initSharerLayout(myShareholder.rlSharerContainer);
                myShareholder.ivKnowledgeShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getContext(), ShareFollowActivity.class));
                    }
                });
                myShareholder.consHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getContext(), ShareFollowActivity.class));
                    }
                });
            } else if (holder instanceof MyFocusHolder) {
                // Row 1 holds the first item, so the data index is one less than the adapter
                // position.
                final KuBaFocus.FocusEventVO bean = datas.get(position - 1);
                MyFocusHolder myholder = (MyFocusHolder) holder;
                new ImageLoaderImpl().loadImage(context, bean.headUrl, new ImageLoaderOptions.Builder().placeholder(
                        R.drawable.pa_icon_user_default)
                                                        .error(R.drawable.pa_icon_user_default)
                                                        .circle()
                                                        .centerCrop()
                                                        .build())
                        .into(myholder.ivHead);

                // Tapping the avatar routes to the lecturer details page with this item's userId.
                myholder.ivHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance()
                                .build("/watch/lecturer_details")
                                .withString("intent_param_lecturer_id", bean.userId)
                                .navigation();
                    }
                });

                // Items that are not normal type show the QA layout instead, so exactly one of the
                // two layouts is visible.
                myholder.layoutNormal.setVisibility(bean.isNormalType() ? View.VISIBLE : View.GONE);
                myholder.layoutQA.setVisibility(bean.isNormalType() ? View.GONE : View.VISIBLE);
                // The type label is hidden for experience items.
                if (bean.isExpType()) {
                    myholder.tv_type.setVisibility(View.GONE);
                } else {
                    myholder.tv_type.setVisibility(View.VISIBLE);
                }
                myholder.tvTriggerContent.setText(bean.triggerContent);
                String dynamic = bean.triggerContent;
                // The full-width space separates the trigger text from the relative time.
                String time = "　" + FormatCurrentData.getTimeRange(bean.dateCreated);
                // The trigger text, over [0, dynamic.length()), gets dark color and 14dp size; the
                // appended time, from dynamic.length() to the end, gets grey and 14dp. For a
                // 10-character trigger text and a 4-character time part, the grey span covers
                // indices 10 to 14.
                SpannableStringBuilder spannableString = new SpannableStringBuilder(dynamic);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff333333")), 0, dynamic.length(),
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, dynamic.length(),
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.append(time);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), dynamic.length(),
                                        spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(14, true), dynamic.length(), spannableString.length(),
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                myholder.tvTriggerContent.setText(spannableString);
                myholder.tv_type.setText(bean.getTypeString());
                myholder.tv_name.setText(bean.name);
                myholder.tv_duction.setText(bean.introduction);
                myholder.tv_follow.setText(bean.getFormatFocusNum());
                // The selected state shows whether the user has already followed or liked this
                // item.
                myholder.tv_follow.setSelected(bean.isOperated());
                // The listener keeps this bean, so its reply updates the same object the row is
                // bound to.
                myholder.tv_follow.setOnClickListener(new MyFocusClickListener(bean, position));
                myholder.tv_discuss.setText(bean.getFormatOperateNum());
                myholder.tv_browse.setText(bean.getFormatBrowseNum());
                new ImageLoaderImpl().loadImage(getContext(),
                                                bean.thumbnailCoverUrl,
                                                new ImageLoaderOptions.Builder().crossFade()
                                                        .thumbnail(0.1f)
                                                        .roundCornerRadius(3)
                                                        .placeholder(R.drawable.pa_src_no_image_big)
                                                        .error(R.drawable.pa_src_no_image_big)
                                                        .build()).into(myholder.cir_cover);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the data index (position - 1) and this fragment. onActivityResult
                        // treats the returned position as a data index and adds 1 when it rebinds
                        // the row.
                        RouteUtils.jumpToKnowledgeDetailActivity(context, bean.type, bean.id, position - 1, KuBaFocusFragment.this);
                    }
                });
            } else if (holder instanceof LoadMoreFooterHolder) {
                // Before the first page arrives, the footer is left as inflated.
                if (datas == null) {
                    return;
                }
                // Footer text is "load more" while the server reports more pages and "all loaded"
                // once it does not. The footer is hidden when there are no items and no more
                // pages, and left unchanged when more pages are reported but there are no items
                // yet.
                if (hasMore) {
                    if (datas.size() > 0) {
                        LoadMoreFooterHolder footholder = (LoadMoreFooterHolder) holder;
                        footholder.tvFooter.setVisibility(View.VISIBLE);
                        footholder.tvFooter.setText("上滑加载更多");
                    }
                } else {
                    if (datas.size() > 0) {
                        LoadMoreFooterHolder footholder = (LoadMoreFooterHolder) holder;
                        footholder.tvFooter.setVisibility(View.VISIBLE);
                        footholder.tvFooter.setText("已全部加载");
                    } else {
                        LoadMoreFooterHolder footholder = (LoadMoreFooterHolder) holder;
                        footholder.tvFooter.setVisibility(View.GONE);

                    }
                }
            }
        }

        /**
         * Rebuilds the sharer views each time the head row is bound.
         */
        private void initSharerLayout(final RelativeLayout rlSharerContainer) {
            // Removes the earlier sharer views. Walking backward keeps the indices of
            // not-yet-visited children stable while views are removed.
            for (int i = rlSharerContainer.getChildCount() - 1; i >= 0; i--) {
                if (SHARER_VIEW_TAG.equals(rlSharerContainer.getChildAt(i).getTag())) {
                    rlSharerContainer.removeViewAt(i);
                }
            }
            //知识库分享人，显示3个
            for (int i = 0; i < (sharerList.size() < 3 ? sharerList.size() : 3); i++) {
                String profilePicture = sharerList.get(i)
                        .getProfilePicture();
                final String userId = sharerList.get(i)
                        .getUserId();
                final TextView tv = new TextView(getActivity());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dp2px(45),
                                                                                           ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each view is 45dp wide, pinned to the right edge and shifted 65dp per index:
                // index 0 sits at the right edge, index 1 at 65dp and index 2 at 130dp from it.
                layoutParams.rightMargin = dp2px(65) * i;
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                tv.setLayoutParams(layoutParams);
                tv.setTag(SHARER_VIEW_TAG);
                tv.setTextSize(12);
                tv.setTextColor(Color.parseColor("#ff666666"));
                tv.setGravity(Gravity.CENTER);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setSingleLine(true);
                tv.setText(sharerList.get(i)
                                   .getUserName());
                // The default avatar is shown first. setCompoundDrawables draws with the bounds as
                // set, so each drawable gets explicit 30dp bounds.
                Drawable drawable1 = getActivity().getResources()
                        .getDrawable(R.drawable.pa_icon_user_default);
                drawable1.setBounds(0, 0, dp2px(30), dp2px(30));
                tv.setCompoundDrawables(null, drawable1, null, null);
                // When the avatar image loads, it replaces the default as the top drawable, again
                // with 30dp bounds.
                new ImageLoaderImpl().loadImage(context, profilePicture, new ImageLoaderOptions.Builder().placeholder(
                        R.drawable.pa_icon_user_default)
                                                        .error(R.drawable.pa_icon_user_default)
                                                        .circle()
                                                        .centerCrop()
                                                        .build()).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                                                @Nullable Transition<? super Drawable> transition) {
                        resource.setBounds(0, 0, dp2px(30), dp2px(30));
                        tv.setCompoundDrawables(null, resource, null, null);
                    }
                });
                rlSharerContainer.addView(tv);
                // Tapping a sharer opens that user's lecturer details.
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance()
                                .build("/watch/lecturer_details")
                                .withString("intent_param_lecturer_id", userId)
                                .navigation();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // The head and footer are always present, so an empty or null list still gives 2 rows,
            // and 5 items give 7.
            return datas == null ? 2 : datas.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            // The footer test comes first, so with no items position 1 is the footer, not an item.
            if (position == getItemCount() - 1) {
                return footType;
            } else if (position == 0) {
                return headType;
            } else {
                return normalType;
            }
        }

        public boolean isHasMore() {
            return hasMore;
        }
    }

    /**
     * Holder for an item row; it looks up its views once per inflated layout.
     */
    private class MyFocusHolder extends RecyclerView.ViewHolder {
        TextView tvTriggerContent;
        View layoutNormal, layoutQA;
        ImageView ivHead, cir_cover;
        TextView tv_type, tv_name, tv_duction, tv_follow, tv_discuss, tv_browse;

        public MyFocusHolder(View itemView) {
            super(itemView);
            layoutNormal = itemView.findViewById(R.id.layoutNormal);
            layoutQA = itemView.findViewById(R.id.layoutQA);
            ivHead = itemView.findViewById(R.id.ivHead);
            tvTriggerContent = itemView.findViewById(R.id.tvTriggerContent);
            cir_cover = itemView.findViewById(R.id.cir_cover);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_duction = itemView.findViewById(R.id.tv_duction);
            tv_follow = itemView.findViewById(R.id.tv_follow);
            tv_discuss = itemView.findViewById(R.id.tv_discuss);
            tv_browse = itemView.findViewById(R.id.tv_browse);
        }
    }

    //关注
    public class MyFocusClickListener implements View.OnClickListener {

        /**
         * The item the tap acts on; its operateStatus is changed in place when the server accepts
         * the action.
         */
        KuBaFocus.FocusEventVO bean;
        int position;

        public MyFocusClickListener(KuBaFocus.FocusEventVO eventVO, int position) {
            this.bean = eventVO;
            this.position = position;
        }

        @Override
        public void onClick(final View v) {
            // Disabled until the reply or failure arrives, so repeated taps cannot send
            // overlapping requests; every branch re-enables it on the UI thread.
            v.setEnabled(false);
            // The request depends on the item type: topics and discussions change a follow, and
            // experiences send a like.
            if (bean.isTopicType()) {
                HttpManager.getInstance()
                        .api2_focusSpecialTopic(bean.id, new HttpCallback<SpecialFollow>() {
                            @Override
                            public void onSuccess(final SpecialFollow result) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only an accepted response changes the item.
                                        // operateStatus goes through PaTextUtil.reverseStr, the
                                        // selected state is read back from isOperated, and the
                                        // label shows the follow count from the server.
                                        if (isOKWithKuBaResponse(result, true)) {
                                            bean.operateStatus = PaTextUtil.reverseStr(bean.operateStatus);
                                            v.setSelected(bean.isOperated());
                                            ((TextView) v).setText("关注" + result.getResultObject()
                                                    .getFocusNum());
                                        }
                                        // Re-enabled whether or not the response was accepted.
                                        v.setEnabled(true);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String msg) {
                                showErrMsgOnUIThread(msg);
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        v.setEnabled(true);
                                    }
                                });
                            }
                        });
            } else if (bean.isDiscussType()) {
                HttpManager.getInstance()
                        .api32_addOrDelDiscussionFollowRecord(bean.id, new HttpCallback<BaseIntegerResponse>() {
                            @Override
                            public void onSuccess(final BaseIntegerResponse result) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Discussion replies carry the new follow count directly
                                        // as resultObject.
                                        if (isOKWithKuBaResponse(result, true)) {
                                            bean.operateStatus = PaTextUtil.reverseStr(bean.operateStatus);
                                            v.setSelected(bean.isOperated());
                                            ((TextView) v).setText("关注" + result.resultObject);
                                        }
                                        v.setEnabled(true);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String msg) {
                                showErrMsgOnUIThread(msg);
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        v.setEnabled(true);
                                    }
                                });
                            }
                        });
            } else if (bean.isExpType()) {
                HttpManager.getInstance()
                        .api22_likeExperience(bean.id, new HttpCallback<RewardBeansInterResponse>() {
                            @Override
                            public void onSuccess(final RewardBeansInterResponse result) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Experience replies also need a non-null result object,
                                        // because the like total and the reward beans are read
                                        // from it.
                                        if (isOKWithKuBaResponse(result, true) && result.getResultObject() != null) {
                                            bean.operateStatus = PaTextUtil.reverseStr(bean.operateStatus);
                                            v.setSelected(bean.isOperated());
                                            ((TextView) v).setText("赞同" + result.getResultObject()
                                                    .getLikeTotal());
                                            // Shows the reward animation for the beans earned by
                                            // this like, using the hosting activity's fragment
                                            // manager; context is cast to BaseActivity to get it.
                                            ScoreAnimDialog.newInstance(result.getResultObject()
                                                                                .getRewardBeans())
                                                    .show(((BaseActivity) context).getSupportFragmentManager(),
                                                          "expLike");
                                        }
                                        v.setEnabled(true);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String msg) {
                                showErrMsgOnUIThread(msg);
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        v.setEnabled(true);
                                    }
                                });
                            }
                        });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Without an intent no detail data came back, so nothing is updated.
        if (intent != null) {
            // Any exception from a cast or an index lookup is caught and dropped, so the list
            // keeps whatever was written before the exception.
            try {
                // Each branch reads a data index (default 0) under
                // NewExpDetailActivity.REFRESHPOSITION and copies counts and follow state from the
                // returned bean into the stored item. It then counts one more view and rebinds row
                // index + 1, because row 0 is the head.
                if (requestCode == NewExpDetailActivity.REFRESHRESULTCODE) {
                    int mPositon = intent.getIntExtra(NewExpDetailActivity.REFRESHPOSITION, 0);
                    NewExpDetail.NewExpDetailBean detailBean = (NewExpDetail.NewExpDetailBean) intent.getSerializableExtra(
                            NewExpDetailActivity.NEXEXPDETIAL);
                    if (adapter.datas.size() > 0 && adapter != null && detailBean != null) {
                        KuBaFocus.FocusEventVO savedBean = adapter.datas.get(mPositon);
                        savedBean.focusNum = detailBean.likeTotal;
                        savedBean.operateNum = detailBean.postTotal;
                        savedBean.browseNum++;
                        // The detail bean's liked flag is stored in operateStatus as "Y" or "N".
                        savedBean.operateStatus = detailBean.isLiked.isYes() ? "Y" : "N";
                        adapter.notifyItemChanged(mPositon + 1);
                    }
                }
                if (requestCode == SpecialTopicDetailActivity.SPECIALTOPICDETIALREQUESTCODE) {
                    // Uses the same position key as the experience branch.
                    int mPositon = intent.getIntExtra(NewExpDetailActivity.REFRESHPOSITION, 0);
                    SpecialTopic.SpecialTopicBean detailBean = (SpecialTopic.SpecialTopicBean) intent.getSerializableExtra(
                            ReleaseExperienceActivity.SPECIALTOPICDETIAL);
                    if (adapter.datas.size() > 0 && adapter != null && detailBean != null) {
                        KuBaFocus.FocusEventVO savedBean = adapter.datas.get(mPositon);
                        savedBean.focusNum = detailBean.focusNum;
                        savedBean.operateNum = detailBean.followNum;
                        savedBean.browseNum++;
                        // The topic's follow flag is copied into operateStatus as it comes.
                        savedBean.operateStatus = detailBean.isFocus;
                        adapter.notifyItemChanged(mPositon + 1);
                    }
                }
                if (requestCode == DiscussDetailActivity.DISCUSSDETIALREQUESTCODE) {
                    int mPositon = intent.getIntExtra(NewExpDetailActivity.REFRESHPOSITION, 0);
                    DiscussDetail.DiscussBean detailBean = (DiscussDetail.DiscussBean) intent.getSerializableExtra(
                            DiscussDetailActivity.DISCUSSDETIALDISCUSSBEAN);
                    if (adapter.datas.size() > 0 && adapter != null && detailBean != null) {
                        KuBaFocus.FocusEventVO savedBean = adapter.datas.get(mPositon);
                        savedBean.focusNum = detailBean.focusNum;
                        savedBean.operateNum = detailBean.discussNum;
                        savedBean.browseNum++;
                        // The discussion's follow flag is copied into operateStatus as it comes,
                        // and the rebind below refreshes the counts and the follow state on
                        // screen.
                        savedBean.operateStatus = detailBean.isFocus;
                        adapter.notifyItemChanged(mPositon + 1);

                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
