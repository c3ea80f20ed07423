/*
 * Shows one subject's lessons as a list on the left and the selected lesson's material on the
 * right. initData reads the subject and lesson ids from the intent and starts reqCourseLevels,
 * which fills the list, settles curIndex and lessonId and then calls reqCourseLessons. That
 * request keeps the raw answer and the parsed bean, sets the mode flags through initLessonModel
 * and puts a content fragment into layout_container through setLessonContent. List taps and the
 * previous/next buttons change curIndex, lessonId and isLock and reload the lesson, while the mode
 * popup swaps the fragment in place. Two StatusLayouts show loading, empty and retry states, one
 * for the whole screen and one for the right pane, and each retry repeats its own request.
 */
package com.belriza.classcourseware.view.course.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnerel.status.StatusLayout;
import com.belriza.classcourseware.R;
import com.belriza.classcourseware.base.BaseActivity;
import com.belriza.classcourseware.base.IBaseOtherView;
import com.belriza.classcourseware.base.IBaseView;
import com.belriza.classcourseware.bean.course.CourseLessonBean;
import com.belriza.classcourseware.bean.course.CourseLevelBean;
import com.belriza.classcourseware.global.Constants;
import com.belriza.classcourseware.net.OkHttpHelper;
import com.belriza.classcourseware.utils.LogUtils;
import com.belriza.classcourseware.view.course.fragment.CourseMusicFragment;
import com.belriza.classcourseware.view.course.fragment.CourseVideoFragment;
import com.belriza.classcourseware.view.course.fragment.LessonGameFragment;
import com.belriza.classcourseware.view.course.fragment.NoResurceFragment;
import com.belriza.classcourseware.view.course.fragment.PdfFragment;
import com.belriza.classcourseware.view.course.fragment.StoryBookFragment;
import com.belriza.classcourseware.weight.customlistview.CommonAdapter;
import com.belriza.classcourseware.weight.customlistview.CommonViewHolder;
import com.belriza.classcourseware.weight.loading.NetResultStatusView;
import com.belriza.lib_core.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the StoryBookFragment listener so that the story book can hide the menu, top bar,
 * mode label and bottom bar while it is full screen.
 */
public class CourseLessonActivity extends BaseActivity implements IBaseView, IBaseOtherView, StoryBookFragment.OnFragmentListener {

    @BindView(R.id.tv_back)
    TextView mTvBack;
    @BindView(R.id.tv_course_level_name)
    TextView mTvCourseLevelName;
    @BindView(R.id.tv_course_lesson_privious)
    TextView mTvCourseLessonPrivious;
    @BindView(R.id.tv_course_lesson_next)
    TextView mTvCourseLessonNext;
    @BindView(R.id.layout_bottom)
    RelativeLayout mLayoutBottom;
    @BindView(R.id.tv_course_lesson_name)
    TextView mTvCourseLessonName;
    @BindView(R.id.iv_open_close)
    ImageView mIvOpenClose;
    @BindView(R.id.tv_open_close)
    TextView mTvOpenClose;
    @BindView(R.id.lv_course_level)
    ListView mLvCourseLevel;
    @BindView(R.id.layout_menu)
    LinearLayout mLayoutMenu;
    @BindView(R.id.tv_course_lesson_mode)
    TextView mTvCourseLessonMode;
    @BindView(R.id.layout_course_lesson_mode)
    RelativeLayout mLayoutCourseLessonMode;
    @BindView(R.id.tv_course_lesson_content)
    TextView mTvCourseLessonContent;
    @BindView(R.id.layout_top)
    RelativeLayout mLayoutTop;
    @BindView(R.id.layout_content)
    RelativeLayout mLayoutContent;
    @BindView(R.id.layout_container)
    RelativeLayout mLayoutContainer;
    @BindView(R.id.layout_root_container)
    LinearLayout mLayoutRootContainer;
    @BindView(R.id.layout_child_container)
    LinearLayout mLayoutChildContainer;
    /**
     * Lessons shown in the left list. The adapter wraps this same list object, so it is filled in
     * place with addAll and emptied in place on retry rather than replaced.
     */
    private List<CourseLevelBean.DataBean.LessonListBean> courseLevels;
    private CommonAdapter<CourseLevelBean.DataBean.LessonListBean> courseLevelsAdapter;
    /**
     * Index in courseLevels of the selected lesson. It starts at 0 and drives both the highlighted
     * row and which of the previous/next buttons are enabled.
     */
    private int curIndex;

    /**
     * Created lazily by showPop and set back to null by releasePopupAndLessonName after each new
     * lesson loads, so the next showPop builds a fresh popup.
     */
    private PopupWindow pop;
    private View contentView;
    private TextView tvLessonContent;
    private TextView tvLessonGame;
    private TextView tvTeachPdf;

    /**
     * Raw text of the last lesson answer that passed the stale check. Every content fragment is
     * created from this string rather than from the parsed bean, and the popup handlers reuse it.
     */
    private String json;

    /**
     * 内容是否有
     */
    private boolean isLessonContentHave;
    /**
     * 教学PPT
     */
    private boolean isTeachpptHave;
    /**
     * 课程游戏
     */
    private boolean isLessonGameHave;
    /**
     * 配套PDF
     */
    private boolean isPdfHave;
    /**
     * 课程内容、配套PDF、课程游戏、教学PPT
     */
    private CourseLessonBean courseLessonBean;
    /**
     * 是否隐藏左侧菜单
     */
    private boolean isHideLeftMenu;

    /**
     * 是否购买
     */
    private int isBuy = 0;
    /**
     * 是否需要解锁课程
     */
    private int isLock = 1;
    /**
     * 学科id
     */
    private String disciplineId = "";
    /**
     * 课程级别id
     */
    private String lessonId = "";
    /**
     * overall status view
     */
    private NetResultStatusView rootStatusView;
    /**
     * Wraps mLayoutRootContainer. The show* methods without Child in their name go here and cover
     * the whole screen, including the left list.
     */
    private StatusLayout rootStatusLayout;

    /**
     * right status view
     */
    private NetResultStatusView childStatusView;
    /**
     * Wraps only mLayoutChildContainer, so a failed lesson request shows retry on the right while
     * the left list stays usable.
     */
    private StatusLayout childStatusLayout;

    /**
     * Both status layouts must exist before any show* method runs, because those methods use them
     * without a null check. The first showLoading in initData relies on this.
     */
    @Override
    public void initView() {
        //全局
        rootStatusView = NetResultStatusView.getInstance(this, getString(R.string.text_nodata), () -> {
            showLoading();
            // The list is emptied before reloading because reqCourseLevels appends to it. Without
            // this, a repeated load would show every lesson twice.
            courseLevels.clear();
            reqCourseLevels();
        });

        rootStatusLayout = new StatusLayout.Builder()
                .setContentView(mLayoutRootContainer)
                .setStatusView(rootStatusView)
                .build();
        //右边
        childStatusView = NetResultStatusView.getInstance(this, getString(R.string.text_nodata), () -> {
            // The right-pane retry reuses the current lessonId and isLock, so it reloads the
            // lesson the user last picked.
            showChildLoading();
            reqCourseLessons();
        });

        childStatusLayout = new StatusLayout.Builder()
                .setContentView(mLayoutChildContainer)
                .setStatusView(childStatusView)
                .build();
    }

    /**
     * Reads the intent extras, wires the left list and starts the first load. A missing lesson_id
     * extra leaves lessonId null, which reqCourseLevels treats as a request to select the first
     * lesson.
     */
    @Override
    public void initData() {
        disciplineId = getIntent().getStringExtra("discipline_id");
        lessonId = getIntent().getStringExtra("lesson_id");
        isBuy = getIntent().getIntExtra("is_buy", 0);
        isHideLeftMenu = getIntent().getBooleanExtra("is_hide_leftmenu", false);
        courseLevels = new ArrayList<>();

        courseLevelsAdapter = new CommonAdapter<CourseLevelBean.DataBean.LessonListBean>(this, courseLevels, R.layout.item_course_level) {
            @Override
            protected void convertView(View view, CourseLevelBean.DataBean.LessonListBean bean, int position) {
                View selectView = CommonViewHolder.get(view, R.id.view_select);
                TextView tvName = (TextView) CommonViewHolder.get(view, R.id.tv_name);
                tvName.setText(bean.getName());
                // curIndex is read when a row is bound, so each change to it is followed by
                // notifyDataSetChanged to repaint the highlight.
                if (position == curIndex) {
                    tvName.setSelected(true);
                    selectView.setVisibility(View.VISIBLE);
                } else {
                    tvName.setSelected(false);
                    selectView.setVisibility(View.INVISIBLE);
                }
            }
        };

        mLvCourseLevel.setAdapter(courseLevelsAdapter);
        mLvCourseLevel.setOnItemClickListener((parent, view, position, id) -> {
            // Tapping the row that is already selected does nothing, so no second request is sent
            // for the lesson on screen.
            if (curIndex == position) {
                return;
            }
            curIndex = position;
            courseLevelsAdapter.notifyDataSetChanged();
            // lessonId must change before the request, because reqCourseLessons sends it and its
            // callbacks compare against it to drop answers for lessons no longer selected.
            lessonId = courseLevels.get(position).getId() + "";
            // isLock is taken from the tapped lesson and later passed to the content fragment, so
            // it has to be set before the answer arrives.
            isLock = courseLevels.get(position).getLock();
            reqCourseLessons();
            // Repeats the rules of setButton for lists of two or more lessons. With 0 or 1 lessons
            // the buttons keep the state setButton gave them. For example, with 5 lessons a tap on
            // row 4 disables next and enables previous, and a tap on row 2 enables both.
            if(courseLevels.size() != 0 && courseLevels.size() != 1) {
                //按钮 ，上一个 下一个
                if(curIndex==0) {
                    mTvCourseLessonPrivious.setSelected(false);
                    mTvCourseLessonPrivious.setEnabled(false);
                    mTvCourseLessonNext.setSelected(true);
                    mTvCourseLessonNext.setEnabled(true);
                }else if(curIndex == courseLevels.size()-1) {
                    mTvCourseLessonPrivious.setSelected(true);
                    mTvCourseLessonPrivious.setEnabled(true);
                    mTvCourseLessonNext.setSelected(false);
                    mTvCourseLessonNext.setEnabled(false);
                }else {
                    mTvCourseLessonPrivious.setSelected(true);
                    mTvCourseLessonPrivious.setEnabled(true);
                    mTvCourseLessonNext.setSelected(true);
                    mTvCourseLessonNext.setEnabled(true);
                }
            }

        });


        // The list request starts only after the adapter and the click listener are in place, so
        // its answer can fill and repaint the list.
        showLoading();
        reqCourseLevels();
    }

    /**
     * Handles the top and bottom controls bound by ButterKnife. The previous/next cases move
     * curIndex by one and rely on the button being disabled at either end of the list, so that the
     * index stays within courseLevels.
     */
    @OnClick({R.id.tv_back, R.id.tv_course_lesson_privious, R.id.tv_course_lesson_next, R.id.tv_open_close,R.id.layout_course_lesson_mode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_course_lesson_mode:
                showPop();
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_course_lesson_privious:
                // curIndex is moved first so that every following line reads the new lesson: the
                // lock flag, the repaint, the scroll and the id sent with the request.
                curIndex--;
                isLock = courseLevels.get(curIndex).getLock();
                courseLevelsAdapter.notifyDataSetChanged();
                // The scroll is posted to the list's message queue, so it runs after the current
                // click handling has returned.
                mLvCourseLevel.post(() -> mLvCourseLevel.smoothScrollToPosition(curIndex));
                lessonId = courseLevels.get(curIndex).getId() + "";
                reqCourseLessons();
                // A step back can only land on the first lesson or a middle one, so next is always
                // enabled here. From index 1, for example, curIndex becomes 0 and previous is
                // disabled.
                if(curIndex==0) {
                    mTvCourseLessonPrivious.setSelected(false);
                    mTvCourseLessonPrivious.setEnabled(false);
                    mTvCourseLessonNext.setSelected(true);
                    mTvCourseLessonNext.setEnabled(true);
                }else {
                    mTvCourseLessonPrivious.setSelected(true);
                    mTvCourseLessonPrivious.setEnabled(true);
                    mTvCourseLessonNext.setSelected(true);
                    mTvCourseLessonNext.setEnabled(true);
                }
                break;
            case R.id.tv_course_lesson_next:
                curIndex++;
                isLock = courseLevels.get(curIndex).getLock();
                courseLevelsAdapter.notifyDataSetChanged();
                mLvCourseLevel.post(() -> mLvCourseLevel.smoothScrollToPosition(curIndex));
                lessonId = courseLevels.get(curIndex).getId() + "";
                reqCourseLessons();
                // Mirrors the previous case. With 4 lessons, a step from index 2 to 3 reaches size
                // - 1 and disables next, and previous is always enabled after a forward step.
                if(curIndex == courseLevels.size()-1) {
                    mTvCourseLessonPrivious.setSelected(true);
                    mTvCourseLessonPrivious.setEnabled(true);
                    mTvCourseLessonNext.setSelected(false);
                    mTvCourseLessonNext.setEnabled(false);
                }else {
                    mTvCourseLessonPrivious.setSelected(true);
                    mTvCourseLessonPrivious.setEnabled(true);
                    mTvCourseLessonNext.setSelected(true);
                    mTvCourseLessonNext.setEnabled(true);
                }

                break;
            case R.id.tv_open_close:
                // The menu state is kept only in the label text. When the label holds the first
                // string, the click shows the menu with the drop-down animation and switches the
                // label; when it holds the second, the click hides it. Any other text leaves the
                // menu as it is.
                if ("展开".equals(mTvOpenClose.getText())) {
                    mTvOpenClose.setText("收起");
                    mIvOpenClose.setImageResource(R.mipmap.icon_menu_close);
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.in_menu_drop_down);
                    mLayoutMenu.startAnimation(animation);
                    mLayoutMenu.setVisibility(View.VISIBLE);
                } else if ("收起".equals(mTvOpenClose.getText())) {

                    mTvOpenClose.setText("展开");
                    mIvOpenClose.setImageResource(R.mipmap.icon_menu_open);
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.out_menu_shrink_on);
                    mLayoutMenu.startAnimation(animation);
                    mLayoutMenu.setVisibility(View.GONE);

                }

                break;
            default:
                break;
        }
    }
    /**
     * Sets both buttons from the list size and curIndex once the list has loaded. With 0 or 1
     * lessons both are disabled; otherwise previous is off at index 0, next is off at the last
     * index, and both are on in between. For 3 lessons and curIndex 1, both end up enabled.
     */
    private void setButton() {
        if(courseLevels.size() == 0) {
            // Each button's selected flag is always set together with its enabled flag, so its
            // drawn state follows whether it can be pressed.
            mTvCourseLessonPrivious.setSelected(false);
            mTvCourseLessonPrivious.setEnabled(false);
            mTvCourseLessonNext.setSelected(false);
            mTvCourseLessonNext.setEnabled(false);
        }else if(courseLevels.size() == 1) {
            mTvCourseLessonPrivious.setSelected(false);
            mTvCourseLessonPrivious.setEnabled(false);
            mTvCourseLessonNext.setSelected(false);
            mTvCourseLessonNext.setEnabled(false);
        }else if(courseLevels.size() > 1) {
            if(curIndex==0) {
                mTvCourseLessonPrivious.setSelected(false);
                mTvCourseLessonPrivious.setEnabled(false);
                mTvCourseLessonNext.setSelected(true);
                mTvCourseLessonNext.setEnabled(true);
            }else if(curIndex == courseLevels.size()-1) {
                mTvCourseLessonPrivious.setSelected(true);
                mTvCourseLessonPrivious.setEnabled(true);
                mTvCourseLessonNext.setSelected(false);
                mTvCourseLessonNext.setEnabled(false);
            }else {
                mTvCourseLessonPrivious.setSelected(true);
                mTvCourseLessonPrivious.setEnabled(true);
                mTvCourseLessonNext.setSelected(true);
                mTvCourseLessonNext.setEnabled(true);
            }
        }
    }

    /**
     * 获取左侧学科分级列表
     */
    private void reqCourseLevels() {
        // Only the subject id is sent. The answer carries both the subject name for the header and
        // the lesson list for the left menu.
        HashMap<String, String> params = new HashMap<>();
        params.put("discipline_id", disciplineId);
        OkHttpHelper.getInstance().doPost("https://service.courseware.example/api/sc/lesson/list?", params, new OkHttpHelper.NetResultCallback() {
            @Override
            public void onFail(Object reason) {
                // A network failure shows retry over the whole screen, and the retry action clears
                // the list and calls this method again.
                showRetry();
                LogUtils.d("success", "获取左侧学科分级列表 onFail");
            }

            @Override
            public void onSuccess(String result) {
                CourseLevelBean bean = JSONUtils.json2Bean(result, CourseLevelBean.class);
                // An answer that cannot be parsed is ignored, so the screen keeps showing its
                // loading state and no retry is offered.
                if (bean == null) {
                    return;
                }
                // Code 0 fills the screen, code 1 shows the empty view, and every other code shows
                // retry.
                if (bean.getCode() == 0) {
                    showContent();
                    mTvCourseLevelName.setText(bean.getData().getDiscipline_title().getName());
                    courseLevels.addAll(bean.getData().getLesson_list());

                    if (bean.getData().getLesson_list().size() > 0) {
                        // With no lesson id from the intent, the first lesson's id is taken and
                        // curIndex stays 0. With an id, curIndex becomes the index of the lesson
                        // carrying that id. For example, lesson_id "42" in a list whose ids are 7,
                        // 42 and 90 gives curIndex 1. If no id matches, curIndex keeps its value
                        // while lessonId still holds the requested id.
                        if (lessonId == null || "".equals(lessonId)) {
                            //默认选中第一个
                            lessonId = bean.getData().getLesson_list().get(0).getId() + "";
                        } else {
                            //如果传入了lesson_id，则选中相应的
                            for (int i = 0; i < bean.getData().getLesson_list().size(); i++) {
                                // The id is turned into text with + "" so that it can be compared
                                // with the string read from the intent.
                                if (lessonId.equals(bean.getData().getLesson_list().get(i).getId() + "")) {
                                    curIndex = i;
                                    break;
                                }
                            }
                        }
                    }
                    // The order matters. The list is repainted with the chosen row, the right pane
                    // shows loading, the lesson request sends the lessonId just settled, and the
                    // buttons are set from the final curIndex.
                    courseLevelsAdapter.notifyDataSetChanged();
                    showChildLoading();
                    reqCourseLessons();
                    setButton();
                } else if (bean.getCode() == 1) {
                    showEmpty();
                } else {
                    showRetry();
                }
            }
        });
    }

    /**
     * 获取课程内容、配套PDF、课程游戏、教学PPT
     */
    private void reqCourseLessons() {
        // The callbacks below capture params. Its lesson_id is the id this request was sent for,
        // which they compare with the current lessonId.
        HashMap<String, String> params = new HashMap<>();
        params.put("discipline_id", disciplineId);
        params.put("lesson_id", lessonId);
        OkHttpHelper.getInstance().doPost("https://service.courseware.example/api/sc/study/lesson?", params, new OkHttpHelper.NetResultCallback() {
            @Override
            public void onFail(Object reason) {
                // An answer for a lesson that is no longer selected is dropped.
                if (!TextUtils.equals(params.get("lesson_id"), lessonId)) {
                    return;
                }
                // Retry reruns reqCourseLessons with the current lessonId, which equals this
                // request's id because the check above passed.
                showChildRetry();
                LogUtils.d("success", "获取右侧课节内容 onFail");
            }

            @Override
            public void onSuccess(String result) {
                // A lesson switched away from before its answer came keeps the newer one on screen.
                if (!TextUtils.equals(params.get("lesson_id"), lessonId)) {
                    return;
                }
                // json is stored before parsing, so the popup handlers and later fragment swaps
                // use the answer for the lesson on screen.
                json = result;
                courseLessonBean = JSONUtils.json2Bean(result, CourseLessonBean.class);
                // A parse failure returns here and leaves the right pane in its loading state.
                if (courseLessonBean == null) {
                    return;
                }
                // On code 0 the popup is dropped first, so its highlight and visible items are
                // rebuilt for the new lesson. The mode flags are set next, and only then is the
                // content chosen, because setLessonContent reads isPdfHave and isLessonGameHave.
                if (courseLessonBean.getCode() == 0) {
                    showChildContent();
                    //初始化
                    releasePopupAndLessonName();
                    //模块
                    initLessonModel(courseLessonBean);
                    //内容
                    setLessonContent(courseLessonBean, result,isLock);
                } else if (courseLessonBean.getCode() == 1) {
                    showChildEmpty();
                } else {
                    showChildRetry();
                }
            }
        });
    }

    /**
     * 设置课程内容
     */
    private void setLessonContent(CourseLessonBean bean, String json,int is_lock) {
        // Content type is chosen in this order: the resource list first, decided by the first
        // resource's playmode_type (2 video, 3 music, 1 story book), then PDF, then game,
        // otherwise the no-resource fragment. Any other playmode_type replaces no fragment but
        // still sets the label. An answer may come after the state was saved (screen in the
        // background), so the commits allow state loss; the fragment shows once the screen is back.
        mTvCourseLessonName.setText(bean.getData().getLesson_detail().getName());
        List<CourseLessonBean.DataBean.LessonDetailBean.ResourceListBean> resourceList = bean.getData().getLesson_detail().getResource_list();
            if (resourceList.size() > 0) {
                if (resourceList.get(0).getPlaymode_type() == Constants.PLAYMODE_TYPE.VIDEO) {
                    getFragmentTransaction().replace(R.id.layout_container, CourseVideoFragment.newInstance(json, is_lock)).commitAllowingStateLoss();
                } else if (resourceList.get(0).getPlaymode_type() == Constants.PLAYMODE_TYPE.MUSIC) {
                    getFragmentTransaction().replace(R.id.layout_container, CourseMusicFragment.newInstance(json, is_lock)).commitAllowingStateLoss();

                } else if (resourceList.get(0).getPlaymode_type() == Constants.PLAYMODE_TYPE.STORY_BOOK) {
                    getFragmentTransaction().replace(R.id.layout_container, StoryBookFragment.newInstance(json, is_lock)).commitAllowingStateLoss();
                    // Only the static StoryBookFragment.fragment receives the listener, and only
                    // when it is non-null at this point. commitAllowingStateLoss schedules the
                    // transaction above but does not run it.
                    LogUtils.e("count","StoryBookFragment.fragment:"+(StoryBookFragment.fragment!=null));
                    if (null!=StoryBookFragment.fragment){
                        StoryBookFragment.fragment.setOnFragmentListener(this);//监听StoryBookFragment的全屏切换
                    }
                }
                mTvCourseLessonContent.setText("课程内容");
                mTvCourseLessonContent.setVisibility(View.VISIBLE);
            } else if (isPdfHave) {
                getFragmentTransaction().replace(R.id.layout_container, PdfFragment.newInstance(json, is_lock)).commitAllowingStateLoss();
                mTvCourseLessonContent.setText("教学PPT");
                mTvCourseLessonContent.setVisibility(View.VISIBLE);
            } else if (isLessonGameHave) {
                getFragmentTransaction().replace(R.id.layout_container, LessonGameFragment.newInstance(json, is_lock)).commitAllowingStateLoss();
                mTvCourseLessonContent.setText("课程游戏");
                mTvCourseLessonContent.setVisibility(View.VISIBLE);
            } else {
                // This branch leaves the mode label's text and visibility unchanged.
                getFragmentTransaction().replace(R.id.layout_container, NoResurceFragment.newInstance(json,is_lock)).commitAllowingStateLoss();
            }

    }

    /**
     * 课程模块设置
     */
    private void initLessonModel(CourseLessonBean bean) {
        // The mode selector is shown exactly when at least two of the three modes exist: main
        // content, PDF and game. For example, content plus PDF without a game shows it, while
        // content alone or PDF alone hides it.
        if (bean.getData().getLesson_detail().getResource_list().size() > 0) {
            isLessonContentHave = true;
        } else {
            isLessonContentHave = false;
        }
        // An is_have value counts as present only when it equals 1; any other value, such as 0,
        // counts as absent.
        isTeachpptHave = bean.getData().getPpt_detail().getIs_have() == 1 ? true : false;
        isLessonGameHave = bean.getData().getGame_detail().getIs_have() == 1 ? true : false;
        isPdfHave = bean.getData().getPdf_detail().getIs_have() == 1 ? true : false;
        if (isLessonGameHave && isPdfHave && isLessonContentHave == false) {
            mLayoutCourseLessonMode.setVisibility(View.VISIBLE);
        } else if (isLessonGameHave == false && isPdfHave && isLessonContentHave) {
            mLayoutCourseLessonMode.setVisibility(View.VISIBLE);
        } else if (isLessonGameHave && isPdfHave == false && isLessonContentHave) {
            mLayoutCourseLessonMode.setVisibility(View.VISIBLE);
        } else if (isLessonGameHave && isPdfHave && isLessonContentHave) {
            mLayoutCourseLessonMode.setVisibility(View.VISIBLE);
        } else {
            mLayoutCourseLessonMode.setVisibility(View.GONE);
        }
    }

    /**
     * 课程内容PopupWindow显示
     */
    private void showPop() {
        // The popup and the content and game handlers are built once per lesson. Because
        // releasePopupAndLessonName nulls pop, this block runs again after a new lesson loads, and
        // the content item starts out highlighted.
        if (null == pop) {
            contentView = LayoutInflater.from(this).inflate(R.layout.item_pop_lesson_medel, null, false);
            // The popup is 20 px wider than the mode anchor, and showAtLocation places it 10 px to the left,
            // so it overhangs 10 px on each side. For example, a 200 px anchor at x = 300 gives a
            // 220 px popup starting at x = 290.
            pop = new PopupWindow(contentView, mLayoutCourseLessonMode.getWidth() + 20, ViewGroup.LayoutParams.WRAP_CONTENT);
            pop.setAnimationStyle(R.style.PopupWindowAnimStyle);
            //一定要加， 否则不消失
            pop.setFocusable(true);
            pop.setTouchable(true);
            tvLessonContent = (TextView) contentView.findViewById(R.id.tv_lesson_content);
            tvLessonGame = (TextView) contentView.findViewById(R.id.tv_lesson_game);
            tvTeachPdf = (TextView) contentView.findViewById(R.id.tv_teach_pdf);
            //选中状态
            tvLessonContent.setTextColor(getResources().getColor(R.color.color_139CE7));
            tvLessonContent.setOnClickListener((view) -> {
                pop.dismiss();
                // Picking the mode already shown only closes the popup. Otherwise the label takes
                // the item's text and the highlight moves; main content goes back through
                // setLessonContent, which applies the same type order as on load.
                if (mTvCourseLessonContent.getText().equals(tvLessonContent.getText())) {
                    return;
                }
                mTvCourseLessonContent.setText(tvLessonContent.getText());
                tvLessonContent.setTextColor(getResources().getColor(R.color.color_139CE7));
                tvTeachPdf.setTextColor(getResources().getColor(R.color.color_4b4e5e));
                tvLessonGame.setTextColor(getResources().getColor(R.color.color_4b4e5e));
                setLessonContent(courseLessonBean, json,isLock);
            });
            tvLessonGame.setOnClickListener((view) -> {
                pop.dismiss();
                if (mTvCourseLessonContent.getText().equals(tvLessonGame.getText())) {
                    return;
                }
                mTvCourseLessonContent.setText(tvLessonGame.getText());
                tvLessonGame.setTextColor(getResources().getColor(R.color.color_139CE7));
                tvLessonContent.setTextColor(getResources().getColor(R.color.color_4b4e5e));
                tvTeachPdf.setTextColor(getResources().getColor(R.color.color_4b4e5e));
                // Unlike setLessonContent, this uses plain commit. It runs from a click on the
                // popup.
                getFragmentTransaction().replace(R.id.layout_container, LessonGameFragment.newInstance(json,isLock)).commit();
            });


        }
        // Needs tvTeachPdf, which the block above creates on the first call. The PDF item swaps in
        // a PdfFragment built from the stored json and the current isLock.
        tvTeachPdf.setOnClickListener((view) -> {
            pop.dismiss();
            if (mTvCourseLessonContent.getText().equals(tvTeachPdf.getText())) {
                return;
            }
            mTvCourseLessonContent.setText(tvTeachPdf.getText());
            tvTeachPdf.setTextColor(getResources().getColor(R.color.color_139CE7));
            tvLessonContent.setTextColor(getResources().getColor(R.color.color_4b4e5e));
            tvLessonGame.setTextColor(getResources().getColor(R.color.color_4b4e5e));
            getFragmentTransaction().replace(R.id.layout_container, PdfFragment.newInstance(json,isLock)).commit();
        });
        // The three items' visibility is refreshed on every call from the current lesson's flags,
        // so only modes that this lesson has can be picked.
        tvLessonContent.setVisibility(isLessonContentHave ? View.VISIBLE : View.GONE);
        tvLessonGame.setVisibility(isLessonGameHave ? View.VISIBLE : View.GONE);
        tvTeachPdf.setVisibility(isPdfHave ? View.VISIBLE : View.GONE);
        // Opening the popup while it is already showing does nothing. The popup sits right under
        // the anchor: y is the anchor's screen top plus its height, so an anchor at y = 100 with
        // height 48 puts the popup's top at 148.
        if (!pop.isShowing()) {
            int[] location = new int[2];
            mLayoutCourseLessonMode.getLocationOnScreen(location);
            pop.showAtLocation(mLayoutCourseLessonMode, Gravity.NO_GRAVITY, location[0] - 10, location[1] + mLayoutCourseLessonMode.getHeight());
        }

    }

    /**
     * Each call starts a new transaction, so every replace in this class is committed on its own.
     */
    private FragmentTransaction getFragmentTransaction() {
        return getSupportFragmentManager().beginTransaction();
    }

    /**
     * 释放PopupWindow 和 课程名称
     */
    private void releasePopupAndLessonName() {
        // Runs on each successful lesson load and on destroy. Dropping the popup makes showPop
        // rebuild it with the current flags, and the label goes back to the main-content text.
        if (pop != null) {
            pop.dismiss();
            pop = null;
        }
        mTvCourseLessonContent.setText("课程内容");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_lesson;
    }

    /**
     * startLoading and stopLoading only defer to BaseActivity. The two status layouts are driven
     * by the show* methods below.
     */
    @Override
    public void startLoading() {
        super.startLoading();
    }

    @Override
    public void stopLoading() {
        super.stopLoading();
    }

    /**
     * The root methods switch the whole screen, including the left list. The Child methods switch
     * only the lesson pane.
     */
    @Override
    public void showContent() {
        rootStatusLayout.showContent();
    }

    @Override
    public void showRetry() {
        rootStatusLayout.showRetry();
    }

    @Override
    public void showEmpty() {
        rootStatusLayout.showEmpty();
    }

    @Override
    public void showLoading() {
        rootStatusLayout.showLoading();
    }

    @Override
    public void showChildContent() {
        childStatusLayout.showContent();
    }

    @Override
    public void showChildRetry() {
        childStatusLayout.showRetry();
    }

    @Override
    public void showChildEmpty() {
        childStatusLayout.showEmpty();
    }

    @Override
    public void showChildLoading() {
        childStatusLayout.showLoading();
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed so that its window is not left showing after the activity is
        // gone.
        releasePopupAndLessonName();
        super.onDestroy();
    }

    @Override
//    保证回退   在故事书时  退出全屏
    public void onBackPressed() {
        // Back first leaves story-book full screen when the static fragment reports it. Only
        // otherwise does the normal back handling run.
        if (null!=StoryBookFragment.fragment&&StoryBookFragment.fragment.isIsFullScreen()){
            StoryBookFragment.fragment.setNormalScreen();
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Called by StoryBookFragment through the listener attached in setLessonContent. Leaving full
     * screen sets all four views back to visible, whatever they showed before.
     */
    @Override
    public void setFullScreen(boolean isFullScreen) {
        if (isFullScreen){
            mLayoutMenu.setVisibility(View.GONE);
            mLayoutTop.setVisibility(View.GONE);
            mTvCourseLessonContent.setVisibility(View.GONE);
            mLayoutBottom.setVisibility(View.GONE);
        }else {
            mLayoutMenu.setVisibility(View.VISIBLE);
            mLayoutTop.setVisibility(View.VISIBLE);
            mTvCourseLessonContent.setVisibility(View.VISIBLE);
            mLayoutBottom.setVisibility(View.VISIBLE);
        }
    }
}
