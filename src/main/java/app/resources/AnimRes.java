/*
 * Three int constants for animation entries, compile-time values copied into any class reading
 * them.
 */
package app.resources;

public final class AnimRes {

    public static final int common_dialog_fragment_bottom_push_in = 2130771980;
    public static final int common_dialog_fragment_bottom_push_out = 2130771981;
    public static final int device_anim_scan_rotate = 2130771982;

}
