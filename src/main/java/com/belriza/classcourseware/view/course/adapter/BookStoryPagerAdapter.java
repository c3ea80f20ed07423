/*
 * Pages through a fixed list of prepared ImageViews, one per page, handing ViewPager the same view
 * instances every time.
 */
package com.belriza.classcourseware.view.course.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 绘本翻页：每页一张已加载好图片的 ImageView。
 */
public class BookStoryPagerAdapter extends PagerAdapter {

    private List<ImageView> list;

    public BookStoryPagerAdapter(List<ImageView> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = list.get(position);
        container.addView(imageView);
        // The view itself is the page key, which is why isViewFromObject compares by identity.
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removal is required because a view can have only one parent, and this same instance is
        // added again when the page returns.
        container.removeView((View) object);
    }
}
