/*
 * Settings screen that shows the app version and cache size, clears the cache after a confirmation
 * popup, and opens an about-us popup. initData fills the version and cache labels from the bound
 * views. onClick dispatches the three bound click targets. The about branch first checks
 * AppTools.isClickAllowed(1000), then calls a private helper that builds the popup, dims the
 * window while it is shown and restores full alpha on dismiss.
 */
package com.belriza.classcourseware.view.set;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belriza.classcourseware.R;
import com.belriza.classcourseware.base.BaseActivity;
import com.belriza.classcourseware.global.Global;
import com.belriza.classcourseware.utils.AppTools;
import com.belriza.classcourseware.utils.CleanDataUtils;
import com.belriza.classcourseware.utils.PackageUtils;
import com.belriza.classcourseware.utils.ToastUtil;
import com.belriza.classcourseware.weight.CustomPopupWindow;
import com.belriza.lib_core.utils.ScreenUtils;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.tv_back)
    TextView mTvBack;
    @BindView(R.id.tv_cache)
    TextView mTvCache;
    @BindView(R.id.layout_clear_cache)
    RelativeLayout mLayoutClearCache;
    @BindView(R.id.tv_current_version)
    TextView mTvCurrentVersion;
    @BindView(R.id.layout_aboutus)
    RelativeLayout mLayoutAboutus;
    @BindView(R.id.layout_container)
    LinearLayout mLayoutContainer;

    @OnClick({R.id.tv_back, R.id.layout_clear_cache, R.id.layout_aboutus})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            // Uses the inherited showPopup overload, sized to five-sixths of the screen width:
            // 1080 px gives 1080/6*5 = 900. The integer division runs first, so a width not
            // divisible by 6 rounds down before multiplying.
            case R.id.layout_clear_cache:
                //清除缓存  弹框
                showPopup(this, R.layout.pop_tips_sure_cancle, ScreenUtils.getScreenWidth() / 6 * 5, ViewGroup.LayoutParams.WRAP_CONTENT, R.style.popup_anim_style, getWindow().getDecorView(), Gravity.CENTER, "确定清除缓存吗?", (v1) -> {
                    //取消
                    closePopup();
                }, (v1) -> {
                    //确定
                    closePopup();
                    // The popup is already closed at this point. Clearing and re-reading the size
                    // share one try block, so a failure in either is printed, the label keeps its
                    // old value and no toast appears.
                    try {
                        CleanDataUtils.clearAllCache(Global.mContext);
                        mTvCache.setText(CleanDataUtils.getTotalCacheSize(Global.mContext));
                        ToastUtil.showToast("清除完成");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                break;
            case R.id.layout_aboutus:
                if (AppTools.isClickAllowed(1000)) {
                    showPopup();
                }
                break;

        }
    }

    /**
     * Builds a fresh about-us popup on each call, fills its version text, wires the close button
     * and centres it over mLayoutContainer.
     */
    private void showPopup() {
        CustomPopupWindow window = new CustomPopupWindow.Builder()
                .setContext(this)
                .setContentView(R.layout.pop_set_aboutus)
                .setwidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setheight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFouse(true)
                .setTouchable(true)
                .setOutSideCancel(true)
                .setAnimationStyle(R.style.popup_anim_style)
                .builder();
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置透明度
                ScreenUtils.setScreentAlpha(SettingActivity.this, 1.0f);
            }
        });
        TextView mCurrentVersion = (TextView) window.getItemView(R.id.tv_current_version);
        ImageView mClose = (ImageView) window.getItemView(R.id.iv_close);
        mCurrentVersion.setText("当前版本V" + PackageUtils.getLocalVersionName(Global.mContext));

        // Dismissing from the close button fires the dismiss listener above, which brings alpha
        // back to 1.0.
        mClose.setOnClickListener((v) -> {
            if (window != null) {
                window.dismiss();
            }
        });
        if (window.isShowing())
            return;

        // The window is dimmed to half alpha before the popup shows; only the dismiss listener
        // undoes this.
        ScreenUtils.setScreentAlpha(this, 0.5f);
        window.showAtLocation(mLayoutContainer, Gravity.CENTER, 0, 0);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * Needs the bound views, since it writes mTvCurrentVersion and mTvCache. If reading the cache
     * size fails, the exception is swallowed and the label keeps its layout text.
     */
    @Override
    public void initData() {
        mTvCurrentVersion.setText("当前版本V" + PackageUtils.getLocalVersionName(Global.mContext));
        try {
            mTvCache.setText(CleanDataUtils.getTotalCacheSize(Global.mContext));
        } catch (Exception e) {
        }
    }

    @Override
    public void initView() {
    }
}
