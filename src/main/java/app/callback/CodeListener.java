/*
 * Callback receiving a single integer code whenever one is reported.
 */
package app.callback;

public interface CodeListener {
    void onCode(int code);
}
