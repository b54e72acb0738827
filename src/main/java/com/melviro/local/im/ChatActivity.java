/*
 * Shows one chat's message history from the local greenDAO store and lets the user send text, a
 * picked location or a photo. onCreate reads the chat id, name and ut from the launching intent,
 * then wires the list, the pull-down view and the title bar. It then loads the newest page of
 * messages and marks the chat's record as read. The message list is shared by reference with
 * MsgListAdapter and with every ChatMsgSendTask, so entries added there show on the next adapter
 * refresh. loadMoreMessages advances the page to put older messages at the front, and picker
 * results come back through onActivityResult.
 */
package com.melviro.local.im;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.melviro.local.BaseActivity;
import com.melviro.local.R;
import com.melviro.local.db.Msg;
import com.melviro.local.db.MsgDao;
import com.melviro.local.db.Record;
import com.melviro.local.db.RecordDao;
import com.melviro.local.location.LocationActivity;
import com.melviro.local.pulldown.ListBottomChecker;
import com.melviro.local.pulldown.ListTopChecker;
import com.melviro.local.pulldown.MMPullDownView;
import com.melviro.local.pulldown.PullDownRefreshListener;
import com.melviro.local.preference.AppHelper;
import com.melviro.local.preference.Logger;
import com.melviro.local.preference.StorageUtil;
import com.melviro.local.view.TitleView;

import app.net.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ChatActivity extends BaseActivity implements AbsListView.OnScrollListener, View.OnClickListener, View.OnTouchListener {

    /**
     * Static, so it holds the id of the most recently opened chat across all instances; getData
     * overwrites it on each onCreate, and the adapter and send tasks are handed this value.
     */
    public static long chatid;
    private ImageButton ib_loc;
    private ImageButton ib_pic;
    private EditText inputField;
    private Button btn_send;
    ListView lv;
    MsgListAdapter adapter;
    String chatName;
    int ut;
    /**
     * One-based count of pages loaded so far; a page's offset is (page - 1) * PAGE_NUM, so page 3
     * starts at row 40 of the newest-first query.
     */
    private int page = 1;
    private static final int PAGE_NUM = 20;
    /**
     * Shared by reference with the adapter and the send tasks; index 0 is the top of the list, so
     * older pages are inserted at the front.
     */
    List<Msg> list = new ArrayList<Msg>();
    /**
     * Registered for the action "HAHA" in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new ChatMsgReceiver(this);
    MMPullDownView v_pullDown;
    View v_headView;
    private static final int PHOTO_CAMERA = 0;//相机获取
    private static final int PHOTO_HUB = 1;//相册获取
    /**
     * Set by createPhotoUri just before the camera is launched; it is the MediaStore row passed to
     * the camera as its output.
     */
    Uri photoUri;
    private PullDownRefreshListener mOnRefreshAdapterDataListener = new ChatPullDownListener(this);
    private ListBottomChecker mOnListViewBottomListener = new ChatListBottomChecker(this);
    private ListTopChecker mOnListViewTopListener = new ChatListTopChecker(this);
    private View contentView;

    //—————生命周期管理—————//
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view is kept so hideKeyboard can take its window token.
        contentView = LayoutInflater.from(this).inflate(R.layout.a_chat, null);
        setContentView(contentView);
        getData();
        initViews();
        // setupView must run before getDataFromDB, because loading calls notifyDataSetChanged on
        // the adapter that setupView creates; without this order the adapter would still be null.
        setupView();
        setupActionBar();
        getDataFromDB();
        // Registered before saveRecord, so the broadcast that saveRecord sends at the end also
        // reaches this activity's own receiver.
        registerReceiver(receiver, new IntentFilter("HAHA"));
        Handler dealHandler = new Handler();
        // Posted rather than run at once, so the scroll runs from the main thread's queue after
        // onCreate has returned.
        dealHandler.post(new ChatScrollToBottomTask(this));

        saveRecord();
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checked only once scrolling stops; if that child sits flush with the top edge, the
        // pull-down view is told that the list top has been reached.
        if (scrollState == SCROLL_STATE_IDLE) {
            View v = lv.getChildAt(lv.getFirstVisiblePosition());
            if (v != null && v.getTop() == 0) {
                Logger.logWarning("onScrollStateChanged()---topView 显示");
                v_pullDown.onListTopReached();

            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Logger.logWarning("mOnTouchListener -- onTouch()******");
        hideKeyboard();
        // Returns false so the list still receives the event and can scroll; hiding the keyboard
        // happens on every touch.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_chat_send:
                // Emptiness is tested on the trimmed text, but the untrimmed text is what is sent,
                // so "  hi " goes out with its spaces.
                if (!inputField.getText().toString().trim().equals("")) {
                    // getLastTime supplies the time of the last message in the list, or 0 for an
                    // empty chat.
                    ChatMsgSendTask chatMsgSendTask = new ChatMsgSendTask(this, adapter, list, chatid, chatName, 1, inputField.getText().toString(), null, 0, 0, null, getLastTime(), ut);
                    chatMsgSendTask.onFailure();
                } else {
                    ToastUtil.show(ChatActivity.this, "发送的内容不能为空", 2000);
                }
                break;

            case R.id.ib_chat_loc:
                Intent intent = new Intent(this, LocationActivity.class);
                intent.putExtra("from", 0);
                startActivityForResult(intent, 0);
                break;

            case R.id.ib_chat_pic:
                showImageChooser();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Images come back with RESULT_OK under request PHOTO_HUB or PHOTO_CAMERA and are handed
        // to ImageSendTask together with the returned intent.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PHOTO_HUB:
                case PHOTO_CAMERA:
                    new ImageSendTask(this, requestCode, data).execute();
                    break;
                default:
                    break;
            }
        }

        // The location picker is started with request 0, the same value as PHOTO_CAMERA, but it
        // answers with result code 34. Since 34 is not RESULT_OK, the image branch above is
        // skipped and only this one runs. The returned intent must carry lat, lon and addressName
        // extras.
        if (requestCode == 0 && resultCode == 34) {
            ChatMsgSendTask chatMsgSendTask = new ChatMsgSendTask(this, adapter, list, chatid, chatName, 3, null, null, data.getExtras().getDouble("lat"), data.getExtras().getDouble("lon"), data.getExtras().getString("addressName"), getLastTime(), ut);
            chatMsgSendTask.onFailure();
        }
        super.onActivityResult(requestCode, resultCode, data);

    }
    //—————生命周期管理—————//

    //—————初始化方法——————//

    private void getData() {
        // All three extras are required; getExtras() is dereferenced without a null check, so a
        // launch without extras fails here.
        chatid = getIntent().getExtras().getLong("chatid");
        chatName = getIntent().getExtras().getString("chatName");
        ut = getIntent().getExtras().getInt("ut");
    }

    private void initViews() {
        lv = (ListView) findViewById(R.id.lv_chat);
        inputField = (EditText) findViewById(R.id.et_chat);    // editText
        btn_send = (Button) findViewById(R.id.btn_chat_send);    // send button
        ib_loc = (ImageButton) findViewById(R.id.ib_chat_loc);
        ib_pic = (ImageButton) findViewById(R.id.ib_chat_pic);
        v_pullDown = (MMPullDownView) findViewById(R.id.pdv_chat);
        v_headView = getLayoutInflater().inflate(R.layout.chatting_list_header, null);
    }

    private void getDataFromDB() {
        // Takes this chat's newest PAGE_NUM messages by descending id at the current page offset,
        // re-sorts them with MsgIdAscComparator, and inserts them at the front of list.
        List<Msg> msgs = DaoSessionHolder.getInstance(AppHelper.getUID(ChatActivity.this), ChatActivity.this).getMsgDao().queryBuilder().where(MsgDao.Properties.Ci.eq(chatid)).orderDesc(MsgDao.Properties.Id).limit(PAGE_NUM).offset((page - 1) * PAGE_NUM).list();
        Collections.sort(msgs, new MsgIdAscComparator(this));
        list.addAll(0, msgs);
        adapter.notifyDataSetChanged();

    }

    private void setupActionBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        TitleView titleView = new TitleView(ChatActivity.this, getResources().getColor(R.color.b));
        titleView.tv_title.setText(chatName);
        titleView.ib_left.setVisibility(View.VISIBLE);
        titleView.ib_left.setOnClickListener(new ChatBackClickListener(this));
        getSupportActionBar().setCustomView(titleView);
    }

    private void setupView() {
        btn_send.setOnClickListener(this);     // send message
        ib_loc.setOnClickListener(this);
        ib_pic.setOnClickListener(this);
        // The header is added before setAdapter, which older Android versions require.
        lv.addHeaderView(v_headView);
        adapter = new MsgListAdapter(ChatActivity.this, list, chatid, chatName);
        lv.setAdapter(adapter);
        lv.setOnScrollListener(this);
        // With TRANSCRIPT_MODE_NORMAL the list follows new rows only while it is already showing
        // its last item.
        lv.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        lv.setOnTouchListener(this);
        lv.setKeepScreenOn(true);
        v_pullDown.setTopViewInitialize(true);
        v_pullDown.setTopViewInitialize(true);
        v_pullDown.setIsCloseTopAllowRefersh(false);
        v_pullDown.setHasbottomViewWithoutscroll(false);
        v_pullDown.setOnRefreshAdapterDataListener(mOnRefreshAdapterDataListener);
        v_pullDown.setOnListViewTopListener(mOnListViewTopListener);
        v_pullDown.setOnListViewBottomListener(mOnListViewBottomListener);
    }
    //—————初始化方法——————//

    //—————自定义方法———————//

    private void saveRecord() {
        // 更新聊天记录
        RecordDao recordDao = DaoSessionHolder.getInstance(AppHelper.getUID(ChatActivity.this), this).getRecordDao();
        // The record's key is the chat id, the same key that MsgDbUtil deletes by.
        Record record = recordDao.load(chatid);
        // A chat opened for the first time gets a new record; an existing record has its unread
        // count reset to zero because the chat is now on screen.
        if (record == null) {
            recordDao.insert(new Record(chatid, (long) 0, chatName, "", "", System.currentTimeMillis() / 1000, 0, ut, false));
        } else {
            record.setNotRead(0);
            recordDao.update(record);
        }
        sendBroadcast(new Intent("HAHA")); // 改变记录未读消息的提示
    }

    final int loadMoreMessages() {
        // page is advanced before the query, so the first call reads rows 20 to 39 of the
        // newest-first order, and a call past the end gets an empty list.
        page++;
        List<Msg> msgs = DaoSessionHolder.getInstance(AppHelper.getUID(ChatActivity.this), this).getMsgDao().queryBuilder().where(MsgDao.Properties.Ci.eq(chatid)).orderDesc(MsgDao.Properties.Id).limit(PAGE_NUM).offset((page - 1) * PAGE_NUM).list();
        Collections.sort(msgs, new MsgIdOrderComparator(this));
        if (list.size() != 0) {
            // The current first message is set to show its time, marking the boundary with the
            // older page about to be placed above it.
            list.get(0).setShowTime(true);
        }
        list.addAll(0, msgs);
        // Returns how many messages were prepended, with 0 meaning no older ones remain; the
        // adapter is not notified here.
        return msgs.size();
    }

    /**
     * Reads the time of the last item in list, falling back to 0 when the list is empty.
     */
    final long getLastTime() {
        if (list.size() > 0) {
            Msg l = list.get(list.size() - 1);
            return l.getTi();
        } else {
            return 0;
        }

    }

    /**
     * Looks up the file path behind a content Uri through MediaStore's DATA column, reading the
     * first row of the result.
     */
    final String getRealPath(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex(proj[0]));
        cursor.close();
        return path;
    }

    //拍照获取图片
    final void takePhoto() {
        //action is capture
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("orientation", 0);
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);
        // The output Uri must exist before it goes into the intent, so createPhotoUri runs first
        // and also stores it in photoUri.
        createPhotoUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, PHOTO_CAMERA);
    }

    private void createPhotoUri() {
        // The title is the current time formatted down to the second, with underscores between
        // fields.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String date = sDateFormat.format(new Date());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, date);
        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    final String getPhotoPath() {
        // The file name is the current time in milliseconds plus ".jpg", placed in the disk cache
        // directory that StorageUtil returns.
        String name = System.currentTimeMillis() + ".jpg";
        return StorageUtil.getDiskCacheDir(ChatActivity.this, name).getAbsolutePath();
    }


    /**
     * 上传选择的图片（判断摄像头还是从图库选择）
     */
    private void showImageChooser() {
        // Item order matters: ChatAttachMenuListener receives index 0 for the album entry and 1
        // for the camera entry.
        String[] menuItems = new String[]{"从相册中选择", "拍照"};
        new AlertDialog.Builder(ChatActivity.this)
                .setTitle("上传图片")
                .setItems(menuItems, new ChatAttachMenuListener(this))
                .setNegativeButton("取消", new ChatDismissListener(this))
                .show();
    }

    protected void hideKeyboard() {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the root view's window token, so the keyboard is hidden whichever field has focus.
        imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
    }

    public void pickFromGallery() {

        Intent i = new Intent(
                Intent.ACTION_PICK);
        i.putExtra("outputX", 600);
        i.putExtra("outputY", 600);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The chosen image comes back to onActivityResult under PHOTO_HUB.
        startActivityForResult(i, PHOTO_HUB);
    }

    public void clearInput() {
        inputField.setText("");
    }
}
