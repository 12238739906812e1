/*
 * Holds a model's panorama defaults as a tree: installMode leads to a wall and a ceil entry, and
 * each of those holds a defaultDisplayMode and a patrol entry with enable and defaultStart flags.
 * Every object reference starts null and is filled only by its setter. A reader therefore walks
 * installMode, then wall or ceil, then patrol, and must check each for null. Wall and ceiling use
 * two distinct patrol classes with the same two flags, so one cannot be assigned where the other
 * is expected.
 */
package com.app.jagles.sdk.pojo;

/**
 * Panorama defaults of a device model for each install mode (wall or ceiling): the display mode
 * to start in and whether the cruise may run and starts by itself.
 */
public class DevicePanoramaInfo {
    /**
     * Null until setInstallMode runs; getInstallMode returns it unchecked.
     */
    private InstallModeBean installMode;

    public InstallModeBean getInstallMode() {
        return installMode;
    }

    public void setInstallMode(InstallModeBean installMode) {
        this.installMode = installMode;
    }

    public static class InstallModeBean {
        private WallBean wall;
        private CeilBean ceil;

        public WallBean getWall() {
            return wall;
        }

        public void setWall(WallBean wall) {
            this.wall = wall;
        }

        public CeilBean getCeil() {
            return ceil;
        }

        public void setCeil(CeilBean ceil) {
            this.ceil = ceil;
        }

        public static class WallBean {
            /**
             * 0 until set. There is no separate unset marker, so a mode never given also reads as
             * 0.
             */
            private int defaultDisplayMode;
            private PatrolBeanX patrol;

            public void setDefaultDisplayMode(int defaultDisplayMode) {
                this.defaultDisplayMode = defaultDisplayMode;
            }

            public PatrolBeanX getPatrol() {
                return patrol;
            }

            public void setPatrol(PatrolBeanX patrol) {
                this.patrol = patrol;
            }

            public static class PatrolBeanX {
                /**
                 * Both flags are false until set, so a patrol entry built empty has neither flag
                 * on.
                 */
                private boolean enable;
                private boolean defaultStart;

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                public void setDefaultStart(boolean defaultStart) {
                    this.defaultStart = defaultStart;
                }
            }
        }

        public static class CeilBean {
            /**
             * Same rule as the wall entry: 0 until set.
             */
            private int defaultDisplayMode;
            private PatrolBean patrol;

            public void setDefaultDisplayMode(int defaultDisplayMode) {
                this.defaultDisplayMode = defaultDisplayMode;
            }

            public PatrolBean getPatrol() {
                return patrol;
            }

            public void setPatrol(PatrolBean patrol) {
                this.patrol = patrol;
            }

            public static class PatrolBean {
                private boolean enable;
                private boolean defaultStart;

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                public void setDefaultStart(boolean defaultStart) {
                    this.defaultStart = defaultStart;
                }
            }
        }
    }
}
