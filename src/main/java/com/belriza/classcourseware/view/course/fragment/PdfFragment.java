/*
 * Shows a lesson's PDF entry. When the play image is tapped, it posts a click event, builds a
 * download URL from the lesson's PDF file name, and opens the file in the MuPDF DocumentActivity.
 * If no cached copy exists, it downloads the file to the cache directory first. initView must run
 * before initData: initView reads json and isShow from the arguments, and initData parses json
 * into courseLessonBean and the id fields that onClick and the log listener read. A listener set
 * on DocumentActivity times the reading and posts a log event with the duration.
 */
package com.belriza.classcourseware.view.course.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.artifex.mupdf.viewer.DocumentActivity;
import com.artifex.mupdf.viewer.OnPdfLogListener;
import com.belnerel.status.StatusLayout;
import com.belriza.classcourseware.R;
import com.belriza.classcourseware.base.BaseEvent;
import com.belriza.classcourseware.base.BaseFragment;
import com.belriza.classcourseware.base.IBaseView;
import com.belriza.classcourseware.bean.LogBean;
import com.belriza.classcourseware.bean.PlayClickBean;
import com.belriza.classcourseware.bean.course.CourseLessonBean;
import com.belriza.classcourseware.remote.DownloadFile;
import com.belriza.classcourseware.remote.DownloadFileUrlConnectionImpl;
import com.belriza.classcourseware.utils.FileUtil;
import com.belriza.classcourseware.utils.ToastUtil;
import com.belriza.classcourseware.weight.CoustomLoadDialog;
import com.belriza.classcourseware.weight.loading.NetResultStatusView;
import com.belriza.lib_core.utils.JSONUtils;
import com.belriza.lib_core.utils.TimeCountHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class PdfFragment extends BaseFragment implements IBaseView {

    @BindView(R.id.layout_container)
    RelativeLayout mLayoutContainer;
    @BindView(R.id.tv_lesson_point_num)
    TextView mTvLessonPointNum;
    @BindView(R.id.iv_cover)
    ImageView mIvCover;
    @BindView(R.id.iv_goplay)
    ImageView mIvGoplay;

    private StatusLayout statusLayout;
    private NetResultStatusView statusView;

    private String json = "";

    private static final int RECORD_AUDIO_REQUEST_CODE = 0x0E2;
    /**
     * Stays 1 when the fragment has no arguments, so the content is shown; an is_show of 0 from
     * newInstance shows the empty status view instead.
     */
    private int isShow = 1;
    private CourseLessonBean courseLessonBean;


    /**
     * Holds the last instance made by newInstance, and each call replaces it. Cleared when that
     * instance is destroyed.
     */
    public static PdfFragment fragment ;
    /**
     * Puts the lesson JSON and the show flag into the fragment arguments, which Android keeps
     * across fragment re-creation; initView reads them back.
     */
    public static PdfFragment newInstance(String json,int isShow){
        Bundle bundle = new Bundle();
        bundle.putString("json", json);
        bundle.putInt("is_show", isShow);
        fragment= new PdfFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            json = getArguments().getString("json");
            isShow = getArguments().getInt("is_show");
        }
        statusView = NetResultStatusView.getInstance(getActivity(), getString(R.string.text_course_off), new Runnable() {
            @Override
            public void run() {
            }
        });
        // StatusLayout switches between mLayoutContainer and statusView. It must be built before
        // showEmpty or showContent below, and before any of the show* overrides is called.
        statusLayout = new StatusLayout.Builder().setContentView(mLayoutContainer).setStatusView(statusView).build();
        Log.e("isshow","isShow:"+isShow);
        if (isShow == 0) {
            showEmpty();
        } else {
            showContent();
        }
    }

    @Override
    protected void initData() {
        // The id fields and mLogBean are set only when the PDF detail's is_have is 1. Otherwise
        // they stay null, and onPdfStopCount builds the log bean later.
        courseLessonBean = JSONUtils.json2Bean(json, CourseLessonBean.class);
        if (courseLessonBean.getData().getPdf_detail().getIs_have()==1){
            disciplineId = "" + courseLessonBean.getData().getDiscipline_title().getId();
            courseId =  ""  + courseLessonBean.getData().getLesson_detail().getCourse_id();
            lessonId = ""  + courseLessonBean.getData().getLesson_detail().getId();
            playmodeId = ""  + courseLessonBean.getData().getPdf_detail().getPlaymode_id();
            // The duration starts as "0"; onPdfStopCount overwrites it with the measured seconds.
            mLogBean = new LogBean(disciplineId, courseId, lessonId, playmodeId, "0", "2");
        }
    }

    private LogBean mLogBean;
    private String disciplineId;
    private String courseId;
    private String lessonId;
    private String playmodeId;


    @OnClick(R.id.iv_goplay)
    public void onClick(View view) {
        if (view.getId() == R.id.iv_goplay) {
            if (courseLessonBean!= null){
                // An empty PDF URL shows a toast and returns before any event is posted or any
                // download starts.
                if ("".equals(courseLessonBean.getData().getPdf_detail().getPdf_url())){
                    ToastUtil.showToast("地址为空!");
                    return;
                }
                PlayClickBean playClickBean = new PlayClickBean(disciplineId, lessonId, courseId, playmodeId);
                // Posts event code 173 before opening, so subscribers get the tap even if the
                // download later fails.
                EventBus.getDefault().post(new BaseEvent<>(173, playClickBean));

                String url = null;
                try {
                    // Keeps only the file-name part of the stored URL, URL-encodes it as UTF-8,
                    // and appends it to a fixed files host.
                    url = "https://courseware-files.example/files/"+ URLEncoder.encode(FileUtil.extractFileNameFromURL(courseLessonBean.getData().getPdf_detail().getPdf_url()),"utf8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                setDownloadListener(courseLessonBean.getData().getPdf_detail().getTime(), url);
                // The listener is static on DocumentActivity. Each tap replaces it, and it keeps a
                // reference to this fragment's bean and log fields until onDestroy clears it.
                DocumentActivity.setOnPdfLogListener(new OnPdfLogListener() {
                    @Override
                    public void onPdfStartCount() {
                        TimeCountHelper.getInstance().startCount();
                    }
                    @Override
                    public void onPdfStopCount() {
                        // Nothing is logged for a zero or negative count. Integer division by 1000
                        // truncates, so 65400 becomes "65".
                        long time = TimeCountHelper.getInstance().stopCount();
                        if (time>0){
                            if (mLogBean!= null){
                                mLogBean.setPlaymodeDuration( "" + time / 1000);
                            }else {
                                // Reached when initData skipped the ids because is_have was not 1.
                                // The log bean is built here from the same lesson data, with the
                                // measured duration.
                                String disciplineId = "" + courseLessonBean.getData().getDiscipline_title().getId();
                                String courseId =  ""  + courseLessonBean.getData().getLesson_detail().getCourse_id();
                                String lessonId = ""  + courseLessonBean.getData().getLesson_detail().getId();
                                playmodeId = ""  + courseLessonBean.getData().getPdf_detail().getPlaymode_id();
                                mLogBean = new LogBean(disciplineId, courseId, lessonId, playmodeId, "" + time / 1000, "2");
                            }
                            // Posts event code 171. The same bean object is reused and updated on
                            // later stops.
                            EventBus.getDefault().post(new BaseEvent<>(171, mLogBean));
                        }
                    }

                    @Override
                    public void onPdfOnDestory() {

                    }
                });
            }
        }
    }

    /**
     * Opens the cached PDF if it exists. Otherwise it shows the progress dialog and downloads to
     * that cache path, then opens the file on success.
     */
    protected void setDownloadListener(String time, String pdfUrl) {

        // The cache name is the time value followed by the file name from the URL: time "20" and
        // "a.pdf" give "20a.pdf". A different time value therefore misses the cache and downloads
        // again.
        File file = new File(getActivity().getCacheDir(),time + FileUtil.extractFileNameFromURL(pdfUrl));
        // Any existing file counts as complete, which is why onFailure deletes a partly written
        // one.
        if (file.exists()) {
            Log.e("pdf", "file.exists()--->" + file.exists());
            Log.e("pdf", "file.getAbsolutePath()--->" + file.getAbsolutePath());
            Bundle bundle = new Bundle();
            bundle.putString("title", courseLessonBean.getData().getDiscipline_title().getName());
            startMuPDFActivityWithExampleFile(file.getAbsolutePath(), bundle);

        } else {
            showProgressDialog();
            DownloadFileUrlConnectionImpl downloadFileUrlConnection = new DownloadFileUrlConnectionImpl(getActivity(), new Handler(), new DownloadFile.Listener() {
                @Override
                public void onSuccess(String url, String savedFilePath) {
                    stopProgressDialog();
                    // The screen was left during the download: the cached copy opens on a later tap.
                    if (getActivity() == null) {
                        return;
                    }
                    Log.e("pdf", "url-->" + url);
                    Log.e("pdf", "file.getAbsolutePath()-->" + file.getAbsolutePath());
                    Bundle bundle = new Bundle();
                    bundle.putString("title", courseLessonBean.getData().getDiscipline_title().getName());
                    // Opens the path passed to download below, not the savedFilePath argument.
                    startMuPDFActivityWithExampleFile(file.getAbsolutePath(), bundle);
                }
                @Override
                public void onFailure(Exception error) {
                    stopProgressDialog();
                    // Removes a partial file so the next tap does not find it and open it as a
                    // cached copy.
                    if (file.exists()){
                        FileUtil.delete(file.getAbsolutePath());
                    }
                    ToastUtil.showToast("下载失败，请检查网络后重试!");

                }

                @Override
                public void onProgressUpdate(int progress, int total) {
                    Log.e("pdf", "progress--->" + progress);
                    // Progress goes through mHandler so the dialog text is set on that handler's
                    // thread. For example, 512 of 2048 becomes "25%".
                    Message message = Message.obtain();
                    message.what = PROGRESS;
                    message.obj = formatPercent(progress, total);
                    mHandler.sendMessage(message);
                }
            });
            downloadFileUrlConnection.download(pdfUrl, file.getAbsolutePath());
        }
    }

    /** Formats dividend / divisor as a whole percentage string. */
    public static String formatPercent(int dividend, int divisor) {
        // A zero divisor throws a RuntimeException instead of returning a value.
        if (divisor == 0) {
            throw new RuntimeException("Divisor cannot be zero");
        }
        // The ratio is rounded half-up to two decimals, then "#%" multiplies by 100 with no
        // decimals: 1 of 3 gives 0.33 and then "33%".
        float result = (float) dividend / (float) divisor;
        return new DecimalFormat("#%")
                .format(new BigDecimal(result).setScale(2,
                        BigDecimal.ROUND_HALF_UP).doubleValue());
    }

    public void startMuPDFActivityWithExampleFile(String filePath, Bundle bundle) {
        File file = new File(filePath);
        // A missing file shows a toast and opens nothing.
        if (!file.exists()){
            ToastUtil.showToast("文件不存在");
            return;
        }

        startMuPDFActivityByUri(getActivity(),Uri.fromFile(file),bundle);
    }




    private static final int PROGRESS = 0xF1;
    /**
     * Created without an explicit Looper, so it binds to the thread that built the fragment. It
     * handles only PROGRESS messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PROGRESS:
                    setProgress(progressDialog, (String) msg.obj);
                    break;
            }
        }
    };

    /**
     * Starts DocumentActivity as ACTION_VIEW with a file URI as data and the bundle, which carries
     * "title", as extras.
     */
    public static void startMuPDFActivityByUri(Context context,Uri uri,Bundle bundle){
        Intent intent = new Intent(context, DocumentActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    protected CoustomLoadDialog progressDialog;



    /**
     * The dialog is built once and reused. It is shown only while the activity is not finishing
     * and the dialog is not already showing, so repeated downloads don't stack dialogs.
     */
    protected void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CoustomLoadDialog(getActivity(), 200, 250, R.layout.layout_dialog_progress, R.style.Theme_dialog, Gravity.CENTER, R.style.pop_anim_style);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!getActivity().isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void setProgress(CoustomLoadDialog progressDialog, String progress) {
        // Looks up tv_progress in the dialog's own layout on each update, so it needs the dialog
        // that showProgressDialog created.
        TextView tv_progress = (TextView) progressDialog.findViewById(R.id.tv_progress);
        tv_progress.setText(progress);

    }

    private void stopProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lesson_pdf;
    }


    @Override
    public void onDestroy() {
        // Also resets the static instance, but only if it still points here, so a newer instance
        // from newInstance is kept.
        DocumentActivity.setOnPdfLogListener(null);
        if (fragment == this) {
            fragment = null;
        }
        super.onDestroy();
    }

    @Override
    public void startLoading() {
        super.startLoading();
    }

    @Override
    public void stopLoading() {
        super.stopLoading();
    }

    /**
     * These methods delegate to statusLayout, so they must not be called before initView builds
     * it.
     */
    @Override
    public void showContent() {
        statusLayout.showContent();
    }

    @Override
    public void showRetry() {
        statusLayout.showRetry();
    }

    @Override
    public void showEmpty() {
        statusLayout.showEmpty();
    }

    @Override
    public void showLoading() {
        statusLayout.showLoading();
    }
}
