/*
 * Defines a cross-process download interface in the AIDL pattern: a service subclasses Stub and
 * implements the five methods, and clients wrap the service's binder with Stub.asInterface. Each
 * Proxy method writes the interface token and its one argument into a Parcel, sends it under its
 * transaction code and reads the result. Stub.onTransact checks the token, calls the matching
 * method and writes a no-exception header before any result. Both sides must agree on the codes
 * and on the order of values in each Parcel.
 */
package com.sb.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 配音视频下载服务的接口（AIDL 形式：Stub 为服务端 Binder，Proxy 跨进程转发）。
 */
public interface IDubbingVideoDownload extends IInterface {

    boolean cached() throws RemoteException;

    String getCachedFilePath() throws RemoteException;

    void downLoadDubbingVideo(String url) throws RemoteException;

    void addDubbingVideoDownloadListener(IDubbingVideoDownloadListener listener) throws RemoteException;

    void removeDubbingVideoDownloadListener(IDubbingVideoDownloadListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IDubbingVideoDownload {
        /**
         * Sent as the interface token by every Proxy call and checked by enforceInterface on the
         * Stub side, so both ends must use the same string.
         */
        static final String DESCRIPTOR = "com.sb.aidl.IDubbingVideoDownload";
        /**
         * Codes count up from FIRST_CALL_TRANSACTION; changing the numbering on one side sends
         * calls to the wrong method.
         */
        static final int TRANSACTION_cached = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getCachedFilePath = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_downLoadDubbingVideo = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_addListener = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_removeListener = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            // Registering itself under DESCRIPTOR is what lets asInterface find this object in the
            // same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IDubbingVideoDownload asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process the binder returns the Stub itself and calls run directly; from
            // another process it returns null and a Proxy is built.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDubbingVideoDownload) {
                return (IDubbingVideoDownload) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the system's interface query with the descriptor.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_cached:
                    data.enforceInterface(DESCRIPTOR);
                    boolean cached = cached();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true, which Proxy.cached turns back
                    // into a boolean by testing for non-zero.
                    reply.writeInt(cached ? 1 : 0);
                    return true;
                case TRANSACTION_getCachedFilePath:
                    data.enforceInterface(DESCRIPTOR);
                    String path = getCachedFilePath();
                    reply.writeNoException();
                    reply.writeString(path);
                    return true;
                case TRANSACTION_downLoadDubbingVideo:
                    data.enforceInterface(DESCRIPTOR);
                    downLoadDubbingVideo(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_addListener:
                    data.enforceInterface(DESCRIPTOR);
                    // The listener arrives as a binder and is turned back into a listener through
                    // that interface's asInterface.
                    addDubbingVideoDownloadListener(IDubbingVideoDownloadListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_removeListener:
                    data.enforceInterface(DESCRIPTOR);
                    removeDubbingVideoDownloadListener(IDubbingVideoDownloadListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes go to Binder, which returns false for codes it does not
                    // handle.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static class Proxy implements IDubbingVideoDownload {
            final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Sends one transaction and returns the reply Parcel, which the caller must recycle;
             * only the request Parcel is recycled here.
             */
            Parcel call(int code, Object arg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only a String or an interface argument is written; the no-argument calls
                    // pass null and send just the token.
                    if (arg instanceof String) {
                        data.writeString((String) arg);
                    } else if (arg instanceof IInterface) {
                        data.writeStrongBinder(((IInterface) arg).asBinder());
                    }
                    remote.transact(code, data, reply, 0);
                    // Rethrows an exception the remote side wrote into the reply; on success it
                    // consumes the no-exception header, so the result follows.
                    reply.readException();
                    return reply;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public boolean cached() throws RemoteException {
                Parcel reply = call(TRANSACTION_cached, null);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public String getCachedFilePath() throws RemoteException {
                Parcel reply = call(TRANSACTION_getCachedFilePath, null);
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void downLoadDubbingVideo(String url) throws RemoteException {
                // The void calls have no result to read, so the reply is recycled at once.
                call(TRANSACTION_downLoadDubbingVideo, url).recycle();
            }

            @Override
            public void addDubbingVideoDownloadListener(IDubbingVideoDownloadListener listener) throws RemoteException {
                call(TRANSACTION_addListener, listener).recycle();
            }

            @Override
            public void removeDubbingVideoDownloadListener(IDubbingVideoDownloadListener listener) throws RemoteException {
                call(TRANSACTION_removeListener, listener).recycle();
            }
        }
    }
}
