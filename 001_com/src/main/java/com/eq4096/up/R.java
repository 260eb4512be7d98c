package com.eq4096.up;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 0x7f020000;
    }
    public static final class id {
        public static final int button_close = 0x7f060002;
        public static final int image = 0x7f060000;
        public static final int notify_title = 0x7f060001;
    }
    public static final class layout {
        public static final int eq4096_notify = 0x7f030001;
        public static final int main = 0x7f030002;
    }
    public static final class string {
        public static final int app_name = 0x7f040000;
        public static final int buy_cancel = 0x7f040004;
        public static final int buy_failure = 0x7f040003;
        public static final int buy_success = 0x7f040002;
        public static final int error_network = 0x7f040006;
        public static final int has_no_network = 0x7f040005;
        public static final int loading = 0x7f040001;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f050000;
        public static final int AppTheme = 0x7f050001;
        public static final int TransparentDialog = 0x7f050002;
    }
}
