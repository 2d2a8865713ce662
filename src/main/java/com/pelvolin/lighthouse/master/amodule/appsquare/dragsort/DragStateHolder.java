package com.pelvolin.lighthouse.master.amodule.appsquare.dragsort;

// 当Event View 的拖动状态改变时的回调接口
public interface DragStateHolder {
    /**
     * Called when the {@link ItemTouchHelper} first registers an item as being moved or swiped.
     * Implementations should update the item view to indicate it's active state.
     */
    void onItemSelected();

    /**
     * Called when the {@link ItemTouchHelper} has completed the move or swipe, and the active item
     * state should be cleared.
     */
    void onItemClear();
}
