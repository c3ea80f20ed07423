/*
 * Shows course categories fetched over HTTP as a row of tabs paired with a ViewPager that has one
 * content page per category. initView builds a status layout around the content container, and its
 * retry action requests the list again. initData sends the first request. A failed request shows
 * the retry view. A successful one shows the content, and when the response code is 0 it rebuilds
 * the tabs and the pages from the same category list, so tab i always matches page i. A static
 * field holds the most recent instance so that other code can reach it.
 */
package com.belriza.classcourseware.view.course.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.belnerel.status.StatusLayout;
import com.google.android.material.tabs.TabLayout;
import com.belriza.classcourseware.R;
import com.belriza.classcourseware.base.BaseFragment;
import com.belriza.classcourseware.base.IBaseView;
import com.belriza.classcourseware.bean.course.CategoryBean;
import com.belriza.classcourseware.global.Constants;
import com.belriza.classcourseware.mmkv.WJSharePreferenceConfigImpl;
import com.belriza.classcourseware.net.OkHttpHelper;
import com.belriza.classcourseware.utils.LogUtils;
import com.belriza.classcourseware.view.course.adapter.CoursePagerAdapter;
import com.belriza.classcourseware.weight.loading.NetResultStatusView;
import com.belriza.lib_core.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

public class AllCourseFragment extends BaseFragment implements IBaseView {
    /**
     * The three view fields are filled from the layout by AllCourseFragment_ViewBinding and set
     * back to null by its unbind.
     */
    @BindView(R.id.tabl_course_category)
    TabLayout mTablCourseCategory;

    @BindView(R.id.vp_course_category)
    ViewPager mVpCourseCategory;

    @BindView(R.id.layout_container)
    LinearLayout mLayoutContainer;


    /**
     * Wraps mLayoutContainer once initView has run; every show* method delegates to it, so none of
     * them may be called earlier.
     */
    private StatusLayout statusLayout;
    private NetResultStatusView statusView;

    /**
     * newInstance stores each new instance here, until it is destroyed. getInstance returns it and
     * creates one only when none is stored.
     */
    public static AllCourseFragment fragment;
    /**
     * Holds one page per category from the latest successful response and is replaced, not
     * extended, on each rebuild.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * The arguments bundle stays empty, and overwriting the static field means getInstance stops
     * returning any earlier instance.
     */
    public static AllCourseFragment newInstance() {
        Bundle args = new Bundle();
        AllCourseFragment fragment = new AllCourseFragment();
        fragment.setArguments(args);
        AllCourseFragment.fragment = fragment;
        return AllCourseFragment.fragment;
    }

    public static AllCourseFragment getInstance() {
        return fragment != null ? fragment : newInstance();
    }


    @Override
    protected void initView() {
        // A height of 0 hides the default underline under the selected tab.
        mTablCourseCategory.setSelectedTabIndicatorHeight(0);
        // A retry switches to the loading view and sends the request again; the callbacks in
        // reqCategorys then switch to content or back to retry.
        statusView = NetResultStatusView.getInstance(getActivity(), getString(R.string.text_nodata), new NetResultStatusView.onRetryClickLister() {
            @Override
            public void onRetryClick() {
                showLoading();
                reqCategorys();

            }
        });
        statusLayout = new StatusLayout.Builder()
                .setContentView(mLayoutContainer)
                .setStatusView(statusView)
                .build();
    }

    @Override
    protected void initData() {
        reqCategorys();

    }


    /**
     * The content view is shown before parsing, so an unparsable body or a non-zero code still
     * leaves the content view visible, with the tabs and pages from any earlier response.
     */
    public void reqCategorys() {
        // only log whether a token is present, never the token itself
        LogUtils.d("okhttp", "a token:" + (TextUtils.isEmpty(WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl().getString(Constants.ACCESS_TOKEN, "")) ? "none" : "***"));
        OkHttpHelper.getInstance().doGet("https://service.example/api/sc/category/list?", new OkHttpHelper.NetResultCallback() {


            @Override
            public void onFail(Object reason) {
                showRetry();
                LogUtils.d("success", "获取商品分类列表 onFail");
            }

            @Override
            public void onSuccess(String json) {
                showContent();
                CategoryBean bean = JSONUtils.json2Bean(json, CategoryBean.class);
                // an answer that comes after the fragment has left its activity is dropped
                if (bean == null || !isAdded()) {
                    return;
                } else if (bean.getCode() == 0) {
                    // Tabs and pages are built from one list in the same order, which the page
                    // listener relies on when it selects the tab at a page's position.
                    initTablayout(bean.getData().getCategory_list());
                    initViewPager(bean.getData().getCategory_list());
                }
            }


        });

    }

    /**
     * Removing all tabs first keeps a repeated response from appending a second set; each tab
     * shows the category name in a custom inflated view.
     */
    private void initTablayout(List<CategoryBean.DataBean.CategoryListBean> list) {
        mTablCourseCategory.removeAllTabs();
        for (int i = 0; i < list.size(); i++) {
            TabLayout.Tab tab = mTablCourseCategory.newTab();
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.choose_icon_tab_bg, null);
            TextView tv = view.findViewById(R.id.tv_date);
            tv.setText(list.get(i).getName());
            tab.setCustomView(view);
            mTablCourseCategory.addTab(tab);
        }

    }

    private void initViewPager(List<CategoryBean.DataBean.CategoryListBean> list) {
        // A fresh list is made for each response. The adapter receives it together with its size;
        // the pages are this fragment's children, so they live and are restored with it.
        fragments = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // The numeric category id is passed to each page as a string argument.
            fragments.add(AllCourseContentFragment.newInstance(String.valueOf(list.get(i).getId())));
        }
        mVpCourseCategory.setAdapter(new CoursePagerAdapter(fragments, fragments.size(), getChildFragmentManager()));

        // A limit equal to the page count keeps every created page alive, so switching tabs does
        // not rebuild pages; for example, 6 categories give a limit of 6, and ViewPager raises a
        // count of 0 to its minimum of 1.
        mVpCourseCategory.setOffscreenPageLimit(fragments.size());
        // Selecting a tab moves the pager. The page listener below does the reverse, which keeps
        // tab and page in step in both directions. A repeated response replaces both listeners.
        mTablCourseCategory.clearOnTabSelectedListeners();
        mVpCourseCategory.clearOnPageChangeListeners();
        mTablCourseCategory.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mVpCourseCategory.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mVpCourseCategory.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getTabAt finds a tab here only because the tab count equals the page count.
                mTablCourseCategory.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    @Override
    public void startLoading() {
        super.startLoading();

    }

    @Override
    public void stopLoading() {
        super.stopLoading();
    }


    /**
     * These status methods only forward to statusLayout, so they share its rule that initView must
     * have run.
     */
    @Override
    public void showContent() {
        statusLayout.showContent();
    }

    @Override
    public void showRetry() {
        statusLayout.showRetry();
    }

    @Override
    public void showEmpty() {
        statusLayout.showEmpty();
    }

    @Override
    public void showLoading() {
        statusLayout.showLoading();
    }


    private void setStatus(TabLayout.Tab tab) {
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_course;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // a destroyed fragment is not handed out again
        if (fragment == this) {
            fragment = null;
        }
    }

}
