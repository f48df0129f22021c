/*
 * Runs one head-to-head quiz round: a three-second countdown and the topic request run side by
 * side, and whichever finishes last shows the first question. Each question stays for ten seconds;
 * the player's pick or the ten-second timer submits the answer through saveTopic, while push code
 * 22 reports the opponent's progress and can advance to the next question once both sides have
 * answered. On the last question, a fifteen-second timer asks the server to close the round and
 * fetch the result, while push code 20 delivers the result directly. goResultActivity takes
 * whichever arrives first and opens the result screen once. The push listener is registered in
 * onResume and removed in onDestroy or when the result push arrives.
 */
package com.gensee.kzkt_zhi.activity;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_zhi.OkHttpReqZhi;
import com.gensee.kzkt_zhi.R;
import com.gensee.kzkt_zhi.bean.ZhiAnswerResp;
import com.gensee.kzkt_zhi.bean.ZhiMatch;
import com.gensee.kzkt_zhi.bean.ZhiPassCommitOption;
import com.gensee.kzkt_zhi.bean.ZhiPassResult;
import com.gensee.kzkt_zhi.bean.ZhiPkCommit;
import com.gensee.kzkt_zhi.bean.ZhiStatusResp;
import com.gensee.kzkt_zhi.bean.ZhiTopic;
import com.gensee.kzkt_zhi.bean.ZhiTopicResp;
import com.gensee.kzkt_zhi.bean.push.PushFindSuccess;
import com.gensee.kzkt_zhi.bean.push.PushTopicAnswer;
import com.gensee.kzkt_zhi.receiver.MyPushMessageReceiver;
import com.gensee.kzkt_zhi.weiget.MvPKProgress;
import com.gensee.kzkt_zhi.weiget.PassOptionsView;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * PK 答题
 */

public class PkAnswerActivity extends BaseActivity {
    private TopTitle topBar;
    private TextView tvCategory1;
    private TextView tvCategory2;
    private TextView tvLine;
    private TextView tvCover;
    private MvPKProgress mvPkProgress;
    private TextView tvSequence;
    private TextView tvScoreLeft;
    private RelativeLayout rlLeftPortrait;
    private CircleRectImage ivLeftPortrait;
    private TextView tv1;
    private TextView tvScoreRight;
    private RelativeLayout rlRightPortrait;
    private CircleRectImage ivRightPortrait;
    private LinearLayout llTopicZone;
    private TextView tvTopicContent;
    private PassOptionsView passOptionsView;
    private Button btNext;
    private Button btCover;
    private TextView tvCountdown;
    private TextView tvMeNick;
    private TextView tvOtherNick;

    /**
     * Zero-based index into zhiTopics of the question on screen. Commits send it plus one as the
     * sequence, and the header shows it plus one, so index 2 of 5 reads "第3/5题".
     */
    private int curPosition = 0;

    Handler handler = new Handler();

    private PushFindSuccess pushFindSuccess;

    private ZhiPkCommit zhiPassCommit;
    private ZhiPassResult zhiPassResult;
    private ArrayList<ZhiPassCommitOption> zhiPassCommitOptionArrayList = new ArrayList<>();
    private ArrayList<ZhiTopic> zhiTopics;
    private ZhiMatch zhiMatch;
    /**
     * Set when a question appears; saveTopic measures the answer time from here to award the speed
     * score.
     */
    private long startTime;
    private long endTime;
    private boolean timeout;
    private MyPushMessageReceiver.PushListener pushListener;
    ValueAnimator valueAnimator;
    private String meImg,meNickName;
    private String otherImg,otherNickName;
    private Runnable runnableAnswer15;
    private Runnable runnableAnswer10;
    /**
     * Set when the three-second countdown ends. reqTopic checks it so the first question is shown
     * only after both the countdown and the topic list are ready.
     */
    private boolean countDownComplete;
    /**
     * Seconds left in the opening countdown; the tick runnable in onCreate lowers it once per
     * second until it reaches 0.
     */
    int  countDown = 3;
    private String roomId;
    /**
     * The intent keys here contain spaces, including trailing ones, so callers must pass these
     * constants rather than retyped literals.
     */
    public static final String INTENT_PARAM_ROOM_ID = "zhi match room Id ";
    public static final String INTENT_PARAM_MATCH_TYPE = "zhi match type";
    // 邀请对战
    public static final int RESULT_PARAM_MATCH_TYPE_INVITE = 111;
    /**
     * Match type for a random opponent; the match type read in onCreate is forwarded unchanged to
     * the result screen under "match_type".
     */
    public static final int RESULT_PARAM_MARCK_TYPE_RANDOM = 222;
    // 排位赛
    public static final int RESULT_PARAM_MARCK_TYPE_Rank = 333;
    public static final String INTENT_PARAM_MATCH_ = "zhi match ";
    public static final String INTENT_PARAM_Grade = "zhi match grade ";
    /**
     * Running total of this player's per-question scores, shown in tvScoreLeft.
     */
    private int myScore;
    /**
     * Opponent progress taken from push 22 and compared with curPosition + 1, so a value of 3
     * marks the third question (index 2) as answered by the opponent.
     */
    private int otherIndex;
    /**
     * Both flags must be true for the push handler to advance the question; setTopicView clears
     * them for each new question.
     */
    private boolean meChoisen;
    private boolean otherChoisen;
    private int countReceiver;
    /**
     * Guards goResultActivity so the result screen opens once, even if both the result push and
     * the timeout result arrive.
     */
    private boolean jumped;
    private long limitTime;
    /**
     * Contest id sent with every request; it is read from an intent extra and replaced by the
     * match object's contest id when one is passed.
     */
    private String codenBean;
    private int matchType;
    private int curTime;
    private int rightCount;
    private  int grade;
    /**
     * Built by concatenating with "", so a missing extra becomes the text "null"; it is sent only
     * with the quit request.
     */
    private String sCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk_answer);
        assignViews();
        // If reading an extra throws, for example a failed cast of the match object, the exception
        // is swallowed and the fields after it keep their defaults.
        try {
            roomId = getIntent().getStringExtra(INTENT_PARAM_ROOM_ID);
            // An absent match type falls back to the invite type.
            matchType = getIntent().getIntExtra(INTENT_PARAM_MATCH_TYPE, RESULT_PARAM_MATCH_TYPE_INVITE);
            zhiMatch = (ZhiMatch) getIntent().getSerializableExtra(INTENT_PARAM_MATCH_);
            sCode="" + getIntent().getStringExtra(INTENT_PARAM_MATCH_CODE);
            codenBean=  getIntent().getStringExtra("Activity_Random_Codebean");
            grade= getIntent().getIntExtra(INTENT_PARAM_Grade,0);
        } catch (Exception e) {
        }

        // A passed match object takes priority over the separately passed contest id.
        if (zhiMatch!=null) {
            codenBean = zhiMatch.getContestId();
        }
        // The title-bar back button shows the same quit confirmation as the hardware back key in
        // onKeyDown.
        topBar.setView(true, "答题", 0, new TopTitle.TopBarInterface() {
            @Override
            public void leftButtonListener() {
                showErrMsg("", "确定退出PK赛？", "退出", getResources().getColor(R.color.text_black_666666), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both timers are removed once the server confirms the quit, so no
                        // auto-advance or timeout request fires while the screen is closing.
                        reqQuitMatch(false);
                    }
                }, "继续", getResources().getColor(R.color.text_orange_ff6819), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
            }

            @Override
            public void rightButtonListener() {

            }
        });
        topBar.setBackRes(R.drawable.pa_icon_back_white);
        topBar.setBackGround(R.color.transparent);
        topBar.setTitleColor(R.color.text_white);

        // An empty listener still makes the cover clickable, so while visible it absorbs taps that
        // would otherwise reach the options beneath it.
        tvCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        passOptionsView.setOptionListener(new PassOptionsView.OptionListener() {

            @Override
            public void chiosenCall(boolean isChiosed) {

                // Only a real choice counts. The answer is submitted at once, the cover blocks
                // further taps and the progress bar stops. Moving on still waits for an opponent
                // push or the ten-second timer, because this path never checks otherChoisen.
                if (isChiosed) {
                    meChoisen=true;
                    tvCover.setVisibility(View.VISIBLE);
                    saveTopic();
                    mvPkProgress.cancleAnimation();
                }
            }
        });
        // The size animation and the countdown tick below both last three seconds, so the
        // shrinking digit matches each second.
        startAnimation();
        // Topics are requested during the countdown; whichever of the two finishes last calls
        // setTopicView.
        reqTopic();
        pushListener= new MyPushMessageReceiver.PushListener() {
            @Override
            public void onPush(int code, String json) {
                if (code== 22){
                    // 22 -> 对方答题进度
                    LogUtils.e("curPosition:"+curPosition);
                    PushTopicAnswer push = new PushTopicAnswer();
                    push = new Gson().fromJson(json, PushTopicAnswer.class);
                    otherIndex = push.getOtherIndex();
                    // Example: on index 2, a push with otherIndex 3 marks the opponent as done
                    // with this question.
                    if(otherIndex>=curPosition+1){
                        otherChoisen=true;
                    }
                    tvScoreRight.setText(push.getOtherGrade()+"");
                    // On the last question nothing advances here; the round ends through push 20
                    // or the fifteen-second timeout.
                    if (curPosition+1 == zhiTopics.size()  ){
                        // 最后一题,等待结果
                        return ;
                    }
                    // An index equal to curPosition means the opponent has not answered the
                    // question on screen yet.
                    if  (curPosition == otherIndex ){
                        return ;
                    }
                    // Advances only if this player answered before the push arrived. The increment
                    // and redraw are posted to the view's queue so they run on the UI thread.
                    if (meChoisen && otherChoisen ){
                        tvScoreRight.post(new Runnable() {
                            @Override
                            public void run() {
                                curPosition++;
                                setTopicView();
                            }
                        });
                    }
                } else if (code== 20){
                    // 20 -> PK赛结果
                    tvCategory1.removeCallbacks(runnableAnswer15);
                    // After the result push, the listener is removed so later pushes are ignored.
                    // The fifteen-second timer was cleared just before, so the timeout request
                    // cannot start a second result fetch.
                    MyPushMessageReceiver.removePushListener(this);
                    PushTopicAnswer push = new PushTopicAnswer();
                    push = new Gson().fromJson(json, PushTopicAnswer.class);
                    goResultActivity(push);
                }
            }
        };
        // Fires fifteen seconds after the last question appears and asks the server to end the
        // round by timeout, which then leads to reqResult.
        runnableAnswer15 =new Runnable() {
            @Override
            public void run() {
                reqQiut("");
            }
        };
        // Fires ten seconds after each question appears. An unanswered question is submitted with
        // whatever is selected, then the index moves on. After the last question, the index passes
        // the end and setTopicView shows nothing more.
        runnableAnswer10 =new Runnable() {
            @Override
            public void run() {
                LogUtils.e("post10End");
                if (meChoisen) {
                    curPosition++;
                    setTopicView();
                } else {
                    tvCover.setVisibility(View.VISIBLE);
                    saveTopic();
                    curPosition++;
                    setTopicView();
                }
            }
        };
        // Ticks every second: 3 becomes 2, then 1, then 0. At 0 the countdown is marked complete;
        // with topics already loaded, the first question appears about four seconds after start,
        // counting setTopicView's one-second delay.
        tv1.postDelayed(new Runnable() {
            @Override
            public void run() {
                countDown--;
                tvCountdown.setText(countDown + "");
                if (countDown > 0){
                    tv1.postDelayed(this,1000);
                }else {
                    countDownComplete=true;
                    // zhiTopics is an empty list until the topic response arrives, and that
                    // response calls setTopicView itself once the countdown is complete.
                    if (zhiTopics.size() > 0)
                        setTopicView();
                }
            }
        }, 1000);
    }

    /**
     * 提交本题的答案
     */
    private void saveTopic() {
        // Guards against a missing or empty topic list before anything is scored or sent.
        int size = zhiTopics == null ? 0 : zhiTopics.size();
        if (size == 0) {
            LogUtils.e("saveTopic size = " + size);
            return;
        }
        // The ten-second timer can push curPosition past the last question; a submit at that point
        // is dropped.
        if (curPosition >= size) {
            LogUtils.e("curPos = " + curPosition + " is out of index ,size is = " + size);
            return;
        }
        int type = 0;
        // The answer type sent is 1 for a correct choice and 0 otherwise.
        boolean choice = passOptionsView.checkAnswer();
        type = choice ? 1 : type;
        String opId = "";
        // Selected option ids are joined with commas, and the trailing comma is cut: ids a and b
        // give "a,b", and no selection gives "".
        for (int i = 0; i < passOptionsView.getChoiceId().size(); i++) {
            opId += passOptionsView.getChoiceId().get(i) + ",";
        }
        if (opId.length() > 0) {
            opId = opId.substring(0, opId.length() - 1);
        }
        long endTime = System.currentTimeMillis();
        int score=0;
        if (choice){
            // Only correct answers score, losing 10 points per whole second elapsed: 3.7 s
            // truncates to 3, giving 100 - 30 = 70.
            score =100 - (int)((endTime - startTime) / 1000) * 10;
            LogUtils.e("integral:"+score);
            myScore+=score;
            tvScoreLeft.setText(myScore+"");
        }
        zhiPassCommit = new ZhiPkCommit();
        zhiPassCommit.setEndTime(endTime);
        zhiPassCommit.setStartTime(startTime);
        zhiPassCommit.setContestId(codenBean);
        zhiPassCommit.setRoomId(roomId);
        // The server receives a one-based question number.
        zhiPassCommit.setSequence(curPosition+1);
        zhiPassCommit.setIntegral(score);
        zhiPassCommit.setTopicId(zhiTopics.get(curPosition).getTopicId());
        zhiPassCommit.setIsAnswer(type);
        // Consume time is always sent as 0; the start and end timestamps carry the timing.
        zhiPassCommit.setConsumeTime(0);
        zhiPassCommit.setOptionId(opId);
        reqCommitPk(zhiPassCommit);
    }

    /**
     * Runs on the UI thread from the countdown, the topic response, the timers and the push
     * handler.
     */
    private synchronized void setTopicView() {
        meChoisen=false;
        otherChoisen=false;
        tvCategory1.removeCallbacks(runnableAnswer10);
        // Each question appears one second after this call. The answered flags and the pending
        // 10 s timer are cleared at once, so nothing in that second can advance the screen.
        tvCover.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvLine.setVisibility(View.VISIBLE);
                // After the last question, an advance leaves curPosition equal to the list size,
                // and nothing is drawn.
                if (curPosition >= zhiTopics.size()) {
                    return;
                }
                // Only the last question arms the fifteen-second timeout that ends the round.
                if (curPosition == zhiTopics.size() - 1) {
                    tvCategory1.postDelayed(runnableAnswer15, 15 * 1000);
                }
                // Removing before posting keeps at most one ten-second timer pending. Every answer
                // timer is posted and removed through tvCategory1.
                tvCategory1.removeCallbacks(runnableAnswer10);
                tvCategory1.postDelayed(runnableAnswer10, 10 * 1000);
                ZhiTopic zhiTopic = zhiTopics.get(curPosition);
                llTopicZone.setVisibility(View.VISIBLE);
                tvCountdown.setVisibility(View.GONE);
                tvCover.setVisibility(View.GONE);
                tvTopicContent.setText(zhiTopic.getTopic() + "");
                // The options view receives a flag that is true only when the topic type string
                // equals "1".
                passOptionsView.setItem(zhiTopic.getOptions(), zhiTopic.getType().equals("1") ? true : false);
                // A topic type such as "A,B" fills both category labels; a single value fills only
                // the first.
                String[] topicTypes = zhiTopic.getTopicType().split(",");
                if (topicTypes.length > 0)
                    tvCategory1.setText(topicTypes[0]);
                if (topicTypes.length > 1)
                    tvCategory2.setText(topicTypes[1]);
                tvSequence.setText("第" + (curPosition + 1 + "/" + (zhiTopics.size()) + "题" ));
                startTime = System.currentTimeMillis();
                // The progress bar runs for the same ten seconds as runnableAnswer10.
                mvPkProgress.startAnimation(10);
            }
        }, 1000);
    }

    private void reqTopic() {
        // The list is reset to an empty list rather than null, so the countdown's size check stays
        // valid while the request is in flight.
        zhiTopics = new ArrayList<>();
        OkHttpReqZhi.pkTopic( codenBean,roomId, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A response of any other type is ignored, leaving the list empty and no
                        // question shown.
                        if (!(respBase.getResultData() instanceof ZhiTopicResp))
                            return;
                        boolean isRespOk = checkRespForZhi(respBase, true, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        if (isRespOk) {
                            zhiTopics = ((ZhiTopicResp) respBase.getResultData()).getData();
                            meImg = ((ZhiTopicResp)respBase.getResultData()).getHeadUrl();
                            otherImg= ((ZhiTopicResp)respBase.getResultData()).getOtherHeadUrl();
                            new ImageHelper(getBaseContext()).display(ivLeftPortrait,meImg,false);
                            new ImageHelper(getBaseContext()).display(ivRightPortrait,otherImg,false);
                            meNickName= ((ZhiTopicResp)respBase.getResultData()).getNickName();
                            otherNickName= ((ZhiTopicResp)respBase.getResultData()).getOrtherNikeName();

                            tvMeNick.setText(meNickName);
                            tvOtherNick.setText(otherNickName);

                            // If the countdown is still running, it will call setTopicView itself
                            // when it reaches zero.
                            if (countDownComplete){
                                setTopicView();
                            }
                        } else {
                            return;
                        }
                    }
                });
            }
        });
    }

    /**
     * The timers are removed and the screen closed only when the server reports status true; a
     * failed or refused quit leaves the round running.
     */
    private void reqQuitMatch(boolean isError) {
        OkHttpReqZhi.pkMatchQuit( roomId, codenBean,sCode, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                tvCategory1.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!(respBase.getResultData() instanceof ZhiStatusResp)) {
                            return;
                        }
                        boolean isRespOk = checkRespForZhi(respBase, true);
                        if (isRespOk && ((ZhiStatusResp) respBase.getResultData()).isStatus()) {
                            tvCategory1.removeCallbacks(runnableAnswer10);
                            tvCategory1.removeCallbacks(runnableAnswer15);
                            finish();
                        }
                    }
                });
            }
        });
    }
    /**
     * Called by the fifteen-second timer with an empty message; a true status from the server
     * leads to fetching the result.
     */
    private void reqQiut(String message) {

        OkHttpReqZhi.api23TimeOut(message, codenBean,roomId, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                tvCategory1.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean isRespOk = checkRespForZhi(respBase, true);
                        if (!isRespOk) {
                            return;
                        }
                        if (!(respBase.getResultData() instanceof ZhiStatusResp)) {
                            return;
                        }
                        if (((ZhiStatusResp) respBase.getResultData()).isStatus()) {
                            //获取结果
                            reqResult();
                        }
                    }
                });
            }
        });
    }


    /**
     * Copies the result fields into a PushTopicAnswer, so goResultActivity handles it in the same
     * form as the result push.
     */
    private void reqResult() {
        OkHttpReqZhi.setAPI_34_Pk_RESULT_TIME_OUT(codenBean,roomId, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                tvCategory1.post(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, true)) {
                            if (!(respBase.getResultData() instanceof ZhiAnswerResp)) {
                                return;
                            }
                            ZhiAnswerResp resultData = ((ZhiAnswerResp) respBase.getResultData());
                            if (resultData == null){
                                return;
                            }
                            PushTopicAnswer pushTopicAnswer =new PushTopicAnswer();
                            pushTopicAnswer.setContestId(resultData.getContestId());
                            pushTopicAnswer.setExperience(resultData.getExperience());
                            pushTopicAnswer.setGrade(resultData.getGrade());
                            pushTopicAnswer.setIsWinner(resultData.getIsWinner());
                            pushTopicAnswer.setOtherGrade(resultData.getOtherGrade());
                            pushTopicAnswer.setOtherIndex(resultData.getOtherIndex());
                            pushTopicAnswer.setScore(resultData.getScore());
                            pushTopicAnswer.setUserId(resultData.getUserId());

                            goResultActivity(pushTopicAnswer);
                        }
                    }
                });
            }
        });
    }

    /**
     * Only the response is checked; nothing else happens on success or failure, and the local
     * score has already been added by saveTopic.
     */
    private void reqCommitPk(ZhiPkCommit zhiPass) {
        OkHttpReqZhi.pkCommit(zhiPass, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                tvCategory1.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean isRespOk = checkRespons(respBase, false);
                        if (!isRespOk) {
                            return;
                        }
                        if (!(respBase.getResultData() instanceof ZhiStatusResp)) {
                            return;
                        }
                    }
                });
            }
        });
    }

    private synchronized void getToPkAnswer() {
    }


    /**
     * Request code that onActivityResult acts on.
     */
    public static final int RESULT_CODE_ = 112;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A missing event extra throws in equals, the exception is caught, and nothing happens.
        if (requestCode == RESULT_CODE_ && data != null) {
            try {
                String event = data.getStringExtra(RESULT_PARAM_EVENT_);
                if (event.equals(RESULT_PARAM_EVENT_FINISH)) {
                    finish();
                } else if (event.equals(RESULT_PARAM_EVENT_NEXT)) {
                    // Both "next" and any other event, including replay, request a fresh topic
                    // list.
                    reqTopic();
                } else { // 重打
                    reqTopic();
                }
            } catch (Exception e) {
            }
        }
    }

    //event
    public static final String RESULT_PARAM_EVENT_ = "event";
    public static final String RESULT_PARAM_EVENT_FINISH = "finish";
    public static final String RESULT_PARAM_EVENT_NEXT = "next";
    public static final String RESULT_PARAM_EVENT_REPLAY = "replay";
    /**
     * Whichever of the result push or the timeout result arrives first opens the result screen;
     * the later call returns at the jumped check.
     */
    private  synchronized void  goResultActivity(PushTopicAnswer push) {
        if (jumped){
            return;
        }
        jumped=true;
        Intent intent = new Intent(PkAnswerActivity.this, ZhiPkResultActivity.class);
        intent.putExtra("me nick",meNickName);
        intent.putExtra("other nick",otherNickName);
        intent.putExtra("me img",meImg);
        intent.putExtra("other img",otherImg);
        intent.putExtra("push",push);
        intent.putExtra("match_type",matchType);
        // The match object may be null for matches started without one.
        intent.putExtra("pass_commit",zhiMatch);
        startActivity(intent);
        finish();
    }

    /**
     * Binds every view field; the next button gets a listener that does nothing.
     */
    private void assignViews() {
        topBar = (TopTitle) findViewById(R.id.top_bar);
        tvCategory1 = (TextView) findViewById(R.id.tv_category1);
        tvLine = (TextView) findViewById(R.id.tv_line);
        tvCover = (TextView) findViewById(R.id.tv_cover);
        tvCategory2 = (TextView) findViewById(R.id.tv_category2);
        tvSequence = (TextView) findViewById(R.id.tv_sequence);
        mvPkProgress = (MvPKProgress) findViewById(R.id.mv_pk_progress);
        tvScoreLeft = (TextView) findViewById(R.id.tv_score_left);
        rlLeftPortrait = (RelativeLayout) findViewById(R.id.rl_left_portrait);
        ivLeftPortrait = (CircleRectImage) findViewById(R.id.iv_left_portrait);
        tv1 = (TextView) findViewById(R.id.tv_1);
        tvScoreRight = (TextView) findViewById(R.id.tv_score_right);
        rlRightPortrait = (RelativeLayout) findViewById(R.id.rl_right_portrait);
        ivRightPortrait = (CircleRectImage) findViewById(R.id.iv_right_portrait);
        llTopicZone = (LinearLayout) findViewById(R.id.ll_topic_zone);
        tvTopicContent = (TextView) findViewById(R.id.tv_topic_content);
        passOptionsView = (PassOptionsView) findViewById(R.id.passOptionsView);
        btNext = (Button) findViewById(R.id.bt_next);
        btCover = (Button) findViewById(R.id.bt_cover);
        tvCountdown=(TextView)findViewById(R.id.tv_count_down);
        tvMeNick=(TextView)findViewById(R.id.tv_me_nick);
        tvOtherNick=(TextView)findViewById(R.id.tv_other_nick);
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public static final String INTENT_PARAM_MATCH_CODE = "zhi match code ";

    /**
     * Shrinks the countdown text from 80 to 40 units, scaled by Common.density, over one second.
     * With two repeats, it plays three times, three seconds in total.
     */
    public void startAnimation(){
        if(valueAnimator != null){
            valueAnimator.cancel();
        }
        valueAnimator = ValueAnimator.ofInt(80, 40);
        valueAnimator.setDuration(1000);
        valueAnimator.setRepeatCount(2);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {

                tvLine.post(new Runnable() {
                    @Override
                    public void run() {
                        // The update is posted to the view's queue before the text size is set.
                        tvCountdown.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((int) animation.getAnimatedValue()*Common.density));
                    }
                });
            }
        });
        valueAnimator.start();
    }

        /**
         * Returning true consumes the back key, so the screen closes only through a confirmed
         * quit.
         */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode==KeyEvent.KEYCODE_BACK){
            showErrMsg("", "确定退出PK赛？", "退出", getResources().getColor(R.color.text_black_666666), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    reqQuitMatch(false);
                }
            }, "继续", getResources().getColor(R.color.text_orange_ff6819), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            return true;
        }
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set again on every resume; it is removed in onDestroy, not in onPause,
        // so pushes still arrive while the screen is paused.
        MyPushMessageReceiver.setPushListener(pushListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removes the listener so pushes no longer reach a destroyed screen.
        MyPushMessageReceiver.removePushListener(pushListener);
        super.onDestroy();
    }
}
