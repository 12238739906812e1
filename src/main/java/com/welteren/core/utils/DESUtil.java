/*
 * Encrypts and decrypts strings with DES under a key taken from the bytes of a key string,
 * encoding ciphertext as Base64 text via Base64Util. The public String methods convert text to
 * bytes with a charset, call the private byte-level encrypt or descrypt, and return null when the
 * cipher step produced nothing. Each call rebuilds the key and Cipher from keyData, so calls share
 * nothing but that string.
 */
package com.welteren.core.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESUtil {
    /**
     * Key string used when the no-argument constructor is chosen; its bytes are read with the
     * platform default charset.
     */
    private String keyData = "YOUR_DES_KEY_HERE";
 
    public DESUtil(){}
 
    public DESUtil(String keyData){
        this.keyData = keyData;
    }
    
    private byte[] encrypt(byte[] data){
        SecureRandom sr = new SecureRandom();
        DESKeySpec dks = null;
        try{
            // DESKeySpec reads only the first 8 bytes; a shorter key is rethrown as
            // IllegalArgumentException, the one failure here that is not just printed.
            dks = new DESKeySpec(this.keyData.getBytes());
        }catch(InvalidKeyException e){
            throw new IllegalArgumentException("DES key must be at least 8 bytes", e);
        }
        SecretKeyFactory keyFactory = null;
        try{
            keyFactory = SecretKeyFactory.getInstance("DES");
        }catch(NoSuchAlgorithmException e){
            e.printStackTrace();
        }
        SecretKey key = null;
        try{
            // If an earlier step only printed its exception, the local is still null and this line
            // throws NullPointerException.
            key = keyFactory.generateSecret(dks);
        }catch(InvalidKeySpecException e){
            e.printStackTrace();
        }
        Cipher cipher = null;
        try{
            cipher = Cipher.getInstance("DES");
        }catch(NoSuchAlgorithmException e){
            e.printStackTrace();
        }catch(NoSuchPaddingException e){
            e.printStackTrace();
        }
        try{
            cipher.init(Cipher.ENCRYPT_MODE, key, sr);
        }catch(InvalidKeyException e){
            e.printStackTrace();
        }
        byte[] encryData = null;
        try{
            // Failures here are printed and leave the result null, which the public String methods
            // turn into a null return.
            encryData = cipher.doFinal(data);
        }catch(IllegalStateException e){
            e.printStackTrace();
        }catch(IllegalBlockSizeException e){
            e.printStackTrace();
        }catch(BadPaddingException e){
            e.printStackTrace();
        }
        return encryData;
    }
 
    /**
     * Mirrors encrypt step for step with DECRYPT_MODE; the same key bytes and the same "DES"
     * transformation defaults are what let it invert encrypt's output.
     */
    private byte[] descrypt(byte[] data){
        SecureRandom sr = new SecureRandom();
        DESKeySpec dks = null;
        try{
            dks = new DESKeySpec(this.keyData.getBytes());
        }catch(InvalidKeyException e){
            throw new IllegalArgumentException("DES key must be at least 8 bytes", e);
        }
        SecretKeyFactory keyFactory = null;
        try{
            keyFactory = SecretKeyFactory.getInstance("DES");
        }catch(NoSuchAlgorithmException e){
            e.printStackTrace();
        }
        SecretKey key = null;
        try{
            key = keyFactory.generateSecret(dks);
        }catch(InvalidKeySpecException e){
            e.printStackTrace();
        }
        Cipher cipher = null;
        try{
            cipher = Cipher.getInstance("DES");
        }catch(NoSuchAlgorithmException e){
            e.printStackTrace();
        }catch(NoSuchPaddingException e){
            e.printStackTrace();
        }
        try{
            cipher.init(Cipher.DECRYPT_MODE, key, sr);
        }catch(InvalidKeyException e){
            e.printStackTrace();
        }
        byte[] decryData = null;
        try{
            decryData = cipher.doFinal(data);
        }catch(IllegalStateException e){
            e.printStackTrace();
        }catch(IllegalBlockSizeException e){
            e.printStackTrace();
        }catch(BadPaddingException e){
            e.printStackTrace();
        }
        return decryData;
    }
 
    public String encrypt(String data) throws UnsupportedEncodingException{
        return encrypt(data,"UTF-8");
    }
    
    /**
     * Text goes to bytes in charset, is DES-encrypted, then Base64-encoded so the ciphertext
     * survives as printable text.
     */
    public String encrypt(String data,String charset) throws UnsupportedEncodingException{
        byte[] daBytes = encrypt(data.getBytes(charset));
        if(daBytes == null){
            return null;
        }
        return new String(Base64Util.encode(daBytes));
    }
 
    public String decrypt(String data) throws UnsupportedEncodingException{
        return decrypt(data,"UTF-8");
    }
    
    public String decrypt(String data,String charset) throws UnsupportedEncodingException{
        // The Base64 input is read with the default charset since it is plain ASCII; charset
        // applies only to the decrypted bytes.
        byte[] daBytes = descrypt(Base64Util.decode(data.getBytes()));
        if(daBytes == null){
            return null;
        }
        return new String(daBytes,charset);
    }
 
    /**
     * Returns the encoded form of a freshly generated random DES key, 8 bytes long; it does not
     * change keyData.
     */
    protected byte[] getRandomKey(){
        SecureRandom sr = new SecureRandom();
        KeyGenerator kg = null;
        try{
            kg = KeyGenerator.getInstance("DES");
        }catch(NoSuchAlgorithmException e){
            e.printStackTrace();
        }
        kg.init(sr);
        SecretKey sk = kg.generateKey();
        byte[] bs = sk.getEncoded();
        return bs;
    }
}
