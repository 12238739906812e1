package com.app.jagles.sdk.task.dev;

public class TaskSetTimezone {
}
