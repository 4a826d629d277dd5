/*
 * Sets up the application process: it installs MultiDex as soon as the base context is attached,
 * then in onCreate activates the metrics library with a key from resources and turns on its
 * automatic activity tracking.
 */
package landaren.maket38_price_2_15.Activities;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import landaren.maket38_price_2_15.R;

public class App extends Application
{

    @Override
    public void onCreate()
    {
        super.onCreate();

        YandexMetricaConfig.Builder configBuilder = YandexMetricaConfig.newConfigBuilder(getString(R.string.ya_metrica_key));
        YandexMetrica.activate(getApplicationContext(), configBuilder.build());
        YandexMetrica.enableActivityAutoTracking(this);


    }

    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded by the time
        // metrics are activated.
        MultiDex.install(this);

    }

}
