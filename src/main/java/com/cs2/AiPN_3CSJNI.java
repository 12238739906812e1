/*
 * Raw JNI bindings to the AiPN_3CS_API native library: the static block loads it when the class is
 * first initialized, and every method is native, so no logic runs in Java. Methods taking a long
 * and a wrapper object receive the wrapper's raw handle plus the wrapper itself; holding the
 * wrapper as an argument keeps it reachable, so its finalizer cannot free the native struct during
 * the call. The ERROR_*_get methods fetch status codes from the library at run time instead of
 * fixing them in Java.
 */
package com.cs2;

public class AiPN_3CSJNI
{
  static {
    // An UnsatisfiedLinkError here is not caught, so class initialization fails, and every later
    // call into this class, including those made by ErrorCodes and AiPN3CSApi, fails as well.
    System.loadLibrary("AiPN_3CS_API");
  }
  
  public final static native int AiPN_3CS_Initialize (String jarg1, String jarg2, String jarg3, int[] jarg4);
  public final static native int AiPN_3CS_DeInitialize ();
  public final static native int AiPN_3CS_Sync (String jarg1, String jarg2, int jarg3, int[] jarg4);
  public final static native String AiPN_3CS_GetAPIVersion (long[] jarg1);
  public final static native int AiPN_3CS_QueryEventList (long jarg1, EventList jarg1_, String jarg2, long jarg3, long jarg4, int jarg5, int jarg6, int jarg7);
  public final static native int AiPN_3CS_ReleaseEventList (long jarg1, EventList jarg1_);
  public final static native int AiPN_3CS_LoadEventFileList (long jarg1, EventFileHandle jarg1_, String jarg2, int[] jarg3);
  public final static native int AiPN_3CS_LoadEventPushContent (long jarg1, EventFileHandle jarg1_, String jarg2, int[] jarg3);
  public final static native int AiPN_3CS_DeleteEvents (long jarg1, EventFileHandle jarg1_, String jarg2, int jarg3, int[] jarg4);
  public final static native int AiPN_3CS_DownloadFile (long jarg1, FileDownloadHandle jarg1_, String jarg2, String jarg3, int jarg4, int[] jarg5);
  public final static native int AiPN_3CS_APIBreak ();
  public final static native int AiPN_3CS_GetFileDownloadStatus (long jarg1, FileDownloadHandle jarg1_, String jarg2, String jarg3, long[] jarg4, long[] jarg5);
  /**
   * Allocates a native event-list struct and returns its address; EventList wraps it and frees it
   * through release, which calls delete_st_AiPN_3CS_EventList.
   */
  public final static native long new_st_AiPN_3CS_EventList ();
  public final static native void delete_st_AiPN_3CS_EventList (long jarg1);
  /**
   * Reads the event count from the struct; the handle must still be live, because a released
   * EventList passes 0.
   */
  public final static native long st_AiPN_3CS_EventList_numEvents_get (long jarg1, EventList jarg1_);
  /**
   * Each getter returns one status code defined by the native library; ErrorCodes caches the
   * no-error value and calls the rest when it is initialized.
   */
  public final static native int ERROR_AiPN_3CS_NoError_get ();
  public final static native int ERROR_AiPN_3CS_ConnectTimeout_get ();
  public final static native int ERROR_AiPN_3CS_InvalidEvent_get ();
  public final static native int ERROR_AiPN_3CS_SqlLiteError_get ();
  public final static native int ERROR_AiPN_3CS_MallocError_get ();
  public final static native int ERROR_AiPN_3CS_InvalidParameter_get ();
  public final static native int ERROR_AiPN_3CS_ServerResponseTimeout_get ();
  public final static native int ERROR_AiPN_3CS_CommunicationError_get ();
  public final static native int ERROR_AiPN_3CS_InvalidDID_get ();
  public final static native int ERROR_AiPN_3CS_InvalidAuthWord_get ();
  public final static native int ERROR_AiPN_3CS_SocketError_get ();
  public final static native int ERROR_AiPN_3CS_UserBreak_get ();
  public final static native int ERROR_AiPN_3CS_WriteFileError_get ();
  public final static native int ERROR_AiPN_3CS_FileNotExist_get ();
  public final static native int ERROR_AiPN_3CS_CloudFileSomethingWrong_get ();
  public final static native int ERROR_AiPN_3CS_SyncAgain_get ();
  public final static native int ERROR_AiPN_3CS_UnknownError_get ();
  public final static native int ERROR_AiPN_3CS_NotInitialize_get ();
  public final static native int ERROR_AiPN_3CS_AlreadyInitialize_get ();
  public final static native int ERROR_AiPN_3CS_APIRunning_Initialize_get ();
  public final static native int ERROR_AiPN_3CS_APIRunning_DeInitialize_get ();
  public final static native int ERROR_AiPN_3CS_APIRunning_Sync_get ();
  public final static native int ERROR_AiPN_3CS_APIRunning_QueryEventList_get ();
  public final static native int ERROR_AiPN_3CS_APIRunning_ReleaseEventList_get ();
  public final static native int ERROR_AiPN_3CS_APIRunning_LoadEventPushContent_get ();
  public final static native int ERROR_AiPN_3CS_APIRunning_LoadEventFileList_get ();
  public final static native int ERROR_AiPN_3CS_APIRunning_DownloadFile_get ();
  public final static native int ERROR_AiPN_3CS_APIRunning_APIBreak_get ();
  public final static native int ERROR_AiPN_3CS_APIRunning_DeleteEvents_get ();
  public final static native int ERROR_AiPN_3CS_APIRunning_DeleteEventsCloud_get ();
}
