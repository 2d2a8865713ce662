/*
 * Base activity that wires up a back-style title bar: onCreate looks up the bar's views, attaches
 * back, close and "more" handlers, and colors or skins the bar from the server app config returned
 * by AppFactoryGlobalConfig. Subclasses steer this through overridable hooks: needSetTopBgColor,
 * needLoadTopBgSkin and needLoadTopSecondBgSkin decide which visual steps run,
 * getNewsDetailNavigateBarStyle supplies a per-screen style whose title_type picks the title text
 * or second background image, and backHandle, backClicked and moreClicked receive clicks. Icon and
 * text tint is applied once, on the first onResume, after all views were found in onCreate. On
 * destroy, a screen opened with the ISPUSH_TAG extra announces itself through a local broadcast.
 */
package com.ixnevex.model.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrelia.app.user.model.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.ImageButtonX;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 带返回标题栏的Activity基类
 */
public abstract class BaseBackActivity extends SwipeBackFragmentActivity {
    /**
     * Guards onResume so the title bar tint is applied only on the first resume, not on every
     * return to the screen.
     */
    boolean hasRenderColor=false;

    protected TextView mMoreText;
    protected View mTop_CloseContainer;

    /**
     * Log tag built from the runtime subclass name, so each concrete screen logs under its own
     * name.
     */
    public String TAG=getClass().getCanonicalName().toString();

    /**
     * Starts true but onCreate overwrites it with the inverse of the current login state, so after
     * onCreate it is true only when the user was logged out at creation time.
     */
    boolean isUnLoginBeforeJump=true;

    /**
     * 1:是否未登录前跳转来的 true默认进来是没登录的
     * @return true 未登录前跳转来的
     */
    public final boolean isUnLoginBeforeJump() {
        return isUnLoginBeforeJump;
    }

    /**
     * 登录前跳转的详情页面 那么在onCreate时 判断是否登录吧 true false
     */
    public final void setIsUnLoginBeforeJump(boolean isBeforeJump){
        this.isUnLoginBeforeJump=isBeforeJump;
    }

    /**
     * 可重写点击事件 默认实现finish()
     */
    public void backClicked(){
       finish();
    }

    /**
     * Routes the back text's clicks to backClicked so a subclass override is honored; the back
     * icon container uses backHandle instead.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            backClicked();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "onCreate " );
        // Login state is sampled once here; a later login does not update the flag unless
        // setIsUnLoginBeforeJump is called.
        isUnLoginBeforeJump=!UserInfo.isLogin(this);

        moreClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                moreClicked();
            }
        };
        /* 处理状态栏颜色修改 */
        mTitileBar=findViewById(R.id.mTitileBar);

        // Main color is applied first as the baseline; the custom navigate color further down may
        // replace it.
        int mainColor= AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        if(mTitileBar!=null) mTitileBar.setBackgroundColor(mainColor);

        skinHeaderBgImage = (NetImageViewX) Utility.findViewById(mRootView, R.id.skinHeaderBgImage);
        mTitlebar_More = (ImageButtonX) Utility.findViewById(mRootView, R.id.mTitlebar_More);
        mBackText = (TextView) Utility.findViewById(mRootView, R.id.mBackText);

        mTitlebar_MoreContainer = findViewById(R.id.mTitlebar_MoreContainer);
        mTop_CloseContainer = Utility.findViewById(mRootView, R.id.mTop_CloseContainer);

        // The more container starts hidden; a subclass must make it visible to use it.
        if(mTitlebar_MoreContainer!=null) {
            mTitlebar_MoreContainer.setVisibility(View.GONE);
            // On API 24 and up the more action fires on ACTION_DOWN through a touch listener, and
            // returning false leaves the event unconsumed so normal touch handling still runs.
            if (Build.VERSION.SDK_INT >= 24) {
                mTitlebar_MoreContainer.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            moreClicked();
                        }
                        return false;
                    }
                });
            } else {
                mTitlebar_MoreContainer.setOnClickListener(moreClickListener);
            }
        }

        // The close control finishes directly, bypassing both backHandle and backClicked
        // overrides.
        if(mTop_CloseContainer!=null) mTop_CloseContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTop_back = (ImageButtonX) Utility.findViewById(mRootView, R.id.mTop_back);
        // The back icon itself takes no clicks; taps fall through to mTop_backContainer, which
        // calls backHandle.
        if (mTop_back != null) mTop_back.setClickable(false);

        mTop_backContainer = findViewById(R.id.mTop_backContainer);
        mMoreText = (TextView) findViewById(R.id.mMoreText);
        mTitlebar_name = (TextView) findViewById(R.id.mTitlebar_name);
        skinHeaderSecondBgImage = (android.widget.ImageView) Utility.findViewById(mRootView, R.id.skinHeaderSecondBgImage);

        if (mTitlebar_name != null) mTitlebar_name.getPaint().setFakeBoldText(true);
        if (mTop_backContainer != null) {
            mTop_backContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backHandle();
                }
            });
        }

        if (mMoreText != null) {
            mMoreText.setVisibility(View.GONE);
            mMoreText.setOnClickListener(moreClickListener);
        }

        // The header skin image is shown only when the server config has a non-empty header value
        // and the layout contains the image view; it is stretched with FIT_XY once loaded.
        if (needLoadTopBgSkin()) {

            if ( !TextUtils.isEmpty(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getHeader()) && skinHeaderBgImage != null) {
                skinHeaderBgImage.defaultBackGroundColor = 0;
                skinHeaderBgImage.setVisibility(View.VISIBLE);
                skinHeaderBgImage.loadCompleteScaleType = ImageView.ScaleType.FIT_XY;
                skinHeaderBgImage.load(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getHeader());
            }
        }

        loadSecondSkinBg();

        /**
         *  重新定义背景标题栏的背景颜色
         */
        String customDetailNavigateBgColor=AppFactoryGlobalConfig.getAppServerConfigInfo(this).getCustomDetailNavigateBgColor();
        // Applies only to values starting with "#"; e.g. "#FF0000" paints the bar red, while a
        // malformed value such as "#12" makes parseColor throw, which is caught so the main color
        // stays.
        if(needSetTopBgColor()&&!TextUtils.isEmpty(customDetailNavigateBgColor)&&customDetailNavigateBgColor.startsWith("#")){
            if(mTitileBar!=null){
                try{
                    mTitileBar.setBackgroundColor(Color.parseColor(customDetailNavigateBgColor));
                }catch (IllegalArgumentException e){
                    e.printStackTrace();
                }
            }
        }

        // Back text starts hidden; setBackTxType switches between it and the back icon.
        if(mBackText!=null){
            mBackText.setOnClickListener(backClickListener);
            mBackText.setVisibility(View.GONE);
        }



    }

    /**
     * 获取二级皮肤背景图地址
     */
    protected  final String getSecondSkinUrl(){
        String value = null;
        if (getNewsDetailNavigateBarStyle() == null)//根据第一个判断
        {
            value= null;
        }else{
            boolean isimgTitleType=  AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_list_title_type()==2;
            boolean isCustomFrameImg=getNewsDetailNavigateBarStyle().getTitle_type()==0;
            boolean isCustomNavigateImg=getNewsDetailNavigateBarStyle().getTitle_type()==4;

            if(isCustomNavigateImg)value= getNewsDetailNavigateBarStyle().getValue();
            else if(isCustomFrameImg&&isimgTitleType)value= AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_list_title();
            else value= null;
        }
        return value;
    }


    /**
     * 判断是否有标题跟产品样式
     */
    protected final void setFrameTypeTitle(){
       boolean isiTitleType=AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_list_title_type()==1;
        if(isiTitleType){
            setTitle(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_list_title());
        }
        else{
            String secondBg=AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_list_title();
            if (skinHeaderSecondBgImage != null && URLUtil.isNetworkUrl(secondBg)) {// start load image
                skinHeaderSecondBgImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(secondBg, skinHeaderSecondBgImage, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        // When the activity's isFinish flag is set the pending display task is
                        // cancelled instead of touching views.
                        if (isFinish) ImageLoader.getInstance().cancelDisplayTask(skinHeaderSecondBgImage);
                        else skinHeaderSecondBgImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (isFinish) ImageLoader.getInstance().cancelDisplayTask(skinHeaderSecondBgImage);
                        else {
                            if (bitmap != null) {
                                mTitlebar_name.setVisibility(View.GONE);
                            } else {
                                skinHeaderSecondBgImage.setVisibility(View.GONE);
                                mTitlebar_name.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }
        }
    }

    //标题样式
    boolean isBackType=false;

    /**
     * Toggles which back control is visible: true shows the text and hides the icon, false does
     * the reverse; the views must already be found by onCreate.
     */
    public void setBackTxType(boolean istx){
        this.isBackType=istx;
        if(isBackType){
            mBackText.setVisibility(View.VISIBLE);
            mTop_back.setVisibility(View.GONE);
        }else{
            mBackText.setVisibility(View.GONE);
            mTop_back.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取服务端内容详情配置自定义标题栏信息
     * @return  获取值为null时候 不改变原有title
     */
    protected final String getServerConfigTitle(){
        String value = null;
        if (getNewsDetailNavigateBarStyle() == null) {//根据第一个判断
            value= null;
        } else {
            boolean isiTitleType=AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_list_title_type()==1;
            boolean isCustomFrameTitle=getNewsDetailNavigateBarStyle().getTitle_type()==0;
            boolean isCustomNavigateTitle=getNewsDetailNavigateBarStyle().getTitle_type()==5;
            boolean isNoTitle=getNewsDetailNavigateBarStyle().getTitle_type()==3;
            if(isNoTitle)value=" ";
            else if(isCustomNavigateTitle){
                value= getNewsDetailNavigateBarStyle().getValue();
                if (TextUtils.isEmpty(value)) value="\t";
            }
            else if(isCustomFrameTitle&&isiTitleType){
                value=AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_list_title();
                if (TextUtils.isEmpty(value)) value="\t";
            }else value=null;
        }

        return value;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!hasRenderColor){
            hasRenderColor=true;
            renderTitleBarIconColor();
        }
    }

    /**
     * 渲染标题栏的颜色  子类可以继承 有特殊处理的可以自行处理
     */
    protected void renderTitleBarIconColor(){
        // Tints the close button, back icon, title, more icon, more text and back text with one
        // parsed color; any exception stops the remaining steps, so later views keep their default
        // colors.
        String color=getContent_show_top_color();
        if(!TextUtils.isEmpty(color)){
            try{
                int txcolor=Color.parseColor(color);
                ImageButtonX nTopCloseBtn= (ImageButtonX) Utility.findViewById(mRootView, R.id.nTopCloseBtn);
                nTopCloseBtn.setTint(txcolor,txcolor);
                mTop_back.setTint(txcolor,txcolor);
                mTitlebar_name.setTextColor(txcolor);
                mTitlebar_More.setTint(txcolor,txcolor);
                mMoreText.setTextColor(txcolor);
                mBackText.setTextColor(txcolor);

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取服务端返回的字段颜色
     */
    protected  String getContent_show_top_color(){
      return  AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show_top_color();
    }

    /**
     * 判断是否是自定义导航标题
     */
    protected final boolean isNavigateTitle(){
        // True only when a style exists and its title_type is 1.
        return getNewsDetailNavigateBarStyle()!=null?getNewsDetailNavigateBarStyle().getTitle_type()==1:false;
    }

    /**
     * 判断是否有新闻跟标题
     */
    protected final boolean isNewsTitle(){
       // True only when a style exists and its title_type is 2.
       return getNewsDetailNavigateBarStyle()!=null?getNewsDetailNavigateBarStyle().getTitle_type()==2:false;

    }

    /**
     *
     * @return 返回自定义栏目的配置信息
     */
    protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle(){
        // Default is no style, which makes every style-based helper here return null or false
        // until a subclass overrides this.
        return null;
    };


    /**
     * Second background image; shown only once a URL is chosen and hidden again if loading fails.
     */
    ImageView skinHeaderSecondBgImage;//根据配置动态加载
    /**
     * 获取服务端二级标题背景图
     */
    protected final void loadSecondSkinBg(){


        // Runs only when a subclass enables second skins; the URL comes from getSecondSkinUrl and
        // empty results skip loading.
        if (needLoadTopSecondBgSkin()) {
            final String secondBg=getSecondSkinUrl();

            if (skinHeaderSecondBgImage != null && ! TextUtils.isEmpty(secondBg)) {// start load image
                skinHeaderSecondBgImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(secondBg, skinHeaderSecondBgImage, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                        if (isFinish) ImageLoader.getInstance().cancelDisplayTask(skinHeaderSecondBgImage);
                        else skinHeaderSecondBgImage.setVisibility(View.GONE);

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (isFinish) ImageLoader.getInstance().cancelDisplayTask(skinHeaderSecondBgImage);
                        else {
                            // A loaded bitmap replaces the title text, so the title is hidden; a
                            // null bitmap hides both the image and the title.
                            if (bitmap != null) {
                                mTitlebar_name.setVisibility(View.GONE);
                            } else {
                                skinHeaderSecondBgImage.setVisibility(View.GONE);
                                mTitlebar_name.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }
        }

    }



    /* views need to be used by subclasses */
    protected android.view.View mTitileBar;
    protected TextView mTitlebar_name;
    protected ImageButtonX mTop_back;
    protected View mTop_backContainer;
    NetImageViewX skinHeaderBgImage;
    protected TextView mBackText;
    protected ImageButtonX mTitlebar_More;
    protected View mTitlebar_MoreContainer;

    protected View.OnClickListener moreClickListener;


    /**
     * Default back behavior for the back icon container; subclasses can override it to intercept
     * back taps.
     */
    protected void backHandle() {
        finish();
    }

    protected void moreClicked() {

    }

    public void setTitle(String title) {
        // An http or https URL is never shown as title text; it becomes an empty title instead.
        if (URLUtil.isNetworkUrl(title)) title = "";
        if (mTitlebar_name != null) mTitlebar_name.setText(title);

    }

    @Override
    public void setTitle(int titleId) {
        if (mTitlebar_name != null) mTitlebar_name.setText(titleId);
    }


    public void setMoreText(String text) {
        if (mMoreText != null) mMoreText.setText(text);
    }

    public void setMoreText(int titleId) {
        if (mMoreText != null) mMoreText.setText(titleId);
    }


    /**
     * 沉浸式标题 是否加载主题色
     */
    protected boolean needSetTopBgColor() {
        return true;
    }
    /**
     *  是否加载
     */
    protected boolean needLoadTopBgSkin() {
        return true;
    }

    /**
     * 二级皮肤的实现包括新闻的风格背景 或者配置的自定义实现
     */
    protected boolean needLoadTopSecondBgSkin() {
        return false;
    }



    /**
     *  子类来决定是否需要加载  二级皮肤已经风格界面
     */
    protected final boolean subClassgetNeedTopSecondBgSkin( ) {
        boolean value;
        if (getNewsDetailNavigateBarStyle() == null)//根据第一个判断
        {
            value = false;
        }else{
            boolean isimgTitleType=  AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_list_title_type()==2;
            boolean isCustomFrameImg=getNewsDetailNavigateBarStyle().getTitle_type()==0;
            boolean isCustomNavigateImg=getNewsDetailNavigateBarStyle().getTitle_type()==4;
            if((isCustomFrameImg&&isimgTitleType)||isCustomNavigateImg)value= true;
            else  value  = false;
        }
        return value;
    }


    @Override
    protected void onDestroy() {
        // The extra defaults to false, so only screens launched with ISPUSH_TAG set to true send
        // the FINISH_PUSHNEWS local broadcast, which is sent before the superclass tears down.
        boolean ISPUSH_TAG=getIntent().getBooleanExtra("ISPUSH_TAG",false);
        if(ISPUSH_TAG) {
            Intent intent = new Intent();
            intent.setAction("FINISH_PUSHNEWS");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        super.onDestroy();
    }
}
