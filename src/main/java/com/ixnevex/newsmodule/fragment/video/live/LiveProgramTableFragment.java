/*
 * Builds a row of day tabs, each with a page listing that day's live programs, with the middle tab
 * labelled today. Program weeks come either from the fragment arguments or from
 * VideoLiveProgramListInvoker. Both routes end in success, which picks how tabs are labelled,
 * creates the radio buttons, checks the middle one and hands each week's programs to the matching
 * page fragment. A failed or rejected result goes to fault instead, which shows 13 dated tabs with
 * empty pages. The field middle links label building, button checking and the delayed scroll, so
 * it must be set before the buttons are created.
 */
package com.ixnevex.newsmodule.fragment.video.live;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;

import com.ixnevex.assembly.util.BitmapUtil;
import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.views.RadioButtonX;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.LiveProgramListReciver;
import com.ixnevex.model.news.LiveProgramListReciver.ProgramWeekItem;
import com.ixnevex.model.news.ProgramListItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.newslist.TableCatalogItemsFragmentBase;
import com.ixnevex.newsmodule.model.SimpleNavigateItem;
import com.ixnevex.newsmodule.utils.VideoLiveProgramListInvoker;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LiveProgramTableFragment extends
        TableCatalogItemsFragmentBase<SimpleNavigateItem> implements
        DataInvokeCallBack<LiveProgramListReciver> {
    protected ArticleItem articleItem;
    protected ArrayList<ProgramWeekItem> programListItems;
    VideoLiveProgramListInvoker liveProgramListInvoker;
    protected int chooseDateIndex = 0;
    /**
     * Index of the today tab, recomputed by each tab-building method; for 7 tabs it is 3.
     */
    public int middle = 3;//选择日期的下标
    public static final String Program = "Program";
    /**
     * One single-entry map per day, keyed by tab label, in tab order; it is passed to
     * programGetHandle or cleared when no handle is set.
     */
    ArrayList<Map<String, List<ProgramListItem>>> allProgramList = new ArrayList<Map<String, List<ProgramListItem>>>();

    public GetProgramData programGetHandle;

    public interface GetProgramData {
        void getProgram(List<Map<String, List<ProgramListItem>>> allProgramList);
    }

    @Override
    protected void getArgs() {
        navigateItems = new ArrayList<SimpleNavigateItem>();
        // Reads the same "data" key that onSaveInstanceState writes.
        articleItem = getFragmentArguments().getParcelable("data");
        programListItems = (ArrayList<ProgramWeekItem>) getFragmentArguments().getSerializable(Program);
    }
    public void intCalender(int capacity) {
        navigateItems.clear();
        // For capacity 7, middle is (7-1)/2 = 3, giving three past days, today and three future
        // days.
        middle = (capacity - 1) / 2;
        int count = capacity;
        String[] dayname = getResources().getStringArray(R.array.weekdaynames);
        for (int i = 0; i < count; i++) {
            SimpleNavigateItem catalogItem = new SimpleNavigateItem();
            catalogItem.index = i;
            Calendar calendar = Calendar.getInstance();
            // 相对今天的天数偏移
            int diff = 0;
            int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
            if (i < middle) {
                diff = middle - i;
                // Calendar is lenient by default, so a day number below 1 or past the month's end
                // rolls into the neighbouring month. On the 2nd with diff 3, the date becomes the
                // 30th or 31st of the previous month, and that date's weekday picks the label.
                calendar.set(Calendar.DATE, currentDay - diff);
                int weekIndex = calendar.get(Calendar.DAY_OF_WEEK);
                weekIndex = DateParse.getWeek(calendar) - 1;
                catalogItem.name = dayname[weekIndex];
            } else if (i > middle) {
                diff = i - middle;
                calendar.set(Calendar.DATE, currentDay + diff);
                int weekIndex = calendar.get(Calendar.DAY_OF_WEEK);
                weekIndex = DateParse.getWeek(calendar) - 1;
                catalogItem.name = dayname[weekIndex];
            } else {
                catalogItem.name = getResources().getString(R.string.today);
            }

            navigateItems.add(catalogItem);

        }
    }
    @Override
    public void initView() {

        super.initView();
        topContainer.setBackgroundResource(R.drawable.jinghua_listdivider);

        getProgramList();
    }

    protected void getProgramList() {
        // The invoker reports back to this fragment through success or fault; onDestroy releases
        // it.
        liveProgramListInvoker = new VideoLiveProgramListInvoker(this);
        // The program list is requested only when none came in through the arguments; a list
        // that came in fills the day tabs as a fetched one does.
        if (programListItems == null || programListItems.size() == 0) {
            liveProgramListInvoker.getLiveVideoProgramList(articleItem.getVid());
        } else {
            LiveProgramListReciver given = new LiveProgramListReciver();
            given.state = true;
            given.programListItems = programListItems;
            success(given);
        }
    }

    public void setDatePrograms(List<ProgramWeekItem> programListItems) {
        navigateItems.clear();
        // The middle element is labelled today whatever its title is; all others use their own
        // titles. Seven weeks give middle 3.
        middle = (programListItems.size() - 1) / 2;
        for (int i = 0; i < programListItems.size(); i++) {
            SimpleNavigateItem catalogItem = new SimpleNavigateItem();
            catalogItem.index = i;
            if (i == middle) {
                catalogItem.name = this.getResources().getString(R.string.today);

            } else {
                catalogItem.name = programListItems.get(i).getTitle();
            }
            navigateItems.add(catalogItem);

        }
    }

    public void setDefaultProgramsList() {
        navigateItems.clear();
        middle = 6;
        Date date = new Date();
        SimpleDateFormat s = new SimpleDateFormat(getActivity().getString(R.string.program_date_formate));

        for (int i = 0; i < 13; i++) {
            // Each label is the date (i - 6) days from now: i = 0 is six days ago and i = 12 six
            // days ahead, 13 tabs in all.
            long day = date.getTime() - 1000 * 60 * 60 * 24 * (middle - i);
            SimpleNavigateItem catalogItem = new SimpleNavigateItem();
            catalogItem.index = i;
            if (i == middle) {
                catalogItem.name = this.getResources().getString(R.string.today);
            } else {
                catalogItem.name = s.format(new Date(day));
            }
            navigateItems.add(catalogItem);
        }

    }
    public void choooseMiddle() {
        // The child at index middle must already exist, so createRadioButtonItems has to run
        // before this.
        RadioButtonX middle = (RadioButtonX) mCatalogGroupContainer
                .getChildAt(this.middle);
        middle.setChecked(true);
    }

    @Override
    public void success(LiveProgramListReciver result) {
        if (result.state && result.programListItems != null) {
            // A non-empty list whose first item has a title gets titled tabs; an untitled one gets
            // a 7-day weekday calendar; an empty list gets the 13 default dated tabs.
            if(result.programListItems.size()>0) {
                if(result.programListItems.get(0).getTitle() != null && !TextUtils.isEmpty(result.programListItems.get(0).getTitle())){
                    setDatePrograms(result.programListItems);
                }else{
                    intCalender(7);
                }
            }else{
                setDefaultProgramsList();
            }

            super.createRadioButtonItems();
            choooseMiddle();
            int index = 0;
            // Each week's programs go to the page at the same position, and the tab label becomes
            // its key in allProgramList. The index only advances when a page exists.
            for (ProgramWeekItem programList : result.programListItems) {
                LiveProgramItemFragment fragment = (LiveProgramItemFragment) contentFragmentAdapter.getItem(index);
                if (fragment != null) {
                    fragment.setListData(programList.programList);

                    String key = navigateItems.get(index).name;
                    index++;

                    LinkedHashMap<String, List<ProgramListItem>> map = new LinkedHashMap<String, List<ProgramListItem>>();
                    map.put(key, programList.programList);
                    allProgramList.add(map);
                }
            }
            // The scroll to the chosen tab runs now and again after one second with
            // lastSelectIndex set to middle, so the middle tab ends up selected once the tab row
            // has settled.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lastSelectIndex = middle;
                    scroll2ChoosedIndex();
                    
                }
            }, 1000);
            scroll2ChoosedIndex();
            if (programGetHandle != null)
                programGetHandle.getProgram(allProgramList);
            else {
                allProgramList.clear();
            }
        } else {
            fault(null);
        }

    }


    @Override
    public void fault(Object data) {
        // A failed or rejected load shows 13 dated tabs and gives every page null data, so no
        // stale programs remain.
        setDefaultProgramsList();
        super.createRadioButtonItems();
        RadioButtonX middle = (RadioButtonX) mCatalogGroupContainer
                .getChildAt(this.middle);
        middle.setChecked(true);
        for (int i = 0; i < contentFragmentAdapter.getCount(); i++) {
            LiveProgramItemFragment fragment = (LiveProgramItemFragment) contentFragmentAdapter.getItem(i);
            fragment.setListData(null);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lastSelectIndex = LiveProgramTableFragment.this.middle;
                scroll2ChoosedIndex();

            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (liveProgramListInvoker != null)
            liveProgramListInvoker.destory();
        liveProgramListInvoker = null;
    }

    @Override
    protected void setCatalogItemContentList(FragmentManager fm,
                                             List<Fragment> contents) {
        super.setCatalogItemContentList(fm, contents);
        // Keeping as many pages alive as there are days means no day page is destroyed while
        // swiping between tabs.
        mContentViewPager.setOffscreenPageLimit(contents.size());
    }

    @Override
    public Fragment getViewContentFragment(SimpleNavigateItem catalogItem) {
        LiveProgramItemFragment fragment = new LiveProgramItemFragment();
        fragment.liveTableIndex = catalogItem.index;
        Bundle args = new Bundle();
        args.putParcelable("data", catalogItem);
        // That day's programs are passed only when the argument list has exactly one week per tab,
        // so the index matches. A null day list is sent as an empty list.
        if (programListItems != null && programListItems.size() == navigateItems.size()) {
            List<ProgramListItem> programList = programListItems.get(catalogItem.index).programList;
            if (programList == null) {
                programList = new ArrayList<ProgramListItem>();
            }
            args.putSerializable(Program
                    , (Serializable) programList);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_livedetail_fragment;
    }

    private class RadioButtonCheckeChangedListenerX extends
            RadioButtonCheckeChangedListener {

        public RadioButtonCheckeChangedListenerX(
                RadioButtonX catalogRadioButton, int pos) {
            super(catalogRadioButton, pos);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            super.onCheckedChanged(buttonView, isChecked);
            // The checked tab's text is drawn fake-bold and every other tab's text is drawn
            // normally.
            if (isChecked) {
                radioButtonX.getPaint().setFakeBoldText(true);
            } else {
                radioButtonX.getPaint().setFakeBoldText(false);
            }
        }

    }

    @Override
    protected RadioButtonX createRadioButtonItem(SimpleNavigateItem catalogItem) {

        final RadioButtonX radioButtonX = super.createRadioButtonItem(catalogItem);
        radioButtonX.setText(catalogItem.name);
        // Unchecked text is light black. The checked color comes from the server config's color
        // string and stays light black if parsing throws.
        int color = getResources().getColor(R.color.light_black_color);
        radioButtonX.setTextColor(color);
        radioButtonX.uncheckedTextColor = color;
        try {
            color = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor());
        } catch (Exception e) {
            e.printStackTrace();
        }
        radioButtonX.checkedTextColor = color;
        radioButtonX.drawableType = 4;
        radioButtonX.setTextSize(12);
        // The listener removes itself first, so it runs once, at the first draw after measuring.
        // At that point the button's measured width is known and the indicator bitmap can be
        // stretched to it; if scaling throws, the unscaled bitmap is used.
        radioButtonX.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                radioButtonX.getViewTreeObserver().removeOnPreDrawListener(this);
                BitmapDrawable bd = (BitmapDrawable) getResources()
                        .getDrawable(R.drawable.msgcenter_checkdrawable);
                Bitmap bitmap = null;
                try {
                    bitmap = BitmapUtil.zoomBitmap(bd.getBitmap(), radioButtonX.getMeasuredWidth(), bd.getBitmap().getHeight());
                } catch (Exception e) {
                    bitmap = bd.getBitmap();
                    e.printStackTrace();
                }
                // The checked and unchecked drawables are built from the same bitmap and are then
                // tinted with the config's main color.
                BitmapDrawable checkedDrawable = new BitmapDrawable(getResources(), bitmap);
                BitmapDrawable unCheckedDrawable = new BitmapDrawable(getResources(), bitmap);
                radioButtonX.checkedDrawable = checkedDrawable;
                radioButtonX.uncheckedDrawable = unCheckedDrawable;
                radioButtonX.updateEffDrawable();
                radioButtonX.setTint(AppFactoryGlobalConfig
                        .getAppServerConfigInfo(getActivity())
                        .getMainColor(), 0);
                return true;
            }
        });
        return radioButtonX;
    }

    @Override
    protected RadioButtonCheckeChangedListener getRadioButtonCheckeChangedListener(
            RadioButtonX catalogRadioButton, int pos) {
        return new RadioButtonCheckeChangedListenerX(catalogRadioButton, pos);
    }

    @Override
    protected void invalidateRadioButtonsPadding() {
        //设置每个radioButton的内边距
        int defaultPadding = getResources().getDimensionPixelSize(
                R.dimen.appfactory_liveprogramtable_btnmargin);
        int containerWidth = topContainer.getMeasuredWidth();
        int scrollerWidth = mCatalogItemContainer.getMeasuredWidth();
        // Any width the container has beyond the scroller is passed on as extra padding, and a
        // negative difference becomes 0. A 1080-pixel container with a 900-pixel scroller gives
        // 180.
        int diffPadding = containerWidth - scrollerWidth;
        diffPadding = diffPadding < 0 ? 0 : diffPadding;
        mCatalogGroupContainer.invalidatePadding2(defaultPadding, diffPadding,
                true);
    }

    /**
     * 选择直播的节目
     *
     * @param groupChoose         组下表
     * @param contentFragmentItem 第几项
     */
    public void selectLiveTableChild(int groupChoose, int contentFragmentItem) {
        // Nothing happens when there are no pages or groupChoose is past the last page. Otherwise,
        // only the chosen page marks contentFragmentItem as selected and every other page gets -1.
        // Each page is also told which group is chosen.
        if (contentFragmentAdapter != null && contentFragmentAdapter.getCount() != 0) {
            if (groupChoose >= contentFragmentAdapter.getCount())
                return;
            for (int i = 0; i < contentFragmentAdapter.getCount(); i++) {

                LiveProgramItemFragment fragment = (LiveProgramItemFragment) contentFragmentAdapter.getItem(i);
                if (groupChoose == i) {
                    fragment.liveProgramAdaptor.selectedIndex = contentFragmentItem;
                } else
                    fragment.liveProgramAdaptor.selectedIndex = -1;
                fragment.updateChoosePlayIndex(groupChoose);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("data", articleItem);
        super.onSaveInstanceState(outState);
    }
}
