/*
 * Callback passing current, total and index values for each captured image.
 */
package app.callback;

public interface CaptureImageListener {
    void OnCaptureImage(int curr, int total, int index);
}
