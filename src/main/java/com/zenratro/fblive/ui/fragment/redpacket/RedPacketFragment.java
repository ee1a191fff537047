/*
 * Hosts the red packet flow in a dialog with no title, which taps outside the dialog can't close.
 * It picks the child page to show from the redpacket_state argument. The packet id and raw info
 * string are copied into the chosen child's arguments. The child also gets this dialog, so it can
 * dismiss it or, for UnpackFragment, swap in the next page through this fragment's child fragment
 * manager.
 */
package com.zenratro.fblive.ui.fragment.redpacket;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.dialog.base.BaseDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketFragment extends BaseDialogFragment {
    public static String TAG = "RedPacketFragment";
    private long redPacketId;
    private String redPacketInfo;

    private int redPacketState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("RedPacketFragment");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // There is no rootView check here, so each call re-inflates the layout and runs
        // showContent again.
        rootView = inflater.inflate(R.layout.red_packet, container, false);
        showContent();
        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built once and reused; later calls return the cached instance with its
        // window settings.
        if (dialog == null) {
            dialog = super.onCreateDialog(savedInstanceState);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
        }
        return dialog;
    }

    private void showContent() {
        redPacketId = getArguments().getLong("redpacket_id", 0);
        // A missing state argument gives 0, which falls into the final else branch and shows the
        // unpack page.
        redPacketState = getArguments().getInt("redpacket_state", 0);
        redPacketInfo = getArguments().getString("redpacket_info", "");

        try {
            new JSONObject(redPacketInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (redPacketState == 402) {
            // 显示已领取的提示
            showToast(R.string.red_packet_success);
        } else if (redPacketState == 401) {
            // 已拆开，显示分享页面
            ShareFragment fragment = new ShareFragment();
            Bundle arg = new Bundle();
            arg.putLong("redpacket_id", redPacketId);
            arg.putString("redpacket_info", redPacketInfo);
            fragment.setArguments(arg);
            fragment.setParent(this);

            FragmentManager fm = getChildFragmentManager();
            // replace swaps out whatever child occupies the container, so only one page is shown
            // at a time.
            fm.beginTransaction().replace(R.id.fragment_container, fragment, ShareFragment.TAG).commit();
        } else {
            // 显示拆开页面
            UnpackFragment fragment = new UnpackFragment();
            Bundle arg = new Bundle();
            arg.putLong("redpacket_id", redPacketId);
            arg.putString("redpacket_info", redPacketInfo);
            fragment.setArguments(arg);
            fragment.setListener(this);

            FragmentManager fm = getChildFragmentManager();
            fm.beginTransaction().replace(R.id.fragment_container, fragment, UnpackFragment.TAG).commit();
        }
    }
}
