/*
 * Renders one bucket of learning history, one of today, yesterday, within the week or earlier,
 * from an untyped list. The type fixed at construction decides which bean class every item is cast
 * to. After the cast, each bucket is shown the same way: name and duration as text and a cover
 * image with a placeholder fallback. Taps on the row root are reported as child clicks to the
 * host's listener.
 */
package com.belriza.classcourseware.view.course.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belriza.classcourseware.R;
import com.belriza.classcourseware.bean.course.LearnHistoryMoreBean;
import com.belriza.classcourseware.global.Constants;
import com.belriza.classcourseware.global.Global;
import com.belriza.classcourseware.utils.ImageLoadUtils;
import com.belriza.classcourseware.weight.CustomRoundImageView;

import java.util.List;

public class HistoryMoreAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    private Context context;
    private List<Object> data;
    /**
     * Must match the element class of data: a TODAY adapter holding TwoDataBean items throws
     * ClassCastException in convert.
     */
    private int type;//1  2  3  4

    public HistoryMoreAdapter(Context context, int layout, List<Object> data, int type) {
        super(layout, data);
        this.context = context;
        this.data = data;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Defaults cover a type that matches no case. With type 7, for example, name and duration
        // stay blank and coverUrl stays "", so only the placeholder image loads.
        String name = "";
        String duration = "";
        String coverUrl = "";
        switch (type) {
            case Constants.LEARN_HISTORY.TYPE.TODAY:
                 name = ((LearnHistoryMoreBean.DataBean.OneListBean) item).getName();
                 duration = ((LearnHistoryMoreBean.DataBean.OneListBean) item).getDuration();
                 coverUrl = ((LearnHistoryMoreBean.DataBean.OneListBean) item).getCover();
                break;
            case Constants.LEARN_HISTORY.TYPE.YESTERDAY:
                name = ((LearnHistoryMoreBean.DataBean.TwoDataBean) item).getName();
                duration = ((LearnHistoryMoreBean.DataBean.TwoDataBean) item).getDuration();
                coverUrl = ((LearnHistoryMoreBean.DataBean.TwoDataBean) item).getCover();
                break;
            case Constants.LEARN_HISTORY.TYPE.INWEEK:
                name = ((LearnHistoryMoreBean.DataBean.WeekDataBean) item).getName();
                duration = ((LearnHistoryMoreBean.DataBean.WeekDataBean) item).getDuration();
                coverUrl = ((LearnHistoryMoreBean.DataBean.WeekDataBean) item).getCover();
                break;
            case Constants.LEARN_HISTORY.TYPE.BEFORE:
                name = ((LearnHistoryMoreBean.DataBean.LastDataBean) item).getName();
                duration = ((LearnHistoryMoreBean.DataBean.LastDataBean) item).getDuration();
                coverUrl = ((LearnHistoryMoreBean.DataBean.LastDataBean) item).getCover();
                break;
        }
        helper.setText(R.id.tv_lesson_name, name)
                .setText(R.id.tv_lesson_last_time, duration);
        CustomRoundImageView ivCourse = helper.getView(R.id.iv_course);
        // The whole row is registered as a child click, so the host's item-child-click listener
        // fires instead of an item click listener.
        helper.addOnClickListener(R.id.layout_root);

        // Only "" selects the placeholder-only load; a null cover from a getter goes to the URL
        // branch.
        if ("".equals(coverUrl)) {
            ImageLoadUtils.loadImage(Global.mContext, ivCourse, R.mipmap.iv_cover_loading_4x3);
        } else {
            ImageLoadUtils.loadImage(Global.mContext, ivCourse, coverUrl, R.mipmap.iv_cover_loading_4x3,
                    R.mipmap.iv_cover_loading_4x3, false);
        }

    }
}
