/*
 * Provides an abstract tabbed screen: a horizontal strip of radio buttons, one per catalog item,
 * above a ViewPager holding one content fragment per item from getViewContentFragment. initView
 * first reads the items from fragment arguments or the activity intent, falling back to a single
 * "catalog" item, and then builds the buttons and the pager. Checking a button records
 * lastSelectIndex, moves the pager and scrolls the strip so the tab sits centred. Swiping a page
 * checks the matching button. Right-to-left configurations use separate scroll arithmetic. A
 * parent marks this fragment chosen through choosed/unChosoed, and only while it is chosen does it
 * pass chosen/unchosen state on to its child fragments.
 */
package com.ixnevex.newsmodule.fragment.newslist;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixnevex.assembly.adapter.CatalogContentFragmentAdapter;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.RadioButtonX;
import com.ixnevex.assembly.widget.RadioButtonGroupX;
import com.ixnevex.model.fragment.BaseNavigateFragment;
import com.ixnevex.model.fragment.INaviateState;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.Navigate;

import java.util.ArrayList;
import java.util.List;

/**
 * E must be Parcelable because the items travel through Bundles and intents under the Catatlogs
 * key.
 */
public abstract class TableCatalogItemsFragmentBase<E extends Parcelable> extends BaseNavigateFragment implements ViewPager.OnPageChangeListener {

    /**
     * The same key is used for reading arguments or the intent and for writing saved state.
     */
    public static final String Catatlogs = "catalogs";
    protected ViewPager mContentViewPager;
    protected HorizontalScrollView mCatalogItemContainer;
    protected RadioButtonGroupX mCatalogGroupContainer;
    protected CatalogContentFragmentAdapter contentFragmentAdapter;
    /**
     * -1 means no tab has been selected yet, and the deferred scroll runnables skip while it
     * holds. It is set to 0 once the adapter is installed, and the check listener updates it
     * afterwards.
     */
    public int lastSelectIndex = -1;
    public boolean hadChooseZero = false;
    protected List<E> navigateItems;
    protected float appfactory_topcatalog_checked_textsize;
    protected float appfactory_topcatalog_unchecked_textsize;
    protected View topContainer;
    protected Navigate mNavigate;
    //此变量作用于解决此栏目被选中其子类做的处理。
    protected boolean isChoosed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both sizes are in pixels, which is why createRadioButtonItems applies them with
        // COMPLEX_UNIT_PX.
        appfactory_topcatalog_unchecked_textsize = getResources().getDimension(R.dimen.appfactory_topcatalog_unchecked_textsize);
        appfactory_topcatalog_checked_textsize = getResources().getDimension(R.dimen.appfactory_topcatalog_checked_textsize);
    }

    @Override
    public void initView() {
        mContentViewPager = Utility.findViewById(mRootView, R.id.mContentViewPager);
        mCatalogItemContainer = (HorizontalScrollView) mRootView.findViewById(R.id.mCatalogItemContainer);
        mCatalogGroupContainer = (RadioButtonGroupX) mRootView.findViewById(R.id.mCatalogGroupContainer);
        topContainer = mRootView.findViewById(R.id.topContainer);
        // The order matters: getArgs must fill navigateItems before createRadioButtonItems builds
        // tabs from it, and the page listener is attached before setCatalogItemContentList
        // installs the adapter.
        getArgs();
        setListener();
        initTableView();
        createRadioButtonItems();
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    protected void initTableView() {
    }

    /**
     * Fragment arguments take precedence over the activity intent. Any exception is logged, and
     * navigateItems may be left null, which the loop in createRadioButtonItems tolerates.
     */
    protected void getArgs() {
        try {
            if (getFragmentArguments() != null) {
                navigateItems = getFragmentArguments().getParcelableArrayList(Catatlogs);
            } else if (getActivity() != null) {
                navigateItems = getActivity().getIntent().getParcelableArrayListExtra(Catatlogs);
            }
            //在异常情况下，可能会出现当前界面并非导航栏目之一，所以我们直接传递catalog对象，让文章列表的展现独立。
            //这样使得控件本身更加具备健壮性。
            if (navigateItems == null) {
                navigateItems = new ArrayList<>();
                if (getFragmentArguments() != null) {
                    E catalogItem = getFragmentArguments().getParcelable("catalog");
                    navigateItems.add(catalogItem);
                } else if (getActivity() != null) {
                    E catalogItem = getActivity().getIntent().getParcelableExtra("catalog");
                    navigateItems.add(catalogItem);
                }
            }
            // The navigate value is read only once, and only from fragment arguments.
            if(mNavigate == null && getFragmentArguments() != null){
                mNavigate = (Navigate) getFragmentArguments().getSerializable("navigate");
                Log.i("test","mNavigate:"+mNavigate);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }
    }

    protected void setListener() {
        mContentViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageSelected(int index) {

        // Page events that arrive before setCatalogItemContentList has created the adapter are
        // ignored.
        if (contentFragmentAdapter == null) {
            return;
        }

         RadioButtonX radioButtonX = (RadioButtonX) mCatalogGroupContainer.getChildAt(index);
        // Checking the button fires its RadioButtonCheckeChangedListener, which records the index
        // and scrolls the strip. The guard skips this when the tab is already checked.
        if (!radioButtonX.isChecked()) {
            radioButtonX.setChecked(true);
        }

        //在滚动页面的时候，将当前选择的对象变为可见对象，隐藏其他对象
        choosedIndexNavigate(index);
    }

    /**
     * 当一个栏目被选择的时候，通知回复他的原始状态，方便其子类继续处理
     * @param index
     */
    protected void choosedIndexNavigate(int index){
        // Acts only while this fragment is itself chosen. The page at index gets choosed() and
        // every other INaviateState page in the adapter gets unChosoed(), so at most one child is
        // marked active.
        if(isChoosed) {
            Fragment fragment = contentFragmentAdapter.getItem(index);
            if (fragment != null && fragment instanceof INaviateState) {
                INaviateState unChoosedState_ = (INaviateState) fragment;
                unChoosedState_.choosed();
                for (Fragment fragment_ : contentFragmentAdapter.getList()) {
                    if (fragment_ != null && fragment_ instanceof INaviateState) {
                        INaviateState state = (INaviateState) fragment_;
                        if (state != unChoosedState_) {
                            state.unChosoed();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    protected void invalidateRadioButtonsPadding() {
        int padding = 0;
        // The padding passed on is the top container width minus the scroll container width,
        // floored at 0. For example, 1080 and 900 give 180, while 900 and 1080 give 0.
        int sizeS = topContainer.getMeasuredWidth();
        int measureSize = mCatalogItemContainer.getMeasuredWidth();
        int renderSize = (sizeS - measureSize);
        if (renderSize < 0) {
            renderSize = 0;
        }
        mCatalogGroupContainer.invalidatePadding2(padding, renderSize, false);
        int top = mCatalogItemContainer.getTop();

        //阿拉伯语模式下，初始化进入后，如果默认选中非第一个会出现无法滚动的情况，可能是页面数据还未初始化完毕。
        //所以延迟恢复位置
        if (Utility.isBirdLanguageConfig(getActivity())) {
            mCatalogItemContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    arabicModeScroll();
                }
            }, 500);
        }

    }

    public void createRadioButtonItems() {
        // This one-shot pre-draw listener removes itself on first use, so the padding is computed
        // once, after measurement, when widths are real. It skips the work if the fragment has
        // been detached.
        mCatalogGroupContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mCatalogGroupContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                if (getActivity() != null) {
                    invalidateRadioButtonsPadding();
                }
                return true;
            }
        });

        List<Fragment> list = new ArrayList<>();
        // Every item gets a button, but only non-null fragments become pages. Button indexes match
        // page indexes only when the subclass returns a fragment for every item.
        for (int i = 0; navigateItems != null && i < navigateItems.size(); i++) {
            // The loop index is captured so each button's listener knows its own position.
            final int index = i;
            RadioButtonX radioButtonX = createRadioButtonItem(navigateItems.get(i));
            RadioGroup.LayoutParams lp = getItemRadioButtonLayoutParams();

            radioButtonX.setTextSize(TypedValue.COMPLEX_UNIT_PX, appfactory_topcatalog_unchecked_textsize);
            radioButtonX.setOnCheckedChangeListener(getRadioButtonCheckeChangedListener(radioButtonX, index));
            radioButtonX.updateEffDrawable();
            mCatalogGroupContainer.addView(radioButtonX, lp);

            Fragment fragment = getViewContentFragment(navigateItems.get(i));
            if (fragment != null) {
                list.add(fragment);
            }
        }
        try {
            if (list.size() > 0) {
                ((RadioButton) mCatalogGroupContainer.getChildAt(0)).setChecked(true);
                setCatalogItemContentList(getChildFragmentManager(), list);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }
    }

    protected RadioGroup.LayoutParams getItemRadioButtonLayoutParams() {
        // WRAP_CONTENT width lets each tab size to its title while filling the strip's height.
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        return lp;
    }

    /**
     * Overridable so subclasses can supply their own check handling for each tab.
     */
    protected RadioButtonCheckeChangedListener getRadioButtonCheckeChangedListener(RadioButtonX radioButtonX, int index) {
        return new RadioButtonCheckeChangedListener(radioButtonX, index);
    }

    protected RadioButtonX createRadioButtonItem(E catalogItem) {
        RadioButtonX radioButtonX = new RadioButtonX(getActivity());
        radioButtonX.setGravity(Gravity.CENTER);
        radioButtonX.setSingleLine(true);

        // Transparent drawables mean the checked state shows no background from these fields.
        radioButtonX.uncheckedDrawable = new ColorDrawable(Color.TRANSPARENT);
        radioButtonX.checkedDrawable = new ColorDrawable(Color.TRANSPARENT);

        radioButtonX.drawableType = 4;
        return radioButtonX;
    }

    /**
     * Overrides must call this, because it creates the adapter that onPageSelected,
     * choosedIndexNavigate and the scroll methods depend on.
     */
    @CallSuper
    protected void setCatalogItemContentList(FragmentManager fragmentManager, List<Fragment> list) {
        contentFragmentAdapter = new CatalogContentFragmentAdapter(fragmentManager, list);
        lastSelectIndex = 0;
        mContentViewPager.setAdapter(contentFragmentAdapter);
        mContentViewPager.setCurrentItem(0);
        //预加载页数。就是说，当页面到了第二个的时候，是否加载出第三个来。
        mContentViewPager.setOffscreenPageLimit(1);
        // Called directly so the first page gets its button checked and its children notified
        // without waiting for a page-change event.
        onPageSelected(0);

        /**
         * 需锁定当前选择项目到最左侧居中的位置。
         */
        if (Utility.isBirdLanguageConfig(getActivity())) {
            mCatalogItemContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mCatalogItemContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (lastSelectIndex != -1) {
                        arabicModeScroll();
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The 100 ms delay lets the views re-measure after the configuration change before the
        // selected tab is recentred.
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (lastSelectIndex != -1) {
                    if (Utility.isBirdLanguageConfig(getActivity())) {
                        arabicModeScroll();
                    } else {
                        normalModeScroll();
                    }
                }
            }
        }, 100);
    }

    /**
     * Entry point for the check listener. It picks right-to-left or normal scrolling and does
     * nothing once the fragment is detached.
     */
    protected final void scroll2ChoosedIndex() {
        if (getActivity() != null) {
            if (Utility.isBirdLanguageConfig(getActivity())) {
                arabicModeScroll();
            } else {
                normalModeScroll();
            }
        }
    }

    private void normalModeScroll() {
        int end = mCatalogItemContainer.getTop();
        // The pager moves to the selected page even when the strip has not been measured yet.
        mContentViewPager.setCurrentItem(lastSelectIndex);
        // A zero width means the strip is not laid out, so the centring arithmetic below would be
        // meaningless.
        if (mCatalogItemContainer.getMeasuredWidth() == 0) {
            return;
        }
        int selfWidth = mCatalogGroupContainer.getChildAt(lastSelectIndex).getMeasuredWidth();
        RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams) mCatalogGroupContainer.getChildAt(lastSelectIndex).getLayoutParams();

        // Margins count toward the tab's width only when the group is not in padding mode.
        boolean needAddMargin = ((layoutParams == null ? false : true) & (!mCatalogGroupContainer.isPaddingMode()));
        if (needAddMargin) {
            selfWidth += (layoutParams.getMarginStart() + layoutParams.getMarginEnd());
        }

        mCatalogItemContainer.computeScroll();
        int postion = mCatalogGroupContainer.getRadionButtonPostionWidthReverse(lastSelectIndex);
        int begin = (mCatalogItemContainer.getMeasuredWidth() - selfWidth) / 2;
        // The group width minus the tab width minus the reverse position gives the tab's offset.
        // Subtracting half the spare viewport centres it: a 2000 group, a 200 tab and a reverse
        // position of 1000 give x = 800. A 1000-wide viewport gives begin = 400, so the scroll is
        // 400 and the tab sits at 400 to 600.
        int x = (mCatalogGroupContainer.getMeasuredWidth() - selfWidth) - postion;
        mCatalogItemContainer.smoothScrollTo(x - begin, end);
    }

    private void arabicModeScroll() {
        int end = mCatalogItemContainer.getTop();
        mContentViewPager.setCurrentItem(lastSelectIndex);
        if (mCatalogItemContainer.getMeasuredWidth() == 0) {
            return;
        }
        int selfWidth = mCatalogGroupContainer.getChildAt(lastSelectIndex).getMeasuredWidth();
        RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams) mCatalogGroupContainer.getChildAt(lastSelectIndex).getLayoutParams();
        boolean needAddMargin = ((layoutParams == null ? false : true) & (!mCatalogGroupContainer.isPaddingMode()));
        if (needAddMargin) {
            selfWidth += (layoutParams.getMarginStart() + layoutParams.getMarginEnd());
        }
        mCatalogItemContainer.computeScroll();

        // In right-to-left mode, the reverse position is used directly as the offset, so a
        // position of 1000 with begin 400 scrolls to 600.
        int x = mCatalogGroupContainer.getRadionButtonPostionWidthReverse(lastSelectIndex);
        int begin = (mCatalogItemContainer.getMeasuredWidth() - selfWidth) / 2;
        mCatalogItemContainer.smoothScrollTo(x - begin, end);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the reference lets the item list be released with the fragment.
        if (navigateItems != null) {
            navigateItems = null;
        }
    }

    public abstract Fragment getViewContentFragment(E catalogItem);

    public class RadioButtonCheckeChangedListener implements CompoundButton.OnCheckedChangeListener {
        protected final RadioButtonX radioButtonX;
        protected final int index;

        public RadioButtonCheckeChangedListener(RadioButtonX radioButtonX, int index) {
            this.radioButtonX = radioButtonX;
            this.index = index;
        }

        @Override
        public synchronized void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                lastSelectIndex = index;
                scroll2ChoosedIndex();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The items are copied into an ArrayList because putParcelableArrayList requires that
        // type. This requires navigateItems to be non-null.
        ArrayList<E> tableList = new ArrayList<>();
        tableList.addAll(navigateItems);
        outState.putParcelableArrayList(Catatlogs, tableList);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void choosed() {
        // Set by the parent's navigation, this flag is what lets choosedIndexNavigate notify the
        // child pages.
        isChoosed = true;
    }

    @Override
    public void unChosoed() {
        isChoosed = false;
    }
}
