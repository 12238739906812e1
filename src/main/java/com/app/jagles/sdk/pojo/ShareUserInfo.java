package com.app.jagles.sdk.pojo;

import java.io.Serializable;

/** A user a device is shared with, as the server lists it. */
public class ShareUserInfo implements Serializable {
}
