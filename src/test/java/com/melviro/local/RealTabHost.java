package com.melviro.local;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run as the platform's: Robolectric's own shadow of it puts the tab indicators on the
 * host instead of its TabWidget, where a tap can't reach them.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** Its tab specs run as the platform's too. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
