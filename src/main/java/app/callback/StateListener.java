/*
 * Callback with separate notifications for when something starts and when it stops.
 */
package app.callback;

public interface StateListener {
    void onStart();

    void onStop();
}
