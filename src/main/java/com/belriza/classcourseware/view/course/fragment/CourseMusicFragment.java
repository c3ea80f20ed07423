/*
 * Plays one lesson's audio through a started and bound MusicService, and shows the lesson's detail
 * and key points in two web views. newInstance puts the lesson JSON and a show flag into the
 * arguments. initView reads them, chooses the empty or content view and prepares a paused cover
 * animator. initData parses the JSON, fills the views, binds the service and takes the first audio
 * resource. The service reports duration, progress, completion and buffering through a Handler.
 * The play button toggles playback, the animator and a shared play-time counter. Counted seconds
 * are posted on EventBus on pause, on completion and when the fragment is destroyed.
 */
package com.belriza.classcourseware.view.course.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.belriza.classcourseware.service.MusicService;
import com.belriza.classcourseware.utils.ImageLoadUtils;
import com.belriza.classcourseware.utils.LogUtils;
import com.belriza.classcourseware.utils.ToastUtil;
import com.belriza.classcourseware.weight.CustomRoundImageView;
import com.belriza.classcourseware.weight.loading.NetResultStatusView;
import com.belriza.lib_core.utils.HtmlUtils;
import com.belriza.lib_core.utils.JSONUtils;
import com.belriza.lib_core.utils.TimeCountHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class CourseMusicFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener,IBaseView{
    @BindView(R.id.tv_current_time)
    TextView mTvCurrentTime;
    @BindView(R.id.tv_total_time)
    TextView mTvTotalTime;
    @BindView(R.id.sb_progress)
    SeekBar mSbProgress;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    @BindView(R.id.iv_media_cover)
    CustomRoundImageView mIvMediaCover;
    @BindView(R.id.wv_course_detail)
    WebView mWvCourseDetail;
    @BindView(R.id.wv_course_points)
    WebView mWvCoursePoints;
    @BindView(R.id.tv_lesson_detail_num)
    TextView mTvLessonDetailNum;
    @BindView(R.id.tv_lesson_point_num)

    TextView mTvLessonPointNum;
    @BindView(R.id.tv_lesson_name)
    TextView mTvLessonName;
    @BindView(R.id.tv_buffer)
    TextView mTvBuffer;

    private StatusLayout statusLayout;
    private NetResultStatusView statusView;

    @BindView(R.id.layout_container)
    LinearLayout mLayoutContainer;

    /**
     * The instance made last by newInstance, cleared when that instance is destroyed.
     */
    public static CourseMusicFragment fragment;

    /**
     * Stays null until onServiceConnected; onClick checks it, and the handler cases call it only
     * for messages the service sends after it has been given the handler.
     */
    private MusicService.MediaIBinder ibinder;
    /**
     * Milliseconds are formatted through Date as minutes within the hour, in UTC (set in
     * initView) so that no time zone offset shifts them. A length of 65 minutes displays as 05:00.
     */
    private SimpleDateFormat format = new SimpleDateFormat("mm:ss");
    private ObjectAnimator mCircleAnimator;
    /**
     * The first entry of the lesson's resource list; it stays null when the list is empty, and a
     * play click then shows a toast instead of playing.
     */
    private CourseLessonBean.DataBean.LessonDetailBean.ResourceListBean mResourceBean;
    /**
     * Ids turned into strings by concatenation; they fill the log, play and lesson-click events.
     */
    private String lessonId, courseId, disciplineId;
    private String playmodeId;

    private String json = "";

    /**
     * Created in initData only when a resource exists; every report checks it for null, so with no
     * audio nothing is reported.
     */
    private LogBean mLogBean;//日志上报bean


    /**
     * 0 switches initView to the empty view; any other value shows the content.
     */
    private int isShow = 1;


    public static CourseMusicFragment newInstance(String json, int is_show) {
        Bundle args = new Bundle();
        args.putString("json", json);
        args.putInt("is_show", is_show);
        CourseMusicFragment fragment = new CourseMusicFragment();
        fragment.setArguments(args);
        CourseMusicFragment.fragment = fragment;
        return CourseMusicFragment.fragment;
    }

    @Override
    protected void initView() {
       // initData parses json, so the arguments must be read here first; without arguments json
       // stays empty.
       if (getArguments() != null){
           json = getArguments().getString("json");
           isShow = getArguments().getInt("is_show");
       }

        statusView = NetResultStatusView.getInstance(getActivity(), getString(R.string.text_course_off), new NetResultStatusView.onRetryClickLister() {
            @Override
            public void onRetryClick() {
            }
        });
        statusLayout = new StatusLayout.Builder()
                .setContentView(mLayoutContainer)
                .setStatusView(statusView)
                .build();
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Log.e("isshow","isShow:"+isShow);
        // The empty view is the status view built above with the text_course_off string, so a flag
        // of 0 hides the whole lesson content.
        if (isShow==0){
            showEmpty();
        }else {
            showContent();
        }
        initAnim();
    }


    @Override
    protected void initData() {
        // The JSON must parse into a bean that holds data and lesson_detail, because every getter
        // chain below goes through them.
        CourseLessonBean courseLessonBean = JSONUtils.json2Bean(json, CourseLessonBean.class);
        List<CourseLessonBean.DataBean.LessonDetailBean.ResourceListBean> datas = courseLessonBean.getData().getLesson_detail().getResource_list();
        //课程详情
        mWvCourseDetail.loadDataWithBaseURL(null, HtmlUtils.getHtmlData(courseLessonBean.getData().getLesson_detail().getContent_app()), "text/html", "UTF-8", null);

        //课时要点
        mWvCoursePoints.loadDataWithBaseURL(null, HtmlUtils.getHtmlData(courseLessonBean.getData().getLesson_detail().getKey_points()), "text/html", "UTF-8", null);
        mTvLessonName.setText(courseLessonBean.getData().getLesson_detail().getName());


        // The seek listener and the service binding are set up before the empty-list return, so
        // the service runs even for a lesson without audio.
        mSbProgress.setOnSeekBarChangeListener(this);
        bindService();
        if (datas.size() == 0) {
            return;
        }
        mResourceBean = datas.get(0);//获取音频资源1

        // An empty cover URL uses the local cover image; otherwise the URL is loaded with that
        // same image as placeholder and error image.
        if ("".equals(mResourceBean.getCover_mobile())){
            ImageLoadUtils.loadImage(Global.mContext,mIvMediaCover,R.mipmap.iv_cover_lesson_music);
        }else {
            ImageLoadUtils.loadImage(Global.mContext,mIvMediaCover,mResourceBean.getCover_mobile(),R.mipmap.iv_cover_lesson_music,R.mipmap.iv_cover_lesson_music,false);
        }


        disciplineId = courseLessonBean.getData().getDiscipline_title().getId()+"";
        courseId =courseLessonBean.getData().getLesson_detail().getCourse_id()+"";
        lessonId = courseLessonBean.getData().getLesson_detail().getId()+"";
        playmodeId = mResourceBean.getPlaymode_id()+"";
        // Duration is left out here; each report sets it in seconds just before posting.
        mLogBean = new LogBean(disciplineId, courseId, lessonId, playmodeId, "0", "2");

    }


    /**
     * The cover turns once every 30 seconds at constant speed and repeats forever. It is started
     * and paused at once because ObjectAnimator.resume only acts on an animator that was started
     * and then paused, and play clicks only call resume.
     */
    private void initAnim() {
        mCircleAnimator = ObjectAnimator.ofFloat(mIvMediaCover, "rotation", 0f, 360f);
        mCircleAnimator.setDuration(1000 * 30);
        mCircleAnimator.setInterpolator(new LinearInterpolator());
        mCircleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mCircleAnimator.setRepeatMode(ValueAnimator.RESTART);
        mCircleAnimator.start();
        mCircleAnimator.pause();
    }

    private Intent intent;

    /**
     * Starting the service before binding keeps it running apart from the binding; unBindService
     * undoes both, in reverse order.
     */
    private void bindService() {
        intent = new Intent(getActivity(), MusicService.class);
        getActivity().startService(intent);
        getActivity().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unBindService() {
        getActivity().unbindService(mServiceConnection);
        getActivity().stopService(intent);
    }

    /**
     * True until the first play and set again on completion, so the next click loads the URL anew
     * instead of resuming.
     */
    private boolean isNew = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_music;
    }

    @OnClick({R.id.iv_play})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_play) {
            if (ibinder == null || mResourceBean == null) {
                ToastUtil.showToast("无效音频,请联系客服!");
                return;
            }
            // A fresh start happens when nothing has played yet or when the position equals the
            // duration, for example after the track has ended; otherwise the click toggles between
            // play and pause.
            if (isNew || ibinder.getCurrentPosition() == ibinder.getMusicDuration()) {
                isNew = false;
                ibinder.playMediaUrl(mResourceBean.getUrl());
                mIvPlay.setSelected(true);

                mCircleAnimator.resume();
                TimeCountHelper.getInstance().startCount();
                PlayClickBean bean = new PlayClickBean(disciplineId,lessonId,courseId,playmodeId);
                EventBus.getDefault().post(new BaseEvent<PlayClickBean>(173,bean));
                // isLessonClik makes the LessonClickBean event post at most once per fragment,
                // while a PlayClickBean event posts on every start or resume.
                if (!isLessonClik){
                    LessonClickBean lessonClickBean = new LessonClickBean(disciplineId,lessonId,courseId);
                    EventBus.getDefault().post(new BaseEvent<LessonClickBean>(172,lessonClickBean));
                    isLessonClik = true;
                }

            } else {
                LogUtils.e("assas", "ibinder.isPlaying()");
                if (!ibinder.getMediaPlayer().isPlaying()) {
                    mIvPlay.setSelected(true);
                    ibinder.play();
                    mCircleAnimator.resume();
                    TimeCountHelper.getInstance().startCount();
                    PlayClickBean bean = new PlayClickBean(disciplineId,lessonId,courseId,playmodeId);
                    EventBus.getDefault().post(new BaseEvent<PlayClickBean>(173,bean));
                } else {
                    mIvPlay.setSelected(false);
                    ibinder.pause();
                    mCircleAnimator.pause();
                    long count = TimeCountHelper.getInstance().stopCount();
                    LogUtils.d("okhttp", "--------------------count:"+count);
                    // stopCount is reported in whole seconds and only when it is above 0; for
                    // example, 2500 ms is sent as "2".
                    if (mLogBean!=null && count>0){
                        mLogBean.setPlaymodeDuration(count/1000+"");
                        EventBus.getDefault().post(new BaseEvent<LogBean>(171,mLogBean));
                    }

                }
            }
        }
    }

    private boolean isLessonClik;
    /**
     * The service sends messages to this handler after setHandlerCallBack; the what field selects
     * the case.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 804://音频总长度
                    // The seek bar maximum and progress both use milliseconds, so a position can
                    // be passed straight to setProgress and setPosition.
                    int length = (int) ibinder.getMusicDuration();
                    mSbProgress.setMax(length);
                    mIvPlay.setSelected(true);
                    // For example, 185000 ms shows as 03:05.
                    String endTime = format.format(new Date(length));
                    mTvTotalTime.setText(endTime);
                    Log.i("tag", "音频总长度");
                    break;

                case 805://更新播放的进度
                    Log.i("tag", "MEDIA_POSITON--->" +
                            ibinder.getCurrentPosition() + "," + ibinder.getMusicDuration());
                    mSbProgress.setProgress((int) ibinder.getCurrentPosition());
                    mTvCurrentTime.setText(format.format(new Date(ibinder.getCurrentPosition())));
                    // Each update queues the next one a second later, so one message starts a loop
                    // that runs until onDestroy removes all pending messages.
                    handler.sendEmptyMessageDelayed(805, 1000);
                    break;
                case 74://播放完成
                    mIvPlay.setSelected(false);

                    mCircleAnimator.pause();
                    long count = TimeCountHelper.getInstance().stopCount();

                    if (mLogBean!=null && count>0){
                        mLogBean.setPlaymodeDuration(count/1000+"");
                        EventBus.getDefault().post(new BaseEvent<LogBean>(171,mLogBean));
                    }
                    LogUtils.d("okhttp", "--------------------count:"+count);
                    Log.i("tag", "播放完成");
                    isNew = true;
                    break;
                case 42://缓冲进度
                    // arg1 is a percentage, and the label is hidden once it reaches 100.
                    mTvBuffer.setText("已缓冲：" + msg.arg1 + "%");
                    mTvBuffer.setVisibility(msg.arg1 == 100 ? View.GONE : View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek, and only during playback; setProgress calls from the progress loop
        // report fromUser as false and so never seek back.
        if (fromUser) {
            if (ibinder != null && ibinder.getMediaPlayer().isPlaying()) {
                ibinder.setPosition(progress);
            }

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only a toast is shown; ibinder keeps its old value.
            ToastUtil.showToast("音频服务连接异常，请重启程序!");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ibinder = (MusicService.MediaIBinder) service;
            // Giving the service this handler is what starts the duration, progress, completion
            // and buffering messages.
            ibinder.setHandlerCallBack(handler);
        }
    };

    @Override
    public void onDestroy() {
        LogUtils.e("assas", "ibinder.stop()");
        // Playback is stopped before the service is unbound and stopped, and the progress loop
        // and other pending messages are dropped. The time counted since the last pause or
        // completion is reported last.
        if (ibinder != null) {
            ibinder.stop();
        }
        handler.removeCallbacksAndMessages(null);
        if (intent != null) {
            unBindService();
        }

        if (mCircleAnimator != null) {
            mCircleAnimator.end();
            mCircleAnimator = null;
        }

        long count = TimeCountHelper.getInstance().stopCount();

        if (mLogBean!=null && count > 0){
            mLogBean.setPlaymodeDuration(count/1000+"");
            Log.e("timer","结束计时 count："+count);
            EventBus.getDefault().post(new BaseEvent<LogBean>(171,mLogBean));
        }
        if (fragment == this) {
            fragment = null;
        }
        super.onDestroy();
    }

    /**
     * Loading is shown only through showLoading, so these hooks do nothing here.
     */
    @Override
    public void startLoading() {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * These methods forward to statusLayout, which exists only after initView.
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
}
