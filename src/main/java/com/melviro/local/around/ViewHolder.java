/*
 * Caches one row's views for AroundAdapter; imageView is set only for image rows and stays null in
 * text rows.
 */
package com.melviro.local.around;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolder {
	public TextView timeText;
	public TextView msgText;
	public TextView browseText;
	public TextView distanceText;
	public RelativeLayout layout;
	public ImageView imageView;
}
