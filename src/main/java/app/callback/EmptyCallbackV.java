/*
 * Empty interface that declares no methods and no behaviour.
 */
package app.callback;

public interface EmptyCallbackV {
}
