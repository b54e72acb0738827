/*
 * Click listener that ends editing by calling the publish activity's finishEditing on every click.
 */
package com.melviro.local.around;

import android.view.View;

class PublishAroundSecondClickListener implements View.OnClickListener {
	final PublishAroundActivity activity;

	PublishAroundSecondClickListener(PublishAroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishEditing();
	}

}
