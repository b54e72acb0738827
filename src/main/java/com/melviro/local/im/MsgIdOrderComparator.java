/*
 * Sorts messages by their Long database id, smallest first, casting the raw Comparator arguments
 * to Msg; for example, ids 7, 3, 5 sort as 3, 5, 7.
 */
package com.melviro.local.im;

import com.melviro.local.db.Msg;

import java.util.Comparator;

class MsgIdOrderComparator implements Comparator {

    final ChatActivity activity;

    MsgIdOrderComparator(ChatActivity activity) {
        this.activity = activity;
    }

    public int compareById(Msg msg1, Msg msg2) {
        return msg1.getId().compareTo(msg2.getId());
    }

    public int compare(Object msg1, Object msg2) {
        return compareById((Msg) msg1, (Msg) msg2);
    }
}
