/*
 * Base progress callback; onProgress does nothing unless overridden.
 */
package app.stream.progress;

public abstract class ProgressListener {
    public ProgressListener(){}

    public void onProgress(int width, int height) {}
}
