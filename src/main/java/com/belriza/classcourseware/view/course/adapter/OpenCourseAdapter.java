/*
 * Drives an expandable list in which group rows show a course name with a start-to-end date range
 * and child rows show disciplines. Child binding styles the play button from is_pad, stripes the
 * background, toggles the video entry and loads a cover. It also installs three tap handlers:
 * start the lesson screen or launch an installed teaching app, open an HTML intro popup, or open a
 * video popup. The video popup picks one of two player classes by URL suffix. A single holder
 * class serves both row types, and both popups cast the context to Activity, so the adapter must
 * be built with an Activity.
 */
package com.belriza.classcourseware.view.course.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belriza.classcourseware.R;
import com.belriza.classcourseware.bean.course.OpenCourseBean;
import com.belriza.classcourseware.bean.course.OpenCourseParentBean;
import com.belriza.classcourseware.global.ArouterConfig;
import com.belriza.classcourseware.global.Constants;
import com.belriza.classcourseware.global.Global;
import com.belriza.classcourseware.mmkv.WJSharePreferenceConfigImpl;
import com.belriza.classcourseware.utils.AppTools;
import com.belriza.classcourseware.utils.ImageLoadUtils;
import com.belriza.classcourseware.utils.PackageUtils;
import com.belriza.classcourseware.utils.ToastUtil;
import com.belriza.classcourseware.weight.CustomPopupWindow;
import com.belriza.classcourseware.weight.CustomRoundImageView;
import com.belriza.classcourseware.weight.JzvdStd;
import com.belriza.lib_core.utils.HtmlUtils;
import com.belriza.lib_core.utils.ScreenUtils;

import drawthink.expandablerecyclerview.adapter.BaseRecyclerViewAdapter;
import drawthink.expandablerecyclerview.bean.RecyclerViewData;
import drawthink.expandablerecyclerview.holder.BaseViewHolder;

import java.util.List;

public class OpenCourseAdapter extends BaseRecyclerViewAdapter<OpenCourseParentBean, OpenCourseBean.DataBean.DisciplineAllListBean.DisciplineListBean, OpenCourseAdapter.CourseViewHolder> {

    private LayoutInflater mInflater;
    private Context ctx;
    /**
     * Raw reference to the list given to the constructor; binding reads data through the
     * callbacks' arguments, not this field.
     */
    private List datas;

    public OpenCourseAdapter(Context context, List<RecyclerViewData> datas) {
        super(context, datas);
        mInflater = LayoutInflater.from(context);
        this.ctx = context;
        this.datas = datas;
    }


    @Override
    public void onBindGroupHolder(CourseViewHolder holder, int  groupPosition, int position, OpenCourseParentBean groupData) {
        holder.tvTitleParent.setText(groupData.getName());
        // Shows the group's range as start time, the separator 至, then end time, with no
        // formatting of either value.
        holder.tvUseTime.setText(groupData.getStart_time()+" 至 "+groupData.getEnd_time());
        Log.e("position", "groupPos:"+groupPosition+",position:"+position);

    }

    @Override
    public void onBindChildpHolder(CourseViewHolder holder,int groupPosition, int childPosition, int position, OpenCourseBean.DataBean.DisciplineAllListBean.DisciplineListBean childData) {
        OpenCourseBean.DataBean.DisciplineAllListBean.DisciplineListBean bean = childData;
        holder.tvTitleChild.setText(childData.getName());
        holder.tvCourseIntroduce.setText(childData.getContent_intro());
        // is_pad 0 gives the filled button labelled for playback, and any other value gives the
        // outlined teaching-Pad button; the click handler tests the same field, so label and
        // action agree.
        if(childData.getIs_pad() == 0){
            holder.tvPlay.setBackgroundResource(R.drawable.lib_course_bg_round_3_soild_blue_1e70ca);
            holder.tvPlay.setTextColor(ctx.getResources().getColor(R.color.white));
            holder.tvPlay.setText("进入播放");
        }else {
            holder.tvPlay.setBackgroundResource(R.drawable.lib_course_bg_round_3_blue_1e70ca);
            holder.tvPlay.setTextColor(ctx.getResources().getColor(R.color.color_1E70CA));
            holder.tvPlay.setText("进入教学Pad");
        }

        // Stripes use position minus groupPosition: an odd difference paints white and an even one
        // the light tint, e.g. position 4 in group 1 gives 3, so white.
        Log.e("position", "groupPos:"+groupPosition+",childPos:"+childPosition+",position:"+position);
        //实现奇偶数item背景色不同
        if((position - groupPosition) % 2 != 0)
            holder.layoutOpencourseChildRoot.setBackgroundColor(ctx.getResources().getColor(R.color.white));
        else
            holder.layoutOpencourseChildRoot.setBackgroundColor(ctx.getResources().getColor(R.color.color_FFF7FCFF));

        // An empty or missing video_intro hides the video entry.
        if(TextUtils.isEmpty(childData.getVideo_intro())){
            holder.layoutCourseVideo.setVisibility(View.GONE);
        }else {
            holder.layoutCourseVideo.setVisibility(View.VISIBLE);

        }

        // The exact empty string picks the placeholder-only load; null falls to the URL branch.
        if ("".equals(childData.getScene_cover())) {
            ImageLoadUtils.loadImage(Global.mContext, holder.ivCourse, R.mipmap.iv_cover_loading_4x3);
        } else {
            ImageLoadUtils.loadImage(Global.mContext, holder.ivCourse, childData.getScene_cover(), R.mipmap.iv_cover_loading_4x3,
                    R.mipmap.iv_cover_loading_4x3, false);
        }

        //点击事件
        holder.tvItemview.setOnClickListener(v -> {
            // Stays empty when the stored school type matches none of the three known types, and
            // the install check below then runs with an empty name.
            String packageName = "";
            // The lambda captures the child bound now and is replaced on every rebind, so a
            // recycled holder always acts on its current child.
            if (bean.getIs_pad() == 0) {
                //进入播放, is_buy 固定为 1
                ARouter.getInstance().build(ArouterConfig.L_COURSE_LESSON).withInt("is_buy", 1)
                        .withString("discipline_id", bean.getId()+"").navigation();
            } else {
                //进入【教学Pad】
                String type = WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl().getString(Constants.SCHOOL_TYPE, "");
                // School type comes from stored preferences and defaults to "". Each of the three
                // known account types maps to its own teaching app package.
                if (type.equals(Constants.ACCOUNT.TYPE.EDUCATION_JING)) {
                    packageName = Constants.ACCOUNT.PAD_PACKAGE.TEACH_EDUCATION_JING;
                } else if (type.equals(Constants.ACCOUNT.TYPE.BABY)) {
                    packageName = Constants.ACCOUNT.PAD_PACKAGE.TEACH_BABY;
                } else if (type.equals(Constants.ACCOUNT.TYPE.CHONGDONG)) {
                    packageName = Constants.ACCOUNT.PAD_PACKAGE.TEACH__CHONGDONG;
                } else {
                    ToastUtil.showToast("请使用教学Pad中的资源!");
                }
                //判断是否安装
                int packageUid = PackageUtils.getPackageUid(Global.mContext, packageName);
                // A uid of -1 is treated as not installed; any other value launches that package's
                // launcher intent.
                if (packageUid != -1) {
                    Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(packageName);
                    ctx.startActivity(intent);
                } else {
                    ToastUtil.showToast("请使用教学Pad中的资源!");
                }
            }
        });
        //内容简介
        holder.layoutCoursedetail.setOnClickListener(v -> {
            // The popup opens only when isClickAllowed(1000) returns true. This gates repeated taps
            // within the 1000 ms window so they do not stack popups.
            if (!AppTools.isClickAllowed(1000)) {
                return;
            }
            // The intro text is passed as it stood at bind time, through the captured bean.
            showDetailPopup(bean.getContent_intro());
        });
        //课程视频简介
        holder.layoutCourseVideo.setOnClickListener(v -> {
            // The same 1000 ms gate as the intro entry guards the video popup.
            if (!AppTools.isClickAllowed(1000)) {
                return;
            }
            // Reaching this needs a visible video entry, which bind shows only for a non-empty
            // video_intro, so the popup gets a non-null string.
            showVideoPopup(bean.getVideo_intro());
        });
    }
//内容简介  弹框
    private void showDetailPopup(String content_intro) {
        // Builds a fresh wrap-content popup on every call, focusable and dismissed by an outside
        // touch.
        CustomPopupWindow customPopupWindow = new CustomPopupWindow.Builder()
                .setContext(ctx)
                .setContentView(R.layout.pop_course_detail)
                .setwidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setheight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFouse(true)
                .setTouchable(true)
                .setOutSideCancel(true)
                .setAnimationStyle(R.style.popup_anim_style)
                .builder();

        // Restores full window alpha on every dismissal, including outside touches that skip the
        // close button, undoing the 0.5 dim applied before showing.
        customPopupWindow.setOnDismissListener(() -> ScreenUtils.setScreentAlpha((Activity) ctx, 1f));

        WebView wbContent = (WebView) customPopupWindow.getItemView(R.id.wv_course_detail);
        ImageView ivClose = (ImageView) customPopupWindow.getItemView(R.id.iv_close);

        // The intro is wrapped by HtmlUtils.getHtmlData and loaded as UTF-8 HTML with a null base
        // URL, so relative links have no base to resolve against.
        wbContent.loadDataWithBaseURL(null, HtmlUtils.getHtmlData(content_intro), "text/html", "UTF-8", null);

        ivClose.setOnClickListener(v -> {
            if (customPopupWindow != null) {
                customPopupWindow.dismiss();
            }
        });

        // The popup is freshly built, so this check passes; the screen dims to half alpha, then
        // the popup is centred over the activity's decor view.
        if (!customPopupWindow.isShowing()) {
            ScreenUtils.setScreentAlpha((Activity) ctx, 0.5f);
            customPopupWindow.showAtLocation(((Activity) ctx).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }

    }
    //课程视频
    private void showVideoPopup(String video_intro) {
        // Full-screen popup, otherwise configured like the intro popup.
        CustomPopupWindow customPopupWindow = new CustomPopupWindow.Builder()
                .setContext(ctx)
                .setContentView(R.layout.pop_course_video)
                .setwidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setheight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setFouse(true)
                .setTouchable(true)
                .setOutSideCancel(true)
                .setAnimationStyle(R.style.popup_anim_style)
                .builder();

        // The layout holds two players, one of the project's own class and one from the cn.jzvd
        // library; exactly one is made visible below.
        JzvdStd jzvdStd = (JzvdStd) customPopupWindow.getItemView(R.id.jzvdStd);
        cn.jzvd.JzvdStd jzvdStdMp4 = (cn.jzvd.JzvdStd) customPopupWindow.getItemView(R.id.jzvdStd_mp4);
        // A URL ending in "pcm" uses the project player, while anything else, e.g. "intro.mp4",
        // uses the library player.
        if (video_intro.endsWith("pcm")) {
            //pcm视频
            jzvdStd.setVisibility(View.VISIBLE);
            jzvdStdMp4.setVisibility(View.GONE);
            // The display type and TOOL_BAR_EXIST are static, so they change every player of that
            // class, not just this one.
            JzvdStd.setVideoImageDisplayType(JzvdStd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
            JzvdStd.TOOL_BAR_EXIST = true;//开启底部工具栏
            jzvdStd.fullscreenButton.setVisibility(View.INVISIBLE);
            jzvdStd.fullscreenButton.setEnabled(false);
            jzvdStd.posterImageView.setImageResource(R.mipmap.iv_cover_lesson_video);
            jzvdStd.setUp(video_intro, "示范片");
            // Sets a 16:9 aspect, the same for both players.
            jzvdStd.widthRatio = 16;
            jzvdStd.heightRatio = 9;
        } else {
            //mp4视频
            jzvdStd.setVisibility(View.GONE);
            jzvdStdMp4.setVisibility(View.VISIBLE);
            cn.jzvd.JzvdStd.setVideoImageDisplayType(cn.jzvd.JzvdStd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
            cn.jzvd.JzvdStd.TOOL_BAR_EXIST = true;//开启底部工具栏
            jzvdStdMp4.fullscreenButton.setVisibility(View.INVISIBLE);
            jzvdStdMp4.fullscreenButton.setEnabled(false);
            jzvdStdMp4.posterImageView.setImageResource(R.mipmap.iv_cover_lesson_video);
            jzvdStdMp4.setUp(video_intro, "示范片");
            jzvdStdMp4.widthRatio = 16;
            jzvdStdMp4.heightRatio = 9;
        }

        // Dismissal restores alpha and calls the static releaseAllVideos of both player classes,
        // which stops playback whichever player was shown.
        customPopupWindow.setOnDismissListener(() -> {
            ScreenUtils.setScreentAlpha((Activity) ctx, 1f);
            if (jzvdStd != null) {
                JzvdStd.releaseAllVideos();
            }
            if (jzvdStdMp4 != null) {
                cn.jzvd.JzvdStd.releaseAllVideos();
            }
        });
        ImageView ivClose = (ImageView) customPopupWindow.getItemView(R.id.iv_close);

        // Closing also releases both player classes directly, alongside the dismiss call.
        ivClose.setOnClickListener(v -> {
            if (customPopupWindow != null) {
                customPopupWindow.dismiss();
            }
            if (jzvdStd != null) {
                JzvdStd.releaseAllVideos();
            }
            if (jzvdStdMp4 != null) {
                cn.jzvd.JzvdStd.releaseAllVideos();
            }
        });

        // Dims the screen to half alpha and centres the popup, the same way as the intro popup.
        if (!customPopupWindow.isShowing()) {
            ScreenUtils.setScreentAlpha((Activity) ctx, 0.5f);
            customPopupWindow.showAtLocation(((Activity) ctx).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }

    }


    @Override
    public View getGroupView(ViewGroup parent) {
        // Group rows inflate their own layout, not attached to the parent; the library attaches
        // them.
        return mInflater.inflate(R.layout.item_opencourse_parent, parent, false);
    }

    @Override
    public View getChildView(ViewGroup parent) {
        // Child rows use a separate layout, inflated the same way.
        return mInflater.inflate(R.layout.item_opencourse_child, parent, false);
    }

    @Override
    public CourseViewHolder createRealViewHolder(Context context, View realContentView, int viewType) {
        // One holder class serves both group and child view types.
        return new CourseViewHolder(context, realContentView, viewType);
    }

    /**
     * Looks up every field in whichever layout was inflated, so fields that belong to the other
     * row type are null. Group binding touches only tvTitleParent and tvUseTime, and child binding
     * touches the rest.
     */
    public class CourseViewHolder extends BaseViewHolder {
        public TextView tvTitleParent;
        public TextView tvItemview;
        public TextView tvUseTime;
        public ImageView ivCourseOpenClose;

        public CustomRoundImageView ivCourse;
        public TextView tvTitleChild;
        public TextView tvCourseIntroduce;
        public TextView tvPlay;
        private RelativeLayout layoutOpencourseChildRoot;
        private LinearLayout layoutCoursedetail;
        private LinearLayout layoutCourseVideo;

        public CourseViewHolder(Context context, View realContentView, int viewType) {
            super(context, realContentView, viewType);
            tvTitleParent = (TextView) realContentView.findViewById(R.id.tv_parent_name);
            tvUseTime = (TextView) realContentView.findViewById(R.id.tv_use_time);
            ivCourseOpenClose = (ImageView) realContentView.findViewById(R.id.iv_course_open_close);

            tvTitleChild = (TextView) realContentView.findViewById(R.id.tv_child_name);
            tvCourseIntroduce = (TextView) realContentView.findViewById(R.id.tv_mycourseDetail_introduce);
            layoutCoursedetail = (LinearLayout) realContentView.findViewById(R.id.layout_course_detail);
            layoutCourseVideo = (LinearLayout) realContentView.findViewById(R.id.layout_course_video);
            tvPlay = (TextView) realContentView.findViewById(R.id.tv_play);
            ivCourse = (CustomRoundImageView) realContentView.findViewById(R.id.iv_course);
            layoutOpencourseChildRoot = (RelativeLayout) realContentView.findViewById(R.id.layout_opencourse_child_root);

            tvItemview = (TextView) realContentView.findViewById(R.id.tv_itemview);
        }

        @Override
        public int getChildViewResId() {
            // The root id the library uses for child rows; it must exist in item_opencourse_child.
            return R.id.layout_opencourse_child_root;
        }

        @Override
        public int getGroupViewResId() {
            // The root id the library uses for group rows; it must exist in
            // item_opencourse_parent.
            return R.id.layout_opencourse_parent_root;
        }
    }


}
