package com.pelvolin.lighthouse.common.config;

import com.pelvolin.frame.app.BaseApp;

/**
 * 子应用的全局上下文。APP_CONTEXT 继承自 BaseApp，与 BaseApp.APP_CONTEXT 是同一个字段。
 */
public class AppConfig2 extends BaseApp {
}
