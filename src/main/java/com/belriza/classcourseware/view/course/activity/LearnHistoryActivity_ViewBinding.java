/*
 * Binds LearnHistoryActivity's view fields and its back-button click by looking each id up in a
 * source view, and undoes this in unbind. The one-argument constructor uses the window's decor
 * view as that source.
 */
package com.belriza.classcourseware.view.course.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriza.classcourseware.R;

public class LearnHistoryActivity_ViewBinding implements Unbinder {
    private LearnHistoryActivity target;

    /**
     * Kept so unbind can detach the click listener.
     */
    private View backView;

    public LearnHistoryActivity_ViewBinding(LearnHistoryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LearnHistoryActivity_ViewBinding(final LearnHistoryActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent from source; the description string goes into that error
        // message.
        view = Utils.findRequiredView(source, R.id.tv_back, "field 'mTvBack' and method 'onClick'");
        target.mTvBack = Utils.castView(view, R.id.tv_back, "field 'mTvBack'", TextView.class);
        backView = view;
        // Forwards clicks to the activity's onClick, while the debouncing listener ignores rapid
        // repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mRvLearnToday = Utils.findRequiredViewAsType(source, R.id.rv_learn_today, "field 'mRvLearnToday'", RecyclerView.class);
        target.mRvLearnYesterday = Utils.findRequiredViewAsType(source, R.id.rv_learn_yesterday, "field 'mRvLearnYesterday'", RecyclerView.class);
        target.mRvLearnWeek = Utils.findRequiredViewAsType(source, R.id.rv_learn_week, "field 'mRvLearnWeek'", RecyclerView.class);
        target.mRvLearnBefore = Utils.findRequiredViewAsType(source, R.id.rv_learn_before, "field 'mRvLearnBefore'", RecyclerView.class);
        target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LearnHistoryActivity target = this.target;
        // unbind works once; a second call hits this guard and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvBack = null;
        target.mRvLearnToday = null;
        target.mRvLearnYesterday = null;
        target.mRvLearnWeek = null;
        target.mRvLearnBefore = null;
        target.mLayoutContainer = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
