/*
 * Static analytics entry points for sessions, simple, valued and labelled events, timed events and
 * page views. Every method body is empty, so calls may come in any order and with any arguments,
 * null included, without effect.
 */
package com.pelvolin.lighthouse.common.monitor;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics hooks; all of them are currently no-ops.
 */
public class Analytics {
    public static void startSession(Context ctx) {
    }

    public static void endSession(Context ctx) {
    }

    public static void flush() {

    }

    public static void logSimpleEvent(Context ctx, String type) {
    }

    public static void logEvent(Context ctx, String type, Map<String, String> data) {
    }

    public static void logEventWithValue(Context ctx, String type, Map<String, String> data, int value) {
    }

    public static HashMap<String, Long> timers = new HashMap<>();

    public static void eventStart(String type) {
    }

    public static void logEventWithLabel(Context ctx, String type, String label, Map<String, String> data) {
    }

    public static void eventEnd(String type) {
    }

    public static void pageStart(String name) {
    }

    public static void pageEnd(String name) {
    }

}
