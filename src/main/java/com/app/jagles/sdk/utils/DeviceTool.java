/*
 * Classifies device IDs by regex, pulls IDs out of Wi-Fi SSIDs, and builds device passwords as an
 * MD5 hex digest of an ID seed, a key and a fixed suffix. handleMulticastData calls
 * calcDevicePassword, which uses isEseeId to choose the seed.
 */
package com.app.jagles.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

import app.util.AesUtil;
import app.util.CodecUtil;

import com.app.jagles.sdk.pojo.DeviceSetupInfo;
import com.app.jagles.sdk.pojo.MultiCastResponseInfo;

import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceTool {

	private static final String TAG = "MyTaskDeviceTool";
	
	public static String calcDevicePassword(String ID, String key) {
		// Returns null for IDs under 9 characters, an empty key, or any exception during
		// decryption or hashing.
		if (ID == null || ID.length()<9 || TextUtils.isEmpty(key)) {
			return null;
		}
		
		String password = null;
		try {
			// A key that is not six characters long is treated as AES-encrypted and decrypted
			// first.
			if (key.length() != 6) {
				key = AesUtil.decryptAes(key);
			}
			
			String seed = null;
			if (!DeviceTool.isEseeId(ID)) {
				// This needs at least 10 characters; a 9-character ID makes substring throw, the
				// exception is caught, and null is returned.
				seed = ID.substring(0, 10);
			} else {
				// Padding a 9-digit ID with a leading zero keeps the seed at 10 characters.
				if (ID.length() == 9)
					ID = "0" + ID;
				
				seed = ID;
			}
			
			password = CodecUtil.md5Hex((seed + key + "JAE&.^F12").getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return password;
	}
	
	public static String getEseeIdFromSSID(String SSID) {
		String ID = null;
        
        if (TextUtils.isEmpty(SSID)) {
        	return ID;
        }
        
        if (SSID.length() >= 10) {
        	ID = SSID.substring(SSID.length() - 10);
        	char fc = ID.charAt(0);
        	// A first character outside 1-9 is dropped. Example: "IPC0123456789" becomes
        	// "123456789". SSIDs shorter than 10 characters give null.
        	if ( fc <= '0' || fc > '9' )
        		ID = ID.substring(1);
    
        	if (!RegularUtil.isNumberPure(ID)) {
        		ID = null;
        	}
        }
        
        return ID;
	}
    
    public static String getRandomPassword(String ID) {
        String passwd = null;
        
        // random 6-digit key
        String randomID = String.valueOf(1000000 + new SecureRandom().nextInt(1000000));
        String myKey = randomID.substring(randomID.length() - "123456".length());
        passwd = calcDevicePassword(ID, myKey);
                
        if (!TextUtils.isEmpty(passwd)) {
        	// Keeps the last 8 of the 32 hex characters.
        	passwd = passwd.substring(passwd.length() - 8);
        }
            
        return passwd;
    }
	
    public static void handleMulticastData(MultiCastResponseInfo info, DeviceSetupInfo deviceInfo) {
		if (info.getDevinfo() != null) {
			info.getDevinfo().isMonopoly();
		}
		deviceInfo.setCorseeVersion(info.getVersion());
		
		// When a UID is present, SSID encryption is turned on whatever the version, and the UID
		// serves as the password seed ID.
		if (!TextUtils.isEmpty(info.getUID())) {
			deviceInfo.setSSIDNeedEncrypt(true);
			
			if (info.getUID().length() >= 8) {
				deviceInfo.setTutkIdWritten(info.getUID());
			}
			
			if (!TextUtils.isEmpty(info.getDevKey())) {
				String passwd = calcDevicePassword(info.getUID(), info.getDevKey());
				if (passwd != null) {
					deviceInfo.setDevicePassword(passwd);
				}
			}
		} else if ((Float.valueOf(info.getVersion())) >= 0.40f) {	
			deviceInfo.setSSIDNeedEncrypt(true);
		} else { 
			deviceInfo.setSSIDNeedEncrypt(false);
		}
    }
    
    public static boolean isCommonEseeId(String ESEE_ID) {
    	if ( ESEE_ID == null ) {
			return false;
		}
		
    	// Accepts 9 or 10 digits with a nonzero first digit.
    	Pattern esee_pattern = Pattern.compile("^([1-9]\\d{8,9}$)");
		Matcher matcher_id = esee_pattern.matcher(ESEE_ID);
		return matcher_id.matches();		
    }
    
    public static boolean isConformToAnEseeId(String ESEE_ID) {
    	if ( ESEE_ID == null ) {
			return false;
		}
		
    	// Accepts 6 to 20 ASCII letters or digits.
    	Pattern esee_pattern = Pattern.compile("^([0-9a-zA-Z]{6,20}$)");
		Matcher matcher_id = esee_pattern.matcher(ESEE_ID);
		return matcher_id.matches();		
    }
    
    public static boolean isEseeDevice(String SSID) {
    	// Requires the "IPC" prefix and at least 14 characters before the last ten are taken.
    	if (SSID == null || (!SSID.startsWith("IPC") || SSID.length() < 14))
        	return false;
        
        try {
        	String ESEE_ID = SSID.substring(SSID.length() - 10);
        	
        	if (ESEE_ID != null ) {
        		char first_ch = ESEE_ID.charAt(0);
        		if ( first_ch < '1' || first_ch > '9' )		//id的第一位数字不能是0
        			ESEE_ID = ESEE_ID.substring(1);
        	}
            
            return isEseeId(ESEE_ID);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        return false;
    }
    
	public static boolean isEseeId(String ESEE_Id) {
		if ( isCommonEseeId(ESEE_Id) )
			return true;
		else
			return isSpecialEseeId(ESEE_Id);
	}
    
    public static boolean isNVR(int devType) {
    	int a1 = (devType >> 5) & 0x1;
		int a2 = (devType >> 4) & 0x1;
		int a3 = (devType >> 3) & 0x1;
		int a4 = (devType >> 2) & 0x1;
		int a5 = (devType >> 1) & 0x1;
		int a6 = devType & 0x1;
		
		// Only bit 2 decides the result. Example: devType 4 gives false and 3 gives true; the
		// other bits are only logged.
		if (a4 == 0) {
			return true;
		}
		
		Log.d(TAG, "isNVR: " + a1 + "" + a2 + "" + a3 + "" + a4 + "" + a5 + "" + a6);
		
		return false;
    }  
    
    
	public static boolean isSpecialEseeId(String ESEE_ID) {
		if ( ESEE_ID == null ) {
			return false;
		}
		
		//1.包含zs前缀的id;
		//2.id的第一位数字不能是0;
		Pattern esee_pattern = Pattern.compile("^((zs)[1-9]\\d{8,9}$)");
		Matcher matcher_id = esee_pattern.matcher(ESEE_ID);
		return matcher_id.matches();
	}
	
	public static boolean isTutkId(String TUTK_ID) {
		if ( TUTK_ID == null ) {
			return false;
		}
		
		// Requires exactly 20 uppercase letters or digits.
		Pattern tutk_pattern = Pattern.compile("^([0-9A-Z]{20}$)");
		Matcher matcher = tutk_pattern.matcher(TUTK_ID);
		return matcher.matches();
	}
}
