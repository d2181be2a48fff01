package com.belsanex.ganga.ui.usercenter;

import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Caches a row's text and clear button so recycled rows skip findViewById.
 */
public final class HistoryAccountViewHolder {
	TextView accountText;
	ImageButton clearButton;
	protected HistoryAccountViewHolder() {
		
	}
}
