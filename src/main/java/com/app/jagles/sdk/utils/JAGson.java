/*
 * Lazily creates one shared e_2 instance: the holder class is initialised, and the instance built,
 * only on the first getInstance call.
 */
package com.app.jagles.sdk.utils;

import c.d.c.e_2;

public class JAGson
{
    private static class InstanceHolder
    {
        private static final e_2 instance = new e_2();
    }

    public static e_2 getInstance()
    {
        return InstanceHolder.instance;
    }
}
