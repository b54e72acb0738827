/*
 * Applies the long-press dialog choice to one chat record, then broadcasts "HAHA" so the fragment
 * reloads its list.
 */
package com.melviro.local.im;

import android.content.DialogInterface;
import android.content.Intent;

import com.melviro.local.db.Record;
import com.melviro.local.db.RecordDao;

class RecordActionListener implements DialogInterface.OnClickListener {
	final RecordFragment fragment;
	private final Record record;
	private final RecordDao recordDao;
	/**
	 * position is the list id passed from onItemLongClick, used as an index into records.
	 */
	private final long position;

	RecordActionListener(RecordFragment recordFragment, Record record, RecordDao dao, long l) {
		fragment = recordFragment;
		this.record=record;
		recordDao = dao;
		position = l;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		switch (i) {
		case 0:

			record.setTime(System.currentTimeMillis() / 1000);
			record.setTodo(!record.getTodo());
			recordDao.update(record);
			fragment.getActivity().sendBroadcast(new Intent("HAHA").setPackage(fragment.getActivity().getPackageName()));
			break;
		case 1:
			// The chat is removed by its rid through MsgDbUtil; the reload then drops it from the
			// list.
			MsgDbUtil.deleteMsgsAndRecord(fragment.getActivity(), fragment.records.get((int) position).getRid());
			fragment.getActivity().sendBroadcast(new Intent("HAHA").setPackage(fragment.getActivity().getPackageName()));
			break;

		}
	}
}
