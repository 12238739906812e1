package com.app.jagles.pojo;

public class ApiResponse {

    public ApiHeader getHeader() {
        throw null;
    }

    public void setMessage(String message) {
        throw null;
    }

    public static class ApiHeader {
        public String getCode() {
            throw null;
        }
    }

    public static class ApiBody {
        public ApiPayload getPayload() {
            throw null;
        }
    }

    public static class ApiPayload {
    }

    public ApiBody getBody() {
        throw null;
    }
}
