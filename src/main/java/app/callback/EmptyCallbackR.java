/*
 * Interface with no methods, so it carries no behaviour of its own.
 */
package app.callback;

public interface EmptyCallbackR {
}
