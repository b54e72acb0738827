/*
 * Handles the image options dialog for the list item at activity.updatedPosition; the first choice
 * starts a replacement through the add-image dialog and the second deletes the image.
 */
package com.melviro.local.around;

import android.content.DialogInterface;
import android.view.View;

class ImageOptionListener
    implements android.content.DialogInterface.OnClickListener
{
    final PublishAroundActivity activity;

    ImageOptionListener(PublishAroundActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        switch (i)
        {
        default:
            return;

        case 0: // 替换
            // With this flag set, the later crop result overwrites the item at updatedPosition
            // instead of being appended.
            activity.isReplaceImg = true;
            activity.showAddImageDialog();
            dialoginterface.dismiss();
            return;

        case 1: // 删除
            // The table entry keyed by the item's path is removed before the item itself, so a
            // deleted local image is not uploaded on publish.
            activity.table.remove(activity.list.get(activity.updatedPosition).getContent());
            activity.list.remove(activity.updatedPosition);
            // The footer divider hides once the last item is gone.
            if (activity.list.size() == 0)
                activity.iv_footerDiv.setVisibility(View.GONE);
            activity.adapter.notifyDataSetChanged();
            break;
        }
    }
}
