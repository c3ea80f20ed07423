/*
 * Builds a dropdown selector: a row whose label shows the chosen filter option and which, when
 * clicked, opens a popup list of options below itself. setItemsData supplies a CourseFliterBean
 * whose type picks either its category list or its age list, and the inner adapter reads that same
 * bean when the popup is built. Choosing a row updates the label, reports the item's id as a
 * string through FilterCallBack and closes the popup. setItemsData must run before the first
 * click, and setFilterCallBack before the first selection.
 */
package com.belriza.classcourseware.weight.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belriza.classcourseware.R;
import com.belriza.classcourseware.bean.course.CategoryBean;
import com.belriza.classcourseware.bean.course.CourseFliterBean;
import com.belriza.classcourseware.utils.LogUtils;

public class XCDropDownListView extends LinearLayout {

    /**
     * Non-null while a popup is open and cleared on close, so the click handler uses it as the
     * open/closed state.
     */
    private PopupWindow popupWindow = null;

    /**
     * Label showing the current selection; the adapter compares its text with each row name to
     * pick the highlighted row.
     */
    private TextView editText;

    public XCDropDownListView(Context context) {
        this(context, null);
    }

    public XCDropDownListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XCDropDownListView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {

        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.dropdown_list_view, this, true);

        editText = (TextView) view
                .findViewById(R.id.tv_name);
        // Clicks on the whole layout toggle the popup: create one if none exists, otherwise
        // dismiss it.
        setOnClickListener(v -> {
            if (popupWindow == null) {
                showPopWindow();
            } else {
                closePopWindow();
            }
        });

    }

    /**
     * 点击箭头显示的popupWindow
     */
    private void showPopWindow() {
        LogUtils.e("xcd", "showPopWindow()");

        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent because it becomes the PopupWindow's content view.
        View view = layoutInflater.inflate(R.layout.dropdownlist_popupwindow, null, false);

        ListView lv = (ListView) view.findViewById(R.id.listView);

        // A new adapter over the current bean is built on every open, so data set while the popup
        // is open appears only on the next open.
        lv.setAdapter(new XCDropDownListAdapter(getContext(), mCourseFliterBean));

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches dismiss the popup; being non-focusable, it leaves focus with the window
        // underneath.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.showAsDropDown(this);
        // Routes every dismissal, including outside touches, through closePopWindow so the field
        // is reset and the next click opens a fresh popup.
        popupWindow.setOnDismissListener(() -> closePopWindow());


    }

    /**
     * 关闭popupWindow
     */
    private void closePopWindow() {
        // Reached from the click toggle, from item clicks and from the dismiss listener; clearing
        // the field afterwards is what marks the popup closed.
        popupWindow.dismiss();
        popupWindow = null;
    }


    private CourseFliterBean mCourseFliterBean;

    /**
     * The chosen list must be non-empty, because the label starts as the name of its first item.
     */
    public void setItemsData(CourseFliterBean courseFliterBean) {
        this.mCourseFliterBean = courseFliterBean;
        // Any type other than COURSE_FILTER_CATEGORY is treated as the age list, here and
        // throughout the adapter.
        if (mCourseFliterBean.getType() == CourseFliterBean.COURSE_FILTER_CATEGORY) {
            editText.setText(mCourseFliterBean.getCategoryListBeans().get(0).getName());
        } else {
            editText.setText(mCourseFliterBean.getAgeListBeans().get(0).getName());
        }
    }

    /**
     * Non-static so rows can reach the enclosing view's label, resources and callback.
     */
    class XCDropDownListAdapter extends BaseAdapter {

        Context mContext;
        LayoutInflater inflater;
        CourseFliterBean mCourseFliterBean;

        public XCDropDownListAdapter(Context context, CourseFliterBean courseFliterBean) {
            mContext = context;
            this.mCourseFliterBean = courseFliterBean;
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            // Every adapter method repeats this type check, so counts, items and rows all come
            // from the same list.
            if (mCourseFliterBean.getType() == CourseFliterBean.COURSE_FILTER_CATEGORY) {
                return mCourseFliterBean.getCategoryListBeans().size();
            } else {
                return mCourseFliterBean.getAgeListBeans().size();
            }
        }

        @Override
        public Object getItem(int position) {
            if (mCourseFliterBean.getType() == CourseFliterBean.COURSE_FILTER_CATEGORY) {
                return mCourseFliterBean.getCategoryListBeans().get(position);
            } else {
                return mCourseFliterBean.getAgeListBeans().get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ListItemView listItemView;

            // A fresh row inflates its children once and caches them in a ListItemView tag; a
            // recycled row reads that tag back.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.dropdown_list_item, null);
                listItemView = new ListItemView();
                listItemView.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
                listItemView.mIvMore = (ImageView) convertView.findViewById(R.id.iv_more);
                listItemView.layout = convertView.findViewById(R.id.layout_container);
                convertView.setTag(listItemView);
            } else {
                listItemView = (ListItemView) convertView.getTag();
            }
            String text = "";
            if (mCourseFliterBean.getType() == CourseFliterBean.COURSE_FILTER_CATEGORY) {
                listItemView.mTvName.setText(mCourseFliterBean.getCategoryListBeans().get(position).getName());
                text = mCourseFliterBean.getCategoryListBeans().get(position).getName();
            } else {
                listItemView.mTvName.setText(mCourseFliterBean.getAgeListBeans().get(position).getName());
                text = mCourseFliterBean.getAgeListBeans().get(position).getName();
            }


            if (editText != null) {
                // The row whose name matches the label gets color_139CE7 and the others
                // color_4b4e5e; matching is by name, so two items with the same name both
                // highlight.
                if (editText.getText().toString().equals(text)) {
                    listItemView.mTvName.setTextColor(getResources().getColor(R.color.color_139CE7));
                } else {
                    listItemView.mTvName.setTextColor(getResources().getColor(R.color.color_4b4e5e));
                }
            }

            listItemView.mIvMore.setVisibility(View.GONE);
            // Copied into an effectively final local so the lambda can capture it.
            String finalText = text;
            // The listener is replaced on every bind, so a recycled row reports its current
            // position, not the one it was built for.
            listItemView.layout.setOnClickListener(v -> {
                editText.setText(finalText);
                // The literal 全部 entry gets the lighter color_cfd0d9 label and any other choice
                // color_1e2531; setItemsData never resets this color.
                if ("全部".equals(finalText)) {
                    editText.setTextColor(getResources().getColor(R.color.color_cfd0d9));
                } else {
                    editText.setTextColor(getResources().getColor(R.color.color_1e2531));
                }
                if (mCourseFliterBean.getType() == CourseFliterBean.COURSE_FILTER_CATEGORY) {
                    // Ids become strings by concatenation, e.g. an id of 3 is sent as "3".
                    mFilterCallBack.selectCategory(mCourseFliterBean.getCategoryListBeans().get(position).getId() + "");
                } else {
                    mFilterCallBack.selectAge(mCourseFliterBean.getAgeListBeans().get(position).getId() + "");
                }

                closePopWindow();
            });
            return convertView;
        }

    }

    /**
     * Holder for one row's child views, stored as that row's tag.
     */
    private static class ListItemView {
        private TextView mTvName;
        private ImageView mIvMore;
        private LinearLayout layout;

    }

    public void setFilterCallBack(FilterCallBack callBack) {
        this.mFilterCallBack = callBack;
    }


    /**
     * Must be set before any row is clicked, since the item click handler calls it without a null
     * check.
     */
    private FilterCallBack mFilterCallBack;

    public interface FilterCallBack {
        void selectCategory(String categoryId);

        void selectAge(String age);
    }
}
