/*
 * Callback receiving a long value and x, y, z readings as doubles.
 */
package app.callback;

public interface GSensorListener {
    void OnGSensorData(long templ, double x, double y, double z);
}
