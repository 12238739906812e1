/*
 * Empty marker interface that declares no methods and adds no behaviour.
 */
package app.callback;

public interface EmptyCallbackB {
}
