/*
 * Collects the publishing settings for an experience post (category, optional topic, case and
 * recommendation flags, visible departments and users, and approvers) and submits them together
 * with the content handed in by the launching screen. onCreate binds views, asks the server for
 * the user's sharer rights, reads the intent extras and wires click handling, in that order. Each
 * row click opens a picker activity for a result, and onActivityResult stores the choice in
 * fields. Any change to the category or the recommendation flag re-queries the approval chain,
 * which decides whether the approver rows show and must be filled. Pressing the title's right
 * button validates these fields, copies them into the ExperienceCommitContent and posts it,
 * finishing with a success result.
 */
package com.gensee.librarybar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.commonlib.utils.util.ToastUtils;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.weiget.ScoreAnimDialog;
import com.gensee.librarybar.R;
import com.gensee.librarybar.http.HttpCallback;
import com.gensee.librarybar.http.HttpManager;
import com.gensee.librarybar.httputils.ToastShowUtils;
import com.gensee.librarybar.pabean.CommitPublish;
import com.gensee.librarybar.pabean.ExperienceCommitContent;
import com.gensee.librarybar.pabean.ListApprovalChain;
import com.gensee.librarybar.pabean.QuerySpecialTopics;
import com.gensee.librarybar.pabean.QueryUsersByName;
import com.gensee.librarybar.pabean.QueryVisibleDeptInfo;
import com.gensee.librarybar.pabean.ShareIsSharer;
import com.gensee.librarybar.pabean.SpecialTopic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every network callback returns to the UI thread with runOnUiThread before it touches views or
 * the fields that chekCommit reads, so this screen's state is read and written on the main thread.
 */
public class ExperienceConfigureActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout linear_expetype;
    private LinearLayout linear_fircontract;
    private LinearLayout linear_add_product;
    private LinearLayout linear_population;
    private LinearLayout linear_depocde;
    private TextView tv_expetypesec;
    private ImageView image_case;
    private ImageView image_recommend;
    private TextView tv_person_kan;
    private TextView tv_deptId;
    private TextView tv_add_product;
    private TextView tv_secocontract;
    private TextView tv_fircontract;
    private LinearLayout linear_record;
    /**
     * Topic picked in AddProductActivity; it goes into the commit only when the incoming content
     * carries no topic id yet.
     */
    private QuerySpecialTopics.QuerySpecial.SpecialTopic specialTopic;
    private RelativeLayout relat_recommend;
    private Context context;
    /**
     * Request code for the category picker; onActivityResult matches it to parse the
     * comma-separated ids the picker returns.
     */
    public static int CATEGORYINFOREQUEST = 9529;
    /**
     * Request code for the topic picker, whose result carries a SpecialTopic under
     * AddProductActivity.SPECIALTOPIC.
     */
    public static int ADDPROREQUEST = 1438;
    /**
     * Category ids for up to three levels, all reset to empty before each new category result is
     * parsed; an empty string means that level was not chosen, and an empty categoryId blocks
     * opening the topic picker.
     */
    private String categoryId = "";
    private String categorySecondId = "";
    private String categoryThirdId = "";
    /**
     * Request codes for the user and department pickers, whose results are passed to setUserInfo
     * and setLiveVisible with showType 1.
     */
    private int POPILATIONREQUESTCODE = 1002;
    private int MECHAMISMREQUESTCODE = 1006;
    /**
     * Users returned by the user picker, including entries whose isSelect flag is off; the list is
     * sent back to the picker as the current state and is filtered by isSelect on commit.
     */
    private List<QueryUsersByName.UsersByName.AppUserVO> userInfoListList = new ArrayList<>();
    /**
     * Departments returned by the department picker; on commit the dept id of every stored entry
     * is sent, without checking isSelect.
     */
    private List<QueryVisibleDeptInfo.VisibleDeptInfo.ListBean> liveVisible = new ArrayList<>();
    /**
     * Comma-joined ids that setLiveVisible and setUserInfo build alongside the display labels; for
     * example, ids 7 and 9 give "7,9".
     */
    private String deptIds = "";
    private String userIds = "";
    private int EXPERIENCECLASSREQUESTCODE = 1056;
    /**
     * Topic handed in through the intent; when it is present its name is shown and the topic row
     * is disabled.
     */
    private SpecialTopic.SpecialTopicBean specialTopicBean;
    private LinearLayout linear_secocontract;
    /**
     * Case flag flipped by the case box or its icon and sent on commit as "Y" or "N".
     */
    boolean isSelectCase;
    private TextView tv_case_yes;
    private TextView tv_case_no;
    private TextView tv_recomend_no;
    private TextView tv_recomend_yes;
    /**
     * Recommendation flag; it is also passed to the approval-chain query and to the approver
     * picker, which is why toggling it re-queries the chain.
     */
    boolean isSelectrelRecommend;
    /**
     * Content received from the launching screen under COMMITCONENTEXPER; chekCommit writes the
     * settings into this same object before posting it.
     */
    private ExperienceCommitContent commitContent;
    public static String COMMITCONENTEXPER = "commitConentExper";
    public static String FINALAPPROVER = "finalApprover";
    public static String PREAPPROVER = "preApprover";
    private RelativeLayout relat_case_no;
    private ImageView image_caseno;
    private ImageView image_recommendno;
    private RelativeLayout relat_recommend_no;
    /**
     * Set from the approval-chain reply; it stays false until the first reply arrives, and while
     * it is false a commit needs no approver.
     */
    private boolean isNeedApproval;
    /**
     * Set from the sharer reply; when it is true and approval is needed, the second approver row
     * is shown and required, and the recommend row appears after a category is picked.
     */
    private boolean isExcellentExpAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_configure);
        context = this;
        // assViews must run first because getIntentData writes into tv_add_product and
        // initListener attaches listeners to the bound views.
        assViews();
        // The sharer request is asynchronous, so isExcellentExpAuth stays false until its reply
        // lands; a category chosen before then hides the recommend row.
        reqAPI27();
        getIntentData();
        initListener();
    }

    /**
     * 获取分享的信息
     */
    private void reqAPI27() {
        // Only isExcellentExpAuth is read from the reply. A reply without a result object hides
        // the approver section, and a null reply changes nothing.
        HttpManager.getInstance().api27_sharer_isSharer(new HttpCallback<ShareIsSharer>() {
            @Override
            public void onSuccess(final ShareIsSharer result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            if (result.getResultObject() != null) {
                                isExcellentExpAuth = result.getResultObject().isExcellentExpAuth();
                            } else {
                                linear_record.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showErrMsg(errMsg);
                    }
                });
            }
        });
    }

    /**
     * Exceptions here, such as a ClassCastException from an extra of another type, are caught and
     * ignored, so the screen opens with whatever was assigned before the failure.
     */
    private void getIntentData() {
        try {
            Intent intent = getIntent();
            specialTopicBean = (SpecialTopic.SpecialTopicBean) intent.getSerializableExtra(ReleaseExperienceActivity.SPECIALTOPICDETIAL);
            commitContent = (ExperienceCommitContent) intent.getSerializableExtra(COMMITCONENTEXPER);
            // A topic fixed by the caller cannot be changed: the disabled row delivers no clicks
            // to onClick, so the topic picker never opens.
            if (specialTopicBean != null) {
                tv_add_product.setText(specialTopicBean.name);
                linear_add_product.setEnabled(false);
            } else {
                linear_add_product.setEnabled(true);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Both the icon and the surrounding box of each toggle are registered, and onClick treats
     * either id the same way.
     */
    private void initListener() {
        linear_expetype.setOnClickListener(this);
        image_case.setOnClickListener(this);
        image_recommend.setOnClickListener(this);
        linear_add_product.setOnClickListener(this);
        linear_population.setOnClickListener(this);
        linear_fircontract.setOnClickListener(this);
        linear_depocde.setOnClickListener(this);
        linear_secocontract.setOnClickListener(this);
        relat_case_no.setOnClickListener(this);
        relat_recommend_no.setOnClickListener(this);
    }

    /**
     * Binds the title bar and every view field. The case box starts with the unselected
     * background, matching isSelectCase's initial false.
     */
    private void assViews() {
        TopTitle topTitle = findViewById(R.id.topTitle);
        topTitle.setView(true, "经验配置", R.string.commit, new TopTitle.TopBarInterface() {
            @Override
            public void leftButtonListener() {
                finish();
            }

            @Override
            public void rightButtonListener() {
                // isFastDoubleClick drops a second press within 500 ms, so one tap burst sends the
                // commit request only once.
                if (!isFastDoubleClick())
                    chekCommit();
            }
        }, true);
        linear_expetype = (LinearLayout) findViewById(R.id.linear_expetype);
        linear_fircontract = (LinearLayout) findViewById(R.id.linear_fircontract);
        linear_add_product = (LinearLayout) findViewById(R.id.linear_add_product);
        linear_population = (LinearLayout) findViewById(R.id.linear_population);
        linear_depocde = (LinearLayout) findViewById(R.id.linear_depocde);
        tv_expetypesec = (TextView) findViewById(R.id.tv_expetypesec);
        image_case = (ImageView) findViewById(R.id.image_case);
        image_recommend = (ImageView) findViewById(R.id.image_recommend);
        tv_person_kan = (TextView) findViewById(R.id.tv_person_kan);
        tv_deptId = (TextView) findViewById(R.id.tv_deptId);
        tv_add_product = (TextView) findViewById(R.id.tv_add_product);
        tv_secocontract = (TextView) findViewById(R.id.tv_secocontract);
        tv_fircontract = (TextView) findViewById(R.id.tv_fircontract);
        linear_record = (LinearLayout) findViewById(R.id.linear_record);
        relat_recommend = (RelativeLayout) findViewById(R.id.relat_recommend);
        linear_secocontract = (LinearLayout) findViewById(R.id.linear_secocontract);
        tv_case_yes = (TextView) findViewById(R.id.tv_case_yes);
        tv_case_no = (TextView) findViewById(R.id.tv_case_no);
        tv_recomend_no = (TextView) findViewById(R.id.tv_recomend_no);
        tv_recomend_yes = (TextView) findViewById(R.id.tv_recomend_yes);
        relat_case_no = (RelativeLayout) findViewById(R.id.relat_case_no);
        image_caseno = (ImageView) findViewById(R.id.image_caseno);
        image_recommendno = (ImageView) findViewById(R.id.image_recommendno);
        relat_case_no.setBackgroundResource(R.drawable.config_unselect);
        relat_recommend_no = (RelativeLayout) findViewById(R.id.relat_recommend_no);
    }

    /**
     * Validation comes first and returns with a toast at the first failing rule: a category must
     * be chosen, then a first approver when approval is needed, then also a final approver when
     * the user has excellent-experience rights as well.
     */
    private void chekCommit() {
        String trim = tv_expetypesec.getText().toString();
        // The label still reads the placeholder when no category has been picked, so both empty
        // text and placeholder text are rejected.
        if (TextUtils.isEmpty(trim) || "请选择".equals(trim)) {
            ToastUtils.showLong("经验分类不能为空");
            return;
        }
        if (isNeedApproval && isExcellentExpAuth) {
            if ("请选择".equals(tv_fircontract) || preApprover == null) {
                ToastUtils.showLong("请选择一级审批人员");
                return;
            }
        }

        if (isNeedApproval && isExcellentExpAuth) {
            if ("请选择".equals(tv_secocontract) || finalApprover == null) {
                ToastUtils.showLong("请选择二级审批人员");
                return;
            }
        }
        if (isNeedApproval) {
            if ("请选择".equals(tv_fircontract) || preApprover == null) {
                ToastUtils.showLong("请选择一级审批人员");
                return;
            }
        }

        // Only non-empty category levels overwrite the content, so a level never chosen here keeps
        // whatever value the incoming content had.
        if (commitContent != null) {
            if (!TextUtils.isEmpty(categoryId)) {
                commitContent.setFirstCategoryId(categoryId);
            }
            if (!TextUtils.isEmpty(categorySecondId)) {
                commitContent.setSecondCategoryId(categorySecondId);
            }
            if (!TextUtils.isEmpty(categoryThirdId)) {
                commitContent.setThirdCategoryId(categoryThirdId);
            }
            // A topic id already present in the content takes precedence over a topic picked on
            // this screen.
            if (TextUtils.isEmpty(commitContent.getTopicId()) && specialTopic != null) {
                commitContent.setTopicId(specialTopic.getId());
            }
            commitContent.setTitle(commitContent.getTitle());
            commitContent.setIntroduction(commitContent.getIntroduction());
            commitContent.setCoverImgUrl(commitContent.getCoverImgUrl());
            commitContent.setCoverThumbnailUrl(commitContent.getCoverThumbnailUrl());
            commitContent.setList(commitContent.getList());
            // Both toggles are always written, as "Y" or "N", whether or not the user touched
            // them.
            commitContent.setIsCase(isSelectCase ? "Y" : "N");
            commitContent.setIsRecommendation(isSelectrelRecommend ? "Y" : "N");
            if (preApprover != null) {
                commitContent.setPreApprover(preApprover.getUserId());
            }
            if (finalApprover != null) {
                commitContent.setFinalApprover(finalApprover.getUserId());

            }
            // Visible departments are set only when at least one is stored; with none stored, the
            // content keeps its incoming value.
            List<String> deptId = new ArrayList<>();
            deptId.clear();
            if (null != liveVisible && liveVisible.size() > 0) {
                for (int i = 0; i < liveVisible.size(); i++) {
                    deptId.add(liveVisible.get(i).getDeptId());
                }
                commitContent.setVisibleDepts(deptId);
            }
            // Users follow the same rule: an empty stored list leaves the content's visible users
            // untouched, while a non-empty list with nothing selected sends an empty list.
            List<String> userid = new ArrayList<>();
            userid.clear();
            // Only stored user entries whose isSelect flag is set are sent here.
            if (null != userInfoListList && userInfoListList.size() > 0) {
                for (int i = 0; i < userInfoListList.size(); i++) {
                    if (userInfoListList.get(i).isSelect()) {
                        userid.add(userInfoListList.get(i).getUserId());
                    }
                }
                commitContent.setVisibleUsers(userid);
            }
            if (preApprover != null) {
                commitContent.setPreApprover(preApprover.getUserId());
            }
            if (finalApprover != null) {
                commitContent.setFinalApprover(finalApprover.getUserId());
            }
        }
        // Both callbacks dismiss this dialog before doing anything else.
        showProgressDialog("提交中...");
        HttpManager.getInstance().api13_commitPublish(commitContent, new HttpCallback<CommitPublish>() {
            @Override
            public void onSuccess(final CommitPublish result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        if (isOKWithKuBaResponse(result, true)) {
                            if (result != null && result.getResultObject() != null) {
                                // The success toast appears only when the server sent a message,
                                // and its wording depends on isNeedApproval; either way the screen
                                // returns ISCOMMITSCUSS true under ISCOMMITRESULTCODE and closes.
                                if (TextUtils.isEmpty(result.getResultObject().getRewardBeans())) {//不弹出积分弹框
                                    if (!TextUtils.isEmpty(result.getResultObject().getMessage())) {
                                        if (isNeedApproval) {
                                            ToastShowUtils.getInstance().showContent((Activity) context, "提交成功，待审批");
                                        } else {
                                            ToastShowUtils.getInstance().showContent((Activity) context, "发布成功");
                                        }
                                    }
                                    Intent intent = new Intent();
                                    intent.putExtra(ISCOMMITSCUSS, true);
                                    setResult(ISCOMMITRESULTCODE, intent);
                                    finish();
                                } else {
                                    // When rewards are present, the score dialog is shown and the
                                    // same result is set after 2200 ms, which leaves the dialog on
                                    // screen for that long before finish closes the activity.
                                    ScoreAnimDialog.newInstance(result.getResultObject().getRewardBeans()).show(getSupportFragmentManager(), "expCommit");
                                    linear_expetype.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent();
                                            intent.putExtra(ISCOMMITSCUSS, true);
                                            setResult(ISCOMMITRESULTCODE, intent);
                                            finish();
                                        }
                                    }, 2200);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        showErrMsg(errMsg);
                    }
                });
            }
        });
    }

    /**
     * Dispatches by view id; each picker is started for a result that onActivityResult reads back
     * under the matching request code.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        int id = view.getId();
        if (id == R.id.linear_expetype) {
            // The current ids are passed along so the category picker can start from the existing
            // choice.
            intent = new Intent(context, CategoryInfoActivity.class);
            intent.putExtra(CategoryInfoActivity.CATEGORYID, categoryId);
            intent.putExtra(CategoryInfoActivity.CATEGORYSECONDID, categorySecondId);
            intent.putExtra(CategoryInfoActivity.CATEGORYTHIRDID, categoryThirdId);
            startActivityForResult(intent, CATEGORYINFOREQUEST);
        } else if (id == R.id.relat_case_no || id == R.id.image_case) {
            // The selected state hides the "no" image and label and shows the "yes" ones, with the
            // box background swapped; a second tap restores the unselected look.
            isSelectCase = !isSelectCase;
            relat_case_no.setBackgroundResource(isSelectCase ? R.drawable.buton_select : R.drawable.config_unselect);
            image_case.setVisibility(isSelectCase ? View.GONE : View.VISIBLE);
            tv_case_no.setVisibility(isSelectCase ? View.GONE : View.VISIBLE);
            tv_case_yes.setVisibility(isSelectCase ? View.VISIBLE : View.GONE);
            image_caseno.setVisibility(isSelectCase ? View.VISIBLE : View.GONE);
        } else if (id == R.id.image_recommend || id == R.id.relat_recommend_no) {
            isSelectrelRecommend = !isSelectrelRecommend;
            relat_recommend_no.setBackgroundResource(isSelectrelRecommend ? R.drawable.buton_select : R.drawable.config_unselect);
            image_recommend.setVisibility(isSelectrelRecommend ? View.GONE : View.VISIBLE);
            tv_recomend_no.setVisibility(isSelectrelRecommend ? View.GONE : View.VISIBLE);
            tv_recomend_yes.setVisibility(isSelectrelRecommend ? View.VISIBLE : View.GONE);
            image_recommendno.setVisibility(isSelectrelRecommend ? View.VISIBLE : View.GONE);
            // The approval chain depends on the recommendation flag, so it is re-queried after
            // every toggle of this flag.
            reqPersion();
        } else if (id == R.id.linear_add_product) {
            intent = new Intent(context, AddProductActivity.class);
            if (null != specialTopic) {
                intent.putExtra(AddProductActivity.SPECIALTOPIC, specialTopic);
            }
            // A category is required before a topic can be chosen; without one the click only
            // shows a toast and no picker starts.
            if (TextUtils.isEmpty(categoryId)) {
                ToastUtils.showLong("请选择分类");
                return;
            }
            intent.putExtra(AddProductActivity.CATEGORYID, categoryId);
            if (!TextUtils.isEmpty(categorySecondId)) {
                intent.putExtra(AddProductActivity.CATEGORYSECONDID, categorySecondId);
            }
            if (!TextUtils.isEmpty(categoryThirdId)) {
                intent.putExtra(AddProductActivity.CATEGORYTHIRDID, categoryThirdId);
            }
            startActivityForResult(intent, ADDPROREQUEST);
        } else if (id == R.id.linear_population) {
            // The current user list is handed to the picker only when it is non-empty, so the
            // picker can show earlier choices.
            if (userInfoListList != null && userInfoListList.size() > 0) {
                intent = new Intent(context, VisiblePopulationLibActivity.class);
                intent.putExtra("showUserInfor", (Serializable) userInfoListList);
                startActivityForResult(intent, POPILATIONREQUESTCODE);
            } else {
                intent = new Intent(context, VisiblePopulationLibActivity.class);
                startActivityForResult(intent, POPILATIONREQUESTCODE);
            }
        } else if (id == R.id.linear_depocde) {
            // The stored departments are passed the same way, only when at least one exists.
            if (liveVisible != null && liveVisible.size() > 0) {
                intent = new Intent(context, VisibleMechanismLibActivity.class);
                intent.putExtra("showLiveVisible", (Serializable) liveVisible);
                startActivityForResult(intent, MECHAMISMREQUESTCODE);
            } else {
                intent = new Intent(context, VisibleMechanismLibActivity.class);
                startActivityForResult(intent, MECHAMISMREQUESTCODE);
            }
        } else if (id == R.id.linear_fircontract) {
            // Both approver rows open the same picker with the same request code.
            // ISFIRSTPREAPPROCERS tells the picker which level is being chosen, and because the
            // picker returns that flag, onActivityResult knows whether to store the user in
            // preApprover or finalApprover.
            intent = new Intent(context, RecordPersonActivity.class);
            // categroyList and the recommendation flag are passed so the picker works from the
            // same inputs as the approval-chain query.
            intent.putExtra("categryId", (Serializable) categroyList);
            intent.putExtra("isrecommend", isSelectrelRecommend);
            intent.putExtra(RecordPersonActivity.ISFIRSTPREAPPROCERS, true);
            if (preApprover != null) {
                intent.putExtra(RecordPersonActivity.PREAPPROCCERUSERINFO, preApprover);
            }
            startActivityForResult(intent, PREAPPROVERREQUESTCODE);
        } else if (id == R.id.linear_secocontract) {
            intent = new Intent(context, RecordPersonActivity.class);
            intent.putExtra("categryId", (Serializable) categroyList);
            intent.putExtra("isrecommend", isSelectrelRecommend);
            intent.putExtra(RecordPersonActivity.ISFIRSTPREAPPROCERS, false);
            if (finalApprover != null) {
                intent.putExtra(RecordPersonActivity.PREAPPROCCERUSERINFO, finalApprover);
            }
            startActivityForResult(intent, PREAPPROVERREQUESTCODE);
        }
    }

    /**
     * Pickers that return no data are ignored. Any exception while a result is read, such as a
     * missing category id string, is caught, and the remainder of that result is dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            try {
                if (requestCode == CATEGORYINFOREQUEST) {//选择分类
                    String categroyname = data.getStringExtra("categroryname");
                    String id = data.getStringExtra("categoryId");
                    // For example, "11,22,33" fills all three levels and "11,22" fills two.
                    // "11,,33" splits into three parts but leaves the second level empty. A
                    // trailing comma adds no part, because split drops trailing empty strings.
                    String[] split = id.split(",");
                    categoryId = "";
                    categorySecondId = "";
                    categoryThirdId = "";
                    if (split.length >= 3) {
                        categoryId = split[0];
                        categorySecondId = split[1];
                        categoryThirdId = split[2];
                    } else if (split.length >= 2) {
                        categoryId = split[0];
                        categorySecondId = split[1];
                    } else if (split.length >= 1) {
                        categoryId = split[0];
                    }
                    tv_expetypesec.setText(categroyname);
                    categroyList.clear();
                    // categroyList keeps only the leading run of non-empty levels, so for "11,,33"
                    // it holds just "11" while categoryThirdId still holds "33".
                    if (!TextUtils.isEmpty(categoryId) && !TextUtils.isEmpty(categorySecondId) && !TextUtils.isEmpty(categoryThirdId)) {
                        categroyList.add(categoryId);
                        categroyList.add(categorySecondId);
                        categroyList.add(categoryThirdId);
                    } else if (!TextUtils.isEmpty(categoryId) && !TextUtils.isEmpty(categorySecondId)) {
                        categroyList.add(categoryId);
                        categroyList.add(categorySecondId);
                    } else if (!TextUtils.isEmpty(categoryId)) {
                        categroyList.add(categoryId);
                    }
                    // The recommend row's visibility changes only when at least one level was
                    // chosen; otherwise it keeps its last state.
                    if (categroyList.size() > 0) {
                        if (isExcellentExpAuth) {
                            relat_recommend.setVisibility(View.VISIBLE);
                        } else {
                            relat_recommend.setVisibility(View.GONE);
                        }
                    }
                    // Re-queries the approval chain with the new category list, which can show or
                    // hide the approver rows.
                    reqPersion();
                } else if (requestCode == MECHAMISMREQUESTCODE) {
                    List<QueryVisibleDeptInfo.VisibleDeptInfo.ListBean> mechamismLists = (List<QueryVisibleDeptInfo.VisibleDeptInfo.ListBean>) data.getSerializableExtra("liveVisibleSelectList");
                    setLiveVisible(mechamismLists, 1);
                } else if (requestCode == POPILATIONREQUESTCODE) {
                    List<QueryUsersByName.UsersByName.AppUserVO> selectList = (List<QueryUsersByName.UsersByName.AppUserVO>) data.getSerializableExtra("speakerRespSelectList");
                    setUserInfo(selectList, 1);
                } else if (requestCode == ADDPROREQUEST) {
                    specialTopic = (QuerySpecialTopics.QuerySpecial.SpecialTopic) data.getSerializableExtra(AddProductActivity.SPECIALTOPIC);
                    if (null != specialTopic) {
                        tv_add_product.setText(specialTopic.getName());
                    }
                } else if (requestCode == PREAPPROVERREQUESTCODE) {
                    // The picker echoes back the level flag; if the flag is missing it defaults to
                    // false, and the user is stored as the final approver.
                    boolean isFirstPreapprover = data.getBooleanExtra(RecordPersonActivity.ISFIRSTPREAPPROCERS, false);
                    if (isFirstPreapprover) {
                        preApprover = (ListApprovalChain.ListApprovalObject.UserInfo) data.getSerializableExtra(RecordPersonActivity.PREAPPROCCERUSERINFO);
                        if (preApprover != null) {
                            tv_fircontract.setText(preApprover.getUserName());
                        }
                    } else {
                        finalApprover = (ListApprovalChain.ListApprovalObject.UserInfo) data.getSerializableExtra(RecordPersonActivity.PREAPPROCCERUSERINFO);
                        if (finalApprover != null) {
                            tv_secocontract.setText(finalApprover.getUserName());
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Ordered category ids of the current choice, holding one to three entries. It is rebuilt on
     * each category result and sent to both the approval-chain query and the approver picker.
     */
    List<String> categroyList = new ArrayList<>();

    /**
     * 审核人员
     */
    public int PREAPPROVERREQUESTCODE = 6319;
    /**
     * Approvers picked in RecordPersonActivity. Their user ids go into the commit, and a null
     * value fails validation whenever its row is required.
     */
    private ListApprovalChain.ListApprovalObject.UserInfo preApprover;
    private ListApprovalChain.ListApprovalObject.UserInfo finalApprover;

    /**
     * Queries the chain for the "experience" type with the recommendation flag and the current
     * categories. A successful reply sets isNeedApproval and shows or hides the approver rows.
     * Approvers already chosen are not cleared here, and chekCommit sends any that are set.
     */
    private void reqPersion() {
        HttpManager.getInstance().api26_listApprovalChain(isSelectrelRecommend ? "Y" : "N", "experience", categroyList, new HttpCallback<ListApprovalChain>() {
            @Override
            public void onSuccess(final ListApprovalChain result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            if (isOKWithKuBaResponse(result, false)) {
                                if (result.getResultObject() != null) {
                                    // chekCommit reads this flag, so its value decides whether
                                    // approvers are required at submit time.
                                    isNeedApproval = result.getResultObject().isNeedApproval();
                                    if (result.getResultObject().isNeedApproval()) {//需要一级审批
                                        linear_record.setVisibility(View.VISIBLE);
                                        // The second approver row is shown only to users whose
                                        // sharer reply granted excellent-experience rights.
                                        if (isExcellentExpAuth) {
                                            linear_secocontract.setVisibility(View.VISIBLE);
                                        } else {
                                            linear_secocontract.setVisibility(View.GONE);
                                        }

                                    } else {
                                        linear_record.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showErrMsg(errMsg);
                    }
                });
            }
        });
    }

    /**
     * 用户组
     *
     * @param mUserInfoListList
     * @param showType
     */
    public void setUserInfo(List<QueryUsersByName.UsersByName.AppUserVO> mUserInfoListList, int showType) {
        // Replaces the stored list even when the new one is null or empty, in which case the label
        // falls back to the placeholder. showType 1 labels only entries whose isSelect is on, and
        // showType 0 labels all of them. For example, with showType 1 and users A (id 5,
        // selected), B (id 6, not selected) and C (id 8, selected), the label becomes "A,C" and
        // userIds becomes "5,8" once the trailing commas are cut.
        userInfoListList.clear();
        if (mUserInfoListList != null && mUserInfoListList.size() > 0) {
            userInfoListList.addAll(mUserInfoListList);
            StringBuilder stringBuilder = new StringBuilder();
            StringBuilder userIdBuilder = new StringBuilder();
            if (1 == showType) {
                for (int i = 0; i < userInfoListList.size(); i++) {
                    QueryUsersByName.UsersByName.AppUserVO appUserVO = userInfoListList.get(i);
                    String userName = appUserVO.getUserName();
                    if (appUserVO.isSelect()) {
                        stringBuilder.append(userName);
                        userIdBuilder.append(appUserVO.getUserId());
                        stringBuilder.append(",");
                        userIdBuilder.append(",");
                    }
                }
            } else if (showType == 0) {
                for (int i = 0; i < userInfoListList.size(); i++) {
                    QueryUsersByName.UsersByName.AppUserVO appUserVO = userInfoListList.get(i);
                    stringBuilder.append(appUserVO.getUserName());
                    userIdBuilder.append(appUserVO.getUserId());
                    stringBuilder.append(",");
                    userIdBuilder.append(",");
                }
            }
            String s = stringBuilder.toString();
            // When no entry was labelled, including for a showType other than 0 or 1, the label
            // and userIds keep their previous values even though the stored list has been
            // replaced.
            if (s.length() > 0) {
                s = s.substring(0, s.length() - 1);
                this.tv_person_kan.setText(s);
                userIds = userIdBuilder.toString();
                userIds = userIds.substring(0, userIds.length() - 1);
            }
        } else {
            tv_person_kan.setText("请选择");
        }
    }

    /**
     * 机构
     *
     * @param mListBeansListList
     * @param showType
     */
    public void setLiveVisible(List<QueryVisibleDeptInfo.VisibleDeptInfo.ListBean> mListBeansListList, int showType) {
        // Uses the same scheme as setUserInfo for departments. For example, with showType 1 and
        // departments X (id 3) and Y (id 4) both selected, the label becomes "X,Y" and deptIds
        // becomes "3,4".
        liveVisible.clear();
        if (mListBeansListList != null && mListBeansListList.size() > 0) {
            liveVisible.addAll(mListBeansListList);
            StringBuilder mechamismBuilder = new StringBuilder();
            StringBuilder mechamismIdBuilder = new StringBuilder();
            if (1 == showType) {
                for (int i = 0; i < liveVisible.size(); i++) {
                    QueryVisibleDeptInfo.VisibleDeptInfo.ListBean listBean = liveVisible.get(i);
                    if (listBean.isSelect()) {
                        mechamismBuilder.append(listBean.getDeptName());
                        mechamismBuilder.append(",");
                        mechamismIdBuilder.append(listBean.getDeptId());
                        mechamismIdBuilder.append(",");
                    }
                }
            } else if (showType == 0) {
                for (int i = 0; i < liveVisible.size(); i++) {
                    QueryVisibleDeptInfo.VisibleDeptInfo.ListBean listBean = liveVisible.get(i);
                    mechamismBuilder.append(listBean.getDeptName());
                    mechamismBuilder.append(",");
                    mechamismIdBuilder.append(listBean.getDeptId());
                    mechamismIdBuilder.append(",");
                }
            }
            String s = mechamismBuilder.toString();
            // With nothing labelled, tv_deptId and deptIds keep their previous values while
            // liveVisible already holds the new list.
            if (s.length() > 0) {
                s = s.substring(0, s.length() - 1);
                this.tv_deptId.setText(s);
                deptIds = mechamismIdBuilder.toString();
                deptIds = deptIds.substring(0, deptIds.length() - 1);
            }
        } else {
            tv_deptId.setText("请选择");
        }
    }

    /**
     * Static, so the 500 ms window is shared by every instance of this activity.
     */
    private static long mLastClickTime;

    /**
     * Returns true when this call comes within 500 ms of the last accepted one, without moving the
     * stamp. For example, with calls at 1000, 1300 and 1600 ms: the first is accepted, the second
     * returns true (300 ms), and the third is accepted (600 ms after 1000).
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime;
        // A negative difference, as when the clock is set back, counts as a normal click and
        // resets the stamp.
        if (0 <= timeD && timeD <= 500) {
            return true;
        }
        mLastClickTime = time;
        return false;
    }

    /**
     * Result code set on a successful commit together with ISCOMMITSCUSS true; it differs from the
     * RESULT_CANCELED that a screen closed by the back button or by the title's left button
     * returns.
     */
    int ISCOMMITRESULTCODE = 1638;
    public static String ISCOMMITSCUSS = "isCommitScuss";
}
