/*
 * Tapping the business list header asks the hosting HomeActivity to slide, passing the header's
 * top plus the title-bar height, and 2; the host must be a HomeActivity.
 */
package com.melviro.local.business;

import android.view.View;

import com.melviro.local.HomeActivity;
import com.melviro.local.R;

class BusinessHeaderClickListener implements View.OnClickListener {

	final BusinessFragment fragment;

	BusinessHeaderClickListener(BusinessFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		((HomeActivity) fragment.getActivity()).slideHome(fragment.headerView
				.getTop()
				+ fragment.getResources().getDimensionPixelSize(
						R.dimen.h_title), 2);
	}

}
