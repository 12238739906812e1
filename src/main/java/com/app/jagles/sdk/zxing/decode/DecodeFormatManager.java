package com.app.jagles.sdk.zxing.decode;

public class DecodeFormatManager {
}
