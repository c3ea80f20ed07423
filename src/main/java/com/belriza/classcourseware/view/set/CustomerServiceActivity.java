/*
 * Customer-service page that hands its layout id to the base activity and does no setup of its
 * own; tapping the back text closes it.
 */
package com.belriza.classcourseware.view.set;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belriza.classcourseware.R;
import com.belriza.classcourseware.base.BaseActivity;

public class CustomerServiceActivity extends BaseActivity {

    @BindView(R.id.tv_back)
    TextView mTvBack;

    /**
     * Clicks reach here through the binding's debounced listener, and the id check limits
     * finishing to the back view.
     */
    @OnClick(R.id.tv_back)
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_service;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
