/*
 * Empty interface; it declares no methods for implementers to provide.
 */
package app.callback;

public interface EmptyCallbackG {
}
