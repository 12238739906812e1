package com.app.jagles.sdk.task.wifi;

public class TaskSendWifiInfo {
}
