/*
 * Binds the web screen's fields to views in its layout and sends taps on the back image to the
 * screen's click handler. The constructor looks up every required view under a source view. It
 * stores each one on the activity and keeps the back view for later listener removal. unbind
 * clears all five fields and that listener, and works only once.
 */
package com.belriza.classcourseware.view.x5;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriza.classcourseware.R;

public class X5WebviewActivity_ViewBinding implements Unbinder {
  private X5WebviewActivity target;

  private View ivLoginBackView;

  /**
   * The decor view is the default lookup root, so the layout must already be set on the activity.
   */
  public X5WebviewActivity_ViewBinding(X5WebviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public X5WebviewActivity_ViewBinding(final X5WebviewActivity target, View source) {
    this.target = target;

    // The layout view must be the progress-reporting web view type, or the typed lookup throws.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", ProgressWebView.class);
    View view;
    // A single lookup feeds both the ivLoginBack field and the click wiring for onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_login_back, "field 'ivLoginBack' and method 'onViewClicked'");
    target.ivLoginBack = Utils.castView(view, R.id.iv_login_back, "field 'ivLoginBack'", ImageView.class);
    // Held here because unbind nulls the activity's field before removing the listener.
    ivLoginBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleTopbar = Utils.findRequiredViewAsType(source, R.id.title_topbar, "field 'titleTopbar'", TextView.class);
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", RelativeLayout.class);
    target.layoutroot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutroot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    X5WebviewActivity target = this.target;
    // Throws on a second call. The target is cleared before the fields, so no binding is cleared
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.ivLoginBack = null;
    target.titleTopbar = null;
    target.layoutTop = null;
    target.layoutroot = null;

    // Detaching the listener drops its reference to the activity after unbind.
    ivLoginBackView.setOnClickListener(null);
    ivLoginBackView = null;
  }
}
