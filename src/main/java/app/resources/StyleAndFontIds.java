/*
 * Holds named int identifiers for the app theme and for button, dialog, loading, divider, date
 * picker, settings and font styles; every member is a public static final constant, so callers
 * read the values directly and nothing is computed here.
 */
package app.resources;

public final class StyleAndFontIds {
    
/**
 * Values rise as the names sort but skip numbers, as from 2131624104 here to 2131624297 on the
 * next line, so no identifier can be computed from a neighbour.
 */
public static final int JAGLES_AppTheme = 2131624104;
public static final int action_btn_style = 2131624297;
public static final int common_dialog_fragment_bottom_default = 2131624299;
public static final int common_utils_dialog = 2131624300;
public static final int common_utils_loading_dialog = 2131624301;
public static final int common_utils_loading_pro = 2131624302;
public static final int common_utils_loading_pro_white = 2131624303;
public static final int device_default_arrow_right = 2131624304;
public static final int device_default_divider = 2131624305;
public static final int dialog_alert_base = 2131624307;
public static final int main_date_picker_week_tv = 2131624314;
public static final int main_display_bottom_img = 2131624315;
public static final int main_display_bottom_ll = 2131624316;
public static final int main_display_bottom_tv = 2131624317;
public static final int main_setting_ll_item = 2131624318;
public static final int main_setting_record_week_text_item = 2131624319;
public static final int main_setting_record_week_view_item = 2131624320;
public static final int main_setting_volume_item = 2131624321;
public static final int person_default_divider_item = 2131624322;
public static final int person_default_divider_padding_item = 2131624323;
public static final int person_default_text_group_item = 2131624324;
public static final int person_default_text_title_item = 2131624325;
/**
 * The font entries rise in string order of the names, not by the number in the suffix: t1 is
 * 2131624329, then t10 to t19 take 2131624330 to 2131624339, so t2 is 2131624340; there is no t4,
 * and t5 follows t3 at 2131624344.
 */
public static final int src_font_t1 = 2131624329;
public static final int src_font_t10 = 2131624330;
public static final int src_font_t11 = 2131624331;
public static final int src_font_t12 = 2131624332;
public static final int src_font_t13 = 2131624333;
public static final int src_font_t14 = 2131624334;
public static final int src_font_t15 = 2131624335;
public static final int src_font_t16 = 2131624336;
public static final int src_font_t17 = 2131624337;
public static final int src_font_t18 = 2131624338;
public static final int src_font_t19 = 2131624339;
public static final int src_font_t2 = 2131624340;
public static final int src_font_t20 = 2131624341;
public static final int src_font_t21 = 2131624342;
public static final int src_font_t3 = 2131624343;
public static final int src_font_t5 = 2131624344;
public static final int src_font_t6 = 2131624345;
public static final int src_font_t7 = 2131624346;
public static final int src_font_t8 = 2131624347;
public static final int src_font_t9 = 2131624348;
}
