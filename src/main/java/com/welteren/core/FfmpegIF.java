/*
 * Static JNI bindings to a native video decoder in StreamerClient, which is loaded after the
 * FFmpeg libraries it is built on. Decoders are addressed by an int or String channel, or through
 * the channel-less DecodeInit, Decoding and DecodeRelease set. Results come back in
 * caller-supplied byte arrays, with lengths or sizes written into int arrays. The class also holds
 * a few public mutable static fields shared by every caller.
 */
package com.welteren.core;

public class FfmpegIF {

	/**
	 * Public mutable statics; nothing in this class reads or writes them after initialization.
	 */
	public static int decodeStatus = 0;
	public static short streamType = 0;
	public static short channelMode = 1;
	
	
	/**
	 * Plain non-final ints, so any caller can reassign them.
	 */
	public static int codecTypeOne  = 1;
	public static int codecTypeTwo  = 2;
	public static int codecTypeThree  = 3;
	public static int codecTypeFour = 4;

	public static native int getffmpegv() ;

    public static native byte[] nativeGetByteArray(int wantLen);

	////////////////多路流 /////////////////////////////

	public static native int DecodeInitWithChannel(int Channel, int type, int w, int h);
    public static native int DecodeInitWithStringChannel(String Channel, int type, int w, int h);

    public static native int DecodingNewWithStringChannel(String Channel, byte[] InDataBuffer, byte[] rgb, int InputLen, int[] outlen);
    public static native int DecodingNewWithChannel(int Channel, byte[] InDataBuffer, byte[] rgb, int InputLen, int[] outlen);

	public static native int DecodingNewYUVWithStringChannel(String channel, byte[] indata, int inputlen, byte[] yuvBuffer, int yuvBufferwidth, int[] outlen);

	public static native int DecodingSizeWithStringChannel(String Channel, int[] size, byte[] InData, int InputLen, int imageType);
	public static native int DecodingNew(byte[] InDataBuffer, byte[] rgb, int InputLen, int[] outlen);

    public static native int DecodeReleaseWithChannel(int Channel);
    public static native int DecodeReleaseWithStringChannel(String Channel);


    //////////////////////////////////////////
	public static native int DecodeInit(int type, int w, int h);

	public static native int Decoding(byte[] InDataBuffer, int InputLen, byte[] rgb);

	public static native int DecodeRelease();

	public static native int changeYUV2RGB565(byte[] yuvBuf, byte[] rgb565Buf, int w, int h);

	 

    
	static {
		// Loaded in dependency order, with avutil first and StreamerClient last, so each library's
		// dependencies are already in memory.
		System.loadLibrary("avutil-55");
        System.loadLibrary("swresample-2");
        System.loadLibrary("avcodec-57");
        System.loadLibrary("avformat-57");
        System.loadLibrary("swscale-4");
        System.loadLibrary("avfilter-6");
        System.loadLibrary("avdevice-57");
		System.loadLibrary("StreamerClient");
	}
}
