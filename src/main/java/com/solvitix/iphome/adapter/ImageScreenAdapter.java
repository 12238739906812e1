/*
 * Shows a grid of screenshot images from FileInfoVO paths, with a darkened overlay and check mark
 * on selected entries. getView does not decode bitmaps itself. Instead it posts a message carrying
 * the target ImageView and the path to mHandler, which decodes a downsampled bitmap and sets it
 * when the message is handled. Selection state is read from each FileInfoVO on every bind.
 */
package com.solvitix.iphome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvitix.iphome.R;
import com.solvitix.iphome.entity.FileInfoVO;
import com.welteren.core.utils.BitmapUtils;
import com.welteren.core.utils.PublicFunction;

import java.util.List;

/**
 * 截屏图片展示
 */
public class ImageScreenAdapter extends BaseAdapter{

	/**
	 * Swapped out wholesale by update, which then refreshes the grid.
	 */
	private List<FileInfoVO> list;
	private Context context;

	public ImageScreenAdapter(Context context , List<FileInfoVO> list) {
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

	public void update(List<FileInfoVO> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Stored as the row's tag so recycled rows reuse their view lookups.
	 */
	class ImageViewHolder {
		RelativeLayout screenLayout;
		ImageView imageView;
		ImageView picView;
		ImageView selectedView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		ImageViewHolder holder ;
		View item = convertView;
		if(item == null){
			holder = new ImageViewHolder();
			item   = LayoutInflater.from(context).inflate(R.layout.item_album_image_list, viewGroup, false);
			holder.screenLayout = (RelativeLayout) item.findViewById(R.id.rl_image_screen);
			holder.imageView    = (ImageView) item.findViewById(R.id.iv_image);
			holder.picView      = (ImageView) item.findViewById(R.id.iv_pic);
			holder.selectedView = (ImageView) item.findViewById(R.id.iv_selected);
			item.setTag(holder);
		}else{
			holder = (ImageViewHolder) item.getTag();
		}

		FileInfoVO mFileInfoVO = list.get(position);
		String path    = mFileInfoVO.getPath();
		Boolean isSelected = mFileInfoVO.getIsSelected();

		// The picture overlay is hidden on every bind.
		holder.picView.setVisibility(View.GONE);
		// A null or empty path skips decoding, so no message is posted.
		if(path != null && !"".equals(path)){
			Bundle data = new Bundle();
			data.putString("path", path);
			// The message carries the ImageView as obj and the path in its Bundle; handleMessage
			// reads them back in that form.
			Message msg = new Message();
			msg.obj = holder.imageView;
			msg.setData(data);
			mHandler.sendMessage(msg);
		}
		// A null selection flag counts as not selected. Both branches set the filter and check
		// mark, so recycled rows never keep a stale selection look.
		if(isSelected !=null && isSelected){
			int colorId = context.getResources().getColor(R.color.gray_less);
			holder.imageView.setColorFilter(colorId,PorterDuff.Mode.DARKEN);
			holder.selectedView.setVisibility(View.VISIBLE);
		} else {
			holder.imageView.clearColorFilter();
			holder.selectedView.setVisibility(View.GONE);
		}

		return item;
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Bundle data  = msg.getData();
			String path  = data.getString("path", "");
			ImageView iv = (ImageView) msg.obj;
			// The bitmap is sampled down toward 240 by 120 dp, converted to pixels for this
			// screen's density.
			Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFd(path,  PublicFunction.dip2px(context, 240.0F), PublicFunction.dip2px(context, 120.0F));
			iv.setImageBitmap(bitmap);
		}
	};
}
