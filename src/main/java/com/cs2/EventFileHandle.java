/*
 * Holds a native event-file handle; handleOf maps a null wrapper to 0.
 */
package com.cs2;

public class EventFileHandle {
	private transient long handle;
	protected static long handleOf( EventFileHandle obj) { return obj == null ? 0 : obj.handle; }
	
	public long getHandle( ) { return handle; }
}
