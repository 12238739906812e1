/*
 * Static bindings to native G.711 A-law and μ-law encode and decode routines. The AdpcmCodec
 * library is loaded once, when the class initializes.
 */
package com.welteren.core;

public class AdpcmCodec {
    // Load the .so
    static {
        // If the library is missing, class initialization fails with UnsatisfiedLinkError the
        // first time any method is used.
        System.loadLibrary("AdpcmCodec");
    }

    public native static int G711A_AudioEncode(byte[] pOutArray, int[] outlen, byte[] indata, int len);
    public native static int G711U_AudioEncode(byte[] pOutArray, int[] outlen, byte[]  indata, int len);
    public native static int G711A_AudioDecode(byte[] pOutArray, int[] outlen, byte[]  indata, int len);
    public native static int G711U_AudioDecode(byte[] pOutArray, int[] outlen, byte[]  indata, int len);
}
