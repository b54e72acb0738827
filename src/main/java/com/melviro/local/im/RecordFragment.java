package com.melviro.local.im;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melviro.local.R;
import com.melviro.local.ViewFragment;
import com.melviro.local.auth.AuthActivity;
import com.melviro.local.auth.LoginActivity;
import com.melviro.local.db.Record;
import com.melviro.local.db.RecordDao;
import com.melviro.local.preference.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class RecordFragment extends ViewFragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Filled only by getDataFromDB; the adapters and listeners hold this same instance.
	 */
	List<Record> records = new ArrayList<>();
	ListView listView;
	ImageView loadingView;
	RecordListAdapter adapter;
	private TextView emptyView;

	private boolean firstLoad = true;

	BroadcastReceiver dataReceiver=new DbChangeReceiver(this);
	BroadcastReceiver adapterReceiver=new AdapterRefreshReceiver(this);
	/**
	 * Set by InitRunnable, so onDestroy unregisters only receivers that were actually registered;
	 * unregistering an unknown receiver throws IllegalArgumentException.
	 */
	boolean receiversRegistered=false;



	final void getDataFromDB() {
		if (!firstLoad)
		loadingView.setVisibility(View.VISIBLE);
		records.clear();

		records.addAll(DaoSessionHolder.getInstance(AppHelper.getUID(getActivity()),getActivity()).getRecordDao().queryBuilder().orderRaw("TODO DESC,MID DESC,TIME DESC").list());
		 adapter.notifyDataSetChanged();
		if (records.size() == 0)
			emptyView.setVisibility(View.VISIBLE);
		else
			emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.f_record, container, false);
		listView = (ListView) view.findViewById(R.id.lv_record);
		loadingView = (ImageView) view.findViewById(R.id.iv_load);
		// The pre-draw listener starts the loading animation when the image is about to be drawn.
		loadingView.getViewTreeObserver().addOnPreDrawListener(new LoadingAnimStarter(this));
		emptyView = (TextView) view.findViewById(R.id.tv_empty);
		return view;
	}

	@Override
	public void onDestroy() {
		if(receiversRegistered) {
			getActivity().unregisterReceiver(dataReceiver);
			getActivity().unregisterReceiver(adapterReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		// The code uses id, not position, as the index into records, since the header view added
		// in InitRunnable shifts every position by one.
		Intent i = new Intent(getActivity(), ChatActivity.class);
		i.putExtra("chatid", records.get((int) id).getRid());
		i.putExtra("chatName", records.get((int) id).getName());
		i.putExtra("ut", records.get((int) id).getType());
		getActivity().startActivity(i);
		getActivity().overridePendingTransition(R.anim.anim_right_in,
				R.anim.anim_right_out);
		// Cancels the notification tagged with this chat id, the tag MsgReceiver uses.
		AppHelper.cancelNotification(getActivity(),
				String.valueOf(records.get((int) id).getRid()));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		final RecordDao recordDao = DaoSessionHolder.getInstance(AppHelper.getUID(getActivity()),getActivity()).getRecordDao();
		final Record record=records.get((int) id);
        builder.setItems(new String[] { record.getTodo()?"取消待办":"待办", "删除对话" },new RecordActionListener(this,record,recordDao,id));
		builder.show();
		return true;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// getActivity() is null while the fragment is not attached, and the hint can arrive then.
		if (isVisibleToUser && getActivity() != null) {
			if (AppHelper.isLoggedIn(getActivity())) {
				// The list is set up once, shortly after the page is first shown
				if (firstLoad) {
					new Handler().postDelayed(new InitRunnable(this), 1000);
					firstLoad = false;
				}
			} else {
				// Without a login, the auth screen opens and no setup is scheduled, so setup waits
				// until the page is shown again while logged in.
				getActivity().startActivityForResult(
						new Intent(getActivity(), AuthActivity.class), LoginActivity.ACT_LOGIN);
				getActivity().overridePendingTransition(R.anim.anim_top_in,
						R.anim.anim_top_out);
			}
		}

	}
}
