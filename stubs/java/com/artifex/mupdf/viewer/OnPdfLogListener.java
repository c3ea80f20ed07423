// Stand-in for the app's hook in MuPDF's viewer: com.artifex.mupdf.viewer.OnPdfLogListener
// (told when the document screen is shown, left and destroyed, to count viewing time).
package com.artifex.mupdf.viewer;

public interface OnPdfLogListener {
    void onPdfStartCount();

    void onPdfStopCount();

    void onPdfOnDestory();
}
