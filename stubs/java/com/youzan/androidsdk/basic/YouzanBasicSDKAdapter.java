// Stand-in for the Youzan shop library's YouzanBasicSDKAdapter (not served by any registry): a plain adapter object handed to init.
package com.youzan.androidsdk.basic;

public class YouzanBasicSDKAdapter {

    public YouzanBasicSDKAdapter() {
    }
}
