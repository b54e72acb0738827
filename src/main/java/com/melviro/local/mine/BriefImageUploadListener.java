/*
 * Tracks a batch of image uploads for the brief using counters stored on the activity. A batch
 * ends once errorCount + uploadCount reaches allSize. If every upload succeeded, initStyle
 * continues the publish. If any failed, the dialog is closed, isPublish is cleared and a retry
 * toast is shown.
 */
package com.melviro.local.mine;

import com.melviro.local.FileStatusCallback;
import com.melviro.local.model.ImageInfo;

import app.net.util.ToastUtil;

class BriefImageUploadListener implements FileStatusCallback {

    final BriefActivity activity;

    BriefImageUploadListener(BriefActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String xmlName) {
        activity.errorCount++;
        // An error can be the last outstanding upload. For example, with allSize 3, two earlier
        // successes and this error give 1 + 2 == 3, so the batch ends here.
        if (activity.errorCount + activity.uploadCount == activity.allSize) {
            activity.progress.dismiss();
            activity.isPublish = false;
            ToastUtil.show(activity, "图片上传出错，请重试");
        }
    }

    @Override
    public void onSuccess(String key, ImageInfo imageInfo) {
        // Each table value has the form "index,flag". It is rewritten as "index,1" to mark this
        // key uploaded, and the index picks the list entry whose content becomes the new URL.
        String[] array = activity.table.get(key).split(",");
        activity.table.put(key, array[0] + "," + 1);
        activity.list.get(Integer.parseInt(array[0]))
                .setContent(imageInfo.getUrl());

        // successful uploads count toward completion even after an error
        activity.uploadCount++;
        // initStyle runs only when the last upload arrives with no earlier errors. For example,
        // with allSize 2, the second success gives uploadCount 2.
        if (activity.errorCount == 0) {
            if (activity.uploadCount == activity.allSize) {
                activity.initStyle();
            }
        }

        // This check cannot overlap the one above, because it requires at least one error. So the
        // batch either continues publishing or reports failure, never both.
        if (activity.errorCount != 0
                && activity.errorCount + activity.uploadCount == activity.allSize) {
            activity.progress.dismiss();
            activity.isPublish = false;
            ToastUtil.show(activity, "图片上传出错，请重试");
        }
    }

    @Override
    public void onFailure(String key, ImageInfo imageInfo) {
        activity.errorCount++;
        if (activity.errorCount + activity.uploadCount == activity.allSize) {
            activity.progress.dismiss();
            activity.isPublish = false;
            ToastUtil.show(activity, "图片上传出错，请重试");
        }
    }
}
