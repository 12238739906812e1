/*
 * Callback reporting a width and height pair as two integers.
 */
package app.callback;

public interface SizeListener {
    void onSize(int width, int height);
}
