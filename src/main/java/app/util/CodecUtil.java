/*
 * Converts text to and from Base64 as UTF-8 and hashes bytes to a 32-character lower-case hex MD5
 * string.
 */
package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Base64 and MD5 for the texts exchanged with devices. */
public class CodecUtil {

    public static String base64Encode(String text) {
        if (text == null) {
            return null;
        }
        // NO_WRAP keeps the output on a single line with no trailing newline, so it can be placed
        // inside one text or JSON field.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Returns null for null or text that is not Base64. */
    public static String base64Decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Decoding with DEFAULT accepts input with or without line breaks; the decoded bytes
            // are then read as UTF-8.
            return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Lower-case hex MD5 of the bytes. */
    public static String md5Hex(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives two hex digits, high half first; the mask after the shift drops
                // the sign bits, so the byte 0xA3 (-93 as a Java byte) gives "a" then "3".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this only turns a checked exception into an
            // unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
