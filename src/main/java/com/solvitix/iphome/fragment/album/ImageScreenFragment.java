/*
 * Shows a grid of ten empty FileInfoVO entries through ImageScreenAdapter. The grid is built in
 * onActivityCreated, which runs after onCreateView has inflated fragment_album_image, so getView()
 * has a layout to search.
 */
package com.solvitix.iphome.fragment.album;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.adapter.ImageScreenAdapter;
import com.solvitix.iphome.entity.FileInfoVO;

import java.util.ArrayList;
import java.util.List;

public class ImageScreenFragment extends Fragment implements AdapterView.OnItemClickListener {

	private GridView	 gv_list_grid;
	private ImageScreenAdapter	imageScreenAdapter;
	private List<FileInfoVO> list	= new ArrayList<FileInfoVO>();

	private void initView() {

		// Clearing first keeps the count at ten if the view is built again for the same fragment
		// instance.
		list.clear();
		for (int i = 0; i < 10; i++) {
			list.add(new FileInfoVO());
		}

		gv_list_grid = (GridView) getView().findViewById(R.id.gv_list_grid);
		imageScreenAdapter = new ImageScreenAdapter(getActivity(), list);
		gv_list_grid.setAdapter(imageScreenAdapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_album_image, container, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {

	}

}
