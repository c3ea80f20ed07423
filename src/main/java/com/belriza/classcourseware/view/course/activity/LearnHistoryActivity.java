/*
 * Shows the user's learning history as four horizontally scrolling lists: today, yesterday, this
 * week and earlier. Each section has its own backing list and HistoryMoreAdapter.
 * reqLearnHistoryMore posts to the server and parses a LearnHistoryMoreBean. It then refills the
 * four lists in place, notifies their adapters and switches the StatusLayout between content,
 * empty and retry. Tapping an item's root view opens the lesson screen through ARouter, passing
 * the item's lesson and discipline ids. Each onResume schedules one delayed refetch through
 * mHandler, and onDestroy cancels anything still pending.
 */
package com.belriza.classcourseware.view.course.activity;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belnerel.status.StatusLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belriza.classcourseware.R;
import com.belriza.classcourseware.base.BaseActivity;
import com.belriza.classcourseware.base.IBaseView;
import com.belriza.classcourseware.bean.course.LearnHistoryMoreBean;
import com.belriza.classcourseware.global.ArouterConfig;
import com.belriza.classcourseware.global.Constants;
import com.belriza.classcourseware.net.OkHttpHelper;
import com.belriza.classcourseware.utils.LogUtils;
import com.belriza.classcourseware.view.course.adapter.HistoryMoreAdapter;
import com.belriza.classcourseware.weight.loading.NetResultStatusView;
import com.belriza.lib_core.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LearnHistoryActivity extends BaseActivity implements IBaseView {

    @BindView(R.id.tv_back)
    TextView mTvBack;
    @BindView(R.id.rv_learn_today)
    RecyclerView mRvLearnToday;
    @BindView(R.id.rv_learn_yesterday)
    RecyclerView mRvLearnYesterday;
    @BindView(R.id.rv_learn_week)
    RecyclerView mRvLearnWeek;
    @BindView(R.id.rv_learn_before)
    RecyclerView mRvLearnBefore;
    @BindView(R.id.layout_container)
    LinearLayout mLayoutContainer;
    /**
     * These lists are the same instances handed to the adapters, so they are refilled with clear
     * plus addAll and never reassigned. Elements are typed Object and cast back to their section's
     * bean type on click.
     */
    private List<Object> TodayDatas;
    private List<Object> yesterdayDatas;
    private List<Object> weekDatas;
    private List<Object> beforeDatas;
    private HistoryMoreAdapter todayAdapter;
    private HistoryMoreAdapter yesterdayAdapter;
    private HistoryMoreAdapter weekAdapter;
    private HistoryMoreAdapter beforeAdapter;

    /*
     * 加载图
     * */
    private NetResultStatusView statusView;

    /**
     * Swaps mLayoutContainer and statusView for the loading, empty and retry states; the show*
     * overrides below delegate to it.
     */
    private StatusLayout statusLayout;

    /*
     * 刷新页面
     * */
    private Handler mHandler = new Handler();
    /**
     * Posted from onResume to refetch the history after a short delay.
     */
    private Runnable mRunnable = () -> {
        reqLearnHistoryMore();
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_learn_history;
    }

    @Override
    public void initView() {
        // Retry callback for the status view: it empties all four sections, shows loading and
        // fetches again.
        statusView = NetResultStatusView.getInstance(this, getString(R.string.text_no_learn_history), () -> {
            TodayDatas.clear();
            yesterdayDatas.clear();
            weekDatas.clear();
            beforeDatas.clear();
            showLoading();
            reqLearnHistoryMore();
        });
        statusLayout = new StatusLayout.Builder()
                .setContentView(mLayoutContainer)
                .setStatusView(statusView)
                .build();
    }

    @Override
    public void initData() {
        LinearLayoutManager todayLayoutManager = new LinearLayoutManager(this);
        // Horizontal orientation makes each section a sideways scrolling row; the same setup
        // repeats for the other three rows.
        todayLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRvLearnToday.setLayoutManager(todayLayoutManager);
        TodayDatas = new ArrayList<>();
        // The final argument tells the shared adapter class which section it renders.
        todayAdapter = new HistoryMoreAdapter(this, R.layout.item_learn_history_more, TodayDatas, Constants.LEARN_HISTORY.TYPE.TODAY);
        mRvLearnToday.setAdapter(todayAdapter);
        todayAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.layout_root:
                        // The cast matches what onSuccess adds from getOne_list. position indexes
                        // TodayDatas directly because the adapter displays that same list.
                        LearnHistoryMoreBean.DataBean.OneListBean oneListBean = (LearnHistoryMoreBean.DataBean.OneListBean) TodayDatas.get(position);
                        // Both ids are turned into strings with + "" because they are passed as
                        // string extras.
                        ARouter.getInstance().build(ArouterConfig.L_COURSE_LESSON)
                                .withString("lesson_id", oneListBean.getLesson_id() + "")
                                .withString("discipline_id", oneListBean.getDiscipline_id() + "")
                                .navigation();
                        break;
                    default:
                        break;
                }
            }
        });

        LinearLayoutManager yesterdayLayoutManager = new LinearLayoutManager(this);
        yesterdayLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRvLearnYesterday.setLayoutManager(yesterdayLayoutManager);
        yesterdayDatas = new ArrayList<>();
        yesterdayAdapter = new HistoryMoreAdapter(this, R.layout.item_learn_history_more, yesterdayDatas, Constants.LEARN_HISTORY.TYPE.YESTERDAY);
        mRvLearnYesterday.setAdapter(yesterdayAdapter);
        yesterdayAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.layout_root:
                        // Yesterday items come from getTwo_data, so they are TwoDataBean here; the
                        // week and earlier rows follow the same pattern with WeekDataBean and
                        // LastDataBean.
                        LearnHistoryMoreBean.DataBean.TwoDataBean twoDataBean = (LearnHistoryMoreBean.DataBean.TwoDataBean) yesterdayDatas.get(position);
                        ARouter.getInstance().build(ArouterConfig.L_COURSE_LESSON)
                                .withString("lesson_id", twoDataBean.getLesson_id() + "")
                                .withString("discipline_id", twoDataBean.getDiscipline_id() + "")
                                .navigation();
                        break;
                    default:
                        break;
                }
            }
        });

        LinearLayoutManager weekLayoutManager = new LinearLayoutManager(this);
        weekLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRvLearnWeek.setLayoutManager(weekLayoutManager);
        weekDatas = new ArrayList<>();
        weekAdapter = new HistoryMoreAdapter(this, R.layout.item_learn_history_more, weekDatas, Constants.LEARN_HISTORY.TYPE.INWEEK);
        mRvLearnWeek.setAdapter(weekAdapter);
        weekAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.layout_root:
                        LearnHistoryMoreBean.DataBean.WeekDataBean weekDataBean = (LearnHistoryMoreBean.DataBean.WeekDataBean) weekDatas.get(position);
                        ARouter.getInstance().build(ArouterConfig.L_COURSE_LESSON)
                                .withString("lesson_id", weekDataBean.getLesson_id() + "")
                                .withString("discipline_id", weekDataBean.getDiscipline_id() + "")
                                .navigation();
                        break;
                    default:
                        break;
                }
            }
        });

        LinearLayoutManager beforeLayoutManager = new LinearLayoutManager(this);
        beforeLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRvLearnBefore.setLayoutManager(beforeLayoutManager);
        beforeDatas = new ArrayList<>();
        beforeAdapter = new HistoryMoreAdapter(this, R.layout.item_learn_history_more, beforeDatas, Constants.LEARN_HISTORY.TYPE.BEFORE);
        mRvLearnBefore.setAdapter(beforeAdapter);
        beforeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.layout_root:
                        LearnHistoryMoreBean.DataBean.LastDataBean lastDataBean = (LearnHistoryMoreBean.DataBean.LastDataBean) beforeDatas.get(position);
                        ARouter.getInstance().build(ArouterConfig.L_COURSE_LESSON)
                                .withString("lesson_id", lastDataBean.getLesson_id() + "")
                                .withString("discipline_id", lastDataBean.getDiscipline_id() + "")
                                .navigation();
                        break;
                    default:
                        break;
                }
            }
        });

        // First fetch, shown behind the loading view.
        showLoading();
        reqLearnHistoryMore();
    }

    @OnClick({R.id.tv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sends an empty parameter map; every result arrives through the callback, which drives the
     * status view.
     */
    private void reqLearnHistoryMore() {
        HashMap<String, String> map = new HashMap<>();
        OkHttpHelper.getInstance().doPost("https://service.courseware.example/api/sc/video/list?", map, new OkHttpHelper.NetResultCallback() {
            @Override
            public void onFail(Object reason) {
                // On failure the retry view appears, and its button re-runs the fetch through the
                // statusView callback.
                showRetry();
                LogUtils.d("success", "获取右侧课节内容 onFail");
            }

            @Override
            public void onSuccess(String result) {
                LearnHistoryMoreBean bean = JSONUtils.json2Bean(result, LearnHistoryMoreBean.class);
                // An unparseable response yields a null bean and returns without changing the
                // status view.
                if (bean == null)
                    return;
                // Code 0 carries data. Code 1 means there is no history and goes straight to the
                // empty view.
                if (bean.getCode() == 0) {
                    // Content is shown before refilling. If all four sections turn out empty,
                    // showEmpty below overrides it.
                    showContent();
                    TodayDatas.clear();
                    yesterdayDatas.clear();
                    weekDatas.clear();
                    beforeDatas.clear();
                    TodayDatas.addAll(bean.getData().getOne_list());
                    yesterdayDatas.addAll(bean.getData().getTwo_data());
                    weekDatas.addAll(bean.getData().getWeek_data());
                    beforeDatas.addAll(bean.getData().getLast_data());
                    // Every adapter gets a full refresh because its list was replaced wholesale.
                    todayAdapter.notifyDataSetChanged();
                    yesterdayAdapter.notifyDataSetChanged();
                    weekAdapter.notifyDataSetChanged();
                    beforeAdapter.notifyDataSetChanged();
                    // The empty view appears only when every section is empty. Sizes 0, 0, 0, 0
                    // end on the empty view, while 0, 0, 3, 0 keeps the content with just the week
                    // row filled.
                    if (bean.getData().getOne_list().size() == 0
                            && bean.getData().getTwo_data().size() == 0
                            && bean.getData().getWeek_data().size() == 0
                            && bean.getData().getLast_data().size() == 0)
                        showEmpty();
                } else if (bean.getCode() == 1)
                    showEmpty();
            }
        });
    }

    /**
     * startLoading and stopLoading only forward to BaseActivity.
     */
    @Override
    public void startLoading() {
        super.startLoading();
    }

    @Override
    public void stopLoading() {
        super.stopLoading();
    }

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

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen comes back to the front, a refetch is posted 1000 ms later.
        if (mHandler != null)
            mHandler.postDelayed(mRunnable, 1 * 1000);
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Drops the pending mRunnable so no fetch starts after destruction. Nulling the
            // handler makes the onResume check skip posting.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }
}
