/*
 * Shows the stored account name, mobile, school name and photo, plus a horizontal strip of recent
 * learning history fetched from the server, and routes taps to the poster, customer service,
 * settings, full history, lesson and login screens. initData fills the header and builds the
 * adapter over the datas list. Every history request clears and refills that same list; requests
 * are sent at start, when the fragment is unhidden, and one second after each resume. A static
 * field keeps the last created instance for getInstance and is cleared in onDestroy. Logging out
 * clears the login flag and the token, then opens the login screen and posts an event.
 */
package com.belriza.classcourseware.view.course.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belriza.classcourseware.R;
import com.belriza.classcourseware.base.BaseEvent;
import com.belriza.classcourseware.base.BaseFragment;
import com.belriza.classcourseware.bean.course.LearnHistoryBean;
import com.belriza.classcourseware.global.ArouterConfig;
import com.belriza.classcourseware.global.Constants;
import com.belriza.classcourseware.global.Global;
import com.belriza.classcourseware.mmkv.WJSharePreferenceConfigImpl;
import com.belriza.classcourseware.net.OkHttpHelper;
import com.belriza.classcourseware.utils.ImageLoadUtils;
import com.belriza.classcourseware.utils.LogUtils;
import com.belriza.classcourseware.view.course.adapter.LearnHistoryAdapter;
import com.belriza.classcourseware.weight.CustomRoundImageView;
import com.belriza.lib_core.utils.JSONUtils;
import com.belriza.lib_core.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 账户信息页
 */
public class AccountInfoFragment extends BaseFragment {

    @BindView(R.id.iv_user_photo)
    CustomRoundImageView mIvUserPhoto;
    @BindView(R.id.tv_uesr_name)
    TextView mTvUesrName;
    @BindView(R.id.iv_account)
    TextView mIvAccount;
    @BindView(R.id.iv_school_name)
    TextView mIvSchoolName;
    @BindView(R.id.btn_logout)
    Button mBtnLogout;
    @BindView(R.id.layout_post_screen)
    RelativeLayout mLayoutPostScreen;
    @BindView(R.id.layout_call)
    RelativeLayout mLayoutCall;
    @BindView(R.id.layout_set)
    RelativeLayout mLayoutSet;
    @BindView(R.id.rv_learn_history)
    RecyclerView mRvLearnHistory;
    @BindView(R.id.layout_learn_history)
    LinearLayout mLayoutLearnHistory;
    @BindView(R.id.rv_learn_history_more)
    TextView mRvLearnHistoryMore;

    /**
     * Backing list handed to the adapter. It stays the same object after initData because requests
     * only clear and refill it, so the adapter and the item click handler index the same entries.
     */
    private List<LearnHistoryBean.DataBean.ListBean> datas;
    private LearnHistoryAdapter mLearnHistoryAdapter;
    /**
     * Set by newInstance, and reset to null in onDestroy only if it still points at the fragment
     * being destroyed.
     */
    public static AccountInfoFragment fragment;

    /**
     * Creates a fragment with empty arguments and records it in the static field, replacing any
     * earlier one, so getInstance afterwards returns this new fragment.
     */
    public static AccountInfoFragment newInstance() {
        Bundle bundle = new Bundle();
        fragment = new AccountInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns the last instance created by newInstance until it is destroyed, and creates one
     * otherwise.
     */
    public static AccountInfoFragment getInstance() {
        if (fragment != null) {
            return fragment;
        }

        return newInstance();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_account_info;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        String mobile = WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl()
                .getString(Constants.MOBILE, "");
        String schoolName = WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl()
                .getString(Constants.SCHOOL_NAME, "");
        String accountName = WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl()
                .getString(Constants.ACCOUNT_NAME, "");
        String accountFace = WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl()
                .getString(Constants.ACCOUNT_FACE, "");
        // Each empty stored value shows a placeholder text instead of a blank view. A missing key
        // also reads as "" because that is the default passed to getString.
        mTvUesrName.setText("".equals(accountName)?"未知":accountName);
        mIvAccount.setText("".equals(mobile)?"未知":mobile);
        mIvSchoolName.setText("".equals(schoolName)?"未知":schoolName);

        // With no stored photo address the default icon is loaded directly. Otherwise the same
        // default icon is passed for both extra image arguments while the address is loaded.
        if ("".equals(accountFace)) {
            ImageLoadUtils.loadImage(Global.mContext, mIvUserPhoto, R.mipmap.icon_account_photo_default);
        } else {
            ImageLoadUtils.loadImage(
                    Global.mContext, mIvUserPhoto, accountFace,
                    R.mipmap.icon_account_photo_default,
                    R.mipmap.icon_account_photo_default, false);
        }


        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvLearnHistory.setLayoutManager(manager);

        // The adapter keeps a reference to this list, so later clear and addAll calls only appear
        // on screen after notifyDataSetChanged.
        datas = new ArrayList<>();
        mLearnHistoryAdapter = new LearnHistoryAdapter(getActivity(), R.layout.item_learn_history, datas);
        mRvLearnHistory.setAdapter(mLearnHistoryAdapter);
        // Only taps on the layout_root child open the lesson screen. Both ids are turned into
        // strings by appending "", so a lesson id of 42 is sent as "42".
        mLearnHistoryAdapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            int id = view.getId();
            if (id == R.id.layout_root) {
                ARouter.getInstance()
                        .build(ArouterConfig.L_COURSE_LESSON)
                        .withString("lesson_id", datas.get(position).getLesson_id() + "")
                        .withString("discipline_id", datas.get(position).getDiscipline_id() + "")
                        .navigation();
            }
        });

        // First history request; its reply decides whether the history section is shown.
        reqLearnHistory();
    }

    @OnClick({R.id.btn_logout, R.id.layout_post_screen, R.id.layout_call, R.id.layout_set, R.id.rv_learn_history_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_logout:
                // The width is computed with integer division before multiplying. A
                // 1080-pixel-wide screen gives 180 * 5 = 900, and a 1000-pixel one gives 166 * 5 =
                // 830.
                showPopup(getActivity(),
                        R.layout.pop_tips_sure_cancle,
                        ScreenUtils.getScreenWidth() / 6 * 5,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        R.style.popup_anim_style,
                        getActivity().getWindow().getDecorView(),
                        Gravity.CENTER,
                        "确定退出吗?",
                        view_cancel -> {
                            closePopup();
                        },
                        view_sure -> {
                            // The popup is closed first, then logout clears the session and leaves
                            // the screen.
                            closePopup();
                            logout();
                        });
                break;
            case R.id.layout_post_screen:
                ARouter.getInstance()
                        .build(ArouterConfig.L_SCREEN_POSTER)
                        .navigation();
                break;
            case R.id.layout_call:
                ARouter.getInstance()
                        .build(ArouterConfig.L_CUSTOMER_SERVICE)
                        .navigation();
                break;
            case R.id.layout_set:
                ARouter.getInstance()
                        .build(ArouterConfig.L_SETTING)
                        .navigation();
                break;
            case R.id.rv_learn_history_more:
                ARouter.getInstance()
                        .build(ArouterConfig.L_LEARN_HISTORY)
                        .navigation();
                break;
        }
    }

    /**
     * 请求学习记录
     */
    public void reqLearnHistory() {
        // Sends an empty parameter map; the reply alone decides what the history section shows.
        OkHttpHelper.getInstance().doPost("https://service.example/api/sc/index/history?", new HashMap<>(), new OkHttpHelper.NetResultCallback() {
            @Override
            public void onFail(Object reason) {
                LogUtils.d("success","账户信息内视频学习记录 onFail");
                // A failed request hides the whole history section rather than showing an error.
                mLayoutLearnHistory.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String json) {
                LearnHistoryBean bean = JSONUtils.json2Bean(json, LearnHistoryBean.class);
                // An unparsable reply returns early, leaving the list and the section's visibility
                // as they were.
                if (bean == null) {
                    return;
                }

                // Code 0 replaces the list with the reply's entries and shows the section only if
                // at least one entry arrived. Every other code, 1 included, hides the section.
                if (bean.getCode() == 0) {
                    //数据填充
                    datas.clear();
                    datas.addAll(bean.getData().getList());
                    mLearnHistoryAdapter.notifyDataSetChanged();
                    if (datas.size() > 0) {
                        mLayoutLearnHistory.setVisibility(View.VISIBLE);
                    } else {
                        mLayoutLearnHistory.setVisibility(View.GONE);
                    }
                } else if (bean.getCode() == 1) {
                    mLayoutLearnHistory.setVisibility(View.GONE);
                } else {
                    mLayoutLearnHistory.setVisibility(View.GONE);
                }

            }
        });
    }


    /**
     * The login flag is set to false and the access token emptied before navigating. After that, a
     * BaseEvent built from 170 and a null payload is posted on the default EventBus for its
     * subscribers.
     */
    private void logout() {
        //清除SP信息
        WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl().setBoolean(Constants.IS_LOGIN, false);
        WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl().setString(Constants.ACCESS_TOKEN, "");

        //跳转登录页
        ARouter.getInstance()
                .build(ArouterConfig.L_LOGIN)
                .navigation();

        //发布事件
        EventBus.getDefault().post(
                new BaseEvent<>(170, null)
        );

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Becoming visible again reloads the history; hiding does nothing.
        if (!hidden) {
            //重新获取学习历史记录
            reqLearnHistory();
        }
    }

    /**
     * Kept in a field so the same runnable is posted on every resume and removed in onDestroy.
     */
    private Runnable mRunnable = () -> reqLearnHistory();

    /**
     * Bound to the looper of the thread that creates the fragment. It is set to null in onDestroy,
     * which makes the null check in onResume skip posting afterwards.
     */
    private Handler mHandler = new Handler();
    @Override
    public void onResume() {
        super.onResume();
        if (mHandler != null) {
            // Each resume schedules one more history request a second later, on top of the ones
            // from initData or onHiddenChanged. Because each reply clears and refills the list,
            // the last reply to arrive decides what is shown.
            mHandler.postDelayed(mRunnable, 1000);
        }
    }
    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Passing null removes every pending callback and message, including a delayed reload
            // that has not run yet.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
        // a destroyed fragment is not handed out again
        if (fragment == this) {
            fragment = null;
        }
    }
}
