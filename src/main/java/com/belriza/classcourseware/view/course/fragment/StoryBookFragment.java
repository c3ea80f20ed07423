/*
 * Shows one story-book lesson. It parses the JSON passed to newInstance into two HTML panels and a
 * swipeable picture pager, and the selected page supplies an English line, a Chinese line and a
 * sound URL. initView reads the arguments and picks the empty or content state. initData works on
 * the json that initView stored: it fills the views, starts and binds MusicService, and decides
 * whether to show the one-time guide cover. Sound plays through the binder kept after connection,
 * but only while the cover is hidden. Full-screen toggling resizes two layouts from sizes measured
 * after first layout, reports the state to an optional listener, and onDestroy stops playback and
 * unbinds.
 */
package com.belriza.classcourseware.view.course.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnerel.status.StatusLayout;
import com.belriza.classcourseware.R;
import com.belriza.classcourseware.base.BaseFragment;
import com.belriza.classcourseware.base.IBaseView;
import com.belriza.classcourseware.bean.LogBean;
import com.belriza.classcourseware.bean.course.CourseLesson_StoryBookBean;
import com.belriza.classcourseware.global.Constants;
import com.belriza.classcourseware.global.Global;
import com.belriza.classcourseware.mmkv.WJSharePreferenceConfigImpl;
import com.belriza.classcourseware.service.MusicService;
import com.belriza.classcourseware.utils.ImageLoadUtils;
import com.belriza.classcourseware.utils.LogUtils;
import com.belriza.classcourseware.utils.ToastUtil;
import com.belriza.classcourseware.view.course.adapter.BookStoryPagerAdapter;
import com.belriza.classcourseware.weight.loading.NetResultStatusView;
import com.belriza.lib_core.utils.HtmlUtils;
import com.belriza.lib_core.utils.JSONUtils;
import com.belriza.lib_core.utils.ScreenUtils;
import com.belriza.lib_core.utils.XClickUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class StoryBookFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener, IBaseView {

    @BindView(R.id.layout_container)
    LinearLayout mLayoutContainer;
    @BindView(R.id.wv_course_detail)
    WebView mWvCourseDetail;
    @BindView(R.id.wv_course_points)
    WebView mWvCoursePoints;
    @BindView(R.id.tv_lesson_detail_num)
    TextView mTvLessonDetailNum;
    @BindView(R.id.tv_lesson_point_num)
    TextView mTvLessonPointNum;
    @BindView(R.id.iv_laba)
    ImageView mIvLaba;
    @BindView(R.id.tv_screen_control)
    TextView mTvScreenControl;
    @BindView(R.id.tv_play)
    TextView mTvPlay;
    @BindView(R.id.tv_content_en)
    TextView mTvContentEn;
    @BindView(R.id.tv_content_cn)
    TextView mTvContentCn;
    @BindView(R.id.layout_storybook_content)
    LinearLayout mLayoutStorybookContent;
    @BindView(R.id.layout_item_one)
    RelativeLayout mLayoutItemOne;
    @BindView(R.id.layout_item_two)
    LinearLayout mLayoutItemTwo;
    @BindView(R.id.layout_parent)
    LinearLayout mLayoutParent;
    @BindView(R.id.vp_book)
    ViewPager mVpBook;
    @BindView(R.id.layout_book_story_cover)
    LinearLayout mLayoutBookStoryCover;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.layout_back)
    LinearLayout mLayoutBack;
    private SimpleDateFormat format = new SimpleDateFormat("mm:ss");
    /**
     * Null until onServiceConnected runs; every use in this class checks for null first, so calls
     * made before the connection do nothing.
     */
    private MusicService.MediaIBinder ibinder;
    private StatusLayout statusLayout;
    private boolean isLessonClik;
    private String disciplineId;
    private String courseId;
    private String lessonId;
    private String playmodeId;
    private LogBean mLogBean;
    /**
     * Holds the most recent instance made by newInstance and is overwritten on every call. Cleared
     * when that instance is destroyed.
     */
    public static StoryBookFragment fragment;
    /**
     * Replaced by the "json" argument in initView; it keeps this empty default only when the
     * fragment has no arguments.
     */
    private String json = "";
    /**
     * 0 makes initView show the empty state; any other value, including the default 1, shows the
     * content.
     */
    private int isShow = 1;
    private boolean isFullScreen;//是否全屏

    private Intent intent;

    private ViewGroup mViewGroup;
    private boolean isNew = true;

    /**
     * These five sizes are filled in by the post in initData and stay 0 until it runs;
     * setFullScreen and setNormalScreen read them.
     */
    private int statusBarHeight;
    private int screenHeight;
    private int navigationBarHeight;
    private int parentWidth;
    private int bookHeight;
    /**
     * First entry of the lesson's resource list; its first resource supplies the pager pages and
     * the playmode id.
     */
    private CourseLesson_StoryBookBean.DataBean.LessonDetailBean.ResourceListBean mResourceBean;
    /**
     * One ImageView per picture, in page order; the same list is handed to BookStoryPagerAdapter.
     */
    private List<ImageView> list;
    public OnFragmentListener mOnFragmentListener;//监听全屏状态
    private NetResultStatusView statusView;
    /**
     * Sound of the first content entry on the shown page; stays "" if no page with content has
     * been shown.
     */
    private String curPlayUrl = "";

    /**
     * Packs json and isShow into the arguments bundle and records the new instance in the static
     * field, replacing any earlier one.
     */
    public static StoryBookFragment newInstance(String json, int isShow) {
        Bundle args = new Bundle();
        args.putString("json", json);
        args.putInt("is_show", isShow);
        fragment = new StoryBookFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_storybook;
    }


    @Override
    protected void initView() {
        // Without arguments, json stays "" and isShow stays 1.
        if (getArguments() != null) {
            json = getArguments().getString("json");
            isShow = getArguments().getInt("is_show");
        }
        // Status view with the course-off message; its retry action does nothing.
        statusView = NetResultStatusView.getInstance(getActivity(), getString(R.string.text_course_off), () -> {
            //错误页面按钮
        });
        statusLayout = new StatusLayout.Builder()
                .setContentView(mLayoutContainer)
                .setStatusView(statusView)
                .build();
        Log.e("isshow", "isShow:" + isShow);
        if (isShow == 0) {
            showEmpty();
        } else {
            showContent();
        }
    }

    @Override
    protected void initData() {
        // Everything below goes through bookBean, so json must parse to a bean with data and
        // lesson_detail present.
        CourseLesson_StoryBookBean bookBean = JSONUtils.json2Bean(json, CourseLesson_StoryBookBean.class);
        List<CourseLesson_StoryBookBean.DataBean.LessonDetailBean.ResourceListBean> resourceList = bookBean.getData().getLesson_detail().getResource_list();
        // Both panels are loaded from HTML strings with no base URL, wrapped by HtmlUtils.
        mWvCourseDetail.loadDataWithBaseURL(null, HtmlUtils.getHtmlData(bookBean.getData().getLesson_detail().getContent_app()), "text/html", "UTF-8", null);
        mWvCoursePoints.loadDataWithBaseURL(null, HtmlUtils.getHtmlData(bookBean.getData().getLesson_detail().getKey_points()), "text/html", "UTF-8", null);
        // Runs before the empty-list check, so the music service is started and bound even for a
        // lesson with no resources.
        bindService();
        // With no resources, this returns before the ids, log bean, pager and cover are set up,
        // and curPlayUrl stays "".
        if (resourceList.size() == 0) {
            return;
        }
        mResourceBean = resourceList.get(0);
        disciplineId = bookBean.getData().getDiscipline_title().getId() + "";
        courseId = bookBean.getData().getLesson_detail().getCourse_id() + "";
        lessonId = bookBean.getData().getLesson_detail().getId() + "";
        playmodeId = mResourceBean.getPlaymode_id() + "";

        // Log record built from the lesson ids and playmode id, plus two fixed values.
        mLogBean = new LogBean(disciplineId, courseId, lessonId, playmodeId, "0", "2");

        //获取播放界面的宽高
        mLayoutParent.post(() -> {
            //是获取界面在刷新之前的高度，所以直接获取会为0
            parentWidth = mLayoutParent.getWidth();
            // Read inside post so the views have been laid out and report real sizes; read
            // directly here they would be 0. parentWidth and bookHeight are the values
            // setNormalScreen restores.
            bookHeight = mLayoutStorybookContent.getHeight();
            screenHeight = ScreenUtils.getScreenRealHeight();
            statusBarHeight = ScreenUtils.getStatusBarHeight();
            navigationBarHeight = ScreenUtils.getNavigationBarHeight();
            LogUtils.e("count", "screenHeight:" + screenHeight + ",statusBarHeight:" + statusBarHeight + ",navigationBarHeight:" + navigationBarHeight);
        });
        List<CourseLesson_StoryBookBean.DataBean.LessonDetailBean.ResourceListBean.ResourceBean> resource = mResourceBean.getResource();
        if (resource == null || resource.size() == 0) {
            return;
        }
        // Shows the first page's first content entry only if the first image has content;
        // otherwise the texts stay empty and curPlayUrl stays "".
        if (resource.get(0).getImg_list().size() > 0 && resource.get(0).getImg_list().get(0).getContent().size() > 0) {
            mTvContentEn.setText(resource.get(0).getImg_list().get(0).getContent().get(0).getEn());
            mTvContentCn.setText(resource.get(0).getImg_list().get(0).getContent().get(0).getZh());
            curPlayUrl = resource.get(0).getImg_list().get(0).getContent().get(0).getEn_sound();
        }

        //设置viewpager的数据
        list = new ArrayList<>();
        // Builds one FIT_XY ImageView per image URL, with the same resource used as placeholder
        // and error image.
        for (int i = 0; i < resource.get(0).getImg_list().size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setAdjustViewBounds(true);
            ImageLoadUtils.loadImage(Global.mContext, imageView, resource.get(0).getImg_list().get(i).getImg(), R.mipmap.iv_refresh_static_head, R.mipmap.iv_refresh_static_head, false);
            list.add(imageView);
        }
        mVpBook.setAdapter(new BookStoryPagerAdapter(list));
        // A limit equal to the page count keeps every page's view built, so swiping back does not
        // rebuild pages and reload their images.
        mVpBook.setOffscreenPageLimit(list.size());
        mVpBook.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A page without content leaves the previous text and URL in place. For example,
                // swiping from page 0 (with content) to page 1 (without) keeps page 0's lines, and
                // the play button replays page 0's sound.
                if (resource.get(0).getImg_list().get(position).getContent().size() > 0) {
                    mTvContentEn.setText(resource.get(0).getImg_list().get(position).getContent().get(0).getEn());
                    mTvContentCn.setText(resource.get(0).getImg_list().get(position).getContent().get(0).getZh());
                    curPlayUrl = resource.get(0).getImg_list().get(position).getContent().get(0).getEn_sound();
                    // Swiping plays audio automatically only after the guide cover is closed, the
                    // same rule the play button enforces, and once the music service is connected.
                    if (mLayoutBookStoryCover.getVisibility() != View.VISIBLE && ibinder != null) {
                        ibinder.playMediaUrl(curPlayUrl);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //设置是否显示遮罩层
        boolean storybookCover = WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl().getBoolean(Constants.COVER_HINT.STORY_BOOK, false);
        // On the first run the flag is false: it is stored as true at once, and the cover is shown
        // 50 ms later on the handler. On every later run the cover is hidden straight away.
        if (!storybookCover) {
            WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl().setBoolean(Constants.COVER_HINT.STORY_BOOK, true);
            handler.postDelayed(() -> showGuideView(true), 50);
        } else {
            showGuideView(false);
        }
    }

    /**
     * @param isVisiblity
     * 设置教程布局是否可见
     */
    public void showGuideView(boolean isVisiblity) {
        // Uses GONE rather than INVISIBLE; the cover's visibility is also what the play button and
        // page swipes check before playing.
        if (isVisiblity) {
            mLayoutBookStoryCover.setVisibility(View.VISIBLE);
        } else {
            mLayoutBookStoryCover.setVisibility(View.GONE);
        }
    }

    private void bindService() {
        //绑定播放服务
        intent = new Intent(getActivity(), MusicService.class);
        // Starting the service as well as binding it keeps it running after unbind until
        // unBindService calls stopService.
        getActivity().startService(intent);

        getActivity().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Depends on intent having been set by bindService; onDestroy calls this only when intent is
     * non-null.
     */
    private void unBindService() {
        //解绑并关闭播放服务
        getActivity().unbindService(mServiceConnection);
        getActivity().stopService(intent);
    }

    /**
     * 交给播放服务的回调 Handler
     */
    private Handler handler = new Handler();

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Assumes the service returns a MediaIBinder. Once set, the binder is the only path to
            // playback, and it gets the shared handler.
            ibinder = (MusicService.MediaIBinder) service;
            ibinder.setHandlerCallBack(handler);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only shows a toast: ibinder is not cleared, so later calls still go to the old
            // binder.
            ToastUtil.showToast("音频服务连接异常，请重启程序!");
        }
    };


    @OnClick({R.id.iv_close, R.id.tv_play, R.id.tv_screen_control, R.id.layout_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_play:
                // Ignores a second tap on play that comes within the short interval, on top of the
                // debouncing in the binding class.
                if (XClickUtil.isFastDoubleClick(mTvPlay, XClickUtil.SHOORT_TIME))
                    return;
                if (mLayoutBookStoryCover.getVisibility() == View.VISIBLE) {
                    ToastUtil.showToast("请关闭提示框后播放!");
                } else if (ibinder != null) {
                    // Until the music service has connected, a tap plays nothing.
                    ibinder.playMediaUrl(curPlayUrl);
                }
                break;
            case R.id.iv_close:
                //关闭提示框
                showGuideView(false);
                break;
            case R.id.tv_screen_control:
                // The same button switches between the two modes, based on isFullScreen.
                if (!isFullScreen) {
                    //非全屏
                    setFullScreen();
                } else {
                    setNormalScreen();
                }
                break;
            // The back layout is visible only in full screen and always returns to normal size.
            case R.id.layout_back:
                //全屏后退键
                setNormalScreen();
                break;
        }
    }

    /**
     * Lets callers learn the current mode, for example to leave full screen instead of closing.
     */
    public boolean isIsFullScreen() {
        return isFullScreen;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            if (ibinder != null) {
                if (ibinder.getMediaPlayer().isPlaying()) {
                    ibinder.setPosition(progress);
                }
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onDestroy() {
        // Playback stops before the service is unbound and stopped. The static field is cleared
        // only if it still points to this instance, so a newer instance made by newInstance is
        // left in place.
        LogUtils.e("assas", "ibinder.stop()");
        if (ibinder != null) {
            ibinder.stop();
        }
        if (intent != null) {
            unBindService();
        }
        if (fragment == this) {
            fragment = null;
        }
        super.onDestroy();
    }

    @Override
    public void startLoading() {

    }

    /**
     * 全屏
     */
    public void setFullScreen() {
        // Full screen uses the whole width and a content height of screenHeight minus the
        // navigation and status bars, for example 2400 − 120 − 80 = 2200 px, and hides the two
        // item layouts.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLayoutParent.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        mLayoutParent.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) mLayoutStorybookContent.getLayoutParams();
        contentParams.height = screenHeight - navigationBarHeight - statusBarHeight;
        mLayoutStorybookContent.setLayoutParams(contentParams);
        mLayoutItemOne.setVisibility(View.GONE);
        mLayoutItemTwo.setVisibility(View.GONE);
        if (mOnFragmentListener != null) {
            mOnFragmentListener.setFullScreen(true);
        }
        mTvScreenControl.setText("退出全屏");
        mLayoutBack.setVisibility(View.VISIBLE);
        isFullScreen = true;
    }

    @Override
    public void stopLoading() {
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

    public void setNormalScreen() {
        //退出全屏
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLayoutParent.getLayoutParams();
        // Restores the width and height measured in initData's post; before that post has run,
        // both values are 0.
        layoutParams.width = parentWidth;
        mLayoutParent.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) mLayoutStorybookContent.getLayoutParams();
        contentParams.height = bookHeight;
        mLayoutStorybookContent.setLayoutParams(contentParams);
        mLayoutItemOne.setVisibility(View.VISIBLE);
        mLayoutItemTwo.setVisibility(View.VISIBLE);
        if (mOnFragmentListener != null) {
            mOnFragmentListener.setFullScreen(false);
        }
        mTvScreenControl.setText("全屏");
        mLayoutBack.setVisibility(View.GONE);
        isFullScreen = false;
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setOnFragmentListener(OnFragmentListener listener) {
        // Replaces any earlier listener; while it is null, full-screen changes are not reported.
        this.mOnFragmentListener = listener;
    }

    //全屏状态回调
    public interface OnFragmentListener {
        void setFullScreen(boolean isFullScreen);
    }
}
