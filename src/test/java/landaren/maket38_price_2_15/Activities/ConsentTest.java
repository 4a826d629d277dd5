/*
 * Robolectric tests of the consent screen that Launch.start opens, one test per button. Each test
 * clicks a button and checks the toast shown and the activity that was started, or that the screen
 * finishes.
 */
package landaren.maket38_price_2_15.Activities;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import landaren.maket38_price_2_15.Launch;
import landaren.maket38_price_2_15.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @Test
    public void yesThanksAndOpensSplashScreen() throws Exception {
        Activity consent = Launch.start();
        // Yes must both thank the user and open the splash screen. SplashScreenTest reaches the
        // splash screen through this same click.
        consent.findViewById(R.id.gdpr_yes).performClick();

        assertEquals(consent.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        assertEquals(SplashScreen.class.getName(), shadowOf(consent).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noWarnsAndCloses() throws Exception {
        Activity consent = Launch.start();
        consent.findViewById(R.id.gdpr_no).performClick();

        assertEquals(consent.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        // No is checked only for its warning toast and for finish having been called.
        assertTrue(consent.isFinishing());
    }

    @Test
    public void aboutOpensPrivacyPage() throws Exception {
        Activity consent = Launch.start();
        consent.findViewById(R.id.gdpr_about).performClick();

        // The privacy page is opened as an ACTION_VIEW intent for that address, so any app that
        // can view it may handle it.
        Intent page = shadowOf(consent).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.appodeal.com/privacy-policy", page.getDataString());
    }
}
