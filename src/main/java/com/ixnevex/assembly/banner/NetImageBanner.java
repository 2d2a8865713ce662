/*
 * Keeps the pages in mItems in pager order and shows them through BannerAdapter, which hands the
 * stored views themselves to the ViewPager. When looping, updateLayout wraps the list with copies,
 * then builds one dot per real page, sets a fresh adapter and starts at the first real page.
 * toRealIndex turns pager positions back into real indexes for the label, dots and clicks.
 * switchRunnable advances the pager on the main thread and posts itself again; touches and
 * detaching pause it. Call addItem for each page, then updateLayout, and cleanAll before building
 * a new set.
 */
package com.ixnevex.assembly.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assemblyl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: a ViewPager of network images with a title, a page label and page dots, an
 * optional automatic switch and wrap-around paging. Fill it with addItem, then call updateLayout.
 */
public class NetImageBanner extends RelativeLayout implements ViewPager.OnPageChangeListener {

    /**
     * Height as a share of the width, used when defaultHeight is not set.
     */
    public float DefaultDelta = 0.5f;

    /**
     * Swiping past the last page comes back to the first one, and the other way round.
     */
    public boolean allowLoopTouch = true;

    /**
     * Read only in scheduleSwitch, so turning it off still lets an already posted switch run once,
     * after which none is posted.
     */
    public boolean autoSwitch = true;

    /**
     * Milliseconds each page stays before the automatic switch.
     */
    public int switchInterval = 5000;

    /**
     * Height in pixels; 0 means width * DefaultDelta while there are pages, and no height without
     * pages.
     */
    public int defaultHeight = 0;

    /**
     * Colour of the focused dot, when the dots are tinted.
     */
    public int currentFocusItemColor = Color.WHITE;

    /**
     * With n real pages and looping on, it holds n + 2 entries: index 0 is a copy of the last page
     * and index n + 1 is a copy of the first.
     */
    protected List<ImageItem> mItems = new ArrayList<>();

    protected ViewPager viewPager;
    public LinearLayout dotContainer;
    public LinearLayout bottomLabelLayout;
    /**
     * "index/count" label of the page shown.
     */
    public TextView currentImage;
    public TextView textDesc;
    public TextView textDesc_top;

    /**
     * The first and last pager pages are wrap-around copies.
     */
    protected boolean wrapped = false;
    protected int titlePosition = 0;
    /**
     * Visibility of the bottom title before the top position hid it; position 0 gives it back.
     */
    protected int bottomTitleVisibility = View.VISIBLE;
    protected OnItemClickListener onItemClickListener;

    /**
     * Bound to the main looper so switchRunnable always touches the pager on the UI thread.
     */
    protected final Handler switchHandler = new Handler(Looper.getMainLooper());
    protected final Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
            int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            if (count > 1) {
                // With 3 real pages wrapped, count is 5. From 3 the pager scrolls to the end copy
                // at 4, and onPageScrollStateChanged then moves it to 1. Unwrapped with 3 pages,
                // from 2 next is 3, so it jumps to 0 without animation.
                int next = viewPager.getCurrentItem() + 1;
                // Without the wrap copies the carousel starts over from the first page.
                viewPager.setCurrentItem(next >= count ? 0 : next, next < count);
            }
            // Reposting on each run keeps the switch going every switchInterval until stopSwitch
            // removes it.
            scheduleSwitch();
        }
    };

    public NetImageBanner(Context context) {
        super(context);
        initView(context);
    }

    public NetImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    protected void initView(Context context) {
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.addOnPageChangeListener(this);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int pad = Utility.dpToPx(context, 8);
        textDesc_top = new TextView(context);
        textDesc_top.setTextColor(Color.WHITE);
        textDesc_top.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textDesc_top.setEllipsize(TextUtils.TruncateAt.END);
        textDesc_top.setMaxLines(1);
        textDesc_top.setPadding(pad, pad / 2, pad, pad / 2);
        textDesc_top.setBackgroundColor(0x66000000);
        // Hidden until setTitlePosition(1) shows it in place of the bottom title.
        textDesc_top.setVisibility(View.GONE);
        LayoutParams topLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        topLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(textDesc_top, topLp);

        bottomLabelLayout = new LinearLayout(context);
        bottomLabelLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLabelLayout.setGravity(Gravity.CENTER_VERTICAL);
        bottomLabelLayout.setPadding(pad, pad / 2, pad, pad / 2);
        bottomLabelLayout.setBackgroundColor(0x66000000);
        LayoutParams bottomLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(bottomLabelLayout, bottomLp);

        currentImage = new TextView(context);
        currentImage.setTextColor(Color.WHITE);
        currentImage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LinearLayout.LayoutParams currentLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        currentLp.setMarginEnd(pad);
        bottomLabelLayout.addView(currentImage, currentLp);

        textDesc = new TextView(context);
        textDesc.setTextColor(Color.WHITE);
        textDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textDesc.setEllipsize(TextUtils.TruncateAt.END);
        textDesc.setMaxLines(1);
        // Zero width with weight 1 lets the title fill the space the label and dots leave, and
        // ellipsize there.
        bottomLabelLayout.addView(textDesc, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        dotContainer = new LinearLayout(context);
        dotContainer.setOrientation(LinearLayout.HORIZONTAL);
        dotContainer.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dotLp.setMarginStart(pad);
        bottomLabelLayout.addView(dotContainer, dotLp);
    }

    /**
     * Creates the page view and starts its load but does not show it; pages appear only after
     * updateLayout. The given drawable is used as the placeholder, falling back to the default
     * banner thumbnail, and the tag is always null.
     */
    public void addItem(String imageUrl, String title, Drawable defaultRes) {
        if (mItems == null) return;
        NetImageViewX image = new NetImageViewX(getContext());
        image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        if (defaultRes != null) {
            image.defaultDrawable = defaultRes;
        } else {
            image.defaultRes = R.drawable.default_thumbnail_banner;
        }
        image.setDefaultRes(true);
        if (!TextUtils.isEmpty(imageUrl))
            image.load(imageUrl);
        mItems.add(new ImageItem(image, title, null));
    }

    public void addItem(String imageUrl, String title, int defaultRes) {
        if (mItems == null) return;
        NetImageViewX image = new NetImageViewX(getContext());
        image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Any resource id of 0 or below falls back to the default banner thumbnail.
        image.defaultRes = defaultRes > 0 ? defaultRes : R.drawable.default_thumbnail_banner;
        image.setDefaultRes(true);
        if (!TextUtils.isEmpty(imageUrl))
            image.load(imageUrl);
        mItems.add(new ImageItem(image, title, null));
    }

    /**
     * Adds the wrap-around pages: a copy of the last page in front and a copy of the first page
     * at the end. Called by updateLayout when there is more than one page and looping is on.
     */
    protected void initPagerExtraPrev_End() {
        // A view can have only one parent, so the copies are new views loading the same url rather
        // than the original views reused.
        NetImageViewX last = (NetImageViewX) mItems.get(mItems.size() - 1).image;
        NetImageViewX first = (NetImageViewX) mItems.get(0).image;
        ImageItem prev = new ImageItem(copyImage(last), mItems.get(mItems.size() - 1).title, mItems.get(mItems.size() - 1).tag);
        ImageItem end = new ImageItem(copyImage(first), mItems.get(0).title, mItems.get(0).tag);
        mItems.add(0, prev);
        mItems.add(end);
    }

    protected NetImageViewX copyImage(NetImageViewX source) {
        NetImageViewX copy = new NetImageViewX(getContext());
        copy.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        copy.defaultBackGroundColor = source.defaultBackGroundColor;
        // newDrawable from the constant state gives the copy its own Drawable instance, since one
        // instance has a single set of bounds and one callback. Without a constant state the copy
        // falls back to a resource id.
        if (source.defaultDrawable != null && source.defaultDrawable.getConstantState() != null) {
            copy.defaultDrawable = source.defaultDrawable.getConstantState().newDrawable();
        } else {
            copy.defaultRes = source.defaultRes > 0 ? source.defaultRes : R.drawable.default_thumbnail_banner;
        }
        copy.setDefaultRes(true);
        if (!TextUtils.isEmpty(source.imageUrl))
            copy.load(source.imageUrl);
        return copy;
    }

    protected int getBannerDotFocusRes() {
        // Returns the same resource as getBannerDotNormalRes, so the focused dot differs only by
        // its tint; subclasses may return other drawables.
        return R.drawable.bannerx_dot_normal;
    }

    protected int getBannerDotNormalRes() {
        return R.drawable.bannerx_dot_normal;
    }

    /**
     * Whether the focused dot is tinted with currentFocusItemColor.
     */
    protected boolean needTintFocustDotColor() {
        return true;
    }

    /**
     * Removes every page and dot and stops the automatic switch.
     */
    public void cleanAll() {
        // The switch is stopped and the adapter removed before the views are detached, so the
        // pager neither advances nor keeps pages that are being dropped.
        stopSwitch();
        viewPager.setAdapter(null);
        for (ImageItem item : mItems) {
            if (item.image.getParent() instanceof ViewGroup) {
                ((ViewGroup) item.image.getParent()).removeView(item.image);
            }
        }
        mItems.clear();
        wrapped = false;
        dotContainer.removeAllViews();
        textDesc.setText("");
        textDesc_top.setText("");
        currentImage.setText("");
    }

    /**
     * Shows the pages added since the last cleanAll, from the first one.
     */
    public void updateLayout() {
        stopSwitch();
        // A second call without cleanAll drops the wrap copies of the first one.
        if (wrapped) {
            mItems.remove(mItems.size() - 1);
            mItems.remove(0);
            wrapped = false;
        }
        // For 3 pages with looping, realCount is 3, mItems grows to 5, three dots are made and the
        // pager starts at position 1. A single page gets no copies and no automatic switch.
        int realCount = getRealCount();
        if (realCount > 1 && allowLoopTouch) {
            initPagerExtraPrev_End();
            wrapped = true;
        }
        for (int i = 0; i < mItems.size(); i++) {
            final View image = mItems.get(i).image;
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPageClicked(v);
                }
            });
        }
        createDots(realCount);
        viewPager.setAdapter(new BannerAdapter());
        int start = wrapped ? 1 : 0;
        viewPager.setCurrentItem(start, false);
        showPage(start);
        // Needed because onMeasure gives no height while mItems is empty and gives width *
        // DefaultDelta once it is filled.
        requestLayout();
        scheduleSwitch();
    }

    protected void onPageClicked(View image) {
        if (onItemClickListener == null) return;
        for (int i = 0; i < mItems.size(); i++) {
            // Pages are matched by view identity and reported by real index, so a copy reports the
            // same index and tag as its original.
            if (mItems.get(i).image == image) {
                onItemClickListener.onClick(this, toRealIndex(i), mItems.get(i).tag);
                return;
            }
        }
    }

    /**
     * 0 shows the title at the bottom, 1 at the top.
     */
    public void setTitlePosition(int position) {
        if (position == 1) {
            // The bottom title's visibility is saved only when leaving position 0, so calling this
            // with 1 twice does not overwrite the saved value with GONE.
            if (titlePosition != 1) bottomTitleVisibility = textDesc.getVisibility();
            textDesc.setVisibility(View.GONE);
            textDesc_top.setVisibility(View.VISIBLE);
        } else {
            textDesc_top.setVisibility(View.GONE);
            // Restores only when coming from the top position; setting 0 while already at 0 leaves
            // the bottom title as it is.
            if (titlePosition == 1) textDesc.setVisibility(bottomTitleVisibility);
        }
        titlePosition = position;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    protected int getRealCount() {
        return wrapped ? mItems.size() - 2 : mItems.size();
    }

    protected int toRealIndex(int pagerPosition) {
        // With 3 real pages, position 0 gives ((-1 % 3) + 3) % 3 = 2, position 4 gives 0 and
        // position 1 gives 0. The added count undoes Java's negative remainder for position 0.
        if (!wrapped) return pagerPosition;
        int count = mItems.size() - 2;
        return ((pagerPosition - 1) % count + count) % count;
    }

    protected void createDots(int count) {
        dotContainer.removeAllViews();
        int margin = Utility.dpToPx(getContext(), 3);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            dotContainer.addView(dot, lp);
        }
    }

    protected void showPage(int pagerPosition) {
        if (mItems.isEmpty()) return;
        int realIndex = toRealIndex(pagerPosition);
        // The title comes from the pager entry, which a copy carries over from its original. The
        // label and dots use the real index, so pager position 4 of 5 shows "1/3".
        ImageItem item = mItems.get(pagerPosition);
        String title = item.title == null ? "" : item.title;
        textDesc.setText(title);
        textDesc_top.setText(title);
        currentImage.setText((realIndex + 1) + "/" + getRealCount());
        for (int i = 0; i < dotContainer.getChildCount(); i++) {
            ImageView dot = (ImageView) dotContainer.getChildAt(i);
            if (i == realIndex) {
                Drawable focus = getResources().getDrawable(getBannerDotFocusRes());
                if (needTintFocustDotColor()) {
                    focus = Utility.tintDrawable(currentFocusItemColor, focus);
                }
                dot.setImageDrawable(focus);
            } else {
                dot.setImageResource(getBannerDotNormalRes());
            }
        }
    }

    protected void scheduleSwitch() {
        // Removing first keeps at most one post pending. Nothing is posted when switching is off,
        // when there is at most one real page, or when the interval is not positive.
        switchHandler.removeCallbacks(switchRunnable);
        if (autoSwitch && getRealCount() > 1 && switchInterval > 0) {
            switchHandler.postDelayed(switchRunnable, switchInterval);
        }
    }

    protected void stopSwitch() {
        switchHandler.removeCallbacks(switchRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The page under the finger does not move away on its own.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // The pause lasts from DOWN to UP or CANCEL, and the next switch then waits a full
            // interval; the event itself is still dispatched unchanged.
            stopSwitch();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scheduleSwitch();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        if (defaultHeight > 0) {
            height = defaultHeight;
        } else if (mItems.isEmpty()) {
            height = 0;
        } else {
            // For a width of 1080 and the default 0.5 this gives 540. The height is forced
            // EXACTLY, while the width spec passes through unchanged.
            height = (int) (width * DefaultDelta);
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a banner that was detached. onDetachedFromWindow stops the posts so a removed
        // banner does not keep running on the main looper.
        scheduleSwitch();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopSwitch();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Also called for wrap copies, so the title, label and dot already show the real page
        // before the jump in onPageScrollStateChanged.
        showPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Once a wrap copy has settled, the pager jumps to the real page it stands for.
        if (state == ViewPager.SCROLL_STATE_IDLE && wrapped) {
            int current = viewPager.getCurrentItem();
            if (current == 0) {
                // With 3 real pages, mItems has 5 entries: resting on 0 moves to 3, the last real
                // page, and resting on 4 moves to 1. Both jumps are made without animation between
                // positions that show the same page.
                viewPager.setCurrentItem(mItems.size() - 2, false);
            } else if (current == mItems.size() - 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    protected class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View image = mItems.get(position).image;
            // addView throws IllegalStateException for a child that already has a parent, so the
            // view is first taken from wherever it still sits.
            if (image.getParent() instanceof ViewGroup) {
                ((ViewGroup) image.getParent()).removeView(image);
            }
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in mItems and is added again when the page comes
            // back.
            container.removeView((View) object);
        }
    }

    public interface OnItemClickListener {
        /**
         * position is the real page index, from 0 to the page count minus 1, and tag is null for
         * pages made by addItem.
         */
        void onClick(NetImageBanner banner, int position, Object tag);
    }
}
