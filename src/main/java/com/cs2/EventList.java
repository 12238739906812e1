/*
 * Wraps a native event-list struct; only an owned wrapper frees it.
 */
package com.cs2;

public class EventList {
	private transient long handle;
	protected transient boolean owned;

	protected EventList(long handle, boolean owned) {
		this.owned = owned;
		this.handle = handle;
	}

	protected static long handleOf(EventList obj) {	return obj == null ? 0 : obj.handle; }
	public EventList() {	this( AiPN_3CSJNI.new_st_AiPN_3CS_EventList(), true); }
	@Override
	protected void finalize() {	release(); }

	/**
	 * Synchronized and guarded by handle and owned, so an explicit release and the finalizer free
	 * the struct at most once.
	 */
	public synchronized void release() {
		if( handle != 0 ) {
			if( owned ) {
				owned = false;
				AiPN_3CSJNI.delete_st_AiPN_3CS_EventList( handle);
			}
			handle = 0;
		}
	}
	public long numEvents() { return AiPN_3CSJNI.st_AiPN_3CS_EventList_numEvents_get(handle, this); }
}
