/*
 * Reuses AroundAdapter but hides distance and shows each item's message as its name and title
 * joined by a colon.
 */
package com.melviro.local.mine;

import android.content.Context;

import com.melviro.local.around.AroundAdapter;
import com.melviro.local.around.ViewHolder;
import com.melviro.local.model.LocalItem;

import java.util.List;

public class NameTitleAdapter extends AroundAdapter {

    public NameTitleAdapter(Context context, List<LocalItem> localList) {
        super(context, localList);
    }

    @Override
    protected void bindDistance(LocalItem item, ViewHolder holder) {
        // not needed
    }

    @Override
    protected void setupMsgClick(LocalItem item, ViewHolder holder) {
        // For example, name "A" and title "B" give "A:B". No click handling is attached here.
        holder.msgText.setText(item.getName() + ":" + item.getTitle());
    }
}
