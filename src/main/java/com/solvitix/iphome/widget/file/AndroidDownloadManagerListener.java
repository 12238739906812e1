/*
 * Callbacks reporting a download's preparation, success with its URL, or failure.
 */
package com.solvitix.iphome.widget.file;

public interface AndroidDownloadManagerListener {

    void onPrepare();

    void onSuccess(String url);

    void onFailed(Throwable error);

}
