/*
 * Callback delivering a time, type, count, interval and string data together.
 */
package app.callback;

public interface RecordDataListener {
    void onData(long time, int type, int count, int interval, String data);
}
