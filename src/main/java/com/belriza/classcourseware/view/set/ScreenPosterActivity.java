/*
 * Screen-poster page that gives its layout id to the base activity and does nothing further. Its
 * one action, tapping the back text, closes it.
 */
package com.belriza.classcourseware.view.set;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belriza.classcourseware.R;
import com.belriza.classcourseware.base.BaseActivity;

public class ScreenPosterActivity extends BaseActivity {
    @BindView(R.id.tv_back)
    TextView mTvBack;

    /**
     * Reached only through the debounced listener the binding attaches.
     */
    @OnClick(R.id.tv_back)
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_poster;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
