/*
 * Shows a list of special topics loaded page by page from the server, lets the user mark at most
 * one, and hands the marked topic back to the launching screen as the activity result. onCreate
 * builds the views, reads optional category filters from the launching intent and sends the first
 * request. reqProduct passes the shared paging and filter fields to HttpManager; its callback then
 * replaces or extends specialTopicList, re-marks the caller's topic, updates couldReqMore and
 * rebuilds the header or footer. A search, pull-to-refresh or a scroll to the bottom changes
 * pageNum, keyWord or the filters before calling reqProduct again.
 */
package com.gensee.librarybar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.gensee.librarybar.pabean.QuerySpecialTopics;

import java.util.ArrayList;
import java.util.List;

public class AddProductActivity extends BaseActivity implements View.OnClickListener {
    private RefreshRecyclerView recy_add;
    private EditText et_search;
    private ImageView back;
    private TextView tv_sure, tv_nocontent, tv_morelibcontent,tv_no_seach;
    private View heardView,heardNoSearchView, footerView;
    private CommonAdapter<QuerySpecialTopics.QuerySpecial.SpecialTopic> specialAdapter;
    /**
     * One-based page to request. Scrolling to the bottom raises it, search and refresh set it to
     * 1, and a failed request lowers it again.
     */
    private int pageNum = 1;
    private Context context;
    /**
     * isReqing is true while a request is in flight. couldReqMore is true while fewer items are
     * loaded than the server's reported total.
     */
    private boolean isReqing, couldReqMore;
    /**
     * Empty until a search runs. It is then sent with every later request, including paging and
     * refresh.
     */
    private String keyWord = "";
    List<QuerySpecialTopics.QuerySpecial.SpecialTopic> specialTopicList = new ArrayList<>();
    private QuerySpecialTopics.QuerySpecial.SpecialTopic specialTopic;
    /**
     * Custom result code given to setResult in place of RESULT_OK.
     */
    int TOPICRESULECODE = 0X601;
    String categoryId = "";
    String categorySecondId = "";
    String categoryThirdId = "";
    public static String CATEGORYID = "categoryId";
    public static String CATEGORYSECONDID = "categorySecondId";
    public static String CATEGORYTHIRDID = "categoryThirdId";
    public static String SPECIALTOPIC = "specialTopic";
    /**
     * Holds at most one id, the second-level category, because the API takes that filter as a
     * list.
     */
    List<String> secondCategory = new ArrayList<>();
    /**
     * Set by the first search and never cleared. It picks which empty-list header setFooterContent
     * shows.
     */
    boolean isSearch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product);
        context = this;
        // Views must be looked up before listeners and the adapter use them. Intent data is read
        // before the first request so its filters are included.
        assignViews();
        initListener();
        setProAdapter();
        initFooter();
        getProIntenData();
        reqProduct();

    }

    /**
     * Copies each category id from the launching intent only when it is non-empty, so missing
     * extras keep the empty-string defaults. The locals shadow the fields, which is why the
     * assignments use this.
     */
    private void getProIntenData() {
        try {
            Intent intent = getIntent();

            String categoryId = intent.getStringExtra(CATEGORYID);
            String categorySecondId = intent.getStringExtra(CATEGORYSECONDID);
            String categoryThirdId = intent.getStringExtra(CATEGORYTHIRDID);

            if (!TextUtils.isEmpty(categoryId)) {
                this.categoryId = categoryId;
            }

            if (!TextUtils.isEmpty(categorySecondId)) {
                // Cleared first so the list never holds more than the one second-level id.
                secondCategory.clear();
                this.categorySecondId = categorySecondId;
                secondCategory.add(this.categorySecondId);
            }

            if (!TextUtils.isEmpty(categoryThirdId)) {
                this.categoryThirdId = categoryThirdId;
            }
        } catch (Exception e) {
        }
    }

    private void initFooter() {
        // Inflated against recy_add for layout params but not attached; setFooterContent attaches
        // it when needed.
        heardView = LayoutInflater.from(context).inflate(R.layout.item_no_content, recy_add, false);
        heardNoSearchView = LayoutInflater.from(context).inflate(R.layout.view_no_search_result, recy_add, false);

        //更多
        footerView = LayoutInflater.from(context).inflate(R.layout.item_libcontentmore, recy_add, false);

        tv_nocontent = heardView.findViewById(R.id.tv_nocontent);
        tv_morelibcontent = footerView.findViewById(R.id.tv_morelibcontent);
        tv_no_seach = heardNoSearchView.findViewById(R.id.tv_no_seach);
    }

    private void setProAdapter() {
        //产品
        specialAdapter = new CommonAdapter<QuerySpecialTopics.QuerySpecial.SpecialTopic>(context, specialTopicList) {
            @Override
            protected int getResLayout(int viewType) {
                return R.layout.item_product_add;
            }

            @Override
            protected void convert(CommonViewHolder holder, final int position) {
                // Reads the same list object the adapter was built with, so position indexes
                // specialTopicList directly.
                QuerySpecialTopics.QuerySpecial.SpecialTopic data = specialTopicList.get(position);

                ImageHelper helper = new ImageHelper(context);
                helper.display((ImageView) holder.get(R.id.cir_cover), data.getThumbnailCoverUrl(),false);
                holder.setText(R.id.tv_name, data.getName());
                holder.setText(R.id.tv_duration, data.getIntroduction());

                // The selection mark comes from the item's flag, so each rebind after
                // notifyDataSetChanged reflects the latest toggle.
                holder.get(R.id.iv_select).setSelected(data.isSelect());
                holder.get(R.id.iv_select).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelectTopic(position);
                    }
                });
            }

            @Override
            protected int getItemType(int position) {
                return position;
            }
        };

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recy_add.setLayoutManager(manager);
        recy_add.setAdapter(specialAdapter);
    }

    /**
     * Keeps a single selection by toggling the tapped item and clearing all others. For example,
     * with item 0 selected, tapping item 2 leaves only 2 selected, and tapping 2 again leaves none
     * selected.
     */
    private void setSelectTopic(int pos) {
        if (specialTopicList.size() > 0) {
            for (int i = 0; i < specialTopicList.size(); i++) {
                if (pos == i) {
                    specialTopicList.get(i).setSelect(!specialTopicList.get(i).isSelect());
                } else {
                    specialTopicList.get(i).setSelect(false);
                }
            }
        }

        specialAdapter.notifyDataSetChanged();
    }

    private void assignViews() {
        back = findViewById(R.id.back);
        et_search = findViewById(R.id.et_search);
        recy_add = findViewById(R.id.recy_add);
        tv_sure = findViewById(R.id.tv_sure);
    }

    private void initListener() {
        back.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard's search action or to an Enter key event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // When the keyboard reports the action without a KeyEvent, no search runs.
                    if (event == null) {
                        return false;
                    }

                    // Only ACTION_DOWN starts a search. The matching ACTION_UP returns true, which
                    // consumes it so one key press sends one request.
                    switch (event.getAction()) {
                        case KeyEvent.ACTION_DOWN:
                            pageNum = 1;
                            keyWord = et_search.getText().toString();
                            // A search drops all category filters, so results span every category.
                            // The filters stay empty for later pages and refreshes.
                            categoryId = "";
                            categorySecondId = "";
                            categoryThirdId = "";
                            secondCategory.clear();
                            isSearch = true;
                            reqProduct();
                            return false;
                        default:
                            return true;
                    }
                }
                return false;
            }
        });
        recy_add.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when scrolling has stopped at the very bottom, more
                // items exist and no request is pending.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isSlideToBottom(recy_add) &&
                        couldReqMore && !isReqing) {
                    pageNum++;
                    reqProduct();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        recy_add.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                // Refresh reloads page 1 with the current keyword and filters unchanged.
                pageNum = 1;
                reqProduct();
            }
        });
    }

    private void reqProduct() {
        // Stays true until a response arrives, which blocks scroll-triggered paging in
        // the meantime.
        isReqing = true;
        HttpManager.getInstance().api5_querySpecialTopics(pageNum, keyWord, categoryId, secondCategory, categoryThirdId, null, new HttpCallback<QuerySpecialTopics>() {
            @Override
            public void onSuccess(final QuerySpecialTopics result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recy_add.onStopRefresh();
                        isReqing = false;
                        // A null result leaves the list unchanged, but the header or footer is
                        // still rebuilt below.
                        if (result != null && result.getResultObject() != null && result.getResultObject().getList() != null) {
                            // Page 1 replaces the list and later pages append to it.
                            if (pageNum == 1) {
                                specialTopicList.clear();
                            }

                            specialTopicList.addAll(result.getResultObject().getList());
                            //重新标记传入的已选专题
                            getTopicData();
                            if (result.getResultObject().getPagination() != null) {
                                // For example, with a total of 25, ten loaded items give true and
                                // all 25 give false. Without pagination data, couldReqMore keeps
                                // its previous value.
                                couldReqMore = specialTopicList.size() < result.getResultObject().getPagination().getTotal();
                            }
                        }
                        // Removes every decoration first so setFooterContent adds exactly one and
                        // repeated loads never stack duplicates.
                        recy_add.removeHeaderView(heardView);
                        recy_add.removeHeaderView(heardNoSearchView);
                        recy_add.removeFooterView(footerView);
                        setFooterContent();
                    }
                });
            }

            @Override
            public void onFailure(final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recy_add.onStopRefresh();
                        isReqing = false;
                        // Undoes the page increment from scrolling so the next scroll retries the
                        // same page. Page 1 is never lowered.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        showErrMsg(errMsg);
                    }
                });

            }
        });
    }

    /**
     * Applies the topic passed by the caller after a load by matching ids, and clears every
     * other selection. Does nothing when no topic was passed, the list is empty or an item is
     * already selected.
     */
    private void getTopicData() {
        // Any exception during the lookup is swallowed, and selections are left as they were.
        try {
            Intent intent = getIntent();
            QuerySpecialTopics.QuerySpecial.SpecialTopic topic = (QuerySpecialTopics.QuerySpecial.SpecialTopic)intent.getSerializableExtra(SPECIALTOPIC);
            for (QuerySpecialTopics.QuerySpecial.SpecialTopic item : specialTopicList) {
                if (item.isSelect()) {
                    return;
                }
            }
            if (specialTopicList.size() > 0 && topic != null) {
                for (int i = 0; i < specialTopicList.size(); i++) {
                    // Matches by id because the loaded items are new objects from the server, not
                    // the serialized topic from the intent.
                    if (topic.getId().equals(specialTopicList.get(i).getId())) {
                        specialTopicList.get(i).setSelect(true);
                    } else {
                        specialTopicList.get(i).setSelect(false);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.tv_sure) {

            // setSelectTopic keeps at most one item selected, so this loop finds that one if it
            // exists.
            if(specialTopicList.size() > 0){
                for(int i = 0 ;i < specialTopicList.size() ;i++){
                    if(specialTopicList.get(i).isSelect()){
                        specialTopic = specialTopicList.get(i);
                    }
                }
            }

            Intent intent = new Intent();
            intent.putExtra(SPECIALTOPIC,specialTopic);
            setResult(TOPICRESULECODE,intent);
            finish();
        }
    }

    /**
     * A non-empty list gets the footer, with text that depends on whether more pages remain. An
     * empty list gets a header instead: the no-search-result view once a search has run, otherwise
     * the no-content view.
     */
    private void setFooterContent() {
        if (specialTopicList.size() > 0) {
            if (couldReqMore) {
                if (footerView != null) {
                    recy_add.addFooterView(footerView);
                    tv_morelibcontent.setText("\u4e0a\u6ed1\u52a0\u8f7d\u66f4\u591a");
                }
            } else {
                if (footerView != null) {
                    recy_add.addFooterView(footerView);
                    tv_morelibcontent.setText("\u5df2\u5168\u90e8\u52a0\u8f7d");
                }
            }
        } else {
            tv_nocontent.setText("\u6682\u65e0\u4e13\u9898");
            tv_no_seach.setText("\u672a\u627e\u5230\u76f8\u5173\u4e13\u9898");
            if (isSearch) {
                recy_add.addHeaderView(heardNoSearchView);

            } else {
                recy_add.addHeaderView(heardView);
            }
        }

        // Refreshes the list so the new items and the changed header or footer are both shown.
        specialAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true when the visible extent plus the scroll offset reaches the full content range.
     * For example, a range of 2000 with an extent of 800 and an offset of 1200 gives true.
     */
    public boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        } else if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
            return true;
        } else {
            return false;
        }
    }
}
