/*
 * Memoizes child-view lookups by id in a SparseArray kept as the row view's tag, so repeated calls
 * skip findViewById.
 */
package com.belriza.classcourseware.weight.customlistview;

import android.util.SparseArray;
import android.view.View;

/**
 * 封装公共ViewHolder
 */
public class CommonViewHolder {

	@SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
		// The row's tag must be unset or already this cache; any other tag object makes this cast
		// fail.
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		//view存在则返回，不存在则进行赋值
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
