/*
 * Backs a list of saved accounts, where each row shows the account's username and a delete icon
 * with a click handler built for that row. Rows are recycled through a holder stored in the view
 * tag, so the two child views are looked up only when a row is first inflated.
 */
package com.fentenix.openid.channel.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentenix.openid.channel.account.UserAccount;
import com.fentenix.openid.channel.util.ResourceUtil;

import java.util.List;

public final class AccountListAdapter extends BaseAdapter {
	private Context context;
	List items;
	Handler handler;
	
	public AccountListAdapter(Context context, List items, Handler handler){
		this.context = context;
		this.items = items;
		this.handler = handler;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder;
		// A null contentView means there is no row to recycle, so a new one is inflated and its
		// holder attached; otherwise the holder set here is read back from the tag.
		if(contentView == null){
			holder = new ViewHolder();
			contentView = LayoutInflater.from(context).inflate(
					ResourceUtil.getLayoutId(context, "ipay_openid_account_listitem_layout"),
					null);
			holder.titleView = (TextView)contentView.findViewById(
					ResourceUtil.getId(context, "username_textview"));
			holder.deleteView = (ImageView)contentView.findViewById(
					ResourceUtil.getId(context, "delete_account_imageview"));
			contentView.setTag(holder);
		}else{
			holder = (ViewHolder)contentView.getTag();
		}

		UserAccount info = (UserAccount) items.get(position);
		holder.titleView.setText(info.getUsername());

		// The listener is replaced on every bind because a recycled row may now show a different
		// account at a different position.
		holder.deleteView.setOnClickListener(new AccountRemoveListener(
				this, info, position));

		return contentView;
	}
	
	final class ViewHolder{
		private TextView titleView;
		private ImageView deleteView;
	}
}
