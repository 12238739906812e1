/*
 * Maps dimension names to fixed int identifiers as public static final fields, with no methods or
 * shared state. The compiler inlines each constant into the classes that use it, so renumbering a
 * field needs those classes rebuilt. Values rise with the text order of the names, with jumps
 * between the common_utils, jagles, main and src groups.
 */
package app.resources;

public final class DimenRes {

    /**
     * Its name reads as a duration, but here it is an int like every other field, taking the first
     * value of the class, 2131099748.
     */
    public static final int common_utils_circle_duration = 2131099748;
    public static final int common_utils_default_divider_height = 2131099749;
    public static final int common_utils_default_padding = 2131099750;
    public static final int common_utils_default_padding_8 = 2131099751;
    public static final int common_utils_divider_height = 2131099752;
    public static final int common_utils_divider_radius = 2131099753;
    public static final int common_utils_first_circle_radius = 2131099754;
    /**
     * The common_utils fonts cover only 11, 14, 16 and 18, at four consecutive values from
     * 2131099755.
     */
    public static final int common_utils_font_11 = 2131099755;
    public static final int common_utils_font_14 = 2131099756;
    public static final int common_utils_font_16 = 2131099757;
    public static final int common_utils_font_18 = 2131099758;
    public static final int common_utils_padding_left = 2131099759;
    public static final int common_utils_padding_right = 2131099760;
    public static final int common_utils_three_circle_radius = 2131099761;
    public static final int common_utils_title_bar_height = 2131099762;
    public static final int common_utils_triangle_width = 2131099763;
    public static final int common_utils_view_padding = 2131099764;
    /**
     * Numbering jumps from 2131099764 for common_utils_view_padding to 2131099841 here. The two
     * jagles button sizes are consecutive.
     */
    public static final int jagles_default_btn_height = 2131099841;
    public static final int jagles_default_btn_width = 2131099842;
    /**
     * The main fields form one consecutive run from 2131099857 to 2131099872, ordered by full name
     * text.
     */
    public static final int main_display_area_default_height = 2131099857;
    public static final int main_display_paddingBottom = 2131099858;
    public static final int main_display_paddingTop = 2131099859;
    public static final int main_item_setting_height = 2131099860;
    public static final int main_item_volume_height = 2131099861;
    public static final int main_popup_window_item_height = 2131099862;
    public static final int main_preset_del_dialog_padding_top = 2131099863;
    public static final int main_preset_dialog_corner = 2131099864;
    public static final int main_preset_dialog_gray_border = 2131099865;
    public static final int main_preset_dialog_item_text_margin_start = 2131099866;
    public static final int main_preset_display_ptz_arrow_size = 2131099867;
    public static final int main_preset_display_ptz_cruise_size = 2131099868;
    public static final int main_preset_display_ptz_padding = 2131099869;
    public static final int main_preset_display_ptz_size = 2131099870;
    public static final int main_preset_setting_dialog_title_padding = 2131099871;
    public static final int main_work_mode_setting_margin = 2131099872;
    /**
     * The src_font sizes sort as text: 10 to 18, 20 and 24 come first, then src_font_8 at
     * 2131099933, one past src_font_24 at 2131099932.
     */
    public static final int src_font_10 = 2131099922;
    public static final int src_font_11 = 2131099923;
    public static final int src_font_12 = 2131099924;
    public static final int src_font_13 = 2131099925;
    public static final int src_font_14 = 2131099926;
    public static final int src_font_15 = 2131099927;
    public static final int src_font_16 = 2131099928;
    public static final int src_font_17 = 2131099929;
    public static final int src_font_18 = 2131099930;
    public static final int src_font_20 = 2131099931;
    public static final int src_font_24 = 2131099932;
    public static final int src_font_8 = 2131099933;
    /**
     * The eight t-suffixed fonts run t1 to t8, from 2131099934 to 2131099941, the highest value in
     * the class.
     */
    public static final int src_font_t1 = 2131099934;
    public static final int src_font_t2 = 2131099935;
    public static final int src_font_t3 = 2131099936;
    public static final int src_font_t4 = 2131099937;
    public static final int src_font_t5 = 2131099938;
    public static final int src_font_t6 = 2131099939;
    public static final int src_font_t7 = 2131099940;
    public static final int src_font_t8 = 2131099941;

}
