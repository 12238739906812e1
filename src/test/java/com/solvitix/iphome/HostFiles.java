package com.solvitix.iphome;

import android.system.ErrnoException;
import android.system.OsConstants;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

import java.io.FileDescriptor;

import libcore.io.Linux;

/**
 * The phone's file system: a file opened to be read is not made. Robolectric's Linux.open takes the
 * permission bits for the access mode and opens every file for writing, so that reading a missing
 * file (BitmapFactory.decodeFile of a thumbnail not yet taken) leaves an empty one; this shadow
 * (robolectric.properties) hands it the access mode of the flags, as the phone's open reads them.
 */
@Implements(value = Linux.class, isInAndroidSdk = false)
public class HostFiles extends ShadowLinux {
    @Implementation
    @Override
    protected FileDescriptor open(String path, int flags, int mode) throws ErrnoException {
        return super.open(path, flags, flags & OsConstants.O_ACCMODE);
    }
}
