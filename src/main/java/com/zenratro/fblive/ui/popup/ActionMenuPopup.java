/*
 * Builds a bottom-sheet menu whose rows are ActionItem objects shown through a PopupMoreAdapter.
 * The constructor inflates the layout, wires the cancel view to DismissClickListener and the list
 * to ItemClickListener, and creates an empty adapter. Callers then fill the list with setItems. A
 * tapped row reaches onAction with that row's ActionType. Subclasses override onAction to act and
 * then call the base version, which dismisses.
 */
package com.zenratro.fblive.ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.adapter.PopupMoreAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用菜单对话框，类似actionsheet
 */
public class ActionMenuPopup extends BasePopup {
    /**
     * Pairs an action type with its row text. The label is public and mutable so a subclass can
     * retitle a row in place and then refresh the adapter.
     */
    public static class ActionItem {
        public ActionType type;
        public String label;

        public ActionItem(final ActionType type, final String label) {
            this.type = type;
            this.label = label;
        }
    }

    public static enum ActionType {
        ACTION_BLACKLIST,
        ACTION_REPORT,
        ACTION_SILENT,
        ACTION_BAN,
        ACTION_HOT,
        ACTION_SET_MANAGE,
        ACTION_MANAGE_LIST;

        private ActionType() {
        }
    }

    /**
     * Created empty in initViews; setItems replaces its contents.
     */
    public PopupMoreAdapter adapter;

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        FrameLayout root = new FrameLayout(this.context);
        // Because the layout is attached to root, inflate returns root itself, so contentView and
        // the view set below are the same view.
        this.contentView = inflater.inflate(R.layout.popup_more, root, true);

        ListView listViewMoreAction = (ListView) this.contentView.findViewById(R.id.lv_more_action);

        this.setAnimationStyle(R.style.popup_bottom_anim);
        this.setContentView(root);

        this.contentView.findViewById(R.id.tv_cancel).setOnClickListener(new DismissClickListener(this));
        listViewMoreAction.setOnItemClickListener(new ItemClickListener(this));

        this.adapter = new PopupMoreAdapter(new ArrayList<>(), this.context);
        listViewMoreAction.setAdapter(this.adapter);
    }

    /**
     * Base behaviour only dismisses; overriders call super to keep the menu closing after each
     * action.
     */
    protected void onAction(final ActionType action) {
        this.dismiss();
    }

    public final void setItems(final List<ActionItem> items) {
        this.adapter.setItems(items);
    }

    public ActionMenuPopup(Context activity) {
        super(activity);
        this.initViews();
    }
}
