/*
 * Lists the parts of a message being composed: item type 1 is text and type 2 is an image, mapped
 * to view types 0 and 1. A text item in collect mode is shown in an editable field that takes
 * focus, gets key and text listeners and raises the soft keyboard, and the adapter keeps that
 * field for getUsingEt. Other text items and all images are drawn dimmed while the owning list is
 * locked. Image cells are square.
 */
package com.melviro.local.around;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melviro.local.R;
import com.melviro.local.model.MessageItem;
import com.melviro.local.preference.ScreenUtil;
import com.melviro.local.view.MyListView;

import lib.common.image.BitmapHelper;

import java.util.List;

public class PublishAdapter extends BaseAdapter {
	private List<MessageItem> items;
	private LayoutInflater inflater;
	private Context context;
	private BitmapHelper imageLoader;
	private int imageWidth;
	MyListView listView;

	public PublishAdapter(Context context, List<MessageItem> items,
			MyListView listView) {
		this.context = context;
		this.items = items;
		this.listView = listView;
		inflater = LayoutInflater.from(context);
		imageLoader = BitmapHelper.getInstance(context);
		// Screen width minus margin and border on both sides; e.g. a 1080 px screen with a 16 px
		// margin and a 4 px border gives 1080 - 2 * (16 + 4) = 1040 px.
		imageWidth = ScreenUtil.getWidth((Activity) context)
				- 2
				* (context.getResources().getDimensionPixelSize(
						R.dimen.mar_l_publish) + context.getResources()
						.getDimensionPixelSize(R.dimen.b_publish_img));
	}

	@SuppressLint("NewApi")
	private void setViewByType(View convertView, SetNameViews holder, int type,
			MessageItem item) {
		switch (type) {
		case 0:
			if (item.isCollect()) {
				holder.inputField.setText(item.getContent());
				holder.inputField.setSelection(item.getContent().length());
				holder.inputField.setVisibility(View.VISIBLE);
				holder.titleText.setVisibility(View.GONE);
				usingEditText = holder.inputField;
				usingEditText.setFocusable(true);
				usingEditText.setFocusableInTouchMode(true);
				usingEditText.requestFocus();
				usingEditText.setOnKeyListener(new EnterKeyListener(this));
				usingEditText.addTextChangedListener(new TextChangeWatcher(this));
				InputMethodManager m = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Posted so the keyboard request runs after the current binding returns, when the
				// field already holds focus.
				new Handler().post(new ShowSoftInputTask(this, m));
			} else {
				holder.titleText.setText(item.getContent());
				holder.inputField.setVisibility(View.GONE);
				holder.titleText.setVisibility(View.VISIBLE);
				holder.titleText
						.setTextColor(listView.isLocked() ? context
								.getResources().getColor(R.color.c10) : context
								.getResources().getColor(R.color.a));
			}
			break;
		case 1:
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageWidth, imageWidth);
			holder.iconView.setLayoutParams(params);
			// Above API 11 the float View.setAlpha is used; otherwise the int ImageView.setAlpha
			// on a 0–255 scale is used, where 127 is about the same half opacity.
			if (Build.VERSION.SDK_INT > 11) {
				holder.iconView.setAlpha(listView.isLocked() ? 0.5f : 1f);
			} else {
				holder.iconView.setAlpha(listView.isLocked() ? 127 : 255);
			}
			imageLoader.display(holder.iconView, item.getContent());
			break;
		default:
			break;
		}
	}

	private void setViewHolderByType(View convertView, SetNameViews holder,
			int type) {
		switch (type) {
		case 0:
			holder.inputField = (EditText) convertView
					.findViewById(R.id.et_publish_txt);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.tv_publish_txt);
			break;
		case 1:
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_publish_img);
			break;
		default:
			break;
		}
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
		// Item types 1 and 2 map to view types 0 and 1; any other type gives a view type that
		// getResId maps to -1.
		return items.get(position).getType() - 1;
	}

	public int getResId(int position) {
		int resId = -1;
		switch (getItemViewType(position)) {
		case 0:
			resId = R.layout.v_publish_tv;
			break;
		case 1:
			resId = R.layout.v_publish_img;
			break;
		default:
			break;
		}
		return resId;
	}

	/**
	 * Editable field from the latest collect-mode bind; it is null until one has been bound.
	 */
	EditText usingEditText;

	public EditText getUsingEt() {
		return usingEditText;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SetNameViews holder = new SetNameViews();
		MessageItem item = items.get(position);
		int itemType = getItemViewType(position);
		// Recycled views come only from the same view type, so the holder fields set for that type
		// are the ones setViewByType reads.
		if (convertView == null) {
			convertView = inflater.inflate(getResId(position), null);
			holder = new SetNameViews();
			setViewHolderByType(convertView, holder, itemType);
			convertView.setTag(holder);
		} else {
			holder = (SetNameViews) convertView.getTag();
		}
		setViewByType(convertView, holder, itemType, item);
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
}
