/*
 * Binds chat messages to six row layouts in a ListView. getItemViewType picks a row type from
 * whether the sender is the current user and from the message's tp value. getView inflates the
 * matching layout only for a fresh view and caches its children in a ChatViewHolder tag.
 * setContentByType then fills the row and attaches that type's click and long-click listeners.
 * Those listeners reach back into the adapter's context, msgs list and chatId, and the list is the
 * caller's own object, so changes to it need notifyDataSetChanged.
 */
package com.melviro.local.im;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melviro.local.R;
import com.melviro.local.db.Msg;
import com.melviro.local.preference.AppHelper;
import com.melviro.local.preference.DateUtil;

import java.util.List;

import lib.common.image.BitmapHelper;

public class MsgListAdapter extends BaseAdapter {

	/**
	 * Used for inflation, resources and the current user id, and by the row listeners to start
	 * activities and show dialogs.
	 */
	Context context;

	private LayoutInflater inflater;
	
	private BitmapHelper imageLoader;
	
	/**
	 * Holds the caller's list itself; delete listeners remove from it by position.
	 */
	List<Msg> msgs;
	
	String chatName;
	
	/**
	 * Passed to the image viewer together with the tapped message id.
	 */
	long chatId;
	
	public MsgListAdapter(Context context, List<Msg> msgs, long chatId, String chatName) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.msgs = msgs;
		this.imageLoader = BitmapHelper.getInstance(context);
		this.chatName = chatName;
		this.chatId = chatId; 
	}

	/**
	 * Only 0 and 1 are matched; any other status value shows the resend icon and binds a
	 * ResendClickListener. Each branch sets both views because rows are recycled: a row reused
	 * from a failed message must hide its resend icon again.
	 */
	private void updateSendStatus(int status, ChatViewHolder viewHolder, final Msg curMsg){
		// 0 已发送 1 正在发送 2 发送失败
		if (status == 0) {
			viewHolder.progressBar.setVisibility(View.GONE);
			viewHolder.statusImage.setVisibility(View.GONE);
		}
		else if (status == 1) {
			viewHolder.progressBar.setVisibility(View.VISIBLE);
			viewHolder.statusImage.setVisibility(View.GONE);
		}
		else {
			viewHolder.progressBar.setVisibility(View.GONE);
			viewHolder.statusImage.setVisibility(View.VISIBLE);
			viewHolder.statusImage.setImageResource(R.drawable.s_resend);
			
			viewHolder.statusImage.setOnClickListener(new ResendClickListener(this, curMsg));
		}
	}
	
	/**
	 * Maps the row type from getItemViewType to a layout. Types 0–2 are rows from the other party
	 * and 3–5 rows from the current user, each as text, image and location. Any other type returns
	 * -1.
	 */
	private int getResId(int type){
		int resId = -1;
		switch (type) {
		case 0:
			resId = R.layout.i_chat_friend_text;
			break;
		case 1:
			resId = R.layout.i_chat_friend_img;
			break;
		case 2:
			resId = R.layout.i_chat_friend_loc;
			break;
		case 3:
			resId = R.layout.i_chat_mine_text;
			break;
		case 4:
			resId = R.layout.i_chat_mine_img;
			break;
		case 5:
			resId = R.layout.i_chat_mine_loc;
			break;
		default:
			break;
		}
		return resId;
	}
	
	/**
	 * The nameText view carries the time label, shown only when showTime is set. ti holds seconds,
	 * hence the multiply by 1000 before formatting.
	 */
	private void setContentByType(View convertView, Msg curMsg, ChatViewHolder viewHolder, int type, int position){
		if (curMsg.getShowTime()) {
			viewHolder.nameText.setVisibility(View.VISIBLE);
		} else {
			viewHolder.nameText.setVisibility(View.GONE);
		}
		viewHolder.nameText.setText(DateUtil.getMonthDayTime(curMsg.getTi() * 1000));
		
		// A null or blank avatar URL falls back to a bundled head image, picked by whether ut is
		// 1.
		if (curMsg.getAv() == null || curMsg.getAv().trim().equals("")) {
			viewHolder.avatarImage.setImageResource(curMsg
					.getUt() == 1 ? R.drawable.my_head_2 : R.drawable.my_head_1);
		} else {
			imageLoader.displayAvatar(viewHolder.avatarImage,
					curMsg.getAv(), curMsg.getUt());
		}
		// Listeners are created anew on each bind, so a recycled view never keeps the listener of
		// the message it showed before.
		viewHolder.avatarImage.setOnClickListener(new AvatarClickListener(this, curMsg));
		switch (type) {
		case 0:
			viewHolder.timeText.setText(curMsg.getTx());
			viewHolder.timeText.setOnLongClickListener(new MsgTextLongClickListener(this, curMsg, position, viewHolder));
			break;
		// Incoming pictures load from the thumbnail URL getTh into a square whose side is the
		// img_h_chat dimension.
		case 1:
			// 图片宽高
			int imageSize = context
					.getResources()
					.getDimensionPixelSize(
							R.dimen.img_h_chat);
			imageLoader.display(viewHolder.pictureImage,
					curMsg.getTh(), imageSize,
					imageSize);
			viewHolder.pictureImage.setOnClickListener(new ImageMsgClickListener(this, curMsg));
			viewHolder.pictureImage.setOnLongClickListener(new ImageMsgLongClickListener(this, curMsg, position));
			break;
		// Location rows show the address text; a tap passes latitude, longitude and address to
		// LocationClickListener2.
		case 2:
			viewHolder.timeText.setText(curMsg.getTx());

			final double lat = curMsg.getLat();
			final double lon = curMsg.getLon();
			final String address = curMsg.getTx();

			viewHolder.contentLayout.setOnClickListener(new LocationClickListener2(this, lat, lon, address));

			viewHolder.contentLayout.setOnLongClickListener(new ItemLongClickListener(this, curMsg, position));
			break;
		case 3:
			// Own rows first update the progress bar or resend icon from the message status, then
			// fill their content.
			updateSendStatus(curMsg.getStatus(), viewHolder, curMsg);
			viewHolder.timeText.setText(curMsg.getTx());
			viewHolder.timeText.setOnLongClickListener(new MsgLongClickListener(this, curMsg, position));
			break;
		case 4:
			updateSendStatus(curMsg.getStatus(), viewHolder, curMsg);
			//设置外层框框的宽高
			int longDimen = context
					.getResources()
					.getDimensionPixelSize(
							R.dimen.fl_w_chat);
			int shortDimen = context
					.getResources()
					.getDimensionPixelSize(
							R.dimen.fl_h_chat);
		
			int paddingDimen = context
					.getResources()
					.getDimensionPixelSize(
							R.dimen.padding_h_chat_img);
			
			// inJustDecodeBounds makes decodeFile fill only outWidth and outHeight of the local
			// image, without loading its pixels.
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			opts.inPurgeable = true;
			
			BitmapFactory.decodeFile(
					curMsg.getIg(), opts);
			
			int width = longDimen;
			int height = shortDimen;

			// Portrait pictures keep height fl_h_chat and scale width from fl_h_chat plus padding;
			// landscape pictures keep width fl_w_chat. Example with fl_h 100, fl_w 150, padding
			// 10: a 300×600 image gets 55×100, and a 600×300 image gets 150×50.
			if (opts.outHeight > opts.outWidth) {
				width = (int) ((shortDimen + paddingDimen) * ((double)opts.outWidth / (double)opts.outHeight));
			} else {
				height = (int) ((double)opts.outHeight / (double)opts.outWidth * shortDimen);
			}
			// The frame gets the scaled box before loading, and the loader receives the same width
			// and height.
			viewHolder.pictureFrame.getLayoutParams().width = width;
			viewHolder.pictureFrame.getLayoutParams().height = height;
			
			imageLoader.display(viewHolder.pictureImage,
					curMsg.getIg(), width, height);
			// Own pictures open the viewer by message id and offer delete on long press, unlike
			// incoming pictures, which use different listeners.
			viewHolder.pictureImage.setOnClickListener(new ImageClickListener(this, curMsg));
			viewHolder.pictureImage.setOnLongClickListener(new MsgDeleteLongClickListener(this, curMsg, position));
			break;
		case 5:
			updateSendStatus(curMsg.getStatus(), viewHolder, curMsg);
			viewHolder.timeText.setText(curMsg.getTx());

			final double lat2 = curMsg.getLat();
			final double lon2 = curMsg.getLon();
			final String address2 = curMsg.getTx();

			// Own location rows use LocationClickListener with the stored coordinates and address,
			// and TextMsgLongClickListener on long press.
			viewHolder.contentLayout.setOnClickListener(new LocationClickListener(this, lat2, lon2, address2));

			viewHolder.contentLayout.setOnLongClickListener(new TextMsgLongClickListener(this, curMsg, position));
			break;
		default:
			break;
		}
	
	}

	/**
	 * Looks up the child views of the freshly inflated layout for its type. Only views that layout
	 * has are assigned; friend rows, for instance, get no status views, so setContentByType
	 * touches only the fields of the same type.
	 */
	private void setHolderByType(View convertView, ChatViewHolder viewHolder, int type) {
		switch (type) {
		case 0:
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.tv_chat_friend_text_time);
			viewHolder.timeText = (TextView) convertView
					.findViewById(R.id.tv_chat_friend_text_text);
			viewHolder.avatarImage = (ImageView) convertView
					.findViewById(R.id.iv_chat_friend_text_head);
			break;
		case 1:
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.tv_chat_friend_img_time);
			viewHolder.pictureImage = (ImageView) convertView
					.findViewById(R.id.iv_chat_friend_img_img);
			viewHolder.avatarImage = (ImageView) convertView
					.findViewById(R.id.iv_chat_friend_img_head);
			break;
		case 2:
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.tv_chat_friend_loc_time);
			viewHolder.timeText = (TextView) convertView
					.findViewById(R.id.tv_chat_friend_loc_text);
			viewHolder.avatarImage = (ImageView) convertView
					.findViewById(R.id.iv_chat_friend_loc_head);
			viewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_chat_friend_loc);
			break;
		case 3:
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.tv_chat_mine_text_time);
			viewHolder.timeText = (TextView) convertView
					.findViewById(R.id.tv_chat_mine_text_text);
			viewHolder.avatarImage = (ImageView) convertView
					.findViewById(R.id.iv_chat_mine_text_head);
			viewHolder.statusImage = (ImageView) convertView
					.findViewById(R.id.iv_chat_mine_text_status);
			viewHolder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.pb_chat_mine_text_status);
			break;
		case 4:
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.tv_chat_mine_img_time);
			viewHolder.pictureImage = (ImageView) convertView
					.findViewById(R.id.iv_chat_mine_img_img);
			viewHolder.avatarImage = (ImageView) convertView
					.findViewById(R.id.iv_chat_mine_img_head);
			viewHolder.statusImage = (ImageView) convertView
					.findViewById(R.id.iv_chat_mine_img_status);
			viewHolder.pictureFrame = (FrameLayout) convertView.findViewById(R.id.fl_chat_mine_img_img);
			viewHolder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.pb_chat_mine_img_status);
			
			break;
		case 5:
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.tv_chat_mine_loc_time);
			viewHolder.timeText = (TextView) convertView
					.findViewById(R.id.tv_chat_mine_loc_text);
			viewHolder.avatarImage = (ImageView) convertView
					.findViewById(R.id.iv_chat_mine_loc_head);
			viewHolder.statusImage = (ImageView) convertView
					.findViewById(R.id.iv_chat_mine_loc_status);
			viewHolder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.pb_chat_mine_loc_status);
			viewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_chat_mine_loc);
			break;
		default:
			break;
		}
	}

	public int getCount() {
		return msgs.size();
	}

	public Object getItem(int position) {
		return msgs.get(position);
	}

	/**
	 * The row id is the message's database id.
	 */
	public long getItemId(int position) {
		return msgs.get(position).getId();
	}

	/**
	 * Rows from others map tp 1, 2, 3 to types 0, 1, 2, and own rows map them to 3, 4, 5. For
	 * example, tp 2 from another user gives 1 and from the current user gives 4; any other tp
	 * leaves -1.
	 */
	@Override
	public int getItemViewType(int position) {
		Msg curMsg = msgs.get(position);
		long uid = curMsg.getSi();
		int msgType = curMsg.getTp();
		int type = -1;
		// The sender id getSi is compared with the current user id, which is read on each call.
		if (uid != AppHelper
				.getUID(context)) {
			switch (msgType) {
			case 1:
				type = 0;
				break;
			case 2:
				type = 1;
				break;
			case 3:
				type = 2;
				break;
			}
		} else {
			switch (msgType) {
			case 1:
				type = 3;
				break;
			case 2:
				type = 4;
				break;
			case 3:
				type = 5;
				break;
			}
		}
		return type;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// 缓存
		int type = getItemViewType(position);
		final Msg curMsg = msgs.get(position);
		ChatViewHolder viewHolder = null;
		// ListView recycles views only within one type, as declared by getItemViewType and
		// getViewTypeCount, so a cached holder always matches its layout.
		if (convertView == null) {
			convertView = inflater.inflate(getResId(type),
					null);
			viewHolder = new ChatViewHolder();
			setHolderByType(convertView, viewHolder, type);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChatViewHolder) convertView.getTag();
		}
		setContentByType(convertView, curMsg, viewHolder, type, position);
		return convertView;
	}

	@Override
	// 共6种view
	public int getViewTypeCount() {
		// Must cover every type getItemViewType returns for a row, 0 through 5.
		return 6;
	}
}
