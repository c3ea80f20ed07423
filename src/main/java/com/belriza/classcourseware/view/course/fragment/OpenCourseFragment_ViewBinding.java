/*
 * Connects the fragment's bound view fields to the inflated layout and later lets go of them. The
 * constructor looks up each of the nine ids in source, casts the view to the field's type and
 * assigns it straight to the fragment's package-private fields, and unbind sets the same fields
 * back to null. The target reference also marks whether the views are still bound.
 */
package com.belriza.classcourseware.view.course.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belriza.classcourseware.R;
import com.belriza.classcourseware.weight.spinner.XCDropDownListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OpenCourseFragment_ViewBinding implements Unbinder {
    private OpenCourseFragment target;

    public OpenCourseFragment_ViewBinding(OpenCourseFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is absent or its view has another type; the
        // string names the field in that error.
        target.mRvCourses = Utils.findRequiredViewAsType(source, R.id.rv_courses, "field 'mRvCourses'", RecyclerView.class);
        target.mLayoutChildContainer = Utils.findRequiredViewAsType(source, R.id.layout_child_container, "field 'mLayoutChildContainer'", LinearLayout.class);
        target.mLayoutSmart = Utils.findRequiredViewAsType(source, R.id.layout_smart, "field 'mLayoutSmart'", SmartRefreshLayout.class);
        target.mLayoutRootContainer = Utils.findRequiredViewAsType(source, R.id.layout_root_container, "field 'mLayoutRootContainer'", LinearLayout.class);
        target.mTvCourseCategory = Utils.findRequiredViewAsType(source, R.id.tv_course_category, "field 'mTvCourseCategory'", TextView.class);
        target.mTvCourseAge = Utils.findRequiredViewAsType(source, R.id.tv_course_age, "field 'mTvCourseAge'", TextView.class);
        target.mXcdlCourseCategory = Utils.findRequiredViewAsType(source, R.id.xcdl_course_category, "field 'mXcdlCourseCategory'", XCDropDownListView.class);
        target.mXcdlCourseAge = Utils.findRequiredViewAsType(source, R.id.xcdl_course_age, "field 'mXcdlCourseAge'", XCDropDownListView.class);
        target.mEtCourseName = Utils.findRequiredViewAsType(source, R.id.et_course_name, "field 'mEtCourseName'", EditText.class);
    }

    @Override
    public void unbind() {
        OpenCourseFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvCourses = null;
        target.mLayoutChildContainer = null;
        target.mLayoutSmart = null;
        target.mLayoutRootContainer = null;
        target.mTvCourseCategory = null;
        target.mTvCourseAge = null;
        target.mXcdlCourseCategory = null;
        target.mXcdlCourseAge = null;
        target.mEtCourseName = null;
    }
}
