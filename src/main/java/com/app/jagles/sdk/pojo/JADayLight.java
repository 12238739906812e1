package com.app.jagles.sdk.pojo;

/** Daylight-saving rules read from the JADayLight.json asset; nothing reads a field of it yet. */
public class JADayLight {
}
