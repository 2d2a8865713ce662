/*
 * Callback pair for an update dialog: one method for cancelling and one for confirming.
 */
package com.ixnevex.assembly.interfaces;

/**
 * 升级对话框按钮回调
 */
public interface OnUpdateClickListener {

    void onCancel();

    void onMakeSure();
}
