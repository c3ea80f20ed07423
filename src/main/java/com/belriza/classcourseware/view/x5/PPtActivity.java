/*
 * Displays courseware in a JavaScript-enabled WebView loaded from the url extra; the back control
 * closes the page, and the WebView is destroyed with the activity.
 */
package com.belriza.classcourseware.view.x5;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belriza.classcourseware.R;
import com.belriza.classcourseware.base.BaseActivity;

/**
 * 课件 PPT 页：在 WebView 中打开 "url" 参数的地址，返回键关闭页面。
 */
public class PPtActivity extends BaseActivity {

    /**
     * These fields are annotated for ButterKnife binding; the WebView below is looked up directly
     * instead.
     */
    @BindView(R.id.layout_root)
    LinearLayout layoutroot;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.title_topbar)
    TextView titleTopbar;
    @BindView(R.id.layout_top)
    RelativeLayout layoutTop;

    private WebView mWebView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ppt;
    }

    @Override
    public void initView() {
        mWebView = findViewById(R.id.wv_ppt);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick(R.id.tv_back)
    public void onViewClicked(View view) {
        // The id check keeps the handler limited to the back control even if more ids are added to
        // @OnClick.
        if (view.getId() == R.id.tv_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
