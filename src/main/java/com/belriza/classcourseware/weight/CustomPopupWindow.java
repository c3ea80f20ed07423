/*
 * Wraps a popup window set up from a builder's stored settings. The builder's values are copied
 * into the popup at construction, and the layout is inflated once and kept. The popup can then be
 * shown at a point, below an anchor, or centred above an anchor. Lookups, listeners and dismissal
 * all go through the same kept popup and content view. Show methods return the wrapper so calls
 * can chain.
 */
package com.belriza.classcourseware.weight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.belriza.classcourseware.utils.LogUtils;
import com.belriza.lib_core.utils.ScreenUtils;

public class CustomPopupWindow {

    /**
     * Must be an Activity if the id-based showAsLaction is used, since that method casts it.
     */
    private Context mContext;
    private PopupWindow mPopupWindow;
    private View contentview;

    /**
     * 1.把builder对象传递进来
     * 2.初始化为mContext和PopupWindow
     *
     * @param mBuilder
     */
    public CustomPopupWindow(Builder mBuilder) {
        //初始化弹出框布局和大小
        mContext = mBuilder.context;
        // Inflating with a null parent ignores the layout root's own layout params. The popup's
        // size therefore comes only from the builder's width and height.
        contentview = LayoutInflater.from(mContext).inflate(mBuilder.contentviewid, null);
        // Width or height never set on the builder are 0.
        mPopupWindow = new PopupWindow(contentview, mBuilder.width, mBuilder.height, mBuilder.fouse);
        //设置弹窗外可触摸
        mPopupWindow.setOutsideTouchable(mBuilder.outsidecancel);
        //设置弹窗可触摸
        mPopupWindow.setTouchable(mBuilder.touchable);
        // A transparent background is set for every popup, whatever the builder's background
        // colour holds.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置动画
        mPopupWindow.setAnimationStyle(mBuilder.animstyle);
        //设置焦点获取
        mPopupWindow.setFocusable(mBuilder.fouse);
        //设置是否裁剪
        mPopupWindow.setClippingEnabled(mBuilder.clippingEnabled);
        //设置软键盘弹出方式
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    //获得contentView
    public View getContentView() {
        // This returns the same view as the inflated contentview, so size and lookups work on one
        // object.
        return mPopupWindow.getContentView();
    }


    //获取PopupWindow的显示状态
    public boolean isShowing() {
        // The popup is set in the constructor, so this check only matters if construction failed
        // part way.
        if (mPopupWindow != null) {
            return mPopupWindow.isShowing();
        }
        return false;

    }


    //关闭popupwindow
    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 通过ID得到弹出框里对应控件实例
     */
    public View getItemView(int ItemViewID) {
        if (mPopupWindow != null) {
            // Searches the kept content view. It returns null if the id is not in that layout.
            return contentview.findViewById(ItemViewID);
        }
        return null;
    }

    /**
     * 显示在要显示的控件的什么位置
     */
    public CustomPopupWindow showAtLocation(View parent, int gravity, int x, int y) {
        if (mPopupWindow != null) {
            mPopupWindow.showAtLocation(parent, gravity, x, y);

        }
        return this;
    }
    /**
     * Finds the anchor by id in the builder's context, which must be an Activity, or the cast
     * throws. The popup is then shown below that anchor with the given offsets and gravity.
     */
    public CustomPopupWindow showAsLaction(int parentid,int x,int y,int gravity){
        if (mPopupWindow!=null){
            View parent=((Activity) mContext).findViewById(parentid);
            mPopupWindow .showAsDropDown(parent,x,y,gravity);
        }
        return this;
    }
    /**
     * Same drop-down placement as the id version, but takes the anchor view directly and its
     * gravity argument comes before the offsets.
     */
    public CustomPopupWindow showAsLaction(View anchor, int gravity, int x, int y) {
        if (mPopupWindow != null) {
            mPopupWindow.showAsDropDown(anchor, x, y, gravity);
        }
        return this;
    }

    public CustomPopupWindow showAsDropDownLocation(View anchorView,int x,int y,int gravity){
        if (mPopupWindow!=null){
            mPopupWindow.showAsDropDown(anchorView, x, y, gravity);
        }
        return this;
    }

    /**
     * 显示在控件民上方
     *
     * @param parent
     * @param anchor
     * @return
     */
    public CustomPopupWindow  showUpLocation(View parent, View anchor) {

        // The anchor's screen position gives x and y from the top-left of the screen.
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        View contentView = this.getContentView();
        // Measuring with no limits gives the popup's natural size before it is shown, which the
        // placement below needs.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int measuredHeight = contentView.getMeasuredHeight();
        int measuredWidth = contentView.getMeasuredWidth();
        LogUtils.e("test","location[0]:"+180);


        // The popup is centred over the anchor, with its bottom edge on the anchor's top. An
        // anchor further right than 200 px is also shifted left by the status bar height. For
        // example, an anchor at x 300 and width 100 with a popup 160 wide gives 300 + 50 - 80 =
        // 270, minus the status bar height. An anchor top of 800 with a popup 120 high gives y
        // 680.
        if (location[0]>200) {
            showAtLocation
                    (parent, Gravity.NO_GRAVITY,
                    location[0] + anchor.getWidth() / 2 - measuredWidth / 2 - ScreenUtils.getStatusBarHeight(),
                    location[1] - measuredHeight);
        }else {
            showAtLocation
                    (parent, Gravity.NO_GRAVITY,
                    location[0] + anchor.getWidth() / 2 - measuredWidth / 2,
                    location[1] - measuredHeight);
        }


        return this;
    }

    /**
     * 设置焦点
     * @param resid
     * @param onFocusChangeListener
     */
    public void setOnFocusListener(int resid,View.OnFocusChangeListener onFocusChangeListener){
        // The id must exist in the content view, or the null lookup result makes this throw.
        this.getItemView(resid).setOnFocusChangeListener(onFocusChangeListener);
    }

    /**
     * 设置dialog的消失的监听事件
     * @param onDismissListener
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener){
        this.mPopupWindow.setOnDismissListener(onDismissListener);
    }

    public void setTouchInterceptor(View.OnTouchListener onTouchListener){
        this.mPopupWindow.setTouchInterceptor(onTouchListener);
    }
    /**
     * Collects popup settings through chained setters. builder() then makes a popup from whatever
     * has been set. Values never set keep Java defaults: width, height, layout id and animation
     * style are 0, and focus, outside-touch and clipping are false.
     */
    public static class Builder {
        //上下文
        private Context context;
        //设置contentview的id
        private int contentviewid;
        //设置弹出框的大小
        private int width;
        private int height;
        /**
         * Stored but never passed to the popup, whose background is always transparent.
         */
        private int backgroundcolor = Color.WHITE;
        //设置屏幕外是否可以点击
        private boolean touchable = true;
        //设置动画
        private int animstyle;
        //设置焦点
        private boolean fouse;
        private boolean outsidecancel;
        private boolean clippingEnabled;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setContentView(int layout) {
            this.contentviewid = layout;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundcolor = backgroundColor;
            return this;
        }

        public Builder setTouchable(boolean touchable) {
            this.touchable = touchable;
            return this;
        }

        public Builder setwidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setheight(int height) {
            this.height = height;
            return this;
        }

        public Builder setFouse(boolean fouse) {
            this.fouse = fouse;
            return this;
        }

        public Builder setOutSideCancel(boolean outSideCancel) {
            this.outsidecancel = outSideCancel;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animstyle = animationStyle;
            return this;
        }

        public Builder setClippingEnabled(boolean clippingEnabled) {
            this.clippingEnabled = clippingEnabled;
            return this;
        }

        /**
         * Each call makes a new popup and inflates the layout again. The builder can therefore be
         * reused.
         */
        public CustomPopupWindow builder() {
            return new CustomPopupWindow(this);
        }
    }

}
