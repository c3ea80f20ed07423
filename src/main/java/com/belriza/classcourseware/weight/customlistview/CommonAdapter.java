/*
 * Base ListView adapter over a list the caller owns: every row inflates one layout, and subclasses
 * fill it in convertView.
 */
package com.belriza.classcourseware.weight.customlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器：每行用同一布局，子类在 convertView 中通过 CommonViewHolder 取控件并绑定数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    /**
     * Held by reference; changes to the caller's list show after notifyDataSetChanged.
     */
    protected List<T> mDatas;
    private int mLayoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row keeps the previous item's content, so convertView must set every
            // field it uses.
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        }
        convertView(convertView, getItem(position), position);
        return convertView;
    }

    protected abstract void convertView(View view, T item, int position);
}
