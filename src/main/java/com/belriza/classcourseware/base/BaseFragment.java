/*
 * Base for the app's fragments: onCreateView inflates getLayoutId, binds ButterKnife and runs
 * initView, and initData runs at most once per instance, from whichever of onCreateView or
 * setUserVisibleHint first finds the fragment both created and visible to the user.
 * onSaveInstanceState stores whether the fragment was visible, and onCreate replays that as a show
 * or hide transaction after recreation. It also carries the same loading dialog and confirmation
 * popup helpers as the activity base.
 */
package com.belriza.classcourseware.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.belriza.classcourseware.R;
import com.belriza.classcourseware.utils.LogUtils;
import com.belriza.classcourseware.weight.CoustomLoadDialog;
import com.belriza.classcourseware.weight.CustomPopupWindow;
import com.belriza.lib_core.utils.ScreenUtils;

public abstract class BaseFragment extends Fragment {
    /**
     * Bundle key for the visibility flag written in onSaveInstanceState and read back in onCreate.
     */
    public static final String FRAGMENT_OUT_STATE = "outState";
    /**
     * 判断fragment的数据是否已经初始化（onCreateView()方法不一定比setUserVisibleHint方法先调用）
     **/
    protected boolean mIsDataInited;
    protected CoustomLoadDialog progressDialog;

    private CustomPopupWindow mPopupWindow;
    private TextView tvTips;
    private TextView tvCancle;
    private TextView tvOk;
    private ProgressBar mProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //重建fragment时，恢复之前的显示/隐藏状态
        if (null != savedInstanceState) {
            // A missing key reads as false, so the fragment is then hidden.
            if (savedInstanceState.getBoolean(FRAGMENT_OUT_STATE)) {
                getFragmentManager().beginTransaction().show(this).commitAllowingStateLoss();
            } else {
                getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false until the view is attached, so a hint that arrives before
        // onCreateView leaves initData to onCreateView; a pager that sets the hint true first
        // still gets exactly one initData call.
        if (isVisibleToUser && isVisible()) {
            if (!mIsDataInited) {
                initData();
                mIsDataInited = true;
            }
        }
        // Called on every hint change, true or false, whether or not data has been loaded.
        onFragmentVisibleChange(isVisibleToUser);
    }

    public abstract int getLayoutId();

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 初始化Data
     */
    protected abstract void initData();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //重建fragment时，保存当前显示状态.
        outState.putBoolean(FRAGMENT_OUT_STATE, this.isVisible());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);

        ButterKnife.bind(this, view);
        initView();
        // getUserVisibleHint defaults to true, so fragments not driven by a pager load their data
        // here on first creation.
        if (!mIsDataInited && getUserVisibleHint()) {
            initData();
            mIsDataInited = true;
        }
        return view;
    }

    /**
     * 初始化Data
     */
    public final void init() {
        initData();
    }


    protected void onFragmentVisibleChange(boolean isVisible) {
        LogUtils.e("appdev", "ba  isVisible-->" + isVisible);
    }


    /**
     * Needs an attached fragment, since it uses getActivity; the dialog is fixed at 200 by 250 and
     * built only once.
     */
    protected void startLoading() {
        if (progressDialog == null) {
            this.progressDialog = new CoustomLoadDialog(getActivity(), 200, 250, R.layout.layout_dialog_loading, R.style.Theme_dialog, Gravity.CENTER, R.style.pop_anim_style);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!getActivity().isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void stopLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Works like the activity version: the message and listeners are set only when the window is
     * first built, until closePopup resets it.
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

            tvCancle.setOnClickListener(cancleClick);
            tvOk.setOnClickListener(okClick);

            //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
            mPopupWindow.setOnDismissListener(() -> {
                ScreenUtils.setScreentAlpha(activity, 1f);
            });
            tvTips.setText(msg);
        }

        ScreenUtils.setScreentAlpha(activity, 0.7f);
        mPopupWindow.showAtLocation(view, gravity, 0, 0);
    }

    public void closePopup() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

}
