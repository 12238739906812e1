package com.app.jagles.sdk.zxing.camera;

public class CameraManager {
}
