/*
 * Wraps children into rows. onMeasure and onLayout both run flow: the first run only totals the
 * height, and the second places each child at the positions that run computed. A spacing of 8 dp
 * sits between the children in a row and between rows.
 */
package com.melviro.local.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right in rows, starting a new row where one would not fit.
 */
public class FlowLayout extends ViewGroup {

	private final int spacing;

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 8 dp in pixels, for example 16 px at density 2.
		spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children must be measured first, because flow reads their measured sizes.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int height = flow(MeasureSpec.getSize(widthMeasureSpec), false) + getPaddingTop() + getPaddingBottom();
		// resolveSize keeps the rows' height within an AT_MOST or EXACTLY limit.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		flow(r - l, true);
	}

	/** Walks the children in rows that fit the width, placing them when asked; returns the rows' height. */
	private int flow(int width, boolean place) {
		// Positions are relative to the padded area, and the padding is added back when placing.
		width -= getPaddingLeft() + getPaddingRight();
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// x > 0 puts a child wider than the row on a row of its own, with no empty row before
			// it. With width 300, children 120 wide and spacing 16, the first goes at 0 and the
			// second at 136, while the third at 272 would end at 392, so it starts the next row at
			// x 0.
			if (x > 0 && x + child.getMeasuredWidth() > width) {
				x = 0;
				y += rowHeight + spacing;
				rowHeight = 0;
			}
			if (place) {
				child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + child.getMeasuredWidth(),
						getPaddingTop() + y + child.getMeasuredHeight());
			}
			x += child.getMeasuredWidth() + spacing;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		// Gone children are skipped, so with no child shown this returns 0.
		return y + rowHeight;
	}
}
