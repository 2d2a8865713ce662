/*
 * Runs the first-launch guide pager. It marks the guide as not seen, then builds one full-screen
 * image page per configured guide image. The user leaves for the home screen by tapping the
 * last-page button or by swiping left on the last page. Pages use bundled drawables when each
 * configured URL's file name resolves to a drawable; otherwise the images are loaded from the
 * URLs. goHome records the guide as seen, starts the home activity and finishes this one a second
 * later, while the back key ends the whole process.
 */
package com.ixnevex.appfactory.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageView;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.activity.FragmentActivity4ChangeTheme;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.NativeDataSaveKey;
import com.ixnevex.reslib.shared.AppSharePreference;
import com.ixnevex.reslib.util.HomePageEntrance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuideActivity extends FragmentActivity4ChangeTheme {

    @Override
    public int getLayoutResID() {
        return R.layout.activity_guide;
    }


    /**
     * Returns true only when newString is non-empty and equals oldString, with an empty oldString
     * replaced by "old". For example, old "a.png" and new "a.png" give true, and old null with new
     * "old" also gives true. An empty newString compares "last" against that empty value and so
     * always gives false.
     */
    public static boolean compareGuideImage(String oldString, String newString) {
        if (TextUtils.isEmpty(oldString)) {
            oldString = "old";
        }
        // an empty new value is compared against the placeholder "last"
        String compared = TextUtils.isEmpty(newString) ? "last" : oldString;

        return compared.equals(newString);
    }

    protected ViewPager guideSwitch;
    @Override
    protected boolean getFitSystemWindow() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(0x08000000, 0x08000000);
        // The guide is stored as not seen on every start; only goHome overwrites the same key with
        // true.
        Map<String, Boolean> lookMap = new HashMap<String, Boolean>();
        lookMap.put(NativeDataSaveKey.GuideImageLooked, false);
        AppSharePreference.saveData(NativeDataSaveKey.GuideImageLooked, lookMap, this);

        guideSwitch = (ViewPager) Utility.findViewById(mRootView, R.id.guideSwitch);
        mashangtiyan = (TextView) findViewById(R.id.mashangtiyan);
        guideSwitch.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // currentItem mirrors the selected page so the touch listener in setAdaptor can
                // tell when a release happens on the last page.
                currentItem = arg0;
                // The start button shows only on the last page; with 3 images it appears on page 2
                // and hides again if the user swipes back to page 1.
                if (arg0 == (guideSwitch.getAdapter().getCount() - 1)) {
                    mashangtiyan.setVisibility(View.VISIBLE);
                } else {
                    mashangtiyan.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        mashangtiyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });

        // Called after both listeners are attached; either loading path ends in setAdaptor, which
        // installs the adapter and the swipe-out touch listener.
        loadNativieGuide();
    }

    /**
     * Used only to delay finish in goHome.
     */
    protected Handler handler = new Handler();

    protected void goHome() {
        Map<String, Boolean> map = new HashMap<String, Boolean>();
        map.put(NativeDataSaveKey.GuideImageLooked, true);
        AppSharePreference.saveData(NativeDataSaveKey.GuideImageLooked, map, this);
        Intent intent = HomePageEntrance.getHomeActivity(this);
        startActivity(intent);
        // Only this activity's finish waits one second; the home activity has already been
        // started.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);

    }

    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    /**
     * Records which source supplied the pages; set by loadNativieGuide.
     */
    boolean isNative = false;

    /**
     * Each URL's file name without suffix is looked up as a drawable, so ".../guide1.png" maps to
     * drawable guide1. Native pages are used only when every URL resolves. One missing drawable,
     * or an empty URL list, sends the guide to loadServerGuide instead.
     */
    protected void loadNativieGuide() {
        ArrayList<Integer> imageResIds = new ArrayList<Integer>();
        List<String> guideImages = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getGuide_img();
        for (String url : guideImages) {
            String name = FileUtil.getFileNameNoSuffix(url);
            int id = Utility.getResId(this, name, "drawable");
            if (id > 0) {
                imageResIds.add(id);
            }
        }
        if (imageResIds.size() > 0 && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getGuide_img().size() == imageResIds.size()) {
            List<Drawable> drawables = new ArrayList<Drawable>();
            for (int resId : imageResIds) {
                Drawable d = getResources().getDrawable(resId);
                // A null drawable is skipped, leaving fewer pages than resolved ids.
                if (d != null) {
                    drawables.add(d);
                }
            }
            isNative = true;
            showNativeGuideImages(drawables);
        } else {
            isNative = false;
            loadServerGuide();
        }
    }

    int currentItem = 0;
    protected TextView mashangtiyan;

    /**
     * Wraps each drawable in a full-size, stretched NetImageView page, in list order, and hands
     * the array to setAdaptor.
     */
    protected void showNativeGuideImages(List<Drawable> drawables) {
        ImageView[] imageViews = new ImageView[drawables.size()];
        int index = 0;
        for (Drawable drawable : drawables) {
            NetImageView image = new NetImageView(this);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            image.setImageDrawable(drawable);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setLayoutParams(param);
            imageViews[index++] = image;
        }

        setAdaptor(imageViews);
        // With a single page no page change ever happens, so onPageSelected would never reveal the
        // button; it is shown here directly.
        if (drawables.size() == 1) {
            mashangtiyan.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onBackPressed() {
        // back key quits the whole application
        super.onBackPressed();
        // On this path the process is killed right after finish, so goHome never runs and the seen
        // flag keeps the false value written in onCreate.
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Installs the touch and paging logic shared by both image sources; the array fixes both the
     * page count and the last index used by the swipe-out check.
     */
    protected final void setAdaptor(final ImageView[] imageViews) {

        guideSwitch.setOnTouchListener(new View.OnTouchListener() {
            float startX;
            float endX;
            float startY;
            float endY;

            @SuppressWarnings("deprecation")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A release counts as leaving when the pager is on the last page and the finger
                // moved left by at least a tenth of the screen width. For example, on a 1080-pixel
                // screen, startX 900 and endX 700 give 200, which is at least 108, so goHome runs.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        endX = event.getX();
                        endY = event.getY();
                        WindowManager wm = (WindowManager) getApplicationContext()
                                .getSystemService(Context.WINDOW_SERVICE);
                        Point size = new Point();
                        wm.getDefaultDisplay().getSize(size);
                        int screenW = size.x;
                        if (currentItem == imageViews.length - 1
                                && startX - endX > 0 && startX - endX >= (screenW / 10)) {
                            // The listener removes itself before navigating so a later release
                            // cannot call goHome a second time.
                            guideSwitch.setOnTouchListener(null);
                            goHome();
                        }
                        break;
                }
                // Returning false leaves the event to the ViewPager, so normal paging still works.
                return false;
            }

        });
        guideSwitch.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViews.length;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Each page object returned by instantiateItem is its own view, so identity is the
                // match.
                return arg0 == arg1;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                try {
                    // A view still attached to a parent, such as one added to the pager in
                    // loadServerGuide, is detached first because addView throws when the child
                    // already has a parent.
                    ViewParent vp = imageViews[position].getParent();
                    if (vp != null) {
                        ViewGroup parent = (ViewGroup) vp;
                        parent.removeView(imageViews[position]);
                    }
                    container.addView(imageViews[position]);
                } catch (Exception e) {
                }
                imageViews[position].setClickable(false);
                imageViews[position].requestLayout();
                imageViews[position].invalidate();
                return imageViews[position];
            }

        });
        // With the limit equal to the page count the pager keeps every page alive and never calls
        // destroyItem, which this adapter does not override and whose base version throws.
        guideSwitch.setOffscreenPageLimit(imageViews.length);
    }

    /**
     * Page view for server images: once a bitmap loads, the placeholder background is cleared to
     * transparent and the image is stretched to fill the page.
     */
    protected class GuideImage extends NetImageViewX {

        public GuideImage(Context context) {
            super(context);
        }

        @Override
        public void onLoadingComplete(String url, View v, Bitmap bm) {
            setBackgroundColor(0);
            setScaleType(ImageView.ScaleType.FIT_XY);

        }
    }

    /**
     * Builds one GuideImage per configured URL. Each image first shows the app's default
     * placeholder colour and drawable, then loads its URL. The views are added to the pager
     * directly, and instantiateItem detaches them again before adding them as pages. An empty URL
     * list gives a pager with no pages and no button.
     */
    protected void loadServerGuide() {
        int size = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getGuide_img().size();
        ImageView[] imageViews = new ImageView[size];
        int index = 0;
        for (String url : AppFactoryGlobalConfig.getAppServerConfigInfo(this).getGuide_img()) {
            GuideImage image = new GuideImage(this);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            image.setLayoutParams(param);
            guideSwitch.addView(image);
            image.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
            image.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            image.setDefaultRes();
            image.load(url);
            imageViews[index++] = image;
        }
        setAdaptor(imageViews);
        // Same single-page case as in showNativeGuideImages: no page change occurs, so the button
        // is shown here.
        if (size == 1) {
            mashangtiyan.setVisibility(View.VISIBLE);
        }
    }
}
