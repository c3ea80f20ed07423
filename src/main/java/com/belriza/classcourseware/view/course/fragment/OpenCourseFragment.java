/*
 * Shows the courses the user has opened as an expandable, paged list that can be filtered by
 * category, age and a typed name. onResume resets the filters and calls reqCategorys. When that
 * succeeds, it fills both drop-downs, runs initOpenCourse to create the lists, adapter and
 * listeners, and then calls reqCourses for page 1. reqCourses sends the fields categoryId, ageId,
 * name, pageIdx and pageSize. Its reply either replaces the shared lists realDatas and mDatas
 * (page 1) or adds to them. Pull-to-refresh, load-more, the search box and the two drop-downs only
 * change those fields and call reqCourses again, while two status layers report the category and
 * course results separately.
 */
package com.belriza.classcourseware.view.course.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belnerel.status.StatusLayout;
import com.belriza.classcourseware.R;
import com.belriza.classcourseware.base.BaseFragment;
import com.belriza.classcourseware.base.IBaseOtherView;
import com.belriza.classcourseware.base.IBaseView;
import com.belriza.classcourseware.bean.course.CategoryBean;
import com.belriza.classcourseware.bean.course.CourseFliterBean;
import com.belriza.classcourseware.bean.course.OpenCourseBean;
import com.belriza.classcourseware.bean.course.OpenCourseParentBean;
import com.belriza.classcourseware.net.OkHttpHelper;
import com.belriza.classcourseware.utils.KeyBoardUtils;
import com.belriza.classcourseware.utils.LogUtils;
import com.belriza.classcourseware.utils.ToastUtil;
import com.belriza.classcourseware.view.course.adapter.OpenCourseAdapter;
import com.belriza.classcourseware.weight.loading.NetResultStatusView;
import com.belriza.classcourseware.weight.spinner.XCDropDownListView;
import com.belriza.lib_core.utils.JSONUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import drawthink.expandablerecyclerview.bean.RecyclerViewData;
import drawthink.expandablerecyclerview.listener.OnRecyclerViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenCourseFragment extends BaseFragment implements IBaseView, IBaseOtherView {

    /**
     * Holds the last instance created by newInstance until it is destroyed; getInstance hands it
     * back instead of building a new one.
     */
    public static OpenCourseFragment fragment;
    /**
     * Wraps mLayoutRootContainer and shows the state of the category request: loading, content,
     * empty or retry.
     */
    private NetResultStatusView rootStatusView;
    private StatusLayout rootStatusLayout;
    /**
     * Wraps only mLayoutChildContainer and shows the state of the course request, apart from the
     * root layer.
     */
    private NetResultStatusView childStatusView;
    private StatusLayout childStatusLayout;

    @BindView(R.id.rv_courses)
    RecyclerView mRvCourses;
    @BindView(R.id.layout_child_container)
    LinearLayout mLayoutChildContainer;
    @BindView(R.id.layout_smart)
    SmartRefreshLayout mLayoutSmart;
    @BindView(R.id.layout_root_container)
    LinearLayout mLayoutRootContainer;
    private OpenCourseAdapter mContentAdapter;
    /**
     * Groups handed to mContentAdapter, one per course entry, each with its discipline_list as
     * children; the adapter is built on this same list, so it is cleared and filled in place and
     * then announced through notifyRecyclerViewData.
     */
    private List<RecyclerViewData> mDatas;
    /**
     * Raw entries from every page loaded so far; its size is compared with the server's sum_count
     * to stop load-more.
     */
    private List<OpenCourseBean.DataBean.DisciplineAllListBean> realDatas;
    @BindView(R.id.tv_course_category)
    TextView mTvCourseCategory;
    @BindView(R.id.tv_course_age)
    TextView mTvCourseAge;
    @BindView(R.id.xcdl_course_category)
    XCDropDownListView mXcdlCourseCategory;
    @BindView(R.id.xcdl_course_age)
    XCDropDownListView mXcdlCourseAge;
    @BindView(R.id.et_course_name)
    EditText mEtCourseName;
    /**
     * Filter values sent with every course request; onResume sets all three back to empty strings.
     */
    private String categoryId = "";
    private String ageId = "";
    private String name = "";
    /**
     * Page number starting at 1; every new search, filter choice or refresh resets it to 1, and
     * load-more raises it by one.
     */
    private int pageIdx = 1;
    /**
     * Rows asked for per page; a sum_count of 23 arrives as pages of 10, 10 and 3.
     */
    private int pageSize = 10;

    public OpenCourseFragment() {
    }


    /**
     * Builds a new instance with an empty argument Bundle and stores it in the static field,
     * replacing any earlier one.
     */
    public static OpenCourseFragment newInstance() {
        Bundle args = new Bundle();
        fragment = new OpenCourseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the stored instance when there is one; otherwise creates and stores one through
     * newInstance.
     */
    public static OpenCourseFragment getInstance() {
        if (fragment != null) {
            return fragment;
        }
        return newInstance();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_open_course;
    }

    /**
     * Before inflating, adds a touch listener to the parent container: a press there hides the
     * soft keyboard of whichever view has focus. The listener returns false, so the touch is not
     * consumed and keeps its normal handling.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container != null) {
            container.setOnTouchListener((view, motionEvent) -> {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    //键盘存在，则关闭键盘，点击外部不做任何事
                    if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return false;
            });
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Sets up the two status layers, the refresh behaviour and the search box; the lists and
     * adapter they rely on are created later, in initOpenCourse.
     */
    @Override
    protected void initView() {
        // Retry on the root layer shows loading and starts over from the categories.
        rootStatusView = NetResultStatusView.getInstance(getActivity(), getString(R.string.text_nodata),
                () -> {
                    showLoading();
                    reqCategorys();
                });
        rootStatusLayout = new StatusLayout.Builder()
                .setContentView(mLayoutRootContainer)
                .setStatusView(rootStatusView)
                .build();
        // Retry on the child layer keeps the current filters, empties both lists and asks again
        // for page 1.
        childStatusView = NetResultStatusView.getInstance(getActivity(), getString(R.string.text_no_search),
                () -> {
                    realDatas.clear();
                    mDatas.clear();
                    pageIdx = 1;
                    reqCourses();
                });
        childStatusLayout = new StatusLayout.Builder()
                .setContentView(mLayoutChildContainer)
                .setStatusView(childStatusView)
                .build();
        mLayoutSmart.setEnableAutoLoadMore(true);//开启自动加载功能（非必须）
        mLayoutSmart.setEnableScrollContentWhenRefreshed(true);//启用刷新时列表滑动
        mLayoutSmart.setDisableContentWhenRefresh(true);//何时启用列表内容视图联动滑动
        mLayoutSmart.setDisableContentWhenLoading(true);//何时启用列表内容视图联动滑动
        mLayoutSmart.setEnableOverScrollDrag(true);//启用越界拖动（仿苹果效果）
        mLayoutSmart.setEnableOverScrollBounce(true);//是否启用越界回弹
        mEtCourseName.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            //点击回车
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                    || actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Only the key's down event starts a search (the up event follows it); the soft
                // keyboard's search action comes with no event. Empty text returns false, so the
                // previous name filter stays in place.
                if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    //获取文本并判断空
                    String input = mEtCourseName.getText().toString();
                    if ("".equals(input)) {
                        return false;
                    }

                    KeyBoardUtils.closeKeybord(mEtCourseName, getActivity());
                    realDatas.clear();
                    mDatas.clear();
                    // A new name starts again from page 1, with categoryId and ageId kept as they
                    // are.
                    pageIdx = 1;
                    name = input;
                    reqCourses();
                    //搜索完成后关闭键盘
                    KeyBoardUtils.closeKeybord(mEtCourseName, getActivity());
                    return true;
                }
            }
            return false;
        });
    }


    @Override
    protected void initData() {
        // onResume, which follows the first view creation, requests the categories
    }

    /**
     * 获取分类信息
     */
    public void reqCategorys() {
        // Loads the filter options. Only code 0 goes on to the course list; code 1 shows the empty
        // state and any other code shows retry, both with the server's message as a toast, and a
        // network failure also shows retry.
        OkHttpHelper.getInstance().doGet("https://service.example/api/sc/category/list?", new OkHttpHelper.NetResultCallback() {
            @Override
            public void onFail(Object onFailParams) {
                showRetry();
                LogUtils.d("success", "获取已开通课件分类筛选项 " + "onFail");
            }

            @Override
            public void onSuccess(String result) {
                // A response that can't be parsed shows retry.
                CategoryBean categoryBean = JSONUtils.json2Bean(result, CategoryBean.class);
                if (categoryBean == null) {
                    showRetry();
                    return;
                }
                if (categoryBean.getCode() == 0) {
                    showContent();
                    // Each drop-down gets a CourseFliterBean of its own type, one carrying
                    // category_list and the other age_list, both from the same reply.
                    CourseFliterBean majorFliterBean = new CourseFliterBean();
                    majorFliterBean.setType(CourseFliterBean.COURSE_FILTER_CATEGORY);
                    majorFliterBean.setCategoryListBeans(categoryBean.getData().getCategory_list());
                    mXcdlCourseCategory.setItemsData(majorFliterBean);

                    CourseFliterBean ageFliterBean = new CourseFliterBean();
                    ageFliterBean.setType(CourseFliterBean.COURSE_FILTER_AGE);
                    ageFliterBean.setAgeListBeans(categoryBean.getData().getAge_list());
                    mXcdlCourseAge.setItemsData(ageFliterBean);
                    //初始化内容显示
                    initOpenCourse();
                    //展示二级加载布局
                    showChildLoading();
                    // initOpenCourse must run first, because the reply handler writes into
                    // realDatas and mDatas and notifies mContentAdapter, all of which are created
                    // there; showChildLoading keeps the list area loading until that reply comes.
                    reqCourses();
                } else if (categoryBean.getCode() == 1) {
                    showEmpty();
                    ToastUtil.showToast(categoryBean.getMsg());
                }else{
                    showRetry();
                    ToastUtil.showToast(categoryBean.getMsg());
                }
            }
        });
    }

    /**
     * 获取课件内容列表
     */
    public void reqCourses() {
        // All five values are sent as strings: page and size are turned into text, and empty
        // filters go out as empty strings instead of being left out.
        Map<String, String> params = new HashMap<>();
        params.put("category_id", categoryId);
        params.put("age_id", ageId);
        params.put("name", name);
        params.put("page", pageIdx + "");
        params.put("size", pageSize + "");
        OkHttpHelper.getInstance().doPost("https://service.example/api/sc/my/course?", params, new OkHttpHelper.NetResultCallback() {
            @Override
            public void onFail(Object onFailParams) {
                showChildRetry();
                LogUtils.d("success", "获取已开通课件分类列表 " + "onFail");
            }

            @Override
            public void onSuccess(String result) {
                OpenCourseBean openCourseBean = JSONUtils.json2Bean(result, OpenCourseBean.class);
                if (openCourseBean == null) {
                    showChildRetry();
                    return;
                }
                if (openCourseBean.getCode() == 0) {
                    // Every show method also ends the refresh and load-more indicators, so
                    // success, empty and failure each stop a pull that is under way.
                    showChildContent();
                    // page 1 replaces what the list held
                    if (pageIdx == 1) {
                        realDatas.clear();
                        mDatas.clear();
                    }
                    mLayoutSmart.setEnableLoadMore(true);
                    realDatas.addAll(openCourseBean.getData().getDiscipline_all_list());
                    // Each entry becomes one group: an OpenCourseParentBean copying id, name,
                    // start_time and end_time, with the entry's discipline_list as children and
                    // false as the third argument.
                    for (int i = 0; i < openCourseBean.getData().getDiscipline_all_list().size(); i++) {
                        OpenCourseParentBean openCourseParentBean = new OpenCourseParentBean();
                        openCourseParentBean.setId(openCourseBean.getData().getDiscipline_all_list().get(i).getId());
                        openCourseParentBean.setName(openCourseBean.getData().getDiscipline_all_list().get(i).getName());
                        openCourseParentBean.setStart_time(openCourseBean.getData().getDiscipline_all_list().get(i).getStart_time());
                        openCourseParentBean.setEnd_time(openCourseBean.getData().getDiscipline_all_list().get(i).getEnd_time());
                        mDatas.add(new RecyclerViewData(openCourseParentBean, openCourseBean.getData().getDiscipline_all_list().get(i).getDiscipline_list(), false));
                    }
                    // Load-more stops once every row is here. With sum_count 23 and pageSize 10,
                    // pages 1, 2 and 3 bring realDatas to 10, 20 and 23, and only the third reply
                    // reaches this call. A refresh restarts at page 1, which clears the lists
                    // first, so the count also starts again from zero.
                    if (realDatas.size() == openCourseBean.getData().getPage().getSum_count()) {
                        mLayoutSmart.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                    }
                    mContentAdapter.notifyRecyclerViewData();
                } else if (openCourseBean.getCode() == 1) {
                    showChildEmpty();
                }else{
                    showChildRetry();
                }
            }
        });
    }

    /**
     * 初始化根布局内容
     */
    public void initOpenCourse() {
        // Runs each time the categories load: both lists and the adapter are replaced, so rows
        // from before are dropped, and the listeners are set again on the refresh layout, the
        // adapter and both drop-downs.
        realDatas = new ArrayList<>();
        mDatas = new ArrayList<>();
        mLayoutSmart.setOnRefreshListener(refreshLayout -> {
            // the rows stay until page 1 arrives and replaces them
            pageIdx = 1;
            reqCourses();
        });//刷新
        // Asks for the next page; its reply is appended, because pageIdx is no longer 1.
        mLayoutSmart.setOnLoadMoreListener(refreshLayout -> {
            pageIdx = pageIdx + 1;
            reqCourses();
        });//加载
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvCourses.setLayoutManager(linearLayoutManager);
        mContentAdapter = new OpenCourseAdapter(getActivity(), mDatas);
        mRvCourses.setAdapter(mContentAdapter);
        mContentAdapter.setOnItemClickListener(new OnRecyclerViewListener.OnItemClickListener() {
            @Override
            public void onGroupItemClick(int position, int grouppos, View view) {
                // view_line is shown exactly when the arrow ends up selected, so each click keeps
                // the two in step.
                ImageView ivOpenClose = (ImageView) view.findViewById(R.id.iv_course_open_close);
                View viewLine = view.findViewById(R.id.view_line);
                //改变打开关闭箭头，隐藏和展示虚线
                ivOpenClose.setSelected(!ivOpenClose.isSelected());
                if (ivOpenClose.isSelected()) {
                    viewLine.setVisibility(View.VISIBLE);
                } else {
                    viewLine.setVisibility(View.GONE);
                }
            }

            @Override
            public void onChildItemClick(int position, int groupPosition, int childPosition, View view) {
            }
        });
        // Each drop-down answers only through its own method (category through selectCategory, age
        // through selectAge), and the other method is left empty. A choice changes one filter,
        // keeps the other two and reloads from page 1.
        mXcdlCourseCategory.setFilterCallBack(new XCDropDownListView.FilterCallBack() {
            @Override
            public void selectCategory(String category) {
                categoryId = category;
                realDatas.clear();
                mDatas.clear();
                pageIdx = 1;
                reqCourses();
            }

            @Override
            public void selectAge(String age) {

            }
        });
        mXcdlCourseAge.setFilterCallBack(new XCDropDownListView.FilterCallBack() {
            @Override
            public void selectAge(String age) {
                ageId = age;
                realDatas.clear();
                mDatas.clear();
                pageIdx = 1;
                reqCourses();
            }

            @Override
            public void selectCategory(String category) {

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    /**
     * Becoming visible while resumed re-requests the categories, which rebuilds the list from
     * scratch; before that, onResume makes the one request.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            reqCategorys();
        }
    }

    /**
     * Runs on every resume, not just the first: all filters and the page return to their defaults,
     * and the categories are loaded again, which rebuilds the list from scratch through
     * initOpenCourse.
     */
    @Override
    public void onResume() {
        super.onResume();
        //do initSearch
        name = "";
        categoryId = "";
        ageId = "";
        pageIdx = 1;
        reqCategorys();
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
     * These root-layer methods switch the state of the whole root container; like the child ones
     * below, each also finishes any refresh or load-more that is under way.
     */
    @Override
    public void showContent() {
        rootStatusLayout.showContent();
        mLayoutSmart.finishRefresh();
        mLayoutSmart.finishLoadMore();
    }

    @Override
    public void showRetry() {
        rootStatusLayout.showRetry();
        mLayoutSmart.finishRefresh();
        mLayoutSmart.finishLoadMore();
    }

    @Override
    public void showEmpty() {
        rootStatusLayout.showEmpty();
        mLayoutSmart.finishRefresh();
        mLayoutSmart.finishLoadMore();
    }

    @Override
    public void showLoading() {
        rootStatusLayout.showLoading();
        mLayoutSmart.finishRefresh();
        mLayoutSmart.finishLoadMore();
    }

    /**
     * The child-layer methods do the same for the course list area alone.
     */
    @Override
    public void showChildContent() {
        childStatusLayout.showContent();
        mLayoutSmart.finishRefresh();
        mLayoutSmart.finishLoadMore();
    }

    @Override
    public void showChildRetry() {
        childStatusLayout.showRetry();
        mLayoutSmart.finishRefresh();
        mLayoutSmart.finishLoadMore();
    }

    @Override
    public void showChildEmpty() {
        childStatusLayout.showEmpty();
        mLayoutSmart.finishRefresh();
        mLayoutSmart.finishLoadMore();
    }

    @Override
    public void showChildLoading() {
        childStatusLayout.showLoading();
        mLayoutSmart.finishRefresh();
        mLayoutSmart.finishLoadMore();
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
