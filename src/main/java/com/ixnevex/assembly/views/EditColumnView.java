/*
 * Keeps three lists: allData holds every column of the catalog, showData the visible tabs in
 * order, and moreData the hidden rest. setData builds the split from preferences saved under the
 * current catalog id, so setCataLogId has to come first. Grid taps move items between showData and
 * moreData and set changed; close() writes the choice back and reports it. The two grid adapters
 * hold showData and moreData themselves, so those lists are cleared and refilled in place, and
 * every change ends in refresh().
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.assemblyl.R;
import com.ixnevex.model.news.CatalogItem;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Column editor laid over the tab bar: "my columns" (the tabs shown, in order) and "more columns"
 * (the hidden ones). In edit mode a tap on one of my columns hides it; a tap on a more column
 * adds it. Outside edit mode a tap on one of my columns selects that tab. Closing the editor
 * saves the choice per catalog id and reports a changed list to OnChangeListener.
 */
public class EditColumnView extends LinearLayout {

    /**
     * Preference file. Per catalog, KEY_ORDER plus the id stores a JSON array of my column ids in
     * order. KEY_KNOWN plus the id stores every column id present at the last save.
     */
    static final String PREFS = "coreviews_edit_column";
    static final String KEY_ORDER = "order_";
    static final String KEY_KNOWN = "known_";

    protected String catalogId = "";
    protected List<CatalogItem> allData = new ArrayList<>();
    protected List<CatalogItem> showData = new ArrayList<>();
    protected List<CatalogItem> moreData = new ArrayList<>();
    /**
     * Index in showData of the selected tab; only the mine adapter draws it as selected.
     */
    protected int currentPage = 0;
    protected boolean editing = false;
    /**
     * Set by any move between the lists; close() saves and reports only when it is set.
     */
    protected boolean changed = false;

    protected GridView mineGrid;
    protected GridView moreGrid;
    protected TextView editButton;
    protected TextView moreTitle;
    protected ColumnAdapter mineAdapter;
    protected ColumnAdapter moreAdapter;

    protected OnChangeListener onChangeListener;
    protected OnChannelSelectLisener onChannelSelectLisener;

    public EditColumnView(Context context) {
        super(context);
        init(context);
    }

    public EditColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        setOrientation(VERTICAL);
        // Touches never reach the page under the editor.
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.coreviews_edit_column, this, true);
        mineGrid = (GridView) findViewById(R.id.coreviews_edit_column_mine_grid);
        moreGrid = (GridView) findViewById(R.id.coreviews_edit_column_more_grid);
        editButton = (TextView) findViewById(R.id.coreviews_edit_column_edit);
        moreTitle = (TextView) findViewById(R.id.coreviews_edit_column_more_title);
        mineAdapter = new ColumnAdapter(showData, true);
        moreAdapter = new ColumnAdapter(moreData, false);
        mineGrid.setAdapter(mineAdapter);
        moreGrid.setAdapter(moreAdapter);
        editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditing(!editing);
            }
        });
        findViewById(R.id.coreviews_edit_column_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        mineGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editing) {
                    // At least one column always stays.
                    if (showData.size() > 1) {
                        // The hidden column goes to the end of more columns, and the selected
                        // index is pulled back if it falls past the end. For example, with three
                        // columns and the third selected, hiding any one leaves index 1.
                        moreData.add(showData.remove(position));
                        if (currentPage >= showData.size()) currentPage = showData.size() - 1;
                        changed = true;
                        refresh();
                    }
                } else {
                    currentPage = position;
                    // close() runs before onSelect, so a pending change is saved and passed to
                    // OnChangeListener before the selection arrives.
                    close();
                    if (onChannelSelectLisener != null) {
                        onChannelSelectLisener.onSelect(position);
                    }
                }
            }
        });
        moreGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An added column is appended after my current columns.
                showData.add(moreData.remove(position));
                changed = true;
                refresh();
            }
        });
    }

    public void setCataLogId(String catalogId) {
        // Null is stored as empty, so the preference keys become just the prefixes.
        this.catalogId = catalogId == null ? "" : catalogId;
    }

    /**
     * All columns of the catalog. My columns come from the saved choice: saved columns in the
     * saved order, then columns that did not exist when it was saved. Without a saved choice all
     * columns are mine.
     */
    public void setData(List<CatalogItem> items) {
        allData.clear();
        if (items != null) allData.addAll(items);
        showData.clear();
        moreData.clear();
        SharedPreferences prefs = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String order = prefs.getString(KEY_ORDER + catalogId, null);
        // Nothing saved for this catalog id: every column is shown in the given order.
        if (TextUtils.isEmpty(order)) {
            showData.addAll(allData);
        } else {
            // Example: saved order [a, c], known [a, b, c], columns a, b, c, d. Then a and c are
            // shown first, b was hidden at save time and goes to more, and d is new and is
            // appended. That gives mine a, c, d and more b.
            List<String> orderIds = toList(order);
            // A missing known list reads as an empty array, so every column outside the saved
            // order counts as new and is shown.
            Set<String> known = new HashSet<>(toList(prefs.getString(KEY_KNOWN + catalogId, "[]")));
            // Saved ids that no longer match a catalog column are skipped.
            for (String catid : orderIds) {
                CatalogItem item = find(allData, catid);
                if (item != null) showData.add(item);
            }
            // Leftover columns were either hidden at the last save (known) or are new; new ones
            // are shown without any user action.
            for (CatalogItem item : allData) {
                if (showData.contains(item)) continue;
                if (known.contains(item.getCatid())) {
                    moreData.add(item);
                } else {
                    showData.add(item);
                }
            }
            // If none of the saved columns still exists, the first hidden one is shown so the tab
            // bar is never empty.
            if (showData.isEmpty() && !moreData.isEmpty()) {
                showData.add(moreData.remove(0));
            }
        }
        refresh();
    }

    /**
     * My columns, in order.
     */
    public List<CatalogItem> getShowData() {
        // A copy, so callers cannot change the list the adapter draws from.
        return new ArrayList<>(showData);
    }

    /**
     * The columns the tab bar shows now; every other column goes to "more".
     */
    public void setCurrShowData(List<CatalogItem> items) {
        // Replaces the split without reading preferences. More columns become the catalog columns
        // whose id is absent from the given items, in catalog order.
        showData.clear();
        if (items != null) showData.addAll(items);
        moreData.clear();
        for (CatalogItem item : allData) {
            if (find(showData, item.getCatid()) == null) moreData.add(item);
        }
        // The new split counts as already current, so a following close() neither saves nor
        // reports it.
        changed = false;
        setEditing(false);
    }

    /**
     * Marks the selected tab.
     */
    public void currPage(int index) {
        currentPage = index;
        // Only the mine grid shows the selected mark.
        mineAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces my column at index (its title or target changed, e.g. another city was chosen).
     */
    public void updateChannelItem(CatalogItem item, int index) {
        if (index < 0 || index >= showData.size()) return;
        // The replaced item is swapped in allData too, located with indexOf, so the known list
        // saved next holds the new id.
        CatalogItem old = showData.set(index, item);
        int allIndex = allData.indexOf(old);
        if (allIndex >= 0) allData.set(allIndex, item);
        // Saved at once and without setting changed, so OnChangeListener is not called for this
        // replacement.
        save();
        refresh();
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.onChangeListener = listener;
    }

    public void setOnChannelSelectLisener(OnChannelSelectLisener listener) {
        this.onChannelSelectLisener = listener;
    }

    protected void setEditing(boolean editing) {
        this.editing = editing;
        // Both grids are redrawn because the delete marks depend on editing.
        editButton.setText(editing ? R.string.coreviews_edit_column_done : R.string.coreviews_edit_column_edit);
        refresh();
    }

    /**
     * Hides the editor; a changed choice is saved and reported.
     */
    public void close() {
        // Hidden first, so listeners run while the editor is already gone.
        setVisibility(View.GONE);
        if (editing) setEditing(false);
        if (changed) {
            changed = false;
            save();
            if (onChangeListener != null) {
                onChangeListener.onChange(getShowData());
            }
        }
    }

    /**
     * Known is written from allData, hidden columns included, so on the next setData only ids
     * absent here count as new. apply() writes in the background.
     */
    protected void save() {
        JSONArray order = new JSONArray();
        for (CatalogItem item : showData) order.put(item.getCatid());
        JSONArray known = new JSONArray();
        for (CatalogItem item : allData) known.put(item.getCatid());
        getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_ORDER + catalogId, order.toString())
                .putString(KEY_KNOWN + catalogId, known.toString())
                .apply();
    }

    protected void refresh() {
        // The more heading is hidden when nothing is left to add.
        moreTitle.setVisibility(moreData.isEmpty() ? View.GONE : View.VISIBLE);
        mineAdapter.notifyDataSetChanged();
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * Matches by catid with TextUtils.equals, which treats two nulls as equal; returns the first
     * hit or null.
     */
    protected static CatalogItem find(List<CatalogItem> items, String catid) {
        for (CatalogItem item : items) {
            if (TextUtils.equals(item.getCatid(), catid)) return item;
        }
        return null;
    }

    /**
     * Text that is not a JSON array yields an empty list, and the error is only printed.
     */
    protected static List<String> toList(String json) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) list.add(array.optString(i));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    protected class ColumnAdapter extends BaseAdapter {
        /**
         * The editor's own list object, not a copy, so its changes show on notifyDataSetChanged.
         */
        final List<CatalogItem> data;
        final boolean mine;

        ColumnAdapter(List<CatalogItem> data, boolean mine) {
            this.data = data;
            this.mine = mine;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public CatalogItem getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused; every field is set below on each call so no earlier state
            // stays.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coreviews_edit_column_item, parent, false);
            }
            TextView name = (TextView) convertView.findViewById(R.id.coreviews_edit_column_item_name);
            View delete = convertView.findViewById(R.id.coreviews_edit_column_item_delete);
            name.setText(getItem(position).getCatname());
            // Selection shows only in the mine grid, and the delete mark follows the same
            // more-than-one rule as the hide tap.
            name.setSelected(mine && position == currentPage);
            delete.setVisibility(mine && editing && data.size() > 1 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }

    public interface OnChangeListener {
        void onChange(List<CatalogItem> catalogItems);
    }

    public interface OnChannelSelectLisener {
        void onSelect(int ps);
    }
}
