/*
 * Lets the user pick experiences to attach to the topic whose id arrives in the TOPIC_ID extra,
 * then submits the picks and returns RESULT_OK. onCreate binds views, listeners and the adapter,
 * and inflates the header and footer views before the first request, because request callbacks use
 * them. reqExperience is the single loader, driven by the first load, keyboard search,
 * pull-to-refresh and scrolling to the bottom; it shares pageNum, keyWord and the list with the
 * adapter. Row taps only flip each item's select flag, and reqCommitAdd later reads those flags to
 * build the submission.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.glideModule.ImageLoaderImpl;
import com.gensee.kzkt_res.glideModule.ImageLoaderOptions;
import com.gensee.librarybar.R;
import com.gensee.librarybar.http.HttpCallback;
import com.gensee.librarybar.http.HttpManager;
import com.gensee.librarybar.httputils.PaTextUtil;
import com.gensee.librarybar.pabean.BaseLibaryResp;
import com.gensee.librarybar.pabean.ExperienceInfo;
import com.gensee.librarybar.pabean.ExperienceListQueryDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加经验
 */

public class ExperienceAddProductActivity extends BaseActivity implements View.OnClickListener {


    private Context context;
    private String topicId = "";
    /**
     * Page to request next; set to 1 for a fresh list, raised by scrolling, and lowered again when
     * a later page fails.
     */
    private int pageNum = 1;
    private String keyWord = "";
    /**
     * Backing list shared by reference with the adapter, so it must be changed in place and
     * followed by a notify call.
     */
    private List<ExperienceListQueryDTO.ExperienceListQuery.ExperienceVO> experienceVOList = new ArrayList<>();
    private CommonAdapter<ExperienceListQueryDTO.ExperienceListQuery.ExperienceVO> experienceVOCommonAdapter;
    private View footerView;
    private View heardView;
    private RefreshRecyclerView recy_add;
    /**
     * True while the loaded count is below the server's pagination total; gates scroll paging.
     */
    private boolean couldReqMore;
    /**
     * Set when a request starts and cleared only by the latest request's answer, so idle scroll
     * events do not stack page requests.
     */
    private boolean isReqing;
    /**
     * Counter stamped on each request; an answer whose stamp no longer matches is dropped.
     */
    private int reqSeq;
    private TextView tv_morelibcontent, tv_nocontent;
    private TextView tv_no_seach;
    private android.view.View heardNoSearchView;
    private ImageView back;
    private EditText et_search;
    private TextView tv_sure;
    /**
     * Chooses which empty-state header to show: the no-search-result view after a keyboard search,
     * otherwise the plain no-content view.
     */
    boolean isSearch;
    /**
     * Boolean extra key put in the result intent after a successful submit.
     */
    public static String ISEXPERIENCEADDPRO = "isExperienceAddPro";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_add_product);
        context = this;
        // Views must be found before listeners and the adapter use them, and getIntentData runs
        // last because its request callbacks touch the adapter and header or footer views.
        assignViews();
        initListener();
        setExperAdapter();
        initFooter();
        getIntentData();
    }


    /**
     * Inflated with recy_add as parent for layout params but not attached; setFooterContent
     * attaches them as header or footer when a response arrives.
     */
    private void initFooter() {
        heardView = LayoutInflater.from(context).inflate(R.layout.item_no_content, recy_add, false);
        heardNoSearchView = LayoutInflater.from(context).inflate(R.layout.view_no_search_result, recy_add, false);
        footerView = LayoutInflater.from(context).inflate(R.layout.item_libcontentmore, recy_add, false);
        tv_nocontent = heardView.findViewById(R.id.tv_nocontent);
        tv_morelibcontent = footerView.findViewById(R.id.tv_morelibcontent);
        tv_no_seach = heardNoSearchView.findViewById(R.id.tv_no_seach);
    }

    private void setExperAdapter() {

        experienceVOCommonAdapter = new CommonAdapter<ExperienceListQueryDTO.ExperienceListQuery.ExperienceVO>(context, experienceVOList) {
            @Override
            protected int getResLayout(int viewType) {
                return R.layout.item_experience_addproduct;
            }

            @Override
            protected int getItemType(int position) {
                return position;
            }

            @Override
            protected void convert(CommonViewHolder holder, final int position) {
                // Position is captured as final for the click listener below, so the listener
                // toggles the item at the position it was bound for.
                final ExperienceListQueryDTO.ExperienceListQuery.ExperienceVO experienceVO = experienceVOList.get(position);

                // Cover image with a placeholder shown while loading and reused on error, a 10%
                // thumbnail, 3px rounded corners and no memory cache.
                new ImageLoaderImpl().loadImage(context, experienceVO.getCoverImgUrl(),
                        new ImageLoaderOptions.Builder()
                                .placeholder(R.drawable.pa_src_no_image_big)
                                .thumbnail(0.1f)
                                .roundCornerRadius(3)
                                .skipMemoryCache()
                                .error(R.drawable.pa_src_no_image_big).build()
                ).into(((ImageView) holder.get(R.id.cir_cover)));

                holder.setText(R.id.tv_name, experienceVO.getTitle());
                holder.setText(R.id.tv_duction, experienceVO.getIntroduction());
                holder.setText(R.id.tv_follow, String.format("赞同"
                        + PaTextUtil.getFormatTotal(experienceVO.getLikeTotal())));
                holder.setText(R.id.tv_discuss, String.format("评论"
                        + PaTextUtil.getFormatTotal(experienceVO.getPostTotal())));
                holder.setText(R.id.tv_browse, String.format(context.getResources().getString(R.string.tv_browse_count),
                        PaTextUtil.getFormatTotal(experienceVO.getViewTotal())));
                holder.get(R.id.tv_type).setVisibility(View.GONE);
                holder.setText(R.id.tv_type, "经验");
                // A flag value of "Y" marks the item as liked, which drives the selected state of
                // the like label.
                holder.get(R.id.tv_follow).setSelected(experienceVO.getIsLiked().equals("Y") ? true : false);
                // Experiences already joined to the topic get a disabled row and a different
                // select icon, so they cannot be toggled.
                holder.get(R.id.liner_experience).setEnabled(experienceVO.getJoined().equals("Y") ? false : true);
                holder.get(R.id.iv_select).setBackgroundResource(experienceVO.getJoined().equals("Y") ? R.drawable.icon_pro_select : R.drawable.product_select);
                holder.get(R.id.iv_select).setSelected(experienceVO.isSelect());
                holder.get(R.id.liner_experience).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelectExper(position);

                    }
                });


            }

        };
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recy_add.setLayoutManager(manager);
        recy_add.setAdapter(experienceVOCommonAdapter);
    }


    /**
     * Only flips the item's select flag and redraws that row; nothing is sent until the confirm
     * button is pressed.
     */
    private void setSelectExper(int position) {
        if (experienceVOList.size() > 0) {
            ExperienceListQueryDTO.ExperienceListQuery.ExperienceVO experienceVO = experienceVOList.get(position);
            experienceVO.setSelect(!experienceVO.isSelect());
        }
        experienceVOCommonAdapter.notifyItemChanged(position);
    }


    private void getIntentData() {

        try {

            topicId = getIntent().getStringExtra("TOPIC_ID");
            // Without a topic id no request is made and the list stays empty.
            if (TextUtils.isEmpty(topicId))
                return;
            reqExperience();
        } catch (Exception e) {
        }

    }

    private void initListener() {
        back.setOnClickListener(this);
        tv_sure.setOnClickListener(this);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search runs only when a key event with ACTION_DOWN arrives; other key actions
                // return true to consume the event, and a null event falls through to return
                // false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

/*                    判断是否是“SEARCH”键：*/
                    if (event != null) {
                        int action = event.getAction();
                        switch (action) {
                            case KeyEvent.ACTION_DOWN:
                                //进行搜索
                                isSearch = true;
                                // A new search restarts at page 1 so the success handler clears
                                // old results instead of appending.
                                pageNum = 1;
                                keyWord = et_search.getText().toString();
                                reqExperience();
                                //隐藏软键盘
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                                break;
                            default:
                                return true;

                        }
                    }
                }
                return false;
            }
        });


        recy_add.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: extent 800 plus offset 1200 reaches range 2000, so when scrolling stops
                // here with more pages available and no request pending, page 2 becomes page 3 and
                // is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isSlideToBottom(recy_add) && couldReqMore && !isReqing) {
                    pageNum++;
                    reqExperience();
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
                // Refresh keeps the current keyWord, so it reloads the current search from page 1.
                pageNum = 1;
                reqExperience();
            }

        });

    }

    private void reqExperience() {
        // The in-flight flag is cleared on the UI thread when the latest request answers.
        // Answers to superseded requests are ignored.
        isReqing = true;
        final int seq = ++reqSeq;
        HttpManager.getInstance().setapi53_experiencePublish_exp2Topic(pageNum, topicId, keyWord, new HttpCallback<ExperienceListQueryDTO>() {
            @Override
            public void onSuccess(final ExperienceListQueryDTO result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (seq != reqSeq) return;
                        recy_add.onStopRefresh();
                        isReqing = false;
                        if (isOKWithKuBaResponse(result, false)) {


                            // Page 1 replaces the list; later pages append to it.
                            if (pageNum == 1) {
                                experienceVOList.clear();
                            }

                            if (result.getResultObject() != null) {
                                if (result.getResultObject().getList() != null) {

                                    experienceVOList.addAll(result.getResultObject().getList());
                                }

                                if (result.getResultObject().getPagination() != null) {
                                    // Example: 10 loaded with total 25 keeps paging on; at 25
                                    // loaded it turns off and the footer shows the all-loaded
                                    // text.
                                    couldReqMore = experienceVOList.size() < result.getResultObject().getPagination().total;
                                }
                            }


                            // Every header and footer is detached first so setFooterContent can
                            // re-add exactly one without duplicates.
                            recy_add.removeHeaderView(heardView);
                            recy_add.removeHeaderView(heardNoSearchView);
                            recy_add.removeFooterView(footerView);
                            setFooterContent();

                        }
                    }
                });

            }

            @Override
            public void onFailure(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (seq != reqSeq) return;
                        recy_add.onStopRefresh();
                        isReqing = false;
                        // Rolls back the increment made by the scroll listener; example: page 3
                        // fails, pageNum returns to 2, and the next scroll asks for page 3 again.
                        if (pageNum > 1) pageNum--;
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * With items, the footer says whether more can be loaded; with none, an empty-state header is
     * shown, chosen by isSearch.
     */
    private void setFooterContent() {
        if (experienceVOList.size() > 0) {

            if (couldReqMore) {

                if (footerView != null) {
                    recy_add.addFooterView(footerView);
                    tv_morelibcontent.setText("上滑加载更多");
                }

            } else {
                if (footerView != null) {
                    recy_add.addFooterView(footerView);
                    tv_morelibcontent.setText("已全部加载");

                }
            }
        } else {

            tv_nocontent.setText("未找到相关经验");
            tv_no_seach.setText("未找到相关经验");
            if (isSearch)
                recy_add.addHeaderView(heardNoSearchView);
            else
                recy_add.addHeaderView(heardView);
        }

        // Full refresh, since the list may have been cleared, appended to, or had headers and
        // footers swapped.
        experienceVOCommonAdapter.notifyDataSetChanged();
    }

    private void assignViews() {
        back = findViewById(R.id.back);
        et_search = findViewById(R.id.et_search);
        recy_add = findViewById(R.id.recy_add);
        tv_sure = findViewById(R.id.tv_sure);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.tv_sure) {
            reqCommitAdd();
        }
    }

    /**
     * Rebuilt from scratch on every confirm press.
     */
    private List<ExperienceInfo> experienceInfoList = new ArrayList<>();

    /**
     * Copies the id and creator of every selected item into experienceInfoList, including items
     * from all loaded pages, and posts them for topicId; the list is sent even when nothing is
     * selected.
     */
    private void reqCommitAdd() {

        experienceInfoList.clear();
        if (experienceVOList.size() > 0) {

            for (int i = 0; i < experienceVOList.size(); i++) {

                ExperienceListQueryDTO.ExperienceListQuery.ExperienceVO experienceVO = experienceVOList.get(i);
                if (experienceVO.isSelect()) {
                    ExperienceInfo experienceInfo = new ExperienceInfo();
                    experienceInfo.setExperienceId(experienceVO.getExperienceId());
                    experienceInfo.setCreatedBy(experienceVO.getCreatedBy());
                    experienceInfoList.add(experienceInfo);
                }
            }
        }
        //专题添加经验信息
        HttpManager.getInstance().setapi52_specialTopic_addSpecialTopicExperience(topicId, experienceInfoList, new HttpCallback<BaseLibaryResp>() {
            @Override
            public void onSuccess(final BaseLibaryResp result) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a response accepted by isOKWithKuBaResponse closes the screen; the
                        // caller reads the ISEXPERIENCEADDPRO flag from the result intent.
                        if (isOKWithKuBaResponse(result, false)) {
                            Intent intent = new Intent();
                            intent.putExtra(ISEXPERIENCEADDPRO, true);
                            setResult(RESULT_OK, intent);
                            finish();

                        }
                    }
                });

            }

            @Override
            public void onFailure(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the screen stays open with the selections kept, so the user
                        // can press confirm again.
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    /**
     * 判断是否滑动到底部
     */
    public boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        // Bottom is reached when visible extent plus scroll offset covers the whole scroll range,
        // for example 800 + 1200 >= 2000.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }
}
