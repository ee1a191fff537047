/*
 * Renders one tutor slot: the name, a circular avatar, and a light icon whose state also sets the
 * colour of the ring around the avatar. The first tutor given fills in the name and avatar, and
 * later updates only change the light and ring. When the light state changes and the caller asks
 * for a gift, the view finds the avatar's on-screen centre and passes it to the host activity's
 * showGift.
 */
package com.zenratro.fblive.ui.view.room.match;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.data.room.match.bean.MatchTutorInfo;
import com.zenratro.fblive.util.ImageUrlUtils;
import com.zenratro.fblive.ui.activity.room.match.MatchRoomHost;
import com.zenratro.fblive.ui.view.room.gift.match.TutorGift;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

public class SimpleMatchRoomTutorView extends LinearLayout {
    private MatchTutorInfo tutor;
    private TextView nameText;
    private ImageView lightImage;
    private SimpleDraweeView headImage;

    private int defaultBorderColor;
    private int onBorderColor;
    private int passBorderColor;
    private float borderWidth;
    /**
     * Starts at -1, the off state, so a first tutor whose light is -1 with gift false returns
     * early and leaves the ring unset.
     */
    private int lightState = -1;

    private MatchRoomHost callback;

    public SimpleMatchRoomTutorView(Context context) {
        this(context, null);
    }

    public SimpleMatchRoomTutorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleMatchRoomTutorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The host is only assigned when the inflating context implements MatchRoomHost.
        if (context instanceof MatchRoomHost) {
            callback = (MatchRoomHost) context;
        }

        LayoutInflater.from(getContext()).inflate(R.layout.room_match_simple_tutor, this);

        // getDimension returns the width already converted to pixels, and it is used both as the
        // ring width and as the padding.
        borderWidth = context.getResources().getDimension(R.dimen.chart_boarder_width);
        defaultBorderColor = Color.argb(102, 255, 255, 255);//#66FFFFFF
        onBorderColor = Color.rgb(254, 205, 120);//#FECD78
        passBorderColor = Color.rgb(113, 219, 139);//#71DB8B
        initViews();
    }

    private void initViews() {
        nameText = (TextView) findViewById(R.id.tv_name);
        lightImage = (ImageView) findViewById(R.id.iv_light);
        headImage = (SimpleDraweeView) findViewById(R.id.img_head);
    }

    public void setTutor(MatchTutorInfo tutorInfo, boolean gift) {
        if (tutorInfo == null) {
            return;
        }
        // Name and avatar are set only on the first non-null tutor. Later calls just replace the
        // reference, so a changed name or avatar is not redrawn.
        if (tutor == null) {
            tutor = tutorInfo;

            nameText.setText(tutorInfo.getName());

            headImage.setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(tutorInfo.getAvatar())));
        } else {
            tutor = tutorInfo;
        }

        // the gift is only shown when the light state actually changed
        boolean changed = lightState != tutor.getLightState();
        // Same light state and no gift request means nothing to redraw.
        if (!changed && !gift) {
            return;
        }
        lightState = tutor.getLightState();

        // States -1, 2 and any unknown value keep the translucent white ring. An unknown state
        // also leaves the light icon unchanged.
        int borderColor = defaultBorderColor;
        switch (lightState) {
            case -1:
                lightImage.setImageResource(R.mipmap.room_match_light_off);
                break;
            case 0:
                lightImage.setImageResource(R.mipmap.room_match_light_on);

                borderColor = onBorderColor;
                break;
            case 1:
                lightImage.setImageResource(R.mipmap.room_match_light_pass);

                borderColor = passBorderColor;
                break;
            case 2:
                lightImage.setImageResource(R.mipmap.room_match_light_eliminate);
                break;
        }
        if (changed && gift) {
            TutorGift.GiftInfo info = new TutorGift.GiftInfo();
            info.screenPosition = new int[2];
            // Example: an avatar at screen position (100, 200) and 80x80 in size gives a gift
            // centre of (140, 240).
            headImage.getLocationOnScreen(info.screenPosition);
            info.screenPosition[0] = info.screenPosition[0] + (headImage.getWidth() / 2);
            info.screenPosition[1] = info.screenPosition[1] + (headImage.getHeight() / 2);
            // The gift type is the new light state, so 0 and 1 and the other states each produce
            // their own gift.
            info.giftType = lightState;
            callback.showGift(info);
        }

        // The rounding params are rebuilt on every redraw. Padding equal to the border width keeps
        // the image inside the ring.
        GenericDraweeHierarchy headerHierarchy = headImage.getHierarchy();
        RoundingParams headerParams = new RoundingParams();
        headerParams.setRoundAsCircle(true);
        headerParams.setBorder(borderColor, borderWidth);
        headerParams.setPadding(borderWidth);
        headerHierarchy.setRoundingParams(headerParams);
    }

}
