/*
 * Ties the SDK to a WebBrowser screen: init binds it first, then page-finished, pause and
 * activity-result events are forwarded to it.
 */
package com.ixnevex.model.interfaces;

import android.content.Intent;
import android.webkit.WebView;

import com.ixnevex.model.view.WebBrowser;

/**
 * 昆明新华社 SDK, web detail part
 */
public interface IKunMingXinHuaSheSDKDetail {

    void init(WebBrowser webBrowser);

    void onPageFinished(WebView view);

    void onPause();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
