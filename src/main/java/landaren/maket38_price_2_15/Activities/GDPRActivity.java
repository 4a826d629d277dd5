/*
 * Shows a consent screen whose three buttons, routed through onClick by view id, continue to the
 * splash screen, close the screen, or open the privacy policy page in a browser. No choice is
 * stored by this code.
 */
package landaren.maket38_price_2_15.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

import landaren.maket38_price_2_15.R;

public class GDPRActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gdpr);
    }

    /**
     * Ids other than the three handled ones fall through the switch and do nothing.
     */
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.gdpr_yes:
                Intent intent = new Intent(GDPRActivity.this, SplashScreen.class);
                Toasty.success(GDPRActivity.this, getString(R.string.success), Toast.LENGTH_SHORT, true).show();
                startActivity(intent);
                break;
            case R.id.gdpr_no:
                Toasty.error(GDPRActivity.this, getString(R.string.error), Toast.LENGTH_SHORT, true).show();
                finish();
                break;
            case R.id.gdpr_about:
                Intent privacyPolicyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.appodeal.com/privacy-policy"));
                startActivity(privacyPolicyIntent);
                break;

        }
    }

    @Override
    protected void onPause()
    {
        // Finishing on every pause means that any screen opened from here, the splash screen or
        // the browser, replaces this one, and Back will not return to it.
        super.onPause();
        finish();
    }
}
