/*
 * Holds the settings and callbacks used to join and play a session: site domain, account,
 * password, nickname, service type, ids, token and an optional list of extra menu items. getIns
 * lazily creates one shared instance. The back-press, data-usage, event and stop listeners are
 * static, so every instance shares them. Callers fill the fields through setters and can call
 * checkValid to get a code for the first missing or out-of-range login field. It is Parcelable,
 * but only seven fields cross a parcel, written and read in matching order; all other fields come
 * back at their defaults.
 */
package com.gensee.core;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.gensee.entity.GSMoreItem;
import com.gensee.entity.InitParam;

import java.util.ArrayList;
import java.util.List;

/**
 * all init datas
 */
public class GenseePlayConfig implements Parcelable {

    public static final String GENSEE_LOGIN_CODE = "GENSEE_LOGIN_CODE";
    public static final String GENSEE_SERVICETYPE = "GENSEE_SERVICETYPE";
    public static final String GENSEE_DOMAIN = "GENSEE_DOMAIN";
    public static final String GENSEE_LOGIN_ACCOUNT = "GENSEE_LOGIN_ACCOUNT";
    public static final String GENSEE_NICKNAME = "GENSEE_NICKNAME";
    public static final String GENSEE_USERID = "GENSEE_USERID";

    public static final String GENSEE_PLAY_CONFIG = "GENSEE_PLAY_CONFIG";

    /**
     * Rebuilds instances through the protected Parcel constructor, so reads follow the exact field
     * order that writeToParcel uses.
     */
    public static final Creator<GenseePlayConfig> CREATOR = new Creator<GenseePlayConfig>() {

        @Override
        public GenseePlayConfig[] newArray(int size) {
            return new GenseePlayConfig[size];
        }

        @Override
        public GenseePlayConfig createFromParcel(Parcel source) {
            return new GenseePlayConfig(source);
        }
    };

    /**
     * Static, so one value is shared by all instances; it is reached only through isCommented and
     * setCommented and is never parceled.
     */
    private static boolean commented;
    /**
     * Stays null until the first getIns call, which creates and keeps the instance.
     */
    private static GenseePlayConfig genseePlayConfig;

    /**
     * Never assigned in this class, so getInitparam falls back to a fresh default while it is
     * null.
     */
    private InitParam initParam;
    private boolean isTest = false;

    private GSPAEventDelegage gspaEventDelegage;
    private GSPAEventDelegageV2 gspaEventDelegageV2;

    private String siteDomain;

    private String loginAccount;

    private String loginPassword;

    private String nickName;

    /**
     * checkValid accepts only 0 or 1 here; any other value makes it return 4.
     */
    private int serviceType;

    private boolean isPublishMode;

    private long userId;

    private String subject;
    private String currentPwd;

    private String vodId;

    private String liveId;
    private String subLiveId;
    private String token;
    private String speakerId;

    private String um;
    /**
     * These listener slots are static and shared by every instance. Each setter replaces the
     * previous listener, and each getter returns null until one has been set.
     */
    protected static OnBackPressedListener onBackPressedListener;
    private static DataUsageListener dataUsageListener;
    static OnEventListener myOnEventListener;
    static OnStopListener myOnStopListener;
    String hasExamine;
    boolean lastVodeLive;
    boolean liveOrVode;


    /**
     * 额外的菜单.如有的话,将覆盖默认的菜单
     */
    private List<GSMoreItem> extraGSMoreItems;

    public GenseePlayConfig() {

    }

    /**
     * Reads four strings, an int, a byte and a long in the same order writeToParcel writes them;
     * reordering one side alone would misalign every later read. Any nonzero byte becomes true for
     * isPublishMode.
     */
    protected GenseePlayConfig(Parcel in) {
        this.siteDomain = in.readString();
        this.loginAccount = in.readString();
        this.loginPassword = in.readString();
        this.nickName = in.readString();
        this.serviceType = in.readInt();
        this.isPublishMode = in.readByte() != 0;
        this.userId = in.readLong();
    }

    public String getSpeakerId() {
        return speakerId;
    }

    public void setSpeakerId(String speakerId) {
        this.speakerId = speakerId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSubLiveId() {
        return subLiveId;
    }

    public void setSubLiveId(String subLiveId) {
        this.subLiveId = subLiveId;
    }

    public String getUm() {
        return um;
    }

    public void setUm(String um) {
        this.um = um;
    }

    public boolean isTest() {
        return isTest;
    }

    public void setTest(boolean test) {
        isTest = test;
    }

    public static boolean isCommented() {
        return commented;
    }

    public static void setCommented(boolean commented) {
        GenseePlayConfig.commented = commented;
    }


    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getCurrentPwd() {
        return currentPwd;
    }

    public void setCurrentPwd(String currentPwd) {
        this.currentPwd = currentPwd;
    }


    public String getVodId() {
        return vodId;
    }

    public void setVodId(String vodId) {
        this.vodId = vodId;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public boolean isPublishMode() {
        return isPublishMode;
    }

    public void setPublishMode(boolean isPublishMode) {
        this.isPublishMode = isPublishMode;
    }

    public String getSiteDomain() {
        return siteDomain;
    }

    public void setSiteDomain(String serviceUrl) {
        this.siteDomain = serviceUrl;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getLoginPassword() {
        return loginPassword;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, so values
     * set on it are seen by every later caller. Objects made with the public constructor or from a
     * parcel are separate from it.
     */
    public static GenseePlayConfig getIns() {
        if (genseePlayConfig == null) {
            genseePlayConfig = new GenseePlayConfig();
        }
        return genseePlayConfig;
    }

    /**
     * 设置是否需要监听
     *
     * @param delegage
     */
    public void setGsEventListener(GSPAEventDelegage delegage) {
        this.gspaEventDelegage = delegage;
    }

    public GSPAEventDelegage getGsEvenListener() {
        return this.gspaEventDelegage;
    }

    public GSPAEventDelegageV2 getGspaEventDelegageV2() {
        return gspaEventDelegageV2;
    }

    public void setGspaEventDelegageV2(GSPAEventDelegageV2 gspaEventDelegageV2) {
        this.gspaEventDelegageV2 = gspaEventDelegageV2;
    }

    /**
     * Returns the stored init param, or a fresh default one (not stored) when none is set.
     *
     * @return
     */
    public InitParam getInitparam() {
        return initParam == null ? new InitParam() : initParam;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay in step with the Parcel constructor. isPublishMode goes out as byte
        // 1 or 0, which the reader turns back into a boolean.
        dest.writeString(this.siteDomain);
        dest.writeString(this.loginAccount);
        dest.writeString(this.loginPassword);
        dest.writeString(this.nickName);
        dest.writeInt(this.serviceType);
        dest.writeByte(isPublishMode ? (byte) 1 : (byte) 0);
        dest.writeLong(this.userId);
    }

    @Override
    public String toString() {
        return "GenseePlayConfig [siteDomain=" + siteDomain + ", loginAccount=" + loginAccount + ", loginPassword="
                + loginPassword + ", nickName=" + nickName + ", serviceType=" + serviceType + ", isPublishMode="
                + isPublishMode + ", userId=" + userId + "]";
    }

    /**
     * Checks fields in a fixed order and returns the code of the first failure: 1 for a null or
     * empty siteDomain, 2 for loginAccount, 3 for loginPassword, 4 when serviceType is neither 0
     * nor 1, and 0 when all pass. For example, with all three strings set and serviceType 2 the
     * result is 4. With siteDomain empty the result is 1, whatever the rest hold. nickName and
     * userId are not checked.
     */
    public int checkValid() {
        if (siteDomain == null || "".equals(siteDomain)) {
            return 1;
        }

        if (loginAccount == null || "".equals(loginAccount)) {
            return 2;
        }

        if (loginPassword == null || "".equals(loginPassword)) {
            return 3;
        }

        // The empty branch accepts 0 and 1, so only the else path returns early.
        if (serviceType == 0 || serviceType == 1) {
        } else
            return 4;

        return 0;
    }

    public List<GSMoreItem> getExtraGSMoreItems() {
        return extraGSMoreItems;
    }

    public void setExtraGSMoreItems(List<GSMoreItem> extraGSMoreItems) {
        this.extraGSMoreItems = extraGSMoreItems;
    }

    /**
     * Creates the list on first use, so setExtraGSMoreItems need not be called first. Items are
     * appended in call order and duplicates are kept. If a list was passed to setExtraGSMoreItems,
     * this appends to that same list object.
     */
    public void addExtraMoreItem(GSMoreItem item) {
        if (null == extraGSMoreItems) {
            extraGSMoreItems = new ArrayList<GSMoreItem>();
        }
        extraGSMoreItems.add(item);
    }

    /**
     * Held per instance through setGsEventListener, unlike the static listeners; EVENT_SHARE is
     * the one code defined here, with value 1.
     */
    public interface GSPAEventDelegage {

        public static final int EVENT_SHARE = 1;

        /**
         * when event not share.you should use an intent to start share activity.
         * <p/>
         * when stop,you should finish all your own activity.otherwise on the stop listener
         *
         *
         * @param code     event code
         * @param domain
         * @param account
         * @param rangeKey
         */
        public void onEvent(int code, String domain, String account, String rangeKey, String liveId, Context context);
    }

    /**
     * Same role as GSPAEventDelegage, but the extra data arrives as varargs instead of fixed
     * domain, account, key and id parameters.
     */
    public interface GSPAEventDelegageV2 {

        public static final int EVENT_SHARE = 1;

        /**
         * when event not share.you should use an intent to start share activity.
         * <p/>
         * when stop,you should finish all your own activity.otherwise on the stop listener
         *
         *
         * @param code event code
         */
        public void onEvent(int code, Context DMActivity, Object... obj);
    }

    public static OnBackPressedListener getOnBackPressedListener() {
        return onBackPressedListener;
    }

    public static void setOnBackPressedListener(OnBackPressedListener backPressedListener) {
        onBackPressedListener = backPressedListener;
    }

    public static DataUsageListener getDataUsageListener() {
        return dataUsageListener;
    }

    public static void setDataUsageListener(DataUsageListener usageListener) {
        dataUsageListener = usageListener;
    }

    /**
     * Held in the static dataUsageListener field, so one listener serves all instances.
     */
    public interface DataUsageListener {
        /**
         * 流量监听
         *
         * @param out 上行流量
         * @param in  下行流量
         * @param ext "{\"serviceType\":\"\",\"mediaDataRate\":\"\",\"roomId\":\"\"}"
         *            直播：serviceType(服务类型 2=直播),mediaDataRate(大流量),roomId(房间ID)
         */
        void dataUsage(long out, long in, String ext, long using);
    }


    public interface OnBackPressedListener {
        void onBackPressed(Context context);
    }

    /**
     * The outEvent codes defined here are 1001 and 1002. The listener itself is held in the static
     * myOnEventListener.
     */
    public interface OnEventListener {

        public final static int CODE_VOD_END = 1001;//点播课件播放结束
        public final static int CODE_Caching = 1002;//缓存回调 0:缓存开始 1:缓存结束

        /**
         * @param outEvent {@link OnEventListener}.CODE_*
         * @param msg      回调内容
         * @param params   含有的参数 如 code:roomId
         */
        public void onEvent(int outEvent, Object msg, String... params);
    }


    public static void setOnStopListener(OnStopListener listener) {
        myOnStopListener = listener;
    }


    public static OnStopListener getOnStopListener() {
        return myOnStopListener;
    }

    public interface OnStopListener {
        /**
         * 点播课件播放结束
         *
         * @param context
         * @param isAfterHasCourseExamine 设置(课程)点播 后是否有考试
         * @param name                课程或考试名字
         * @param isHas                课程或考试是否有内容
         */
        public void onStop(Context context, boolean isAfterHasCourseExamine, String name, boolean isHas);
    }

    public static OnEventListener getOnEventListener() {
        return myOnEventListener;
    }

    public static void setOnEventListener(OnEventListener listener) {
        myOnEventListener = listener;
    }

    public String getHasExamine() {
        return hasExamine;
    }

    public void setHasExamine(String hasExamine) {
        this.hasExamine = hasExamine;
    }

    public boolean isLastVodeLive() {
        return lastVodeLive;
    }

    public void setLastVodeLive(boolean lastVodeLive) {
        this.lastVodeLive = lastVodeLive;
    }

    public boolean isLiveOrVode() {
        return liveOrVode;
    }

    public void setLiveOrVode(boolean liveOrVode) {
        this.liveOrVode = liveOrVode;
    }
}
