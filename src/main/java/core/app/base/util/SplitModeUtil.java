package core.app.base.util;

/** Turns a number of views on screen into the display's split mode (its index among 1, 4, 6, 8, 9, 13, 16). */
public class SplitModeUtil {

    private static final int[] SPLIT_COUNTS = {1, 4, 6, 8, 9, 13, 16};

    public static int toSplitMode(int count) {
        for (int i = 0; i < SPLIT_COUNTS.length; i++) {
            if (SPLIT_COUNTS[i] == count) {
                return i;
            }
        }
        return 0;
    }
}
