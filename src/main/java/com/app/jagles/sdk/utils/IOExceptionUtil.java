/*
 * Maps an IOException to a numeric prompt code. A JAIOException's own non-negative code wins, an
 * exception whose text mentions UnknownHostException gives -2, and everything else, including
 * null, gives -1.
 */
package com.app.jagles.sdk.utils;

import com.app.jagles.sdk.exception.JAIOException;

import java.io.IOException;

public class IOExceptionUtil
{
    public static final int getPromptCode(IOException exception)
    {
        if (exception != null)
        {
            if (exception instanceof JAIOException)
            {
                JAIOException exception2 = (JAIOException)exception;
                // A negative code on a JAIOException falls through to the host-name check.
                if (exception2.getCode() >= 0)
                {
                    return exception2.getCode();
                }
            }

            if (exception instanceof IOException)
            {
                if (exception.toString().contains("UnknownHostException"))
                {
                    return -2;
                }
            }
        }

        return -1;
    }
}
