/*
 * Counts the outcomes of the image uploads started by publishAll and decides when they have all
 * finished. Every callback adds to uploadCount or errorCount. Once their sum reaches allSize, the
 * post is sent through startPublishTask if there were no errors; otherwise the progress dialog
 * closes, isPublish resets and a toast is shown.
 */
package com.melviro.local.around;

import com.melviro.local.FileStatusCallback;
import com.melviro.local.model.ImageInfo;
import com.melviro.local.model.MessageItem;
import app.net.util.ToastUtil;

class ImageUploadCallback implements FileStatusCallback
{
    final PublishAroundActivity activity;

    ImageUploadCallback(PublishAroundActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onError(String s)
    {
        activity.errorCount++;
        // Only the last outstanding result reports. For example, with allSize 3 and one success
        // and one error already counted, a second error makes 2 + 1 = 3 and ends the run.
        if (activity.errorCount + activity.uploadCount == activity.allSize)
        {
            activity.progress.dismiss();
            activity.isPublish = false;
            ToastUtil.show(activity, "\u56fe\u7247\u4e0a\u4f20\u51fa\u9519\uff0c\u8bf7\u91cd\u8bd5");
        }
    }

    @Override
    public void onFailure(String s, ImageInfo imageInfo)
    {
        activity.errorCount++;
        if (activity.errorCount + activity.uploadCount == activity.allSize)
        {
            activity.progress.dismiss();
            activity.isPublish = false;
            ToastUtil.show(activity, "\u56fe\u7247\u4e0a\u4f20\u51fa\u9519\uff0c\u8bf7\u91cd\u8bd5");
        }
    }

    @Override
    public void onSuccess(String s, ImageInfo imageInfo)
    {
        // Keeps the stored position and sets the flag to 1, so a retried publish skips this path.
        String parts[] = activity.table.get(s).split(",");
        activity.table.put(s, parts[0] + ",1");
        // the item is looked up by its image path, as earlier items may have been removed since
        for (MessageItem item : activity.list)
            if (s.equals(item.getContent()))
                item.setContent(imageInfo.getUrl());
        activity.uploadCount++;
        // Publishing starts only when every upload succeeded; the next check covers a final
        // success that follows earlier errors.
        if (activity.errorCount == 0 && activity.uploadCount == activity.allSize)
            activity.startPublishTask();
        if (activity.errorCount != 0 && activity.errorCount + activity.uploadCount == activity.allSize)
        {
            activity.progress.dismiss();
            activity.isPublish = false;
            ToastUtil.show(activity, "\u56fe\u7247\u4e0a\u4f20\u51fa\u9519\uff0c\u8bf7\u91cd\u8bd5");
        }
    }
}
