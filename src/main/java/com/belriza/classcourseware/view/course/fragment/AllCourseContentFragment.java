/*
 * Lists the course goods of one category in a vertical, paged list with pull-to-refresh and
 * load-more, and opens a package page or an HTML detail popup from each item. newInstance puts the
 * category id in the arguments, and initView reads it back and builds the status layout. initData
 * wires the refresh listeners and the adapter, then sends the first request. pageIdx is the state
 * shared by the listeners and the request: refresh and retry reset it to 1, load-more raises it,
 * and a failed later page lowers it again. The reply for page 1 replaces the list, while later
 * pages append to it.
 */
package com.belriza.classcourseware.view.course.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belnerel.status.StatusLayout;
import com.belriza.classcourseware.R;
import com.belriza.classcourseware.base.BaseFragment;
import com.belriza.classcourseware.base.IBaseView;
import com.belriza.classcourseware.bean.course.AllCourseBean;
import com.belriza.classcourseware.global.ArouterConfig;
import com.belriza.classcourseware.net.OkHttpHelper;
import com.belriza.classcourseware.utils.AppTools;
import com.belriza.classcourseware.utils.ToastUtil;
import com.belriza.classcourseware.view.course.adapter.CourseContentAdapter;
import com.belriza.classcourseware.weight.CustomPopupWindow;
import com.belriza.classcourseware.weight.loading.NetResultStatusView;
import com.belriza.lib_core.utils.HtmlUtils;
import com.belriza.lib_core.utils.JSONUtils;
import com.belriza.lib_core.utils.ScreenUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * description: 全部课程内容
 */
public class AllCourseContentFragment extends BaseFragment implements IBaseView {
    @BindView(R.id.rv_courses)
    RecyclerView mRvCourses;
    @BindView(R.id.layout_smart)
    SmartRefreshLayout mLayoutSmart;
    @BindView(R.id.layout_container)
    LinearLayout mLayoutContainer;

    /**
     * Overwritten by every newInstance call, so it refers only to the most recently created
     * fragment, until that one is destroyed.
     */
    public static AllCourseContentFragment fragment;
    /**
     * Category id from the arguments, sent as category_id on every request; with no arguments it
     * stays null. The child click handler declares a local of the same name.
     */
    private String id;
    private List<AllCourseBean.DataBean.GoodsListBean> datas;
    private CourseContentAdapter mContentAdapter;
    private NetResultStatusView statusView;
    private StatusLayout statusLayout;

    /**
     * 1-based page number of the latest request. With pageSize 10, page 3 asks for items 21 to 30.
     */
    private int pageIdx = 1;
    private int pageSize = 10;

    /**
     * Stores id under "id" for initView to read back, and records the new fragment in the static
     * field.
     */
    public static AllCourseContentFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment = new AllCourseContentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            id = getArguments().getString("id");
        }
        //状态页面
        statusView = NetResultStatusView.getInstance(getActivity(), getString(R.string.text_nodata), () -> {
            pageIdx = 1;
            showLoading();
            reqCourseContent();
        });
        statusLayout = new StatusLayout.Builder()
                .setContentView(mLayoutContainer)
                .setStatusView(statusView)
                .build();
        //刷新
        mLayoutSmart.setEnableAutoLoadMore(true);
        mLayoutSmart.setEnableScrollContentWhenRefreshed(true);//是否在刷新的时候滚动内容
        mLayoutSmart.setDisableContentWhenRefresh(true);//是否在刷新的时候禁止列表的操作
        mLayoutSmart.setDisableContentWhenLoading(true);//是否在加载的时候禁止列表的操作
        mLayoutSmart.setEnableOverScrollDrag(true);//是否启用越界拖动
        mLayoutSmart.setEnableOverScrollBounce(true);//是否启用越界回弹
    }

    @Override
    protected void initData() {
        // The adapter and both click handlers share this list; replies only clear and refill it.
        datas = new ArrayList<>();
        mLayoutSmart.setOnRefreshListener(refreshLayout -> {
            // Refresh asks for page 1 again; its answer replaces the old content.
            pageIdx = 1;
            reqCourseContent();
        });
        mLayoutSmart.setOnLoadMoreListener(refreshLayout -> {
            // The page number is advanced before the request is sent, and set back if it fails.
            pageIdx++;
            reqCourseContent();
        });

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvCourses.setLayoutManager(manager);

        mContentAdapter = new CourseContentAdapter(getActivity(), R.layout.item_course_content, datas);
        mRvCourses.setAdapter(mContentAdapter);

        // A tap on an item row opens the course package page, passing the item's id as the string
        // goods_id.
        mContentAdapter.setOnItemClickListener((baseQuickAdapter, view, position) ->
                        ARouter.getInstance().build(ArouterConfig.L_COURSE_PACKAGE)
                                .withString("goods_id", datas.get(position).getId() + "")
                                .navigation()
        );
        mContentAdapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            int id = view.getId();
            if (id == R.id.layout_course_detail) {
                // The detail popup opens only when AppTools.isClickAllowed(1000) returns true.
                if (!AppTools.isClickAllowed(1000)) {
                    return;
                }
                // The item's content_app text is what the popup renders as HTML.
                showPopup(datas.get(position).getContent_app());
            } else if (id == R.id.tv_course_content) {
                //详情
                ARouter.getInstance().build(ArouterConfig.L_COURSE_PACKAGE)
                        .withString("goods_id", datas.get(position).getId() + "")
                        .navigation();
            }
        });

        // The first request goes out with pageIdx at its initial 1, under the full-page loading
        // state.
        showLoading();
        reqCourseContent();

    }

    /**
     * 请求内容
     */
    private void reqCourseContent() {
        // page and size are sent as decimal strings, for example page "2" and size "10" for the
        // first load-more.
        HashMap<String, String> map = new HashMap<>();
        map.put("category_id", id);
        map.put("page", pageIdx + "");
        map.put("size", pageSize + "");

        OkHttpHelper.getInstance().doPost("https://service.example/api/sc/goods?", map, new OkHttpHelper.NetResultCallback() {
            @Override
            public void onFail(Object reason) {
                // Loading is stopped on both the failure and the success path. A failed load-more
                // keeps the list and asks for the same page next time; any other failure shows retry.
                stopLoading();
                // Example: load-more moves pageIdx from 2 to 3; a failure returns it to 2, so the
                // next pull asks for page 3 again.
                if (pageIdx > 1) {
                    pageIdx--;
                    mLayoutSmart.finishLoadMore();
                } else {
                    showRetry();
                }
                // The toast shows this fixed text, not the reason passed in.
                ToastUtil.showToast("onFail");
            }

            @Override
            public void onSuccess(String json) {
                stopLoading();
                AllCourseBean allCourseBean = JSONUtils.json2Bean(json, AllCourseBean.class);
                if (allCourseBean == null) {
                    // An unparsable reply takes the failure path with the raw text as its reason.
                    onFail(json);
                    return;
                }
                // Only code 0 updates the list; page 1 replaces it. Other codes go the failure way.
                if (allCourseBean.getCode() == 0) {
                    showContent();
                    if (pageIdx == 1) {
                        datas.clear();
                    }
                    // Load-more is switched back on for every successful reply, before the end
                    // check below.
                    mLayoutSmart.setEnableLoadMore(true);
                    datas.addAll(allCourseBean.getData().getGoods_list());
                    // The end of the data is detected only when the loaded count equals sum_count
                    // exactly. With sum_count 23 and pages of 10, the size runs 10, 20, 23, and
                    // the third reply stops further loading.
                    if (datas.size() == allCourseBean.getData().getPage().getSum_count()) {
                        mLayoutSmart.finishLoadMoreWithNoMoreData();
                    }
                    mContentAdapter.notifyDataSetChanged();
                } else {
                    // Server errors reuse the failure path, so a failed later page also steps
                    // pageIdx back.
                    onFail(allCourseBean.getMsg());
                }

            }
        });
    }

    /**
     * 弹出课程详情
     */
    private void showPopup(String content) {
        // A new popup is built on each call; it takes focus and closes on touches outside it.
        CustomPopupWindow popupWindow = new CustomPopupWindow.Builder()
                .setContext(getActivity())
                .setContentView(R.layout.pop_course_detail)
                .setwidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setheight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFouse(true)
                .setTouchable(true)
                .setOutSideCancel(true)
                .setAnimationStyle(R.style.popup_anim_style)
                .builder();
        //关闭时恢复背景透明度
        popupWindow.setOnDismissListener(() -> ScreenUtils.setScreentAlpha(getActivity(), 1.0f));
        WebView web_course_detail = (WebView) popupWindow.getItemView(R.id.wv_course_detail);
        ImageView iv_close = (ImageView) popupWindow.getItemView(R.id.iv_close);
        // The content passes through HtmlUtils.getHtmlData and is loaded as UTF-8 HTML with no
        // base URL.
        web_course_detail.loadDataWithBaseURL(null, HtmlUtils.getHtmlData(content), "text/html", "UTF-8", null);
        iv_close.setOnClickListener(view -> {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        });
        if (popupWindow.isShowing()) {
            return;
        }
        // The window is dimmed to half alpha just before showing. The dismiss listener set above
        // restores full alpha however the popup closes.
        ScreenUtils.setScreentAlpha(getActivity(), 0.5f);
        popupWindow.showAtLocation(mLayoutContainer, Gravity.CENTER, 0, 0);
    }


    @Override
    public void startLoading() {
        super.startLoading();
    }

    /**
     * 停止加载
     */
    @Override
    public void stopLoading() {
        super.stopLoading();
    }

    /**
     * Each state method also finishes both refresh and load-more, so the refresh indicators stop
     * whichever state is shown.
     */
    @Override
    public void showContent() {
        statusLayout.showContent();
        mLayoutSmart.finishRefresh();
        mLayoutSmart.finishLoadMore();
    }

    @Override
    public void showRetry() {
        statusLayout.showRetry();
        mLayoutSmart.finishRefresh();
        mLayoutSmart.finishLoadMore();
    }

    @Override
    public void showEmpty() {
        statusLayout.showEmpty();
        mLayoutSmart.finishRefresh();
        mLayoutSmart.finishLoadMore();
    }

    @Override
    public void showLoading() {
        statusLayout.showLoading();
        mLayoutSmart.finishRefresh();
        mLayoutSmart.finishLoadMore();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_course_content;
    }

    /**
     * The static field is cleared only if it still points here, so destroying an older fragment
     * keeps the newest one's reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // a destroyed fragment is not handed out again
        if (fragment == this) {
            fragment = null;
        }
    }

}
