package com.app.jagles.sdk.exception;

public class JAIOException {
}
