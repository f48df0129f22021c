/*
 * Java form of the AIDL interface IRemoteServiceCallback (what the aidl tool generates from IRemoteServiceCallback.aidl).
 */
package com.pingan.core.im.server;

import com.pingan.core.im.packets.model.IMConnectState;
import com.pingan.core.im.packets.model.PAPacket;

/**
 * Callback from PAIMRemoteService to the app process: received packets, send states, connection state, offline packets.
 */
public interface IRemoteServiceCallback extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.pingan.core.im.server.IRemoteServiceCallback {
        /**
         * Interface token for every callback call; enforceInterface checks it before any argument
         * is read.
         */
        private static final java.lang.String DESCRIPTOR = "com.pingan.core.im.server.IRemoteServiceCallback";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Attaching under DESCRIPTOR makes queryLocalInterface return this stub, so an
            // in-process caller skips parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IRemoteServiceCallback interface, generating a proxy if needed.
         */
        public static com.pingan.core.im.server.IRemoteServiceCallback asInterface(android.os.IBinder obj) {
            // A null binder maps to a null callback, which is what registerCallback receives when
            // the client sent none.
            if ((obj == null)) {
                return null;
            }
            // A local match means the callback object is in this process and is called directly.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.pingan.core.im.server.IRemoteServiceCallback))) {
                return ((com.pingan.core.im.server.IRemoteServiceCallback) iin);
            }
            // A binder from another process is wrapped so that each call becomes a transact.
            return new com.pingan.core.im.server.IRemoteServiceCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Arguments are read in exactly the order the Proxy wrote them; any change must be
            // made on both sides together.
            switch (code) {
                // Answers an interface query with DESCRIPTOR, without a token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_processPacket: {
                    // Throws SecurityException when the token is not this interface's DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    PAPacket _arg0;
                    // A flag of 0 means a null packet; otherwise PAPacket.CREATOR reads the packet
                    // body that follows.
                    if ((0 != data.readInt())) {
                        _arg0 = PAPacket.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.processPacket(_arg0);
                    // Only the no-exception marker is written, because every callback method
                    // returns void.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_processStatusPacket: {
                    data.enforceInterface(DESCRIPTOR);
                    PAPacket _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = PAPacket.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.processStatusPacket(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_processIMConnectState: {
                    data.enforceInterface(DESCRIPTOR);
                    IMConnectState _arg0;
                    // The connection state uses the same presence-flag scheme, but it is read with
                    // IMConnectState.CREATOR.
                    if ((0 != data.readInt())) {
                        _arg0 = IMConnectState.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.processIMConnectState(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_processOfflinePacket: {
                    data.enforceInterface(DESCRIPTOR);
                    PAPacket _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = PAPacket.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.processOfflinePacket(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_processPacketList: {
                    data.enforceInterface(DESCRIPTOR);
                    java.util.List<PAPacket> _arg0;
                    // Reads the list written by writeTypedList; each element carries its own
                    // presence flag, and a list sent as null comes back as null.
                    _arg0 = data.createTypedArrayList(PAPacket.CREATOR);
                    this.processPacketList(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_fetchOfflinePackets: {
                    data.enforceInterface(DESCRIPTOR);
                    // Takes no arguments; the reply holds only the no-exception marker.
                    this.fetchOfflinePackets();
                    reply.writeNoException();
                    return true;
                }
            }
            // Unhandled codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Used when the callback object lives in another process; each method parcels its argument
         * and blocks in transact until the remote side returns.
         */
        private static class Proxy implements com.pingan.core.im.server.IRemoteServiceCallback {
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
            public void processPacket(PAPacket paPacket) throws android.os.RemoteException {
                // Pooled parcels, returned to the pool in finally whether or not the call fails.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 and the packet, or 0 alone for null, matching the readInt check in
                    // onTransact.
                    if ((paPacket != null)) {
                        _data.writeInt(1);
                        paPacket.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 is a synchronous call, so the calling thread waits for the callback
                    // process to finish processPacket.
                    mRemote.transact(Stub.TRANSACTION_processPacket, _data, _reply, 0);
                    // Rethrows any exception the callback side recorded in the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void processStatusPacket(PAPacket paPacket) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((paPacket != null)) {
                        _data.writeInt(1);
                        paPacket.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_processStatusPacket, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void processIMConnectState(IMConnectState iMConnectState) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same null-flag scheme, carrying an IMConnectState through its own
                    // writeToParcel.
                    if ((iMConnectState != null)) {
                        _data.writeInt(1);
                        iMConnectState.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_processIMConnectState, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void processOfflinePacket(PAPacket offlinePacket) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((offlinePacket != null)) {
                        _data.writeInt(1);
                        offlinePacket.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_processOfflinePacket, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void processPacketList(java.util.List<PAPacket> offLineMsgList) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeTypedList writes the size and then each element with a presence flag; a
                    // null list is written as size -1.
                    _data.writeTypedList(offLineMsgList);
                    // The whole list goes in one transaction, so its parcelled size is limited by
                    // the binder transaction buffer.
                    mRemote.transact(Stub.TRANSACTION_processPacketList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchOfflinePackets() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends only the interface token; nothing is read back except the exception
                    // check.
                    mRemote.transact(Stub.TRANSACTION_fetchOfflinePackets, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        /**
         * Codes are FIRST_CALL_TRANSACTION plus each method's position, and must match between the
         * process that sends and the process that receives.
         */
        static final int TRANSACTION_processPacket = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_processStatusPacket = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_processIMConnectState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_processOfflinePacket = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_processPacketList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_fetchOfflinePackets = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    }

    /**
     * Called with a packet that may be null; the parcel's null flag keeps that distinction.
     */
    public void processPacket(PAPacket paPacket) throws android.os.RemoteException;

    public void processStatusPacket(PAPacket paPacket) throws android.os.RemoteException;

    public void processIMConnectState(IMConnectState iMConnectState) throws android.os.RemoteException;

    public void processOfflinePacket(PAPacket offlinePacket) throws android.os.RemoteException;

    /**
     * The list may arrive as null as well as empty, and its elements may be null.
     */
    public void processPacketList(java.util.List<PAPacket> offLineMsgList) throws android.os.RemoteException;

    /**
     * Synchronous like the other methods, so the caller waits until the implementation returns.
     */
    public void fetchOfflinePackets() throws android.os.RemoteException;

}
