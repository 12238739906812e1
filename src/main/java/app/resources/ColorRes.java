/*
 * Maps color names to fixed int identifiers, one public static final field each, with no methods
 * or state. Every field is a constant variable, so the Java compiler copies its number into each
 * class that reads it, and a changed value only reaches callers that are recompiled. The constants
 * can also serve as switch case labels. Values rise in the text order of the names, mostly by one,
 * with some jumps between groups.
 */
package app.resources;

public final class ColorRes {

    /**
     * colorAccent, colorPrimary and colorPrimaryDark take three consecutive values. The next field
     * jumps from 2131034166 to 2131034180, so a value cannot be worked out by counting fields.
     */
    public static final int colorAccent = 2131034164;
    public static final int colorPrimary = 2131034165;
    public static final int colorPrimaryDark = 2131034166;
    public static final int common_utils_black = 2131034180;
    /**
     * The black series has 00, 10 through 60, then 75, 80 and 90, ten fields in all with no 70.
     * Each step in the series is one: black_40_transparent is 2131034185 and black_50_transparent
     * is 2131034186.
     */
    public static final int common_utils_black_00_transparent = 2131034181;
    public static final int common_utils_black_10_transparent = 2131034182;
    public static final int common_utils_black_20_transparent = 2131034183;
    public static final int common_utils_black_30_transparent = 2131034184;
    public static final int common_utils_black_40_transparent = 2131034185;
    public static final int common_utils_black_50_transparent = 2131034186;
    public static final int common_utils_black_60_transparent = 2131034187;
    public static final int common_utils_black_75_transparent = 2131034188;
    public static final int common_utils_black_80_transparent = 2131034189;
    public static final int common_utils_black_90_transparent = 2131034190;
    public static final int common_utils_default_press = 2131034191;
    /**
     * common_utils_src_line_c9 (2131034192) and src_line_c9 further down (2131034333) are separate
     * values, so one cannot stand in for the other.
     */
    public static final int common_utils_src_line_c9 = 2131034192;
    public static final int common_utils_transparent = 2131034193;
    public static final int common_utils_white = 2131034194;
    /**
     * The white series starts at 20, with no 00, 10 or 70 entry, and runs to 90 at 2131034202.
     */
    public static final int common_utils_white_20_transparent = 2131034195;
    public static final int common_utils_white_30_transparent = 2131034196;
    public static final int common_utils_white_40_transparent = 2131034197;
    public static final int common_utils_white_50_transparent = 2131034198;
    public static final int common_utils_white_60_transparent = 2131034199;
    public static final int common_utils_white_75_transparent = 2131034200;
    public static final int common_utils_white_80_transparent = 2131034201;
    public static final int common_utils_white_90_transparent = 2131034202;
    /**
     * The four jagles fields take 2131034233 to 2131034236. The next field jumps to 2131034292.
     */
    public static final int jagles_gray = 2131034233;
    public static final int jagles_item_pressed = 2131034234;
    public static final int jagles_transparent = 2131034235;
    public static final int jagles_white = 2131034236;
    public static final int src_black = 2131034292;
    public static final int src_blue = 2131034293;
    /**
     * The src_c fields sort as text, not as numbers. src_c10 (2131034295) sits between src_c1
     * (2131034294) and src_c2 (2131034305), so a value cannot be found from the numeric suffix.
     */
    public static final int src_c1 = 2131034294;
    public static final int src_c10 = 2131034295;
    public static final int src_c11 = 2131034296;
    public static final int src_c12 = 2131034297;
    public static final int src_c13 = 2131034298;
    public static final int src_c14 = 2131034299;
    public static final int src_c15 = 2131034300;
    public static final int src_c16 = 2131034301;
    public static final int src_c17 = 2131034302;
    public static final int src_c18 = 2131034303;
    public static final int src_c19 = 2131034304;
    public static final int src_c2 = 2131034305;
    public static final int src_c20 = 2131034306;
    public static final int src_c21 = 2131034307;
    public static final int src_c22 = 2131034308;
    public static final int src_c23 = 2131034309;
    public static final int src_c24 = 2131034310;
    public static final int src_c25 = 2131034311;
    public static final int src_c26 = 2131034312;
    public static final int src_c27 = 2131034313;
    public static final int src_c28 = 2131034314;
    public static final int src_c29 = 2131034315;
    public static final int src_c3 = 2131034316;
    /**
     * Suffixes jump from 3 to 32, and 30, 31, 34 to 36, 38, 42 and 43 do not occur. The values
     * stay consecutive anyway: src_c3 is 2131034316 and src_c32 is 2131034317.
     */
    public static final int src_c32 = 2131034317;
    public static final int src_c33 = 2131034318;
    public static final int src_c37 = 2131034319;
    public static final int src_c39 = 2131034320;
    public static final int src_c4 = 2131034321;
    public static final int src_c40 = 2131034322;
    public static final int src_c41 = 2131034323;
    public static final int src_c44 = 2131034324;
    public static final int src_c45 = 2131034325;
    public static final int src_c46 = 2131034326;
    public static final int src_c47 = 2131034327;
    public static final int src_c5 = 2131034328;
    public static final int src_c6 = 2131034329;
    public static final int src_c7 = 2131034330;
    public static final int src_c8 = 2131034331;
    public static final int src_c9 = 2131034332;
    public static final int src_line_c9 = 2131034333;
    /**
     * The twelve src_text_c fields run from 2131034334 to 2131034345 in the order c1, c10, c11,
     * c12, then c2 through c9.
     */
    public static final int src_text_c1 = 2131034334;
    public static final int src_text_c10 = 2131034335;
    public static final int src_text_c11 = 2131034336;
    public static final int src_text_c12 = 2131034337;
    public static final int src_text_c2 = 2131034338;
    public static final int src_text_c3 = 2131034339;
    public static final int src_text_c4 = 2131034340;
    public static final int src_text_c5 = 2131034341;
    public static final int src_text_c6 = 2131034342;
    public static final int src_text_c7 = 2131034343;
    public static final int src_text_c8 = 2131034344;
    public static final int src_text_c9 = 2131034345;
    /**
     * src_trans, common_utils_transparent and jagles_transparent are three distinct values, as are
     * src_white, common_utils_white and jagles_white.
     */
    public static final int src_trans = 2131034346;
    public static final int src_white = 2131034347;

}
