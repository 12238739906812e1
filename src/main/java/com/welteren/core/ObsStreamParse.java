/*
 * A lazily created singleton that binds to a native stream parser. getFrame passes each frame it
 * receives straight on to ObsPlayer.
 */
package com.welteren.core;

import com.welteren.gcd10000.core.device.ObsPlayer;

public class ObsStreamParse {

    private static ObsStreamParse obsStreamParse;

    private ObsStreamParse(){

    }

    public static ObsStreamParse getInstance(){
        if(obsStreamParse==null){
            obsStreamParse=new ObsStreamParse();
        }
        return obsStreamParse;
    }
    public void getFrame(byte[] B_ByteUtil, int Len, int handle, int Height, int Width, int Type, int FrameRate, char Sign,char UNIXTime){
        // The argument order changes: handle goes first, a constant 0 follows Len, and Sign comes
        // before Height and Width.
        ObsPlayer.getInstance().onReadStream(handle,B_ByteUtil,Len,0,Sign,Height,Width,Type,FrameRate,UNIXTime);

    }
    public static native int destroy(int handle);

    public static native int[] createStreamParse(int channel, String savePath);

    public static native int input(int handle, byte[] data, int len);

    public static native int initialize();

    public native int initCallback();

    public static native int release();
    static {
        System.loadLibrary("streamparse");
    }

}
