/*
 * Builds a dialog with no title bar from a layout holding a title, an edit field and two buttons.
 * The builder collects text and listeners first, then create inflates the layout and wires them
 * in. The builder keeps the inflated view, so findById works only after create and reads the most
 * recently created dialog.
 */
package com.solvitix.iphome.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solvitix.iphome.R;

/**
 * 带输入框的对话框: 标题, 输入框 (以 message 为初始内容), 确定和取消按钮。
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * Setters may be called in any order and chained; nothing is read until create.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		private View contentView;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		/** 在 create 之后查找对话框里的控件 */
		public View findById(int id) {
			// Before create, contentView is still null, so this call throws NullPointerException.
			return contentView.findViewById(id);
		}

		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context);
			// The window feature must be requested before setContentView adds content, which is
			// why this comes first.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Inflated with a null parent, so layout params on the root of the layout file are not
			// applied.
			contentView = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
			((TextView) contentView.findViewById(R.id.tv_title)).setText(title);
			((EditText) contentView.findViewById(R.id.et_channel_name)).setText(message);
			// Passing BUTTON_POSITIVE or BUTTON_NEGATIVE as which lets one listener tell the two
			// buttons apart.
			bindButton(dialog, R.id.btn_ok, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			bindButton(dialog, R.id.btn_cancel, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(contentView);
			return dialog;
		}

		private void bindButton(final CustomDialog dialog, int id, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			Button button = (Button) contentView.findViewById(id);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A supplied listener replaces the default close, so it must dismiss the
					// dialog itself; with no listener the button only dismisses.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
