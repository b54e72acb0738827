/*
 * Screen for composing a post made of a title and an ordered list of text and image items, which
 * it keeps as a draft and publishes. The MessageItem list drives PublishAdapter, and table maps
 * each local image path to its position and upload flag. The three edit modes (adding text,
 * updating text, editing the title) lock the input buttons and the list until finishEditing or
 * unLock ends them. Images come from the gallery or the camera and pass through the crop activity,
 * then are appended or replace an item. publishAll uploads the pending local images, and the
 * upload callbacks call startPublishTask once all of them succeed.
 */
package com.melviro.local.around;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.melviro.local.BaseActivity;
import com.melviro.local.FileStatusRequest;
import com.melviro.local.R;
import com.melviro.local.model.MessageItem;
import com.melviro.local.preference.AppHelper;
import com.melviro.local.preference.FileUtil;
import com.melviro.local.preference.Logger;
import com.melviro.local.preference.ScreenUtil;
import com.melviro.local.preference.StorageUtil;
import com.melviro.local.view.MyImageView;
import com.melviro.local.view.MyListView;
import com.melviro.local.view.TitleView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class PublishAroundActivity extends BaseActivity
implements android.view.View.OnClickListener,
android.widget.AdapterView.OnItemClickListener, MyListView.OnLockListener
{

    /**
     * Separates the title from the JSON item list in the saved draft; loadDraft splits on the same
     * six characters.
     */
    private static final String DIVIDER = "||||||";
    /**
     * Request codes for startActivityForResult, dispatched in onActivityResult.
     */
    private static final int PHOTO_CAMERA = 0;
    private static final int PHOTO_CROP = 2;
    private static final int PHOTO_HUB = 1;
    private static final String TEMP_CROP_DIR = "temp_crop.jpg";
    protected static final String TEMP_DIR = "temp.jpg";
    private int actionbarHeight;
    protected PublishAdapter adapter;
    /**
     * Number of local images sent for upload in the current publish; publishAll sets it and
     * ImageUploadCallback compares it with uploadCount plus errorCount.
     */
    public int allSize;
    protected int bgArray[];
    private String cameraTempPath;
    protected int colorIndex;
    protected int contentHeight;
    private View contentView;
    public int errorCount;
    protected EditText et_title;
    protected long iid;
    boolean isPublish;
    protected ImageView iv_footerDiv;
    protected MyImageView iv_photo;
    protected MyImageView iv_text;
    protected MyListView lv;
    /**
     * Output file of the last crop request; onActivityResult reads its path for PHOTO_CROP.
     */
    private File newFile;
    private Uri photoUri;
    ProgressDialog progress;
    /**
     * Pixels the list was scrolled to bring the edited row into view; the finishing methods scroll
     * back by its negative.
     */
    int scDistance;
    protected int titleArray[];
    protected TitleView titleView;
    public int uploadCount;
    protected View v_footer;
    private View v_header;
    public List<MessageItem> list;
    /**
     * Only one of isAddingText, isUpdateText and isTitle is meant to be set at a time, because the
     * photo and text buttons end the current mode instead of starting another.
     */
    private boolean isAddingText;
    private boolean isUpdateText;
    private boolean isTitle;
    boolean isReplaceImg;
    /**
     * Index into list of the item picked in onItemClick; the text update, image replace and image
     * delete paths all use it.
     */
    int updatedPosition;
    // image path -> "position,uploaded flag" (0 = not uploaded yet, 1 = uploaded)
    public Hashtable<String, String> table;

    public PublishAroundActivity()
    {
        isAddingText = false;
        isUpdateText = false;
        isTitle = false;
        isReplaceImg = false;
        table = new Hashtable<String, String>();
        list = new ArrayList<MessageItem>();
    }

    /**
     * New images are type 2 items placed at the end, so their position is the new last index; with
     * two items already present, the path maps to "2,0".
     */
    private void appendImage(String s)
    {
        MessageItem item = new MessageItem();
        item.setType(2);
        item.setContent(s);
        list.add(item);

        //在table中追加图片
        table.put(s, (list.size() - 1) + ",0");
        adapter.notifyDataSetChanged();
    }

    /**
     * Moving focus to the content view takes it off the title field, before the buttons and list
     * are unlocked and the keyboard is hidden.
     */
    private void finishEditingTitle()
    {
        contentView.requestFocus();
        unlockInputButtons();
        lv.setLocked(false);
        adapter.notifyDataSetChanged();
        ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_title.getWindowToken(), 0);
        isTitle = false;
    }

    /**
     * A text item whose edited text is blank after trimming is removed. Otherwise the item takes
     * the text and collect is cleared. Afterwards the list scrolls back by the distance
     * onItemClick scrolled.
     */
    private void finishUpdatingText()
    {
        if (adapter.getUsingEt().getText().toString().trim().equals(""))
            list.remove(updatedPosition);
        else
        {
            list.get(updatedPosition).setContent(adapter.getUsingEt().getText().toString());
            list.get(updatedPosition).setCollect(false);
        }
        if (list.size() == 0)
            iv_footerDiv.setVisibility(View.GONE);
        unlockInputButtons();
        lv.setLocked(false);
        adapter.notifyDataSetChanged();
        ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(adapter.getUsingEt().getWindowToken(), 0);
        lv.smoothScrollBy(-scDistance, 200);
        isUpdateText = false;
    }

    /**
     * Reads the "_data" column from the first row the content resolver returns for the uri.
     */
    private String getRealPath(Uri uri)
    {
        String columns[] = {
            "_data"
        };
        Cursor cursor = getContentResolver().query(uri, columns, null, null, null);
        cursor.moveToFirst();
        return cursor.getString(cursor.getColumnIndex(columns[0]));
    }

    /**
     * Loads the colour arrays indexed by colorIndex and the camera temp path, then sets
     * contentHeight to the window height minus the title bar height, which setupView uses for both
     * the list and the footer.
     */
    private void initStyle()
    {
        colorIndex = AppHelper.getColorIndex();
        bgArray = AppHelper.getBgArray(this, AppHelper.getCurrentColorStyle(this));
        titleArray = AppHelper.getTitleArray(this, AppHelper.getCurrentColorStyle(this));
        cameraTempPath = StorageUtil.getDiskCacheDir(this, "temp.jpg").getAbsolutePath();
        actionbarHeight = getResources().getDimensionPixelSize(R.dimen.h_title);
        contentHeight = ScreenUtil.getWindowHeight(this) - actionbarHeight;
    }

    private void initViews()
    {
        v_header = LayoutInflater.from(this).inflate(R.layout.v_publish_header, null);
        v_footer = LayoutInflater.from(this).inflate(R.layout.v_publish_footer, null);
        et_title = (EditText)v_header.findViewById(R.id.et_publish_header_txt);
        iv_footerDiv = (ImageView)v_footer.findViewById(R.id.iv_publish_footer_div);
        iv_photo = (MyImageView)v_footer.findViewById(R.id.iv_publish_around_photo);
        iv_text = (MyImageView)v_footer.findViewById(R.id.iv_publish_around_text);
        lv = (MyListView)findViewById(R.id.lv_publish_around);
    }

    @SuppressLint({
        "NewApi"
    })
    private void lockInputButtons()
    {
        // API levels above 11 use the float alpha; older ones use the ImageView int alpha, where
        // 127 of 255 is about half opacity.
        if (Build.VERSION.SDK_INT > 11)
        {
            iv_photo.setLocked(true);
            iv_text.setLocked(true);
            iv_photo.setAlpha(0.5F);
            iv_text.setAlpha(0.5F);
        } else
        {
            iv_photo.setLocked(true);
            iv_text.setLocked(true);
            iv_photo.setAlpha(127);
            iv_text.setAlpha(127);
        }
    }

    /**
     * Names the crop output after the current time in the disk cache dir, so each crop writes a
     * new file; cropPhoto passes photoUri as the output.
     */
    private void prepareNewPhotoFile()
    {
        newFile = StorageUtil.getDiskCacheDir(this, System.currentTimeMillis() + ".jpg");
        photoUri = Uri.fromFile(newFile);
    }

    /**
     * Writes title, DIVIDER and the JSON of list to the private file "publish"; a title "Hi" with
     * no items gives "Hi||||||[]". Any failure is only logged, so the screen still closes.
     */
    private void saveDraft()
    {
        try
        {
            String s = et_title.getText().toString() + DIVIDER + JSON.toJSONString(list);
            FileUtil.writeStringToPrivateFile(this, "publish", s);
        }
        catch (Exception exception)
        {
            Logger.logWarning("\u4fdd\u5b58\u5f85\u53d1\u5e03\u6570\u636e\u5931\u8d25");
        }
    }

    /**
     * The old path's table entry is removed so only the new crop gets uploaded; the new path keeps
     * the same position with flag 0.
     */
    private void saveEditedImage(String s)
    {
        table.remove(list.get(updatedPosition).getContent());
        list.get(updatedPosition).setContent(s);

        //在table中更新图片
        table.put(s, updatedPosition + ",0");
        adapter.notifyDataSetChanged();
    }

    /**
     * ImageOptionListener handles the choice and acts on the updatedPosition set by onItemClick.
     */
    private void showImageOptions()
    {
        String items[] = {
            "\u66FF\u6362", "\u5220\u9664"
        };
        (new AlertDialog.Builder(this)).setTitle("\u56FE\u7247\u64CD\u4F5C").setItems(items, new ImageOptionListener(this)).setNegativeButton("\u53D6\u6D88", new DialogDismissListener(this)).show();
    }

    private void startAddingText()
    {
        // Tapping the text button while any edit mode is active only ends that mode.
        if (isAddingText || isUpdateText || isTitle)
        {
            finishEditing();
            return;
        }
        iv_footerDiv.setVisibility(View.VISIBLE);
        lockInputButtons();
        lv.setLocked(true);
        isAddingText = true;
        // The footer's top is read before the new item is added. ScrollToEditRunnable scrolls by
        // it 200 ms later, which gives the list time to show the new row, and finishEditing
        // scrolls back by its negative.
        scDistance = v_footer.getTop();
        Logger.logInfo("scDistance:" + scDistance);
        MessageItem item = new MessageItem();
        item.setType(1);
        // collect true marks the item under edit; finishEditing clears it, or drops the item if it
        // is left empty.
        item.setCollect(true);
        item.setContent("");
        list.add(item);
        adapter.notifyDataSetChanged();
        lv.postDelayed(new ScrollToEditRunnable(this), 200L);
    }

    /**
     * Enters title edit mode and scrolls by the header's top; notifying the adapter redraws the
     * rows while the list is locked.
     */
    final void startEditingTitle()
    {
        isTitle = true;
        lockInputButtons();
        lv.setLocked(true);
        scDistance = v_header.getTop();
        lv.smoothScrollBy(scDistance, 200);
        adapter.notifyDataSetChanged();
    }

    @SuppressLint({
        "NewApi"
    })
    private void unlockInputButtons()
    {
        if (Build.VERSION.SDK_INT > 11)
        {
            iv_photo.setLocked(false);
            iv_text.setLocked(false);
            iv_photo.setAlpha(1.0F);
            iv_text.setAlpha(1.0F);
        } else
        {
            iv_photo.setLocked(false);
            iv_text.setLocked(false);
            iv_photo.setAlpha(255);
            iv_text.setAlpha(255);
        }
    }

    /**
     * Asks the system crop activity for a 600 by 600 square written to a fresh file rather than
     * returned in the intent; the result comes back as PHOTO_CROP.
     */
    public void cropPhoto(Uri uri)
    {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);
        intent.putExtra("return-data", false);
        prepareNewPhotoFile();
        intent.putExtra("output", photoUri);
        startActivityForResult(intent, PHOTO_CROP);
    }

    /**
     * Ends whichever edit modes are set. The text being added is always the last list item: empty
     * text, checked without trimming, drops it; otherwise the text is stored and collect is
     * cleared.
     */
    public void finishEditing()
    {
        if (isAddingText)
        {
            unlockInputButtons();
            lv.setLocked(false);
            if (adapter.getUsingEt().getText().toString().equals(""))
            {
                list.remove(list.size() - 1);
            } else
            {
                list.get(list.size() - 1).setCollect(false);
                list.get(list.size() - 1).setContent(adapter.getUsingEt().getText().toString());
            }
            if (list.size() == 0)
                iv_footerDiv.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            // Undoes the scroll made by ScrollToEditRunnable.
            lv.smoothScrollBy( - scDistance, 200);
            isAddingText = false;
            ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(adapter.getUsingEt().getWindowToken(), 0);
        }
        if (isUpdateText)
            finishUpdatingText();
        if (isTitle)
            finishEditingTitle();
    }

    /*
     * 检查table中尚未上传的本地图片,没有则直接进行提交流程(startPublishTask),否则先上传图片
     */
    public void publishAll()
    {
        // The dialog is shown and isPublish is set before finishEditing, so any text being edited
        // is committed into list before the list is serialized.
        progress.show();
        isPublish = true;
        finishEditing();
        Iterator<String> iterator = table.keySet().iterator();

        // Counts entries with flag 0 whose path does not start with "http". A table with "a.jpg"
        // at "0,0", "b.jpg" at "1,1" and one http path at "2,0" gives allSize 1.
        for (allSize = 0; iterator.hasNext(); ) {
            String filepath = iterator.next();
            //状态为0,说明还没有上传
            if (table.get(filepath).split(",")[1].equals("0"))
            {
                //当前filepath的前4个字符
                if (!filepath.substring(0, 4).equals("http")) {
                    //allSize是要上传的总数,每碰到一个要上传的,就加一
                    allSize = allSize + 1;

                }
            }
        }

        // Counters reset before any request starts, so callbacks from this run count from zero.
        uploadCount = 0;
        errorCount = 0;

        //如果没有要上传的图片,直接提交,否则就先上传图片文件
        if (allSize == 0) {
            this.startPublishTask();
        }
        else {
            // The second pass applies the same filter, so the number of FileStatusRequest calls,
            // each with its own ImageUploadCallback, equals allSize.
            Iterator<String> uploadIterator = table.keySet().iterator();
            while (uploadIterator.hasNext()) {
                String filepath = uploadIterator.next();
                if (table.get(filepath).split(",")[1].equals("0") && !filepath.substring(0, 4).equals("http")) {
                    (new FileStatusRequest(this, filepath, PHOTO_HUB, new ImageUploadCallback(this))).execute();
                }
            }
        }
    }

    /**
     * Serializes list as JSON, where successful uploads have already replaced local paths with
     * URLs, and sends it with the trimmed title and iid; PublishAroundTask.onFailure builds and
     * executes the request.
     */
    final void startPublishTask()
    {
        PublishAroundTask task = new PublishAroundTask(this,
                        et_title.getText().toString().trim(), JSON.toJSONString(list), iid);
        task.setCallback(new PublishStateCallback(this));
        task.onFailure();
    }

    public void pickImage()
    {
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The chosen image's uri comes back as PHOTO_HUB and goes on to cropPhoto.
        startActivityForResult(intent, PHOTO_HUB);
    }

    protected void loadDraft()
    {
        String s = FileUtil.getString(this, "publish");
        if (s != null && !s.trim().equals(""))
        {
            // Each pipe is escaped because split takes a regex. "||||||[...]" gives an empty first
            // part, so the title stays unset.
            String parts[] = s.split("\\|\\|\\|\\|\\|\\|");
            if (parts[0] != null && !parts[0].trim().equals(""))
                et_title.setText(parts[0]);
            if (parts[1] != null && !parts[1].trim().equals(""))
                try
                {
                    List<MessageItem> draftItems = JSON.parseArray(parts[1], MessageItem.class);
                    if (draftItems.size() > 0)
                        iv_footerDiv.setVisibility(View.VISIBLE);
                    list.addAll(draftItems);
                    for (int i = 0; i < list.size(); i++)
                    {
                        MessageItem item = list.get(i);
                        // Only local images get table entries, with their list index and flag 0;
                        // items already holding an http URL are not uploaded again.
                        if (item.getType() == 2 && !item.getContent().substring(0, 4).equals("http"))
                        {
                            table.put(item.getContent(), i + ",0");
                        }
                    }

                    adapter.notifyDataSetChanged();
                }
                catch (Exception exception)
                {
                    Logger.logWarning("\u52a0\u8f7d\u4e4b\u524d\u7684\u6570\u636e\u51fa\u9519");
                }
            // The draft file is deleted even if parsing failed.
            FileUtil.deletePrivateFile(this, "publish");
        }
    }

    @Override
    protected void onActivityResult(int i, int j, Intent intent)
    {
        // -1 is Activity.RESULT_OK; cancelled picks, shots and crops change nothing.
        if (j == -1)
        {
            switch (i)
            {
            default:
                break;

            // Camera and gallery results both go through cropPhoto; only the crop result changes
            // the list.
            case PHOTO_CAMERA:
            cropPhoto(Uri.fromFile(new File(cameraTempPath)));
            break;
            case PHOTO_HUB:
            cropPhoto(intent.getData());
            break;
            case PHOTO_CROP:
            if (isReplaceImg)
            {
                //替换选中的图片
                saveEditedImage(newFile.getAbsolutePath());
                isReplaceImg = false;
            } else
            {
                //追加新图片
                appendImage(newFile.getAbsolutePath());
                // 0 is View.VISIBLE, so the divider shows once an item exists.
                iv_footerDiv.setVisibility(0);
            }
            break;
            }
        }
        super.onActivityResult(i, j, intent);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.iv_publish_around_photo: // 加图片
            onPhotoButtonClick();
            break;

        case R.id.iv_publish_around_text: // 加文本
            startAddingText();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // initStyle must run first, because the background colour, contentHeight and
        // cameraTempPath it sets are used by the later steps.
        initStyle();
        contentView = LayoutInflater.from(this).inflate(R.layout.a_publish_around, null);
        contentView.setBackgroundColor(bgArray[colorIndex]);
        setContentView(contentView);
        initViews();
        setupActionBar();
        setupView();
        // loadDraft needs the adapter and footer views that setupView creates.
        loadDraft();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // The row id is used as the index into list, so this code expects the adapter's ids to
        // equal list positions.
        updatedPosition = (int)l;
        switch (list.get(updatedPosition).getType())
        {
        default:
            break;

        // Type 1 is text: the row scrolls to the top and input stays locked until
        // finishUpdatingText.
        case 1:
            list.get(updatedPosition).setCollect(true);
            adapter.notifyDataSetChanged();
            isUpdateText = true;
            scDistance = view.getTop();
            lv.smoothScrollBy(scDistance, 200);
            lockInputButtons();
            lv.setLocked(true);
            break;
        // Type 2 is an image.
        case 2:
            showImageOptions();
            break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Back always saves a draft and closes the screen, whatever mode is active.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            saveDraftAndFinish();
            return true;
        } else
        {
            return super.onKeyUp(keyCode, event);
        }
    }

    @SuppressLint({
        "NewApi"
    })
    protected void setupActionBar()
    {
        // Replaces the action bar content with a TitleView in the current colour; the right button
        // goes to PublishTitleWatcher and the left to PublishAroundFirstClickListener.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        titleView = new TitleView(this, titleArray[colorIndex]);
        titleView.tv_title.setText("\u53D1\u65B0\u6D88\u606F");
        titleView.btn_right.setVisibility(View.VISIBLE);
        titleView.btn_right.setText("\u53D1\u9001");
        titleView.btn_right.setOnClickListener(new PublishTitleWatcher(this));
        titleView.ib_left.setVisibility(View.VISIBLE);
        titleView.ib_left.setOnClickListener(new PublishAroundFirstClickListener(this));
        getSupportActionBar().setCustomView(titleView);
    }

    protected void setupView()
    {
        iv_photo.setOnClickListener(this);
        iv_text.setOnClickListener(this);
        adapter = new PublishAdapter(this, list, lv);
        lv.getLayoutParams().height = contentHeight;
        // -1 is MATCH_PARENT. The footer is as tall as the list, which leaves room below the last
        // item to scroll any row to the top.
        v_footer.setLayoutParams(new AbsListView.LayoutParams(-1, contentHeight));
        lv.addHeaderView(v_header);
        lv.addFooterView(v_footer);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        lv.setOnLockListener(this);
        v_footer.setOnClickListener(new PublishAroundSecondClickListener(this));
        et_title.setOnFocusChangeListener(new PublishAroundFocusListener(this));
        et_title.setOnKeyListener(new PublishAroundKeyListener(this));
        progress = new ProgressDialog(this);
        progress.setMessage("\u6B63\u5728\u53D1\u9001\u4E2D...");
        // Not cancelable, so the dialog stays until a callback dismisses it.
        progress.setCancelable(false);
        progress.setIndeterminate(true);
    }

    /**
     * Reached through MyListView.OnLockListener; unlike finishEditing, it ends text updating and
     * title editing but not text adding.
     */
    @Override
    public void unLock()
    {
        if (isUpdateText)
            finishUpdatingText();
        if (isTitle)
            finishEditingTitle();
    }

    private void onPhotoButtonClick()
    {
        if (isAddingText || isUpdateText || isTitle)
        {
            finishEditing();
            return;
        } else
        {
            showAddImageDialog();
            return;
        }
    }

    protected void saveDraftAndFinish()
    {
        saveDraft();
        finish();
    }

    /**
     * SdCardChoiceListener handles the choices. ImageOptionListener also calls this with
     * isReplaceImg set.
     */
    final void showAddImageDialog()
    {
        String items[] = {
            "\u4ece\u76F8\u518C\u4E2D\u9009\u62E9", "\u62CD\u7167"
        };
        (new AlertDialog.Builder(this)).setTitle("\u6DFB\u52A0\u56FE\u7247").setItems(items, new SdCardChoiceListener(this)).setNegativeButton("\u53D6\u6D88", new CancelDialogListener(this)).show();
    }

    /**
     * The camera writes to cameraTempPath. The file is created first; a failure there is only
     * printed and the capture still starts, returning as PHOTO_CAMERA.
     */
    final void takePhoto()
    {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("orientation", 0);
        File file = new File(cameraTempPath);
        try
        {
            boolean created = file.createNewFile();
            Logger.logInfo("create capture =" + created);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        intent.putExtra("output", Uri.fromFile(file));
        startActivityForResult(intent, PHOTO_CAMERA);
    }

}
