package com.peldedex.marblesclassic;

public final class R {

    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int buttonSize = 2130771971;
        public static final int circleCrop = 2130771972;
        public static final int colorScheme = 2130771973;
        public static final int imageAspectRatio = 2130771974;
        public static final int imageAspectRatioAdjust = 2130771975;
        public static final int scopeUris = 2130771976;
    }

    public static final class color {
        public static final int colorAccent = 2130837504;
        public static final int colorPrimary = 2130837505;
        public static final int colorPrimaryDark = 2130837506;
        public static final int common_action_bar_splitter = 2130837507;
        public static final int common_google_signin_btn_text_dark = 2130837508;
        public static final int common_google_signin_btn_text_dark_default = 2130837509;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837510;
        public static final int common_google_signin_btn_text_dark_focused = 2130837511;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837512;
        public static final int common_google_signin_btn_text_light = 2130837513;
        public static final int common_google_signin_btn_text_light_default = 2130837514;
        public static final int common_google_signin_btn_text_light_disabled = 2130837515;
        public static final int common_google_signin_btn_text_light_focused = 2130837516;
        public static final int common_google_signin_btn_text_light_pressed = 2130837517;
        public static final int common_plus_signin_btn_text_dark = 2130837518;
        public static final int common_plus_signin_btn_text_dark_default = 2130837519;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130837520;
        public static final int common_plus_signin_btn_text_dark_focused = 2130837521;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130837522;
        public static final int common_plus_signin_btn_text_light = 2130837523;
        public static final int common_plus_signin_btn_text_light_default = 2130837524;
        public static final int common_plus_signin_btn_text_light_disabled = 2130837525;
        public static final int common_plus_signin_btn_text_light_focused = 2130837526;
        public static final int common_plus_signin_btn_text_light_pressed = 2130837527;
    }

    public static final class drawable {
        public static final int arrow_body = 2130903040;
        public static final int arrow_head = 2130903041;
        public static final int back_button = 2130903042;
        public static final int ball = 2130903043;
        public static final int ball_anim_strip = 2130903044;
        public static final int block = 2130903045;
        public static final int button_off = 2130903046;
        public static final int button_on = 2130903047;
        public static final int common_full_open_on_phone = 2130903048;
        public static final int common_google_signin_btn_icon_dark = 2130903049;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130903050;
        public static final int common_google_signin_btn_icon_dark_focused = 2130903051;
        public static final int common_google_signin_btn_icon_dark_normal = 2130903052;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130903053;
        public static final int common_google_signin_btn_icon_light = 2130903054;
        public static final int common_google_signin_btn_icon_light_disabled = 2130903055;
        public static final int common_google_signin_btn_icon_light_focused = 2130903056;
        public static final int common_google_signin_btn_icon_light_normal = 2130903057;
        public static final int common_google_signin_btn_icon_light_pressed = 2130903058;
        public static final int common_google_signin_btn_text_dark = 2130903059;
        public static final int common_google_signin_btn_text_dark_disabled = 2130903060;
        public static final int common_google_signin_btn_text_dark_focused = 2130903061;
        public static final int common_google_signin_btn_text_dark_normal = 2130903062;
        public static final int common_google_signin_btn_text_dark_pressed = 2130903063;
        public static final int common_google_signin_btn_text_light = 2130903064;
        public static final int common_google_signin_btn_text_light_disabled = 2130903065;
        public static final int common_google_signin_btn_text_light_focused = 2130903066;
        public static final int common_google_signin_btn_text_light_normal = 2130903067;
        public static final int common_google_signin_btn_text_light_pressed = 2130903068;
        public static final int common_ic_googleplayservices = 2130903069;
        public static final int common_plus_signin_btn_icon_dark = 2130903070;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130903071;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130903072;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130903073;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130903074;
        public static final int common_plus_signin_btn_icon_light = 2130903075;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130903076;
        public static final int common_plus_signin_btn_icon_light_focused = 2130903077;
        public static final int common_plus_signin_btn_icon_light_normal = 2130903078;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130903079;
        public static final int common_plus_signin_btn_text_dark = 2130903080;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130903081;
        public static final int common_plus_signin_btn_text_dark_focused = 2130903082;
        public static final int common_plus_signin_btn_text_dark_normal = 2130903083;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130903084;
        public static final int common_plus_signin_btn_text_light = 2130903085;
        public static final int common_plus_signin_btn_text_light_disabled = 2130903086;
        public static final int common_plus_signin_btn_text_light_focused = 2130903087;
        public static final int common_plus_signin_btn_text_light_normal = 2130903088;
        public static final int common_plus_signin_btn_text_light_pressed = 2130903089;
        public static final int completed_txt = 2130903090;
        public static final int credit_name_1 = 2130903091;
        public static final int credit_name_2 = 2130903092;
        public static final int credit_screen_bg = 2130903093;
        public static final int home_button = 2130903094;
        public static final int instruction_button = 2130903095;
        public static final int instruction_screen_bg = 2130903096;
        public static final int level_button = 2130903097;
        public static final int level_num_1 = 2130903098;
        public static final int level_num_10 = 2130903099;
        public static final int level_num_11 = 2130903100;
        public static final int level_num_12 = 2130903101;
        public static final int level_num_13 = 2130903102;
        public static final int level_num_14 = 2130903103;
        public static final int level_num_15 = 2130903104;
        public static final int level_num_16 = 2130903105;
        public static final int level_num_17 = 2130903106;
        public static final int level_num_18 = 2130903107;
        public static final int level_num_19 = 2130903108;
        public static final int level_num_2 = 2130903109;
        public static final int level_num_20 = 2130903110;
        public static final int level_num_21 = 2130903111;
        public static final int level_num_22 = 2130903112;
        public static final int level_num_23 = 2130903113;
        public static final int level_num_24 = 2130903114;
        public static final int level_num_25 = 2130903115;
        public static final int level_num_26 = 2130903116;
        public static final int level_num_27 = 2130903117;
        public static final int level_num_28 = 2130903118;
        public static final int level_num_29 = 2130903119;
        public static final int level_num_3 = 2130903120;
        public static final int level_num_30 = 2130903121;
        public static final int level_num_31 = 2130903122;
        public static final int level_num_32 = 2130903123;
        public static final int level_num_33 = 2130903124;
        public static final int level_num_34 = 2130903125;
        public static final int level_num_35 = 2130903126;
        public static final int level_num_36 = 2130903127;
        public static final int level_num_37 = 2130903128;
        public static final int level_num_38 = 2130903129;
        public static final int level_num_39 = 2130903130;
        public static final int level_num_4 = 2130903131;
        public static final int level_num_40 = 2130903132;
        public static final int level_num_5 = 2130903133;
        public static final int level_num_6 = 2130903134;
        public static final int level_num_7 = 2130903135;
        public static final int level_num_8 = 2130903136;
        public static final int level_num_9 = 2130903137;
        public static final int level_selection_screen_bg = 2130903138;
        public static final int level_thumb_bg = 2130903139;
        public static final int level_thumb_lock = 2130903140;
        public static final int level_thumb_off_star = 2130903141;
        public static final int level_thumb_on_star = 2130903142;
        public static final int level_transition_screen_bg = 2130903143;
        public static final int more_games_button = 2130903144;
        public static final int next_button = 2130903145;
        public static final int no_button = 2130903146;
        public static final int num_sprite = 2130903147;
        public static final int opps_txt = 2130903148;
        public static final int pause_button = 2130903149;
        public static final int play_button = 2130903150;
        public static final int play_button_2 = 2130903151;
        public static final int play_screen_bg = 2130903152;
        public static final int quit_popup_screen_bg = 2130903153;
        public static final int refresh_button = 2130903154;
        public static final int setting_button = 2130903155;
        public static final int setting_popup_screen_bg = 2130903156;
        public static final int star_off = 2130903157;
        public static final int star_on = 2130903158;
        public static final int star_sprite = 2130903159;
        public static final int start_screen_bg = 2130903160;
        public static final int stricker = 2130903161;
        public static final int transparent_cover = 2130903162;
        public static final int txt_level_completed = 2130903163;
        public static final int txt_level_failed = 2130903164;
        public static final int txt_paused = 2130903165;
        public static final int txt_stricker = 2130903166;
        public static final int up_hand = 2130903167;
        public static final int wow_txt = 2130903168;
        public static final int yes_button = 2130903169;
    }

    public static final class id {
        public static final int adView = 2130968576;
        public static final int adjust_height = 2130968577;
        public static final int adjust_width = 2130968578;
        public static final int auto = 2130968579;
        public static final int dark = 2130968580;
        public static final int gameScreen = 2130968581;
        public static final int icon_only = 2130968582;
        public static final int light = 2130968583;
        public static final int none = 2130968584;
        public static final int standard = 2130968585;
        public static final int wide = 2130968586;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131034112;
    }

    public static final class layout {
        public static final int activity_game = 2131099648;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131165184;
    }

    public static final class raw {
        public static final int block_hit_sound = 2131230720;
        public static final int marble_hit_sound = 2131230721;
    }

    public static final class string {
        public static final int accept = 2131296256;
        public static final int admob_id = 2131296257;
        public static final int admob_interstitial_id = 2131296258;
        public static final int app_name = 2131296259;
        public static final int common_google_play_services_api_unavailable_text = 2131296260;
        public static final int common_google_play_services_enable_button = 2131296261;
        public static final int common_google_play_services_enable_text = 2131296262;
        public static final int common_google_play_services_enable_title = 2131296263;
        public static final int common_google_play_services_install_button = 2131296264;
        public static final int common_google_play_services_install_text_phone = 2131296265;
        public static final int common_google_play_services_install_text_tablet = 2131296266;
        public static final int common_google_play_services_install_title = 2131296267;
        public static final int common_google_play_services_invalid_account_text = 2131296268;
        public static final int common_google_play_services_invalid_account_title = 2131296269;
        public static final int common_google_play_services_network_error_text = 2131296270;
        public static final int common_google_play_services_network_error_title = 2131296271;
        public static final int common_google_play_services_notification_ticker = 2131296272;
        public static final int common_google_play_services_resolution_required_text = 2131296273;
        public static final int common_google_play_services_resolution_required_title = 2131296274;
        public static final int common_google_play_services_restricted_profile_text = 2131296275;
        public static final int common_google_play_services_restricted_profile_title = 2131296276;
        public static final int common_google_play_services_sign_in_failed_text = 2131296277;
        public static final int common_google_play_services_sign_in_failed_title = 2131296278;
        public static final int common_google_play_services_unknown_issue = 2131296279;
        public static final int common_google_play_services_unsupported_text = 2131296280;
        public static final int common_google_play_services_unsupported_title = 2131296281;
        public static final int common_google_play_services_update_button = 2131296282;
        public static final int common_google_play_services_update_text = 2131296283;
        public static final int common_google_play_services_update_title = 2131296284;
        public static final int common_google_play_services_updating_text = 2131296285;
        public static final int common_google_play_services_updating_title = 2131296286;
        public static final int common_google_play_services_wear_update_text = 2131296287;
        public static final int common_open_on_phone = 2131296288;
        public static final int common_signin_button_text = 2131296289;
        public static final int common_signin_button_text_long = 2131296290;
        public static final int create_calendar_message = 2131296291;
        public static final int create_calendar_title = 2131296292;
        public static final int decline = 2131296293;
        public static final int savedPref = 2131296294;
        public static final int store_picture_message = 2131296295;
        public static final int store_picture_title = 2131296296;
    }

    public static final class style {
        public static final int AppTheme = 2131361792;
        public static final int Theme_IAPTheme = 2131361793;
    }

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] AdsAttrs = {R.attr.adSize, R.attr.adSizes, R.attr.adUnitId};
        public static final int[] LoadingImageView = {R.attr.circleCrop, R.attr.imageAspectRatio, R.attr.imageAspectRatioAdjust};
        public static final int[] SignInButton = {R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};
    }
}
