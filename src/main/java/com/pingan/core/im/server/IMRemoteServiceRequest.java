/*
 * Lets the app talk to PAIMRemoteService through an AIDL binder, and sends what the service pushes
 * back on to PAIMApi. A singleton holds the application context set by init. startService starts
 * and binds the service; binding finishes later in onServiceConnected, which stores the proxy,
 * registers the callback stub and wakes threads waiting on lockObject. Login and send calls hold
 * lockObject, bind if needed and wait up to one second before using the proxy. Connection,
 * disconnect and status calls only act on a proxy that already exists.
 */
package com.pingan.core.im.server;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.pingan.core.im.AppGlobal;
import com.pingan.core.im.client.app.PAIMApi;
import com.pingan.core.im.http.util.Tools;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.IMConnectState;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.packets.model.StatusPacket;
import com.pingan.core.im.server.socket.ConfigEditor;

import java.util.List;

/**
 * 进程间交互
 */
public class IMRemoteServiceRequest {

    /**
     * Logs from this class appear under PAIMApi's simple name, not this class's name.
     */
    private static final String TAG = PAIMApi.class.getSimpleName();

    private static IMRemoteServiceRequest s_instance;
    private Context applicationContext;

    /**
     * Monitor that guards mRemoteService. checkAndBindService waits on it, and the
     * ServiceConnection callbacks notify it.
     */
    private Object lockObject = new Object();

    /**
     * Only the creation is inside the class lock, so at most one instance is built; the return
     * reads the field after the lock is released.
     */
    public static IMRemoteServiceRequest getInstance(){
        synchronized (IMRemoteServiceRequest.class){
            if(s_instance==null){
                s_instance = new IMRemoteServiceRequest();
            }
        }
        return s_instance;
    }

    /**
     * Must run before startService, bindService or unbindService. Only startService checks for a
     * null context; the others dereference it directly.
     */
    public void init(Context context){
        this.applicationContext = context;
    }

    /**
     * Get the Intent that start service
     * @return
     */
    private Intent getIMRemoteServiceIntent() {
        // The intent names the component and also sets the package and a package-specific action,
        // so the start and bind requests target this app's own service.
        Intent  fIntent = new Intent(this.applicationContext, PAIMRemoteService.class);
        PALog.d(TAG, "getIMRemoteServiceIntent package:" + applicationContext.getApplicationContext().getPackageName());
        fIntent.setPackage(this.applicationContext.getApplicationContext().getPackageName());
        fIntent.setAction("action.com.pingan.core.im.client.push.PAIMRemoteService."
                + this.applicationContext.getApplicationInfo().packageName);
        return fIntent;
    }

    /**
     * A null value means not bound. It is set only in onServiceConnected and cleared by
     * onServiceDisconnected and unbindService, all under lockObject.
     */
    private IRemoteServiceAidlInterface mRemoteService = null;

    private boolean checkService(){
        if(mRemoteService!=null){
            return true;
        }

        PALog.d(TAG, "checkService 没有服务！");
        return false;
    }

    public boolean isBindService(){
        return checkService();
    }

    /**
     * Binds the service if needed and waits up to one second for the connection;
     * callers must hold lockObject.
     */
    private void checkAndBindService(){
        // If a proxy already exists, no bind and no wait happen.
        if(checkService()){
            return;
        }

        bindService();
        try {
            // wait releases lockObject, so onServiceConnected can take it, store the proxy and
            // call notifyAll. After 1000 ms with no connection, it returns with mRemoteService
            // still null, and the caller's remote call then throws a NullPointerException, which
            // the caller catches and logs. Android delivers ServiceConnection callbacks on the
            // main thread, so a caller on that thread always waits the full second here.
            lockObject.wait(1 * 1000); // milliseconds
        } catch (InterruptedException e) {
        }catch(IllegalMonitorStateException illegalMonitor) {
            illegalMonitor.printStackTrace();
        }
    }

    /**
     * Must be called while holding lockObject, as both ServiceConnection callbacks do; otherwise
     * notifyAll throws IllegalMonitorStateException.
     */
    private void unlockObject(){
        try {
            lockObject.notifyAll();
        } catch (IllegalMonitorStateException e) {
            e.printStackTrace();
        }
    }

    // Connect to IM Service
    /**
     * Open the connection
     */
    public void requestConnection() {
        // Unlike the login and send calls, this does not bind or wait; it does nothing when no
        // proxy exists yet.
        synchronized(lockObject) {
            if(!checkService()){
                return;
            }

            try {
                PALog.d(TAG, "requestConnection 连接请求！");
                mRemoteService.requestConnection();
            } catch (RemoteException e) {
                e.printStackTrace();
                PALog.d(TAG, "requestConnection 连接请求调用失败！！");
            }catch(NullPointerException nullE){
                PALog.d(TAG, "requestConnection 服务为空！");
            }
        }
    }

    /**
     * Disconnect the connection
     */
    public void requestDisconnect() {
        synchronized(lockObject) {
            if(!checkService()){
                return;
            }

            try {
                PALog.d(TAG, "requestDisconnect 断开连接");
                mRemoteService.requestDisconnect();
            } catch (RemoteException e) {
                PALog.d(TAG, "requestDisconnect 断开连接请求调用失败！");
                e.printStackTrace();
            }catch(NullPointerException nullE){
                PALog.d(TAG, "requestDisconnect 服务为空！");
            }
        }
    }

    /**
     * The state of socket connection
     * @return If true is connected
     */
    public boolean isSocketConnection() {
        // Returns false both when unbound and when the remote call fails, so false can mean
        // disconnected or unknown.
        synchronized(lockObject) {
            if(!checkService()){
                return false;
            }
            try {
                PALog.d(TAG, "isSocketConnection 请求连接状态");
                return mRemoteService.isSocketConnection();
            } catch (RemoteException e) {
                PALog.d(TAG, "isSocketConnection 无法获取连接状态");
                e.printStackTrace();
            } catch (NullPointerException npe) {
                PALog.d(TAG, "isSocketConnection 服务为空");
                npe.printStackTrace();
            } catch (Exception e) {
                PALog.d(TAG, "isSocketConnection 未知错误");
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 发送持续登录包
     */
    public void requestLoginAccesstoken(){
        // Binds and waits first, so it can be the first call after the binding was lost.
        synchronized(lockObject) {
            checkAndBindService();
            try {
                PALog.d(TAG, "requestLoginAccesstoken 持续登录！！");
                mRemoteService.requestLoginAccesstoken();
            } catch (RemoteException e) {
                e.printStackTrace();
                PALog.d(TAG, "requestLoginAccesstoken 持续登录失败！");
            }catch(NullPointerException nullE){
                PALog.d(TAG, "requestLoginAccesstoken 服务为空！");
            }
        }
    }

    /**
     * 登录成功后，可正常收发消息
     */
    public void requestLoginSuccess(){
        synchronized(lockObject) {
            checkAndBindService();
            try {
                PALog.d(TAG, "requestLoginSuccess 正常登录！！");
                mRemoteService.requestLoginSuccess();
            } catch (RemoteException e) {
                e.printStackTrace();
                PALog.d(TAG, "requestLoginSuccess 正常登录失败！！");
            }catch(NullPointerException nullE){
                PALog.d(TAG, "requestLoginSuccess 服务为空!");
            }
        }
    }

    /**
     * Acts only when init has supplied a context and Tools.isServiceRunning reports true for the
     * service class's package name. It unbinds first, which unregisters the callback while the
     * proxy still exists, and then stops the service.
     */
    public void stopService(){
        PALog.i(TAG, "stopService context=" + applicationContext);
        if (applicationContext != null && Tools.isServiceRunning(applicationContext, PAIMRemoteService.class.getPackage().getName())) {

            unbindService();

            Intent fIntent = new Intent(applicationContext, PAIMRemoteService.class);
            applicationContext.stopService(fIntent);
        }
        PALog.i(TAG, "PAIMRemoteService is dead");
    }

    /**
     * The service is started explicitly so it can keep running after unbinding. On a first call
     * the proxy is still null: bindService returns true because the request was accepted, but
     * requestConnection then returns early. The connect request only goes out here if an earlier
     * binding already delivered the proxy.
     */
    public void startService() {
        if(applicationContext==null){
            PALog.e(TAG,"please init IMServiceAPI.init()");
            return;
        }
        PALog.d(TAG, "startService 启动服务！");
        try{
            Intent fStartIntent = getIMRemoteServiceIntent();
            applicationContext.startService(fStartIntent);
        }catch(Exception e){
            e.printStackTrace();
            PALog.d(TAG, "startService 启动服务失败！");
        }

        if(bindService()){
            PALog.d(TAG, "startService 请求连接！");
            requestConnection();
        }

    }

    /**
     * 绑定服务，并且注册回调
     * @return 服务是否绑定
     */
    public boolean bindService(){
        // A true result means either a proxy already exists or Android accepted the bind request;
        // in the second case onServiceConnected has not necessarily run yet.
        if(checkService()){
            return true;
        }

        PALog.d(TAG, "bindService 启动服务！");
        Intent fBindIntent = getIMRemoteServiceIntent();
        boolean bind = applicationContext.bindService(fBindIntent, mRemoteConnection,
                Context.BIND_AUTO_CREATE);
        PALog.d(TAG, "bindService bind:" + bind);

        return bind;
    }

    /**
     * 解绑服务，并且解除注册
     */
    public void unbindService(){
        PALog.d(TAG, "unbindService 解除绑定");
        // The callback is unregistered under the lock, but only when the service is connected. If
        // it is not, only the binding below is released.
        synchronized(lockObject) {
            if(checkService()){
                try {
                    PALog.d(TAG, "stopService 停止服务,解除回调！！");
                    mRemoteService.unregisterCallback(mCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    PALog.d(TAG, "stopService 停止服务,解除回调失败");
                }catch(NullPointerException nullE){
                    PALog.d(TAG, "unbindService 服务为空！");
                }
            }
            // The proxy is cleared even when unregistering failed, so later calls treat the
            // service as unbound.
            mRemoteService = null;
        }

        try {
            // Android throws IllegalArgumentException for a connection that is not bound; catching
            // it lets unbindService run repeatedly, for example from stopService after an earlier
            // unbind.
            applicationContext.unbindService(mRemoteConnection);
        } catch (IllegalArgumentException e) {
            PALog.d(TAG, "unbindService 未绑定服务");
        }
    }

    /**
     * Shared by bindService and unbindService; Android identifies the binding by this same object.
     */
    public ServiceConnection mRemoteConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            PALog.d(TAG, "onServiceConnected 绑定服务！！");
            synchronized(lockObject) {
                // asInterface wraps the binder in a proxy that mRemoteService then holds.
                mRemoteService = IRemoteServiceAidlInterface.Stub.asInterface(service);
                try {
                    PALog.d(TAG, "onServiceConnected 注册服务！！");
                    boolean registerResult = mRemoteService.registerCallback(mCallback);
                    PALog.d(TAG, "onServiceConnected:" + registerResult);

                } catch (RemoteException e) {
                    e.printStackTrace();
                    PALog.d(TAG, "onServiceConnected 注册失败！！");
                }catch(NullPointerException nullE){
                    PALog.d(TAG, "onServiceConnected 注册失败！！ 服务为空！");
                }
                // Wakes threads blocked in checkAndBindService whether or not registering the
                // callback succeeded.
                unlockObject();
            }
        }

        public void onServiceDisconnected(ComponentName name) {
            PALog.d(TAG, "onServiceDisconnected 断开服务！！");
            synchronized(lockObject) {

                // Waiters are woken here too, so they stop waiting early; with the proxy null,
                // their calls throw a NullPointerException, which they catch.
                mRemoteService = null;
                unlockObject();
            }
        }
    };



    /**
     * Stub the service calls with incoming packets and state; every method except
     * fetchOfflinePackets forwards to the PAIMApi singleton.
     */
    private IRemoteServiceCallback.Stub mCallback = new IRemoteServiceCallback.Stub() {
        @Override
        public void processPacket(PAPacket paPacket)
                throws RemoteException {
            PALog.d(TAG, "processPacket 回调方法：" + paPacket.getPacketID());
            PAIMApi.getInstance().processPacket(paPacket);

        }

        @Override
        public void processStatusPacket(PAPacket paPacket)
                throws RemoteException {
            PALog.d(TAG, "processStatusPacket 回调方法：" + paPacket);
            // Status packets arrive as plain PAPacket objects and are converted before being
            // dispatched.
            StatusPacket statusPacket = StatusPacket.changeToStatusPacket(paPacket);
            PAIMApi.getInstance().processStatusPacket(statusPacket);
        }

        @Override
        public void processIMConnectState(IMConnectState iMConnectState)
                throws RemoteException {
            PALog.d(TAG, "processIMConnectState 回调方法：" + iMConnectState);
            PAIMApi.getInstance().processIMConnectState(iMConnectState);
        }

        @Override
        public void processOfflinePacket(PAPacket offlinePacket)
                throws RemoteException {
            PALog.d(TAG, "processOfflinePacket 回调方法：" + offlinePacket);
            PAIMApi.getInstance().processOfflinePacket(offlinePacket);
        }

        @Override
        public void processPacketList(List<PAPacket> offLineMsgList)
                throws RemoteException {
            PALog.e(TAG, "processPacketList,跨进程调用，分发离线消息");
            PAIMApi.getInstance().processPacketList(offLineMsgList);
        }

        @Override
        public void fetchOfflinePackets() {
            PALog.e(TAG, "processPacketList,主进程接收到跨进程调用拉取离线消息的指令，先保存，等数据同步完成后拉取");
            // The fetch does not happen here. A flag is saved through ConfigEditor, using
            // AppGlobal's context, so offline messages can be fetched after data sync finishes, as
            // the log says.
            ConfigEditor.Factory.create(AppGlobal.getInstance().getApplicationContext()).setNeedFetchOfflineMsg(true);
        }

    };

    /**
     * 发送包
     * @param paPacket
     * @return
     */
    public boolean doSend(PAPacket paPacket){
        // true means the remote call returned without RemoteException or NullPointerException, not
        // that the packet was delivered; false covers a missing proxy after the one-second wait.
        PALog.i("AppClient", "Send To Push Service : " + paPacket.getPacketID());
        synchronized(lockObject) {
            checkAndBindService();
            try {
                PALog.d(TAG, "doSend 发送报文：" + paPacket.getPacketID());

                mRemoteService.doSend(paPacket);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
                PALog.d(TAG, "doSend 发送报文失败：" + paPacket.getPacketID());
            }catch(NullPointerException nullE){
                PALog.d(TAG, "doSend 服务为空！");
            }
        }
        return false;
    }

    /**
     * 发送包（新接口）
     * @param paPacket
     * @return
     */
    public boolean doSendNew(PAPacket paPacket){
        // Same binding, waiting and result rules as doSend, but it calls the service's doSendNew
        // method.
        PALog.i("AppClient", "new Send To Push Service : " + paPacket.getPacketID());
        synchronized(lockObject) {
            checkAndBindService();
            try {
                PALog.d(TAG, "doSendNew 发送报文：" + paPacket.getPacketID());
                mRemoteService.doSendNew(paPacket);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
                PALog.d(TAG, "doSendNew 发送报文失败：" + paPacket.getPacketID());
            }catch(NullPointerException nullE){
                PALog.d(TAG, "doSendNew 服务为空！");
            }
        }
        return false;
    }
}
