/*
 * Base callback type for stream events; every hook is a no-op, so subclasses override only the
 * buffer or tick events they need.
 */
package app.stream.data;

public abstract class StreamListener {
    public StreamListener(){}

    public void onBuffer(float format, float length, float sendTime, float dts, float pts, float duration, byte[] bs, int bsLen, int bufferIndex){}

    public void onTick(int width, int height, long currentTime) {}

    public void onTickDetail(int width, int height, long currentTime, int totalVideoFrameCnt, int totalAudioFrameCnt, long totalVideoBytes) {}

}
