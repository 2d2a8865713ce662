/*
 * Shows two four-column grids: the apps pinned to the home page and all apps. The pinned list is
 * resolved from the full list, and each app's isAdded flag links the two grids. In edit mode a tap
 * removes an app from the pinned grid or adds it from the full grid, and both adapters are
 * refreshed each time. A long press in the pinned grid starts an ItemTouchHelper drag, and the
 * adapter's onItemMove swaps list entries as the item moves. Leaving edit mode, by the button or
 * by back, saves the pinned list in its current order and sets RESULT_OK.
 */
package com.pelvolin.lighthouse.master.amodule.appsquare.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ToolbarActivity;
import com.pelvolin.lighthouse.master.amodule.appsquare.dragsort.DragSortCallback;
import com.pelvolin.lighthouse.master.amodule.appsquare.dragsort.DragStateHolder;
import com.pelvolin.lighthouse.master.amodule.appsquare.dragsort.ItemMoveListener;
import com.pelvolin.lighthouse.master.biz.AppsLauncher;
import com.pelvolin.lighthouse.master.entity.AppsItemEntity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 应用广场：上面是显示在首页的应用（编辑时可拖动排序、移除），下面是全部应用（编辑时可添加）。
 * 首页应用有改动时返回 RESULT_OK
 */
public class AppsActivity extends ToolbarActivity implements View.OnClickListener {

    private TextView editButton;
    /**
     * Both adapters read this flag at bind time, so every change to it must be followed by a full
     * refresh of both grids, or stale badges stay on screen.
     */
    private boolean  isEditing;

    private ArrayList<AppsItemEntity> allApps;
    /**
     * The order of this list is the order that saveApps stores: drag swaps and appends on add
     * change the saved order directly.
     */
    private ArrayList<AppsItemEntity> addedApps;
    private AppsAdapter               addedAdapter;
    private AppsAdapter               allAdapter;
    /**
     * Attached only to the pinned grid; the adapter's long-press handler calls startDrag on it.
     */
    private ItemTouchHelper           touchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighthouse_activity_apps);
        setTitle("应用广场");

        editButton = findViewById(R.id.tv_edit);
        editButton.setOnClickListener(this);

        allApps = AppsLauncher.createDefaultApps();
        // Must run after createDefaultApps, because the saved pinned apps are resolved against the
        // full list.
        addedApps = AppsLauncher.resolveSavedApps(allApps);

        RecyclerView addedList = findViewById(R.id.rv_added_apps);
        addedList.setLayoutManager(new GridLayoutManager(this, 4));
        addedAdapter = new AppsAdapter(addedApps, true);
        addedList.setAdapter(addedAdapter);
        // Dragging is wired to the pinned grid only; the full grid has no touch helper.
        touchHelper = new ItemTouchHelper(new DragSortCallback());
        touchHelper.attachToRecyclerView(addedList);

        RecyclerView allList = findViewById(R.id.rv_all_apps);
        allList.setLayoutManager(new GridLayoutManager(this, 4));
        allAdapter = new AppsAdapter(allApps, false);
        allList.setAdapter(allAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_edit) {
            // The save happens on the press that leaves edit mode, checked before the flag flips;
            // entering edit mode saves nothing.
            if (isEditing) {
                //完成编辑，保存首页应用及顺序
                AppsLauncher.saveApps(addedApps);
                // RESULT_OK is set even when nothing was changed during the edit session.
                setResult(Activity.RESULT_OK);
            }
            isEditing = !isEditing;
            editButton.setText(isEditing ? "完成" : "编辑");
            // Both grids rebind because badge visibility in each depends on isEditing.
            addedAdapter.notifyDataSetChanged();
            allAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        //编辑中返回也保存
        if (isEditing) {
            AppsLauncher.saveApps(addedApps);
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }

    /**
     * Outside edit mode a tap opens the app. In edit mode a tap in the pinned grid unpins the app,
     * and a tap in the full grid pins it only if it is not pinned yet.
     */
    private void onAppClick(AppsItemEntity app, boolean inAddedList) {
        if (!isEditing) {
            AppsLauncher.openApp(this, app);
        } else if (inAddedList) {
            // Clearing the flag makes the full grid show the add badge again for this app after
            // the refresh.
            app.isAdded = false;
            addedApps.remove(app);
            addedAdapter.notifyDataSetChanged();
            allAdapter.notifyDataSetChanged();
        } else if (!app.isAdded) {
            app.isAdded = true;
            addedApps.add(app);
            addedAdapter.notifyDataSetChanged();
            allAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds the activity's own list reference, so changes made in onAppClick and onItemMove appear
     * after a notify, without the list being handed over again.
     */
    private class AppsAdapter extends RecyclerView.Adapter<AppHolder> implements ItemMoveListener {
        private ArrayList<AppsItemEntity> apps;
        private boolean                   isAddedList;

        AppsAdapter(ArrayList<AppsItemEntity> apps, boolean isAddedList) {
            this.apps = apps;
            this.isAddedList = isAddedList;
        }

        @Override
        public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lighthouse_recycler_item_apps, parent, false);
            return new AppHolder(view);
        }

        @Override
        public void onBindViewHolder(final AppHolder holder, int position) {
            final AppsItemEntity app = apps.get(position);
            holder.titleView.setText(app.title);
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, app.iconDrawable, 0, 0);
            // Outside edit mode there is no badge. In edit mode the pinned grid always shows
            // remove, and the full grid shows add only for apps not yet pinned: an app with
            // isAdded true shows no badge there.
            if (!isEditing) {
                holder.operateView.setVisibility(View.GONE);
            } else if (isAddedList) {
                holder.operateView.setVisibility(View.VISIBLE);
                holder.operateView.setImageResource(R.drawable.lighthouse_icon_app_remove);
            } else {
                holder.operateView.setVisibility(app.isAdded ? View.GONE : View.VISIBLE);
                holder.operateView.setImageResource(R.drawable.lighthouse_icon_app_add);
            }
            // The listeners capture the app bound at this position, and each refresh rebinds them,
            // which keeps them in step with list changes.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAppClick(app, isAddedList);
                }
            });
            //编辑时长按拖动排序
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returns false outside edit mode or in the full grid, so the long press is
                    // not consumed and no drag starts.
                    if (isEditing && isAddedList) {
                        touchHelper.startDrag(holder);
                        return true;
                    }
                    return false;
                }
            });
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            Collections.swap(apps, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    /**
     * Gives drag feedback: the item fades to 60% opacity while selected and returns to full
     * opacity when released.
     */
    private static class AppHolder extends RecyclerView.ViewHolder implements DragStateHolder {
        TextView  titleView;
        ImageView operateView;

        AppHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_app);
            operateView = itemView.findViewById(R.id.iv_operate);
        }

        @Override
        public void onItemSelected() {
            itemView.setAlpha(0.6f);
        }

        @Override
        public void onItemClear() {
            itemView.setAlpha(1f);
        }
    }
}
