/*
 * Hosts a three-tab home screen where tapping a radio button runs onClick and then selectMenu,
 * which sets the checked states and marker images before switchFragment shows the matching
 * fragment and hides the rest. initData builds the parallel rbs and fragments lists and adds only
 * the first fragment; the other two are added the first time their tab is chosen. A "schemeurl"
 * bundle in the launch intent or in a later intent opens a lesson route after a short delay.
 * EventBus events handled on the main thread either finish the screen, send study records through
 * three POST helpers, or clear the login state. The back key passes through a two-press exit
 * check.
 */
package com.belriza.classcourseware.view.course.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.belnerel.status.StatusLayout;
import com.belriza.classcourseware.R;
import com.belriza.classcourseware.base.BaseActivity;
import com.belriza.classcourseware.base.BaseEvent;
import com.belriza.classcourseware.base.IBaseView;
import com.belriza.classcourseware.bean.BaseBean;
import com.belriza.classcourseware.bean.LessonClickBean;
import com.belriza.classcourseware.bean.LogBean;
import com.belriza.classcourseware.bean.PlayClickBean;
import com.belriza.classcourseware.global.ArouterConfig;
import com.belriza.classcourseware.global.Constants;
import com.belriza.classcourseware.mmkv.WJSharePreferenceConfigImpl;
import com.belriza.classcourseware.net.OkHttpHelper;
import com.belriza.classcourseware.utils.LogUtils;
import com.belriza.classcourseware.view.course.fragment.AccountInfoFragment;
import com.belriza.classcourseware.view.course.fragment.AllCourseFragment;
import com.belriza.classcourseware.view.course.fragment.OpenCourseFragment;
import com.belriza.classcourseware.weight.loading.NetResultStatusView;
import com.belriza.lib_core.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseHomeActivity extends BaseActivity implements IBaseView {

    @BindView(R.id.layout_container) RelativeLayout mLayoutContainer;
    @BindView(R.id.layout_top) RelativeLayout mLayoutTop;
    @BindView(R.id.iv_middle) ImageView mIvMiddle;
    @BindView(R.id.iv_bottom) ImageView mIvBottom;
    @BindView(R.id.iv_select_all_course) ImageView mIvSelectAllCourse;
    @BindView(R.id.rb_all_course) RadioButton mRbAllCourse;
    @BindView(R.id.iv_select_open_course) ImageView mIvSelectOpenCourse;
    @BindView(R.id.rb_open_course) RadioButton mRbOpenCourse;
    @BindView(R.id.iv_select_account_info) ImageView mIvSelectAccountInfo;
    @BindView(R.id.rb_account_info) RadioButton mRbAccountInfo;

    /**
     * Radio buttons in tab order; switchFragment pairs index i here with index i in fragments, so
     * both lists must keep the same order and length.
     */
    private ArrayList<RadioButton> rbs;
    private ArrayList<Fragment> fragments;

    /**
     * Static, so the pending-exit flag is shared by every instance of this activity; the first
     * back press sets it and a Timer resets it after 2 seconds.
     */
    private static Boolean isExit = false;
    private NetResultStatusView statusView;
    /**
     * Stays null until initView builds it, and every show* method dereferences it.
     */
    private StatusLayout statusLayout;
    /**
     * Holds the last "schemeurl" bundle read from an intent; onNewIntent overwrites it.
     */
    private Bundle mBundle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_home;
    }

    @Override
    public void initView() {
        // An empty BitmapDrawable replaces each tab's radio indicator, so the buttons draw without
        // the default check mark.
        mRbAllCourse.setButtonDrawable( new BitmapDrawable((Bitmap) null));
        mRbOpenCourse.setButtonDrawable( new BitmapDrawable((Bitmap) null));
        mRbAccountInfo.setButtonDrawable( new BitmapDrawable((Bitmap) null));

        // The retry callback only switches the layout to its loading state; no request is started
        // here.
        statusView = NetResultStatusView.getInstance(this,getString(R.string.text_nodata), new NetResultStatusView.onRetryClickLister() {
            @Override
            public void onRetryClick() {
                showLoading();
            }
        });
        // statusLayout wraps mLayoutContainer, the same container the fragments are added to, so
        // the show* methods swap the whole fragment area for the status view.
        statusLayout = new StatusLayout.Builder()
                .setContentView(mLayoutContainer)
                .setStatusView(statusView)
                .build();
        showContent();
    }

    @Override
    public void initData() {
        rbs = new ArrayList<>();
        rbs.add(mRbAllCourse);
        rbs.add(mRbOpenCourse);
        rbs.add(mRbAccountInfo);

        // Same order as rbs: all courses, open course, account info.
        fragments = new ArrayList<>();
        fragments.add(AllCourseFragment.newInstance());
        fragments.add(OpenCourseFragment.newInstance());
        fragments.add(AccountInfoFragment.newInstance());

        /* 添加碎片到容器*/
        getFragmentTransaction().add(R.id.layout_container, fragments.get(0)).commit();

        // Navigation happens only when both lesson_id and discipline_id are non-empty; a bundle
        // with an empty discipline_id does nothing.
        mBundle = getIntent().getBundleExtra("schemeurl");
        if(mBundle != null) {
            String lesson_id = mBundle.getString("lesson_id");
            String discipline_id = mBundle.getString("discipline_id");
            if (!TextUtils.isEmpty(lesson_id) && !TextUtils.isEmpty(discipline_id)) {
                // The route call is posted to a Handler on the current thread's looper and runs
                // 500 ms later, with is_hide_leftmenu always true.
                new Handler().postDelayed(() -> {
                    ARouter.getInstance().build(ArouterConfig.L_COURSE_LESSON)
                            .withString("lesson_id", lesson_id)
                            .withString("discipline_id", discipline_id)
                            .withBoolean("is_hide_leftmenu", true)
                            .navigation();
                }, 500);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the following getIntent call return the new intent; without it the
        // bundle from the original launch would be read again.
        setIntent(intent);
        // Same handling as in initData, so a deep link delivered to an already running instance
        // also opens the lesson.
        mBundle = getIntent().getBundleExtra("schemeurl");
        if(mBundle != null) {
            String lesson_id = mBundle.getString("lesson_id");
            String discipline_id = mBundle.getString("discipline_id");
            if (!TextUtils.isEmpty(lesson_id) && !TextUtils.isEmpty(discipline_id)) {
                new Handler().postDelayed(() -> {
                    ARouter.getInstance().build(ArouterConfig.L_COURSE_LESSON)
                            .withString("lesson_id", lesson_id)
                            .withString("discipline_id", discipline_id)
                            .withBoolean("is_hide_leftmenu", true)
                            .navigation();
                }, 500);
            }
        }
    }

    /**
     * 开启碎片事务
     */
    private FragmentTransaction getFragmentTransaction() {
        // Every call begins a new transaction that the caller must commit.
        return getSupportFragmentManager().beginTransaction();
    }

    @OnClick({R.id.rb_all_course, R.id.rb_open_course, R.id.rb_account_info})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_all_course: //全部课程
                selectMenu(Constants.COUSE_HOME_MENU_ALL_COURSE);
                break;
            case R.id.rb_open_course: //打开最近
                selectMenu(Constants.COUSE_HOME_MENU_OPEN_COURSE);
                break;
            case R.id.rb_account_info: //我的
                selectMenu(Constants.COUSE_HOME_MENU_ACCOUNT_INFO);
                break;
            default:
                break;
        }
    }

    /**
     * desc:   选择菜单
     */
    private void selectMenu(int index) {
        // Each branch checks exactly one radio button, shows only its marker image, and passes the
        // same constant to switchFragment, where it must be a valid index into rbs.
        if (index == Constants.COUSE_HOME_MENU_ALL_COURSE) {
            mRbAllCourse.setChecked(true);
            mRbOpenCourse.setChecked(false);
            mRbAccountInfo.setChecked(false);
            mIvSelectAllCourse.setVisibility(View.VISIBLE);
            mIvSelectOpenCourse.setVisibility(View.INVISIBLE);
            mIvSelectAccountInfo.setVisibility(View.INVISIBLE);

            switchFragment(Constants.COUSE_HOME_MENU_ALL_COURSE);
        } else if (index == Constants.COUSE_HOME_MENU_OPEN_COURSE) {
            mRbAllCourse.setChecked(false);
            mRbOpenCourse.setChecked(true);
            mRbAccountInfo.setChecked(false);
            mIvSelectAllCourse.setVisibility(View.INVISIBLE);
            mIvSelectOpenCourse.setVisibility(View.VISIBLE);
            mIvSelectAccountInfo.setVisibility(View.INVISIBLE);

            switchFragment(Constants.COUSE_HOME_MENU_OPEN_COURSE);
        } else if (index == Constants.COUSE_HOME_MENU_ACCOUNT_INFO) {
            mRbAllCourse.setChecked(false);
            mRbOpenCourse.setChecked(false);
            mRbAccountInfo.setChecked(true);
            mIvSelectAllCourse.setVisibility(View.INVISIBLE);
            mIvSelectOpenCourse.setVisibility(View.INVISIBLE);
            mIvSelectAccountInfo.setVisibility(View.VISIBLE);

            switchFragment(Constants.COUSE_HOME_MENU_ACCOUNT_INFO);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgReceiver(BaseEvent baseEvent) {
        // Each type carries a different payload, and the cast in each branch throws
        // ClassCastException if the payload is of another class.
        switch (baseEvent.getType()) {

            // Type 170 only closes this screen.
            case 170:
                finish();
                break;
            case 171: //播放台记录发送
                LogBean logBean = (LogBean) baseEvent.getT();
                // The bean's fields are copied into a raw HashMap whose keys become the POST
                // parameters.
                HashMap map = new HashMap<>();
                map.put("discipline_id",logBean.getDisciplineId());
                map.put("course_id",logBean.getCourseId());
                map.put("lesson_id",logBean.getLessonId());
                map.put("playmode_id",logBean.getPlaymodeId());
                map.put("playmode_duration",logBean.getPlaymodeDuration());
                map.put("status",logBean.getStatus());
                reqPlayLog(map);
                break;
            case 172: //课程点击发送
                LessonClickBean lessonClickBean = (LessonClickBean) baseEvent.getT();
                HashMap maplesson = new HashMap<>();
                maplesson.put("discipline_id",lessonClickBean.getDisciplineId());
                maplesson.put("course_id",lessonClickBean.getCourseId());
                maplesson.put("lesson_id",lessonClickBean.getLessonId());
                reqLessonClick(maplesson);
                break;
            case 173: //播放模式点击发送
                PlayClickBean playClickBean = (PlayClickBean) baseEvent.getT();
                HashMap mapplaysig = new HashMap<>();
                mapplaysig.put("discipline_id",playClickBean.getDisciplineId());
                mapplaysig.put("course_id",playClickBean.getCourseId());
                mapplaysig.put("lesson_id",playClickBean.getLessonId());
                mapplaysig.put("playmode_id",playClickBean.getPlaymodeId());
                reqPlayClick(mapplaysig);
                break;
            case 174: //账号过期失效退出
                // Opens the home route first, then clears the login flag and empties the stored
                // access token before opening the login route and finishing this instance.
                ARouter.getInstance().build(ArouterConfig.L_COURSE_HOME)
                        .navigation();
                WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl().setBoolean(Constants.IS_LOGIN,false);//是否登录成功
                WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl().setString(Constants.ACCESS_TOKEN,"");//accessToken
                ARouter.getInstance().build(ArouterConfig.L_LOGIN)
                        .navigation();
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Fire-and-forget POST: a parsed response is only logged under the tag "timer", a response
     * that does not parse into a bean is dropped, and failures are ignored.
     */
    public void  reqPlayLog(HashMap map){
        OkHttpHelper.getInstance().doPost("https://service.course-app.example/api/sc/study/playmodelog?", map, new OkHttpHelper.NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                BaseBean baseBean = JSONUtils.json2Bean(result, BaseBean.class);
                if(baseBean == null){
                    return;
                }
                LogUtils.d("timer","baseBean:"+baseBean.getMsg());
            }
            @Override
            public void onFail(Object errorMsg) {
            }
        });
    }
    /**
     * Same pattern as reqPlayLog, sending the lesson-click map to its own endpoint.
     */
    public void  reqLessonClick(HashMap map){
        OkHttpHelper.getInstance().doPost("https://service.course-app.example/api/sc/lesson/number?", map, new OkHttpHelper.NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                BaseBean baseBean = JSONUtils.json2Bean(result, BaseBean.class);
                if(baseBean == null){
                    return;
                }
                LogUtils.d("timer","baseBean:"+baseBean.getMsg());
            }
            @Override
            public void onFail(Object errorMsg) {
            }
        });
    }
    /**
     * Same pattern as reqPlayLog, sending the play-mode click map to its own endpoint.
     */
    public void  reqPlayClick(HashMap map){
        OkHttpHelper.getInstance().doPost("https://service.course-app.example/api/sc/study/number?", map, new OkHttpHelper.NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                BaseBean baseBean = JSONUtils.json2Bean(result, BaseBean.class);
                if(baseBean == null){
                    return;
                }
                LogUtils.d("timer","baseBean:"+baseBean.getMsg());
            }
            @Override
            public void onFail(Object errorMsg) {
            }
        });
    }

    /**
     * desc: 切换fragment
     */
    private void switchFragment(int index) {
        // Example: with index 1, rbs.get(1) is mRbOpenCourse, so i=0 hides AllCourseFragment, i=1
        // adds or shows OpenCourseFragment, and i=2 hides AccountInfoFragment.
        for (int i = 0; i < rbs.size(); i++) {
            Fragment f = fragments.get(i);
            // The ids of the rbs entries are compared, so the matched position is the one whose
            // button is rbs.get(index).
            if (rbs.get(i).getId() == rbs.get(index).getId()) {
                // Adds the fragment on its first selection; the isHidden check then re-shows a
                // fragment that an earlier switch hid.
                if (!f.isAdded()) {
                    getFragmentTransaction().add(R.id.layout_container, f).commit();
                }
                if (f.isHidden()) {
                    getFragmentTransaction().show(f).commit();
                }
            } else {
                // Every fragment that is not selected gets its own hide transaction, one commit
                // each.
                getFragmentTransaction().hide(f).commit();
            }
        }
    }

    /**
     * 状态显示---显示内容
     */
    @Override
    public void showContent() {
        statusLayout.showContent();
    }

    /**
     * 状态显示---显示可重试错误
     */
    @Override
    public void showRetry() {
        statusLayout.showRetry();
    }

    /**
     * Like the other show* methods, this only delegates to statusLayout.
     */
    @Override
    public void showEmpty() {
        statusLayout.showEmpty();
    }

    /**
     * 状态显示---显示加载中
     */
    @Override
    public void showLoading() {
        statusLayout.showLoading();
    }

    // 双击退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key runs the exit check; every key returns false, and super.onKeyDown is
        // never called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    private void exitBy2Click() {
        Timer timer;
        // Example: a press at 0 s sets the flag and shows the toast, a press at 1.5 s finishes and
        // calls System.exit(0), and a press at 2.5 s shows the toast again.
        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            timer = new Timer();
            // The TimerTask runs on the Timer's background thread and only resets the static flag.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 2秒后取消退出状态

        } else {
            finish();
            System.exit(0);
        }
    }

}
