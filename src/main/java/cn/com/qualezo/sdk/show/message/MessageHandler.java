/*
 * Posts tagged messages to a MessageHandler: msg.obj carries the MessageType code so the receiver
 * can tell message kinds apart, and what, arg1 and arg2 carry the payload. Both helpers return
 * quietly for a null handler. The no-argument constructor binds to the calling thread's Looper.
 */
package cn.com.qualezo.sdk.show.message;

import android.os.Handler;
import android.os.Message;

import cn.com.qualezo.sdk.common.LogUtil;

//功能 Classname Code
//Track  Track  1
//Parse  Parse  2
public class MessageHandler extends Handler {
	public MessageHandler(){
		super();
	}
	
	/**
	 * Track status goes in what and the two counters in arg1 and arg2; obj holds the boxed code 1.
	 */
	public static void sendTrack(MessageHandler h,int trackStatus,int trackSend,int trackSucess){
		if(h==null){
			return;
		}
		final Message msg = h.obtainMessage();
		msg.obj = MessageType.Track.code;
		msg.what = trackStatus;
		msg.arg1 = trackSend;
		msg.arg2 = trackSucess;
		h.sendMessage(msg);
	}
	
	/**
	 * Encodes success as what 1 and failure as -1; strTag is only logged, never sent.
	 */
	public static void sendParse(MessageHandler h,boolean bGetAdData,String strTag) {
		if(h==null){
			return;
		}
		final Message msg = h.obtainMessage();
		msg.obj = MessageType.Parse.code;
		if(bGetAdData){
			msg.what = 1; 
		}else{
			msg.what = -1;
		}
		LogUtil.debug("ad parse tag is "+strTag);
		h.sendMessage(msg);
	}
}
