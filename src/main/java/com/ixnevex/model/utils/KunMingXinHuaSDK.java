/*
 * Holds one eagerly created instance that loads the application and detail SDK implementations by
 * class name. asSubclass rejects a class that does not implement the matching interface, and
 * newInstance needs an accessible no-arg constructor. Any failure is printed and leaves the
 * remaining fields null. The application class is loaded first, so its failure also skips the
 * detail class, and callers must null-check both getters.
 */
package com.ixnevex.model.utils;

import com.ixnevex.model.interfaces.IKunMingXinHuaSheSDKApplication;
import com.ixnevex.model.interfaces.IKunMingXinHuaSheSDKDetail;

public final class KunMingXinHuaSDK {
    public static final KunMingXinHuaSDK SingleInstance = new KunMingXinHuaSDK();

    private IKunMingXinHuaSheSDKApplication kunMingXinHuaSheSDKApplication;
    private IKunMingXinHuaSheSDKDetail kunMingXinHuaSheSDKDetail ;
    public IKunMingXinHuaSheSDKApplication getKunMingXinHuaSheSDKApplication() {
        return kunMingXinHuaSheSDKApplication;
    }

    public IKunMingXinHuaSheSDKDetail getKunMingXinHuaSheSDKDetail() {
        return kunMingXinHuaSheSDKDetail;
    }

    private KunMingXinHuaSDK(){
        try {
           Class<?> DefaultKunMingXinHuaSheSDKApplication =  KunMingXinHuaSDK.class.getClassLoader().loadClass("com.himi.kmtv.activity.KunMingXinHuaSheSDKApplicationImpl");
            kunMingXinHuaSheSDKApplication = DefaultKunMingXinHuaSheSDKApplication.asSubclass(IKunMingXinHuaSheSDKApplication.class).newInstance();
            Class<?> DefaultKunMingXinHuaSheSDKDetail = KunMingXinHuaSDK.class.getClassLoader().loadClass("com.himi.kmtv.activity.KunMingXinHuaSheSDKDetailImpl");
            kunMingXinHuaSheSDKDetail = DefaultKunMingXinHuaSheSDKDetail.asSubclass(IKunMingXinHuaSheSDKDetail.class).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
