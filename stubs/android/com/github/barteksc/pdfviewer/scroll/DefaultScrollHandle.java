// Stand-in for AndroidPdfViewer: the page-number scroll handle. Accepted by PDFView's configurator
// and not drawn; the list's own scroll bar serves instead.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle {
    public DefaultScrollHandle(Context context) {
    }
}
