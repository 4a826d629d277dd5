/*
 * Stand-in for the StartApp ad network, which is not rebuilt: it counts the ads asked for and shows
 * none.
 */
package com.startapp.android.publish.adsCommon;

import android.app.Activity;

public class StartAppAd {

    public static int shown;

    public static void showAd(Activity activity) {
        // Only counts; StartApp's showAd displays an ad.
        shown++;
    }
}
