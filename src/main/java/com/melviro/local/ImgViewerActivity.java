/*
 * Full-screen browser for the images of one chat. It reads chatId and mid from the intent and
 * loads that chat's image messages for the current user from the message DAO. It then pages
 * through them in a HackyViewPager, starting at the message with id mid. A view tap reported to
 * this listener closes the screen.
 */
package com.melviro.local;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import lib.common.image.BitmapHelper;

import com.melviro.local.db.Msg;
import com.melviro.local.db.MsgDao;
import com.melviro.local.im.DaoSessionHolder;
import com.melviro.local.im.ImagePagerAdapter;
import com.melviro.local.preference.AppHelper;
import com.melviro.local.view.HackyViewPager;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImgViewerActivity extends BaseActivity implements PhotoViewAttacher.OnViewTapListener {
	private long chatId;
	private LinearLayout contentView;
	private BitmapHelper finalBitmap;
	private int index;
	private List<Msg> list;
	private long mid;
	private PhotoView photoView;
	private HackyViewPager vp;
	private void findViews(){
		this.vp = (HackyViewPager)this.findViewById(R.id.vp_img_viewer_content);
	}
	private void setupBitmap(){
		this.finalBitmap = BitmapHelper.getInstance(this);
	}
	private void getData(){
		// The key here is "chatId", while HomeActivity reads "chatid". This throws if the intent
		// has no extras.
		this.chatId = this.getIntent().getExtras().getLong("chatId");
		this.mid = this.getIntent().getExtras().getLong("mid");
	}
	private void getUrlList(){
		MsgDao msgDao = DaoSessionHolder.getInstance(AppHelper.getUID(this), this).getMsgDao();
		// image messages (type 2) of this chat
		this.list = msgDao.queryBuilder()
				.where(MsgDao.Properties.Ci.eq(Long.valueOf(this.chatId)), MsgDao.Properties.Tp.eq(Integer.valueOf(2))).list();
        Msg msg = msgDao.load(Long.valueOf(this.mid));
        // indexOf compares with Msg.equals, so index is -1 when the loaded message matches no
        // element of the list.
        this.index = this.list.indexOf(msg);
	}
	private void setupView(){
		this.vp.setAdapter(new ImagePagerAdapter(this,this.list));
	}
	protected void onCreate(Bundle bundle){
		super.onCreate(bundle);
		// requestWindowFeature must be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    this.contentView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.a_img_viewer, null);
	    setContentView(this.contentView);
	    findViews();
	    getData();
	    // The list must be loaded before setupView, because the adapter is built from it.
	    getUrlList();
	    setupBitmap();
	    setupView();
	    // The starting page is set only after the adapter is attached.
	    this.vp.setCurrentItem(this.index);
	}
	protected void onDestroy() {
		super.onDestroy();
	}
	public void onViewTap(View view, float x, float y) {
		this.finish();
	}
}
