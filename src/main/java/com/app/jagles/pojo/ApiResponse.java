/*
 * Holds a device answer as a header with a code and sequence value, a body with payload, mode and
 * brightness, and a free-text message. The nested types are plain holders, reached through
 * getHeader and getBody.
 */
package com.app.jagles.pojo;

/** A device's answer in the header/body form (light control). */
public class ApiResponse {
    private ApiHeader header;
    private ApiBody body;
    private String message;

    public ApiHeader getHeader() {
        return header;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class ApiHeader {
        private String code;
        /**
         * Typed Object, so a reader has to check the runtime type of seq before using it as a
         * number or a string.
         */
        private Object seq;

        public String getCode() {
            return code;
        }

        public Object getSeq() {
            return seq;
        }
    }

    public static class ApiBody {
        private ApiPayload payload;
        /**
         * mode is also Object and is set as given by setMode. brightness has only a setter here.
         */
        private Object mode;
        private int brightness;

        public ApiPayload getPayload() {
            return payload;
        }

        public Object getMode() {
            return mode;
        }

        public void setMode(Object mode) {
            this.mode = mode;
        }

        public void setBrightness(int brightness) {
            this.brightness = brightness;
        }
    }

    public static class ApiPayload {
    }

    public ApiBody getBody() {
        return body;
    }
}
