/*
 * Callback passing a name string together with an integer index.
 */
package app.callback;

public interface NamedValueListener {
    void onNamedValue(String name, int index);
}
