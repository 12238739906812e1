/*
 * Triple-DES helpers for tokens, plus a comparison that keeps the newer of two tokens. encrypt
 * takes the key first and returns Base64 text, or null on any failure. decrypt takes the data
 * first and throws the cipher's exception unchanged. Both build the key from the UTF-8 bytes of a
 * string and use ECB mode with PKCS5 padding, so a string encrypted by one decrypts with the other
 * under the same key.
 */
package com.welteren.gcd10000.core.support;

import java.nio.charset.Charset;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class TokenCrypto {

	//3des加密
	public static String encrypt(String secretKey,String src){
        // Every failure, such as an unsupported charset or a bad key, is printed, and the method
        // returns null.
        try{
            byte[] plainTextBytes = src.getBytes("utf-8");
            // DESedeKeySpec needs at least 24 key bytes; a shorter key throws, and encrypt then
            // returns null.
            DESedeKeySpec dks = new DESedeKeySpec(secretKey.getBytes("utf-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
            SecretKey desKey = keyFactory.generateSecret(dks);

            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, desKey);
            byte[] encryptedBytes = cipher.doFinal(plainTextBytes);
            return new String (org.apache.commons.codec.binary.Base64.encodeBase64(encryptedBytes),"utf-8");
        }catch(Exception e){
            System.out.println(e.getMessage());
        }
        return null;
	}

	/**3Des 解密*/
    public static String decrypt(String data, String key)   {
        if(data ==null){
            return null;
        }
        // Base64-decodes the input, then decrypts it with the UTF-8 key bytes; null data returns
        // null before any decoding.
        byte[] bt = decryptBytes(org.apache.commons.codec.binary.Base64.decodeBase64(data.getBytes()), key.getBytes(Charset.forName("UTF-8")));
        return new String(bt,Charset.forName("UTF-8"));
    }

    //3DES解密
    private static byte[] decryptBytes(byte[] data, byte[] key)   {
        try{
            SecureRandom sr = new SecureRandom();
            DESedeKeySpec dks = new DESedeKeySpec(key);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
            SecretKey securekey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
            return cipher.doFinal(data);
        }catch(Throwable e){
            // The method never returns normally here; the helper throws the original exception.
            throw rethrowUnchecked(e);
        }
    }

    // 原样抛出受检异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so checked exceptions pass through
        // without being wrapped or declared; the unchecked cast is erased at runtime.
        throw (T) thrown;
    }

    //token 取最新
    public static String pickNewerToken(String oldTokenStr,String newTokenStr){
        // Both tokens need an underscore; otherwise the old token is returned unchanged.
        if(newTokenStr.contains("_") && oldTokenStr.contains("_")){
            try{
                // Compares the numeric text after the first underscore. A non-numeric or missing
                // part throws, the exception is swallowed, and the old token is kept.
                String oldTokenStrtemp = oldTokenStr.split("_")[1];
                String newTokenStrtemp = newTokenStr.split("_")[1];
                long oldTokenNumber = Long.parseLong(oldTokenStrtemp);
                long newTokenNumber = Long.parseLong(newTokenStrtemp);

                // For example, old "a_100" and new "b_200" return "b_200"; equal numbers keep the
                // old token.
                if(newTokenNumber > oldTokenNumber){
                    oldTokenStr = newTokenStr;
                }

            }catch (Exception e){}
        }
        return oldTokenStr;
    }
}
