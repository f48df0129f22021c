/*
 * Shows a greeting card for one care type. Construction hides the card and, when given an
 * EmployeeCareType, requests that type's card. The response is posted to the UI thread, stamped
 * with the requested type and copied into the views, and only then is the card shown.
 * setGreetingCardBeanResp can also fill the card directly from data already at hand.
 */
package com.gensee.pacx_kzkt.activity.welfare.employee.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.BaseActivity;
import com.gensee.pacx_kzkt.bean.welfare.employee.EmployeeGreetingCardBeanResp;
import com.gensee.pacx_kzkt.net.OkHttpReqKzkt;
import com.gensee.utils.GenseeLog;

public class CardItem extends BaseCareItem {
    private static final String TAG = "CardItem";
    private TextView goodContentTitleTv;
    private TextView goodContentContentTv;
    private TextView goodContentSignatureTv;
    private TextView goodContentNameTv;

    private EmployeeGreetingCardBeanResp greetingCardBeanResp;
    private ImageView goodContentBgIv;

    public void setGreetingCardBeanResp(EmployeeGreetingCardBeanResp greetingCardBeanResp) {
        this.greetingCardBeanResp = greetingCardBeanResp;
        setCardValue();
    }

    /**
     * Requires assigned views and a non-null card. The title follows cardType1: for example, 4
     * matches MARRY and shows the employee_care_marry_good string, while 1 (CARESELECT) or any
     * unknown value only logs and leaves the title as it was.
     */
    private void setCardValue(){
        new ImageHelper(getContext()).display(goodContentBgIv, greetingCardBeanResp.getBackImgUrl(), false);
        goodContentContentTv.setText(greetingCardBeanResp.getCareLanguage());
        goodContentSignatureTv.setText(greetingCardBeanResp.getInscribe());
        // The user name is inserted into the employee_good format string.
        goodContentNameTv.setText(String.format(getString(R.string.employee_good), greetingCardBeanResp.getUserName()));
        int intType = greetingCardBeanResp.getCardType1();
        if (intType == EmployeeCareType.BIRTHDAY.getValue()){/** 生日 */
            goodContentTitleTv.setText(getString(R.string.employee_care_bir_good));
        } else if (intType == EmployeeCareType.MARRY.getValue()){/** 结婚 */
            goodContentTitleTv.setText(getString(R.string.employee_care_marry_good));
        } else if (intType == EmployeeCareType.BEAR.getValue()){/** 生育 */
            goodContentTitleTv.setText(getString(R.string.employee_care_bear_good));
        } else if (intType == EmployeeCareType.HOSPITAL.getValue()){/** 住院 */
            goodContentTitleTv.setText(getString(R.string.employee_care_hospital_good));
        } else {
            GenseeLog.e(TAG, "initTitle type = " + intType + " is not valid type!");
        }
    }

    public CardItem(View view) {
        super(view);
    }

    public CardItem(View view, Object obj) {
        super(view, obj);
    }

    private void assignViews() {
        goodContentNameTv = (TextView) findViewById(R.id.good_name_tv);
        goodContentBgIv = (ImageView) findViewById(R.id.good_content_bg_iv);
        goodContentTitleTv = (TextView) findViewById(R.id.good_content_title_tv);
        goodContentContentTv = (TextView) findViewById(R.id.good_content_content_tv);
        goodContentSignatureTv = (TextView) findViewById(R.id.good_content_signature_tv);
    }

    @Override
    public void initView(Object obj) {
        assignViews();
        // Stays hidden until a card has been loaded and filled.
        show(false);
        if (obj instanceof EmployeeCareType){
            reqPostList(((EmployeeCareType) obj).getValue());
        }
    }

    private void reqPostList(final int type) {
        OkHttpReqKzkt.api53EmCareCard(type, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                try {
                    // Waits 500 ms on the thread that delivered the response before posting the
                    // update.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                goodContentTitleTv.post(new Runnable() {
                    @Override
                    public void run() {
                        // Stops with the card still hidden if BaseActivity.checkRespons rejects
                        // the response or the payload is not a greeting card. The context must be
                        // a BaseActivity.
                        if (!((BaseActivity) getContext()).checkRespons(respBase, true) ){
                            return;
                        }
                        if (!(respBase.getResultData() instanceof EmployeeGreetingCardBeanResp)) {
                            return;
                        }
                        EmployeeGreetingCardBeanResp data = (EmployeeGreetingCardBeanResp) respBase.getResultData();
                        // The requested type is written onto the response so that setCardValue
                        // picks the title from it.
                        data.setCardType1(type);
                        setGreetingCardBeanResp(data);
                        show(true);
                    }
                });
            }
        });
    }
}
