/*
 * Shows a voice feed in a pull-to-refresh list whose first row is a header view and whose other
 * rows each show one column from a paged server list. onCreateView builds the adapter once, keeps
 * the inflated view, requests page 1 and registers on the event bus. reqAlbumDetails fetches
 * pages, and the adapter's convert asks for the next page when it binds rows near the end. Binding
 * the header asks for a message count, guarded by isRequestCount until a refresh or a matching bus
 * event clears it. Network callbacks move to the UI thread before touching views or data.
 */
package com.gensee.voice.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gensee.commonlib.BaseFragment;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.commonlib.widget.recycler.WrapContentLinearLayoutManager;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.bean.ExposureBean;
import com.gensee.kzkt_res.bean.MessageCountModel;
import com.gensee.kzkt_res.bean.MessageCountRsp;
import com.gensee.kzkt_res.net.OkhttpReqRes;
import com.gensee.kzkt_voice.R;
import com.gensee.voice.bean.ColumnBean;
import com.gensee.voice.bean.ColumnListRsp;
import com.gensee.voice.bean.RealVisibleVoice;
import com.gensee.voice.net.OkhttpReqVoice;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VoicePlayFragment extends BaseFragment {
    private RefreshRecyclerView rvVoice;
    View view;
    VoicePlayView voicePlayView;
    VoicePlayView2 voicePlayView2;
    /**
     * Data behind rows 1..n, where row i shows element i-1; page 1 swaps the whole reference, so
     * adapter code reads the field each time.
     */
    ArrayList<ColumnBean> columnBeans = new ArrayList<>();
    private CommonAdapter<ColumnBean> commonAdapter;
    /**
     * True while a page request is pending, which stops convert from starting another; it is
     * cleared on the UI thread when any response arrives.
     */
    boolean isReqing;
    /**
     * Starts false, so no load-more can happen before page 1 answers.
     */
    boolean couldReqMore;
    /**
     * Page number of the last request: incremented in convert before each load-more and reset to 1
     * on refresh.
     */
    int currentPage = 1;
    public static final String PARAN_TYPE = "param_type";


    private void assignViews(View view) {
        rvVoice = (RefreshRecyclerView) view.findViewById(R.id.rv_find);
    }

    @Override
    public void setData(Bundle bundle) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the kept view reuses the adapter and loaded data instead of inflating and
        // requesting again.
        if (view != null)
            return view;
        view = inflater.inflate(R.layout.fragment_voice_play, container, false);
        assignViews(view);
        commonAdapter = new CommonAdapter<ColumnBean>(getContext(), columnBeans) {
            @Override
            protected void convert(CommonViewHolder holder, int position) {
                // Load-more fires when a row within the last ten is bound; with 1 header and 20
                // columns (count 21), binding position 11 or later requests the next page.
                if (!isReqing && position >= getItemCount() - 10 && couldReqMore) {
                    currentPage++;
                    reqAlbumDetails(currentPage);
                }
                // Row 0 is the header: each bind re-initialises it, asks for the message count and
                // sends one exposure record stamped with the current time.
                if (position == 0) {
                    voicePlayView = (VoicePlayView) holder.get(R.id.voicePlay);
                    voicePlayView.onCreateView();
                    reqMessageCount("2");
                    RealVisibleVoice.getInstance().calculateRealVisible();
                    ArrayList<ExposureBean> exposureBeans = new ArrayList<>();
                    ExposureBean exposureBean = new ExposureBean();
                    exposureBean.setExposureType(2);
                    exposureBean.setHappenTime(System.currentTimeMillis() + "");
                    exposureBean.setRecommended("听吧首屏");
                    exposureBean.setRecommendedTitle("听吧搜索");
                    exposureBeans.add(exposureBean);
                    VoicePlayView2.sendExposure(exposureBeans);
                } else {
                    // Column rows are offset by one because row 0 is the header.
                    voicePlayView2 = (VoicePlayView2) holder.get(R.id.voicePlay);
                    voicePlayView2.setView(columnBeans.get(position - 1));
                    RealVisibleVoice.getInstance().calculateRealVisible();
                }
            }

            @Override
            protected int getResLayout(int position) {
                return position;
            }

            // The layout resource ID doubles as the view type, so header and column rows are held
            // and recycled separately.
            @Override
            protected int getItemType(int position) {
                if (position == 0) {
                    return R.layout.view_voice_play_holder;
                } else {
                    return R.layout.view_voice_play_holder2;
                }
            }

            @Override
            public int getItemCount() {
                // The count is at least 1, so the header shows before any column data arrives.
                return 1 + columnBeans.size();
            }
        };

        rvVoice.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        rvVoice.setAdapter(commonAdapter);
        // On pull-to-refresh, the posted event with model "2" makes onShowMessageCountEvent
        // re-request the count, the header is refreshed, and page 1 is reloaded; the spinner stops
        // after a fixed 1500 ms, not when the response arrives.
        rvVoice.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                EventBus.getDefault().post(new MessageCountModel("2"));
                voicePlayView.reFresh();
                currentPage = 1;
                // Clearing the flag lets the next header bind send a count request again.
                isRequestCount = false;
                reqAlbumDetails(1);
                rvVoice.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rvVoice.onStopRefresh();
                    }
                }, 1500);
            }
        });

        rvVoice.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Visibility is recomputed only when dy differs from the stored delta by more than
                // 5; with lastY 10, dy 12 is skipped, while dy 20 recomputes and stores 20.
                if (Math.abs(lastY - dy) > 5) {
                    RealVisibleVoice.getInstance().calculateRealVisible();
                    lastY = dy;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When a fling starts settling, visibility is recomputed and lastY reset so the
                // next onScrolled compares against 0.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    RealVisibleVoice.getInstance().calculateRealVisible();
                    lastY = 0;
                }
            }
        });


        // Stops any refresh indicator 1500 ms after the view is first built.
        rvVoice.postDelayed(new Runnable() {
            @Override
            public void run() {
                rvVoice.onStopRefresh();
            }
        }, 1500);
        // With no extra view cache, rows scrolled back into view go through convert again, so
        // visibility and exposure code reruns.
        rvVoice.setItemViewCacheSize(0);
        reqAlbumDetails(1);
        // Registration runs only on the first build because of the early return above; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private boolean firstshow;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only records the first time the fragment becomes visible; later visibility changes do
        // nothing here.
        if (isVisibleToUser && !firstshow) {
            firstshow = true;
            return;
        }
    }

    boolean isRequestCount;

    int lastY;

    /**
     * Fetches one page of columns; handling is posted to rvVoice because onResp may arrive off the
     * UI thread. isReqing is cleared even when the response fails the checks below.
     */
    private void reqAlbumDetails(final int page) {
        isReqing = true;
        OkhttpReqVoice.setAPI_130_Column_list(page, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                rvVoice.post(new Runnable() {
                    @Override
                    public void run() {
                        isReqing = false;
                        // A response arriving after context is gone is dropped.
                        if (context == null)
                            return;
                        boolean checkRes = ((BaseActivity) context).checkRespons(respBase, false);
                        if (checkRes) {
                            if (!(respBase.getResultData() instanceof ColumnListRsp)) {
                                return;
                            }
                            ColumnListRsp achivementList = (ColumnListRsp) respBase.getResultData();
                            // Page 1 replaces the field; later pages are appended to it. getItemCount
                            // and convert read the field, so the adapter shows this list.
                            if (page == 1) {
                                columnBeans = achivementList.getColumnList();
                            } else {
                                columnBeans.addAll(achivementList.getColumnList());
                            }
                            // More pages remain while the server total exceeds the loaded size:
                            // total 45 with 40 loaded gives true, with 45 loaded false.
                            couldReqMore = achivementList.getTotalCount() > columnBeans.size();
                            commonAdapter.notifyDataSetChanged();
                        }
                    }
                });

            }
        });
    }

    /**
     * 前台获取message count
     */
    private void reqMessageCount(String posType) {
        // The flag is set before sending and only cleared by refresh or the bus event, so repeated
        // header binds in between send at most one request.
        if (!isRequestCount) {
            isRequestCount = true;
            OkhttpReqRes.setAPI_136(posType, new IHttpProxyResp() {
                @Override
                public void onResp(final RespBase respBase) {
                    // context is checked again inside the runnable because it can change before
                    // the UI thread runs it.
                    if (context == null)
                        return;
                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (context == null)
                                return;
                            boolean checkRes = ((BaseActivity) context).checkRespons(respBase, true);
                            if (checkRes) {
                                if (respBase.getResultData() instanceof MessageCountRsp) {
                                    MessageCountRsp messageCountRsp = (MessageCountRsp) respBase.getResultData();
                                    if (messageCountRsp != null) {
                                        // The count is applied only once the header has been
                                        // bound; notifyDataSetChanged rebinds row 0, which calls
                                        // reqMessageCount again, but the flag is still true so no
                                        // new request goes out.
                                        if (voicePlayView != null) {
                                            voicePlayView.setMessageCount(messageCountRsp
                                                    .getNumber() + "");
                                            commonAdapter.notifyDataSetChanged();
                                        }

                                    }
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    @Subscribe
    public void onShowMessageCountEvent(MessageCountModel messageCountModel) {
        // Only model "2" events act here: they clear the flag first so a fresh count is always
        // requested.
        if (messageCountModel == null)
            return;
        String postType = messageCountModel.getModel();
        if ("2".equals(postType)) {
            isRequestCount = false;
            reqMessageCount(postType);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy rather than with the view means events still arrive while
        // only the view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
