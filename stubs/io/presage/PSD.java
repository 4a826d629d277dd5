/*
 * Stand-in for the ad SDK's service, which talks to the ad network: it logs each message it is sent.
 */
package io.presage;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import io.presage.logging.Logger;

public class PSD extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug("PSD", intent == null ? null : String.valueOf(intent.getExtras()));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
