/*
 * Shows one course package: initData posts the goods_id extra to the detail endpoint, and a zero
 * code fills the name, description and a list of inflated course rows. A loading indicator wraps
 * the request and is stopped on success and failure alike; server messages and parse errors become
 * toasts. Each row passes its course id and the package's is_buy to the lesson page through
 * ARouter.
 */
package com.belriza.classcourseware.view.course.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belriza.classcourseware.R;
import com.belriza.classcourseware.base.BaseActivity;
import com.belriza.classcourseware.global.ArouterConfig;
import com.belriza.classcourseware.global.Global;
import com.belriza.classcourseware.net.OkHttpHelper;
import com.belriza.classcourseware.utils.ImageLoadUtils;
import com.belriza.classcourseware.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 课程包详情：按 "goods_id" 请求课程包，显示名称、简介和所含课程；点击课程进入课节页。
 */
public class CoursePackageActivity extends BaseActivity {

    private TextView mTvPackageName;
    private TextView mTvPackageDescription;
    private LinearLayout mLayoutCourseList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_package;
    }

    @Override
    public void initView() {
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        mTvPackageName = findViewById(R.id.tv_package_name);
        mTvPackageDescription = findViewById(R.id.tv_package_description);
        mLayoutCourseList = findViewById(R.id.layout_course_list);
    }

    @Override
    public void initData() {
        reqPackageDetail(getIntent().getStringExtra("goods_id"));
    }

    private void reqPackageDetail(String goodsId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("goods_id", goodsId);
        startLoading();
        OkHttpHelper.getInstance().doPost("https://service.example/api/sc/goods/detail?", map, new OkHttpHelper.NetResultCallback() {
            @Override
            public void onFail(Object reason) {
                stopLoading();
                ToastUtil.showToast(String.valueOf(reason));
            }

            @Override
            public void onSuccess(String result) {
                stopLoading();
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing code reads as -1, so only an explicit 0 counts as success;
                    // otherwise the msg field is shown.
                    if (json.optInt("code", -1) != 0) {
                        ToastUtil.showToast(json.optString("msg"));
                        return;
                    }
                    // getJSONObject throws when data is absent or not an object, which ends in the
                    // parse-failure toast.
                    showPackage(json.getJSONObject("data"));
                } catch (JSONException e) {
                    ToastUtil.showToast("数据解析失败!");
                }
            }
        });
    }

    private void showPackage(JSONObject data) {
        mTvPackageName.setText(data.optString("name"));
        mTvPackageDescription.setText(data.optString("description"));
        // Purchase status is read once for the package and given to every course row.
        int isBuy = data.optInt("is_buy");
        JSONArray courses = data.optJSONArray("course_list");
        // Clearing first keeps a repeated response from stacking duplicate rows.
        mLayoutCourseList.removeAllViews();
        // The null check in the condition turns a missing course_list into an empty list.
        for (int i = 0; courses != null && i < courses.length(); i++) {
            JSONObject course = courses.optJSONObject(i);
            // Inflating against the parent without attaching gives the row that parent's layout
            // params; addView attaches it at the end of the loop.
            View item = getLayoutInflater().inflate(R.layout.item_course_package, mLayoutCourseList, false);
            ((TextView) item.findViewById(R.id.tv_course_name)).setText(course.optString("name"));
            ImageView ivCover = item.findViewById(R.id.iv_course_cover);
            // The same image serves as placeholder and error image, so a failed cover keeps the
            // loading picture.
            ImageLoadUtils.loadImage(Global.mContext, ivCover, course.optString("cover"), R.mipmap.iv_cover_loading_4x3, R.mipmap.iv_cover_loading_4x3, false);
            // Captured per row, so each click navigates with its own course id.
            String id = course.optString("id");
            item.setOnClickListener(v -> ARouter.getInstance().build(ArouterConfig.L_COURSE_LESSON)
                    .withString("discipline_id", id)
                    .withInt("is_buy", isBuy)
                    .navigation());
            mLayoutCourseList.addView(item);
        }
    }
}
