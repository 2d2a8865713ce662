/*
 * Runs a news search screen whose single list switches between saved search history (isSearchMode
 * false) and paged server results (isSearchMode true). The IME search action, Enter, or a tap on a
 * history row calls search. That resets to page 1, records the words through SearchDataInvoker,
 * shows a progress dialog and requests results. The invoker answers through success or fault.
 * Load-more asks for the next page with the stored keywords and appends it. Emptying the text
 * field, or the history footer, reloads history mode.
 */
package com.ixnevex.appfactory.activity.search;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.adaptor.SearchHistoryAdaptor;
import com.ixnevex.appfactory.adaptor.SearchListItemAdaptor;
import com.ixnevex.appfactory.model.SearchHistoryItem;
import com.ixnevex.appfactory.model.SearchMsgReciver;
import com.ixnevex.appfactory.model.SearchNewsItem;
import com.ixnevex.assembly.clickutils.NoDoubleClickUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.EditTextWithDel;
import com.ixnevex.assembly.views.XRefreashListView;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.view.SimpleDialog;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchActivity extends BaseBackActivity implements DataInvokeCallBack<SearchMsgReciver>,
    XRefreashListView.IXListViewListener {

  protected SearchHistoryAdaptor searchHistoryAdaptor;
  protected SearchListItemAdaptor searchlistitemadaptor;

  protected EditTextWithDel searchText;
  protected TextView cancel;
  protected View topBar;
  protected XRefreashListView searchList;
  /**
   * Decides which adaptor a row tap reads from; set by initSeachHistory and setSearchedData.
   */
  protected boolean isSearchMode = false;
  protected View footerView;
  protected String searchKeyWords;
  /**
   * One-based page number: search resets it to 1, onLoadMore increments it, and success uses it to
   * choose between replacing and appending results.
   */
  int pageIndex = 1;
  final int perPage = 10;

  SearchDataInvoker searchDataInvoker;

  SimpleDialog simpleDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mTop_backContainer.setVisibility(View.GONE);
    simpleDialog = new SimpleDialog(this);
    simpleDialog.setCancelable(true);
    searchDataInvoker = new SearchDataInvoker(this);
    searchHistoryAdaptor = new SearchHistoryAdaptor(this);
    searchlistitemadaptor = new SearchListItemAdaptor(this);
    // The footer is the "clear history" row; it is shown only while history rows are listed.
    footerView = LayoutInflater.from(this).inflate(R.layout.search_history_footer, null);
    footerView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Ignores rapid repeat taps so the file is not cleared and the list reloaded twice.
        if (!NoDoubleClickUtils.isDoubleClick()) {
          footerView.setVisibility(View.GONE);
          searchDataInvoker.clearSearchHistory();
          // The history file is now empty, so this leaves history mode with no rows and the footer
          // hidden.
          initSeachHistory();
          if (searchHistoryAdaptor.getListContentData() != null) {
            searchHistoryAdaptor.getListContentData().clear();
          }
          searchHistoryAdaptor.notifyDataSetChanged();
        }
      }
    });
    searchText = (EditTextWithDel) Utility.findViewById(mRootView, R.id.searchText);
    cancel = (TextView) Utility.findViewById(mRootView, R.id.cancel);
    topBar = Utility.findViewById(mRootView, R.id.topBar);
    searchList = (XRefreashListView) Utility.findViewById(mRootView, R.id.searchList);

    setEditTextInhibitInputSpeChat(searchText);
    // Pull-to-refresh stays off; load-more is turned on only by success when the server reports
    // more pages.
    searchList.setPullRefreshEnable(false);
    searchList.setPullLoadEnable(false);
    cancel.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        SearchActivity.this.finish();
      }
    });
    searchList.addFooterView(footerView);
    searchList.setXListViewListener(this);
    searchText.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Clearing the field returns to history mode without a new request.
        if (searchText.getText().length() == 0) {
          initSeachHistory();
        }
      }
    });

    searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME actions may deliver a null event, so Enter is checked only when an event exists; the
        // event is consumed only when a non-empty query was searched.
        boolean search = actionId == EditorInfo.IME_ACTION_SEARCH;
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
        boolean search_success = false;
        if (search || enter) {
          if (!TextUtils.isEmpty(searchText.getText())) {
            search_success = true;
            search(searchText.getText().toString());
          }
        }

        return search_success;
      }
    });
    initSeachHistory();
    searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions include header views, so with one header a tap at position 1 maps to item
        // 0.
        int pos = position - searchList.getHeaderViewsCount();
        if (isSearchMode) {
          SearchNewsItem searchNewsItem = searchlistitemadaptor.getItem(pos);
          if (searchNewsItem != null) {
            // Results are opened under an empty catalog id named with the "search" string, not
            // their own catalog.
            searchNewsItem.catalogItem.setCatid("");
            searchNewsItem.catalogItem.setCatname(getResources().getString(R.string.search));
            try {
              // Drops "tag" from the original JSON and reserializes it; a failure is only logged
              // and the item still opens.
              searchNewsItem.articleItem.orginDataObject.remove("tag");
              searchNewsItem.articleItem.orginData = searchNewsItem.articleItem.orginDataObject.toString();
            } catch (Exception e) {
              e.printStackTrace();
            }
            // These two type codes use the longer overload with extra arguments 0, true, true; all
            // other types use the short form.
            if (4 == searchNewsItem.articleItem.getType()
                || 1008611 == searchNewsItem.articleItem.getType()) {
              NewsItemClickUtils.OpenItemNewsHandle(SearchActivity.this, searchNewsItem.articleItem.getType(),
                  searchNewsItem.articleItem, searchNewsItem.catalogItem, 0, true, true);
            } else {
              NewsItemClickUtils.OpenItemNewsHandle(SearchActivity.this, searchNewsItem.articleItem.getType(),
                  searchNewsItem.articleItem, searchNewsItem.catalogItem);
            }
          }
        } else {
          // The bounds check skips positions past the history list, such as the footer row.
          if (searchHistoryAdaptor.getListContentData() != null
              && pos < searchHistoryAdaptor.getListContentData().size()) {
            SearchHistoryItem searchHistoryItem = searchHistoryAdaptor.getListContentData().get(pos);
            String pos_text = searchHistoryItem.getData();
            searchText.setText(pos_text);
            searchText.setSelection(searchText.getText().length());
            search(pos_text);
          }
        }
      }
    });
  }

  /**
   * The history adaptor is attached only when there is history; the footer follows the same
   * condition.
   */
  protected void initSeachHistory() {
    isSearchMode = false;
    List<SearchHistoryItem> searchHistory = searchDataInvoker.getSearchHistory();
    searchHistoryAdaptor.setListContentData(searchHistory);
    if (searchHistory.size() > 0) {
      searchList.setAdapter(searchHistoryAdaptor);
      footerView.setVisibility(View.VISIBLE);
    } else {
      footerView.setVisibility(View.GONE);
    }
    searchList.setPullLoadEnable(false);
  }

  /**
   * Starts a fresh query: page 1, progress dialog, keywords stored for later pages, and the query
   * saved to history before the request.
   */
  protected void search(String words) {
    pageIndex = 1;
    simpleDialog.show();
    simpleDialog.updateText(R.string.search_tips);
    searchKeyWords = words;
    searchDataInvoker.saveSeachData(words);
    footerView.setVisibility(View.GONE);
    setSearchedData();
    searchText.clearFocus();
  }

  /**
   * Empties the history list in place and refreshes, so stale rows vanish before results arrive.
   */
  protected void removeHistoryAdaptor() {
    footerView.setVisibility(View.GONE);
    if (searchHistoryAdaptor.getListContentData() != null) {
      searchHistoryAdaptor.getListContentData().clear();
    }
    searchHistoryAdaptor.notifyDataSetChanged();
  }

  /**
   * Shared by search and onLoadMore; it always sends the stored keywords with the current
   * pageIndex and fixed page size of 10.
   */
  protected void setSearchedData() {
    isSearchMode = true;
    removeHistoryAdaptor();
    searchlistitemadaptor.searchKeyWords = searchKeyWords;
    searchDataInvoker.search(searchKeyWords, pageIndex, perPage);
  }

  /**
   * Dismisses the dialog and releases the invoker; it is nulled after destory, so any later use
   * must check for null.
   */
  @Override
  public void finish() {
    super.finish();
    simpleDialog.dismiss();
    if (searchDataInvoker != null) {
      searchDataInvoker.destory();
    }
    searchDataInvoker = null;
  }

  @Override
  public int getLayoutResID() {
    return R.layout.activity_search;
  }

  @Override
  public void success(SearchMsgReciver data) {
    // Page 1 replaces the list and attaches the results adaptor; later pages append to the list
    // already attached.
    searchList.stopLoadMore();
    simpleDialog.dismiss();
    if (pageIndex == 1) {
      searchlistitemadaptor.setListContentData(data.searchNewsItems);
      searchList.setAdapter(searchlistitemadaptor);
    } else {
      searchlistitemadaptor.getListContentData().addAll(data.searchNewsItems);
    }
    // An empty total after this page is reported through fault so the same no-data toast appears.
    if (searchlistitemadaptor.getListContentData().size() == 0) {
      fault(null);
    } else {
      searchlistitemadaptor.notifyDataSetChanged();
      searchList.setPullLoadEnable(data.more);
    }
  }

  /**
   * Used for both request failures and empty results: dismisses the dialog, shows a toast, and
   * stops further paging.
   */
  @Override
  public void fault(Object data) {
    simpleDialog.dismiss();
    ToastUtil.show(this, R.string.search_nodata);
    searchList.setPullLoadEnable(false);
  }

  @Override
  public void onRefresh() {

  }

  /**
   * Runs only while load-more is enabled, which success ties to the server's more flag.
   */
  @Override
  public void onLoadMore() {
    pageIndex++;
    setSearchedData();
  }

  /**
   * Colours the cancel text with the configured top colour; an unparsable colour is logged and the
   * default kept.
   */
  @Override
  protected void renderTitleBarIconColor() {
    super.renderTitleBarIconColor();
    String content_back_top_color = getContent_show_top_color();
    if (!TextUtils.isEmpty(content_back_top_color)) {
      try {
        int color = Color.parseColor(content_back_top_color);
        cancel.setTextColor(color);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  protected String getContent_show_top_color() {
    return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getTop_color();
  }

  /**
   * If any listed character appears in the inserted text, the whole insertion is dropped
   * (returning "" keeps nothing, null keeps it as typed). For example, pasting "a#b" inserts
   * nothing.
   */
  public void setEditTextInhibitInputSpeChat(EditTextWithDel editText) {
    // 禁止输入特殊字符
    InputFilter filter = new InputFilter() {

      @Override
      public CharSequence filter(CharSequence source, int start, int end, Spanned dest, final int dstart,
                                 final int dend) {
        String speChat = "[`~!@#$%^&*()+=|{}\\[\\]<>/~！@#￥%&*|{}【】]";
        Pattern pattern = Pattern.compile(speChat);
        Matcher matcher = pattern.matcher(source.toString());
        if (matcher.find()) return "";
        return null;
      }
    };

    editText.setFilters(new InputFilter[] { filter });
  }
}
