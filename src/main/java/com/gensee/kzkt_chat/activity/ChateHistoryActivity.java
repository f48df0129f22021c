/*
 * Lists the user's past consultations page by page and opens ChatHistoryDetialsActivity for the
 * tapped one. onCreate binds views, builds the adapter, installs the pull-to-refresh listener and
 * requests page 1. Further pages are requested from inside the adapter's convert when a row near
 * the end is bound, guarded by isReqing and couldReqMore, while a pull starts again from page 1.
 * Each response is handled on the UI thread, where it appends or replaces rows and shows an
 * empty-state header when no rows are held.
 */
package com.gensee.kzkt_chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.kzkt_chat.R;
import com.gensee.kzkt_chat.bean.QueryHistoryRsp;
import com.gensee.kzkt_chat.net.OkhttpRspChate;
import com.gensee.kzkt_chat.util.ChateTimeUtis;
import com.gensee.kzkt_chat.util.EnvironmentSet;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ImageHelper;

import java.text.ParseException;
import java.util.ArrayList;

public class ChateHistoryActivity extends BaseActivity {
    /**
     * Shared with commonAdapter; a page-1 response while isFirst is false clears it, and other
     * pages append to it.
     */
    private ArrayList<QueryHistoryRsp.DataBean.PageListBean> queryHistoryRspList = new ArrayList<>();
    private RefreshRecyclerView recycle_chate;
    private CommonAdapter<QueryHistoryRsp.DataBean.PageListBean> commonAdapter;
    private Context context;
    /**
     * True from the moment a request is sent until its response is handled, which keeps convert
     * from sending a second request while one is outstanding.
     */
    private boolean isReqing = false;
    private boolean couldReqMore = true;
    /**
     * Only ever reset to false here, so every page-1 response clears the list before adding rows.
     */
    boolean isFirst = false;
    private View headView;
    private View view_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chate_history);
        context = this;
        assignViews();
        setChatAdapter();
        initListener();
        reqChatHistory();
    }

    private void initListener() {
        recycle_chate.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                // A pull reloads from page 1; the list is cleared when that response arrives, not
                // now, so the old rows stay visible in the meantime.
                isFirst = false;
                pageNum = 1;
                reqChatHistory();

            }
        });
    }

    private void setChatAdapter() {
        commonAdapter = new CommonAdapter<QueryHistoryRsp.DataBean.PageListBean>(context, queryHistoryRspList) {
            @Override
            protected void convert(CommonViewHolder holder, int position) {
                // Binding any of the last 10 rows triggers the next page; with 20 rows, binding
                // position 10 (10 >= 20 - 10) requests page 2, and isReqing blocks repeats until
                // the response arrives.
                if (!isReqing && (position >= getItemCount() - 10) && couldReqMore) {
                    pageNum++;
                    reqChatHistory();
                }
                final QueryHistoryRsp.DataBean.PageListBean queryHistoryBean = queryHistoryRspList.get(position);
                ImageView circle_image = (ImageView) holder.get(R.id.circle_image);
                new ImageHelper(context).display(circle_image, queryHistoryBean.getExpertHeadImg(), R.drawable.pa_icon_user_default);
                holder.setText(R.id.text_name, queryHistoryBean.getExpertName());
                // Messages from the current user, matched case-insensitively, get a fixed prefix;
                // all others are prefixed with the expert's name.
                if (ReqMultiple.userId.equalsIgnoreCase(queryHistoryBean.getSendUm())) {
                    holder.setText(R.id.text_diff, "我:" + queryHistoryBean.getContent());
                } else {
                    holder.setText(R.id.text_diff, queryHistoryBean.getExpertName() + ":" + queryHistoryBean.getContent());
                }
                try {
                    // The end date is converted with the full date-time pattern to test whether it
                    // is today; today's sessions show hours and minutes, older ones month and day.
                    // On a ParseException this call sets no time text and only prints the trace.
                    if (ChateTimeUtis.IsToday(ChateTimeUtis.getTime(queryHistoryBean.getDateChatEnded(), "yyyy-MM-dd HH:mm:ss"))) {
                        holder.setText(R.id.text_time, ChateTimeUtis.getTime(queryHistoryBean.getDateChatEnded(), "HH:mm"));
                    } else {
                        holder.setText(R.id.text_time, ChateTimeUtis.getTime(queryHistoryBean.getDateChatEnded(), "MM-dd"));
                    }
                } catch (ParseException parseException) {
                    parseException.printStackTrace();
                }
                holder.get(R.id.linear_history).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a session with no recordId does nothing; otherwise the whole
                        // bean goes as a serializable extra under the key "queryHistoryBean",
                        // which ChatHistoryDetialsActivity reads with the same key.
                        if (queryHistoryBean.getRecordId() != null) {//跳转到新的界面
                            Intent intent = new Intent(context, ChatHistoryDetialsActivity.class);
                            intent.putExtra("queryHistoryBean", queryHistoryBean);
                            startActivity(intent);
                        }
                    }
                });
            }

            @Override
            protected int getResLayout(int position) {
                return R.layout.item_chat_history;
            }

            @Override
            protected int getItemType(int position) {
                // Returns the position itself, so each row reports a distinct type value to
                // CommonAdapter.
                return position;
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recycle_chate.setLayoutManager(linearLayoutManager);
        recycle_chate.setAdapter(commonAdapter);
    }

    private void assignViews() {
        TopTitle topTitle = (TopTitle) findViewById(R.id.topTitle);
        topTitle.setView(true, "咨询历史");
        recycle_chate = (RefreshRecyclerView) findViewById(R.id.recycle_chate);
        // view_line must be found before the first response, which shows or hides it along with
        // the empty state.
        view_line = findViewById(R.id.view_line);
        if (!EnvironmentSet.aarMode) {
            topTitle.setBackGround(R.color.top_title_color);
            topTitle.setTitleColor(R.color.bg_white);
            topTitle.setBackRes(R.drawable.pa_icon_back_white);
            topTitle.setBackgroundColor(context.getResources().getColor(R.color.top_title_color));
        }
    }

    /**
     * Next page to request; convert increments it, a pull resets it to 1, and a failed response
     * steps it back.
     */
    private int pageNum = 1;

    private void reqChatHistory() {
        isReqing = true;
        OkhttpRspChate.queryHistoryConsultList(pageNum, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isReqing = false;
                        recycle_chate.onStopRefresh();
                        if (ChateHistoryActivity.this.checkRespons(respBase, true)) {
                            if (respBase.getResultData() instanceof QueryHistoryRsp) {
                                QueryHistoryRsp queryHistoryRsp = (QueryHistoryRsp) respBase.getResultData();
                                if (queryHistoryRsp != null) {
                                    if (!isFirst && pageNum == 1) {
                                        queryHistoryRspList.clear();
                                    }
                                    if (queryHistoryRsp.getData().getPageList().size() > 0) {
                                        queryHistoryRspList.addAll(queryHistoryRsp.getData().getPageList());
                                    }
                                    // For example, 20 rows held with totalCount 20 sets
                                    // couldReqMore false, so convert stops requesting pages.
                                    couldReqMore = queryHistoryRspList.size() >= queryHistoryRsp.getData().getTotalCount() ? false : true;
                                }
                            }
                            // An empty list shows a header view that is inflated once and then
                            // reused, and hides view_line; otherwise the header is removed and the
                            // line is shown again.
                            if (queryHistoryRspList.size() == 0) {
                                if (headView == null) {
                                    headView = LayoutInflater.from(context).inflate(R.layout.view_no_content_history, recycle_chate, false);
                                }
                                recycle_chate.addHeaderView(headView);
                                view_line.setVisibility(View.GONE);
                            } else {
                                recycle_chate.removeHeaderView(headView);
                                view_line.setVisibility(View.VISIBLE);
                            }
                            commonAdapter.notifyDataSetChanged();
                        } else if (pageNum > 1) {
                            // After a failure the next trigger asks for the same page again; the
                            // adapter is not notified in this case.
                            pageNum--;
                        }
                    }
                });
            }
        });
    }
}
