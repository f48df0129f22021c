/*
 * Screen that either creates a new live session or edits an existing one, chosen by the
 * "createType" intent extra. Setup binds every view and, when editing, fills the form from the
 * serialized list item and locks fields by its status; when creating, it fetches the user's level
 * and the score cap. Picker fields open bottom dialogs (type, time wheels, photo source) or child
 * activities, whose results come back through onActivityResult and update shared fields such as
 * curriculum, userInfoList, maxLiveScore, deptIds and userIds. The function button turns that
 * state into ids and a cover path, validates it in chekisSubmit and posts it through
 * OkhttpReqLive, closing the screen on success.
 */
package com.gensee.kzkt_live.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gensee.commonlib.Common;
import com.gensee.commonlib.basebean.BaseRspBean1;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.AddPictureHelper;
import com.gensee.commonlib.utils.MyDateUtils;
import com.gensee.commonlib.utils.util.FileUtils;
import com.gensee.commonlib.utils.util.ToastUtils;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_live.R;
import com.gensee.kzkt_live.bean.LiveTypeResp;
import com.gensee.kzkt_live.bean.LiveVisibleOrgResp;
import com.gensee.kzkt_live.bean.MyLiveListRsp;
import com.gensee.kzkt_live.bean.SpeakerResp;
import com.gensee.kzkt_live.net.OkhttpReqLive;
import com.gensee.kzkt_live.wheelviewtime.adapter.MonthDayAdapter;
import com.gensee.kzkt_live.wheelviewtime.adapter.NumericWheelAdapter;
import com.gensee.kzkt_live.wheelviewtime.lib.WheelView;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.kzkt_res.LeveUtils;
import com.gensee.kzkt_res.bean.PaUser;
import com.gensee.kzkt_res.bean.voice.Album64ScoreRsp;
import com.gensee.kzkt_res.glideModule.ImageLoaderImpl;
import com.gensee.kzkt_res.glideModule.ImageLoaderOptions;
import com.gensee.kzkt_res.net.OkhttpReqRes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Also serves as the click listener for its own views and for the buttons inside the type and
 * photo dialogs, so onClick dispatches on view ids from all of these layouts.
 */
public class MyEstablishActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private EditText edit_name;
    private RelativeLayout relat_live_type;
    private RelativeLayout recycle_curriculim;
    private EditText edit_teacher, edit_phonenumber;
    private EditText edit_livetype_name;
    private EditText edit_curriculum;
    private EditText edit_startime;
    private EditText edit_endtime;
    private EditText edit_pwd;
    private EditText edit_price;
    private EditText edit_person_number;
    private LinearLayout linear_population;
    private LinearLayout linear_depocde;
    private EditText edit_description;

    /**
     * Request codes pair each child-activity launch with its branch in onActivityResult, so the
     * values must stay distinct from one another.
     */
    private int CURRICULUMREQUESTCODE = 1007;
    private int ESTABLISHTEACHERREQUESTCODE = 1003;
    private int POPILATIONREQUESTCODE = 1002;
    private int MECHAMISMREQUESTCODE = 1006;

    /**
     * Visible-user list as last returned by the picker, unselected entries included; it is handed
     * back to VisiblePopulationActivity so that screen can show the current choice.
     */
    private List<SpeakerResp.UserInfoList> userInfoListList = new ArrayList<>();

    /**
     * Visible-organisation list, kept the same way as userInfoListList and handed back to
     * VisibleMechanismActivity.
     */
    private List<LiveVisibleOrgResp.DeptList> liveVisible = new ArrayList<>();
    /**
     * Speaker value sent on submit: the speaker text from the edit data, replaced by the chosen
     * user's id in setSubmitEnable once a speaker has been picked.
     */
    private String speaker = "";

    private TextView tv_deptId;
    private TextView tv_person_kan;

    /**
     * Class chosen in CurriculumClassActivity; when set, its type id overrides liveClassifyId at
     * submit time.
     */
    private LiveTypeResp.LiveType2 curriculum;
    /**
     * Comma-joined id lists built by setLiveVisible and setUserInfo; both are reset to empty
     * whenever a new selection arrives.
     */
    private String deptIds = "";
    private String userIds = "";

    private RelativeLayout reative_teacher;
    private ImageView image_next;
    private ImageView image_curriculum;
    private ImageView image_teacher;
    private RelativeLayout relative_starttime;
    private RelativeLayout relative_endtime;
    private ImageView image_startime;
    private ImageView image_endtime;
    private ImageView iv_photo;
    private ImageButton ib_back;
    private TextView tv_function;
    private TextView tv_title;

    /**
     * Empty in create mode; edit mode sets it from the list item so the request targets that
     * existing live.
     */
    private String liveId = "";
    private String liveClassifyId = "";
    /**
     * Either "createLive" or "editLive" from the launching intent; it picks the setup path, is
     * sent with the request and selects the success message.
     */
    private String createType;
    /**
     * Resolved in setSubmitEnable from imageFile, then defImageFile; an empty value makes
     * chekisSubmit reject the form.
     */
    private String imagePath = "";
    private Dialog dialogPhoto;
    private Dialog dialogLive;
    private final int ALBUM_OK = 1;
    private final int CAMERA_OK = 2;
    private final int CUT_OK = 3;
    int CHOOSE_PHOTO = 123;
    int TAKE_PHOTO = 124;
    /**
     * imageFile is the cropped picture from AddPictureHelper; defImageFile is a copy of the
     * downloaded cover in edit mode, used only when no new picture was cropped.
     */
    File imageFile;
    File defImageFile;
    private AddPictureHelper addPictureHelper;
    /**
     * Speaker picked in EstablishTeacherActivity; its id, mobile and score cap feed the form.
     */
    private SpeakerResp.UserInfoList userInfoList;
    private RelativeLayout relative_price;
    /**
     * Price text sent with the request; "0" when the price field is empty or the cap is zero.
     */
    private String price = "0";
    private View view_price;
    /**
     * Upper bound for the price, written by whichever ran last: the level query, the edit data or
     * the speaker picker.
     */
    private int maxLiveScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_establish);
        context = this;
        // assignViews must run before initListener, because the listeners are attached to the view
        // fields it fills.
        assignViews();
        initListener();
    }

    /**
     * Fetches the current user asynchronously and moves to the UI thread; a user without a high
     * level passes caseLevel 0 and an empty string, so setShoeLeve can only take its plain-level
     * branch. A null user shows nothing.
     */
    private void showCatePop(final View v) {
        KzktInfo.getUser(new KzktInfo.UserInfoListener() {
            @Override
            public void onUser(final PaUser paUser) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (paUser != null) {
                            if (paUser.getHighLevel() != null) {
                                setShoeLeve(paUser.getCaseLevel(), paUser.getLiveLevel(), paUser.getHighLevel().getHigh_level_name());
                            } else {
                                setShoeLeve(0, paUser.getLiveLevel(), "");
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Queries the album score limits, stores the maximum in maxLiveScore, then shows a level
     * dialog chosen by the third argument, compared ignoring case: "case" shows mode 0, "live"
     * shows mode 1, and anything else shows the plain live level only when liveLevel is non-zero.
     */
    private void setShoeLeve(final int caseLevel, final int liveLevel, final String CaseOrLeve) {
        OkhttpReqRes.api64AlbumCodeLimit(new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A response that fails the base-class check stops here, leaving
                        // maxLiveScore unchanged.
                        if (!checkRespons(respBase, true)) {
                            return;
                        }
                        Album64ScoreRsp album64ScoreRsp = (Album64ScoreRsp) respBase.getResultData();
                        if (album64ScoreRsp != null) {
                            maxLiveScore = album64ScoreRsp.getMaxScore();
                            if ("case".equalsIgnoreCase(CaseOrLeve)) {
                                LeveUtils.showCaseOrLive(MyEstablishActivity.this, 0, caseLevel, liveLevel, album64ScoreRsp.getMaxScore(), album64ScoreRsp.getRewardScore());
                            } else if ("live".equalsIgnoreCase(CaseOrLeve)) {
                                LeveUtils.showCaseOrLive(MyEstablishActivity.this, 1, caseLevel, liveLevel, album64ScoreRsp.getMaxScore(), album64ScoreRsp.getRewardScore());
                            } else {
                                if (liveLevel != 0) {
                                    LeveUtils.showLeve(MyEstablishActivity.this, 1, liveLevel, maxLiveScore, album64ScoreRsp.getRewardScore());
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * The whole setup sits in a try whose catch does nothing, so an exception part-way leaves
     * later view fields null and later steps skipped.
     */
    private void assignViews() {
        try {
            // Read first because it decides further down whether the form is filled from edit data
            // or the level query runs.
            createType = getIntent().getStringExtra("createType");
            ((TopTitle) findViewById(R.id.topTitle)).setView(true, "创建直播");
            edit_name = (EditText) findViewById(R.id.edit_name);
            relat_live_type = (RelativeLayout) findViewById(R.id.relat_live_type);
            edit_phonenumber = (EditText) findViewById(R.id.edit_phonenumber);
            edit_price = (EditText) findViewById(R.id.edit_price);
            edit_pwd = (EditText) findViewById(R.id.edit_pwd);
            // The password and participant-limit fields start with fixed defaults, and
            // setDataSetting sets the same values again in edit mode.
            edit_pwd.setText("123456");
            edit_person_number = (EditText) findViewById(R.id.edit_person_number);
            edit_person_number.setText("1");
            // Phone input type brings up a numeric keypad for the speaker's mobile.
            edit_phonenumber.setInputType(InputType.TYPE_CLASS_PHONE);
            image_next = (ImageView) findViewById(R.id.image_next);
            recycle_curriculim = (RelativeLayout) findViewById(R.id.recycle_curriculim);
            image_curriculum = (ImageView) findViewById(R.id.image_curriculum);
            reative_teacher = (RelativeLayout) findViewById(R.id.reative_teacher);
            image_teacher = (ImageView) findViewById(R.id.image_teacher);
            linear_population = (LinearLayout) findViewById(R.id.linear_population);
            linear_depocde = (LinearLayout) findViewById(R.id.linear_depocde);
            iv_photo = (ImageView) findViewById(R.id.iv_photo);
            ib_back = (ImageButton) findViewById(R.id.ib_back);
            tv_function = (TextView) findViewById(R.id.tv_function);
            relative_starttime = (RelativeLayout) findViewById(R.id.relative_starttime);
            relative_endtime = (RelativeLayout) findViewById(R.id.relative_endtime);
            image_endtime = (ImageView) findViewById(R.id.image_endtime);
            image_startime = (ImageView) findViewById(R.id.image_startime);
            edit_teacher = (EditText) findViewById(R.id.edit_teacher);
            edit_livetype_name = (EditText) findViewById(R.id.edit_livetype_name);
            edit_curriculum = (EditText) findViewById(R.id.edit_curriculum);
            tv_deptId = (TextView) findViewById(R.id.tv_deptId);
            tv_person_kan = (TextView) findViewById(R.id.tv_person_kan);
            edit_startime = (EditText) findViewById(R.id.edit_startime);
            edit_endtime = (EditText) findViewById(R.id.edit_endtime);
            edit_description = (EditText) findViewById(R.id.edit_description);
            tv_title = (TextView) findViewById(R.id.tv_title);
            relative_price = (RelativeLayout) findViewById(R.id.relative_price);
            view_price = (View) findViewById(R.id.view_price);
            // These fields are filled only by pickers, so the soft keyboard is suppressed and
            // focusing or tapping them opens the matching dialog or activity.
            disableShowInput(edit_teacher);
            disableShowInput(edit_startime);
            disableShowInput(edit_endtime);
            disableShowInput(edit_curriculum);
            disableShowInput(edit_livetype_name);
            // In edit mode the item's status decides what stays editable: 0 leaves everything
            // open, 1 locks the type and start time, and 2 locks every input and hides the submit
            // button.
            if ("editLive".equals(createType)) {
                MyLiveListRsp.MyLiveList lecturerList = (MyLiveListRsp.MyLiveList) getIntent().getSerializableExtra("lecturerList");
                if (lecturerList != null) {
                    int status = lecturerList.getStatus();
                    if (status == 0) {
                        tv_title.setText("编辑直播");
                    } else if (1 == status) {
                        tv_title.setText("编辑直播");
                        relat_live_type.setEnabled(false);
                        edit_livetype_name.setEnabled(false);
                        relative_starttime.setEnabled(false);
                        edit_startime.setEnabled(false);
                        image_startime.setVisibility(View.INVISIBLE);
                    } else if (2 == status) {
                        tv_title.setText("创建直播");
                        image_startime.setVisibility(View.INVISIBLE);
                        image_endtime.setVisibility(View.INVISIBLE);
                        relative_starttime.setEnabled(false);
                        relative_endtime.setEnabled(false);
                        tv_function.setVisibility(View.INVISIBLE);
                        edit_name.setEnabled(false);
                        edit_description.setEnabled(false);
                        relat_live_type.setEnabled(false);
                        recycle_curriculim.setEnabled(false);
                        reative_teacher.setEnabled(false);
                        edit_phonenumber.setEnabled(false);
                        edit_price.setEnabled(false);
                        edit_pwd.setEnabled(false);
                        edit_person_number.setEnabled(false);
                        iv_photo.setEnabled(false);
                        edit_livetype_name.setEnabled(false);
                        edit_curriculum.setEnabled(false);
                        edit_startime.setEnabled(false);
                        edit_teacher.setEnabled(false);
                        edit_endtime.setEnabled(false);
                        edit_startime.setEnabled(false);
                    }
                    // setDataSetting reads the same "lecturerList" extra again and fills the form
                    // after the locks above are applied.
                    setDataSetting(status);
                }
            } else if ("createLive".equals(createType)) {
                tv_title.setText("创建直播");
                // Create mode has no edit data, so the score cap comes from the level query
                // started here.
                showCatePop(tv_function);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 禁用键盘
     */
    public void disableShowInput(EditText editText) {
        // On API level 10 and below the input type is cleared; above that, two method names are
        // tried by reflection, each in its own try so a missing first method does not skip the
        // second. Failures are swallowed, in which case the keyboard may still appear.
        if (android.os.Build.VERSION.SDK_INT <= 10) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (Exception e) {
            }

            try {
                Method setSoftInputShownOnFocus;
                setSoftInputShownOnFocus = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(editText, false);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Fills the form from the serialized list item; an exception stops filling at that point,
     * keeping fields already set. The status argument only decides whether a non-zero score cap
     * leaves the price editable.
     */
    public void setDataSetting(int status) {
        try {
            MyLiveListRsp.MyLiveList liveList = (MyLiveListRsp.MyLiveList) getIntent().getSerializableExtra("lecturerList");
            // Times are shown with the seconds pattern that showTime and the request later read
            // back from these fields.
            edit_startime.setText(MyDateUtils.timeStamp2Date(liveList.getStartTime(), "yyyy-MM-dd HH:mm:ss"));
            edit_endtime.setText(MyDateUtils.timeStamp2Date(liveList.getEndTime(), "yyyy-MM-dd HH:mm:ss"));
            liveId = liveList.getLiveId();
            edit_name.setText(liveList.getLiveSubject());
            // Loads the cover as a bitmap, with the placeholder drawable on error, and hands it to
            // the target below.
            new ImageLoaderImpl().loadImage(this, liveList.getLiveCoverUrl(), new ImageLoaderOptions.Builder()
                    .placeholder(R.drawable.icon_photo)
                    .error(R.drawable.icon_photo)
                    .asBitmap()
                    .build()).into(new SimpleTarget<Bitmap>() {

                // Shows the bitmap, writes it as PNG to a temp file, then in finally, after the
                // stream is closed, copies it to the cover file that setSubmitEnable falls back to
                // when no new picture was cropped.
                @Override
                public void onResourceReady(@NonNull final Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    FileOutputStream fos = null;
                    File file = null;
                    try {
                        if (bitmap != null) {
                            // The image view is updated through runOnUiThread so the callback can
                            // touch it whatever thread it arrives on.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    iv_photo.setImageBitmap(bitmap);
                                }
                            });
                            file = new File(Common.saveImageDir, "myEstablishTemp.png");
                            // The stream is opened only when the old temp file could be replaced
                            // by a new empty one.
                            if (FileUtils.createFileByDeleteOldFile(file)) {
                                fos = new FileOutputStream(file);
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                fos.flush();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (null != fos) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Only a valid temp file is copied, and defImageFile is set only here, so
                        // a failed download leaves the cover path empty and blocks submit.
                        if (null != bitmap && FileUtils.isValidFile(file)) {
                            File defFile = new File(Common.saveImageDir, "myEstablishCover.png");
                            FileUtils.createFileByDeleteOldFile(defFile);
                            FileUtils.copyFile(file, defFile);
                            defImageFile = defFile;
                        }
                    }
                }

            });

            // Type code 1 shows the price row and 2 hides it; any other value leaves the type
            // label empty, so chekisSubmit rejects the form until a type is picked.
            int liveTrainType = liveList.getLiveTrainType();
            if (1 == liveTrainType) {
                edit_livetype_name.setText("培训");
                relative_price.setVisibility(View.VISIBLE);
                view_price.setVisibility(View.VISIBLE);
            } else if (2 == liveTrainType) {
                edit_livetype_name.setText("会议");
                relative_price.setVisibility(View.GONE);
                view_price.setVisibility(View.GONE);
            }
            edit_curriculum.setText(liveList.getLiveClassName());
            // Arrow hints are hidden because these picker fields already hold values.
            image_next.setVisibility(View.INVISIBLE);
            image_curriculum.setVisibility(View.INVISIBLE);
            image_startime.setVisibility(View.INVISIBLE);
            image_endtime.setVisibility(View.INVISIBLE);
            image_teacher.setVisibility(View.INVISIBLE);
            // speaker holds the stored speaker text until a new speaker is chosen, which replaces
            // it with a user id at submit.
            speaker = liveList.getSpeaker();
            edit_teacher.setText(liveList.getSpeaker());
            edit_phonenumber.setText(liveList.getMobile());
            price = String.valueOf(liveList.getLiveScore());
            edit_price.setText(String.valueOf(liveList.getLiveScore()));
            edit_pwd.setText("123456");
            edit_person_number.setText("1");
            edit_description.setText(liveList.getLiveDescription());
            // Mode 0 takes every stored entry rather than only those flagged as selected, since
            // the edit data lists just the chosen ones.
            setLiveVisible(liveList.getOrgList(), 0);
            setUserInfo(liveList.getUserList(), 0);
            liveClassifyId = liveList.getLiveClassifyId();
            // The item's own cap overrides any value from the level query.
            maxLiveScore = liveList.getMaxScore();


            // A cap of 0 forces the price to "0" and greys the row; otherwise the price stays
            // editable except for status 2.
            if (liveList.getMaxScore() == 0) {
                edit_price.setEnabled(false);
                relative_price.setBackgroundColor(Color.parseColor("#fff4f5f9"));
                edit_price.setBackgroundColor(Color.parseColor("#00ffffff"));
                price = "0";
            } else {
                if (2 == status) {
                    edit_price.setEnabled(false);
                } else {
                    edit_price.setEnabled(true);
                }
                relative_price.setBackgroundColor(Color.WHITE);
                edit_price.setBackgroundResource(R.drawable.pa_bg_input);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Focus listeners check text fields when they lose focus, which only shows a toast and blocks
     * nothing, and open pickers when picker fields gain focus; click listeners route to onClick.
     */
    private void initListener() {
        edit_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On blur, an over-cap or non-numeric price only warns; the blocking check is
                // repeated in chekisSubmit.
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(edit_price.getText().toString())) {
                        if (isPriceOverMax(edit_price.getText().toString())) {
                            price = edit_price.getText().toString();
                            Toast.makeText(context, "码豆超出上限" + maxLiveScore + "码豆请重新输入", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });
        edit_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Names longer than 50 characters get a warning here, but chekisSubmit checks
                    // only that the name is not empty.
                    if (edit_name.getText().toString().length() > 50) {
                        ToastUtils.showLong("培训名称不能超过50字");
                    }
                }
            }
        });
        edit_phonenumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!isMobile(edit_phonenumber.getText().toString())) {
                        ToastUtils.showLong("手机号格式错误");
                    }
                }
            }
        });
        edit_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(edit_pwd.getText().toString())) {
                        // Only length is checked, 6 to 15 characters inclusive, and an empty field
                        // gets the same message.
                        if (edit_pwd.getText().toString().length() < 6 || edit_pwd.getText().toString().length() > 15) {
                            ToastUtils.showLong("密码请输入6-15位字母或数字");
                        }
                    } else {
                        ToastUtils.showLong("密码请输入6-15位字母或数字");
                    }
                }
            }
        });
        edit_teacher.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus and click both open the speaker picker with the same request code, so
                // either path ends in the same onActivityResult branch.
                if (hasFocus) {
                    Intent intent = new Intent(context, EstablishTeacherActivity.class);
                    startActivityForResult(intent, ESTABLISHTEACHERREQUESTCODE);
                }
            }
        });
        edit_livetype_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showLiveType();
                }
            }
        });
        edit_curriculum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Intent intent = new Intent(context, CurriculumClassActivity.class);
                    startActivityForResult(intent, CURRICULUMREQUESTCODE);
                }
            }
        });
        edit_endtime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showTime(1);
                }
            }
        });
        edit_startime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showTime(0);
                }
            }
        });
        // Every picker field is wired both as a row and as its text field, and onClick treats each
        // pair alike.
        relat_live_type.setOnClickListener(this);
        recycle_curriculim.setOnClickListener(this);
        reative_teacher.setOnClickListener(this);
        linear_population.setOnClickListener(this);
        linear_depocde.setOnClickListener(this);
        iv_photo.setOnClickListener(this);
        ib_back.setOnClickListener(this);
        tv_function.setOnClickListener(this);
        relative_starttime.setOnClickListener(this);
        relative_endtime.setOnClickListener(this);
        edit_livetype_name.setOnClickListener(this);
        edit_teacher.setOnClickListener(this);
        edit_curriculum.setOnClickListener(this);
        edit_startime.setOnClickListener(this);
        edit_endtime.setOnClickListener(this);
        tv_deptId.setOnClickListener(this);
        tv_person_kan.setOnClickListener(this);
        edit_startime.setOnClickListener(this);
        edit_endtime.setOnClickListener(this);

        // On touch-down the parent is asked not to intercept, so scroll gestures inside the
        // multi-line field scroll its text rather than the page; touch-up hands control back, and
        // returning false keeps the field's normal touch handling.
        edit_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (MotionEvent.ACTION_UP == event.getAction()) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        edit_description.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (MotionEvent.ACTION_UP == event.getAction()) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
    }


    /**
     * Full match of 11 digits: a 3-digit prefix from the listed groups followed by exactly eight
     * digits. Example: "13812345678" matches 13[0-9] and then eight digits, giving true; a
     * 10-digit number gives false.
     */
    public static boolean isMobile(String number) {
        String num = "^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|166|198|199|(147))\\d{8}$";
        Pattern p = Pattern.compile(num, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(number);
        return m.matches();
    }

    /**
     * Dispatches by view id, including ids of buttons inside the type and photo dialogs, which
     * register this activity as their listener.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back) {
            finish();
        } else if (id == R.id.tv_function) {
            setSubmitEnable();
        } else if (id == R.id.relat_live_type || id == R.id.edit_livetype_name) {
            showLiveType();
        } else if (id == R.id.tv_training) {
            // Training shows the price row and meeting hides it; the price text itself is left as
            // is and is still validated and sent at submit.
            edit_livetype_name.setText("培训");
            image_next.setVisibility(View.INVISIBLE);
            relative_price.setVisibility(View.VISIBLE);
            view_price.setVisibility(View.VISIBLE);
            if (dialogLive != null && dialogLive.isShowing()) {
                dialogLive.dismiss();
            }
        } else if (id == R.id.tv_meeting) {
            edit_livetype_name.setText("会议");
            image_next.setVisibility(View.INVISIBLE);
            relative_price.setVisibility(View.GONE);
            view_price.setVisibility(View.GONE);
            if (dialogLive != null && dialogLive.isShowing()) {
                dialogLive.dismiss();
            }
        } else if (id == R.id.relative_starttime || id == R.id.edit_startime) {
            showTime(0);
        } else if (id == R.id.relative_endtime || id == R.id.edit_endtime) {
            showTime(1);
        } else if (id == R.id.recycle_curriculim || id == R.id.edit_curriculum) {
            startActivityForResult(new Intent(context, CurriculumClassActivity.class), CURRICULUMREQUESTCODE);
        } else if (id == R.id.reative_teacher || id == R.id.edit_teacher) {
            startActivityForResult(new Intent(context, EstablishTeacherActivity.class), ESTABLISHTEACHERREQUESTCODE);
        } else if (id == R.id.linear_population || id == R.id.tv_person_kan) {
            Intent intent1 = new Intent(context, VisiblePopulationActivity.class);
            // The current selection is passed only when non-empty, so the picker opens blank on
            // first use.
            if (userInfoListList.size() > 0) {
                intent1.putExtra("showUserInfor", (Serializable) userInfoListList);
            }
            startActivityForResult(intent1, POPILATIONREQUESTCODE);
        } else if (id == R.id.linear_depocde || id == R.id.tv_deptId) {
            Intent intent = new Intent(context, VisibleMechanismActivity.class);
            if (liveVisible.size() > 0) {
                intent.putExtra("showLiveVisible", (Serializable) liveVisible);
            }
            startActivityForResult(intent, MECHAMISMREQUESTCODE);
        } else if (id == R.id.iv_photo) {
            showPhoto();
        } else if (id == R.id.tv_camera) {
            selectCamera();
        } else if (id == R.id.tv_photo) {
            selectPhoto();
        } else if (id == R.id.tv_cancle) {
            if (dialogPhoto != null && dialogPhoto.isShowing()) {
                dialogPhoto.dismiss();
            }
        }

    }

    /**
     * Bottom-sheet picker with month-day, hour and minute wheels set to now; type 0 fills the
     * start field and 1 the end field. Confirm builds a timestamp from the current year plus the
     * wheels, checks it and closes the dialog only when accepted, since every rejection returns
     * before the dismiss.
     */
    private void showTime(final int type) {

        final Dialog dialogShowTime = new Dialog(context, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_showtime, null);
        final WheelView wheelview_month = (WheelView) view.findViewById(R.id.wheelview_month);
        final WheelView wheelview_hours = (WheelView) view.findViewById(R.id.wheelview_hours);
        final WheelView wheelview_minute = (WheelView) view.findViewById(R.id.wheelview_minute);
        TextView tv_submite = (TextView) view.findViewById(R.id.tv_submite);
        final Calendar ca = Calendar.getInstance();
        final MonthDayAdapter monthDayAdapter = new MonthDayAdapter();
        monthDayAdapter.setCurrentDays();
        monthDayAdapter.setMonthCurrentItem(wheelview_month);
        wheelview_month.setAdapter(monthDayAdapter);
        wheelview_hours.setAdapter(new NumericWheelAdapter(0, 23));
        wheelview_hours.setLabel("点");
        wheelview_hours.isCenterLabel(false);
        int hour = ca.get(Calendar.HOUR_OF_DAY);
        wheelview_hours.setCurrentItem(hour);
        wheelview_hours.setGravity(Gravity.CENTER);
        wheelview_minute.setAdapter(new NumericWheelAdapter(0, 59));
        int minute = ca.get(Calendar.MINUTE);
        wheelview_minute.setLabel("分");
        wheelview_minute.isCenterLabel(false);
        wheelview_minute.setCurrentItem(minute);
        wheelview_minute.setGravity(Gravity.CENTER);
        tv_submite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mon = monthDayAdapter.getCurrentItemMon(wheelview_month);
                int hour = wheelview_hours.getCurrentItem();
                int minute = wheelview_minute.getCurrentItem();
                // The month wheel's text goes straight before the hour with no separator added, so
                // the "yyyy-MM-dd HH:mm:ss" parse relies on that text supplying the month, day and
                // trailing space; seconds are fixed at 00.
                StringBuffer stringBuffer = new StringBuffer().append(ca.get(Calendar.YEAR)).append("-").append(mon).append(hour).append(":").append(minute).append(":").append("00");
                long dateTime = MyDateUtils.date2TimeStamp(stringBuffer.toString(), "yyyy-MM-dd HH:mm:ss");

                MyDateUtils.date2TimeStamp(MyDateUtils.timeStamp2Date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm");
                MyDateUtils.date2TimeStamp(stringBuffer.toString(), "yyyy-MM-dd HH:mm");
                // l is how far the chosen minute lies before now; up to 60 s is accepted so the
                // current minute still passes. Example: at 10:30:40, choosing 10:30 gives l = 40 s
                // and is accepted, while 10:29 gives 100 s and is rejected.
                long l = System.currentTimeMillis() - dateTime;
                if (type == 0) {
                    if (l > 60 * 1000) {
                        ToastUtils.showLong("开始时间不能早于当前时间");
                        return;
                    } else {
                        // A start later than the existing end is rejected and the start field is
                        // cleared.
                        if (!TextUtils.isEmpty(edit_endtime.getText().toString())) {
                            long endTime = MyDateUtils.date2TimeStamp(edit_endtime.getText().toString(), "yyyy-MM-dd HH:mm:ss");
                            if (dateTime > endTime) {
                                ToastUtils.showLong("开始时间不能晚于结束时间");
                                edit_startime.setText("");
                                return;
                            }
                        }
                        edit_startime.setText(MyDateUtils.timeStamp2Date(dateTime));
                        image_startime.setVisibility(View.INVISIBLE);
                    }
                } else if (1 == type) {
                    if (l > 60 * 1000) {
                        ToastUtils.showLong("结束时间不能早与当前时间");
                        return;
                    } else {
                        if (!TextUtils.isEmpty(edit_startime.getText().toString())) {
                            long startTime = MyDateUtils.date2TimeStamp(edit_startime.getText().toString(), "yyyy-MM-dd HH:mm:ss");
                            MyDateUtils.date2TimeStamp(edit_endtime.getText().toString(), "yyyy-MM-dd HH:mm:ss");
                            // An end more than 7 days (604,800,000 ms) after the start clears the
                            // end field; an end before the start is rejected without clearing it.
                            // Without a start, any end that is not in the past is accepted.
                            if (dateTime - startTime > 7 * 24 * 60 * 60 * 1000) {
                                ToastUtils.showLong("结束时间不能超过开始时间7天");
                                edit_endtime.setText("");
                                return;
                            } else if (dateTime < startTime) {
                                ToastUtils.showLong("开始时间不能晚于结束时间");
                                return;
                            }
                        }
                        edit_endtime.setText(MyDateUtils.timeStamp2Date(dateTime));
                        image_endtime.setVisibility(View.INVISIBLE);
                    }
                }
                if (dialogShowTime != null && dialogShowTime.isShowing()) {
                    dialogShowTime.dismiss();
                }
            }
        });
        dialogShowTime.setContentView(view);
        Window window = dialogShowTime.getWindow();
        window.setGravity(Gravity.BOTTOM);//此处可以设置dialog显示的位置
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog is stretched to the full display width.
        params.width = getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(params);
        if (!dialogShowTime.isShowing()) {
            dialogShowTime.show();
        }
    }


    /**
     * Maps the type label to code "1" or "2" (empty otherwise), takes the class id from a picked
     * curriculum, prefers the newly cropped picture over the downloaded cover for the image, and
     * uses the chosen speaker's user id; then validates and sends only if validation passes.
     */
    private void setSubmitEnable() {
        String liveType = "";
        if ("培训".equals(edit_livetype_name.getText().toString())) {
            liveType = "1";
        } else if ("会议".equals(edit_livetype_name.getText().toString())) {
            liveType = "2";
        }
        if (curriculum != null) {
            liveClassifyId = curriculum.getTypeId();
        }
        if (FileUtils.isValidFile(imageFile)) {
            imagePath = imageFile.getAbsolutePath();
        } else if (FileUtils.isValidFile(defImageFile)) {
            imagePath = defImageFile.getAbsolutePath();
        } else {
            imagePath = "";
        }
        if (userInfoList != null) {
            speaker = userInfoList.getUserId();
        }
        boolean res = chekisSubmit(liveType);
        if (!res) {
            return;
        }
        reqCreateLive(liveType);

    }

    /**
     * Checks fields in order and stops at the first failure with a toast. As a side effect it sets
     * price from the price field, or to "0" when that field is empty.
     */
    public boolean chekisSubmit(String liveType) {
        if (TextUtils.isEmpty(edit_name.getText().toString())) {
            Toast.makeText(context, "培训名称不能为空", Toast.LENGTH_LONG).show();
            return false;
        }
        if ("1".equals(liveType) || "2".equals(liveType)) {

        } else {
            Toast.makeText(context, "直播类型不能为空", Toast.LENGTH_LONG).show();
            return false;
        }
        if (TextUtils.isEmpty(edit_curriculum.getText().toString())) {
            Toast.makeText(context, "课程分类不能为空", Toast.LENGTH_LONG).show();
            return false;
        }
        if (TextUtils.isEmpty(edit_startime.getText().toString())) {
            Toast.makeText(context, "开始时间不能为空", Toast.LENGTH_LONG).show();
            return false;
        }
        if (TextUtils.isEmpty(edit_endtime.getText().toString())) {
            Toast.makeText(context, "结束时间不能为空", Toast.LENGTH_LONG).show();
            return false;
        }
        if (TextUtils.isEmpty(edit_teacher.getText().toString())) {
            Toast.makeText(context, "授课讲师不能为空", Toast.LENGTH_LONG).show();
            return false;
        }
        // A badly formatted phone number gets the same message as an empty one.
        if (!isMobile(edit_phonenumber.getText().toString())) {
            Toast.makeText(context, "讲师手机号不能为空", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!TextUtils.isEmpty(edit_price.getText().toString())) {
            price = edit_price.getText().toString();
            // Text that is not an int, for example a value above 2147483647, counts as over the
            // cap.
            if (isPriceOverMax(price)) {
                Toast.makeText(context, "码豆超出上限" + maxLiveScore + "码豆请重新输入", Toast.LENGTH_LONG).show();
                return false;
            }
        } else {
            price = "0";
        }
        if (!TextUtils.isEmpty(edit_pwd.getText().toString())) {
            if (edit_pwd.getText().toString().length() < 6 || edit_pwd.getText().toString().length() > 15) {
                Toast.makeText(context, "密码请输入6-15位字母或数字", Toast.LENGTH_LONG).show();
                return false;
            }
        } else {
            Toast.makeText(context, "密码请输入6-15位字母或数字", Toast.LENGTH_LONG).show();
            return false;
        }
        // The participant limit is only required to be non-empty.
        if (TextUtils.isEmpty(edit_person_number.getText().toString())) {
            Toast.makeText(context, "可参加人数上限不能为空", Toast.LENGTH_LONG).show();
            return false;
        }

        // && binds tighter than ||, so this reads as: organisations chosen, or visible users
        // chosen; each counts only when its label is neither empty nor the placeholder.
        if (!TextUtils.isEmpty(tv_deptId.getText().toString()) && !"请选择".equals(tv_deptId.getText().toString())
                || (!"请选择".equals(tv_person_kan.getText().toString()) && !TextUtils.isEmpty(tv_person_kan.getText().toString()))) {

        } else {
            Toast.makeText(context, "可见机构或可见人群不能为空", Toast.LENGTH_LONG).show();
            return false;
        }
        // imagePath is empty when neither a cropped picture nor a downloaded cover exists.
        if (TextUtils.isEmpty(imagePath)) {
            Toast.makeText(context, "图片不能为空", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Over means strictly greater than maxLiveScore. Example with a cap of 100: "100" gives false
     * and "101" gives true.
     */
    private boolean isPriceOverMax(String text) {
        try {
            return Integer.parseInt(text) > maxLiveScore;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Disables the button and shows progress so a second tap cannot send twice; both are restored
     * when any response arrives. Only a response whose status is true closes the screen, and
     * anything else leaves the form open for another try.
     */
    private void reqCreateLive(String liveType) {
        tv_function.setEnabled(false);
        showProgressDialog("提交中...");
        OkhttpReqLive.setAPI_126_createLive(createType, edit_name.getText().toString(), liveType, liveClassifyId, edit_startime.getText().toString(), edit_endtime.getText().toString(),
                speaker, edit_phonenumber.getText().toString(), price, edit_pwd.getText().toString(), edit_person_number.getText().toString(), deptIds, userIds, imagePath, liveId, edit_description.getText().toString(), new IHttpProxyResp() {
                    @Override
                    public void onResp(final RespBase respBase) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_function.setEnabled(true);
                                dismissProgressDialog();
                                if (!checkRespons(respBase, true)) {
                                    return;
                                }
                                BaseRspBean1 baseRspBean = (BaseRspBean1) respBase.getResultData();
                                if (baseRspBean.isStatus()) {
                                    if ("createLive".equals(createType)) {
                                        ToastUtils.showLong("提交成功");
                                    } else if ("editLive".equals(createType)) {
                                        ToastUtils.showLong("修改成功");
                                    }
                                    finish();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * The helper is created on first use with a 5:3 crop, set up the same way in selectPhoto;
     * onActivityResult and onRequestPermissionsResult forward to this instance.
     */
    private void selectCamera() {
        if (addPictureHelper == null) {
            addPictureHelper = AddPictureHelper.getIns(this);
            addPictureHelper.setAspect(5, 3);
        }
        addPictureHelper.takePhoto();

        if (dialogPhoto != null && dialogPhoto.isShowing()) {
            dialogPhoto.dismiss();
        }
    }

    private void selectPhoto() {
        if (addPictureHelper == null) {
            addPictureHelper = AddPictureHelper.getIns(this);
            addPictureHelper.setAspect(5, 3);
        }
        addPictureHelper.choosePhoto();

        if (dialogPhoto != null && dialogPhoto.isShowing()) {
            dialogPhoto.dismiss();
        }
    }

    /**
     * Builds a new bottom dialog on each call and replaces dialogPhoto, so the cancel branch in
     * onClick dismisses the latest one; its three buttons route to onClick.
     */
    private void showPhoto() {
        dialogPhoto = new Dialog(context, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_photo, null);
        dialogPhoto.setContentView(view);
        Window window = dialogPhoto.getWindow();
        window.setGravity(Gravity.BOTTOM);//此处可以设置dialog显示的位置
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(params);
        if (!dialogPhoto.isShowing()) {
            dialogPhoto.show();
        }
        TextView tv_camera = (TextView) view.findViewById(R.id.tv_camera);
        TextView tv_photo = (TextView) view.findViewById(R.id.tv_photo);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        tv_camera.setOnClickListener(this);
        tv_photo.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
    }

    /**
     * Same bottom-sheet setup as showPhoto; dialogLive is replaced on each call, and the training
     * and meeting buttons dismiss it through onClick.
     */
    private void showLiveType() {
        dialogLive = new Dialog(context, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.live_type_layout, null);
        dialogLive.setContentView(view);
        Window window = dialogLive.getWindow();
        window.setGravity(Gravity.BOTTOM);//此处可以设置dialog显示的位置
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(params);
        if (!dialogLive.isShowing()) {
            dialogLive.show();
        }
        TextView tv_training = (TextView) view.findViewById(R.id.tv_training);
        TextView tv_meeting = (TextView) view.findViewById(R.id.tv_meeting);
        tv_training.setOnClickListener(this);
        tv_meeting.setOnClickListener(this);
    }

    /**
     * Null data skips the selection branches but is still forwarded to the picture helper; the
     * whole body is in a try, so until a photo source has been picked (helper still null) the
     * forwarding ends in the catch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent date) {
        super.onActivityResult(requestCode, resultCode, date);
        try {
            if (date != null) {
                if (requestCode == CURRICULUMREQUESTCODE) {
                    curriculum = (LiveTypeResp.LiveType2) date.getSerializableExtra("liveType");
                    if (curriculum != null) {
                        edit_curriculum.setText(curriculum.getTypeName());
                        image_curriculum.setVisibility(View.INVISIBLE);
                    }
                } else if (requestCode == ESTABLISHTEACHERREQUESTCODE) {
                    userInfoList = (SpeakerResp.UserInfoList) date.getSerializableExtra("userInfoList");
                    if (userInfoList != null && !TextUtils.isEmpty(userInfoList.getUserName())) {
                        edit_teacher.setText(userInfoList.getUserName());
                        image_teacher.setVisibility(View.INVISIBLE);
                        // A mobile of a single space is taken as no number, keeping whatever is in
                        // the phone field.
                        if (!" ".equals(userInfoList.getMobile())) {
                            edit_phonenumber.setText(userInfoList.getMobile());
                        }
                        // The chosen speaker's cap replaces maxLiveScore and is shown in the price
                        // hint; a cap of 0 clears and locks the price at "0", otherwise the row is
                        // made editable again.
                        maxLiveScore = userInfoList.getMaxScore();
                        edit_price.setHint("上限" + userInfoList.getMaxScore() + "码豆");
                        if (userInfoList.getMaxScore() == 0) {
                            edit_price.setEnabled(false);
                            relative_price.setBackgroundColor(Color.parseColor("#fff4f5f9"));
                            edit_price.setBackgroundColor(Color.parseColor("#00ffffff"));
                            edit_price.setText("");
                            price = "0";
                        } else {
                            edit_price.setEnabled(true);
                            relative_price.setBackgroundColor(Color.WHITE);
                            edit_price.setBackgroundResource(R.drawable.pa_bg_input);
                        }
                    }
                } else if (requestCode == MECHAMISMREQUESTCODE) {
                    // Selection code 1 keeps only entries flagged as selected when building names
                    // and ids.
                    List<LiveVisibleOrgResp.DeptList> liveVisible = (List<LiveVisibleOrgResp.DeptList>) date.getSerializableExtra("liveVisibleSelectList");
                    setLiveVisible(liveVisible, 1);
                } else if (requestCode == POPILATIONREQUESTCODE) {
                    List<SpeakerResp.UserInfoList> infoList = (List<SpeakerResp.UserInfoList>) date.getSerializableExtra("speakerRespSelectList");
                    setUserInfo(infoList, 1);
                }
            }
            addPictureHelper.onActivityResult(requestCode, resultCode, date, new AddPictureHelper.OnPictureCropOKListener() {

                @Override
                public void onCropPictureOK(File imageFile2) {
                    // Stored so setSubmitEnable prefers this crop over the downloaded cover.
                    imageFile = imageFile2;
                    displayImage(imageFile2.getAbsolutePath());
                }

                @Override
                public void onError() {
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Forwards permission results so the helper can continue the camera or gallery request it
     * started.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        addPictureHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Replaces the stored list and rebuilds the label and userIds. Mode 1 keeps only selected
     * users, mode 0 keeps all. Example: selected A (id 7) and B (id 9) give the label "A,B" and
     * userIds "7,9"; no match leaves the placeholder and empty ids.
     */
    public void setUserInfo(List<SpeakerResp.UserInfoList> userInfoListList, int selectRequestCode) {
        this.userInfoListList.clear();
        userIds = "";
        if (userInfoListList != null && userInfoListList.size() > 0) {
            this.userInfoListList.addAll(userInfoListList);
            // 获取可见人群
            StringBuilder userNameList = new StringBuilder();
            StringBuilder userIdList = new StringBuilder();

            if (1 == selectRequestCode) {
                for (int i = 0; i < this.userInfoListList.size(); i++) {
                    SpeakerResp.UserInfoList user = this.userInfoListList.get(i);
                    String userName = user.getUserName();
                    boolean select = user.isSelect();
                    if (select) {
                        userNameList.append(userName);
                        userIdList.append(user.getUserId());
                        userNameList.append(",");
                        userIdList.append(",");
                    }
                }
            } else if (selectRequestCode == 0) {
                for (int i = 0; i < this.userInfoListList.size(); i++) {
                    SpeakerResp.UserInfoList depList1 = this.userInfoListList.get(i);
                    userNameList.append(depList1.getUserName());
                    userIdList.append(depList1.getUserId());
                    userNameList.append(",");
                    userIdList.append(",");
                }
            }
            String userNames = userNameList.toString();
            if (userNames.length() > 0) {
                // Each name and id is followed by a comma, so trimming the last character of both
                // strings removes exactly the trailing comma.
                userNames = userNames.substring(0, userNames.length() - 1);
                tv_person_kan.setText(userNames);
                String userid = userIdList.toString();
                userIds = userid.substring(0, userid.length() - 1);
            } else {
                tv_person_kan.setText("请选择");
            }
        } else {
            tv_person_kan.setText("请选择");
        }
    }

    /**
     * 可见机构数据封装
     */
    public void setLiveVisible(List<LiveVisibleOrgResp.DeptList> liveVisibleOrgRespData, int selectRequestCode) {
        // Same steps as setUserInfo for organisations, filling tv_deptId and deptIds; the label
        // doubles as the input that chekisSubmit checks.
        this.liveVisible.clear();
        deptIds = "";
        if (liveVisibleOrgRespData != null && liveVisibleOrgRespData.size() > 0) {
            this.liveVisible.addAll(liveVisibleOrgRespData);
            // 获取可见机构
            StringBuilder deptNameList = new StringBuilder();
            StringBuilder deptIdList = new StringBuilder();

            if (1 == selectRequestCode) {
                for (int i = 0; i < this.liveVisible.size(); i++) {
                    LiveVisibleOrgResp.DeptList depList = this.liveVisible.get(i);

                    boolean select = depList.isSelect();
                    if (select) {
                        deptNameList.append(depList.getDeptName());
                        deptNameList.append(",");
                        deptIdList.append(depList.getDeptId());
                        deptIdList.append(",");
                    }
                }
            } else if (selectRequestCode == 0) {
                for (int i = 0; i < this.liveVisible.size(); i++) {
                    LiveVisibleOrgResp.DeptList depList1 = this.liveVisible.get(i);
                    deptNameList.append(depList1.getDeptName());
                    deptNameList.append(",");
                    deptIdList.append(depList1.getDeptId());
                    deptIdList.append(",");
                }
            }
            String deptNames = deptNameList.toString();
            if (deptNames.length() > 0) {
                deptNames = deptNames.substring(0, deptNames.length() - 1);
                tv_deptId.setText(deptNames);
                String deptid = deptIdList.toString();
                deptIds = deptid.substring(0, deptid.length() - 1);
            } else {
                tv_deptId.setText("请选择");
            }
        } else {
            tv_deptId.setText("请选择");
        }
    }

    /**
     * Decodes the cropped file at full size into the cover view; a null path shows a toast
     * instead.
     */
    private void displayImage(String imagePath) {
        if (imagePath != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            iv_photo.setImageBitmap(bitmap);
        } else {
            Toast.makeText(this, "failed to get image", Toast.LENGTH_SHORT).show();
        }
    }
}
