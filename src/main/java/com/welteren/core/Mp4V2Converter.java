/*
 * A lazily created singleton that holds the source and destination paths of a file conversion and
 * binds to native conversion functions. onProgress sends the handle and percentage, together with
 * the stored paths, to both the P2PNewDev and ObsPlayer singletons. Four native libraries are
 * loaded when the class initializes.
 */
package com.welteren.core;

import com.welteren.gcd10000.core.device.P2PNewDev;
import com.welteren.gcd10000.core.device.ObsPlayer;

public class Mp4V2Converter {
	private static Mp4V2Converter mp4V2Converter;
	private Mp4V2Converter(){};
	public static Mp4V2Converter getInstance(){
		if(mp4V2Converter==null){
			mp4V2Converter=new Mp4V2Converter();
		}
		return mp4V2Converter;
	}
	/**
	 * Both paths start as empty strings, not null, so onProgress never passes null unless a setter
	 * stores it.
	 */
	private String srcPath="";
	private String desPath="";
	public String getDesPath() {
		return desPath;
	}

	public String getSrcPath() {
		return srcPath;
	}
	/**
	 * Reports whatever paths were last set when the call arrives, so setting them before a
	 * conversion keeps the reports matched to it.
	 */
	public void onProgress(int handle, double percent){
		P2PNewDev.getInstance().onConvertProgress(handle, percent,srcPath,desPath);
		ObsPlayer.getInstance().onConvertProgress(handle, percent,srcPath,desPath);
	}
	public void setDesPath(String desPath) {
		this.desPath = desPath;
	}
	public void setSrcPath(String srcPath) {
		this.srcPath = srcPath;
	}
	public static native int[] createFile(int timeOut, String srcFile, String dstFile,int frameRate,long fileSize);

	public static native int destroy(int inst);

	public static native int initialize();
	public static native int release();
	public native int initCallback();
	static {
		System.loadLibrary("mp4v2");
		System.loadLibrary("converter");
		System.loadLibrary("faac");
		System.loadLibrary("fdk-aac");
	}
}
