/*
 * Shows the gold amount of one red packet, read from the fragment arguments, and lets the user
 * close it or confirm receiving it. The arguments are parsed once, when the view is first built.
 * Confirming dismisses the RedPacketFragment given to setListener and then posts a receive
 * request. ReceiveCallback handles the reply and reads redPacketId back from this fragment.
 * setListener must be called before either button is tapped, because both click paths call dismiss
 * on that listener.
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
import com.zenratro.fblive.redpacket.RedPacketInfo;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.fragment.base.BaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveFragment extends BaseFragment implements OnClickListener {
    public static String TAG = "ReceiveFragment";

    /**
     * Package-private so ReceiveCallback can pass it to the message fetch after a successful
     * receive.
     */
    long redPacketId;
    private String redPacketInfo;
    private RedPacketFragment listener;

    private RedPacketInfo packet = null;
    private TextView numberView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("ReceiveFragment");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across onCreateView calls, so views are bound and arguments parsed only
        // on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.red_packet_receive, container, false);
            initViews();
            loadPacket();
        }
        return rootView;
    }

    private void initViews() {
        numberView = (TextView) rootView.findViewById(R.id.tv_num);

        rootView.findViewById(R.id.button_sure).setOnClickListener(this);
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    private void loadPacket() {
        redPacketId = getArguments().getLong("redpacket_id", 0);
        redPacketInfo = getArguments().getString("redpacket_info", "");

        try {
            packet = new RedPacketInfo(new JSONObject(redPacketInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With the default empty info string, the JSONObject constructor above throws and packet
        // stays null. This line then swaps in a default RedPacketInfo, so both the gold shown and
        // the rid sent come from that default.
        packet = (packet == null) ? new RedPacketInfo() : packet;
        numberView.setText(String.valueOf(packet.getGold()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                onCloseClicked();
                break;
            case R.id.button_sure:
                onSureClicked();
                break;
        }
    }

    private void onCloseClicked() {
        listener.dismiss();
    }

    private void onSureClicked() {
        listener.dismiss();
        requestReceive();
    }

    private void requestReceive() {
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("http://api.app.example/user_ReceiveRedEnvelopes.ss");
        builder.putObject("u", UserSession.getLoginKey());
        builder.putLong("rid", packet.getRid());

        HttpHelper.send(builder, new ReceiveCallback(this));
    }

    public void setListener(RedPacketFragment fragment) {
        listener = fragment;
    }
}
