/*
 * Binds the nearby-posts list, where each LocalItem becomes a text-only row or an image row
 * depending on whether its image string is blank after trimming. getView gives each item without a
 * color a background index that differs from the previous item's. It then fills in the time,
 * distance and view count, plus a two-part clickable message. The items list is shared with the
 * caller, and the context must be an Activity because the constructor and the click listeners cast
 * it.
 */
package com.melviro.local.around;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melviro.local.R;
import com.melviro.local.model.LocalItem;
import com.melviro.local.preference.AppHelper;
import com.melviro.local.preference.DateUtil;
import com.melviro.local.preference.ScreenUtil;

import lib.common.image.BitmapHelper;

import java.util.List;

public class AroundAdapter extends BaseAdapter {
	private List<LocalItem> items;
	private LayoutInflater inflater;
	private BitmapHelper imageLoader;
	/**
	 * Pixel height for row images: four fifths of the screen width minus the list margin on both
	 * sides; e.g. a 1080 px screen with 20 px margins gives 4 * 1040 / 5 = 832.
	 */
	private int imageHeight;
	Context context;
	/**
	 * Palette for the current color style; each item's color value indexes into it, so it must
	 * stay below this array's length.
	 */
	private int[] bgColors;

	public AroundAdapter(Context context, List<LocalItem> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		bgColors = AppHelper.getBgArray(context,
				AppHelper.getCurrentColorStyle(context));
		imageLoader = BitmapHelper.getInstance(context);
		imageHeight = (int) (4.0 * (ScreenUtil.getWidth((Activity) context) - context
				.getResources().getDimensionPixelSize(R.dimen.mar_l_home_lv) * 2) / 5);
	}

	protected void bindDistance(LocalItem item, ViewHolder holder) {
		holder.distanceText.setText("距离：" + item.getDistance());
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns 0 or 1. This value also picks the layout in getResId and must stay below
		// getViewTypeCount.
		return items.get(position).getImg().trim().equals("") ? 0 : 1;
	}

	protected int getResId(int position) {
		return getItemViewType(position) == 0 ? R.layout.i_around
				: R.layout.i_around_img;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		LocalItem item = items.get(position);
		int itemType = getItemViewType(position);
		// -1 marks an item with no color yet; once set, the index stays with the item, so a row
		// keeps its color when it scrolls back into view.
		if (items.get(position).getColor() == -1) {
			if (position > 0) {
				int bgIndex = AppHelper.getColorIndex();
				// Draws again until the index differs from the previous item's, so neighbours
				// never share a background; getColorIndex must be able to return more than one
				// value for this loop to end.
				while (bgIndex == items.get(position - 1).getColor()) {
					bgIndex = AppHelper.getColorIndex();
				}
				items.get(position).setColor(bgIndex);
			} else {
				items.get(position).setColor(AppHelper.getColorIndex());
			}
		}
		if (convertView == null) {
			convertView = inflater.inflate(getResId(position), null);
			holder = new ViewHolder();
			holder.msgText = (TextView) convertView
					.findViewById(R.id.tv_around_msg);// content
			holder.browseText = (TextView) convertView
					.findViewById(R.id.tv_around_browse);// liulan
			holder.distanceText = (TextView) convertView
					.findViewById(R.id.tv_around_distance);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.tv_around_time);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.rl_around);
			// Only the image layout has this view; in text rows holder.imageView stays null, which
			// is why every later use checks itemType.
			if (itemType == 1) {
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.iv_around_img);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		int bgColor = bgColors[item.getColor()];

		if (itemType == 1) {
			holder.imageView.getLayoutParams().height = imageHeight;
			convertView.setBackgroundColor(bgColor);
		}
		// Same color at alpha 217 of 255 (about 85% opaque), so on image rows the text panel is
		// slightly see-through over the row's solid background.
		int bgColorA = Color.argb(217, Color.red(bgColor),
				Color.green(bgColor), Color.blue(bgColor));
		holder.layout.setBackgroundColor(itemType == 1 ? bgColorA : bgColor);
		// The item time is in seconds; multiplying by 1000L gives milliseconds in long arithmetic,
		// so large values do not overflow int.
		holder.timeText.setText(DateUtil.getMonthDayTime(item.getTime() * 1000L));
		bindDistance(item, holder);
		holder.browseText.setText("浏览量：" + String.valueOf(item.getScan()));
		if (itemType == 1) {
			imageLoader.display(holder.imageView, item.getImg());
		}
		setupMsgClick(item, holder);
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * The bold span covers "@" plus the name (name length + 1 chars) and opens the poster's card,
	 * and the rest opens the detail; e.g. name "Li" and title "Hi" give spans 0–3 and 3–6.
	 * setMovementMethod is what lets the TextView pass taps to these spans.
	 */
	protected void setupMsgClick(LocalItem item, ViewHolder holder) {
		SpannableString ss = new SpannableString("@" + item.getName() + "："
				+ item.getTitle());
		BoldClickSpan boldSpan = new BoldClickSpan();
		ClickSpan clickSpan = new ClickSpan();
		boldSpan.setOnClick(new OpenCardListener(this, item));
		clickSpan.setOnClick(new OpenDetailListener(this, item));
		ss.setSpan(boldSpan, 0, item.getName().length() + 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(clickSpan, item.getName().length() + 1,
				ss.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.msgText.setText(ss);
		holder.msgText.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
