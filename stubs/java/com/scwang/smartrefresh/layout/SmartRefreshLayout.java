// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): a layout around
// one content view (its child in XML) that refreshes on a pull down at the top and loads more on a pull up at
// the bottom, or by itself when its list (a RecyclerView inside the content) is scrolled to the end.
// The header and footer come from the static default creators and sit above / below the content.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Unlike the library, which animates the content between positions, this stub puts the content
 * straight where its state says. Header and footer come only from the static creators, so a header
 * or footer given as a child view is treated as content here.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private RefreshState mState = RefreshState.None;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private boolean mEnableLoadMore;
    private boolean mEnableAutoLoadMore = true;
    private boolean mNoMoreData;
    private boolean mDisableContentWhenRefresh;
    private boolean mDisableContentWhenLoading;
    private boolean mEnableOverScrollDrag;

    private int mHeaderHeight;
    private int mFooterHeight;
    /** Content offset during a finger drag: > 0 pulled down, < 0 pulled up. */
    private int mSpinner;
    private float mDownY;
    private boolean mDragging;
    private boolean mDragDown;
    private final int mTouchSlop;
    private RecyclerView mHookedList;

    private final RecyclerView.OnScrollListener mListScroll = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && mEnableAutoLoadMore && !recyclerView.canScrollVertically(1)) {
                autoLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (sHeaderCreator != null) {
            mHeader = sHeaderCreator.createRefreshHeader(context, this);
            addView(mHeader.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (sFooterCreator != null) {
            mFooter = sFooterCreator.createRefreshFooter(context, this);
            addView(mFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        moved();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    // ---- settings ----

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Turns load-more on. */
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        // Set here for any argument, null included, and even after an earlier
        // setEnableLoadMore(false); the library turns load-more on only for a non-null listener,
        // and only when it was not set by hand.
        mEnableLoadMore = true;
        return this;
    }

    /** Turning load-more on also leaves the no-more-data state. */
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        if (enabled) {
            setNoMoreData(false);
        }
        return this;
    }

    /** Load more by itself once the list is scrolled to its end. */
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    /** Touches are kept from the content while refreshing. */
    public SmartRefreshLayout setDisableContentWhenRefresh(boolean disable) {
        mDisableContentWhenRefresh = disable;
        return this;
    }

    /** Touches are kept from the content while loading more. */
    public SmartRefreshLayout setDisableContentWhenLoading(boolean disable) {
        mDisableContentWhenLoading = disable;
        return this;
    }

    /** The content may be dragged past its ends even where no refresh or load-more follows; it springs back. */
    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        mEnableOverScrollDrag = enabled;
        return this;
    }

    /** The real layout scrolls the content after a refresh; here the content simply stays where it is. */
    public SmartRefreshLayout setEnableScrollContentWhenRefreshed(boolean enabled) {
        return this;
    }

    /** The real layout bounces a fling at the list's ends; here a fling just stops at the end. */
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        return this;
    }

    // ---- refresh / load more ----

    public boolean autoRefresh() {
        // The library opens the header with an animation and calls onRefresh only when that ends;
        // here the states run through at once and onRefresh is called before autoRefresh returns.
        if (mState != RefreshState.None) {
            return false;
        }
        notifyStateChanged(RefreshState.PullDownToRefresh);
        notifyStateChanged(RefreshState.ReleaseToRefresh);
        startRefresh();
        return true;
    }

    public boolean autoLoadMore() {
        // As with autoRefresh, onLoadMore runs at once here, inside whatever call triggered it,
        // such as the list's scroll callback.
        if (mState != RefreshState.None || !loadMoreAllowed()) {
            return false;
        }
        notifyStateChanged(RefreshState.PullUpToLoad);
        notifyStateChanged(RefreshState.ReleaseToLoad);
        startLoadMore();
        return true;
    }

    private void startRefresh() {
        notifyStateChanged(RefreshState.Refreshing);
        if (mHeader != null) {
            mHeader.onStartAnimator(this, mHeaderHeight, mHeaderHeight * 2);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        notifyStateChanged(RefreshState.Loading);
        if (mFooter != null) {
            mFooter.onStartAnimator(this, mFooterHeight, mFooterHeight * 2);
        }
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    /** Ends a running refresh (and the no-more-data state); the header closes after its onFinish delay. */
    public SmartRefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            int delay = mHeader != null ? mHeader.onFinish(this, true) : 0;
            notifyStateChanged(RefreshState.RefreshFinish);
            setNoMoreData(false);
            closeAfter(delay, RefreshState.RefreshFinish);
        }
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) {
            int delay = mFooter != null ? mFooter.onFinish(this, true) : 0;
            notifyStateChanged(RefreshState.LoadFinish);
            closeAfter(delay, RefreshState.LoadFinish);
        }
        return this;
    }

    /** Ends loading; no load-more happens again until the no-more-data state is left. */
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        setNoMoreData(true);
        finishLoadMore();
        return this;
    }

    private void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) {
            mFooter.setNoMoreData(noMoreData);
        }
    }

    private void closeAfter(int delay, RefreshState finishState) {
        Runnable close = () -> {
            if (mState == finishState) {
                notifyStateChanged(RefreshState.None);
            }
        };
        if (delay > 0) {
            postDelayed(close, delay);
        } else {
            close.run();
        }
    }

    private boolean loadMoreAllowed() {
        return mEnableLoadMore && !mNoMoreData;
    }

    private void notifyStateChanged(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mHeader != null) {
            mHeader.onStateChanged(this, old, state);
        }
        if (mFooter != null) {
            mFooter.onStateChanged(this, old, state);
        }
        moved();
    }

    /** Where the content sits: below the header while refreshing, above the footer while loading. */
    private int offset() {
        switch (mState) {
            case Refreshing:
            case RefreshFinish:
                return mHeaderHeight;
            case Loading:
            case LoadFinish:
                return -mFooterHeight;
            default:
                return mSpinner;
        }
    }

    private void moved() {
        int off = offset();
        if (mHeader != null) {
            mHeader.getView().setVisibility(off > 0 ? VISIBLE : INVISIBLE);
        }
        if (mFooter != null) {
            mFooter.getView().setVisibility(off < 0 ? VISIBLE : INVISIBLE);
        }
        requestLayout();
    }

    // ---- finger drag ----

    private int threshold(int height) {
        return height > 0 ? height : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private boolean contentDisabled() {
        return (mState == RefreshState.Refreshing && mDisableContentWhenRefresh)
                || (mState == RefreshState.Loading && mDisableContentWhenLoading);
    }

    /** Starts a drag once the finger has moved past the slop where the content can scroll no further. */
    private boolean checkDragStart(MotionEvent e) {
        float dy = e.getY() - mDownY;
        if (mState != RefreshState.None || Math.abs(dy) <= mTouchSlop) {
            return false;
        }
        View target = scrollTarget();
        boolean down = dy > 0;
        boolean can = down
                ? target == null || !target.canScrollVertically(-1)
                : (loadMoreAllowed() || mEnableOverScrollDrag) && (target == null || !target.canScrollVertically(1));
        if (can) {
            mDragging = true;
            mDragDown = down;
            mDownY = e.getY();
        }
        return can;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (contentDisabled()) {
            return true;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = e.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    checkDragStart(e);
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (contentDisabled()) {
            return true;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = e.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging || checkDragStart(e)) {
                    // The content follows half the finger distance with no further damping, while
                    // the library slows the pull more the further it goes past the header or
                    // footer.
                    moveSpinner((int) ((e.getY() - mDownY) / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    release();
                }
                return true;
        }
        return super.onTouchEvent(e);
    }

    private void moveSpinner(int spinner) {
        mSpinner = mDragDown ? Math.max(0, spinner) : Math.min(0, spinner);
        if (mDragDown) {
            notifyStateChanged(mSpinner >= threshold(mHeaderHeight) ? RefreshState.ReleaseToRefresh
                    : mSpinner > 0 ? RefreshState.PullDownToRefresh : RefreshState.None);
        } else if (!mDragDown && loadMoreAllowed()) {
            notifyStateChanged(-mSpinner >= threshold(mFooterHeight) ? RefreshState.ReleaseToLoad
                    : mSpinner < 0 ? RefreshState.PullUpToLoad : RefreshState.None);
        }
        moved();
    }

    private void release() {
        mDragging = false;
        mSpinner = 0;
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            notifyStateChanged(RefreshState.None);
            moved();
        }
    }

    // ---- children ----

    private boolean isPart(View child) {
        return (mHeader != null && child == mHeader.getView()) || (mFooter != null && child == mFooter.getView());
    }

    /** The content is the child that is neither header nor footer (a status view may have been swapped in). */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (!isPart(getChildAt(i))) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView list = findList(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    private View scrollTarget() {
        View content = content();
        RecyclerView list = findList(content);
        return list != null ? list : content;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0;
        int h = 0;
        int free = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (isPart(child)) {
                measureChild(child, widthMeasureSpec, free);
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                w = Math.max(w, child.getMeasuredWidth());
                h = Math.max(h, child.getMeasuredHeight());
            }
        }
        mHeaderHeight = mHeader != null ? mHeader.getView().getMeasuredHeight() : 0;
        mFooterHeight = mFooter != null ? mFooter.getView().getMeasuredHeight() : 0;
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        int off = offset();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mHeader != null && child == mHeader.getView()) {
                int hh = stretch(mHeader, child, w, Math.max(0, off), mHeaderHeight);
                child.layout(0, off - hh, w, off);
            } else if (mFooter != null && child == mFooter.getView()) {
                int fh = stretch(mFooter, child, w, Math.max(0, -off), mFooterHeight);
                child.layout(0, h + off, w, h + off + fh);
            } else {
                child.layout(0, off, child.getMeasuredWidth(), off + child.getMeasuredHeight());
            }
        }
        RecyclerView list = findList(content());
        if (list != mHookedList) {
            if (mHookedList != null) {
                mHookedList.removeOnScrollListener(mListScroll);
            }
            if (list != null) {
                list.addOnScrollListener(mListScroll);
            }
            mHookedList = list;
        }
    }

    /** A Scale-style header/footer is stretched over the uncovered space; others keep their own height. */
    private static int stretch(RefreshInternal part, View view, int width, int uncovered, int height) {
        if (part.getSpinnerStyle() != SpinnerStyle.Scale || uncovered == 0) {
            return height;
        }
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(uncovered, MeasureSpec.EXACTLY));
        return uncovered;
    }
}
