/*
 * Callback receiving position, track and frame updates; the frame update carries a byte array.
 */
package app.callback;

public interface FrameListener {
    void onPosition(int a, int b, long c);
    void onTrack(int a, int b, long c, int d, int e, long f);
    void onFrame(float a, float b, float c, float d, float e, float f, byte[] g, int h, int i);
}
