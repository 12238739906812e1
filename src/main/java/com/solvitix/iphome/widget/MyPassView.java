/*
 * Draws a password strength bar tied to a text field. Each edit recomputes a level from the text
 * and redraws three equal segments. The first level segments light up in that level's color, and
 * the rest stay grey. The level changes only through the watcher, so before any edit the bar is
 * all grey.
 */
package com.solvitix.iphome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

/**
 * 密码强度条: 三格, 随所监听输入框的密码变化点亮 (弱红、中橙、强绿)。
 */
public class MyPassView extends View {

	private static final int[] LEVEL_COLORS = {0xFFE53935, 0xFFFB8C00, 0xFF43A047};
	private static final int OFF_COLOR = 0xFFDDDDDD;

	private int level;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyPassView(Context context) {
		this(context, null);
	}

	public MyPassView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Each call adds another watcher; the level always comes from the field that changed most
	 * recently.
	 */
	public void setEditextListener(EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				level = getLevel(s.toString());
				invalidate();
			}
		});
	}

	/**
	 * 密码强度: 0 空, 1 弱, 2 中, 3 强。数字、字母、其他字符各算一类, 有几类就是几级; 少于 6 位只算弱。
	 */
	public static int getLevel(String pwd) {
		if (pwd.length() == 0) {
			return 0;
		}
		if (pwd.length() < 6) {
			return 1;
		}
		// "abc123" has digits and letters, so it is level 2, while "abc12" is under six characters
		// and stays level 1.
		int kinds = 0;
		for (String regex : new String[] {"[0-9]", "[a-zA-Z]", "[^0-9a-zA-Z]"}) {
			// (?s) lets . match line breaks too, so a character after a newline still counts.
			if (pwd.matches("(?s).*" + regex + ".*")) {
				kinds++;
			}
		}
		return kinds;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 6 dp tall by default; resolveSize lets an exact or smaller limit from the parent take
		// over.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The gap between segments equals the bar's height: width 306 and height 6 give 98 px
		// segments starting at 0, 104 and 208.
		float gap = getHeight();
		float width = (getWidth() - 2 * gap) / 3;
		for (int i = 0; i < 3; i++) {
			// All lit segments share the level's color; at level 0 the condition is always false,
			// so LEVEL_COLORS is never indexed at -1.
			paint.setColor(i < level ? LEVEL_COLORS[level - 1] : OFF_COLOR);
			float left = i * (width + gap);
			canvas.drawRect(left, 0, left + width, getHeight(), paint);
		}
	}
}
