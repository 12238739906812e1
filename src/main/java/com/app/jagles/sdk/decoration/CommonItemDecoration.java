package com.app.jagles.sdk.decoration;

public class CommonItemDecoration {
}
