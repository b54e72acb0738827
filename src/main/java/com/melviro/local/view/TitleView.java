/*
 * Builds a title bar in code and exposes its child views as public fields. The back button and the
 * right button are pinned to the two sides and the title is centred. The search box stretches
 * between the two buttons and covers the title when shown, and only the title is visible until a
 * caller shows the others.
 */
package com.melviro.local.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The title bar that screens put into the action bar: a title in the middle, a left button, a
 * right button and a search box. Only the title shows until a caller shows the others.
 */
public class TitleView extends RelativeLayout {

	public TextView tv_title;
	public ImageButton ib_left;
	public Button btn_right;
	public EditText et_search;

	public TitleView(Context context, int color) {
		super(context);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setBackgroundColor(color);
		ib_left = new ImageButton(context);
		// Generated ids are needed because the search box's RIGHT_OF and LEFT_OF rules refer to
		// the buttons by id.
		ib_left.setId(View.generateViewId());
		ib_left.setImageResource(com.melviro.local.R.drawable.s_back);
		// Gives the icon-only button a spoken label for accessibility services.
		ib_left.setContentDescription("返回");
		ib_left.setVisibility(View.GONE);
		LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		left.addRule(ALIGN_PARENT_LEFT);
		addView(ib_left, left);

		btn_right = new Button(context);
		btn_right.setId(View.generateViewId());
		btn_right.setVisibility(View.GONE);
		LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		right.addRule(ALIGN_PARENT_RIGHT);
		addView(btn_right, right);

		tv_title = new TextView(context);
		tv_title.setTextColor(Color.WHITE);
		tv_title.setTextSize(18);
		tv_title.setGravity(Gravity.CENTER);
		LayoutParams title = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		title.addRule(CENTER_IN_PARENT);
		addView(tv_title, title);

		et_search = new EditText(context);
		et_search.setSingleLine();
		et_search.setBackgroundColor(Color.WHITE);
		et_search.setVisibility(View.GONE);
		LayoutParams search = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		search.addRule(RIGHT_OF, ib_left.getId());
		search.addRule(LEFT_OF, btn_right.getId());
		// Added last, so it is drawn over the title in the space between the buttons.
		addView(et_search, search);
	}
}
