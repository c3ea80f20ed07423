/*
 * Shows one course lesson from a JSON string passed in the arguments. It lists the lesson's video
 * resources with a player in each row, renders the detail and key-point HTML in two web views, and
 * numbers those sections after the resources. Play time is measured with the shared
 * TimeCountHelper counter and reported as LogBean events with code 171 on EventBus, when a
 * playback starts, when one stops and when the fragment is destroyed. Each start also posts a
 * play-click event (173), and the first start posts one lesson-click event (172). initView must
 * run before initData, because initData parses the json that initView reads from the arguments.
 */
package com.belriza.classcourseware.view.course.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belnerel.status.StatusLayout;
import com.belriza.classcourseware.R;
import com.belriza.classcourseware.base.BaseEvent;
import com.belriza.classcourseware.base.BaseFragment;
import com.belriza.classcourseware.base.IBaseView;
import com.belriza.classcourseware.bean.LessonClickBean;
import com.belriza.classcourseware.bean.LogBean;
import com.belriza.classcourseware.bean.PlayClickBean;
import com.belriza.classcourseware.bean.course.CourseLessonBean;
import com.belriza.classcourseware.global.Global;
import com.belriza.classcourseware.listener.TimeCallBack;
import com.belriza.classcourseware.utils.LogUtils;
import com.belriza.classcourseware.weight.JzvdStd;
import com.belriza.classcourseware.weight.customlistview.CommonAdapter;
import com.belriza.classcourseware.weight.customlistview.CommonViewHolder;
import com.belriza.classcourseware.weight.loading.NetResultStatusView;
import com.belriza.lib_core.utils.HtmlUtils;
import com.belriza.lib_core.utils.JSONUtils;
import com.belriza.lib_core.utils.TimeCountHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：课程视频
 */
public class CourseVideoFragment extends BaseFragment implements IBaseView {

    @BindView(R.id.lv_course_content)
    ListView mLvCourseContent;

    @BindView(R.id.layout_container)
    RelativeLayout mLayoutContainer;

    @BindView(R.id.wv_course_detail)
    WebView mWvCourseDetail;

    @BindView(R.id.wv_course_points)
    WebView mWvCoursePoints;

    @BindView(R.id.tv_lesson_detail_num)
    TextView mTvLessonDetailNum;

    @BindView(R.id.tv_lesson_point_num)
    TextView mTvLessonPointNum;

    /**
     * Refers to the instance most recently made by newInstance(). Each call replaces it, and it is
     * cleared when that instance is destroyed.
     */
    public static CourseVideoFragment fragment;

    /**
     * Backing list for the adapter, filled with a copy of the parsed lesson's resource list.
     */
    private List<CourseLessonBean.DataBean.LessonDetailBean.ResourceListBean> mResources;
    private CommonAdapter<CourseLessonBean.DataBean.LessonDetailBean.ResourceListBean> mResourceCommonAdapter;
    private StatusLayout statusLayout;
    private NetResultStatusView statusView;
    /**
     * Reassigned every time a row is bound, so it holds the player of the most recently bound row;
     * onDestroy only checks it for null and uses it to release the players.
     */
    private JzvdStd jzvdStd;
    /**
     * Stays empty when the fragment has no arguments.
     */
    private String json = "";
    /**
     * Defaults to 1, so a fragment without arguments shows its content; only 0 switches to the
     * empty state.
     */
    private int isShow = 1;

    /**
     * Set by the first playback start, which limits the lesson-click event to once per fragment
     * instance.
     */
    private boolean isLessonClik;
    /**
     * Log record of the playback now being timed. Each start replaces it with a duration of "0",
     * and a later stop or start fills in the elapsed seconds before posting it.
     */
    private LogBean mLogBean;

    /**
     * The bundle keys "json" and "is_show" are the ones initView reads back.
     */
    public static CourseVideoFragment newInstance(String json, int show) {
        Bundle bundle = new Bundle();
        bundle.putString("json", json);
        bundle.putInt("is_show", show);
        fragment = new CourseVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_video;
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            json = getArguments().getString("json");
            isShow = getArguments().getInt("is_show");
        }
        // The retry action is an empty lambda, so the status view only shows the text_course_off
        // message and does nothing when tapped.
        statusView = NetResultStatusView.getInstance(getActivity(), getString(R.string.text_course_off), () -> {
        });
        // statusLayout is null until this line, so the show methods below must not be called
        // before initView.
        statusLayout = new StatusLayout.Builder().setContentView(mLayoutContainer).setStatusView(statusView).build();

        Log.e("isshow", "isShow:" + isShow);
        // Only the exact value 0 selects the empty view; any other value shows the content.
        if (isShow == 0) {
            showEmpty();
        } else {
            showContent();
        }

    }

    @Override
    protected void initData() {
        // The getData chains below assume that data, lesson_detail and its resource list are all
        // present in the parsed bean.
        final CourseLessonBean courseLessonBean = JSONUtils.json2Bean(json, CourseLessonBean.class);

        mResources = new ArrayList<>();

        mResources.addAll(courseLessonBean.getData().getLesson_detail().getResource_list());

        mResourceCommonAdapter = new CommonAdapter<CourseLessonBean.DataBean.LessonDetailBean.ResourceListBean>(getActivity(), mResources, R.layout.item_course_lesson) {
            @Override
            protected void convertView(View view, final CourseLessonBean.DataBean.LessonDetailBean.ResourceListBean resource, final int position) {

                // Overwrites the fragment-wide player field with this row's player.
                jzvdStd = (JzvdStd) CommonViewHolder.get(view, R.id.jzvdStd);
                TextView tvLessonNum = (TextView) CommonViewHolder.get(view, R.id.tv_lesson_num);
                TextView tvLessonTypeName = (TextView) CommonViewHolder.get(view, R.id.tv_lesson_type_name);
                // Rows are numbered from 1 with two digits up to 9: position 0 shows "01",
                // position 8 "09" and position 9 "10".
                if (position + 1 < 10) {
                    tvLessonNum.setText("0" + (position + 1));
                } else {
                    tvLessonNum.setText("" + (position + 1));
                }
                tvLessonTypeName.setText(resource.getPlaymode_name());
                // The display type is set through a static call, so it is applied again on every
                // row bind.
                JzvdStd.setVideoImageDisplayType(JzvdStd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
                jzvdStd.TOOL_BAR_EXIST = false;
                jzvdStd.posterImageView.setImageResource(R.mipmap.iv_cover_lesson_video);
                // The resource's ccid is the source passed to the player, and its name is passed
                // as the title.
                jzvdStd.setUp(resource.getCcid(), resource.getName());
                jzvdStd.widthRatio = 16;
                jzvdStd.heightRatio = 9;
                // Gives the player its row position.
                jzvdStd.setIndex(position);
                jzvdStd.setTimeCallBack(new TimeCallBack() {
                    @Override
                    public void startCount() {
                        // Stopping first collects the milliseconds counted for the previous
                        // playback, for example when the user switches to another video, before
                        // the counter restarts for this one.
                        long count = TimeCountHelper.getInstance().stopCount(); // 拿取视频播放切换前数据
                        LogUtils.d("okhttp", "--------------------count:" + count);
                        // Durations are reported in whole seconds by integer division: 2500 ms
                        // becomes "2". A zero count means nothing was being timed, so nothing is
                        // posted.
                        if (count > 0) {
                            // An existing mLogBean still describes the previous playback, so its
                            // duration is updated in place. Without one, a new bean is built from
                            // the resource now starting.
                            if (mLogBean != null) {
                                mLogBean.setPlaymodeDuration("" + count / 1000);
                                EventBus.getDefault().post(new BaseEvent<Object>(171, mLogBean));
                            } else {
                                String disciplineId = "" + courseLessonBean.getData().getDiscipline_title().getId();
                                String courseId = "" + courseLessonBean.getData().getLesson_detail().getCourse_id();
                                String lessonId = "" + courseLessonBean.getData().getLesson_detail().getId();
                                String playmodeId = "" + resource.getPlaymode_id();
                                mLogBean = new LogBean(disciplineId, courseId, lessonId, playmodeId, "" + count / 1000, "2");
                                EventBus.getDefault().post(new BaseEvent<Object>(171, mLogBean));
                            }
                        }
                        // The counter restarts before mLogBean is replaced, so the next stop or
                        // start reports time for this resource.
                        TimeCountHelper.getInstance().startCount();
                        String disciplineId = "" + courseLessonBean.getData().getDiscipline_title().getId();
                        String courseId = "" + courseLessonBean.getData().getLesson_detail().getCourse_id();
                        String lessonId = "" + courseLessonBean.getData().getLesson_detail().getId();
                        String playmodeId = "" + resource.getPlaymode_id();

                        mLogBean = new LogBean(disciplineId, courseId, lessonId, playmodeId, "0", "2");

                        Log.e("timer", "开始计时");
                        PlayClickBean playClickBean = new PlayClickBean(disciplineId, lessonId, courseId, playmodeId);
                        // A play-click event is posted on every start.
                        EventBus.getDefault().post(new BaseEvent<Object>(173, playClickBean));
                        // The lesson-click event is posted only on the first start of this
                        // instance.
                        if (!isLessonClik) {
                            LessonClickBean lessonClickBean = new LessonClickBean(disciplineId, lessonId, courseId);
                            EventBus.getDefault().post(new BaseEvent<Object>(172, lessonClickBean));
                            isLessonClik = true;
                        }
                    }

                    @Override
                    public void stopCount() {
                        // Elapsed milliseconds are reported as whole seconds: 65400 ms becomes
                        // "65".
                        long count = TimeCountHelper.getInstance().stopCount();
                        Log.e("timer", "结束计时 count：" + count);
                        if (mLogBean != null) {
                            mLogBean.setPlaymodeDuration("" + count / 1000);
                        } else {
                            String disciplineId = "" + courseLessonBean.getData().getDiscipline_title().getId();
                            String courseId = "" + courseLessonBean.getData().getLesson_detail().getCourse_id();
                            String lessonId = "" + courseLessonBean.getData().getLesson_detail().getId();
                            String playmodeId = "" + resource.getPlaymode_id();
                            mLogBean = new LogBean(disciplineId, courseId, lessonId, playmodeId, "" + count / 1000, "2");
                        }

                        // Unlike startCount, this posts even when the counted duration is 0.
                        EventBus.getDefault().post(new BaseEvent<Object>(171, mLogBean));
                    }
                });
            }
        };
        mLvCourseContent.setAdapter(mResourceCommonAdapter);

        // Both sections are loaded as HTML strings with no base URL, after being wrapped by
        // HtmlUtils.getHtmlData.
        mWvCourseDetail.loadDataWithBaseURL(null, HtmlUtils.getHtmlData(courseLessonBean.getData().getLesson_detail().getContent_app()), "text/html", "UTF-8", null);
        mWvCoursePoints.loadDataWithBaseURL(null, HtmlUtils.getHtmlData(courseLessonBean.getData().getLesson_detail().getKey_points()), "text/html", "UTF-8", null);

        // The detail and key-point sections are numbered after the resources. With 3 resources
        // they show "04" and "05". With 8 they show "09" and "10", with 9 "10" and "11".
        int size = courseLessonBean.getData().getLesson_detail().getResource_list().size();
        if (size + 1 < 10) {
            mTvLessonDetailNum.setText("0" + (size + 1));
            mTvLessonPointNum.setText((size + 2 < 10 ? "0" : "") + (size + 2));
        } else {
            mTvLessonDetailNum.setText((size + 1 + ""));
            mTvLessonPointNum.setText((size + 2 + ""));
        }
    }


    /**
     * Turns off pinch zoom and the zoom controls on both web views.
     */
    private void setWebView() {

        mWvCourseDetail.getSettings().setSupportZoom(false);
        mWvCourseDetail.getSettings().setBuiltInZoomControls(false);
        mWvCourseDetail.getSettings().setDisplayZoomControls(false);

        mWvCoursePoints.getSettings().setSupportZoom(false);
        mWvCoursePoints.getSettings().setBuiltInZoomControls(false);
        mWvCoursePoints.getSettings().setDisplayZoomControls(false);
    }

    @Override
    public void startLoading() {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void onDestroy() {
        // The final report happens only if a row was ever bound. It posts only when a bean exists
        // and the counter had run, converting milliseconds to seconds as in the callbacks.
        if (jzvdStd != null) {
            jzvdStd.releaseAllVideos();
            long count = TimeCountHelper.getInstance().stopCount();
            if (mLogBean != null && count > 0) {
                mLogBean.setPlaymodeDuration("" + count / 1000);
                Log.e("timer", "结束计时 count：" + count);
                EventBus.getDefault().post(new BaseEvent<Object>(171, mLogBean));
            }
        }


        // Disconnects the current stream whether or not a player was bound.
        Global.getDRMServer().disconnectCurrentStream();
        // The static reference is cleared only if it still points here, so a newer instance made
        // by newInstance keeps its reference.
        if (fragment == this) {
            fragment = null;
        }
        super.onDestroy();
    }

    @Override
    public void showContent() {
        // Each of these state methods delegates to the status layout built in initView.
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
}
