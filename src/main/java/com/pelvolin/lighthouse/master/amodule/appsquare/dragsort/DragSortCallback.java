/*
 * Drives drag-to-reorder for a RecyclerView through ItemTouchHelper. It allows drag directions
 * based on the layout manager and forwards each accepted move to the adapter when the adapter
 * implements ItemMoveListener. It also tells view holders that implement DragStateHolder when
 * their drag starts and ends. Swiping is off and long press does not start a drag, so a drag has
 * to be started explicitly on the ItemTouchHelper.
 */
package com.pelvolin.lighthouse.master.amodule.appsquare.dragsort;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

// 实现拖动排序
public class DragSortCallback extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int dragFlags;
        // Grid and staggered-grid items can have neighbours to the side as well as above and
        // below, so they may be dragged in all four directions; any other layout manager is
        // treated as a vertical list.
        if (layoutManager instanceof GridLayoutManager || layoutManager instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // A swipe flag of 0 means no swipe direction is accepted, which matches
        // isItemViewSwipeEnabled returning false.
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Items of different view types never swap: returning false leaves the dragged item where
        // it is.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // Adapter positions are passed as from and to. If the adapter is not an ItemMoveListener,
        // no listener is called, yet the move is still reported as done.
        if (recyclerView.getAdapter() instanceof ItemMoveListener) {
            ((ItemMoveListener) recyclerView.getAdapter()).onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        }

        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // When a drag ends the state is IDLE, and the instanceof check also rejects a null holder.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof DragStateHolder) {
                DragStateHolder holder = (DragStateHolder) viewHolder;
                holder.onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // clearView runs once the interaction and its animation are over, so the holder can drop
        // its active look here.
        if (viewHolder instanceof DragStateHolder) {
            DragStateHolder holder = (DragStateHolder) viewHolder;
            holder.onItemClear();
        }
        super.clearView(recyclerView, viewHolder);
    }
}
