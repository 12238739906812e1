/*
 * Concrete frame callback; onFrame is a no-op until overridden.
 */
package app.stream.frame;

public class FrameListener {
    public FrameListener(){}

    public  void onFrame(int no, int frameSize, int frameFormat, int nWidth, int nHeight) {}
}
