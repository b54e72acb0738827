/*
 * Implements TextWatcher for a PublishAdapter with all three callbacks left empty, so registering
 * it on a field changes nothing about how typing is handled.
 */
package com.melviro.local.around;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the item being edited. The text is read from the field when editing ends, so a change
 * needs no work here.
 */
class TextChangeWatcher implements TextWatcher {
	final PublishAdapter adapter;

	TextChangeWatcher(PublishAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
