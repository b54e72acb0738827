/*
 * Holds a business row's four views in its tag, avoiding repeated lookups.
 */
package com.melviro.local.business;

import android.widget.ImageView;
import android.widget.TextView;

class BusinessViewHolder {
	public ImageView head;
	public TextView title;
	public TextView distance;
	public TextView desc;
}
