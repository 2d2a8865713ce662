/*
 * Reports ad exposures and ad clicks by sending every impression or click tracking string of a
 * creative to DataInvokeUtil.invokeAfpStatics, and logs each one first. For both kinds, three
 * overloads call one another in turn: the whole result goes to its creative list, and the list
 * goes to each single creative. Every level catches any exception and only prints it, so a null
 * result, an empty ad list or a missing tracking list is never passed on to the caller.
 */
package com.ixnevex.appfactory.utils;

import android.util.Log;

import com.ixnevex.model.afpadv.AfpAdvResult;
import com.ixnevex.reslib.util.DataInvokeUtil;

import java.util.List;

public class AfpStaticsUtils {

    static final String TAG = AfpStaticsUtils.class.getSimpleName();

    //曝光量
    public static void showStatics(AfpAdvResult result) {
        try {
            // Only the first ad's creatives are used; an empty ad list throws
            // IndexOutOfBoundsException, which the catch below absorbs.
            List<AfpAdvResult.Creative> cre = result.getAd().get(0).getCreative();
            showStatics(cre);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //曝光量
    public static void showStatics(List<AfpAdvResult.Creative> creativeList) {
        try {
            // Each creative catches its own failures, so one bad creative does not stop the ones
            // after it.
            for (AfpAdvResult.Creative creative : creativeList) {
                showStatics(creative);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //曝光量
    public static void showStatics(AfpAdvResult.Creative creative) {
        try {
            // A null impression list throws here and is caught; a failure from one send skips the
            // remaining strings of this creative.
            for (String Impression : creative.getImpression()) {
                Log.w(TAG, "showStatics: " + Impression);
                DataInvokeUtil.invokeAfpStatics(Impression);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //点击量
    public static void clickStatics(AfpAdvResult result) {
        try {
            // As with exposures, only the first ad counts, and an empty or null result is absorbed
            // by the catch.
            List<AfpAdvResult.Creative> cre = result.getAd().get(0).getCreative();
            clickStatics(cre);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //点击量
    public static void clickStatics(List<AfpAdvResult.Creative> creativeList) {
        try {
            for (AfpAdvResult.Creative creative : creativeList) {
                clickStatics(creative);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //点击量
    public static void clickStatics(AfpAdvResult.Creative creative) {
        try {
            // A null click list or a failing send ends this creative's loop, and the outer
            // overloads carry on with the next creative.
            for (String click : creative.getClick()) {
                Log.w(TAG, "clickStatics: " + click);
                DataInvokeUtil.invokeAfpStatics(click);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
