package com.belriza.classcourseware.view.main;

import com.belriza.classcourseware.view.course.activity.CourseHomeActivity;

/**
 * 路由 /lib_main/MainActivity 指向的页面，即课程首页。
 */
public class MainActivity extends CourseHomeActivity {
}
