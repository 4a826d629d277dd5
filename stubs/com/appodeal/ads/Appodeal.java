/*
 * Stand-in for the Appodeal ad network, which is not rebuilt: it keeps what it is given and shows
 * no ad. Ad types are bit flags: 3 is the interstitial.
 */
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Appodeal {

    public static final int BANNER_VIEW = 64;
    public static final int MREC = 256;

    public static String appKey;
    public static int adTypes;
    public static boolean consent;
    public static boolean testing;
    public static boolean smartBanners;
    public static final Set<String> disabledNetworks = new HashSet<>();
    public static final Map<Integer, Boolean> autoCache = new HashMap<>();
    public static int mrecViewId;
    public static int bannerViewId;

    public static void initialize(Activity activity, String appKey, int adTypes, boolean consent) {
        Appodeal.appKey = appKey;
        Appodeal.adTypes = adTypes;
        Appodeal.consent = consent;
    }

    public static void setTesting(boolean testing) {
        Appodeal.testing = testing;
    }

    public static void setSmartBanners(boolean smartBanners) {
        Appodeal.smartBanners = smartBanners;
    }

    public static void disableNetwork(Context context, String network) {
        disabledNetworks.add(network);
    }

    public static void setAutoCache(int adTypes, boolean autoCache) {
        Appodeal.autoCache.put(adTypes, autoCache);
    }

    public static void setMrecViewId(int mrecViewId) {
        Appodeal.mrecViewId = mrecViewId;
    }

    public static void setBannerViewId(int bannerViewId) {
        Appodeal.bannerViewId = bannerViewId;
    }

    /**
     * Answers whether the ad type was initialized; no ad is shown.
     */
    public static boolean show(Activity activity, int adType) {
        // The Appodeal SDK returns true only when an ad is actually shown. This gives true for any
        // initialized type: adTypes 67 and adType 3 give (67 & 3) == 3.
        return (adTypes & adType) == adType;
    }
}
