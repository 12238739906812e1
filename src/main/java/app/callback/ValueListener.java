/*
 * Callback receiving a single integer value each time it fires.
 */
package app.callback;

public interface ValueListener {
    void onValue(int value);
}
