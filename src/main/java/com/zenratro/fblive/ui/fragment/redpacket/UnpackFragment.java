/*
 * First page of an unopened red packet, where the user can close it or tap to unpack it. Unpacking
 * flips the button and reports state 401 through a message fetch. Once the animation ends,
 * UnpackAnimationListener swaps in a ShareFragment through the RedPacketFragment given to
 * setListener. The fields that listener reads are package-private, and setListener must be called
 * before any tap.
 */
package com.zenratro.fblive.ui.fragment.redpacket;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation.AnimationListener;
import android.widget.Button;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.anim.Flip3DAnimation;
import com.zenratro.fblive.message.MessageUtils;
import com.zenratro.fblive.session.Gender;
import com.zenratro.fblive.ui.dialog.DialogUtils;
import com.zenratro.fblive.ui.fragment.base.BaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class UnpackFragment extends BaseFragment implements OnClickListener {
    public static String TAG = "UnpackFragment";

    private Button unpackButton;
    private JSONObject packetJson;
    RedPacketFragment listener;
    /**
     * Becomes 401 once unpack is tapped; otherwise it stays 0 and onDestroy shows the close tip.
     */
    private int state;
    
    String redPacketInfo;
    long redPacketId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("UnpackFragment");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.red_packet_unpack, container, false);
            initViews();
            loadPacket();
        }
        return rootView;
    }
    
    private void initViews() {
        unpackButton =(Button)rootView.findViewById(R.id.tb_unpack);
        unpackButton.setOnClickListener(this);

        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    private void loadPacket() {
        redPacketId = getArguments().getLong("redpacket_id", 0);
        redPacketInfo = getArguments().getString("redpacket_info", "");
        try {
            packetJson = new JSONObject(redPacketInfo);
        } catch (JSONException e) {
            // On a parse failure packetJson stays null; the default empty info string always takes
            // this path.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                onCloseClicked();
                break;
            case R.id.tb_unpack:
                // The pivot is the button's centre; for example, a 200 x 80 px button flips about
                // (100, 40).
                float centerX = unpackButton.getWidth() / 2f;
                float centerY = unpackButton.getHeight() / 2f;
                Flip3DAnimation animation = new Flip3DAnimation(centerX, centerY);
                // The button's own size is passed as both the object size and the parent size, so
                // relative values resolve against the button itself.
                animation.initialize(unpackButton.getWidth(), unpackButton.getHeight(),
                        unpackButton.getWidth(), unpackButton.getHeight());
                animation.setAnimationListener(animListener);
                // A repeat count of 1 plays the flip twice, and the end listener fires only after
                // the second run.
                animation.setRepeatCount(1);
                unpackButton.startAnimation(animation);
                // The 401 fetch and the state change happen at tap time, before the animation
                // ends.
                MessageUtils.runFetchTask(redPacketId, 401);
                state = 401;
                break;
        }
    }
    
    @Override
    public void onDestroy() {
        // The tip is not shown when this page is replaced after unpacking, since state is 401 by
        // then.
        if (state != 401) showToast(R.string.red_packet_close_tip);
        super.onDestroy();
    }
    
    private void onCloseClicked() {
        // If identity equals Gender.SINGER, this closes the dialog and opens the vote popup; any
        // other identity just closes it.
        if (packetJson.optInt("identity") == Gender.SINGER)
            showSharePopup();
        else
            listener.dismiss();
    }

    private AnimationListener animListener = new UnpackAnimationListener(this);
    
    public void setListener(RedPacketFragment fragment) {
        listener = fragment;
    }

    private void showSharePopup() {
        ShareVoteFragment fragment = new ShareVoteFragment();
        DialogUtils.dismissDialogFragment(listener);
        DialogUtils.showDialogFragment(fragment, getActivity().getSupportFragmentManager(), "");
    }
}
