/*
 * Stand-in for the ad SDK's core, which talks to the ad network: it only hands each message on to
 * the PSD service.
 */
package io.presage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Presage {

    private static final Presage instance = new Presage();

    private Context context;

    public static Presage getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void talkToService(Bundle extras) {
        context.startService(new Intent(context, PSD.class).putExtras(extras));
    }

    public void start(String apikey, Context context) {
        context.startService(new Intent(context, PSD.class).putExtra("apikey", apikey));
    }
}
