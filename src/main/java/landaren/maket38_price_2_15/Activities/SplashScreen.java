/*
 * Shows a loading indicator while the ad SDK is set up, then opens MainActivity after ten seconds.
 * onCreate first checks connectivity; with none, it clears canLaunch and shows a dialog that
 * cannot be cancelled and whose only button closes the screen, so the timer thread never starts
 * MainActivity. Ad setup runs on its own thread, which onCreate joins, so the UI thread waits for
 * loadAds to return. The timer thread runs alongside it and shows the indicator on the UI thread.
 */
package landaren.maket38_price_2_15.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appodeal.ads.Appodeal;
import com.wang.avi.AVLoadingIndicatorView;

import landaren.maket38_price_2_15.R;

public class SplashScreen extends Activity
{
    @BindView(R.id.avi) AVLoadingIndicatorView avi;
    /**
     * Read by the timer thread; written on the UI thread before that thread starts.
     */
    private boolean canLaunch = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        ButterKnife.bind(this);

        if (!isNetworkAvailable(SplashScreen.this))
        {
            canLaunch = false;

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SplashScreen.this);
            alertDialogBuilder
                    .setTitle(R.string.alertTittle)
                    .setMessage(R.string.alertMessage)
                    .setCancelable(false)
                    .setPositiveButton(R.string.alertExit, (dialog, which) -> onExitClicked(dialog, which));
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }


        Thread loadAdsThread = new Thread(this::loadAds);

        Thread timer = new Thread()
        {
            public void run()
            {
                try
                {
                    runOnUiThread(() -> SplashScreen.this.avi.smoothToShow());
                    // Waits a fixed ten seconds, regardless of when ad setup finishes.
                    sleep(10000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    // Placed in finally, so an interrupted sleep still leads to MainActivity when
                    // the network check passed.
                    if (canLaunch)
                    {
                        Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                        startActivity(intent);
                    }
                }

            }
        };

        loadAdsThread.setPriority(Thread.MAX_PRIORITY);
        loadAdsThread.start();

        timer.setPriority(Thread.MIN_PRIORITY);
        timer.start();
        try
        {
            // Blocks the UI thread in onCreate until loadAds returns.
            loadAdsThread.join();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    private void onExitClicked(DialogInterface dialog, int which)
    {

        finish();
    }

    private void loadAds()
    {
        String appKey = getString(R.string.appodeal_app_id);

        // Sets production mode; the calls that follow configure banners, networks, caching and the
        // MREC view, and initialize comes last.
        Appodeal.setTesting(false);

        // Включите 728x90 или 320x50 баннеры
        Appodeal.setSmartBanners(true);
        // Не используйте mopub
        Appodeal.disableNetwork(this, "mopub");

        // Кэширование рекламы
        Appodeal.setAutoCache(8, true);
        Appodeal.setAutoCache(3, true);
        Appodeal.setAutoCache(Appodeal.MREC, true);
        // Указваем R.id студии, в которой будет показана реклама MREC
        Appodeal.setMrecViewId(R.id.appodealMrecView);
        // Инициализация реклами
        Appodeal.initialize(this, appKey, 323, true);


    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Finishing on pause means that once MainActivity opens, Back does not return to the
        // splash screen.
        finish();
    }

    /**
     * Counts a network that is still connecting as available, and treats a missing
     * ConnectivityManager as no network.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        android.net.ConnectivityManager connectivityManager
                = (android.net.ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
         android.net.NetworkInfo networkInfo =
        connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
