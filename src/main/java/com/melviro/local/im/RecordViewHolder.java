/*
 * Child views of one record row, kept as the row's tag for reuse.
 */
package com.melviro.local.im;

import android.widget.ImageView;
import android.widget.TextView;

public class RecordViewHolder {

    public TextView nameView, timeView, textView, unreadView, todoView;
    public ImageView headView;

}
