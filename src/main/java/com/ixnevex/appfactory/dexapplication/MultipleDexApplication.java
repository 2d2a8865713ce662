/*
 * Application that hands its lifecycle to the static AppDoSomething.doSomething delegate. It calls
 * init after super.onCreate, onTerminate before super.onTerminate, and the configuration hook
 * after super. onCreate has no null check, so the delegate must be set before the Application is
 * created.
 */
package com.ixnevex.appfactory.dexapplication;

import android.content.res.Configuration;

import com.ixnevex.assembly.app.AppDoSomething;
import com.ixnevex.assembly.app.ExceptionApplication;

public class MultipleDexApplication extends ExceptionApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        AppDoSomething.doSomething.init(this);

    }


    @Override
    public void onTerminate() {
        if (AppDoSomething.doSomething != null) {
            AppDoSomething.doSomething.onTerminate();
        }
        super.onTerminate();
    }

    /**
     * 监听系统语言改变并做出相应的改变
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (AppDoSomething.doSomething != null) {
            AppDoSomething.doSomething.onConfigurationChanged(newConfig);
        }

    }
}
