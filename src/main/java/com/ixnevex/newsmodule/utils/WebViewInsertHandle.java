/*
 * Lays native video and audio players over article HTML shown in a WebBrowser and keeps them lined
 * up with placeholder nodes in the page. haveVideoArray and haveAudioArray turn the article's JSON
 * into index-aligned play lists. parseHTMLVideoNode and parseHTMLAudioNode then rewrite the
 * <appvideo> and <appaudio> tags of a jsoup Document from asset templates, so each node carries
 * its index, and should run after the matching have* call because they read those lists. Page
 * script calls the @JavascriptInterface methods with a CSS-pixel rectangle and that index, and
 * they turn it into AbsoluteLayout params for a native view added as a child of the web view.
 * Bridge calls arrive off the UI thread, so view work is posted through runOnUiThread, and
 * isDispose stops all of it once destory has run.
 */
package com.ixnevex.newsmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import com.ixnevex.assembly.util.AssetsManager;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.view.WebBrowser;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.model.VideoPlayObj;
import com.ixnevex.newsmodule.model.VideoPlayerListenerImpl;
import com.ixnevex.newsmodule.service.AudioItem;
import com.ixnevex.newsmodule.service.AudioLivePlayService;
import com.ixnevex.newsmodule.service.AudioVodPlayService;
import com.ixnevex.newsmodule.view.WebInsertAudioView;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * webview中内嵌视频节点和音频节点处理方法
 */
public class WebViewInsertHandle {
    /***
     * 可以插入多个音频控件，保留所有的view，以便于重新定位。
     */

    ArrayList<View> nativeControls = new ArrayList<View>();
    /**
     * Hosts the page and is also the parent view of the inline player and every audio view; set to
     * null by destory.
     */
    WebBrowser mWebBrowser;
    /**
     * Must be an Activity, because runOnUiThread and the full-screen switch cast it; once destory
     * sets it to null, runOnUiThread drops every runnable.
     */
    Context mContext;
    /**
     * 内嵌视频list
     */
    ArrayList<VideoPlayObj> videoPlayObjArrayList = new ArrayList<VideoPlayObj>();

    /**
     * 内嵌音频list
     */
    ArrayList<AudioItem> audioPlayObjArrayList = new ArrayList<AudioItem>();

    /**
     * 音频模板数据
     * */
    ArrayList<WebInsertAudioView.InsertAudioItem> insertAudioItemArrayList = new ArrayList<WebInsertAudioView.InsertAudioItem>();

    /**
     * The single inline player; playJSVideo replaces it whenever a different index is tapped, and
     * full screen moves it into the window's decor view.
     */
    VideoPlayer videoPlayer;
    /**
     * 当前播放的视频Index
     */
    int videoIndex = -1;
    /**
     * 保存HTML模板内容
     */
    String videoinsertnode;
    /**
     * Audio template text, loaded once; appendAudioNode copies it and fills in the placeholders
     * for each node.
     */
    String audioinsertnode;
    /**
     * Listener for the current player, replaced together with it; destory clears its weak
     * reference.
     */
    PlayerListener playerListener;
    /**
     * 是否被处理过的标志
     */
    boolean isDispose = false;
    /**
     * 播放按钮视频大小
     */
    int playIconMaxSize = 50;

    /*****************
     * 设置传递给js的 名称
     ************************/
    final String JsVideoCall = "JsVideoCall";
    /**
     * The same object is exposed under both names, so the page can reach every bridge method
     * through either one.
     */
    final String JsAudioCall = "JsAudioCall";

    /**
     * Loads both templates once and exposes this object to page script; the names are visible to
     * pages loaded after this call, so it should run before the article is loaded.
     */
    public WebViewInsertHandle(Context context, WebBrowser webView) {
        mContext = context;
        mWebBrowser = webView;
        mWebBrowser.setFocusableInTouchMode(true);
        videoinsertnode = AssetsManager.getTextFromAssetsFile(mContext, "web/videoinsertnode.txt");
        audioinsertnode = AssetsManager.getTextFromAssetsFile(mContext, "web/audioinsertnode.txt");
        mWebBrowser.addJavascriptInterface(this, JsVideoCall);
        mWebBrowser.addJavascriptInterface(this, JsAudioCall);
    }

    /**
     * 视频播放操作
     *
     * @param left
     * @param top
     * @param offsetWidth
     * @param offsetHeight
     * @param idx
     */
    @JavascriptInterface
    public void playJSVideo(final int left, final int top, final int offsetWidth, final int offsetHeight, final String idx) {
        // Called from page script on the bridge thread; left, top and the size are CSS pixels and
        // idx is the video's index as text.
        if (isDispose)
            return;
        // Inline audio is stopped before any video plays, so the two never sound together.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //停止所有音频识图播放、恢复图标
                for (View nativeView : nativeControls) {
                    if (nativeView != null && nativeView instanceof WebInsertAudioView) {
                        ((WebInsertAudioView) nativeView).stopPlay();
                        ((WebInsertAudioView) nativeView).updateToggleDrawable();
                    }
                }
            }
        });
        // A non-numeric idx throws NumberFormatException here, before any state changes.
        final int index = Integer.parseInt(idx);
        // A missing entry happens when the tag has no source: either video_arr is shorter than the
        // number of <appvideo> tags or haveVideoArray stored null for an entry without addresses.
        // Recording the bad index means a later tap on the video that was playing no longer
        // matches videoIndex and rebuilds its player.
        if (index >= videoPlayObjArrayList.size() || videoPlayObjArrayList.get(index) == null) {
            videoIndex = index;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    ToastUtil.show(mContext, R.string.no_video_source);
                    if (videoPlayer != null) {
                        videoPlayer.stop();
                        if (videoPlayer.getParent() != null) {
                            ((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);
                        }
                    }
                }
            });
            return;
        }

        // Tapping the index already playing does nothing here. Example: tap 0 builds a player, tap
        // 0 again is ignored, tap 1 tears down player 0 and builds a new one.
        if (videoIndex != index) {
            videoIndex = index;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // destory may have run between posting and running, so the flag is checked
                    // again on the UI thread.
                    if (isDispose )
                        return;

                    // The old player is detached, stopped and has its receivers unregistered
                    // before the field is overwritten, so it isn't left playing or registered.
                    if (videoPlayer != null) {
                        if (videoPlayer.getParent() != null) {
                            ((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);
                        }
                        videoPlayer.stop();
                        videoPlayer.onUnregisterReceiver();
                        videoPlayer = null;
                    }

                    // A new player is set up for inline use: no back button, no share or
                    // collection buttons, and full screen stays off until onPrepared turns it on.
                    videoPlayer = new VideoPlayer(mContext);
                    videoPlayer.hideButtonBack();
                    playerListener = new PlayerListener(videoPlayer);
                    videoPlayer.setOnPlayerListener(playerListener);
                    videoPlayer.setNonWifiTipsMainColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
                    videoPlayer.isShowInWebView = true;
                    videoPlayer.setErrorViewVisible(View.GONE);
                    videoPlayer.toggleFullScreenEnable(false);
                    videoPlayer.setControlanthologyEnable(false);
                    videoPlayer.setControlProgrammeEnable(false);
                    videoPlayer.setShareBtnVisible(false);
                    videoPlayer.setClickable(false);
                    videoPlayer.setCollectionBtnVisible(false);
                    videoPlayer.showLoadingView();
                    float dpi = mContext.getResources().getDisplayMetrics().density;
                    // CSS pixels are scaled by density into AbsoluteLayout params of (width,
                    // height, x, y). Example: 360x202 at (0, 120) with density 3 gives 1080x606 at
                    // (0, 360).
                    AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams((int) (offsetWidth * dpi), (int) (offsetHeight * dpi), (int) (left * dpi), (int) (top * dpi));
                    // The tag lets resizeNativeControl ask the page where this video's node sits
                    // now.
                    videoPlayer.setTag(index);
                    // The index of this call is used rather than videoIndex, which a later tap may
                    // already have changed by the time the runnable runs.
                    VideoPlayObj item = videoPlayObjArrayList.get(index);
                    // The player's media list is cleared and refilled with this one item, so
                    // position 0 in playVideobj below is always this video.
                    videoPlayer.stop();
                    videoPlayer.getMediaObjs().clear();
                    videoPlayer.resume_button_playstatus();
                    videoPlayer.addMediaObjs(item);
                    videoPlayer.showVideoTitleInfo(item.getTitle());
                    videoPlayer.setLayoutParams(layoutParams);
                    // The player is only added when it has no parent, so it is never attached
                    // twice.
                    if (videoPlayer != null && videoPlayer.getParent() == null) {
                        if (mWebBrowser != null) {
                            mWebBrowser.addView(videoPlayer);
                        }
                    }
                    videoPlayer.setAutoPlay(true);
                    videoPlayer.playVideobj(0);
                    // Asks the page for fresh positions straight away, so the new player and every
                    // audio view match the current layout.
                    resizeNativeControl();
                }
            });
        }
    }

    /**
     * 模板内容刷新
     */
    @JavascriptInterface
    public void resizeNativeControl() {
        // Callable from page script and from native code; it only posts requests to the page and
        // moves nothing itself.
        if (isDispose) return;
        //视频view重置
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //忽略正全屏情况下的调用
                if (videoPlayer != null && videoPlayer.getParent() != null && videoPlayer.getParent() == mWebBrowser) {
                    int indexTag = -1;
                    // A view with no tag keeps -1 and is skipped.
                    if (videoPlayer.getTag() != null) indexTag = (int) videoPlayer.getTag();
                    if (indexTag >= 0) {//抛出视频标志位index回调
                        if (mWebBrowser != null) {
                            // Calls the page function getJsVideoIdPosition with the stored index,
                            // so the page can report that node's rectangle for this index.
                            mWebBrowser.loadUrl("javascript:getJsVideoIdPosition(" + indexTag + ")");
                        }
                    }
                }

            }
        });
        //音频view重置
        for (int i = 0; i < nativeControls.size(); i++) {
            // One request is posted per audio view that has a tag of zero or more; the loop itself
            // runs on the caller's thread.
            View itemView = nativeControls.get(i);
            int indexTag = -1;
            if (itemView.getTag() != null) indexTag = (int) itemView.getTag();
            if (indexTag >= 0) {
                // The runnable needs a final copy, because indexTag changes with each pass of the
                // loop.
                final int copyIndex = indexTag;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebBrowser != null) {
                            Log.w("zxd", "调用索引为" + copyIndex + "的音频播放器坐标重置");
                            // loadUrl has to run on the UI thread, which is why each request is
                            // posted.
                            mWebBrowser.loadUrl("javascript:getJsAudioIdPosition(" + copyIndex + ")");
                        }

                    }
                });
            }
        }
    }

    /**
     * 按照指定ID进行索引 调整大小，调整过程的滚动由js完成？？
     *
     * @param left
     * @param top
     * @param offsetWidth
     * @param offsetHeight
     * @param idx
     */
    @JavascriptInterface
    public void resizeVideoControlIndex(final int left, final int top, final int offsetWidth, final int offsetHeight, final String idx) {
        // idx is not used: only one player exists, so the rectangle goes to whichever player is
        // current.
        if (isDispose)
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AbsoluteLayout.LayoutParams layoutParams = null;
                if (videoPlayer != null)
                    layoutParams = (AbsoluteLayout.LayoutParams) videoPlayer.getLayoutParams();
                // A player that has never been laid out has no params and is left alone.
                if (layoutParams != null) {
                    float dpi =mContext.getResources().getDisplayMetrics().density;
                    // The new params object only does the density scaling; its values are copied
                    // into the existing params, and setLayoutParams then triggers a new layout.
                    AbsoluteLayout.LayoutParams newlayouParams = new AbsoluteLayout.LayoutParams((int) (offsetWidth * dpi), (int) (offsetHeight * dpi), (int) (left * dpi), (int) (top * dpi));
                    layoutParams.width = newlayouParams.width;
                    layoutParams.height = newlayouParams.height;
                    layoutParams.x = newlayouParams.x;
                    layoutParams.y = newlayouParams.y;
                    videoPlayer.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * 根据idx 对将要调整的组件 重置位置大小
     *
     * @param left
     * @param top
     * @param offsetWidth
     * @param offsetHeight
     * @param idx
     */
    @JavascriptInterface
    public void resizeAudioControlIndex(final int left, final int top, final int offsetWidth, final int offsetHeight, final String idx) {
        if (isDispose)
            return;

        // idx is the page's audio index, which is matched against view tags and is not a position
        // in nativeControls.
        final int parsedIdx = Integer.parseInt(idx);

        int findIndex = -1;
        // Linear search; the first view whose tag matches wins. Example: views added for index 2
        // and then 0 sit at positions 0 and 1, so idx 0 finds position 1. Any further view with
        // the same tag is not moved.
        for (int i = 0; nativeControls != null && i < nativeControls.size(); i++) {
            View view = nativeControls.get(i);
            int indexTag = (int) view.getTag();
            if (indexTag == parsedIdx) {
                findIndex = i;
                break;
            }
        }
        final int index = findIndex;
        Log.w("zxd", "resizeControlIndex findIndex ：" + findIndex);
        // When no view matches, findIndex stays -1 and nothing is posted.
        if (index >= 0 && index < nativeControls.size()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The list can be cleared or set to null by destory before this runs, so it is
                    // checked again on the UI thread.
                    if (nativeControls == null || index >= nativeControls.size())
                        return;
                    View itemView = nativeControls.get(index);
                    Log.w("zxd", "取到itemView：" + itemView);
                    // Only views still attached to a parent are moved.
                    if (itemView != null && itemView.getParent() != null) {
                        Log.w("zxd", "回调了索引为" + index + "的组件坐标重置");
                        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) itemView.getLayoutParams();
                        if (layoutParams != null) {
                            float dpi =mContext.getResources().getDisplayMetrics().density;
                            AbsoluteLayout.LayoutParams newlayouParams = new AbsoluteLayout.LayoutParams((int) (offsetWidth * dpi), (int) (offsetHeight * dpi), (int) (left * dpi), (int) (top * dpi));
                            layoutParams.width = newlayouParams.width;
                            layoutParams.height = newlayouParams.height;
                            layoutParams.x = newlayouParams.x;
                            layoutParams.y = newlayouParams.y;
                            itemView.setLayoutParams(layoutParams);
                        }
                    }

                }

            });
        }
    }

    /**
     * 添加原生音频控件
     *
     * @param left         x
     * @param top          y
     * @param offsetWidth  宽度
     * @param offsetHeight 高度
     * @param idx          索引
     */
    @JavascriptInterface
    public void addJSAudioControl(final int left, final int top, final int offsetWidth, final int offsetHeight, final String idx) {
        // Every call adds a new view, even for an index that already has one.
        if (isDispose)
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread, because destory may have cleared both fields
                // after the call was posted.
                if (isDispose || mWebBrowser == null) {
                    return;
                }
                Log.w("zxd", "========生成原生音频view");
                float dpi = mContext.getResources().getDisplayMetrics().density;
                AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams((int) (offsetWidth * dpi), (int) (offsetHeight * dpi), (int) (left * dpi), (int) (top * dpi));
                WebInsertAudioView webInsertAudioView = new WebInsertAudioView(mContext);
                webInsertAudioView.setLayoutParams(layoutParams);
                // idx is parsed inside the runnable, so the parse runs on the UI thread.
                final int index = Integer.parseInt(idx);
                //每一个音频都持有一个index
                webInsertAudioView.setTag(index);
                mWebBrowser.addView(webInsertAudioView);
                nativeControls.add(webInsertAudioView);

                // Data comes from the same position in insertAudioItemArrayList, which
                // parseHTMLAudioNode builds; an index past its end gives the view null data.
                webInsertAudioView.setAudioData(index >= insertAudioItemArrayList.size() ? null : insertAudioItemArrayList.get(index));
                // When one audio view starts playing, the inline video is stopped and detached,
                // and every other audio view is reset. The view that was clicked is skipped
                // because it handles its own state.
                webInsertAudioView.intserAudioActionListener = new WebInsertAudioView.IntserAudioActionListener() {
                    @Override
                    public void triggerPlayAction(View view) {
                        if (videoPlayer != null) {
                            videoPlayer.stop();
                            if (videoPlayer.getParent() != null) {
                                ((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);
                            }
                        }
                        // Clearing the index means the next tap on any video rebuilds the player,
                        // even for the index that played before.
                        videoIndex = -1;
                        for (View nativeView : nativeControls) {
                            //播放控件自己点击时候是不用重置自己的，除非修改监听机制，那样更改为在点击方法中设置计时handler定时发送重置数据
                            if (nativeView != null && nativeView != view && nativeView instanceof WebInsertAudioView) {
                                ((WebInsertAudioView) nativeView).reset();
                                ((WebInsertAudioView) nativeView).updateToggleDrawable();
                            }
                        }
                    }
                };
            }
        });

    }

    /**
     * 初始化ArticleItem中的视频播放列表
     *
     * @return
     */
    public boolean haveVideoArray(ArticleItem articleItem) {
        // Rebuilds videoPlayObjArrayList in the same order as video_arr, so position i matches the
        // i-th <appvideo> tag. Returns whether the content has such a tag, and any exception, such
        // as a null data object or content, gives false.
        try {
            JSONObject orginDataObject = articleItem.orginDataObject;
            JSONArray video_arr = orginDataObject.optJSONArray("video_arr");
            videoPlayObjArrayList.clear();
            for (int i = 0; video_arr != null && i < video_arr.length(); i++) {
                JSONObject video = video_arr.optJSONObject(i);
                VideoPlayObj videoPlayObj = null;
                // Each address entry becomes one line of the entry, with its url and its title as
                // the quality label; the title of the entry starts empty and parseHTMLVideoNode
                // sets it from the tag.
                JSONArray swfAddress = VideoAddressGet.getAddress(video);
                for (int j = 0; swfAddress != null && j < swfAddress.length(); j++) {
                    if (videoPlayObj == null) {
                        videoPlayObj = new VideoPlayObj();
                        videoPlayObj.setTitle("");
                        videoPlayObj.setVID(articleItem.getVid());
                    }
                    JSONObject obj = swfAddress.optJSONObject(j);
                    VideoPlayObj.VideoLineItem lineItem = new VideoPlayObj.VideoLineItem();
                    lineItem.setAddress(obj.optString("url"));
                    lineItem.setQuality(obj.optString("title"));
                    videoPlayObj.getMediaItem().add(lineItem);
                }
                // An entry with no addresses is added as null, so later entries keep their
                // positions; playJSVideo treats null as having no source.
                videoPlayObjArrayList.add(videoPlayObj);
            }
            // Other audio is stopped only when the article really embeds a video tag.
            if (articleItem.getContent().contains("<appvideo")) {
                stopPlayAll();
            }
            return articleItem.getContent().contains("<appvideo");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends the same Action value to both audio services and then broadcasts HideAction inside the
     * app.
     */
    protected final void stopPlayAll() {
        //停止语音播放
        Intent actionVodIntent = new Intent();
        actionVodIntent.putExtra("Action", 4);
        actionVodIntent.setClass(mContext, AudioVodPlayService.class);
        mContext.startService(actionVodIntent);

        Intent actionLiveIntent = new Intent();
        actionLiveIntent.putExtra("Action", 4);
        actionLiveIntent.setClass(mContext, AudioLivePlayService.class);
        mContext.startService(actionLiveIntent);

        //广播通知隐藏音频
        Intent noticeHideFloatViewIntent = new Intent();
        noticeHideFloatViewIntent.setAction("HideAction");
        // LocalBroadcastManager reaches only receivers registered in this process for that action.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(noticeHideFloatViewIntent);
    }

    /**
     * 初始化ArticleItem中的音频播放列表
     *
     * @return
     */
    public boolean haveAudioArray(ArticleItem articleItem) {
        // Builds audioPlayObjArrayList from audio_arr, using each entry's PC list; when PC has
        // several items, the loop overwrites url, so the last item wins. Entries with no PC list
        // or an empty one are skipped, so positions can shift. Example: [A without PC, B] gives
        // [B], and the first <appaudio> tag gets B's stream.
        try {
            JSONObject orginDataObject = articleItem.orginDataObject;
            JSONArray video_arr = orginDataObject.optJSONArray("audio_arr");
            audioPlayObjArrayList.clear();
            for (int i = 0; video_arr != null && i < video_arr.length(); i++) {
                JSONObject audio = video_arr.optJSONObject(i);
                JSONArray tsAddress = audio.optJSONArray("PC");
                AudioItem audioPlayObj = new AudioItem();
                for (int j = 0; tsAddress != null && j < tsAddress.length(); j++) {
                    JSONObject obj = tsAddress.optJSONObject(j);
                    audioPlayObj.url = obj.optString("url");
                }
                if (tsAddress != null && tsAddress.length() > 0)
                    audioPlayObjArrayList.add(audioPlayObj);
            }
            // The return value depends only on the content text, not on how many streams were
            // found.
            return articleItem.getContent().contains("<appaudio");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否全屏显示
     *
     * @return
     */
    public boolean isFullScreen() {
        // False when no player has been created yet.
        return videoPlayer != null ? videoPlayer.isFullScreen() : false;
    }

    /**
     * 切换为全屏显示
     */
    public void toggleFullScreen() {
        if (videoPlayer != null)
            videoPlayer.toggleFullScreen();
    }

    /**
     * onPause and onResume only forward to the current player and do nothing when none exists.
     */
    public void onPause() {
        if (videoPlayer != null)
            videoPlayer.pause();
    }

    public void onResume() {
        if (videoPlayer != null)
            videoPlayer.resume();
    }


    /**
     * Only the first call does anything, because isDispose is set here. After it, mContext and
     * mWebBrowser are null, so the guarded bridge methods return early and runOnUiThread posts
     * nothing.
     */
    public void destory() {
        if (isDispose)
            return;
        // The names are removed while mWebBrowser is still set, just before it is cleared.
        mWebBrowser.removeJavascriptInterface(JsVideoCall);
        mWebBrowser.removeJavascriptInterface(JsAudioCall);
        isDispose = true;
        mContext = null;
        mWebBrowser = null;
        audioPlayObjArrayList.clear();
        videoPlayObjArrayList.clear();
        if (videoPlayer != null) {
            videoPlayer.stop();
            if (videoPlayer.getParent() != null) {
                ((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);
            }
            videoPlayer.onUnregisterReceiver();
        }
        videoPlayer = null;
        // Clearing the weak reference keeps later listener callbacks from reaching the old player.
        if (playerListener != null && playerListener.mRefrence != null) {
            playerListener.mRefrence.clear();
            playerListener.mRefrence = null;
        }
        for (View nativeView : nativeControls) {
            if (nativeView != null && nativeView instanceof WebInsertAudioView) {
                ((WebInsertAudioView) nativeView).destory();
            }
        }
        nativeControls.clear();
        // The bridge methods check isDispose before they touch this list, and
        // resizeAudioControlIndex also checks for null.
        nativeControls = null;
        playerListener = null;

    }

    /**
     * 解析内嵌视频
     *
     * @param htmlDoc
     */
    public void parseHTMLVideoNode(Document htmlDoc) {
        // Tags are handled in document order, and i is both the index written into the template
        // and the position in videoPlayObjArrayList, so haveVideoArray must have run first for
        // titles to be set.
        if (isDispose)
            return;
        Elements appVideoList = htmlDoc.getElementsByTag("appvideo");
        for (int i = 0; i < appVideoList.size(); i++) {
            Element node = appVideoList.get(i);
            // empty removes only the child nodes, so the poster and title attributes can still be
            // read afterwards.
            node.empty();
            String poster = node.attr("poster");
            node.append(appendVideoNode(i, poster, node));
            node.attr("id", "appVideo" + i);
            String title = node.attr("title");
            if (i < videoPlayObjArrayList.size() && videoPlayObjArrayList.get(i) != null) {
                videoPlayObjArrayList.get(i).setTitle(title);
            }
        }
    }

    /**
     * 跟据标签数据,构造添加相应序号的添加html标签
     *
     * @param index     视频对象
     * @param poster    视频图片地址
     * @param videoNode 视频标签节点
     * @return 返回相应序号的html标签
     */
    public String appendVideoNode(int index, String poster, Element videoNode) {
        // Sizes the video box at 16:9 across the screen width minus the list margins, in CSS
        // pixels. Example: 1080 px wide with 30 px margins gives 1020, 1020 / (16/9) gives 573,
        // and density 3 gives 191.
        String videoinsertnodeappend = new String(videoinsertnode);
        int resID = R.dimen.appfactory_liststyle_marginlr;
        int appfactory_liststyle_marginlr = mContext.getResources().getDimensionPixelSize(resID); // 左右内边距
        int temWith = mContext.getResources().getDisplayMetrics().widthPixels;//去除两边ListMargin 样式定义
        temWith -= appfactory_liststyle_marginlr * 2;
        int videoItemHeight = (int) (temWith / (16.0f / 9.0f));
        videoItemHeight = (int) (videoItemHeight / mContext.getResources().getDisplayMetrics().density);
        // The placeholders are plain words, so replaceAll matches them as written.
        videoinsertnodeappend = videoinsertnodeappend.replaceAll("#videoImgHeight", (videoItemHeight + "px"));
        String maxHeight = "max-height:" + videoItemHeight + "px;";
        //还需要设置样式 更新height，有专有标签，目前写成absoluteLayout
        videoNode.attr("style", maxHeight);
        int marginVal = (temWith - playIconMaxSize) / 2;
        // Centres the play icon vertically. Example: (191 - 50) / 2 = 70, giving "70px 0px 70px
        // 0px".
        int heightVal = (videoItemHeight - playIconMaxSize) / 2;
        int marginLR = 0;
        String margin = heightVal + "px " + marginLR + "px " + heightVal + "px " + marginLR + "px";
        videoinsertnodeappend = videoinsertnodeappend.replaceAll("#margin", "" + margin).replaceAll("#videoLogo", poster);
        // The index written into the markup is the idx that page script passes back to
        // playJSVideo.
        videoinsertnodeappend = videoinsertnodeappend.replaceAll("#videoIndex", index + "");
        videoinsertnodeappend = videoinsertnodeappend.replaceAll("#appVideoItemDivID", "appVideoItemDivID" + index);
        videoinsertnodeappend = videoinsertnodeappend.replaceAll("#appVideoPlayIconId", "appVideoPlayIconId" + index);
        return videoinsertnodeappend;
    }

    /**
     * Rewrites each <appaudio> tag like the video version and builds an InsertAudioItem with its
     * title, poster and duration. The list is appended to and never cleared here, and
     * addJSAudioControl reads it by index, so haveAudioArray should run first.
     */
    public void parseHTMLAudioNode(Document htmlDoc) {
        if (isDispose)
            return;
        Elements appAudioList = htmlDoc.getElementsByTag("appaudio");
        for (int i = 0; i < appAudioList.size(); i++) {
            WebInsertAudioView.InsertAudioItem insertAudioItem = new WebInsertAudioView.InsertAudioItem();
            Element videoNode = appAudioList.get(i);
            videoNode.empty();
            String poster = videoNode.attr("poster");
            videoNode.append(appendAudioNode(i, videoNode));
            videoNode.attr("id", "appAudio" + i);
            String title = videoNode.attr("title");
            String prop4 = videoNode.attr("duration");
            insertAudioItem.articleItem.setTitle(title);
            insertAudioItem.articleItem.setLogo(poster);
            // The cast keeps the low 32 bits of the clock value.
            insertAudioItem.articleItem.setCatalogId((int) System.currentTimeMillis());
            insertAudioItem.articleItem.setProp4(prop4);
            // The stream is matched by position; a tag past the end of the parsed streams gets no
            // streamInfo.
            if (i < audioPlayObjArrayList.size()) {
                insertAudioItem.streamInfo = audioPlayObjArrayList.get(i);
            }
            insertAudioItemArrayList.add(insertAudioItem);
        }
    }

    /**
     * Sets the audio box height from the dime_fifty dimension, converted to CSS pixels. Example:
     * 150 px at density 3 gives 50px, used both for the template height and the tag's max-height.
     */
    public String appendAudioNode(int position, Element videoNode) {
        String son = new String(audioinsertnode);
        int resID = R.dimen.dime_fifty;
        int appfactory_liststyle_marginlr = mContext.getResources().getDimensionPixelSize(resID);
        appfactory_liststyle_marginlr = (int) (appfactory_liststyle_marginlr / mContext.getResources().getDisplayMetrics().density);
        son = son.replaceAll("#AudioImgHeight", (appfactory_liststyle_marginlr + "px"));
        String maxHeight = "max-height:" + appfactory_liststyle_marginlr + "px;";
        videoNode.attr("style", maxHeight);
        son = son.replaceAll("#AudioIndex", position + "");
        son = son.replaceAll("#appAudioItemDivID", "appAudioItemDivID" + position);
        return son;
    }

    /**
     * Waits through mWebBrowser, then hops to the Activity's UI thread. The guard is checked when
     * posting and again inside the inner call, so a destory during the delay drops the runnable.
     */
    void runOnUiThread(Runnable runnable, int delayTime) {
        if (mContext != null && !isDispose)
            mWebBrowser.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(runnable);
                }
            }, delayTime);
    }

    /**
     * Throws ClassCastException if mContext is not an Activity.
     */
    void runOnUiThread(Runnable runnable) {
        if (mContext != null && !isDispose)
            ((Activity) mContext).runOnUiThread(runnable);
    }

    /***
     * 设置外部手动真停止播放标志,以便在细节处理暂容
     * @param handModePause
     */
    public void setIsHandModePause(boolean handModePause) {
        // The flag lives on the current player only; a player created later by playJSVideo has its
        // own value.
        if (videoPlayer != null)
            videoPlayer.isHandModePause = handModePause;
    }

    /***
     * 获取外部手动真停止播放标志,以便在细节处理暂容
     * @return
     */
    public boolean isHandModePause() {
        if (videoPlayer != null)
            return videoPlayer.isHandModePause;
        // False when there is no player.
        return false;
    }

    /**
     * Holds the player weakly so the listener does not keep it alive; onPrepared enables full
     * screen, and the full-screen callback moves the player between the web view and the decor
     * view.
     */
    class PlayerListener extends VideoPlayerListenerImpl {
        WeakReference<VideoPlayer> mRefrence;

        public PlayerListener(VideoPlayer videoPlayer) {
            mRefrence = new WeakReference<VideoPlayer>(videoPlayer);
        }

        @Override
        public void onPrepared(int status) {
            super.onPrepared(status);
            VideoPlayer videoPlayer = mRefrence.get();
            if (videoPlayer != null) {
                // Full screen was turned off when the player was created and is only allowed once
                // the media is ready.
                videoPlayer.toggleFullScreenEnable(true);
                videoPlayer.hideButtonBack();
            }
        }

        @Override
        public void oncomplete(int status) {
            super.oncomplete(status);
            try {
                // Leaves full screen when playback ends; a cleared reference throws, and that
                // exception is caught and printed.
                if (mRefrence.get().isFullScreen()) {
                    mRefrence.get().toggleFullScreen();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        @Override
        public void ontoggleFullScreen(int status, boolean isFullScreen) {
            super.ontoggleFullScreen(status, isFullScreen);
            VideoPlayer videoPlayer = mRefrence.get();
            if (isFullScreen) {//全屏
                if (videoPlayer != null && videoPlayer.getParent() != null) {
                    // The player fills the window's decor view while in full screen and is
                    // re-added to the web view when it leaves.
                    FrameLayout decorView = (FrameLayout) (((Activity) mContext).getWindow()).getDecorView();
                    ViewGroup oldGroup = (ViewGroup) videoPlayer.getParent();
                    FrameLayout.LayoutParams videoFillParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    oldGroup.removeView(videoPlayer);
                    decorView.addView(videoPlayer, videoFillParams);
                }


            } else {//非全屏
                if (videoPlayer != null && videoPlayer.getParent() != null) {
                    ViewGroup oldGroup = (ViewGroup) videoPlayer.getParent();
                    oldGroup.removeView(videoPlayer);
                    mWebBrowser.addView(videoPlayer);
                }
                // The delayed call passes through the same checks, so it is dropped if destory
                // runs within the 500 ms.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resizeNativeControl();
                    }
                }, 500);//解决视频回退小屏的时候定位的问题，动画结束后立马得不到正常view的高度 解决方法，后处理调用如上处理方式
            }
            // The back button is hidden again after every switch, in either direction.
            if (videoPlayer != null)
                videoPlayer.hideButtonBack();
        }

        @Override
        public void onPlayingBufferCache(int index, int percent) {
            super.onPlayingBufferCache(index, percent);
            if (mWebBrowser != null) {
                // Each buffering update calls the page's resizeNativeControl with a text argument,
                // so the page gets a chance to report new rectangles while content loads.
                mWebBrowser.loadUrl("javascript:resizeNativeControl('from onPlayingBufferCache')");
            }
        }
    }
}
