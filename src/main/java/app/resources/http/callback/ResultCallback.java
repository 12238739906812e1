package app.resources.http.callback;

/** The outcome of a request: ret 1 when it was answered, with the result; another ret when it failed. */
public interface ResultCallback<T> {
    void onResult(int ret, T result);
}
