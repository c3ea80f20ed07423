/*
 * Binds a SettingActivity's six view fields from its window or from a given root. It attaches a
 * debounced listener forwarding to onClick on the back text, the clear-cache row and the about-us
 * row. Those three views are kept so unbind can remove their listeners. unbind nulls all six
 * fields and the kept views, and may run only once.
 */
package com.belriza.classcourseware.view.set;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriza.classcourseware.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View tvBackView;

  private View layoutClearCacheView;

  private View layoutAboutusView;

  /**
   * The decor view is the root here, so the activity's content view must already be set.
   */
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'mTvBack' and method 'onClick'");
    target.mTvBack = Utils.castView(view, R.id.tv_back, "field 'mTvBack'", TextView.class);
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views are looked up and cast in one step, with no listener or kept reference.
    target.mTvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'mTvCache'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_clear_cache, "field 'mLayoutClearCache' and method 'onClick'");
    target.mLayoutClearCache = Utils.castView(view, R.id.layout_clear_cache, "field 'mLayoutClearCache'", RelativeLayout.class);
    layoutClearCacheView = view;
    // Each clickable view gets its own listener, but all three call the same onClick, which
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'mTvCurrentVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_aboutus, "field 'mLayoutAboutus' and method 'onClick'");
    target.mLayoutAboutus = Utils.castView(view, R.id.layout_aboutus, "field 'mLayoutAboutus'", RelativeLayout.class);
    layoutAboutusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mLayoutContainer is the anchor on which SettingActivity shows its about popup.
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.mTvBack = null;
    target.mTvCache = null;
    target.mLayoutClearCache = null;
    target.mTvCurrentVersion = null;
    target.mLayoutAboutus = null;
    target.mLayoutContainer = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listeners, which capture target.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    layoutClearCacheView.setOnClickListener(null);
    layoutClearCacheView = null;
    layoutAboutusView.setOnClickListener(null);
    layoutAboutusView = null;
  }
}
