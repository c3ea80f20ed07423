/*
 * Shows one lesson's courseware panel. The arguments carry a lesson JSON string and a show flag.
 * initView uses a StatusLayout to choose between the content layout and an empty status view, and
 * initData parses the JSON to set the game cover image. Tapping the play image starts PPtActivity
 * with a fixed address. The static fragment field holds the most recently created instance until
 * that instance is destroyed.
 */
package com.belriza.classcourseware.view.course.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belnerel.status.StatusLayout;
import com.belriza.classcourseware.R;
import com.belriza.classcourseware.base.BaseFragment;
import com.belriza.classcourseware.base.IBaseView;
import com.belriza.classcourseware.bean.course.CourseLessonBean;
import com.belriza.classcourseware.global.Global;
import com.belriza.classcourseware.utils.ImageLoadUtils;
import com.belriza.classcourseware.view.x5.PPtActivity;
import com.belriza.classcourseware.weight.JzvdStd;
import com.belriza.classcourseware.weight.loading.NetResultStatusView;
import com.belriza.lib_core.utils.JSONUtils;

public class TeachPPtFragment extends BaseFragment implements IBaseView {
    @BindView(R.id.layout)
    LinearLayout layout;
    /**
     * Each newInstance call sets this field, and onDestroy clears it only if it still points at
     * the instance being destroyed, so destroying an older fragment leaves a newer one in place.
     */
    public static TeachPPtFragment fragment;

    /**
     * An isShow of 0 makes initView show the empty state; any other value shows the content.
     */
    public static TeachPPtFragment newInstance(String json,int isShow) {
        Bundle args = new Bundle();
        args.putString("json",json);
        args.putInt("is_show",isShow);
        fragment = new TeachPPtFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.layout_container)
    RelativeLayout mLayoutContainer;
    @BindView(R.id.tv_lesson_point_num)
    TextView mTvLessonPointNum;
    @BindView(R.id.iv_cover)
    ImageView mIvCover;
    @BindView(R.id.iv_goplay)
    ImageView mIvGoplay;


    private NetResultStatusView statusView;
    private StatusLayout statusLayout;

    private String json = "";
    private JzvdStd jzvdStd;
    /**
     * Stays 1 only when the fragment has no arguments at all; if arguments exist but lack
     * "is_show", Bundle.getInt returns 0 and the empty state is shown.
     */
    private int isShow=1;

    @Override
    protected void initView() {
        if (getArguments() != null) {
            json = getArguments().getString("json");
            isShow = getArguments().getInt("is_show");
        }
        // The retry callback is an empty lambda, so a retry tap on this status view runs no code
        // here.
        statusView = NetResultStatusView.
                getInstance(getActivity(), getString(R.string.text_course_off), () -> {
                });
        // The show methods below all go through statusLayout, so they must not run before this
        // assignment.
        statusLayout = new StatusLayout.Builder()
                .setContentView(mLayoutContainer)//内容布局
                .setStatusView(statusView)
                .build();
        Log.e("isshow", "isShow:" + isShow);
        if (isShow==0) {
            showEmpty();
        } else {
            showContent();
        }
    }

    @Override
    protected void initData() {

        CourseLessonBean courseLessonBean = JSONUtils.json2Bean(json, CourseLessonBean.class);
        // The cover is set only when is_have is 1. An empty cover_mobile falls back to the bundled
        // play-game image, which is also the placeholder and error image when a remote cover is
        // loaded.
        if (courseLessonBean.getData().getGame_detail().getIs_have()==1){
            if ("".equals(courseLessonBean.getData().getGame_detail().getGame_resource().getCover_mobile())){
                ImageLoadUtils.loadImage(Global.mContext,mIvCover,R.mipmap.iv_go_play_game);
            }else {
                ImageLoadUtils.loadImage(Global.mContext, mIvCover, courseLessonBean.getData().getGame_detail().getGame_resource().getCover_mobile(), R.mipmap.iv_go_play_game,R.mipmap.iv_go_play_game, false);
            }
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_teach_ppt;
    }
    @Override
    public void onDestroy() {
        if (fragment == this) {
            fragment = null;
        }
        super.onDestroy();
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
    public void startLoading() {

    }

    @Override
    public void stopLoading() {

    }


    /**
     * Every tap opens the same fixed address, whatever the parsed lesson data holds.
     */
    @OnClick({R.id.iv_goplay})
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.iv_goplay) {
            String url="https://kdocs.cn/l/slVRPzmOyFXT";
            goPlay(url);
        }
    }

    private void goPlay(String url) {
        Intent intent = new Intent(getActivity(), PPtActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

}
