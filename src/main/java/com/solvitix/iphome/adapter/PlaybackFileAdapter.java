/*
 * Feeds a list of playback recordings to a list view, one row per DownLoadVO showing its name,
 * download state, an optional progress bar, its size in megabytes and either the start time or a
 * mm:ss duration. Rows reuse their child views through a holder stored in the view tag. A click on
 * a row's download icon opens an operation dialog only when the item's download type is "0", and
 * first records the chosen item and row on the owning DownloadActivity. The same listener class
 * then handles that dialog's preview, download and OK buttons. The open dialog sits in one adapter
 * field shared by every listener, so any of those buttons can dismiss it.
 */
package com.solvitix.iphome.adapter;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.activity.DownloadActivity;
import com.solvitix.iphome.entity.DownLoadVO;
import com.welteren.core.ui.widget.calendar.DateConvertUtils;
import com.welteren.core.utils.Toast;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class PlaybackFileAdapter extends BaseAdapter {

	/**
	 * Replaced wholesale by update; getCount and getView index it directly, so it must never be
	 * null.
	 */
	private List<DownLoadVO> list;
	private DownloadActivity activity;
	/**
	 * Dialog opened by the last download-icon click; set back to null after each dismiss so a
	 * later button press skips the dismiss.
	 */
	private AlertDialog fileOperate;

	public PlaybackFileAdapter(DownloadActivity activity,
                               List<DownLoadVO> list) {
		super();
		this.list = list;
		this.activity = activity;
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
		PlaybackFileViewHolder holder = null;
		// Views are inflated only for a new row; a recycled row brings its holder back through the
		// tag.
		if (null == convertView) {
			holder = new PlaybackFileViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_playback_download_list, parent, false);
			holder.fileNameText = convertView.findViewById(R.id.tv_file_name);
			holder.downloadText = convertView.findViewById(R.id.tv_download);
			holder.timeText = convertView.findViewById(R.id.tv_time);
			holder.sizeText = convertView.findViewById(R.id.tv_size);
			holder.downloadIcon = convertView.findViewById(R.id.iv_download);
			holder.progressBar = convertView.findViewById(R.id.sb_input_progress);
			convertView.setTag(holder);
		} else {
			holder = (PlaybackFileViewHolder) convertView.getTag();
		}

		DownLoadVO vo = list.get(position);
		holder.fileNameText.setText(vo.getFileName());
		// The bar shows only for a numeric progress below 99: "45" shows 45, while "99", "100",
		// null or "" hide it. A non-numeric progress string throws NumberFormatException here.
		if (null != vo.getProgress() && vo.getProgress().length() > 0 && Integer.parseInt(vo.getProgress()) < 99) {
			holder.progressBar.setProgress(Integer.parseInt(vo.getProgress()));
			holder.progressBar.setVisibility(View.VISIBLE);
		} else {
			holder.progressBar.setVisibility(View.GONE);
		}

		// Defaults cover any download type other than "1" or "2", for example "0": grey "not
		// downloaded" text with the download icon.
		String downloadText = activity.getString(R.string.playback_no_download);
		int downloadTextColor = activity.getResources().getColor(R.color.gray_most);
		int downloadIcon = R.drawable.download_icon;
		// Visibility is reset on every bind because a recycled row may have hidden the icon for a
		// downloaded item.
		holder.downloadIcon.setVisibility(View.VISIBLE);
		if ("1".equals(vo.getDownloadType())) {
			downloadText = activity.getString(R.string.playback_downloaded);
			downloadTextColor = activity.getResources().getColor(R.color.black);
			holder.downloadIcon.setVisibility(View.GONE);
		} else if ("2".equals(vo.getDownloadType())) {
			downloadText = activity.getString(R.string.playback_downloading);
			downloadTextColor = activity.getResources().getColor(R.color.gray_most);
			downloadIcon = R.drawable.downloading;
		}
		holder.downloadIcon.setImageDrawable(activity.getResources().getDrawable(downloadIcon));
		holder.downloadText.setTextColor(downloadTextColor);
		holder.downloadText.setText(downloadText);

		// The size string is taken as bytes and divided by 1024 twice: "5242880" gives "5.00M" and
		// "1572864" gives "1.50M".
		float size = Float.parseFloat(vo.getSize());
		DecimalFormat df = new DecimalFormat("0.00"); // 格式化小数
		float sFloat = (size / 1024 / 1024);
		size = sFloat;
		String sizeString = df.format(size) + "M";

		// The start time is always parsed; without a stop time the raw start string is shown
		// instead of a duration.
		Date start = DateConvertUtils.convertStrByDate(vo.getStartTime(), "yyyyMMdd HH:mm:ss");
		String time = vo.getStartTime();
		if (null != vo.getStopTime() && vo.getStopTime().length() > 0) {
			Date end = DateConvertUtils.convertStrByDate(vo.getStopTime(), "yyyyMMdd HH:mm:ss");
			// Difference in milliseconds, split into whole minutes and leftover seconds: 125000 ms
			// gives "02:05". Minutes do not wrap at 60, so 3725000 ms gives "62:05".
			long diff = end.getTime() - start.getTime();//计算时间差
			long min_diff = diff / (60 * 1000);
			long sec_diff = (diff / 1000) % 60;

			String minStr = min_diff < 10 ? "0" + min_diff : String.valueOf(min_diff);
			String secStr = sec_diff < 10 ? "0" + sec_diff : String.valueOf(sec_diff);
			time = minStr + ":" + secStr;
		}
		holder.timeText.setText(time);
		holder.sizeText.setText(sizeString);
		// A new listener per bind captures this row's current item and position.
		holder.downloadIcon.setOnClickListener(new PlaybackFileClickListener(holder, vo, position));
		return convertView;
	}

	public void update(List<DownLoadVO> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	class PlaybackFileViewHolder {
		TextView fileNameText;
		TextView downloadText;
		TextView timeText;
		TextView sizeText;
		ImageView downloadIcon;
		SeekBar progressBar;
	}

	/**
	 * 下载操作点击监听器
	 *
	 */
	class PlaybackFileClickListener implements View.OnClickListener {

		/**
		 * The same holder, item and position are handed on to the dialog's listener.
		 */
		private PlaybackFileViewHolder holder;
		private DownLoadVO downloadVO;
		private int position;
		public PlaybackFileClickListener(PlaybackFileViewHolder holder, DownLoadVO downloadVO, int position) {
			this.holder = holder;
			this.downloadVO = downloadVO;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// One listener class serves both the row's download icon and the dialog's buttons, so
			// the branch is picked by the clicked view's id.
			switch (v.getId()) {
				case R.id.iv_download:
					// Items already downloaded ("1") or downloading ("2") ignore the icon click.
					if (!"0".equals(downloadVO.getDownloadType())) {
						return;
					}
					activity.downloadVO = downloadVO;
					activity.downloadPostion = position;
					// A fresh listener carrying the same item and position is handed to the
					// dialog, and the returned dialog is kept so the button branches below can
					// close it.
					fileOperate = DownloadActivity.dialogOperate(activity, downloadVO.getFileName(), new PlaybackFileAdapter.PlaybackFileClickListener(holder, downloadVO, position));
					break;
				case R.id.tv_preview:
					// When fileType is 1, a toast is shown and the dialog stays open.
					if (activity.fileType == 1) {
						Toast.makeShort(activity, activity.getString(R.string.playback_no_download));
						return;
					}
					activity.preview();
					if (null != fileOperate) {
						fileOperate.dismiss();
						fileOperate = null;
					}
					break;
				case R.id.tv_download:
					// The item is marked "2" before the download starts, so the next bind shows it
					// as downloading and further icon clicks return early.
					downloadVO.setDownloadType("2");
					activity.isStartDownload = true;
					activity.btnDownload(downloadVO);
					if (null != fileOperate) {
						fileOperate.dismiss();
						fileOperate = null;
					}
					break;
				// OK only closes the dialog.
				case R.id.btn_ok:
					if (null != fileOperate) {
						fileOperate.dismiss();
						fileOperate = null;
					}
					break;
			}
		}

	}
}
