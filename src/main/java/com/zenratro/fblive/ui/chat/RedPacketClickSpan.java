/*
 * Makes red packet text clickable: a tap looks up the chat message by the position stored in the
 * host view's tag and opens RedPacketFragment with its details. The adapter's context must be a
 * FragmentActivity and the message must hold a RedPacketMessage, or the casts fail.
 */
package com.zenratro.fblive.ui.chat;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.ResourceHelper;
import com.zenratro.fblive.e.d.message.chat.ChatMessage;
import com.zenratro.fblive.e.d.message.content.RedPacketMessage;
import com.zenratro.fblive.ui.fragment.redpacket.RedPacketFragment;

/**
 * 红包文字点击事件
 *
 */
class RedPacketClickSpan extends ClickableSpan
{
	final ChatAdapter adapter;

	RedPacketClickSpan(ChatAdapter paramChatAdapter)
	{
		this.adapter = paramChatAdapter;
	}

	@Override
	public void onClick(View view)
	{
		int pos = (Integer)view.getTag();
		ChatMessage localMessageWrapper = adapter.getItem(pos);
		if (localMessageWrapper != null)
		{
			RedPacketMessage localRedPacketMessage = (RedPacketMessage)localMessageWrapper.message;
			RedPacketFragment localRedPacketFragment = new RedPacketFragment();
			Bundle localBundle = new Bundle();
			// The fragment receives the packet as JSON, the chat message id, and getPosition()
			// under the redpacket_state key.
			localBundle.putString("redpacket_info", localRedPacketMessage.toJsonPayload());
			localBundle.putLong("redpacket_id", localMessageWrapper.getId());
			localBundle.putInt("redpacket_state", localMessageWrapper.getPosition());
			localRedPacketFragment.setArguments(localBundle);
			localRedPacketFragment.show(((FragmentActivity)this.adapter.context).getSupportFragmentManager(), RedPacketFragment.TAG);
		}
	}

	@Override
	public void updateDrawState(TextPaint paramTextPaint)
	{
		// Replaces ClickableSpan's default link styling with yellow text and no underline.
		paramTextPaint.setColor(ResourceHelper.getColor(this.adapter.context, R.color.text_yellow));
		paramTextPaint.setUnderlineText(false);
	}
}
