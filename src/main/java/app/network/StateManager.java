/*
 * Lazily created singleton, built by the holder class on the first getInstance call, that exposes
 * a state-change listener through getListener.
 */
package app.network;

public class StateManager{
    private StateListener listener;

    public interface StateListener{
        void onStateChanged(boolean isHit);
    }

    public StateManager() {}

    public StateListener getListener() {
        return listener;
    }

    public static StateManager getInstance() {
        return StateManager.InstanceHolder.INSTANCE;
    }


    private static final class InstanceHolder {
        private static final StateManager INSTANCE = new StateManager();
    }
}
