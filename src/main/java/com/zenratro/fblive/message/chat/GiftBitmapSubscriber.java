/*
 * Receives the gift image from the Fresco pipeline and stores a size-by-size scaled copy on the
 * owning GiftChatMessage and in the shared URL cache, so a later render can draw it. Failures are
 * ignored, which leaves the message without an image.
 */
package com.zenratro.fblive.message.chat;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

class GiftBitmapSubscriber extends BaseBitmapDataSubscriber {
    final GiftChatMessage gift;
    final int size;

    GiftBitmapSubscriber(GiftChatMessage gift, int size) {
        this.gift = gift;
        this.size = size;
    }

    @Override
    protected void onNewResultImpl(Bitmap bitmap) {
        if (bitmap != null) {
            gift.bitmap = Bitmap.createScaledBitmap(bitmap, size, size, false);
            GiftChatMessage.cacheBitmap(gift.imageUrl, gift.bitmap);
        }
    }

    @Override
    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
    }
}
