/*
 * Shows a paged, pull-to-refresh list of contests of one kind, chosen by type before the view is
 * built, and sends a tap on a contest to the matching screen. onCreateView builds the adapter and
 * the refresh header, then reqRankList fetches page currentPage + 1 and appends the rows on the UI
 * thread. The adapter's convert both renders a row and drives load-more: binding one of the last
 * ten rows while no request is running and more rows remain bumps currentPage and calls
 * reqRankList. isReqing, couldReqMore, currentPage and reqSeq are shared by convert, the refresh
 * callback and the response handler, and reqSeq lets only the newest response apply.
 */
package com.gensee.kzkt_zhi.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.commonlib.BaseFragment;
import com.gensee.commonlib.Common;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.MyDateUtils;
import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.commonlib.widget.recycler.WrapContentLinearLayoutManager;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_zhi.OkHttpReqZhi;
import com.gensee.kzkt_zhi.R;
import com.gensee.kzkt_zhi.activity.MatchRuleActivity;
import com.gensee.kzkt_zhi.activity.ZhiPassListActivity;
import com.gensee.kzkt_zhi.activity.ZhiPkActivity;
import com.gensee.kzkt_zhi.activity.ZhiPkRankActivity;
import com.gensee.kzkt_zhi.activity.ZhiRandomPkActivity;
import com.gensee.kzkt_zhi.bean.ZhiMatch;
import com.gensee.kzkt_zhi.bean.ZhiMatchResp;
import com.gensee.kzkt_zhi.bean.ZhiScoreLimitResp;

import java.util.ArrayList;

public class MatchListFragment extends BaseFragment {

    /**
     * Values passed as type to OkHttpReqZhi.matchList; the shown code only forwards type and never
     * compares it against these constants.
     */
    public static final int PARAN_TYPE_RECOMMEND = 0;
    public static final int PARAN_TYPE_PASS = 2;
    public static final int PARAN_TYPE_PK = 1;

    /**
     * Contest kind sent with each list request; set by the host through setType and kept across
     * recreation through the "type" key written in onSaveInstanceState.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    RefreshRecyclerView recyclerView;
    ArrayList<ZhiMatch> rankArray;
    CommonAdapter<ZhiMatch> commonAdapter;
    /**
     * Zero-based page counter: requests send currentPage + 1, so page 0 asks the server for page
     * 1, and a reset to 0 also makes reqRankList clear rankArray.
     */
    private int currentPage = 0;

    @Override
    public void setData(Bundle bundle) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Restores the type saved in onSaveInstanceState; if the key is missing, the value set by
        // setType stays.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type", type);
        }
        View root = inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView = (RefreshRecyclerView) root.findViewById(R.id.refreshRecyclerView);
        rankArray = new ArrayList<>();
        // The adapter is built on rankArray itself, so reqRankList only changes that list and
        // calls notifyDataSetChanged.
        commonAdapter = new CommonAdapter<ZhiMatch>(getActivity(), rankArray) {
            @Override
            protected int getResLayout(int viewType) {
                return R.layout.view_match_item;
            }

            @Override
            protected void convert(CommonViewHolder holder, final int position) {

                // Load-more trigger: with 20 rows loaded, binding position 10 (10 >= 20 - 10) asks
                // for the next page once; isReqing stays true until the response is handled, so
                // later binds don't request again.
                if (!isReqing) {
                    if (position >= getItemCount() - 10) {
                        if (couldReqMore) {
                            currentPage++;
                            reqRankList();
                        }
                    }
                }

                final ZhiMatch paRank = rankArray.get(position);

                holder.setText(R.id.tv_match_title, paRank.getContestName());
                String start = MyDateUtils.timeStamp2Date(paRank.getStartTime(), "yy/MM/dd HH:mm");
                String end = MyDateUtils.timeStamp2Date(paRank.getEndTime(), "yy/MM/dd HH:mm");
                holder.setText(R.id.tv_match_time, start + "-" + end);
                CircleRectImage iv_match = (CircleRectImage) holder.get(R.id.iv_match);
                ViewGroup.LayoutParams layoutParams = iv_match.getLayoutParams();
                // The image is sized in code: width is Common.wPx less 20 * Common.density, and
                // height is 40% of that width, e.g. 1080 - 20 * 3 = 1020 wide and 408 high.
                layoutParams.width = (int) (Common.wPx - 20 * Common.density);
                layoutParams.height = (int) (layoutParams.width * 0.4);
                iv_match.setLayoutParams(layoutParams);
                iv_match.setScaleType(ImageView.ScaleType.FIT_XY);
                new ImageHelper(getContext()).display(iv_match, paRank.getContestImage(), false);

                // A tap branches on match type: 0 opens the pass list directly, and any other
                // value first calls OkHttpReqZhi.setApi108ScoreLimit, then opens
                // ZhiRandomPkActivity for 1 or ZhiPkActivity otherwise. For contests that have
                // ended, this listener is replaced further down with one that does nothing.
                holder.get(R.id.rootView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (paRank.getMatchType() == 0) {
                            Intent intent = new Intent(getContext(), ZhiPassListActivity.class);
                            intent.putExtra("zhi match", paRank);
                            intent.putExtra("PassImage", paRank.getContestImage());
                            intent.putExtra("PassTitle", paRank.getContestName());
                            getContext().startActivity(intent);
                        }
                        if (paRank.getMatchType() != 0) {
                            OkHttpReqZhi.setApi108ScoreLimit(new IHttpProxyResp() {
                                @Override
                                public void onResp(final RespBase respBase) {
                                    ZhiScoreLimitResp resultData = (ZhiScoreLimitResp) respBase.getResultData();
                                    // A response without result data is dropped, and no screen
                                    // opens.
                                    if (resultData == null) {
                                        return;
                                    }
                                    // A false status opens the contest at once; a true status
                                    // first shows a confirmation dialog saying the daily or
                                    // monthly bean limit for this module has been reached.
                                    if (!resultData.isStatus()) {
                                        Intent intent;
                                        if (paRank.getMatchType() == 1) {
                                            intent = new Intent(getContext(), ZhiRandomPkActivity.class);
                                            intent.putExtra("contestType", "PK");
                                            intent.putExtra("PassImage", paRank.getContestImage());
                                            intent.putExtra("PassTitle", paRank.getContestName());
                                        } else {
                                            intent = new Intent(getContext(), ZhiPkActivity.class);
                                            intent.putExtra("PassImage", paRank.getContestImage());
                                            intent.putExtra("PassTitle", paRank.getContestName());
                                        }

                                        intent.putExtra("zhi match", paRank);
                                        getContext().startActivity(intent);
                                    } else {
                                        // View.post runs the dialog code on the UI thread,
                                        // whichever thread delivers the response.
                                        recyclerView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ((BaseActivity) getActivity()).showErrMsg("", "您已达到知识竞答模块本日/本月码豆上限，是否继续？", "取消", getResources().getColor(R.color.text_black_666666), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                    }
                                                }, "继续", getResources().getColor(R.color.text_orange_ff6819), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Intent intent;
                                                        if (paRank.getMatchType() == 1) {
                                                            intent = new Intent(getContext(), ZhiRandomPkActivity.class);
                                                            intent.putExtra("PassImage", paRank.getContestImage());
                                                            intent.putExtra("PassTitle", paRank.getContestName());
                                                        } else {
                                                            intent = new Intent(getContext(), ZhiPkActivity.class);
                                                            intent.putExtra("PassImage", paRank.getContestImage());
                                                            intent.putExtra("PassTitle", paRank.getContestName());
                                                        }
                                                        intent.putExtra("zhi match", paRank);

                                                        intent.putExtra("PassImage", paRank.getContestImage());
                                                        intent.putExtra("PassTitle", paRank.getContestName());
                                                        intent.putExtra("RULE", paRank.getContestRule());
                                                        getContext().startActivity(intent);
                                                    }
                                                }, new DialogInterface.OnCancelListener() {
                                                    @Override
                                                    public void onCancel(DialogInterface dialog) {
                                                    }
                                                });
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }
                });

                TextView status = ((TextView) holder.get(R.id.tv_status));
                TextView textRanking = ((TextView) holder.get(R.id.text_ranking));
                // State is recomputed on every bind because holders are recycled: running means
                // startTime < now < endTime, ended means endTime < now, and every other case
                // counts as not started. Each branch sets the cover, the badge and the enabled
                // state again, so a recycled row does not keep another contest's look.
                if (paRank.getEndTime() > System.currentTimeMillis() && paRank.getStartTime() < System.currentTimeMillis()) {
                    //活动正在进行中
                    status.setVisibility(View.VISIBLE);
                    holder.get(R.id.ll_cover).setVisibility(View.GONE);
                    status.setBackgroundResource(R.drawable.pa_icon_running);
                    holder.get(R.id.rootView).setEnabled(true);
                    textRanking.setEnabled(true);
                    textRanking.setTextColor(Color.parseColor("#ff666666"));
                } else {
                    //活动已经结束了或者活动未开始
                    if (paRank.getEndTime() < System.currentTimeMillis()) {
                        //结束
                        holder.get(R.id.ll_cover).setVisibility(View.VISIBLE);
                        status.setVisibility(View.GONE);
                        textRanking.setEnabled(true);
                        textRanking.setTextColor(Color.parseColor("#ff666666"));
                        // Replaces the click listener set above, so taps on an ended contest do
                        // nothing while its ranking link stays enabled.
                        holder.get(R.id.rootView).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });

                    } else {
                        //未开始
                        status.setVisibility(View.VISIBLE);
                        holder.get(R.id.ll_cover).setVisibility(View.GONE);
                        status.setBackgroundResource(R.drawable.pa_icon_un_running);
                        // Disabling the root blocks the contest tap until the contest starts; the
                        // ranking link is disabled and greyed as well.
                        holder.get(R.id.rootView).setEnabled(false);
                        holder.get(R.id.text_ranking).setEnabled(false);
                        textRanking.setTextColor(Color.parseColor("#ffb3b3b3"));
                    }
                }

                // The ranking and rule links are bound in every state and pass the contest to
                // their screens.
                textRanking.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), ZhiPkRankActivity.class);
                        intent.putExtra("match", paRank);
                        startActivity(intent);
                    }
                });

                holder.get(R.id.text_guize).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), MatchRuleActivity.class);
                        intent.putExtra("RULE", paRank.getContestRule());
                        startActivity(intent);
                    }
                });

            }

            @Override
            protected int getItemType(int position) {
                return 0;
            }
        };
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        recyclerView.setAdapter(commonAdapter);
        // Pull-to-refresh restarts from page 0, which makes reqRankList clear the list before
        // fetching.
        recyclerView.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                currentPage = 0;
                reqRankList();
            }
        });
        // Account name read from Common's stored preferences and kept in upper case; it is empty
        // if none is stored.
        userID = Common.getCommon().getSp().getString("sp_login_account", "");
        userID = userID.toUpperCase();
        initData();
        return root;
    }

    private String userID;

    /**
     * Starts the first fetch for page 0 once the adapter and the refresh header exist.
     */
    private void initData() {
        getArguments();
        reqRankList();
    }

    /**
     * isReqing blocks load-more while a request is pending, couldReqMore records whether the
     * server reported more rows than are loaded, and reqSeq numbers requests so stale responses
     * can be dropped.
     */
    private boolean isReqing = false;
    private boolean couldReqMore = true;
    private int reqSeq = 0;

    /**
     * Fetches page currentPage + 1 for the current type and applies it on the UI thread. Every
     * call bumps reqSeq first, so if a refresh starts while a load-more is pending, the older
     * response sees seq != reqSeq and is discarded.
     */
    private void reqRankList() {
        isReqing = true;
        final int seq = ++reqSeq;
        // Page 0 starts a fresh list: old rows are cleared before the request, and the adapter is
        // notified through post.
        if (currentPage == 0) {
            rankArray.clear();
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    commonAdapter.notifyDataSetChanged();
                }
            });
        }

        OkHttpReqZhi.matchList(type, currentPage + 1, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBean) {
                try {
                    // The response callback waits 500 ms before handing the result to the UI
                    // thread.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (seq != reqSeq) {
                            return;
                        }
                        isReqing = false;
                        recyclerView.onStopRefresh();
                        // On success the page is appended; a result that is not a ZhiMatchResp, or
                        // that has no data, leaves the list as it is and skips the notify.
                        if (((BaseActivity) context).checkRespons(respBean, false)) {
                            if (!(respBean.getResultData() instanceof ZhiMatchResp))
                                return;
                            ZhiMatchResp zhiPaRankResult = ((ZhiMatchResp) respBean.getResultData());
                            if (zhiPaRankResult.getData() == null) {
                                return;
                            }
                            rankArray.addAll(zhiPaRankResult.getData());
                            // couldReqMore compares the loaded rows with the server total: with a
                            // total of 25, it is true after 20 rows and false after 25.
                            couldReqMore = rankArray.size() < zhiPaRankResult.getTotalCount();
                        } else if (currentPage > 0) {
                            currentPage--;
                        }
                        commonAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves type so onCreateView can restore it after the fragment is recreated.
        outState.putInt("type", type);
    }
}
