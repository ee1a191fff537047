/*
 * Like chat line: shows the sender name, a fixed phrase and an icon chosen by likeType. Each
 * type's icon is decoded once and kept in a static per-type bitmap cache.
 */
package com.zenratro.fblive.message.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.ResourceHelper;
import com.zenratro.fblive.ui.view.room.RoomLikeView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LikeChatMessage extends TextChatMessage {
    public LikeChatMessage(JSONObject json) {
        super(json);
        // When "type" is absent, likeType gets a random value. The icon for it is resolved by
        // RoomLikeView.LikeItem.
        if (json != null) {
            // without a type, generate a random one
            likeType = json.optInt("type", -1);
            // (int)(Math.random() * 12) is 0..11, so the generated likeType is always in 1..12.
            if (likeType == -1)
                likeType = (int) (Math.random() * 12) + 1;
        }
    }

    public int getLikeType() {
        return likeType;
    }

    @Override
    public void render(Context context) {
        String userName = "  " + user.getNickname() + ":";
        // The trailing space is replaced by the icon. With nickname "Amy", userName has length 6
        // and this phrase has length 6, so pos is 12 and the icon covers 11..12.
        String content = " 我点亮了 ";
        SpannableStringBuilder ssb = new SpannableStringBuilder(userName + content);
        ssb.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(context, R.color.room_chat_text_user_name)), 0,
                userName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        appendLevelIcon(context, ssb);
        ImageSpan icon = new ImageSpan(context, getLikeBitmap(context, likeType), ImageSpan.ALIGN_BASELINE);
        int pos = userName.length() + " 我点亮了 ".length();
        ssb.setSpan(icon, pos - 1, pos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        setText(ssb);
    }

    private int likeType;
    private static Map<Integer, Bitmap> bitmapCache = new HashMap<>();

    private static Bitmap getLikeBitmap(Context context, int type) {
        Bitmap bitmap = bitmapCache.get(type);
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Setting inDensity to 720 makes decodeResource scale the image by the device density
            // divided by 720, instead of by the density of the resource folder.
            options.inDensity = 720;
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                    RoomLikeView.LikeItem.resolveResId(context, type), options);
            bitmapCache.put(type, bitmap);
        }
        return bitmap;
    }
}
