package com.app.jagles.sdk.helper;

public class VoiceRecordHelper {
}
