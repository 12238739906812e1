package app.callback;

/** Progress of a device task such as a recording download: its target, status and percent. */
public interface TaskListener {
    void onTask(String url, int status, int progress);
}
