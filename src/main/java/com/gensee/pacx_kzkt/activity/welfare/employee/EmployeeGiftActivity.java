/*
 * Shows one gift passed in by the caller and lets the user pick one of two ways to receive it,
 * then submits the claim. The pick is held only as the text of giftGetFangshiTv, and its index in
 * giftsGetList doubles as the accept type sent to the server. mZoneSelect is shown for index 0 and
 * mZhichangSelect for index 1. Each selector calls back into checkCommitStatus, which enables the
 * commit button only when the visible selector has a complete value. commit builds a
 * GetGiftCommitEntity, sends it through OkHttpReqKzkt.api57CommitCare, and on success returns
 * RESULT_OK to the caller.
 */
package com.gensee.pacx_kzkt.activity.welfare.employee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.gift.ZoneSelect;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.BaseActivity;
import com.gensee.pacx_kzkt.activity.welfare.employee.item.gift.ZhichangSelect;
import com.gensee.pacx_kzkt.bean.welfare.employee.EmployeeGiftBean;
import com.gensee.pacx_kzkt.bean.welfare.employee.GetGiftCommitEntity;
import com.gensee.pacx_kzkt.net.OkHttpReqKzkt;
import com.gensee.utils.GenseeLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmployeeGiftActivity extends BaseActivity implements View.OnClickListener,ZoneSelect.OnZoneSelectListener,
        ZhichangSelect.OnZhiChangSelectListener{
    private static final String TAG = "EmployeeGiftActivity";
    private TopTitle topbar;
    private CircleRectImage circleRectImage;
    private TextView gitftNameTv;
    private TextView gitftDesTv;
    private LinearLayout giftGetFangshiLy;

    private LinearLayout giftGetEmailLy;
    private LinearLayout giftGetZhichangLy;
    private EmployeeGiftBean employeeGiftBean;
    private TextView giftGetFangshiTv;
    private LinearLayout giftSelectFangshiLy;
    private LinearLayout fangshiTopLy;
    /**
     * Labels of the two receive options; position in this list is the accept type, so the add
     * order in assignViews must stay fixed.
     */
    private List<String> giftsGetList;
    private ZhichangSelect mZhichangSelect;
    private TextView giftCommitIv;
    private ZoneSelect mZoneSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_gift);
        try {
            Intent intent = getIntent();
            // Read from the "giftbean" extra; anything that is not an EmployeeGiftBean leaves
            // employeeGiftBean null.
            Serializable giftbean = intent.getSerializableExtra("giftbean");
            if (null != giftbean && giftbean instanceof EmployeeGiftBean) {
                this.employeeGiftBean = (EmployeeGiftBean) giftbean;
            }

            // Exiting here before assignViews matters because ZhichangSelect is built with the
            // bean and initValue reads from it.
            if (null == employeeGiftBean) {
                GenseeLog.e(TAG, "employeeGiftBean is null, so exit");
                this.finish();
                return;
            }


            // Views must be bound before initValue writes the image, name and description into
            // them.
            assignViews();
            initValue();
        } catch (Exception e) {
        }
    }

    private void initValue() {
        ImageHelper imageHelper = new ImageHelper(this);
        imageHelper.display(circleRectImage,employeeGiftBean.getBackImgUrl(),false);
        gitftDesTv.setText(employeeGiftBean.getGiftDesc());
        gitftNameTv.setText(employeeGiftBean.getGiftName());
    }

    private void assignViews() {
        topbar = (TopTitle) findViewById(R.id.topbar);
        topbar.setView(true,getString(R.string.employee_gift_get));
        circleRectImage = (CircleRectImage) findViewById(R.id.gift_bg_cr);
        // Keeps the gift image at a 5:3 width-to-height ratio.
        circleRectImage.setAspectRatio(5,3);

        gitftNameTv = (TextView) findViewById(R.id.gitft_name_tv);
        gitftDesTv = (TextView) findViewById(R.id.gitft_des_tv);
        giftGetFangshiLy = (LinearLayout) findViewById(R.id.gift_get_fangshi_ly);
        giftGetFangshiLy.setOnClickListener(this);
        giftGetFangshiTv = (TextView) findViewById(R.id.gift_get_fangshi_tv);

        giftSelectFangshiLy = (LinearLayout) findViewById(R.id.gift_get_fangshi_select_ly);
        fangshiTopLy = (LinearLayout) findViewById(R.id.fangshi_top_ly);
        fangshiTopLy.setOnClickListener(this);
        giftGetZhichangLy = (LinearLayout) findViewById(R.id.gift_get_zhichang_ly);
        giftGetZhichangLy.setOnClickListener(this);
        giftGetEmailLy = (LinearLayout) findViewById(R.id.gift_get_email_ly);
        giftGetEmailLy.setOnClickListener(this);
        // Both selectors are hosted in the same rootView; which one is visible is switched with
        // show().
        mZoneSelect = new ZoneSelect(findViewById(R.id.rootView),null);
        mZoneSelect.setOnZoneSelectListener(this);
        mZhichangSelect = new ZhichangSelect(findViewById(R.id.rootView),employeeGiftBean);
        mZhichangSelect.setOnZhiChangSelectListener(this);
        giftCommitIv = (TextView)findViewById(R.id.gift_commit_iv);
        giftCommitIv.setOnClickListener(this);

        // Index 0 is the address option and index 1 is the other option, matching acceptType 0 and
        // 1 in commit.
        giftsGetList = new ArrayList<String>();
        giftsGetList.add(getString(R.string.employee_gift_get_email));
        giftsGetList.add(getString(R.string.employee_gift_get_zhichang));
        // Starts on option 0, consistent with showing mZoneSelect and hiding mZhichangSelect just
        // below.
        giftGetFangshiTv.setText(giftsGetList.get(0));

        mZoneSelect.show(true);
        mZhichangSelect.show(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the current option opens the choice panel, and tapping its top row closes it
            // without changing the option.
            case R.id.gift_get_fangshi_ly:
                giftSelectFangshiLy.setVisibility(View.VISIBLE);
                break;
            case R.id.fangshi_top_ly:
                giftSelectFangshiLy.setVisibility(View.GONE);
                break;
            // The label is set before checkCommitStatus because that method finds the active
            // option by looking up this text.
            case R.id.gift_get_email_ly:
                mZoneSelect.show(true);
                mZhichangSelect.show(false);
                giftGetFangshiTv.setText(giftsGetList.get(0));
                giftSelectFangshiLy.setVisibility(View.GONE);
                checkCommitStatus();
                mZoneSelect.show(true);
                mZhichangSelect.show(false);
                break;
            case R.id.gift_get_zhichang_ly:
                // Label first, so checkCommitStatus computes index 1 and validates the two
                // workplace ids rather than the zone area.
                giftGetFangshiTv.setText(giftsGetList.get(1));
                giftSelectFangshiLy.setVisibility(View.GONE);
                checkCommitStatus();
                mZoneSelect.show(false);
                mZhichangSelect.show(true);
                break;
            case R.id.gift_commit_iv:
                commit();
                break;
        }
    }

    /**
     * acceptType 领取方式 0：邮寄 1：职场
     address 邮寄地址
     files 文件
     giftId 礼物id
     welfareId 福利id
     workplacelv1Id 工作场所lv1
     workplacelv2Id 工作场所lv2
     giftType 礼物类型
     */
    @SuppressWarnings("unchecked")
    private void commit() {
        try {
            String welfareId = getIntent().getStringExtra("welfareId");
            String giftType = employeeGiftBean.getGiftType1()+"";
            String giftId = employeeGiftBean.getGiftId();
            // For example, if the label reads giftsGetList.get(1), type is 1, so the two workplace
            // ids are sent and address stays "". Any index other than 0 takes the workplace
            // branch.
            int type = giftsGetList.indexOf(giftGetFangshiTv.getText().toString());
            String address = "";
            String workplacelv1Id = "";
            String workplacelv2Id = "";
            if (type == 0) {
                address = mZoneSelect.getZoneArea();
            }else {
                workplacelv1Id = mZhichangSelect.getCurSelectWorkPlace1Id();
                workplacelv2Id = mZhichangSelect.getCurSelectWorkPlace2Id();
            }
            // Optional "files" extra from the caller, passed through unchanged; when it is absent
            // the entity gets null.
            HashMap files = null;
            if (getIntent().getSerializableExtra("files") != null) {
                files = (HashMap) getIntent().getSerializableExtra("files");
            }
            GetGiftCommitEntity bean = new GetGiftCommitEntity();
            bean.setAcceptType(type+"");
            bean.setAddress(address);
            bean.setFiles(files);
            bean.setGiftId(giftId);
            bean.setWelfareId(welfareId);
            bean.setWorkplacelv1Id(workplacelv1Id);
            bean.setWorkplacelv2Id(workplacelv2Id);
            bean.setGiftType(giftType);

            // The dialog stays up until the response arrives and is dismissed inside the posted
            // runnable, whatever the outcome.
            showProgressDialog(getString(R.string.employee_commiting));
            OkHttpReqKzkt.api57CommitCare(bean, new IHttpProxyResp() {
                @Override
                public void onResp(final RespBase respBase) {
                    // Posting through topbar runs the dialog and finish calls on the main thread.
                    topbar.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            // Only a response that passes checkRespons closes the screen with
                            // RESULT_OK; otherwise the user stays here and can retry.
                            if (checkRespons(respBase,true)) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public void onZhiChangeSelect() {
        checkCommitStatus();
    }

    @Override
    public void onZoneSelect() {
        checkCommitStatus();
    }

    /**
     * Recomputes the commit button's enabled state from the option currently shown. For example,
     * with the label at index 0 and getZoneArea() returning "", the button stays disabled. With
     * index 1, both workplace ids must be non-null and non-empty. An index of -1 always disables
     * it.
     */
    private void checkCommitStatus() {
        boolean enable = false;
        int fangshiIndex = giftsGetList.indexOf(giftGetFangshiTv.getText().toString());
        if (fangshiIndex == 0) {
            if (null != mZoneSelect.getZoneArea()
                    && !"".equals(mZoneSelect.getZoneArea())) {
                enable = true;
            }
        }else if (fangshiIndex == 1) {
            if (null != mZhichangSelect.getCurSelectWorkPlace1Id()
                    && !"".equals(mZhichangSelect.getCurSelectWorkPlace1Id())
                    && null != mZhichangSelect.getCurSelectWorkPlace2Id()
                    && !"".equals(mZhichangSelect.getCurSelectWorkPlace2Id())) {
                enable = true;
            }
        }

        // setEnabled is called only when the state actually changes.
        if (giftCommitIv.isEnabled() != enable)
            giftCommitIv.setEnabled(enable);
    }
}
