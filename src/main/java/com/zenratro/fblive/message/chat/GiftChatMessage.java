/*
 * Gift chat line: reads the gift id, name and image URL from JSON, then renders the sender name, a
 * gift phrase and an inline gift image. The image comes from a static URL-keyed cache of weak
 * references. On a miss it asks Fresco's bitmap memory cache, and GiftBitmapSubscriber fills both
 * the bitmap field and that cache when a result arrives. render builds the phrase from the gift
 * name, while renderText uses the JSON content in the same layout.
 */
package com.zenratro.fblive.message.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.ResourceHelper;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GiftChatMessage extends TextChatMessage {
    public GiftChatMessage(JSONObject json) {
        super(json);
        giftId = json.optInt("gid");
        imageUrl = json.optString("img");
        giftName = json.optString("name");
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    @Override
    public void render(Context context) {
        String userName = "  " + user.getNickname() + ":";
        // The trailing space is the slot the gift image replaces. For nickname "Amy" and gift
        // "Rose", userName has length 6 and content has length 10, so the anchor is 16 and the
        // image spans 15..16.
        String content = " 送了一个" + getGiftName() + " ";
        SpannableStringBuilder ssb = new SpannableStringBuilder(userName + content);
        ssb.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(context, R.color.room_chat_text_user_name)), 0,
                userName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        int startIndex = userName.length();
        ssb.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(context, R.color.room_chat_gift_text_color)), startIndex,
                startIndex + content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        appendLevelIcon(context, ssb);
        appendGiftImage(context, ssb, startIndex + content.length());
        setText(ssb);
    }

    /**
     * The middle text is the message content wrapped in spaces, so the final space still serves as
     * the image slot.
     */
    public void renderText(Context context) {
        String userName = "  " + user.getNickname() + ":";
        String content = " " + getContent() + " ";
        SpannableStringBuilder ssb = new SpannableStringBuilder(userName + content);
        ssb.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(context, R.color.room_chat_text_user_name)), 0,
                userName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        int startIndex = userName.length();
        ssb.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(context, R.color.room_chat_gift_text_color)), startIndex,
                startIndex + content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        appendLevelIcon(context, ssb);
        appendGiftImage(context, ssb, startIndex + content.length());
        setText(ssb);
    }

    /**
     * Places the gift image over the character just before anchor, which must be the trailing
     * space of the text. The bitmap field is refreshed from the cache first, so an image loaded by
     * an earlier request is picked up on any later render.
     */
    private void appendGiftImage(Context context, SpannableStringBuilder ssb, int anchor) {
        bitmap = getCachedBitmap(imageUrl);
        if (bitmap == null) {
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(UriUtil.parseUriOrNull(imageUrl)).build();
            int giftSize = (int) context.getResources().getDimension(R.dimen.gift_size);
            // fetchImageFromBitmapCache only looks in Fresco's in-memory bitmap cache, so an image
            // not already decoded there is not fetched by this call. With CallerThreadExecutor, a
            // data source that has already finished delivers its result during subscribe on this
            // thread, so bitmap can be set before the check below. Otherwise this render shows no
            // image.
            DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchImageFromBitmapCache(
                    imageRequest, null);
            dataSource.subscribe(new GiftBitmapSubscriber(this, giftSize), CallerThreadExecutor.getInstance());
        }
        if (bitmap != null) ssb.setSpan(new ImageSpan(context, bitmap, ImageSpan.ALIGN_BASELINE), anchor - 1, anchor,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Package-visible so GiftBitmapSubscriber can set bitmap and read imageUrl as the cache key.
     */
    Bitmap bitmap;
    String imageUrl;
    private String giftName;
    private int giftId;

    private static Bitmap getCachedBitmap(String imageUrl) {
        WeakReference<Bitmap> ref = bitmapCache.get(imageUrl);
        return ref == null ? null : ref.get();
    }

    static void cacheBitmap(String imageUrl, Bitmap bitmap) {
        bitmapCache.put(imageUrl, new WeakReference<>(bitmap));
    }

    /**
     * Shared by every gift message. Weak references let an entry empty once its bitmap is garbage
     * collected; after that getCachedBitmap returns null and a new request is made.
     */
    private static Map<String, WeakReference<Bitmap>> bitmapCache = new HashMap<>();
}
