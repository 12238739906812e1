/*
 * Shows a list of recorded video entries through VideoRecodeAdapter, with a VideoFrameImageLoader
 * bound to the same ListView. initView runs from onActivityCreated, after onCreateView has
 * inflated fragment_album_video, so getView() returns the inflated layout.
 */
package com.solvitix.iphome.fragment.album;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.adapter.VideoRecodeAdapter;
import com.solvitix.iphome.entity.FileInfoVO;
import com.solvitix.iphome.widget.file.VideoFrameImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VideoRecodeFragment extends Fragment {

	private ListView	 lv_video_recode;
	private VideoRecodeAdapter	videoRecodeAdapter;
	private List<FileInfoVO> list		= new ArrayList<FileInfoVO>();
	private List<String>		urls	= new ArrayList<String>();

	private void initView() {

		// Rebuilds the list from scratch each time with six entries, all using the same file name
		// and false as the second argument.
		list.clear();
		list.add(new FileInfoVO("mov_2016_04_19_11_43_11.mp4", false));
		list.add(new FileInfoVO("mov_2016_04_19_11_43_11.mp4", false));
		list.add(new FileInfoVO("mov_2016_04_19_11_43_11.mp4", false));
		list.add(new FileInfoVO("mov_2016_04_19_11_43_11.mp4", false));
		list.add(new FileInfoVO("mov_2016_04_19_11_43_11.mp4", false));
		list.add(new FileInfoVO("mov_2016_04_19_11_43_11.mp4", false));

		lv_video_recode = (ListView) getView().findViewById(R.id.lv_video_recode);
		// urls is never filled here, so the loader receives an empty array.
		VideoFrameImageLoader mVideoFrameImage = new VideoFrameImageLoader(getActivity(), lv_video_recode, urls
				.toArray(new String[0]));
		videoRecodeAdapter = new VideoRecodeAdapter(getActivity(), list, false, mVideoFrameImage);
		lv_video_recode.setAdapter(videoRecodeAdapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_album_video, container, false);
	}

}
