/*
 * Parses a JSON string with fastjson into an SDK model class looked up by name, and holds the SDK
 * flag strings that push routing and item jumps switch on.
 */
package com.ixnevex.model.utils;

import com.alibaba.fastjson.JSONObject;

public class SDKModelParse {
    public static final String jntv_live = "jntv_live" ;
    public static final String JiNanLive_LiveRoomModel = "com.fanwe.live.model.LiveRoomModel";

    public static Object parseSDKModel(String sdkFlag,String json){
        Object returnObject = null;
        // A null flag makes the string switch throw NullPointerException; any flag other than
        // jntv_live, BST_SDK included, returns null.
        switch (sdkFlag){
            case jntv_live:{
                returnObject = parseObject(json,JiNanLive_LiveRoomModel);
            }
                break;
        }
        return  returnObject;
    }

    public static Object parseObject(String json,String className){
        Object returnObject = null;
        try {
          Class<?> ModelClass =  SDKModelParse.class.getClassLoader().loadClass(className);
          returnObject =  JSONObject.parseObject(json, ModelClass);
        }catch (Exception e){
            e.printStackTrace();
        }
        return returnObject;
    }

    public static Class<?> LiveRoomModel = null;

    static {
        try {
            // Loaded once at class init; stays null when the live-room model class is not on the
            // classpath.
            LiveRoomModel = SDKModelParse.class.getClassLoader().loadClass(JiNanLive_LiveRoomModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final String BST_SDK = "bst_sdk";
}
