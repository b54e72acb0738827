/*
 * Shows the nearby-posts list, where pulling down reloads it and pulling up loads more. Each page
 * comes from an AroundListRequest that carries the stored latitude and longitude and an lid
 * cursor: 0 for the first page, otherwise the lid from the last response. The loading flag marks a
 * pending first-page load, so onSuccess replaces the items instead of appending, and errors or
 * status 99 can fill the empty text. The first load starts the first time the fragment becomes
 * visible with an activity attached.
 */
package com.melviro.local.around;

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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melviro.local.R;
import com.melviro.local.auth.LoginActivity;
import com.melviro.local.ViewFragment;
import com.melviro.local.model.LocalItem;
import com.melviro.local.model.LocalListResponse;
import com.melviro.local.preference.AppHelper;

import app.net.request.ExceptionHandler;
import app.net.request.JsonCallback;
import app.net.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AroundFragment extends ViewFragment implements AdapterView.OnItemClickListener,
		JsonCallback, ExceptionHandler, OnRefreshListener2<ListView> {

	PullToRefreshListView listView;
	AroundAdapter adapter;
	View headerView;
	ImageView loadingImage;
	private AroundListRequest request;
	private boolean loading;
	List<LocalItem> items = new ArrayList<LocalItem>();
	/**
	 * Paging cursor taken from the last successful response; the next-page request sends it as
	 * lid, and it is reset to 0 when a first-page load comes back empty.
	 */
	private long lastId = 0;
	/**
	 * True until setUserVisibleHint has started the first load.
	 */
	private boolean firstPage = true;
	private TextView emptyText;
	private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

	public void loadFirstPage() {
		loading = true;
		request = new AroundListRequest(getActivity());
		request.setCallback(this);
		request.setSessionExceptionHandler(this);
		request.addParam("lat", AppHelper.getLat(getActivity()));
		request.addParam("lon", AppHelper.getLon(getActivity()));
		request.addParam("lid", "0");
		request.execute();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadFirstPage();
	}

	@Override
	public void onException(Exception e) {
		// With no items the error fills the empty text, otherwise a toast keeps the current list
		// on screen.
		listView.onRefreshComplete();
		loadingImage.setVisibility(View.GONE);
		if (items.size() == 0) {
			emptyText.setText(R.string.network_error);
			emptyText.setVisibility(View.VISIBLE);
		} else {
			ToastUtil.show(getActivity(), R.string.network_error);
		}
		loading = false;
	}

	/**
	 * Requests the page after lastId and is reached through pull-up; it does not set loading, so
	 * onSuccess appends the result to the list.
	 */
	@Override
	public void onFailure() {
		request = new AroundListRequest(getActivity());
		request.setCallback(this);
		request.setSessionExceptionHandler(this);
		request.addParam("lat", AppHelper.getLat(getActivity()));
		request.addParam("lon", AppHelper.getLon(getActivity()));
		request.addParam("lid", String.valueOf(lastId));
		request.execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		onFailure();
	}

	@Override
	public void onSuccess() {
		emptyText.setVisibility(View.GONE);
		listView.onRefreshComplete();
		loadingImage.setVisibility(View.GONE);
		LocalListResponse resp = request.getSingleData();
		if (resp != null) {
			switch (resp.getStatus()) {
			case 0:
				// Only a first-page load clears the old items, so a reload replaces the list while
				// a next page is added after it.
				if (loading) {
					items.clear();
				}
				lastId = resp.getLid();
				items.addAll(resp.getList());
				adapter.notifyDataSetChanged();
				break;
			default:
				// Status 99 on a first-page load clears the list and cursor and shows the empty
				// text; any other non-zero status, or 99 on a next page, only shows the server
				// tip.
				if (resp.getStatus() == 99 && loading) {
					emptyText.setText(R.string.empty_around);
					emptyText.setVisibility(View.VISIBLE);
					items.clear();
					lastId = 0;
					adapter.notifyDataSetChanged();
				} else {
					ToastUtil.show(getActivity(), resp.getTip());
				}
				loadingImage.setVisibility(View.GONE);
				break;
			}
		}
		// Cleared after every response, including a null one, so a later pull-up appends.
		loading = false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		headerView.setOnClickListener(new HeaderClickListener(this));
		adapter = new AroundAdapter(getActivity(), items);
		((ListView) listView.getRefreshableView()).addHeaderView(headerView);
		// Set after the header is added, an order that older ListView versions require.
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		// Unregistered in onDestroy; a "WOW" broadcast makes the receiver rebuild the adapter.
		getActivity().registerReceiver(refreshReceiver,
				new IntentFilter("WOW"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.f_around, null);
		headerView = inflater.inflate(R.layout.v_around_header, null);
		listView = (PullToRefreshListView) view
				.findViewById(R.id.ptr_around);
		loadingImage = (ImageView) view.findViewById(R.id.iv_load);
		emptyText = (TextView) view.findViewById(R.id.tv_empty);
		loadingImage.getViewTreeObserver().addOnPreDrawListener(
				new AnimationStartListener(this));
		// These labels apply only to the end (pull-up) loading layout, picked by
		// getLoadingLayoutProxy(false, true).
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在载入...");
		listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多...");
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"放开以加载更多...");
		return view;
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	/**
	 * id comes from AroundAdapter.getItemId, which returns the position within items, so the list
	 * header does not shift the index the way position would.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), AroundDetailActivity.class);
		intent.putExtra("iid", items.get((int) id).getIid());
		intent.putExtra("thumb", items.get((int) id).getAvatar());
		intent.putExtra("time", items.get((int) id).getTime());
		intent.putExtra("title", items.get((int) id).getTitle());
		intent.putExtra("ut", items.get((int) id).getUt());
		intent.putExtra("chatid", items.get((int) id).getUid());
		intent.putExtra("distance", items.get((int) id).getDistance());
		intent.putExtra("name", items.get((int) id).getName());
		getActivity().startActivityForResult(intent, LoginActivity.ACT_LOGIN);
		getActivity().overridePendingTransition(R.anim.anim_right_in,
				R.anim.anim_right_out);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Loads only once and only with an activity attached; if none is attached, firstPage stays
		// true and the next visible hint tries again.
		if (isVisibleToUser && firstPage) {
			if (getActivity() != null) {
				loadFirstPage();
				firstPage = false;
			}
		}
	}

}
