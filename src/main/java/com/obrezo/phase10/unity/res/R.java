package com.obrezo.phase10.unity.res;

public final class R {

    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int hms_background = 2131099818;

        public static int hms_black = 2131099819;

        public static int hwpush_bgcolor = 2131099820;

        public static int hwpush_black = 2131099821;

        public static int hwpush_black_color = 2131099822;

        public static int hwpush_bt_txt_nor = 2131099823;

        public static int hwpush_select_color = 2131099824;

        public static int hwpush_text_color_history_url = 2131099825;

        public static int hwpush_text_color_snapshot_title = 2131099826;

        public static int hwpush_white = 2131099827;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int hms_dialog_padding = 2131165429;

        public static int hms_textview_jump_size = 2131165430;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int bot_guide_elva = 2131230962;

        public static int hms_cancel = 2131231147;

        public static int hms_progress_bar = 2131231148;

        public static int hwpush_ab_bottom_emui = 2131231149;

        public static int hwpush_background_emui = 2131231150;

        public static int hwpush_btn_check_off_emui = 2131231151;

        public static int hwpush_btn_check_off_pressed_emui = 2131231152;

        public static int hwpush_btn_check_on_emui = 2131231153;

        public static int hwpush_btn_check_on_pressed_emui = 2131231154;

        public static int hwpush_ic_cancel = 2131231155;

        public static int hwpush_ic_cancel_light = 2131231156;

        public static int hwpush_ic_toolbar_advance = 2131231157;

        public static int hwpush_ic_toolbar_back = 2131231158;

        public static int hwpush_ic_toolbar_collect = 2131231159;

        public static int hwpush_ic_toolbar_delete = 2131231160;

        public static int hwpush_ic_toolbar_multiple = 2131231161;

        public static int hwpush_ic_toolbar_multiple1 = 2131231162;

        public static int hwpush_ic_toolbar_refresh = 2131231163;

        public static int hwpush_list_activated_emui = 2131231164;

        public static int hwpush_list_icon = 2131231165;

        public static int hwpush_main_icon = 2131231166;

        public static int hwpush_no_collection = 2131231167;

        public static int hwpush_pic_ab_number = 2131231168;

        public static int hwpush_pic_ab_number_light = 2131231169;

        public static int hwpush_progress = 2131231170;

        public static int ic_launcher = 2131231179;

        public static int jump_button = 2131231200;

        public static int omni_fcm_notification_icon = 2131231526;
    }

    public static final class id {
        private id() {
        }

        public static int big_pic = 2131362062;

        public static int fullscreen_button = 2131362286;

        public static int hms_cancel_button = 2131362307;

        public static int hms_message_text = 2131362308;

        public static int hms_progress_bar = 2131362309;

        public static int hms_update_message = 2131362310;

        public static int hwpush_bottom_bar = 2131362315;

        public static int hwpush_bottombar_backward_layout = 2131362316;

        public static int hwpush_bottombar_collect_layout = 2131362317;

        public static int hwpush_bottombar_delete_layout = 2131362318;

        public static int hwpush_bottombar_forward_layout = 2131362319;

        public static int hwpush_bottombar_refresh_layout = 2131362320;

        public static int hwpush_bottombar_selectall_layout = 2131362321;

        public static int hwpush_bt_back_img = 2131362322;

        public static int hwpush_bt_back_txt = 2131362323;

        public static int hwpush_bt_collect_img = 2131362324;

        public static int hwpush_bt_collect_tip_img = 2131362325;

        public static int hwpush_bt_collect_txt = 2131362326;

        public static int hwpush_bt_delete = 2131362327;

        public static int hwpush_bt_delete_img = 2131362328;

        public static int hwpush_bt_delete_txt = 2131362329;

        public static int hwpush_bt_forward_img = 2131362330;

        public static int hwpush_bt_forward_txt = 2131362331;

        public static int hwpush_bt_refresh_img = 2131362332;

        public static int hwpush_bt_refresh_txt = 2131362333;

        public static int hwpush_bt_selectall_img = 2131362334;

        public static int hwpush_bt_selectall_txt = 2131362335;

        public static int hwpush_collect_tip_layout = 2131362336;

        public static int hwpush_collection_list = 2131362337;

        public static int hwpush_delCheck = 2131362338;

        public static int hwpush_favicon = 2131362339;

        public static int hwpush_msg_show_view = 2131362340;

        public static int hwpush_msg_title = 2131362341;

        public static int hwpush_no_collection_icon = 2131362342;

        public static int hwpush_no_collection_text = 2131362343;

        public static int hwpush_no_collection_view = 2131362344;

        public static int hwpush_progressbar = 2131362345;

        public static int hwpush_selfshowmsg_content = 2131362346;

        public static int hwpush_selfshowmsg_layout = 2131362347;

        public static int hwpush_selfshowmsg_title = 2131362348;

        public static int hwpush_title_bar_bottom_line = 2131362349;

        public static int hwpush_titlebar = 2131362350;

        public static int hwpush_txt_delitem = 2131362351;

        public static int hwpush_txt_delnum = 2131362352;

        public static int icon = 2131362353;

        public static int jump_button = 2131362411;

        public static int line1 = 2131362421;

        public static int line3 = 2131362423;

        public static int linear_buttons = 2131362427;

        public static int linear_icons = 2131362429;

        public static int listview_layout = 2131362436;

        public static int right_btn = 2131362728;

        public static int small_btn = 2131362770;

        public static int smallicon = 2131362771;

        public static int status_bar_latest_event_content = 2131362798;

        public static int text = 2131362822;

        public static int title = 2131362839;

        public static int video_view = 2131362902;
    }

    public static final class layout {
        private layout() {
        }

        public static int hms_download_dialog = 2131558547;

        public static int hms_update_dialog = 2131558548;

        public static int hwpush_buttons_layout = 2131558549;

        public static int hwpush_collect_tip_dialog = 2131558550;

        public static int hwpush_collection_item = 2131558551;

        public static int hwpush_collection_listview = 2131558552;

        public static int hwpush_icons_layout = 2131558553;

        public static int hwpush_layout2 = 2131558554;

        public static int hwpush_layout4 = 2131558555;

        public static int hwpush_layout7 = 2131558556;

        public static int hwpush_layout8 = 2131558557;

        public static int hwpush_msg_show = 2131558558;

        public static int jump_video = 2131558562;
    }

    public static final class plurals {
        private plurals() {
        }

        public static int hwpush_delete_tip = 2131755010;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131886163;

        public static int cloudpush_app_name = 2131886195;

        public static int hms_abort = 2131886341;

        public static int hms_abort_message = 2131886342;

        public static int hms_cancel = 2131886343;

        public static int hms_check_failure = 2131886344;

        public static int hms_check_no_update = 2131886345;

        public static int hms_checking = 2131886346;

        public static int hms_confirm = 2131886347;

        public static int hms_download_failure = 2131886348;

        public static int hms_download_no_space = 2131886349;

        public static int hms_download_retry = 2131886350;

        public static int hms_downloading = 2131886351;

        public static int hms_install = 2131886352;

        public static int hms_install_message = 2131886353;

        public static int hms_retry = 2131886354;

        public static int hms_update = 2131886355;

        public static int hms_update_message = 2131886356;

        public static int hms_update_title = 2131886357;

        public static int hwpush_ability_value = 2131886358;

        public static int hwpush_cancel = 2131886359;

        public static int hwpush_collect = 2131886360;

        public static int hwpush_collect_tip = 2131886361;

        public static int hwpush_collect_tip_known = 2131886362;

        public static int hwpush_delete = 2131886363;

        public static int hwpush_deltitle = 2131886364;

        public static int hwpush_dialog_limit_message = 2131886365;

        public static int hwpush_dialog_limit_ok = 2131886366;

        public static int hwpush_dialog_limit_title = 2131886367;

        public static int hwpush_forward = 2131886368;

        public static int hwpush_goback = 2131886369;

        public static int hwpush_loading_title = 2131886370;

        public static int hwpush_msg_collect = 2131886371;

        public static int hwpush_msg_favorites = 2131886372;

        public static int hwpush_no_collection = 2131886373;

        public static int hwpush_refresh = 2131886374;

        public static int hwpush_request_provider_permission = 2131886375;

        public static int hwpush_richmedia = 2131886376;

        public static int hwpush_selectall = 2131886377;

        public static int hwpush_unselectall = 2131886378;

        public static int label = 2131886382;

        public static int ngpush_permission_alert_msg = 2131886816;

        public static int ngpush_permission_alert_title = 2131886817;
    }

    public static final class style {
        private style() {
        }

        public static int AppBaseTheme = 2131951621;

        public static int AppTheme = 2131951622;

        public static int hwpush_NoActionBar = 2131952150;
    }

    public static final class xml {
        private xml() {
        }

        public static int network_security_config = 2132082691;

        public static int p10_backup_rules = 2132082693;
    }
}
