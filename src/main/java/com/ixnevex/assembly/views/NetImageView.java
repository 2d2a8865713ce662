/*
 * An ImageView that loads a network URL through Glide, using a default drawable as the placeholder
 * and error image. It reports results to an ImgLoadingComplete listener. It implements both
 * Glide's RequestListener and Universal Image Loader's ImageLoadingListener; the Glide callbacks
 * are forwarded into the UIL-style methods, so subclasses only override one set. The loading scale
 * type is applied when a request starts and the completion scale type when Glide delivers the
 * image. When clearing on detach is enabled, detaching marks the view disposed, which blocks load
 * until it is attached again.
 */
package com.ixnevex.assembly.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class NetImageView extends AppCompatImageView implements ImageLoadingListener,RequestListener<Drawable> {
    protected String TAG=NetImageView.class.getName();
    protected String JPG=	"jpg";
    protected String JPEG=	"jpeg";
    protected String PNG=	"png";
    protected String GIF=	"gif";
    protected String BMP=	"bmp";
    public ImgLoadingComplete completeListener;
    public String imageUrl=null;
    int erroTimes=0;
    /**
     * 最大错误次数
     */
    int maxErrorTime	=10;
    int cancelTimes=0;
    /**
     * Set to true only by the clearing branch of onDetachedFromWindow and reset by
     * onAttachedToWindow; while true, load returns right after resetting its fields.
     */
    protected boolean isDispose=false;
    /**
     * When true, onDetachedFromWindow skips its clearing even if whenDisopsedClear is set.
     */
    public boolean isRecyclerViewUse=false;

    /**
     * 在开始 load 的时候 刷新 默认图片
     */
    public boolean needPlaceImgStartLoading=true;

    /**
     * 失败的时候打开默认图片
     */
    public boolean onfailedOpenPlaceHolder=true;

    protected boolean isGif=false;

    public boolean checkFilesuffix=false;

    /**
     * 当 view Detached 是清楚还是不清除
     */
    public boolean whenDisopsedClear=false;

    /**
     * Applied in onResourceReady once Glide has the image; loadingScaleType is applied at the
     * start of each load.
     */
    public ImageView.ScaleType loadCompleteScaleType= ImageView.ScaleType.CENTER_CROP;
    public ImageView.ScaleType loadingScaleType= ImageView.ScaleType.CENTER_CROP;

    public boolean openDefaultRes=true;

    public boolean needAnimate=false;


    @Override
    public void setImageBitmap(Bitmap bm) {
        // The new image may have a different size, so layout is requested, and a redraw is
        // scheduled delayCallTime ms later (2000 by default).
        super.setImageBitmap(bm);
        this.requestLayout();
        this.postInvalidateDelayed(delayCallTime);
    }


    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        this.requestLayout();
        this.postInvalidateDelayed(delayCallTime);
    }

    public boolean whenLoadedReloadShowPlace=true;

    /**
     * loadFailed is called on failure and on cancellation; onComplete is called on success.
     */
    public static interface ImgLoadingComplete{
        public void loadFailed();
        public void onComplete();
    }


    /**
     * Reset to false at the start of each load and set to true only at the end of
     * onLoadingComplete, after the listener has run.
     */
    public boolean loaded=false;


    private Context mContext;

    /**
     * 延迟刷新时间，单位是 毫秒（milliseconds）
     */
    protected int delayCallTime=2_000;
    /**
     * No attributes are read here, so defaultDrawable stays null and defaultRes stays 0 until code
     * sets them.
     */
    public NetImageView(Context context) {
        super(context);
        mContext = context;
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        getDefaltRes(context, attrs);
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        getDefaltRes(context, attrs);
    }

    protected void getDefaltRes(Context context, AttributeSet attrs){
        // The styleable array is recycled before setDefaultRes(true), which shows any default
        // drawable right away.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.ixnevex.assemblyl.R.styleable.NetImageView);
        defaultDrawable = typedArray.getDrawable(com.ixnevex.assemblyl.R.styleable.NetImageView_defaultDrawable);
        // Read as an int with 0 when absent; only values above 0 are used later.
        defaultRes = typedArray.getInt(com.ixnevex.assemblyl.R.styleable.NetImageView_defaultRes, 0);
        typedArray.recycle();
        setDefaultRes(true);
    }


    public Drawable defaultDrawable;
    public int defaultRes;
    @CallSuper
    public void setDefaultRes() {
        setDefaultRes(false);
    }

    @CallSuper
    public   void setDefaultRes(boolean setIt) {
        // The resource is only resolved when no drawable exists yet, so after the first resolve,
        // changing defaultRes has no effect while defaultDrawable is non-null.
        if (defaultRes>0&&defaultDrawable==null) {
            disposeDrawable();
            defaultDrawable=getResources().getDrawable(defaultRes);
        }
        // The no-argument overload only resolves the drawable; passing true also displays it.
        if(defaultDrawable!=null&&setIt) {
            setImageDrawable(defaultDrawable);
            this.requestLayout();
            this.postInvalidate();
        }
    }

    /**
     * Stretches the bitmap to exactly 360x177 dp, whatever its aspect ratio: at density 2 the
     * target is 720x354 px, so a 1440x708 bitmap gets scale factors of 0.5 and 0.5.
     */
    public Bitmap zoomImg(Bitmap bm) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) dip2px(mContext,360)) / width;
        float scaleHeight = ((float) dip2px(mContext,177)) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 177 dp at density 1.5 is
        // 265.5, and adding 0.5 gives 266.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Passes this view as the listener; the two-argument overload resets the counters and the URL
     * again anyway.
     */
    public void load(String imageUrl){
        erroTimes=0;
        cancelTimes=0;
        this.imageUrl=imageUrl;
        load(imageUrl,this);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // In this class the no-argument setDefaultRes only resolves the drawable; subclasses may
        // override it to also style the view.
        if (needPlaceImgStartLoading) {
            setDefaultRes();
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // When forwarded from Glide's onLoadFailed the reason is null, so this logs "null".
        Log.d(TAG,""+failReason);
        erroTimes=0;
        if (onfailedOpenPlaceHolder) {
            setDefaultRes(true);
        }
        if (completeListener!=null) {
            completeListener.loadFailed();
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (completeListener!=null) {
            completeListener.onComplete();
        }
        cancelTimes=0;
        // Invalidates both immediately and after delayCallTime, and requests a layout for the new
        // image size.
        postInvalidateDelayed(delayCallTime);
        this.requestLayout();
        this.postInvalidate();
        loaded=true;
    }



    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // A cancellation is reported to the listener as a failure.
        Log.d(TAG,"onLoadingCancelled:"+imageUri);

        if (completeListener!=null) {
            completeListener.loadFailed();
        }
    }

    public   void load(String imageUrl,ImageLoadingListener loadListener){
        isGif=false;
        erroTimes=0;
        cancelTimes=0;
        this.imageUrl=imageUrl;
        loaded=false;
        // The fields above are reset even when the view is disposed, but the image is left
        // untouched.
        if(isDispose){
            return;
        }
        super.setScaleType(loadingScaleType);
        // A null, empty or non-http(s) URL just shows the default drawable. The no-argument call
        // runs first, so a subclass override of it can style the view before the drawable is
        // displayed.
        if (URLUtil.isNetworkUrl(imageUrl) == false) {
            setDefaultRes();
            setDefaultRes(true);
            return;
        }
        if (getContext() == null) {
            return;
        }
        // Loading into a finishing or destroyed Activity is skipped, since Glide cannot start
        // requests for a finishing or destroyed Activity.
        if (getContext() instanceof Activity) {
            if (((Activity) getContext()).isFinishing()
                    || (Build.VERSION.SDK_INT >= 17 && ((Activity) getContext()).isDestroyed())) {
                return;
            }
        }

        GlideUrl glideUrl = null;
        // When the string resource open_image_refere equals "1", every request carries a Referer
        // header whose value comes from img_referer_key; any other value requests the plain URL.
        String openRefer = mContext.getResources().getString(
                com.ixnevex.assemblyl.R.string.open_image_refere);
        if ("1".equals(openRefer)) {
            glideUrl = new GlideUrl(imageUrl,
                    new LazyHeaders.Builder().addHeader(
                            "Referer",
                            mContext.getResources().getString(
                                    com.ixnevex.assemblyl.R.string.img_referer_key))
                            .build());
        } else {
            glideUrl = new GlideUrl(imageUrl);
        }
        //设置占位图 错误图
        RequestOptions requestOptions = new RequestOptions();
        // defaultDrawable takes priority over defaultRes for both the placeholder and the error
        // image; when neither is set, Glide shows no placeholder.
        if (defaultDrawable != null) {
            requestOptions.placeholder(defaultDrawable);//占位图
            requestOptions.error(defaultDrawable);  //错误图
        }else if(defaultRes>0){
            requestOptions.placeholder(defaultRes);//占位图
            requestOptions.error(defaultRes);  //错误图
        }
        // High priority, disk caching of both the source data and the decoded resources, and a
        // preference for ARGB_8888 decoding.
        requestOptions.priority(Priority.HIGH);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.format(DecodeFormat.PREFER_ARGB_8888);
        // Passing this as the listener routes Glide's outcome to onLoadFailed and onResourceReady
        // below; into(this) delivers images through the overridden setImageDrawable.
        Glide.with(mContext).load(glideUrl).apply(requestOptions).listener(this).into(this) ;
    }

    /**
     * 忽略绘制时的异常
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        }catch (Exception e){
        }
    }
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears the disposed flag so load works again after the view is reattached.
        isDispose=false;
    }

    /**
     * 重要 释放资源
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing runs only when whenDisopsedClear is set, the API level is below 24, and the
        // view is not used in a RecyclerView; otherwise detaching keeps the image.
        if(whenDisopsedClear) {
            if (Build.VERSION.SDK_INT < 24) {
                if (isRecyclerViewUse == false) {
                    disposeLoadedBitmap();
                    setImageBitmap(null);
                    // Marks the view disposed so later load calls return early until it is
                    // reattached.
                    isDispose = true;
                    disposeDrawable();

                    // Clearing the callbacks and unscheduling stops the background and image
                    // drawables from calling back into this detached view.
                    Drawable bgDrawable = getBackground();
                    if (bgDrawable != null) {
                        bgDrawable.setCallback(null);
                        unscheduleDrawable(bgDrawable);
                    }

                    if (getDrawable() != null) {
                        getDrawable().setCallback(null);
                        unscheduleDrawable(getDrawable());
                    }

                    // Cancels any Universal Image Loader display task bound to this view.
                    ImageLoader.getInstance().cancelDisplayTask(this);
                }
            }
        }
    }

    /**
     * Empty hook, called before a default resource is resolved and during detach clearing;
     * subclasses may release drawable resources here.
     */
    protected void disposeDrawable(){

    }

    protected Bitmap loadedBitmap;
    /**
     * Recycles loadedBitmap during detach clearing only if it is non-null and not already
     * recycled.
     */
    protected void disposeLoadedBitmap(){
        if (loadedBitmap!=null&&!loadedBitmap.isRecycled()) {
            loadedBitmap.recycle();
        }
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Forwards the model as a string with a null reason; returning false lets Glide still set
        // the error drawable.
        onLoadingFailed(model+"",this,null);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Reports the stored imageUrl and switches to the completion scale type; returning false
        // lets Glide set the drawable into this view itself.
        onLoadingComplete(imageUrl,this,null);
        setScaleType(loadCompleteScaleType);
        return false;
    }
}
