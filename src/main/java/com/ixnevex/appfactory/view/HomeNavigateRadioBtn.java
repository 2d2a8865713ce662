/*
 * Sets a bottom-navigation radio button's unchecked and checked icons, scaling each bitmap to a
 * fixed height while keeping its aspect ratio. Icons come from drawable resources through
 * setDefaultState, or from URLs through loadUnCheckedImg, which chains into loadCheckedImg when a
 * pressed URL exists. The user-center and more tabs use fixed resources. When no separate checked
 * image is available, the checked icon is built from a copy of the unchecked one, and the server's
 * main color is passed to setTint. Paths that assign both drawables then call updateEffDrawable.
 */
package com.ixnevex.appfactory.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.BitmapUtil;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.RadioButtonX;
import com.ixnevex.model.ModuleItem;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class HomeNavigateRadioBtn extends RadioButtonX {
    public static final String TAG = HomeNavigateRadioBtn.class.getSimpleName();
    /**
     * This field is used for resource-name lookups and for server config reads in the icon-setting
     * methods.
     */
    protected Context context;

    public HomeNavigateRadioBtn(Context context) {
        super(context);
        this.context = context;
    }

    public HomeNavigateRadioBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public HomeNavigateRadioBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setDefaultState(ModuleItem item) {
        // A non-positive normal resource id means the icon must be resolved from the file name of
        // the local path. Either way, the method calls itself once more with a ModuleItem built
        // from drawable ids.
        if (item.imgNormalResId <= 0) {
            if (!TextUtils.isEmpty(item.imgNormalLocalPath)) {
                int normalId = Utility.getResId(context, FileUtil.getFileNameNoSuffix(item.imgNormalLocalPath), "drawable");
                int checkId = Utility.getResId(context, FileUtil.getFileNameNoSuffix(item.imgPressLocalPath), "drawable");
                // Only the normal id is checked. If it resolves but the pressed one does not,
                // checkId stays non-positive, and the second call derives the checked icon from
                // the normal one.
                if (!(normalId > 0)) {  //路径下无指定图标
                    normalId = R.drawable.default_navigate_normal;
                    checkId = R.drawable.default_navigate_checked;
                }
                setDefaultState(new ModuleItem(item.name, normalId, checkId, item.imgNormalUrl, item.imgPressUrl, item.type));
                return;
            }
            // An empty local path goes straight to the default normal and checked icons.
            setDefaultState(new ModuleItem(item.name, R.drawable.default_navigate_normal, R.drawable.default_navigate_checked, item.imgNormalUrl, item.imgPressUrl, item.type));
            return;
        }
        // The cast requires the resource to be a bitmap drawable, as do the other getDrawable
        // casts here.
        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(item.imgNormalResId);
        // Both states start from the item's resource drawables.
        uncheckedDrawable = new BitmapDrawable(getResources(), zoomeBitmap(drawable.getBitmap()));
        if (item.imgPressResId > 0) {
            drawable = (BitmapDrawable) getResources().getDrawable(item.imgPressResId);
            checkedDrawable = new BitmapDrawable(getResources(), zoomeBitmap(drawable.getBitmap()));
            updateEffDrawable();
        } else {
            // Without a pressed resource, the checked icon is a scaled copy of the normal bitmap.
            // setTint is then called with the server main color and uncheckedTextColor.
            Drawable checkedDrawable = new BitmapDrawable(getResources(), zoomeBitmap(Bitmap.createBitmap(drawable.getBitmap())));
            this.checkedDrawable = checkedDrawable;
            updateEffDrawable();
            setTint(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor(), uncheckedTextColor);
        }
    }

    /**
     * 对tab图片进行缩放处理,按底部导航按钮高度等比缩放
     */
    private Bitmap zoomeBitmap(Bitmap drawableBmp) {
        if (getCompoundPaddingTop() > 0) {
            float bmpHeight = (float) getCompoundPaddingTop() / drawableBmp.getHeight()
                    * drawableBmp.getWidth();
        } else {
            int padding_top = getResources().getDimensionPixelSize(R.dimen.home_table_container_paddingtop);
            int padding_bottom = getResources().getDimensionPixelSize(R.dimen.home_table_container_paddingbottom);
            int tabimageHeight_ = getResources().getDimensionPixelSize(R.dimen.home_table_btn_height);
            int totalheight = tabimageHeight_ - padding_top
                    - padding_bottom;
            float bmpHeight = (float) (totalheight - Utility.getTextViewHeight(this) - getCompoundDrawablePadding()) / drawableBmp.getHeight()
                    * drawableBmp.getWidth();
        }

        // The result height is always the home_bottom_navigatbtn_height dimension, and the width
        // keeps the bitmap's ratio. With a 60 px dimension and a 120 x 90 bitmap, the width is 60
        // / 90 * 120 = 80, which gives an 80 x 60 icon.
        int bmpHeight = getResources().getDimensionPixelSize(R.dimen.home_bottom_navigatbtn_height);
        float bmpWidth = (float) bmpHeight / drawableBmp.getHeight() * drawableBmp.getWidth(); // 最后转换的tab图片宽度
        Bitmap newBitmap = BitmapUtil.zoomBitmap(drawableBmp, bmpWidth, bmpHeight);
        return newBitmap;
    }

    public Bitmap zoomeBitmap4PersonMore(Bitmap drawableBmp) {
        int padding_top = getResources().getDimensionPixelSize(R.dimen.home_table_container_paddingtop);
        int padding_bottom = getResources().getDimensionPixelSize(R.dimen.home_table_container_paddingbottom);
        int tabimageHeight_ = getResources().getDimensionPixelSize(R.dimen.home_table_btn_height);
        int totalheight = tabimageHeight_ - padding_top
                - padding_bottom;
        float bmpHeight = (float) (totalheight - Utility.getTextViewHeight(this) - getCompoundDrawablePadding()) / drawableBmp.getHeight()
                * drawableBmp.getWidth();

        // As in zoomeBitmap, the final size takes the home_bottom_navigatbtn_height dimension as
        // its height and scales the width by the bitmap's ratio.
        totalheight = getResources().getDimensionPixelSize(R.dimen.home_bottom_navigatbtn_height);
        float bmpWidth = (float) totalheight / drawableBmp.getHeight() * drawableBmp.getWidth(); // 最后转换的tab图片宽度
        Bitmap newBitmap = BitmapUtil.zoomBitmap(drawableBmp, bmpWidth, totalheight);
        return newBitmap;
    }

    public void loadUnCheckedImg(final ModuleItem item) {
        // Loads the normal icon URL. A failure or a null bitmap falls back to setDefaultState with
        // the same item, so resource or default icons are shown instead.
        ImageLoader.getInstance().loadImage(item.imgNormalUrl, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Log.d(TAG, "onLoadingFailed:" + imageUri + failReason);
                setDefaultState(item);
                postInvalidate();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), zoomeBitmap(loadedImage));
                    uncheckedDrawable = bitmapDrawable;
                    Log.d(TAG, "load unchecked res complete");
                    if (TextUtils.isEmpty(item.imgPressUrl)) {
                        // With no pressed URL, the checked icon is a copy of the scaled normal
                        // bitmap, scaled again to the same height and tinted with the main color.
                        Drawable checkedDrawable = new BitmapDrawable(getResources(), zoomeBitmap(Bitmap.createBitmap(bitmapDrawable.getBitmap())));
                        checkedDrawable = Utility.tintDrawable(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor(), checkedDrawable);
                        HomeNavigateRadioBtn.this.checkedDrawable = checkedDrawable;
                        updateEffDrawable();
                        setTint(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor(), uncheckedTextColor);
                        postInvalidate();
                    } else {
                        // uncheckedDrawable is already assigned at this point, and the failure
                        // path of loadCheckedImg depends on that when it copies the bitmap.
                        loadCheckedImg(item);
                    }
                    return;
                }
                onLoadingFailed(imageUri, view, null);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                Log.d(TAG, "onLoadingCancelled:" + imageUri);
                // A cancelled load is started again with the same item, with no limit on how many
                // times this repeats.
                loadUnCheckedImg(item);
            }
        });
    }

    private void loadCheckedImg(final ModuleItem item) {
        ImageLoader.getInstance().loadImage(item.imgPressUrl, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Log.d(TAG, "onLoadingFailed:" + imageUri + failReason);
                // If the pressed image fails, the checked icon is derived from the unchecked
                // bitmap that has already loaded.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) uncheckedDrawable;
                Drawable checkedDrawable = new BitmapDrawable(getResources(), zoomeBitmap(Bitmap.createBitmap(bitmapDrawable.getBitmap())));
                HomeNavigateRadioBtn.this.checkedDrawable = checkedDrawable;
                updateEffDrawable();
                setTint(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor(), uncheckedTextColor);
                postInvalidate();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), zoomeBitmap(loadedImage));
                    HomeNavigateRadioBtn.this.checkedDrawable = bitmapDrawable;
                    updateEffDrawable();
                    Log.d(TAG, "load checked res complete");

                } else {
                    // A null bitmap is handled like a load failure, and postInvalidate then runs
                    // once more after that path.
                    onLoadingFailed(imageUri, view, null);
                }
                postInvalidate();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                Log.d(TAG, "onLoadingCancelled:" + imageUri);
                loadCheckedImg(item);
            }
        });
    }

    /**
     * Uses the bundled mine icons for both states, scales them with zoomeBitmap4PersonMore, and
     * passes the main color to setTint as the URL paths do.
     */
    public void setUserCenterDrawable() {
        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.mine_unchecked);
        uncheckedDrawable = new BitmapDrawable(getResources(), zoomeBitmap4PersonMore(drawable.getBitmap()));
        BitmapDrawable minecheckedDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.mine_checked_red);
        Bitmap bitmap = Bitmap.createBitmap(minecheckedDrawable.getBitmap());
        Drawable checkedDrawable = new BitmapDrawable(getResources(), zoomeBitmap4PersonMore(bitmap));
        HomeNavigateRadioBtn.this.checkedDrawable = checkedDrawable;
        updateEffDrawable();
        setTint(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor(), uncheckedTextColor);
    }

    /**
     * Works like setUserCenterDrawable but with the bundled more icons. The checked bitmap is
     * scaled directly, without being copied first.
     */
    public void setMoreDrawable() {
        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.more_unchecked);
        uncheckedDrawable = new BitmapDrawable(getResources(), zoomeBitmap4PersonMore(drawable.getBitmap()));
        BitmapDrawable morecheckedDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.more_checked);
        Drawable checkedDrawable = new BitmapDrawable(getResources(), zoomeBitmap4PersonMore(morecheckedDrawable.getBitmap()));
        HomeNavigateRadioBtn.this.checkedDrawable = checkedDrawable;
        updateEffDrawable();
        setTint(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor(), uncheckedTextColor);
    }
}
