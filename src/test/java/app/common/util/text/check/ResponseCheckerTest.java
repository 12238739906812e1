/*
 * Pins what ResponseChecker.isEmpty counts as empty: null, an empty string and an empty
 * collection, but not whitespace, a non-empty list or the number 0.
 */
package app.common.util.text.check;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

public class ResponseCheckerTest {

    @Test
    public void emptyMeansNullOrNoContent() {
        assertTrue(ResponseChecker.isEmpty(null));
        assertTrue(ResponseChecker.isEmpty(""));
        assertTrue(ResponseChecker.isEmpty(Collections.emptyList()));
        // The string is not trimmed, so a single space counts as content.
        assertFalse(ResponseChecker.isEmpty(" "));
        assertFalse(ResponseChecker.isEmpty(Collections.singletonList("did")));
        // a state or quality of 0 is a value, not a missing one
        assertFalse(ResponseChecker.isEmpty(0));
    }
}
