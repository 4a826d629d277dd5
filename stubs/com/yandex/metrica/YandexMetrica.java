/*
 * Stand-in for the analytics client, whose only work is sending events to its vendor's servers: it
 * keeps the activated config and the tracked application, and sends nothing.
 */
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

public class YandexMetrica {

    public static YandexMetricaConfig activatedConfig;
    public static Application autoTrackedApplication;

    public static void activate(Context context, YandexMetricaConfig config) {
        // Only stores the config; the real activate starts reporting.
        activatedConfig = config;
    }

    public static void enableActivityAutoTracking(Application application) {
        autoTrackedApplication = application;
    }
}
