/*
 * Runs a voice and text chat screen: the user speaks or types a question, it is sent with a server
 * session id, and the answer and up to three matching items are shown in a single chat row. Speech
 * comes through the recognizer listener, which builds the text and sends it when speech ends. The
 * reply is written into the shared currentReplyBean that the adapter is already showing.
 * First-page answers are copied into an ObjectBox store, and pulling down the list loads them back
 * ten at a time, oldest last. A bottom sheet of hot questions opens on demand and closes itself
 * after ten seconds.
 */
package com.gensee.librarybar.activity;

import android.Manifest;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.utils.PermissionsUtil;
import com.gensee.commonlib.utils.util.KeyboardUtils;
import com.gensee.commonlib.utils.util.SPUtils;
import com.gensee.commonlib.widget.VoiceLineView;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.librarybar.R;
import com.gensee.librarybar.bean.SceneBean;
import com.gensee.librarybar.http.HttpCallback;
import com.gensee.librarybar.http.HttpManager;
import com.gensee.librarybar.httputils.FormatCurrentData;
import com.gensee.librarybar.httputils.ObjectBox;
import com.gensee.librarybar.httputils.RouteUtils;
import com.gensee.librarybar.pabean.HotQuestionRes;
import com.gensee.librarybar.pabean.MachineResponse;
import com.gensee.librarybar.pabean.XiaoKuReplyBean;
import com.gensee.librarybar.pabean.XiaoKuReplyBean_;
import com.gensee.librarybar.pabean.XiaoKuReplyRes;
import com.gensee.librarybar.pabean.XiaoKuWelcomeRes;
import com.gensee.librarybar.view.SendTextDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.SmartUtil;

import io.objectbox.query.Query;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

import pingan.speech.asr.PARecognizer;
import pingan.speech.asr.PARecognizerListener;
import pingan.speech.constant.PASpeechSDKError;
import pingan.speech.login.InitSDKListener;
import pingan.speech.login.LoginSDK;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 小库
 */
public class XiaoKuV1Activity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, SendTextDialog.OnSendClickListener {
    /**
     * Log tag used by the speech SDK messages in this screen.
     */
    public static final String TAG = "XiaoKuV1Activity";
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvMachineChat;
    private RecyclerView rvGuide;
    private XiaokuAdapter adapter;
    private GuideAdapter guideAdapter;
    private BottomSheetBehavior<View> behavior;
    private View btnSpeak;
    private InputMethodManager inputMethodManager;
    /**
     * Stays null until the speech SDK reports a successful init, and the speak button does nothing
     * while it is null.
     */
    private PARecognizer asr;
    private VoiceLineView voiceLineView;
    private String[] defaultStr = new String[]{"查我的必修课", "帮我推荐课程", "我要看张三的课程", "帮我找车意理赔的案例", "我想看企财险视频", "讲个笑话"};
    private TextView mSpeakTv; // 小库放语音转文字的控件
    private View ivShowTextInput;
    private List<String> mHotQuestionList; // 热词列表
    /**
     * The same object that sits in the adapter list, so filling its fields and calling
     * notifyDataSetChanged updates the row on screen without adding a new one.
     */
    private XiaoKuReplyBean currentReplyBean; // 当前的小库回答实体, 后续更新在此
    private GifImageView gifXiaoKu;
    /**
     * The last question sent, kept so that "change another" can ask for another page of the same
     * question.
     */
    private String lastReqText;
    /**
     * Page number of the last reply that loaded successfully; "change another" adds one to it.
     */
    private int nowPage;
    /**
     * Built once on first use and then reused for every history count and page read.
     */
    private Query<XiaoKuReplyBean> objectBoxQuery; // 历史记录Box查询器
    private View tvCheckHistory;
    private float mDownY;
    private boolean mHasPaused; // 是否暂停
    private int mVideoPosition; // 视频播放时长,用于恢复播放
    private VideoView mVideoView;
    /**
     * Session id from the welcome request; hot questions are not requested while it is empty.
     */
    private String sessionId;
    private String welcomeText; // 欢迎语文本
    /**
     * Only a true value is cached; while false, isHaveHistory asks the store again on each call.
     */
    private boolean isHaveHistory; // 是否存在有效的历史记录
    private static final int pageSize = 10;
    private int lastCursorPosition = -1; // 获取下一批历史记录的游标,-1为第一次,第一次时获取最后10条
    private boolean isChangeAnother; // 当前请求是否来自换一批

    /**
     * 获取引导语
     */
    private void reqXiaoKuWelcome() {
        // Opens a server session and gets the welcome text; on success it adds a welcome row and
        // then asks for hot questions, which need the new session id.
        HttpManager.getInstance().api_askbob_createSession(new HttpCallback<XiaoKuWelcomeRes>() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(XiaoKuWelcomeRes welcomeRes) {
                if (!isOKWithKuBaResponse(welcomeRes)) {
                    return;
                }

                // A response without a session id stops here, so no welcome row is shown and no
                // hot questions are requested.
                sessionId = welcomeRes.resultObject.sessionId;
                if (TextUtils.isEmpty(sessionId)) {
                    return;
                }
                welcomeText = welcomeRes.resultObject.answer;
                currentReplyBean = new XiaoKuReplyBean();
                currentReplyBean.machineSpeakWord = welcomeText;
                currentReplyBean.isWelcome = true;

                // The welcome row is added on the UI thread because the adapter touches views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addData(currentReplyBean);
                    }
                });

                reqHotQuestion();
            }
        });
    }

    /**
     * 获取热点引导
     */
    private void reqHotQuestion() {
        // Returns without a request if the session has not been created yet.
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }

        HttpManager.getInstance().api_askbob_hotQuestion(sessionId, new HttpCallback<HotQuestionRes>() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(HotQuestionRes hotQuestionRes) {
                if (!isOKWithKuBaResponse(hotQuestionRes)) {
                    return;
                }

                // setGuideData ignores an empty or null list, so the sheet only opens when there
                // are questions to show.
                setGuideData(hotQuestionRes.resultObject.questionList);
            }
        });
    }

    // 小库回答 -- 默认是请求第一页
    private void reqXiaoKuReply(String text) {
        // Page 1 means a fresh question, so its reply can be saved to history when it succeeds.
        reqXiaoKuReply(text, 1);
    }

    /**
     * 小库回答
     *
     * @param pageNum 请求的页码
     */
    private void reqXiaoKuReply(final String reqText, final int pageNum) {
        // Empty input sends nothing: the list is reset to the welcome row alone and the guide
        // sheet is opened.
        if (TextUtils.isEmpty(reqText)) {
            // 文字为空时还是显示默认的欢迎语
            XiaoKuReplyBean replyBean = new XiaoKuReplyBean();
            replyBean.machineSpeakWord = welcomeText;
            replyBean.isWelcome = true;
            List<XiaoKuReplyBean> replyBeans = new ArrayList<>();
            replyBeans.add(replyBean);

            adapter.replaceData(replyBeans);
            showBottomSheet(true);
            btnSpeak.setVisibility(View.VISIBLE);
            voiceLineView.setVisibility(View.GONE);
            return;
        }
        // Replaces the list with one row holding the question and a loading state; isResponding
        // stays true until the reply or failure arrives, which blocks new input.
        updateUIAfterSpeak(reqText, true);
        // A new question restarts history paging, so the next pull-down loads the newest ten
        // records again.
        lastCursorPosition = -1;

        // 请求网络数据
        List<String> localContentList = new ArrayList<>();
        // Read here, before the async call, because the change-another click resets the flag as
        // soon as this method returns.
        final boolean isNewQuestion = !isChangeAnother;
        lastReqText = reqText;
        HttpManager.getInstance().api_askbob_getReply(reqText, sessionId, pageNum, localContentList, "", new HttpCallback<XiaoKuReplyRes>() {
            @Override
            public void onFailure(String error) {
                updateUIAfterGetReplyFail(reqText);
            }

            @Override
            public void onSuccess(XiaoKuReplyRes xiaoKuV1Res) {
                // A response that fails isOKWithKuBaResponse is shown the same way as a network
                // failure.
                if (!isOKWithKuBaResponse(xiaoKuV1Res)) {
                    updateUIAfterGetReplyFail(reqText); // 获取失败,显示提示
                    return;
                }
                nowPage = pageNum; // 记录当前页面的页数
                // currentReplyBean can still be null if updateUIAfterSpeak returned early on an
                // empty list.
                if (currentReplyBean == null) {
                    currentReplyBean = new XiaoKuReplyBean();
                }
                currentReplyBean.mySpeakWord = reqText;
                currentReplyBean.isResponding = false;
                currentReplyBean.isResponded = true;
                currentReplyBean.responseMsg = xiaoKuV1Res.resultObject.responseMsg;
                currentReplyBean.answerType = xiaoKuV1Res.resultObject.answerType;
                // The items are appended to the row's list, and the adapter shows at most the
                // first three of them.
                if (xiaoKuV1Res.resultObject.contentList != null && xiaoKuV1Res.resultObject.contentList.size() > 0) {
                    currentReplyBean.saveContentList.addAll(xiaoKuV1Res.resultObject.contentList);
                }

                if (TextUtils.isEmpty(reqText)) {
                    currentReplyBean.machineSpeakWord = "小KU不太明白您的意思"; // 文字为空时提示
                } else {
                    currentReplyBean.machineSpeakWord = xiaoKuV1Res.resultObject.answer;
                }
                currentReplyBean.replyTime = System.currentTimeMillis();
                currentReplyBean.kbsEventRecordId = xiaoKuV1Res.resultObject.kbsEventRecordId;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCheckHistoryText(true);
                        // When the list was empty, updateUIAfterSpeak did not add a row, so the
                        // filled bean is added here; otherwise it is already in the list and only
                        // needs a redraw.
                        if (adapter.getData() == null || adapter.getData().size() == 0) {
                            List<XiaoKuReplyBean> list = new ArrayList<>();
                            list.add(currentReplyBean);
                            adapter.replaceData(list);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        btnSpeak.setVisibility(View.VISIBLE);
                    }
                });

                // 如果是第一页，保存到objectBox
                if (pageNum == 1 && isNewQuestion) {
                    saveReplyToBox(currentReplyBean);
                }
            }
        });
    }

    /**
     * 小库回答失败时UI处理
     */
    private void updateUIAfterGetReplyFail(String reqText) {
        // Builds a new bean with the failure text and saves it to history, so a failed question
        // still shows up later in the history list.
        XiaoKuReplyBean replyBean = new XiaoKuReplyBean();
        replyBean.mySpeakWord = reqText;
        replyBean.machineSpeakWord = getString(R.string.xiao_ku_request_fail);
        replyBean.replyTime = System.currentTimeMillis();
        currentReplyBean = replyBean;
        saveReplyToBox(replyBean); // 如果获取回答失败,本地创建个实体,保存进box
        // The row on screen is the last list item, not the new bean, so that item is also marked
        // as answered and given the failure text.
        final List<XiaoKuReplyBean> list = adapter.getData();
        if (list == null || list.size() == 0) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                list.get(list.size() - 1).isResponding = false;
                list.get(list.size() - 1).isResponded = true;
                list.get(list.size() - 1).machineSpeakWord = getString(R.string.xiao_ku_request_fail); // 显示获取失败
                adapter.notifyDataSetChanged();
                showCheckHistoryText(true); // 更新检查历史记录的视图显示
            }
        });
    }

    /**
     * 点赞 或者点踩 都要调用此方法 通知服务器
     */
    private void reqLikeOrNoLike(List<String> curseList, boolean isLike) {
        // Sends the shown item ids with an empty question and page 1, plus a fixed code that
        // depends on isLike; the reply is ignored.
        HttpManager.getInstance().api_askbob_getReply("", sessionId, 1, curseList, isLike ? "111111" : "000000", new HttpCallback<XiaoKuReplyRes>() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(XiaoKuReplyRes xiaoKuV1Res) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaokuv1);
        // ObjectBox must be ready before initView, because initView already counts stored history.
        ObjectBox.init(this);
        PermissionsUtil.checkPermissionPA(this, new String[]{Manifest.permission.RECORD_AUDIO});
        initView();

        // 初始化SDK
        Log.i(TAG, "--------PASpeechSDK version:" + LoginSDK.getSDKVersion() + "--------");
        // The recognizer is created only inside this callback and only on success; on failure asr
        // stays null and speech input is turned off.
        LoginSDK.setOnCallInitSDKStateListener(new InitSDKListener() {
            public void onInitSDKState(boolean isSuc, PASpeechSDKError error) {
                Log.i(TAG, "--------PASpeechSDK initSDKListener--->success:" + isSuc + "--------");
                if (isSuc) {
                    asr = PARecognizer.createRecognizer(XiaoKuV1Activity.this);
                    // 设置参数
                    setParamHelper();
                } else {
                    Log.i(TAG, "--------PASpeechSDK errCode:" + error.getErrorCode() +
                            "," + error.getErrorDescription() + "--------");
                }
            }
        });
        LoginSDK.initialSDK(this);


        // Created last in onCreate; onTouch on the chat list passes every event to it.
        gestureDetector = new GestureDetector(new MyGestureListener());
    }

    private GestureDetector gestureDetector;

    private class MyGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e1) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // An upward fling of more than 60 px, with the list unable to scroll further, opens
            // the guide sheet and hides the keyboard. Returning true consumes the gesture; any
            // other fling goes on to the list.
            if ((e1.getY() - e2.getY()) > 60 && Math.abs(velocityY) > 0) {
                // 向上滑动

                if (!canScrollUp(rvMachineChat)) {
                    showBottomSheet(true);
                    KeyboardUtils.hideSoftInput(XiaoKuV1Activity.this);
                    return true;
                }
            }
            return false;
        }
    }


    // 初始化view
    private void initView() {
        // The adapter is created before any network callback can call addData on it.
        adapter = new XiaokuAdapter();

        findViewById(R.id.ivXiaoKuBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvCheckHistory = findViewById(R.id.tvCheckHistory);
        rvMachineChat = (RecyclerView) findViewById(R.id.rvMachineChat);
        adapter.bindToRecyclerView(rvMachineChat);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Nested scroll is turned off so the pull-down that loads history comes only from the
        // refresh layout itself.
        refreshLayout.setEnableNestedScroll(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // The 300 ms delay lets the refresh header show before the older page is added at
                // the top of the list.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<XiaoKuReplyBean> list = getKuHistoryData();
                        // Older records go in at index 0, above the current conversation, so
                        // reading order stays oldest first.
                        adapter.addData(0, list);
                        refreshLayout.finishRefresh();
                        showCheckHistoryText(false); // 下拉刷新后,隐藏掉检查历史记录

                        updateSmartRefreshLayoutMargin();
                    }
                }, 300);
            }
        });

        behavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // The history hint comes back only when the sheet closes while the list holds a
                // single row; opening the sheet always hides it.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED && adapter.getData() != null && adapter.getData().size() == 1) {
                    showCheckHistoryText(true);
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    showCheckHistoryText(false);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        rvGuide = (RecyclerView) findViewById(R.id.rvGuide);
        guideAdapter = new GuideAdapter();
        rvGuide.setAdapter(guideAdapter);
        btnSpeak = findViewById(R.id.btnSpeak);
        btnSpeak.setOnClickListener(this);
        rvMachineChat.setOnTouchListener(this);
        voiceLineView = (VoiceLineView) findViewById(R.id.voiceLineView);

        ivShowTextInput = findViewById(R.id.ivShowTextInput);
        ivShowTextInput.setOnClickListener(this);

        gifXiaoKu = findViewById(R.id.gifXiaoKu);

        // The welcome GIF starts 100 ms later, after the view has been posted, and passes 0 so no
        // still image replaces it.
        rvGuide.postDelayed(new Runnable() {
            @Override
            public void run() {
                playGif(R.drawable.gif_xiaoku_welcome, 0);
            }
        }, 100);

        // 检查历史记录视图的展示
        showCheckHistoryText(isHaveHistory());
        // Pull-down is allowed only when stored records exist that differ from the row now on
        // screen.
        refreshLayout.setEnableRefresh(isHaveHistory());


        mVideoView = (VideoView) findViewById(R.id.videoView);
        SPUtils.getInstance().getBoolean("first_enter_xiaoku", true);

        initData();
    }

    /**
     * Plays the GIF once; when staticResId is not 0, the still image replaces it after the GIF's
     * own duration, as with the listen animation that returns to the welcome image.
     */
    private void playGif(int gifResId, final int staticResId) {
        gifXiaoKu.setImageResource(gifResId);
        // Assumes the resource loads as a GifDrawable; any other drawable type fails this cast.
        GifDrawable drawable = (GifDrawable) gifXiaoKu.getDrawable();
        drawable.setLoopCount(1);
        drawable.start();

        if (staticResId != 0) {
            int duration = drawable.getDuration();
            gifXiaoKu.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gifXiaoKu.setImageResource(staticResId);
                }
            }, duration);
        }
    }

    /**
     * 显示检查历史记录的文本视图
     *
     * @param showAble
     */
    private void showCheckHistoryText(boolean showAble) {
        // This only ever enables refresh, and not after the oldest page is loaded. Refresh is
        // disabled in getKuHistoryData once the oldest page is loaded.
        if (showAble && isHaveHistory() && lastCursorPosition != 0) {
            // A lastCursorPosition of 0 means the oldest page was already loaded, so refresh is
            // not turned back on.
            refreshLayout.setEnableRefresh(true);
        }
        // The hint needs both the caller's request and real history, so asking to show it does
        // nothing when there is no history.
        tvCheckHistory.setVisibility(showAble && isHaveHistory() ? View.VISIBLE : View.GONE);
    }

    private boolean isHaveHistory() {
        // Once history is found it is treated as present for the rest of the screen's life, which
        // skips further store queries.
        if (isHaveHistory) {
            return true;
        }
        if (getUserHistoryQuery().count() <= 0) {
            isHaveHistory = false;
        } else {
            XiaoKuReplyBean firstReplyBean = getUserHistoryQuery().findFirst();
            // If the first stored record is the very row shown now, the store holds nothing beyond
            // the current chat, so it counts as no history.
            if (currentReplyBean != null && firstReplyBean.uuid.equals(currentReplyBean.uuid)) {
                isHaveHistory = false;
            } else {
                isHaveHistory = true;
            }
        }
        return isHaveHistory;
    }

    /**
     * 更新刷新控件的间距
     */
    private void updateSmartRefreshLayoutMargin() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) refreshLayout.getLayoutParams();
        // A list with one row gets a 90 dp top margin and a longer list gets 40 dp.
        layoutParams.topMargin = SmartUtil.dp2px(adapter.getData().size() == 1 ? 90 : 40);
        refreshLayout.setLayoutParams(layoutParams);
    }

    private void initData() {
        reqXiaoKuWelcome();
    }

    private void setGuideData(final List<String> strList) {
        if (strList == null || strList.size() == 0) {
            return;
        }
        mHotQuestionList = strList;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                guideAdapter.replaceData(mHotQuestionList);
                showBottomSheet(true);
            }
        });
    }

    /**
     * Pages back from newest to oldest through the stored records. Example with 25 records: the
     * first call reads offset 15, limit 10; the next reads offset 5, limit 10; the third reads
     * offset 0, limit 5 and hits the end.
     */
    private List<XiaoKuReplyBean> getKuHistoryData() {
        int total = (int) getUserHistoryQuery().count();
        LogUtils.i("getKuHistoryData total:" + total);

        int offset = 0;
        int limit = pageSize;

        if (lastCursorPosition == -1) {
            // 如果第一次获取数据，最后一批
            if (total > pageSize) {
                // First call: only the newest pageSize records are read, or all of them when there
                // are no more than pageSize.
                offset = total - pageSize;
                limit = pageSize;
            } else {
                offset = 0;
                limit = total;
            }
        } else if (lastCursorPosition >= pageSize) {
            // 中间数据
            offset = lastCursorPosition - pageSize;
            limit = pageSize;
        } else if (lastCursorPosition < pageSize && lastCursorPosition > 0) {
            // 剩余数据少于10条
            offset = 0;
            // The final part page: reads only the records left below the cursor.
            limit = lastCursorPosition;
        }

        // The cursor becomes the offset just read, so the next call reads the page above it.
        lastCursorPosition = offset;

        List<XiaoKuReplyBean> historyList = new ArrayList<>();
        // Reaching offset 0 means the oldest record is loaded: an end marker row goes in first and
        // refresh is turned off. With 7 records this happens on the first call.
        if (lastCursorPosition == 0) {
            // 如果是最后一批数据，添加提示头(没有更多提示)
            XiaoKuReplyBean headBean = new XiaoKuReplyBean();
            headBean.isEnd = true;
            refreshLayout.setEnableRefresh(false);
            historyList.add(headBean);
        }

        LogUtils.i("getKuHistoryData offset:" + offset + ",limit:" + limit);
        historyList.addAll(getUserHistoryQuery().find(offset, limit));

        // If the newest loaded record is the row already on screen, it is dropped so it does not
        // appear twice.
        if (currentReplyBean != null && !currentReplyBean.isWelcome && historyList != null && historyList.size() > 0 && historyList.get(historyList.size() - 1).uuid.equals(currentReplyBean.uuid)) {
            historyList.remove(historyList.get(historyList.size() - 1));
        }

        LogUtils.i("getKuHistoryData list size:" + historyList.size());

        return historyList;
    }

    // 当前用户的历史记录查询器
    private Query<XiaoKuReplyBean> getUserHistoryQuery() {
        if (objectBoxQuery == null) {
            // The userId condition is then bound to ReqMultiple.userId, so only the current user's
            // records match; the value is read once, when the query is first built.
            objectBoxQuery = ObjectBox.get()
                    .boxFor(XiaoKuReplyBean.class)
                    .query()
                    .equal(XiaoKuReplyBean_.userId, "")
                    .build();
            objectBoxQuery.setParameter(XiaoKuReplyBean_.userId, ReqMultiple.userId);
        }
        return objectBoxQuery;
    }

    // 展开或收起引导语弹窗
    public void showBottomSheet(boolean expanded) {
        // Closing also cancels the pending auto-close, and opening needs hot questions to show.
        if (!expanded && isBottomSheetExpanded()) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            showCheckHistoryText(true);
            rvGuide.removeCallbacks(guideRunnable);
        } else if (expanded && !isBottomSheetExpanded()) {
            // With no hot questions loaded, the sheet stays closed and the questions are requested
            // again; after a success, setGuideData opens it.
            if (mHotQuestionList != null && mHotQuestionList.size() != 0) {
                showCheckHistoryText(false);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                // Removing the pending callback before posting keeps only one ten-second
                // auto-close pending at a time.
                rvGuide.removeCallbacks(guideRunnable);
                rvGuide.postDelayed(guideRunnable, 10000);
            } else {
                reqHotQuestion(); // 如果引导语数据为空,再试试去获取一次
            }
        }
    }

    private boolean isBottomSheetExpanded() {
        return behavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }


    /**
     * Closes the guide sheet; it is posted ten seconds after each opening and removed on close and
     * in onDestroy.
     */
    private Runnable guideRunnable = new Runnable() {
        @Override
        public void run() {
            showBottomSheet(false);
        }
    };

    /**
     * Replaces currentReplyBean with a new bean and wraps it in a one-item list, which drops the
     * previous question's row from the screen.
     */
    private List<XiaoKuReplyBean> initMySpeakData(String text, boolean isResponding) {
        List<XiaoKuReplyBean> speakList = new ArrayList<>();
        currentReplyBean = new XiaoKuReplyBean();
        currentReplyBean.mySpeakWord = text;
        currentReplyBean.isResponding = isResponding;
        speakList.add(currentReplyBean);
        return speakList;
    }

    @Override
    public void onClick(View v) {
        if (v == btnSpeak) {
            // The same guard used for typed input: nothing new starts while a reply is still
            // pending.
            if (isXiaoKuResponding()) {
                return; // 如果当前小库还在回应中，不允许说话
            }
            if (asr == null) {
                return;
            }
            showCheckHistoryText(true); // 显示检查历史记录
            // Shows an empty question row, which the adapter draws with a loading animation until
            // recognized text arrives.
            updateUIAfterSpeak("", false);
            int ret = asr.startListening(paRecognizerListener);
            // A nonzero return from startListening means listening did not start, so the button
            // stays visible and the buffer is not cleared.
            if (0 != ret) {
                LogUtils.e("启动失败，错误码：" + ret);
            } else {
                playGif(R.drawable.gif_xiaoku_listen, R.drawable.ic_xiaoku_welcome);
                btnSpeak.setVisibility(View.GONE);
                // Clears text left over from the previous utterance so onResult starts building
                // from empty.
                mTextTemp = ""; // 每次点击首先置空
            }
            showBottomSheet(false);
        } else if (v == ivShowTextInput) {
            if (isXiaoKuResponding()) {
                return; // 如果当前小库还在回应中，不允许说话
            }
            showBottomSheet(false);
            new SendTextDialog(this).show();
        }
    }

    /**
     * 判断小库是否在回应中
     *
     * @return
     */
    private boolean isXiaoKuResponding() {
        return currentReplyBean != null && currentReplyBean.isResponding;
    }

    // 说话后更新列表: 只显示用户说的话的区域 + 等待回应的区域
    private void updateUIAfterSpeak(final String nowText, final boolean isResponding) {
        // Does nothing until the welcome row exists, so a question asked before then keeps the old
        // currentReplyBean.
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            return;
        }
        adapter.replaceData(initMySpeakData(nowText, isResponding));
        updateSmartRefreshLayoutMargin();
        mSpeakTv = null;
        btnSpeak.setVisibility(View.VISIBLE);
        voiceLineView.setVisibility(View.GONE);
    }

    // 语音识别的回调
    private PARecognizerListener paRecognizerListener = new PARecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            Log.d(TAG, "--------PASpeechSDK onBeginOfSpeech");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    voiceLineView.setVisibility(View.VISIBLE);
                    LogUtils.i("--------PASpeechSDK 开始说话");
                }
            });
        }

        // Each result carries partial text in "result" and a "pgs" flag. The text is always shown
        // on top of the confirmed buffer, but it joins the buffer only when pgs is 1. Example:
        // buffer "hi", part " the" with pgs 0 shows "hi the" and the buffer stays "hi".
        @Override
        public void onResult(String nowTextResult, boolean isLastResult) {
            // nowTextResult 是一段json文本数据
            Log.i(TAG, "onResult() called with: result = [" + nowTextResult + "], isLast = [" + isLastResult + "]");
            int pgs = 0;
            String nowResultStr = "";
            if (nowTextResult != null && !nowTextResult.equals("")) {
                try {
                    JSONTokener resultTokener = new JSONTokener(nowTextResult);
                    JSONObject nowObject = new JSONObject(resultTokener);
                    Iterator<String> iterator = nowObject.keys();
                    while (iterator.hasNext()) {
                        String key = "" + iterator.next();
                        switch (key) {
                            case "pgs":
                                pgs = nowObject.getInt(key);
                                break;
                            case "result":
                                nowResultStr = nowObject.getString(key);
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            final String showTextResult = mTextTemp + nowResultStr;
            if (1 == pgs) {
                mTextTemp = showTextResult;
            }
            // The last result is not echoed; onEndOfSpeech sends whatever the buffer holds then.
            if (!isLastResult) {
                // 如果不是最后一个，就回显
                updateMySpeakText(showTextResult);
            }
        }

        @Override
        public void onVolumeChanged(int volume) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    voiceLineView.setVolume(volume);
                }
            });
        }

        @Override
        public void onEndOfSpeech() {
            LogUtils.i("--------PASpeechSDK 结束说话");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Sends the confirmed buffer on the UI thread; an empty buffer resets the
                    // screen to the welcome row rather than sending a request.
                    reqXiaoKuReply(mTextTemp);
                }
            });

        }

        @Override
        public void onError(int errorCode, String errorStr) {
            LogUtils.i("--------PASpeechSDK 错误码:" + errorCode + " " + errorStr);
        }

    };

    /**
     * Confirmed recognized text for the current utterance; cleared when listening starts and sent
     * when speech ends.
     */
    private String mTextTemp = "";

    /**
     * 回显我说的话，但是不移除
     *
     * @param nowText
     */
    private void updateMySpeakText(final String nowText) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When no row exists yet, one is created here before its text is set.
                if (currentReplyBean == null) {
                    adapter.replaceData(initMySpeakData(nowText, false));
                }
                currentReplyBean.isResponding = false;
                currentReplyBean.mySpeakWord = nowText;
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Saves a separate copy flagged as history, so later changes to the live row do not change the
     * stored record. The uuid is copied so history loading can spot the row that is already shown.
     */
    private void saveReplyToBox(XiaoKuReplyBean xiaoKuReplyBean) {
        if (xiaoKuReplyBean == null) {
            return;
        }
        // 复制一份作为历史记录保存
        XiaoKuReplyBean saveReplyBean = new XiaoKuReplyBean();
        saveReplyBean.uuid = xiaoKuReplyBean.uuid;
        saveReplyBean.isHistory = true;
        saveReplyBean.isResponding = false;
        saveReplyBean.isResponded = true;
        saveReplyBean.mySpeakWord = xiaoKuReplyBean.mySpeakWord;
        saveReplyBean.machineSpeakWord = xiaoKuReplyBean.machineSpeakWord;
        saveReplyBean.answerType = xiaoKuReplyBean.answerType;
        saveReplyBean.saveContentList.addAll(xiaoKuReplyBean.saveContentList);
        saveReplyBean.replyTime = xiaoKuReplyBean.replyTime;
        ObjectBox.get().boxFor(XiaoKuReplyBean.class).put(saveReplyBean);
        // The answer items are stored in their own box as well as in the copy's list.
        ObjectBox.get().boxFor(MachineResponse.class).put(saveReplyBean.saveContentList);
    }

    class XiaokuAdapter extends BaseQuickAdapter<XiaoKuReplyBean, BaseViewHolder> {

        public XiaokuAdapter() {
            super(R.layout.item_xiaoku_chat);
        }

        /**
         * Rows are drawn in one of three ways: the end marker shows only the "no more" text, a
         * welcome row shows only the machine text, and any other row shows the question, the
         * answer and the item list.
         */
        @Override
        protected void convert(final BaseViewHolder holder, final XiaoKuReplyBean item) {
            if (item.isEnd) {
                // 没有更多数据
                holder.getView(R.id.conMySpeak).setVisibility(View.GONE);
                holder.getView(R.id.conMachineReply).setVisibility(View.GONE);
                holder.getView(R.id.tvNoMoreData).setVisibility(View.VISIBLE);
                return;
            } else {
                holder.getView(R.id.conMachineReply).setVisibility(View.VISIBLE);
                holder.getView(R.id.tvNoMoreData).setVisibility(View.GONE);
            }
            final TextView tvMachineReply = holder.getView(R.id.tvMachineSpeak);
            if (item.isWelcome) {
                // 引导语
                holder.getView(R.id.conMySpeak).setVisibility(View.GONE);
                holder.getView(R.id.llMachineReply).setVisibility(View.GONE);
                tvMachineReply.setVisibility(View.VISIBLE);
                tvMachineReply.setText(item.machineSpeakWord);
                holder.getView(R.id.ivMachineLoading).setVisibility(View.GONE);
                return;
            }

            // The tap jumps to a scene of the item's format type and logs the tap with the server,
            // passing this row's event record id.
            holder.getView(R.id.groupCheckList).setVisibility(item.isNeedShowAll() ? View.VISIBLE : View.GONE);
            holder.getView(R.id.tvCheckList).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 场景跳转
                    SceneBean sceneBean = new SceneBean();
                    sceneBean.type = item.getFormatType();
                    RouteUtils.jumpScene(sceneBean);

                    HttpManager.getInstance().api_askbob_record("3", item.mySpeakWord, sessionId, "", "", "", item.kbsEventRecordId);
                }
            });

            // 说话布局
            holder.getView(R.id.conMySpeak).setVisibility(View.VISIBLE);
            final EditText etMySpeak = holder.getView(R.id.etMySpeak);

            if (item.isHistory) {
                holder.getView(R.id.tvReplyTime).setVisibility(View.VISIBLE); // 历史记录的时间显示出来
                holder.setText(R.id.tvReplyTime, FormatCurrentData.getFormatTime(item.replyTime));
            } else {
                holder.getView(R.id.tvReplyTime).setVisibility(View.GONE); // 非历史记录不显示时间
            }

            // 说话布局边距适配
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) etMySpeak.getLayoutParams();
            // History rows get a 45 dp top gap above the question, which leaves room for the time
            // label shown above it.
            layoutParams.topMargin = SmartUtil.dp2px(item.isHistory ? 45 : 0);
            etMySpeak.setLayoutParams(layoutParams);

            // 文本回车时
            etMySpeak.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Done on the keyboard sends the edited text as a new question; returning
                    // false lets the usual IME handling continue.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        showCheckHistoryText(true);
                        reqXiaoKuReply(etMySpeak.getText().toString());
                    }
                    return false;
                }
            });

            // 如果得到我说的话为空，显示加载的图片，并且文本为空
            if (TextUtils.isEmpty(item.mySpeakWord)) {
                startLoading(holder.getView(R.id.ivMySpeakLoading));
                tvMachineReply.setVisibility(View.GONE);
                etMySpeak.setText("");
                etMySpeak.setMinWidth(SmartUtil.dp2px(77));
                holder.getView(R.id.ivMachineLoading).setVisibility(View.GONE);
                holder.getView(R.id.tvTouchModify).setVisibility(View.GONE);
            } else {
                etMySpeak.setMinWidth(SmartUtil.dp2px(1));
                stopLoading(holder.getView(R.id.ivMySpeakLoading));
                etMySpeak.setText(item.mySpeakWord);
            }

            // The question field stays read-only until the user taps it on a live answered row.
            setEditable(etMySpeak, false);

            if (item.isResponding) {
                // 机器正在回复的时候
                startLoading(holder.getView(R.id.ivMachineLoading));

                tvMachineReply.setVisibility(View.VISIBLE);
                tvMachineReply.setText("");
                holder.getView(R.id.llMachineReply).setVisibility(View.GONE);
            } else {
                if (item.isResponded) {
                    // 历史记录不显示修改按钮
                    holder.getView(R.id.tvTouchModify).setVisibility(item.isHistory ? View.GONE : View.VISIBLE);

                    // History rows get no tap handler, so their question can't be edited.
                    etMySpeak.setOnClickListener(item.isHistory ? null : new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setEditable(etMySpeak, true);
                        }
                    });
                    stopLoading(holder.getView(R.id.ivMachineLoading));
                }
                if (TextUtils.isEmpty(item.machineSpeakWord)) {
                    stopLoading(holder.getView(R.id.ivMachineLoading));
                    tvMachineReply.setVisibility(View.GONE);
                    holder.getView(R.id.llMachineReply).setVisibility(View.GONE);
                } else {
                    tvMachineReply.setVisibility(View.VISIBLE);
                    tvMachineReply.setText(item.machineSpeakWord);
                }

                // Runs for every non-responding row, so a row left with no items has its item
                // block hidden.
                inflaterResponseLineaLayout(holder, item);
            }
        }

        /**
         * 设置输入框状态
         *
         * @param et
         * @param editable 设置true 时请求焦点并弹出键盘
         */
        private void setEditable(EditText et, boolean editable) {
            et.setClickable(editable);
            et.setFocusable(editable);
            et.setFocusableInTouchMode(editable);
            if (editable) {
                et.requestFocus();
                KeyboardUtils.showSoftInput(et);
            }
            // Disabling horizontal scrolling with no line limit makes long questions wrap onto
            // more lines.
            et.setHorizontallyScrolling(false);
            et.setMaxLines(Integer.MAX_VALUE);
        }

        /**
         * 填充回复的布局，根据数据填充个数
         *
         * @param holder   这个布局是固定的，直接通过传入的holder 获取
         * @param bean
         */
        private void inflaterResponseLineaLayout(BaseViewHolder holder, XiaoKuReplyBean bean) {
            // Shows the first three items at most; with five items only three views are added. Old
            // views are removed first because recycled holders keep earlier children.
            List<MachineResponse> responseList = bean.saveContentList;
            if (responseList == null || responseList.size() == 0) {
                holder.getView(R.id.llMachineReply).setVisibility(View.GONE);
                return;
            }

            holder.getView(R.id.llMachineReply).setVisibility(View.VISIBLE);
            LinearLayout llAnswers = (LinearLayout) holder.getView(R.id.llReplayList);
            llAnswers.removeAllViews();

            // response
            List<String> replyIdList = new ArrayList<>();
            for (int index = 0; index < (responseList.size() > 3 ? 3 : responseList.size()); index++) {
                final MachineResponse response = responseList.get(index);
                final View view = LayoutInflater.from(XiaoKuV1Activity.this).inflate(R.layout.item_machine_reply, null);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Items in history rows ignore taps.
                        if (bean.isHistory) {
                            // 历史记录不允许单击
                            return;
                        }

                        // An item without a course id can't be opened, so a toast is shown and
                        // nothing is logged.
                        if (TextUtils.isEmpty(response.course_id)) {
                            Toast.makeText(XiaoKuV1Activity.this, "课程id为空,数据出错,无法跳转", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // 单击的时候跳转到对应的页面
                        SceneBean sceneBean = new SceneBean();
                        sceneBean.id = response.course_id;
                        sceneBean.type = response.getFormatType();

                        RouteUtils.jumpScene(sceneBean);

                        HttpManager.getInstance().api_askbob_record("1", bean.mySpeakWord, sessionId, response.course_id, response.course_type, "", "");
                    }
                });
                ((TextView) view.findViewById(R.id.tvReplyType)).setText("[" + response.course_type_desc + "]");
                ((TextView) view.findViewById(R.id.tvReplyTitle)).setText(response.course_name);
                llAnswers.addView(view);
                replyIdList.add(response.course_id);
            }

            // History rows stop here, so they have no change-another or like buttons.
            if (bean.isHistory) {
                holder.getView(R.id.conReplyBtns).setVisibility(View.GONE);
                return; // 历史记录不显示后面的东西
            } else {
                holder.getView(R.id.conReplyBtns).setVisibility(View.VISIBLE);
            }

            // "Change another" is shown only when the server reports more than three items.
            holder.getView(R.id.groupChangeAnther).setVisibility(bean.responseMsg.total <= 3 ? View.GONE : View.VISIBLE);
            holder.getView(R.id.tvChangeAnother).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int nextPage; // 换一批,每页最多3个
                    // Pages hold three items. With a total of 7, page 1 goes to 2, page 2 goes to
                    // 3, and page 3 (9 is not under 7) wraps back to 1.
                    if (bean.responseMsg.page * 3 < bean.responseMsg.total) {
                        nextPage = nowPage + 1;
                    } else {
                        nextPage = 1;
                    }
                    // The flag is set only for this call; reqXiaoKuReply reads it at once, so
                    // clearing it right after is safe and the reply is not saved again.
                    isChangeAnother = true;
                    reqXiaoKuReply(lastReqText, nextPage);
                    isChangeAnother = false;

                    HttpManager.getInstance().api_askbob_record("4", bean.mySpeakWord, sessionId, "", "", "", bean.kbsEventRecordId);
                }
            });

            // Recycled holders may carry a used like state, so both buttons are reset to enabled
            // and unselected on every bind.
            holder.getView(R.id.tvLike).setEnabled(true);
            holder.getView(R.id.tvLike).setSelected(false);
            holder.getView(R.id.tvNotLike).setEnabled(true);
            holder.getView(R.id.tvNotLike).setSelected(false);

            // Each listener gets the opposite button, so one tap turns off both and only one vote
            // can be sent per bind.
            holder.getView(R.id.tvLike).setOnClickListener(new LikeUnLikeClickListener(holder.getView(R.id.tvNotLike), bean, replyIdList, true));
            holder.getView(R.id.tvNotLike).setOnClickListener(new LikeUnLikeClickListener(holder.getView(R.id.tvLike), bean, replyIdList, false));
        }

        /**
         * 开始加载动画
         *
         * @param touch
         */
        private void startLoading(View touch) {
            // The view's background must be an AnimationDrawable; a null view is ignored.
            if (touch == null) {
                return;
            }
            touch.setVisibility(View.VISIBLE);
            ((AnimationDrawable) (touch.getBackground())).start();
        }

        /**
         * 停止加载动画
         *
         * @param touch
         */
        private void stopLoading(View touch) {
            if (touch == null) {
                return;
            }
            touch.setVisibility(View.GONE);
            ((AnimationDrawable) (touch.getBackground())).stop();
        }

        /**
         * 获取我说的话的文本控件
         *
         * @return
         */
        public TextView getMySpeakTextView() {
            // Walks from the last position backward and returns the first question field that is
            // currently bound, or null when none is on screen.
            for (int index = adapter.mData.size() - 1; index >= 0; index--) {
                View mySpeakView = getViewByPosition(index, R.id.etMySpeak);
                if (mySpeakView != null && mySpeakView instanceof TextView) {
                    return (TextView) mySpeakView;
                }
            }
            Log.e(TAG, "getMySpeakTextView return null");
            return null;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
        }
    }

    // 引导语列表的适配器
    class GuideAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public GuideAdapter() {
            super(R.layout.item_guide_line);
        }

        @Override
        protected void convert(BaseViewHolder holder, final String guideText) {
            holder.setText(R.id.tvContent, guideText);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a hot question sends it as if typed and closes the sheet.
                    showCheckHistoryText(true);
                    reqXiaoKuReply(guideText);
                    showBottomSheet(false);
                }
            });
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // All touches on the chat list go to the gesture detector, and the list's own scrolling
        // runs only when the detector does not consume them.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Click handler for like and dislike. A tap marks and turns off both buttons, sends the shown
     * item ids with the vote, and logs the vote with the row's event record id.
     */
    private class LikeUnLikeClickListener implements View.OnClickListener {

        private boolean isLike;
        private XiaoKuReplyBean item;
        private List<String> curseList;
        View otherView;

        public LikeUnLikeClickListener(View view, XiaoKuReplyBean item, List<String> replyIdList, boolean pAlike) {
            this.otherView = view;
            this.item = item;
            this.curseList = replyIdList;
            this.isLike = pAlike;
        }

        @Override
        public void onClick(View v) {
            v.setSelected(true);
            v.setEnabled(false);
            otherView.setSelected(true);
            otherView.setEnabled(false);
            reqLikeOrNoLike(curseList, isLike);
            HttpManager.getInstance().api_askbob_record("2", item.mySpeakWord, sessionId, "", "", isLike ? "1" : "0", item.kbsEventRecordId);
        }
    }

    // 文本输入框发送的回调
    @Override
    public void onSendClick(String inputStr) {
        // Called with the text from the send dialog.
        showCheckHistoryText(true);
        reqXiaoKuReply(inputStr);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // asr can be null when the SDK never reported a successful init.
        if (asr != null) {
            asr.destroy();
        }
        // Removes a pending auto-close so it can't run after the screen is destroyed.
        rvGuide.removeCallbacks(guideRunnable);
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }

    /**
     * 判断RecyclerView 是否可以 滚动
     *
     * @param recyclerView
     * @return
     */
    public boolean canScrollUp(RecyclerView recyclerView) {
        // Checks whether the list can still scroll down to show more content; below API 14 a
        // nonzero scrollY also counts.
        if (Build.VERSION.SDK_INT < 14) {
            return ViewCompat.canScrollVertically(recyclerView, 1) || recyclerView.getScrollY() > 0;
        } else {
            return ViewCompat.canScrollVertically(recyclerView, 1);
        }
    }

    /**
     * 设置参数
     */
    private void setParamHelper() {
        if (asr == null)
            return;
        // 设置bos和eos参数
        asr.setParams("bos=", "3");
        asr.setParams("eos=", "1");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Restore runs only after a real pause, and is skipped when no position was saved.
        if (!mHasPaused) {
            return;
        }
        if (mVideoView != null && mVideoPosition != 0) {
            mVideoView.seekTo(mVideoPosition);
            mVideoView.resume();
        }

        mHasPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            // Saves the playback position before pausing so onResume can seek back to it.
            mVideoPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }

        mHasPaused = true;
    }
}
