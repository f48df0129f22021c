/*
 * Shows a paged, pull-to-refresh list of discussions the user was invited to, where each row can
 * be followed or opened. onCreateView binds the list, wires the refresh and scroll listeners,
 * builds the adapter over invitatDisList, inflates the empty-state header and the footer, then
 * loads page 1. All page loads go through reqDiscuss: pull-to-refresh resets pageNum to 1, and
 * stopping at the bottom raises it, with isReqing and couldReqMore gating both paths. Each
 * successful response ends in setFooterContent, which attaches either the empty header or the
 * load-more footer. Follow taps and results from the detail screen update single rows in place.
 */
package com.gensee.librarybar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.BaseFragment;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.glideModule.ImageLoaderImpl;
import com.gensee.kzkt_res.glideModule.ImageLoaderOptions;
import com.gensee.librarybar.R;
import com.gensee.librarybar.activity.DiscussDetailActivity;
import com.gensee.librarybar.activity.NewExpDetailActivity;
import com.gensee.librarybar.http.HttpCallback;
import com.gensee.librarybar.http.HttpManager;
import com.gensee.librarybar.httputils.FormatCurrentData;
import com.gensee.librarybar.httputils.PaTextUtil;
import com.gensee.librarybar.pabean.BaseIntegerResponse;
import com.gensee.librarybar.pabean.DiscussDetail;
import com.gensee.librarybar.pabean.InvitatDiscussions;
import com.gensee.librarybar.pabean.InvitatDiscussions.InvitatDiace.InvitatDis;
import com.gensee.librarybar.pabean.Pagination;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请我的
 */
public class InviaMyFragment extends BaseFragment {

    private RefreshRecyclerView ref_newdicuss;

    /**
     * Set to true when reqDiscuss starts and back to false in its callbacks. Refresh and
     * scroll-loading check it so they don't start a second request while one is pending.
     */
    private boolean isReqing = false;
    /**
     * Recomputed from the pagination total after each successful page; once it is false, scrolling
     * to the bottom requests no further pages.
     */
    private boolean couldReqMore = true;

    /**
     * 1-based number of the page to request. Refresh resets it to 1, scroll-loading raises it, and
     * a failed request lowers it again.
     */
    private int pageNum = 1;

    /**
     * Backing list shared by the adapter, reqFollow and onActivityResult. Page 1 replaces its
     * contents and later pages append to it.
     */
    private List<InvitatDis> invitatDisList = new ArrayList<>();

    private CommonAdapter<InvitatDis> invitaAdapter;

    /**
     * Inflated once in initFooter and attached again after each response whenever the list has
     * rows.
     */
    private View footerView;

    private TextView tv_morelibcontent;

    /**
     * Inflated once in initFooter and attached only when the loaded list is empty, to show the
     * no-content message.
     */
    private View heardView;

    private TextView tv_nocontent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invia_my, container, false);
        // Views must be bound first, because the listeners and the adapter both use ref_newdicuss.
        assignViews(view);

        initListenrer();

        setInvitAdapter();
        // initFooter runs before the first request, so the header and footer already exist when
        // the response handler calls setFooterContent.
        initFooter();
        reqDiscuss();
        return view;
    }

    private void initFooter() {
        // Inflated with the list as parent but not attached (false), so setFooterContent can add
        // them later and the response handler can remove them.
        heardView = LayoutInflater.from(context).inflate(R.layout.item_no_content, ref_newdicuss, false);
        footerView = LayoutInflater.from(context).inflate(R.layout.item_libcontentmore, ref_newdicuss, false);
        tv_nocontent = (TextView) heardView.findViewById(R.id.tv_nocontent);
        tv_morelibcontent = (TextView) footerView.findViewById(R.id.tv_morelibcontent);
    }

    private void initListenrer() {
        ref_newdicuss.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                // A request is already pending, so the refresh indicator is dismissed and pageNum
                // is left alone; the pending response still decides what the list shows.
                if (isReqing) {
                    ref_newdicuss.onStopRefresh();
                    return;
                }
                // Refresh starts again from page 1; on success, the handler clears the list before
                // adding page 1.
                pageNum = 1;
                reqDiscuss();
            }
        });
        ref_newdicuss.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The next page loads only when scrolling has stopped at the bottom, more rows are
                // expected and no request is pending. pageNum is raised before the call so that
                // reqDiscuss asks for the new page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isSlideToBottom(ref_newdicuss)) {
                        if (couldReqMore) {
                            if (!isReqing) {
                                pageNum++;
                                reqDiscuss();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void setInvitAdapter() {
        invitaAdapter = new CommonAdapter<InvitatDiscussions.InvitatDiace.InvitatDis>(context, invitatDisList) {
            @Override
            protected void convert(CommonViewHolder holder, final int position) {
                // The row item and its position are captured as final so the click handlers below
                // can use them.
                final InvitatDis invitatDis = invitatDisList.get(position);

                new ImageLoaderImpl().loadImage(context, invitatDis.getThumbnailCoverUrl(),
                        new ImageLoaderOptions.Builder()
                                .placeholder(R.drawable.pa_src_no_image_big)
                                .thumbnail(0.1f)
                                .roundCornerRadius(3)
                                .error(R.drawable.pa_src_no_image_big)
                                .build()
                ).into((ImageView) holder.get(R.id.cir_cover));

                new ImageHelper(context).display((ImageView) holder.get(R.id.ciri_followhead),
                        invitatDis.getInvitationThumbnailHeadUrl(), R.drawable.pa_icon_user_default);

                holder.setText(R.id.tv_followNmae, invitatDis.getInvitationUserName() + "邀请您参与讨论");
                holder.setText(R.id.tv_time, FormatCurrentData.getTimeRange(invitatDis.getInvitationDate()));
                holder.setText(R.id.tv_type, "讨论");
                // The follow button shows as selected only when isFocus is exactly the string "Y".
                holder.get(R.id.tv_follow).setSelected(invitatDis.getIsFocus().equals("Y"));
                holder.setText(R.id.tv_name, invitatDis.getName());
                holder.setText(R.id.tv_duction, invitatDis.getIntroduction());
                // Each count goes through PaTextUtil.getFormatTotal before it is put into the
                // string resource's format placeholder.
                holder.setText(R.id.tv_follow, String.format(context.getResources().getString(R.string.tv_follow_count),
                        PaTextUtil.getFormatTotal(invitatDis.getFocusNum())));
                holder.setText(R.id.tv_discuss, String.format(context.getResources().getString(R.string.tv_discuss_count),
                        PaTextUtil.getFormatTotal(invitatDis.getDiscussNum())));
                holder.setText(R.id.tv_browse, String.format(context.getResources().getString(R.string.tv_browse_count),
                        PaTextUtil.getFormatTotal(invitatDis.getViewNum())));
                holder.get(R.id.linear_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the discussion detail with its id and this row's position. The
                        // detail screen's result returns to onActivityResult, which uses that
                        // position to update the row.
                        Intent intent = new Intent(context, DiscussDetailActivity.class);
                        intent.putExtra("DISCUSS_ID", invitatDis.getId());
                        intent.putExtra(NewExpDetailActivity.REFRESHPOSITION, position);

                        startActivityForResult(intent, DiscussDetailActivity.DISCUSSDETIALREQUESTCODE);
                    }
                });
                holder.get(R.id.tv_follow).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reqFollow(position);
                    }
                });
            }

            @Override
            protected int getResLayout(int position) {
                return R.layout.item_home_follow;
            }

            @Override
            protected int getItemType(int position) {
                return position;
            }
        };

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ref_newdicuss.setLayoutManager(linearLayoutManager);
        ref_newdicuss.setAdapter(invitaAdapter);
    }

    /**
     * 关注相关
     *
     * @param position
     */
    private void reqFollow(final int position) {
        // An empty list sends no request. The row is looked up again when the callback runs.
        if (invitatDisList.size() > 0) {
            // The item itself is captured, not just its position, because a refresh or a new page
            // can change the list before the response arrives.
            final InvitatDis item = invitatDisList.get(position);
            HttpManager.getInstance().api32_addOrDelDiscussionFollowRecord(item.getId(), new HttpCallback<BaseIntegerResponse>() {
                @Override
                public void onSuccess(final BaseIntegerResponse result) {
                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // indexOf finds the item's current row, or returns -1 if a refresh
                            // replaced the list in the meantime; in that case nothing is changed
                            // or redrawn.
                            int index = invitatDisList.indexOf(item);
                            if (((BaseActivity) context).isOKWithKuBaResponse(result, true) && index >= 0) {
                                // On an OK response, resultObject becomes the new follow count and
                                // isFocus flips, so "N" becomes "Y" and anything else becomes "N".
                                // The row is redrawn even when the response is not OK.
                                item.setFocusNum(result.resultObject);
                                item.setIsFocus(item.getIsFocus().equals("Y") ? "N" : "Y");
                            }
                            if (index >= 0) {
                                invitaAdapter.notifyItemChanged(index);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(final String errMsg) {
                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((BaseActivity) context).showErrMsg(errMsg);
                        }
                    });
                }
            });
        }
    }

    private void reqDiscuss() {
        // Set before the call and cleared only inside the callbacks.
        isReqing = true;
        HttpManager.getInstance().api37_queryInvitationDiscussions(pageNum, new HttpCallback<InvitatDiscussions>() {
            @Override
            public void onSuccess(final InvitatDiscussions result) {
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The indicator is stopped and isReqing cleared before the data is
                        // checked, so even a null or rejected response unblocks refresh and
                        // scroll-loading.
                        ref_newdicuss.onStopRefresh();
                        isReqing = false;

                        if (result != null) {
                            if (isOKWithKuBaResponse(result, false)) {
                                if (result.getResultObject() != null) {

                                    List<InvitatDis> list = result.getResultObject().getList();
                                    if (list != null) {
                                        // Page 1 clears the old rows only after a non-null list
                                        // arrives; if the list is null, the previous rows stay.
                                        if (pageNum == 1) {
                                            invitatDisList.clear();
                                        }
                                        invitatDisList.addAll(result.getResultObject().getList());
                                    }

                                    if (result.getResultObject().getPagination() != null) {
                                        Pagination pagination = result.getResultObject().getPagination();
                                        // More pages are expected while fewer rows are held than
                                        // the total. For example, with a total of 25, page 1
                                        // leaves 20 rows and gives true; page 2 brings 25 rows and
                                        // gives false. Without pagination, the previous value is
                                        // kept.
                                        couldReqMore = invitatDisList.size() < pagination.total;
                                    }

                                }
                            }
                        }

                        // Both extra views are removed first, and then setFooterContent attaches
                        // the one that fits the new state of the list.
                        ref_newdicuss.removeHeaderView(heardView);
                        ref_newdicuss.removeFooterView(footerView);
                        setFooterContent();
                    }
                });

            }

            @Override
            public void onFailure(String errMsg) {
                showErrMsgOnUIThread(errMsg);
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ref_newdicuss.onStopRefresh();
                        isReqing = false;
                        // Undoes the scroll-loading increment so the same page is requested again.
                        // For example, a failed page 3 sets pageNum back to 2, and the next bottom
                        // scroll asks for 3 again. Page 1 is never lowered.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                });
            }
        });
    }


    private void setFooterContent() {
        // With rows, the footer says whether more can be loaded; with no rows, the header shows
        // the empty message and no footer is attached.
        if (invitatDisList.size() > 0) {

            if (couldReqMore) {
                if (footerView != null) {
                    ref_newdicuss.addFooterView(footerView);
                    tv_morelibcontent.setText("上滑加载更多");
                }
            } else {
                if (footerView != null) {
                    ref_newdicuss.addFooterView(footerView);
                    tv_morelibcontent.setText("已全部加载");
                }
            }

        } else {
            tv_nocontent.setText("暂无邀请我的讨论");
            ref_newdicuss.addHeaderView(heardView);
        }
        // A full redraw runs in every branch so the rows, header and footer match the list.
        invitaAdapter.notifyDataSetChanged();
    }

    private void assignViews(View view) {
        ref_newdicuss = (RefreshRecyclerView) view.findViewById(R.id.ref_newdicuss);

    }

    /**
     * 判断是否已滑到底部
     *
     * @param recyclerView
     * @return
     */
    public boolean isSlideToBottom(RecyclerView recyclerView) {
        // The bottom counts as reached when the visible extent plus the scroll offset covers the
        // whole range. For example, a range of 2000 with extent 800 and offset 1200 gives 2000 >=
        // 2000, which is true. A null view never counts as being at the bottom.
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    /**
     * 刷新修改数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored; the list keeps what it shows.
        if (data != null) {

            // Any exception thrown in this block, such as a position outside the list, is caught
            // and ignored, so the row simply stays as it was.
            try {
                if (requestCode == DiscussDetailActivity.DISCUSSDETIALREQUESTCODE) {
                    // 当状态修改之后刷新当前条目数据
                    int position = data.getIntExtra(NewExpDetailActivity.REFRESHPOSITION, 0);
                    // The position falls back to 0 when the extra is absent, and the bean carries
                    // the discussion's latest state from the detail screen.
                    DiscussDetail.DiscussBean discussBean = (DiscussDetail.DiscussBean) data.getSerializableExtra(DiscussDetailActivity.DISCUSSDETIALDISCUSSBEAN);
                    if (invitatDisList.size() > 0) {
                        if (invitaAdapter != null) {
                            if (discussBean != null) {
                                // The row at the returned position takes the detail's follow
                                // count, follow state and discuss count. Its view count goes up by
                                // one locally to reflect the visit.
                                InvitatDis invitatDis = invitatDisList.get(position);
                                invitatDis.setFocusNum(discussBean.focusNum);
                                invitatDis.setViewNum(invitatDis.getViewNum() + 1);
                                invitatDis.setIsFocus(discussBean.isFocus);
                                invitatDis.setDiscussNum(discussBean.discussNum);
                                invitaAdapter.notifyItemChanged(position);
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * The bundle is ignored; the list loads by itself in onCreateView.
     */
    @Override
    public void setData(Bundle bundle) {

    }
}
