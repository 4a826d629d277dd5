/*
 * Checks the launcher path end to end. Launch.start must create the app as App, which activates
 * analytics with the ya_metrica_key string and auto-tracks this same application. The first screen
 * shown must be the consent activity.
 */
package landaren.maket38_price_2_15;

import android.app.Activity;
import android.app.Application;

import com.yandex.metrica.YandexMetrica;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import landaren.maket38_price_2_15.Activities.App;
import landaren.maket38_price_2_15.Activities.GDPRActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherCreatesAppWithAnalyticsAndOpensConsentScreen() throws Exception {
        Activity activity = Launch.start();
        Application app = RuntimeEnvironment.getApplication();

        assertTrue(app instanceof App);
        assertEquals(app.getString(R.string.ya_metrica_key), YandexMetrica.activatedConfig.apiKey);
        assertSame(app, YandexMetrica.autoTrackedApplication);
        assertTrue(activity instanceof GDPRActivity);
    }
}
