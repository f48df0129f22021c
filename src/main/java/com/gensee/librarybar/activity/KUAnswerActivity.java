/*
 * Runs a chat screen where the user types messages, the kuAnswer request replies, and the user can
 * be led through picking a category, then an expert, then sending a question to that expert. Every
 * answer, user message and time marker is appended to one list that backs the RecyclerView
 * adapter, and notiChatLayout refreshes the adapter and scrolls to the newest row. onClick reads
 * the input and, depending on the flags isPersionAnswer, isExpertsForPage and isNewQuestion,
 * treats it as a category number, an expert number, the question text, or plain chat. Network
 * replies arrive through IHttpProxyResp callbacks that switch to the UI thread before touching the
 * list, the flags or the views. A touch outside the focused text field also hides the soft
 * keyboard.
 */
package com.gensee.librarybar.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.commonlib.BaseActivity;
import com.gensee.commonlib.basebean.BaseRspBean;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.ImageHelper;
import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.kzkt_res.bean.PaUser;
import com.gensee.librarybar.R;
import com.gensee.kzkt_chat.bean.ChateData;
import com.gensee.librarybar.bean.ExpertCategoriesRsp;
import com.gensee.librarybar.bean.ExpertForPage;
import com.gensee.kzkt_chat.bean.KuAnswerListRsp;
import com.gensee.kzkt_chat.bean.KuAnswerType;
import com.gensee.kzkt_chat.bean.NewQuestionPageRsp;
import com.gensee.kzkt_chat.bean.QuestBean;
import com.gensee.librarybar.bean.WelcomeKUAlohaRsp;
import com.gensee.librarybar.httputils.FormatCurrentData;
import com.gensee.librarybar.httputils.LibaryBarReqUtils;

import java.util.ArrayList;
import java.util.List;

public class KUAnswerActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recycle_view;
    /**
     * Adapter over kuAnswerTypeList that reads the list directly by position; every change to that
     * list in this class is made on the UI thread and followed by notiChatLayout.
     */
    private CommonAdapter<KuAnswerType> commonAdapter;
    private TextView tv_publish_comment;
    private EditText et_publish_comment;
    private Context context;
    /**
     * Filled by the callback in userInfo and null until it runs; question rows bound before then
     * load no avatar.
     */
    private String userImageurl;
    private String contentQuestTitle;
    private String secondeCategoryId;
    /**
     * expertId and expertCategoryID are picked in onClick from the last fetched lists and sent by
     * reqNewQuestion.
     */
    private String expertId;
    private String expertCategoryID;

    /**
     * View type keys for answers, user messages and time markers; getItemType and getResLayout
     * compare against them, so the three values must stay distinct.
     */
    private int answerType = -1;
    private int requestType = -2;
    private int chateTimeType = -3;
    //是否第一次输入请求
    boolean isFirstTime;
    //是否是培训KU问答
    boolean isPersionAnswer;
    /**
     * Set while the user's next send should be read as a 1-based expert number into
     * expertForPageList.
     */
    boolean isExpertsForPage;
    //新问题发送
    boolean isNewQuestion;

    /**
     * Rows in display order: answers, user messages and time markers. The adapter tells them apart
     * through isAnswer and isChateQuest and casts each to its concrete class.
     */
    private List<KuAnswerType> kuAnswerTypeList = new ArrayList<>();
    /**
     * Last categories fetched by reqExpertCategories; onClick matches the user's reply against
     * their sort numbers.
     */
    List<ExpertCategoriesRsp.DataBean> categoriesList = new ArrayList<>();
    /**
     * Last experts fetched by reqExpertsForPage; onClick matches the user's reply against each
     * position plus one.
     */
    List<ExpertForPage.DataBean> expertForPageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_kuanswer);
        // Views and the adapter are set up before the user and greeting requests so their
        // callbacks find commonAdapter and recycle_view ready, and before initListener, which uses
        // the input views.
        assignViews();
        userInfo();
        reqAloha();
        initListener();
    }

    /**
     * 视图初始化
     */
    private void assignViews() {
        ((TopTitle) findViewById(R.id.topTitle)).setView(true, "小KU问答");
        //软键盘
        et_publish_comment = (EditText) findViewById(R.id.et_publish_comment);
        tv_publish_comment = (TextView) findViewById(R.id.tv_publish_comment);
        //recycleview
        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);
        commonAdapter = new CommonAdapter<KuAnswerType>(context, kuAnswerTypeList) {
            @Override
            protected void convert(CommonViewHolder holder, int position) {
                KuAnswerType kuAnswerType = kuAnswerTypeList.get(position);
                // A row that is not an answer is either the user's message (QuestBean) or a time
                // marker (ChateData); the casts match the classes onClick builds.
                if (!kuAnswerType.isAnswer()) {
                    if (((KuAnswerType) kuAnswerTypeList.get(position)).isChateQuest()) {
                        QuestBean questBean = (QuestBean) kuAnswerTypeList.get(position);
                        holder.setText(R.id.text_request, questBean.getQuestContent());
                        //头像
                        CircleRectImage circleRectImage = holder.get(R.id.circle_image_request);
                        if (userImageurl != null) {
                            new ImageHelper(context).display(circleRectImage, userImageurl, false);
                        }
                    } else {
                        ChateData chateData = (ChateData) kuAnswerTypeList.get(position);
                        LinearLayout linear_time = holder.get(R.id.linear_time);
                        // The time row shows when getFivePase returns true for the marker's time.
                        // Otherwise it shows only for the type 3 marker, which onClick adds on the
                        // first send of the session.
                        if (FormatCurrentData.getFivePase(chateData.getChateTime())) {
                            linear_time.setVisibility(View.VISIBLE);
                            holder.setText(R.id.text_time, FormatCurrentData.getTimeChate(chateData.getChateTime()));
                        } else {
                            if (chateData.getType() == 3) {
                                linear_time.setVisibility(View.VISIBLE);
                                holder.setText(R.id.text_time, FormatCurrentData.getTimeChate(chateData.getChateTime()));
                            } else {
                                linear_time.setVisibility(View.GONE);
                            }
                        }
                    }
                } else if (kuAnswerType.isAnswer()) {
                    KuAnswerListRsp.DataBean dataBean = (KuAnswerListRsp.DataBean) kuAnswerTypeList.get(position);
                    TextView text_answer = holder.get(R.id.text_answer);
                    // Local answers are built in this class with line separators and shown as
                    // plain text, so the breaks survive. All other answers go through
                    // Html.fromHtml, which folds plain newlines into spaces.
                    if (dataBean.isLocalAnswer()) {
                        holder.setText(R.id.text_answer, dataBean.getAnswer());
                    } else {
                        text_answer.setText(Html.fromHtml(dataBean.getAnswer()));
                    }
                }
            }

            @Override
            protected int getItemType(int position) {
                // Answers take priority: a row reports answerType if isAnswer, else requestType if
                // isChateQuest, else chateTimeType.
                return kuAnswerTypeList.get(position).isAnswer() ? answerType : kuAnswerTypeList.get(position).isChateQuest() ? requestType : chateTimeType;
            }

            @Override
            protected int getResLayout(int viewType) {
                // Any view type other than answerType or requestType gets the time-marker layout.
                return viewType == answerType ? R.layout.item_answer : viewType == requestType ? R.layout.item_request : R.layout.item_chate_time;
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        //recycleview 滚动条一些设置
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_view.setLayoutManager(linearLayoutManager);
        recycle_view.setAdapter(commonAdapter);
    }


    /**
     * 用户头像
     */
    private void userInfo() {
        // Only stores the URL. This method does not rebind rows that are already bound, so the
        // avatar appears on question rows bound after it arrives.
        KzktInfo.getUser(new KzktInfo.UserInfoListener() {
            @Override
            public void onUser(PaUser paUser) {
                userImageurl = paUser.getAvatarImgUrl();
            }
        });
    }

    /**
     * 问聊天开场白
     */
    private void reqAloha() {
        LibaryBarReqUtils.kuAlohaReq(new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The greeting is added only when the check passes, the status flag is set
                        // and the text is non-empty; the list is refreshed whenever the check
                        // passes.
                        if (checkRespons(respBase, false)) {
                            WelcomeKUAlohaRsp welcomeKUAlohaRsp = (WelcomeKUAlohaRsp) respBase.getResultData();
                            if (welcomeKUAlohaRsp != null) {
                                if (welcomeKUAlohaRsp.isStatus()) {
                                    String data = welcomeKUAlohaRsp.getData();
                                    if (!TextUtils.isEmpty(data)) {
                                        KuAnswerListRsp.DataBean kuAnswerData = new KuAnswerListRsp.DataBean();
                                        kuAnswerData.setAnswer(data);
                                        kuAnswerTypeList.add(kuAnswerData);
                                    }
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
     * 获取指定专业分类
     */
    private void reqExpertCategories() {
        // The flag is set before the response arrives and cleared when the check fails or no
        // categories arrive. The next send is treated as a category number.
        isPersionAnswer = true;
        LibaryBarReqUtils.reqExpertCategories(new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, false)) {
                            ExpertCategoriesRsp expertCategoriesRsp = (ExpertCategoriesRsp) respBase.getResultData();
                            // Clearing before the null check means a reply without categories
                            // leaves none from an earlier fetch, and the flag set just below then
                            // turns category mode off.
                            categoriesList.clear();
                            if (expertCategoriesRsp != null) {
                                if (expertCategoriesRsp.getData().size() > 0) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append("请选择问题的专业并回复指定编号，专业:");
                                    //本地显示
                                    List<ExpertCategoriesRsp.DataBean> pageList = expertCategoriesRsp.getData();
                                    //全局数据源
                                    categoriesList.addAll(pageList);
                                    // Example: categories with sort numbers 1 and 2 give the
                                    // header, then one line with the first sort number, a colon
                                    // and the first name, then the same for the second. The user
                                    // must reply with one of those sort numbers exactly.
                                    for (int i = 0; i < pageList.size(); i++) {
                                        stringBuilder.append(System.getProperty("line.separator"));
                                        stringBuilder.append(pageList.get(i).getSortNo());
                                        stringBuilder.append(":");
                                        stringBuilder.append(pageList.get(i).getName());
                                    }
                                    KuAnswerListRsp.DataBean data = new KuAnswerListRsp.DataBean();
                                    data.setAnswer(stringBuilder.toString());
                                    data.setLocalAnswer(true);
                                    kuAnswerTypeList.add(data);
                                }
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
     * 根据选择专业获取专家也页信息
     */
    private void reqExpertsForPage(String expertCategoryID) {
        // Both flags switch before the request, so the next send is read as an expert number and
        // the category branch is not taken again.
        isExpertsForPage = true;
        isPersionAnswer = false;
        LibaryBarReqUtils.reqExpertsForPage(expertCategoryID, new IHttpProxyResp() {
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
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append("请选择专家并回复指定标号，专家:");
                                    List<ExpertForPage.DataBean> pageList = expertForPage.getData();
                                    //全局数据源
                                    expertForPageList.addAll(pageList);
                                    for (int i = 0; i < pageList.size(); i++) {
                                        stringBuilder.append(System.getProperty("line.separator"));
                                        // Experts are numbered from 1 by their position in the
                                        // reply, not by any field, so onClick maps a reply n back
                                        // to index n - 1.
                                        stringBuilder.append(i + 1 + ":");
                                        stringBuilder.append("专家姓名:");
                                        stringBuilder.append(pageList.get(i).getUserName());
                                        stringBuilder.append(",");
                                        stringBuilder.append("UM号:");
                                        stringBuilder.append(pageList.get(i).getUserId());
                                        stringBuilder.append(",");
                                        stringBuilder.append("机构:");
                                        stringBuilder.append(pageList.get(i).getDeptName());
                                        stringBuilder.append(",");
                                        stringBuilder.append("累计回答问题:");
                                        stringBuilder.append(pageList.get(i).getCounts() + "次");
                                        stringBuilder.append(",");
                                        stringBuilder.append("擅长专业:");
                                        stringBuilder.append(pageList.get(i).getCategoryName());
                                    }
                                    KuAnswerListRsp.DataBean data = new KuAnswerListRsp.DataBean();
                                    data.setAnswer(stringBuilder.toString());
                                    data.setLocalAnswer(true);
                                    kuAnswerTypeList.add(data);
                                } else {
                                    // With no experts, a message is added and both flags are
                                    // cleared, so the next send goes back to plain chat.
                                    KuAnswerListRsp.DataBean data = new KuAnswerListRsp.DataBean();
                                    data.setAnswer("该分类下暂无专家，请联系管理员");
                                    kuAnswerTypeList.add(data);
                                    isPersionAnswer = false;
                                    isExpertsForPage = false;
                                }

                            }
                            notiChatLayout();
                        } else {
                            // A failed check clears the flag without a refresh. isPersionAnswer is
                            // already false from before the request, so the next send is plain
                            // chat.
                            isExpertsForPage = false;
                        }
                    }
                });
            }
        });
    }


    /**
     * 添加新聊天布局并定位
     */
    private void notiChatLayout() {
        // Rebinds every row rather than only the new ones, then scrolls to the last item so the
        // newest row is visible.
        commonAdapter.notifyDataSetChanged();
        recycle_view.scrollToPosition(commonAdapter.getItemCount() - 1);
    }

    /**
     * 新提问
     *
     * @param sendContent
     */
    private void reqNewQuestion(String sendContent) {
        // Sends the expert and category picked in onClick with the question text and the constant
        // "1". The reply handler resets the whole flow whether or not the request succeeded.
        LibaryBarReqUtils.reqNewQuestion(expertId,
                sendContent,
                expertCategoryID,
                "1",
                new IHttpProxyResp() {
                    @Override
                    public void onResp(RespBase respBase) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (checkRespons(respBase, false)) {
                                    NewQuestionPageRsp resultData = (NewQuestionPageRsp) respBase.getResultData();
                                    BaseRspBean entity = (BaseRspBean) respBase.getEntity();
                                    // The confirmation row is added only when the entity code
                                    // equals "10000"; any other code adds nothing but still ends
                                    // the flow.
                                    if ("10000".equals(entity.getCode())) {
                                        KuAnswerListRsp.DataBean data = new KuAnswerListRsp.DataBean();
                                        data.setAnswer("小KU已将您的问题推送给专家，专家答复后我们会邮件通知您，谢谢");
                                        kuAnswerTypeList.add(data);
                                    }
                                }
                                //置空
                                et_publish_comment.setText("");
                                //reset
                                isExpertsForPage = false;
                                // Flags are cleared even when the check fails, so a failed send
                                // does not leave the user in the question step.
                                isNewQuestion = false;
                                isPersionAnswer = false;
                                notiChatLayout();
                            }

                        });
                    }
                });
    }

    private void initListener() {
        et_publish_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is enabled only while the field has text. Each setText("") after
                // a send disables it again through this callback.
                if (s.toString().length() > 0) {
                    tv_publish_comment.setEnabled(true);
                } else {
                    tv_publish_comment.setEnabled(false);
                }
            }
        });
        tv_publish_comment.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if (clickId == R.id.tv_publish_comment) {
            String sendContent = et_publish_comment.getText().toString();
            // The first send of the session adds a type 3 marker, and convert always shows its
            // time. Later sends add type 0 markers, which show their time only when getFivePase
            // allows.
            if (!isFirstTime) {
                ChateData chateData = new ChateData();
                chateData.setChateTime(System.currentTimeMillis());
                chateData.setType(3);
                kuAnswerTypeList.add(chateData);
                isFirstTime = true;
            } else {
                ChateData chateData = new ChateData();
                chateData.setType(0);
                chateData.setChateTime(System.currentTimeMillis());
                kuAnswerTypeList.add(chateData);
            }
            // The user's text is added to the list before any branch runs, so it appears even when
            // the reply is a fallback message.
            QuestBean questBean = new QuestBean();
            questBean.setQuestContent(sendContent);
            questBean.setQuestTime(System.currentTimeMillis());
            kuAnswerTypeList.add(questBean);
            notiChatLayout();
            //第一次聊天，如果是专家聊天
            if (isPersionAnswer) {
                et_publish_comment.setText("");
                for (int i = 0; i < categoriesList.size(); i++) {
                    // This is an exact string match against the sort number. With sort numbers 1
                    // and 2, "2" selects the second category, while " 2" or "02" match nothing.
                    if (sendContent.equals(String.valueOf(categoriesList.get(i).getSortNo()))) {
                        expertCategoryID = categoriesList.get(i).getCid();
                        secondeCategoryId = categoriesList.get(i).getParentId();
                        reqExpertsForPage(categoriesList.get(i).getCid());
                        return;
                    } else {
                        // Reaching the last entry without a match adds the fallback message and
                        // leaves category mode. On a match, the return above exits first.
                        if (i == categoriesList.size() - 1) {
                            isPersionAnswer = false;
                            KuAnswerListRsp.DataBean data = new KuAnswerListRsp.DataBean();
                            data.setAnswer("哎呀！小KU一不小心走神了，请您换一种方式提问吧");
                            kuAnswerTypeList.add(data);
                            notiChatLayout();
                        }
                    }
                }
            } else if (isExpertsForPage) {
                et_publish_comment.setText("");
                for (int i = 0; i < expertForPageList.size(); i++) {
                    // Example: with three experts, "3" selects index 2 and its user id becomes
                    // expertId, while "4" or "0" reach the last entry unmatched.
                    if (sendContent.equals(String.valueOf((i + 1)))) {
                        expertId = expertForPageList.get(i).getUserId();
                        KuAnswerListRsp.DataBean data = new KuAnswerListRsp.DataBean();
                        data.setAnswer("请输入您的问题描述，最多2000字");
                        kuAnswerTypeList.add(data);
                        notiChatLayout();
                        isNewQuestion = true;
                        isExpertsForPage = false;
                        return;
                    } else {
                        // An unmatched number resets every flag, so the expert flow has to be
                        // started again from plain chat.
                        if (i == expertForPageList.size() - 1) {
                            isPersionAnswer = false;
                            isNewQuestion = false;
                            isExpertsForPage = false;
                            KuAnswerListRsp.DataBean data = new KuAnswerListRsp.DataBean();
                            data.setAnswer("哎呀！小KU一不小心走神了，请您换一种方式提问吧");
                            kuAnswerTypeList.add(data);
                            notiChatLayout();
                        }
                    }
                }
            } else if (isNewQuestion) {
                // The text is cleared inside sendReqNewQuestion. The flags reset only when the
                // reply arrives, so a second send before then also goes out as a question.
                sendReqNewQuestion(sendContent);
            } else {
                //非问题聊天
                et_publish_comment.setText("");
                // Plain chat: the reply is either shown as an answer or, for the special
                // instruction, starts the category flow.
                sendChateContent(sendContent);
            }
        }
    }

    /**
     * 提问
     *
     * @param sendContent
     */
    private void sendReqNewQuestion(String sendContent) {
        et_publish_comment.setText("");
        reqNewQuestion(sendContent);
    }

    /**
     * 发送聊天信息
     */
    private void sendChateContent(String sendContent) {
        contentQuestTitle = sendContent;
        // The request carries only this message text; the reply decides whether expert mode
        // starts.
        LibaryBarReqUtils.kuAnswer(sendContent, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, false)) {
                            KuAnswerListRsp kuAnswerListRsp = (KuAnswerListRsp) respBase.getResultData();
                            if (kuAnswerListRsp != null) {
                                if (kuAnswerListRsp.isStatus()) {
                                    KuAnswerListRsp.DataBean data = kuAnswerListRsp.getData();
                                    //"intentZrg" 指令时改为获取专家分类
                                    if ("intentZrg".equals(data.getInstruction())) {
                                        reqExpertCategories();
                                    } else {
                                        kuAnswerTypeList.add(data);
                                    }
                                }
                            }
                        }
                        //聊天添加布局
                        notiChatLayout();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard is hidden at most once per touch, and the
        // event is always passed to super so views still receive it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();

            if (isShouldHideInput(v, ev)) {

                if (hideInputMethod(this, v)) {

                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditView时没必要隐藏
     *
     * @param v
     * @param event
     * @return
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch lies outside its
        // bounds; any other focus returns false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are strict, so a touch exactly on an edge counts as outside. Example: for
            // a field at left 0, top 1000, 800 wide and 100 high, a touch at (400, 1050) keeps the
            // keyboard and a touch at (400, 900) hides it.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 多种隐藏软件盘方法的其中一种
     *
     * @param context
     * @param v
     * @return
     */
    public static Boolean hideInputMethod(Context context, View v) {
        // Returns whatever hideSoftInputFromWindow reports, or false when the input service is not
        // available. The view's window token tells the service which window's keyboard to hide.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }
}
