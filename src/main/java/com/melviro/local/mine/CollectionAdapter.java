/*
 * Reuses AroundAdapter for the collection list. It drops the distance binding, shows only an
 * item's title in the message text, and chooses between two row layouts by view type.
 */
package com.melviro.local.mine;

import android.content.Context;

import com.melviro.local.R;
import com.melviro.local.around.AroundAdapter;
import com.melviro.local.around.ViewHolder;
import com.melviro.local.model.LocalItem;

import java.util.List;

public class CollectionAdapter extends AroundAdapter {

    public CollectionAdapter(Context context, List<LocalItem> localList) {
        super(context, localList);
    }

    @Override
    protected void bindDistance(LocalItem item, ViewHolder holder) {
        // not needed
    }

    @Override
    protected void setupMsgClick(LocalItem item, ViewHolder holder) {
        // Only the title is set, and no click handling is attached here.
        holder.msgText.setText(item.getTitle());
    }

    @Override
    protected int getResId(int viewType) {
        // The value from getItemViewType selects the layout: 0 gives i_mine, and any other value
        // gives i_mine_img.
        switch (getItemViewType(viewType)) {
            case 0:
                return R.layout.i_mine;
            default:
                return R.layout.i_mine_img;
        }
    }
}
