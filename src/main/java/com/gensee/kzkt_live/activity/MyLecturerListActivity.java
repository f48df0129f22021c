/*
 * Shows the live sessions the current user lectures as a paged, pull-to-refresh list, and lets the
 * user enter a session that has not ended as host. The first page is requested in onCreate. After
 * that, pull-to-refresh resets to page 1 and the adapter's convert asks for the next page when
 * binding nears the end. Replies are applied on the UI thread to the shared list and paging
 * fields. A tap on a row builds JoinParams from the row's encrypted organizer URL and token, then
 * starts BridgeMainActivity.
 */
package com.gensee.kzkt_live.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gensee.commonlib.Common;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.MyDateUtils;
import com.gensee.commonlib.utils.encrytion.AesAndMd5;
import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.commonlib.widget.recycler.WrapContentLinearLayoutManager;
import com.gensee.entity.JoinParams;
import com.gensee.glive.BridgeMainActivity;
import com.gensee.kzkt_live.R;
import com.gensee.kzkt_live.bean.MyLecturerListRsp;
import com.gensee.kzkt_live.net.OkhttpReqLive;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.KzktInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 主讲 直播列表
 */
@Route(path = "/live/myLecturerList")
public class MyLecturerListActivity extends BaseActivity {

    private RefreshRecyclerView recycle_view;
    private Context context;
    private View noContentView;

    /**
     * A 1-based page sent to the list API; load-more raises it and refresh resets it to 1.
     */
    private int pageNumber = 1;
    private CommonAdapter<MyLecturerListRsp.MyLecturerList> myLecListAdapter;
    /**
     * False means the next successful page-1 reply clears the list before appending; it is set
     * true after that clear.
     */
    private boolean isFirst;
    private List<MyLecturerListRsp.MyLecturerList> myLecturerListRspList = new ArrayList<MyLecturerListRsp.MyLecturerList>();
    /**
     * Set while a request is outstanding, so binding rows does not start another one.
     */
    private boolean isReqing = false;
    /**
     * Recomputed from totalCount after each non-empty page; false stops load-more.
     */
    private boolean couldReqMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_lecturer_list);
        context = this;
        assignViews();
        setLectuerAdapter();
        initListener();
        // The only load started outside refresh and load-more; this screen does not reload on
        // resume.
        reqLecturerList();
    }

    /**
     * @Description: 初始化控件
     */
    private void assignViews() {
        TopTitle topTitle = (TopTitle) findViewById(R.id.topTitle);
        recycle_view = (RefreshRecyclerView) findViewById(R.id.recycle_view);
        topTitle.setView(true, "我主讲的");
    }

    private void setLectuerAdapter() {
        // Reads rows from myLecturerListRspList by index, so changes to it are followed by
        // notifyDataSetChanged on the UI thread.
        myLecListAdapter = new CommonAdapter<MyLecturerListRsp.MyLecturerList>(context, myLecturerListRspList) {
            @Override
            protected void convert(CommonViewHolder viewHolder, final int viewType) {
                // Load-more fires when the row 20 from the end binds. With 40 rows, index 20 asks
                // for page 2, unless a request is running or all totalCount rows are loaded. Lists
                // under 20 rows never fire it.
                if (!isReqing
                        && viewType == (getItemCount() - 20) && couldReqMore) {
                    pageNumber++;
                    reqLecturerList();
                }

                final MyLecturerListRsp.MyLecturerList lecturerList = myLecturerListRspList.get(viewType);
                CircleRectImage circleRectImage = (CircleRectImage) viewHolder.get(R.id.iv_cover);
                RelativeLayout rl_item_root = (RelativeLayout) viewHolder.get(R.id.rl_item_root);
                new ImageHelper(context).display(circleRectImage, lecturerList.getLiveCoverUrl(), false);
                viewHolder.setText(R.id.tv_title, lecturerList.getLiveSubject());
                viewHolder.setText(R.id.tv_must, lecturerList.getLiveClassName());
                TextView tv_cover = (TextView) viewHolder.get(R.id.tv_cover);

                int status = lecturerList.getStatus();
                if (status == 0) {  //未开始
                    viewHolder.setText(R.id.tv_progress, "未开始");
                    // A reused view may still carry the grey of an ended row, so the saved colours
                    // are put back if any were saved.
                    restoreDefaultColor((TextView) viewHolder.get(R.id.tv_title));
                    restoreDefaultColor((TextView) viewHolder.get(R.id.tv_publish_time));
                    clickLectureLive(rl_item_root, lecturerList);
                    tv_cover.setVisibility(View.GONE);
                    rl_item_root.setBackgroundColor(Color.parseColor("#ffffffff"));
                } else if (1 == status) {  //进行中
                    viewHolder.setText(R.id.tv_progress, "进行中");
                    restoreDefaultColor((TextView) viewHolder.get(R.id.tv_title));
                    restoreDefaultColor((TextView) viewHolder.get(R.id.tv_publish_time));
                    clickLectureLive(rl_item_root, lecturerList);
                    tv_cover.setVisibility(View.GONE);
                    rl_item_root.setBackgroundColor(Color.parseColor("#ffffffff"));
                } else if (2 == status) {  //已结束
                    viewHolder.setText(R.id.tv_progress, "已结束");
                    TextView tv_title = (TextView) viewHolder.get(R.id.tv_title);
                    TextView tv_publish_time = (TextView) viewHolder.get(R.id.tv_publish_time);
                    // Saves the original colours before greying, so a later bind of this view as
                    // an unfinished row can restore them.
                    keepDefaultColor(tv_title);
                    keepDefaultColor(tv_publish_time);
                    tv_title.setTextColor(Color.parseColor("#999999"));
                    tv_publish_time.setTextColor(Color.parseColor("#999999"));
                    tv_cover.setVisibility(View.VISIBLE);
                    rl_item_root.setBackgroundColor(Color.parseColor("#fff7f7f7"));
                    // Ended rows show a custom toast instead of entering the live session.
                    rl_item_root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast toast = new Toast(rl_item_root.getContext());
                            // Centred, then shifted 12 px right and 20 px down.
                            toast.setGravity(Gravity.CENTER, 12, 20);
                            toast.setDuration(Toast.LENGTH_LONG);
                            TextView textView = new TextView(rl_item_root.getContext());
                            textView.setText("课程已结束");
                            textView.setTextColor(Color.parseColor("#ffffffff"));
                            textView.setPadding(30, 30, 30, 30);
                            textView.setBackgroundResource(R.drawable.my_dialog_bg_back);
                            toast.setView(textView);
                            toast.show();
                        }
                    });
                }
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
     * Starts BridgeMainActivity as host for this row's live session. It passes the login account
     * from shared preferences, the speaker id and sign token held in ReqMultiple, and JoinParams
     * built at click time. getJoinParam can return null, and that null is passed as the extra.
     */
    private void clickLectureLive(RelativeLayout rl_item_root, final MyLecturerListRsp.MyLecturerList lecturerList) {
        rl_item_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyLecturerListActivity.this, BridgeMainActivity.class);
                intent.putExtra("GS_PARAMS_LIVE_ID", lecturerList.getLiveId());
                intent.putExtra("GS_PARAMS_UM", Common.getCommon().getSp().getString("sp_login_account",""));
                intent.putExtra("GS_PARAMS_commented", false);
                intent.putExtra("GS_PARAMS_QD", 1);
                intent.putExtra("GS_PARAMS_IS_HOST", true);
                intent.putExtra("GS_PARAMS_LIVE", getJoinParam(lecturerList));
                intent.putExtra("GS_PARAMS_SPEAKER_ID", ReqMultiple.userId);
                intent.putExtra("GS_PARAMS_SIGNTOKEN", ReqMultiple.token2);
                startActivity(intent);
            }
        });
    }

    public JoinParams getJoinParam(MyLecturerListRsp.MyLecturerList lecturerList) {

        String decrypt = AesAndMd5.decrypt(lecturerList.getOrganizerJoinUrl());
        String decrypt2 = AesAndMd5.decrypt(lecturerList.getOrganizerToken());

        JoinParams joinParam2 = new JoinParams();
        String[] split = decrypt.split("/");
        if (split.length < 4) {
            return null;
        }
        joinParam2.setDomain(split[2]);
        joinParam2.setAppServiceType(split[3].equals("webcast") ? 0 : 1);
        joinParam2.setLiveId(lecturerList.getLiveId());
        joinParam2.setJoinType(1);
        String userId = ReqMultiple.userId;
        String nickName;
        if (KzktInfo.paUser == null
                || TextUtils.isEmpty(KzktInfo.paUser.getNickName())) {
            nickName = userId;
        } else {
            nickName = KzktInfo.paUser.getNickName();
        }
        joinParam2.setName(nickName);
        joinParam2.setPwd(decrypt2);
        return joinParam2;
    }

    /**
     * Saves the view's current colours under the tv_title tag key only once, so greying a view
     * again never overwrites the original.
     */
    private void keepDefaultColor(TextView tv) {
        if (tv.getTag(R.id.tv_title) == null) {
            tv.setTag(R.id.tv_title, tv.getTextColors());
        }
    }

    /**
     * Writes back the saved colours; a view never greyed has no tag and keeps what it shows.
     */
    private void restoreDefaultColor(TextView tv) {
        Object colors = tv.getTag(R.id.tv_title);
        if (colors != null) {
            tv.setTextColor((ColorStateList) colors);
        }
    }

    private void initListener() {
        // Pull-to-refresh restarts at page 1; the old rows stay until a successful reply clears
        // them.
        recycle_view.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                pageNumber = 1;
                isFirst = false;
                reqLecturerList();
            }
        });
    }

    /**
     * Requests pageNumber and applies the reply on the UI thread. There it stops the refresh
     * indicator and clears isReqing. On success it clears the list for a fresh page 1, appends the
     * page, and updates couldReqMore or the empty header.
     */
    private void reqLecturerList() {
        isReqing = true;
        OkhttpReqLive.setAPI_125_myLecturerList(pageNumber, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {

                MyLecturerListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recycle_view.onStopRefresh();
                        isReqing = false;
                        if (checkRespons(respBase, false)) {
                            // Runs only after a successful response, so a failed refresh keeps
                            // the existing rows.
                            if (!isFirst && pageNumber == 1) {
                                myLecturerListRspList.clear();
                                isFirst = true;
                            }
                            MyLecturerListRsp lecturerListRsp = (MyLecturerListRsp) respBase.getResultData();
                            if (lecturerListRsp != null) {
                                List<MyLecturerListRsp.MyLecturerList> courseLists = lecturerListRsp.getMyLecturerList();
                                if (courseLists.size() > 0) {
                                    myLecturerListRspList.addAll(lecturerListRsp.getMyLecturerList());
                                    // Example: 20 rows with totalCount 35 gives true; when the
                                    // next page brings 15 more, 35 is not below 35, so it becomes
                                    // false.
                                    couldReqMore = myLecturerListRspList.size() < lecturerListRsp.getTotalCount() ? true : false;
                                    recycle_view.removeHeaderView(noContentView);
                                } else if (myLecturerListRspList.isEmpty()) {
                                    // Inflated once, then reused as the header each time the list
                                    // is left empty.
                                    if (noContentView == null) {
                                        noContentView = LayoutInflater.from(context).inflate(R.layout.layout_no_content_list, recycle_view, false);
                                        TextView textView = (TextView) noContentView.findViewById(R.id.text_content);
                                        textView.setText("暂无主讲");
                                    }
                                    recycle_view.addHeaderView(noContentView);
                                }
                            }
                        }
                        // Redraws after every reply, successful or not.
                        myLecListAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }
}
