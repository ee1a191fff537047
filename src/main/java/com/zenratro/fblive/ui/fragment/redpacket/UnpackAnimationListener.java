/*
 * When the unpack flip animation ends, replaces UnpackFragment in the parent dialog's container
 * with a ShareFragment that gets the same packet id and info string. It reads the owner's fields
 * directly, so setListener must have been called on the UnpackFragment before the animation ends.
 */
package com.zenratro.fblive.ui.fragment.redpacket;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.zenratro.fblive.R;

class UnpackAnimationListener implements AnimationListener
{
    final UnpackFragment owner;
    
    UnpackAnimationListener( UnpackFragment fragment )
    {
        owner = fragment;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        ShareFragment fragment = new ShareFragment();
        Bundle args = new Bundle();
        args.putLong("redpacket_id", owner.redPacketId);
        args.putString("redpacket_info", owner.redPacketInfo);
        fragment.setArguments(args);
        fragment.setParent( owner.listener );

        owner.listener.getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, ShareFragment.TAG).commit();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        
    }

    @Override
    public void onAnimationStart(Animation animation) {
        
    }
    
}
