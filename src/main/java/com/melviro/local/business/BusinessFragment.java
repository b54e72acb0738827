/*
 * Shows nearby businesses in a pull-to-refresh list and opens a business card when a row is
 * tapped. reload and the pull-down gesture request the first page with lid 0, while onFailure and
 * the pull-up gesture request the next page with the lid from the last reply; both paths end in
 * onSuccess or onException, which stop the refresh indicator and the loading animation. The first
 * load waits until the fragment becomes visible, and a registered broadcast rebuilds the adapter.
 */
package com.melviro.local.business;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.net.request.ExceptionHandler;
import app.net.request.JsonCallback;

import app.net.util.ToastUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melviro.local.CardActivity;
import com.melviro.local.R;
import com.melviro.local.auth.LoginActivity;
import com.melviro.local.ViewFragment;
import com.melviro.local.model.UserInfo;
import com.melviro.local.model.UserListResponse;
import com.melviro.local.preference.AppHelper;
import com.melviro.local.preference.Logger;

import java.util.ArrayList;
import java.util.List;

public class BusinessFragment extends ViewFragment implements
		AdapterView.OnItemClickListener, JsonCallback, ExceptionHandler,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private BusinessListRequest request;
	BusinessAdapter adapter;
	List<UserInfo> businessList = new ArrayList<UserInfo>();
	PullToRefreshListView listView;
	private TextView emptyView;
	/**
	 * Set only by reload; true means the next result replaces businessList, and both result
	 * handlers reset it.
	 */
	private boolean loading;
	ImageView loadingView;
	/**
	 * Paging cursor from the last successful page; reset to 0 when status 99 arrives on a reload.
	 */
	private long lid = 0;
	View headerView;
	private boolean firstLoad = true;
	private BroadcastReceiver receiver = new BusinessReceiver(this);

	public void reload() {
		// Marked before the request so onSuccess clears the old rows instead of appending.
		loading = true;
		request = new BusinessListRequest(getActivity());
		request.setCallback(this);
		request.setDelay(2000);
		request.addParam("lat", AppHelper.getLat(getActivity()));
		request.addParam("lon", AppHelper.getLon(getActivity()));
		request.addParam("lid", "0");
		request.setSessionExceptionHandler(this);
		request.execute();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {// 下拉刷新
		reload();
	}

	@Override
	public void onException(Exception e) {
		listView.onRefreshComplete();
		loadingView.setVisibility(View.GONE);
		// With no rows the error shows in the empty view; with rows present it is only a toast, so
		// the list stays visible.
		if (businessList.size() == 0) {
			emptyView.setText(R.string.network_error);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			ToastUtil.show(getActivity(), R.string.network_error);
		}
		Logger.logWarning("加载商户列表出错");
		loading = false;
	}

	@Override
	public void onFailure() {// 上拉加载
		// Same request as reload but with the stored lid and without setting loading, so results
		// are appended.
		request = new BusinessListRequest(getActivity());
		request.setCallback(this);
		request.setDelay(2000);
		request.addParam("lat", AppHelper.getLat(getActivity()));
		request.addParam("lon", AppHelper.getLon(getActivity()));
		request.addParam("lid", String.valueOf(lid));
		request.setSessionExceptionHandler(this);
		request.execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		onFailure();
	}

	@Override
	public void onSuccess() {
		emptyView.setVisibility(View.GONE);
		listView.onRefreshComplete();
		loadingView.setVisibility(View.GONE);
		UserListResponse ulr = request.getSingleData();
		if (ulr != null) {
			switch (ulr.getStatus()) {
			case 0:
				// A pull-down result replaces the rows, a pull-up result adds to them, and lid
				// then advances to the reply's cursor.
				if (loading) {
					businessList.clear();
				}
				lid = ulr.getLid();
				businessList.addAll(ulr.getList());
				adapter.notifyDataSetChanged();
				break;
			default:
				// Status 99 on a reload empties the list and resets lid to 0 with the
				// empty-business text; on a pull-up the existing rows stay. Every non-zero status
				// also shows the reply's tip.
				if (ulr.getStatus() == 99) {
					if (loading) {
						emptyView.setText(R.string.empty_business);
						emptyView.setVisibility(View.VISIBLE);
						businessList.clear();
						lid = 0;
						adapter.notifyDataSetChanged();
					}
				}
				loadingView.setVisibility(View.GONE);
				ToastUtil.show(getActivity(), ulr.getTip());
				break;
			}
		}
		loading = false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		headerView.setOnClickListener(new BusinessHeaderClickListener(this));

		adapter = new BusinessAdapter(getActivity(), businessList);
		((ListView) listView.getRefreshableView()).addHeaderView(headerView);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);

		// Registered on the activity here and unregistered in onDestroy, so the two calls must
		// stay paired.
		getActivity().registerReceiver(receiver, new IntentFilter("WOW"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.f_business, null);
		headerView = inflater.inflate(R.layout.v_around_header, null);

		listView = (PullToRefreshListView) view
				.findViewById(R.id.ptr_business);
		loadingView = (ImageView) view.findViewById(R.id.iv_load);
		emptyView = (TextView) view.findViewById(R.id.tv_empty);

		loadingView.getViewTreeObserver().addOnPreDrawListener(
				new BusinessPreDrawListener(this));
		return view;
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		Intent intent = new Intent(getActivity(), CardActivity.class);
		intent.putExtra("ut", 1);
		// id is BusinessAdapter's item id, the data index, so header rows do not offset it; ut is
		// always 1 for businesses.
		intent.putExtra("oid", businessList.get((int) id).getUid());
		intent.putExtra("name", businessList.get((int) id).getName());
		intent.putExtra("thumb", businessList.get((int) id).getThumb());
		startActivityForResult(intent, LoginActivity.ACT_LOGIN);
		getActivity()
				.overridePendingTransition(R.anim.anim_right_in,
						R.anim.anim_right_out);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (firstLoad) {
				reload();
				firstLoad = false;
			}
		}
	}

}
