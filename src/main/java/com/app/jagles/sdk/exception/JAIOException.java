package com.app.jagles.sdk.exception;

import java.io.IOException;

/** An IOException that carries a code to show the user (for example an HTTP status). */
public class JAIOException extends IOException {

    private final int code;

    public JAIOException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
