package com.app.jagles.sdk.http;

public class DeviceController {
}
