/*
 * Marker interface without methods; implementing it adds no behaviour.
 */
package app.callback;

public interface EmptyCallbackT {
}
