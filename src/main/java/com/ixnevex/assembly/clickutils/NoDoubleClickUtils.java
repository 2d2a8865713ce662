/*
 * Rejects clicks that arrive within 500 ms of the last accepted click, using one timestamp shared
 * by all callers.
 */
package com.ixnevex.assembly.clickutils;

/**
 * 防止连续点击
 */
public class NoDoubleClickUtils {

    /**
     * 两次点击的最小间隔，毫秒
     */
    static final int MIN_CLICK_INTERVAL = 500;

    private static long lastClickTime;

    /**
     * 距上次有效点击不足 MIN_CLICK_INTERVAL 时为 true；否则记下本次时间并返回 false
     */
    public static synchronized boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        // A rejected click does not move lastClickTime, so of clicks at t, t+300 and t+600 ms, the
        // ones at t and t+600 pass.
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
