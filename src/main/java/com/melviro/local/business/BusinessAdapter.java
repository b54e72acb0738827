/*
 * Adapter that turns a shared list of UserInfo into business rows with avatar, name, intro and
 * distance. Each item gets a background colour index the first time it is shown, stored on the
 * item so it stays fixed across scrolling and view recycling; the index picks a colour from
 * bgArray, which is read once for the colour style current when the adapter is built. Row views
 * are reused through a BusinessViewHolder kept in the view's tag.
 */
package com.melviro.local.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import lib.common.image.BitmapHelper;

import com.melviro.local.R;
import com.melviro.local.model.UserInfo;
import com.melviro.local.preference.AppHelper;

import java.util.List;

public class BusinessAdapter extends BaseAdapter {

	private Context context;
	private BitmapHelper imageLoader;
	/**
	 * The same list the fragment fills, held by reference, so changes show after
	 * notifyDataSetChanged.
	 */
	private List<UserInfo> items;
	private int[] bgArray;

	public BusinessAdapter(Context context, List<UserInfo> businessList) {
		this.context = context;
		this.items = businessList;
		imageLoader = BitmapHelper.getInstance(context);
		bgArray = AppHelper.getBgArray(context, AppHelper.getCurrentColorStyle(context));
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
		// Ids are data positions, which BusinessFragment uses to index the list on click.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final UserInfo item = items.get(position);
		if (items.get(position).getColor() == 0) {// 没设置过背景颜色
			// 设置默认颜色
			if (position > 0) {
				// The index is drawn again while it equals the previous item's colour, so
				// neighbours differ: with the previous at 3, draws of 3, 3, 5 end at 5.
				int colorIndex = AppHelper.getColorIndex();
				while (colorIndex == items.get(position - 1).getColor()) {
					colorIndex = AppHelper.getColorIndex();
				}
				items.get(position).setColor(colorIndex);
			} else {
				// The first item keeps whatever index is drawn.
				items.get(position).setColor(AppHelper.getColorIndex());
			}
		}
		BusinessViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.i_business, null);
			holder = new BusinessViewHolder();
			holder.head = (ImageView) convertView
					.findViewById(R.id.iv_business_head);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_business_title);
			holder.distance = (TextView) convertView
					.findViewById(R.id.tv_business_distance);
			holder.desc = (TextView) convertView
					.findViewById(R.id.tv_business_desc);
			convertView.setTag(holder);
		} else {
			holder = (BusinessViewHolder) convertView.getTag();
		}

		convertView.setBackgroundColor(bgArray[item.getColor()]);

		if (item.getThumb() == null || item.getThumb().trim().equals("")) {
			holder.head
					.setImageResource(item.getType() == 1 ? R.drawable.my_head_2
							: R.drawable.my_head_1);
		} else {
			imageLoader.displayAvatar(holder.head, item.getThumb(),
					item.getType());
		}
		holder.title.setText(item.getName());
		holder.desc.setText(item.getIntro());
		holder.distance.setText(item.getDistance());
		return convertView;
	}
}
