/*
 * Shows a paged, searchable list of sharers, each with a follow button and a clickable avatar.
 * onCreate binds the views, listeners, adapter and the empty/footer views, then loads page 1.
 * reqShareFollow is the one fetch path, used by the search key, pull-to-refresh and
 * scroll-to-bottom; they coordinate through pageNum, keyWord, isReqing, couldReqMore and
 * sharerList. After each successful response the header and footer views are rebuilt by
 * setFooterContent. A row's follow state changes either through a server toggle from its button or
 * from the lecturer details screen via onActivityResult.
 */
package com.gensee.librarybar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.librarybar.R;
import com.gensee.librarybar.http.HttpCallback;
import com.gensee.librarybar.http.HttpManager;
import com.gensee.librarybar.pabean.BaseLibaryResp;
import com.gensee.librarybar.pabean.ShareFollow;

import java.util.ArrayList;
import java.util.List;

public class ShareFollowActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed when opening the lecturer details screen and checked in onActivityResult to match
     * that screen's result.
     */
    public static int SHAREFOLLOWREQUESTCODE=0x23cc;
    private Context context;
    private ImageView back;
    private EditText et_search;
    private RefreshRecyclerView recy_inviat;
    /**
     * Only set to true on a search action and never reset in this class, so later empty results
     * keep showing the no-search-result header.
     */
    boolean isSearch;  //是否是主动搜索状态  如果是 则 无结果时显示没有相关结果那样的内容
    //搜索关键字与页码
    private String keyWord = "";
    /**
     * Page 1 means a fresh load: search and refresh reset it to 1, and a successful page-1
     * response clears sharerList before adding.
     */
    private int pageNum = 1;
    //列表适配器
    private CommonAdapter<ShareFollow.Sharer> shareFollowAdapter;
    //总的数据
    List<ShareFollow.Sharer> sharerList = new ArrayList<>();
    //正在请求
    boolean isReqing;
    //还可以请求更多
    boolean couldReqMore;
    //底部自定义渲染层，表明是否已加载完成
    private View footerView;
    //无内容时的自定义渲染层
    private View heardView;
    private TextView tv_nocontent,tv_morelibcontent,tv_no_seach;
    private View heardNoSearchView;

    /**
     * 重写onCreate方法来创建页面
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitat_persion);
        context = this;
        // assignViews must run first because the listener and adapter setup use recy_inviat.
        // initFooter must run before reqShareFollow because the response handler removes and adds
        // those views and sets their texts.
        assignViews();
        initListener();
        setShareFollowAdapter();
        initFooter();
        reqShareFollow();
    }


    /**
     * 设置已关注、邀请 持有者适配器
     */
    private void setShareFollowAdapter(){
        shareFollowAdapter=new CommonAdapter<ShareFollow.Sharer>(context,sharerList) {
            @Override
            protected void convert(CommonViewHolder holder, final int position) {
                // position is captured at bind time and used by both click listeners below.
                final ShareFollow.Sharer sharer = sharerList.get(position);
                new ImageHelper(context).display((ImageView) holder.get(R.id.ciri_followhead),
                        sharer.getProfilePicture(), R.drawable.pa_icon_user_default);
                holder.setText(R.id.tv_name,sharer.getUserName());//用户名
                holder.setText(R.id.tv_dept,sharer.getDeptName());//所在科室
                // Counters are shown as a fixed label followed by the number, e.g. topicNum 3
                // gives "专题3".
                holder.setText(R.id.tv_follow,"专题"+sharer.getTopicNum());//专题数
                holder.setText(R.id.tv_discuss,"经验"+sharer.getExperienceNum());//经验数
                holder.setText(R.id.tv_browse,"关注者"+sharer.getFollowNum());//关注者数
                TextView tv_invite = (TextView) holder.get(R.id.tv_invite);
                // Text and background both follow isFollowed, so toggling the flag and rebinding
                // the row updates the button.
                holder.setText(R.id.tv_invite,sharer.isFollowed()?context.getString(R.string.focused):context.getString(R.string.start_focus_person));
                tv_invite.setBackgroundResource(sharer.isFollowed()?R.drawable.share_follow_back:R.drawable.button_check);
                holder.get(R.id.tv_invite).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reqFollow(position);
                    }
                });
                holder.get(R.id.ciri_followhead).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row position is sent along and returned by the details screen, so
                        // onActivityResult can find which row to update.
                        ARouter.getInstance().build("/watch/lecturer_details")
                                .withInt("intent_param_lecturer_position", position)
                                .withString("intent_param_lecturer_id", sharer.getUserId())
                                .navigation(ShareFollowActivity.this, SHAREFOLLOWREQUESTCODE);
                    }
                });
            }

            @Override
            protected int getResLayout(int viewtype) {
                return R.layout.item_share_inviat;
            }

            @Override
            protected int getItemType(int position) {
                // The item type is just the position, and getResLayout ignores it, so every row
                // uses the same item layout.
                return position;
            }
        };
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recy_inviat.setLayoutManager(layoutManager);
        recy_inviat.setAdapter(shareFollowAdapter);
    }
    /**
     * 主动操作 - 添加 关注 取消 关注
     */
    private void reqFollow(final int position){
        // Runs only when the list has items; the same user-id call is used to both follow and
        // unfollow.
        if(sharerList.size()>0){
            final ShareFollow.Sharer target = sharerList.get(position);
            HttpManager.getInstance().api17_followUser(target.getUserId(), new HttpCallback<BaseLibaryResp>() {
                @Override
                public void onSuccess(final BaseLibaryResp result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(isOKWithKuBaResponse(result, true)){
                                // The local flag is flipped only after the server confirms, so a
                                // rejected or failed request leaves the button unchanged.
                                target.setFollowed(!target.isFollowed());
                                // The row is looked up again by object because the list may have
                                // been reloaded while the request ran. If a page-1 reload removed
                                // this object, indexOf gives -1 and no row is refreshed.
                                int index = sharerList.indexOf(target);
                                if (index >= 0) {
                                    shareFollowAdapter.notifyItemChanged(index);
                                }
                            }
                        }
                    });
                }

                @Override
                public void onFailure(String msg) {
                    showErrMsgOnUIThread(msg);
                }
            });
        }
    }

    /**
     * 初始化头部和脚部
     */
    private void initFooter(){
        // Inflated with the list as parent but not attached, so they get its layout params. They
        // are attached later through addHeaderView/addFooterView.
        heardNoSearchView = LayoutInflater.from(context).inflate(R.layout.view_no_search_result, recy_inviat, false);
        heardView = LayoutInflater.from(context).inflate(R.layout.item_no_content, recy_inviat, false);
        footerView = LayoutInflater.from(context).inflate(R.layout.item_libcontentmore, recy_inviat, false);
        tv_nocontent=(TextView)heardView.findViewById(R.id.tv_nocontent);
        tv_morelibcontent=(TextView)footerView.findViewById(R.id.tv_morelibcontent);
        tv_no_seach = (TextView)heardNoSearchView .findViewById(R.id.tv_no_seach);
    }

    private void initListener() {
        back.setOnClickListener(this);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard's search action or to an Enter key event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        ( event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A search action that comes without a key event returns false here, so only
                    // key events can start a search.
                    if (null == event) return false;
                    // 判断是否是“DOWN”键
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        //进行操作
                        pageNum = 1;
                        // Only the key-down event runs the search; the matching key-up is consumed
                        // by returning true, so a single press sends one request.
                        keyWord = et_search.getText().toString();
                        isSearch = true;
                        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_search.getWindowToken(),0);
                        reqShareFollow();
                    }else {
                        return true;
                    }
                }
                return false;
            }
        });
        recy_inviat.addRefreshViewCreator(new DefaultRefreshCreator(){
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                // Pull-to-refresh reloads from page 1 but keeps the current keyWord, so it
                // refreshes the current search results.
                pageNum = 1;
                reqShareFollow();
            }
        });
        recy_inviat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //判断是否滚动到底部，并且还有更多且不在请求中
                    if (isSlideToBottom(recy_inviat) && couldReqMore && !isReqing) {
                        pageNum++;
                        reqShareFollow();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void assignViews() {
        et_search=(EditText)findViewById(R.id.et_search);
        // The shared layout is reused here: the hint is set in code and tv_inviate is hidden
        // below.
        et_search.setHint("搜索您想关注的人");
        back=(ImageView)findViewById(R.id.back);
        TextView tv_inviate =(TextView)findViewById(R.id.tv_inviate);
        tv_inviate.setVisibility(View.GONE);
        recy_inviat=(RefreshRecyclerView)findViewById(R.id.recy_inviat);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            this.finish();
        }
    }
    /**
     * 判断是否滚动到底部
     *
     * @param view：当前页面需要加载菜单的  RecycleView
     * @return true：滚动到底部
     */
    public boolean isSlideToBottom(RecyclerView view) {
        if (view == null) {
            return false;
        }
        // Bottom is reached when the visible extent plus the scrolled offset covers the full
        // range, e.g. 1000 + 2000 >= 3000 gives true.
        if (view.computeVerticalScrollExtent() + view.computeVerticalScrollOffset() >= view.computeVerticalScrollRange()) {
            return true;
        }
        return false;
    }

    //请求接口
    private void reqShareFollow() {
        // Set before the call and cleared on the UI thread in both callbacks, so scrolling can
        // trigger the next page once this one ends.
        isReqing = true;
        HttpManager.getInstance().api41_sharer_more(pageNum,keyWord, new HttpCallback<ShareFollow>() {
            @Override
            public void onSuccess(final ShareFollow result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recy_inviat.onStopRefresh();
                        isReqing = false;
                        if (isOKWithKuBaResponse(result, false) && result.getResultObject() != null) {
                            if (result.getResultObject().getList() != null) {
                                // The first page replaces the list and later pages append to it. A
                                // null list leaves sharerList unchanged.
                                if (pageNum == 1) {
                                    sharerList.clear();
                                }
                                sharerList.addAll(result.getResultObject().getList());
                            }
                            if (result.getResultObject().getPagination() != null) {
                                // E.g. 20 loaded of total 45 gives true; 45 of 45 gives false.
                                // With no pagination the previous value is kept.
                                couldReqMore = sharerList.size() < result.getResultObject().getPagination().total;
                            }
                        }
                        // All three optional views are removed first, so each response starts with
                        // no header or footer and setFooterContent adds exactly one of them.
                        recy_inviat.removeHeaderView(heardView);
                        recy_inviat.removeHeaderView(heardNoSearchView);
                        recy_inviat.removeFooterView(footerView);
                        setFooterContent();
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure only the refresh spinner and isReqing are reset; the list,
                        // header and footer stay as they were.
                        recy_inviat.onStopRefresh();
                        isReqing = false;
                    }
                });
                // Called outside the runnable, since it already posts to the UI thread itself.
                showErrMsgOnUIThread(msg);
            }
        });
    }
    //填充脚部
    private void setFooterContent(){
        // A non-empty list gets the footer, with text that depends on couldReqMore. An empty list
        // gets one header, chosen by isSearch.
        if(sharerList.size()>0){
            //更多内容
            if(couldReqMore){
                if (footerView != null) {
                    recy_inviat.addFooterView(footerView);
                    tv_morelibcontent.setText("上滑加载更多");
                }
            }else { //没有更多内容了(脚标显示不同)
                if (footerView != null) {
                    recy_inviat.addFooterView(footerView);
                    tv_morelibcontent.setText("已全部加载");
                }
            }
        }else {
            tv_nocontent.setText("暂无推荐的知识分享人");
            tv_no_seach .setText("未找到相关知识分享人");
            if (isSearch) {
                recy_inviat.addHeaderView(heardNoSearchView);
            } else {
                recy_inviat.addHeaderView(heardView);
            }
        }
        // A full refresh is needed because the data and the header/footer views may both have
        // changed.
        shareFollowAdapter.notifyDataSetChanged();
    }
    /**
     * 讲师详情页返回数据更新关注用户状态，开始关注、已关注标记
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen closed without result data leaves every row unchanged.
        if(data==null)return;
        try{
            if (requestCode == ShareFollowActivity.SHAREFOLLOWREQUESTCODE) {
                // A missing change flag defaults to 1, so it counts as a change and the returned
                // follow state is applied.
                if (data.getIntExtra("Result_Follow_Change", 1) == 1) {
                    boolean isFollowSpecker = data.getBooleanExtra("isFollowSpecker", false);
                    // The position is the one sent when the details screen was opened; a missing
                    // extra falls back to row 0.
                    int lecturerPosition = data.getIntExtra("intent_param_lecturer_position", 0);
                    if(shareFollowAdapter==null||sharerList.size()<=0)return;
                    // Any exception here, such as a position beyond a list that was reloaded in
                    // the meantime, is caught and ignored, and the list stays unchanged.
                    sharerList.get(lecturerPosition).setFollowed(isFollowSpecker);
                    shareFollowAdapter.notifyItemChanged(lecturerPosition);
                }
            }
        }catch (Exception e){

        }
    }
}
