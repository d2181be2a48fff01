package com.belsanex.ganga.ui.usercenter;

import android.view.View;

/**
 * Removes the account at a fixed list position from history and hides that row.
 */
final class ClearAccountClickListener extends DebouncedClickListener {
	private HistoryAccountAdapter owner;

	private final int position;

	ClearAccountClickListener(HistoryAccountAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onNoDoubleClick(View v) {
		// The clear button sits two levels below the row view, which is what gets hidden.
		v = (View) v.getParent().getParent();
		AccountHistory.removeHistory(owner.context, (String) owner.items.get(position));
		v.setVisibility(View.INVISIBLE);
	}

}
