/*
 * Holds the row views of one chat message, so a recycled row doesn't have to look them up again.
 */
package com.melviro.local.im;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ChatViewHolder {

    TextView timeText, nameText;
    ImageView avatarImage;
    ImageView statusImage;
    FrameLayout pictureFrame;
    LinearLayout contentLayout;
    ImageView pictureImage;
    ProgressBar progressBar;

}
