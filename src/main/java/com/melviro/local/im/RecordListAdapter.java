/*
 * Binds the chat record list: each row shows a record's name, time, text, avatar, unread badge and
 * to-do marker. A row's views are inflated once, and its child views are kept in a
 * RecordViewHolder stored as the row's tag, so recycled rows skip the lookups. The row background
 * comes from a color array read once in the constructor for the current color style.
 */
package com.melviro.local.im;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melviro.local.R;
import com.melviro.local.db.Record;
import com.melviro.local.preference.AppHelper;
import com.melviro.local.preference.DateUtil;
import com.melviro.local.preference.Logger;

import java.util.List;

import lib.common.image.BitmapHelper;

public class RecordListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Record> records;
    private BitmapHelper imageLoader;
    private int[] bgColors;

    public RecordListAdapter(Context context, List<Record> records) {
        this.context = context;
        this.records = records;
        // Read only here, so rows keep using the colors of the style that was current when the
        // adapter was built.
        bgColors = AppHelper.getBgArray(context, AppHelper.getCurrentColorStyle(context));
        inflater = LayoutInflater.from(context);
        imageLoader = BitmapHelper.getInstance(context);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, not record ids, so they shift when records are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This fresh holder is thrown away whenever a recycled view supplies its own through the
        // tag.
        RecordViewHolder holder = new RecordViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.i_record, null);
            // The background is set only at inflation, so a recycled row keeps the color it got
            // then.
            convertView.setBackgroundColor(bgColors[AppHelper.getColorIndex()]);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_record_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_record_time);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_record_text);
            holder.headView = (ImageView) convertView.findViewById(R.id.iv_record_head);
            holder.unreadView = (TextView) convertView.findViewById(R.id.tv_record_notread);
            holder.todoView = (TextView) convertView.findViewById(R.id.tv_record_todo);
            convertView.setTag(holder);
        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }
        holder.nameView.setText(records.get(position).getName());
        // The stored time is multiplied by 1000L, turning seconds into milliseconds, before
        // DateUtil formats it.
        holder.timeView.setText(DateUtil.getRelativeTime(records.get(position).getTime() * 1000L));
        holder.textView.setText(records.get(position).getText());

        // A blank or whitespace-only avatar falls back to a bundled image: type 1 gets my_head_2,
        // and any other type gets my_head_1.
        if (records.get(position) != null && ! records.get(position).getAvatar().trim().equals("")) {
            Logger.logInfo(records.get(position).getAvatar());
            imageLoader.displayAvatar(holder.headView, records.get(position).getAvatar(), records.get(position).getType());
        } else {
            holder.headView.setImageResource(records.get(position).getType() == 1 ? R.drawable.my_head_2 : R.drawable.my_head_1);
        }
        int nr = records.get(position).getNotRead();
        // Counts above 9 use the im_newmessage_2 background and are capped for display, so 150
        // shows as "99". Counts from 1 to 9 show as they are on im_newmessage_1. A count of 0
        // hides the badge, but INVISIBLE keeps its space.
        if (nr > 9) {
            holder.unreadView.setVisibility(View.VISIBLE);
            holder.unreadView.setBackgroundResource(R.drawable.im_newmessage_2);
            holder.unreadView.setText(String.valueOf(nr > 99 ? 99 : nr));
        } else if (nr == 0) {
            holder.unreadView.setVisibility(View.INVISIBLE);
        } else {
            holder.unreadView.setVisibility(View.VISIBLE);
            holder.unreadView.setBackgroundResource(R.drawable.im_newmessage_1);
            holder.unreadView.setText(String.valueOf(nr));
        }
        // Unlike the unread badge, GONE frees the marker's space when the record has no to-do.
        if (records.get(position).getTodo()) {
            holder.todoView.setVisibility(View.VISIBLE);
        } else {
            holder.todoView.setVisibility(View.GONE);
        }
        return convertView;
    }

}
