/*
 * Binds one entry of an employee gift timeline. setItem fills the year marker, the date and time,
 * the name, the status text and the type icon from an EmployeeCareFlowBean. It also wires two
 * clicks: the review-opinion label shows the approval text, and the row opens
 * EmployeeGiftDetailsActivity with the bean. Every visible state is set on each call, so the same
 * view can be bound again to another bean.
 */
package com.gensee.pacx_kzkt.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.commonlib.utils.MyDateUtils;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.BaseActivity;
import com.gensee.pacx_kzkt.activity.welfare.employee.EmployeeGiftDetailsActivity;
import com.gensee.pacx_kzkt.activity.welfare.employee.item.EmployeeCareType;
import com.gensee.pacx_kzkt.bean.welfare.employee.EmployeeCareFlowBean;
import com.gensee.utils.StringUtil;

public class GroupGiftItem extends RelativeLayout {

    private ImageView giftYearTopLineIv;
    private TextView giftYearTv;
    private ImageView giftTimeLineIv;
    private LinearLayout typeNormalLy;
    private TextView gitDateTv;
    private TextView gitTimeTv;
    private ImageView typeIv;
    private TextView giftNameTv;
    private TextView giftStatusTv;
    private TextView giftYijianTv;
    private LinearLayout llClick;
    private View view;

    public GroupGiftItem(Context context) {
        this(context, null);
    }

    public GroupGiftItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the row layout into this view itself and caches the child views; the other
     * constructors chain here with null attrs and style 0.
     */
    public GroupGiftItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.employee_gift_group_item_layout, this);
        assignViews();
    }

    private void assignViews() {
        giftYearTopLineIv = findViewById(R.id.gift_year_top_line_iv);
        giftYearTv = findViewById(R.id.gift_year_tv);
        giftTimeLineIv = findViewById(R.id.gift_time_line_iv);
        typeNormalLy = findViewById(R.id.type_normal_ly);
        llClick = findViewById(R.id.ll_click);
        gitDateTv = findViewById(R.id.git_date_tv);
        gitTimeTv = findViewById(R.id.git_time_tv);
        typeIv = findViewById(R.id.type_iv);
        giftNameTv = findViewById(R.id.gift_name_tv);
        giftStatusTv = findViewById(R.id.gift_status_tv);
        giftYijianTv = findViewById(R.id.gift_yijian_tv);


    }

    public void setItem(final EmployeeCareFlowBean flowBean, int position) {
        // Only the first row (position 0) hides the connector line above the year; every later row
        // shows it.
        if (position == 0) {
            giftYearTopLineIv.setVisibility(GONE);
        } else {
            giftYearTopLineIv.setVisibility(VISIBLE);
        }
        // Whether the year header appears is taken from the bean's flag, but the year text is set
        // either way; for example, a timestamp in 2019 gives "2019", while the date line gives
        // "05-20" and the time line "14:30".
        giftYearTv.setVisibility(flowBean.isShowYear() ? VISIBLE : GONE);
        giftYearTv.setText(MyDateUtils.timeStamp2Date(flowBean.getGiftApplyDate(), "yyyy"));

        gitDateTv.setText(MyDateUtils.timeStamp2Date(flowBean.getGiftApplyDate(), "MM-dd"));
        gitTimeTv.setText(MyDateUtils.timeStamp2Date(flowBean.getGiftApplyDate(), "HH:mm"));

        giftNameTv.setText(flowBean.getGiftName());

        String status = "";
        // Hidden before the status check so that only status 3 makes it visible, even if this view
        // last showed a status-3 bean.
        giftYijianTv.setVisibility(GONE);
        if (flowBean.getGiftStatus() == 0) {
            status = "待审核";
        } else if (flowBean.getGiftStatus() == 1) {
            status = "待发放";
        } else if (flowBean.getGiftStatus() == 2) {
            status = "已发放";
        } else if (flowBean.getGiftStatus() == 3) {
            status = "审核不通过";
            giftYijianTv.setVisibility(VISIBLE);
        }
        // Status codes 0 to 3 map to text; any other code leaves the label empty.
        giftStatusTv.setText("" + status);
        giftYijianTv.setText("审核意见");
        // The listener is set for every status, though the label is only visible for status 3; an
        // empty opinion does nothing, and the cast requires the hosting context to be a
        // BaseActivity.
        giftYijianTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isEmpty(flowBean.getApprovalOption())) {
                    ((BaseActivity) getContext()).showErrMsg(flowBean.getApprovalOption());
                }
            }
        });
        // CARESELECT and unlisted types leave typeIv with no background.
        typeIv.setBackgroundResource(0);
        if (flowBean.getGiftType() == EmployeeCareType.CARESELECT.getValue()) {
            //自选 需要实现
        } else if (flowBean.getGiftType() == EmployeeCareType.BIRTHDAY.getValue()) {
            typeIv.setBackgroundResource(R.drawable.pa_birthday_small);
        } else if (flowBean.getGiftType() == EmployeeCareType.MARRY.getValue()) {
            typeIv.setBackgroundResource(R.drawable.pa_marry_small);
        } else if (flowBean.getGiftType() == EmployeeCareType.BEAR.getValue()) {
            typeIv.setBackgroundResource(R.drawable.pa_bear_small);
        } else if (flowBean.getGiftType() == EmployeeCareType.HOSPITAL.getValue()) {
            typeIv.setBackgroundResource(R.drawable.pa_hospital_small);
        }

        llClick.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), EmployeeGiftDetailsActivity.class);
                // The extra key is the exact string "gift " including the trailing space, so the
                // details screen must read it under that same key.
                intent.putExtra("gift ", flowBean);
                getContext().startActivity(intent);
            }
        });

    }
}
