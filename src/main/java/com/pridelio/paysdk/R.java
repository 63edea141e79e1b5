package com.pridelio.paysdk;

public final class R {
    public static final class id {
        public static final int backBtn = 0x7f080035;
        public static final int img = 0x7f0800cd;
        public static final int payAliBtn = 0x7f08012d;
        public static final int payBtnLayout = 0x7f08012e;
        public static final int payWxBtn = 0x7f080130;
        public static final int progressBar = 0x7f08013d;
        public static final int progressLayout = 0x7f08013e;
    }
    public static final class layout {
        public static final int dialog_pay = 0x7f0a0042;
    }
    public static final class string {
        public static final int app_name = 0x7f0c0032;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f0d0004;
        public static final int AppTheme = 0x7f0d0005;
        public static final int payDialog = 0x7f0d016c;
    }
    public static final class drawable {
        public static final int btn_alipay_selector = 0x7f070069;
        public static final int btn_alipayt_checked = 0x7f07006a;
        public static final int btn_alipayt_nocheck = 0x7f07006b;
        public static final int btn_close = 0x7f07006c;
        public static final int btn_wechat_checked = 0x7f07006d;
        public static final int btn_wechat_nocheck = 0x7f07006e;
        public static final int btn_wxpay_selector = 0x7f07006f;
        public static final int ic_launcher = 0x7f0700c4;
        public static final int img_bcg = 0x7f0700de;
        public static final int img_title = 0x7f0700df;
    }
}
