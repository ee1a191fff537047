/*
 * Supplies the picture pager's pages through RecyclingPagerAdapter: createView makes a Fresco
 * drawee that fits the picture centred, bindView points it at one PictureInfo, and unbindView
 * clears it.
 */
package com.zenratro.fblive.ui.activity.chat;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenratro.fblive.e.d.message.PictureInfo;
import com.zenratro.fblive.ui.adapter.RecyclingPagerAdapter;
import com.zenratro.fblive.util.ImageUrlUtils;

import java.io.File;
import java.util.List;

/**
 * One whole picture a page; a local copy, when it still exists, is shown in place of the url.
 */
class PicturePagerAdapter extends RecyclingPagerAdapter<PictureInfo> {

    PicturePagerAdapter(List<PictureInfo> items, Context context) {
        super(items, context);
    }

    @Override
    public View createView(ViewGroup parent, int position) {
        SimpleDraweeView view = new SimpleDraweeView(context);
        view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        return view;
    }

    @Override
    public void bindView(View view, int position) {
        PictureInfo info = getItem(position);
        // The file check runs on every bind, so a deleted local copy falls back to the url built
        // by ImageUrlUtils. A null or empty localPath skips the file check.
        String uri = !TextUtils.isEmpty(info.localPath) && new File(info.localPath).exists()
                ? "file://" + info.localPath : ImageUrlUtils.buildImageUrl(info.url);
        ((SimpleDraweeView) view).setImageURI(UriUtil.parseUriOrNull(uri));
    }

    /**
     * A null uri drops the drawee's current image, so a view used again for another page does not
     * keep the old picture.
     */
    @Override
    public void unbindView(View view, int position) {
        ((SimpleDraweeView) view).setImageURI((Uri) null);
    }
}
