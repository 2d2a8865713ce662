// Stand-in for the RongCloud IM client (not served by any registry; no chat service can be reached here): connect answers on the main thread that the network is unavailable, so no chat room is joined and no message arrives.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();

    public enum ErrorCode {
        RC_NET_UNAVAILABLE, RC_CONN_USER_OR_PASSWD_ERROR, UNKNOWN
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static RongIMClient connect(String token, final ConnectCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
                }
            });
        }
        return INSTANCE;
    }

    public void joinChatRoom(String chatRoomId, int defMessageCount, final OperationCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
                }
            });
        }
    }

    /**
     * The callback is never called in this stub, whereas the real client reports success or an
     * error once the room is left.
     */
    public void quitChatRoom(String chatRoomId, OperationCallback callback) {
    }

    /**
     * Does nothing here; the real client closes its connection to the chat server.
     */
    public void disconnect() {
    }
}
