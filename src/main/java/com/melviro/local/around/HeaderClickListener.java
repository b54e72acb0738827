/*
 * On a header tap, asks the home activity to slide to the header's top plus the title bar height;
 * the fragment's activity must be a HomeActivity.
 */
package com.melviro.local.around;

import android.view.View;

import com.melviro.local.HomeActivity;
import com.melviro.local.R;

class HeaderClickListener implements View.OnClickListener {

	final AroundFragment fragment;

	HeaderClickListener(AroundFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		((HomeActivity) fragment.getActivity()).slideHome(
				fragment.headerView.getTop()
						+ fragment.getResources().getDimensionPixelSize(
								R.dimen.h_title), 1);
	}

}
