/*
 * Shows the details of a gift the user has already applied for, opened with an
 * EmployeeCareFlowBean under INTENT_PARAM_GIFT_ID. onCreate binds the views and calls
 * reqGiftDetails, which sends the bean's apply id and gift id to OkHttpReqKzkt.api55EmGiftDetails.
 * The response is handled on the main thread and fills in the gift image, name, description,
 * receive method and address. An accept type of "0" or "1" picks the method label, and any other
 * value leaves both the method and address blank.
 */
package com.gensee.pacx_kzkt.activity.welfare.employee;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.BaseActivity;
import com.gensee.pacx_kzkt.bean.welfare.employee.EmployeeCareFlowBean;
import com.gensee.pacx_kzkt.bean.welfare.employee.EmployeeGiftBean;
import com.gensee.pacx_kzkt.bean.welfare.employee.EmployeeGiftDetailsResp;
import com.gensee.pacx_kzkt.net.OkHttpReqKzkt;

public class EmployeeGiftDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent key for the EmployeeCareFlowBean; callers should use this constant, because a
     * typed-out key would not match its exact characters.
     */
    public static final String INTENT_PARAM_GIFT_ID = "gift ";
    private TopTitle topbar;
    private RelativeLayout rootView;
    private CircleRectImage giftBgCr;
    private TextView gitftNameTv;
    private TextView gitftDesTv;
    /**
     * Despite its name, this holds the whole flow bean, which supplies both the apply id and the
     * gift id for the request.
     */
    private EmployeeCareFlowBean giftId;
    private TextView tvGetWay;
    private TextView tvGetAddress;
    public static final String GIFT_GET = "GIFT_GET";
    public static final String GIFT_QUERY = "GIFT_QUERY";

    private void assignViews() {
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        topbar = (TopTitle) findViewById(R.id.topbar);
        giftBgCr = (CircleRectImage) findViewById(R.id.gift_bg_cr);
        gitftNameTv = (TextView) findViewById(R.id.gitft_name_tv);
        gitftDesTv = (TextView) findViewById(R.id.gitft_des_tv);

        tvGetWay = (TextView)findViewById(R.id.tv_getWay);
        tvGetAddress = (TextView)findViewById(R.id.tv_getAddress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_gift_details);
        try {
            // Without the extra there is nothing to request, so the screen closes before any views
            // are bound.
            giftId = (EmployeeCareFlowBean) getIntent().getSerializableExtra(INTENT_PARAM_GIFT_ID);
            if (giftId == null) {
                finish();
                return;
            }

            // Views are bound before the request so the response callback can write to them.
            assignViews();
            topbar.setView(true,"查看礼物");
            reqGiftDetails();
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void reqGiftDetails() {
        OkHttpReqKzkt.api55EmGiftDetails(giftId.getApplyId(), giftId.getGiftId(), new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                // The network callback hands its UI work to the main thread through tvGetWay.post.
                tvGetWay.post(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase,false)) {
                            // The instanceof check guards the cast; a result of any other type
                            // leaves the screen unchanged.
                            if ((respBase.getResultData() instanceof EmployeeGiftDetailsResp)) {
                                EmployeeGiftDetailsResp giftDetailsResp = (EmployeeGiftDetailsResp) respBase.getResultData();
                                EmployeeGiftBean giftData = giftDetailsResp.getGiftData();
                                if (giftDetailsResp != null && giftData != null) {
                                    ImageHelper imageHelper = new ImageHelper(getBaseContext());
                                    imageHelper.display(giftBgCr,giftData.getBackImgUrl(),false);

                                    // Both stay "" unless acceptType is exactly "0" or "1", so an
                                    // unknown type shows empty fields.
                                    String getWay = "";
                                    String getAddress = "";
                                    if ("0".equals(giftDetailsResp.getAcceptType())) {
                                        getWay = "邮寄地址";
                                        // Appending "" makes the value a String; a null address
                                        // would display as the text "null".
                                        getAddress = giftDetailsResp.getAddress() + "";
                                    }else if ("1".equals(giftDetailsResp.getAcceptType())) {
                                        getWay = "职场领取";
                                        getAddress = giftDetailsResp.getAddress() + "";
                                    }

                                    tvGetWay.setText(getWay);
                                    tvGetAddress.setText(getAddress);
                                    // The same concatenation applies here, so a null name or
                                    // description appears as "null".
                                    gitftNameTv.setText(giftData.getGiftName() + "");
                                    gitftDesTv.setText(giftData.getGiftDesc() + "");
                                }
                            }
                        }
                    }
                });
            }
        });
    }
}
