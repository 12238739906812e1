/*
 * Holds a native file-download handle; handleOf maps a null wrapper to 0.
 */
package com.cs2;

public class FileDownloadHandle {
	private transient long handle;
	protected static long handleOf( FileDownloadHandle obj) { return obj == null ? 0 : obj.handle; }
	
	public long getHandle( ) { return handle; }
}
