/*
 * Empty marker interface; implementing it requires no methods at all.
 */
package app.callback;

public interface EmptyCallbackP {
}
