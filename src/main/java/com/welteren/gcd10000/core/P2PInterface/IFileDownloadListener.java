/*
 * Interface that reports download progress for a file identified by its URL.
 */
package com.welteren.gcd10000.core.P2PInterface;

/**
 * 传文件下载监听器：OBS录像文件
 */

public interface IFileDownloadListener {

    void updateFileDownProgress(String url, int progress);

}
