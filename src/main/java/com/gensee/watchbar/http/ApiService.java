/*
 * Declares the Retrofit endpoints and shared request constants for the live-class and staff APIs.
 * Methods return either RxJava Observables or Retrofit Calls that wrap typed response beans. The
 * paths are relative, so they resolve against the base URL of whichever Retrofit instance creates
 * this interface. Several live paths exist here only as constants, with no method declared for
 * them.
 */
package com.gensee.watchbar.http;

import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.watchbar.bean.BaseResp;
import com.gensee.watchbar.bean.WatchBannerResp;
import com.gensee.watchbar.http.param.Datas;
import com.gensee.watchbar.http.param.JobsData;
import com.gensee.watchbar.http.param.LoginParams;
import com.gensee.watchbar.http.result.EasyResult;
import com.gensee.watchbar.http.result.LoginResult;
import com.gensee.watchbar.http.result.Messages;
import com.gensee.watchbar.http.result.Modules;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * Interface fields are implicitly public static final, so these values are fixed once the
     * interface is initialized.
     */
    String osType = "android";

    String pageSize = "20";

    /**
     * Read from ReqMultiple when this interface initializes and final afterwards, so later changes
     * to ReqMultiple are not reflected here.
     */
    String userId = ReqMultiple.userId;
    String password = ReqMultiple.pwd;

    String API_96_WatchBanner ="webcast/skyclassroom/live/liveBanner";
    /**
     * Adds a NoNeedAuthFlag header to the request, sends pageNum as a url-encoded form field and
     * emits the parsed banner response.
     */
    @Headers({"NoNeedAuthFlag: " + "NoNeedAuthFlag"})
    @FormUrlEncoded
    @POST(API_96_WatchBanner) Observable<BaseResp<WatchBannerResp>> api96WatchBanner(@Field("pageNum")int pageNum);

    /**
     * No method in this interface uses the path constants from here through API_108.
     */
    String API_97_NormalList ="webcast/skyclassroom/live/liveNormalList";

    String API_98_liveColumnList ="webcast/skyclassroom/live/liveColumnList";

    String API_99_liveSpecialDetail ="webcast/skyclassroom/live/liveSpecialDetail";

    String API_100_followOrCancel ="webcast/skyclassroom/live/followOrCancel";

    String API_101_lecturerHomePage ="webcast/skyclassroom/live/lecturerHomePage";

    String API_102_hotLis ="webcast/skyclassroom/live/hotLis";

    String API_103_myFunsList ="webcast/skyclassroom/live/myFunsList";
    String API_104_myFollowLis ="webcast/skyclassroom/live/myFollowLis";
    String API_105_myFollowLis ="webcast/skyclassroom/live/myFollowLis";
    String API_106_liveType ="webcast/skyclassroom/live/liveType";
    String API_107_getAddress ="webcast/skyclassroom/live/getAddress";
    String API_108_lecturerLiveList ="webcast/skyclassroom/live/lecturerLiveList";

    /**
     * @param page1   页码
     * @param perPage 每页条数
     */
    @GET("api/lebang/staffs/me/msgs")
    Call<HttpResponse<List<Messages>>> getMessages(@Query("page1") int page1, @Query("per_page") int perPage);

    @GET("api/lebang/staffs/me/modules")
    Call<HttpResponse<Modules>> getModules();

    /**
     * Uses the same login path as goLoginByRxjava2 and refreshToken; the three differ only in
     * their header and return wrapper.
     */
    @Headers({"test: "})
    @POST("api/lebang/oauth/access_token")
    Call<HttpResponse<LoginResult>> goLogin(@Body LoginParams user);


    @Headers({"NoNeedAuthFlag: " + "NoNeedAuthFlag"})
    @POST("api/lebang/oauth/access_token")
    Observable<HttpResponse<LoginResult>> goLoginByRxjava2(@Body LoginParams user);

    @Headers({"NoNeedAuthFlag: " + "NoNeedAuthFlag"})
    @POST("api/lebang/oauth/access_token")
    Call<HttpResponse<LoginResult>> refreshToken(@Body LoginParams refreshToken);


    /**
     * Both of these posts serialize their argument as the request body and expect an EasyResult
     * wrapped in HttpResponse.
     */
    @POST("api/lebang/push/")
    Call<HttpResponse<EasyResult>> postPushData(@Body Datas<String> data);

    @POST("api/lebang/staffs/me/")
    Call<HttpResponse<EasyResult>> postJobs(@Body List<JobsData> jobs);

}
