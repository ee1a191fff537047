/*
 * Carries a delayed call to the owner's hideView; hideAfter posts it on the root view and
 * cancelHide removes it.
 */
package com.zenratro.fblive.ui.view.room.gift;

class HideRunnable
        implements Runnable
{
    final GiftAnimator owner;

    HideRunnable(GiftAnimator owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        this.owner.hideView();
    }
}
