package com.app.jagles.sdk.activity;

public class BaseDisplayActivity {
}
