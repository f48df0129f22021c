/*
 * Holds the process-wide state for the logged-in user. A lazily created singleton caches the
 * application Context, the current user's profile and one UserDBHelper bound to the current
 * username. The username comes from IMClientConfig, falling back to the conversation DB, and the
 * server values come from PAConfig. getDefaultDbHelper rebuilds the helper whenever the username
 * changes, and the profile is loaded either on the caller's thread by getUserInformation or in the
 * background by updateUserInformationByDB. exitLogin bumps a login generation, so a background
 * load started before logout never writes its result afterwards.
 */
package com.pingan.paimkit.common.userdata;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pingan.core.im.AppGlobal;
import com.pingan.core.im.PAConfig;
import com.pingan.core.im.client.IMClientConfig;
import com.pingan.core.im.client.app.PAIMApi;
import com.pingan.core.im.client.db.IMClientDBController;
import com.pingan.core.im.http.util.Tools;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.utils.ThreadPools;
import com.pingan.core.im.utils.TimeUtils;
import com.pingan.paimkit.core.dbkit.DBHelper;
import com.pingan.paimkit.module.contact.bean.FriendsContact;
import com.pingan.paimkit.module.contact.dao.FriendsDao;

public class PMDataManager implements ImData{

    /**
     * Created on the first getInstance call, under the class lock.
     */
    private static PMDataManager mDataManager = null;
    /**
     * Helper bound to one username: getDefaultDbHelper replaces it when the username changes, and
     * exitLogin clears it.
     */
    private UserDBHelper mDbHelper = null;
    /**
     * Cached profile, where null means not loaded; guarded by this for writes from the background
     * load and exitLogin.
     */
    private FriendsContact mUserInformation;
    /**
     * Incremented by exitLogin; a background load compares its snapshot with this value before
     * writing the profile.
     */
    private int mLoginGeneration = 0;

    private static final String TAG = "PMDataManager";

    private Context applicationContext;

    public static synchronized PMDataManager getInstance() {
        if (mDataManager == null) {
            mDataManager = new PMDataManager();
        }
        return mDataManager;
    }

    /**
     * 用于客户端初始化获取ApplicationContext参数，以便于SDK内部调用
     * @param context
     */
    public void initContext(Context context){
        // A null context is ignored, so an already stored context is kept.
        if ( context == null ){
            return;
        }
        applicationContext = context;
    }

    public void init(Context context){
        if ( context == null ){
            return;            
        }
        applicationContext = context;
        String username = getUsername();
        // The profile is loaded only once a username is known; otherwise nothing is loaded here.
        if (!TextUtils.isEmpty(username)){
            updateUserInformationByDB();
        }
    }

    @Override
    public String getJid() {
        // Joins the username and server name with "@", e.g. "u1001" and "srv" give "u1001@srv".
        String jid = getUsername()+"@"+getServerName();
        return jid;
    }

    @Override
    public String getUsername() {
        String username = IMClientConfig.getInstance().getUsername();
        // The fallback reads the current user from the conversation DB and stores it in
        // IMClientConfig, so later calls skip the DB while it stays non-empty.
        if(TextUtils.isEmpty(username)){
            username = IMClientDBController.getInstance().getIMClientConversationDao().getCurrentUser();
            IMClientConfig.getInstance().setUsername(username);
        }
        return username;
    }

    @Override
    public String getServerName() {
        return PAConfig.getConfig("SERVER_NAME");
    }

    @Override
    public String getResource() {
        return PAConfig.getConfig("RESOURCE");
    }

    @Override
    public String getPublicSpaceName() {
        return PAConfig.getConfig("PublicSpaceName");
    }

    @Override
    public String getConferenceHost() {
        return PAConfig.getConfig("ConferenceHost");
    }

    @Override
    public Context getContext(){
        // Lookup order is the stored context, then AppGlobal, then PAIMApi, whose context is also
        // stored into AppGlobal; the result can still be null.
        if(applicationContext == null){
        	PALog.i(TAG, "getContext,applicationContext = null");
            applicationContext = AppGlobal.getInstance().getApplicationContext();
            if(applicationContext == null){
                applicationContext = PAIMApi.getInstance().getApplicationContext();
                AppGlobal.getInstance().setApplicationContext(applicationContext);
            }
        }
        return applicationContext;
    }

    public FriendsContact getUserInformation() {
        if (mUserInformation == null){
            // Runs on the caller's thread; a null result leaves the cache empty, so the next call
            // queries again.
            mUserInformation = new FriendsDao(getDefaultDbHelper()).getUserInfoByUsername(getUsername());
        }
        return mUserInformation;
    }

    /**
     * 修改本地内存里面的个人信息
     * @param userInformation
     */
    public void updateUserInformation(FriendsContact userInformation){
        // null is ignored, so this method cannot clear the cache; only exitLogin does.
        if ( userInformation != null ){
        	this.mUserInformation = userInformation;
        }
    }
    /**
     * 在后台从DB读取当前用户的个人信息并更新到内存
     */
    public void updateUserInformationByDB(){
    	// Does nothing until initContext or init has stored a Context.
    	if(null == applicationContext){
    		return;
    	}
    	final int generation;
    	synchronized (this) {
    		// The generation is captured on the caller's thread, so a logout at any point before
    		// the write is detected.
    		generation = mLoginGeneration;
    	}
    	new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
		    	String username = PMDataManager.this.getUsername(); 	
				if(!Tools.isEmpty(username)){
					try {
						FriendsContact userInfo = new FriendsDao(getDefaultDbHelper()).getUserInfoByUsername(username);
						// The username is checked again after the query, so a profile read for a
						// user who has since been replaced is not stored.
						if(userInfo != null && username.equals(PMDataManager.this.getUsername())){
							// An existing profile is replaced only when the DB returns a row
							// and no logout happened since the load started.
							synchronized (PMDataManager.this) {
								if (generation == mLoginGeneration) {
									PMDataManager.this.mUserInformation = userInfo;
								}
							}
						}
						
					} catch (Exception e) {
						// Exceptions are logged and swallowed, leaving the cached profile
						// unchanged.
						PALog.e(TAG, "更新个人信息异常"+e.getMessage());
					}
					// Logs the cached value, which is still the old profile when the write was
					// skipped.
					PALog.v(TAG, "从DB中读取的个人信息："+mUserInformation);
				}
				return null;
			}
		}.executeOnExecutor(ThreadPools.getExecutor(TAG));	
    	
    }
    public void exitLogin() {
        synchronized (this) {
            // Invalidates any background load already in flight; the next getDefaultDbHelper call
            // builds a fresh helper.
            mLoginGeneration++;
            mUserInformation = null;
        }
        mDbHelper = null;
    }

    public static DBHelper defaultDbHelper() {
        return PMDataManager.getInstance().getDefaultDbHelper();
    }

    /**
     * Serializes getDefaultDbHelper, so concurrent callers share one helper rather than each
     * building their own.
     */
    private Object mDBLock = new Object();

    /**
     * 模块通用的 DBHelper，建议所有对于db的操作都使用这个对象
     * @return
     */
    @Override
    public DBHelper getDefaultDbHelper() {
        synchronized (mDBLock) {
            String username = getUsername();
            if(TextUtils.isEmpty(username)){
                PALog.i(TAG, "getDefaultDbHelper中的username为空，不科学: user_name = "+username);
                // Callers must handle null while no username is known.
                return null;
            }
            // Reused only when bound to the current username; after a switch from user A to B, A's
            // helper is not returned.
            if ( mDbHelper != null && mDbHelper.isEquUserName(username)){
                return mDbHelper;
            }
            if(getContext() == null){
            	PALog.i(TAG, "getDefaultDbHelper,applicationContext = null");
                applicationContext = AppGlobal.getInstance().getApplicationContext();
                if(applicationContext == null){
                    applicationContext = PAIMApi.getInstance().getApplicationContext();
                    AppGlobal.getInstance().setApplicationContext(applicationContext);
                }
            }
            // First creation, when no helper exists yet.
            if ( mDbHelper == null && getContext() != null ) {
                mDbHelper = new UserDBHelper(getContext(), username);
                return mDbHelper;
            }
            // No context could be found from any source, so no helper can be built.
            if(getContext() == null){
                PALog.i(TAG, "getDefaultDbHelper()，getContext() == null，return null");
                return null;
            }
            PALog.i(TAG, "getDefaultDbHelper中为空的的mDbHelper（理论上不可能到这里）:"+ mDbHelper);
            // Reached when the existing helper belongs to a different username; it is replaced
            // with one for the current user.
            mDbHelper = new UserDBHelper(getContext(), username);
            return mDbHelper;
        }
    }

    /**
     * 获取当前服务器时间
     * @return
     */
    public static long getServerTime(){
        return TimeUtils.getServerTime();
    }

}
