/*
 * Fills each course row from a goods entry, setting the name and description text and an
 * alternating background. It also shows or hides a detail entry and loads a cover image, falling
 * back to a placeholder. Taps on the content text and the detail layout are registered as child
 * clicks, so the host's item-child-click listener handles them rather than this adapter.
 */
package com.belriza.classcourseware.view.course.adapter;

import android.content.Context;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belriza.classcourseware.R;
import com.belriza.classcourseware.bean.course.AllCourseBean;
import com.belriza.classcourseware.global.Global;
import com.belriza.classcourseware.utils.ImageLoadUtils;
import com.belriza.classcourseware.weight.CustomRoundImageView;

import java.util.List;

public class CourseContentAdapter extends BaseQuickAdapter<AllCourseBean.DataBean.GoodsListBean, BaseViewHolder> {


    private Context context;
    private List<AllCourseBean.DataBean.GoodsListBean> data;

    public CourseContentAdapter(Context context, int layout, List<AllCourseBean.DataBean.GoodsListBean> data) {
        super(layout, data);
        this.context = context;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, AllCourseBean.DataBean.GoodsListBean item) {
        helper.setText(R.id.tv_course_name, item.getName())
                .setText(R.id.tv_mycourseDetail_introduce, item.getDescription());
        CustomRoundImageView ivCourse = helper.getView(R.id.iv_course);
        RelativeLayout layout_root = helper.getView(R.id.layout_root);
        helper.addOnClickListener(R.id.tv_course_content);
        helper.addOnClickListener(R.id.layout_course_detail);

        // Background stripes alternate on the layout position: position 0 is white, 1 is tinted, 2
        // is white again.
        if (helper.getLayoutPosition() % 2 == 0) {
            layout_root.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            layout_root.setBackgroundColor(context.getResources().getColor(R.color.color_FFF7FCFF));
        }
        // Only an exact empty string hides the detail entry; a null content_app fails the equals
        // test and leaves it visible.
        if ("".equals(item.getContent_app())) {
            helper.setVisible(R.id.layout_course_detail, false);
        } else {
            helper.setVisible(R.id.layout_course_detail, true);
        }

        // An empty cover loads only the placeholder; any other value, null included, is loaded as
        // a URL with the same placeholder shown while loading and on error.
        if ("".equals(item.getCover_mobile())) {
            ImageLoadUtils.loadImage(Global.mContext, ivCourse, R.mipmap.iv_cover_loading_4x3);
        } else {
            ImageLoadUtils.loadImage(Global.mContext, ivCourse, item.getCover_mobile(), R.mipmap.iv_cover_loading_4x3,
                    R.mipmap.iv_cover_loading_4x3, false);
        }

    }
}
