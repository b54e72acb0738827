/*
 * Login screen variant whose close button and Back key both return ACT_NOTCLOSE and finish with
 * the bottom slide animation, instead of opening the home page.
 */
package com.melviro.local.auth;

import com.melviro.local.R;

/**认证
 *
 */
public class AuthActivity extends LoginActivity {
	@Override
	protected void goHome() {
			setResult(ACT_NOTCLOSE);
			finish();
			overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out);
	}

	@Override
	protected void exitLogin() {
		setResult(ACT_NOTCLOSE);
		finish();
		overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out);
	}

}
