/*
 * Keeps one display state per device channel in DeviceDisplayBean: which stream it is (channel,
 * connect key, id, password), how the picture is laid out (install mode, display mode, scene,
 * aspect value and aspect mode), and on/off flags for audio, panorama, cruise, closing and PTZ.
 * The bean is a plain holder. Each field has its own accessors, no method reads or changes another
 * field, and nothing is checked on the way in. The int modes setupMode, displayMode, scene and
 * deviceType start at -1, so an unset value stands apart from 0. The other numbers start at 0 and
 * all flags start false.
 */
package com.app.jagles.sdk.pojo;

/** What the player remembers per device while it runs. */
public class DeviceInfoCacheInfo {

    /** Display settings of one device: install and display modes, aspect, audio, PTZ support. */
    public static class DeviceDisplayBean {
        /**
         * Defaults to 0, so a bean whose channel was never set refers to channel 0.
         */
        private int channel;
        private String deviceConnectKey;
        private String deviceEseeId;
        private String devicePassword;
        /**
         * -1 until set. An ordinal starts at 0, so a reader must test for -1, not for 0, to find
         * an unknown mode.
         */
        private int setupMode = -1;
        /**
         * -1 until set, for the same reason as setupMode.
         */
        private int displayMode = -1;
        private boolean autoCruise;
        private boolean closeDevice;
        /**
         * 0.0f until set, so no aspect ratio is assumed; displayAspectMode next to it is likewise
         * 0 until set.
         */
        private float displayAspect;
        private int displayAspectMode;
        private boolean enableAudio;
        private boolean panorama;
        /**
         * -1 until set, like the mode fields above.
         */
        private int scene = -1;
        /**
         * supportPtz and supportPtzSpeed are set on their own; setting one leaves the other as it
         * was.
         */
        private boolean supportPtz;
        private boolean supportPtzSpeed;
        private int deviceType = -1;

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public String getDeviceConnectKey() {
            return deviceConnectKey;
        }

        public void setDeviceConnectKey(String deviceConnectKey) {
            this.deviceConnectKey = deviceConnectKey;
        }

        public void setDeviceEseeId(String deviceEseeId) {
            this.deviceEseeId = deviceEseeId;
        }

        public void setDevicePassword(String devicePassword) {
            this.devicePassword = devicePassword;
        }

        /** Install mode ordinal (BasePlayActivityV2.WallMode), -1 while unknown. */
        public int getSetupMode() {
            return setupMode;
        }

        public void setSetupMode(int setupMode) {
            this.setupMode = setupMode;
        }

        public int getDisplayMode() {
            return displayMode;
        }

        public void setDisplayMode(int displayMode) {
            this.displayMode = displayMode;
        }

        public void setAutoCruise(boolean autoCruise) {
            this.autoCruise = autoCruise;
        }

        public void setCloseDevice(boolean closeDevice) {
            this.closeDevice = closeDevice;
        }

        public float getDisplayAspect() {
            return displayAspect;
        }

        public void setDisplayAspect(float displayAspect) {
            this.displayAspect = displayAspect;
        }

        public int getDisplayAspectMode() {
            return displayAspectMode;
        }

        public void setDisplayAspectMode(int displayAspectMode) {
            this.displayAspectMode = displayAspectMode;
        }

        public boolean isEnableAudio() {
            return enableAudio;
        }

        public void setEnableAudio(boolean enableAudio) {
            this.enableAudio = enableAudio;
        }

        public boolean isPanorama() {
            return panorama;
        }

        public void setPanorama(boolean panorama) {
            this.panorama = panorama;
        }

        public int getScene() {
            return scene;
        }

        public void setScene(int scene) {
            this.scene = scene;
        }

        public boolean isSupportPtz() {
            return supportPtz;
        }

        public void setSupportPtz(boolean supportPtz) {
            this.supportPtz = supportPtz;
        }

        public void setSupportPtzSpeed(boolean supportPtzSpeed) {
            this.supportPtzSpeed = supportPtzSpeed;
        }

        /** BasePlayActivityV2.DeviceType ordinal, -1 while unknown. */
        public int getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }
    }
}
