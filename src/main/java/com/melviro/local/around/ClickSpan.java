/*
 * Clickable text span that forwards taps to the listener set with setOnClick, if any.
 */
package com.melviro.local.around;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ClickSpan extends ClickableSpan {
	private View.OnClickListener onClickListener;

	public View.OnClickListener getOnClick() {
		return onClickListener;
	}

	@Override
	public void onClick(View widget) {
		if (getOnClick() != null) {
			getOnClick().onClick(widget);
		}
	}

	public void setOnClick(View.OnClickListener click) {
		onClickListener = click;
	}

	/**
	 * Left empty so the span keeps the TextView's normal color and no underline, unlike the
	 * default link styling.
	 */
	@Override
	public void updateDrawState(TextPaint ds) {
	}
}
