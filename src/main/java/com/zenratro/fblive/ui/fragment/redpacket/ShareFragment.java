/*
 * Shows an opened red packet and pays it out only after the user shares to the WEIXIN_CIRCLE
 * platform. Tapping the share button shows a loading dialog and starts the share. On success,
 * ShareListener calls requestReceive, and ShareReceiveCallback uses the reply to close the page,
 * update the diamond balance and set state to 402. The fields those helpers read are
 * package-private for this reason. The parent RedPacketFragment must be set through setParent
 * before the close path runs.
 */
package com.zenratro.fblive.ui.fragment.redpacket;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.share.ShareContent;
import com.zenratro.fblive.common.share.ShareContents;
import com.zenratro.fblive.common.share.ShareManager;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.Gender;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.dialog.DialogUtils;
import com.zenratro.fblive.ui.dialog.LoadingDialog;
import com.zenratro.fblive.ui.fragment.base.BaseFragment;

import com.umeng.socialize.Config;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareFragment extends BaseFragment implements OnClickListener {
    public static String TAG = "ShareFragment";

    private RedPacketFragment parent;

    private TextView numberView;
    private String redPacketInfo;
    private JSONObject packetJson;
    long redPacketId;
    
    private ShareManager shareHelper;
    private ShareContent shareContent;
    
    LoadingDialog dialog;
    /**
     * Stays 0 until a receive succeeds; onDestroy checks it to decide whether to show the close
     * tip.
     */
    int state;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("ShareFragment");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.red_packet_share, container, false);
            initViews();
            loadPacket();
            initShare();
            // Created once per view and reused for every share attempt; ShareListener and
            // ShareReceiveCallback dismiss this same instance.
            dialog = DialogUtils.createLoadingDialog(getActivity(), getActivity().getString(R.string.share_ing), true, false);
        }
        return rootView;
    }
    
    @Override
    public void onClick(View v) {
        // Config.dialog is a static field of the social SDK, so it is pointed at this fragment's
        // loading dialog on every click.
        Config.dialog = dialog;
        
        switch (v.getId()) {
        case R.id.iv_close:
            onCloseClicked();
            break;
        case R.id.button_share:
                DialogUtils.showDialog(dialog, getActivity());
                shareHelper.addCallback(shareListener);
                shareHelper.shareContent(shareContent, ShareManager.SharePlatform.WEIXIN_CIRCLE);
                break;
        }
    }
    
    @Override
    public void onDestroy() {
        // Any destroy before a successful receive, including closing the dialog without sharing,
        // shows the close tip.
        if (state != 402) showToast(R.string.red_packet_close_tip);
        super.onDestroy();
    }

    private com.zenratro.fblive.common.share.ShareCallback shareListener = new ShareListener(this);
    
    private void initViews() {
        numberView = (TextView)rootView.findViewById(R.id.tv_num);
        
        rootView.findViewById(R.id.button_share).setOnClickListener(this);
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    private void loadPacket() {
        redPacketId = getArguments().getLong("redpacket_id", 0);
        redPacketInfo = getArguments().getString("redpacket_info", "");
        try {
            packetJson = new JSONObject(redPacketInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            // Falling back to an empty object keeps the later opt lookups working: gold shows 0,
            // rid is sent as 0 and identity reads 0.
            packetJson = new JSONObject();
        }

        numberView.setText(String.valueOf(packetJson.optLong("gold")));
    }

    private void initShare() {
        shareContent = ShareContents.createRedPacketContent();
        shareHelper = new ShareManager(getActivity());
    }

    final void requestReceive() {
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("http://api.app.example/user_ReceiveRedEnvelopes.ss");
        builder.putInt("rid", packetJson.optInt("rid"));
        builder.putObject("u", UserSession.getLoginKey());
        HttpHelper.send(builder, new ShareReceiveCallback(this));
    }

    final void onCloseClicked() {
        // When identity equals Gender.SINGER the user gets the vote-sharing popup instead of a
        // plain dismiss. This path also runs after a successful receive.
        if (packetJson.optInt("identity") == Gender.SINGER)
            showVotePopup();
        else
            parent.dismiss();
    }

    public void setParent(RedPacketFragment fragment) {
        parent = fragment;
    }
    
    private void showVotePopup() {
        ShareVoteFragment fragment = new ShareVoteFragment();
        // The parent dialog is dismissed first, so the vote dialog is shown on the activity's
        // fragment manager rather than on the parent's child manager.
        DialogUtils.dismissDialogFragment(parent);
        DialogUtils.showDialogFragment(fragment, getActivity().getSupportFragmentManager(), "");
    }
}
