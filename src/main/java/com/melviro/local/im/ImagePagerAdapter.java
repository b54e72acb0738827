/*
 * Pages through a list of messages as full-screen, zoomable images, one PhotoView per message,
 * each loaded from its ig value by BitmapHelper. instantiateItem creates each page view, adds it
 * to the container and returns the view itself as the page key. That is why isViewFromObject
 * compares by identity and destroyItem removes that same object. A tap on any image closes the
 * hosting screen.
 */
package com.melviro.local.im;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.melviro.local.db.Msg;

import java.util.List;

import lib.common.image.BitmapHelper;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePagerAdapter extends PagerAdapter implements PhotoViewAttacher.OnViewTapListener {

    private BitmapHelper photoLoader = null;
    private Context context;
    private List<Msg> messages;

    public ImagePagerAdapter(Context context, List<Msg> messages) {
        this.context = context;
        this.messages = messages;
        photoLoader = BitmapHelper.getInstance(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        String imgUri = messages.get(position).getIg();
        PhotoView photoView = new PhotoView(container.getContext());
        photoView.setOnViewTapListener(this);
        photoLoader.display(photoView, imgUri);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return photoView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        ((Activity)context).finish();
    }

}
