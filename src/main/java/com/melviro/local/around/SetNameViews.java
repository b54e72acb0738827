/*
 * Plain holder for a title label, an input field and an icon view.
 */
package com.melviro.local.around;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

class SetNameViews {
	/**
	 * 标题
	 */
	public TextView titleText;
	/**
	 * 输入框
	 */
	public EditText inputField;

	public ImageView iconView;
}
