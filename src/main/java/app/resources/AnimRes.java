/*
 * Three int constants for animation entries, compile-time values copied into any class reading
 * them. Type byte 0x03: attr must be the first type (0x01) for aapt, see StyleableIds.
 */
package app.resources;

public final class AnimRes {

    public static final int common_dialog_fragment_bottom_push_in = 2130903052;
    public static final int common_dialog_fragment_bottom_push_out = 2130903053;
    public static final int device_anim_scan_rotate = 2130903054;

}
