/*
 * Shows a row of selectable day labels, Sunday to Saturday by default, and marks the single
 * selected day with accent text color and a visible underline. Holders read the adapter's list and
 * selection directly. A click updates mSelectedIndex, notifies the registered listener and rebinds
 * every row. Callers can replace the labels with setData and size each cell from the parent width
 * via setParentWidth.
 */
package com.app.jagles.sdk.adapter;

import app.resources.ViewIds;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.ColorRes;
import app.resources.LayoutIds;

import com.app.jagles.sdk.constant.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class DayIndicateRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final int[] CONTENT_LIST = { SrcStringManager.SRC_Sunday, SrcStringManager.SRC_Monday, SrcStringManager.SRC_Tuesday, SrcStringManager.SRC_Wednesday, SrcStringManager.SRC_Thursday, SrcStringManager.SRC_Friday, SrcStringManager.SRC_Saturday };

	public final static int COLUMN_COUNT = 7;

	private OnDayItemClickListener mOnDayItemClickListener;

	private Context mContext;

	private List<String> mData;

	/**
	 * Index of the highlighted day, starting at 0 (the first entry); it is not reset when setData
	 * replaces the labels.
	 */
	private int mSelectedIndex;

	/**
	 * Parent width in pixels. It stays 0 until setParentWidth is called, and at 0 the inflated
	 * layout width is left untouched.
	 */
	private int mParentWidth;

	public DayIndicateRecyclerAdapter(Context context) {
		mContext = context;
		mSelectedIndex = 0;
		mData = new ArrayList<String>();
		for (int textId : CONTENT_LIST) {
			mData.add(mContext.getResources().getString(textId));
		}
	}

	public void setParentWidth(int width) {
		mParentWidth = width;
		notifyDataSetChanged();
	}

	public int getSelectedDayIndex() {
		return mSelectedIndex;
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	@Override
	public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(LayoutIds.main_item_setting_pir_schedule_day_layout, parent, false);
		// Split the parent width evenly between the day columns
		if (mParentWidth > 0) {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			// Integer division: a 720 px parent gives cells of 102 px and leaves 6 px unused. The
			// width is applied only when a holder is created.
			params.width = mParentWidth / COLUMN_COUNT;
			view.setLayoutParams(params);
		}
		return new DayHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final DayHolder dayHolder = (DayHolder) holder;
		dayHolder.dayTv.setText(mData.get(position));
		if (mSelectedIndex == position) {
			dayHolder.dayTv.setTextColor(mContext.getResources().getColor(ColorRes.src_c1));
			dayHolder.lineV.setVisibility(View.VISIBLE);
		} else {
			dayHolder.dayTv.setTextColor(mContext.getResources().getColor(ColorRes.src_text_c2));
			dayHolder.lineV.setVisibility(View.INVISIBLE);
		}
	}

	public void setData(List<String> data) {
		mData.clear();
		// Passing null leaves the list empty, so getItemCount returns 0.
		if (data != null) {
			mData.addAll(data);
		}
		notifyDataSetChanged();
	}

	public void setDayItemClickListener(OnDayItemClickListener onDayItemClickListener) {
		this.mOnDayItemClickListener = onDayItemClickListener;
	}

	public class DayHolder extends RecyclerView.ViewHolder {

		@BindView(ViewIds.item_day_rl)
		RelativeLayout dayRl;

		@BindView(ViewIds.item_day_tv)
		TextView dayTv;

		@BindView(ViewIds.item_line_v)
		View lineV;

		public DayHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		@OnClick(ViewIds.item_day_rl)
		void onItemClicked() {
			// getAdapterPosition returns -1 when the holder has no current position, such as
			// during a pending update, and the bounds check drops that click.
			int index = this.getAdapterPosition();
			if (index >= 0 && index < mData.size()) {
				// Clicking the already selected day returns early, so the listener is not told
				// again and no rebind happens.
				if (mSelectedIndex == index) {
					return;
				}

				mSelectedIndex = index;
				if (mOnDayItemClickListener != null) {
					mOnDayItemClickListener.onDayItemClicked(index);
				}
				notifyDataSetChanged();
			}
		}

	}

	public interface OnDayItemClickListener {
		void onDayItemClicked(int index);
	}
}
