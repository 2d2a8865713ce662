/*
 * Callback that Entry.report invokes on its background thread after each POST attempt.
 */
package com.lanvezo.tracker;

/**
 * Told after each tracker report whether the tracker's host took it.
 */
public interface ReportListener {
    void onReported(String url, boolean accepted);
}
