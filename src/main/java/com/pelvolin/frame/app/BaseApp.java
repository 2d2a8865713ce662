/*
 * Process-wide Context holder that stays null until something assigns APP_CONTEXT.
 */
package com.pelvolin.frame.app;

import android.content.Context;

/**
 * 框架的全局上下文。子应用运行在宿主的 Application 里，由 SDKMgr.init 赋值。
 */
public class BaseApp {
    public static Context APP_CONTEXT;
}
