/*
 * Runs the invite-code PK screen. From here the user can start a new PK, accept one by a typed or
 * scanned invite code, open the rules or ranking, and share an invite link. Contest data comes
 * from the launching intent, and a ZhiMatch extra overrides it. Accepting sends the code through
 * OkHttpReqZhi.pkAccept; a successful reply sets matching. A push of type 21, received only while
 * the activity is resumed, then opens PkAnswerActivity with the room id. Leaving while matching
 * first sends pkMatchQuit and finishes only when the server reports success.
 */
package com.gensee.kzkt_zhi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_zhi.OkHttpReqZhi;
import com.gensee.kzkt_zhi.R;
import com.gensee.kzkt_zhi.bean.ZhiMatch;
import com.gensee.kzkt_zhi.bean.ZhiStatusResp;
import com.gensee.kzkt_zhi.bean.push.PushFindSuccess;
import com.gensee.kzkt_zhi.receiver.MyPushMessageReceiver;
import com.gensee.sharelib.utils.ShareUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

@Route(path = "/zhi/invite_pk")
public class ZhiPkActivity extends BaseActivity {
    /**
     * Extra key under which the scanner returns the scanned invite code to onActivityResult.
     */
    public final static String INTENT_PARAM_PK_CODE = "pk code";
    public static final String INTENT_PARAM_ZHI_MATCH = "zhi match";
    /**
     * Trimmed invite code as it stood at the last accept request; it is sent with the quit request
     * and forwarded to the answer screen, so later edits to the input box do not change it.
     */
    private String sCode = "";
    /**
     * Request code for the scan screen; onActivityResult handles only this value.
     */
    public final static int RESULT_PK_CODE = 111;

    private TopTitle topBar;
    private ImageView tvHelp;
    private TextView tvMatchRank;
    private TextView tvChip;
    private Button btLaunchPk;
    private EditText etInviteCode;
    private ImageView ivQrCode;
    private TextView btAcceptPk;

    private int currentPage;
    private boolean couldReqMore;
    private boolean isReqing;
    private String contentRule;
    private ZhiMatch zhiMatch;
    private String inviteCode;//激活码
    /**
     * Set to true only after pkAccept succeeds, and nothing here sets it back. While true, leaving
     * the screen sends a quit request instead of finishing directly.
     */
    private boolean matching;
    private String contestId;
    /**
     * Number shown in tvChip and passed on to the launch screen and the share link; it is 0 when
     * neither the intent nor the match supplies a value.
     */
    private int codeCount;
    /**
     * Contest type label handed to ShareUtils; it is also the default share title.
     */
    private String contestType = "邀请码PK赛";
    private String passImage;
    private String passTitle;


    /**
     * 初始化各组件
     */
    private void assignViews() {
        topBar = (TopTitle) findViewById(R.id.top_bar);
        tvHelp = (ImageView) findViewById(R.id.tv_help);
        tvMatchRank = (TextView) findViewById(R.id.tv_match_rank);
        tvChip = (TextView) findViewById(R.id.tv_chip);
        btLaunchPk = (Button) findViewById(R.id.bt_Launch_Pk);
        etInviteCode = (EditText) findViewById(R.id.et_invite_code);
        ivQrCode = (ImageView) findViewById(R.id.iv_qr_code);
        btAcceptPk = (TextView) findViewById(R.id.bt_accept_Pk);

        tvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZhiPkActivity.this, MatchRuleActivity.class);
                // contentRule may be null when neither the intent nor zhiMatch carried a rule.
                intent.putExtra("RULE", contentRule);
                startActivity(intent);
            }
        });

        tvMatchRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZhiPkActivity.this, ZhiPkRankActivity.class);
                intent.putExtra("match", zhiMatch);
                startActivity(intent);
            }
        });


        btLaunchPk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZhiPkActivity.this, ZhiPkLaunchActivity.class);
                intent.putExtra(ZhiPkActivity.INTENT_PARAM_ZHI_MATCH, zhiMatch);
                // Uses the same extra keys that onCreate reads, so the launch screen gets the same
                // contest context this screen was given.
                intent.putExtra("Activity_Pass_ListCodebean", codeCount);
                intent.putExtra("Activity_Random_Codebean", contestId);
                intent.putExtra("Activity_Content_Rule", contentRule);
                intent.putExtra("PassImage", passImage);
                intent.putExtra("PassTitle", passTitle);
                startActivity(intent);
            }
        });

        btAcceptPk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or whitespace-only codes are rejected with a message before any request is
                // made.
                if (StringUtil.isEmpty(etInviteCode.getText().toString().trim())) {
                    showErrMsg("邀请码不能为空");
                    return;
                }

                v.setSelected(false);
                reqAcceptPk();

            }
        });

        ivQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanned code comes back under RESULT_PK_CODE and goes into etInviteCode.
                ARouter.getInstance().build("/kzkt/scan").navigation(ZhiPkActivity.this, RESULT_PK_CODE);
            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk);
        assignViews();
        // All extras are read inside one try, so a failure, for example a bad cast of the match
        // extra, skips the reads after it and leaves those fields at their defaults.
        try {
            contestId = getIntent().getStringExtra("Activity_Random_Codebean");
            contentRule = getIntent().getStringExtra("Activity_Content_Rule");
            codeCount = getIntent().getIntExtra("Activity_Pass_ListCodebean", 0);
            passImage = getIntent().getStringExtra("PassImage");
            passTitle = getIntent().getStringExtra("PassTitle");

            inviteCode = getIntent().getStringExtra("code");

            zhiMatch = (ZhiMatch) getIntent().getSerializableExtra(INTENT_PARAM_ZHI_MATCH);
        } catch (Exception e) {
        }


        if (null != inviteCode) {
            etInviteCode.setText(inviteCode);
        }
        // A match object takes precedence: with an intent codeCount of 5 and a match codeBean of
        // 8, the chip shows 8.
        if (null != zhiMatch) {
            tvChip = (TextView) findViewById(R.id.tv_chip);

            codeCount = zhiMatch.getCodeBean();
            contestId = zhiMatch.getContestId();
            contentRule = zhiMatch.getContestRule();
        }

        topBar.setView(true, "PK", R.drawable.icon_share_white, new TopTitle.TopBarInterface() {

            @Override
            public void leftButtonListener() {
                // The top-bar back button asks for confirmation only while matching; "退出" then
                // sends the quit request, and "继续" or cancelling does nothing.
                if (matching) {
                    showErrMsg("", "确定退出本次PK赛？"
                            , "退出", getResources().getColor(R.color.text_black_666666), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ZhiPkActivity.this.reqQuitMatch(false);
                                }
                            }, "继续", getResources().getColor(R.color.text_orange_ff6819), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }, new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {

                                }
                            });
                } else {
					try {
						String type = getIntent().getStringExtra("loginType");
						// When the screen was started from the web, the home route is opened
						// before finishing, so the user does not drop out of the app.
						if ("webStartType".equals(type)) {
							ARouter.getInstance().build("/kzkt/home").withString("loginType", "webStartType")
									.navigation();
							finish();
						} else {
							finish();
						}
					} catch (Exception e) {
					}
				}
            }

            @Override
            public void rightButtonListener() {

                // The title and image fall back to the contest label and a single space unless
                // both passTitle and passImage are present.
                String requestTitle = "邀请码PK赛";
                String requestImage = " ";
                if (null != passTitle&&null != passImage) {
                    requestTitle = passTitle;
                    requestImage = passImage;
                }

                HashMap<String, Object> hashMap = new HashMap<>();
                try {
                    if (requestTitle != null && requestImage != null) {
                        // The title is URL-encoded twice and the image once. A space becomes "+"
                        // and then "%2B" in the title, but only "+" in the image.
                        String secondEncodeTitle = URLEncoder.encode(URLEncoder.encode(requestTitle, "UTF-8"), "UTF-8");
                        hashMap.put("PassTitle", secondEncodeTitle);
                        hashMap.put("PassImage", URLEncoder.encode(requestImage, "UTF-8"));
                    } else {
                        hashMap.put("PassTitle", requestTitle);
                        hashMap.put("PassImage", requestImage);
                    }
                    hashMap.put("codeBean", codeCount);
                    hashMap.put("code", etInviteCode.getText().toString());
                    // The expand parameter is the Gson JSON of the map, appended without further
                    // encoding; it carries codeBean and whatever is currently in the invite box.
                    String url = "https://share.example/sandtable/pgyer/minit.html?targetPage=64&sourceId=" + contestId
                            + "&expand=" + new Gson().toJson(hashMap);
                    ShareUtils.showShare(ZhiPkActivity.this, "8", url, contestType, requestTitle, "", requestImage, contestId);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
        topBar.setBackRes(R.drawable.pa_icon_back_white);
        topBar.setTitleColor(R.color.text_white);
        topBar.setBackGround(R.color.transparent);
        tvChip.setText(String.valueOf(codeCount));
    }

    public void reqAcceptPk() {

        // The button stays disabled until the response arrives, so repeated taps cannot send
        // overlapping accept requests.
        btAcceptPk.setEnabled(false);
        sCode = etInviteCode.getText().toString().trim();
        OkHttpReqZhi.pkAccept(etInviteCode.getText().toString().trim(), new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                // Posting to a view runs the block on the UI thread, so widgets can be touched
                // whatever thread delivers the callback.
                tvMatchRank.post(new Runnable() {

                    @Override
                    public void run() {
                        btAcceptPk.setEnabled(true);
                        // On success the input box is cleared but sCode keeps the accepted code
                        // for the later push and quit.
                        if (checkRespForZhi(respBase, true)) {
                            matching = true;
                            etInviteCode.setText("");
                        } else {
                            ZhiStatusResp statusResp = (ZhiStatusResp) respBase.getResultData();
                            if (statusResp != null && !"pk进行中".equals(statusResp.getError())) {
                                if ("pk进行中".equals(statusResp.getMessage())) {

                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Registered in onResume and removed in onPause, so pushes that arrive while the screen is not
     * in the foreground are not handled here.
     */
    private MyPushMessageReceiver.PushListener pushListener = new MyPushMessageReceiver.PushListener() {
        @Override
        public void onPush(int type, String msg) {

            // 21: opponent found for the invite-code PK
            if (type == 21) {


                try {
                    // Any parse or navigation failure is swallowed, so a malformed push simply
                    // leaves the user on this screen.
                    PushFindSuccess push = new Gson().fromJson(msg, PushFindSuccess.class);
                    Intent intent = new Intent(ZhiPkActivity.this, PkAnswerActivity.class);
                    intent.putExtra("zhi match room Id ", push.getR());
                    intent.putExtra("Activity_Random_Codebean", contestId);
                    intent.putExtra("zhi match type", PkAnswerActivity.RESULT_PARAM_MATCH_TYPE_INVITE);
                    intent.putExtra("zhi match code ", sCode);
                    startActivity(intent);

                } catch (Exception e) {
                }

            }
        }
    };

    private void reqQuitMatch(boolean isOutTime) {
        OkHttpReqZhi.pkMatchQuit("1", contestId,sCode, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {

                tvMatchRank.post(new Runnable() {
                    @Override
                    public void run() {
                        // The activity finishes only when the result is a ZhiStatusResp,
                        // checkRespForZhi accepts it, and its status is true; otherwise it stays
                        // open.
                        if (respBase.getResultData() instanceof ZhiStatusResp &&
                                checkRespForZhi(respBase, true)) {
                            ZhiStatusResp statusResp = (ZhiStatusResp) respBase.getResultData();
                            if (statusResp.isStatus()) {
                                // With isOutTime the user first sees a timeout notice and
                                // finishing waits for that dialog's button.
                                if (isOutTime) {
                                    ZhiPkActivity.this.showErrMsg("", "匹配超时"
                                            , "知道了", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    finish();
                                                }
                                            });
                                } else {
                                    finish();
                                }
                            }

                        }
                    }
                });
            }
        });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case RESULT_PK_CODE:
                if (data != null) {
                    try {
                        // This local sCode shadows the field, so a scanned code only fills the
                        // input box; the field is set when accept is pressed.
                        String sCode = data.getStringExtra(INTENT_PARAM_PK_CODE);
                        etInviteCode.setText(sCode);
                    } catch (Exception e) {
                    }
                }
                break;

        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Pairs with onPause so this activity's listener is installed only while it is visible.
        MyPushMessageReceiver.setPushListener(pushListener);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MyPushMessageReceiver.removePushListener(pushListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Unlike the top-bar button, the hardware back key always shows the confirmation dialog;
        // "退出" quits via the server when matching and otherwise leaves directly. Returning true
        // consumes the key so the default back handling does not also finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showErrMsg("", "确定退出本次PK赛？"
                    , "退出", getResources().getColor(R.color.text_black_666666), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (matching) {
                                ZhiPkActivity.this.reqQuitMatch(false);
                            } else {
								try {
									String type = getIntent().getStringExtra("loginType");
									if ("webStartType".equals(type)) {
										ARouter.getInstance().build("/kzkt/home").withString("loginType", "webStartType")
												.navigation();
										finish();
									} else {
										finish();
									}
								} catch (Exception e) {
								}
							}
                        }
                    }, "继续", getResources().getColor(R.color.text_orange_ff6819), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
