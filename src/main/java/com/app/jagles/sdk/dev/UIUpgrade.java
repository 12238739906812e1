package com.app.jagles.sdk.dev;

/** Look of the add-device screens: the original one or the second version. */
public enum UIUpgrade {
    Origin,
    LevelV2;

    public boolean is(UIUpgrade level) {
        return this == level;
    }
}
