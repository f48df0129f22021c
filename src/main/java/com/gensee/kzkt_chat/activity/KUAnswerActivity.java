/*
 * Runs one chat screen that starts as a question-and-answer exchange with a robot service and can
 * hand the user over to a human expert, either as a queued question or as a live instant-messaging
 * session. Every bubble is a KuAnswerType appended to kuAnswerTypeList, which backs the
 * ChatAdapter; the part that should outlive the screen is mirrored into kuAnswerTypeSaveList,
 * written through ChateDataSaveUtil and read back by getSaveData on the next launch. A set of
 * boolean mode flags decides what the next typed text or list tap means. Each OkhttpRspChate
 * callback hops to the UI thread, appends its result, sets the next flag and calls notiChatLayout.
 * A live session runs reqStart, reqLogin, getFriendsUsername, loadUnreadMsgCount and loadMessages
 * in that order; chatMessageListener then feeds incoming messages, and reqStopChat with logOut
 * tears the session down and leads into feedback.
 */
package com.gensee.kzkt_chat.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gensee.commonlib.basebean.BaseRspBean;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.utils.util.ToastUtils;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_chat.R;
import com.gensee.kzkt_chat.adapter.ChatAdapter;
import com.gensee.kzkt_chat.badgeutil.BadgeUtil;
import com.gensee.kzkt_chat.bean.AnswerExpertDetailRsp;
import com.gensee.kzkt_chat.bean.AnswerExpertsRsp;
import com.gensee.kzkt_chat.bean.ChateData;
import com.gensee.kzkt_chat.bean.ExpertCategoriesRsp;
import com.gensee.kzkt_chat.bean.ExpertForPage;
import com.gensee.kzkt_chat.bean.GetFeedbackInfosListRsp;
import com.gensee.kzkt_chat.bean.ImStateRsp;
import com.gensee.kzkt_chat.bean.KuAnswerListRsp;
import com.gensee.kzkt_chat.bean.KuAnswerType;
import com.gensee.kzkt_chat.bean.NewQuestionPageRsp;
import com.gensee.kzkt_chat.bean.QueryCategoryListRsp;
import com.gensee.kzkt_chat.bean.QuestBean;
import com.gensee.kzkt_chat.bean.SaveUserFeedbackRsp;
import com.gensee.kzkt_chat.bean.SendMessage;
import com.gensee.kzkt_chat.bean.StartChatRsp;
import com.gensee.kzkt_chat.bean.StopChatRsp;
import com.gensee.kzkt_chat.bean.WelcomeKUAlohaRsp;
import com.gensee.kzkt_chat.dialog.DialogKickOut;
import com.gensee.kzkt_chat.interfacechat.OnLoginImSysListener;
import com.gensee.kzkt_chat.interfacechat.OnLoginOutListener;
import com.gensee.kzkt_chat.net.OkhttpRspChate;
import com.gensee.kzkt_chat.processor.MessageNotification;
import com.gensee.kzkt_chat.util.ChatConfig;
import com.gensee.kzkt_chat.util.ChateDataSaveUtil;
import com.gensee.kzkt_chat.util.EditTextUtis;
import com.gensee.kzkt_chat.util.EnvironmentSet;
import com.gensee.kzkt_chat.util.PAAsyncTask;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.bean.MessageChatNumber;
import com.gensee.kzkt_res.bean.Notice;
import com.google.gson.Gson;
import com.pingan.core.im.client.app.IMConnectStateListener;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.IMConnectState;
import com.pingan.core.im.parser.JidManipulator;
import com.pingan.core.im.utils.ThreadPools;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageNotice;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageText;
import com.pingan.paimkit.module.chat.chatsession.BaseChatSession;
import com.pingan.paimkit.module.chat.listener.ChatMessageListener;
import com.pingan.paimkit.module.chat.listener.IChatSessionListener;
import com.pingan.paimkit.module.chat.manager.PMChatBaseManager;
import com.pingan.paimkit.module.contact.bean.ContactProcessResult;
import com.pingan.paimkit.module.contact.bean.FriendsContact;
import com.pingan.paimkit.module.contact.listener.FriendProcessListener;
import com.pingan.paimkit.module.contact.manager.PMContactManager;
import com.pingan.paimkit.module.conversation.manager.PMConversationManager;
import com.pingan.paimkit.module.login.bean.LoginErrorBean;
import com.pingan.paimkit.module.login.listener.OnKickListener;
import com.pingan.paimkit.module.login.manager.PMLoginManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 小KU问答
 */
@Route(path = "/kzkt_chat/Activity_KUAnswer")
public class KUAnswerActivity extends BaseActivity implements View.OnClickListener, IMConnectStateListener, OnKickListener {
    /**
     * The what code for messages carrying an IMConnectState; onIMConnectState posts them to
     * mHandlerState, which only logs the stage.
     */
    private static final int HANDLER_ON_IMSERVICE_STATE_UPDATEUI = 1000;
    /**
     * The what code that onLogoutResult sends when the IM login is kicked; mHandlerState answers
     * it by showing the kick-out dialog.
     */
    private static final int Login_kick = 2019216;
    private Context context;
    private EditText et_publish_comment;
    private TextView tv_publish_comment;
    private RecyclerView recycle_view;
    private ChatAdapter chatAdapter;
    private int answerType = -1;
    private int requestType = -2;
    private int chateTimeType = -3;
    /**
     * Everything shown in the chat, in display order. ChatAdapter holds this same list, so an item
     * appears only after it is added here and notiChatLayout is called. Greeting notices, robot
     * answers for non-expert users, feedback lists and session-end notes go only into this list.
     */
    private List<KuAnswerType> kuAnswerTypeList = new ArrayList<>();
    /**
     * The part of the conversation that saveHistoryData persists while a live session is active
     * and that reqStart sends to the server as history through ChateDataSaveUtil.getSendMessage.
     * logOut empties it.
     */
    private List<KuAnswerType> kuAnswerTypeSaveList = new ArrayList<>();
    //向人工提问第三步
    private ExpertCategoriesRsp expertCategoriesRsp;
    //向人工提问第三步List
    List<ExpertCategoriesRsp.DataBean> categoriesList = new ArrayList<>();
    //客服分类id
    private String expertCategoryID;
    //二级专业分类id
    private String secondeCategoryId;
    //向人工提问第四步
    private String expertId;
    private String contentQuestTitle;
    List<ExpertForPage.DataBean> expertForPageList = new ArrayList<>();
    //请求专业分类
    private QueryCategoryListRsp queryCategoryListRsp;
    List<QueryCategoryListRsp.DataBean> queryCategoryListRsps = new ArrayList<>();
    //答疑专家列表
    private AnswerExpertsRsp answerExpertsRsp;
    List<AnswerExpertsRsp.DataBean> answerExperts = new ArrayList<>();
    /**
     * Card of the expert the user chose to chat with; reqStart, reqStopChat and saveHistoryData
     * prefer its values over the plain idUser, userName and headImageUrl fields.
     */
    private AnswerExpertDetailRsp.DataBean answerDetial;
    //反馈指引
    private GetFeedbackInfosListRsp getFeedbackInfosListRsp;
    List<GetFeedbackInfosListRsp.DataBean> getFeedbackInfosLis = new ArrayList<>();
    //开始聊天
    private StartChatRsp startChatRsp;
    /**
     * Expert identity for the live session, filled from the chosen card or restored by
     * getSaveData, and sent with the start and stop requests.
     */
    private String idUser;
    private String userName;
    private String headImageUrl;
    private String recordId;
    /**
     * Category id and name picked in passQueryCategory; both are sent with the start-chat request
     * and saved with the history.
     */
    private String cid;
    private String name;
    /**
     * IM address of the expert, built in getFriendsUsername; every message-state update and the
     * notification suppression in onStart use it.
     */
    private String jid;
    /**
     * Copied into each QuestBean by setChatContent, so every caller sets it just before adding a
     * user bubble: "1" for list picks, live-chat messages and the expert-selection modes, "0" for
     * free text in the other modes.
     */
    private String isInvalid;
    private String expertHeadImg;
    private String userImageurl;
    /**
     * Mode flags checked in order by onClick: isPersionAnswer expects a category number,
     * isExpertsForPage an expert number, isNewQuestion the question text, isQueryCategoryList a
     * category number or name, isAnswerExpertDetail an expert number and isGetFeedbackInfosLis a
     * feedback choice.
     */
    boolean isPersionAnswer, isExpertsForPage, isQueryCategoryList, isAnswerExpertDetail;
    boolean isGetFeedbackInfosLis, isNewQuestion;
    /**
     * True while a live expert session is up. It outranks every other mode, so typed text goes to
     * the IM session, and it is persisted so that a relaunch can reattach.
     */
    boolean isChteSdk;
    //是否第一次聊天，处理多属一次聊天接口问题
    boolean isFirstTime;
    //未读消息加载
    protected boolean isLocateMsg = false;
    protected int firstUnreadMsgID = -1;
    protected List<BaseChatMessage> unreadMsgList;
    private LoadUnreadMsgCountTask mLoadUnreadMsgCountTask;
    LoaderMessageTask loaderMessageTask;
    private TextView tv_end;
    /**
     * Guards reqStartChat so a second tap cannot start another session; it is set before the start
     * request and cleared when that request fails or logOut runs.
     */
    boolean isRealTimeChat;
    /**
     * Set when the user declines to log back in after being kicked, and persisted with the other
     * session flags.
     */
    private boolean isKickLogOut;
    boolean isAnswerExperts;
    /**
     * Set when reqAnswerExperts returns more than one expert, so the more button on the first
     * expert's card can append the full list once; cleared after that, or when only one expert
     * exists.
     */
    private boolean isLoadMore;
    private BaseChatSession baseChatSession;
    /**
     * Lets reqStart add the connected notice once per session; logOut sets it back to true.
     */
    boolean isImState = true;
    /**
     * Sent as the source value with the start-chat, category-list and expert-list requests.
     */
    String source = "TEB";
    /**
     * Holds the sortNo of the category matched in passQueryCategory; it is cleared on every loop
     * pass, so after a match it has exactly one entry.
     */
    private List<String> sortList = new ArrayList<>();


    MyChatSessionListener myChatSessionListener = new MyChatSessionListener();
    /**
     * Decides whether LoaderMessageTask renders the loaded history. getSaveData sets it so a
     * resumed session shows the messages that arrived meanwhile; a fresh IM login clears it, so
     * the first batch is only marked read and later loads render.
     */
    private boolean loginFirst;
    /**
     * Passed to loadChatMessage(boolean) on the first plain history load only, then cleared by
     * LoaderMessageTask.
     */
    private boolean firstLoad = true;

    /**
     * Routes IM connection callbacks and the kick notice through the looper of the thread that
     * built the activity before they touch the log or show a dialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandlerState = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (HANDLER_ON_IMSERVICE_STATE_UPDATEUI == msg.what) {
                IMConnectState bean = (IMConnectState) msg.obj;
                onIMServiceStateUpdateUI(bean);
            } else if (Login_kick == msg.what) {
                // The dialog offers to log in again, which marks the session as starting and calls
                // reqLogin without a card, or to cancel, which records isKickLogOut and calls
                // saveHistoryData; that method persists the session and finishes the screen.
                DialogKickOut.kickLogOutDialog(KUAnswerActivity.this);
                DialogKickOut.setKickLogOutListener(new DialogKickOut.KickLogOutListener() {
                    @Override
                    public void onKickLogOutListener(View v) {
                        if (v.getId() == R.id.tv_login) {
                            isRealTimeChat = true;
                            reqLogin(null);
                        } else if (v.getId() == R.id.tv_cancle) {
                            isKickLogOut = true;
                            saveHistoryData();
                        }
                    }
                });
            }
        }
    };

    /**
     * Only logs the connection stage: type picks the stage and code refines the failures. For
     * example, type 12 with code 2 logs the network-unavailable line, and a type 12 code other
     * than 2, 3 or 4 falls to the generic failure line. Nothing in the UI changes.
     */
    private void onIMServiceStateUpdateUI(IMConnectState bean) {
        int type = bean.getType();
        int code = bean.getCode();
        PALog.v(TAG, "onIMServiceStateChange type=" + type + " code=" + code);

        switch (type) {
            case 1:
                PALog.i(TAG, "正在连接");
                break;

            case 2:
                PALog.i(TAG, "正在Socket创建...");
                break;
            case 3:
                PALog.w(TAG, "Socket   创建成功 耗时：" + bean.getCreateSocketTime() + " 毫秒");
                break;
            case 4:
                PALog.w(TAG, "Socket   创建失败 耗时：" + bean.getCreateSocketTime() + " 毫秒");
                break;

            case 5:
                PALog.i(TAG, "正在LoginSesion登录...");
                break;
            case 6:
                PALog.w(TAG, "LoginSession耗时：" + bean.getLoginSessionTime() + " 毫秒");
                break;
            case 7:
                PALog.i(TAG, "LoginSesion登录失败");
                if (code == 5) {
                    PALog.w(TAG, "LoginSession不可用...");
                }
                break;

            case 8:
                PALog.w(TAG, "accesstoken登录...");
                break;
            case 9:
                PALog.w(TAG, "LoginAccesstoken 成功耗时：" + bean.getLoginAccesstokenTime() + " 毫秒");
                break;
            case 10:
                PALog.w(TAG, "accesstoken登陆失败");
                if (code == 7) {
                    PALog.w(TAG, "accesstoken登陆失效");
                } else if (code == 8) {
                    PALog.w(TAG, "accesstoken 不存在");
                } else if (code == 9) {
                    PALog.w(TAG, "accesstoken 请求失败");
                }
                break;

            case 11:
                PALog.w(TAG, "连接成功");
                break;
            case 12:
                if (code == 2) {
                    PALog.w(TAG, "连接失败：网络不可用");
                } else if (code == 3) {
                    PALog.w(TAG, "连接被断开");
                } else if (code == 4) {
                    PALog.w(TAG, "稍后进行尝试重新连接 ...");
                } else {
                    PALog.w(TAG, "连接失败：与服务器建立连接失败");
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = KUAnswerActivity.this;
        setContentView(R.layout.activity_kuanswer);
        // assignViews must run before getSaveData, which touches tv_end, the adapter and the
        // RecyclerView. initListener runs last because it attaches listeners to the adapter and
        // views built here.
        assignViews();
        userInfo();
        //获取保存的数据
        getSaveData();
        //初始化监听
        initListener();
    }

    /**
     * 获取集合数据
     */
    private void getListData() {
        try {
            // Notices passed in the launch intent under "noticeList" become answer bubbles placed
            // after any restored history, each stamped with the notice's own time. They go only
            // into the display list, so they are never saved as history.
            List<Notice> registerNoticeList = (List<Notice>) getIntent().getSerializableExtra("noticeList");
            if (registerNoticeList != null && registerNoticeList.size() > 0) {
                for (int i = 0; i < registerNoticeList.size(); i++) {
                    Notice notice = registerNoticeList.get(i);
                    String content = notice.getContent();
                    KuAnswerListRsp.DataBean bean = new KuAnswerListRsp.DataBean();
                    bean.setAnswer(String.valueOf(content));
                    bean.setSaveType(0);
                    bean.setChateTime(notice.getChateTime());
                    kuAnswerTypeList.add(bean);
                }
                notiChatLayout();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取历史保存的数据
     */
    private void getSaveData() {
        // A missing or empty history starts a fresh chat with the greeting from reqAloha.
        // Otherwise the saved bubbles, mode flags and expert details are restored and, if a live
        // session was open, the IM session is rebuilt.
        List<KuAnswerType> arrayList = ChateDataSaveUtil.getSaveHistoryData(context);
        //获取是否在聊天的Sdk中
        if (arrayList != null) {
            if (arrayList.size() > 0) {
                kuAnswerTypeList.addAll(arrayList);
                kuAnswerTypeSaveList.addAll(arrayList);
                // The flags and expert fields are read only when history exists, because
                // saveHistoryData writes them only while a session is active.
                isChteSdk = ChateDataSaveUtil.getIsChatSdk(context, "isChteSdk_history");
                isRealTimeChat = ChateDataSaveUtil.getIsChatSdk(context, "isRealTimeChat_history");
                isKickLogOut = ChateDataSaveUtil.getIsChatSdk(context, "isKickLogOut_history");
                idUser = ChateDataSaveUtil.getChatUserHistory(context, "idUser_history", "");
                userName = ChateDataSaveUtil.getChatUserHistory(context, "userName_history", "");
                headImageUrl = ChateDataSaveUtil.getChatUserHistory(context, "headImageUrl_history", "");
                recordId = ChateDataSaveUtil.getChatUserHistory(context, "recordId_history", "");
                cid = ChateDataSaveUtil.getChatUserHistory(context, "cid_history", "");
                name = ChateDataSaveUtil.getChatUserHistory(context, "name_history", "");
                expertHeadImg = ChateDataSaveUtil.getChatUserHistory(context, "expertHeadImg_history", "");
                //会话中则显示结束按钮，否则隐藏
                if (isChteSdk) {
                    // Setting loginFirst lets LoaderMessageTask render the messages the expert
                    // sent while the screen was closed. getFriendsUsername rebuilds the session
                    // from the restored idUser without a new IM login.
                    loginFirst = true;
                    getFriendsUsername(null);
                    tv_end.setVisibility(View.VISIBLE);
                } else {

                    tv_end.setVisibility(View.GONE);
                }

                notiChatLayout();
                // Intent notices are appended only on the restored-history path; a fresh chat
                // shows the greeting instead.
                getListData();
            } else {
                tv_end.setVisibility(View.GONE);
                reqAloha();
            }
        } else {
            tv_end.setVisibility(View.GONE);
            reqAloha();
        }
        // Clears the launcher badge count on every launch, whichever path ran above.
        BadgeUtil.resetBadgeCount(getApplicationContext());
    }

    /**
     * 初始化View
     */
    private void assignViews() {
        TopTitle topTitle = (TopTitle) findViewById(R.id.topTitle);
        // Only expert-flagged users get the history button on the right; their back button goes
        // through saveHistoryData instead of a plain finish.
        if (ReqMultiple.isExpert) {
            topTitle.setView(true, "小KU问答", R.string.chat_history, new TopTitle.TopBarInterface() {
                @Override
                public void leftButtonListener() {
                    //会话中则保存数据，否则清除数据
                    saveHistoryData();
                }

                @Override
                public void rightButtonListener() {
                    startActivity(new Intent(context, ChateHistoryActivity.class));
                }
            }, true);
        } else {
            topTitle.setView(true, "小KU问答");
        }
        et_publish_comment = (EditText) findViewById(R.id.et_publish_comment);
        tv_publish_comment = (TextView) findViewById(R.id.tv_publish_comment);
        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);
        tv_end = (TextView) findViewById(R.id.tv_end);
        // Outside aar mode the title bar and send button get the app's own colours and a white
        // back icon.
        if (!EnvironmentSet.aarMode) {
            topTitle.setBackGround(R.color.top_title_color);
            topTitle.setBackgroundColor(context.getResources().getColor(R.color.top_title_color));
            tv_publish_comment.setBackgroundResource(R.drawable.blue_back);
            topTitle.setBackRes(R.drawable.pa_icon_back_white);
            topTitle.setTitleColor(R.color.bg_white);
            topTitle.setFunctionColor(R.color.bg_white);
        }
        //RecycleView加载适配器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(linearLayoutManager.VERTICAL);
        recycle_view.setLayoutManager(linearLayoutManager);
        // The adapter is given kuAnswerTypeList itself, so adding to that list followed by
        // notiChatLayout is how every bubble is shown.
        chatAdapter = new ChatAdapter(context, kuAnswerTypeList);
        recycle_view.setAdapter(chatAdapter);
    }

    /**
     * 保存历史数据
     */
    private void saveHistoryData() {
        // While a session is live, the saved list, the mode flags and the expert identity are
        // written so getSaveData can resume the session. Otherwise any stored history is cleared
        // and the next launch starts fresh.
        if (isChteSdk) {
            ChateDataSaveUtil.putObject(context, kuAnswerTypeSaveList, 0);
            //保存是否在会话中数据，登录账号，退出，Intent而退出等
            ChateDataSaveUtil.putIsChatSdk(context, isChteSdk, isRealTimeChat, isKickLogOut);
            //是否退回后进入历史会话中
            ChateDataSaveUtil.putIsBack(context, true);
            // Values from a session started in this run are preferred; the plain fields hold what
            // getSaveData restored when the session was resumed instead.
            if (answerDetial != null && startChatRsp != null) {
                ChateDataSaveUtil.putAnswerDetial(context, answerDetial.getIdUser(), answerDetial.getUserName(), answerDetial.getHeadImageUrl(), expertHeadImg, cid, name, startChatRsp.getRecordId());
            } else {
                ChateDataSaveUtil.putAnswerDetial(context, idUser, userName, headImageUrl, expertHeadImg, cid, name, recordId);
            }
        } else {
            ChateDataSaveUtil.clearObject(context, kuAnswerTypeSaveList);
            kuAnswerTypeSaveList.clear();
        }
        // Posts a MessageChatNumber with count 0 on EventBus and hides the chat notification
        // before the screen finishes.
        EventBus.getDefault().post(new MessageChatNumber(0,null));
        MessageNotification.getInstance(KUAnswerActivity.this).hideNotification();
        finish();
    }

    /**
     * 用户的信息
     */
    private void userInfo() {
        userImageurl = ReqMultiple.avatarImgUrl;
    }

    /**
     * Requests the greeting for an empty history. A non-empty greeting goes into both lists so it
     * stays with the conversation. The layout refreshes whenever checkRespons passes, even if the
     * body is missing or its status is false.
     */
    private void reqAloha() {
        OkhttpRspChate.kuAlohaReq(new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, false)) {
                            WelcomeKUAlohaRsp welcomeKUAlohaRsp = (WelcomeKUAlohaRsp) respBase.getResultData();
                            if (welcomeKUAlohaRsp != null && welcomeKUAlohaRsp.isStatus()) {
                                String data = welcomeKUAlohaRsp.getData();
                                if (!TextUtils.isEmpty(data)) {
                                    KuAnswerListRsp.DataBean dataBean = new KuAnswerListRsp.DataBean();
                                    dataBean.setAnswer(data);
                                    dataBean.setSaveType(0);
                                    dataBean.setIsInvalid("0");
                                    dataBean.setChateTime(System.currentTimeMillis());
                                    kuAnswerTypeList.add(dataBean);
                                    kuAnswerTypeSaveList.add(dataBean);
                                }
                            }
                            notiChatLayout();
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取专业分类
     */
    private void reqExpertCategories() {
        // Set before the request so text typed while it runs is matched against categories. It is
        // cleared again if the request fails or no categories arrive.
        isPersionAnswer = true;
        OkhttpRspChate.reqExpertCategories(new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, false)) {
                            // The categories are copied into categoriesList, which passCategory
                            // and the flag 2 tap use; the response itself is added as one bubble
                            // with saveType 6.
                            expertCategoriesRsp = (ExpertCategoriesRsp) respBase.getResultData();
                            categoriesList.clear();
                            if (expertCategoriesRsp != null && expertCategoriesRsp.getData().size() > 0) {
                                List<ExpertCategoriesRsp.DataBean> dataBeen = expertCategoriesRsp.getData();
                                categoriesList.addAll(dataBeen);
                                expertCategoriesRsp.setSaveType(6);
                                expertCategoriesRsp.setChateTime(System.currentTimeMillis());
                                kuAnswerTypeList.add(expertCategoriesRsp);
                                kuAnswerTypeSaveList.add(expertCategoriesRsp);
                            }
                            isPersionAnswer = !categoriesList.isEmpty();
                        } else {
                            isPersionAnswer = false;
                        }
                        notiChatLayout();
                    }
                });
            }
        });
    }


    /**
     * 第四步获取专家
     */
    private void reqExpertsForPage(String ecid) {
        // Switches from category mode to expert-pick mode before the request. expertForPageList
        // then holds the experts in the order the user picks them by number, starting from 1.
        isExpertsForPage = true;
        isPersionAnswer = false;
        OkhttpRspChate.reqExpertsForPage(ecid, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, false)) {
                            ExpertForPage expertForPage = (ExpertForPage) respBase.getResultData();
                            expertForPageList.clear();
                            if (expertForPage != null) {
                                if (expertForPage.getData().size() > 0) {
                                    List<ExpertForPage.DataBean> dataBeans = expertForPage.getData();
                                    expertForPageList.addAll(dataBeans);
                                    expertForPage.setSaveType(7);
                                    expertForPage.setChateTime(System.currentTimeMillis());
                                    kuAnswerTypeList.add(expertForPage);
                                    kuAnswerTypeSaveList.add(expertForPage);
                                } else {
                                    // With no experts in the category, a notice replaces the list
                                    // and both modes end, so the next text goes back to the robot.
                                    KuAnswerListRsp.DataBean bean = new KuAnswerListRsp.DataBean();
                                    bean.setAnswer("该分类下暂无专家，请联系管理员");
                                    bean.setSaveType(0);
                                    bean.setChateTime(System.currentTimeMillis());
                                    bean.setIsInvalid("0");
                                    kuAnswerTypeList.add(bean);
                                    kuAnswerTypeSaveList.add(bean);
                                    isPersionAnswer = false;
                                    isExpertsForPage = false;
                                }

                            }
                            notiChatLayout();
                        } else {
                            // A failed request leaves expert-pick mode off and shows nothing.
                            isExpertsForPage = false;
                        }
                    }
                });
            }
        });
    }

    /**
     * 设置聊天内容
     */
    private void notiChatLayout() {
        //判断已解决，未解决(否)或已转人工按钮是否可以点击
        for (int i = 0; i < kuAnswerTypeList.size() - 2; i++) {
            KuAnswerType kuAnswerType = kuAnswerTypeList.get(i);
            kuAnswerType.isAnswer();
            int chatType = kuAnswerType.experAnswer();
            // experAnswer() 0 marks a robot answer. Only answers that asked for handover
            // (instruction intentZrg or emotion backfill) get all three flags set; other answers
            // are left unchanged.
            if (chatType == 0) {
                KuAnswerListRsp.DataBean dataBean = (KuAnswerListRsp.DataBean) kuAnswerType;
                String instruction = dataBean.getInstruction();
                String emotion = dataBean.getEmotion();
                if ("intentZrg".equals(instruction) || "backfill".equals(emotion)) {
                    dataBean.setNotResolve(true);
                    dataBean.setAleadyResolve(true);
                    dataBean.setExpert(true);
                }
            } else if (7 == chatType) {
                // Items whose experAnswer() is 7 are cast to expert cards and get their chat and
                // more flags set.
                AnswerExpertDetailRsp.DataBean dataBean = (AnswerExpertDetailRsp.DataBean) kuAnswerType;
                dataBean.setChatClick(true);
                dataBean.setMoreClick(true);
            }
        }
        chatAdapter.notifyDataSetChanged();
        // Keeps the newest bubble in view after each refresh.
        recycle_view.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    /**
     * 发送新问题
     */
    private void reqNewQuestion(String content) {
        // Sends the question to the expert picked in passExpert under the category picked in
        // passCategory. Only result code "10000" adds the confirmation bubble. Whatever the
        // outcome, the input is cleared and the whole manual-question path ends, so the next text
        // goes to the robot.
        OkhttpRspChate.reqNewQuestion(expertId, content, expertCategoryID, "1", new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, false)) {
                            NewQuestionPageRsp newQuestionPageRsp = (NewQuestionPageRsp) respBase.getResultData();
                            String code = ((BaseRspBean) respBase.getEntity()).getCode();
                            if ("10000".equals(code)) {
                                KuAnswerListRsp.DataBean bean = new KuAnswerListRsp.DataBean();
                                bean.setSaveType(0);
                                bean.setChateTime(System.currentTimeMillis());
                                bean.setIsInvalid("0");
                                bean.setAnswer("小KU已将您的问题推送给专家，专家答复后我们会邮件通知您，谢谢");
                                kuAnswerTypeList.add(bean);
                                kuAnswerTypeSaveList.add(bean);
                            }
                        }
                        et_publish_comment.setText("");
                        isExpertsForPage = false;
                        isNewQuestion = false;
                        isPersionAnswer = false;
                        notiChatLayout();
                    }
                });
            }
        });
    }

    /**
     * 监听
     */
    private void initListener() {
        // The receiver registered here is unregistered in onDestroy, and the kick listener set
        // here is cleared there too.
        context.registerReceiver(homeListenerReceiver, homeFilter);
        PMLoginManager.getInstance().setKickListener(this);
        tv_end.setOnClickListener(this);
        et_publish_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is enabled only while the input holds at least one character.
                if (s.toString().length() > 0) {
                    tv_publish_comment.setEnabled(true);
                } else {
                    tv_publish_comment.setEnabled(false);
                }
            }
        });
        tv_publish_comment.setOnClickListener(this);
        //点击触发聊天
        chatAdapter.setmOnItemClickLitener(new ChatAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int flag) {
                // flag tells which list the tap came from. Each branch echoes the pick as a user
                // bubble and feeds it through the same pass method as typed text, so tapping an
                // item acts like typing its number.
                if (flag == 1) {//问题分类,机器人分类
                    // For this list the number is position + 1. In expert-pick mode it selects an
                    // expert; otherwise it goes to the robot as text.
                    if (expertForPageList.size() > 0) {
                        isInvalid = "1";
                        setChatContent(2, 0, 1, null, String.valueOf(position + 1));
                        if (isExpertsForPage) {
                            passExpert(String.valueOf(position + 1));
                        } else {
                            sendChateContent(String.valueOf(position + 1));
                        }
                    }
                } else if (flag == 2) {
                    //分类
                    if (categoriesList.size() > 0) {
                        // Categories are matched by their own sortNo, not by position, so the
                        // echoed number is the category's sortNo.
                        int sortNo = categoriesList.get(position).getSortNo();
                        isInvalid = "1";
                        setChatContent(2, 0, 1, null, String.valueOf(sortNo));
                        if (isPersionAnswer) {
                            passCategory(String.valueOf(sortNo));
                        } else {
                            sendChateContent(String.valueOf(sortNo));
                        }
                    }
                } else if (flag == 3) {
                    if (queryCategoryListRsps.size() > 0) {
                        int sortNo = queryCategoryListRsps.get(position).getSortNo();
                        // The mode is set before the live-session check, so the inner test below
                        // always passes and, outside a session, a tap always picks the category.
                        isQueryCategoryList = true;
                        if (isChteSdk) {
                            //提示聊天未结束不能重置
                            showErrMsg("当前会话未结束，不能选择其他专家");
                        } else {
                            if (isQueryCategoryList) {
                                passQueryCategory(String.valueOf(sortNo));
                                isInvalid = "1";
                                setChatContent(2, 0, 1, null, String.valueOf(sortNo));
                            }
                        }
                    }
                } else if (flag == 4) {//专家的选择
                    // Expert taps act only while expert-pick mode is on.
                    if (isAnswerExpertDetail) {
                        if (answerExperts.size() > 0) {
                            passAnswerExpertDetail(String.valueOf(position + 1));
                            isInvalid = "1";
                            setChatContent(2, 0, 1, null, String.valueOf(position + 1));
                        }
                    }
                } else if (flag == 0) {
                    // Here position indexes kuAnswerTypeList directly and the item is cast to a
                    // robot-answer bean. The session-end notes added by logOut carry the end code
                    // as their answer, so their two buttons send expert-session feedback. On
                    // normal answers the expert button starts category selection and the other two
                    // send robot satisfaction.
                    KuAnswerListRsp.DataBean dataBean = (KuAnswerListRsp.DataBean) kuAnswerTypeList.get(position);
                    //表示SDK结束会话
                    if ("SYS_PC_END".equals(dataBean.getAnswer()) || "SYS_PC_ABEND".equals(dataBean.getAnswer()) || "SYS_APP_ABEND".equals(dataBean.getAnswer())) {
                        if (view.getId() == R.id.tv_aleady_resolve) {
                            dataBean.setAleadyResolve(true);
                            dataBean.setNotResolve(true);
                            dataBean.setIsInvalid("1");
                            // Resolved and unresolved session feedback differ only in the sortNo
                            // sent, "1" or "2", which also chooses the reply reqsaveUserFeedback
                            // shows.
                            reqsaveUserFeedback("1", "1", 1);
                        } else if (view.getId() == R.id.tv_not_resolve) {
                            dataBean.setNotResolve(true);
                            dataBean.setAleadyResolve(true);
                            dataBean.setIsInvalid("1");
                            reqsaveUserFeedback("1", "2", 2);
                        }
                    } else {
                        if (view.getId() == R.id.tv_expert) {
                            dataBean.setExpert(true);
                            dataBean.setAleadyResolve(true);
                            dataBean.setNotResolve(true);
                            reqQueryCategoryList();
                        } else if (view.getId() == R.id.tv_aleady_resolve) {
                            dataBean.setAleadyResolve(true);
                            dataBean.setNotResolve(true);
                            // Robot satisfaction is sent as "1" for resolved and "0" for not
                            // resolved.
                            reqSatisfactionFeedBack("1");
                        } else if (view.getId() == R.id.tv_not_resolve) {
                            dataBean.setNotResolve(true);
                            dataBean.setAleadyResolve(true);
                            reqSatisfactionFeedBack("0");
                        }
                    }
                    notiChatLayout();
                } else if (flag == 5) {
                    // Feedback-guide taps send the tapped item's sortNo through
                    // passGetFeedbackInfosLis, just as if it were typed.
                    if (isGetFeedbackInfosLis) {
                        if (getFeedbackInfosLis.size() > 0) {
                            isInvalid = "1";
                            setChatContent(2, 0, 1, null, String.valueOf(getFeedbackInfosLis.get(position).getSortNo()));
                            passGetFeedbackInfosLis(String.valueOf(getFeedbackInfosLis.get(position).getSortNo()));
                        }
                    }
                }
            }
        });
        chatAdapter.setOnStartItemListener(new ChatAdapter.OnStartItemListener() {
            @Override
            public void onStartItemListener(View view, AnswerExpertDetailRsp.DataBean dataBean) {
                // The expert card reuses the tv_aleady_resolve id for its more-experts button,
                // which is refused while a session is live. Any other view on the card starts a
                // chat with that expert; that branch relies on reqStartChat's isRealTimeChat
                // guard.
                if (view.getId() == R.id.tv_aleady_resolve) {
                    if (isChteSdk) {
                        showErrMsg("当前会话未结束，不能选择其他专家");
                    } else {
                        if (isLoadMore) {
                            // Appends the full expert list from reqAnswerExperts once, switches to
                            // expert-pick mode and clears isLoadMore, so a second tap only shows a
                            // toast.
                            if (answerExpertsRsp != null) {
                                //显示所有专家，并聊天
                                answerExpertsRsp.setSaveType(5);
                                answerExpertsRsp.setChateTime(System.currentTimeMillis());
                                kuAnswerTypeList.add(answerExpertsRsp);
                                kuAnswerTypeSaveList.add(answerExpertsRsp);
                                isAnswerExpertDetail = true;
                                isLoadMore = false;
                                isQueryCategoryList = false;
                            }
                            dataBean.setMoreClick(true);
                            dataBean.setChatClick(true);
                        } else {
                            ToastUtils.showLong("专家已全部显示，暂无跟多专家");
                        }
                    }

                } else {
                    // The expert identity is stored before the request because reqStart,
                    // reqStopChat and saveHistoryData read it from these fields.
                    answerDetial = dataBean;
                    idUser = answerDetial.getIdUser();
                    expertHeadImg = answerDetial.getHeadImageUrl();
                    userName = answerDetial.getUserName();
                    reqStartChat(dataBean);
                }
                notiChatLayout();
            }
        });
        recycle_view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A shrinking bottom edge, as when the soft keyboard opens, scrolls to the last
                // item after 100 ms, once the new layout has settled.
                if (bottom < oldBottom) {
                    recycle_view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recycle_view.scrollToPosition(chatAdapter.getItemCount() - 1);
                        }
                    }, 100);
                }
            }
        });
    }

    /**
     * 设置监听
     */
    private void setChatMessListener() {
        // Routes sends, received messages and offline batches for the session to
        // chatMessageListener.
        PMChatBaseManager.getInstace().setChatMessageListener(chatMessageListener);
    }

    /**
     * 反馈满意度
     */
    private void reqSatisfactionFeedBack(String answerFeedback) {
        // Sends robot satisfaction; the reply is used only by checkRespons, and no bubble is
        // added.
        OkhttpRspChate.reqSatisfactionFeedBack(answerFeedback, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkRespons(respBase, true);
                    }
                });
            }
        });
    }

    /**
     * 开始聊天
     */
    private void reqStartChat(AnswerExpertDetailRsp.DataBean dataBean) {
        // Only the first call starts a session; reqStart clears the guard on failure, and so does
        // logOut, so that a later tap can retry.
        if (!isRealTimeChat) {
            isRealTimeChat = true;
            reqStart("", dataBean);
        }
    }

    /**
     * Fires a register-or-update request whose reply is ignored, then logs into IM with the
     * current user id. The login listener is set after the login call and carries dataBean into
     * the success and error paths.
     */
    private void reqLogin(AnswerExpertDetailRsp.DataBean dataBean) {
        OkhttpRspChate.reqRegOrOupdate(new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {

            }
        });
        ChatConfig.loginImSys(context, ReqMultiple.userId, "");
        ChatConfig.getChatConfig().setOnLoginImSysListener(new OnLoginImSysListener() {
            @Override
            public void onLoginSuccess(String userId) {
                LogUtils.d("FriendsContact:s" + userId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A fresh login clears loginFirst, so LoaderMessageTask marks the first
                        // loaded batch as read instead of replaying it.
                        loginFirst = false;
                        getFriendsUsername(dataBean);
                    }
                });
            }

            @Override
            public void onLoginError(LoginErrorBean error) {
                ToastUtils.showLong("社交云登录失败" + error.getErrorMassage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On login failure the card's chat flag is set and the layout refreshed;
                        // the session flags set in reqStart stay as they are.
                        if (dataBean != null) {
                            dataBean.setChatClick(true);
                        }
                        notiChatLayout();
                    }
                });
            }
        });
    }

    /**
     * 查询好友
     */
    private void getFriendsUsername(AnswerExpertDetailRsp.DataBean dataBean) {
        // Looks up the expert's IM account by idUser. The found username plus the server name
        // forms jid, which names the chat session and is used by every later message-state update.
        PMContactManager.getInstance().queryUserByCustomID(idUser, ChatConfig.Sourcesys, new FriendProcessListener() {
            @Override
            public void onQueryByMixFinish(List<FriendsContact> friendsContacts) {
                LogUtils.d("FriendsContact:" + friendsContacts.size());
            }

            @Override
            public void onQueryFinish(FriendsContact friendsContact) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d("FriendsContact:" + friendsContact.getUserName() + "idUser:" + idUser);
                        jid = friendsContact.getUserName() + "@" + PMDataManager.getInstance().getServerName();
                        baseChatSession = ChatConfig.getChatConfig().getBaseChatSession(jid);
                        setChatMessListener();
                        // loadUnreadMsgCount goes on to start loadMessages, so session setup ends
                        // by loading history.
                        loadUnreadMsgCount();
                    }
                });
            }

            @Override
            public void onFinishFriend(int responseCode, ContactProcessResult contactProcessResult) {
                LogUtils.d("FriendsContact:" + contactProcessResult.getmMassage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed lookup leaves baseChatSession unset, so onClick will show the
                        // same error when the user tries to send in the live session.
                        showErrMsg("建立连接失败，请联系管理员");
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_publish_comment) {
            String content = et_publish_comment.getText().toString();
            // With saveMessage 0, setChatContent only refreshes the layout. isFirstTime switches
            // the chateType passed from 3 to 0 after the first send.
            if (!isFirstTime) {
                isInvalid = "0";
                setChatContent(0, 3, 2, null, "");
                isFirstTime = true;
            } else {
                isInvalid = "0";
                setChatContent(0, 0, 2, null, "");
            }
            // Modes are checked in a fixed order with the live session first, so when two flags
            // are on the earlier one wins. For example, with isPersionAnswer and
            // isQueryCategoryList both true, the text goes to passCategory.
            if (isChteSdk) {
                if (baseChatSession != null) {
                    // In a live session no bubble is added here; onSendSuccess adds it once the IM
                    // SDK reports the send.
                    baseChatSession.sendTextMessage(content, jid);
                    et_publish_comment.setText("");
                } else {
                    showErrMsg("建立连接失败，请联系管理员");
                }
                isInvalid = "1";
            } else if (isPersionAnswer) {
                isInvalid = "0";
                setChatContent(2, 0, 1, null, content);
                et_publish_comment.setText("");
                passCategory(content);
            } else if (isExpertsForPage) {
                isInvalid = "0";
                setChatContent(2, 0, 1, null, content);
                et_publish_comment.setText("");
                passExpert(content);
            } else if (isNewQuestion) {
                isInvalid = "0";
                setChatContent(2, 0, 1, null, content);
                // The input is not cleared in this branch; sendReqNewQuestion clears it before the
                // request.
                sendReqNewQuestion(content);
            } else if (isQueryCategoryList) {
                isInvalid = "1";
                setChatContent(2, 0, 1, null, content);
                et_publish_comment.setText("");
                passQueryCategory(content);
            } else if (isAnswerExpertDetail) {
                isInvalid = "1";
                setChatContent(2, 0, 1, null, content);
                et_publish_comment.setText("");
                passAnswerExpertDetail(content);
            } else if (isGetFeedbackInfosLis) {
                isInvalid = "0";
                setChatContent(2, 0, 1, null, content);
                et_publish_comment.setText("");
                passGetFeedbackInfosLis(content);
            } else {
                isInvalid = "0";
                setChatContent(2, 0, 1, null, content);
                // With no mode active the text goes to the robot; the echo is added first, so the
                // question shows before the answer arrives.
                sendChateContent(content);
                et_publish_comment.setText("");
            }

        } else if (id == R.id.tv_end) {
            // Taps within 500 ms of the last accepted one are ignored. A user stop passes true,
            // which leads on to the feedback guide.
            if (!isFastDoubleClick()) {
                reqStopChat(true, "");
            }
        }
    }

    /**
     * 编辑内容
     */
    private void setChatContent(int saveMessage, int chateType, int saveType, BaseChatMessage baseChatMessage, String content) {
        // Only saveMessage 2 adds a bubble: a QuestBean holding the message's display text if a
        // message is given, else content, saved with saveType. In feedback-guide mode
        // the reply is shown but not saved.
        if (0 == saveMessage) {
            ChateData chateData = new ChateData();
            chateData.setChateTime(System.currentTimeMillis());
            chateData.setType(chateType);
            chateData.setSaveType(saveType);
        } else if (2 == saveMessage) {
            QuestBean questBean = new QuestBean();
            if (baseChatMessage != null) {
                questBean.setQuestContent(baseChatMessage.getShowContent());
            } else {
                questBean.setQuestContent(content);
            }
            questBean.setQuestTime(System.currentTimeMillis());
            questBean.setHeadImageUrl(userImageurl);
            questBean.setSaveType(saveType);
            questBean.setIsInvalid(isInvalid);
            kuAnswerTypeList.add(questBean);
            if (!isGetFeedbackInfosLis) {
                kuAnswerTypeSaveList.add(questBean);
            }

        }
        notiChatLayout();
    }

    /**
     * First unread message id from LoadUnreadMsgCountTask, or -1 when there is none;
     * LoaderMessageTask loads from this id when it is above 0.
     */
    int mSearchMsgIndex = -1;

    /**
     * 发起聊天
     */
    private void reqStart(String content, AnswerExpertDetailRsp.DataBean dataBean) {
        // A card chosen in this run overrides the restored expert fields before they are sent.
        if (answerDetial != null) {
            idUser = answerDetial.getIdUser();
            userName = answerDetial.getUserName();
            headImageUrl = answerDetial.getHeadImageUrl();
        }
        showProgressDialog("建立连接中...");
        // The saved part of the conversation is sent along, so the history reaches the expert's
        // side.
        List<SendMessage> sendMessage = ChateDataSaveUtil.getSendMessage(kuAnswerTypeSaveList);
        // cid and name are the category picked in passQueryCategory; idUser, userName and
        // headImageUrl describe the chosen expert.
        OkhttpRspChate.reqStartChat(ReqMultiple.avatarImgUrl, ReqMultiple.nickname, source, cid, name, idUser, userName, headImageUrl, sendMessage, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        if (checkRespons(respBase, true)) {
                            if (respBase.getResultData() instanceof StartChatRsp) {
                                StartChatRsp startChatRsp = (StartChatRsp) respBase.getResultData();
                                if (startChatRsp != null) {
                                    if (startChatRsp != null) {
                                        KUAnswerActivity.this.startChatRsp = startChatRsp;
                                        recordId = startChatRsp.getRecordId();
                                        isQueryCategoryList = false;
                                        isAnswerExpertDetail = false;
                                        tv_end.setVisibility(View.VISIBLE);
                                        // Live-session mode is set and persisted at once, before
                                        // the IM login finishes, so leaving the screen during
                                        // login still saves the session.
                                        isChteSdk = true;
                                        //登录IMSDK
                                        isRealTimeChat = true;
                                        reqLogin(dataBean);

                                        ChateDataSaveUtil.putIsChatSdk(context, isChteSdk, isRealTimeChat, isKickLogOut);
                                        ChatConfig.messageNotificationListener();
                                        if (dataBean != null) {
                                            dataBean.setMoreClick(true);
                                            dataBean.setChatClick(true);
                                            notiChatLayout();
                                        }
                                        if (isImState) {
                                            // The connected notice uses only the first character
                                            // of userName and is skipped when the name has fewer
                                            // than two characters; a three-character name, for
                                            // example, contributes just its first character.
                                            // Clearing isImState keeps a repeated success from
                                            // adding the notice twice.
                                            if (userName != null && userName.length() > 1) {
                                                String firstName = userName.substring(0, 1);
                                                isImState = false;
                                                ImStateRsp imStateRsp = new ImStateRsp();
                                                imStateRsp.setImState("连接成功，你现在可以向" + firstName + "专家提问");
                                                imStateRsp.setSaveType(8);
                                                kuAnswerTypeList.add(imStateRsp);
                                                kuAnswerTypeSaveList.add(imStateRsp);
                                            }
                                        }

                                        notiChatLayout();
                                    }
                                }
                            }
                        } else {
                            // Clearing the guard lets the user tap the card again to retry.
                            isRealTimeChat = false;
                        }
                    }
                });
            }
        });
    }

    /**
     * 处理专家的点击
     */
    private void passAnswerExpertDetail(String content) {
        // Text is matched against positions counted from 1; with three experts, for example, "2"
        // requests the second expert's card. Any other text shows the full list again and keeps
        // expert-pick mode on while the list response exists.
        if (answerExperts.size() > 0) {
            for (int i = 0; i < answerExperts.size(); i++) {
                if (content.equals(String.valueOf(i + 1))) {
                    reqAnswerExpertsDetail(answerExperts.get(i).getIdUser(), false, true);
                    return;
                }
                if (i == answerExperts.size() - 1) {
                    isAnswerExpertDetail = false;
                    if (answerExpertsRsp != null) {
                        answerExpertsRsp.setSaveType(5);
                        answerExpertsRsp.setChateTime(System.currentTimeMillis());
                        kuAnswerTypeList.add(answerExpertsRsp);
                        kuAnswerTypeSaveList.add(answerExpertsRsp);
                        isAnswerExpertDetail = true;
                        isLoadMore = false;
                        isQueryCategoryList = false;
                    }
                    notiChatLayout();
                }
            }
        }
    }

    /**
     * 公共问题--答疑专家列表
     */
    private void reqAnswerExpertsDetail(String idUser, boolean isMore, boolean isDetial) {
        // isMore and isDetial are stored on the card: the first card from reqAnswerExperts carries
        // isMore when other experts exist, and a card picked from the list carries isDetial. Only
        // the first element of the reply becomes a bubble, and it is saved with saveType 4.
        OkhttpRspChate.reqAnswerExpertDetail(idUser, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, true)) {
                            if (respBase.getResultData() instanceof AnswerExpertDetailRsp) {
                                AnswerExpertDetailRsp answerExpertDetailRsp = (AnswerExpertDetailRsp) respBase.getResultData();
                                if (answerExpertDetailRsp != null) {
                                    AnswerExpertDetailRsp.DataBean dataBean = answerExpertDetailRsp.getData().get(0);
                                    dataBean.setMore(isMore);
                                    dataBean.setDetial(isDetial);
                                    dataBean.setChateTime(System.currentTimeMillis());
                                    dataBean.setSaveType(4);
                                    kuAnswerTypeList.add(dataBean);
                                    kuAnswerTypeSaveList.add(dataBean);
                                }
                            }
                        }
                        notiChatLayout();
                    }
                });
            }
        });
    }

    /**
     * 断开连接
     */
    private void reqStopChat(final boolean isStop, final String endReason) {
        // Values from a session started in this run are preferred; otherwise the idUser and
        // recordId restored by getSaveData identify the session to stop.
        if (startChatRsp != null && answerDetial != null) {
            idUser = answerDetial.getIdUser();
            recordId = startChatRsp.getRecordId();
        }
        showProgressDialog("断开连接");
        OkhttpRspChate.reqStopChat(idUser, recordId, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        if (checkRespons(respBase, true)) {
                            if (respBase.getResultData() instanceof StopChatRsp) {
                                StopChatRsp reqStopChatRsp = (StopChatRsp) respBase.getResultData();
                                if (reqStopChatRsp != null) {
                                    // Only a reply with status true ends the session locally; on
                                    // any failure the session and its flags stay as they were.
                                    if (reqStopChatRsp.isStatus()) {
                                        logOut(isStop, endReason);
                                        // Only a user stop moves on to the feedback guide. An
                                        // expert-side end instead leaves the end-code bubble from
                                        // logOut, whose buttons send feedback.
                                        if (isStop) {
                                            reqGetFeedbackInfosList();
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
     * 退出登录
     */
    private void logOut(boolean isStop, String endReason) {
        //退出登录
        isImState = true;
        // Every live-session flag is cleared before the notice is added, so text typed from here
        // on no longer goes to IM.
        isChteSdk = false;
        isQueryCategoryList = false;
        isRealTimeChat = false;
        tv_end.setVisibility(View.GONE);
        ImStateRsp imStateRsp = new ImStateRsp();
        if (!isStop) {
            if ("SYS_PC_END".equals(endReason)) {
                imStateRsp.setImState("专家结束了本次会话");
            } else if ("SYS_PC_ABEND".equals(endReason)) {
                imStateRsp.setImState("专家端异常，本次会话结束，请重新选择专家");
                // Only the expert-side abnormal end reopens category mode, so the user's next text
                // picks a new category.
                isQueryCategoryList = true;
            } else if ("SYS_APP_ABEND".equals(endReason)) {
                imStateRsp.setImState("提问人端异常，本次会话结束");
            } else {
                imStateRsp.setImState("本次会话结束");
            }
        } else {
            imStateRsp.setImState("本次会话结束");
        }
        kuAnswerTypeList.add(imStateRsp);
        // The saved conversation is emptied in memory and then on storage, so a relaunch after
        // this starts fresh.
        kuAnswerTypeSaveList.clear();
        notiChatLayout();
        PMChatBaseManager.getInstace().removeChatMessageListener();
        PMChatBaseManager.getInstace().removeMessageNotificationListener();
        // Closes the chat session; it does nothing when the session was never built.
        removeSessionListeners();
        ChateDataSaveUtil.putIsChatSdk(context, isChteSdk, isRealTimeChat, isKickLogOut);
        ChateDataSaveUtil.clearObject(context, kuAnswerTypeSaveList);
        ChatConfig.loginOut();
        ChatConfig.getChatConfig().setOnLoginOutListener(new OnLoginOutListener() {
            @Override
            public void onLogoutSuccess(String object) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isChteSdk = false;
                    }
                });
            }

            @Override
            public void onLogoutError(LoginErrorBean error) {

            }
        });
        // For an expert-side end, a bubble whose answer is the raw end code is appended. The flag
        // 0 tap handler recognises these codes, and because notiChatLayout leaves the last two
        // items alone this bubble keeps its buttons.
        if (!isStop) {
            KuAnswerListRsp.DataBean bean = new KuAnswerListRsp.DataBean();
            bean.setAnswer(String.valueOf(endReason));
            bean.setExpertHeadImg("");
            bean.setIsInvalid("0");
            kuAnswerTypeList.add(bean);
            notiChatLayout();


        }
    }

    /**
     * 获取提问指引
     */
    private void reqGetFeedbackInfosList() {
        if (startChatRsp != null) {
            recordId = startChatRsp.getRecordId();
        }
        // Without a record id there is nothing to attach feedback to, so the guide is not shown
        // and feedback mode stays off.
        if (recordId == null) {
            return;
        }
        // Feedback mode makes setChatContent skip saving the user's reply, and the guide list
        // itself is shown but not saved either.
        isGetFeedbackInfosLis = true;
        isQueryCategoryList = false;
        isChteSdk = false;
        OkhttpRspChate.reqGetFeedbackInfosList("0", recordId, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, true)) {
                            if (respBase.getResultData() instanceof GetFeedbackInfosListRsp) {
                                GetFeedbackInfosListRsp getFeedbackInfosListRsp = (GetFeedbackInfosListRsp) respBase.getResultData();
                                KUAnswerActivity.this.getFeedbackInfosListRsp = getFeedbackInfosListRsp;
                                if (getFeedbackInfosListRsp != null) {
                                    getFeedbackInfosLis.clear();
                                    getFeedbackInfosLis.addAll(getFeedbackInfosListRsp.getData());
                                    getFeedbackInfosListRsp.setChateTime(System.currentTimeMillis());
                                    kuAnswerTypeList.add(getFeedbackInfosListRsp);
                                }
                            }
                        }
                        notiChatLayout();
                    }
                });
            }
        });

    }

    /**
     * 处理查询专业分类点击
     */
    private void passQueryCategory(String content) {
        if (queryCategoryListRsps.size() > 0) {
            for (int i = 0; i < queryCategoryListRsps.size(); i++) {
                sortList.clear();
                // A category matches by its sortNo or by its exact name, so typing "3" or the name
                // of category 3 both select it.
                if (content.equals(String.valueOf(queryCategoryListRsps.get(i).getSortNo())) || content.equals(String.valueOf(queryCategoryListRsps.get(i).getCategoryName()))) {
                    sortList.add(String.valueOf(queryCategoryListRsps.get(i).getSortNo()));
                    QueryCategoryListRsp.DataBean dataBean = queryCategoryListRsps.get(i);
                    cid = dataBean.getCategoryId();
                    name = dataBean.getCategoryName();
                    // The user's industry from ReqMultiple is serialised with Gson and sent with
                    // the category id.
                    reqAnswerExperts(queryCategoryListRsps.get(i).getCategoryId(), new Gson().toJson(ReqMultiple.industry));
                    return;
                }
                if (i == queryCategoryListRsps.size() - 1) {
                    // With no match, category mode ends and the list is shown again; the next text
                    // then falls through to later modes or to the robot.
                    isQueryCategoryList = false;
                    queryCategoryListRsp.setSaveType(3);
                    queryCategoryListRsp.setChateTime(System.currentTimeMillis());
                    kuAnswerTypeList.add(queryCategoryListRsp);
                    kuAnswerTypeSaveList.add(queryCategoryListRsp);
                    notiChatLayout();
                }
            }
        }
    }

    /**
     * 答疑专家列表
     */
    private void reqAnswerExperts(String secondCategoryId, String industry) {
        // Expert-pick mode is turned on before the reply. A failed request turns it off and
        // reopens category mode so the user can pick again.
        isAnswerExpertDetail = true;
        OkhttpRspChate.reqAnswerExperts(secondCategoryId, industry, source, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, true)) {
                            if (respBase.getResultData() instanceof AnswerExpertsRsp) {
                                answerExpertsRsp = (AnswerExpertsRsp) respBase.getResultData();
                                if (answerExpertsRsp != null) {
                                    answerExperts.clear();
                                    if (answerExpertsRsp.getData().size() > 0) {
                                        // The first expert's card is fetched at once. With more
                                        // than one expert, the card is marked as having more and
                                        // isLoadMore allows the full list to be shown once.
                                        if (answerExpertsRsp.getData().size() > 1) {
                                            isLoadMore = true;
                                            reqAnswerExpertsDetail(answerExpertsRsp.getData().get(0).getIdUser(), true, false);
                                        } else {
                                            isLoadMore = false;
                                            reqAnswerExpertsDetail(answerExpertsRsp.getData().get(0).getIdUser(), false, false);
                                        }
                                        answerExperts.addAll(answerExpertsRsp.getData());
                                    } else {
                                        showErrMsg("当前专业无专家，请反馈给管理员");
                                    }
                                }
                            }
                        } else {
                            isAnswerExpertDetail = false;
                            isQueryCategoryList = true;
                        }
                    }
                });
            }
        });
    }

    /**
     * 处理提问指引
     */
    private void passGetFeedbackInfosLis(String content) {
        // Sends the matching sortNo; text matching none sends sortNo 6 instead, so with choices 1
        // to 5, typing "9" saves choice 6. An empty list sends nothing and leaves feedback mode
        // on.
        if (getFeedbackInfosLis.size() > 0) {
            for (int i = 0; i < getFeedbackInfosLis.size(); i++) {
                if (content.equals(String.valueOf(getFeedbackInfosLis.get(i).getSortNo()))) {
                    reqsaveUserFeedback("0", String.valueOf(getFeedbackInfosLis.get(i).getSortNo()), 0);
                    break;
                } else if (i == getFeedbackInfosLis.size() - 1) {
                    reqsaveUserFeedback("0", String.valueOf(6), 0);
                }
            }
        }
    }

    /**
     * 反馈用户结果
     */
    private void reqsaveUserFeedback(String isExpertPropose, String sortNo, int saveType) {
        // A session record id, when one exists, overrides the restored one.
        if (startChatRsp != null) {
            recordId = startChatRsp.getRecordId();
        }
        // Clearing isChteSdk keeps later typed text out of the IM branch even if the session flag
        // was restored.
        isChteSdk = false;
        OkhttpRspChate.reqSaveUserFeedback(isExpertPropose, sortNo, recordId, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, true)) {
                            if (respBase.getResultData() instanceof SaveUserFeedbackRsp) {
                                SaveUserFeedbackRsp saveUserFeedbackRsp = (SaveUserFeedbackRsp) respBase.getResultData();
                                if (saveUserFeedbackRsp != null) {
                                    String data = saveUserFeedbackRsp.getData();
                                    // Feedback mode ends on any reply that has a body, so the
                                    // guide takes one answer.
                                    isGetFeedbackInfosLis = false;
                                    if (data != null) {
                                        // For end-bubble feedback ("1"), sortNo "1" shows the
                                        // server's text and "2" a fixed apology. Guide answers
                                        // always show the server's text. None of these replies is
                                        // saved.
                                        if ("1".equals(isExpertPropose)) {
                                            if ("1".equals(sortNo)) {
                                                KuAnswerListRsp.DataBean bean = new KuAnswerListRsp.DataBean();
                                                bean.setAnswer(data);
                                                bean.setSaveType(0);
                                                bean.setIsInvalid("0");
                                                bean.setChateTime(System.currentTimeMillis());
                                                kuAnswerTypeList.add(bean);
                                                notiChatLayout();
                                            } else if ("2".equals(sortNo)) {
                                                KuAnswerListRsp.DataBean bean = new KuAnswerListRsp.DataBean();
                                                bean.setAnswer("非常抱歉，您的问题已记录，我们将尽快完善。");
                                                bean.setSaveType(0);
                                                bean.setIsInvalid("0");
                                                bean.setChateTime(System.currentTimeMillis());
                                                kuAnswerTypeList.add(bean);
                                                notiChatLayout();
                                            }
                                        } else {
                                            KuAnswerListRsp.DataBean bean = new KuAnswerListRsp.DataBean();
                                            bean.setAnswer(data);
                                            bean.setSaveType(0);
                                            bean.setIsInvalid("0");
                                            bean.setChateTime(System.currentTimeMillis());
                                            kuAnswerTypeList.add(bean);
                                            notiChatLayout();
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
     * Picks an expert by position in expertForPageList, counting from 1, and asks for the question
     * text by switching to question mode; with two experts, for example, "1" picks the first.
     * Unmatched text posts a fallback reply and ends the manual-question path. An empty list does
     * nothing and leaves expert-pick mode on.
     */
    private void passExpert(String content) {
        for (int i = 0; i < expertForPageList.size(); i++) {
            if (content.equals(String.valueOf(i + 1))) {
                expertId = expertForPageList.get(i).getUserId();
                KuAnswerListRsp.DataBean bean = new KuAnswerListRsp.DataBean();
                bean.setAnswer("请输入您的问题描述，最多2000字");
                bean.setSaveType(0);
                bean.setIsInvalid("0");
                bean.setChateTime(System.currentTimeMillis());
                kuAnswerTypeList.add(bean);
                kuAnswerTypeSaveList.add(bean);
                notiChatLayout();
                isNewQuestion = true;
                isExpertsForPage = false;
                return;
            }
            if (i == expertForPageList.size() - 1) {
                isPersionAnswer = false;
                isNewQuestion = false;
                isExpertsForPage = false;
                KuAnswerListRsp.DataBean bean = new KuAnswerListRsp.DataBean();
                bean.setAnswer("哎呀！小KU一不小心走神了，请您换一种方式提问吧");
                bean.setSaveType(0);
                bean.setIsInvalid("0");
                bean.setChateTime(System.currentTimeMillis());
                kuAnswerTypeList.add(bean);
                kuAnswerTypeSaveList.add(bean);
                notiChatLayout();
            }
        }
    }

    /**
     * 处理专业分类第三步请求结果
     */
    private void passCategory(String content) {
        // Matches on sortNo only. A match records the category id and its parent id and requests
        // its experts; otherwise category mode ends and the category list is shown again.
        if (categoriesList.size() > 0) {
            for (int i = 0; i < categoriesList.size(); i++) {
                if (content.equals(String.valueOf(categoriesList.get(i).getSortNo()))) {
                    expertCategoryID = categoriesList.get(i).getCid();
                    secondeCategoryId = categoriesList.get(i).getParentId();
                    reqExpertsForPage(categoriesList.get(i).getCid());
                    return;
                }
                if (i == categoriesList.size() - 1) {
                    isPersionAnswer = false;
                    if (expertCategoriesRsp != null) {
                        expertCategoriesRsp.setSaveType(6);
                        expertCategoriesRsp.setChateTime(System.currentTimeMillis());
                        kuAnswerTypeList.add(expertCategoriesRsp);
                        kuAnswerTypeSaveList.add(expertCategoriesRsp);
                    }
                    notiChatLayout();
                }
            }
        }
    }


    /**
     * 发送请求重新提问
     */
    private void sendReqNewQuestion(String content) {
        et_publish_comment.setText("");
        reqNewQuestion(content);
    }

    /**
     * 发送聊天内容
     */
    private void sendChateContent(String content) {
        // The question text is stored in contentQuestTitle before the request.
        contentQuestTitle = content;
        OkhttpRspChate.kuAnswer(content, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, false)) {
                            KuAnswerListRsp kuAnswerListRsp = (KuAnswerListRsp) respBase.getResultData();
                            if (kuAnswerListRsp != null && kuAnswerListRsp.isStatus()) {
                                KuAnswerListRsp.DataBean dataBean = kuAnswerListRsp.getData();
                                // Expert-flagged users see and save every answer; handover answers
                                // are marked invalid "1". Other users with isArtificial set go
                                // straight to the manual-question path on a handover answer, which
                                // is not shown itself. All remaining answers are shown but not
                                // saved.
                                if (ReqMultiple.isExpert) {
                                    dataBean.setChateTime(System.currentTimeMillis());
                                    if ("intentZrg".equals(dataBean.getInstruction()) || "backfill".equals(dataBean.getEmotion())) {
                                        dataBean.setIsInvalid("1");
                                    } else {
                                        dataBean.setIsInvalid("0");
                                    }
                                    kuAnswerTypeList.add(dataBean);
                                    kuAnswerTypeSaveList.add(dataBean);
                                } else if (ReqMultiple.isArtificial && "intentZrg".equals(dataBean.getInstruction())) {
                                    reqExpertCategories();
                                } else {
                                    dataBean.setChateTime(System.currentTimeMillis());
                                    kuAnswerTypeList.add(dataBean);
                                }
                            }
                        }
                        notiChatLayout();
                    }
                });
            }
        });
    }

    /**
     * 转人工触发
     */
    private void detaialCLickFase() {
        // Sets all three flags on the newest bubble when it is a handover answer, giving it the
        // same treatment notiChatLayout applies to older bubbles.
        if (kuAnswerTypeList.size() > 0) {
            KuAnswerType kuAnswerType = kuAnswerTypeList.get(kuAnswerTypeList.size() - 1);
            if (kuAnswerType instanceof KuAnswerListRsp.DataBean) {
                KuAnswerListRsp.DataBean dataBean = (KuAnswerListRsp.DataBean) kuAnswerType;
                if ("intentZrg".equals(dataBean.getInstruction()) || "backfill".equals(dataBean.getEmotion())) {
                    dataBean.setExpert(true);
                    dataBean.setAleadyResolve(true);
                    dataBean.setNotResolve(true);
                    notiChatLayout();
                }
            }
        }
    }

    /**
     * 查询专业分类
     */
    private void reqQueryCategoryList() {
        // Category mode is on before the reply arrives; the list is kept for passQueryCategory and
        // saved with saveType 3.
        isQueryCategoryList = true;
        OkhttpRspChate.reqQueryCategoryList(source, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, true)) {
                            if (respBase.getResultData() instanceof QueryCategoryListRsp) {
                                queryCategoryListRsp = (QueryCategoryListRsp) respBase.getResultData();
                                queryCategoryListRsps.clear();
                                if (queryCategoryListRsp != null) {
                                    queryCategoryListRsps.addAll(queryCategoryListRsp.getData());
                                    queryCategoryListRsp.setSaveType(3);
                                    queryCategoryListRsp.setChateTime(System.currentTimeMillis());
                                    kuAnswerTypeList.add(queryCategoryListRsp);
                                    kuAnswerTypeSaveList.add(queryCategoryListRsp);
                                }
                            }
                        }
                        notiChatLayout();
                    }
                });
            }
        });
    }


    //注销Home键监听
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations from initListener and drops the chat message listener, so IM
        // callbacks stop reaching this activity.
        if (homeListenerReceiver != null) {
            context.unregisterReceiver(homeListenerReceiver);
        }
        PMLoginManager.getInstance().setKickListener(null);
        PMChatBaseManager.getInstace().removeChatMessageListener();
    }

    //空白处点击事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, hides the keyboard when EditTextUtis judges the touch to be outside
        // the focused input; the event is always passed on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (EditTextUtis.isShouldHideInput(view, ev)) {
                EditTextUtis.hideInputMethod(this, view);
            }
        }


        return super.dispatchTouchEvent(ev);
    }

    /**
     * Home键监听
     */
    private static final BroadcastReceiver homeListenerReceiver = new BroadcastReceiver() {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                    if (reason != null) {
                        if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                            LogUtils.d("life" + "SYSTEM_DIALOG_REASON_HOME_KEY");
                            ChateDataSaveUtil.putIsBack(context, false);
                        }

                    }
                }
            } catch (Exception e) {
            }
        }
    };


    /**
     * Matches the system-dialog close broadcast, which carries the "homekey" reason for a Home
     * press.
     */
    IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

    /**
     * 监听
     */
    ChatMessageListener chatMessageListener = new ChatMessageListener() {
        @Override
        public void onSendSuccess(final BaseChatMessage baseChatMessage) {
            PALog.i("ChatMessageListener", "onSendSuccess:" + baseChatMessage);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isInvalid = "1";
                    setChatContent(2, 0, 1, baseChatMessage, baseChatMessage.getShowContent());
                }
            });

        }

        @Override
        public void onSendFail(final BaseChatMessage baseChatMessage) {
            PALog.i("ChatMessageListener", "onSendFail:" + baseChatMessage);
        }

        @Override
        public void onReceiveMessge(final BaseChatMessage baseChatMessage) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PALog.i("ChatMessageListener", "onReceiveMessge:" + baseChatMessage.toString() + "getMsgContentType" + baseChatMessage.getMsgContentType());
                    BaseChatMessage bcm = baseChatMessage;
                    // Only protocol-1 messages in state 3 are turned into bubbles; the casts
                    // assume those are text messages.
                    if (bcm.getMsgProto() == 1) {
                        if (3 == baseChatMessage.getMsgState()) {
                            ChatMessageText message = (ChatMessageText) bcm;
                            CharSequence msgContent = message.getMsgContent();
                            message.getPrivateJid();
                            message.getMsgCreateCST();
                            message.getMsgContentType();
                            KuAnswerListRsp.DataBean answerListRsp1 = new KuAnswerListRsp.DataBean();
                            answerListRsp1.setAnswer(String.valueOf(msgContent));
                            answerListRsp1.setIsInvalid("1");

                            // An end code from the expert side stops the session without adding a
                            // bubble here; logOut adds the end-code bubble instead.
                            if ("SYS_PC_END".equals(msgContent)
                                    || "SYS_PC_ABEND".equals(msgContent)
                                    || "SYS_APP_ABEND".equals(msgContent)) {
                                reqStopChat(false, String.valueOf(msgContent));
                                notiChatLayout();
                            } else {
                                answerListRsp1.setExpertHeadImg(expertHeadImg);
                                answerListRsp1.setSaveType(0);
                                answerListRsp1.setChateTime(System.currentTimeMillis());
                                // Normal messages are shown only while a session is active. They
                                // go into both lists, so they are saved and sent as history.
                                if (isChteSdk) {
                                    kuAnswerTypeList.add(answerListRsp1);
                                    kuAnswerTypeSaveList.add(answerListRsp1);
                                }
                            }
                        }
                    }
                    notiChatLayout();
                    //更新消息状态
                    if (ChateDataSaveUtil.getIsChatSdk(KUAnswerActivity.this,"isback_history")){
                        PMChatBaseManager.getInstace().updateMessageState(jid, bcm.getMsgPacketId(), bcm.getMsgState());
                    }else {
                        PMChatBaseManager.getInstace().updateMessageState(jid, bcm.getMsgPacketId(), 2);
                    }

                }
            });
        }

        @Override
        public void onLoadOfflineMessage(final List<BaseChatMessage> baseChatMessage) {
            // Offline messages are marked read, and each one is then set to state 2; none of them
            // is shown.
            PALog.i("ChatMessageListener", "onLoadOfflineMessage:" + baseChatMessage + baseChatMessage.size());
            updateMessageStateRead(baseChatMessage);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (baseChatMessage.size() > 0) {
                        for (int i = 0; i < baseChatMessage.size(); i++) {
                            BaseChatMessage ndMessage = baseChatMessage.get(i);
                            PMChatBaseManager.getInstace().updateMessageState(jid, ndMessage.getMsgPacketId(), 2);
                        }
                    }
                }
            });

        }

    };

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onIMServiceStateChange(int type, int code) {
    }

    /**
     * 消息状态监听
     */
    @Override
    public void onIMConnectState(IMConnectState bean) {
        // Hands the state over to mHandlerState so the logging runs on the activity's looper.
        Message rg = new Message();
        rg.what = HANDLER_ON_IMSERVICE_STATE_UPDATEUI;
        rg.obj = bean;
        mHandlerState.sendMessage(rg);
    }

    /**
     * 加载聊天消息
     */
    public synchronized void loadMessages() {
        // Cancels any running loader first, so only the newest load reaches onPostExecute. The new
        // task captures jid and mSearchMsgIndex as they are at creation.
        if (loaderMessageTask != null) {
            loaderMessageTask.cancel(true);
            loaderMessageTask = null;
        }
        loaderMessageTask = new LoaderMessageTask(jid, mSearchMsgIndex);
        loaderMessageTask.executeOnExecutor(ThreadPools.UI_THREAD_EXECUTOR);
    }

    public class LoaderMessageTask extends AsyncTask<Void, Void, List<BaseChatMessage>> {
        private int oldCount = 0;
        private String toJid;
        private int searchMsgIndex;

        public LoaderMessageTask(String toJid, int searchMsgIndex) {
            this.toJid = toJid;
            // Item count of the adapter when the load started, used only for logging.
            this.oldCount = chatAdapter.getItemCount();
            PALog.d(TAG, "oldCount:" + oldCount);
            this.searchMsgIndex = searchMsgIndex;
        }

        @Override
        protected List<BaseChatMessage> doInBackground(Void... params) {
            List<BaseChatMessage> allList = new ArrayList<>();
            baseChatSession.loadChatMessage();
            // An id above 0 loads from that message; an id of 0 or locate mode loads the whole
            // session; otherwise a plain load runs, with firstLoad on its first call only.
            if (isLocateMsg || searchMsgIndex >= 0) {
                if (searchMsgIndex > 0) {
                    unreadMsgList = baseChatSession.loadMessageById(searchMsgIndex);
                    allList.addAll(unreadMsgList);
                } else {
                    allList.addAll(baseChatSession.loadChatMessage());
                }
                updateMessageStateRead(allList);
                PALog.i("unread", "LoaderMessageTask  loadMessageById list" + allList.size());
            } else {
                allList.addAll(baseChatSession.loadChatMessage(firstLoad));
                firstLoad = false;
            }
            return allList;
        }

        @Override
        protected void onPostExecute(List<BaseChatMessage> result) {
            for (int i = 0; i < result.size(); i++) {
                BaseChatMessage baseChatMessage = result.get(i);
                int allUnreadCountIncludeCustomHideMsgCnt = PMConversationManager.getInstance().getAllUnreadCountIncludeCustomHideMsgCnt();
                PALog.i(TAG, "onPostExecute" + result.size() +
                        "baseChatMessage：" +
                        "getMsgProto" + baseChatMessage.getMsgProto() +
                        "getShowContent" + baseChatMessage.getShowContent() +
                        "getMsgState" + baseChatMessage.getMsgState() +
                        "allUnreadCountIncludeCustomHideMsgCnt:" + allUnreadCountIncludeCustomHideMsgCnt);
            }
            // Messages are rendered only when loginFirst is set; otherwise this batch is skipped
            // and loginFirst is set, so the next load renders.
            if (loginFirst) {
                setUpdate(result);

            } else {
                loginFirst = true;
            }
            // Received messages are marked read through the session and again through the manager.
            baseChatSession.updateMessageStateRead(result);

            updateMessageStateRead(result);

        }
    }

    private void updateMessageStateRead(List<BaseChatMessage> baseChatMessageList) {
        // Collects the ids of received messages still in state 3 and marks them read in one call;
        // a null or empty list returns at once, and nothing is sent when no id qualifies.
        if (baseChatMessageList == null || baseChatMessageList.size() == 0) {
            return;
        }
        List<String> msgIds = new ArrayList<>();
        for (int i = 0; i < baseChatMessageList.size(); i++) {
            BaseChatMessage message = baseChatMessageList.get(i);
            if (message.isReceiveMessage() && 3 == message.getMsgState()) {
                msgIds.add(message.getMsgPacketId());
            }
        }

        if (msgIds.size() > 0) {
            PMChatBaseManager.getInstace().updateMessageStateRead(jid, msgIds);
        }
    }

    protected synchronized void loadUnreadMsgCount() {
        if (mLoadUnreadMsgCountTask != null) {
            mLoadUnreadMsgCountTask.cancel(true);
            mLoadUnreadMsgCountTask = null;
        }

        // Cancels any running count task, so only the newest result starts a load.
        mLoadUnreadMsgCountTask = new LoadUnreadMsgCountTask(jid);
        mLoadUnreadMsgCountTask.executeOnExecutor(ThreadPools.UI_THREAD_EXECUTOR);
    }

    private class LoadUnreadMsgCountTask extends PAAsyncTask<Void, Void, int[]> {
        String username;

        public LoadUnreadMsgCountTask(String username) {
            this.username = username;
        }

        @Override
        protected int[] doInBackground(Void... params) {
            int ret = -1;
            int firstUnreadRet = -1;
            ret = PMConversationManager.getInstance().getUnreadCountByUsername(JidManipulator.Factory.create().getUsername(username));
            firstUnreadRet = PMChatBaseManager.getInstace().getFirstUnreadMsgId(JidManipulator.Factory.create().getUsername(username));
            PALog.i("unread", "加载未读数 unreadcount：" + ret + "第一条未读消息的unreadid：" + firstUnreadRet);

            // Ids below 1 become -1, so a usable id is at least 1; for example, 0 becomes -1.
            return new int[]{ret, firstUnreadRet < 1 ? -1 : firstUnreadRet};
        }

        @Override
        protected void onPostExecute(int[] ret) {
            // loadMessages runs before showUnreadMsgLocateTips stores the new id, so the loader
            // started here uses the previous mSearchMsgIndex and the new one applies to the next
            // load. A negative count skips storing the id.
            loadMessages();
            if (ret[0] < 0) {
                return;
            }
            showUnreadMsgLocateTips(ret[0], ret[1]);
        }
    }

    /**
     * 记录第一条未读消息的位置
     */
    private void showUnreadMsgLocateTips(int unreadCount, int searchMsgIndex) {
        PALog.i("unread", "showUnreadMsgLocateTips  " + unreadCount);
        // Stores the first unread id for later loads; unreadCount is only logged.
        mSearchMsgIndex = searchMsgIndex;
        firstUnreadMsgID = mSearchMsgIndex;
    }

    @Override
    public void onBackPressed() {
        // Leaving by back saves or clears history in the same way as the title's back button.
        super.onBackPressed();
        saveHistoryData();
    }

    /**
     * Only logs session updates and notices.
     */
    private class MyChatSessionListener implements IChatSessionListener {
        public MyChatSessionListener() {
        }

        @Override
        public void onUpdate() {
            LogUtils.d("MyChatSessionListeneronUpdate()");
        }

        @Override
        public void onChatMessageNotice(ChatMessageNotice chatMessageNotice) {
            LogUtils.d("MyChatSessionListeneronChatMessageNotice()");
        }
    }

    private void setUpdate(final List<BaseChatMessage> baseChatMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Adds a bubble for each protocol-1 message in state 3, then refreshes the layout
                // once; an empty list changes nothing.
                if (baseChatMessage.size() > 0) {
                    for (int i = 0; i < baseChatMessage.size(); i++) {
                        BaseChatMessage msg = baseChatMessage.get(i);
                        if (msg.getMsgProto() == 1) {
                            if (3 == msg.getMsgState()) {
                                setChatMess(msg);
                            }
                        }
                    }
                    notiChatLayout();
                }
            }
        });
    }

    private void setChatMess(BaseChatMessage msg) {
        // Unlike onReceiveMessge, end codes found in loaded history become bubbles with an empty
        // head image instead of stopping the session, and they are added only while a session is
        // active.
        ChatMessageText message = (ChatMessageText) msg;
        CharSequence msgContent = message.getMsgContent();
        message.getPrivateJid();
        message.getMsgCreateCST();
        final KuAnswerListRsp.DataBean answerListRsp = new KuAnswerListRsp.DataBean();
        answerListRsp.setAnswer(String.valueOf(msgContent));
        if ("SYS_PC_END".equals(msgContent)
                || "SYS_PC_ABEND".equals(msgContent)
                || "SYS_APP_ABEND".equals(msgContent)) {
            answerListRsp.setExpertHeadImg("");
        } else {
            answerListRsp.setExpertHeadImg(expertHeadImg);
        }
        answerListRsp.setSaveType(0);
        answerListRsp.setChateTime(System.currentTimeMillis());
        answerListRsp.setIsInvalid("1");
        if (isChteSdk) {
            kuAnswerTypeList.add(answerListRsp);
            kuAnswerTypeSaveList.add(answerListRsp);

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        BadgeUtil.resetBadgeCount(getApplicationContext());
        // Keeps notifications for the current expert hidden while this screen is visible; jid is
        // null until getFriendsUsername sets it.
        MessageNotification.getInstance(KUAnswerActivity.this).setNoShowUserName(jid);
        MessageNotification.getInstance(KUAnswerActivity.this).hideNotification();
    }

    protected void removeSessionListeners() {
        // Closes the session only when it was built; otherwise nothing happens.
        if (myChatSessionListener != null && baseChatSession != null) {
            baseChatSession.removeListener(myChatSessionListener);
            baseChatSession.colseSession();
        }
    }

    //时间之间点击事件的处理
    private static long mLastClickTime;

    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime;
        // A tap within 500 ms of the last accepted one returns true and does not move the
        // timestamp. With taps at 1000, 1300 and 1600 ms, the second is ignored and the third is
        // accepted, since 1600 - 1000 = 600. The timestamp is static, so it is shared by every
        // instance.
        if (0 <= timeD && timeD <= 500) {
            return true;
        }
        mLastClickTime = time;
        return false;
    }

    @Override
    public void onLogoutResult(boolean isKicked, String message) {
        // Only a kick, not an ordinary logout, shows the re-login dialog, through mHandlerState.
        if (isKicked) {
            mHandlerState.sendEmptyMessage(Login_kick);
        }
    }
}
