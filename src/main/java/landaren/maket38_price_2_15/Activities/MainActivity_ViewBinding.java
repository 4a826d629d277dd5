/*
 * Binds MainActivity's toolbar, navigation view and drawer from a root view, and clears them
 * again. The constructor sets the three fields through Utils.findRequiredViewAsType, which fails
 * if a view is missing or of the wrong type. unbind nulls them and may run only once.
 */
package landaren.maket38_price_2_15.Activities;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import landaren.maket38_price_2_15.R;

public class MainActivity_ViewBinding implements Unbinder
{
  private MainActivity activity;

  public MainActivity_ViewBinding(MainActivity activity, View source)
  {
    this.activity = activity;

    activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    activity.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    activity.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
  }

  @Override
  public void unbind()
  {
    MainActivity activity = this.activity;
    // A second unbind finds the stored activity already null and throws.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.toolbar = null;
    activity.navigationView = null;
    activity.drawer = null;
  }
}
