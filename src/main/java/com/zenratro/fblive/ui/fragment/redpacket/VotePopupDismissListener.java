/*
 * When the vote SharePopupWindow closes, slides ShareVoteFragment's content back in with
 * slideInAnim, undoing the slide-out from showVotePopup.
 */
package com.zenratro.fblive.ui.fragment.redpacket;

import android.widget.PopupWindow.OnDismissListener;

class VotePopupDismissListener implements OnDismissListener
{
    final ShareVoteFragment owner;
    
    VotePopupDismissListener( ShareVoteFragment fragment )
    {
        owner = fragment;
    }
    
    @Override
    public void onDismiss() {
        owner.rootView.startAnimation(owner.slideInAnim);
    }
    
}
