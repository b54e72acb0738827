/*
 * Sends a picture from the chat screen in two stages that share the msg field. In doInBackground,
 * the image from the gallery (type 1) or the camera photo is compressed to the activity's photo
 * path. The same stage inserts an outgoing image message with status 1 and rewrites the chat's
 * summary record. onPostExecute then starts an upload whose callback, ImageSendCallback, receives
 * this task and updates the same msg. The id set on msg after the insert is what tells the second
 * stage that storage worked.
 */
package com.melviro.local.im;

import android.content.Intent;
import android.os.AsyncTask;

import com.melviro.local.FileStatusRequest;
import com.melviro.local.db.DaoSession;
import com.melviro.local.db.Msg;
import com.melviro.local.db.Record;
import com.melviro.local.db.RecordDao;
import com.melviro.local.preference.AppHelper;
import com.melviro.local.preference.DateUtil;
import com.melviro.local.preference.FileUtil;
import com.melviro.local.preference.ImageUtil;
import com.melviro.local.preference.Logger;

class ImageSendTask extends AsyncTask<Void, Void, Void> {

    final ChatActivity activity;
    final Msg msg = new Msg();
    private final Intent intent;
    private final int type;
    String imagePath;

    ImageSendTask(ChatActivity activity, int type, Intent intent) {
        this.activity = activity;
        this.type = type;
        this.intent = intent;
        // The target path is read once at construction, so the compressed file and the later
        // upload use the same path.
        this.imagePath = activity.getPhotoPath();
    }

    protected Void doInBackground(Void... params) {
        try {
            if (type == 1) {
                // For a gallery pick the returned URI replaces the activity's photoUri; otherwise
                // the activity's existing photoUri is read.
                activity.photoUri = intent.getData();
            }

            FileUtil.writeBytesToSdcard(
                    ImageUtil.compressImage(activity
                            .getRealPath(activity.photoUri)), imagePath);

            // ti is stored in seconds (milliseconds / 1000); the adapter multiplies it back by
            // 1000 when formatting the time label.
            msg.setCi(ChatActivity.chatid);
            msg.setSi(AppHelper.getUID(activity));
            msg.setNa(AppHelper.getName(activity));
            msg.setAv(AppHelper.getThumb(activity));
            msg.setTi(System.currentTimeMillis() / 1000);
            // showTime becomes true when isOverFiveMinutes judges this time far enough from the
            // activity's last message time; the adapter shows the time label only then.
            msg.setShowTime(DateUtil.isOverFiveMinutes(msg.getTi(),
                    activity.getLastTime()));
            msg.setStatus(1);
            msg.setUt(AppHelper.getType(activity));
            msg.setTp(2);
            msg.setIg(imagePath);

            DaoSession daoSession = DaoSessionHolder.getInstance(
                    AppHelper.getUID(activity), activity);

            long id = daoSession.getMsgDao().insert(msg);
            // The generated row id is stored back on msg; onPostExecute reads it to decide whether
            // anything was saved.
            msg.setId(id);

            RecordDao recordDao = daoSession.getRecordDao();
            Record curRecord = recordDao.load(msg.getCi());
            Record curNewRecord = new Record(msg.getCi(), msg.getId(),
                    activity.chatName, curRecord.getAvatar(), msg.getTp() == 1 ? msg.getTx()
                    : msg.getTp() == 2 ? "[图片]" : "地理位置", msg.getTi(), 0,
                    activity.ut, curRecord.getTodo());
            recordDao.update(curNewRecord);
        } catch (Exception e) {
            // A failure above is logged; a message that was not stored is then neither shown nor
            // uploaded.
            Logger.logInfo("图片数据处理过程出错");
        }
        return null;
    }


    /**
     * Runs on the UI thread: it adds the stored message to the list, refreshes it, broadcasts the
     * update, then uploads the local copy.
     */
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (msg.getId() == null) {
            return;
        }
        activity.list.add(msg);
        activity.adapter.notifyDataSetChanged();
        // 广播通知消息已更新
        Intent intent = new Intent("HAHA");
        activity.sendBroadcast(intent);
        // The callback receives this task, so it can set the status of the same msg the list is
        // already showing.
        FileStatusRequest fsr = new FileStatusRequest(activity, imagePath, 3,
                new ImageSendCallback(this));
        fsr.execute();
    }
}
