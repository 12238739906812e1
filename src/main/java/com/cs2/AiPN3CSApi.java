/*
 * Static facade over the native event-sync library. Each method forwards its arguments to the
 * matching native entry point and returns the native int status, or the version string, unchanged.
 * Handle wrappers are unwrapped with handleOf, which turns a null wrapper into handle 0, and are
 * passed beside that raw handle. Array parameters go to native code, which can write into them, so
 * callers read outputs such as counts, socket errors or progress from them after the call.
 * Implementing ErrorCodes puts the status constants in scope.
 */
package com.cs2;

public class AiPN3CSApi implements ErrorCodes {
	public static String getApiVersion( long[] verNo) {
		return AiPN_3CSJNI.AiPN_3CS_GetAPIVersion( verNo);
	}
	public static int initialize( String server_address, String server_port, String authWord, int[] thread_id) {
		return AiPN_3CSJNI.AiPN_3CS_Initialize( server_address, server_port, authWord, thread_id); 
	}
	public static int deInitialize() {
		return AiPN_3CSJNI.AiPN_3CS_DeInitialize();
	}
	public static int sync( String ObjAddr, String authWord, int taskCtrl, int[] bConnectByRelay) {
		return AiPN_3CSJNI.AiPN_3CS_Sync( ObjAddr, authWord, taskCtrl, bConnectByRelay); 
	}
	/**
	 * iReqIndex and iReqCount are passed through as given, with no range check in Java, so paging
	 * rules are those of the native side.
	 */
	public static int queryEventList(EventList pRespEventList, String deviceAddr, long uiStartTime, long uiEndTime, int iReqIndex, int iReqCount, int cmdType ) {
		return AiPN_3CSJNI.AiPN_3CS_QueryEventList( EventList.handleOf( pRespEventList), pRespEventList, deviceAddr, uiStartTime, uiEndTime, iReqIndex, iReqCount, cmdType );
	}
	public static int releaseEventList(EventList pRespEventList ) {
		return AiPN_3CSJNI.AiPN_3CS_ReleaseEventList( EventList.handleOf( pRespEventList), pRespEventList );
	}
	public static int loadEventFileList( EventFileHandle file_handle, String dir, int[] events_num ) {
		return AiPN_3CSJNI.AiPN_3CS_LoadEventFileList( EventFileHandle.handleOf( file_handle), file_handle, dir, events_num ); 
	}
	public static int loadEventPushContent( EventFileHandle file_handle, String dir, int[] events_num ) {
		return AiPN_3CSJNI.AiPN_3CS_LoadEventPushContent( EventFileHandle.handleOf( file_handle), file_handle, dir, events_num );
	}
	public static int deleteEvents( EventFileHandle file_handle, String dir, int syncOpt, int[] sktErrno ) {
		return AiPN_3CSJNI.AiPN_3CS_DeleteEvents( EventFileHandle.handleOf( file_handle), file_handle, dir, syncOpt, sktErrno );
	}
	public static int downloadFile( FileDownloadHandle fdHandle, String sDir, String savePath, int timeout, int[] sktErrno ) {
		return AiPN_3CSJNI.AiPN_3CS_DownloadFile( FileDownloadHandle.handleOf( fdHandle), fdHandle, sDir, savePath, timeout, sktErrno );
	}
	public static int apiBreak() {
		return AiPN_3CSJNI.AiPN_3CS_APIBreak( );
	}
	/**
	 * sizes and progress are arrays the caller allocates; they are passed by reference so native
	 * code can fill them during the call.
	 */
	public static int getFileDownloadStatus( FileDownloadHandle fdHandle, String sDir, String szEventID, long sizes[], long progress[] ) {
		return AiPN_3CSJNI.AiPN_3CS_GetFileDownloadStatus( FileDownloadHandle.handleOf( fdHandle), fdHandle, sDir, szEventID, sizes, progress); 
	}
}
