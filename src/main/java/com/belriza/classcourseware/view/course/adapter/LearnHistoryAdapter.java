/*
 * Binds flat learning-history entries into rows showing name, duration and cover, with the
 * placeholder image used when the cover string is empty. A tap anywhere on the row root is passed
 * to the host as a child click.
 */
package com.belriza.classcourseware.view.course.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belriza.classcourseware.R;
import com.belriza.classcourseware.bean.course.LearnHistoryBean;
import com.belriza.classcourseware.global.Global;
import com.belriza.classcourseware.utils.ImageLoadUtils;
import com.belriza.classcourseware.weight.CustomRoundImageView;

import java.util.List;

public class LearnHistoryAdapter extends BaseQuickAdapter<LearnHistoryBean.DataBean.ListBean, BaseViewHolder> {


    private Context context;
    private List<LearnHistoryBean.DataBean.ListBean> data;

    public LearnHistoryAdapter(Context context, int layout, List<LearnHistoryBean.DataBean.ListBean> data) {
        super(layout, data);
        this.context = context;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, LearnHistoryBean.DataBean.ListBean item) {
        helper.setText(R.id.tv_lesson_name, item.getName())
                .setText(R.id.tv_lesson_last_time, item.getDuration());
        CustomRoundImageView ivCourse = helper.getView(R.id.iv_course);
        // Registered as a child click, so the host must set an item-child-click listener to react
        // to row taps.
        helper.addOnClickListener(R.id.layout_root);

        // "".equals is false for null, so a null cover is passed on as a URL rather than getting
        // the placeholder-only load.
        if ("".equals(item.getCover())) {
            ImageLoadUtils.loadImage(Global.mContext, ivCourse, R.mipmap.iv_cover_loading_4x3);
        } else {
            ImageLoadUtils.loadImage(Global.mContext, ivCourse, item.getCover(), R.mipmap.iv_cover_loading_4x3,
                    R.mipmap.iv_cover_loading_4x3, false);
        }

    }
}
