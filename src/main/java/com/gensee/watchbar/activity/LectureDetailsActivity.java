/*
 * Shows one lecturer's detail page, with the lecturer id taken from the launching intent. The page
 * hosts either a content/profile fragment or a live-video list fragment in one container and swaps
 * them when a fragment asks. It loads live-list pages, personal-center pages, lecturer counts and
 * the share profile, moving each network reply onto the UI thread before it touches views. Both
 * fragments report paging, title-bar collapse and follow taps through listeners. The activity owns
 * the shared ShareProfile and follow state and pushes changes into both fragments. A successful
 * follow toggle stores an activity result carrying the caller's list position so the caller can
 * update that row.
 */
package com.gensee.watchbar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gensee.commonlib.Common;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.net.RespBase;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.librarybar.http.HttpCallback;
import com.gensee.librarybar.http.HttpManager;
import com.gensee.librarybar.pabean.BaseLibaryResp;
import com.gensee.librarybar.pabean.PersonalCenter;
import com.gensee.librarybar.pabean.ShareProfileUser;
import com.gensee.watchbar.R;
import com.gensee.watchbar.bean.LecturerInfo;
import com.gensee.watchbar.bean.LecturerInfoResp;
import com.gensee.watchbar.bean.LiveListResp;
import com.gensee.watchbar.fragment.LecturerContentFragment;
import com.gensee.watchbar.fragment.LecturerLiveListFragment;
import com.gensee.watchbar.net.OkhttpReqWatch;

import java.util.ArrayList;
import java.util.List;

/**
 * The ARouter path lets other modules open this screen by route as well as by class.
 */
@Route(path = "/watch/lecturer_details")
public class LectureDetailsActivity extends BaseActivity {
    /**
     * Extra key for the lecturer id; the id read under it is sent with every request this activity
     * makes.
     */
    public static final String INTENT_PARAM_LecturerId = "intent_param_lecturer_id";
    public static final String PARAN_TYPE = "param_type";

    /**
     * Both follow-result constants hold the same string, so extras written under either key
     * overwrite each other.
     */
    public static final String Result_Follow = "Result_Follow_Change";
    public static final String Result_Follow_Change = "Result_Follow_Change";
    /**
     * Position of the lecturer in the caller's list; it is read back from the launching intent and
     * echoed unchanged in the result, defaulting to 0.
     */
    public static final String INTENT_PARAM_List_Positon = "intent_param_lecturer_position";

    /**
     * Request code LecturerListActivity uses to start this screen and to match its result in
     * onActivityResult.
     */
    public static final int Req_Code = 1000;

    private RelativeLayout rlTitle;

    private TextView tvBack;
    private TextView tvLecturerName;
    private TextView tvFollow;
    private LinearLayout llFgContainer;

    private LecturerLiveListFragment albumListFragment;
    private LecturerContentFragment lecturerContentFragment;

    private ShareProfileUser.ShareProfile shareProfile;

    private boolean follow;
    private int currentPage = 0;
    private boolean firstLoad;
    private String lecturerid;
    private int type;

    private LecturerInfo lecturerInfo;

    private String intentUserId;

    private String sZone ;


    private int priceIndex = -1;
    private int rankIndex = -1;
    /**
     * Chooses which fragment setFragment shows; it starts false, so the content fragment comes
     * first. Live-list replies are dropped while it is false.
     */
    private boolean isVideoFragment = false;

    /**
     * Every personal-center page delivered is appended here; nothing in this class clears it.
     */
    List<PersonalCenter.PersonalCenterData.PersionExperienceVO> experienceVOList = new ArrayList<PersonalCenter.PersonalCenterData.PersionExperienceVO>();

    private void assignViews() {
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvLecturerName =  (TextView) findViewById(R.id.tv_lecturer_name);
        tvFollow = (TextView) findViewById(R.id.tv_follow);
        llFgContainer = (LinearLayout) findViewById(R.id.ll_fg_container);

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Kept disabled until the share profile arrives, because a successful follow reply reads
        // and updates shareProfile.
        tvFollow.setEnabled(false);
        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reqinng blocks a second tap while a follow request is pending; reqFollow's
                // callbacks reset it. The fragments' onFollow paths neither check nor set it.
                if (!reqinng) {
                    // The desired state is the opposite of the button's selected state; reqFollow
                    // only echoes it into the result intent.
                    reqFollow(!tvFollow.isSelected());
                    reqinng = true;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecturer_details);

        // Views must be bound first, because the listeners and network callbacks set up in
        // onCreateView write to them.
        assignViews();
        onCreateView();
    }

    /**
     * Builds the content fragment and wires its listener. Refresh and paging go to
     * reqPersonalCenter, and a switch to video reloads the live list.
     */
    private void setImageContent(){
        lecturerContentFragment = new LecturerContentFragment();

        lecturerContentFragment.setVodListFragmentListener(new LecturerContentFragment.VodListFragmentListener() {
            @Override
            public void refresh() {
                reqPersonalCenter(1);
            }

            @Override
            public void onMore(int pageNum) {
                reqPersonalCenter(pageNum);
            }

            @Override
            public void onFirstItemhide(boolean hide) {
                // lastHide is shared with the live-list listener, so a repeated notice with the
                // same value skips restyling, whichever fragment sent it.
                if (lastHide == hide) {
                    return;
                }
                lastHide = hide;
                // Hidden first item gives a white bar with a dark back icon and the name shown,
                // and the follow button styled by followed state. Otherwise the bar is theme
                // orange with a white back icon and no name.
                if (lastHide) {
                    tvFollow.setBackgroundResource(tvFollow.isSelected() ? R.drawable.button_popdefault : R.drawable.button_popselect);
                    tvFollow.setText(tvFollow.isSelected() ? "已关注" : ("+关注TA"));
                    rlTitle.setBackgroundColor(getResources().getColor(R.color.bg_white));
                    tvBack.setBackgroundResource(R.drawable.pa_back_title);
                    tvLecturerName.setVisibility(View.VISIBLE);

                } else {
                    tvFollow.setBackgroundResource(R.drawable.shape_lecturer_follow);
                    tvFollow.setText(tvFollow.isSelected() ? "已关注" : ("+关注TA"));
                    rlTitle.setBackgroundColor(getResources().getColor(R.color.theme_orange));
                    tvBack.setBackgroundResource(R.drawable.wt_icon_back_white);
                    tvLecturerName.setVisibility(View.GONE);
                }
            }


            @Override
            public void onChangeImgContent(boolean isVideoContent) {
                // Page 1 of the live list is refetched after the switch, because replies that
                // arrived while the content fragment was showing were discarded.
                isVideoFragment = isVideoContent ;
                setFragment();
                reqLecturerInfoLiveList(1);
            }

            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFollow() {
                // This path sends a follow request without the reqinng guard used by the title-bar
                // button.
                reqFollow(!tvFollow.isSelected()) ;
            }
        });
    }

    public void onCreateView() {
        try {
            // A missing extra yields a null id, which then goes into every request.
            lecturerid = getIntent().getStringExtra(INTENT_PARAM_LecturerId);
        } catch (Exception e) {
        }

        // Both fragments are created before any request starts, since the reply callbacks write
        // into both. The content fragment must exist before setFragment, which shows it first.
        albumListFragment=new LecturerLiveListFragment();

        setImageContent();

        setFragment();

        albumListFragment.setVodListFragmentListener(new LecturerLiveListFragment.VodListFragmentListener() {
            @Override
            public void refresh() {
                reqLecturerInfoLiveList(1);
            }

            @Override
            public void onMore(int pageNum) {
                reqLecturerInfoLiveList(pageNum);
            }

            @Override
            public void onFirstItemhide(boolean hide) {
                if (lastHide == hide) {
                    return;
                }
                lastHide = hide;
                if (lastHide) {
                    tvFollow.setBackgroundResource(tvFollow.isSelected() ? R.drawable.button_popdefault : R.drawable.button_popselect);
                    tvFollow.setText(tvFollow.isSelected() ? "已关注" : ("+关注TA"));
                    rlTitle.setBackgroundColor(getResources().getColor(R.color.bg_white));
                    tvBack.setBackgroundResource(R.drawable.pa_back_title);
                    tvLecturerName.setVisibility(View.VISIBLE);

                } else {
                    tvFollow.setBackgroundResource(R.drawable.shape_lecturer_follow);
                    tvFollow.setText(tvFollow.isSelected() ? "已关注" : ("+关注TA"));
                    rlTitle.setBackgroundColor(getResources().getColor(R.color.theme_orange));
                    tvBack.setBackgroundResource(R.drawable.wt_icon_back_white);
                    tvLecturerName.setVisibility(View.GONE);
                }
            }


            @Override
            public void onChangeImgContent(boolean isVideoContent) {
                // Switching back to the content view reloads personal-center page 1 for it.
                isVideoFragment = isVideoContent ;
                setFragment();
                reqPersonalCenter(1);
            }

            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFollow() {
                reqFollow(!tvFollow.isSelected()) ;
            }
        });



        // The three initial requests run in parallel and their replies can arrive in any order.
        // With isVideoFragment false at start, the live-list reply is not delivered.
        reqLecturerInfoLiveList(1);
        reqPersonalCenter(1) ;
        reqLecturerInfo();
    }

    /**
     * replace keeps exactly one fragment in the container. commitAllowingStateLoss lets a swap
     * triggered by a late callback proceed even after the activity state was saved.
     */
    private void setFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (isVideoFragment){
            transaction
                    .replace(llFgContainer.getId(), albumListFragment, "topicAlbum")
                    .commitAllowingStateLoss();
        }else {
            transaction
                    .replace(llFgContainer.getId(), lecturerContentFragment, "imagContent")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 讲师视频列表
     */
    private void reqLecturerInfoLiveList(final  int pageNum) {
        // The API 108 reply is checked with checkRespons and, if accepted, handed to the live-list
        // fragment with its page number, so the fragment can tell a first page from a later one.
        OkhttpReqWatch.setAPI_108_lecturerLiveList(lecturerid,pageNum, new IHttpProxyResp() {

            @Override
            public void onResp(final RespBase resp) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                if (!checkRespons(resp, false)) {
                    return;
                }
                if (resp.getResultData() instanceof LiveListResp) {
                    LiveListResp liveListResp = (LiveListResp) resp.getResultData();
                    if (isVideoFragment){
                        albumListFragment.setData(liveListResp.getLiveList(), pageNum);
                    }
                }
                    }
                });
            }
        });
    }

    /**
     * When the lecturer is the signed-in user (case-insensitive match, e.g. "abc" vs "ABC"), an
     * empty id is sent instead of the lecturer's id. Replies feed the content fragment; failures
     * are ignored.
     */
    public void reqPersonalCenter( final int pageNum) {
        String userId = "";
        if(!ReqMultiple.userId.equalsIgnoreCase(lecturerid)){
            userId = lecturerid;
        }
        HttpManager.getInstance().api38_personalCenter(userId, pageNum, new HttpCallback<PersonalCenter>() {

            @Override
            public void onSuccess(final PersonalCenter personalCenter) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A reply without a result object or list leaves the fragment untouched,
                        // so its paging state is not advanced.
                        if (personalCenter.getResultObject() == null
                                || personalCenter.getResultObject().getList() == null) {
                            // 无时间数据
                            return;
                        }

                       experienceVOList.addAll(personalCenter.getResultObject().getList());

                        int total = personalCenter.getResultObject().getPagination().total;
                        lecturerContentFragment.setData(personalCenter.getResultObject() ,pageNum);
                    }
                });
            }

            @Override
            public void onFailure(String errMsg) {

            }
        });

    }


    /**
     * Starts two independent requests: API 101 for the lecturer's counts, given to both fragments,
     * and api43 for the share profile, which fills the name, follow state and both fragments.
     */
    private void reqLecturerInfo() {
        OkhttpReqWatch.setAPI_101_lecturerHomePage(lecturerid, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase resp) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (checkRespons(resp, false)) {
                            if (resp.getResultData() instanceof LecturerInfoResp) {
                                LecturerInfoResp lecturerInfoResp = (LecturerInfoResp) resp.getResultData();
                                lecturerInfo = lecturerInfoResp.getLecturerInfo();
                                // A missing lecturer object shows an error and leaves both
                                // fragments without counts; the share-profile request still runs.
                                if (lecturerInfo == null) {
                                    showErrMsg("用户信息获取失败！");
                                    return;
                                }
                                albumListFragment.setLecturerCountInfo(lecturerInfoResp.getLecturerInfo());
                                lecturerContentFragment.setLecturerCountInfo(lecturerInfoResp.getLecturerInfo());

                            }
                        }
                    }
                });

            }
        });

        HttpManager.getInstance().api43_sharer_profile(lecturerid, new HttpCallback<ShareProfileUser>() {
            @Override
            public void onSuccess(final ShareProfileUser result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isOKWithKuBaResponse(result, false)) {
                            if (result.getResultObject() != null) {
                                shareProfile = result.getResultObject();
                                lecturerContentFragment.setShareInfo(shareProfile);
                                tvLecturerName.setText(shareProfile.getUserName());
                                albumListFragment.setLecturerInfo(shareProfile);
                                tvFollow.setSelected(shareProfile.isFollowed());
                                // Enabling happens only here, so the follow button stays disabled
                                // if the profile request fails or returns no object.
                                tvFollow.setEnabled(true);
                                // The stored login account is uppercased and compared with the
                                // profile's user id. A match hides the button with INVISIBLE,
                                // which keeps its layout space.
                                String userId = Common.getCommon().getSp().getString("sp_login_account","") + "";
                                userId = userId.toUpperCase();
                                if(userId.equals(shareProfile.getUserId())){
                                    tvFollow.setVisibility(View.INVISIBLE);
                                }else {
                                    tvFollow.setVisibility(View.VISIBLE);
                                }
                                // This restyle runs only while lastHide is false.
                                if (!lastHide) {
                                    tvFollow.setText(tvFollow.isSelected() ? "已关注" : ("+关注TA"));
                                    tvFollow.setBackgroundResource(tvFollow.isSelected() ? R.drawable.button_popdefault : R.drawable.button_popselect);
                                }
                            }
                        }
                    }
                });

            }

            @Override
            public void onFailure(final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The error is shown, and the follow button stays disabled.
                        showErrMsg(errMsg);
                    }
                });

            }
        });
    }


    /**
     * 更新关注状态
     */
    private boolean reqinng;

    /**
     * Sends the lecturer id to api17 without the desired state; on success the local state is
     * flipped rather than set from the reply.
     */
    private void reqFollow(final boolean follow) {
        HttpManager.getInstance().api17_followUser(lecturerid, new HttpCallback<BaseLibaryResp>() {
            @Override
            public void onSuccess(final BaseLibaryResp result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (LectureDetailsActivity.this.isOKWithKuBaResponse(result, true)) {
                                    if (result != null) {
                                        // Order matters: the button and the fan count use the old
                                        // followed value before it is flipped. Example: not
                                        // followed with 10 fans becomes selected, 11 fans,
                                        // followed.
                                        tvFollow.setSelected(!shareProfile.isFollowed());
                                        shareProfile.setFansNum((shareProfile.isFollowed() ? -1 : 1) + shareProfile.getFansNum());
                                        shareProfile.setFollowed(!shareProfile.isFollowed());
                                        // Both fragments receive the same updated profile object
                                        // so their counts match the title bar.
                                        albumListFragment.setLecturerInfo(shareProfile);
                                        lecturerContentFragment.setShareInfo(shareProfile);
                                        tvFollow.setText(tvFollow.isSelected() ? "已关注" : ("+关注TA"));
                                        tvFollow.setBackgroundResource(tvFollow.isSelected() ? R.drawable.button_popdefault : R.drawable.button_popselect);
                                        if (!lastHide) {
                                            tvFollow.setText(tvFollow.isSelected() ? "已关注" : ("+关注TA"));
                                            tvFollow.setBackgroundResource(tvFollow.isSelected() ? R.drawable.button_popdefault : R.drawable.button_popselect);
                                        }
                                        try {
                                            Intent data = new Intent();
                                            // The boolean written next replaces this int under the
                                            // same key, so callers read a boolean.
                                            data.putExtra(Result_Follow_Change, 1);
                                            data.putExtra(Result_Follow_Change, follow);
                                            // isFollowSpecker carries the new selected state,
                                            // which can differ from the requested follow value if
                                            // the two had drifted.
                                            data.putExtra("isFollowSpecker", tvFollow.isSelected());
                                            // The caller's list position is echoed from the
                                            // launching intent, 0 when it was not supplied.
                                            data.putExtra(INTENT_PARAM_List_Positon, getIntent().getIntExtra(INTENT_PARAM_List_Positon, 0));
                                            setResult(RESULT_OK, data);
                                        } catch (Exception e) {
                                        }
                                        reqinng = false;
                                    }
                                } else {
                                    // A rejected response only releases the guard; the button and
                                    // profile keep their state.
                                    reqinng = false;
                                }
                            }
                        });
                    }
                });

            }

            @Override
            public void onFailure(final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The guard is released before the message, so the user can retry at once.
                        reqinng = false;
                        showErrMsg(errMsg);
                    }
                });

            }
        });

    }

    /**
     * False at start, matching the theme-colored bar with the name hidden.
     */
    boolean lastHide;


}
