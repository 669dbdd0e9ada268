package com.pridefen.ads.mraid;

/** MRAID states, the states a close can undo, and the close button's positions. */
public final class MraidConstants {
    private MraidConstants() {
    }

    public enum MraidState {
        Loading("loading"), Default("default"), Expanded("expanded"), Resized("resized"), Hidden("hidden");

        private final String value;

        MraidState(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** The states a close acts on, numbered from 1. */
    public static final class ResizeKind {
        public static final int DEFAULT = 1;
        public static final int EXPANDED = 2;
        public static final int RESIZED = 3;

        private ResizeKind() {
        }

        public static int[] values() {
            return new int[]{DEFAULT, EXPANDED, RESIZED};
        }
    }

    /** Where the custom close area sits, numbered from 1. */
    public static final class BridgeKind {
        public static final int TOP_LEFT = 1;
        public static final int TOP_CENTER = 2;
        public static final int TOP_RIGHT = 3;
        public static final int CENTER = 4;
        public static final int BOTTOM_LEFT = 5;
        public static final int BOTTOM_CENTER = 6;
        public static final int BOTTOM_RIGHT = 7;

        private BridgeKind() {
        }

        public static int[] values() {
            return new int[]{TOP_LEFT, TOP_CENTER, TOP_RIGHT, CENTER, BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT};
        }
    }
}
