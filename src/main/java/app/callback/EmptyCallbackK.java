/*
 * Empty interface that declares nothing for implementers to provide.
 */
package app.callback;

public interface EmptyCallbackK {
}
