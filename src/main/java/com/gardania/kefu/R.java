package com.gardania.kefu;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int ic_brand_email = 2130968577;
        public static int ic_brand_instagram = 2130968578;
        public static int ic_brand_kakaotalk = 2130968579;
        public static int ic_brand_line = 2130968580;
        public static int ic_brand_messenger = 2130968581;
        public static int ic_brand_sms = 2130968582;
        public static int ic_brand_telegram = 2130968583;
        public static int ic_brand_tiktok = 2130968584;
        public static int ic_brand_viber = 2130968585;
        public static int ic_brand_webchat = 2130968586;
        public static int ic_brand_whatsapp = 2130968587;
        public static int ic_brand_x = 2130968588;
        public static int ic_brand_youtube = 2130968589;
        public static int ic_brand_zalo = 2130968590;
        public static int ic_back = 2130968591;
        public static int ic_launcher_bg = 2130968597;
        public static int ic_launcher_fg = 2130968598;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131230720;
        public static int ic_launcher_foreground = 2131230721;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131296257;
    }

    public static final class style {
        private style() {}

        public static int Theme_GardaNia = 2131361802;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 2131492864;
        public static int file_paths = 2131492865;
    }
}
