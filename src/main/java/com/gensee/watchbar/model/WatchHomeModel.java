/*
 * Holds the data for a live-watching home screen and fetches it through OkhttpReqWatch. Each
 * request's callback posts a Runnable to the inherited handler. The Runnable checks the response
 * with the activity's checkRespons, casts the result data, and publishes it to one of the public
 * LiveData fields that the view observes. The constructor starts the module, headline and banner
 * requests. The rank, normal and column requests run only when a caller invokes them. Every
 * callback casts the inherited modelActivity to BaseActivity, so it has to be one by the time a
 * response is handled.
 */
package com.gensee.watchbar.model;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.gensee.commonlib.BaseViewModel;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.watchbar.bean.HomeModuleResp;
import com.gensee.watchbar.bean.LecturerInfo;
import com.gensee.watchbar.bean.LiveColumnListResp;
import com.gensee.watchbar.bean.LiveListResp;
import com.gensee.watchbar.bean.LiveNormalBean;
import com.gensee.watchbar.bean.LiveNormalResp;
import com.gensee.watchbar.bean.MallNoticeBean;
import com.gensee.watchbar.bean.MallNoticeListRsp;
import com.gensee.watchbar.bean.StarListResp;
import com.gensee.watchbar.bean.WatchBannerBean;
import com.gensee.watchbar.bean.WatchBannerResp;
import com.gensee.watchbar.net.OkhttpReqWatch;

import java.util.ArrayList;

public class WatchHomeModel extends BaseViewModel {
    public MutableLiveData<ArrayList<WatchBannerBean>> watchBannerBeanMutableLiveDatas = new MutableLiveData<>();
    public MutableLiveData<ArrayList<HomeModuleResp.Module>> modules = new MutableLiveData<>();
    public MutableLiveData<ArrayList<MallNoticeBean>> notices = new MutableLiveData<>();
    public MutableLiveData<ArrayList<LiveColumnListResp.LiveColumn>> liveColumns = new MutableLiveData<>();
    public MutableLiveData<ArrayList<LecturerInfo>> starList = new MutableLiveData<>();
    public MutableLiveData<ArrayList<LiveNormalBean>> liveNormal = new MutableLiveData<>();
    /**
     * Declared without a type argument, so observers get a plain Object and must cast it
     * themselves; only reqColumn writes to it.
     */
    public MutableLiveData liveBeans = new MutableLiveData<>();

    /**
     * The three requests start as soon as the model is built. Their results arrive later through
     * handler, so the LiveData fields stay empty until then.
     */
    public WatchHomeModel(@NonNull Application application) {
        super(application);
        reqModule();
        reqHeadline();
        reqBanner();
    }

    public void reqModule() {
        OkhttpReqWatch.setAPI_109_Module(new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                // Unlike the other callbacks, this one waits 1000 ms before publishing, so modules
                // updates at least one second after the response arrives.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // When checkRespons returns false the Runnable exits early, so modules
                        // keeps whatever value it had before.
                        if (!((BaseActivity) modelActivity).checkRespons(respBase, false)){
                            return;
                        }

                        // A result of any other type is dropped here rather than failing in the
                        // cast below.
                        if (!(respBase.getResultData() instanceof HomeModuleResp)){
                            return;
                        }

                        HomeModuleResp homeModuleResp = (HomeModuleResp) respBase.getResultData();
                        // LiveData.setValue must be called on the main thread, which is why the
                        // update runs inside the handler's Runnable rather than directly in
                        // onResp.
                        modules.setValue(homeModuleResp.getModules());
                    }
                }, 1000);
            }
        });
    }

    /**
     * Not started by the constructor, so starList stays empty until a caller invokes this method.
     */
    public void reqRankList(){
        OkhttpReqWatch.setAPI_105_Star_Rank(1, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!((BaseActivity) modelActivity).checkRespons(respBase, false)){
                            return;
                        }

                        // The cast assumes the response carries a StarListResp. Only the online
                        // star list is published, replacing the previous list.
                        StarListResp webinarListResp = (StarListResp) respBase.getResultData();
                       starList.setValue(webinarListResp.getOnlineStarList());
                    }
                });

            }
        });
    }

    /**
     * Also started by the constructor. The banner list in the response replaces the current value
     * of watchBannerBeanMutableLiveDatas.
     */
    public void reqBanner(){
        OkhttpReqWatch.setAPI_96_WatchBanner(new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!((BaseActivity) modelActivity).checkRespons(respBase, false)){
                            return;
                        }

                        WatchBannerResp watchBannerResp = (WatchBannerResp) respBase.getResultData();
                        watchBannerBeanMutableLiveDatas.setValue(watchBannerResp.getBannerList());
                    }
                });

            }
        });
    }

    /**
     * The notice list from this request feeds notices, which is filled once the constructor's call
     * completes.
     */
    public void reqHeadline(){
        OkhttpReqWatch.api86CommdityNoticeList(1, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!((BaseActivity) modelActivity).checkRespons(respBase, false)){
                            return;
                        }

                        MallNoticeListRsp mallNoticeListRsp = (MallNoticeListRsp) respBase.getResultData();
                        notices.setValue(mallNoticeListRsp.getList());
                    }
                });
            }
        });
    }

    /**
     * Must be invoked explicitly. The response's subject list becomes the value of liveNormal.
     */
    public void reqNormal(){
        OkhttpReqWatch.setAPI_97_NormalList(1, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!((BaseActivity) modelActivity).checkRespons(respBase, false)){
                            return;
                        }

                        LiveNormalResp liveNormalResp = (LiveNormalResp) respBase.getResultData();
                        liveNormal.setValue(liveNormalResp.getSubjectList());
                    }
                });
            }
        });
    }

    /**
     * Every column's result goes into the single liveBeans field. If calls for different columnIds
     * overlap, whichever response is handled last sets the value.
     */
    public void reqColumn(String columnId ,final int index){
        OkhttpReqWatch.setAPI_99_liveSpecialDetail(columnId,1, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!((BaseActivity) modelActivity).checkRespons(respBase, false)){
                            return;
                        }

                        LiveListResp liveListResp = (LiveListResp) respBase.getResultData();
                        // Observers of liveBeans cannot tell from the value which column it came
                        // from.
                        liveBeans.setValue(liveListResp.getLiveList());

                    }
                });
            }
        });
    }
}
