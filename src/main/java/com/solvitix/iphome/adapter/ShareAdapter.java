/*
 * Lists share accounts, each held in a nested ShareVO that pairs an account string with a
 * selection flag. Rows show the account name. A selected row gets a bordered drawable background,
 * and other rows get plain white. update swaps the list and redraws, so a caller that changes a
 * flag with setSelect then calls update or notifies to show it.
 */
package com.solvitix.iphome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.widget.image.CircleImageView;

import app.common.util.text.check.ResponseChecker;

import java.io.Serializable;
import java.util.List;

public class ShareAdapter extends BaseAdapter {

	/**
	 * Backing list; getCount indexes it directly, so it must not be null.
	 */
	private List<ShareVO> list;

	private Context context;

	public ShareAdapter(Context context, List<ShareVO> list) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareViewHolder holder = null;
		if (null == convertView) {
			holder = new ShareViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_share_list, parent, false);
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.tv_id);
			holder.accountText = (TextView) convertView.findViewById(R.id.tv_share_name);
			convertView.setTag(holder);
		} else {
			holder = (ShareViewHolder) convertView.getTag();
		}

		ShareVO vo = list.get(position);

		// The account text is written only when it is not empty; otherwise the row is cleared
		// so a recycled view does not show another entry's account.
		if (!ResponseChecker.isEmpty(vo.getShareAccount())){
			holder.accountText.setText(vo.getShareAccount());
		} else {
			holder.accountText.setText("");
		}
		// White is applied on every bind before the selection check, so a recycled row that was
		// selected loses its border.
		convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
		if (vo.isSelect()){
			convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_share_color));
		}
		return convertView;
	}

	public void update(List<ShareVO> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	class ShareViewHolder {
		CircleImageView avatar;
		TextView accountText;
	}

	/**
	 * Plain value holder for one row; Serializable with a fixed serialVersionUID so serialized
	 * instances stay readable if the class changes.
	 */
	public static class ShareVO implements Serializable {
		private static final long serialVersionUID = 2281024298537172769L;
		String shareAccount;
		boolean select;

		public ShareVO() {
			super();
		}

		public String getShareAccount() {
			return shareAccount;
		}

		public boolean isSelect() {
			return select;
		}

		public void setSelect(boolean select) {
			this.select = select;
		}

		public void setShareAccount(String shareAccount) {
			this.shareAccount = shareAccount;
		}

		public ShareVO(String shareAccount, boolean select) {
			super();
			this.shareAccount = shareAccount;
			this.select = select;
		}
	}

}
