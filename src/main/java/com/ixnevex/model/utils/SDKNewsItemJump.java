/*
 * Opens the target for an item served by an external SDK, chosen by its flag.
 */
package com.ixnevex.model.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixnevex.model.news.ArticleItem;

public class SDKNewsItemJump {
    public static void jump(String sdkFlag, Context context, Object model, ArticleItem articleItem,Intent intent){
        // A null flag throws in the switch, and unknown flags do nothing. The live path needs a
        // parsed model and an Activity context, since the context is cast; the BST path reuses the
        // caller's intent and starts the player itself.
        switch (sdkFlag){
            case SDKModelParse.jntv_live:{
                if (model != null) {
                    JiNanLiveSDKRefelect.jumpJiNanLiveShowDetail((Activity) context, model);
                }
            }
                break;
            case SDKModelParse.BST_SDK:{
                intent.setClassName(context, "com.ralnodor.movie.PlayerActivity");
                intent.putExtra("data",articleItem);
                context.startActivity(intent);
            }
            break;
        }
    }
}
