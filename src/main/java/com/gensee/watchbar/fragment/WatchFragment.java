/*
 * Drives a scrolling home feed: one RefreshRecyclerView whose WatchAdapter is fed both by LiveData
 * from a WatchHomeModel and by HTTP requests made directly here. onCreateView first builds the
 * views and adapter in assignViews, then observes the model, then fires a group of requests
 * (guess-you-like column, learn count, message count, rank list). Pull-to-refresh and
 * onHiddenChanged(false) repeat most or all of that group. Each response is moved onto the main
 * thread through runOnUiThread or View.post before it touches the adapter. The guess-you-like
 * section keeps shared state in loveList and LoveColumnDTO, filled by a two-step request chain and
 * trimmed through the delete dialog.
 */
package com.gensee.watchbar.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.commonlib.BaseFragment;
import com.gensee.commonlib.Common;
import com.gensee.commonlib.basebean.BaseRspBean;
import com.gensee.commonlib.basebean.LiveBean;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.utils.util.ToastUtils;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.commonlib.widget.recycler.WrapContentLinearLayoutManager;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.kzkt_res.bean.ExposureBean;
import com.gensee.kzkt_res.bean.MessageCountModel;
import com.gensee.kzkt_res.bean.MessageCountRsp;
import com.gensee.kzkt_res.bean.PaUser;
import com.gensee.kzkt_res.net.OkhttpReqRes;
import com.gensee.watchbar.R;
import com.gensee.watchbar.activity.LectureDetailsActivity;
import com.gensee.watchbar.activity.SearchActivity;
import com.gensee.watchbar.adapter.WatchAdapter;
import com.gensee.watchbar.bean.DelLoveClumResp;
import com.gensee.watchbar.bean.HomeModuleResp;
import com.gensee.watchbar.bean.LecturerInfo;
import com.gensee.watchbar.bean.LiveColumnListResp;
import com.gensee.watchbar.bean.LiveListResp;
import com.gensee.watchbar.bean.LiveNormalBean;
import com.gensee.watchbar.bean.LoveLiveRsp;
import com.gensee.watchbar.bean.LoveModuleResp;
import com.gensee.watchbar.bean.MallNoticeBean;
import com.gensee.watchbar.bean.WatchBannerBean;
import com.gensee.watchbar.model.WatchHomeModel;
import com.gensee.watchbar.net.OkhttpReqWatch;
import com.gensee.watchbar.widget.DelLoveCloumDialog;
import com.gensee.watchbar.widget.GroupStarRankItem;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class WatchFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout llSearch;
    private RefreshRecyclerView recyclerView;
    private WatchAdapter adapter;
    private TextView tvBackTop;
    /**
     * Running sum of vertical scroll deltas since the view was built or the back-to-top button was
     * last tapped. It is not recomputed from the layout, so it assumes the list starts at its top.
     */
    int scrollUpTotal = 0;
    private WatchHomeModel watchHomeModel;

    /**
     * Must run before the observers in onCreateView are attached, because every one of them writes
     * to the adapter created here.
     */
    private void assignViews(View view) {
        llSearch = view.findViewById(R.id.ll_search);
        tvBackTop = view.findViewById(R.id.tv_back_top);
        recyclerView = view.findViewById(R.id.recyclerView);
        adapter = new WatchAdapter((BaseActivity) context);
        adapter.setRecyclerView(recyclerView);
        adapter.setStarClickInterface(new GroupStarRankItem.StarClickInterface() {
            @Override
            public void onClick(String lecturerId) {
                Intent intent = new Intent(getContext(), LectureDetailsActivity.class);
                intent.putExtra("intent_param_lecturer_id", lecturerId);
                // The result returns through onActivityResult, where Req_Code selects whether the
                // rank list is reloaded.
                startActivityForResult(intent, LectureDetailsActivity.Req_Code);
            }
        });
        tvBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The counter is zeroed because the list is about to jump back to its top. If it
                // stayed high, the next small scroll would keep the sum above the threshold and
                // show the button again.
                scrollUpTotal = 0;
                tvBackTop.setVisibility(View.GONE);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Positions below getHeadViewSize() belong to header views, so this lands on the
                // first content row, and offset 0 aligns that row with the top edge.
                layoutManager.scrollToPositionWithOffset(recyclerView.getHeadViewSize() + 0, 0);
            }
        });
        recyclerView.forbidRefresh(false);
        recyclerView.setFirstShowProgress(false);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                LogUtils.e("voice list refresh");
                reqMessageCount("1");
                reqLearnCount();
                reqGuessLoveColumn();
                // The spinner is stopped on a fixed 2000 ms timer, not when the three requests
                // finish, so a slow response can still update rows after the spinner is gone. Row
                // 5 is re-bound at that same moment.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.onStopRefresh();
                        adapter.notifyItemChanged(5);
                    }
                }, 2000);
                super.onRefreshing();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling toward the end and negative when scrolling back,
                // so the sum falls again on the way up. If Common.hPx were 1000, scrolling down
                // 1200 px shows the button, and scrolling back up 300 px leaves 900 and hides it.
                scrollUpTotal += dy;
                if (scrollUpTotal > Common.hPx)
                    tvBackTop.setVisibility(View.VISIBLE);
                else tvBackTop.setVisibility(View.GONE);
            }
        });
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                // Reports the search entry tap in addition to opening the search screen; the
                // report's response is ignored.
                OkhttpReqWatch.setAPI_117_Watch_Report(OkhttpReqWatch.search, null, null, null, null, new IHttpProxyResp() {
                    @Override
                    public void onResp(RespBase requestEntity) {

                    }
                });
            }
        });
        // When the user is known, only the headline part of the adapter is redrawn.
        reqUserInfo();
        // One exposure record is sent each time the views are built, stamped with the current time
        // in milliseconds as text.
        ArrayList<ExposureBean> beans = new ArrayList<>();
        ExposureBean exposureBean = new ExposureBean();
        exposureBean.setExposureType(1);
        exposureBean.setHappenTime(System.currentTimeMillis() + "");
        exposureBean.setRecommended("看吧首屏");
        exposureBean.setRecommendedTitle("看吧搜索");
        beans.add(exposureBean);
        sendExposure(beans);

        adapter.setmOnItemClickLitener(new WatchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int layoutPosition) {
                // Taps are ignored while the guess-you-like list is empty; otherwise
                // layoutPosition is used by showDelDialog as an index into loveList.
                if (loveList.size() > 0)
                    showDelDialog(layoutPosition);
            }
        });
    }

    private void reqUserInfo() {
        // The callback switches to the UI thread through the hosting BaseActivity before redrawing
        // the headline view.
        KzktInfo.getUser(new KzktInfo.UserInfoListener() {
            @Override
            public void onUser(PaUser user) {
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyHeadLineView();
                    }
                });
            }
        });
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        assignViews(view);
        // The model is scoped to this fragment, and every observer below uses the fragment as its
        // lifecycle owner, so updates stop when it is destroyed.
        watchHomeModel = ViewModelProviders.of(this).get(WatchHomeModel.class);
        watchHomeModel.setModelActivity(getActivity());
        watchHomeModel.modules.observe(this, new Observer<ArrayList<HomeModuleResp.Module>>() {
            @Override
            public void onChanged( ArrayList<HomeModuleResp.Module> modules) {
                // A null module list is skipped entirely, leaving the adapter's previous modules
                // in place.
                if (modules == null) return;
                adapter.updateModule(modules);
                adapter.notifyDataSetChanged();
                // After the adapter has the module layout, each module's content is requested by
                // its type. Type 1 needs nothing and type 2 calls reqNormal, once for each type-2
                // module present. Type 3 loads its column by subject id into its own row, and type
                // 4 requests nothing.
                for (HomeModuleResp.Module module : modules) {
                    if (module.getModuleType() == 1) {
                        continue;
                    } else if (module.getModuleType() == 2) {
                        watchHomeModel.reqNormal();
                    } else if (module.getModuleType() == 3) {
                        // updateColumn refreshes row orderIndex + 1, the row the module sits in
                        // (as for the star and normal modules).
                        reqColumn(module.getSubjectId(), module.getOrderIndex());
                    } else if (module.getModuleType() == 4) {
                    }
                }
            }
        });
        watchHomeModel.liveNormal.observe(this, new Observer<ArrayList<LiveNormalBean>>() {
            @Override
            public void onChanged( ArrayList<LiveNormalBean> liveNormalBeans) {
                adapter.updateNormal(liveNormalBeans);
            }
        });
        watchHomeModel.watchBannerBeanMutableLiveDatas.observe(this, new Observer<ArrayList<WatchBannerBean>>() {
            @Override
            public void onChanged( ArrayList<WatchBannerBean> watchBannerBeans) {
                adapter.updateBanner(watchBannerBeans, false);
            }
        });
        watchHomeModel.starList.observe(this, new Observer<ArrayList<LecturerInfo>>() {
            @Override
            public void onChanged( ArrayList<LecturerInfo> lecturerInfos) {
                adapter.updateStar(lecturerInfos);
            }
        });
        watchHomeModel.notices.observe(this, new Observer<ArrayList<MallNoticeBean>>() {
            @Override
            public void onChanged( ArrayList<MallNoticeBean> mallNoticeBeans) {
                adapter.updateNotice(mallNoticeBeans, false);
            }
        });
        watchHomeModel.liveBeans.observe(this, new Observer<ArrayList<LiveColumnListResp.LiveColumn>>() {
            @Override
            public void onChanged( ArrayList<LiveColumnListResp.LiveColumn> liveColumns) {
            }
        });
        // The isRegistered guard prevents a second registration when onCreateView runs again for
        // the same fragment instance; onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The same requests are repeated on pull-to-refresh (without the rank list) and whenever
        // the fragment is shown again.
        reqGuessLoveColumn();
        reqLearnCount();
        reqMessageCount("1");
        if (watchHomeModel != null) {
            watchHomeModel.reqRankList();
        }
        return view;
    }

    /**
     * First step of the guess-you-like chain. loveList is emptied before the request, so a failed
     * response or one without a column draws an empty section. When a column does come back, it is
     * kept in LoveColumnDTO and reqQueryLoveCourse fetches its courses.
     */
    private void reqGuessLoveColumn() {
        loveList.clear();
        OkhttpReqWatch.setAPI_172_GuessLoveColumn(new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (((BaseActivity) context).checkRespons(respBase, false)) {
                            if (respBase.getResultData() instanceof LoveModuleResp) {
                                LoveModuleResp loveModuleBeans = (LoveModuleResp) respBase.getResultData();
                                if (loveModuleBeans.getColumnDTO() == null) {
                                    // The column is null on this path, so the adapter receives the
                                    // empty list together with a null column.
                                    adapter.upDateLove(loveList, loveModuleBeans.getColumnDTO());
                                } else {
                                    LoveColumnDTO = loveModuleBeans.getColumnDTO();
                                    reqQueryLoveCourse();
                                }
                            }
                        } else {
                            adapter.upDateLove(loveList, null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Column from the last successful guess-you-like response, passed back to the adapter with
     * each redraw of the list. A later response without a column does not reset it.
     */
    LoveModuleResp.DataBean LoveColumnDTO;
    /**
     * Courses currently shown in the guess-you-like section; item taps and deletions both index
     * into this list.
     */
    ArrayList<LiveBean> loveList = new ArrayList<>();

    /**
     * 获取当前登录用户和当前猜你喜欢栏目相匹配的课程列表信息
     */
    public void reqQueryLoveCourse() {
        // Second step of the chain, sending arguments 1 and 10. On success the list is replaced,
        // which leaves it empty if the server returns no courses. On failure it keeps its current
        // content. Either way the section is redrawn with LoveColumnDTO.
        OkhttpReqWatch.setAPI_173_QueryLoveCourse(1, 10, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (((BaseActivity) context).checkRespons(respBase, false)) {
                            loveList.clear();
                            if (respBase.getResultData() instanceof LoveLiveRsp) {
                                LoveLiveRsp bean = (LoveLiveRsp) respBase.getResultData();
                                if (bean != null && bean.getCourseList() != null && bean.getCourseList().size() > 0) {
                                    loveList.addAll(bean.getCourseList());
                                }
                            }
                        }
                        adapter.upDateLove(loveList, LoveColumnDTO);
                    }
                });
            }
        });
    }

    private void showDelDialog(int layoutPosition) {
        // The course is captured when the dialog opens, so a later change to the list cannot point
        // the delete at a different item. An out-of-range position gives null, and the
        // confirmation is then ignored.
        final LiveBean target = layoutPosition >= 0 && layoutPosition < loveList.size() ? loveList.get(layoutPosition) : null;
        DelLoveCloumDialog.showDelDialog((BaseActivity) context, layoutPosition);
        // The listener is set on the dialog class after it is shown; only a tap on tv_joinexem
        // leads to a delete request.
        DelLoveCloumDialog.setmOnItemClickLitener(new DelLoveCloumDialog.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (view.getId() == R.id.tv_joinexem && target != null) {
                    reqDelLiveNoLoveCourse(target);
                }
            }
        });
    }

    /**
     * @param course 删除猜你喜欢的课程
     */
    private void reqDelLiveNoLoveCourse(final LiveBean course) {
        // course is the entry the dialog was opened for. It is removed only after the server
        // reports status true, and then the section is redrawn.
        OkhttpReqWatch.reqDelLiveNoLoveCourse(course.getLiveId(), new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                tvBackTop.post(new Runnable() {
                    @Override
                    public void run() {
                        if (((BaseActivity) context).checkRespons(respBase, false)) {
                            if (respBase.getResultData() instanceof DelLoveClumResp) {
                                DelLoveClumResp resultData = (DelLoveClumResp) respBase.getResultData();
                                if (resultData != null && resultData.isStatus()) {
                                    ToastUtils.showLong("删除成功");
                                    // ArrayList.remove(Object) matches with equals. If the course
                                    // has already left the list, for example after a refresh,
                                    // nothing is removed, but the section is still redrawn.
                                    loveList.remove(course);
                                    adapter.upDateLove(loveList, LoveColumnDTO);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    @Subscribe
    public void onShowMessageCountEvent(MessageCountModel msgModel) {
        if (msgModel != null) {
            String model = msgModel.getModel();
            if ("1".equals(model))
                reqMessageCount(model);
        }
    }

    private void reqMessageCount(String model) {
        OkhttpReqRes.setAPI_136(model, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (((BaseActivity) context).checkRespons(respBase, false)) {
                            if (respBase.getResultData() instanceof MessageCountRsp) {
                                final MessageCountRsp bean = (MessageCountRsp) respBase.getResultData();
                                if (bean != null) {
                                    adapter.updatmessageCountRsp(bean.getNumber());
                                }
                            }
                        } else {
                            // A failed response resets the badge to 0 instead of keeping the
                            // previous count.
                            adapter.updatmessageCountRsp(0);
                        }
                    }
                });
            }
        });
    }

    /**
     * Loads lives for columnId with argument 1 and passes them to the adapter along with
     * layoutPosition, which is the module's order index from the modules observer. Posting through
     * tvBackTop moves this handling onto the main thread.
     */
    public void reqColumn(String columnId, int layoutPosition) {
        OkhttpReqWatch.setAPI_99_liveSpecialDetail(columnId, 1, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                tvBackTop.post(new Runnable() {
                    @Override
                    public void run() {
                        if (((BaseActivity) context).checkRespons(respBase, false)) {
                            if (respBase.getResultData() instanceof LiveListResp) {
                                LiveListResp bean = (LiveListResp) respBase.getResultData();
                                // A null payload leaves the column row unchanged.
                                if (bean == null) return;
                                adapter.updateColumn(bean.getLiveList(), columnId, layoutPosition);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Opens whichever screen handles the action android.andyidea.mineactivity in the default
        // category, through an implicit intent.
        if (v.getId() == R.id.iv_headshot) {
            Intent intent = new Intent();
            intent.setAction("android.andyidea.mineactivity");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        try {
            if (data != null) {
                if (requestCode == LectureDetailsActivity.Req_Code) {
                    // A missing extra defaults to 1, so the rank list is reloaded unless the
                    // details screen returns another value. A null data intent skips the reload.
                    int result = data.getIntExtra("Result_Follow_Change", 1);
                    if (result == 1)
                        watchHomeModel.reqRankList();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 初始化设置
     */
    @Override
    public void setData(Bundle bundle) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView, so events stop reaching a destroyed
        // fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (adapter != null) {
            // The adapter is told whether the feed is visible before any reload starts.
            adapter.notifyShowWatch(!hidden);
        }
        // Showing the fragment again repeats all four initial requests from onCreateView, so
        // counts, guess-you-like and ranks are reloaded each time it becomes visible.
        if (!hidden) {
            reqGuessLoveColumn();
            reqLearnCount();
            reqMessageCount("1");
            if (watchHomeModel != null) {
                watchHomeModel.reqRankList();
            }
        }
    }

    private void sendExposure(ArrayList<ExposureBean> beans) {
        // Fire-and-forget: the response is ignored, and the true flag is passed through unchanged.
        OkhttpReqRes.setAPI_1662_Home_Show_Time(beans, true, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
            }
        });
    }

    public void reqLearnCount() {
        // This list request is used only to read a total from its raw JSON; nothing from the list
        // itself is kept.
        OkhttpReqWatch.setAPI_115_Learn_List(null, 1, 1, "", -1, -1, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (((BaseActivity) context).checkRespons(respBase, false)) {
                            if (respBase.getResultData() instanceof BaseRspBean) {
                                // The total is read from the raw response text returned by
                                // getOriData rather than from a typed field, and an empty text
                                // leaves the badge unchanged.
                                BaseRspBean bean = (BaseRspBean) respBase.getEntity();
                                if (bean != null) {
                                    try {
                                        String rspData = bean.getOriData();
                                        if (!TextUtils.isEmpty(rspData)) {
                                            JSONObject jsonObject = new JSONObject(rspData);
                                            // optInt returns 0 when the unComletetotal key is
                                            // missing or not numeric, so such a response stores
                                            // and shows 0. The value is written to shared
                                            // preferences under sp_learn_count with apply, which
                                            // does not block the UI thread.
                                            int learnCount = jsonObject.optInt("unComletetotal");
                                            Common.getCommon().getSp().edit().putInt("sp_learn_count", learnCount).apply();
                                            adapter.updatelearnCount(learnCount);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            // A failed response resets the badge to 0 but leaves the stored
                            // sp_learn_count value untouched.
                            adapter.updatelearnCount(0);
                        }
                    }
                });
            }
        });
    }
}
