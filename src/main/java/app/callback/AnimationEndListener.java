/*
 * Callback reporting that an animation ended, along with an index.
 */
package app.callback;

public interface AnimationEndListener {
    void OnAnimationEnd(int index);
}
