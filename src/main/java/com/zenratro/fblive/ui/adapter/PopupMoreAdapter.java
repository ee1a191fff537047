/*
 * Lists the labels of ActionMenuPopup action items. Each row is inflated from popup_more_item, its
 * TextView is looked up once in the holder, and bindViewHolder writes the label of the item at the
 * row's position.
 */
package com.zenratro.fblive.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.popup.ActionMenuPopup;

import java.util.List;

public class PopupMoreAdapter extends BaseListAdapter<ActionMenuPopup.ActionItem, PopupMoreAdapter.ActionViewHolder> {

	/**
	 * Takes a raw List, so element types are not checked here; each element is treated as an
	 * ActionItem when it is bound.
	 */
	public PopupMoreAdapter(List items, Context context) {
		super(items, context);
	}

    @Override
    public PopupMoreAdapter.ActionViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View convertView = this.inflater.inflate(R.layout.popup_more_item, parent, false);
        PopupMoreAdapter.ActionViewHolder holder = new PopupMoreAdapter.ActionViewHolder(convertView);
        return holder;
    }

	@Override
	public void bindViewHolder(PopupMoreAdapter.ActionViewHolder holder, int position) {
        ActionMenuPopup.ActionItem actionItem = getItem(position);
		holder.actionText.setText(actionItem.label);
	}
	
	protected static class ActionViewHolder extends BaseListAdapter.ViewHolder {

		TextView actionText;

		public ActionViewHolder(View itemView) {
			super(itemView);
			// Looked up once when the row is created, so rebinding a reused row skips the view
			// search.
			this.actionText = (TextView) itemView.findViewById(R.id.tv_more_action);
		}
		
	}
}
