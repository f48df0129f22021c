/*
 * Shows a list of recommended knowledge sharers that the user can invite to a topic or a
 * discussion, with keyword search, pull-to-refresh and paging on scroll. Intent extras set the
 * invite mode, the target id, the category and the title. The recommended request (reqInviat10)
 * and the keyword search (reqInviat) share pageNum, isReqing, couldReqMore and shareInviatList,
 * and isSearch picks which one refresh and paging call. Each list response is handled on the UI
 * thread: it replaces or appends rows, recomputes couldReqMore, then setFooterContent rebuilds the
 * header or footer. Each row's invite button calls the topic or discussion invite endpoint, and on
 * success raises the row's invitation count so the row redraws as already invited.
 */
package com.gensee.librarybar.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.librarybar.R;
import com.gensee.librarybar.http.HttpCallback;
import com.gensee.librarybar.http.HttpManager;
import com.gensee.librarybar.pabean.InvitationSatus;
import com.gensee.librarybar.pabean.Pagination;
import com.gensee.librarybar.pabean.ShareSearch;

import java.util.ArrayList;
import java.util.List;

public class InvitatPersionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the activity itself; the invite callbacks cast it back to BaseActivity to show server
     * error messages.
     */
    private Context context;
    private RefreshRecyclerView recy_inviat;
    private EditText et_search;
    private ImageView back;
    private String typeTitle;
    /**
     * False until the first keyboard search. Once true, refresh and scroll paging go to the
     * keyword search endpoint instead of the recommended list, and nothing in this class sets it
     * back to false.
     */
    boolean isSearch;
    /**
     * Read from the search box only when a search is submitted, so text typed later does not
     * change paging until the next submit.
     */
    private String keyWord = "";
    /**
     * One-based page index. Refresh and a new search reset it to 1, which tells the response
     * handler to clear the list before appending; scroll paging increments it before the request.
     */
    private int pageNum = 1;
    /**
     * couldReqMore is recomputed from the pagination total after each successful response.
     * isReqing is true from the start of a list request until either callback runs, and it blocks
     * scroll paging meanwhile.
     */
    boolean couldReqMore, isReqing;
    /**
     * Backing list for the adapter. Responses mutate it in place and the invite callbacks index it
     * by adapter position, so it must stay the same instance.
     */
    List<ShareSearch.ShareData.ShareInviat> shareInviatList = new ArrayList<>();
    private TextView tv_inviate;
    private TextView tv_nocontent, tv_morelibcontent;
    private View footerView;
    /**
     * heardView is shown for an empty recommended list and heardNoSearchView for an empty search
     * result. Both are inflated once in initFooter and attached or detached after every list
     * response.
     */
    private View heardView, heardNoSearchView;
    private CommonAdapter<ShareSearch.ShareData.ShareInviat> shareInviatAdapter;
    /**
     * Intent extra keys. TYPETOPIC and TYPEDISCUSSION are the two values of the TYPEINVIATE extra
     * that change the banner text and the invite endpoint.
     */
    public static String TYPEINVIATE = "typeInviate";
    public static String TYPETTITLE = "typeTitle";
    public static String TYPETOPIC = "topic";//知识专题
    public static String TDID = "tdid";
    public static String TYPEDISCUSSION = "discussion";//知识讨论
    public static String CATEGORY = "category";
    /**
     * Each stays an empty string when its extra is missing or empty, and is then sent as-is in the
     * list requests.
     */
    String typeInviate = "";
    String tdid = "";
    private String categoryId = "";
    private TextView tv_no_seach;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The steps run in dependency order: views are found first, then listeners and the adapter
        // attach to them. The header and footer views are inflated before getIntentData starts the
        // first request, because the response handler uses them.
        setContentView(R.layout.activity_invitat_persion);
        context = this;
        assignViews();
        initListener();
        setSearchAdapter();
        initFooter();
        getIntentData();
    }

    private void initFooter() {
        // Inflating against recy_inviat with attachToRoot false resolves layout params without
        // attaching the view; the RecyclerView adds these views later as headers or footers.
        heardNoSearchView = LayoutInflater.from(context).inflate(R.layout.view_no_search_result, recy_inviat, false);
        heardView = LayoutInflater.from(context).inflate(R.layout.item_no_content, recy_inviat, false);
        footerView = LayoutInflater.from(context).inflate(R.layout.item_libcontentmore, recy_inviat, false);
        tv_nocontent = (TextView) heardView.findViewById(R.id.tv_nocontent);
        tv_morelibcontent = (TextView) footerView.findViewById(R.id.tv_morelibcontent);
        tv_no_seach = (TextView) heardNoSearchView.findViewById(R.id.tv_no_seach);
    }

    private void getIntentData() {
        try {
            Intent intent = getIntent();
            // The mode extra only changes the banner text when it matches one of the two known
            // values; any other non-empty value is stored but leaves the layout's default text.
            String typeInvi = intent.getStringExtra(TYPEINVIATE);
            String tid = intent.getStringExtra(TDID);
            String categoryid = intent.getStringExtra(CATEGORY);
            typeTitle = intent.getStringExtra(TYPETTITLE);
            if (!TextUtils.isEmpty(typeInvi)) {
                typeInviate = typeInvi;
                if (typeInviate.equals(TYPETOPIC)) {
                    tv_inviate.setText("已为您推荐擅长回答类似问题的知识分享人，您可以发出邀请，快速获得跟帖");
                } else if (typeInviate.equals(TYPEDISCUSSION)) {
                    tv_inviate.setText("已为您推荐擅长类似话题的知识分享人，快速邀请他们来参与话题讨论吧");
                }
            }
            if (!TextUtils.isEmpty(tid)) {
                tdid = tid;
            }
            if (!TextUtils.isEmpty(categoryid)) {
                categoryId = categoryid;
            }

            // First request of the screen: page 1 of the recommended list, with whatever mode, id
            // and category were read above.
            reqInviat10();
        } catch (Exception e) {
        }
    }

    /**
     * Requests one page of recommended sharers for the current mode, target id and category. The
     * callback runs off the UI thread, so every view and list change is posted through
     * runOnUiThread.
     */
    private void reqInviat10() {
        isReqing = true;
        HttpManager.getInstance().setapi10_sharer_lists(pageNum, typeInviate, tdid, categoryId, new HttpCallback<ShareSearch>() {
            @Override
            public void onSuccess(final ShareSearch t) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The loading state is cleared before the result is checked, so a rejected
                        // response still stops the refresh animation and re-enables paging.
                        isReqing = false;
                        recy_inviat.onStopRefresh();
                        if (isOKWithKuBaResponse(t, false)) {
                            if (t.getResultObject() != null) {//返回的有分享人列表数据
                                if (t.getResultObject().getList() != null) {
                                    // Page 1 replaces the rows and later pages append. A null list
                                    // leaves the current rows unchanged.
                                    if (pageNum == 1) {
                                        shareInviatList.clear();
                                    }
                                    shareInviatList.addAll(t.getResultObject().getList());
                                }
                                if (t.getResultObject().getPagination() != null) {
                                    Pagination pagination = t.getResultObject().getPagination();
                                    // Example: after page 1 the list holds 10 rows and the total
                                    // is 25, so couldReqMore is true. Once appended pages bring
                                    // the list to 25 rows, it becomes false and scroll paging
                                    // stops.
                                    couldReqMore = (shareInviatList.size() < pagination.total) ? true : false;
                                }
                            }
                        }
                        // All three optional views are detached so that setFooterContent starts
                        // with none attached and adds back exactly one. This runs even when the
                        // response was rejected.
                        recy_inviat.removeHeaderView(heardView);
                        recy_inviat.removeHeaderView(heardNoSearchView);
                        recy_inviat.removeFooterView(footerView);
                        setFooterContent();
                    }
                });
            }

            @Override
            public void onFailure(final String t) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the rows and the header or footer are left as they were; only
                        // the loading state is cleared and the message is shown.
                        isReqing = false;
                        recy_inviat.onStopRefresh();
                        showErrMsg(t);
                    }
                });
            }
        });
    }

    /**
     * Binds each sharer to a row and installs a vertical linear layout on the list.
     */
    private void setSearchAdapter() {
        shareInviatAdapter = new CommonAdapter<ShareSearch.ShareData.ShareInviat>(context, shareInviatList) {
            @Override
            protected int getResLayout(int viewType) {
                return R.layout.item_share_inviat;
            }

            @Override
            protected int getItemType(int position) {
                return position;
            }

            @Override
            protected void convert(final CommonViewHolder holder, final int position) {
                // position is the bind-time index into shareInviatList, and the click listener
                // below captures it to find the user to invite.
                final ShareSearch.ShareData.ShareInviat shareInviat = shareInviatList.get(position);
                ImageHelper imageHelper = new ImageHelper(context);
                imageHelper.display((ImageView) holder.get(R.id.ciri_followhead), shareInviat.getProfilePicture(),
                        R.drawable.pa_icon_user_default);

                holder.setText(R.id.tv_name, shareInviat.getUserName());
                holder.setText(R.id.tv_dept, shareInviat.getDeptName());
                // The counters are shown after fixed labels; the numbers come unchanged from the
                // row data.
                holder.setText(R.id.tv_follow, "专题" + shareInviat.getTopicNum());
                holder.setText(R.id.tv_discuss, "经验" + shareInviat.getExperienceNum());
                holder.setText(R.id.tv_browse, "关注者" + shareInviat.getFollowNum());
                final TextView tv_invite = (TextView) holder.get(R.id.tv_invite);
                // A zero invitation count gives an enabled, styled invite button with a click
                // handler. Any other count gives a disabled button labelled as invited, so that
                // row cannot send a second request.
                if (shareInviat.getInvitationNum() == 0) {
                    holder.get(R.id.tv_invite).setEnabled(true);
                    holder.setText(R.id.tv_invite, "邀请");
                    tv_invite.setTextColor(0xFFFFFFFF);
                    tv_invite.setBackgroundResource(R.drawable.button_check);
                    holder.get(R.id.tv_invite).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The mode from the intent decides the endpoint; when it is neither
                            // topic nor discussion the click does nothing.
                            if (typeInviate.equals(TYPETOPIC)) {
                                reqInviateTopic(position);
                            } else if (typeInviate.equals(TYPEDISCUSSION)) {
                                reqInviateDiscess(position);
                            }
                        }
                    });
                } else {
                    holder.get(R.id.tv_invite).setEnabled(false);
                    holder.setText(R.id.tv_invite, "已邀");
                    tv_invite.setTextColor(Color.parseColor("#ffff6819"));
                    tv_invite.setBackgroundColor(0xFFFFFFFF);
                }

            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recy_inviat.setLayoutManager(linearLayoutManager);
        recy_inviat.setAdapter(shareInviatAdapter);
    }

    /**
     * 邀请指定用户对专题进行讨论
     */
    private void reqInviateTopic(final int position) {
        // The empty check keeps get(position) from running on a list that a refresh has just
        // cleared.
        if (shareInviatList.size() > 0) {
            showProgressDialog("邀请中...");
            // Sends the topic id, the chosen user's id and the title, with a progress dialog shown
            // until either callback dismisses it.
            HttpManager.getInstance().api10_invitation(tdid, shareInviatList.get(position).getUserId(),
                    typeTitle, new HttpCallback<InvitationSatus>() {
                        @Override
                        public void onSuccess(final InvitationSatus t) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressDialog();
                                    if (t != null) {
                                        // A result code of "200" counts as success. The count
                                        // increase makes convert draw the row as invited once
                                        // notifyItemChanged rebinds it. Any other code shows the
                                        // server's message, and a null response only closes the
                                        // dialog.
                                        if ("200".equals(t.getResultCode())) {
                                            shareInviatList.get(position).setInvitationNum(
                                                    shareInviatList.get(position).getInvitationNum() + 1);//邀请次数加1
                                            shareInviatAdapter.notifyItemChanged(position);
                                            if (t.getResultObject() != null) {
                                                if (t.getResultObject().isStatus()) {
                                                    shareInviatList.get(position).setInvitationNum(
                                                            shareInviatList.get(position).getInvitationNum() + 1);//邀请次数加1
                                                    shareInviatAdapter.notifyItemChanged(position);
                                                }
                                            }

                                        } else {
                                            ((BaseActivity) context).showErrMsg(t.getResultMsg());
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(final String t) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The dialog is dismissed before the error is shown, and the
                                    // row keeps its enabled invite button so the user can retry.
                                    dismissProgressDialog();
                                    showErrMsg(t);
                                }
                            });
                        }
                    });
        }
    }

    /**
     * 邀请指定用户对讨论进行讨论
     */
    private void reqInviateDiscess(final int position) {
        // Mirrors reqInviateTopic but calls the discussion invite endpoint, with the same
        // empty-list guard and the same handling of results.
        if (shareInviatList.size() > 0) {
            showProgressDialog("邀请中...");
            HttpManager.getInstance().api11_invitation(tdid, shareInviatList.get(position).getUserId(),
                    typeTitle, new HttpCallback<InvitationSatus>() {
                        @Override
                        public void onSuccess(final InvitationSatus t) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressDialog();
                                    if (t != null) {

                                        if ("200".equals(t.getResultCode())) {
                                            // Same success rule as for topics: the "200" code
                                            // raises the count, and the rebind switches the row to
                                            // its disabled invited state.
                                            shareInviatList.get(position).setInvitationNum(
                                                    shareInviatList.get(position).getInvitationNum() + 1);//邀请次数加1

                                            shareInviatAdapter.notifyItemChanged(position);

                                            if (t.getResultObject() != null) {
                                                if (t.getResultObject().isStatus()) {
                                                    shareInviatList.get(position).setInvitationNum(
                                                            shareInviatList.get(position).getInvitationNum() + 1);//邀请次数加1

                                                    shareInviatAdapter.notifyItemChanged(position);
                                                }
                                            }


                                        } else {
                                            ((BaseActivity) context).showErrMsg(t.getResultMsg());
                                        }
                                    }

                                }
                            });
                        }

                        @Override
                        public void onFailure(final String t) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressDialog();
                                    showErrMsg(t);
                                }
                            });
                        }
                    });
        }
    }

    private void initListener() {
        back.setOnClickListener(this);
        // Keyboard search handler. It matches either the IME search action or the Enter key.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH
                        || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // The search runs on the key-down event. The matching up event returns true so
                    // that it is consumed without starting a second request.
                    if (keyEvent != null) {
                        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                            return true;
                        }
                        // A new search restarts at page 1, stores the keyword and switches the
                        // screen into search mode before the request, then hides the soft
                        // keyboard.
                        pageNum = 1;
                        keyWord = et_search.getText().toString();
                        isSearch = true;
                        reqInviat();
                        InputMethodManager manager = ((InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE));
                        manager.hideSoftInputFromWindow(
                                et_search.getWindowToken(), 0);
                    }
                }
                return false;
            }
        });

        // Pull-to-refresh reloads page 1 of whichever list is active. A completed request calls
        // onStopRefresh to end the animation.
        recy_inviat.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                pageNum = 1;
                if (isSearch)
                    reqInviat();
                else
                    reqInviat10();
            }
        });

        recy_inviat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The next page loads only when scrolling has stopped at the bottom, the
                    // server reported more rows, and no list request is in flight. pageNum is
                    // raised before the call, so the response is appended.
                    if (isSlideToBottom(recy_inviat) && couldReqMore && !isReqing) {//没有loading  刷新等待状态
                        pageNum++;
                        if (isSearch)
                            reqInviat();
                        else
                            reqInviat10();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scroll deltas are not used; paging only reacts to the scroll state.
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }


    /**
     * Keyword search for sharers: it sends keyWord in place of the category id. Its response and
     * failure handling match reqInviat10 line for line, so both share the same list, paging flags
     * and header or footer rebuild.
     */
    private void reqInviat() {
        isReqing = true;
        HttpManager.getInstance().api29_search(pageNum, typeInviate, tdid, keyWord, new HttpCallback<ShareSearch>() {
            @Override
            public void onSuccess(final ShareSearch t) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        isReqing = false;
                        recy_inviat.onStopRefresh();
                        if (isOKWithKuBaResponse(t, false)) {
                            if (t.getResultObject() != null) {//返回的有分享人列表数据
                                if (t.getResultObject().getList() != null) {
                                    // As with the recommended list, page 1 replaces earlier rows.
                                    // A new search therefore drops the recommended rows, or the
                                    // previous keyword's rows, before adding its own.
                                    if (pageNum == 1) {
                                        shareInviatList.clear();
                                    }
                                    shareInviatList.addAll(t.getResultObject().getList());
                                }
                                if (t.getResultObject().getPagination() != null) {
                                    Pagination pagination = t.getResultObject().getPagination();
                                    // Example: with 20 rows held and a pagination total of 20,
                                    // couldReqMore becomes false and the footer switches to its
                                    // all-loaded text.
                                    couldReqMore = (shareInviatList.size() < pagination.total) ? true : false;
                                }
                            }
                        }
                        // The views are detached here for the same reason as in reqInviat10,
                        // before setFooterContent re-adds exactly one.
                        recy_inviat.removeHeaderView(heardView);
                        recy_inviat.removeHeaderView(heardNoSearchView);
                        recy_inviat.removeFooterView(footerView);
                        setFooterContent();
                    }
                });
            }

            @Override
            public void onFailure(final String t) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isReqing = false;
                        recy_inviat.onStopRefresh();
                        showErrMsg(t);
                    }
                });
            }
        });
    }

    /**
     * Must run before any other setup step, since the listener and adapter code dereference these
     * fields.
     */
    private void assignViews() {
        back = (ImageView) findViewById(R.id.back);
        et_search = (EditText) findViewById(R.id.et_search);
        recy_inviat = (RefreshRecyclerView) findViewById(R.id.recy_inviat);
        tv_inviate = (TextView) findViewById(R.id.tv_inviate);
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, and pressing it closes the
        // screen.
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    /**
     * Rebuilds the list decoration after a response. With rows present, the banner is shown and
     * the footer is added with either the load-more or the all-loaded text, depending on
     * couldReqMore. With no rows, the banner is hidden and a header is added: the no-result view
     * in search mode, otherwise the no-content view. It finishes with a full adapter refresh so
     * rows and decoration update together.
     */
    private void setFooterContent() {
        if (shareInviatList.size() > 0) {
            tv_inviate.setVisibility(View.VISIBLE);
            if (couldReqMore) {
                if (footerView != null) {
                    recy_inviat.addFooterView(footerView);
                    tv_morelibcontent.setText("上滑加载更多");
                }
            } else {
                if (footerView != null) {
                    recy_inviat.addFooterView(footerView);
                    tv_morelibcontent.setText("已全部加载");
                }
            }
        } else {
            tv_inviate.setVisibility(View.GONE);
            // Both empty texts are set every time, but only the header chosen below gets attached.
            tv_nocontent.setText("暂无推荐的知识分享人");
            tv_no_seach.setText("未找到相关知识分享人");
            if (isSearch)
                recy_inviat.addHeaderView(heardNoSearchView);
            else
                recy_inviat.addHeaderView(heardView);
        }

        // A full refresh is used because rows may have been replaced, appended or cleared, and the
        // header or footer layout may have changed.
        shareInviatAdapter.notifyDataSetChanged();
    }

    /**
     * 返回值判断列表是否滑到底部
     */
    public boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }
}
