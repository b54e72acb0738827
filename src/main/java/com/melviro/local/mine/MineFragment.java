/*
 * Shows a user profile as a header above a pull-to-refresh list of that user's LocalItem entries.
 * With no fragment arguments it shows the signed-in user; with arguments "oid", "ut", "name" and
 * "thumb" it shows another user. getData fills identity and theme colors, and setupView wires the
 * header. loadData and onFailure fetch pages through CollectionListSession, and onSuccess and
 * onException take the replies, sharing isLoading, lastId, dataList and footerAdded. For the
 * signed-in user, tapping the background or avatar leads to a gallery or camera intent, then a
 * crop intent, then a FileStatusRequest upload, with cameraImageUri carrying the image between
 * steps.
 */
package com.melviro.local.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melviro.local.FileStatusRequest;
import com.melviro.local.OtherBriefActivity;
import com.melviro.local.R;
import com.melviro.local.ShapeDrawableFactory;
import com.melviro.local.StateDrawableFactory;
import com.melviro.local.UserInfoLoader;
import com.melviro.local.ViewFragment;
import com.melviro.local.around.AroundDetailActivity;
import com.melviro.local.auth.AuthActivity;
import com.melviro.local.auth.LoginActivity;
import com.melviro.local.im.ChatActivity;
import com.melviro.local.location.DisplayLocActivity;
import com.melviro.local.model.ImageInfo;
import com.melviro.local.model.LocalItem;
import com.melviro.local.model.LocalListResponse;
import com.melviro.local.preference.AppHelper;
import com.melviro.local.preference.ScreenUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lib.common.image.BitmapHelper;
import app.net.request.ExceptionHandler;
import app.net.request.JsonCallback;
import app.net.util.ToastUtil;

/**
 * 我的个人主页
 */
public class MineFragment extends ViewFragment implements OnClickListener,
        OnItemClickListener, JsonCallback, ExceptionHandler,
        OnRefreshListener2<ListView> {

    /**
     * True while footerView is attached to the list. It is checked before addFooterView so the
     * empty or error footer is added at most once, and it is cleared when a status-0 page removes
     * the footer.
     */
    private boolean footerAdded;

    /**
     * Package-private coordinates that onClick passes as "lat" and "lon" to DisplayLocActivity for
     * the location card; they hold 0.0 until assigned.
     */
    double latitude, longitude;

    /**
     * Inflated in onCreateView, then added as a non-selectable list header in setupView with a
     * height derived from screen width.
     */
    private View headerView;

    ImageView bgImage, cameraIcon, headImage;

    PullToRefreshListView listView;

    BitmapHelper imageLoader;

    ProgressDialog progressDialog;

    private Button collectButton, briefButton, cardContactButton,
            cardLocationButton, cardBriefButton;

    private TextView emptyText, nameText;

    TextView tipText;

    private LinearLayout nameLayout;

    private ImageButton editButton;

    private View footerView;

    /**
     * Shared across the image flow. createImageUri overwrites it with a fresh MediaStore row
     * before each camera or crop intent, and gallery picks overwrite it with the picked URI.
     * Request codes 0, 2, 3 and 5 in onActivityResult read it back.
     */
    private Uri cameraImageUri;

    /**
     * Built over dataList itself, so dataList must be changed in place and followed by
     * notifyDataSetChanged.
     */
    CollectionAdapter listAdapter;

    /**
     * Set only from the "oid" argument. For the signed-in user it stays 0, and AppHelper.getUID is
     * used in its place.
     */
    private long userId;

    /**
     * Set only when arguments are present. It decides between card buttons and own buttons,
     * whether the header is clickable, and which id is sent as "oid".
     */
    private boolean isOtherUser;

    /**
     * A value of 1 selects my_bg, my_head_2, the alternate tip text and a visible location card;
     * any other value selects the other resources and hides that card.
     */
    int userType;

    private StateListDrawable collectDrawable, briefDrawable;

    private StateListDrawable cardContactDrawable, cardLocationDrawable,
            cardBriefDrawable;

    private String userName, thumbUrl;

    /**
     * The most recently started list session; onSuccess reads getSingleData from whichever session
     * this field holds when the callback arrives.
     */
    private CollectionListSession request;

    /**
     * Set after both receivers are registered. onDestroy unregisters only when it is true, since
     * unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private boolean receiversRegistered;

    /**
     * True from loadData until a reply or exception arrives. onSuccess treats true as a first-page
     * load (replace the list, allow the empty state) and false as a next-page load (append).
     */
    private boolean isLoading;

    /**
     * Backing list for listAdapter; onItemClick indexes it by the clicked item's id.
     */
    List<LocalItem> dataList = new ArrayList<LocalItem>();

    /**
     * Paging cursor taken from response.getLid on status 0, sent as "lid" by onFailure, and reset
     * to 0 when status 99 empties the list; loadData sends "0" regardless of it.
     */
    private long lastId;

    /**
     * Registered on the activity for action "WOW", alongside lolReceiver for "LOL"; both are built
     * with this fragment.
     */
    private BroadcastReceiver wowReceiver = new ProfileReloadReceiver(this);

    private BroadcastReceiver lolReceiver = new ProfileRefreshReceiver(this);

    /**
     * Theme colors from AppHelper for the current color style. Index 0 styles collect, 1 the
     * contact card, 2 the location card, and 3 both brief buttons.
     */
    int bgColors[], titleColors[];

    /**
     * Makes the setup in setUserVisibleHint run once. It stays true while the user is logged out,
     * so setup still happens on a later visible call after login.
     */
    private boolean firstLoad = true;

    /**
     * Builds a profile update that carries only the picked image's URL and thumbnail URL, with the
     * other string fields empty and the numbers 0; AvatarSaveCallback receives the item for the
     * result.
     */
    void setHeadFromItem(ImageInfo item) {
        ProfileUpdateRequest profileRequest;
        profileRequest = new ProfileUpdateRequest(getActivity(),
                "",
                "",
                item.getUrl(),
                item.getThumb_url(),
                "",
                0,
                0,
                0);

        profileRequest.setCallBack(new AvatarSaveCallback(this, item));
        profileRequest.onFailure();
    }

    /**
     * Same pattern as setHeadFromItem, except only the fifth string, the background URL, is filled
     * from the item; BackgroundSaveCallback gets the item.
     */
    void setBgFromItem(ImageInfo item) {
        ProfileUpdateRequest profileRequest;
        profileRequest = new ProfileUpdateRequest(getActivity(),
                "",
                "",
                "",
                "",
                item.getUrl(),
                0,
                0,
                0);

        profileRequest.setCallBack(new BackgroundSaveCallback(this, item));
        profileRequest.onFailure();
    }

    /**
     * Styles the three buttons shown when viewing another user. Each background is a state
     * drawable built from a bgColors shape and a titleColors shape of the same index, both sized
     * by R.dimen.r_mine.
     */
    @SuppressLint("NewApi")
    private void setupCardButtons() {
        cardLocationDrawable = StateDrawableFactory.makeStateDrawable(
                getActivity(),
                ShapeDrawableFactory
                        .makeShapeDrawable(
                                getActivity(),
                                bgColors[2],
                                getResources()
                                        .getDimensionPixelSize(R.dimen.r_mine),
                                0, 0), ShapeDrawableFactory.makeShapeDrawable(
                        getActivity(), titleColors[2],
                        getResources().getDimensionPixelSize(R.dimen.r_mine),
                        0,
                        0));
        cardBriefDrawable = StateDrawableFactory.makeStateDrawable(
                getActivity(),
                ShapeDrawableFactory
                        .makeShapeDrawable(
                                getActivity(),
                                bgColors[3],
                                getResources()
                                        .getDimensionPixelSize(R.dimen.r_mine),
                                0, 0), ShapeDrawableFactory.makeShapeDrawable(
                        getActivity(), titleColors[3],
                        getResources().getDimensionPixelSize(R.dimen.r_mine),
                        0,
                        0));
        cardContactDrawable = StateDrawableFactory.makeStateDrawable(
                getActivity(),
                ShapeDrawableFactory
                        .makeShapeDrawable(
                                getActivity(),
                                bgColors[1],
                                getResources()
                                        .getDimensionPixelSize(R.dimen.r_mine),
                                0, 0), ShapeDrawableFactory.makeShapeDrawable(
                        getActivity(), titleColors[1],
                        getResources().getDimensionPixelSize(R.dimen.r_mine),
                        0,
                        0));

        // setBackground exists only from API 16, so older devices use the deprecated
        // setBackgroundDrawable; the NewApi suppression covers the guarded call.
        if (Build.VERSION.SDK_INT < 16) {
            cardBriefButton.setBackgroundDrawable(cardBriefDrawable);
            cardContactButton.setBackgroundDrawable(cardContactDrawable);
            cardLocationButton.setBackgroundDrawable(cardLocationDrawable);
        } else {
            cardBriefButton.setBackground(cardBriefDrawable);
            cardContactButton.setBackground(cardContactDrawable);
            cardLocationButton.setBackground(cardLocationDrawable);
        }

        cardBriefButton.setVisibility(View.VISIBLE);
        // This VISIBLE is overridden just below by the userType check, so the location card shows
        // only when userType is 1.
        cardLocationButton.setVisibility(View.VISIBLE);
        // Hides the chat button when the shown profile's id equals the logged-in id, so users are
        // never offered a chat with themselves.
        if (AppHelper.getUID(getActivity()) == userId) {
            cardContactButton.setVisibility(View.GONE);
        } else {
            cardContactButton.setVisibility(View.VISIBLE);
        }
        if (userType == 1) {
            cardLocationButton.setVisibility(View.VISIBLE);
        } else {
            cardLocationButton.setVisibility(View.GONE);
        }

        cardBriefButton.setOnClickListener(this);
        cardLocationButton.setOnClickListener(this);
        cardContactButton.setOnClickListener(this);
    }

    /**
     * Arguments mark another user's profile and supply its id, type, name and thumbnail; without
     * them those come from AppHelper's stored login data, and userId stays 0. Colors load in both
     * cases and must be loaded before any button setup indexes them.
     */
    private void getData() {
        if (getArguments() != null) {
            userId = getArguments().getLong("oid");
            isOtherUser = true;
            userType = getArguments().getInt("ut");
            userName = getArguments().getString("name");
            thumbUrl = getArguments().getString("thumb");
        } else {
            userType = AppHelper.getType(getActivity());
            userName = AppHelper.getName(getActivity());
            thumbUrl = AppHelper.getThumb(getActivity());
        }
        bgColors = AppHelper.getBgArray(getActivity(),
                AppHelper.getCurrentColorStyle(getActivity()));
        titleColors = AppHelper.getTitleArray(getActivity(),
                AppHelper.getCurrentColorStyle(getActivity()));
    }

    /**
     * Resolves a content URI to a file path by querying the MediaStore DATA column and reading the
     * first row, closing the cursor before returning. Both uploads in onActivityResult pass it the
     * crop output URI.
     */
    private String getRealPath(Uri contentUri) {

        String[] proj = {
                MediaStore.Images.Media.DATA
        };
        Cursor cursor = getActivity().getContentResolver().query(
                contentUri,
                proj, // Which columns to return
                null, // WHERE clause; which rows to return (all rows)
                null, // WHERE clause selection arguments (none)
                null); // Order-by clause
        // Assumes the query yields a cursor with at least one row; the path comes from that first
        // row.
        cursor.moveToFirst();

        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    /**
     * Styles and shows the collect and brief buttons for the signed-in user's own profile, using
     * color index 0 for collect and 3 for brief, and routes their clicks to onClick.
     */
    @SuppressLint("NewApi")
    private void setupContactButtons() {
        collectDrawable = StateDrawableFactory.makeStateDrawable(getActivity(),
                ShapeDrawableFactory.makeShapeDrawable(getActivity(),
                        bgColors[0],
                        getResources().getDimensionPixelSize(R.dimen.r_mine), 0,
                        0), ShapeDrawableFactory.makeShapeDrawable(
                        getActivity(), titleColors[0],
                        getResources().getDimensionPixelSize(R.dimen.r_mine),
                        0,
                        0));
        briefDrawable = StateDrawableFactory.makeStateDrawable(getActivity(),
                ShapeDrawableFactory.makeShapeDrawable(getActivity(),
                        bgColors[3],
                        getResources().getDimensionPixelSize(R.dimen.r_mine), 0,
                        0), ShapeDrawableFactory.makeShapeDrawable(
                        getActivity(), titleColors[3],
                        getResources().getDimensionPixelSize(R.dimen.r_mine),
                        0,
                        0));
        if (Build.VERSION.SDK_INT < 16) {
            collectButton.setBackgroundDrawable(collectDrawable);
            briefButton.setBackgroundDrawable(briefDrawable);
        } else {
            collectButton.setBackground(collectDrawable);
            briefButton.setBackground(briefDrawable);
        }

        collectButton.setVisibility(View.VISIBLE);
        briefButton.setVisibility(View.VISIBLE);

        collectButton.setOnClickListener(this);
        briefButton.setOnClickListener(this);
    }

    // 更换头像的对话框
    private void showHeadDialog() {
        // Index 0 is the gallery option and index 1 the camera option; AvatarSourceDialogListener
        // receives the tapped index.
        String[] items = {
                "从相册中选择", "拍照"
        };
        new AlertDialog.Builder(getActivity())
                .setTitle("上传图片")
                .setItems(items, new AvatarSourceDialogListener(this))
                .setNegativeButton("取消", new CloseDialogListener(this))
                .show();
    }

    // 更换背景的对话框
    private void showBgDialog() {
        // Same two choices as showHeadDialog, but the tapped index goes to
        // BackgroundSourceDialogListener and Cancel uses DismissDialogListener.
        String[] items = {
                "从相册中选择", "拍照"
        };
        new AlertDialog.Builder(getActivity())
                .setTitle("上传图片")
                .setItems(items, new BackgroundSourceDialogListener(this))
                .setNegativeButton("取消", new DismissDialogListener(this))
                .show();
    }

    // 更换背景 - 拍照
    final void launchCamera() {

        // Background capture under request code 0; onActivityResult then crops the photo found at
        // cameraImageUri.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("orientation", 0);

        // 创建拍照图片对应的URI
        createImageUri();
        // createImageUri must run first so cameraImageUri points at the new row the camera writes
        // to. With EXTRA_OUTPUT set, the result is read from this field, not from the returned
        // Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(intent, 0);
    }

    private void createImageUri() {
        // Titles the row with a timestamp of second resolution; the pattern yyyy_MM_dd_HH_mm_ss
        // yields a 19-character title.
        String filename = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")
                .format(new Date());
        ContentValues values = new ContentValues();
        values.put(Images.Media.TITLE, filename);
        // Each call inserts a new row into external image storage and replaces cameraImageUri, so
        // a capture followed by a crop leaves two rows, one per intent.
        cameraImageUri = getActivity().getContentResolver().insert(
                Images.Media.EXTERNAL_CONTENT_URI,
                values);
    }

    /**
     * Repaints only the collect and brief backgrounds from the current bgColors and titleColors,
     * leaving visibility and listeners alone. It does not reload those arrays, so they must
     * already hold the wanted style.
     */
    @SuppressLint("NewApi")
    final void setupButtonColor() {
        collectDrawable = StateDrawableFactory.makeStateDrawable(getActivity(),
                ShapeDrawableFactory.makeShapeDrawable(getActivity(),
                        bgColors[0],
                        getResources().getDimensionPixelSize(R.dimen.r_mine), 0,
                        0), ShapeDrawableFactory.makeShapeDrawable(
                        getActivity(), titleColors[0],
                        getResources().getDimensionPixelSize(R.dimen.r_mine),
                        0,
                        0));
        briefDrawable = StateDrawableFactory.makeStateDrawable(getActivity(),
                ShapeDrawableFactory.makeShapeDrawable(getActivity(),
                        bgColors[3],
                        getResources().getDimensionPixelSize(R.dimen.r_mine), 0,
                        0), ShapeDrawableFactory.makeShapeDrawable(
                        getActivity(), titleColors[3],
                        getResources().getDimensionPixelSize(R.dimen.r_mine),
                        0,
                        0));
        if (Build.VERSION.SDK_INT < 16) {
            collectButton.setBackgroundDrawable(collectDrawable);
            briefButton.setBackgroundDrawable(briefDrawable);
        } else {
            collectButton.setBackground(collectDrawable);
            briefButton.setBackground(briefDrawable);
        }
    }

    /**
     * Order matters: buttons first, then header images and sizes, then the header is added and the
     * adapter set, because the header must be in place before the adapter.
     */
    @SuppressLint("NewApi")
    private void setupView() {

        if (isOtherUser) {
            setupCardButtons();
        } else {
            setupContactButtons();
        }

        // Another user's profile hides the edit controls and gets no header click handlers, so
        // only the card buttons respond.
        if (isOtherUser) {
            cameraIcon.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
        } else {
            headImage.setOnClickListener(this);

            nameLayout.setOnClickListener(this);

            // 隐藏相机和提示框
            if (!AppHelper.getBg(getActivity()).trim().equals("")) {
                cameraIcon.setVisibility(View.GONE);
                tipText.setVisibility(View.GONE);
            }

            tipText.setText((AppHelper.getType(getActivity()) == 1) ? "点击添加店铺门面照片"
                    : "点击添加背景");

            cameraIcon.setOnClickListener(this);
            tipText.setOnClickListener(this);
            bgImage.setOnClickListener(this);
        }

        // The bundled default is shown first; for the signed-in user with a stored background,
        // imageLoader.display is then given that URL for the same view.
        bgImage.setImageResource(((isOtherUser) ? userType : AppHelper
                .getType(getActivity())) == 1 ? R.drawable.my_bg
                : R.drawable.my_bg2);

        if (!isOtherUser && !AppHelper.getBg(getActivity()).trim().equals("")) {
            imageLoader.display(bgImage,
                    AppHelper.getBg(getActivity()));
        }
        // Transparent fill with a white outline of width 2, set by API level as in the button
        // setup.
        if (android.os.Build.VERSION.SDK_INT < 16) {
            headImage.setBackgroundDrawable(ShapeDrawableFactory
                    .makeShapeDrawable(getActivity(), Color.TRANSPARENT, 0,
                            2,
                            Color.WHITE));
        } else {
            headImage.setBackground(ShapeDrawableFactory.makeShapeDrawable(
                    getActivity(),
                    Color.TRANSPARENT, 0, 2, Color.WHITE));
        }

        String url;

        if (isOtherUser) {
            url = thumbUrl;
        } else {
            url = AppHelper.getThumb(getActivity());
        }

        // A null or blank URL falls back to a bundled head drawable chosen by type; otherwise
        // displayAvatar also receives the type.
        if (url == null || url.trim().equals("")) {
            headImage.setImageResource(((isOtherUser) ? userType : AppHelper
                    .getType(getActivity())) == 1 ? R.drawable.my_head_2
                    : R.drawable.my_head_1);
        } else {
            imageLoader.displayAvatar(headImage,
                    url, (isOtherUser ? userType : AppHelper
                            .getType(getActivity())));
        }

        // Background height is 23/30 of screen width and the header is 87/96 of it; on a
        // 1080-pixel-wide screen that gives 828 and 978 pixels, with 978.75 truncated by the int
        // cast.
        bgImage.setLayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        (int) (ScreenUtil.getWidth(getActivity()) * 23.0 / 30.0)));
        headerView.setLayoutParams(
                new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        (int) (ScreenUtil.getWidth(getActivity()) * 87.0 / 96.0)));

        // 设置姓名
        if (isOtherUser) {
            nameText.setText(userName);
        } else {
            nameText.setText(AppHelper.getName(getActivity()));
        }

        // 初始化listview
        ((ListView) listView.getRefreshableView()).addHeaderView(headerView, null, false);

        // The header above was added with isSelectable false, so it takes no item clicks, and it
        // was added before setAdapter, which older ListView versions require.
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);

        // The adapter wraps dataList itself, so later in-place changes appear after
        // notifyDataSetChanged.
        listAdapter = new CollectionAdapter(getActivity(), dataList);
        listView.setAdapter(listAdapter);

        // These labels set only the pull-up end of the list; the pull-down labels keep the library
        // defaults.
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                "正在载入...");
        listView.getLoadingLayoutProxy(false, true).setPullLabel(
                "上拉加载更多...");
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel(
                "放开以加载更多...");
    }

    /**
     * 通过webservice拉去数据
     */
    public void loadData() {
        // Marks a first-page load so that onSuccess replaces dataList and may show the empty
        // state.
        isLoading = true;

        request = new CollectionListSession(getActivity());

        request.setCallback(this);
        request.setSessionExceptionHandler(this);

        // The own profile sends the logged-in id and another user's sends userId; "type" is always
        // "2", and "lid" is "0" here, unlike onFailure, which sends lastId.
        request.addParam("oid",
                (isOtherUser) ? String.valueOf(userId)
                        : String.valueOf(AppHelper.getUID(getActivity())));
        request.addParam("type", "2");
        request.addParam("lid", "0");
        request.execute();
    }

    // 剪切背景图片
    public void cropBackground(Uri uri) {
        // Crop request code 2 with a 30:23 aspect and 600x460 output; 600 * 23 / 30 = 460, so the
        // output matches both the aspect and the header background ratio. With return-data false,
        // the cropper writes to EXTRA_OUTPUT rather than returning a bitmap.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 30);
        intent.putExtra("aspectY", 23);
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 460);
        intent.putExtra("return-data", false);
        // uri was captured in setDataAndType before this call replaces cameraImageUri, so the
        // source and the new output row stay distinct even when uri is that field.
        createImageUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(intent, 2);
    }

    // 下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.loadData();
    }

    // 网络请求的异常响应
    @Override
    public void onException(Exception exception) {
        // Ends the refresh animation first, so a failed pull never leaves the spinner running.
        listView.onRefreshComplete();

        // With nothing shown, the error goes into the footer placeholder; with items already
        // shown, a toast is used so they stay visible.
        if (dataList.size() == 0) {
            emptyText.setText(R.string.network_error);
            emptyText.setVisibility(View.VISIBLE);
            if (!footerAdded) {
                ((ListView) listView.getRefreshableView()).addFooterView(
                        footerView, null, false);
                footerAdded = true;
            }
        } else {
            ToastUtil.show(getActivity(), R.string.network_error);
        }

        isLoading = false;
    }

    // 从上次的lid开始加载下一页
    @Override
    public void onFailure() {
        // Next-page load that leaves isLoading false, so onSuccess appends. It sends lastId; after
        // a first page returning lid 40, for example, it sends lid "40".
        request = new CollectionListSession(getActivity());

        request.setCallback(this);
        request.setSessionExceptionHandler(this);

        request.addParam("oid",
                (isOtherUser) ? String.valueOf(userId) : String.valueOf(AppHelper
                        .getUID(getActivity())));
        request.addParam("type", "2");
        request.addParam("lid", String.valueOf(lastId));
        request.execute();
    }

    // 剪切头像
    public void cropHeadImage(Uri uri) {
        // Crop request code 5, square 1:1 output of 600x600, written to a fresh MediaStore row.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);
        intent.putExtra("return-data", false);
        createImageUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(intent, 5);
    }

    // 上拉加载
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up reuses onFailure, which is the next-page loader in this class.
        this.onFailure();
    }

    // 网络请求成功
    @Override
    public void onSuccess() {
        emptyText.setVisibility(View.GONE);
        // Read from the session in the request field, so the data belongs to the most recently
        // started load.
        LocalListResponse response = request.getSingleData();
        listView.onRefreshComplete();
        if (response != null) {
            // Status 0 is a page of data, and status 99 during a first-page load becomes the empty
            // state. Any other status, or 99 on a next page, shows response.getTip as a toast and
            // keeps the list.
            switch (response.getStatus()) {
                case 0:
                    // 如果尾部已经添加了空白布局则删除
                    if (footerAdded) {
                        ((ListView) listView.getRefreshableView())
                                .removeFooterView(footerView);
                        footerAdded = false;
                    }
                    lastId = response.getLid();
                    // 上拉加载时追加，下拉刷新时替换
                    if (!isLoading) {
                        // For example, with 10 rows shown, a pull-up returning 10 more gives 20
                        // rows, while a pull-down returning 10 leaves 10.
                        dataList.addAll(response.getList());
                    } else {
                        dataList.clear();
                        dataList.addAll(response.getList());
                    }
                    listAdapter.notifyDataSetChanged();
                    break;
                default:
                    if (response.getStatus() == 99
                            && isLoading) {
                        emptyText.setText(R.string.empty_mine);
                        emptyText.setVisibility(View.VISIBLE);
                        if (!footerAdded) {
                            ((ListView) listView.getRefreshableView())
                                    .addFooterView(footerView, null, false);
                            footerAdded = true;
                        }
                        dataList.clear();
                        // Resetting lastId makes a pull-up after an empty result ask from 0 again.
                        lastId = 0;
                        listAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.show(getActivity(), response.getTip());
                    }
                    break;
            }
        }
        // Cleared on every reply, including a null response, so the next load is classified only
        // by its own entry point.
        isLoading = false;
    }

    // 从图库选择头像
    public void pickHeadFromGallery() {
        // Gallery pick for the avatar under request code 4; the chosen URI arrives in the result
        // Intent.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 4);
    }

    // 拍摄头像
    public void takeHeadPhoto() {
        // Avatar capture under request code 3, writing into a fresh cameraImageUri row.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("orientation", 0);
        createImageUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(intent, 3);
    }

    // 从图库选择背景
    public void pickBgFromGallery() {
        // Gallery pick for the background under request code 1; the chosen URI arrives in the
        // result Intent.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getData runs for both kinds of profile, but the rest runs here only for another user;
        // the signed-in user's setup waits for setUserVisibleHint.
        getData();

        if (isOtherUser) {
            loadData();
            // imageLoader must be set before setupView, which uses it for the background and
            // avatar.
            imageLoader = BitmapHelper.getInstance(getActivity());

            setupView();

            if (isOtherUser) {
                UserInfoLoader userLoader = new UserInfoLoader(getActivity(),
                        userId);
                // The fetched user info goes to ProfileInfoCallback, bound to this fragment.
                userLoader.setCallback(new ProfileInfoCallback(MineFragment.this));
                userLoader.onFailure();
            }

            // Receivers are registered on the activity and stay registered until onDestroy checks
            // receiversRegistered.
            getActivity().registerReceiver(wowReceiver,
                    new IntentFilter("WOW"));
            getActivity().registerReceiver(lolReceiver,
                    new IntentFilter("LOL"));

            receiversRegistered = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 0 background camera, 1 background gallery, 2 background crop done, 3
        // avatar camera, 4 avatar gallery, 5 avatar crop done, 6 name edit. Each capture or pick
        // leads to a crop, and each crop result leads to an upload.
        Activity activity = getActivity();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // The camera wrote to cameraImageUri, so data is not read here.
                    cropBackground(cameraImageUri);
                    break;
                case 1:
                    // Gallery picks return the chosen image in data; it is stored in the field and
                    // passed to the crop.
                    cameraImageUri = data.getData();
                    cropBackground(cameraImageUri);
                    break;
                case 2:
                    // 上传裁剪后的背景图片

                    progressDialog = new ProgressDialog(activity);
                    // A non-cancelable indeterminate dialog covers the upload. FileStatusRequest
                    // gets the crop output's file path, the integer 1 and AroundRequestListener
                    // for the reply.
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage("正在修改背景...");
                    progressDialog.show();
                    FileStatusRequest request = new FileStatusRequest(activity,
                            getRealPath(
                                    cameraImageUri),
                            1,
                            new AroundRequestListener(MineFragment.this));
                    request.execute();

                    break;
                case 3:
                    cropHeadImage(cameraImageUri);
                    break;
                case 4:
                    cameraImageUri = data.getData();
                    cropHeadImage(cameraImageUri);
                    break;
                case 5:
                    // 在资料中更换头像

                    progressDialog = new ProgressDialog(activity);
                    // Same as the background upload, but with the avatar message, the integer 2
                    // and ProfileUpdateListener.
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage("正在修改头像...");
                    progressDialog.show();
                    FileStatusRequest request2 = new FileStatusRequest(activity,
                            getRealPath(
                                    cameraImageUri),
                            2,
                            new ProfileUpdateListener(MineFragment.this));
                    request2.execute();
                    break;
                default:
                    break;
            }
        }

        // Checked outside the RESULT_OK test, so the name is re-read from AppHelper even when the
        // edit screen is cancelled.
        if (requestCode == 6) {
            nameText.setText(AppHelper.getName(activity));
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        Activity activity = getActivity();
        // Every header control shares this listener and is routed by view id. The camera icon, tip
        // and background image all open the same background dialog.
        switch (v.getId()) {
            case R.id.iv_mine_camera:
            case R.id.tv_mine_tip:
            case R.id.iv_mine_bg:
                showBgDialog();
                break;
            case R.id.iv_mine_head:
                showHeadDialog();
                break;
            case R.id.btn_mine_brief:
                Intent intent = new Intent(getActivity(), BriefActivity.class);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.anim_right_in,
                        R.anim.anim_right_out);
                break;
            case R.id.btn_mine_collect:
                intent = new Intent(getActivity(), CollectionActivity.class);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.anim_right_in,
                        R.anim.anim_right_out);
                break;
            case R.id.ll_mine_name:
                // The name editor receives the current name and is started under request code 6,
                // which onActivityResult uses to refresh nameText.
                intent = new Intent(getActivity(), AlterNameActivity.class);
                intent.putExtra("name", AppHelper.getName(getActivity()));
                startActivityForResult(intent, 6);
                activity.overridePendingTransition(R.anim.anim_top_in,
                        R.anim.anim_top_out);
                break;
            case R.id.btn_mine_card_brief:
                intent = new Intent(getActivity(), OtherBriefActivity.class);
                intent.putExtra("oid", userId);
                intent.putExtra("name", userName);
                // This is started on the activity, so the result for code ACT_LOGIN goes to the
                // activity's onActivityResult, not to this fragment's.
                getActivity().startActivityForResult(intent, LoginActivity.ACT_LOGIN);
                activity.overridePendingTransition(R.anim.anim_right_in,
                        R.anim.anim_right_out);
                break;
            case R.id.btn_mine_card_location:
                // The location card sends latitude, longitude and the shown user's name.
                intent = new Intent(getActivity(), DisplayLocActivity.class);
                intent.putExtra("lat", latitude);
                intent.putExtra("lon", longitude);
                intent.putExtra("targetName", userName);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.anim_right_in,
                        R.anim.anim_right_out);
                break;
            case R.id.btn_mine_card_contact:
                // A logged-in user opens a chat with this profile's id, name and type. Otherwise
                // AuthActivity is started on the activity with ACT_LOGIN, so its result goes to
                // the activity.
                if (AppHelper.isLoggedIn(getActivity())) {
                    intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("chatid", userId);
                    intent.putExtra("chatName", userName);
                    intent.putExtra("ut", userType);
                    startActivity(intent);
                } else {
                    getActivity().startActivityForResult(
                            new Intent(getActivity(),
                                    AuthActivity.class),
                            LoginActivity.ACT_LOGIN);
                    activity.overridePendingTransition(R.anim.anim_top_in,
                            R.anim.anim_top_out);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // view is the field inherited from ViewFragment. The header and footer are inflated
        // detached: the header is attached in setupView, and the footer only when the empty or
        // error state is shown.
        view = inflater.inflate(R.layout.f_mine, null);

        headerView = inflater.inflate(R.layout.v_mine_header, null);
        footerView = inflater.inflate(R.layout.v_mine_empty, null);

        // emptyText lives in the footer, so its messages are seen only while footerAdded is true.
        emptyText = (TextView) footerView.findViewById(R.id.tv_mine_empty);
        nameText = (TextView) headerView.findViewById(R.id.tv_mine_name);
        headImage = (ImageView) headerView.findViewById(R.id.iv_mine_head);
        cameraIcon = (ImageView) headerView.findViewById(R.id.iv_mine_camera);
        bgImage = (ImageView) headerView.findViewById(R.id.iv_mine_bg);
        tipText = (TextView) headerView.findViewById(R.id.tv_mine_tip);
        collectButton = (Button) headerView.findViewById(R.id.btn_mine_collect);
        nameLayout = (LinearLayout) headerView.findViewById(R.id.ll_mine_name);
        briefButton = (Button) headerView.findViewById(R.id.btn_mine_brief);
        cardContactButton = (Button) headerView
                .findViewById(R.id.btn_mine_card_contact);
        cardBriefButton = (Button) headerView
                .findViewById(R.id.btn_mine_card_brief);
        cardLocationButton = (Button) headerView
                .findViewById(R.id.btn_mine_card_location);

        listView = (PullToRefreshListView) view
                .findViewById(R.id.ptr_mine);

        editButton = (ImageButton) headerView.findViewById(R.id.ib_mine_edit);

        return view;
    }

    @Override
    public void onDestroy() {
        // Unregisters from the activity only if the receivers were registered, since neither setup
        // path may have run.
        if (receiversRegistered) {
            getActivity().unregisterReceiver(wowReceiver);
            getActivity().unregisterReceiver(lolReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        // One intent is filled the same way in both branches; only the target and how it is
        // started differ.
        Intent intent = new Intent();

        // Another user's item opens AroundDetailActivity through the activity with ACT_LOGIN; the
        // user's own item opens MyAroundActivity without a result.
        if (isOtherUser) {
            intent.setClass(getActivity(), AroundDetailActivity.class);
            // id, not position, indexes dataList because position counts header rows; this relies
            // on the adapter returning each item's list index as its id.
            intent.putExtra("iid", dataList.get((int) id).getIid());
            intent.putExtra("thumb", dataList.get((int) id).getAvatar());
            intent.putExtra("time", dataList.get((int) id).getTime());
            intent.putExtra("title", dataList.get((int) id).getTitle());
            intent.putExtra("ut", dataList.get((int) id).getUt());
            intent.putExtra("distance", dataList.get((int) id).getDistance());
            intent.putExtra("chatid", dataList.get((int) id).getUid());
            intent.putExtra("name", dataList.get((int) id).getName());
            getActivity().startActivityForResult(intent, LoginActivity.ACT_LOGIN);
            getActivity().overridePendingTransition(R.anim.anim_right_in,
                    R.anim.anim_right_out);
        } else {
            intent.setClass(getActivity(), MyAroundActivity.class);
            intent.putExtra("iid", dataList.get((int) id).getIid());
            intent.putExtra("thumb", dataList.get((int) id).getAvatar());
            intent.putExtra("time", dataList.get((int) id).getTime());
            intent.putExtra("title", dataList.get((int) id).getTitle());
            intent.putExtra("ut", dataList.get((int) id).getUt());
            intent.putExtra("distance", dataList.get((int) id).getDistance());
            intent.putExtra("chatid", dataList.get((int) id).getUid());
            intent.putExtra("name", dataList.get((int) id).getName());
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.anim_right_in,
                    R.anim.anim_right_out);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 当标签页对用户可见时
        Activity activity = getActivity();
        // Acts only when becoming visible; each time that happens while logged out, AuthActivity
        // is opened and setup is deferred.
        if (isVisibleToUser) {
            if (AppHelper.isLoggedIn(activity)) {
                if (firstLoad) {
                    // Cleared first so this block runs at most once per fragment instance.
                    firstLoad = false;
                    // loadData reads isOtherUser and userId as they stand before getData below;
                    // getData then reloads names and colors, which setupView needs.
                    loadData();
                    getData();
                    imageLoader = BitmapHelper.getInstance(getActivity());

                    setupView();

                    if (isOtherUser) {
                        UserInfoLoader userLoader = new UserInfoLoader(
                                getActivity(), userId);
                        // Here the user info result goes to LocationCallback rather than to
                        // ProfileInfoCallback as in onActivityCreated.
                        userLoader.setCallback(new LocationCallback(
                                MineFragment.this));
                        userLoader.onFailure();
                    }

                    getActivity().registerReceiver(wowReceiver,
                            new IntentFilter("WOW"));
                    getActivity().registerReceiver(lolReceiver,
                            new IntentFilter("LOL"));

                    // Lets onDestroy unregister the receivers registered just above.
                    receiversRegistered = true;
                }
            } else {
                activity.startActivityForResult(new Intent(activity,
                        AuthActivity.class), LoginActivity.ACT_LOGIN);
                activity.overridePendingTransition(
                        R.anim.anim_top_in, R.anim.anim_top_out);
            }
        }
    }
}
