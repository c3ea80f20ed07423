/*
 * Shows a remote page in a web view that reports load progress, under a top bar whose back button
 * and the system back key step back through web history before leaving. Setup clears the web
 * view's cookie store, sends one payment link scheme out to another app, and drives the progress
 * bar from load progress. Data loading titles the bar from the intent's id and loads an address
 * built from that id. On teardown the web view is destroyed and its field set to null, which the
 * back handlers test for.
 */
package com.belriza.classcourseware.view.x5;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belriza.classcourseware.R;
import com.belriza.classcourseware.base.BaseActivity;
import com.belriza.classcourseware.global.Global;
import com.belriza.classcourseware.net.OkHttpHelper;
import com.belriza.classcourseware.utils.ToastUtil;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5WebviewActivity extends BaseActivity {

    /**
     * The view binder fills these fields. They are null again after its unbind, and webview is
     * also nulled in onDestroy.
     */
    @BindView(R.id.webview)
    ProgressWebView webview;
    @BindView(R.id.iv_login_back)
    ImageView ivLoginBack;
    @BindView(R.id.title_topbar)
    TextView titleTopbar;
    @BindView(R.id.layout_top)
    RelativeLayout layoutTop;
    @BindView(R.id.layout_root)
    LinearLayout layoutroot;
    @Override
    public int getLayoutId() {
        return R.layout.activity_x5webview;
    }

    @Override
    public void initView() {

        //设置浅色状态栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Each time this screen sets up, cookies from earlier pages are dropped, so its pages
        // start with an empty cookie store.
        removeAllCookie();
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Links with this payment scheme go to whichever app handles them through
                // ACTION_VIEW, or a toast says none is installed; returning true stops the web
                // view from loading them itself.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showToast("未安装微信!");
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });
        webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // A finished load hides the bar.
                if (newProgress == 100) {
                    webview.progressbarIsVisibility(false);
                } else {
                    // A later navigation starts again below 100, so a bar that is GONE is made
                    // visible again. For example, progress 100 hides it, and a following 15 shows
                    // it again at 15.
                    if (webview.getProgressbar() != null && webview.getProgressbar().getVisibility() == View.GONE) {
                        webview.getProgressbar().setVisibility(View.VISIBLE);
                    }
                    if (webview.getProgressbar() != null) {
                        webview.getProgressbar().setProgress(newProgress);
                    }
                }
            }
        });

    }

    /**
     * 清除有关cookie
     */
    private void removeAllCookie() {
        // The sync manager instance is created before the cookie manager is fetched. Session
        // cookies are then removed, followed by all stored cookies.
        CookieSyncManager.createInstance(Global.mContext);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
    }
    @Override
    public void initData() {
        // The "id" extra has to be present because equals is called on it. The value "70" gives
        // the user agreement title and "71" the privacy policy title. Any other id keeps the title
        // the layout sets.
        String id=getIntent().getStringExtra("id");
        if (id.equals("70")){
            titleTopbar.setText("用户协议");
        }else if (id.equals("71")){
            titleTopbar.setText("隐私政策");
        }
        // The same id becomes the page's id query value, so id 70 ends the address in id=70. The
        // whole string goes through OkHttpHelper.resolveUrl before loading.
        webview.loadUrl(OkHttpHelper.resolveUrl("https://service.example/special?id=" + id));
    }

    @Override
    public void onBackPressed() {
        // The back key pops web history first. The activity's own back handling runs only when
        // there is no earlier page.
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.iv_login_back)
    public void onViewClicked(View view) {
        // Same order as the back key, but with no web history left the screen finishes directly.
        if (view.getId() == R.id.iv_login_back) {
            if (webview != null && webview.canGoBack()) {
                webview.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (webview != null) {
            // destroy releases the web view. Nulling the field makes any back handling after this
            // skip the web view.
            webview.destroy();
            webview = null;
        }
        super.onDestroy();
    }
}
