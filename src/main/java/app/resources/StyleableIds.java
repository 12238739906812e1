package app.resources;

public final class StyleableIds {

public static final int AutoLocationView_color = 0x00000000;
public static final int AutoLocationView_triangle_width = 0x00000001;
public static final int[] AutoLocationView = new int[]{
			
	0x7f03005b , 0x7f0301c1
	};
public static final int CircleProgressBar_lineColor = 0x00000000;
public static final int CircleProgressBar_lineWidth = 0x00000001;
public static final int CircleProgressBar_max = 0x00000002;
public static final int CircleProgressBar_progress = 0x00000003;
public static final int CircleProgressBar_textColor = 0x00000004;
public static final int CircleProgressBar_textSize = 0x00000005;
public static final int[] CircleProgressBar = new int[]{
			
	0x7f0300ee , 0x7f0300f0 , 0x7f0300ff , 
	0x7f030129 , 0x7f03018e , 0x7f030192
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
public static final int[] DateTimeBarView = new int[]{
			
	0x7f0301a1 , 0x7f0301a2 , 0x7f0301a3 , 
	0x7f0301a4 , 0x7f0301a5 , 0x7f0301a6 , 
	0x7f0301a7 , 0x7f0301a8 , 0x7f0301a9
	};
public static final int HorizontalProgressBar_pb_alpha = 0x00000000;
public static final int HorizontalProgressBar_pb_enableText = 0x00000001;
public static final int HorizontalProgressBar_pb_fillColor = 0x00000002;
public static final int HorizontalProgressBar_pb_maxValue = 0x00000003;
public static final int HorizontalProgressBar_pb_progressValue = 0x00000004;
public static final int HorizontalProgressBar_pb_textColor = 0x00000005;
public static final int HorizontalProgressBar_pb_textSize = 0x00000006;
public static final int[] HorizontalProgressBar = new int[]{
			
	0x7f030114 , 0x7f030115 , 0x7f030116 , 
	0x7f030117 , 0x7f030118 , 0x7f030119 , 
	0x7f03011a
	};
public static final int JARecyclerView_maxHeight = 0x00000000;
public static final int[] JARecyclerView = new int[]{
			
	0x7f030101
	};
public static final int MultiShapeView_border_color = 0x00000000;
public static final int MultiShapeView_border_width = 0x00000001;
public static final int MultiShapeView_cover_color = 0x00000002;
public static final int MultiShapeView_round_radius = 0x00000003;
public static final int MultiShapeView_shape = 0x00000004;
public static final int[] MultiShapeView = new int[]{
			
	0x7f03003a , 0x7f03003b , 0x7f03007a , 
	0x7f03013f , 0x7f030168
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
public static final int[] PersonDateTimeBarView = new int[]{
			
	0x7f03011c , 0x7f03011d , 0x7f03011e , 
	0x7f03011f , 0x7f030120 , 0x7f030121 , 
	0x7f030122 , 0x7f030123 , 0x7f030124
	};
public static final int SampleTextPickerView_selectBackground = 0x00000000;
public static final int[] SampleTextPickerView = new int[]{
			
	0x7f030161
	};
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
public static final int[] SwitchButton = new int[]{
			
	0x7f030141 , 0x7f030142 , 0x7f030143 , 
	0x7f030144 , 0x7f030145 , 0x7f030146 , 
	0x7f030147 , 0x7f030148 , 0x7f030149 , 
	0x7f03014a , 0x7f03014b , 0x7f03014c , 
	0x7f03014d , 0x7f03014e , 0x7f03014f , 
	0x7f030150 , 0x7f030151 , 0x7f030152
	};
public static final int TextPickerView_circulation = 0x00000000;
public static final int TextPickerView_itemTextColor = 0x00000001;
public static final int TextPickerView_itemTextSize = 0x00000002;
public static final int TextPickerView_numOfPage = 0x00000003;
public static final int TextPickerView_selectedBackgroundColor = 0x00000004;
public static final int TextPickerView_selectedTextColor = 0x00000005;
public static final int[] TextPickerView = new int[]{
			
	0x7f030056 , 0x7f0300b7 , 0x7f0300b8 , 
	0x7f030108 , 0x7f030164 , 0x7f030165
	};
public static final int TimeBar360View_timeBar360_backColor = 0x00000000;
public static final int TimeBar360View_timeBar360_centerLineColor = 0x00000001;
public static final int TimeBar360View_timeBar360_lineWidth = 0x00000002;
public static final int TimeBar360View_timeBar360_scaleLineColor = 0x00000003;
public static final int TimeBar360View_timeBar360_textColor = 0x00000004;
public static final int TimeBar360View_timeBar360_textSize = 0x00000005;
public static final int[] TimeBar360View = new int[]{
			
	0x7f03019b , 0x7f03019c , 0x7f03019d , 
	0x7f03019e , 0x7f03019f , 0x7f0301a0
	};
public static final int UpdateProgressBar_FillColor = 0x00000000;
public static final int UpdateProgressBar_StrokeColor = 0x00000001;
public static final int UpdateProgressBar_progressbarTextColor = 0x00000002;
public static final int UpdateProgressBar_progressbarTextSize = 0x00000003;
public static final int[] UpdateProgressBar = new int[]{
			
	0x7f030000 , 0x7f030001 , 0x7f03012c , 
	0x7f03012d
	};
}
