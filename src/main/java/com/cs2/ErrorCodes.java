/*
 * Pulls status codes from the native library when the interface is initialized: its three fields
 * are evaluated in declaration order, first caching the no-error code, then calling the two
 * init-state getters, then every other getter. A missing library or symbol therefore surfaces as
 * an error at that point rather than at the first failing API call. Because the values come from
 * native calls they are not compile-time constants, so code comparing against noError reads it at
 * run time.
 */
package com.cs2;

public interface ErrorCodes {
	final static int 	noError 				= AiPN_3CSJNI.ERROR_AiPN_3CS_NoError_get();
	final static int	initCheck				= initCheckCodes(); 
	final static boolean 	errorCodesLoaded	= loadErrorCodes();
	/**
	 * The value kept in initCheck is the AlreadyInitialize code, the last one read.
	 */
	public static int initCheckCodes() {	
		int res;
		res = AiPN_3CSJNI.ERROR_AiPN_3CS_NotInitialize_get();
		res = AiPN_3CSJNI.ERROR_AiPN_3CS_AlreadyInitialize_get();
		return res;
	}
	public static boolean loadErrorCodes() {	
		int res;
		res = AiPN_3CSJNI.ERROR_AiPN_3CS_ConnectTimeout_get();
		res = AiPN_3CSJNI.ERROR_AiPN_3CS_InvalidEvent_get();
		res = AiPN_3CSJNI.ERROR_AiPN_3CS_SqlLiteError_get();
		res = AiPN_3CSJNI.ERROR_AiPN_3CS_MallocError_get();
		res = AiPN_3CSJNI.ERROR_AiPN_3CS_InvalidParameter_get();
		res = AiPN_3CSJNI.ERROR_AiPN_3CS_ServerResponseTimeout_get();
		res = AiPN_3CSJNI.ERROR_AiPN_3CS_CommunicationError_get();
		res = AiPN_3CSJNI.ERROR_AiPN_3CS_InvalidDID_get();
		res = AiPN_3CSJNI.ERROR_AiPN_3CS_InvalidAuthWord_get();
		res = AiPN_3CSJNI.ERROR_AiPN_3CS_SocketError_get();
		res = AiPN_3CSJNI.ERROR_AiPN_3CS_UserBreak_get();
		res = AiPN_3CSJNI.ERROR_AiPN_3CS_WriteFileError_get();
		res = AiPN_3CSJNI.ERROR_AiPN_3CS_FileNotExist_get();
		res = AiPN_3CSJNI.ERROR_AiPN_3CS_CloudFileSomethingWrong_get();
		res = AiPN_3CSJNI.ERROR_AiPN_3CS_SyncAgain_get();
		res = AiPN_3CSJNI.ERROR_AiPN_3CS_UnknownError_get();
		res = AiPN_3CSJNI.ERROR_AiPN_3CS_APIRunning_Initialize_get();
		res = AiPN_3CSJNI.ERROR_AiPN_3CS_APIRunning_DeInitialize_get();
		res = AiPN_3CSJNI.ERROR_AiPN_3CS_APIRunning_Sync_get();
		res = AiPN_3CSJNI.ERROR_AiPN_3CS_APIRunning_QueryEventList_get();
		res = AiPN_3CSJNI.ERROR_AiPN_3CS_APIRunning_ReleaseEventList_get();
		res = AiPN_3CSJNI.ERROR_AiPN_3CS_APIRunning_LoadEventPushContent_get();
		res = AiPN_3CSJNI.ERROR_AiPN_3CS_APIRunning_LoadEventFileList_get();
		res = AiPN_3CSJNI.ERROR_AiPN_3CS_APIRunning_DownloadFile_get();
		res = AiPN_3CSJNI.ERROR_AiPN_3CS_APIRunning_APIBreak_get();
		res = AiPN_3CSJNI.ERROR_AiPN_3CS_APIRunning_DeleteEvents_get();
		res = AiPN_3CSJNI.ERROR_AiPN_3CS_APIRunning_DeleteEventsCloud_get();
		return true;
	}
}
