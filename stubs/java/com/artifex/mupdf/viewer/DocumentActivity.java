// Stand-in for MuPDF's viewer com.artifex.mupdf.viewer.DocumentActivity: instead of rendering pages it shows
// the "title" extra and the name of the file the intent's data points at, and reports to the static
// OnPdfLogListener: start count when shown, stop count when left, onPdfOnDestory when destroyed.
package com.artifex.mupdf.viewer;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DocumentActivity extends Activity {
    private static OnPdfLogListener onPdfLogListener;

    public static void setOnPdfLogListener(OnPdfLogListener listener) {
        onPdfLogListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setTextSize(20);
        title.setText(getIntent().getStringExtra("title"));
        TextView file = new TextView(this);
        file.setText(getIntent().getData().getLastPathSegment());
        root.addView(title);
        root.addView(file);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (onPdfLogListener != null) {
            onPdfLogListener.onPdfStartCount();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (onPdfLogListener != null) {
            onPdfLogListener.onPdfStopCount();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (onPdfLogListener != null) {
            onPdfLogListener.onPdfOnDestory();
        }
    }
}
