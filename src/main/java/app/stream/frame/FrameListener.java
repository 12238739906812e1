/*
 * Concrete frame callback; onFrame is a no-op until overridden.
 */
package app.stream.frame;

public class FrameListener {
    public FrameListener(){}

    public  void onFrame(int startTime, int endTime, int type, int index, int endFlag) {}
}
