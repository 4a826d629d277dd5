/*
 * Binds SplashScreen's loading indicator from the root view, failing if it is missing or is not an
 * AVLoadingIndicatorView, and clears it on unbind.
 */
package landaren.maket38_price_2_15.Activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import landaren.maket38_price_2_15.R;

public class SplashScreen_ViewBinding implements Unbinder
{
  private SplashScreen target;

  public SplashScreen_ViewBinding(SplashScreen target, View source)
  {
    this.target = target;

    target.avi = Utils.findRequiredViewAsType(source, R.id.avi, "field 'avi'", AVLoadingIndicatorView.class);
  }

  @Override
  public void unbind()
  {
    SplashScreen target = this.target;
    // Unbinding twice throws, since the first call cleared the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avi = null;
  }
}
