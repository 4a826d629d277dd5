/*
 * Reacts to connectivity broadcasts by reporting the current network type and time to the SDK. On
 * a Wi-Fi state change or a custom ONDESTROY action it restarts the SDK with the stored API key
 * instead. The static lastState, shared by every receiver instance in the process, remembers the
 * last reported connected type and when it was reported, so repeated connectivity events can be
 * dropped. Reports travel as a Bundle of extras to Presage.talkToService after the SDK instance is
 * given the current context.
 */
package io.presage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.presage.PSD;
import io.presage.Presage;
import io.presage.finder.model.IpTracker;
import io.presage.logging.Logger;
import io.presage.provider.ProviderHelper;

import java.util.Date;

public class NetworkChangeReceiver extends BroadcastReceiver {
    public static final String TAG = "NetworkChangeReceiver";

    /**
     * Created once in the static block with the class load time and type UNKNOWN; only the
     * connected branch of onReceive updates it.
     */
    public static LastState lastState;

    private static class LastState {
        public Date lastChecked;
        public String lastType;

        public LastState(Date lastChecked, String lastType) {
            this.lastChecked = lastChecked;
            this.lastType = lastType;
        }
    }

    static {
        lastState = new LastState(new Date(), "UNKNOWN");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.debug(TAG, action);
        if (action == null) {
            return;
        }

        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = cm.getActiveNetworkInfo();

            IpTracker ipTracker = new IpTracker();

            // Missing or disconnected network info skips the debounce entirely and reports
            // No_Connection without touching lastState.
            if (info != null && info.isConnected()) {
                String type = "UNKNOWN";

                // Network types other than Wi-Fi and mobile keep UNKNOWN. Mobile uses the subtype
                // name, so a switch between mobile subtypes counts as a new type.
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    type = "WIFI";
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    type = info.getSubtypeName();
                }

                Date now = new Date();
                long diff = now.getTime() - lastState.lastChecked.getTime();
                // Integer division truncates: a gap of 4999 ms gives 4 and is dropped for an
                // unchanged type, while 5000 ms gives 5 and is reported. Because lastState starts
                // as UNKNOWN at class load, an UNKNOWN network seen within five seconds of that is
                // also dropped.
                diff = diff / 1000;
                // Ignore repeated events for the same network type within five seconds
                if (type.equals(lastState.lastType) && diff < 5) {
                    return;
                }

                lastState.lastChecked = now;
                lastState.lastType = type;

                ipTracker.setType(type);
                ipTracker.setTimestamp(now.getTime());
            } else {
                ipTracker.setTimestamp(new Date().getTime());
                ipTracker.setType("No_Connection");
            }

            // Only the extras of this intent reach talkToService; the target class and action set
            // here are not passed on.
            Intent advIntent = new Intent(context, PSD.class);
            advIntent.setAction("ip_tracker");
            advIntent.putExtra("type", 1);
            advIntent.putExtra("service_name", "ip_tracker");

            advIntent.putExtra("ipTrackerTimestamp",
                    ipTracker.getTimestamp());
            advIntent.putExtra("ipTrackerType", ipTracker.getType());

            advIntent.putExtra("package",
                    context.getPackageName());

            try {
                Presage.getInstance().setContext(context);
                Presage.getInstance().talkToService(advIntent.getExtras());
            } catch (Exception e) {
                Logger.error(TAG, "failed to start the service", e);
            }
        } else if (action.equals("android.net.wifi.WIFI_STATE_CHANGED")) {
            try {
                restartService(context);
            } catch (Exception e) {
                Logger.error(TAG, "failed to restart the service", e);
            }
        } else if (action.equals("io.presage.receiver.NetworkChangeReceiver.ONDESTROY")) {
            try {
                restartService(context);
            } catch (Exception e) {
                Logger.error(TAG, "failed to restart the service", e);
            }
        }
    }

    /**
     * Skips the start when no key is stored, so the SDK is started only with a non-empty key from
     * the apikey table.
     */
    private void restartService(Context context) {
        String apikey = ProviderHelper.getApiKey(context);
        if (apikey == null || apikey.isEmpty()) {
            return;
        }
        Presage.getInstance().start(apikey, context);
    }
}
