/*
 * Shows a paged list of push messages, lets the user mark one or all of them read, and opens a
 * tapped message as an album detail screen, an exam info screen or a web page, depending on its
 * module code. onCreate binds the views, sets up the list and its listeners, then loads data. An
 * incoming "pushId" first asks the server which page and row hold that message, then loads that
 * page and scrolls to it. The list keeps a window of pages from topPageNum (top) to pageNum
 * (bottom): reaching the bottom appends pageNum+1, pull-down prepends topPageNum-1, and a reset
 * goes back to page 1. Every server callback hops to the UI thread before touching
 * messagePushRespList, the adapter or the flags, and read-state changes are posted on EventBus so
 * other screens refresh their unread badge.
 */
package com.gensee.kekt_push.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.kekt_push.R;
import com.gensee.kekt_push.adapter.NewsReelAdapter;
import com.gensee.kekt_push.bean.GetRowNumberResp;
import com.gensee.kekt_push.bean.HaveReadMessageResp;
import com.gensee.kekt_push.bean.MessagePushList;
import com.gensee.kekt_push.bean.MessagePushNumber;
import com.gensee.kekt_push.bean.MessagePushResp;
import com.gensee.kekt_push.net.OkhttpReqPush;
import com.gensee.kekt_push.util.TopLayoutManager;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.bean.ExamInfoBean;
import com.gensee.kzkt_res.bean.ExamInfoRsp;
import com.gensee.kzkt_res.net.OkhttpReqRes;
import com.gensee.voice.bean.AlbumDetailsBean;
import com.gensee.voice.net.OkhttpReqVoice;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * desc：消息中心
 **/
@Route(path = "/push/Activity_Newsreel")
public class NewsreelActivity extends BaseActivity {
    //消息展示列表
    private RefreshRecyclerView refresh_push;
    //adapter
    private NewsReelAdapter newsReelAdapter;
    //上拉加载更多
    private TextView tv_more;
    //    布局管理器
    private TopLayoutManager linearLayoutManager;
    //消息数据集合
    private List<MessagePushList> messagePushRespList = new ArrayList<>();
    //分割线
    private View push_line;
    //空提示
    private View headView;
    //加载更多
    private View footerView;
    //更多布局界面
    private RelativeLayout relat_maore_push;
    //bool标记是否刷新
    private boolean isRefresh;
    //bool标记是否还能加载更多
    boolean couldReqMore = true;
    //bool标记是刷新还是添加
    boolean isRefreshAdd;
    //记录分页pageNumber
    int pageNum = 1;
    // Lowest page currently in the list. Pull-down prepends the page before it.
    int topPageNum = 1;
    //记录点击跳转的页数和行数
    private int num;
    /**
     * Set when the screen is opened for a specific pushId. It tells the next list reply to replace
     * the whole list and scroll to row num, and that reply clears it.
     */
    boolean isScrollNum;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsreel);
        context = this;

        // Order matters here. assViews finds refresh_push and the footer, and setRefreshNews
        // creates the adapter that initListener registers its item listener on. getIntentPushData
        // goes last because its callbacks use all of these.
        assViews();
        setRefreshNews();
        initListener();
        getIntentPushData();

    }

    /**
     * An empty or missing pushId reloads page 1. Otherwise the
     * server is asked first which page and row hold that message. Any exception is swallowed, so
     * nothing loads.
     */
    private void getIntentPushData() {
        try {
            Intent intent = getIntent();
            String pushId = intent.getStringExtra("pushId");
            LogUtils.d("pushId:" + pushId);
            // With no pushId both page markers go back to 1, so the list shows the first page from
            // the top.
            if (TextUtils.isEmpty(pushId)) {
                pageNum = 1;
                topPageNum = 1;
                reqPushMessageList();
            } else {
                // isScrollNum is set before the row lookup so that the later list reply clears the
                // list and scrolls to the returned row.
                isScrollNum = true;
                reqGetRowNumber(pushId);
            }
        } catch (Exception e) {

        }
    }

    private void reqGetRowNumber(String pushId) {
        // The reply gives the page that holds the message and its row num within that page. Both
        // page markers are set to that page, so pull-down and load-more grow the window outward
        // from it. A failed check, another result type or a null result loads nothing, and
        // isScrollNum stays true for the next list reply.
        OkhttpReqPush.reqGetRowNumber(pushId, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, false)) {
                            if (respBase.getResultData() instanceof GetRowNumberResp) {
                                GetRowNumberResp getRowNumberResp = (GetRowNumberResp) respBase.getResultData();
                                if (getRowNumberResp != null) {
                                    pageNum = getRowNumberResp.getPageNum();
                                    topPageNum = pageNum;
                                    num = getRowNumberResp.getNum();
                                    LogUtils.d("pushNumber:" + "pageNum" + pageNum + "num:" + num);
                                    reqPushMessageList();
                                }
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * 请求推送列表
     */
    private void reqPushMessageList() {
        // pageNum is read here only as the request argument. The callback reads the fields again
        // when the reply arrives, so they may have changed in between; onRefreshing, for instance,
        // restores pageNum right after this call.
        OkhttpReqPush.reqMessagePushList(pageNum, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh spinner stops on every reply, whether it succeeded or
                        // failed.
                        refresh_push.onStopRefresh();
                        //下拉刷新上一页时，数据插入到列表前面
                        boolean refreshAdd = isRefreshAdd;
                        // The prepend flag is copied and cleared first, so it applies to this
                        // reply only, even when the response check below fails.
                        isRefreshAdd = false;
                        if (checkRespons(respBase, false)) {
                            if (respBase.getResultData() instanceof MessagePushResp) {
                                MessagePushResp messagePushResp = (MessagePushResp) respBase.getResultData();
                                if (messagePushResp != null) {
                                    // isRefresh is only ever assigned false in this class, so in
                                    // practice this clears the list whenever page 1 is loaded other
                                    // than by a prepend.
                                    if (!isRefresh && pageNum == 1 && !refreshAdd) {
                                        messagePushRespList.clear();
                                    }
                                    // A jump to a specific message replaces the whole list with
                                    // just the target page, whatever its page number.
                                    if (isScrollNum) {
                                        messagePushRespList.clear();
                                    }
                                    // An empty page adds nothing, but it still updates
                                    // couldReqMore and the footer below.
                                    if (messagePushResp.getMessagePushList().size() > 0) {
                                        if (refreshAdd) {
                                            messagePushRespList.addAll(0, messagePushResp.getMessagePushList());
                                        } else {
                                            messagePushRespList.addAll(messagePushResp.getMessagePushList());
                                        }
                                    }
                                    // More pages are wanted only while the list is shorter than
                                    // the server total and, for an append, this reply was
                                    // non-empty; a prepend keeps the previous answer. Example:
                                    // with 40 items held and a total of 45 after a non-empty
                                    // append, the result is true. A following 5-item page gives 45
                                    // < 45, so false.
                                    couldReqMore = messagePushRespList.size() < messagePushResp.getTotalCount()
                                            && (refreshAdd ? couldReqMore : messagePushResp.getMessagePushList().size() > 0);
                                    // On each non-empty result the footer is removed and added
                                    // again so it stays the last row. It is resized to the screen
                                    // width and the dimension height, and its text says whether
                                    // more can load.
                                    if (messagePushRespList.size() > 0) {
                                        //记录的页面个数大于0
                                        refresh_push.removeHeaderView(headView);
                                        push_line.setVisibility(View.VISIBLE);
                                        if (couldReqMore) {
                                            if (footerView != null) {
                                                refresh_push.removeFooterView(footerView);
                                                int width = getWindowManager().getDefaultDisplay().getWidth();
                                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relat_maore_push.getLayoutParams();
                                                int heiht = Math.round(getResources().getDimension(R.dimen.employee_attach_child_item_width));
                                                layoutParams.width = width;
                                                layoutParams.height = heiht;
                                                relat_maore_push.setLayoutParams(layoutParams);
                                                refresh_push.addFooterView(footerView);
                                                tv_more.setText("上拉加载更多");
                                            }
                                        } else {
                                            if (footerView != null) {
                                                refresh_push.removeFooterView(footerView);
                                                int width = getWindowManager().getDefaultDisplay().getWidth();
                                                int heiht = Math.round(getResources().getDimension(R.dimen.employee_attach_child_item_width));
                                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relat_maore_push.getLayoutParams();
                                                layoutParams.width = width;
                                                layoutParams.height = heiht;
                                                relat_maore_push.setLayoutParams(layoutParams);
                                                refresh_push.addFooterView(footerView);
                                                tv_more.setText("暂无更多");
                                            }
                                        }
                                    } else {
                                        // The empty-state header is added, and the divider hidden,
                                        // only while headView is still null.
                                        if (headView == null) {
                                            headView = LayoutInflater.from(context).inflate(R.layout.no_push_content, refresh_push, false);
                                            refresh_push.addHeaderView(headView);
                                            push_line.setVisibility(View.GONE);
                                        }
                                    }

                                }
                            }
                        }
                        // The adapter holds this same list object, so notifying it is enough to
                        // redraw, even after a failed reply.
                        newsReelAdapter.notifyDataSetChanged();
                        // Scroll-to-target work runs once per jump, after the adapter has been
                        // notified of the new rows.
                        if (isScrollNum) {
                            isScrollNum = false;
                            // The footer is stretched only when the target row index is 7 or more;
                            // smaller indexes just scroll.
                            if (num >= 7) {
                                if (footerView == null) {
                                    footerView = View.inflate(context, R.layout.item_location, null);
                                    relat_maore_push = (RelativeLayout) footerView.findViewById(R.id.relat_maore_push);
                                }
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relat_maore_push.getLayoutParams();
                                int width = getWindowManager().getDefaultDisplay().getWidth();
                                //底部布局高度为列表高度减去第一个子布局的高度，使目标消息能滚动到顶部
                                int subtract = (refresh_push.getMeasuredHeight() - refresh_push.getChildAt(0).getHeight());
                                layoutParams.width = width;
                                layoutParams.height = subtract;
                                relat_maore_push.setLayoutParams(layoutParams);
                                // If more pages exist, the next page is requested at once.
                                // isScrollNum is already false, so that reply appends instead of
                                // replacing the list.
                                if (couldReqMore) {
                                    tv_more.setText("上拉加载更多");
                                    pageNum++;
                                    reqPushMessageList();
                                } else {
                                    tv_more.setText("暂无更多");
                                }
                                refresh_push.addFooterView(footerView);
                                LogUtils.d("height:" + refresh_push.getMeasuredHeight() + "===" + refresh_push.getChildAt(0).getHeight());
                            }
                            // Scrolls to row num, the index the row lookup returned. The list was
                            // just replaced by that single page, so the index refers to a position
                            // in it.
                            linearLayoutManager.smoothScrollToPosition(refresh_push, null, num);
                        }
                    }
                });
            }
        });
    }

    /**
     * 初始化控件
     */
    private void assViews() {
        // The footer is inflated once here, so footerView, tv_more and relat_maore_push are set
        // before any list reply uses them.
        footerView = View.inflate(context, R.layout.item_location, null);
        tv_more = (TextView) footerView.findViewById(R.id.tv_more);
        relat_maore_push = (RelativeLayout) footerView.findViewById(R.id.relat_maore_push);
        TopTitle topTitle = (TopTitle) findViewById(R.id.topTitle);
        refresh_push = (RefreshRecyclerView) findViewById(R.id.refresh_push);
        push_line = findViewById(R.id.push_line);
        // The right button marks every message read, but only when the loaded list holds at least
        // one unread message (view state "0"). Otherwise it shows the no-unread toast.
        topTitle.setView(true, "消息中心", R.string.message_pushall, new TopTitle.TopBarInterface() {
            @Override
            public void leftButtonListener() {
                finishOrHome();
            }

            @Override
            public void rightButtonListener() {
                if (!isFastDoubleClick()) {
                    if (messagePushRespList.size() > 0) {
                        for (int i = 0; i < messagePushRespList.size(); i++) {
                            // The first unread item found sends a single mark-all request, with
                            // sign type "1" and an empty pushId, and stops the scan. The toast
                            // appears only after the last item is checked without a match.
                            if ("0".equals(messagePushRespList.get(i).getViewSituation())) {
                                pageNum = 1;
                                isRefresh = false;
                                converterMessageStatus("1", "", 0);
                                return;
                            } else {
                                if (i == messagePushRespList.size() - 1) {
                                    showNoReadPush();
                                }

                            }
                        }

                    } else {
                        showNoReadPush();
                    }

                }

            }

        }, true);
        topTitle.setFunctionColor(R.color.message_right);
        try {
            Intent intent = getIntent();
            //从通知栏进入时上报统计
            boolean pushNotifyJump = intent.getBooleanExtra("pushNotifyJump", false);
            // The InfoPush usage report is sent only when the screen is entered from a
            // notification.
            if (pushNotifyJump) {
                OkhttpReqRes.setAPI_122_Action_Personal("InfoPush");
            }
        } catch (Exception e) {

        }

    }

    /**
     * When the screen was started with loginType "webStartType", the home route is opened before
     * finishing. In either case an EventBus event asks other screens to refresh their unread
     * count. Any exception from the intent or the routing is swallowed, and finish is then
     * skipped.
     */
    private void finishOrHome() {
        try {
            Intent intent = getIntent();
            String loginType = intent.getStringExtra("loginType");
            if ("webStartType".equals(loginType)) {
                ARouter.getInstance().build("/kzkt/home")
                        .withString("loginType", "webStartType")
                        .navigation();
            }
            EventBus.getDefault().post(new MessagePushNumber("push"));
            finish();
        } catch (Exception e) {

        }

    }

    /**
     * 提示没有未读消息
     */
    public void showNoReadPush() {
        View toastRoot = View.inflate(this, R.layout.push_no_read, null);
        Toast toast = new Toast(this);
        // Shows a custom-view toast centered on screen, offset by 12 and 20 pixels.
        toast.setGravity(Gravity.CENTER, 12, 20);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastRoot);
        toast.show();
    }

    /**
     * 消息中心转换状态req
     *
     * @param signType signtype
     */
    private void converterMessageStatus(final String signType, final String pushId, final int position) {
        // Sign type "0" marks the single pushId read and patches the loaded item in place. Any
        // other type (the title button uses "1") reloads from page 1 so the list matches the
        // server. Nothing changes unless the reply reports a true status.
        OkhttpReqPush.reqHaveReadMessage(signType, pushId, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, false)) {
                            if (respBase.getResultData() instanceof HaveReadMessageResp) {
                                HaveReadMessageResp haveReadMessageResp = (HaveReadMessageResp) respBase.getResultData();
                                if (haveReadMessageResp != null) {
                                    if (haveReadMessageResp.isStatus()) {
                                        //刷新消息中心其他页面消息小红点
                                        EventBus.getDefault().post(new MessagePushNumber("push"));
                                        if ("0".equals(signType)) {
                                            //只把该条消息标记为已读
                                            for (MessagePushList messagePush : messagePushRespList) {
                                                // Every loaded entry with this pushId is updated,
                                                // duplicates included.
                                                if (TextUtils.equals(pushId, messagePush.getPushId())) {
                                                    messagePush.setViewSituation("1");
                                                }
                                            }
                                            newsReelAdapter.notifyDataSetChanged();
                                        } else {
                                            pageNum = 1;
                                            topPageNum = 1;
                                            isRefresh = false;
                                            reqPushMessageList();
                                        }
                                    }
                                }

                            }
                        }
                        // The adapter is refreshed whatever the outcome of the request.
                        newsReelAdapter.notifyDataSetChanged();
                    }
                });

            }
        });
    }

    /**
     * 设置RefreshNews
     */
    private void setRefreshNews() {
        //      创建布局管理器
        linearLayoutManager = new TopLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        refresh_push.setLayoutManager(linearLayoutManager);
        // The adapter shares messagePushRespList itself. The list is only ever mutated in this
        // class, never reassigned, so notifyDataSetChanged sees every change.
        newsReelAdapter = new NewsReelAdapter(this, messagePushRespList);
        refresh_push.setAdapter(newsReelAdapter);
    }


    /**
     * 初始化监听器
     */
    private void initListener() {
        //上拉加载更多
        refresh_push.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more fires when scrolling stops at the bottom and couldReqMore is true.
                // pageNum is advanced before the request so the reply appends the page after the
                // current bottom one.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isRefresh && isSlideToBottom(refresh_push) && couldReqMore) {
                    pageNum++;
                    reqPushMessageList();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        //刷新时
        refresh_push.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                // A pull-down above page 1 prepends the previous page. pageNum is set to
                // topPageNum only for the request argument and restored right after, so load-more
                // still continues from the bottom page. Example: with pages 3 to 5 shown, a
                // pull-down requests page 2 and leaves pageNum at 5. At page 1, a pull-down
                // reloads page 1, which clears and replaces the list.
                if (topPageNum > 1) {
                    topPageNum--;
                    int lastPageNum = pageNum;
                    pageNum = topPageNum;
                    isRefresh = false;
                    isRefreshAdd = true;
                    reqPushMessageList();
                    pageNum = lastPageNum;
                } else {
                    pageNum = 1;
                    topPageNum = 1;
                    isRefresh = false;
                    reqPushMessageList();
                }
            }
        });
        //条目点击事件
        newsReelAdapter.setmOnItemClickLitener(new NewsReelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps within 500 ms of the last accepted click are ignored. The usage report is
                // sent before the jump starts.
                if (!isFastDoubleClick()) {
                    if (messagePushRespList.size() > 0) {
                        OkhttpReqRes.setAPI_122_Action_Personal_push("InfoPush", messagePushRespList.get(position).getPushId());
                        jumpPushActivity(position);
                        newsReelAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 跳转到相应的activity
     *
     * @param postion 列表位置
     */
    private void jumpPushActivity(int postion) {
        // Dispatch by module code. "1" loads album details before navigating; "2" and "3" check
        // exam access with exam types 1 and 0; "4" only marks the message read; "5" opens
        // pushContent as a web URL; any other code does nothing. The read mark follows a
        // successful navigation, or comes at once for "4".
        final MessagePushList messagePushList = messagePushRespList.get(postion);
        if ("1".equals(messagePushList.getPushModule())) {
            OkhttpReqVoice.api71AlbumDetails(messagePushList.getPushModuleId(), new IHttpProxyResp() {
                @Override
                public void onResp(final RespBase respBase) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (checkRespons(respBase, false)) {
                                AlbumDetailsBean albumDetailsBean = (AlbumDetailsBean) respBase.getResultData();
                                if (albumDetailsBean != null) {
                                    ARouter.getInstance().build("/voice/voiceAlbumDetials")
                                            .withSerializable("intent_param_album", albumDetailsBean.getAlbumInfo())
                                            .withString("intent_param_albumId", messagePushList.getPushModuleId())
                                            .navigation();
                                    statusReq(messagePushList, postion);
                                }
                            }
                        }
                    });

                }
            });
        } else if ("2".equals(messagePushList.getPushModule())) {
            int examType = 1;
            reqExamnation(examType, messagePushList, postion);
        } else if ("3".equals(messagePushList.getPushModule())) {
            int examType = 0;
            reqExamnation(examType, messagePushList, postion);
        } else if ("4".equals(messagePushList.getPushModule())) {
            statusReq(messagePushList, postion);
        } else if ("5".equals(messagePushList.getPushModule())) {
            ARouter.getInstance().build("/push/Activity_PushWeb")
                    .withString("pushWebUrl", messagePushList.getPushContent())
                    .navigation();
            statusReq(messagePushList, postion);
        }
    }

    /**
     * 跳转前请求考试信息
     *
     * @param examType      考试类型
     * @param messagePushList bean
     * @param postion       pos
     */
    private void reqExamnation(final int examType, final MessagePushList messagePushList, final int postion) {
        // Navigation and the read mark happen only when the exam is visible (1). A value of 0
        // shows a permission error, and any other value does nothing.
        OkhttpReqRes.setAPI_141_Exam_Base_Info(examType, messagePushList.getPushModuleId(), new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, false)) {
                            if (respBase.getResultData() instanceof ExamInfoRsp) {
                                ExamInfoRsp answerInfoRsp = (ExamInfoRsp) respBase.getResultData();
                                if (answerInfoRsp != null) {
                                    ExamInfoBean answerInfo = answerInfoRsp.getExamineInfo();
                                    if (answerInfo != null) {
                                        int isVisible = answerInfo.getIsVisible();
                                        if (1 == isVisible) {
                                            ARouter.getInstance().build("/kzkt_exam/Activity_ExamInfo")
                                                    .withInt("exam type", examType)
                                                    .withString("exam id", messagePushList.getPushModuleId())
                                                    .withInt("exam status", answerInfo.getStatus())
                                                    .navigation();
                                            statusReq(messagePushList, postion);
                                        } else if (isVisible == 0) {
                                            showErrMsg("您无查看权限");
                                        }
                                    }

                                }
                            }

                        }
                    }
                });
            }
        });
    }

    /**
     * 未读消息标记为已读
     */
    private void statusReq(MessagePushList messagePushList, int postion) {
        // Only unread messages (view state "0") send a mark-read request, so tapping a message
        // that is already read makes no call.
        if ("0".equals(messagePushList.getViewSituation())) {
            converterMessageStatus("0", messagePushList.getPushId(), postion);
        }
    }

    /**
     * 根据判断recyclerview是否滑动到底部
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        // The list counts as at the bottom when the visible extent plus the scroll offset reaches
        // the total range. Example: extent 800, offset 1200, range 2000 gives true; offset 1100
        // gives false.
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    /**
     * Static, so every instance of this activity shares the same last-click time.
     */
    private static long mLastClickTime;
    public boolean isFastDoubleClick() {
        //获取当前系统的时间，单位是毫秒
        long currentTime = System.currentTimeMillis();
        //重复点击的间隔
        long duration = currentTime - mLastClickTime;
        // A click 0 to 500 ms after the last accepted one is rejected without updating
        // mLastClickTime, so the window is measured from the last accepted click. Example:
        // accepted at 1000, a click at 1300 is rejected and one at 1600 is accepted. A negative
        // interval, as when the clock moves back, is accepted.
        if (0 <= duration && duration <= 500) {
            return true;
        }
        mLastClickTime = currentTime;
        return false;

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntentPushData and finishOrHome read the new extras instead of the
        // ones from the first start.
        setIntent(intent);
        getIntentPushData();
    }

    @Override
    public void onBackPressed() {
        // finishOrHome runs after the default back handling, adding the web-start home route and
        // the unread-count broadcast.
        super.onBackPressed();
        finishOrHome();
    }
}
