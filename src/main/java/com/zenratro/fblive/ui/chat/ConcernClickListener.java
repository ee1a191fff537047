/*
 * Handles clicks for ConcernAdapter rows. A tap on the follow icon asks UserSession to flip the
 * follow state. A tap anywhere else on the row opens the user's home page or, while a live room is
 * being created, hands the user to that room and closes the current screen.
 */
package com.zenratro.fblive.ui.chat;

import android.view.View;

import com.zenratro.fblive.R;
import com.zenratro.fblive.e.d.message.chat.NoticeMessage;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.event.EventPoster;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.activity.room.CreateLiveActivity;
import com.zenratro.fblive.util.ActivityLauncher;

/**
 * 关注列表项的点击事件监听
 */
class ConcernClickListener implements View.OnClickListener
{
	final ConcernAdapter adapter;

	ConcernClickListener(ConcernAdapter paramConcernAdapter)
	{
		this.adapter = paramConcernAdapter;
	}

	@Override
	public void onClick(View paramView)
	{
		switch (paramView.getId())
		{
			case R.id.iv_concern:
			{
				int pos = (Integer)paramView.getTag();
                NoticeMessage localNoticeMessage = adapter.getItem(pos);
				// Passes the opposite of highlighted, so a followed user is unfollowed and the
				// other way round; a null notice does nothing.
				if (localNoticeMessage != null) UserSession.friendAction(localNoticeMessage.getType(), !localNoticeMessage.highlighted);
				break;
			}
			default:
			{
				int pos = ((ConcernAdapter.ConcernHolder)paramView.getTag()).position;
                NoticeMessage localNoticeMessage1 = adapter.getItem(pos);
				CreateLiveActivity localCreateLiveActivity = CreateLiveActivity.getInstance();
				// With no live creation screen open, only the user's home page is opened.
				if (localCreateLiveActivity == null)
				{
					ActivityLauncher.openUserHome(adapter.context, localNoticeMessage1.getType());
					return;
				}
				EventPoster.postRoomEventWithCallback(localCreateLiveActivity.getRoomHelper(), 103, Boolean.valueOf(false), localNoticeMessage1.item);
				if (!(adapter.context instanceof BaseActivity)) break;
				((BaseActivity)adapter.context).finish();
			}
		}
	}
}
