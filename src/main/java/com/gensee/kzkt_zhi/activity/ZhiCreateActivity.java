/*
 * Android screen where the user writes a quiz question with a stem and four options, then submits
 * it. Correct answers are picked in a separate activity and return through onActivityResult as one
 * flag per option. Difficulty and a two-level professional category come from wheel dialogs, which
 * are fed by maps that onCreate fills through asynchronous requests. Every network callback is
 * moved to the main thread before it touches fields, maps or views. The title bar's right button
 * checks the input, builds a ZhiTopic and hands it to reqCommit, which allows only one submission
 * in flight.
 */
package com.gensee.kzkt_zhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.bean.voice.AudioClassify2;
import com.gensee.kzkt_res.weiget.WheelDialog;
import com.gensee.kzkt_res.weiget.WheelDialogForOne;
import com.gensee.kzkt_zhi.OkHttpReqZhi;
import com.gensee.kzkt_zhi.R;
import com.gensee.kzkt_zhi.bean.ZhiCreateRecord;
import com.gensee.kzkt_zhi.bean.ZhiCreateRecordResp;
import com.gensee.kzkt_zhi.bean.ZhiGategoryAndGrade;
import com.gensee.kzkt_zhi.bean.ZhiGatetoryResp;
import com.gensee.kzkt_zhi.bean.ZhiOption;
import com.gensee.kzkt_zhi.bean.ZhiStatusResp;
import com.gensee.kzkt_zhi.bean.ZhiTopic;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 类描述：出题
 */
public class ZhiCreateActivity extends BaseActivity {
    /**
     * Extra key that onActivityResult reads the answer-flag list from.
     */
    public static final String RESULT_PARAM = "param";
    /**
     * Request code for the answer screen; onActivityResult reads answers only when this code comes
     * back.
     */
    public static final int codeResult = 1111;
    private LinearLayout llCreatePass, llCreateWait, llCreateUnPass;
    private TextView tvChoice1, tvChoice2, tvChoice3, tvAllCreate; // 选择框
    private TextView tvWaitCount, tvUnPassCount, tvCreatePassCount; // 待审核、未通过、已通过
    private EditText etTopic; // 题干
    private EditText etOption3, etOption1, etOption2, etOption4; // 选项
    private TopTitle topTitle;
    private RelativeLayout rlChoice1, rlChoice2, rlChoice3; // 选择
    /**
     * Second-level category id chosen in the category wheel; stays null until a pick is made, and
     * submission refuses an empty value.
     */
    private String topicTypeID;
    /**
     * Difficulty id chosen in the difficulty wheel, which is a key of hardMap.
     */
    private String hardId;
    /**
     * Blocks a second commit while one is pending; it is cleared on the main thread when the
     * response arrives.
     */
    boolean isReqing;
    private ZhiTopic zhiTopic;// 题目信息
    private ArrayList<ZhiOption> zhiOptions;// 选项列表

    /**
     * classLv1List holds the first-level categories. classLv1List2 is overwritten by each
     * second-level response, so only the last one is kept; the wheel reads the maps instead.
     */
    private ArrayList<ZhiGategoryAndGrade> classLv1List, classLv1List2;
    /**
     * Maps a first-level id to its second-level entries. Insertion order follows the order in
     * which responses arrive, not the order of the first-level list.
     */
    private LinkedHashMap<String, ArrayList<AudioClassify2>> classMap = new LinkedHashMap<String, ArrayList<AudioClassify2>>();
    /**
     * Maps a first-level id to its name. It is filled together with classMap only when that
     * category's children arrive, so a category whose child request fails never appears in the
     * wheel.
     */
    private LinkedHashMap<String, String> classLv1Map = new LinkedHashMap<String, String>();
    /**
     * Difficulty id to display name, filled by reqHard in server order.
     */
    private LinkedHashMap<String, String> hardMap = new LinkedHashMap<String, String>();
    /**
     * One flag per option position, where 1 marks a correct answer; null until the answer screen
     * returns data.
     */
    ArrayList<Integer> answers;

    private void assignViews() {
        topTitle = (TopTitle) findViewById(R.id.top_bar);
        llCreateWait = (LinearLayout) findViewById(R.id.ll_create_wait);
        tvWaitCount = (TextView) findViewById(R.id.tv_wait_count);
        llCreatePass = (LinearLayout) findViewById(R.id.ll_create_pass);
        tvCreatePassCount = (TextView) findViewById(R.id.tv_create_pass_count);
        llCreateUnPass = (LinearLayout) findViewById(R.id.ll_create_un_pass);
        tvUnPassCount = (TextView) findViewById(R.id.tv_un_pass_count);
        etTopic = (EditText) findViewById(R.id.et_topic);
        etOption3 = (EditText) findViewById(R.id.et_option3);
        etOption1 = (EditText) findViewById(R.id.et_option1);
        etOption2 = (EditText) findViewById(R.id.et_option2);
        etOption4 = (EditText) findViewById(R.id.et_option4);
        rlChoice1 = (RelativeLayout) findViewById(R.id.rl_choice1);
        rlChoice2 = (RelativeLayout) findViewById(R.id.rl_choice2);
        rlChoice3 = (RelativeLayout) findViewById(R.id.rl_choice3);
        tvChoice1 = (TextView) findViewById(R.id.tv_choice1);
        tvChoice2 = (TextView) findViewById(R.id.tv_choice2);
        tvChoice3 = (TextView) findViewById(R.id.tv_choice3);
        tvAllCreate = (TextView) findViewById(R.id.tv_all_count);
        rlChoice1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen flags come back through onActivityResult with codeResult.
                Intent intent = new Intent(ZhiCreateActivity.this, ZhiAnswerSetActivity.class);
                ZhiCreateActivity.this.startActivityForResult(intent,codeResult);
            }
        });
        rlChoice2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The wheel is built from hardMap at click time, so it is empty if reqHard has not
                // answered yet. The selected id becomes hardId.
                WheelDialogForOne wheelDialog = WheelDialogForOne.newInstance(hardMap, new WheelDialogForOne.WheelDialogCallBack() {
                    @Override
                    public void onSelect(String tempId, String tempCode, String tempName, String selectedIndex) {
                        tvChoice2.setText(tempName);
                        hardId = tempId;

                    }
                });
                if (null != wheelDialog) {
                    wheelDialog.show(getSupportFragmentManager(), "wheelDialog");
                } else {
                    return;
                }


            }
        });

        rlChoice3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both category maps are passed. The callback's second argument is stored as the
                // topic type and its last argument is shown as the label.
                WheelDialog wheelDialog = WheelDialog.newInstance(classLv1Map, classMap, new WheelDialog.WheelDialogCallBack() {
                    @Override
                    public void onSelect(String code1, String tempId, String code2, String selectedIndex) {
                        topicTypeID = tempId;
                        tvChoice3.setText(selectedIndex);

                    }
                });
                if (null != wheelDialog) {
                    wheelDialog.show(getSupportFragmentManager(), "wheelDialog");
                } else {
                    return;
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_create);
        assignViews();
        // The left button closes the screen; the right button validates the input and submits.
        topTitle.setView(true, "我要出题", R.string.zhi_topic_commit, new TopTitle.TopBarInterface() {
            @Override
            public void leftButtonListener() {
                finish();
            }

            @Override
            public void rightButtonListener() {
                // A fresh ZhiTopic is built on each tap, so a rejected attempt leaves nothing
                // behind.
                zhiTopic = new ZhiTopic();
                zhiTopic.setTopic(etTopic.getText().toString());
                zhiTopic.setTopicType(topicTypeID);
                // Replaces the untrimmed stem set two lines above.
                zhiTopic.setTopic(etTopic.getText().toString().trim());
                String option1 = etOption1.getText().toString().trim();
                String option2 = etOption2.getText().toString().trim();
                String option3 = etOption3.getText().toString().trim();
                String option4 = etOption4.getText().toString().trim();
                // The answer flags are required before any option is read, because each option
                // looks up its flag by position.
                if (answers == null) {
                    showErrMsg("请设置至少一个答案");
                    return;
                }
                if (StringUtil.isEmpty(hardId)) {
                    showErrMsg("请设置难度等级");
                    return;
                }
                if (StringUtil.isEmpty(topicTypeID)) {
                    showErrMsg("请设置专业分类");
                    return;
                }
                zhiOptions = new ArrayList<>();
                int options = 0;
                int rightNum = 0;

                // Each filled option is paired with the flag at its own field position, not with a
                // count of filled fields. For example, flags [1,0,1,0] with all four fields filled
                // give options 4 and rightNum 2.
                if (!StringUtil.isEmpty(option1)) {
                    ZhiOption zhiOption1 = new ZhiOption();
                    zhiOption1.setOptionContent(option1);
                    zhiOption1.setIsAnswer(answers.get(0));
                    zhiOptions.add(zhiOption1);
                    options++;
                    if (answers.get(0)==1){
                        rightNum++;
                    }
                }
                if (!StringUtil.isEmpty(option2)) {
                    ZhiOption zhiOption2 = new ZhiOption();
                    zhiOption2.setOptionContent(option2);
                    zhiOption2.setIsAnswer(answers.get(1));
                    zhiOptions.add(zhiOption2);
                    options++;
                    if (answers.get(1)==1){
                        rightNum++;
                    }
                }
                if (!StringUtil.isEmpty(option3)) {
                    ZhiOption zhiOption3 = new ZhiOption();
                    zhiOption3.setOptionContent(option3);
                    zhiOption3.setIsAnswer(answers.get(2));
                    zhiOptions.add(zhiOption3);
                    options++;
                    if (answers.get(2)==1){
                        rightNum++;
                    }
                }
                if (!StringUtil.isEmpty(option4)) {
                    ZhiOption zhiOption4 = new ZhiOption();
                    zhiOption4.setOptionContent(option4);
                    zhiOption4.setIsAnswer(answers.get(3));
                    zhiOptions.add(zhiOption4);
                    options++;
                    if (answers.get(3)==1){
                        rightNum++;
                    }
                }

                // The checks run after the options are built. Because options must reach 4, every
                // field has to be non-empty.
                if (StringUtil.isEmpty(etTopic.getText().toString().trim())) {
                    showErrMsg("题干不能为空");
                    return;
                } else if (options<4) {
                    showErrMsg("请设置四个选项 ");
                    return;
                } else if (rightNum==0){
                    showErrMsg("请设置至少一个正确答案 ");
                    return;
                }else if (rightNum >=2){
                    zhiTopic.setType("2");
                }else{
                    zhiTopic.setType("1");
                }
                zhiTopic.setOptions(zhiOptions);
                zhiTopic.setDifficultyGrade(hardId);

                // The topic is complete at this point: stem, category, options with flags, type
                // and difficulty.
                reqCommit();
            }
        }, true);
        topTitle.setBackRes(R.drawable.pa_icon_back_white);
        topTitle.setTitleColor(R.color.text_white);
        topTitle.setBackGround(R.color.theme_orange);
        topTitle.setFunctionColor(R.color.text_white);
        reqClass1Category(null);
        reqHard(null);
        reqRecord(null);

    }

    /**
     * Requests the creation record and sleeps the callback's thread for one second, ignoring the
     * response.
     */
    private void reqPassList() {
        OkHttpReqZhi.createRecord(new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Sends zhiTopic to the server. isReqing makes repeat taps no-ops until the response is
     * handled.
     */
    public void reqCommit() {
        if (isReqing) {
            return;
        }
        isReqing = true;
        showProgressDialog("提交中...");
        OkHttpReqZhi.createTopic(zhiTopic, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                // Posting to a view runs the handler on the main thread, where isReqing and the
                // dialog are safe to change.
                tvCreatePassCount.post(new Runnable() {
                    @Override
                    public void run() {
                        isReqing = false;

                        // The progress dialog is dismissed only when the response check passes,
                        // and only then is the result inspected.
                        if (checkRespForZhi(respBase, true)) {
                            dismissProgressDialog();
                        } else {
                            return;
                        }
                        // The instanceof test also rejects null result data. The screen closes
                        // only when the status is true.
                        if (!(respBase.getResultData() instanceof ZhiStatusResp)) {
                            return;
                        }
                        if (((ZhiStatusResp) respBase.getResultData()).isStatus()) {
                            finish();
                        }
                    }
                });

            }
        });

    }


    /**
     * Loads the difficulty levels and copies each id and name into hardMap for the difficulty
     * wheel.
     */
    public void reqHard(String token) {
        OkHttpReqZhi.grade(new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When the check fails, hardMap stays as it is.
                        if (!checkRespons(respBase, false)) {
                            return;
                        }
                        Object object = respBase.getResultData();
                        // Casting null succeeds, so the null check that follows catches an empty
                        // result.
                        ZhiGatetoryResp zhiGatetoryResp = (ZhiGatetoryResp) object;
                        if (zhiGatetoryResp == null) {
                            return;
                        }
                        ArrayList<ZhiGategoryAndGrade> zhiGategoryAndGradeList = zhiGatetoryResp.getData();
                        if (zhiGategoryAndGradeList == null) {
                            return;
                        }
                        for (int i = 0; i < zhiGategoryAndGradeList.size(); i++) {
                            hardMap.put(zhiGategoryAndGradeList.get(i).getId(), zhiGategoryAndGradeList.get(i).getName());

                        }


                    }
                });

            }
        });

    }

    /**
     * Loads the user's question counts and writes them into the pending, passed, rejected and
     * total labels.
     */
    public void reqRecord(String token) {
        OkHttpReqZhi.createRecord(new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!checkRespons(respBase, false)) {
                            return;
                        }
                        Object object = respBase.getResultData();
                        ZhiCreateRecordResp zhiCreateRecordResp = (ZhiCreateRecordResp) object;
                        if (zhiCreateRecordResp == null) {
                            return;
                        }
                        ZhiCreateRecord zhiCreateRecord = zhiCreateRecordResp.getData();
                        if (zhiCreateRecord == null) {
                            return;
                        }
                        // Concatenating with an empty string turns each count into text for
                        // setText.
                        tvWaitCount.setText("" + zhiCreateRecord.getWaitApprovalNum());
                        tvCreatePassCount.setText("" + zhiCreateRecord.getPassApprovalNum());
                        tvUnPassCount.setText("" + zhiCreateRecord.getNoApprovalNum());
                        tvAllCreate.setText("已出题 "+zhiCreateRecord.getAlreadyQuestionNum());
                    }
                });

            }
        });

    }

    /**
     * First stage of the category load: it asks for category "1", then starts one child request
     * per entry returned.
     */
    public void reqClass1Category(String classID) {
        OkHttpReqZhi.category("1", new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!checkRespons(respBase, false)) {
                            return;
                        }
                        Object object = respBase.getResultData();
                        ZhiGatetoryResp zhiGatetoryResp = (ZhiGatetoryResp) object;
                        if (zhiGatetoryResp == null) {
                            return;
                        }
                        classLv1List = zhiGatetoryResp.getData();

                        if (classLv1List == null) {
                            return;
                        }

                        for (int i = 0; i < classLv1List.size(); i++) {
                            // The child requests run independently, so classMap fills gradually
                            // and in arrival order.
                            reqClass2Category(classLv1List.get(i).getId(), classLv1List.get(i).getName());
                        }

                    }
                });

            }
        });

    }

    /**
     * Second stage of the category load: it fetches the children of class1Id and turns them into
     * AudioClassify2 entries, the type the category wheel takes.
     */
    public void reqClass2Category(final String class1Id, final String class1Name) {
        OkHttpReqZhi.category(class1Id, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!checkRespons(respBase, false)) {
                            return;
                        }
                        // Rejects a wrong or null result type before the cast below.
                        if (!(respBase.getResultData() instanceof ZhiGatetoryResp)) {
                            return;
                        }
                        Object object = respBase.getResultData();
                        ZhiGatetoryResp zhiGatetoryResp = (ZhiGatetoryResp) object;
                        if (zhiGatetoryResp == null) {
                            return;
                        }
                        classLv1List2 = zhiGatetoryResp.getData();
                        if (classLv1List2 == null) {
                            return;
                        }

                        // Each child's id and name are copied into an AudioClassify2, keeping the
                        // server order.
                        ArrayList<AudioClassify2> audioClassify2ArrayList = new ArrayList<>();
                        ZhiGategoryAndGrade zhiGategoryAndGrade;
                        AudioClassify2 audioClassify2;
                        for (int i = 0; i < classLv1List2.size(); i++) {
                            zhiGategoryAndGrade = classLv1List2.get(i);
                            audioClassify2 = new AudioClassify2();
                            audioClassify2.setAudiosClassifyId(zhiGategoryAndGrade.getId());
                            audioClassify2.setAudiosClassifyName(zhiGategoryAndGrade.getName());
                            audioClassify2ArrayList.add(audioClassify2);

                        }
                        // Both maps are written together so that every first-level key in
                        // classLv1Map has a child list in classMap.
                        classMap.put(class1Id, audioClassify2ArrayList);
                        classLv1Map.put(class1Id, class1Name);


                    }
                });

            }
        });


    }

    /**
     * Stores the returned answer flags and shows the correct positions. For example, flags
     * [1,0,1,0] produce the label "选项1,选项3".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Only the request code and a non-null intent are checked before the extra is read.
            if (requestCode == codeResult && data != null) {

                    answers = data.getIntegerArrayListExtra(RESULT_PARAM);
                    String result = "";
                    for (int i =0; i<answers.size(); i++){
                        if (answers.get(i)==1){
                            result += "选项"+(i+1)+",";
                        }
                    }
                    if (result.length()>0){
                        // Removes the trailing comma. An all-zero list leaves the label empty.
                        result = result.substring(0,result.length()-1);
                    }
                    tvChoice1.setText(result);
                }
            }catch(Exception e){

            }

        }

}
