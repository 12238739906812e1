/*
 * Shared constants for the app: a success code, broadcast action strings, message and request
 * codes, a temporary camera file URI and earth-geometry values, plus two static Handler slots any
 * class can set and read.
 */
package com.welteren.core.utils;

import android.net.Uri;
import android.os.Handler;

public class Const {
	//返回成功码
	public static final int RETURN_OK = 200;
	
	public static final String ACTION_CLOSE_LOADING = "ACTION_CLOSE_LOADING";
	
	public static final String GPS_ACTION = "com.welteren.module.Locate.GpsService";
	
	public static final int CLOSE_INPUT = 1;
	
	public static final int CLOSE_MORE_OPERATE = 2;
	
    /**
     * Static and unset here; whoever assigns it shares it process-wide, and readers get null until
     * then.
     */
    public static Handler handler;
    
    public static Handler handlerInput;
    
    public static final int REQUEST_CODE_CAMERA = 18;
    
    public static final int SHOW_CAMERA = 18;
    
    //获取拍照照片结果
    public static final int SHOW_CAMERA_RESULT = 19;
    
	public static final int SHOW_ALL_PICTURE = 20; 
	
	//拍照临时文件
	public static final Uri photoUri = Uri.parse("file:///sdcard/android/data/temp.jpg");
	
	public static final int SHOW_PICTURE_RESULT = 21;
	
    public static final int SHOW_SELECT_PICTURE = 22;
    
    public static final int SHOW_SELECT_PICTURE_RESULT = 23;
    
    public static final int QR_CODE = 300;
	
 	public static final double PI = 3.14159265;

	// 地球半径
	public static final double EARTH_RADIUS = 6378137.0;

	/**
	 * Degrees-to-radians factor: 180 * RAD equals Math.PI.
	 */
	public static final double RAD = Math.PI / 180.0;
}
