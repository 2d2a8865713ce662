/*
 * Interact popups can be triggered from page arguments or from an Ambush object directly, and the
 * last one shown can be hidden.
 */
package com.ixnevex.model.interfaces;

import android.os.Bundle;

import com.ixnevex.interactsdk.model.Ambush;

/**
 * 互动触发: implemented by the host activity that shows interact popups.
 */
public interface IInteractTrigger {

    /**
     * 隐藏上次出现的互动对话框
     */
    void clearLastAction();

    /**
     * 按页面参数 (its "catalog") 触发互动
     */
    void triggerAmbushAction(Bundle bundle);

    void triggerAmbushAction(Ambush ambush);
}
