/*
 * Base for the app's activities: onCreate sets the enter animation and the keep-screen-on flag,
 * inflates getLayoutId, binds ButterKnife, runs initView then initData, and registers with
 * EventBus and AppManager, which onDestroy undoes. It pins the font scale to 1 so the system font
 * size setting does not resize layouts. dispatchTouchEvent uses two subclass hooks,
 * filterViewByIds and hideSoftByEditViewIds, to hide the keyboard when a tap lands outside the
 * listed EditTexts. A lazily built loading dialog and one reusable confirmation popup are shared
 * helpers, and a floating view is attached while resumed whenever Variable.SCHEME_URL is set.
 */
package com.belriza.classcourseware.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.belriza.classcourseware.R;
import com.belriza.classcourseware.global.Constants;
import com.belriza.classcourseware.global.Variable;
import com.belriza.classcourseware.mmkv.WJSharePreferenceConfigImpl;
import com.belriza.classcourseware.utils.AppManager;
import com.belriza.classcourseware.utils.KeyBoardUtils;
import com.belriza.classcourseware.weight.CoustomLoadDialog;
import com.belriza.classcourseware.weight.CustomPopupWindow;
import com.belriza.lib_core.floatview.FloatingView;
import com.belriza.lib_core.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created on the first startLoading call and kept for the activity's life; subclasses may read
     * it directly.
     */
    protected CoustomLoadDialog progressDialog;

    /**
     * Null until showPopup builds it, and set back to null by closePopup so that the next
     * showPopup builds a fresh window.
     */
    private CustomPopupWindow mPopupWindow;
    private TextView tvTips;
    private TextView tvCancle;
    private TextView tvOk;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_right, R.anim.no_slide);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 应用运行时，保持屏幕高亮，不锁屏
        // A layout id of 0 lets a subclass skip inflation here, but ButterKnife binding and init
        // still run.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // 绑定ButterKnife
        ButterKnife.bind(this);
        //初始化View
        init();
        // Registration comes after init, so subscriber methods run only once views and data have
        // been set up; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Pairs with the finishActivity call in onDestroy.
        AppManager.getAppManager().addActivity(this);
    }

    public boolean isLogin() {
        return WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl().getBoolean(Constants.IS_LOGIN, false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A non-default font scale triggers getResources, which resets it to 1 before the
        // superclass handles the change.
        if (newConfig.fontScale != 1) {//非默认值
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Resource lookups go through here, so forcing fontScale to 1 keeps text sizes independent of
     * the system font setting; for example a user scale of 1.3 is overwritten with 1 and the
     * configuration is reapplied with the current display metrics.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1) {
            Configuration configuration = res.getConfiguration();
            configuration.fontScale = 1;//设置默认
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }

        return res;
    }

    /**
     * 初始化View
     */
    public final void init() {
        initView();
        initData();
    }

    /**
     * The popup is built, its listeners attached and its message set only while mPopupWindow is
     * null; later calls just dim the screen and show the existing window, so the msg and listeners
     * from the first call stay until closePopup. The layout must contain tv_tips, tv_cancle and
     * tv_ok as TextViews.
     */
    public void showPopup(Activity activity, int layout, int width, int height, int animType,
                          View view, int gravity, String msg, View.OnClickListener cancleClick, View.OnClickListener okClick) {
        if (mPopupWindow == null) {
            mPopupWindow = new CustomPopupWindow.Builder()
                    .setContext(activity)
                    .setContentView(layout)
                    .setwidth(width)
                    .setheight(height)
                    .setFouse(true)
                    .setOutSideCancel(true)
                    .setAnimationStyle(animType)
                    .builder();
            tvTips = (TextView) mPopupWindow.getItemView(R.id.tv_tips);
            tvCancle = (TextView) mPopupWindow.getItemView(R.id.tv_cancle);
            tvOk = (TextView) mPopupWindow.getItemView(R.id.tv_ok);

            Log.e("sasdasd", "tvTips:" + (tvTips == null));
            Log.e("sasdasd", "tvCancle:" + (tvCancle == null));
            Log.e("sasdasd", "tvOk:" + (tvOk == null));

            tvCancle.setOnClickListener(cancleClick);
            tvOk.setOnClickListener(okClick);

            //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
            mPopupWindow.setOnDismissListener(() -> {
                // Restores the full opacity lowered to 0.7 below, however the popup is dismissed.
                ScreenUtils.setScreentAlpha(activity, 1f);
            });
            tvTips.setText(msg);
        }

        // Dims the activity to 70% opacity behind the popup; the dismiss listener undoes it.
        ScreenUtils.setScreentAlpha(activity, 0.7f);
        mPopupWindow.showAtLocation(view, gravity, 0, 0);
    }

    /**
     * Clearing the field makes the next showPopup rebuild the window with its new message and
     * listeners.
     */
    public void closePopup() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * Focus is cleared only when the view's own id is one of ids; a null view or null or empty ids
     * does nothing.
     */
    public void clearViewFocus(View view, int... ids) {
        if (view != null && ids != null && ids.length > 0) {
            for (int id : ids) {
                if (view.getId() == id) {
                    view.clearFocus();
                    return;
                }
            }
        }

    }

    /**
     * 判断当前焦点View是否为指定id中的某一个EditText
     */
    public boolean isFocusEditText(View v, int... ids) {
        // A null or non-EditText view returns false, which covers getCurrentFocus returning null.
        if (v instanceof EditText) {
            EditText editText = (EditText) v;
            for (int id : ids) {
                if (editText.getId() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Strict comparisons treat a touch exactly on an edge as outside; for example a 100px-wide
     * view at window x=20 matches event x only from just above 20 to just below 120. The location
     * array is reused for each view.
     */
    public boolean isTouchView(View[] views, MotionEvent ev) {
        if (views == null || views.length == 0) {
            return false;
        }
        int[] location = new int[2];
        for (View v : views) {
            v.getLocationInWindow(location);
            int x = location[0];
            int y = location[1];
            if (ev.getX() > x
                    && ev.getX() < (x + v.getWidth())
                    && ev.getY() > y
                    && ev.getY() < (y + v.getHeight())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Same bounds test, but views are looked up by id in this activity and ids with no matching
     * view are skipped; ids must not be null.
     */
    public boolean isTouchView(int[] ids, MotionEvent ev) {
        int[] location = new int[2];
        for (int id : ids) {
            View view = findViewById(id);
            if (view == null) {
                continue;
            }
            view.getLocationInWindow(location);
            int x = location[0];
            int y = location[1];
            if (ev.getX() > x
                    && ev.getX() < (x + view.getWidth())
                    && ev.getY() > y
                    && ev.getY() < (y + view.getHeight())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 针对某个view触摸的时候过滤掉点击事件
     */
    public View[] filterViewByIds() {
        // Null makes isTouchView return false, so no touches are exempted; subclasses return views
        // whose taps must leave the keyboard alone.
        return null;
    }

    /**
     * 过滤系统是否隐藏键盘
     */
    public int[] hideSoftByEditViewIds() {
        // Null turns off the keyboard hiding in dispatchTouchEvent; subclasses return the EditText
        // ids it applies to.
        return null;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is inspected, and every path still passes the event to the superclass,
        // so nothing is consumed here.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTouchView(filterViewByIds(), ev)) {
                return super.dispatchTouchEvent(ev);
            }

            if (hideSoftByEditViewIds() == null || hideSoftByEditViewIds().length == 0) {
                return super.dispatchTouchEvent(ev);
            } else {
                // 获得当前得到焦点的View，一般情况下就是EditText
                View v = getCurrentFocus();
                // With ids {A, B} and A focused, a tap on B keeps the keyboard, while a tap
                // elsewhere hides it and clears A's focus before the tap is delivered.
                if (isFocusEditText(v, hideSoftByEditViewIds())) {
                    if (isTouchView(hideSoftByEditViewIds(), ev)) {
                        return super.dispatchTouchEvent(ev);
                    }
                    KeyBoardUtils.hideInputForce(this);
                    clearViewFocus(v, hideSoftByEditViewIds());
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Gives EventBus a subscriber method to find when onCreate registers; runs on the main thread
     * and does nothing unless overridden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgReceiver(BaseEvent baseEvent) {

    }


    /**
     * 开启loading
     */
    public void startLoading() {
        // Built once and reused; it is sized to its content and cannot be dismissed by touching
        // outside.
        if (progressDialog == null) {
            this.progressDialog = new CoustomLoadDialog(this, AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, R.layout.layout_dialog_loading, R.style.Theme_dialog, Gravity.CENTER, R.style.pop_anim_style);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // Skips showing while the activity is finishing or when already shown, so repeated calls
        // leave a single dialog on screen.
        if (!isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 关闭loading
     */
    public void stopLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 是否正在loading......
     */
    public boolean isDialogShowing() {
        boolean isShow = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            isShow = true;
        }
        return isShow;
    }

    public boolean isGuide() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The floating view is attached on resume and detached on pause only while
        // Variable.SCHEME_URL is non-empty.
        if (!TextUtils.isEmpty(Variable.SCHEME_URL)) {
            FloatingView.get(this).attach(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(Variable.SCHEME_URL)) {
            FloatingView.get(this).detach(this);
        }
    }

    @Override
    @CallSuper
    public void finish() {
        super.finish();
        // Runs after super.finish to play the exit slide, mirroring the slide_in_right set in
        // onCreate.
        overridePendingTransition(R.anim.no_slide, R.anim.slide_out_right);
    }

    @Override
    @CallSuper
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Hands the activity back to AppManager, pairing the addActivity call in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }
}
