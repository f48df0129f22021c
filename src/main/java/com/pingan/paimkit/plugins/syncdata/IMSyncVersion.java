/*
 * Holds the local version, server version and status of one sync data type and persists them
 * through SyncVersionDao. The type is keyed by a number whose "k"-prefixed string matches the
 * VERSION_ constants. getSyncVersion reloads the stored values and clears the stop flag; until
 * then setValue is ignored. needRequest compares the two versions to decide whether a sync request
 * is due, and newInstanceRequest builds that request reflectively from the configured class. Most
 * setters write the whole record back with save.
 */
package com.pingan.paimkit.plugins.syncdata;

import com.pingan.core.im.log.PALog;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.plugins.syncdata.syncrequest.IMSyncDataRequestBase;
import com.pingan.paimkit.plugins.syncdata.syncrequest.dao.SyncVersionDao;

import java.lang.reflect.InvocationTargetException;

public class IMSyncVersion {
    private static final String TAG = IMSyncVersion.class.getSimpleName();
    
    public static final String VERSION_USERINFO = "k1";
    public static final String VERSION_THIRD_BIND = "k2";
    public static final String VERSION_FRIENDS  = "k3";
    public static final String VERSION_GROUP_MEMBER  = "k4";
    public static final String VERSION_GROUP_LIST  = "k5";
    public static final String VERSION_PUBLIC_INFO  = "k6";
    public static final String VERSION_PUBLIC_ATTENTION  = "k7";
    public static final String VERSION_KEY_WORD  = "k8";
    public static final String VERSION_SYNC_MSG_HINT = "k9";
    public static final String VERSION_SYNC_DEFAULT_PUBLIC = "k11";
      
    private IMDataSyncType mType;
    /**
     * Numeric key; getKeyStr turns 3 into "k3", the same string as VERSION_FRIENDS.
     */
    private int mKey;
    private long mValue;
    private long mServerValue;
    private int mSyncStatus;  //0:无操作,1:正在请求中,2:请求停止,3:请求失败
    public static final int DSY_NONE = 0;
    public static final int DSY_HANDLE = 1;
    public static final int DSY_STOP = 2;
    public static final int DSY_ERROR = 3;
    public static final int DSY_LOW_MAX = 4;
    /**
     * The class built by newInstanceRequest; it must declare a public constructor taking
     * (IMDataSyncListener, IMSyncVersion).
     */
    private Class<?> mRequestClass;
    /**
     * Starts true, so writes through setValue are dropped until getSyncVersion has loaded the
     * stored record.
     */
    private boolean IsStop;
   
    public IMSyncVersion(IMDataSyncType type, int key,  Class<?> clz) {
        mType = type;
        mKey = key;
        mRequestClass = clz;
        initSyncVersion();
    }
  
    private void initSyncVersion() {
        mValue = 0L;
        mServerValue = 0L;
        IsStop = true;
        mSyncStatus = DSY_NONE;
    }
    
    public void getSyncVersion() {
        // Resets the versions to zero first, so any value the DAO does not fill in stays zero,
        // which makes needRequest return true.
        initSyncVersion();
        SyncVersionDao versionDao = new SyncVersionDao(PMDataManager.defaultDbHelper());
        versionDao.getSyncVersion(this);
        IsStop = false;
    }

    public void initValue(long serverValue, long localValue) {
        mValue = localValue;
        mServerValue = serverValue;
    }
   
    public IMDataSyncType getType() {
        return mType;
    }

    public int getKey() {
        return mKey;
    }
    
    public String getKeyStr() {
        return "k"+String.valueOf(mKey);
    }

    public long getValue() {
        return mValue;
    }

    public long getServerValue() {
        return mServerValue;
    }
    
    public Class<?> getRequestClass() {
        return mRequestClass;
    }

    public int getSyncStatus() {
        return mSyncStatus;
    }
    
    public boolean isStop() {
        return IsStop;
    }

    public IMSyncDataRequestBase newInstanceRequest(IMDataSyncListener listener) {
        // getConstructor finds only public constructors; any reflection failure is printed and the
        // method returns null, so callers must handle null.
        synchronized (mRequestClass) {
            try{   
                return (IMSyncDataRequestBase) mRequestClass.getConstructor(IMDataSyncListener.class, IMSyncVersion.class).
                            newInstance(listener,this);
            }catch (NoSuchMethodException e) {
               e.printStackTrace();
            } catch (InstantiationException e) {
                 e.printStackTrace();
            } catch (IllegalAccessException e) {
                 e.printStackTrace();
            } catch (IllegalArgumentException e) {
                 e.printStackTrace();
            } catch (InvocationTargetException e) {
                  e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 设置同步状态，状态1~3不能通过此方法设置
     * @param status
     * @return 是否设置成功
     */
    public boolean setSyncStatus(int status) {
        boolean result = true;
        // Example: status 2 is rejected and returns false without saving, while 0, 4 or a negative
        // value is stored and saved.
        if(status > 0 && status < DSY_LOW_MAX ){
            result = false;
            return result;
        }
        this.mSyncStatus = status;
        save();
        return result;
    }

    /**
     * 同步数据是否进行处理
     * @return
     */
    public  boolean isHandleData(){
        return mSyncStatus==DSY_HANDLE;
    }
    
    
    public void setStop(boolean isStop) {
        this.IsStop = isStop;
        save();
    }

    public void setValue(long value) {
        // The new value is ignored while stopped, including right after construction.
        if(IsStop) return;
        mValue = value;
        save();
    }

    public boolean setServerValue(long serverVersion) {
        // Only ever raises the server version: with 7 stored, 5 or 7 returns false, while 9
        // replaces it and returns true. This method does not save.
        if(serverVersion > mServerValue) {
            mServerValue = serverVersion;
            return true;
        } 
        return false;
    }

    public void clearValue(){
        mValue = 0L;
        // Saves even while stopped, unlike setValue.
        save();
      }
    
    public void save() {
        SyncVersionDao versionDao = new SyncVersionDao(PMDataManager.defaultDbHelper());
        // DAO failures are printed and swallowed, and the in-memory values stay changed.
        try {
            versionDao.updateSyncVersion(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean needRequest() {
        PALog.d(TAG,"  syncdata type: " +  mKey+" localVerson:" + this.mValue+"" +
                ",   serverVersion:"+this.mServerValue);
        // Example: local 5 and server 7 gives true; local 7 and server 7 gives false; a local or
        // server value of 0 gives true whatever the other value is.
        return mValue == 0L || mServerValue == 0L || mValue < mServerValue;
    }

    @Override
    public String toString() {
        return ("key:"+mKey + " locVersion:"+mValue+" serverVersion:"+mServerValue
               +" status:"+ mSyncStatus+ " isStop:"+IsStop);
    }
    
}
