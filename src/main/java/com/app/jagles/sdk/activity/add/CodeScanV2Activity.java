package com.app.jagles.sdk.activity.add;

public class CodeScanV2Activity {
}
