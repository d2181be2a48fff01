package com.belsanex.ganga.ui.usercenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists remembered account names; a null item list shows as empty.
 */
public final class HistoryAccountAdapter extends BaseAdapter {
	Context context;
	ArrayList items;

	public HistoryAccountAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int id) {
		return id;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup viewGroup) {
		HistoryAccountViewHolder holder;

		if (convertView == null) {
			holder = new HistoryAccountViewHolder();
			// Rows are inflated once and reused through the holder tag, so name-based resource
			// lookups run only for new rows.
			convertView = View.inflate(context, UserCenterManager.getLayout(context, "belsanex_history_account_item"), null);
			holder.accountText = ((TextView) convertView.findViewById(lookupResourceId("history_account")));
			holder.clearButton = ((ImageButton) convertView.findViewById(lookupResourceId("clear_account_btn")));
			convertView.setTag(holder);
		} else {
			holder = (HistoryAccountViewHolder) convertView.getTag();
		}

		holder.accountText.setText((CharSequence) items.get(position));
		// A new listener is attached on every bind because a recycled row can show a different
		// position.
		holder.clearButton.setOnClickListener(new ClearAccountClickListener(this, position));

		return convertView;
	}

	private int lookupResourceId(String name) {
		return UserCenterManager.getId(context, name);
	}
}
