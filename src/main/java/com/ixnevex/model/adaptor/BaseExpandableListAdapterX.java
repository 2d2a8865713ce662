/*
 * Backs an expandable list with two structures: the ordered group keys, and a map from each key to
 * its children. A child is found by taking the key at the group position and then looking that key
 * up in the map. All child queries go through getChildren, which turns a missing map or a missing
 * key into an empty list, so a group without children shows none. Both structures are used as
 * given, so after replacing or changing them the caller must notify the view.
 */
package com.ixnevex.model.adaptor;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;

import java.util.List;
import java.util.Map;

/**
 * Expandable list adapter whose groups are a list of keys and whose children are a map from each
 * key to its list of items. Subclasses build the group and child views.
 *
 * @param <G>  list of group keys
 * @param <C>  map from group key to children
 * @param <GK> group key
 * @param <CI> child item
 */
public abstract class BaseExpandableListAdapterX<G extends List<GK>, C extends Map<GK, List<CI>>, GK, CI> extends BaseExpandableListAdapter {

    protected Context mContext;
    protected G baseExpandableListParents;
    protected C baseExpandableLisChilds;

    public BaseExpandableListAdapterX() {
    }

    public BaseExpandableListAdapterX(Context context) {
        this.mContext = context;
    }

    public BaseExpandableListAdapterX(G baseExpandableListParents, C baseExpandableLisChilds, Context context) {
        this.baseExpandableListParents = baseExpandableListParents;
        this.baseExpandableLisChilds = baseExpandableLisChilds;
        this.mContext = context;
    }

    public G getBaseExpandableListParents() {
        return baseExpandableListParents;
    }

    public void setBaseExpandableListParents(G baseExpandableListParents) {
        this.baseExpandableListParents = baseExpandableListParents;
    }

    public C getBaseExpandableLisChilds() {
        return baseExpandableLisChilds;
    }

    public void setBaseExpandableLisChilds(C baseExpandableLisChilds) {
        this.baseExpandableLisChilds = baseExpandableLisChilds;
    }

    /**
     * Children of the group, never null.
     */
    public List<CI> getChildren(int groupPosition) {
        // Example: parents [a, b] with children {a: [x, y]} give group 0 two children and group 1
        // none, because b has no entry in the map.
        List<CI> children = baseExpandableLisChilds == null ? null : baseExpandableLisChilds.get(getGroup(groupPosition));
        // A new empty list is made on every call, so adding to it does not add anything to the
        // map.
        return children != null ? children : new java.util.ArrayList<CI>();
    }

    @Override
    public int getGroupCount() {
        return baseExpandableListParents == null ? 0 : baseExpandableListParents.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getChildren(groupPosition).size();
    }

    @Override
    public GK getGroup(int groupPosition) {
        return baseExpandableListParents.get(groupPosition);
    }

    @Override
    public CI getChild(int groupPosition, int childPosition) {
        return getChildren(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, with groups and children numbered independently, so a child id
        // is only unique within its group; hasStableIds reports false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
