package com.wellevex.nosdk.contacts;

public final class R {
    private R() {}
    public static final class drawable {
        private drawable() {
        }

        public static int contacts_dialog_bg = 2131231014;

        public static int contacts_dialog_btn_bg = 2131231015;

        public static int contacts_dialog_checkbox_status = 2131231016;

        public static int contacts_dialog_continue_clickable = 2131231017;

        public static int contacts_dialog_continue_clicking = 2131231018;

        public static int contacts_dialog_continue_unclickable = 2131231019;

        public static int contacts_dialog_item_bg_8dp_corner_f3_color = 2131231020;

        public static int contacts_ic_arrow = 2131231021;

        public static int contacts_ic_back = 2131231022;

        public static int contacts_ic_close_l = 2131231023;

        public static int contacts_ic_close_m = 2131231024;

        public static int contacts_ic_close_s = 2131231025;

        public static int contacts_ic_code = 2131231026;

        public static int contacts_ic_none = 2131231027;

        public static int contacts_ic_phone = 2131231028;

        public static int contacts_ic_sarch = 2131231029;

        public static int contacts_ic_select = 2131231030;

        public static int contacts_ic_selected = 2131231031;

        public static int contacts_list_add_btn_bg = 2131231032;

        public static int contacts_list_add_clickable = 2131231033;

        public static int contacts_list_add_clicking = 2131231034;

        public static int contacts_list_invite_btn_bg = 2131231035;

        public static int contacts_list_invite_clickable = 2131231036;

        public static int contacts_list_invite_clicking = 2131231037;

    }

    public static final class style {
        private style() {
        }

        public static int CheckBox = 2131951787;

        public static int FullscreenDialog = 2131951824;

    }

    public static final class color {
        private color() {
        }

        public static int contacts_balck = 2131099783;

        public static int contacts_balck_alpha_70 = 2131099784;

        public static int contacts_color_0e79c6 = 2131099785;

        public static int contacts_color_108ee9 = 2131099786;

        public static int contacts_color_333333 = 2131099787;

        public static int contacts_color_666666 = 2131099788;

        public static int contacts_color_999999 = 2131099789;

        public static int contacts_color_b7ddf8 = 2131099790;

        public static int contacts_color_cfe8f8 = 2131099791;

        public static int contacts_color_f3f3f3 = 2131099792;

        public static int contacts_divider_line_color = 2131099793;

        public static int contacts_white = 2131099794;

        public static int transparent = 2131099944;

    }

    public static final class string {
        private string() {
        }

        public static int n_sdk_contact_add = 2131886466;

        public static int n_sdk_contact_agree = 2131886467;

        public static int n_sdk_contact_agree_privacy = 2131886468;

        public static int n_sdk_contact_chat = 2131886469;

        public static int n_sdk_contact_continue = 2131886470;

        public static int n_sdk_contact_country_AD = 2131886471;

        public static int n_sdk_contact_country_AE = 2131886472;

        public static int n_sdk_contact_country_AF = 2131886473;

        public static int n_sdk_contact_country_AG = 2131886474;

        public static int n_sdk_contact_country_AI = 2131886475;

        public static int n_sdk_contact_country_AL = 2131886476;

        public static int n_sdk_contact_country_AM = 2131886477;

        public static int n_sdk_contact_country_AO = 2131886478;

        public static int n_sdk_contact_country_AR = 2131886479;

        public static int n_sdk_contact_country_AS = 2131886480;

        public static int n_sdk_contact_country_AT = 2131886481;

        public static int n_sdk_contact_country_AU = 2131886482;

        public static int n_sdk_contact_country_AW = 2131886483;

        public static int n_sdk_contact_country_AZ = 2131886484;

        public static int n_sdk_contact_country_BA = 2131886485;

        public static int n_sdk_contact_country_BB = 2131886486;

        public static int n_sdk_contact_country_BD = 2131886487;

        public static int n_sdk_contact_country_BE = 2131886488;

        public static int n_sdk_contact_country_BF = 2131886489;

        public static int n_sdk_contact_country_BG = 2131886490;

        public static int n_sdk_contact_country_BH = 2131886491;

        public static int n_sdk_contact_country_BI = 2131886492;

        public static int n_sdk_contact_country_BJ = 2131886493;

        public static int n_sdk_contact_country_BM = 2131886494;

        public static int n_sdk_contact_country_BN = 2131886495;

        public static int n_sdk_contact_country_BO = 2131886496;

        public static int n_sdk_contact_country_BR = 2131886497;

        public static int n_sdk_contact_country_BS = 2131886498;

        public static int n_sdk_contact_country_BT = 2131886499;

        public static int n_sdk_contact_country_BW = 2131886500;

        public static int n_sdk_contact_country_BY = 2131886501;

        public static int n_sdk_contact_country_BZ = 2131886502;

        public static int n_sdk_contact_country_CA = 2131886503;

        public static int n_sdk_contact_country_CF = 2131886504;

        public static int n_sdk_contact_country_CG = 2131886505;

        public static int n_sdk_contact_country_CH = 2131886506;

        public static int n_sdk_contact_country_CI = 2131886507;

        public static int n_sdk_contact_country_CK = 2131886508;

        public static int n_sdk_contact_country_CL = 2131886509;

        public static int n_sdk_contact_country_CM = 2131886510;

        public static int n_sdk_contact_country_CN = 2131886511;

        public static int n_sdk_contact_country_CO = 2131886512;

        public static int n_sdk_contact_country_CR = 2131886513;

        public static int n_sdk_contact_country_CU = 2131886514;

        public static int n_sdk_contact_country_CV = 2131886515;

        public static int n_sdk_contact_country_CW = 2131886516;

        public static int n_sdk_contact_country_CY = 2131886517;

        public static int n_sdk_contact_country_CZ = 2131886518;

        public static int n_sdk_contact_country_DE = 2131886519;

        public static int n_sdk_contact_country_DJ = 2131886520;

        public static int n_sdk_contact_country_DK = 2131886521;

        public static int n_sdk_contact_country_DM = 2131886522;

        public static int n_sdk_contact_country_DO = 2131886523;

        public static int n_sdk_contact_country_DZ = 2131886524;

        public static int n_sdk_contact_country_EC = 2131886525;

        public static int n_sdk_contact_country_EE = 2131886526;

        public static int n_sdk_contact_country_EG = 2131886527;

        public static int n_sdk_contact_country_ER = 2131886528;

        public static int n_sdk_contact_country_ES = 2131886529;

        public static int n_sdk_contact_country_ET = 2131886530;

        public static int n_sdk_contact_country_FI = 2131886531;

        public static int n_sdk_contact_country_FJ = 2131886532;

        public static int n_sdk_contact_country_FK = 2131886533;

        public static int n_sdk_contact_country_FM = 2131886534;

        public static int n_sdk_contact_country_FO = 2131886535;

        public static int n_sdk_contact_country_FR = 2131886536;

        public static int n_sdk_contact_country_GA = 2131886537;

        public static int n_sdk_contact_country_GB = 2131886538;

        public static int n_sdk_contact_country_GD = 2131886539;

        public static int n_sdk_contact_country_GE = 2131886540;

        public static int n_sdk_contact_country_GF = 2131886541;

        public static int n_sdk_contact_country_GH = 2131886542;

        public static int n_sdk_contact_country_GI = 2131886543;

        public static int n_sdk_contact_country_GL = 2131886544;

        public static int n_sdk_contact_country_GM = 2131886545;

        public static int n_sdk_contact_country_GN = 2131886546;

        public static int n_sdk_contact_country_GP = 2131886547;

        public static int n_sdk_contact_country_GQ = 2131886548;

        public static int n_sdk_contact_country_GR = 2131886549;

        public static int n_sdk_contact_country_GT = 2131886550;

        public static int n_sdk_contact_country_GU = 2131886551;

        public static int n_sdk_contact_country_GW = 2131886552;

        public static int n_sdk_contact_country_GY = 2131886553;

        public static int n_sdk_contact_country_HK = 2131886554;

        public static int n_sdk_contact_country_HN = 2131886555;

        public static int n_sdk_contact_country_HR = 2131886556;

        public static int n_sdk_contact_country_HT = 2131886557;

        public static int n_sdk_contact_country_HU = 2131886558;

        public static int n_sdk_contact_country_ID = 2131886559;

        public static int n_sdk_contact_country_IE = 2131886560;

        public static int n_sdk_contact_country_IL = 2131886561;

        public static int n_sdk_contact_country_IN = 2131886562;

        public static int n_sdk_contact_country_IQ = 2131886563;

        public static int n_sdk_contact_country_IR = 2131886564;

        public static int n_sdk_contact_country_IS = 2131886565;

        public static int n_sdk_contact_country_IT = 2131886566;

        public static int n_sdk_contact_country_JM = 2131886567;

        public static int n_sdk_contact_country_JO = 2131886568;

        public static int n_sdk_contact_country_JP = 2131886569;

        public static int n_sdk_contact_country_KE = 2131886570;

        public static int n_sdk_contact_country_KG = 2131886571;

        public static int n_sdk_contact_country_KH = 2131886572;

        public static int n_sdk_contact_country_KI = 2131886573;

        public static int n_sdk_contact_country_KM = 2131886574;

        public static int n_sdk_contact_country_KP = 2131886575;

        public static int n_sdk_contact_country_KR = 2131886576;

        public static int n_sdk_contact_country_KW = 2131886577;

        public static int n_sdk_contact_country_KY = 2131886578;

        public static int n_sdk_contact_country_KZ = 2131886579;

        public static int n_sdk_contact_country_LA = 2131886580;

        public static int n_sdk_contact_country_LB = 2131886581;

        public static int n_sdk_contact_country_LC = 2131886582;

        public static int n_sdk_contact_country_LI = 2131886583;

        public static int n_sdk_contact_country_LK = 2131886584;

        public static int n_sdk_contact_country_LR = 2131886585;

        public static int n_sdk_contact_country_LS = 2131886586;

        public static int n_sdk_contact_country_LT = 2131886587;

        public static int n_sdk_contact_country_LU = 2131886588;

        public static int n_sdk_contact_country_LV = 2131886589;

        public static int n_sdk_contact_country_LY = 2131886590;

        public static int n_sdk_contact_country_MA = 2131886591;

        public static int n_sdk_contact_country_MC = 2131886592;

        public static int n_sdk_contact_country_MD = 2131886593;

        public static int n_sdk_contact_country_ME = 2131886594;

        public static int n_sdk_contact_country_MG = 2131886595;

        public static int n_sdk_contact_country_MH = 2131886596;

        public static int n_sdk_contact_country_MK = 2131886597;

        public static int n_sdk_contact_country_ML = 2131886598;

        public static int n_sdk_contact_country_MM = 2131886599;

        public static int n_sdk_contact_country_MN = 2131886600;

        public static int n_sdk_contact_country_MO = 2131886601;

        public static int n_sdk_contact_country_MQ = 2131886602;

        public static int n_sdk_contact_country_MR = 2131886603;

        public static int n_sdk_contact_country_MS = 2131886604;

        public static int n_sdk_contact_country_MT = 2131886605;

        public static int n_sdk_contact_country_MU = 2131886606;

        public static int n_sdk_contact_country_MV = 2131886607;

        public static int n_sdk_contact_country_MW = 2131886608;

        public static int n_sdk_contact_country_MX = 2131886609;

        public static int n_sdk_contact_country_MY = 2131886610;

        public static int n_sdk_contact_country_MZ = 2131886611;

        public static int n_sdk_contact_country_NA = 2131886612;

        public static int n_sdk_contact_country_NC = 2131886613;

        public static int n_sdk_contact_country_NE = 2131886614;

        public static int n_sdk_contact_country_NF = 2131886615;

        public static int n_sdk_contact_country_NG = 2131886616;

        public static int n_sdk_contact_country_NI = 2131886617;

        public static int n_sdk_contact_country_NL = 2131886618;

        public static int n_sdk_contact_country_NO = 2131886619;

        public static int n_sdk_contact_country_NP = 2131886620;

        public static int n_sdk_contact_country_NR = 2131886621;

        public static int n_sdk_contact_country_NU = 2131886622;

        public static int n_sdk_contact_country_NZ = 2131886623;

        public static int n_sdk_contact_country_OM = 2131886624;

        public static int n_sdk_contact_country_PA = 2131886625;

        public static int n_sdk_contact_country_PE = 2131886626;

        public static int n_sdk_contact_country_PF = 2131886627;

        public static int n_sdk_contact_country_PG = 2131886628;

        public static int n_sdk_contact_country_PH = 2131886629;

        public static int n_sdk_contact_country_PK = 2131886630;

        public static int n_sdk_contact_country_PL = 2131886631;

        public static int n_sdk_contact_country_PM = 2131886632;

        public static int n_sdk_contact_country_PR = 2131886633;

        public static int n_sdk_contact_country_PT = 2131886634;

        public static int n_sdk_contact_country_PW = 2131886635;

        public static int n_sdk_contact_country_PY = 2131886636;

        public static int n_sdk_contact_country_QA = 2131886637;

        public static int n_sdk_contact_country_RE = 2131886638;

        public static int n_sdk_contact_country_RO = 2131886639;

        public static int n_sdk_contact_country_RS = 2131886640;

        public static int n_sdk_contact_country_RU = 2131886641;

        public static int n_sdk_contact_country_RW = 2131886642;

        public static int n_sdk_contact_country_SA = 2131886643;

        public static int n_sdk_contact_country_SB = 2131886644;

        public static int n_sdk_contact_country_SC = 2131886645;

        public static int n_sdk_contact_country_SD = 2131886646;

        public static int n_sdk_contact_country_SE = 2131886647;

        public static int n_sdk_contact_country_SG = 2131886648;

        public static int n_sdk_contact_country_SH = 2131886649;

        public static int n_sdk_contact_country_SI = 2131886650;

        public static int n_sdk_contact_country_SK = 2131886651;

        public static int n_sdk_contact_country_SL = 2131886652;

        public static int n_sdk_contact_country_SM = 2131886653;

        public static int n_sdk_contact_country_SN = 2131886654;

        public static int n_sdk_contact_country_SO = 2131886655;

        public static int n_sdk_contact_country_SR = 2131886656;

        public static int n_sdk_contact_country_ST = 2131886657;

        public static int n_sdk_contact_country_SV = 2131886658;

        public static int n_sdk_contact_country_SX = 2131886659;

        public static int n_sdk_contact_country_SY = 2131886660;

        public static int n_sdk_contact_country_SZ = 2131886661;

        public static int n_sdk_contact_country_TC = 2131886662;

        public static int n_sdk_contact_country_TD = 2131886663;

        public static int n_sdk_contact_country_TG = 2131886664;

        public static int n_sdk_contact_country_TH = 2131886665;

        public static int n_sdk_contact_country_TJ = 2131886666;

        public static int n_sdk_contact_country_TK = 2131886667;

        public static int n_sdk_contact_country_TL = 2131886668;

        public static int n_sdk_contact_country_TM = 2131886669;

        public static int n_sdk_contact_country_TN = 2131886670;

        public static int n_sdk_contact_country_TO = 2131886671;

        public static int n_sdk_contact_country_TR = 2131886672;

        public static int n_sdk_contact_country_TT = 2131886673;

        public static int n_sdk_contact_country_TUV = 2131886674;

        public static int n_sdk_contact_country_TW = 2131886675;

        public static int n_sdk_contact_country_TZ = 2131886676;

        public static int n_sdk_contact_country_UA = 2131886677;

        public static int n_sdk_contact_country_UG = 2131886678;

        public static int n_sdk_contact_country_UM = 2131886679;

        public static int n_sdk_contact_country_US = 2131886680;

        public static int n_sdk_contact_country_UY = 2131886681;

        public static int n_sdk_contact_country_UZ = 2131886682;

        public static int n_sdk_contact_country_VC = 2131886683;

        public static int n_sdk_contact_country_VE = 2131886684;

        public static int n_sdk_contact_country_VG = 2131886685;

        public static int n_sdk_contact_country_VI = 2131886686;

        public static int n_sdk_contact_country_VN = 2131886687;

        public static int n_sdk_contact_country_VU = 2131886688;

        public static int n_sdk_contact_country_WS = 2131886689;

        public static int n_sdk_contact_country_YE = 2131886690;

        public static int n_sdk_contact_country_ZA = 2131886691;

        public static int n_sdk_contact_country_ZM = 2131886692;

        public static int n_sdk_contact_country_ZW = 2131886693;

        public static int n_sdk_contact_enter_verify_phone_code = 2131886694;

        public static int n_sdk_contact_eula = 2131886695;

        public static int n_sdk_contact_find_friend = 2131886696;

        public static int n_sdk_contact_go = 2131886697;

        public static int n_sdk_contact_go_system_setting = 2131886698;

        public static int n_sdk_contact_invalid_phone = 2131886699;

        public static int n_sdk_contact_invite = 2131886700;

        public static int n_sdk_contact_my_contacts = 2131886701;

        public static int n_sdk_contact_no_data = 2131886702;

        public static int n_sdk_contact_phone_hint = 2131886703;

        public static int n_sdk_contact_phone_tips = 2131886704;

        public static int n_sdk_contact_privacy = 2131886705;

        public static int n_sdk_contact_privacy_show = 2131886706;

        public static int n_sdk_contact_resend = 2131886707;

        public static int n_sdk_contact_search = 2131886708;

        public static int n_sdk_contact_search_no_result = 2131886709;

        public static int n_sdk_contact_select_country = 2131886710;

        public static int n_sdk_contact_send_code_error = 2131886711;

        public static int n_sdk_contact_submit = 2131886712;

        public static int n_sdk_contact_verification_code = 2131886713;

        public static int n_sdk_contact_verify_code_error = 2131886714;

        public static int n_sdk_contact_verify_country_not_open = 2131886715;

        public static int n_sdk_contact_verify_error = 2131886716;

        public static int n_sdk_contact_verify_network_fail = 2131886717;

        public static int n_sdk_contact_verify_phone = 2131886718;

        public static int n_sdk_contact_verify_success = 2131886719;

    }

    public static final class layout {
        private layout() {
        }

        public static int confirm_privacy_agreement_layout = 2131558521;

        public static int contacts_list_item = 2131558522;

        public static int contacts_list_layout = 2131558523;

        public static int contacts_loading_layout = 2131558524;

        public static int country_code_item = 2131558525;

        public static int country_code_list_layout = 2131558526;

        public static int filter_no_contacts_item = 2131558546;

        public static int no_contacts_item = 2131558671;

        public static int require_contacts_permission_layout = 2131558706;

        public static int send_phone_page_layout = 2131558710;

        public static int verify_code_layout = 2131558714;

    }

    public static final class dimen {
        private dimen() {
        }

        public static int contacts_common_page_container_bg_height = 2131165335;

        public static int contacts_common_page_container_bg_marginBottom = 2131165336;

        public static int contacts_common_page_container_bg_marginEnd = 2131165337;

        public static int contacts_common_page_container_bg_marginStart = 2131165338;

        public static int contacts_common_page_container_bg_marginTop = 2131165339;

        public static int contacts_common_page_container_bg_width = 2131165340;

        public static int contacts_header_bar_height = 2131165341;

        public static int contacts_header_bar_icon_heigth = 2131165342;

        public static int contacts_header_bar_icon_width = 2131165343;

        public static int contacts_list_filter_no_data_text_marginTop = 2131165344;

        public static int contacts_list_no_data_img_height = 2131165345;

        public static int contacts_list_no_data_img_marginTop = 2131165346;

        public static int contacts_list_no_data_img_width = 2131165347;

        public static int contacts_list_no_data_text_marginTop = 2131165348;

        public static int contacts_list_page_bg_height = 2131165349;

        public static int contacts_list_page_bg_width = 2131165350;

        public static int contacts_page_header_bar_icon_marginEnd = 2131165351;

        public static int contacts_page_header_bar_icon_marginStart = 2131165352;

        public static int contacts_page_item_marginEnd = 2131165353;

        public static int contacts_page_item_marginStart = 2131165354;

        public static int contacts_permission_default_img_marginTop = 2131165355;

        public static int contacts_permission_go_btn_marginEnd = 2131165356;

        public static int contacts_permission_go_btn_marginStart = 2131165357;

        public static int contacts_permission_tips_text_marginEnd = 2131165358;

        public static int contacts_permission_tips_text_marginStart = 2131165359;

        public static int contacts_select_area_page_bg_height = 2131165360;

        public static int contacts_select_area_page_bg_width = 2131165361;

        public static int contacts_send_phone_page_phone_continue_marginBottom = 2131165362;

        public static int contacts_send_phone_page_phone_img_marginTop = 2131165363;

    }

    public static final class id {
        private id() {
        }

        public static int btn_agree = 2131362084;

        public static int btn_area_code = 2131362086;

        public static int btn_back = 2131362087;

        public static int btn_clearEditText = 2131362088;

        public static int btn_close = 2131362089;

        public static int btn_continue = 2131362091;

        public static int btn_custom = 2131362092;

        public static int btn_go = 2131362094;

        public static int btn_select = 2131362097;

        public static int btn_submit = 2131362098;

        public static int content = 2131362148;

        public static int country_content = 2131362155;

        public static int default_img = 2131362166;

        public static int default_tips = 2131362168;

        public static int descrption_container = 2131362172;

        public static int edit_code_container = 2131362200;

        public static int edit_phone_container = 2131362201;

        public static int edit_phone_number = 2131362202;

        public static int edit_verify_code = 2131362205;

        public static int image_phone = 2131362363;

        public static int img = 2131362365;

        public static int phone_content = 2131362692;

        public static int privacy_select_container = 2131362698;

        public static int recycler_view = 2131362719;

        public static int search_phone_number = 2131362750;

        public static int text = 2131362822;

        public static int text_container = 2131362829;

        public static int text_countdown = 2131362830;

        public static int text_description = 2131362831;

        public static int text_name = 2131362832;

        public static int text_phone = 2131362833;

        public static int text_pravicy = 2131362834;

        public static int text_title = 2131362835;

        public static int title_blank_view = 2131362841;

        public static int title_bottom_line = 2131362842;

        public static int title_container = 2131362843;

    }
}
