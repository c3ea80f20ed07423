/*
 * Shows a lesson's game entry: a cover image, a play button that opens the game URL in a web
 * activity once microphone permission is held, and a button that asks for confirmation before
 * posting a game homework notice to the server. newInstance packs the lesson JSON and a show flag
 * into the arguments. initView reads them and picks the empty or content state of a StatusLayout.
 * initData parses the JSON and, when a game exists, fills the tracking ids and a LogBean that
 * goPlay's duration callbacks and click event later read. Play timing and play clicks are posted
 * on EventBus with codes 171 and 173.
 */
package com.belriza.classcourseware.view.course.fragment;

import android.Manifest;
import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.artifex.mupdf.viewer.OnPdfLogListener;
import com.belnerel.status.StatusLayout;
import com.belriza.classcourseware.R;
import com.belriza.classcourseware.base.BaseEvent;
import com.belriza.classcourseware.base.BaseFragment;
import com.belriza.classcourseware.base.IBaseView;
import com.belriza.classcourseware.bean.BaseBean;
import com.belriza.classcourseware.bean.LogBean;
import com.belriza.classcourseware.bean.PlayClickBean;
import com.belriza.classcourseware.bean.course.CourseLessonBean;
import com.belriza.classcourseware.global.Global;
import com.belriza.classcourseware.net.OkHttpHelper;
import com.belriza.classcourseware.utils.ImageLoadUtils;
import com.belriza.classcourseware.utils.ToastUtil;
import com.belriza.classcourseware.view.x5.AgentWebActivity;
import com.belriza.classcourseware.view.x5.CrossWalkWebActivity;
import com.belriza.classcourseware.weight.loading.NetResultStatusView;
import com.belriza.lib_core.utils.JSONUtils;
import com.belriza.lib_core.utils.ScreenUtils;
import com.belriza.lib_core.utils.TimeCountHelper;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 课堂 游戏
 */
public class LessonGameFragment extends BaseFragment implements IBaseView {


    /**
     * Holds the instance made by the latest newInstance call; each call overwrites it.
     */
    public static LessonGameFragment fragment;
    @BindView(R.id.layout_container)
    RelativeLayout mLayoutContainer;
    @BindView(R.id.tv_lesson_point_num)
    TextView mTvLessonPointNum;
    @BindView(R.id.iv_cover)
    ImageView mIvCover;
    @BindView(R.id.iv_goplay)
    ImageView mIvGoplay;

    /**
     * statusLayout wraps mLayoutContainer and switches between it and statusView; the IBaseView
     * show methods below all go through it.
     */
    private NetResultStatusView statusView;
    private StatusLayout statusLayout;

    private String json = "";
    private CourseLessonBean courseLessonBean;

    /**
     * A value of 0 shows the empty state; any other value shows the content. The default of 1
     * applies when no arguments were set.
     */
    private int isShow = 1; //默认显示

    /**
     * 某些埋点需要的数据
     */
    private String disciplineId;
    /**
     * These tracking ids are the bean's values turned into strings by appending "", and they stay
     * null until initData finds a game with is_have equal to 1.
     */
    private String courseId;
    private String lessonId;
    private String playmodeId;
    /**
     * Built in initData with duration "0". The play-stop callback then overwrites its duration in
     * seconds, or builds it there if it is still null.
     */
    private LogBean mLogBean;//playLog

    /**
     * 获取本类对象
     *
     * @return
     */
    public static LessonGameFragment newInstance(String json, int showflag) {
        // The keys "json" and "is_show" must match the ones initView reads back.
        Bundle args = new Bundle();
        args.putString("json", json);
        args.putInt("is_show", showflag);

        fragment = new LessonGameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        // Without arguments, json stays "" and isShow keeps its default of 1.
        if (getArguments() != null) {
            json = getArguments().getString("json");
            isShow = getArguments().getInt("is_show");
        }
        // The status view carries the course-off text and a no-op callback, so that message is
        // what the empty state shows when isShow is 0.
        statusView = NetResultStatusView.getInstance(getActivity(), getString(R.string.text_course_off), () -> {
        });
        statusLayout = new StatusLayout.Builder()
                .setContentView(mLayoutContainer)
                .setStatusView(statusView).build();
        //对该Fragment能否显示数据做处理 0代表不可见
        Log.e("isshow","isShow:"+isShow);
        if (isShow == 0) {
            showEmpty();
        } else {
            showContent();
        }
    }

    @Override
    protected void initData() {
        courseLessonBean = JSONUtils.json2Bean(json, CourseLessonBean.class);
        // Only a lesson whose game_detail.is_have is 1 gets a cover and tracking data; otherwise
        // mLogBean stays null and the stop callbacks in goPlay build one themselves.
        if (courseLessonBean.getData().getGame_detail().getIs_have() == 1) {

            // An empty cover_mobile string falls back to the bundled cover. Otherwise the URL is
            // loaded with that same image as both placeholder and error image.
            if ("".equals(courseLessonBean.getData().getGame_detail().getGame_resource().getCover_mobile())) {
                ImageLoadUtils.loadImage(Global.mContext, mIvCover, R.mipmap.iv_cover_lesson_game);
            } else {
                ImageLoadUtils.loadImage(Global.mContext, mIvCover,
                        courseLessonBean.getData().getGame_detail().getGame_resource().getCover_mobile(),
                        R.mipmap.iv_cover_lesson_game, R.mipmap.iv_cover_lesson_game, false);
            }

            disciplineId = courseLessonBean.getData().getDiscipline_title().getId() + "";
            courseId = courseLessonBean.getData().getLesson_detail().getCourse_id() + "";
            lessonId = courseLessonBean.getData().getLesson_detail().getId() + "";
            playmodeId = courseLessonBean.getData().getGame_detail().getPlaymode_id() + "";
            mLogBean = new LogBean(disciplineId, courseId,
                    lessonId, playmodeId, "0", "2");
        }
    }

    @OnClick({R.id.iv_goplay, R.id.layout_send_game})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_goplay:
                // The game opens only once the lesson JSON has been parsed.
                if (courseLessonBean != null) {
                    requestPermission();
                }
                break;
            case R.id.layout_send_game:
                // The width divides before it multiplies, so a 1000 px screen gives 1000 / 6 =
                // 166, then 166 * 5 = 830 px. The first handler only closes the popup. The second
                // sends the notice and then closes it.
                showPopup(getActivity(), R.layout.pop_tips_sure_cancle,
                        ScreenUtils.getScreenWidth() / 6 * 5,
                        ActionBar.LayoutParams.WRAP_CONTENT,
                        R.style.popup_anim_style, getActivity().getWindow().getDecorView(),
                        Gravity.CENTER, "是否确认发送游戏作业通知?", view1 -> {
                            closePopup();
                        }, view1 -> {
                            reqSendGame();
                            closePopup();
                        });
                break;
        }
    }
    /**
     * doNext matches this code to recognise the reply to the microphone request.
     */
    private static final int RECORD_AUDIO_REQUEST_CODE = 226;

    /**
     * Without RECORD_AUDIO the game is not opened here; it opens from doNext once the user grants
     * the permission.
     */
    private void requestPermission() {
        //检查录音权限
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            //先请求录音权限
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, RECORD_AUDIO_REQUEST_CODE);
        } else {
            goPlay(courseLessonBean.getData().getGame_detail().getGame_resource().getUrl());
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The base class handles the result first; then doNext opens the game or shows a toast.
        doNext(requestCode, grantResults);
    }

    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == RECORD_AUDIO_REQUEST_CODE) {
            // An empty result array, for example from an interrupted request, is ignored without
            // opening the game or showing a toast.
            if (grantResults.length == 0) {
                return;
            }
            // Only the first result is read because exactly one permission was requested.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //录音权限已授权
                goPlay(courseLessonBean.getData().getGame_detail().getGame_resource().getUrl());
            } else {
                ToastUtil.showToast("请允许打开录音权限!");
            }
        }
    }

    private void goPlay(String url) {

        // Devices above Android N get AgentWebActivity and older ones get CrossWalkWebActivity.
        // Both branches register the same timing listener through a static setter before the
        // activity starts.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            AgentWebActivity.setOnPdfLogListener(new OnPdfLogListener() {
                @Override
                public void onPdfStartCount() {
                    TimeCountHelper.getInstance().startCount();
                }

                @Override
                public void onPdfStopCount() {
                    // stopCount gives milliseconds, and only a positive duration is logged. For
                    // example, 65432 ms is stored as "65", since integer division drops the
                    // remainder.
                    long duration = TimeCountHelper.getInstance().stopCount();
                    if (duration > 0) {
                        if (mLogBean != null) {
                            mLogBean.setPlaymodeDuration(duration / 1000 + "");

                        } else {
                            String disciplineId = courseLessonBean.getData().getDiscipline_title().getId() + "";
                            String courseId = courseLessonBean.getData().getLesson_detail().getCourse_id() + "";
                            String lessonId = courseLessonBean.getData().getLesson_detail().getId() + "";
                            // This writes the field rather than a local, so the PlayClickBean
                            // built at the end of any later goPlay call also carries an empty
                            // playmodeId.
                            playmodeId = "";
                            String playmodeDuration = duration / 1000 + "";
                            mLogBean = new LogBean(disciplineId, courseId,
                                    lessonId, playmodeId, playmodeDuration, "2");
                        }
                        // Code 171 carries the play log with its duration to whichever subscriber
                        // handles that event.
                        EventBus.getDefault().post(new BaseEvent<>(171, mLogBean));
                    }
                }

                @Override
                public void onPdfOnDestory() {

                }
            });
            Intent intent = new Intent(getActivity(), AgentWebActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        } else {
            CrossWalkWebActivity.setOnPdfLogListener(new OnPdfLogListener() {
                @Override
                public void onPdfStartCount() {
                    TimeCountHelper.getInstance().startCount();
                }

                @Override
                public void onPdfStopCount() {
                    // Same timing logic as the AgentWebActivity branch: positive durations only,
                    // stored in whole seconds.
                    long duration = TimeCountHelper.getInstance().stopCount();
                    if (duration > 0) {
                        if (mLogBean != null) {
                            mLogBean.setPlaymodeDuration(duration / 1000 + "");

                        } else {
                            String disciplineId = courseLessonBean.getData().getDiscipline_title().getId() + "";
                            String courseId = courseLessonBean.getData().getLesson_detail().getCourse_id() + "";
                            String lessonId = courseLessonBean.getData().getLesson_detail().getId() + "";
                            playmodeId = "";
                            String playmodeDuration = duration / 1000 + "";
                            mLogBean = new LogBean(disciplineId, courseId,
                                    lessonId, playmodeId, playmodeDuration, "2");
                        }
                        EventBus.getDefault().post(new BaseEvent<>(171, mLogBean));
                    }
                }

                @Override
                public void onPdfOnDestory() {

                }
            });
            Intent intent = new Intent(getActivity(), CrossWalkWebActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
        // The play-click event is posted as soon as the activity is started, using the tracking
        // fields, which are null when initData found no game.
        PlayClickBean playClickBean = new PlayClickBean(disciplineId, lessonId, courseId, playmodeId);
        EventBus.getDefault().post(new BaseEvent(173, playClickBean));
    }


    /**
     * Posts the lesson id as lesson_id. Both callbacks stop the loading state. On success the
     * server's msg is shown as a toast, and a reply that fails to parse is dropped silently.
     */
    private void reqSendGame() {//发送游戏作业通知
        HashMap params = new HashMap<>();
        params.put("lesson_id", courseLessonBean.getData().getLesson_detail().getId() + "");
        OkHttpHelper.getInstance().doPost("https://service.lessons.example/api/teacher/job?", params, new OkHttpHelper.NetResultCallback() {
            @Override
            public void onFail(Object error) {
                stopLoading();
                ToastUtil.showToast("网络请求失败!");
            }

            @Override
            public void onSuccess(String json) {
                stopLoading();
                BaseBean baseBean = JSONUtils.json2Bean(json, BaseBean.class);
                if (baseBean == null) {
                    return;
                }
                ToastUtil.showToast(baseBean.getMsg());
            }
        });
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

    /**
     * Each state method only forwards to statusLayout, so it needs initView to have built
     * statusLayout first.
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
    public int getLayoutId() {
        return R.layout.fragment_lesson_game;
    }

    @Override
    public void showLoading() {
        statusLayout.showLoading();
    }

}
