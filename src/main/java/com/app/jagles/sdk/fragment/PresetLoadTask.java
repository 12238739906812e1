/*
 * Builds a device's preset list from the image files in the fragment's preset directory and posts
 * the result back through the fragment's handler. Only files whose names split on underscores into
 * three parts, with the first two parts joined equal to prefix, are used; the number before the
 * dot in the third part becomes the preset value. Display names come from an optional properties
 * file keyed by each image's absolute path.
 */
package com.app.jagles.sdk.fragment;

import android.text.TextUtils;

import com.app.jagles.sdk.pojo.DevicePresetInfo;
import com.app.jagles.sdk.pojo.DevicePresetListInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

class PresetLoadTask implements Runnable {
    final PTZPresetFragment fragment;
    final File[] files;
    final String prefix;
    final String deviceKey;
    final boolean showPTZVertical;

    PresetLoadTask(PTZPresetFragment fragment, File[] files, String prefix, boolean showPTZVertical, String deviceKey) {
        this.fragment = fragment;
        this.files = files;
        this.prefix = prefix;
        this.showPTZVertical = showPTZVertical;
        this.deviceKey = deviceKey;
    }

    @Override
    public void run() {
        // A missing file leaves properties null; a read error is only logged and can leave
        // properties empty or partly loaded.
        File propertiesFile = new File(fragment.mPresetImageDir + "/properties");
        Properties properties = null;
        if (propertiesFile.exists()) {
            try {
                properties = new Properties();
                BufferedInputStream in = new BufferedInputStream(new FileInputStream(propertiesFile));
                properties.load(in);
                in.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        DevicePresetListInfo result = new DevicePresetListInfo();

        List<DevicePresetInfo> list = new ArrayList<>();
        for (File file : files) {
            // Checked on every file so a destroyed fragment stops the scan at once without posting
            // anything.
            if (fragment.mDestroyed) {
                return;
            }
            // Example: "cam_3_12.jpg" with prefix "cam_3" splits into cam, 3 and 12.jpg and gives
            // preset value 12. A third part with no dot, or non-digits before the dot, throws out
            // of run.
            String[] names = file.getName().split("_");
            if (names.length != 3
                    || !(names[0] + "_" + names[1]).equals(prefix)) {
                continue;
            }
            DevicePresetInfo presetInfo = new DevicePresetInfo();
            presetInfo.setPresetValue(Integer.parseInt(names[2].substring(0, names[2].indexOf("."))));
            if (null != properties) {
                String name = properties.getProperty(file.getAbsolutePath());
                // An empty or absent name leaves the preset unnamed.
                if (!TextUtils.isEmpty(name)) {
                    presetInfo.setPresetName(name);
                }
            }
            list.add(presetInfo);
        }
        result.setDevicePresetInfoList(list);
        // With no handler the built list is dropped.
        if (fragment.mHandler != null) {
            fragment.mHandler.post(new PresetResultPoster(this, result));
        }
    }
}
