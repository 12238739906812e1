package com.app.jagles.sdk.pojo;

import java.io.Serializable;

/** Common part of the server answers: an error code and its description. */
public class BaseInfo implements Serializable {
    private int error;
    private String error_description;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getError_description() {
        return error_description;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }
}
