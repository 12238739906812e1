/*
 * Callback with one method, called without arguments when work completes.
 */
package app.callback;

public interface CompletionListener {
    void onComplete();
}
