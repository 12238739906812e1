/*
 * Pairs each custom view with an int array of attribute identifiers and a set of index constants
 * whose values are positions in that array, so an index only has meaning against the array with
 * the same prefix. In every group the index constants follow the ASCII order of the attribute
 * names and the array values rise in that same order. Adding, removing or renaming an attribute
 * therefore means renumbering the later indexes and keeping the array sorted.
 */
package app.resources;

/**
 * The attribute numbers in these arrays carry type byte 0x01: aapt requires attr to be the first
 * resource type of the package, so attr holds 0x01 and anim (AnimRes) moved to 0x03.
 */
public final class StyleableIds {

/**
 * Index 0 selects 0x7f01005b and index 1 selects 0x7f0101c1 in the array below; the two
 * identifiers are far apart, so an index cannot be derived from identifier arithmetic.
 */
public static final int AutoLocationView_color = 0x00000000;
public static final int AutoLocationView_triangle_width = 0x00000001;
public static final int[] AutoLocationView = new int[]{
			
	0x7f01005b , 0x7f0101c1
	};
public static final int CircleProgressBar_lineColor = 0x00000000;
public static final int CircleProgressBar_lineWidth = 0x00000001;
public static final int CircleProgressBar_max = 0x00000002;
public static final int CircleProgressBar_progress = 0x00000003;
public static final int CircleProgressBar_textColor = 0x00000004;
public static final int CircleProgressBar_textSize = 0x00000005;
/**
 * Six identifiers for indexes 0 to 5; CircleProgressBar_max, for example, is 2 and reads the third
 * entry, 0x7f0100ff.
 */
public static final int[] CircleProgressBar = new int[]{
			
	0x7f0100ee , 0x7f0100f0 , 0x7f0100ff , 
	0x7f010129 , 0x7f01018e , 0x7f010192
	};
public static final int DateTimeBarView_timeBar_centerLineColor = 0x00000000;
public static final int DateTimeBarView_timeBar_centerLinePathColor = 0x00000001;
public static final int DateTimeBarView_timeBar_centerLineWidth = 0x00000002;
public static final int DateTimeBarView_timeBar_hoursMax = 0x00000003;
public static final int DateTimeBarView_timeBar_lineColor = 0x00000004;
public static final int DateTimeBarView_timeBar_lineWidth = 0x00000005;
public static final int DateTimeBarView_timeBar_textColor = 0x00000006;
public static final int DateTimeBarView_timeBar_textSize = 0x00000007;
public static final int DateTimeBarView_timeBar_viewMax = 0x00000008;
/**
 * Nine consecutive identifiers, 0x7f0101a1 through 0x7f0101a9, so here each index equals its
 * identifier minus 0x7f0101a1, as timeBar_viewMax at 8 shows; that shortcut holds only for
 * contiguous runs like this one.
 */
public static final int[] DateTimeBarView = new int[]{
			
	0x7f0101a1 , 0x7f0101a2 , 0x7f0101a3 , 
	0x7f0101a4 , 0x7f0101a5 , 0x7f0101a6 , 
	0x7f0101a7 , 0x7f0101a8 , 0x7f0101a9
	};
public static final int HorizontalProgressBar_pb_alpha = 0x00000000;
public static final int HorizontalProgressBar_pb_enableText = 0x00000001;
public static final int HorizontalProgressBar_pb_fillColor = 0x00000002;
public static final int HorizontalProgressBar_pb_maxValue = 0x00000003;
public static final int HorizontalProgressBar_pb_progressValue = 0x00000004;
public static final int HorizontalProgressBar_pb_textColor = 0x00000005;
public static final int HorizontalProgressBar_pb_textSize = 0x00000006;
public static final int[] HorizontalProgressBar = new int[]{
			
	0x7f010114 , 0x7f010115 , 0x7f010116 , 
	0x7f010117 , 0x7f010118 , 0x7f010119 , 
	0x7f01011a
	};
/**
 * A one-entry array, so maxHeight at index 0 is its only slot.
 */
public static final int JARecyclerView_maxHeight = 0x00000000;
public static final int[] JARecyclerView = new int[]{
			
	0x7f010101
	};
public static final int MultiShapeView_border_color = 0x00000000;
public static final int MultiShapeView_border_width = 0x00000001;
public static final int MultiShapeView_cover_color = 0x00000002;
public static final int MultiShapeView_round_radius = 0x00000003;
public static final int MultiShapeView_shape = 0x00000004;
/**
 * Five identifiers with gaps between them; round_radius at index 3 reads 0x7f01013f and shape at
 * index 4 reads 0x7f010168.
 */
public static final int[] MultiShapeView = new int[]{
			
	0x7f01003a , 0x7f01003b , 0x7f01007a , 
	0x7f01013f , 0x7f010168
	};
public static final int PersonDateTimeBarView_person_timeBar_centerLineColor = 0x00000000;
public static final int PersonDateTimeBarView_person_timeBar_centerLinePathColor = 0x00000001;
public static final int PersonDateTimeBarView_person_timeBar_centerLineWidth = 0x00000002;
public static final int PersonDateTimeBarView_person_timeBar_hoursMax = 0x00000003;
public static final int PersonDateTimeBarView_person_timeBar_lineColor = 0x00000004;
public static final int PersonDateTimeBarView_person_timeBar_lineWidth = 0x00000005;
public static final int PersonDateTimeBarView_person_timeBar_textColor = 0x00000006;
public static final int PersonDateTimeBarView_person_timeBar_textSize = 0x00000007;
public static final int PersonDateTimeBarView_person_timeBar_viewMax = 0x00000008;
/**
 * Mirrors DateTimeBarView: the same nine suffixes map to the same indexes 0 to 8, but this array
 * holds a different run, 0x7f01011c to 0x7f010124, so each index set must be used with its own
 * array.
 */
public static final int[] PersonDateTimeBarView = new int[]{
			
	0x7f01011c , 0x7f01011d , 0x7f01011e , 
	0x7f01011f , 0x7f010120 , 0x7f010121 , 
	0x7f010122 , 0x7f010123 , 0x7f010124
	};
/**
 * Also a single-slot array, holding 0x7f010161 at index 0.
 */
public static final int SampleTextPickerView_selectBackground = 0x00000000;
public static final int[] SampleTextPickerView = new int[]{
			
	0x7f010161
	};
/**
 * Indexes run from 0x00000000 to 0x00000011, that is 0 to 17, one for each of the 18 identifiers
 * in the array; the hex suffixes from 0x0000000a are 10 upward, so sb_uncheckcircle_radius at
 * 0x00000010 is 16.
 */
public static final int SwitchButton_sb_background = 0x00000000;
public static final int SwitchButton_sb_border_width = 0x00000001;
public static final int SwitchButton_sb_button_color = 0x00000002;
public static final int SwitchButton_sb_checked = 0x00000003;
public static final int SwitchButton_sb_checked_color = 0x00000004;
public static final int SwitchButton_sb_checkline_color = 0x00000005;
public static final int SwitchButton_sb_checkline_width = 0x00000006;
public static final int SwitchButton_sb_effect_duration = 0x00000007;
public static final int SwitchButton_sb_enable_effect = 0x00000008;
public static final int SwitchButton_sb_shadow_color = 0x00000009;
public static final int SwitchButton_sb_shadow_effect = 0x0000000a;
public static final int SwitchButton_sb_shadow_offset = 0x0000000b;
public static final int SwitchButton_sb_shadow_radius = 0x0000000c;
public static final int SwitchButton_sb_show_indicator = 0x0000000d;
public static final int SwitchButton_sb_uncheck_color = 0x0000000e;
public static final int SwitchButton_sb_uncheckcircle_color = 0x0000000f;
public static final int SwitchButton_sb_uncheckcircle_radius = 0x00000010;
public static final int SwitchButton_sb_uncheckcircle_width = 0x00000011;
/**
 * A contiguous run from 0x7f010141 to 0x7f010152; index 13, sb_show_indicator, reads 0x7f01014e.
 */
public static final int[] SwitchButton = new int[]{
			
	0x7f010141 , 0x7f010142 , 0x7f010143 , 
	0x7f010144 , 0x7f010145 , 0x7f010146 , 
	0x7f010147 , 0x7f010148 , 0x7f010149 , 
	0x7f01014a , 0x7f01014b , 0x7f01014c , 
	0x7f01014d , 0x7f01014e , 0x7f01014f , 
	0x7f010150 , 0x7f010151 , 0x7f010152
	};
/**
 * Ordering is by name: circulation at 0 reads the lowest identifier, 0x7f010056, and
 * selectedTextColor at 5 reads the highest, 0x7f010165.
 */
public static final int TextPickerView_circulation = 0x00000000;
public static final int TextPickerView_itemTextColor = 0x00000001;
public static final int TextPickerView_itemTextSize = 0x00000002;
public static final int TextPickerView_numOfPage = 0x00000003;
public static final int TextPickerView_selectedBackgroundColor = 0x00000004;
public static final int TextPickerView_selectedTextColor = 0x00000005;
public static final int[] TextPickerView = new int[]{
			
	0x7f010056 , 0x7f0100b7 , 0x7f0100b8 , 
	0x7f010108 , 0x7f010164 , 0x7f010165
	};
public static final int TimeBar360View_timeBar360_backColor = 0x00000000;
public static final int TimeBar360View_timeBar360_centerLineColor = 0x00000001;
public static final int TimeBar360View_timeBar360_lineWidth = 0x00000002;
public static final int TimeBar360View_timeBar360_scaleLineColor = 0x00000003;
public static final int TimeBar360View_timeBar360_textColor = 0x00000004;
public static final int TimeBar360View_timeBar360_textSize = 0x00000005;
public static final int[] TimeBar360View = new int[]{
			
	0x7f01019b , 0x7f01019c , 0x7f01019d , 
	0x7f01019e , 0x7f01019f , 0x7f0101a0
	};
/**
 * Capitalised names sort before lowercase ones in ASCII, so FillColor and StrokeColor take indexes
 * 0 and 1 ahead of progressbarTextColor at 2; their identifiers, 0x7f010000 and 0x7f010001, are
 * the lowest in the class, so the array stays ascending.
 */
public static final int UpdateProgressBar_FillColor = 0x00000000;
public static final int UpdateProgressBar_StrokeColor = 0x00000001;
public static final int UpdateProgressBar_progressbarTextColor = 0x00000002;
public static final int UpdateProgressBar_progressbarTextSize = 0x00000003;
public static final int[] UpdateProgressBar = new int[]{
			
	0x7f010000 , 0x7f010001 , 0x7f01012c , 
	0x7f01012d
	};
}
