/*
 * Builds the employee care home screen. It has a title bar, four image buttons that open the
 * birthday, marry, bear and hospital pages, a scrolling notice banner, a count of care received,
 * and a paged timeline list. Each resume fetches the notice messages and reloads the timeline from
 * page zero. Scrolling near the end of the list, or pulling to refresh, fetches more pages. Both
 * network callbacks post their work to the list view, so the shared lists, page counter and flags
 * change on the UI thread. The message list backs the banner, so a tapped banner index picks the
 * matching message to open.
 */
package com.gensee.pacx_kzkt.activity.welfare.employee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.MyDateUtils;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.commonlib.widget.recycler.WrapContentLinearLayoutManager;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.BaseActivity;
import com.gensee.pacx_kzkt.activity.welfare.welfare.WelfareListActivity;
import com.gensee.pacx_kzkt.bean.welfare.employee.EmployeeCareFlowBean;
import com.gensee.pacx_kzkt.bean.welfare.employee.EmployeeCareFlowResp;
import com.gensee.pacx_kzkt.bean.welfare.employee.EmployeeCareMsgBean;
import com.gensee.pacx_kzkt.bean.welfare.employee.EmployeeCareMsgListResp;
import com.gensee.pacx_kzkt.net.OkHttpReqKzkt;
import com.gensee.pacx_kzkt.widget.GroupGiftItem;
import com.gensee.pacx_kzkt.widget.ScrollBanner;
import com.gensee.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EmployeeCareActivity extends BaseActivity implements View.OnClickListener, ScrollBanner.OnSelectPositionListener {
    private static final String TAG = "EmployeeCareActivity";
    private TopTitle topbar;
    /**
     * 关怀通知
     */
    private LinearLayout employeeCareNotificationLy;
    private TextView employeeCareNotificationTv;
    /**
     * 你已被关怀
     */
    private LinearLayout employeeCareTotalLy;
    private TextView employeeCareTotleTv;
    /**
     * 关怀类型
     */
    private LinearLayout employeeCareListLy;
    private ImageView employeeBirthday;
    private ImageView employeeMarry;
    private ImageView employeeBear;
    private ImageView employeeHospital;
    /**
     * 通知滚动栏
     */
    private ScrollBanner mScrollBanner;
    /**
     * 动态列
     */
    private RefreshRecyclerView recyclerView;
    /**
     * Backing list for the timeline adapter. It is emptied when page zero is requested and
     * appended to by each successful page response.
     */
    private ArrayList<EmployeeCareFlowBean> careFlowBeans = new ArrayList<>();
    private CommonAdapter<EmployeeCareFlowBean> commonAdapter;
    /**
     * Holds the messages in the same order as the banner titles built from them, so a banner index
     * selects the message at that index here.
     */
    private ArrayList<EmployeeCareMsgBean> employeeCareMsgBeans = new ArrayList<>();
    /**
     * True while a timeline request is in flight. It stops the adapter from starting another page
     * load until the response handler clears it.
     */
    private boolean isReqing = false;
    /**
     * Recomputed after each successful page; once it is false, the adapter stops asking for more
     * pages.
     */
    private boolean couldReqMore = true;
    /**
     * Zero-based page index; the request sends currentPage + 1 to the server.
     */
    private int currentPage = 0;
    /**
     * 记录时间标题用
     */
    private Set<String> yearSet = new HashSet<>();
    /**生日礼物领取状态*/
    private int birthdayStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_care);
        assignViews();
        initData();
    }

    @Override
    protected void onResume() {
        // Both requests run on every resume, so coming back from a care page refreshes the banner,
        // the count and the timeline. The page is reset before reqTimeLineList so that it clears
        // the list and starts from the first page.
        reqCareMsg();
        currentPage = 0;
        reqTimeLineList();
        super.onResume();
    }

    private void assignViews() {
        topbar = findViewById(R.id.topbar);
        String title = getString(R.string.employee_care);
        topbar.setView(true, title);

        employeeCareNotificationLy = findViewById(R.id.employee_care_notification_ly);
        employeeCareNotificationTv = findViewById(R.id.employee_care_notification_tv);

        employeeCareTotalLy = findViewById(R.id.employee_care_total_ly);
        employeeCareTotleTv = findViewById(R.id.employee_care_totle_tv);

        employeeCareListLy = findViewById(R.id.employee_care_list_ly);
        employeeBirthday = findViewById(R.id.employee_birthday);
        employeeBirthday.setOnClickListener(this);
        employeeMarry = findViewById(R.id.employee_marry);
        employeeMarry.setOnClickListener(this);
        employeeBear = findViewById(R.id.employee_bear);
        employeeBear.setOnClickListener(this);
        employeeHospital = findViewById(R.id.employee_hospital);
        employeeHospital.setOnClickListener(this);

        mScrollBanner = findViewById(R.id.scrollbanner);
        mScrollBanner.setOnSelectPositionListener(this);

        recyclerView = findViewById(R.id.list_rl);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(EmployeeCareActivity.this));
        // Replaces the field's initial list before the adapter takes it. The adapter and the
        // response handler therefore share this one instance, and assigning a new list later would
        // cut the adapter off from the data.
        careFlowBeans = new ArrayList<>();
        commonAdapter = new CommonAdapter<EmployeeCareFlowBean>(this, careFlowBeans) {
            @Override
            protected void convert(CommonViewHolder holder, int position) {
                // load the next page when the list nears its end
                if (!isReqing && position >= getItemCount() - 10 && couldReqMore) {
                    // With 20 items loaded, binding position 10 or later (20 - 10) triggers this
                    // load. The counter is advanced before reqTimeLineList reads it, and isReqing
                    // blocks repeat loads until the response is handled.
                    currentPage++;
                    reqTimeLineList();
                }
                final EmployeeCareFlowBean careFlowBean = careFlowBeans.get(position);
                GroupGiftItem groupGiftItem = (GroupGiftItem) holder.get(R.id.groupGiftItem);
                groupGiftItem.setItem(careFlowBean, position);
            }

            @Override
            protected int getItemType(int position) {
                // Returning the position gives every row its own view type, so holders are not
                // reused across rows; every type maps to the same layout below.
                return position;
            }

            @Override
            protected int getResLayout(int viewType) {
                return R.layout.view_find_gift_item_holder;
            }
        };
        recyclerView.setAdapter(commonAdapter);
        recyclerView.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                // Pull-to-refresh restarts at page zero, which empties the list and the year set
                // before fetching.
                currentPage = 0;
                reqTimeLineList();
            }
        });

    }

    private void initData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.employee_birthday:
                // The value 1 comes from the last message response. The marry, bear and hospital
                // buttons open their pages without any such check.
                if (birthdayStatus == 1) {
                    showErrMsg("你已经申领今年的生日礼物");
                    return;
                }
                startActivity(new Intent(EmployeeCareActivity.this, EmployCareBirthdayActivity.class));
                break;
            case R.id.employee_marry:
                startActivity(new Intent(EmployeeCareActivity.this, EmployeeCareMarryActivity.class));
                break;
            case R.id.employee_bear:
                startActivity(new Intent(EmployeeCareActivity.this, EmployeeCareBearActivity.class));
                break;
            case R.id.employee_hospital:
                startActivity(new Intent(EmployeeCareActivity.this, EmployeeCareHospitalActivity.class));
                break;
        }
    }

    @Override
    public void onSelectPosition(int index) {
        // The index comes from the banner; an index past the current message list is ignored.
        if (index >= employeeCareMsgBeans.size()) {
            return;
        }
        EmployeeCareMsgBean employeeCareMsgBean = employeeCareMsgBeans.get(index);
        Intent intent = new Intent();
        // A message with an apply id opens that application's gift details. It passes a new flow
        // bean carrying only the apply id and the gift id.
        if (!StringUtil.isEmpty(employeeCareMsgBean.getApplyId())) {
            EmployeeCareFlowBean employeeCareFlowBean = new EmployeeCareFlowBean();
            employeeCareFlowBean.setApplyId(employeeCareMsgBean.getApplyId());
            employeeCareFlowBean.setGiftId(employeeCareMsgBean.getGiftId());
            intent.setClass(getBaseContext(), EmployeeGiftDetailsActivity.class);
            intent.putExtra("gift ", employeeCareFlowBean);
            startActivity(intent);
            return;
        }
        // Without an apply id, the message type picks the page: 1 opens the welfare list, 2
        // birthday, 3 marry, 4 bear and 5 hospital.
        if (employeeCareMsgBean.getMessageType() == 1) {
            intent.setClass(getBaseContext(), WelfareListActivity.class);
        } else if (employeeCareMsgBean.getMessageType() == 2) {
            intent.setClass(getBaseContext(), EmployCareBirthdayActivity.class);
        } else if (employeeCareMsgBean.getMessageType() == 3) {
            intent.setClass(getBaseContext(), EmployeeCareMarryActivity.class);
        } else if (employeeCareMsgBean.getMessageType() == 4) {
            intent.setClass(getBaseContext(), EmployeeCareBearActivity.class);
        } else if (employeeCareMsgBean.getMessageType() == 5) {
            intent.setClass(getBaseContext(), EmployeeCareHospitalActivity.class);
        }
        startActivity(intent);
    }

    /**
     * Fetches one page of the gift timeline and appends it to careFlowBeans. On page zero it first
     * empties the list and the year set, and posts the adapter refresh to the list view. The
     * response is handled through a post to the list view. That handler clears isReqing and the
     * refresh indicator and rolls the page back on failure. It then marks each new year's first
     * item, appends the page, and recomputes couldReqMore from the server's total.
     */
    private void reqTimeLineList() {
        isReqing = true;
        if (currentPage == 0) {
            yearSet.clear();
            careFlowBeans.clear();
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    commonAdapter.notifyDataSetChanged();
                }
            });
        }
        // The server counts pages from one, so page index 0 is sent as 1.
        OkHttpReqKzkt.api52GiftTimeLine(currentPage + 1, new IHttpProxyResp() {

            @Override
            public void onResp(final RespBase resp) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        isReqing = false;
                        recyclerView.onStopRefresh();
                        if (!checkRespons(resp)) {
                            // Rolling the page back makes the next scroll-triggered or refresh
                            // call ask for the same page again; page zero is never taken below
                            // zero.
                            if (currentPage > 0) {
                                currentPage--;
                            }
                            return;
                        }
                        // A result of the wrong type, or a null list, leaves the data untouched.
                        // isReqing is already false at this point, so later loads can still run.
                        if (!(resp.getResultData() instanceof EmployeeCareFlowResp)) {
                            return;
                        }
                        EmployeeCareFlowResp employeeCareFlowResp = (EmployeeCareFlowResp) resp.getResultData();
                        ArrayList<EmployeeCareFlowBean> list =
                                employeeCareFlowResp.getGiftTimeLineList();
                        if (list == null) {
                            return;
                        }
                        // Only the first item seen for each year gets a year header, and this
                        // holds across pages because yearSet keeps years from earlier pages. For
                        // items from years A, A, B, the first and third items are marked.
                        for (EmployeeCareFlowBean careFlowBean : list) {
                            String year = MyDateUtils.timeStamp2Date(careFlowBean.getGiftApplyDate(), "yyyy");
                            if (yearSet.contains(year)) {
                                continue;
                            }
                            yearSet.add(year);
                            careFlowBean.setShowYear(true);
                        }
                        careFlowBeans.addAll(list);
                        // For example, 20 loaded of a total of 35 keeps paging on, while 40 of 35
                        // stops it.
                        couldReqMore = careFlowBeans.size() < employeeCareFlowResp.getTotalCount();
                        commonAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Fetches the care messages, the care count and the birthday gift status, then refreshes the
     * banner and the count on the UI thread. It also stops the list's refresh indicator. The
     * message list is cleared only after a valid response arrives, so a failed call keeps the
     * previous banner data.
     */
    private void reqCareMsg() {
        OkHttpReqKzkt.api51EmAttachment(1, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase resp) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.onStopRefresh();
                        if (!checkRespons(resp, false)) {
                            return;
                        }
                        if (!(resp.getResultData() instanceof EmployeeCareMsgListResp)) {
                            return;
                        }
                        employeeCareMsgBeans.clear();
                        EmployeeCareMsgListResp employeeCareMsgListResp = (EmployeeCareMsgListResp) resp.getResultData();
                        // The number is turned into text by concatenating it with an empty string.
                        employeeCareTotleTv.setText("" + employeeCareMsgListResp.getEmployeeCareNum());
                        birthdayStatus = employeeCareMsgListResp.getBirthdayGiftStatus();
                        employeeCareMsgBeans.addAll(employeeCareMsgListResp.getMessageList());
                        List<String> list = new ArrayList<>();
                        for (EmployeeCareMsgBean employeeCareMsgBean : employeeCareMsgBeans) {
                            list.add(employeeCareMsgBean.getMessageTitle());
                        }
                        // The banner is stopped before its list is swapped and restarted
                        // afterwards. With no titles, the whole notification row is hidden.
                        if (list.size() > 0) {
                            mScrollBanner.stopScroll();
                            mScrollBanner.setList(list);
                            mScrollBanner.startScroll();
                            employeeCareNotificationLy.setVisibility(View.VISIBLE);
                        } else {
                            employeeCareNotificationLy.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the banner's scrolling when the activity is destroyed; the null check covers a
        // banner that was never assigned.
        if (mScrollBanner != null) {
            mScrollBanner.stopScroll();
        }
    }
}
