/*
 * Placeholder fragment that always shows the empty state; only its message varies. With isShow at
 * 0 the message is the course-off text, and any other value gives the no-data text. The lesson
 * JSON from the arguments is parsed into courseLessonBean in initData. The IBaseView state methods
 * forward to a StatusLayout wrapped around the container.
 */
package com.belriza.classcourseware.view.course.fragment;

import android.os.Bundle;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.belnerel.status.StatusLayout;
import com.belriza.classcourseware.R;
import com.belriza.classcourseware.base.BaseFragment;
import com.belriza.classcourseware.base.IBaseView;
import com.belriza.classcourseware.bean.LogBean;
import com.belriza.classcourseware.bean.course.CourseLessonBean;
import com.belriza.classcourseware.weight.loading.NetResultStatusView;
import com.belriza.lib_core.utils.JSONUtils;

/**
 * 占位Fragment 只显示空状态
 */
public class NoResurceFragment extends BaseFragment implements IBaseView {

    /**
     * Has the same value as LessonGameFragment's request code.
     */
    private static final int RECORD_AUDIO_REQUEST_CODE = 226;

    /**
     * Overwritten by each newInstance call.
     */
    public static NoResurceFragment fragment;
    @BindView(R.id.layout_container)
    RelativeLayout mLayoutContainer;


    private NetResultStatusView statusView;
    private StatusLayout statusLayout;

    private String json = "";
    private CourseLessonBean courseLessonBean;

    /**
     * Only selects the empty-state message here; content is never shown by initView.
     */
    private int isShow = 1; //默认显示

    /**
     * 某些埋点需要的数据
     */
    private String disciplineId;
    private String courseId;
    private String lessonId;
    private String playmodeId;
    private LogBean mLogBean;//playLog

    /**
     * 获取本类对象
     *
     * @return
     */
    public static NoResurceFragment newInstance(String json, int showflag) {
        // The keys "json" and "is_show" must match the ones initView reads back.
        Bundle args = new Bundle();
        args.putString("json", json);
        args.putInt("is_show", showflag);

        fragment = new NoResurceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            json = getArguments().getString("json");
            isShow = getArguments().getInt("is_show");
        }
        // The text is chosen before the StatusLayout is built, because the status view is passed
        // to its builder.
        if (isShow == 0) {
            statusView = NetResultStatusView.getInstance(getActivity(), getString(R.string.text_course_off), () -> {
            });
        } else {
            statusView = NetResultStatusView.getInstance(getActivity(), getString(R.string.text_nodata), () -> {
            });
        }

        statusLayout = new StatusLayout.Builder()
                .setContentView(mLayoutContainer)
                .setStatusView(statusView).build();
        // Shown unconditionally, whatever isShow holds.
        showEmpty();
    }

    @Override
    protected void initData() {
        courseLessonBean = JSONUtils.json2Bean(json, CourseLessonBean.class);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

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
    public int getLayoutId() {
        return R.layout.fragment_noresource;
    }

    @Override
    public void showLoading() {
        statusLayout.showLoading();
    }

}
