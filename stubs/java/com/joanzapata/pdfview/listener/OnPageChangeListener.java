/* Stand-in for com.joanzapata.pdfview:android-pdfview (not served by any registry). */
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
