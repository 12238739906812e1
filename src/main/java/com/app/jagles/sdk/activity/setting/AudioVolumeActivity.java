/*
 * Volume settings screen that shows input and output sliders for a device, using the remote info
 * passed in the intent, and returns the slider values to the caller when it closes. finish builds
 * the result from whichever slider rows are visible, and the title back button and the system back
 * key both go through it.
 */
package com.app.jagles.sdk.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.app.jagles.pojo.SearchResult;
import com.app.jagles.sdk.activity.base.BaseSettingActivity;
import com.app.jagles.sdk.constant.SrcStringManager;

public class AudioVolumeActivity extends BaseSettingActivity {

    @BindView(ViewIds.item_input_tv)
    TextView mInputTv;
    @BindView(ViewIds.item_output_tv)
    TextView mOutputTv;
    @BindView(ViewIds.inputLayput)
    LinearLayout mInputLayout;
    @BindView(ViewIds.outputLayput)
    LinearLayout mOutputLayout;
    @BindView(ViewIds.input_seek_bar)
    SeekBar mInputBar;
    @BindView(ViewIds.output_seek_bar)
    SeekBar mOutputBar;

    /**
     * Extra key for the serialized SearchResult and result keys for the two slider values.
     */
    public static final String BUNDLE_REMOTE_INFO = "remote_info";
    public static final String INPUT_VALUE = "input_value";
    public static final String OUTPUT_VALUE = "output_value";

    /**
     * finish puts a result only while this is true; otherwise the caller gets no result data.
     */
    private boolean mSettingProgress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.main_activity_volum_layout);
        ButterKnife.bind(this);
        initBase();
    }

    @Override
    public void finish() {
        if (mSettingProgress) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Only visible rows are written, so the caller must treat a missing key as unchanged.
            if (mInputLayout.getVisibility() == View.VISIBLE) {
                bundle.putInt(INPUT_VALUE, mInputBar.getProgress());
            }
            if (mOutputLayout.getVisibility() == View.VISIBLE) {
                bundle.putInt(OUTPUT_VALUE, mOutputBar.getProgress());
            }
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @OnClick(ViewIds.common_title_back_fl)
    void onClickBack(View v) {
        finish();
    }

    void initBase() {
        setBaseTitle(getSourceString(SrcStringManager.SRC_devicesetting_device_volume));
        mInputTv.setText(SrcStringManager.SRC_devicesetting_device_receive_volume);
        mOutputTv.setText(SrcStringManager.SRC_devicesetting_device_emitted_volume);
        Intent intent = getIntent();
        // Missing remote info closes the screen immediately; finish then sends a result only if
        // mSettingProgress was set.
        SearchResult searchResult = (SearchResult) intent.getExtras().getSerializable(BUNDLE_REMOTE_INFO);
        if (searchResult == null) {
            finish();
            return;
        }
        searchResult.getPage().getVolumeJson();
        // A slider shows only for a volume the device has; moving one makes finish report both.
        SearchResult.VolumeInfo volume = searchResult.getPage().getVolumeJson();
        mInputLayout.setVisibility(volume.getInputVolume() == null ? View.GONE : View.VISIBLE);
        mOutputLayout.setVisibility(volume.getOutputVolume() == null ? View.GONE : View.VISIBLE);
        mInputBar.setProgress(volume.getInputVolume() == null ? 0 : volume.getInputVolume());
        mOutputBar.setProgress(volume.getOutputVolume() == null ? 0 : volume.getOutputVolume());
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mSettingProgress |= fromUser;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        mInputBar.setOnSeekBarChangeListener(listener);
        mOutputBar.setOnSeekBarChangeListener(listener);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
