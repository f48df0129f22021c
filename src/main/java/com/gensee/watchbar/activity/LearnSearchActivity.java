/*
 * Shows the learning task list in a VodLearnListFragment and loads it through the API_115
 * learn-list request, filtered by the insurance types the user has chosen. Every onResume shows a
 * rotating loading view and sends a request with the current filter. A response either carries
 * insurance type options, which fill insuranceRespList and open a full-screen selection dialog, or
 * a learn list, which is passed to the fragment. Confirming the dialog copies the selected values
 * into insuranceList and requests again, so the filter list is shared state between the dialog,
 * the requests and the back handler.
 */
package com.gensee.watchbar.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gensee.commonlib.basebean.BaseRspBean;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.util.ToastUtils;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.watchbar.R;
import com.gensee.watchbar.adapter.InsuranceAdapter;
import com.gensee.watchbar.bean.InsuranceResp;
import com.gensee.watchbar.bean.LearnInfo;
import com.gensee.watchbar.fragment.VodLearnListFragment;
import com.gensee.watchbar.net.OkhttpReqWatch;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/watch/Activity_LearnSearch")
public class LearnSearchActivity extends BaseActivity implements View.OnClickListener, VodLearnListFragment.VodListFragmentListener {
    private Context context;
    VodLearnListFragment zmFragment;//学习任务列表
    /**
     * Options shown in the selection dialog; each element keeps its own selected flag, the list is
     * replaced by each insurance response and emptied by the dialog's cancel button.
     */
    List<InsuranceResp> insuranceRespList = new ArrayList<>();
    /**
     * Values of the selected options, sent as the filter on every learn-list request; filled by
     * insuranceCancle and cleared on back.
     */
    List<String> insuranceList = new ArrayList<>();
    private ImageView ivLoading;
    ObjectAnimator anim;
    boolean isInsurance = true;
    private RelativeLayout rlLoading;
    /**
     * Passed to the fragment on the dialog's cancel and clear paths; no shown code adds to it,
     * because reqRecommendData parses into a local list with the same name.
     */
    private ArrayList<LearnInfo> learnInfoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_search);
        context = this;
        assignViews();
    }

    private void assignViews() {
        TopTitle topTitle = (TopTitle) findViewById(R.id.topTitle);
        topTitle.setView(true, "学习任务");
        LinearLayout llGridContainer = (LinearLayout) findViewById(R.id.ll_insurance_container);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        ivLoading = (ImageView) findViewById(R.id.iv_progress);
        addFm(llGridContainer);
    }

    /**
     * The fragment is created and configured only once, then added into the given container view's
     * id with a fixed tag.
     */
    private void addFm(View view) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (zmFragment == null) {
            zmFragment = new VodLearnListFragment();
            zmFragment.setVodListFragmentListener(this);
            zmFragment.setType(1);
        }
        transaction.add(view.getId(), zmFragment, "vod list fragment").commit();
    }

    @Override
    public void onClick(View v) {
    }

    private void showInsurance() {
        final Dialog dialogInsurance = new Dialog(context, R.style.ActionSheetDialogStyle);
        View contentView = View.inflate(context, R.layout.dialog_insurance, null);
        ImageView iv_clear = (ImageView) contentView.findViewById(R.id.iv_clear);
        TextView tv_pushclear = (TextView) contentView.findViewById(R.id.tv_pushclear);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycle_insurance);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        final InsuranceAdapter adapter = new InsuranceAdapter(context, insuranceRespList);
        recyclerView.setAdapter(adapter);
        //将布局设置给Dialog
        dialogInsurance.setContentView(contentView);
        // Back presses and outside touches cannot close the dialog, so only its own buttons
        // dismiss it.
        dialogInsurance.setCancelable(false);
        Window dialogWindow = dialogInsurance.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        //铺满整个屏幕
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //获取屏幕宽高
        Display d = getWindowManager().getDefaultDisplay();
        // Sizes the dialog window to the full display width and height.
        lp.width = d.getWidth();
        lp.height = d.getHeight();
        dialogWindow.setAttributes(lp);
        adapter.setmOnItemClickLitener(new InsuranceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A single adapter callback serves several views, so the clicked view's id decides
                // whether to confirm, cancel or toggle the option at that position.
                int id = view.getId();
                if (id == R.id.tv_sure) {
                    insuranceCancle(dialogInsurance);
                } else if (id == R.id.tv_cancle) {
                    // Cancel throws away the loaded options, then shows the activity's
                    // learnInfoList without refiltering.
                    insuranceRespList.clear();
                    if (dialogInsurance != null && dialogInsurance.isShowing()) {
                        dialogInsurance.dismiss();
                    }
                    zmFragment.setData(learnInfoList, 1);
                } else if (id == R.id.relative_select) {
                    // Flips only the tapped option's selected flag and redraws the grid so it
                    // shows the new state.
                    InsuranceResp insuranceResp = insuranceRespList.get(position);
                    insuranceResp.setSelect(!insuranceResp.isSelect());
                    adapter.notifyDataSetChanged();
                }
            }
        });
        if (!dialogInsurance.isShowing()) {
            dialogInsurance.show();
        }
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogInsurance != null && dialogInsurance.isShowing()) {
                    dialogInsurance.dismiss();
                }
            }
        });
        // Unlike iv_clear, which only closes the dialog, this button also pushes learnInfoList to
        // the fragment.
        tv_pushclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogInsurance != null && dialogInsurance.isShowing()) {
                    dialogInsurance.dismiss();
                }
                zmFragment.setData(learnInfoList, 1);
            }
        });
    }

    /**
     * 保险种类确认
     *
     * @param dialogInsurance
     */
    private void insuranceCancle(Dialog dialogInsurance) {
        // insuranceList is rebuilt only when options exist; with an empty option list the previous
        // selection stays in place and is reused below.
        if (insuranceRespList.size() > 0) {
            insuranceList.clear();
            for (int i = 0; i < insuranceRespList.size(); i++) {
                if (insuranceRespList.get(i).isSelect()) {
                    insuranceList.add(insuranceRespList.get(i).getValue());
                }
            }
        }
        if (dialogInsurance != null && dialogInsurance.isShowing()) {
            dialogInsurance.dismiss();
        }

        // A new request is sent only when at least one type is selected; otherwise a toast asks
        // for a selection and the fragment gets learnInfoList at page 1.
        if (insuranceList.size() > 0) {
            startPropertyAnim();
            reqRecommendData(1, 1);
        } else {
            ToastUtils.showLong("请选择险种");
            zmFragment.setData(learnInfoList, 1);
        }
    }

    /**
     * Shows the loading view, then requests the first page with the current filter; called on
     * every resume.
     */
    private void reqSerachData() {
        startPropertyAnim();
        reqRecommendData(1, 1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The filter is cleared so that no selection carries over.
        insuranceList.clear();
        finish();
    }

    @Override
    public void refresh() {
        reqRecommendData(1, 1);
    }

    /**
     * The fragment's requested page goes in as pageNo, while pageSize stays at 1, the same as in
     * refresh.
     */
    @Override
    public void onMore(int pageno) {
        reqRecommendData(1, pageno);
    }

    //加载数据
    private void reqRecommendData(final int pageSize, final int pageNo) {
        // Argument order is filter list, then pageNo, then pageSize, so reqRecommendData(1,
        // pageno) asks for page pageno with a page size of 1.
        OkhttpReqWatch.setAPI_115_Learn_List(insuranceList, pageNo, pageSize, "",
                -1, -1, new IHttpProxyResp() {
                    @Override
                    public void onResp(final RespBase rsp) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Hiding the loading view before any check means it disappears
                                // even when the response is rejected or fails to parse.
                                cancelAnim();
                                if (checkRespons(rsp, false)) {
                                    if (!(rsp.getResultData() instanceof BaseRspBean)) {
                                        return;
                                    }
                                    BaseRspBean learnBean = (BaseRspBean) rsp.getEntity();
                                    if (learnBean == null) {
                                        return;
                                    }
                                    String oriData = learnBean.getOriData();
                                    if (TextUtils.isEmpty(oriData)) {
                                        return;
                                    }
                                    try {
                                        JSONObject jsonObject = new JSONObject(oriData);
                                        if (jsonObject != null) {
                                            String insuranceType = jsonObject.optString("insuranceType");
                                            JSONArray learnList = jsonObject.optJSONArray("learnList");
                                            if (!TextUtils.isEmpty(oriData)) {
                                                // A non-empty insuranceType takes priority: when it
                                                // is present, learnList is ignored for this
                                                // response.
                                                if (!TextUtils.isEmpty(insuranceType)) {
                                                    //保险类型
                                                    JSONObject insuranceObj = new JSONObject(insuranceType);
                                                    // Options are applied only when the nested object's
                                                    // code string matches exactly; any other code leaves
                                                    // the list and dialog untouched.
                                                    if (insuranceObj != null && insuranceObj.optString("code").equals("000001")) {
                                                        String data = insuranceObj.optString("data");
                                                        //保险类型
                                                        Type typeToken = new TypeToken<List<InsuranceResp>>() {
                                                        }.getType();
                                                        List<InsuranceResp> insuranceRespList = new Gson().fromJson(data, typeToken);
                                                        // The activity field is named explicitly because a
                                                        // local list with the same name shadows it, and the
                                                        // field is cleared and refilled in place so the
                                                        // dialog adapter shares it.
                                                        LearnSearchActivity.this.insuranceRespList.clear();
                                                        LearnSearchActivity.this.insuranceRespList.addAll(insuranceRespList);
                                                        showInsurance();
                                                    }
                                                } else {
                                                    //学习任务列表
                                                    if (learnList != null) {
                                                        String learnListStr = learnList.toString();
                                                        isInsurance = true;
                                                        Type typeToken2 = new TypeToken<ArrayList<LearnInfo>>() {
                                                        }.getType();
                                                        // The parsed page goes straight to the fragment with
                                                        // the request's pageNo and is not kept in the
                                                        // activity's learnInfoList field.
                                                        ArrayList<LearnInfo> learnInfoList = new Gson().fromJson(learnListStr, typeToken2);
                                                        zmFragment.setData(learnInfoList, pageNo);
                                                    }
                                                }
                                            }

                                        }
                                    } catch (JSONException e) {
                                        // A malformed payload is only logged; the fragment keeps
                                        // whatever it showed before.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                });
    }


    /**
     * Each call creates a new animator and replaces the anim field, so cancelAnim can stop only
     * the latest one.
     */
    private void startPropertyAnim() {
        rlLoading.setVisibility(View.VISIBLE);
        anim = ObjectAnimator.ofFloat(ivLoading, "rotation", 0f, 360f);
        anim.setDuration(2000);
        // A repeat count of 8 gives 9 turns of 2000 ms each, so the spinner stops on its own after
        // about 18 seconds if no response cancels it.
        anim.setRepeatCount(8);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
            }
        });
        anim.start();
    }

    //加载取消
    private void cancelAnim() {
        // While anim is still null, calling this does not hide the loading view either.
        if (anim != null) {
            anim.cancel();
            rlLoading.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen requests the list again with whatever filter is currently
        // held.
        reqSerachData();
    }

}
