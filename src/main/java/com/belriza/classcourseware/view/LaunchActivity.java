/*
 * Startup screen that reads an incoming "courseware" deep link, asks for storage write permission,
 * then asks an update server whether the installed version must be replaced. Control runs from
 * initData to requestPermission, and then, directly or through onRequestPermissionsResult and
 * doNext, to isHaveNewVersion. A required update opens a dialog with HTML release notes. Its
 * button starts an APK download whose progress callbacks are routed through mHandler, and mHandler
 * launches the system installer when progress reaches 100. Otherwise goHome routes to login or
 * course home, forwarding the deep-link Bundle. Network failures, empty responses and unparseable
 * JSON all end in a retry-or-exit dialog.
 */
package com.belriza.classcourseware.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belriza.classcourseware.R;
import com.belriza.classcourseware.base.BaseActivity;
import com.belriza.classcourseware.global.ArouterConfig;
import com.belriza.classcourseware.global.Constants;
import com.belriza.classcourseware.global.Global;
import com.belriza.classcourseware.global.Variable;
import com.belriza.classcourseware.listener.OnDownloadListener;
import com.belriza.classcourseware.mmkv.WJSharePreferenceConfigImpl;
import com.belriza.lib_core.utils.NetworkUtil;
import com.belriza.classcourseware.net.OkHttpHelper;
import com.belriza.classcourseware.utils.AppManager;
import com.belriza.classcourseware.utils.LogUtils;
import com.belriza.classcourseware.utils.PackageUtils;
import com.belriza.classcourseware.utils.ToastUtil;
import com.belriza.classcourseware.weight.AppUpdateProgressDialog;
import com.belriza.lib_core.floatview.FloatingView;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LaunchActivity";
    /**
     * Holds lesson_id and discipline_id from a courseware link; it stays null when the launch
     * carried no such URI, and goHome forwards it under "schemeurl" either way.
     */
    private Bundle mBundle;
    /**
     * doNext matches this code, so only the result of this permission request leads on to the
     * version check.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 225;
    //升级控件
    private WebView wvUpdataContent;
    private LinearLayout layoutUpdataMsg;
    private RelativeLayout layoutUpdata;
    private String updateContent = "";
    private String downloadUrl = "";
    /**
     * Set in onSuccess before showDialog runs; the download writes to this file and the installer
     * intent later points at it, so both steps depend on the same path.
     */
    private File outputFile;
    private AppUpdateProgressDialog dialog = null;
    private int mProgress = 0;
    private int mMaxProgress;
    /**
     * Receives download progress: onDownloading sends messages with what set to 100 and the
     * percentage boxed in obj, and dialog updates happen here instead of in the listener.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                Integer currentProgress = (Integer) msg.obj;
                dialog.setProgress(currentProgress);
                Log.e("tag", "downloadUrl-->" + currentProgress);
                // Completion is detected by a progress value of exactly 100, not by
                // onDownloadSuccess, which only logs, so the installer opens only after a callback
                // reports 100.
                if (100 == currentProgress) {
                    dialog.dismiss();
                    ToastUtil.showToast("下载完成，跳转到安装界面");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri fileUri = FileProvider.getUriForFile(Global.mContext, "com.belriza.classcourseware.fileprovider", outputFile);//通过FileProvider创建一个content类型的Uri
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
                        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(outputFile),
                                "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    // The launch screen closes once the installer has been started, so returning
                    // does not reopen the update dialog.
                    finish();
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_launch;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        Intent holdIntent = getIntent();
        String scheme = holdIntent.getScheme();//获取schemeurl中的scheme
        if (!TextUtils.isEmpty(scheme)) {
            Variable.SCHEME_URL = scheme;
            if (scheme.equals("courseware")) {
                Uri uri = holdIntent.getData();
                if (null != uri) {//获取data里的lessonId和discipline_id
                    String host = uri.getHost();
                    String dataString = holdIntent.getDataString();
                    String lessonId = uri.getQueryParameter("lesson_id");
                    String disciplineId = uri.getQueryParameter("discipline_id");
                    //将lessonId和disciplineId封装到Bundle对象中
                    mBundle = new Bundle();
                    mBundle.putString("lesson_id", lessonId);
                    mBundle.putString("discipline_id", disciplineId);
                    LogUtils.e("scheme", "lessonId:" + lessonId);
                    LogUtils.e("scheme", "disciplineId:" + disciplineId);
                }
                // Shown for every courseware launch, even without data; a tap opens the teaching
                // system's main screen by explicit component with a "from" extra, or toasts when
                // it is absent, then in both cases hides the view and finishes whichever activity
                // AppManager reports as current.
                FloatingView.get(Global.mContext).add().listener(view -> {
                    PackageManager packageManager = getPackageManager();
                    Intent packageInfo = packageManager.getLaunchIntentForPackage(Constants.PACKAGENAME_TEACH_SYSTEM);
                    if (packageInfo != null) {
                        ComponentName cn = new ComponentName(Constants.PACKAGENAME_TEACH_SYSTEM, Constants.PACKAGENAME_TEACH_SYSTEM_MAIN);
                        Intent intent = new Intent();
                        intent.putExtra("from", Constants.THIRD_APP.COURSEWARE);
                        intent.setComponent(cn);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast("未安装班级教学系统!");
                    }
                    FloatingView.get(Global.mContext).hide();
                    AppManager.getAppManager().currentActivity().finish();
                }).show();

            }
        }
        // Runs for every launch, with or without a scheme; the version check is only ever started
        // from the permission path.
        requestPermission();
    }

    /**
     * Does nothing at all while isGuide is true; otherwise a logged-in user with a non-empty
     * stored token goes to course home, while an empty token or no login goes to the login page,
     * and each branch then finishes this activity.
     */
    private void goHome() {
        if (!isGuide()) {
            if (isLogin()) {
                String accessToken = WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl().getString(Constants.ACCESS_TOKEN, "");
                if ("".equals(accessToken)) {
                    //没有token时带上scheme参数跳到登录页
                    ARouter.getInstance().build(ArouterConfig.L_LOGIN).withBundle("schemeurl", mBundle).navigation();
                    finish();
                } else {
                    ARouter.getInstance().build(ArouterConfig.L_COURSE_HOME).withBundle("schemeurl", mBundle).navigation();
                    finish();
                }
            } else {
                ARouter.getInstance().build(ArouterConfig.L_LOGIN).withBundle("schemeurl", mBundle).navigation();
                finish();
            }
        }
    }

    /**
     * Sends the app name and the local version number as form fields; every "是" retry button calls
     * this method again, which issues a fresh request.
     */
    private void isHaveNewVersion() {

        if (NetworkUtil.isNetworkAvailable(Global.mContext)) {
            final HashMap<String, String> terminalMap = new HashMap<>();
            terminalMap.put("app_name", "校园课件APP");
            terminalMap.put("version_number", String.valueOf(PackageUtils.getLocalVersion(Global.mContext)));
            OkHttpHelper.getInstance().doPost("https://update-server.example/api/sc/version?", terminalMap, new OkHttpHelper.NetResultCallback() {
                @Override
                public void onFail(Object msg) {
                    ToastUtil.showToast((String) msg);
                    AlertDialog.Builder builder = new AlertDialog.Builder(LaunchActivity.this);
                    builder.setCancelable(false);
                    builder.setMessage("当前网络好像不太给力,是否重新尝试?");
                    builder.setPositiveButton("是", (dialog, which) -> {
                        dialog.dismiss();
                        isHaveNewVersion();
                    });
                    builder.setNegativeButton("退出系统", (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    });
                    // Showing a dialog for an activity that is already finishing would throw
                    // BadTokenException, so the prompt is skipped in that case.
                    if (!isFinishing()) {
                        builder.create().show();
                    }
                }

                @Override
                public void onSuccess(String response) {
                    if (response != null && !"".equals(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.optString("code");
                            // Any code other than "0", and any is_must other than 1 (optInt gives
                            // 0 when the key is absent), skips the update and goes home.
                            if ("0".equals(code)) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                JSONObject list = data.optJSONObject("list");
                                int is_must = list.optInt("is_must");
                                if (is_must == 1) {//有升级
                                    String url = list.optString("url");
                                    String name = list.optString("name");
                                    updateContent = list.optString("content");
                                    downloadUrl = url;
                                    // The file lands in the root of external storage under the
                                    // server-supplied name plus ".apk"; an old copy is deleted so
                                    // the download always starts from an empty file.
                                    outputFile = new File(Environment.getExternalStorageDirectory(), name + ".apk");
                                    mProgress = 0;
                                    if (outputFile.exists()) {
                                        outputFile.delete();//删除原来的文件,然后重新下载
                                    }
                                    showDialog();
                                } else {
                                    goHome();
                                }
                            } else {
                                goHome();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Re-entering onSuccess with null sends a parse failure into the same
                            // retry dialog as an empty response.
                            onSuccess(null);//无法解析时同样提示重新获取
                        }
                    } else {
                        // Reached for a null or empty body: the user can retry the whole check or
                        // exit, and the dialog cannot be dismissed any other way.
                        AlertDialog.Builder builder = new AlertDialog.Builder(LaunchActivity.this);
                        builder.setMessage("数据获取异常,是否重新获取?");
                        builder.setCancelable(false);
                        builder.setPositiveButton("是", (dialog, which) -> {
                            dialog.dismiss();
                            isHaveNewVersion();
                        });
                        builder.setNegativeButton("退出系统", (dialog, which) -> {
                            dialog.dismiss();
                            finish();
                        });
                        builder.create().show();
                    }
                }
            });
        } else {
            // Without a network the request is never sent; the same retry-or-exit choice is
            // offered straight away.
            ToastUtil.showToast("当前网络好像不太给力，请检查网络后再试！");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("当前网络好像不太给力,是否重新尝试?");
            builder.setCancelable(false);
            builder.setPositiveButton("是", (dialog, which) -> {
                dialog.dismiss();
                isHaveNewVersion();
            });
            builder.setNegativeButton("退出系统", (dialog, which) -> {
                dialog.dismiss();
                finish();
            });
            if (!isFinishing()) {
                builder.create().show();
            }
        }
    }

    /*
     * 创建弹出升级提示窗口
     * */
    private void showDialog() {
        dialog = new AppUpdateProgressDialog(LaunchActivity.this);
        // A first back press is consumed with a toast so the dialog cannot be closed mid-download;
        // other keys and auto-repeated back events go to default handling.
        dialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                ToastUtil.showToast("正在下载请稍后");
                return true;
            }
            return false;
        });

        dialog.findViewById(R.id.btn_updata).setOnClickListener(this);
        layoutUpdataMsg = dialog.findViewById(R.id.layout_updataMsg);
        layoutUpdata = dialog.findViewById(R.id.layout_updata);
        wvUpdataContent = dialog.findViewById(R.id.wv_updataContent);
        // The release notes are treated as HTML with no base URL, so relative links in them have
        // nothing to resolve against.
        wvUpdataContent.loadDataWithBaseURL(null, updateContent, "text/html", "UTF-8", null);

        // Guarded like the network prompts, because the server callback can arrive after the
        // activity has started finishing.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        // Only btn_updata is wired to this listener; pressing it swaps the update button for the
        // progress message and starts downloading downloadUrl into outputFile.
        switch (view.getId()) {
            case R.id.btn_updata:
                layoutUpdataMsg.setVisibility(View.VISIBLE);
                layoutUpdata.setVisibility(View.GONE);

                Log.e("tag", "downloadUrl-->" + downloadUrl);
                OkHttpHelper.getInstance().download(downloadUrl, outputFile, new OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        Log.e("tag", "downloadUrl-->下载完成");
                    }

                    /**
                     * 下载中
                     */
                    @Override
                    public void onDownloading(int progress) {

                        // Message.obtain takes a message from the pool; the int is autoboxed to
                        // Integer, which matches the cast in handleMessage.
                        Message message = Message.obtain();
                        message.what = 100;
                        message.obj = progress;
                        mHandler.sendMessage(message);
                    }

                    /**
                     * 下载失败
                     */
                    @Override
                    public void onDownloadFailed() {
                        Log.e("tag", "downloadUrl-->下载失败");
                        // Posting through mHandler runs the view changes on the handler's thread
                        // rather than on the listener's calling thread; restoring the button
                        // layout lets the user press it again, which starts a new download into
                        // the same file.
                        mHandler.post(() -> {
                            ToastUtil.showToast("下载失败，请重试");
                            layoutUpdataMsg.setVisibility(View.GONE);
                            layoutUpdata.setVisibility(View.VISIBLE);
                        });
                    }
                });

                break;
        }
    }

    /**
     * 申请权限
     */
    private void requestPermission() {
        // When permission is already granted the version check starts at once; otherwise the
        // system dialog appears and the outcome arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            //申请外部存储读写权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        } else {
            isHaveNewVersion();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    /**
     * Grant and denial both continue to the version check, with denial adding only a toast; an
     * empty grantResults array, as from a cancelled request, counts as denial.
     */
    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //同意授权,直接升级逻辑
                isHaveNewVersion();
            } else {
                //拒绝授权,提示后仍继续检查版本
                ToastUtil.showToast("请允许打开存储权限!");
                isHaveNewVersion();
            }
        }
    }
}
