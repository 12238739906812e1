package app.sdk.core.helper.talk;

/** Two-way talk with a device; callers hear how opening the talk went. */
public class TalkHelper {

    /** result 0: the device took the talk; any other value: it did not. */
    public interface OnTalkResultListener {
        void onTalkResult(int result);
    }
}
