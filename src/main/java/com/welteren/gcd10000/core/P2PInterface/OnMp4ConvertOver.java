/*
 * Callbacks for MP4 conversion: output string on success, failure, integer progress.
 */
package com.welteren.gcd10000.core.P2PInterface;

public interface OnMp4ConvertOver {
    void onSuccess(String output);

    void onFail();

    void onProgress(int progress);
}
