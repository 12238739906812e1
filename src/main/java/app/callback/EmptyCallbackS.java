/*
 * Empty interface declaring no methods for its implementers to write.
 */
package app.callback;

public interface EmptyCallbackS {
}
