package com.zenbefen.android.factory.compdlna;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f0d0022;
        public static final int activity_vertical_margin = 0x7f0d0070;
    }

    public static final class id {
        public static final int listView = 0x7f1102ed;
    }

    public static final class layout {
        public static final int compdlna_list = 0x7f040081;
    }

    public static final class string {
        public static final int action_settings = 0x7f0a074b;
        public static final int app_name = 0x7f0a0036;
        public static final int hello_world = 0x7f0a07af;
    }
}
