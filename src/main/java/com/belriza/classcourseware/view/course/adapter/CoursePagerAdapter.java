/*
 * Hands fragments from a caller-supplied list to a ViewPager, taking the page count from a
 * separately passed total rather than from the list size.
 */
package com.belriza.classcourseware.view.course.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class CoursePagerAdapter extends FragmentPagerAdapter {

    private int totle;
    private List<Fragment> fragments;
    private FragmentManager fm;

    public CoursePagerAdapter(List<Fragment> fragments, int totle, FragmentManager fm) {
        super(fm);
        this.totle = totle;
        this.fragments = fragments;
        this.fm = fm;
    }

    @Override
    public int getCount() {
        // The total must not exceed fragments.size(), or getItem throws IndexOutOfBoundsException
        // when the pager asks for a page past the end of the list.
        return totle;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // 每次刷新都重新创建item
        return POSITION_NONE;
    }

}
