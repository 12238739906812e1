/* Stand-in for com.joanzapata.pdfview:android-pdfview (not served by any registry). */
package com.joanzapata.pdfview.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
