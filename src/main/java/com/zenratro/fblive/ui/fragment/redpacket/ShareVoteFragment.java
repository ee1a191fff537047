/*
 * A dialog anchored at the bottom that shows the current user's vote rank and lets them share vote
 * content. On creation it fetches the rank, which VoteUserCallback writes into rankView and
 * poorView. Tapping share slides the content out and opens a SharePopupWindow.
 * VotePopupDismissListener slides the content back in when that popup closes. The ShareManager
 * created here is shared with the popup and also receives this fragment's activity results.
 */
package com.zenratro.fblive.ui.fragment.redpacket;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.share.ShareContent;
import com.zenratro.fblive.common.share.ShareContents;
import com.zenratro.fblive.common.share.ShareManager;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.dialog.base.BaseDialogFragment;
import com.zenratro.fblive.ui.room.manage.SharePopupWindow;

public class ShareVoteFragment extends BaseDialogFragment implements OnClickListener {
    private SharePopupWindow popup;

    private ShareManager shareHelper;
    
    /**
     * Package-private so VoteUserCallback and VotePopupDismissListener can reach these views and
     * the slide-in animation.
     */
    TextView rankView;
    TextView poorView;
    Animation slideInAnim;
    private Animation slideOutAnim;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("ShareVoteFragment");
    }
    
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.popup_share_votes, container, false);
        
        shareHelper = new ShareManager(getActivity());
        loadAnimations();
        // findViews must run before requestVoteUser, because VoteUserCallback writes into rankView
        // and poorView when the reply arrives.
        findViews();
        requestVoteUser();
        return rootView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (dialog == null) {
            dialog = super.onCreateDialog(savedInstanceState);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Window animations come from the popup_bottom_anim style; taps outside leave the
            // dialog open.
            dialog.getWindow().setWindowAnimations(R.style.popup_bottom_anim);
            dialog.setCanceledOnTouchOutside(false);
        }
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_share_votes:
                showVotePopup();
                break;
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to shareHelper, the same instance that is handed to
        // the popup.
        shareHelper.onActivityResult(requestCode, resultCode, data);
    }

    private void findViews() {
        rankView = (TextView)rootView.findViewById(R.id.tv_current_ranking);
        poorView = (TextView)rootView.findViewById(R.id.tv_from_poor);
        
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        
        rootView.findViewById(R.id.tv_share_votes).setOnClickListener(this);
    }

    private void loadAnimations() {
        slideOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_bottom_out);
        // setFillAfter keeps each animation's end state applied. The content stays slid out while
        // the popup is showing and stays in place after sliding back.
        slideOutAnim.setFillAfter(true);
        slideInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_bottom_in);
        slideInAnim.setFillAfter(true);
    }
    
    public void showVotePopup() {
        // The popup, its dismiss listener and its share content are built once and reused; later
        // taps only replay the slide and show the popup again.
        if ( popup == null )
        {
            popup = new SharePopupWindow(getActivity(), shareHelper);
            popup.setOnDismissListener(new VotePopupDismissListener(this));

            ShareContent content = ShareContents.createVoteContent(UserSession.currentUser);
            popup.setShareContent(content);
        }
        
        rootView.startAnimation(slideOutAnim);
        // Shown at the bottom centre with no offset, in the window that holds rootView.
        popup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void requestVoteUser() {
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("http://api.app.example/vote_VoteUser.ss");
        builder.putInt("tu", UserSession.getUserId());

        HttpHelper.send(builder, new VoteUserCallback(this));
    }
    
}
