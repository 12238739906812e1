/*
 * Marker interface with no methods, so implementing it adds nothing.
 */
package app.callback;

public interface EmptyCallbackF {
}
