/*
 * Clickable text span drawn in fake bold with no underline; a tap is forwarded to the listener set
 * with setOnClick and ignored when none is set.
 */
package com.melviro.local.around;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class BoldClickSpan extends ClickableSpan {
	private View.OnClickListener onClickListener;

	public View.OnClickListener getOnClick() {
		return onClickListener;
	}

	@Override
	public void onClick(View widget) {
		if (getOnClick() != null)
			getOnClick().onClick(widget);
	}

	public void setOnClick(View.OnClickListener click) {
		onClickListener = click;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setFakeBoldText(true);
		ds.setUnderlineText(false);
	}
}
