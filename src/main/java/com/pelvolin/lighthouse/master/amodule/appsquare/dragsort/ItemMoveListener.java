package com.pelvolin.lighthouse.master.amodule.appsquare.dragsort;

// 同DragStateHolder ,为 Event View的状态改变时回调接口
public interface ItemMoveListener {
    //Called when an item has been dragged far enough to trigger a move.
    void onItemMove(int fromPosition, int toPosition);
}
