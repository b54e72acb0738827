/*
 * Key listener that consumes every Enter key event, down and up, so the view never sees Enter;
 * other keys fall through to default handling.
 */
package com.melviro.local.around;

import android.view.KeyEvent;
import android.view.View;

class PublishAroundKeyListener implements View.OnKeyListener {
	final PublishAroundActivity activity;

	PublishAroundKeyListener(PublishAroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			return true;
		} else {
			return false;
		}
	}
}
