/*
 * A fragment with a row of date tabs above a ViewPager that holds one LiveProgramItemFragment per
 * day. initView requests the component's weekly program schedule, using this fragment as the
 * callback. On success, the tabs are built from the returned week items, the tab whose date
 * matches today is labeled "today", and each page receives its day's list. The same lists are also
 * collected into name-to-list maps for programGetHandle. On failure, 13 date tabs around today are
 * built and every page is given a null list. setDatePrograms and setDefaultProgramsList need
 * navigateItems, which getArgs creates.
 */
package com.ixnevex.newsmodule.fragment.recommend;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.format.DateUtils;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.assembly.util.BitmapUtil;
import com.ixnevex.assembly.views.RadioButtonX;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.LiveProgramListReciver;
import com.ixnevex.model.news.ProgramListItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.newslist.TableCatalogItemsFragmentBase;
import com.ixnevex.newsmodule.fragment.video.live.LiveProgramItemFragment;
import com.ixnevex.newsmodule.model.SimpleNavigateItem;
import com.ixnevex.newsmodule.utils.ComponentRelativeInvoker;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ComponentLiveListFragment extends TableCatalogItemsFragmentBase<SimpleNavigateItem>
        implements DataInvokeCallBack<LiveProgramListReciver> {

  /**
   * Each map in the list has a single entry: the tab's name as the key and that day's programs as
   * the value.
   */
  public interface GetProgramData {
    void getProgram(List<Map<String, List<ProgramListItem>>> programListItemss);
  }

  /**
   * This key is used in two bundles: for the week list in this fragment's arguments, and for one
   * day's list in each page's bundle.
   */
  public static final String Program = "Program";

  public String article_id;

  public String componentId;
  public String vid;
  public ComponentRelativeInvoker componentRelativeInvoker;

  /**
   * Set only when a returned date equals today's date. Otherwise it keeps its previous value,
   * which starts at 0 and becomes 6 after a fallback.
   */
  public int todayPosition;

  public GetProgramData programGetHandle;

  /**
   * Each success appends to this list. It is cleared only when no programGetHandle is set.
   */
  public ArrayList<Map<String, List<ProgramListItem>>> allProgramList = new ArrayList<>();  //所有的节目单列表

  @Override
  protected void getArgs() {
    navigateItems = new ArrayList<>();
    componentId = getFragmentArguments().getString("componentId");
    article_id = getFragmentArguments().getString("article_id");
    vid = getFragmentArguments().getString("vid");
    // The preloaded week list is optional. When it is absent this is null, and
    // getViewContentFragment then passes no list to the pages.
    programListItems = (ArrayList<LiveProgramListReciver.ProgramWeekItem>) getFragmentArguments().getSerializable(Program);
  }

  @Override
  public void initView() {
    super.initView();
    topContainer.setBackgroundResource(R.drawable.jinghua_listdivider);
    getRelateNewsList();
  }

  /**
   * 获取直播节目单列表信息
   */
  public void getRelateNewsList() {
    componentRelativeInvoker = new ComponentRelativeInvoker(this);
    // Unlike the related view, this sends the user id whenever the user is logged in, whatever the
    // component type. The new LiveProgramListReciver passed here is the object the result is
    // delivered in.
    if (UserInfo.isLogin(getContext())) {
      componentRelativeInvoker.getContentComponent(componentId, article_id, UserInfo.getUserInfo(getContext()).getUserid(), vid, 0, 0, new LiveProgramListReciver());
    } else {
      componentRelativeInvoker.getContentComponent(componentId, article_id, null, vid, 0, 0, new LiveProgramListReciver());
    }
  }

  public void setDatePrograms(List<LiveProgramListReciver.ProgramWeekItem> programListItems) {
    navigateItems.clear();
    String nowDate = getNowDate();
    for (int i = 0; i < programListItems.size(); i++) {
      SimpleNavigateItem catalogItem = new SimpleNavigateItem();
      catalogItem.index = i;
      // The comparison is an exact string match, so returned dates must use the same yyyyMMdd
      // form, with no separators.
      if (programListItems.get(i).getDate().equals(nowDate)) {
        todayPosition = i;
        catalogItem.name = getResources().getString(R.string.today);
      } else {
        catalogItem.name = programListItems.get(i).getTitle();
      }
      navigateItems.add(catalogItem);
    }
  }

  protected String getNowDate() {
    Date currentTime = new Date();
    // SimpleDateFormat uses the device's default time zone, so "today" follows local time.
    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
    String dateString = formatter.format(currentTime);
    return dateString;
  }

  public void setDefaultProgramsList() {
    navigateItems.clear();
    // Index 6 is today, so the 13 tabs cover six days before, today, and six days after. Each
    // timestamp is now minus DAY_IN_MILLIS × (6 − i): i = 0 gives six days back and i = 12 gives
    // six days ahead.
    todayPosition = 6;
    Date date = new Date();
    SimpleDateFormat sdf = new SimpleDateFormat(getActivity().getString(R.string.program_date_formate));
    for (int i = 0; i < 13; i++) {
      long timeStamp = date.getTime() - DateUtils.DAY_IN_MILLIS * (todayPosition - i);
      SimpleNavigateItem catalogItem = new SimpleNavigateItem();
      catalogItem.index = i;
      if (i == todayPosition) {
        catalogItem.name = getResources().getString(R.string.today);
      } else {
        catalogItem.name = sdf.format(new Date(timeStamp));
      }
      navigateItems.add(catalogItem);
    }
  }

  public void choooseMiddle() {
    // This needs the tabs to be built first and a RadioButtonX child to exist at todayPosition.
    RadioButtonX checkRadio = (RadioButtonX) mCatalogGroupContainer.getChildAt(todayPosition);
    checkRadio.setChecked(true);
  }

  protected ArrayList<LiveProgramListReciver.ProgramWeekItem> programListItems;

  @Override
  public void success(LiveProgramListReciver result) {
    // If state is false or the list is null, the fallback runs. A successful but empty list does
    // nothing at all.
    if (result.state && result.programListItems != null) {  //返回成功
      if (result.programListItems.size() > 0) { //并且列表不为空
        setDatePrograms(result.programListItems); //创建选择日期的items
        super.createRadioButtonItems(); //构建选择日期的UI
        choooseMiddle();
        int i = 0;
        for (LiveProgramListReciver.ProgramWeekItem programList : result.programListItems) {
          // Pages are matched to week items by position, and the counter advances only for
          // non-null pages. Each key is the tab name that setDatePrograms produced.
          LiveProgramItemFragment fragment = (LiveProgramItemFragment) contentFragmentAdapter.getItem(i);
          if (fragment != null) {
            fragment.setListData(programList.programList);
            String key = navigateItems.get(i++).name;

            LinkedHashMap<String, List<ProgramListItem>> map = new LinkedHashMap<>();
            map.put(key, programList.programList);
            allProgramList.add(map);
          }
        }
        // The strip scrolls to the chosen tab immediately, then again 1000 ms later after
        // lastSelectIndex is set to today.
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            lastSelectIndex = todayPosition;
            scroll2ChoosedIndex();
          }
        }, 1000);

        scroll2ChoosedIndex();

        // The handler receives this same list object. Without a handler, the maps just collected
        // are discarded.
        if (null != programGetHandle) {
          programGetHandle.getProgram(allProgramList);
        } else {
          allProgramList.clear();
        }
      }
    } else {
      fault(null);
    }
  }

  @Override
  public void fault(Object data) {
    // The fallback sets up default tabs, checks today, clears every page with a null list, and
    // schedules the same delayed scroll as the success path.
    setDefaultProgramsList();
    super.createRadioButtonItems();
    RadioButtonX checkRadio = (RadioButtonX) mCatalogGroupContainer.getChildAt(todayPosition);
    checkRadio.setChecked(true);
    for (int i = 0; i < contentFragmentAdapter.getCount(); i++) {
      LiveProgramItemFragment fragment = (LiveProgramItemFragment) contentFragmentAdapter.getItem(i);
      fragment.setListData(null);
    }
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        lastSelectIndex = todayPosition;
        scroll2ChoosedIndex();
      }
    }, 1000);
  }

  @Override
  protected void setCatalogItemContentList(FragmentManager fragmentManager, List<Fragment> fragments) {
    super.setCatalogItemContentList(fragmentManager, fragments);
    // Setting the offscreen limit to the page count keeps every page alive in the ViewPager, so
    // the getItem-based updates reach each day.
    mContentViewPager.setOffscreenPageLimit(fragments.size());
  }

  @Override
  public Fragment getViewContentFragment(SimpleNavigateItem catalogItem) {
    LiveProgramItemFragment fragment = new LiveProgramItemFragment();
    fragment.liveTableIndex = catalogItem.index;
    Bundle bundle = new Bundle();
    bundle.putParcelable("data", catalogItem);
    // The preloaded week list is used only when its size equals the tab count, and it is indexed
    // by the tab's index. A null day list is sent as an empty list.
    if (programListItems != null && programListItems.size() == navigateItems.size()) { //programListItems上面获取的节目单列表
      List<ProgramListItem> programList = programListItems.get(catalogItem.index).programList;
      if (programList == null)
        programList = new ArrayList<ProgramListItem>();
      bundle.putSerializable(Program, (Serializable) programList);
    }
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public int getLayoutResID() {
    return R.layout.aappfactory_livedetail_fragment;
  }

  @Override
  protected RadioButtonX createRadioButtonItem(final SimpleNavigateItem catalogItem) { //充气日期的选择
    final RadioButtonX radioButtonX = super.createRadioButtonItem(catalogItem);
    radioButtonX.setText(catalogItem.name);
    int uncheckedTextColor = getResources().getColor(R.color.light_black_color);
    radioButtonX.setTextColor(uncheckedTextColor);
    radioButtonX.uncheckedTextColor = uncheckedTextColor;
    int checkedTextColor = uncheckedTextColor;
    // The checked color is parsed from the server's color string. If parsing fails, the unchecked
    // color is kept.
    try {
      checkedTextColor = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor());
    } catch (Exception e) {
      e.printStackTrace();
    }
    radioButtonX.checkedTextColor = checkedTextColor;
    radioButtonX.drawableType = 4;
    radioButtonX.setTextSize(12);
    // The listener removes itself first, so it runs once, on the first draw pass, when the
    // measured width is known. It stretches the default check bitmap to the button's width while
    // keeping its height, and falls back to the unscaled bitmap on any error. Both the checked and
    // unchecked drawables wrap that one bitmap and are then tinted with the main color. Returning
    // true lets the draw pass go ahead.
    radioButtonX.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        radioButtonX.getViewTreeObserver().removeOnPreDrawListener(this);

        BitmapDrawable checkedDrawableDefault = (BitmapDrawable) getResources().getDrawable(R.drawable.msgcenter_checkdrawable);
        Bitmap bitmap;
        try {
          bitmap = BitmapUtil.zoomBitmap(checkedDrawableDefault.getBitmap(), radioButtonX.getMeasuredWidth(), checkedDrawableDefault.getBitmap().getHeight());
        } catch (Exception e) {
          bitmap = checkedDrawableDefault.getBitmap();
          e.printStackTrace();
        }

        BitmapDrawable checkedDrawable = new BitmapDrawable(getResources(), bitmap);
        BitmapDrawable uncheckedDrawable = new BitmapDrawable(getResources(), bitmap);

        radioButtonX.checkedDrawable = checkedDrawable;
        radioButtonX.uncheckedDrawable = uncheckedDrawable;
        radioButtonX.updateEffDrawable();
        radioButtonX.setTint(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor(), 0);
        return true;
      }
    });
    return radioButtonX;
  }

  @Override
  protected RadioButtonCheckeChangedListener getRadioButtonCheckeChangedListener(RadioButtonX radioButtonX, int index) {
    return new RadioButtonCheckeChangedListenerX(radioButtonX, index);
  }

  private class RadioButtonCheckeChangedListenerX extends RadioButtonCheckeChangedListener {
    public RadioButtonCheckeChangedListenerX(RadioButtonX radioButtonX, int index) {
      super(radioButtonX, index);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      super.onCheckedChanged(buttonView, isChecked);
      // The selected date tab is drawn in fake bold, and all other tabs in normal weight.
      if (isChecked) {
        radioButtonX.getPaint().setFakeBoldText(true);
      } else {
        radioButtonX.getPaint().setFakeBoldText(false);
      }
    }
  }

  @Override
  protected void invalidateRadioButtonsPadding() {
    int marginRight = getResources().getDimensionPixelSize(R.dimen.appfactory_liveprogramtable_btnmargin);
    int contentWith = topContainer.getMeasuredWidth();
    int scrollerWidth = mCatalogItemContainer.getMeasuredWidth();
    // The end margin is the top container's width minus the scroller's width, clamped at 0. For
    // example, 1080 − 900 gives 180, and a scroller wider than the container gives 0.
    int lastMargin = contentWith - scrollerWidth;
    if (lastMargin < 0) {
      lastMargin = 0;
    }
    mCatalogGroupContainer.invalidatePadding2(marginRight, lastMargin, true);
  }

  /**
   * 选择的直播表和节目id
   *
   * @param tableIndex   直播表下标
   * @param programIndex 节目下标
   */
  public void selectLiveTableChild(int tableIndex, int programIndex) {
    // Returns early for a null or empty adapter, or for a table index past the last page.
    // Otherwise the page at tableIndex selects programIndex, every other page is set to -1, and
    // each page is told which table is current.
    if (contentFragmentAdapter == null || contentFragmentAdapter.getCount() == 0 || tableIndex >= contentFragmentAdapter.getCount()) return;
    for (int i = 0; i < contentFragmentAdapter.getCount(); i++) {
      LiveProgramItemFragment fragment = (LiveProgramItemFragment) contentFragmentAdapter.getItem(i);
      if (tableIndex == i) {
        fragment.liveProgramAdaptor.selectedIndex = programIndex;
      } else {
        fragment.liveProgramAdaptor.selectedIndex = -1;
      }
      fragment.updateChoosePlayIndex(tableIndex);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // The ids are stored under the same keys that getArgs reads from the fragment arguments.
    outState.putString("componentId", componentId);
    outState.putString("article_id", article_id);
    outState.putString("vid", vid);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The invoker exists only once getRelateNewsList has run, hence the null check before destory.
    if (componentRelativeInvoker != null) {
      componentRelativeInvoker.destory();
    }
  }

}
