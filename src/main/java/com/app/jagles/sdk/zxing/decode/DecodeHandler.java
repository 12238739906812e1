package com.app.jagles.sdk.zxing.decode;

public class DecodeHandler {
}
