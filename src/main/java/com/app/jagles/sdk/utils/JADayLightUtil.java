/*
 * Loads the JADayLight.json asset into a cached string once, through init, then parses that string
 * into a new JADayLight on every getJADayLight call using the shared JAGson instance. init must
 * run first, otherwise the cached string is still null.
 */
package com.app.jagles.sdk.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.app.jagles.sdk.pojo.JADayLight;

import java.io.IOException;
import java.io.InputStream;

public class JADayLightUtil
{
    public static final String JADayLightJson = "JADayLight.json";
    private static String jaDayLightStr;

    private static String getAssetFileToString(Context context, String name)
    {
        AssetManager assetManager = context.getAssets();
        try
        {
            InputStream inputStream = assetManager.open(name);
            if (inputStream != null)
            {
                // available() is taken as the whole asset size, and a single read fills the
                // buffer; the bytes are decoded with the platform default charset.
                int length = inputStream.available();
                byte[] buffer = new byte[length];
                inputStream.read(buffer);
                inputStream.close();
                return new String(buffer);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // Null is returned when the asset cannot be opened or read, after the error is printed.
        return null;
    }

    public static JADayLight getJADayLight()
    {
        return JAGson.getInstance().fromJson(jaDayLightStr, JADayLight.class);
    }

    public static void init(Context context)
    {
        jaDayLightStr = getAssetFileToString(context, JADayLightJson);
    }
}
