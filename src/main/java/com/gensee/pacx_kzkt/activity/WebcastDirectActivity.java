/*
 * Shows a join form whose fields and selectors are prefilled from this activity's private
 * preferences, then launches BridgeMainActivity with the entered values as intent extras. onCreate
 * obtains the preferences before initWidget, because initWidget reads them to fill the text fields
 * and select spinner items. The spinner listeners mirror each selection into the serviceType,
 * rewardConfig and isHost fields. The join button calls btnJoinOnClick, which parses the UID,
 * writes the form values back under the same PARAMS_* keys and starts the bridge screen. Extras
 * use their own GS_PARAMS_* key strings, separate from the preference keys.
 */
package com.gensee.pacx_kzkt.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.gensee.core.GenseePlayConfig;
import com.gensee.glive.BridgeMainActivity;
import com.gensee.glive.DestopStartUpActivity;
import com.gensee.pacx_kzkt.R;

import java.util.ArrayList;
import java.util.List;

public class WebcastDirectActivity extends Activity{
    private static final String GENSEE_DOMAIN = "GENSEE_DOMAIN";
    private static final String GENSEE_NICKNAME = "GENSEE_NICKNAME";
    private static final String GENSEE_LOGIN_ACCOUNT = "GENSEE_LOGIN_ACCOUNT";
    private static final String GENSEE_LOGIN_CODE = "GENSEE_LOGIN_CODE";
    private static final String GENSEE_USERID = "GENSEE_USERID";
    private static final String GENSEE_SERVICETYPE = "GENSEE_SERVICETYPE";

    /**
     * The PARAMS_* strings are preference keys read in initWidget and written in btnJoinOnClick,
     * so each key must use the same type in both places; for example PARAMS_UID is a long, and
     * reading it with another getter would throw ClassCastException.
     */
    public static final String PARAMS_DOMAIN = "PARAMS_DOMAIN";
    public static final String PARAMS_NICKNAME = "PARAMS_NICKNAME";
    public static final String PARAMS_ACCOUNT = "PARAMS_ACCOUNT";
    public static final String PARAMS_CODE = "PARAMS_CODE";
    public static final String PARAMS_NUMBER = "PARAMS_NUMBER";
    public static final String PARAMS_JOINCODE = "PARAMS_JOINCODE";
    public static final String PARAMS_TYPE = "PARAMS_TYPE";

    public static final String PARAMS_SERVICE_TYPE = "PARAMS_SERVICE_TYPE";
    public static final String PARAMS_UID = "PARAMS_UID";
    public static final String PARAMS_REWARD_CONFIG = "PARAMS_REWARD_CONFIG";  //0 不启用 1 创保网 2 知码

    public static final String PARAMS_IS_VOD = "PARAMS_IS_VOD";
    public static final String PARAMS_IS_HOST = "PARAMS_IS_HOST";
    /**
     * Preference keys are case-sensitive, so the stored key is exactly the string written here,
     * mixed case included.
     */
    public static final String PARAMS_VOD_ID = "PARAMS_vod_ID";
	public static final String PARAMS_PUB_SCREEN_MODE = "PARAMS_PUB_SCREEN_MODE";
	public static final String PARAMS_QUALITY = "PARAMS_QUALITY";
	public static final String PARAMS_HARD_ENCODE = "PARAMS_HARD_ENCODE";
	public static final String PARAMS_LIVE_MODE = "PARAMS_LIVE_MODE";

    private TextView tvVersion;
    private Spinner mSpinner, mSpinner2, spIsHost;
    private Button mBtnJoin;

    private EditText mEditDomain; //域名
    private EditText mEidtAccount;
    private EditText mEidtAccountPwd;
    private EditText mEditNickName;

    private EditText mEditRoomNumber;
    private EditText mEditRoomVodNumber;
    private EditText mEditRoomJoinPw;
    private EditText mEditRoomUID;
    private CheckBox mVod;

	/**
	 * Set by the first spinner: position 0 gives false and position 1 gives true. btnJoinOnClick
	 * saves it as the int 1 or 0 and also sends it as a boolean extra.
	 */
	private boolean serviceType;    //true training

    /**
     * Holds the second spinner's position, 0 to 2, and is saved unchanged, so initWidget can reuse
     * the stored number directly as a selection index.
     */
    private int rewardConfig;        //是否有打赏

    private SharedPreferences preferences;

    private String defDomain = "";
    private String defNumber = "";

    private String defNickName = "";
    private String defJoinPwd = "";
    private String defAcc = "";
    private String defAccPwd = "";
    private String defVodId = "";

    /**
     * True when the host spinner is at position 1. initWidget first sets it from preferences, and
     * the spinner listener keeps it in sync after that.
     */
    private boolean isHost;
    /**
     * Must run after preferences is assigned, since it reads stored values to fill every field and
     * pick every spinner selection.
     */
    private void initWidget() {
        tvVersion = (TextView) findViewById(R.id.version_tv);
        tvVersion.setText(getVersion());
        mSpinner = (Spinner) findViewById(R.id.Spinner01);

        List<String> listItem = new ArrayList<String>();
        listItem.add("webCast");
        listItem.add("training");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(WebcastDirectActivity.this,
                android.R.layout.simple_spinner_item, listItem);
        // 为适配器设置下拉列表下拉时的菜单样式。
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 为spinner绑定我们定义好的数据适配器
        mSpinner.setAdapter(adapter);
        // Selections set later with setSelection also reach this listener, so a restored choice
        // flows into serviceType as well as a choice made by the user.
        mSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                switch (position) {
                    case 0:
                        serviceType = false;
                        break;
                    case 1:
                        serviceType = true;
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mSpinner2 = (Spinner) findViewById(R.id.Spinner02);

        List<String> listItem2 = new ArrayList<String>();
        listItem2.add("不启用");
        listItem2.add("创保网");
        listItem2.add("知码");
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(WebcastDirectActivity.this,
                android.R.layout.simple_spinner_item, listItem2);
        // 为适配器设置下拉列表下拉时的菜单样式。
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 为spinner绑定我们定义好的数据适配器
        mSpinner2.setAdapter(adapter2);
        mSpinner2.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The field gets the position unchanged; the adapter has exactly three items, so
                // only 0, 1 and 2 can arrive.
                switch (position) {
                    case 0:
                        rewardConfig = 0;
                        break;
                    case 1:
                        rewardConfig = 1;
                        break;
                    case 2:
                        rewardConfig = 2;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mEditDomain = (EditText) findViewById(R.id.gs_domin);//域名
        mEidtAccount = (EditText) findViewById(R.id.gs_account);
        mEidtAccountPwd = (EditText) findViewById(R.id.gs_account_psw);
        mEditNickName = (EditText) findViewById(R.id.gs_nickroom);

        mEditRoomJoinPw = (EditText) findViewById(R.id.gs_room_join_pw);
        mEditRoomNumber = (EditText) findViewById(R.id.gs_room_number);
        mEditRoomVodNumber = (EditText) findViewById(R.id.gs_room_vod_number);
        mEditRoomUID = (EditText) findViewById(R.id.gs_room_join_UID);
        mBtnJoin = (Button) findViewById(R.id.gs_bnt_room_join);
        //记录域名，昵称，编号等

        mEditDomain.setText(preferences.getString(PARAMS_DOMAIN, defDomain));
        mEidtAccount.setText(preferences.getString(PARAMS_ACCOUNT, defAcc));
        mEidtAccountPwd.setText(preferences.getString(PARAMS_CODE, defAccPwd));
        mEditNickName.setText(preferences.getString(PARAMS_NICKNAME, defNickName));

        mEditRoomNumber.setText(preferences.getString(PARAMS_NUMBER, defNumber));
        mEditRoomVodNumber.setText(preferences.getString(PARAMS_VOD_ID, defVodId));
        mEditRoomJoinPw.setText(preferences.getString(PARAMS_JOINCODE, defJoinPwd));
        // When nothing is stored the field shows 1111100000. The value is read with getLong
        // because btnJoinOnClick stores it with putLong.
        mEditRoomUID.setText("" + preferences.getLong(PARAMS_UID, 1111100000L));

        // A stored 0 selects webCast and a stored 1 selects training; btnJoinOnClick writes only
        // those two values.
        int tempService = preferences.getInt(PARAMS_SERVICE_TYPE, 0);
        if (tempService == 0) {
            mSpinner.setSelection(0);
        } else if (1 == tempService) {
            mSpinner.setSelection(1);
        }

        int tempReward = preferences.getInt(PARAMS_REWARD_CONFIG, 0);
        // The stored int is used directly as the index; it is one of 0 to 2 because that is all
        // btnJoinOnClick writes.
        mSpinner2.setSelection(tempReward);

        mVod = (CheckBox) findViewById(R.id.cb_vod);
        // The listener body is empty; btnJoinOnClick reads mVod.isChecked() when the button is
        // pressed.
        mVod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            }
        });

        // Restores the last saved checkbox state, which is unchecked on first run.
        mVod.setChecked(preferences.getBoolean(PARAMS_IS_VOD, false));

        //闪客是否是发布端
        spIsHost = (Spinner) findViewById(R.id.spIsHost);
        List<String> listItem3 = new ArrayList<String>();
        listItem3.add("观看端");
        listItem3.add("发布端");
        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(WebcastDirectActivity.this,
                android.R.layout.simple_spinner_item, listItem3);
        // 为适配器设置下拉列表下拉时的菜单样式。
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 为spinner绑定我们定义好的数据适配器
        spIsHost.setAdapter(adapter3);
        // Position 0 (viewer) gives false and position 1 (publisher) gives true.
        spIsHost.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                switch (position) {
                    case 0:
                        isHost = false;
                        break;
                    case 1:
                        isHost = true;
                        break;
                    default :
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // The field is set here as well as through the spinner, so isHost matches the stored value
        // even before the listener fires.
        isHost = preferences.getBoolean(PARAMS_IS_HOST, false);
        spIsHost.setSelection(isHost ? 1 : 0);

        mBtnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnJoinOnClick();
            }
        });

    }

    /**
     * getPreferences(MODE_PRIVATE) returns a preference file private to this activity, and
     * initWidget needs it before it can fill the form.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webcast_direct);
        preferences = getPreferences(MODE_PRIVATE);
        Intent intent = new Intent(this, DestopStartUpActivity.class);
        preferences = getPreferences(MODE_PRIVATE);
        initWidget();
    }



    /**
     * Gathers the raw text of every field, validates only the UID, saves the form, then starts
     * BridgeMainActivity. Empty strings pass through unchanged for all the other fields.
     */
    private void btnJoinOnClick() {

        String domain = mEditDomain.getText().toString();
        String account = mEidtAccount.getText().toString();
        String loginCode = mEidtAccountPwd.getText().toString();
        String nickName = mEditNickName.getText().toString();
        String number = mEditRoomNumber.getText().toString();
        String code = mEditRoomJoinPw.getText().toString();
        String uidStr = mEditRoomUID.getText().toString();
        String vodId = mEditRoomVodNumber.getText().toString();

        // The UID is the only field that is parsed. Empty text, non-digits or a value beyond the
        // long range make the method return silently, before anything is saved or launched. For
        // example, "42" gives uid 42, while "abc" leaves the screen unchanged.
        long uid;
        try {
            uid = Long.parseLong(uidStr);
        } catch (NumberFormatException e) {
            return;
        }
        // apply() writes the values asynchronously. Saving them before the launch means the form
        // comes back prefilled on the next visit, even if the launched screen fails.
        preferences.edit()
                .putString(PARAMS_DOMAIN, domain)
                .putString(PARAMS_ACCOUNT, account)
                .putString(PARAMS_CODE, loginCode)
                .putString(PARAMS_NICKNAME, nickName)
                .putString(PARAMS_NUMBER, number)
                .putString(PARAMS_JOINCODE, code)
                .putInt(PARAMS_SERVICE_TYPE, (serviceType? 1 : 0))
                .putLong(PARAMS_UID, uid)
                .putInt(PARAMS_REWARD_CONFIG, rewardConfig)
                .putBoolean(PARAMS_IS_VOD, mVod.isChecked())
                .putBoolean(PARAMS_IS_HOST, isHost)
                .putString(PARAMS_VOD_ID, vodId)
                .apply();

        // Extras use GS_PARAMS_* keys with values taken from this form; GS_PARAMS_SDK_TYPE is
        // fixed at 1.
        Intent intent = new Intent(WebcastDirectActivity.this, BridgeMainActivity.class);
        intent.putExtra("GS_PARAMS_SDK_TYPE", 1);
		intent.putExtra("GS_PARAMS_SERVICE_TYPE", serviceType);
        intent.putExtra("GS_PARAMS_DOMAIN", domain);
        intent.putExtra("GS_PARAMS_NUMBER", number);
        intent.putExtra("GS_PARAMS_LIVE_ID", number);
        intent.putExtra("GS_PARAMS_LIVE_ID", vodId);
        intent.putExtra("GS_PARAMS_JOINCODE", code);

        intent.putExtra("GS_GS_PARAMS_NICKNAME", nickName);
        intent.putExtra("GS_PARAMS_ACCOUNT", account);
        intent.putExtra("GS_PARAMS_LOGINCODE", loginCode);
        // uid is already a long, so the long overload of putExtra is used and the receiver must
        // read it as a long.
        intent.putExtra("GS_PARAMS_USERID", uid + 0);
        // The checkbox is read at click time, so the extra matches the value just saved under
        // PARAMS_IS_VOD.
        intent.putExtra("GS_PARAMS_IS_VOD", mVod.isChecked());
        // Sent as an int from 0 to 2, the same value saved under PARAMS_REWARD_CONFIG.
        intent.putExtra("GS_PARAMS_REWARD_CONFIG", rewardConfig);
        intent.putExtra("GS_PARAMS_TE_MOBILE", "13800000000");
        intent.putExtra("GS_PARAMS_ST_USERID", "2287549");
        intent.putExtra("GS_PARAMS_PRODUCTION_URL", "http://production.example");
        //闪客加入活动现场参数
        intent.putExtra("GS_PARAMS_IS_HOST", isHost);
        //语音室
		intent.putExtra("GS_PARAMS_commented", false);
        intent.putExtra("GS_PARAMS_QD", 2);
		intent.putExtra("GS_PARAMS_commented", false);

        // Registers a listener on GenseePlayConfig through a static setter just before the launch.
        // The callback body has no statements, so events it receives cause no action here.
        GenseePlayConfig.setOnEventListener(new GenseePlayConfig.OnEventListener() {
            @Override
            public void onEvent(int i, Object o, String... strings) {
                //i: 事件类型
                //o: 可能是对象
                //strings: 可能是字符串
            }
        });
        // Launches the bridge screen in the usual way; this activity stays on the back stack and
        // is not finished.
        startActivity(intent);
    }

    /**
     * Returns the versionName of this app's own package, or "" after printing the stack trace if
     * the package lookup fails. initWidget shows the result in tvVersion.
     */
    private String getVersion() {

        PackageManager pm = this.getPackageManager();
        try {
            return pm.getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }



}
