/*
 * Turns an incoming push payload into a system notification whose tap target is chosen from the
 * payload's JSON fields. build logs the raw payload and skips it if its unique_key is already
 * stored in the private unique_key.txt file. Otherwise it records the key, routes by category and
 * then type to a detail activity, and hands the intent to createNativeNote. Any exception on the
 * way, including the one thrown on purpose for unroutable types, lands in a catch that posts the
 * same title and text with an intent that only opens the app.
 */
package com.ixnevex.model.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.R;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.HomePageEntrance;
import com.ixnevex.reslib.util.JiNanTenant;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 消息创建
 */
public class CustomPushBuilder {

    /**
     * Name of the cache file to which build appends each raw payload, followed by a comma.
     */
    static final String PushlogFileName = "pushdata.txt" ;

    /**
     * Extra that createNativeNote reads to wrap the intent with getBroadcast instead of
     * getActivity.
     */
    static final String IS_BROADCAST = "isBroadcast" ;
    static {
        // Runs once when the class loads, so the log file exists before build first appends to it.
        String initPath = FileUtil.CACHE+"/"+PushlogFileName;
        FileUtil.createFile(initPath);
    }


    // 是否运行在前台
    public static boolean isRunFrontApp(Context context) {
        // Checks up to 30 running tasks and returns true when any task's base activity class is
        // listed in HomePageEntrance.HomeActivityClasses. On Android 5.0 and later,
        // getRunningTasks only returns the caller's own tasks.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
            boolean isAppRunning = false;
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(30);
        for (ActivityManager.RunningTaskInfo runningTaskInfo : tasksInfo) {
            String topActivity = runningTaskInfo.baseActivity.getClassName();
            if(HomePageEntrance.HomeActivityClasses.contains(topActivity)){
                isAppRunning = true;
                break;
            }
        }
        return isAppRunning;
    }


    /**
     * @param yellowSkipPages  推送的自定义内容(JSON)
     */
    public synchronized static void build(
            String title,
            String messageContent,
            String yellowSkipPages,
            Context context) {

        // Declared outside the try so the catch block can pass on whatever was parsed before a
        // failure. If parsing never ran, there is no vibration and the default sound is used.
        boolean varibate = false;
        String sound = null;
        long varibateTime = 1000L;
        try {
            // Local global config is loaded only when no home activity is found among the tasks,
            // as happens when a push arrives while the app is not open.
            if (!isRunFrontApp(context)) {
                AppFactoryGlobalConfig.initilizeAppGlobalConfig4Local(context);
            }
            //新闻收到可能没有打开触发FRONT却收到消息了 所以保存收到的消息
            FileUtil.appendSaveDataDaemon(yellowSkipPages+",",FileUtil.CACHE+"/",PushlogFileName);
            // Prefixing an empty string turns a null payload into the text null, which JSONObject
            // rejects, so a null payload ends in the fallback notification.
            JSONObject jsonObject = new JSONObject(""+yellowSkipPages);
            varibate = jsonObject.optBoolean("varibate",false);
            varibateTime = jsonObject.optLong("varibateTime",1000L);
            //一次性参数全部获取
            sound = jsonObject.optString("sound","");
            String navigate_id = jsonObject.optString("navigate_id");
            int type = jsonObject.optInt("type");
            String url = jsonObject.optString("url");
            String ReferSourceID = jsonObject.optString("ReferSourceID");
            String summary = jsonObject.optString("summary",title);
            String article_id = jsonObject.optString("article_id");
            String unique_key = jsonObject.optString("unique_key");
            boolean ISPUSH = false;
            // read returns null when unique_key.txt does not exist yet, and TextUtils.isEmpty
            // treats that as empty, so the first push skips the duplicate check.
            String s = read(context);
            if(!TextUtils.isEmpty(s)){
                // Keys are stored as key plus dot. A file holding a1.b2. splits into a1 and b2, so
                // a payload with unique_key b2 sets ISPUSH and is not shown again. An empty
                // unique_key never matches, because empty segments are excluded.
                String[] ss = s.split("\\.");
                for(int i = 0;ss!=null&&i<ss.length;i++){
                    ISPUSH = !TextUtils.isEmpty(ss[i]) && unique_key.equals(ss[i]);
                    if(ISPUSH){
                        break;
                    }
                }
            }
            if (!ISPUSH) {
                String isComment = jsonObject.optString("isComment","0");
                int isAdvertisement = jsonObject.optInt("isAdvertisement",0);
                int isBarrage = jsonObject.optInt("isBarrage",0);
                // 一次性重复推送过滤
                write(unique_key+".",context);
                String category = jsonObject.optString("category");
                CatalogItem catalogItem = new CatalogItem();
                catalogItem.setCatid(navigate_id);
                catalogItem.setCatalog_type(category);
                Intent intent = new Intent();
                intent.putExtra("catalog",catalogItem);
                boolean jumpIng = true;
                ArticleItem articleItem = new ArticleItem();
                try {
                    // A missing or non-numeric article_id makes Long.valueOf throw; the error is
                    // swallowed and the item keeps its default id.
                    articleItem.setId(Long.valueOf(""+article_id));
                }catch (Exception e){

                }
                articleItem.setSummary(summary);
                articleItem.setTitle(title);
                articleItem.setUrl(url);
                articleItem.setIsAdvertisement(isAdvertisement);
                articleItem.setIsBarrage(isBarrage);
                articleItem.setReferSourceID(ReferSourceID);
                articleItem.setIsComment(isComment);
                intent.putExtra("data",articleItem);
                intent.putExtra("title",title);
                intent.putExtra("content",messageContent);
                // Runs before routing. The branches below only add extras and a class name, so the
                // push marker and any flag added here survive every branch.
                setIntentFlag(context,intent);
                // Category is tested before type, so a payload with category 7 and type 8 opens
                // ActivityDetailPage, not the web view.
                if("7".equals(category)){
                    intent.putExtra("url",url);
                    intent.putExtra("share",true);
                    int tag = jsonObject.optInt("tag",1);
                    intent.putExtra("tag",tag);
                    articleItem.setType(1008611);
                    articleItem.setLinkNews(false);
                    intent.setClassName(context,"com.ixnevex.newsmodule.activity.ActivityDetailPage");
                }else if("16".equals(category)){
                    String catname = jsonObject.optString("catname","");
                    String catid =  jsonObject.optString("catid","");
                    catalogItem.setCatname(catname);
                    CatalogItem catAsarticleItem = new CatalogItem();
                    catAsarticleItem.setCatname(title);
                    catAsarticleItem.setCatid(catid);
                    if(type==11){
                        catAsarticleItem.setCatalogStyle(10011);
                    }else{
                        catAsarticleItem.setCatalogStyle(10010);
                    }
                    intent.putExtra("data",catAsarticleItem);
                    intent.putExtra("catalog",catalogItem);
                    intent.setClassName(context,"com.ixnevex.newsmodule.activity.AlbumItemDetailFragmentActivity");
                }else if(8 == type){
                    articleItem.setType(8);
                    intent.putExtra("url",url);
                    intent.putExtra("collection", true);
                    intent.putExtra("share", true);
                    intent.setClassName(context,"com.ixnevex.newsmodule.activity.WebViewPageActivity");
                }else{
                    boolean isOpenOtherPage = true;
                    String currentTenantid = context.getResources().getString(R.string.tenantid);
                    articleItem.setType(type);
                    // 按新闻类型选择详情页，未知类型走异常分支打开首页
                    switch (type) {
                        case 1: {
                            intent.setClassName(context, "com.ixnevex.newsmodule.activity.ImageTextDetailActivity");
                            break;
                        }
                        case 2: {
                            intent.setClassName(context, "com.ixnevex.newsmodule.activity.GroupPhotoNewsDetailActivity");
                            break;
                        }
                        case 3: {
                            if (JiNanTenant.isJiNanQunCheng(context)) {
                                intent.setClassName(context, "com.ixnevex.newsmodule.activity.VideoLiveDetailActivity4JiNan");
                            } else {
                                intent.setClassName(context, "com.ixnevex.newsmodule.activity.VideoLiveDetailActivity");
                            }
                            break;
                        }
                        case 4:
                        case 16: {
                            // Types 4 and 16 both open the web view with url, share and collection
                            // extras; only 16 also gets tag 2.
                            intent.putExtra("url",url);
                            intent.putExtra("share", true);
                            if(type!=15){
                                intent.putExtra("collection", true);
                            }
                            if(type==16||type==15){
                                intent.putExtra("tag", 2);
                            }
                            intent.setClassName(context,"com.ixnevex.newsmodule.activity.WebViewPageActivity");
                        }
                        break;
                        case 5: {
                            if(currentTenantid.equals(context.getResources().getString(R.string.tenant_qingdao_lanjing))){
                                intent.setClassName(context, "com.ixnevex.newsmodule.activity.VideoVodDetail4LangJing");
                            }else{
                                intent.setClassName(context, "com.ixnevex.newsmodule.activity.VideoVodDetailActivity");
                            }
                            break;
                        }
                        case 10:
                            intent.setClassName(context, "com.ixnevex.newsmodule.activity.AudioLiveDetailActivity");
                            break;
                        case 11:
                            intent.setClassName(context, "com.ixnevex.newsmodule.activity.AudioVodDetailActivity");
                            break;
                        case 14: {
                            intent.putExtra("cdata",catalogItem);
                            intent.setClassName(context, "com.ixnevex.newsmodule.drama.DramaPlayActivity");
                            break;
                        }
                        case 15:
                            intent.setClassName(context, "com.ixnevex.newsmodule.activity.microlive.MicroLiveDetailActivity");
                            break;
                        case 17:
                            intent.setClassName(context, "com.ixnevex.newsmodule.adaptor.movie.MovieVodDetailActivity");
                            break;
                        case 18:{
                           // Type 18 routes on sdkInfo.sdkFlag. A missing sdkInfo leaves sdkFlag
                           // null, so both equals checks fail and the payload becomes unroutable.
                           JSONObject sdkInfo =  jsonObject.optJSONObject("sdkInfo");
                            String sdkFlag = null;;
                            if(sdkInfo!=null){
                                sdkFlag = sdkInfo.optString("sdkFlag");
                            }
                            if(SDKModelParse.jntv_live.equals(sdkFlag)){
                                String sdkPara = sdkInfo.optString("sdkPara");
                                // No class name is set here. The sdkPara travels in the
                                // ACTION_GET_CONTENT extra, and IS_BROADCAST makes
                                // createNativeNote send the intent as a broadcast.
                                intent.putExtra(Intent.ACTION_GET_CONTENT,sdkPara);
                                intent.putExtra(IS_BROADCAST,true);
                            }else if(SDKModelParse.BST_SDK.equals(sdkFlag)) {
                                articleItem.sdkPara = sdkInfo.optString("sdkPara");
                                intent.setClassName(context,"com.ralnodor.movie.PlayerActivity");
                                intent.putExtra("data",articleItem);
                            }else{
                              isOpenOtherPage = false;
                            }
                        }
                        break;
                        default:
                            isOpenOtherPage = false;
                            break;
                    }
                    if(!isOpenOtherPage){
                        // Unroutable types jump straight to the catch block, which posts a
                        // notification that only opens the app.
                        throw new Exception("abc");
                    }
                }
                if (jumpIng) {
                    createNativeNote(context, title, messageContent, intent,sound,varibate,varibateTime);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback: when no home activity is found, the tap starts the package's launcher
            // activity; otherwise the intent carries only an action equal to the package name.
            if(!isRunFrontApp(context)) {
                Intent launchIntent = context.getPackageManager()
                        .getLaunchIntentForPackage(context.getPackageName());
                launchIntent.setAction(Intent.ACTION_MAIN);//设置为主Activity
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);//设置为启动Activity
                createNativeNote(context, title, messageContent, launchIntent,sound,varibate,varibateTime);
            }else{
                Intent intent = new Intent();
                intent.setAction(context.getPackageName());
                createNativeNote(context, title, messageContent, intent,sound,varibate,varibateTime);
            }
        }
    }

    protected static void setIntentFlag(Context context,Intent intent){
        intent.putExtra("ISPUSH_TAG", true);
        if(isRunFrontApp(context)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    /**
     * Shared by all notifications. createNativeNote uses the current value as the PendingIntent
     * request code, then increments it and uses the new value as the notification id. Starting at
     * 0, the first call uses request code 0 and id 1, and the next uses request code 1 and id 2.
     * Because successive notifications in one process get different request codes,
     * FLAG_CANCEL_CURRENT does not cancel an earlier one's intent.
     */
    static AtomicInteger atomicInteger = new AtomicInteger(0);

    /**
     * <功能描述> 创建本地通知
     *
     * @param context
     * @param title
     * @param messageContent
     * @param localIntent
     * @return
     */
    public static boolean createNativeNote(Context context, String title, String messageContent, Intent
            localIntent,String sound,boolean varibate,long varibateTime) {
        Log.i("createNativeNote","createNativeNote");
        NotificationManagerCompat namanger = NotificationManagerCompat.from(context);
        boolean isAllowed = namanger.areNotificationsEnabled();
        if (!isAllowed){

        }

        PendingIntent pendingIntent;
        // Intents marked IS_BROADCAST are sent as a broadcast whose action is the simple name of
        // JntvMsgPushReciver, with the package name under ACTION_ANSWER. A null intent gets an
        // empty broadcast, so the notification still has a content intent.
        if(localIntent != null) {
            if(!localIntent.getBooleanExtra(IS_BROADCAST,false)) {
                pendingIntent = PendingIntent.getActivity(context, atomicInteger.get(), localIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
            }else {
                localIntent.putExtra(Intent.ACTION_ANSWER,context.getPackageName());
                localIntent.setAction(JntvMsgPushReciver.class.getSimpleName());
                pendingIntent = PendingIntent.getBroadcast(context, atomicInteger.get(),localIntent,PendingIntent.FLAG_CANCEL_CURRENT) ;
            }
        }else {
            pendingIntent = PendingIntent.getBroadcast(context, atomicInteger.get(), new Intent(), PendingIntent
                    .FLAG_CANCEL_CURRENT);
        }
        Uri soundUri = null;
        try {
            // An http or https sound is used as given. Any other non-empty value must name an
            // existing raw resource; otherwise soundUri stays null and the defaults apply. Errors
            // here only lose the custom sound.
            if(!TextUtils.isEmpty(sound)){
                if(URLUtil.isNetworkUrl(sound)){
                    soundUri = Uri.parse(sound);
                }else {
                    boolean isExists = Utility.getResId(context,sound,"raw")>0;
                    if(isExists){
                        soundUri = Uri.parse("android.resource://"+context.getPackageName()+"/raw/" + sound);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setAutoCancel(true)// 点击后消失
                .setSmallIcon(R.drawable.ic_launcher)// 通知消息显示的小图标，只有alpha图层的图片有效
                .setContentIntent(pendingIntent)
                .setContentTitle(title)
                .setContentText(messageContent)
                .setWhen(System.currentTimeMillis());;// 通知产生的时间，会在通知信息里显示，一般是系统获取到的时间

        // Vibrates directly, once, when the notification is built, for varibateTime milliseconds
        // (1000 by default), independently of the notification's own defaults.
        if(varibate && varibateTime>0){
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(varibateTime);
            }
        }
        // DEFAULT_ALL is applied only when there is no custom sound, so a custom sound also drops
        // the default vibration and lights.
        if(soundUri != null){
            notificationBuilder.setSound(soundUri);
        }else {
            notificationBuilder.setDefaults(Notification.DEFAULT_ALL);// 设置默认的声音播放方式
        }

        Notification notification = null;
            notification = notificationBuilder.build();// 实例化Notification

        //发布通知
        atomicInteger.getAndAdd(1);
        namanger.notify(atomicInteger.get(), notification);
        return true;
    }

    /**
     * Reads the whole private unique_key.txt in 1 KB chunks. Any failure, including a missing
     * file, is printed and returns null.
     */
    public static String read(Context mContext){
        try {
            FileInputStream fis = mContext.openFileInput("unique_key.txt");

            byte[] buffer = new byte[1024];
            StringBuilder stringBuilder = new StringBuilder();
            int len;
            while((len=fis.read(buffer))!=-1){
                stringBuilder.append(new String(buffer,0,len));
            }
            fis.close();
            return stringBuilder.toString();
        }catch (Exception e){
            e.printStackTrace();

        }
        return null;
    }

    /**
     * Appends msg to the private unique_key.txt, creating it on first use. A null msg is ignored,
     * and a write error is only printed, in which case the key is not remembered.
     */
    public static void write(String msg,Context mContext){
        try {
            if(msg!=null){
                FileOutputStream fos = mContext.openFileOutput("unique_key.txt", Context.MODE_APPEND|Context
                        .MODE_PRIVATE);
                fos.write(msg.getBytes());
                fos.close();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
