/*
 * Builds the mall home screen: it inflates the layout binding, wires the headline and
 * special-offer presenters to it, and sets up a pull-to-refresh list backed by MallAdapter. Five
 * independent requests (report, banner, columns, preferences, notices) each post their callback
 * back to the list view, pass the response through the hosting BaseActivity's checkRespons and a
 * type check, and update one adapter section. The requests run on creation, again on
 * pull-to-refresh (without the report), and once more from onHiddenChanged while firstShow is
 * false. initView must run before any request, because every callback reads dataBinding and
 * mallAdapter.
 */
package com.gensee.kzkt_mall.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gensee.commonlib.BaseFragment;
import com.gensee.commonlib.basebean.BaseRspBean;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.WrapContentLinearLayoutManager;
import com.gensee.kzkt_mall.R;
import com.gensee.kzkt_mall.activity.presenter.HeadlinePresenter;
import com.gensee.kzkt_mall.activity.presenter.SpecialOddsPresenter;
import com.gensee.kzkt_mall.activity.view.HeadlineView;
import com.gensee.kzkt_mall.activity.view.SpecialOddsView;
import com.gensee.kzkt_mall.bean.CommodityBannerListRsp;
import com.gensee.kzkt_mall.bean.MallColumnListRsp;
import com.gensee.kzkt_mall.bean.MallNoticeListRsp;
import com.gensee.kzkt_mall.bean.PreferenceListRsp;
import com.gensee.kzkt_mall.databinding.ActivityMallBinding;
import com.gensee.kzkt_mall.net.OkhttpReqMall;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.kzkt_res.bean.PaUser;

/**
 * Acts as the OnMallSearchListener handed to the binding in initView, so the layout's search and
 * back actions arrive in onMallSearch and onBack.
 */
public class MallFragment extends BaseFragment implements OnMallSearchListener {
    private HeadlinePresenter headlinePresenter;
    private HeadlineView headlineView;
    private SpecialOddsView specialOddsView;
    private SpecialOddsPresenter specialOddsPresenter;
    private MallAdapter mallAdapter;
    /**
     * Shared by the headline and special-offer views and by every request callback below.
     */
    ActivityMallBinding dataBinding;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment returns the root itself and the framework
        // attaches it.
        dataBinding = DataBindingUtil.inflate(layoutInflater, R.layout.activity_mall, viewGroup, false);
        initView();
        // Each callback updates only its own adapter section, so the order in which responses
        // arrive does not matter.
        reqMallReport();
        reqBannerList();
        reqMallColumn(1);
        reqPrefrenceList(1);
        reqNoticeList(1);
        return dataBinding.getRoot();
    }

    @Override
    public void setData(Bundle bundle) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void initView() {
        headlineView = new HeadlineView(dataBinding);
        headlinePresenter = new HeadlinePresenter(headlineView);
        headlinePresenter.getTestData();
        specialOddsView = new SpecialOddsView(dataBinding);
        specialOddsPresenter = new SpecialOddsPresenter(specialOddsView);

        mallAdapter = new MallAdapter(getContext());
        dataBinding.rvMall.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        dataBinding.rvMall.setAdapter(mallAdapter);
        // A pull reloads four sections but not the report, and the spinner is stopped after a
        // fixed 2000 ms whether or not the responses have arrived.
        dataBinding.rvMall.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                reqBannerList();
                reqMallColumn(1);
                reqPrefrenceList(1);
                reqNoticeList(1);
                dataBinding.rvMall.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dataBinding.rvMall.onStopRefresh();
                    }
                }, 2000);
            }
        });
        dataBinding.rvMall.setFirstShowProgress(false);
        dataBinding.setOnSearch(this);
        // For any isCXTop value other than 1, the back button is hidden and the headshot area
        // shows the user's avatar and becomes clickable.
        if (KzktInfo.isCXTop != 1) {
            dataBinding.setHideBack(true);
            KzktInfo.getUser(new KzktInfo.UserInfoListener() {
                @Override
                public void onUser(final PaUser paUser) {
                    // Posted to the view so the image is displayed on the UI thread; the default
                    // user drawable is passed to ImageHelper along with the avatar URL.
                    dataBinding.rlHeadshot1.post(new Runnable() {
                        @Override
                        public void run() {
                            new ImageHelper(getContext()).display(dataBinding.ivHeadshot, paUser.getAvatarImgUrl(), R.drawable.pa_icon_user_default);
                        }
                    });
                }
            });
            dataBinding.rlHeadshot1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Implicit intent with a custom action and the default category, so it opens
                    // whichever activity declares that filter.
                    Intent intent = new Intent();
                    intent.setAction("android.andyidea.mineactivity");
                    intent.addCategory("android.intent.category.DEFAULT");
                    startActivity(intent);
                }
            });
        }

        dataBinding.tvExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(),MallMyActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onMallSearch() {
        Intent intent = new Intent(getContext(), MallGoodSearchActivity.class);
        startActivity(intent);

        // Sends a report tagged with the search type and no preference, column or commodity id;
        // the response is ignored.
        OkhttpReqMall.setAPI_120_MAll_Report(OkhttpReqMall.search,1,  null,  null, null, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {

            }
        });
    }

    @Override
    public void onBack() {
        // getActivity() is only non-null while the fragment is attached.
        getActivity().finish();
    }

    /**
     * Like the other request methods, the response is handled on the UI thread through rvMall.post
     * and dropped if checkRespons fails or the payload has the wrong type; the banners go to the
     * adapter with whether list position 0 is currently shown.
     */
    private void reqBannerList() {
        OkhttpReqMall.api85CommodityBanner(new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                dataBinding.rvMall.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!((BaseActivity) context).checkRespons(respBase)) {
                            return;
                        }
                        if (!(respBase.getResultData() instanceof CommodityBannerListRsp)) {
                            return;
                        }
                        mallAdapter.updateBanner(((CommodityBannerListRsp) respBase.getResultData()).getBannerList(), dataBinding.rvMall.itemIsShow(0));
                    }
                });
            }
        });
    }

    private void reqNoticeList(int pageNum) {
        OkhttpReqMall.api86CommdityNoticeList(new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                dataBinding.rvMall.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!((BaseActivity) context).checkRespons(respBase)) {
                            return;
                        }
                        if (!(respBase.getResultData() instanceof MallNoticeListRsp)) {
                            return;
                        }
                        // Notices carry the visibility flag for position 1.
                        mallAdapter.updateNotice(((MallNoticeListRsp) respBase.getResultData()).getList(), dataBinding.rvMall.itemIsShow(1));
                    }
                });
            }
        });
    }

    private void reqPrefrenceList(int pageNum) {
        OkhttpReqMall.api88CommdityPreferenceList(pageNum, null, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                // Unlike the other callbacks, this one is applied 100 ms later instead of on the
                // next pass of the UI loop; it carries the visibility flag for position 2.
                dataBinding.rvMall.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!((BaseActivity) context).checkRespons(respBase)) {
                            return;
                        }
                        if (!(respBase.getResultData() instanceof PreferenceListRsp)) {
                            return;
                        }
                        mallAdapter.updatePreference(((PreferenceListRsp) respBase.getResultData()).getList(), dataBinding.rvMall.itemIsShow(2));
                    }
                },100);

            }
        });
    }

    private void reqMallColumn(int pageNum) {
        OkhttpReqMall.api89CommdityAlbumList(pageNum, null, null, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                dataBinding.rvMall.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!((BaseActivity) context).checkRespons(respBase, false)) {
                            return;
                        }
                        if (!(respBase.getResultData() instanceof MallColumnListRsp)) {
                            return;
                        }
                        // Column updates take no visibility flag.
                        mallAdapter.updateColumn(((MallColumnListRsp) respBase.getResultData()).getList());
                    }
                });
            }
        });
    }

    /**
     * The report response is only validated; nothing on screen changes with it.
     */
    private void reqMallReport() {
        OkhttpReqMall.setAPI_110_MAll_Report(new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                dataBinding.rvMall.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!((BaseActivity) context).checkRespons(respBase, false)) {
                            return;
                        }
                        if (!(respBase.getResultData() instanceof BaseRspBean)) {
                            return;
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible and firstShow is false; setting it to
        // true afterwards makes later un-hides skip the reload while the flag stays set.
        if (hidden || firstShow) {
            return;
        }
        reqMallReport();
        reqBannerList();
        reqMallColumn(1);
        reqPrefrenceList(1);
        reqNoticeList(1);
        firstShow = true;
    }
}
