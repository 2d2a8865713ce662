/*
 * Defines a cross-process callback through which a dubbing video download reports progress as
 * current and total, and then either a saved path or an error message. Stub is the receiving side:
 * a subclass implements the three methods, and onTransact unpacks each incoming Parcel by its
 * transaction code. Proxy is the sending side. It writes the token and then the arguments in the
 * order Stub reads them, and it blocks until the reply comes back. asInterface returns a
 * same-process Binder as itself, so those calls skip marshalling.
 */
package com.sb.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 配音视频下载的进度和结果（AIDL 形式：Stub 为服务端 Binder，Proxy 跨进程转发）。
 */
public interface IDubbingVideoDownloadListener extends IInterface {

    void dubbingVideoDownloadProgress(long current, long total) throws RemoteException;

    void dubbingVideoDownloadSuccess(String path) throws RemoteException;

    void dubbingVideoDownloadError(String message) throws RemoteException;

    abstract class Stub extends Binder implements IDubbingVideoDownloadListener {
        /**
         * Proxy writes this token first and enforceInterface checks it, so both sides must use the
         * same string or enforceInterface throws.
         */
        static final String DESCRIPTOR = "com.sb.aidl.IDubbingVideoDownloadListener";
        /**
         * The code alone picks the method, so these values must match on both sides.
         */
        static final int TRANSACTION_progress = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_success = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_error = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object, which
            // asInterface relies on for same-process callers.
            attachInterface(this, DESCRIPTOR);
        }

        public static IDubbingVideoDownloadListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDubbingVideoDownloadListener) {
                return (IDubbingVideoDownloadListener) local;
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
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_progress:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads current, then total, in the order Proxy wrote them; swapping the order
                    // on either side would swap the values silently.
                    dubbingVideoDownloadProgress(data.readLong(), data.readLong());
                    // Tells the caller's readException that the call returned normally.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_success:
                    data.enforceInterface(DESCRIPTOR);
                    dubbingVideoDownloadSuccess(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_error:
                    data.enforceInterface(DESCRIPTOR);
                    dubbingVideoDownloadError(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static class Proxy implements IDubbingVideoDownloadListener {
            final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Every Long is written as a long and every other argument is cast to String, so only
             * Long or String arguments may be passed.
             */
            void call(int code, Object... args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (Object arg : args) {
                        if (arg instanceof Long) {
                            data.writeLong((Long) arg);
                        } else {
                            data.writeString((String) arg);
                        }
                    }
                    // Flags 0 makes the call wait for onTransact to finish; readException rethrows
                    // any exception reported by the other side.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    // Runs even when transact throws, so both parcels always go back to the pool.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void dubbingVideoDownloadProgress(long current, long total) throws RemoteException {
                call(TRANSACTION_progress, current, total);
            }

            @Override
            public void dubbingVideoDownloadSuccess(String path) throws RemoteException {
                call(TRANSACTION_success, path);
            }

            @Override
            public void dubbingVideoDownloadError(String message) throws RemoteException {
                call(TRANSACTION_error, message);
            }
        }
    }
}
