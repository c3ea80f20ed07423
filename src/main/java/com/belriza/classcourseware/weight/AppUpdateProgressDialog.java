/*
 * Dialog that shows app update details and, during download, a progress bar with a matching
 * percentage label.
 */
package com.belriza.classcourseware.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belriza.classcourseware.R;

/**
 * 应用升级弹窗：更新说明（网页）、更新按钮，以及点击更新后显示的下载进度
 */
public class AppUpdateProgressDialog extends Dialog {

    private ProgressBar pbUpdata;
    private TextView tvUpdataProgress;

    public AppUpdateProgressDialog(Context context) {
        super(context);
        // The title feature must be requested before setContentView, otherwise the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_app_update);
        setCanceledOnTouchOutside(false);
        pbUpdata = findViewById(R.id.pb_updata);
        tvUpdataProgress = findViewById(R.id.tv_updataProgress);
    }

    /**
     * 设置下载进度 0~100
     */
    public void setProgress(int progress) {
        pbUpdata.setProgress(progress);
        // For example, 45 sets the bar to 45 and the label to 45%.
        tvUpdataProgress.setText(progress + "%");
    }
}
