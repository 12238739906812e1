/*
 * Reversibly scrambles short text with a 16-entry order key, writing each byte as two letters: the
 * high nibble as 'A'..'P' and the low nibble as 'a'..'p'. Encoding starts from a random seed byte,
 * and each output value chains the previous one with a key entry and the plaintext byte. Decoding
 * undoes that chain.
 */
package com.velleno.pushcore;

import java.util.Arrays;
import java.util.Random;

public class WiPN_StringEncDec {
   public WiPN_StringEncDec() {
   }

   public int iPN_StringEnc(byte[] order, byte[] encode, byte[] result, int iLen) {
      String codestr = new String(encode);
      int[] order_t = new int[17];
      // Two letters per byte, plus two for the seed and one for the zero terminator left by
      // Arrays.fill.
      if(iLen < encode.length * 2 + 3) {
         return -1;
      } else {
         for(int lastNo = 0; lastNo < 16; ++lastNo) {
            order_t[lastNo] = order[lastNo];
         }

         Random random = new Random();
         random.setSeed(System.currentTimeMillis());
         int mask = Integer.MAX_VALUE;
         int rand = random.nextInt() & mask;
         rand %= 256;
         Arrays.fill(result, (byte)0);
         // The seed is emitted first. For example, 0x5C becomes 'F' (5+65) and 'm' (12+97).
         result[0] = (byte)(((rand & 240) >> 4) + 65);
         result[1] = (byte)((rand & 15) + 97);

         for(int i = 0; i < encode.length; ++i) {
            // The key index depends on the previous output value, so the decoder can recompute it
            // from the encoded text alone.
            rand ^= order_t[(rand % 23 * rand + i) % 16];
            rand ^= encode[i];
            result[2 * i + 2] = (byte)(((rand & 240) >> 4) + 65);
            result[2 * i + 3] = (byte)((rand & 15) + 97);
         }

         codestr = new String(result);
         return 0;
      }
   }

   public int iPN_StringDnc(byte[] order, byte[] encode, byte[] dec, int iLen) {
      String codestr = new String(encode);
      int[] order_t = new int[17];
      int rand = 0;
      int lastNo = 0;

      int i;
      // count the encoded characters up to the first zero byte
      for(i = 0; i < encode.length && encode[i] != 0; ++i) {
         ++lastNo;
      }
      int half = lastNo / 2;

      // The text must have an even length and fit in dec; the first pair is the seed, so half−1
      // bytes are decoded.
      if(iLen >= half && lastNo % 2 != 1) {
         for(i = 0; i < 16; ++i) {
            order_t[i] = order[i];
         }

         Arrays.fill(dec, (byte)0);
         rand = (encode[0] - 65 << 4) + (encode[1] - 97);

         for(i = 0; i < half - 1; ++i) {
            lastNo = (encode[2 * i + 2] - 65 << 4) + (encode[2 * i + 3] - 97);
            dec[i] = (byte)(rand ^ order_t[(rand % 23 * rand + i) % 16] ^ lastNo);
            // Any decoded byte below 32 (not printable text) makes the whole call return -1,
            // leaving dec partly filled.
            if(dec[i] > 127 || dec[i] < 32) {
               return -1;
            }

            rand = lastNo;
         }

         codestr = new String(dec);
         return 0;
      } else {
         return -1;
      }
   }
}
