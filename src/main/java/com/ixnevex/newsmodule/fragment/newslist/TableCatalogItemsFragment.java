/*
 * Shows a horizontal row of catalog radio buttons over a ViewPager of content fragments, one page
 * per catalog item that yields a fragment, and styles the header, buttons and underlines from the
 * server config returned by AppFactoryGlobalConfig. initTableView wires the views and feeds
 * navigateItems into EditColumnView. createRadioButtonItems builds the buttons and fragments,
 * checks the first button and passes the fragments to setCatalogItemContentList. Edits made in
 * EditColumnView come back through onChange, which rebuilds buttons and pages and reselects
 * lastSelectIndex on the next pre-draw. mShowMenuData is the shared list of shown items, and its
 * index j addresses button j and page j. A login receiver registered in onCreate and unregistered
 * in onDestroy swaps the header between the avatar and the menu button.
 */
package com.ixnevex.newsmodule.fragment.newslist;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.pelrelia.app.user.broad.LoginBroadcast;
import com.pelrelia.app.user.model.IUserInfo;
import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.assembly.app.AppDoSomething;
import com.ixnevex.assembly.util.BitmapUtil;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.EditColumnView;
import com.ixnevex.assembly.views.ImageButtonX;
import com.ixnevex.assembly.views.NetImageView;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assembly.views.RadioButtonX;
import com.ixnevex.model.fragment.INaviateState;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.utils.AppModuleUtils;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.navigate.IHammerNavigate4LBS;
import com.ixnevex.newsmodule.utils.LBSChooseListener;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.HomePageEntrance;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for sign-in and sign-out, for the expand-container click, and
 * for EditColumnView's change and channel-select callbacks. onCreate and initTableView register
 * this instance with each of these sources.
 */
public class TableCatalogItemsFragment
        extends
        TableCatalogItemsFragmentBase<CatalogItem> implements LoginBroadcast.UserInfoChanged, View.OnClickListener, EditColumnView.OnChangeListener, EditColumnView.OnChannelSelectLisener {
    /**
     * Column-editing panel. It is fed navigateItems in initTableView. When openNavigateEdit is on,
     * its getShowData decides which items become buttons, and onChange and onSelect receive its
     * edits.
     */
    EditColumnView mEditColumnView;
    /**
     * Read once in initTableView from the openNavigateEdit string resource. It is true only when
     * that string is exactly "1", and any other text turns column editing off.
     */
    boolean openNavigateEdit;
    RelativeLayout mShowEdit;
    ImageView expand_Btn;
    /**
     * Content fragments for the items whose getViewContentFragment result is non-null, so it can
     * be shorter than the button row. createRadioButtonItems creates it and onChange clears and
     * refills it, so onChange expects createRadioButtonItems to have run first.
     */
    List<Fragment> list;
    protected ImageButtonX menuBtn;

    /**
     * Set by onChange before the shown list is replaced. It is true when the new list has no more
     * items than the old one, and in that case the pre-draw pass leaves the underlines and padding
     * as they are.
     */
    boolean isLengthChangeLess = true;

    NetImageView skinHeaderBgImage;
    protected View menuBtnContainer;
    NetImageViewX userIcon;
    LoginBroadcast loginBroadcast;
    boolean isAdd = true;
    /**
     * Items currently shown as buttons, in button order. createRadioButtonItems replaces it,
     * onChange and updateChildItemFragment change it in place, and onClick hands it to the edit
     * panel.
     */
    protected List<CatalogItem> mShowMenuData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver lives for the same span
        // as the fragment instance.
        initLoginBroad();
    }

    protected void initLoginBroad() {
        // The receiver is registered on the activity for the plain "SignIn" and "SignOut" actions.
        // Setting userInfoChanged to this fragment routes those broadcasts to userSignIn and
        // userSignOut.
        loginBroadcast = new LoginBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SignIn");
        intentFilter.addAction("SignOut");
        getActivity().registerReceiver(loginBroadcast, intentFilter);
        loginBroadcast.userInfoChanged = this;
    }

    @Override
    protected void initTableView() {
        super.initTableView();
        mEditColumnView = (EditColumnView) findViewById(R.id.editcolumnview);
        // The catalog id is passed only when a navigate item exists; the data and both listeners
        // are set either way.
        if (mNavigate != null)
            mEditColumnView.setCataLogId(mNavigate.getId());
        mEditColumnView.setData(navigateItems);
        mEditColumnView.setOnChangeListener(this);
        mEditColumnView.setOnChannelSelectLisener(this);
        mShowEdit = (RelativeLayout) findViewById(R.id.expand_container_taps);
        // With editing off, the expand container is hidden and gets no click listener. With
        // editing on, onClick can open the panel, and the expand icon switches to the add-mark
        // image when navigate_editi_iconstyle is "1".
        openNavigateEdit="1".equals(getActivity().getResources().getString(R.string.openNavigateEdit));
        if (!openNavigateEdit) {
            mShowEdit.setVisibility(View.GONE);
        } else {
            mShowEdit.setVisibility(View.VISIBLE);
            mShowEdit.setOnClickListener(this);
            boolean isAddMarkStyle = "1".equals(getActivity().getResources().getString(R.string.navigate_editi_iconstyle));
            expand_Btn = (ImageView) Utility.findViewById(mRootView, R.id.expand_Btn);
            if (isAddMarkStyle) {
                expand_Btn.setImageResource(R.drawable.taps_add_norm);
            }
        }

        skinHeaderBgImage = (NetImageView) Utility.findViewById(mRootView, R.id.skinHeaderBgImage);
        userIcon = (NetImageViewX) Utility.findViewById(mRootView, R.id.userIcon);
        // The user icon is optional in the layout. When present, it loads without a suffix check,
        // uses a transparent default background and the login logo as placeholder, and switches to
        // FIT_XY only after an image loads. A failed load keeps the previous scale type.
        if (userIcon != null) {
            userIcon.checkFilesuffix = false;
            userIcon.defaultBackGroundColor = 0;
            userIcon.defaultRes = R.drawable.new_user_logo_login;
            userIcon.completeListener = new NetImageView.ImgLoadingComplete() {
                @Override
                public void onComplete() {
                    userIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                @Override
                public void loadFailed() {

                }

            };
        }


        menuBtn = (ImageButtonX) Utility.findViewById(mRootView, R.id.menuBtn);
        // Hidden by default. setTopCatalogElementChilds shows it again for frames "8" and "2" on
        // the home activity.
        menuBtnContainer = Utility.findViewById(mRootView, R.id.menuBtnContainer);
        if (menuBtnContainer != null) {
            menuBtnContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Header styling runs after the base initView has finished.
        setTopCatalogElementChilds();
    }

    @Override
    public void createRadioButtonItems() {
        // The container is emptied first because this method can rebuild the row, and leftover
        // buttons would shift every index.
        mCatalogGroupContainer.removeAllViews();
        mShowMenuData = new ArrayList<>();
        // With editing on, the buttons follow the edit panel's shown (possibly reordered) data;
        // otherwise they follow navigateItems in their given order.
        if (openNavigateEdit) {
            List<CatalogItem> data = mEditColumnView.getShowData();
            mShowMenuData.addAll(data);
        } else {
            mShowMenuData.clear();
            mShowMenuData.addAll(navigateItems);
        }

        list = new ArrayList<>();
        for (int i = 0; mShowMenuData != null && i < mShowMenuData.size(); i++) {
            final int index = i;
            RadioButtonX radioButtonX = createRadioButtonItem(mShowMenuData.get(i));
            RadioGroup.LayoutParams lp = getItemRadioButtonLayoutParams();
            // When the tenantid resource equals the tenant_jiangxi resource, the button gets a
            // fixed text size of 18 (in sp, the TextView default unit), a dark unchecked colour
            // and the optional title typeface. Every other tenant uses the pixel size from
            // appfactory_topcatalog_unchecked_textsize.
            String currentTenantid = getResources().getString(R.string.tenantid);
            if (currentTenantid.equals(getResources().getString(R.string.tenant_jiangxi))) {
                if (AppDoSomething.doSomething.getJianxiTitleFont() != null) {
                    radioButtonX.setTypeface(AppDoSomething.doSomething.getJianxiTitleFont());
                }
                radioButtonX.setTextSize(18);
                radioButtonX.uncheckedTextColor = 0xFF262626;
            } else {
                radioButtonX.setTextSize(TypedValue.COMPLEX_UNIT_PX, appfactory_topcatalog_unchecked_textsize);
            }
            // The listener is given the loop index, so it is tied to this button's position in the
            // row.
            radioButtonX.setOnCheckedChangeListener(getRadioButtonCheckeChangedListener(radioButtonX, index));
            radioButtonX.updateEffDrawable();

            // A positive server spacing is used as raw pixels on an ad machine and otherwise as a
            // third of its value in dp, so a spacing of 30 gives a 10dp end margin. Zero or a
            // negative value falls back to the appfactory_topcatalog_btnmargin dimension.
            int space = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_spacing();
            if (space > 0) {
                if (Utility.isAdMachine(getActivity())) {
                    lp.setMarginEnd(space);
                } else {
                    lp.setMarginEnd(Utility.dpToPx(getActivity(), space / 3f));
                }
            } else {
                int margin = getResources().getDimensionPixelSize(R.dimen.appfactory_topcatalog_btnmargin);
                lp.setMarginEnd(margin);
            }
            // Only the first button gets the start inset; the others are spaced by their end
            // margins alone.
            if (i == 0) {
                lp.setMarginStart(getResources().getDimensionPixelSize(R.dimen.topcatalog_item_marginStart));
            }

            mCatalogGroupContainer.addView(radioButtonX, lp);
            // Items without a content fragment still get a button but no page. In that case later
            // button indexes no longer match page indexes.
            Fragment fragment = getViewContentFragment(mShowMenuData.get(i));
            if (fragment != null) {
                list.add(fragment);
            }

        }
        try {
            // The first button is checked and the pages are attached only when at least one
            // fragment exists. Failures here are logged rather than thrown, so the row still
            // shows.
            if (list.size() > 0) {
                RadioButton radioButton = (RadioButton) mCatalogGroupContainer.getChildAt(0);
                radioButton.setChecked(true);
                setCatalogItemContentList(getChildFragmentManager(), list);
            }
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage() + "");
            }
        }
    }

    @Override
    protected RadioButtonX createRadioButtonItem(CatalogItem catalogItem) {
        RadioButtonX radioButtonX = super.createRadioButtonItem(catalogItem);
        // Sets the catalog name as the label and then chooses the unchecked and checked text
        // colours from the server's frame and navigate_show_* settings.
        radioButtonX.setText(catalogItem.getCatname());
        String frame = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getFrame();
        String type_select = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_selected_type();
        // With no selected-type setting, the unchecked text uses the light black colour and the
        // checked text uses the server colour string. An unparsable colour string falls back to
        // the unchecked colour.
        if (TextUtils.isEmpty(type_select)) {
            int unselectedcolor;
            int checkedcolor;
            if (HomePageEntrance.isHomeActivityInstance(getActivity()) && "2".equals(frame)) {
                unselectedcolor = getResources().getColor(R.color.light_black_color);
                radioButtonX.setTextColor(unselectedcolor);
                radioButtonX.uncheckedTextColor = unselectedcolor;
                try {
                    checkedcolor = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor());
                } catch (Exception e) {
                    checkedcolor = unselectedcolor;
                }
                radioButtonX.checkedTextColor = checkedcolor;
            } else {
                if ("8".equals(frame)) {
                    unselectedcolor = getResources().getColor(R.color.light_black_color);
                } else {
                    unselectedcolor = getResources().getColor(R.color.light_black_color);
                }
                radioButtonX.setTextColor(unselectedcolor);
                radioButtonX.uncheckedTextColor = unselectedcolor;
                try {
                    checkedcolor = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor());
                } catch (Exception e) {
                    checkedcolor = unselectedcolor;
                }
                radioButtonX.checkedTextColor = checkedcolor;
            }
        } else {

            // With a selected-type setting, the unchecked colour comes from the server only when
            // the unselected type is "2" and its colour string parses; otherwise it is light
            // black. For the checked colour, type "3" parses the selected colour (a string such as
            // "#12" fails and falls back to the unchecked colour), type "2" uses the main colour,
            // and any other type reuses the unchecked colour.
            int unselectedcolor;
            int checkedcolor;
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_unselected_type().equals("2")) {
                try {
                    unselectedcolor = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_unselected_color());
                } catch (Exception e) {
                    unselectedcolor = getResources().getColor(R.color.light_black_color);
                }
            } else {
                unselectedcolor = getResources().getColor(R.color.light_black_color);
            }
            radioButtonX.setTextColor(unselectedcolor);
            radioButtonX.uncheckedTextColor = unselectedcolor;
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_selected_type().equals("3")) {
                try {
                    checkedcolor = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_selected_color());
                } catch (Exception e) {
                    checkedcolor = unselectedcolor;
                }
            } else if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_selected_type().equals("2")) {
                checkedcolor = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
            } else {
                checkedcolor = unselectedcolor;
            }
            radioButtonX.checkedTextColor = checkedcolor;
        }

        radioButtonX.setTag(1);
        return radioButtonX;
    }

    @Override
    protected void invalidateRadioButtonsPadding() {

        // Underlines are added only when navigate_show_underline is positive, and they are added
        // before the base class recomputes padding.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_underline() > 0)
            addItemBottomDrawable();
        super.invalidateRadioButtonsPadding();

    }

    protected void addItemBottomDrawable() {
        // Every child is cast to RadioButtonX, so the container must hold only such buttons. Each
        // underline spans the text width plus the button margin; for example, 60px of text with a
        // 24px margin gives an 84px bar.
        int margin = getResources().getDimensionPixelSize(R.dimen.appfactory_topcatalog_btnmargin);
        for (int i = 0; mCatalogGroupContainer != null && i < mCatalogGroupContainer.getChildCount(); i++) {
            RadioButtonX radioButtonX = (RadioButtonX) mCatalogGroupContainer.getChildAt(i);
            // A button that has not been laid out yet gets a measure pass first, before its text
            // width is read.
            if (radioButtonX.getMeasuredWidth() == 0) {
                radioButtonX.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST));
            }
            tintAndAddBottom(radioButtonX, Utility.getTextViewWidth(radioButtonX) + margin);
        }
    }

    /**
     * Stretches the msgcenter_checkdrawable bitmap to the given width while keeping its height.
     * The same scaled bitmap backs both the checked and the unchecked drawables.
     */
    protected final void tintAndAddBottom(RadioButtonX radioButtonX, int width) {
        if (radioButtonX != null) {
            BitmapDrawable checkedDrawableDefault = (BitmapDrawable) getResources().getDrawable(R.drawable.msgcenter_checkdrawable);
            Bitmap bitmap = BitmapUtil.zoomBitmap(checkedDrawableDefault.getBitmap(), width, checkedDrawableDefault.getBitmap().getHeight());
            BitmapDrawable checkedDrawable = new BitmapDrawable(getResources(), bitmap);
            BitmapDrawable uncheckedDrawable = new BitmapDrawable(getResources(), bitmap);
            radioButtonX.checkedDrawable = checkedDrawable;
            radioButtonX.uncheckedDrawable = uncheckedDrawable;
            radioButtonX.updateEffDrawable();
            String frame = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getFrame();
            String underline = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_underline_color();
            // A non-empty underline colour string selects the server underline colour. Otherwise
            // frames "2" and "8" use white and all other frames use the main colour. In each case
            // 0 is passed as the second tint.
            if (underline != null && !underline.equals("")) {
                radioButtonX.setTint(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getUnderLineColor(), 0);
            } else {
                if ("2".equals(frame) || "8".equals(frame)) {
                    radioButtonX.setTint(Color.WHITE, 0);
                } else
                    radioButtonX.setTint(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor(), 0);
            }
        }
    }

    @Override
    protected RadioButtonCheckeChangedListener getRadioButtonCheckeChangedListener(RadioButtonX radioButtonX, int index) {
        // Every button in the row gets the subclass listener, so the text-size and bold changes
        // below apply to every selection.
        return new RadioButtonCheckeChangedListenerX(radioButtonX, index);
    }

    protected class RadioButtonCheckeChangedListenerX extends RadioButtonCheckeChangedListener {

        public RadioButtonCheckeChangedListenerX(RadioButtonX radioButtonX, int index) {
            super(radioButtonX, index);
        }

        /**
         * Runs the base handling first, then adjusts the font. On check, the text turns bold and
         * uses the checked size only when navigate_show_size is 1. On uncheck, bold is always
         * removed and the unchecked size is restored, so a button bolded earlier returns to
         * normal.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            super.onCheckedChanged(buttonView, isChecked);
            String currentTenantid = getResources().getString(R.string.tenantid);
            if (isChecked) {
                if (HomePageEntrance.isHomeActivityInstance(getActivity())) {
                    String frame = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getFrame();
                    if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_size() == 1) {
                        TextPaint tp = radioButtonX.getPaint();
                        tp.setFakeBoldText(true);
                        if (currentTenantid.equals(getResources().getString(R.string.tenant_jiangxi))) {
                            radioButtonX.setTextSize(18);
                        } else {
                            radioButtonX.setTextSize(TypedValue.COMPLEX_UNIT_PX, appfactory_topcatalog_checked_textsize);
                        }
                    }
                } else {
                    if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_size() == 1) {
                        TextPaint tp = radioButtonX.getPaint();
                        tp.setFakeBoldText(true);
                        if (currentTenantid.equals(getResources().getString(R.string.tenant_jiangxi))) {
                            // The tenant_jiangxi tenant keeps 18 in both states, so for it only
                            // the bold weight changes.
                            radioButtonX.setTextSize(18);
                        } else {
                            radioButtonX.setTextSize(TypedValue.COMPLEX_UNIT_PX, appfactory_topcatalog_checked_textsize);
                        }
                    }
                }

            } else {
                TextPaint tp = radioButtonX.getPaint();
                tp.setFakeBoldText(false);

                if (currentTenantid.equals(getResources().getString(R.string.tenant_jiangxi))) {
                    radioButtonX.setTextSize(18);
                } else {
                    radioButtonX.setTextSize(TypedValue.COMPLEX_UNIT_PX, appfactory_topcatalog_unchecked_textsize);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {

        // Only the expand container is handled, and only while the panel is not already shown. The
        // panel receives the current shown items and the selected index before the show animation
        // starts.
        if (view.getId() == R.id.expand_container_taps) {
            if (!mEditColumnView.isShown()) {
                mEditColumnView.setVisibility(View.VISIBLE);
                mEditColumnView.setCurrShowData(mShowMenuData);
                mEditColumnView.currPage(lastSelectIndex);
                Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.edit_nav_show);
                mEditColumnView.startAnimation(hyperspaceJumpAnimation);
            }
        }
    }

    @Override
    public void onChange(List<CatalogItem> catalogItems) {
        // A null list leaves buttons, pages and selection unchanged.
        if (catalogItems == null) {
            return;
        }
        // This must be computed before mShowMenuData is cleared. For example, going from 5 items
        // to 7 gives false, and going from 7 to 5 gives true.
        isLengthChangeLess = catalogItems.size() <= mShowMenuData.size();
        mShowMenuData.clear();
        mShowMenuData.addAll(catalogItems);
        // Reconciles the row with the new list. With more buttons than items, the extra buttons
        // are removed from the end; for example, 6 buttons and 4 items removes the last 2. With
        // fewer buttons, the whole row is rebuilt. With equal counts, the buttons are kept. Kept
        // buttons still carry listeners with their own positions, because trimming only removes
        // buttons from the end.
        int childCount = mCatalogGroupContainer.getChildCount();
        if (childCount > mShowMenuData.size()) {
            int cha = childCount - mShowMenuData.size();
            for (int m = 0; m < cha; m++) {
                mCatalogGroupContainer.removeViewAt(mCatalogGroupContainer.getChildCount() - 1);
            }
        } else if (childCount < mShowMenuData.size()) {
            int m = mShowMenuData.size() - childCount;
            mCatalogGroupContainer.removeAllViews();
            // Rebuilt buttons always use the unchecked pixel size and skip the tenant-specific
            // font that createRadioButtonItems applies.
            for (int i = 0; i < mShowMenuData.size(); i++) {
                final int index = i;
                RadioButtonX radioButtonX = createRadioButtonItem(mShowMenuData.get(i));
                RadioGroup.LayoutParams lp = getItemRadioButtonLayoutParams();
                radioButtonX.setTextSize(TypedValue.COMPLEX_UNIT_PX, appfactory_topcatalog_unchecked_textsize);
                radioButtonX.setOnCheckedChangeListener(getRadioButtonCheckeChangedListener(radioButtonX, index));
                radioButtonX.updateEffDrawable();
                int space = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_spacing();
                if (space > 0) {
                    if (Utility.isAdMachine(getActivity())) {
                        lp.setMarginEnd(space);
                    } else {
                        lp.setMarginEnd(Utility.dpToPx(getActivity(), space / 3f));
                    }
                } else {
                    int margin = getResources().getDimensionPixelSize(R.dimen.appfactory_topcatalog_btnmargin);
                    lp.setMarginEnd(margin);
                }
                if (i == 0) {
                    lp.setMarginStart(getResources().getDimensionPixelSize(R.dimen.topcatalog_item_marginStart));
                }

                mCatalogGroupContainer.addView(radioButtonX, lp);

            }

        }

        // The same list object is refilled and handed back to the base class, with one page per
        // item that yields a fragment.
        list.clear();
        for (int j = 0; j < mShowMenuData.size(); j++) {
            Fragment fragment = getViewContentFragment(mShowMenuData.get(j));
            if (fragment != null) {
                list.add(fragment);
            }

        }
        setCatalogItemContentList(getChildFragmentManager(), list);
        // The labels are rewritten from the new data, so kept buttons show the new names in the
        // new order. This expects the button count to equal mShowMenuData's size after the
        // reconcile above.
        for (int j = 0; j < mCatalogGroupContainer.getChildCount(); j++) {
            RadioButtonX btn = (RadioButtonX) mCatalogGroupContainer.getChildAt(j);
            btn.setText(mShowMenuData.get(j).getCatname());
        }

        // Runs once, on the next frame, after the new buttons have a layout. It removes itself
        // first so that later redraws do not repeat it.
        mCatalogGroupContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mCatalogGroupContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                if (getActivity() != null) {
                    // Underlines and padding are redone only when the list grew. Here the
                    // underline width is the bare text width, and the padding pass runs 1000ms
                    // later. Without underlines, padding is recomputed at once.
                    if (!isLengthChangeLess) {
                        if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_underline() > 0) {
                            for (int m = 0; m < mCatalogGroupContainer.getChildCount(); m++) {
                                RadioButtonX btn = (RadioButtonX) mCatalogGroupContainer.getChildAt(m);
                                tintAndAddBottom(btn, Utility.getTextViewWidth(btn));
                            }
                            mCatalogGroupContainer.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    invalidateRadioButtonsPadding();
                                }
                            }, 1000);


                        } else
                            invalidateRadioButtonsPadding();

                    }
                }


                // The earlier selection is kept when it still exists and is otherwise reset to the
                // first item; for example, index 6 with 4 items left selects index 0. Checking the
                // button also triggers its listener's styling.
                if (lastSelectIndex >= mShowMenuData.size()) {
                    lastSelectIndex = 0;
                    RadioButton radioButton = (RadioButton) mCatalogGroupContainer.getChildAt(0);
                    radioButton.setChecked(true);
                    mContentViewPager.setCurrentItem(lastSelectIndex);
                } else {
                    RadioButton radioButton = (RadioButton) mCatalogGroupContainer.getChildAt(lastSelectIndex);
                    radioButton.setChecked(true);
                    mContentViewPager.setCurrentItem(lastSelectIndex);
                }


                return true;
            }
        });

    }

    @Override
    public void onSelect(int ps) {
        // Called from the edit panel with a chosen position. The index is stored before the
        // lookup, and if the button at that index is missing, the resulting exception is printed
        // and the pager stays where it was.
        lastSelectIndex = ps;

        try {
            RadioButton radioButton = (RadioButton) mCatalogGroupContainer.getChildAt(lastSelectIndex);

            radioButton.setChecked(true);
            mContentViewPager.setCurrentItem(lastSelectIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setTopCatalogElementChilds() {
        // Applies only on the home activity; any other host gets a light white bar. Frames "8" and
        // "2" load the header image when a header address is configured.
        String top_color = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getTop_color();

        if (HomePageEntrance.isHomeActivityInstance(getActivity())) {
            //渐变背景色
            if ("8".equals(getFrame()) || "2".equals(getFrame())) {
                if (!TextUtils.isEmpty(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getHeader())) {
                    if (skinHeaderBgImage != null) {
                        skinHeaderBgImage.setVisibility(View.VISIBLE);
                        skinHeaderBgImage.load(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getHeader());
                    }

                }
            }
            //搜索按钮
            if ("8".equals(getFrame())) {
                // Frame "8" shows a search icon that opens search from its container. The icon is
                // tinted with top_color only when that value contains "#", and the bar takes the
                // main colour.
                menuBtn.normalImg = getActivity().getResources().getDrawable(R.drawable.search);
                menuBtn.pressImg = getActivity().getResources().getDrawable(R.drawable.search);
                menuBtn.setVisibility(View.VISIBLE);
                menuBtn.updateEffDrawable();
                if (!TextUtils.isEmpty(top_color) && top_color.contains("#")) {
                    int parseColor = Color.parseColor(top_color);
                    menuBtn.setTint(parseColor, parseColor);
                }
                menuBtnContainer.setVisibility(View.VISIBLE);
                menuBtnContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoSearch();
                    }
                });
                // title底色
                int color = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
                topContainer.setBackgroundColor(color);
            } else if ("2".equals(getFrame())) {//个人中心登录
                // Frame "2" makes the container send a local "OpenLeftMenu" broadcast. For member
                // apps it shows the person icon and broadcasts the stored user's login status.
                menuBtnContainer.setVisibility(View.VISIBLE);
                if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()) != null && !TextUtils.isEmpty(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor())) {
                    int color = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor());
                    topContainer.setBackgroundColor(color);
                }
                menuBtnContainer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction("OpenLeftMenu");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    }
                });
                if (getIsMember()) {
                    menuBtn.normalImg = getActivity().getResources().getDrawable(R.drawable.person_normal);
                    menuBtn.pressImg = getActivity().getResources().getDrawable(R.drawable.person_press);
                    menuBtn.updateEffDrawable();
                    if (!TextUtils.isEmpty(top_color) && top_color.contains("#")) {
                        int parseColor = Color.parseColor(top_color);
                        menuBtn.setTint(parseColor, parseColor);
                    }
                    UserInfo userInfo = UserInfo.getUserInfo(getActivity());
                    LoginBroadcast.sendLoginStatusBorad(userInfo, getActivity(), true);
                }

            }

        } else {
            int color = getResources().getColor(R.color.light_white_color);
            topContainer.setBackgroundColor(color);
        }

    }

    private void gotoSearch() {
        // The search screen is reached by its class name string, so nothing checks at compile time
        // that the class exists.
        Intent intent = new Intent();
        intent.setClassName(getActivity(), "com.ixnevex.appfactory.activity.search.SearchActivity");
        getActivity().startActivity(intent);
    }

    @Override
    protected void setCatalogItemContentList(FragmentManager fragmentManager, List<Fragment> catalogItemContentList) {
        // A single page hides the expand container. It also hides the catalog row and top bar,
        // except for the frame "9" home layout.
        if (catalogItemContentList.size() == 1) {
            mRootView.findViewById(R.id.expand_container_taps).setVisibility(View.GONE);
            if (!("9".equals(getFrame()) && HomePageEntrance.isHomeActivityInstance(getActivity()))) {//9风格首页只有一个栏目时仍保留顶栏
                mCatalogItemContainer.setVisibility(View.GONE);
                topContainer.setVisibility(View.GONE);
            }
        } else {
            mCatalogItemContainer.setVisibility(View.VISIBLE);
        }

        // The frame "9" home layout uses the main colour and has its own search and user-center
        // buttons. Those ids must exist in fragment_4activity_style9, which getLayoutResID picks
        // for that same case.
        if ("9".equals(getFrame()) && HomePageEntrance.isHomeActivityInstance(getActivity())) {
            // title底色
            int color = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
            topContainer.setBackgroundColor(color);
            mRootView.findViewById(R.id.expand_container_taps).setVisibility(View.GONE);
            mRootView.findViewById(R.id.searchBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoSearch();
                }
            });

            mRootView.findViewById(R.id.userCenter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginUtils.intoProfile(getActivity());
                }

            });
        }
        // Padding is recomputed once, on the next pre-draw, after the base class has attached the
        // pages; it is skipped if the fragment has already left its activity.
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
        super.setCatalogItemContentList(fragmentManager, catalogItemContentList);
        // The flag is set after the base call, on whichever adapter the base call leaves in place.
        contentFragmentAdapter.needDestory = false;


    }

    @Override
    public int getLayoutResID() {
        // The same frame "9" home test as in setCatalogItemContentList picks the layout, so both
        // methods must change together.
        return ("9".equals(getFrame()) && HomePageEntrance.isHomeActivityInstance(getActivity())) ? R.layout.fragment_4activity_style9 : R.layout.aappfactory_fragment_with_catalogitems;
    }

    @Override
    public Fragment getViewContentFragment(CatalogItem catalogItem) {
        return AppModuleUtils.getViewContentFragment(catalogItem);
    }

    @Override
    public void userSignIn(IUserInfo userInfo) {
        // Only member apps on the home activity with frame "2" react. They show the signed-in
        // user's avatar in place of the menu button.
        if (getIsMember() && HomePageEntrance.isHomeActivityInstance(getActivity()) && "2".equals(getFrame()) && !"8".equals(getFrame())) {
            userIcon.setVisibility(View.VISIBLE);
            userIcon.setDefaultRes();
            userIcon.load(userInfo.getAvatar());
            menuBtn.setVisibility(View.GONE);
        }

    }

    @Override
    public void userSignOut(Intent intent) {
        // Reverses userSignIn under the same frame and member checks: the avatar is hidden and the
        // menu button comes back.
        if (getIsMember() && HomePageEntrance.isHomeActivityInstance(getActivity()) && "2".equals(getFrame())) {
            userIcon.setVisibility(View.GONE);
            menuBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the server config on every call instead of caching it, so each caller sees the current
     * frame.
     */
    String getFrame() {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getFrame();
    }

    boolean getIsMember() {
        // Member mode is on for any is_member value above zero.
        return AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getIs_member() > 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and clearing the callback keeps a late broadcast from reaching this
        // fragment's views after destruction.
        if (loginBroadcast != null) {
            getActivity().unregisterReceiver(loginBroadcast);
            loginBroadcast.userInfoChanged = null;
        }

    }

    public void updateChildItemFragment(final CatalogItem catalogItem, Fragment oldFragment, boolean sameId) {
        // Finds the old fragment's page and uses the same index for the button, the shown item and
        // the edit panel's entry, renaming all of them to the new catalog name.
        if (contentFragmentAdapter.getList().contains(oldFragment)) {
            int index = contentFragmentAdapter.getList().indexOf(oldFragment);
            if (index < mCatalogGroupContainer.getChildCount()) {
                final RadioButtonX radioButton = (RadioButtonX) mCatalogGroupContainer.getChildAt(index);
                radioButton.setText(catalogItem.getCatname());
                if (index < mShowMenuData.size()) {
                    if(mShowMenuData.get(index)!=null) {
                        mShowMenuData.get(index).setCatname(catalogItem.getCatname());
                        mEditColumnView.updateChannelItem(catalogItem, index);
                    }
                }

                // After 500ms, the underline is resized to the new text width (when underlines are
                // on), the row is redrawn, and the row scrolls to the chosen item.
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_underline() > 0)
                            tintAndAddBottom(radioButton, Utility.getTextViewWidth(radioButton));
                        mCatalogItemContainer.postInvalidate();
                        scroll2ChoosedIndex();
                    }
                }, 500);


            }
            // The shared flag is set before replacing, so a later call that finds it set skips
            // replacing. The replacement still happens when the index is past the last button.
            if (!sameId && !LBSChooseListener.getInstance().hadHandle) {//非切换位置或gps更改
                LBSChooseListener.getInstance().hadHandle = true;
                Fragment fragment = AppModuleUtils.getViewContentFragment(catalogItem);
                if (fragment != null) {
                    contentFragmentAdapter.setItem(index, fragment);
                }
            }
        } else {
            // A fragment not held by this adapter is replaced only when its parent implements
            // IHammerNavigate4LBS, and the parent performs the swap under the same flag rule.
            if (oldFragment.getParentFragment() instanceof IHammerNavigate4LBS) {
                if (!sameId && !LBSChooseListener.getInstance().hadHandle) {
                    LBSChooseListener.getInstance().hadHandle = true;
                    Fragment fragment = AppModuleUtils.getViewContentFragment(catalogItem);

                    if (fragment != null) {
                        final IHammerNavigate4LBS lbsFragment = (IHammerNavigate4LBS) oldFragment.getParentFragment();
                        lbsFragment.replaceLBSFragment(catalogItem, oldFragment, fragment);

                    }

                }
            }

        }


    }


    @Override
    public void choosed() {
        // Marks this fragment chosen and passes the event to the current page only, when that page
        // exists and implements INaviateState.
        isChoosed = true;
        if (contentFragmentAdapter != null && mContentViewPager != null && contentFragmentAdapter.getCount() > 0) {
            if (mContentViewPager.getCurrentItem() < contentFragmentAdapter.getCount()) {
                Fragment fragment = contentFragmentAdapter.getItem(mContentViewPager.getCurrentItem());
                if (fragment != null && fragment instanceof INaviateState) {
                    ((INaviateState) fragment).choosed();
                }
            }
        }
    }

    @Override
    public void unChosoed() {
        isChoosed = false;
        // With any other page count, the children are left unchanged.
        if (contentFragmentAdapter != null && contentFragmentAdapter.getCount() == 1) {//只缓存一个子ItemFragment时才调用
            Fragment fragment = contentFragmentAdapter.getItem(0);
            if (fragment != null && fragment instanceof INaviateState) {
                ((INaviateState) fragment).unChosoed();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding passes hidden to every page. Showing passes false only to the current page and
        // true to the rest; for example, with 3 pages and page 1 current, page 1 gets false and
        // pages 0 and 2 get true.
        if (contentFragmentAdapter != null && contentFragmentAdapter.getList() != null) {
            for (int i = 0; i < contentFragmentAdapter.getList().size(); i++) {
                Fragment fragment = contentFragmentAdapter.getItem(i);
                if (fragment != null) {
                    if (hidden) {
                        fragment.onHiddenChanged(hidden);
                    } else {
                        if (i == mContentViewPager.getCurrentItem()) {
                            fragment.onHiddenChanged(hidden);
                        } else {
                            fragment.onHiddenChanged(!hidden);
                        }
                    }

                }
            }
        }
    }

}
