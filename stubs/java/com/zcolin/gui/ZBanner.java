// Stand-in for the zcolin gui library's ZBanner (not served by any registry): a ViewPager of images (resource ids or URLs loaded with Glide) with titles, an indicator, auto-play and click callbacks.
package com.zcolin.gui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ZBanner extends FrameLayout {

    private final ViewPager viewPager;
    private final LinearLayout bottomBar;
    private final TextView titleView;
    private final TextView numberView;
    private final LinearLayout dotsLayout;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int dp;

    private List<Object> images = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private OnBannerClickListener bannerClickListener;
    private int bannerStyle = 1;
    private int indicatorGravity = 6;
    private int delayTime = 3000;
    private boolean isStart;
    private boolean isInit;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = images.size();
            if (isStart && count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public ZBanner(Context context) {
        this(context, null);
    }

    public ZBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setPadding(10 * dp, 6 * dp, 10 * dp, 6 * dp);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        bottomBar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        numberView = new TextView(context);
        numberView.setTextColor(Color.WHITE);
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        bottomBar.addView(numberView);
        dotsLayout = new LinearLayout(context);
        dotsLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.addView(dotsLayout);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageInfo(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Auto-play pauses while the user drags a page.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    handler.removeCallbacks(autoPlayTask);
                } else if (state == ViewPager.SCROLL_STATE_IDLE && isStart) {
                    handler.removeCallbacks(autoPlayTask);
                    handler.postDelayed(autoPlayTask, delayTime);
                }
            }
        });
        applyStyle();
    }

    /**
     * Indicator style: 0 none, 1 dots, 2 page number, 3 page number with title, 4 dots with
     * title, 5 title only.
     */
    public ZBanner setBannerStyle(int style) {
        this.bannerStyle = style;
        applyStyle();
        return this;
    }

    /**
     * Where the indicator sits when no title is shown: 5 left, 6 centre, 7 right.
     */
    public ZBanner setIndicatorGravity(int gravity) {
        this.indicatorGravity = gravity;
        applyStyle();
        return this;
    }

    public ZBanner setBannerTitle(List<String> titles) {
        this.titles = titles == null ? new ArrayList<String>() : new ArrayList<>(titles);
        showPageInfo(viewPager.getCurrentItem());
        return this;
    }

    /**
     * Milliseconds each page stays before auto-play moves on.
     */
    public ZBanner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public ZBanner setOnBannerClickListener(OnBannerClickListener listener) {
        this.bannerClickListener = listener;
        return this;
    }

    /**
     * Pages to show: drawable resource ids (Integer) or anything Glide loads (URL strings, Uri,
     * File).
     */
    public ZBanner setImages(List<?> images) {
        this.images = images == null ? new ArrayList<>() : new ArrayList<Object>(images);
        isInit = true;
        viewPager.setAdapter(new BannerPagerAdapter());
        buildDots();
        showPageInfo(0);
        return this;
    }

    /**
     * The pages last given to setImages.
     */
    public List<Object> getListUrl() {
        return images;
    }

    public ZBanner startAutoPlay() {
        isStart = true;
        handler.removeCallbacks(autoPlayTask);
        handler.postDelayed(autoPlayTask, delayTime);
        return this;
    }

    public ZBanner stopAutoPlay() {
        isStart = false;
        handler.removeCallbacks(autoPlayTask);
        return this;
    }

    /**
     * Whether auto-play is on.
     */
    public boolean isStart() {
        return isStart;
    }

    /**
     * Whether images were set.
     */
    public boolean isInit() {
        return isInit;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isStart) {
            handler.removeCallbacks(autoPlayTask);
            handler.postDelayed(autoPlayTask, delayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    private boolean showsTitle() {
        return bannerStyle == 3 || bannerStyle == 4 || bannerStyle == 5;
    }

    private void applyStyle() {
        boolean title = showsTitle();
        titleView.setVisibility(title ? VISIBLE : GONE);
        numberView.setVisibility(bannerStyle == 2 || bannerStyle == 3 ? VISIBLE : GONE);
        dotsLayout.setVisibility(bannerStyle == 1 || bannerStyle == 4 ? VISIBLE : GONE);
        bottomBar.setBackgroundColor(title ? 0x66000000 : Color.TRANSPARENT);
        int gravity = indicatorGravity == 5 ? Gravity.LEFT : indicatorGravity == 7 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        bottomBar.setGravity((title ? Gravity.RIGHT : gravity) | Gravity.CENTER_VERTICAL);
        showPageInfo(viewPager.getCurrentItem());
    }

    private void buildDots() {
        dotsLayout.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(6 * dp, 6 * dp);
            params.leftMargin = 3 * dp;
            params.rightMargin = 3 * dp;
            dotsLayout.addView(dot, params);
        }
    }

    private void showPageInfo(int position) {
        int count = images.size();
        titleView.setText(position >= 0 && position < titles.size() ? titles.get(position) : null);
        numberView.setText(count == 0 ? "" : (position + 1) + "/" + count);
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            dotsLayout.getChildAt(i).setBackground(shape);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Object image = images.get(position);
            if (image instanceof Integer) {
                imageView.setImageResource((Integer) image);
            } else if (image != null) {
                Glide.with(container.getContext().getApplicationContext()).load(image).into(imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerClickListener != null) {
                        bannerClickListener.OnBannerClick(v, position);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Click on a page; position indexes the list given to setImages.
     */
    public interface OnBannerClickListener {
        void OnBannerClick(View view, int position);
    }
}
