/*
 * Robolectric tests of the splash screen as the consent screen opens it, once online and once
 * offline. splashAfterTimer starts the splash screen with the exact intent that consent sent, then
 * waits past its timer so the timer's work is done before any assertion. Online, the ad SDK gets
 * the app's key and MainActivity follows. Offline, a dialog that cannot be dismissed stays up
 * until Exit finishes the activity.
 */
package landaren.maket38_price_2_15.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import landaren.maket38_price_2_15.Launch;
import landaren.maket38_price_2_15.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /** The splash screen as consent opens it, after its 10 s timer has run out. */
    private Activity splashAfterTimer() throws Exception {
        Activity consent = Launch.start();
        consent.findViewById(R.id.gdpr_yes).performClick();
        Activity splash = Robolectric.buildActivity(SplashScreen.class, shadowOf(consent).getNextStartedActivity()).setup().get();
        // Sleeps on the real clock instead of advancing the looper's clock, one second past the
        // timer. Every test that calls this takes more than eleven seconds.
        Thread.sleep(11000);
        // Then the main looper runs whatever the timer posted to it.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    public void onlineInitializesAdsThenOpensMainActivity() throws Exception {
        Activity splash = splashAfterTimer();

        assertEquals(splash.getString(R.string.appodeal_app_id), Appodeal.appKey);
        // The ad types are compared against the exact number the splash screen passes.
        assertEquals(323, Appodeal.adTypes);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineShowsExitDialogAndNeverOpensMainActivity() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The offline case is made by clearing the active network, which must happen before the
        // splash screen checks connectivity.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = splashAfterTimer();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Because the dialog is not cancelable, back or a tap outside cannot dismiss it and leave
        // the user on the splash screen.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(splash.getString(R.string.alertTittle), ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(splash.getString(R.string.alertMessage), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());

        TextView exit = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(splash.getString(R.string.alertExit), exit.getText().toString());
        exit.performClick();
        // Idling lets the click's handling run before checking that Exit finished the splash
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }
}
