/*
 * Single hook that hands the Application to the SDK at startup.
 */
package com.ixnevex.model.interfaces;

import android.app.Application;

/**
 * 昆明新华社 SDK, application part
 */
public interface IKunMingXinHuaSheSDKApplication {

    void init(Application application);
}
