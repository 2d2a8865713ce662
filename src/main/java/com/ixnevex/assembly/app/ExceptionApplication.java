/*
 * Application base class built on MultiDexApplication; onCreate only defers to the superclass.
 */
package com.ixnevex.assembly.app;

import android.support.multidex.MultiDexApplication;

public class ExceptionApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
