/*
 * Java form of the AIDL interface IRemoteServiceAidlInterface (what the aidl tool generates from IRemoteServiceAidlInterface.aidl).
 */
package com.pingan.core.im.server;

import com.pingan.core.im.packets.model.PAPacket;

/**
 * Binder interface of PAIMRemoteService: the app process registers its callback, asks for connect/disconnect/login and sends packets.
 */
public interface IRemoteServiceAidlInterface extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.pingan.core.im.server.IRemoteServiceAidlInterface {
        /**
         * Each proxy call writes this as the interface token, and each stub case checks it with
         * enforceInterface; INTERFACE_TRANSACTION also replies with it.
         */
        private static final java.lang.String DESCRIPTOR = "com.pingan.core.im.server.IRemoteServiceAidlInterface";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registering the stub under DESCRIPTOR lets queryLocalInterface on this binder return
            // the stub itself, which is how asInterface avoids a proxy in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IRemoteServiceAidlInterface interface, generating a proxy if needed.
         */
        public static com.pingan.core.im.server.IRemoteServiceAidlInterface asInterface(android.os.IBinder obj) {
            // A null binder yields a null interface instead of a proxy around nothing.
            if ((obj == null)) {
                return null;
            }
            // A non-null local interface means the binder lives in this process, so calls go
            // straight to the object without any Parcel.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.pingan.core.im.server.IRemoteServiceAidlInterface))) {
                return ((com.pingan.core.im.server.IRemoteServiceAidlInterface) iin);
            }
            // Otherwise the binder belongs to another process, and every call is marshalled
            // through a Proxy.
            return new com.pingan.core.im.server.IRemoteServiceAidlInterface.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            // On the stub side the binder is the object itself; the Proxy instead returns the
            // remote binder it wraps.
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Each case reads arguments in the same order the matching Proxy method wrote them,
            // and writes the reply in the order the Proxy reads it.
            switch (code) {
                // Lets a caller ask which interface this binder implements; no token check is done
                // here.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    // enforceInterface throws SecurityException if the caller's token is not this
                    // DESCRIPTOR, so a call meant for another interface never reaches the method.
                    data.enforceInterface(DESCRIPTOR);
                    com.pingan.core.im.server.IRemoteServiceCallback _arg0;
                    // The callback arrives as a binder; asInterface turns it into a proxy into the
                    // caller's process, or null if none was sent.
                    _arg0 = com.pingan.core.im.server.IRemoteServiceCallback.Stub.asInterface(data.readStrongBinder());
                    boolean _result = this.registerCallback(_arg0);
                    // writeNoException must come before the result, because the Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    // Booleans travel as 1 or 0, and the Proxy treats any nonzero value as true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    com.pingan.core.im.server.IRemoteServiceCallback _arg0;
                    _arg0 = com.pingan.core.im.server.IRemoteServiceCallback.Stub.asInterface(data.readStrongBinder());
                    boolean _result = this.unregisterCallback(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_requestConnection: {
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments and no result: the reply carries only the no-exception marker.
                    this.requestConnection();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestDisconnect: {
                    data.enforceInterface(DESCRIPTOR);
                    this.requestDisconnect();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestLoginAccesstoken: {
                    data.enforceInterface(DESCRIPTOR);
                    this.requestLoginAccesstoken();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestLoginSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    this.requestLoginSuccess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_doSend: {
                    data.enforceInterface(DESCRIPTOR);
                    PAPacket _arg0;
                    // A leading 0 means the sender passed null; any other value means
                    // PAPacket.CREATOR reads the packet that follows.
                    if ((0 != data.readInt())) {
                        _arg0 = PAPacket.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.doSend(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_doSendNew: {
                    data.enforceInterface(DESCRIPTOR);
                    PAPacket _arg0;
                    // Same presence-flag layout as doSend; only the transaction code differs.
                    if ((0 != data.readInt())) {
                        _arg0 = PAPacket.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.doSendNew(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isSocketConnection: {
                    data.enforceInterface(DESCRIPTOR);
                    // The result goes back as 1 or 0 after the no-exception marker.
                    boolean _result = this.isSocketConnection();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
            }
            // Codes not handled above, including unknown ones, go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation used when the service binder is in another process; each
         * method marshals its arguments, makes a blocking transact and unmarshals the reply.
         */
        private static class Proxy implements com.pingan.core.im.server.IRemoteServiceAidlInterface {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean registerCallback(com.pingan.core.im.server.IRemoteServiceCallback cb) throws android.os.RemoteException {
                // Both parcels come from Android's pool and are recycled in finally, even when
                // transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, and the stub turns that back into
                    // a null callback.
                    _data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
                    // Flags 0 makes this a synchronous call: the thread waits until the remote
                    // onTransact has finished.
                    mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    // Rethrows an exception the remote side wrote into the reply; it must be read
                    // before the result value.
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean unregisterCallback(com.pingan.core.im.server.IRemoteServiceCallback cb) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int in the reply is read as true.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void requestConnection() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // There are no arguments beyond the token, and no result is read after the
                    // exception check.
                    mRemote.transact(Stub.TRANSACTION_requestConnection, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestDisconnect() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_requestDisconnect, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestLoginAccesstoken() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_requestLoginAccesstoken, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestLoginSuccess() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_requestLoginSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void doSend(PAPacket pack) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the presence flag 1 before the packet body, or 0 alone for null, to
                    // match the stub's readInt check.
                    if ((pack != null)) {
                        _data.writeInt(1);
                        pack.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_doSend, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void doSendNew(PAPacket pack) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same null-flag layout as doSend, sent under the doSendNew code.
                    if ((pack != null)) {
                        _data.writeInt(1);
                        pack.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_doSendNew, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isSocketConnection() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends only the token; the boolean comes back after the exception marker.
                    mRemote.transact(Stub.TRANSACTION_isSocketConnection, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

        }

        /**
         * Each code is FIRST_CALL_TRANSACTION plus the method's position. Both processes must use
         * the same numbering, or a call reaches the wrong method.
         */
        static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_requestConnection = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_requestDisconnect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_requestLoginAccesstoken = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_requestLoginSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_doSend = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_doSendNew = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_isSocketConnection = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    }

    /**
     * Returns the service's boolean answer, carried across the process boundary as an int.
     */
    public boolean registerCallback(com.pingan.core.im.server.IRemoteServiceCallback cb) throws android.os.RemoteException;

    public boolean unregisterCallback(com.pingan.core.im.server.IRemoteServiceCallback cb) throws android.os.RemoteException;

    public void requestConnection() throws android.os.RemoteException;

    public void requestDisconnect() throws android.os.RemoteException;

    public void requestLoginAccesstoken() throws android.os.RemoteException;

    public void requestLoginSuccess() throws android.os.RemoteException;

    /**
     * The packet may be null; the null flag in the parcel preserves that across processes.
     */
    public void doSend(PAPacket pack) throws android.os.RemoteException;

    public void doSendNew(PAPacket pack) throws android.os.RemoteException;

    /**
     * A RemoteException here means the call could not reach the service, not that the socket state
     * is false.
     */
    public boolean isSocketConnection() throws android.os.RemoteException;

}
