/*
 * Hosts two tabs, screenshots and recordings, each backed by a fragment inside
 * ll_album_frag_container. setUpView reuses fragments found by tag, so a recreated activity does
 * not add duplicates, and then shows the screenshot fragment. onClick hides the current fragment,
 * adds the target one on first use under the same tag that setUpView looks for, and shows it.
 * currentTabIndex records the visible tab and drives both the transactions and the tab highlight.
 */
package com.solvitix.iphome.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.fragment.album.ImageScreenFragment;
import com.solvitix.iphome.fragment.album.VideoRecodeFragment;
import com.solvitix.iphome.utils.Utils;

/**
 * 相册页面（截图、录像两个标签）
 */

public class AlbumActivity_History extends BaseActivity implements View.OnClickListener {
    /**
     * Index 0 is the screenshot tab and 1 the recording tab, matching the order of the fragments
     * array.
     */
    private TextView[] tv_tabs = new TextView[2];
    private TextView[] tv_tabs_line = new TextView[2];
    private LinearLayout ll_album_image, ll_album_video;
    private Fragment[] fragments;
    private ImageScreenFragment imageScreenFragment;
    private VideoRecodeFragment videoRecodeFragment;
    private int currentTabIndex = 0;
    /**
     * Target tab from the last click. An unknown view id leaves the previous value in place.
     */
    private int index;
    private FragmentTransaction transaction;

    protected void initView() {
        showLeftOpreate();
        tv_page_title.setText(getString(R.string.album_title));
        modifyRightImage(R.drawable.delete);
        ll_album_image = (LinearLayout) findViewById(R.id.ll_album_image);
        ll_album_video = (LinearLayout) findViewById(R.id.ll_album_video);
        ll_album_image.setOnClickListener(this);
        ll_album_video.setOnClickListener(this);
        tv_tabs[0] = (TextView) findViewById(R.id.tv_album_image);
        tv_tabs[1] = (TextView) findViewById(R.id.tv_album_video);
        tv_tabs_line[0] = (TextView) findViewById(R.id.tv_album_image_line);
        tv_tabs_line[1] = (TextView) findViewById(R.id.tv_album_video_line);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_album_image:
                index = 0;
                break;
            case R.id.ll_album_video:
                index = 1;
                break;
            default:
                break;
        }
        // Clicking the visible tab skips the transaction but still reapplies the highlight.
        if (currentTabIndex != index) {
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                // The tag must match the findFragmentByTag lookup in setUpView; otherwise a
                // recreated activity would not find this fragment and would add another.
                transaction.add(R.id.ll_album_frag_container, fragments[index], index == 0
                        ? getString(R.string.album_cut_photo) : VideoRecodeFragment.class.getName());
            }
            transaction.show(fragments[index]).commit();
        }
        // The old tab is dimmed first, so when index equals currentTabIndex the following calls
        // highlight that same tab again.
        tv_tabs[currentTabIndex].setSelected(false);
        tv_tabs_line[currentTabIndex].setBackground(new ColorDrawable(getResources().getColor(R.color.gray_middle)));
        tv_tabs[index].setSelected(true);
        tv_tabs_line[index].setBackground(getResources().getDrawable(R.drawable.title_line));
        currentTabIndex = index;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        initTitleView();
        initView();
        setUpView();
    }

    @SuppressLint("NewApi")
    protected void setUpView() {
        imageScreenFragment = (ImageScreenFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.album_cut_photo));
        videoRecodeFragment = (VideoRecodeFragment) getSupportFragmentManager().findFragmentByTag(VideoRecodeFragment.class.getName());
        if (imageScreenFragment == null) {
            imageScreenFragment = new ImageScreenFragment();
        }
        if (videoRecodeFragment == null) {
            videoRecodeFragment = new VideoRecodeFragment();
        }
        fragments = new Fragment[]{imageScreenFragment, videoRecodeFragment};
        transaction = getSupportFragmentManager().beginTransaction();
        if (!imageScreenFragment.isAdded()) {
            transaction.add(R.id.ll_album_frag_container, imageScreenFragment, getString(R.string.album_cut_photo));
        }
        // After recreation the recording fragment may still be attached. It is hidden so that only
        // the screenshot tab shows, matching currentTabIndex 0.
        if (videoRecodeFragment.isAdded()) {
            transaction.hide(videoRecodeFragment);
        }
        transaction.show(imageScreenFragment).commit();
        tv_tabs[currentTabIndex].setSelected(true);
        tv_tabs_line[currentTabIndex].setBackground(getResources().getDrawable(R.drawable.title_line));
    }
}
