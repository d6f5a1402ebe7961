// Stand-in for AndroidPdfViewer: how pages are scaled; WIDTH fits each page to the view's width.
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    /**
     * Only WIDTH here; the library also has HEIGHT and BOTH.
     */
    WIDTH
}
