/*
 * Declares an empty class with no fields or methods.
 */
package com.app.jagles.sdk.zxing.android;

public class RotatedLuminanceSource {
}
