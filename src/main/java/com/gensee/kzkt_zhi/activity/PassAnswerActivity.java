/*
 * Runs one timed quiz pass of a competition. It loads the pass's topics over the network, shows
 * them one at a time and records each answer, then submits the whole set when the last topic is
 * answered, the time runs out or the user gives up from the top bar. reqTopic starts each round,
 * and a non-empty reply goes through startclock and then setTopicView; the Next button appends one
 * ZhiPassCommitOption per topic and advances curPosition. commitPass pads unanswered topics
 * through createZhiCommit, posts the result and opens the result screen. That screen's reply,
 * handled in onActivityResult, finishes, replays the same pass or moves to the next pass in the
 * list.
 */
package com.gensee.kzkt_zhi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.MyDateUtils;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_zhi.OkHttpReqZhi;
import com.gensee.kzkt_zhi.R;
import com.gensee.kzkt_zhi.bean.ZhiPass;
import com.gensee.kzkt_zhi.bean.ZhiPassCommit;
import com.gensee.kzkt_zhi.bean.ZhiPassCommitOption;
import com.gensee.kzkt_zhi.bean.ZhiPassListBean;
import com.gensee.kzkt_zhi.bean.ZhiPassResultResp;
import com.gensee.kzkt_zhi.bean.ZhiTopic;
import com.gensee.kzkt_zhi.bean.ZhiTopicResp;
import com.gensee.kzkt_zhi.weiget.PassOptionsView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

//通关赛答题中
public class PassAnswerActivity extends BaseActivity {
    //参数
    public final static String INTENT_PARAM_mathc_list_ = "zhi match list";
    public final static String INTENT_PARAM_PASS_ = "zhipass";
    /**
     * Key for the index of the current pass inside the serialized pass list; it defaults to 0 when
     * absent.
     */
    public final static String INTENT_PARAM_MATCH_POSITION = "zhi match position";
    //结果
    public final static int RESULT_CODE_ = 11;
    /**
     * Extra read from the result screen's reply and compared with the event strings below; any
     * value other than finish or next replays the current pass.
     */
    public final static String RESULT_PARAM_EVENT_ = "event";
    public final static String RESULT_PARAM_EVENT_FINISH = "finish";
    public final static String RESULT_PARAM_EVENT_REPLAY = "replay";
    public final static String RESULT_PARAM_EVENT_NEXT = "next";


    private TopTitle topBar;
    private TextView tvCategory1;
    private TextView tvLine;
    private TextView tvCategory2;
    private TextView tvSequence;
    private TextView tvSurplusTime;
    private TextView tvTopicContent;
    private PassOptionsView passOptionsView;
    private Button btCover;
    private Button btNext;
    private TextView tvCover;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void assignViews() {
        topBar = (TopTitle) findViewById(R.id.top_bar);
        tvCategory1 = (TextView) findViewById(R.id.tv_category1);
        tvLine = (TextView) findViewById(R.id.tv_line);
        tvCategory2 = (TextView) findViewById(R.id.tv_category2);
        tvSequence = (TextView) findViewById(R.id.tv_sequence);
        tvSurplusTime = (TextView) findViewById(R.id.tv_Surplus_time);
        tvTopicContent = (TextView) findViewById(R.id.tv_topic_content);
        passOptionsView = (PassOptionsView) findViewById(R.id.passOptionsView);
        btCover = (Button) findViewById(R.id.bt_cover);//遮盖page控制提交按钮变灰
        btNext = (Button) findViewById(R.id.bt_next);
        tvCover = (TextView) findViewById(R.id.tv_cover);

        // Each press scores the current topic, records it and advances. The button is disabled at
        // once and is enabled again by the option listener set in onCreate when a choice is
        // reported.
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btNext.setEnabled(false);
                // Once the last topic is recorded, or createZhiCommit has padded the list,
                // curPosition equals the size and nothing more is recorded.
                if (curPosition < zhiTopics.size()) {
                    ZhiPassCommitOption zhiPassCommitOption = new ZhiPassCommitOption();
                    boolean result = passOptionsView.checkAnswer();
                    if (result) {
                        rightCount++;
                        zhiPassCommitOption.setIsCorrect(1);
                    } else {
                        zhiPassCommitOption.setIsCorrect(0);
                    }

                    // Joins the chosen option ids with commas and then trims the trailing comma:
                    // ids "a" and "b" give "a,b," and then "a,b".
                    ArrayList<String> id = passOptionsView.getChoiceId();
                    String optId = "";
                    for (int i = 0; i < id.size(); i++) {
                        optId += id.get(i) + ",";
                    }
                    optId = optId.substring(0, optId.length() - 1);


                    // passTime holds the wall-clock time of the answer in milliseconds, not the
                    // time spent on the topic.
                    zhiPassCommitOption.setPassTime(System.currentTimeMillis());
                    zhiPassCommitOption.setTopicId(zhiTopics.get(curPosition).getTopicId());
                    zhiPassCommitOption.setOptionId(optId);
                    zhiPassCommitOptionArrayList.add(zhiPassCommitOption);
                }
                curPosition++;
                // If topics remain, the next one is drawn after 1000 ms, so the current topic
                // stays on screen meanwhile; after the last one the timer is stopped and the set
                // is submitted.
                if (curPosition < zhiTopics.size()) {
                    passOptionsView.checkAnswer();
                    btNext.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setTopicView();
                        }
                    }, 1000);
                } else {
                    handler.removeCallbacks(runnable);
                    commitPass();
                }
            }
        });
    }


    //通关赛数据
    private int curPassPosition;
    /**
     * Pass being played; onActivityResult replaces it when moving to the next pass.
     */
    private ZhiPass zhiPass;
    private ArrayList<ZhiPass> zhiPasses;
    /**
     * Topics of the current pass; reqTopic resets it to an empty list, so its size is 0 until a
     * reply arrives.
     */
    private ArrayList<ZhiTopic> zhiTopics;
    /**
     * First topic of the loaded list; setTopicView takes the category labels from it for every
     * topic.
     */
    private ZhiTopic curZhiTopic;

    private int rightCount;
    private int curPosition;
    private long startTime;//答题时间戳
    /**
     * Grows by 500 on each timer tick, so it counts ticks rather than measured time.
     */
    private int curTime;//答题已用时间 millisUnits单位
    private long limitTime;//限定答题总时间 millisUnits单位

    private ZhiPassCommit zhiPassCommit;//提交通关答案信息
    /**
     * Reused across rounds: reqTopic clears it, and it then gains one entry per recorded topic.
     */
    private ArrayList<ZhiPassCommitOption> zhiPassCommitOptionArrayList = new ArrayList<>();//提交通关答案信息
    //开启计时器
    Handler handler = new Handler();
    /**
     * Current timer action; startclock replaces it on each round and removes the previous one from
     * the handler.
     */
    private Runnable runnable;//定时器动作

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_answer);
        assignViews();
        try {
            curPassPosition = getIntent().getIntExtra(INTENT_PARAM_MATCH_POSITION, 0);
            ZhiPassListBean zhiPassListBean = (ZhiPassListBean) getIntent().getSerializableExtra(INTENT_PARAM_mathc_list_);
            zhiPasses = zhiPassListBean.getZhiPasses();
        } catch (Exception e) {
        }
        if (zhiPasses == null || zhiPasses.size() == 0) {
            return;
        }

        zhiPass = zhiPasses.get(curPassPosition);
        if (zhiPass == null) {
            finish();
        }
        // The top-bar back button asks before giving up. Once topics are loaded (reqTopicErr
        // false), it stops the timer and submits, with unanswered topics counted as wrong;
        // otherwise it only closes the screen.
        topBar.setView(true, "通关赛", 0, new TopTitle.TopBarInterface() {
            @Override
            public void leftButtonListener() {
                showErrMsg("", "当前通关未结束，是否放弃？", "放弃", getResources().getColor(R.color.text_black_666666), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (reqTopicErr == false) {
                            handler.removeCallbacks(runnable);
                            commitPass();
                        } else {
                            finish();
                        }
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
        if (zhiPass == null) {
            finish();
        }
        passOptionsView.setOptionListener(new PassOptionsView.OptionListener() {
            @Override
            public void chiosenCall(boolean isChoiced) {
                // The cover button stays visible while nothing is chosen, greying out the submit
                // area; a choice hides it and enables Next.
                btCover.setVisibility(isChoiced ? View.GONE : View.VISIBLE);
                btNext.setEnabled(isChoiced);
            }
        });
        reqTopic();
    }

    //设置Page视图
    private void setTopicView() {
        // Draws the topic at curPosition and does nothing once the index is past the end.
        if (curPosition >= zhiTopics.size()) {
            return;
        }
        tvLine.setVisibility(View.VISIBLE);
        ZhiTopic zhiTopic = zhiTopics.get(curPosition);
        // Type "1" means single choice and any other value means multiple choice; the same test is
        // passed to setItem as the single-choice flag.
        String typeStr = zhiTopic.getType().equals("1") ? "单选" : "多选";
        tvTopicContent.setText("[" + typeStr + "]" + zhiTopic.getTopic());
        passOptionsView.setItem(zhiTopic.getOptions(), (zhiTopic.getType().equals("1")));

        // Category labels come from the first topic's comma-separated topic type: "A,B" sets A and
        // B. With one part, tvCategory2 keeps its previous text.
        String at[] = curZhiTopic.getTopicType().split(",");
        if (at.length > 0)
            tvCategory1.setText(at[0]);
        if (at.length > 1)
            tvCategory2.setText(at[1]);

        // For 10 topics at curPosition 9 the button reads 完成 and the counter reads 第10/10题;
        // earlier topics read 下一题.
        if (curPosition == zhiTopics.size() - 1) {
            btNext.setText("完成");
        } else {
            btNext.setText("下一题");
        }
        tvSequence.setText("第" + (curPosition + 1) + "/" + zhiTopics.size() + "题");
    }

    //创建通关赛结果数据
    private void createZhiCommit() {
        if (zhiPassCommitOptionArrayList == null) {
            zhiPassCommitOptionArrayList = new ArrayList<>();
        }
        // Pads every topic not yet recorded as wrong with an empty option id. For example, with 10
        // topics and 4 answered, curPosition is 4, so 6 entries are added and curPosition ends at
        // 10.
        while (curPosition < zhiTopics.size()) {
            ZhiPassCommitOption zhiPassCommitOption = new ZhiPassCommitOption();
            zhiPassCommitOption.setIsCorrect(0);
            zhiPassCommitOption.setPassTime(System.currentTimeMillis());
            zhiPassCommitOption.setTopicId(zhiTopics.get(curPosition).getTopicId());
            zhiPassCommitOption.setOptionId("");

            zhiPassCommitOptionArrayList.add(zhiPassCommitOption);

            curPosition++;
        }
        zhiPassCommit = new ZhiPassCommit();
        zhiPassCommit.setTopicPassCase(zhiPassCommitOptionArrayList);
        zhiPassCommit.setEndTime(System.currentTimeMillis());
        zhiPassCommit.setStartTime(startTime);
        //赛况正确率
        if (zhiTopics.size() > 0) {
            // Percentage of right answers rounded half-up to one decimal: 7 right out of 9 gives
            // 77.777… and then "77.8", while 9 of 9 gives "100.0".
            double accuracy = (rightCount * 1.0) / zhiTopics.size() * 100.0;

            BigDecimal b = new BigDecimal(accuracy);
            double f1 = b.setScale(1, RoundingMode.HALF_UP).doubleValue();
            zhiPassCommit.setAccuracy("" + f1);
        } else {
            zhiPassCommit.setAccuracy("0");
        }
        zhiPassCommit.setContestId(zhiPass.getContestId());
        zhiPassCommit.setPassPrizeId(zhiPass.getPassPrizeId());
        // Elapsed time in whole seconds, truncated: a curTime of 12500 gives 12.
        zhiPassCommit.setPassTime(curTime / 1000);
        zhiPassCommit.setQuestionAmount(zhiTopics.size());
    }

    //开始计时
    private void startclock() {
        // Resets the per-round counters, so both the first load and a replay start at topic 0 with
        // no right answers.
        curTime = 0;
        curPosition = 0;
        // The limit arrives as seconds in a string: "60" becomes 60000 ms.
        limitTime = Long.parseLong(zhiPass.getLimitTime()) * 1000;
        rightCount = 0;
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        tvCover.setVisibility(View.GONE);
        //实例化一个Runnable对象
        runnable = new Runnable() {
            @Override
            public void run() {
                curTime += 500;
                // Past the limit the display shows 00:00 and the runnable is not posted again,
                // which ends the timer.
                if (limitTime - curTime < 0) {
                    tvSurplusTime.setText(MyDateUtils.timeStamp2Date(0, "mm:ss", 0));
                    return;
                }
                tvSurplusTime.setText(MyDateUtils.timeStamp2Date(limitTime - curTime, "mm:ss", 0));
                // Exact equality is reached because limitTime is a multiple of 1000 and curTime a
                // multiple of 500. With 60000, the 120th tick shows the timeout dialog and posts
                // once more, and the 121st tick sees 60500 and stops.
                if (curTime == limitTime) {
                    showErrMsg("", "通关已超时,点确定提交", "提交", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            commitPass();
                        }
                    });
                }
                handler.postDelayed(this, 500);
            }
        };
        handler.postDelayed(runnable, 500);
    }

    //请求通关题目数据
    private boolean reqTopicErr;

    /**
     * reqTopicErr stays true from here until a non-empty topic list arrives, and the top-bar
     * give-up uses it to choose between submitting and closing. Recorded answers are cleared so a
     * replay starts fresh.
     */
    private void reqTopic() {
        zhiTopics = new ArrayList<>();
        zhiPassCommitOptionArrayList.clear();
        reqTopicErr = true;
        IHttpProxyResp iHttpProxyResp = new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                try {
                    // Waits 200 ms before handing the response to the UI thread through runOnUiThread.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An error reply shows a dialog whose button closes the screen.
                        if (checkRespForZhi(respBase, true, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })) {
                            // A payload of any other type is ignored, which leaves the round
                            // unstarted.
                            if (!(respBase.getResultData() instanceof ZhiTopicResp)) {
                                return;
                            }
                            ZhiTopicResp zhiTopicResp = (ZhiTopicResp) respBase.getResultData();
                            zhiTopics = zhiTopicResp.getData();
                            int zhiTopicsSize = zhiTopics.size();
                            // An empty topic list is left unstarted, since get(0) would throw.
                            if (zhiTopicsSize == 0) {
                                return;
                            }
                            curZhiTopic = zhiTopics.get(0);
                            reqTopicErr = false;
                            startTime = System.currentTimeMillis();
                            // startclock resets curPosition to 0, which setTopicView then reads,
                            // so this order matters.
                            startclock();
                            setTopicView();
                        }
                    }
                });
            }
        };
        OkHttpReqZhi.passTopic(zhiPass.getContestId(), zhiPass.getPassPrizeId(), iHttpProxyResp);
    }

    //提交通关结果
    private void commitPass() {
        // createZhiCommit runs first so the posted set covers every topic of the pass.
        createZhiCommit();
        showProgressDialog("提交中...");
        IHttpProxyResp iHttpProxyResp = new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                // The reply is posted through a view to the UI thread before any view is touched.
                tvCategory1.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        boolean isGoOn = checkRespForZhi(respBase, true);
                        if (isGoOn) {
                            if (!(respBase.getResultData() instanceof ZhiPassResultResp)) {
                                return;
                            }
                            // The cover is shown and the timer stopped only on a successful reply;
                            // on failure the round's state is kept.
                            tvCover.setVisibility(View.VISIBLE);
                            handler.removeCallbacks(runnable);
                            ZhiPassResultResp zhiPassResultResp = (ZhiPassResultResp) respBase.getResultData();
                            Intent intent = new Intent(PassAnswerActivity.this, ZhiPassResultActivity.class);
                            // True when a later pass exists: index 1 of 3 gives true, and index 2
                            // of 3 gives false.
                            intent.putExtra("pass_position", curPassPosition < zhiPasses.size() - 1);
                            intent.putExtra("pass_commit", zhiPassResultResp);
                            startActivityForResult(intent, RESULT_CODE_);
                        }
                    }
                });
            }
        };
        OkHttpReqZhi.passCommit(zhiPassCommit, iHttpProxyResp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RESULT_CODE_) {
            if (data != null) {
                try {
                    String resultEvent = data.getStringExtra(RESULT_PARAM_EVENT_);
                    if (resultEvent.equals(RESULT_PARAM_EVENT_FINISH)) {
                        finish();
                    } else if (resultEvent.equals(RESULT_PARAM_EVENT_NEXT)) {
                        curPassPosition++;
                        // Moving past the last pass closes the screen instead of requesting
                        // topics.
                        if (curPassPosition >= zhiPasses.size()) {
                            finish();
                            return;
                        }
                        zhiPass = zhiPasses.get(curPassPosition);
                        reqTopic();
                    } else {
                        // Replay requests the same pass again, and its topics restart the clock
                        // and counters.
                        reqTopic();
                    }
                } catch (Exception e) {
                }
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and asks before giving up. Unlike the top-bar button, giving up
        // here stops the timer and closes without submitting; other keys keep their default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showErrMsg("", "当前通关未结束，是否放弃？", "放弃", getResources().getColor(R.color.text_black_666666), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.removeCallbacks(runnable);
                    finish();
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
}
