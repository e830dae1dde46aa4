package com.wellevex.crosspromotion;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int backgroundColor = 2130968713;
        public static int backgroundWidth = 2130968718;
        public static int circleColor = 2130968770;
        public static int circleWidth = 2130968773;
        public static int clockwise = 2130968782;
        public static int countDownTextUnit = 2130968838;
        public static int showCountDownText = 2130969229;
        public static int textColor = 2130969311;
        public static int textSize = 2130969320;

        private attr() {
        }
    }

    public static final class dimen {
        public static int cps_ad_view_height = 2131165367;
        public static int cps_ad_view_margin_bottom = 2131165368;
        public static int cps_ad_view_margin_top = 2131165369;
        public static int cps_ad_view_width = 2131165370;
        public static int cps_close_view_height = 2131165371;
        public static int cps_close_view_margin_right = 2131165372;
        public static int cps_close_view_margin_top = 2131165373;
        public static int cps_close_view_width = 2131165374;
        public static int cps_container_view_height = 2131165375;
        public static int cps_container_view_width = 2131165376;
        public static int cps_download_view_height = 2131165377;
        public static int cps_download_view_margin_bottom = 2131165378;
        public static int cps_download_view_width = 2131165379;
        public static int cps_h5_error_view_margin_top = 2131165380;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int cps_bg_web_menu = 2131231038;
        public static int cps_bg_web_refresh_button = 2131231039;
        public static int cps_bg_web_refresh_button_normal = 2131231040;
        public static int cps_bg_web_refresh_button_pressed = 2131231041;
        public static int cps_dialog_interstitial_ad_corner = 2131231042;
        public static int cps_video_error = 2131231043;
        public static int cps_web_ic_close = 2131231044;
        public static int cps_web_ic_empty = 2131231045;
        public static int cps_web_ic_refresh = 2131231046;

        private drawable() {
        }
    }

    public static final class id {
        public static int count_down_view = 2131362154;
        public static int functional_area = 2131362295;
        public static int iv_ad_img = 2131362384;
        public static int iv_box_frame = 2131362387;
        public static int iv_close = 2131362390;
        public static int iv_content = 2131362392;
        public static int iv_download = 2131362395;
        public static int iv_more_games = 2131362403;
        public static int iv_refresh = 2131362405;
        public static int video_view = 2131362902;
        public static int view_container = 2131362905;
        public static int view_error = 2131362907;
        public static int web_view = 2131362924;
        public static int youtube_player_view = 2131362940;

        private id() {
        }
    }

    public static final class layout {
        public static int cps_dialog_interstitial_ad = 2131558527;
        public static int cps_dialog_interstitial_video_ad = 2131558528;
        public static int cps_dialog_interstitial_web_ad = 2131558529;

        private layout() {
        }
    }

    public static final class style {
        public static int CpsAdDialogStyle = 2131951788;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] CountDownProgressBar = new int[]{
                2130968713,
                2130968718,
                2130968770,
                2130968773,
                2130968782,
                2130968838,
                2130969229,
                2130969311,
                2130969320
        };
        public static int CountDownProgressBar_backgroundColor = 0;
        public static int CountDownProgressBar_backgroundWidth = 1;
        public static int CountDownProgressBar_circleColor = 2;
        public static int CountDownProgressBar_circleWidth = 3;
        public static int CountDownProgressBar_clockwise = 4;
        public static int CountDownProgressBar_countDownTextUnit = 5;
        public static int CountDownProgressBar_showCountDownText = 6;
        public static int CountDownProgressBar_textColor = 7;
        public static int CountDownProgressBar_textSize = 8;

        private styleable() {
        }
    }
}
