/*
 * Deletes messages and chat records from the current user's database, reached through
 * DaoSessionHolder.
 */
package com.melviro.local.im;

import android.content.Context;

import com.melviro.local.db.DaoSession;
import com.melviro.local.db.MsgDao;
import com.melviro.local.db.RecordDao;
import com.melviro.local.preference.AppHelper;

public class MsgDbUtil {

    /**
     * Removes every message whose Ci equals the chat id in one bulk delete, then the chat's
     * record, keyed by that same id; cached entities stay attached to the session.
     */
    public static void deleteMsgsAndRecord(Context context, long chatId) {
        DaoSession daoSession = DaoSessionHolder.getInstance(AppHelper.getUID(context), context);
        MsgDao msgDao = daoSession.getMsgDao();
        msgDao.queryBuilder().where(MsgDao.Properties.Ci.eq(chatId)).buildDelete().executeDeleteWithoutDetachingEntities();

        RecordDao recordDao = daoSession.getRecordDao();
        recordDao.deleteByKey(chatId);
    }

    /**
     * Deletes a single message by its primary key.
     */
    public static void deleteMsg(Context context, long msgId) {
        DaoSession daoSession = DaoSessionHolder.getInstance(AppHelper.getUID(context), context);
        daoSession.getMsgDao().deleteByKey(msgId);
    }
}
