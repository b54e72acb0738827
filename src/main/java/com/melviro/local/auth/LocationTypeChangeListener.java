/*
 * Maps the checked radio button to the activity's typeLoc code and updates the tip and the
 * next-button label; LocationTypeClickListener reads typeLoc later, on click.
 */
package com.melviro.local.auth;

import android.widget.RadioGroup;

import com.melviro.local.R;

class LocationTypeChangeListener implements RadioGroup.OnCheckedChangeListener {

	final SetLocationActivity activity;

	LocationTypeChangeListener(SetLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Fixed sets 1, follow sets 2 and close sets 3. Any other id leaves typeLoc and both
		// labels as they were. Only code 1 gets a different button label, since only it opens
		// another screen.
		switch(checkedId){
		case R.id.rb_set_location_fixed:
			activity.typeLoc = 1;
			activity.btn_next.setText("选择位置");
			activity.tv_tip.setText(R.string.tip_fixed_loctype);
			break;
		case R.id.rb_set_location_follow:
			activity.typeLoc = 2;
			activity.tv_tip.setText(R.string.tip_follow_loctype);
			activity.btn_next.setText("完成");
			break;
		case R.id.rb_set_location_close:
			activity.typeLoc = 3;
			activity.tv_tip.setText(R.string.tip_close_loctype);
			activity.btn_next.setText("完成");
			break;
		}
	}

}
