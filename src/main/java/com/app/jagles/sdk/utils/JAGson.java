/*
 * Lazily creates one shared Gson instance: the holder class is initialised, and the instance built,
 * only on the first getInstance call.
 */
package com.app.jagles.sdk.utils;

import com.google.gson.Gson;

public class JAGson
{
    private static class InstanceHolder
    {
        private static final Gson instance = new Gson();
    }

    public static Gson getInstance()
    {
        return InstanceHolder.instance;
    }
}
