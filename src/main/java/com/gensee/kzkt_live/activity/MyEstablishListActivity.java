/*
 * Shows the live sessions the current user created as a paged, pull-to-refresh list, with a filter
 * popup and an entry point for creating a new session. onResume, pull-to-refresh and each filter
 * choice reset pageNumber to 1, clear isFirst and call reqLecturerList. The adapter's convert asks
 * for the next page when binding nears the end of the list. Replies are applied on the UI thread,
 * where the first successful page-1 reply clears the list before appending. So
 * myLecturerListRspList, pageNumber, isFirst, isReqing and couldReqMore are one paging state, read
 * by both the adapter and the request callback. Tapping a row or the create frame opens
 * MyEstablishActivity in edit or create mode.
 */
package com.gensee.kzkt_live.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gensee.commonlib.BaseActivity;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.MyDateUtils;
import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.commonlib.widget.recycler.WrapContentLinearLayoutManager;
import com.gensee.kzkt_live.R;
import com.gensee.kzkt_live.bean.MyLiveListRsp;
import com.gensee.kzkt_live.net.OkhttpReqLive;
import com.gensee.kzkt_res.ImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path, so other modules can open the screen by route rather
 * than by class.
 */
@Route(path = "/live/myEstablishList")
public class MyEstablishListActivity extends BaseActivity implements View.OnClickListener {

    private TopTitle topTitle;
    private RefreshRecyclerView recycle_view;
    private Context context;
    private View noContentView;
    private FrameLayout frame_estab;

    /**
     * A 1-based page sent to the list API. Load-more raises it, and a failed later page rolls it
     * back by one, so the next scroll retries the same page.
     */
    private int pageNumber = 1;
    /**
     * The filter sent with every request. It is empty until a popup option sets it, then stays set
     * for later refreshes and pages.
     */
    private String status = "";

    private CommonAdapter<MyLiveListRsp.MyLiveList> myLecListAdapter;
    /**
     * False means the next successful page-1 reply must clear the list first; it is set true right
     * after that clear, so later pages append.
     */
    private boolean isFirst;
    private List<MyLiveListRsp.MyLiveList> myLecturerListRspList = new ArrayList<MyLiveListRsp.MyLiveList>();
    /**
     * True while a request is outstanding; convert checks it so that binding rows cannot start a
     * second load-more.
     */
    private boolean isReqing = false;
    /**
     * Number of the latest request. Responses from older requests are ignored.
     */
    private int reqSeq;
    /**
     * Recomputed from totalCount after each non-empty page; false stops convert from asking for
     * more.
     */
    private boolean couldReqMore = true;
    /**
     * Replaced by a new window on each filter tap, and kept so that onClick can dismiss the one
     * last shown.
     */
    private PopupWindow popupWindow;

    /**
     * Only builds the views, adapter and listeners; the first load comes from onResume, which
     * always follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_lecturer_list);
        context = this;
        assignViews();
        setLectuerAdapter();
        initListener();
    }

    /**
     * @Description: 初始化控件
     */
    private void assignViews() {
        topTitle = (TopTitle) findViewById(R.id.topTitle);
        recycle_view = (RefreshRecyclerView) findViewById(R.id.recycle_view);
        // The title bar's right button opens the filter popup and its left button closes the
        // screen.
        topTitle.setView(true, "我创建的", R.drawable.icon_conditon, new TopTitle.TopBarInterface() {
            @Override
            public void leftButtonListener() {
                finish();
            }

            @Override
            public void rightButtonListener() {
                showEstablish();
            }
        });

        frame_estab = findViewById(R.id.frame_estab);
        // Made visible here; its click is wired in initListener and opens the create screen.
        frame_estab.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates a fresh filter popup on each call, wires its three options to this activity's
     * onClick, and shows it beside the create frame. It is focusable and outside-touchable with a
     * background drawable set, so a tap outside closes it.
     */
    private void showEstablish() {
        View contentView = View.inflate(context, R.layout.establish_layout, null);
        popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        // Fills location with the frame's top-left corner in screen coordinates, which places the
        // popup.
        frame_estab.getLocationOnScreen(location);

        TextView tv_condition1_must = contentView.findViewById(R.id.tv_condition1_must);
        TextView tv_condition2_complete = contentView.findViewById(R.id.tv_condition2_complete);
        TextView tv_condition2_end = contentView.findViewById(R.id.tv_condition2_end);
        tv_condition1_must.setOnClickListener(this);
        tv_condition2_complete.setOnClickListener(this);
        tv_condition2_end.setOnClickListener(this);

        // 未显示时，显示在筛选按钮右侧
        if (!popupWindow.isShowing()) {
            // x is the frame's right edge: a frame at (600, 80) with width 96 puts the popup's
            // corner at (696, 80).
            popupWindow.showAtLocation(frame_estab,
                    Gravity.NO_GRAVITY,
                    location[0] + frame_estab.getWidth(),
                    location[1]);
        }

        popupWindow.update();
    }

    private void setLectuerAdapter() {
        // Binds rows straight from myLecturerListRspList, so that list is only changed on the UI
        // thread and is followed by notifyDataSetChanged.
        myLecListAdapter = new CommonAdapter<MyLiveListRsp.MyLiveList>(context, myLecturerListRspList) {
            @Override
            protected void convert(CommonViewHolder viewHolder, final int viewType) {
                // The second convert argument is used as the row index. Load-more fires when the
                // row 20 from the end binds. With 40 rows, binding index 20 requests page 2,
                // unless a request is running or couldReqMore is false. With fewer than 20 rows
                // the target index is negative, so binding never fires it.
                if (!isReqing
                        && viewType == (getItemCount() - 20) && couldReqMore) {
                    pageNumber++;
                    reqLecturerList();
                }

                final MyLiveListRsp.MyLiveList lecturerList = myLecturerListRspList.get(viewType);
                CircleRectImage rounded_image = (CircleRectImage) viewHolder.get(R.id.iv_cover);
                RelativeLayout rl_item_root = (RelativeLayout) viewHolder.get(R.id.rl_item_root);
                new ImageHelper(context).display(rounded_image, lecturerList.getLiveCoverUrl(), false);
                viewHolder.setText(R.id.tv_title, lecturerList.getLiveSubject());
                viewHolder.setText(R.id.tv_must, "#" + lecturerList.getLiveClassName());
                TextView tv_cover = (TextView) viewHolder.get(R.id.tv_cover);
                // Views are reused between rows, so grey colours set for an ended row are put back
                // before this row's status is applied.
                restoreTextColor((TextView) viewHolder.get(R.id.tv_title));
                restoreTextColor((TextView) viewHolder.get(R.id.tv_publish_time));

                // Statuses other than 0, 1 and 2 skip this block, leaving the progress text, click
                // listener, cover and background as the reused view last had them.
                int status = lecturerList.getStatus();
                if (status == 0) {  //未开始
                    viewHolder.setText(R.id.tv_progress, "未开始");
                    clickLectureLive(rl_item_root, lecturerList);
                    tv_cover.setVisibility(View.GONE);
                    rl_item_root.setBackgroundColor(Color.parseColor("#ffffffff"));
                } else if (1 == status) {  //进行中
                    viewHolder.setText(R.id.tv_progress, "进行中");
                    clickLectureLive(rl_item_root, lecturerList);
                    tv_cover.setVisibility(View.GONE);
                    rl_item_root.setBackgroundColor(Color.parseColor("#ffffffff"));
                } else if (2 == status) {  //已结束
                    viewHolder.setText(R.id.tv_progress, "已结束");
                    TextView tv_title = (TextView) viewHolder.get(R.id.tv_title);
                    TextView tv_publish_time = (TextView) viewHolder.get(R.id.tv_publish_time);
                    // Ended rows are greyed and shown with the cover, yet they keep the same edit
                    // click as the other two states.
                    tv_title.setTextColor(Color.parseColor("#999999"));
                    tv_publish_time.setTextColor(Color.parseColor("#999999"));
                    tv_cover.setVisibility(View.VISIBLE);
                    rl_item_root.setBackgroundColor(Color.parseColor("#fff7f7f7"));
                    clickLectureLive(rl_item_root, lecturerList);
                }
                // Both the start and end timestamps are formatted as month-day hour:minute.
                viewHolder.setText(R.id.tv_publish_time, "授课时间: " + MyDateUtils.timeStamp2Date(lecturerList.getStartTime(), "MM-dd HH:mm") + "至" + MyDateUtils.timeStamp2Date(lecturerList.getEndTime(), "MM-dd HH:mm"));
            }

            @Override
            protected int getResLayout(int viewType) {
                return R.layout.view_item_learn_list;
            }

            @Override
            protected int getItemType(int viewType) {
                return viewType;
            }
        };
        recycle_view.setLayoutManager(new WrapContentLinearLayoutManager(context));
        recycle_view.setAdapter(myLecListAdapter);
    }

    /**
     * Uses the view's tag under the tv_title id to store the view's own colours. The first call on
     * a view saves its current ColorStateList, and each later call writes it back, undoing the
     * grey set for ended rows. The save must come before any greying, which convert ensures by
     * calling this before its status switch.
     */
    private void restoreTextColor(TextView textView) {
        Object defaultColors = textView.getTag(R.id.tv_title);
        if (defaultColors == null) {
            textView.setTag(R.id.tv_title, textView.getTextColors());
        } else {
            textView.setTextColor((ColorStateList) defaultColors);
        }
    }

    /**
     * Replaces any listener left from the view's previous row, so a tap opens MyEstablishActivity
     * in edit mode with this row's item as an extra.
     */
    private void clickLectureLive(RelativeLayout rl_item_root, final MyLiveListRsp.MyLiveList lecturerList) {
        rl_item_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(context, MyEstablishActivity.class);
                intent2.putExtra("createType", "editLive");
                intent2.putExtra("lecturerList", lecturerList);
                startActivity(intent2);
            }
        });
    }

    private void initListener() {

        // Pull-to-refresh restarts at page 1, but the clear waits for a successful reply in
        // reqLecturerList.
        recycle_view.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                pageNumber = 1;
                isFirst = false;
                reqLecturerList();
            }
        });

        frame_estab.setOnClickListener(this);
    }

    /**
     * Sends the current status and pageNumber, then handles the reply on the UI thread. Each call
     * takes a new sequence number. A reply whose number is no longer reqSeq returns before
     * touching the refresh view, isReqing, the list or the adapter, and leaves all of that to the
     * newest request. For example, a filter tap while page 3 is pending causes page 3's reply to
     * be dropped.
     */
    private void reqLecturerList() {
        isReqing = true;
        final int seq = ++reqSeq;
        OkhttpReqLive.setAPI_126_myLiveList(status,pageNumber, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {

                MyEstablishListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (seq != reqSeq) {
                            return;
                        }
                        recycle_view.onStopRefresh();
                        isReqing = false;
                        if (checkRespons(respBase, true)) {
                            // The clear happens only when a successful response arrives, so old
                            // rows stay visible until then, and a failed refresh keeps them.
                            if (!isFirst && pageNumber == 1) {
                                myLecturerListRspList.clear();
                                isFirst = true;
                            }
                            MyLiveListRsp lecturerListRsp = (MyLiveListRsp) respBase.getResultData();
                            if (lecturerListRsp != null) {
                                List<MyLiveListRsp.MyLiveList> courseLists = lecturerListRsp.getMyLiveList();
                                if (courseLists.size() > 0) {
                                    myLecturerListRspList.addAll(lecturerListRsp.getMyLiveList());
                                    // Example: 20 rows after page 1 with totalCount 35 gives true;
                                    // 35 rows after page 2 gives false.
                                    couldReqMore = myLecturerListRspList.size() < lecturerListRsp.getTotalCount() ? true : false;
                                    recycle_view.removeHeaderView(noContentView);
                                } else if (myLecturerListRspList.isEmpty()) {
                                    // Inflated once, then added as the header whenever a page
                                    // comes back empty while no rows are loaded. An empty later
                                    // page leaves the rows and couldReqMore unchanged.
                                    if (noContentView == null) {
                                        noContentView = LayoutInflater.from(context).inflate(R.layout.layout_no_content_list, recycle_view, false);
                                        TextView textView = (TextView) noContentView.findViewById(R.id.text_content);
                                        textView.setText("暂无主讲");
                                    }
                                    recycle_view.addHeaderView(noContentView);
                                }
                            }
                        } else if (pageNumber > 1) {
                            // On failure only a later page is rolled back, so load-more asks for
                            // that page again; page 1 stays at 1.
                            pageNumber--;
                        }
                        // Runs on every current response, including failures, so a cleared list is
                        // redrawn.
                        myLecListAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Handles the create frame and the three popup filters. Each filter sets its own status
     * string, goes back to page 1, marks the list for clearing on the next success, closes the
     * popup and requests again.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.frame_estab) {
            Intent intent1 = new Intent(context, MyEstablishActivity.class);
            intent1.putExtra("createType", "createLive");
            startActivity(intent1);
        } else if (id == R.id.tv_condition1_must) {
            status = "1";
            pageNumber = 1;
            isFirst = false;
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            reqLecturerList();
        } else if (id == R.id.tv_condition2_complete) {
            status = "0";
            pageNumber = 1;
            isFirst = false;
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            reqLecturerList();
        } else if (id == R.id.tv_condition2_end) {
            status = "2";
            pageNumber = 1;
            isFirst = false;
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            reqLecturerList();
        }
    }

    /**
     * Reloads from page 1 each time the screen comes to the front, including the first start and
     * the return from the create or edit screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pageNumber = 1;
        isFirst = false;
        reqLecturerList();
    }

}
