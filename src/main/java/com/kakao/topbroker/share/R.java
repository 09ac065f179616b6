package com.kakao.topbroker.share;

public final class R {
    private R() {}

    public final static class string {
        public final static int app_name = 2131755164;

        public final static int sys_share_to_wechat                 = 2131757500;
        public final static int sys_share_to_wechat_friends         = 2131757501;
        public final static int sys_share_to_club                   = 2131757494;
        public final static int sys_share_to_qq                     = 2131757497;
        public final static int sys_share_to_qq_zone                = 2131757498;
        public final static int sys_share_to_sina                   = 2131757499;
        public final static int sys_share_to_copy                   = 2131757495;
        public final static int sys_share_to_xg                     = 2131757502;
        public final static int sys_kber_user                       = 2131757425;

        public final static int mobcommon_authorize_dialog_title = 2131756681;
        public final static int mobcommon_authorize_dialog_content = 2131756679;
        public final static int mobcommon_authorize_dialog_accept = 2131756678;
        public final static int mobcommon_authorize_dialog_reject = 2131756680;


        public final static int share_share = 2131757157;
        public final static int share_cancel = 2131757134;
        public final static int share_nothing = 2131757147;


        //////// sharesdk ////////
        public final static int ssdk_dont_keep_activitys_client = 2131757204;
        public final static int ssdk_use_login_button = 2131757344;
        public final static int ssdk_gender_female = 2131757215;
        public final static int ssdk_gender_male = 2131757216;
        public final static int ssdk_website = 2131757347;
        public final static int ssdk_mingdao_share_content = 2131757244;
        public final static int ssdk_symbol_ellipsis = 2131757336;
        public final static int ssdk_share_to_qzone_default = 2131757277;
        public final static int ssdk_share_to_facebook = 2131757272;
        public final static int ssdk_share_to_mingdao = 2131757274;
        public final static int ssdk_share_to_googleplus = 2131757273;
        public final static int ssdk_share_to_qq = 2131757275;
        public final static int ssdk_share_to_qzone = 2131757276;
        public final static int ssdk_share_to_youtube = 2131757278;

        public static final int ssdk_cmcc = 2131757186;
        public static final int ssdk_cmcc_get_vercode = 2131757189;
        public static final int ssdk_cmcc_exchange_account = 2131757188;
        public static final int ssdk_cmcc_login_one_key = 2131757194;
        public static final int ssdk_cmcc_quick_login = 2131757197;
        public static final int ssdk_cmcc_phone_number = 2131757196;
        public static final int ssdk_cmcc_owner_number = 2131757195;
        public static final int ssdk_cmcc_ver_code = 2131757202;
        public static final int ssdk_cmcc_send_sms_bar = 2131757199;
        public static final int ssdk_cmcc_login_argree = 2131757192;
        public static final int ssdk_cmcc_login_grant = 2131757193;
        public static final int ssdk_cmcc_terms_of_service = 2131757200;
        public static final int ssdk_cmcc_auth = 2131757187;
        public static final int ssdk_cmcc_login_again = 2131757191;
        public static final int ssdk_cmcc_send_again = 2131757198;
        public static final int ssdk_cmcc_title_logon = 2131757201;
        public static final int ssdk_cmcc_loading_text = 2131757190;

        public final static int ssdk_sina_web_title = 2131757284;
        public final static int ssdk_sina_web_net_error = 2131757282;
        public final static int ssdk_sina_web_refresh = 2131757283;
        public final static int ssdk_sina_web_close = 2131757280;
        public final static int ssdk_sina_web_login_title = 2131757281;
        public final static int ssdk_weibo_upload_content = 2131757353;
        public final static int ssdk_weibo_oauth_regiseter = 2131757352;


        public final static int ssdk_instapager_login_html = 2131757223;
        public final static int ssdk_instapager_email_or_password_incorrect = 2131757222;
        public final static int ssdk_instapaper_login = 2131757226;
        public final static int ssdk_instapaper_logining = 2131757227;
        public final static int ssdk_instapaper = 2131757224;
        public final static int ssdk_instapaper_email = 2131757225;
        public final static int ssdk_instapaper_pwd = 2131757228;


        // QQ客户端未安装
        public final static int ssdk_qq_client_inavailable = 2131757264;
        // 微信客户端未安装
        public final static int ssdk_wechat_client_inavailable = 2131757349;
        // 易信客户端未安装
        public final static int ssdk_yixin_client_inavailable = 2131757359;
        // 来往客户端未安装
        public final static int ssdk_laiwang_client_inavailable = 2131757236;


        //oks
        public final static int ssdk_oks_share = 2131757254;
        public final static int ssdk_oks_share_canceled = 2131757255;
        public final static int ssdk_oks_share_failed = 2131757257;
        public final static int ssdk_oks_share_completed = 2131757256;
        public final static int ssdk_oks_sharing = 2131757258;
        public final static int ssdk_oks_confirm = 2131757248;
        public final static int ssdk_oks_cancel = 2131757247;

        public final static int ssdk_oks_contacts = 2131757249;

        public final static int ssdk_qzone = 2131757265;
        public final static int ssdk_qq = 2131757263;
        public final static int ssdk_facebook = 2131757210;
        public final static int ssdk_twitter = 2131757343;
        public final static int ssdk_mingdao = 2131757243;
        public final static int ssdk_wechatmoments = 2131757351;
        public final static int ssdk_wechatfavorite = 2131757350;
        public final static int ssdk_wechat = 2131757348;
        public final static int ssdk_renren = 2131757267;
        public final static int ssdk_kaixin = 2131757229;
        public final static int ssdk_sinaweibo = 2131757285;
        public final static int ssdk_tencentweibo = 2131757340;
        public final static int ssdk_douban = 2131757205;
        public final static int ssdk_neteasemicroblog = 2131757245;
        public final static int ssdk_youdao = 2131757361;
        public final static int ssdk_linkedin = 2131757240;
        public final static int ssdk_evernote = 2131757209;
        public final static int ssdk_googleplus = 2131757218;
        public final static int ssdk_dropbox = 2131757207;
        public final static int ssdk_youtube = 2131757362;
        public final static int ssdk_pinterest = 2131757259;
        public final static int ssdk_flickr = 2131757213;
        public final static int ssdk_tumblr = 2131757342;
        public final static int ssdk_instagram = 2131757220;
        public final static int ssdk_dingding = 2131757203;
        public final static int ssdk_vkontakte = 2131757345;
        public final static int ssdk_pocket = 2131757262;
        public final static int ssdk_foursquare = 2131757214;
        public final static int ssdk_yixin = 2131757358;
        public final static int ssdk_yixinmoments = 2131757360;
        public final static int ssdk_laiwang = 2131757235;
        public final static int ssdk_laiwangmoments = 2131757237;
        public final static int ssdk_plurk = 2131757261;
        public final static int ssdk_accountkit = 2131757181;
        public final static int ssdk_whatsapp = 2131757355;
        public final static int ssdk_oasis = 2131757246;
        public final static int ssdk_xmaccount = 2131757357;
        public final static int ssdk_meipai = 2131757242;
        public final static int ssdk_douyin = 2131757206;
        public final static int ssdk_tiktok = 2131757341;
        public final static int ssdk_hwaccount = 2131757219;
        public final static int ssdk_reddit = 2131757266;
        public final static int ssdk_littleredbook = 2131757241;
        public final static int ssdk_oks_multi_share = 2131757250;
        public final static int ssdk_shortmessage = 2131757279;
        public final static int ssdk_email = 2131757208;
        public final static int ssdk_facebookmessenger = 2131757211;
        public final static int ssdk_line = 2131757238;
        public final static int ssdk_kakaotalk = 2131757232;
        public final static int ssdk_kakaostory = 2131757230;
        public final static int ssdk_sohusuishenkan = 2131757335;
        public final static int ssdk_kuaishou = 2131757234;
        public final static int ssdk_watermelonvideo = 2131757346;
        public final static int ssdk_wework = 2131757354;


        public final static int ssdk_google_plus_client_inavailable = 2131757217;

        public final static int ssdk_whatsapp_client_inavailable = 2131757356;
        public final static int ssdk_line_client_inavailable = 2131757239;
        public final static int ssdk_kakaotalk_client_inavailable = 2131757233;
        public final static int ssdk_kakaostory_client_inavailable = 2131757231;
        public final static int ssdk_pinterest_client_inavailable = 2131757260;
        public final static int ssdk_telegram_client_inavailable = 2131757339;
        public final static int ssdk_instagram_client_inavailable = 2131757221;
        public final static int ssdk_sohumicroblog = 2131757334;

        public static final int ssdk_alipay = 2131757182;
        public static final int ssdk_alipaymoments = 2131757184;
        public static final int ssdk_alipay_client_inavailable = 2131757183;
        public static final int ssdk_snapchat = 2131757333;
        public static final int ssdk_telecom = 2131757337;
        public static final int ssdk_telegram = 2131757338;
        public static final int ssdk_facebookmessenger_client_inavailable = 2131757212;
        public static final int ssdk_bluetooth = 2131757185;

        public static final int ssdk_oks_pull_to_refresh = 2131757251;
        public static final int ssdk_oks_release_to_refresh = 2131757253;
        public static final int ssdk_oks_refreshing = 2131757252;


        public static final int ssdk_sms_china = 2131757289;
        public static final int ssdk_sms_login = 2131757327;
        public static final int ssdk_sms_choose_country = 2131757290;
        public static final int ssdk_sms_country_search = 2131757292;
        public static final int ssdk_sms_code = 2131757291;
        public static final int ssdk_sms_zone = 2131757332;
        public static final int ssdk_sms_phone = 2131757328;
        public static final int ssdk_sms_input_voice_code = 2131757326;
        public static final int ssdk_sms_send_again = 2131757329;

        public static final int ssdk_sms_input_phone_hint = 2131757325;
        public static final int ssdk_sms_input_code_hint = 2131757324;
        public static final int ssdk_sms_dialog_close_identify_page = 2131757299;
        public static final int ssdk_sms_top_text = 2131757331;
        public static final int ssdk_sms_top_identify_text = 2131757330;
        public static final int ssdk_sms_btn_sende_voice = 2131757287;
        public static final int ssdk_sms_btn_next = 2131757286;
        public static final int ssdk_sms_btn_submit = 2131757288;
        public static final int ssdk_sms_dialog_login_success = 2131757315;
        public static final int ssdk_sms_dialog_net_error = 2131757316;
        public static final int ssdk_sms_dialog_system_error = 2131757320;
        public static final int ssdk_sms_dialog_send_success = 2131757317;
        public static final int ssdk_sms_dialog_error_title = 2131757314;
        public static final int ssdk_sms_dialog_error_code = 2131757302;
        public static final int ssdk_sms_dialog_error_des = 2131757303;
        public static final int ssdk_sms_dialog_error_desc_100 = 2131757304;
        public static final int ssdk_sms_dialog_error_desc_101 = 2131757305;
        public static final int ssdk_sms_dialog_error_desc_102 = 2131757306;
        public static final int ssdk_sms_dialog_error_desc_103 = 2131757307;
        public static final int ssdk_sms_dialog_error_desc_104 = 2131757308;
        public static final int ssdk_sms_dialog_error_desc_105 = 2131757309;
        public static final int ssdk_sms_dialog_error_desc_106 = 2131757310;
        public static final int ssdk_sms_dialog_error_desc_107 = 2131757311;
        public static final int ssdk_sms_dialog_error_desc_108 = 2131757312;
        public static final int ssdk_sms_dialog_error_desc_109 = 2131757313;
        public static final int ssdk_sms_dialog_btn_ok = 2131757296;
        public static final int ssdk_sms_dialog_btn_cancel = 2131757294;
        public static final int ssdk_sms_dialog_btn_login = 2131757295;
        public static final int ssdk_sms_dialog_btn_sure = 2131757297;
        public static final int ssdk_sms_dialog_btn_back = 2131757293;
        public static final int ssdk_sms_dialog_voice_text = 2131757323;
        public static final int ssdk_sms_dialog_btn_wait = 2131757298;
        public static final int ssdk_sms_dialog_confirm_title= 2131757301;
        public static final int ssdk_sms_dialog_smart_dec= 2131757318;
        public static final int ssdk_sms_dialog_confirm_des= 2131757300;
        public static final int ssdk_sms_dialog_smart_title= 2131757319;

        private string() {}
    }

    public final static class style {
        public static final int mobcommon_TranslucentTheme = 2131821216;
        public static final int mobcommon_DialogStyle = 2131821215;

        public static final int share_FadeInPopWin = 2131821237;
        public static final int share_text = 2131821238;
        public static final int share_text_small = 2131821239;

        private style() {}
    }

    public final static class layout {
        public final static int mob_authorize_dialog         = 2131493953;
        public final static int share_itemview         = 2131494064;
        public final static int share_recycler         = 2131494066;

        private layout() {}
    }

    public final static class drawable {
        public final static int mobcommon_authorize_dialog_bg = 2131232284;
        public final static int mobcommon_authorize_bottom_left_round_btn = 2131232282;
        public final static int mobcommon_authorize_bottom_right_round_btn = 2131232283;

        public final static int share_club = 2131232619;
        public final static int share_copy= 2131232620;
        public final static int share_friends = 2131232622;
        public final static int share_qq= 2131232623;
        public final static int share_qqzone = 2131232624;
        public final static int share_sina = 2131232625;
        public final static int share_topbroker = 2131232626;
        public final static int share_tops= 2131232627;
        public final static int share_wechat = 2131232628;

        public static final int ssdk_auth_title_back = 2131232653;
        public static final int ssdk_back_arr = 2131232654;
        public static final int ssdk_checkboxed = 2131232655;
        public static final int ssdk_country_back_arrow = 2131232656;
        public static final int ssdk_country_cl_divider = 2131232657;
        public static final int ssdk_country_clear_search = 2131232658;
        public static final int ssdk_country_search_icon = 2131232659;
        public static final int ssdk_country_sharesdk_icon = 2131232660;
        public static final int ssdk_exception_icon = 2131232661;
        public static final int ssdk_identify_icon = 2131232662;
        public static final int ssdk_input_bg_focus = 2131232663;
        public static final int ssdk_left_back = 2131232664;
        public static final int ssdk_load_dot_white = 2131232665;
        public static final int ssdk_loading = 2131232666;
        public static final int ssdk_logo = 2131232667;
        public static final int ssdk_mobile_logo = 2131232668;
        public static final int ssdk_oks_classic_accountkit = 2131232669;
        public static final int ssdk_oks_classic_alipay = 2131232670;
        public static final int ssdk_oks_classic_alipaymoments = 2131232671;
        public static final int ssdk_oks_classic_bluetooth = 2131232672;
        public static final int ssdk_oks_classic_check_checked = 2131232673;
        public static final int ssdk_oks_classic_check_default = 2131232674;
        public static final int ssdk_oks_classic_cmcc = 2131232675;
        public static final int ssdk_oks_classic_dingding = 2131232676;
        public static final int ssdk_oks_classic_douban = 2131232677;
        public static final int ssdk_oks_classic_douyin = 2131232678;
        public static final int ssdk_oks_classic_dropbox = 2131232679;
        public static final int ssdk_oks_classic_email = 2131232680;
        public static final int ssdk_oks_classic_evernote = 2131232681;
        public static final int ssdk_oks_classic_facebook = 2131232682;
        public static final int ssdk_oks_classic_facebookmessenger = 2131232683;
        public static final int ssdk_oks_classic_flickr = 2131232684;
        public static final int ssdk_oks_classic_foursquare = 2131232685;
        public static final int ssdk_oks_classic_googleplus = 2131232686;
        public static final int ssdk_oks_classic_hwaccount = 2131232687;
        public static final int ssdk_oks_classic_instagram = 2131232688;
        public static final int ssdk_oks_classic_instapaper = 2131232689;
        public static final int ssdk_oks_classic_kaixin = 2131232690;
        public static final int ssdk_oks_classic_kakaostory = 2131232691;
        public static final int ssdk_oks_classic_kakaotalk = 2131232692;
        public static final int ssdk_oks_classic_kuaishou = 2131232693;
        public static final int ssdk_oks_classic_laiwang = 2131232694;
        public static final int ssdk_oks_classic_laiwangmoments = 2131232695;
        public static final int ssdk_oks_classic_line = 2131232696;
        public static final int ssdk_oks_classic_linkedin = 2131232697;
        public static final int ssdk_oks_classic_littleredbook = 2131232698;
        public static final int ssdk_oks_classic_meipai = 2131232699;
        public static final int ssdk_oks_classic_mingdao = 2131232700;
        public static final int ssdk_oks_classic_oasis = 2131232701;
        public static final int ssdk_oks_classic_pinterest = 2131232702;
        public static final int ssdk_oks_classic_platform_cell_back = 2131232703;
        public static final int ssdk_oks_classic_platfrom_cell_back_nor = 2131232704;
        public static final int ssdk_oks_classic_platfrom_cell_back_sel = 2131232705;
        public static final int ssdk_oks_classic_pocket = 2131232706;
        public static final int ssdk_oks_classic_progressbar = 2131232707;
        public static final int ssdk_oks_classic_qq = 2131232708;
        public static final int ssdk_oks_classic_qzone = 2131232709;
        public static final int ssdk_oks_classic_reddit = 2131232710;
        public static final int ssdk_oks_classic_renren = 2131232711;
        public static final int ssdk_oks_classic_shortmessage = 2131232712;
        public static final int ssdk_oks_classic_sinaweibo = 2131232713;
        public static final int ssdk_oks_classic_snapchat = 2131232714;
        public static final int ssdk_oks_classic_telecom = 2131232715;
        public static final int ssdk_oks_classic_telegram = 2131232716;
        public static final int ssdk_oks_classic_tencentweibo = 2131232717;
        public static final int ssdk_oks_classic_tiktok = 2131232718;
        public static final int ssdk_oks_classic_tumblr = 2131232719;
        public static final int ssdk_oks_classic_twitter = 2131232720;
        public static final int ssdk_oks_classic_vkontakte = 2131232721;
        public static final int ssdk_oks_classic_watermelonvideo = 2131232722;
        public static final int ssdk_oks_classic_wechat = 2131232723;
        public static final int ssdk_oks_classic_wechatfavorite = 2131232724;
        public static final int ssdk_oks_classic_wechatmoments = 2131232725;
        public static final int ssdk_oks_classic_wework = 2131232726;
        public static final int ssdk_oks_classic_whatsapp = 2131232727;
        public static final int ssdk_oks_classic_xmaccount = 2131232728;
        public static final int ssdk_oks_classic_yixin = 2131232729;
        public static final int ssdk_oks_classic_yixinmoments = 2131232730;
        public static final int ssdk_oks_classic_youdao = 2131232731;
        public static final int ssdk_oks_classic_youtube = 2131232732;
        public static final int ssdk_oks_ptr_ptr = 2131232733;
        public static final int ssdk_title_div = 2131232734;
        public static final int ssdk_weibo_common_shadow_top = 2131232735;
        public static final int ssdk_weibo_empty_failed = 2131232736;

        private drawable() {}
    }

    public final static class id {
        public final static int mobcommon_authorize_dialog_title_tv = 2131298146;
        public final static int mobcommon_authorize_dialog_content_tv = 2131298144;
        public final static int mobcommon_authorize_dialog_accept_tv = 2131298143;
        public final static int mobcommon_authorize_dialog_reject_tv = 2131298145;


        public final static int iv_ico = 2131297528;
        public final static int iv_line = 2131297538;
        public final static int tv_title = 2131300297;
        public final static int tv_cancel = 2131299565;
        public final static int pop_view = 2131298416;
        public final static int gridView = 2131297193;
        public final static int recycler_share = 2131298552;



        public static final int ssdk_sina_web_title_id = 2131299050;
        public static final int ssdk_sms_id_clCountry = 2131299051;
        public static final int ssdk_sms_id_et_put_identify = 2131299052;
        public static final int ssdk_sms_id_ivSearch = 2131299053;
        public static final int ssdk_sms_id_iv_clear = 2131299054;
        public static final int ssdk_sms_id_llSearch = 2131299055;
        public static final int ssdk_sms_id_llTitle = 2131299056;
        public static final int ssdk_sms_id_ll_back = 2131299057;
        public static final int ssdk_sms_id_tv_title = 2131299058;

        private id() {}
    }
    public static final class color {
        public static final int share_shadow_grey = 2131100180;

        public static final int share_bg = 2131100178;
        public static final int share_color = 2131100179;
        public static final int share_text_color = 2131100181;

        private color() {}
    }

    public static final class anim {
        public static final int pop_win_content_fade_in = 2130772030;
        public static final int pop_win_content_fade_out = 2130772031;

        private anim() {}
    }
    public static final class array {
        public static final int smssdk_country_group_a = 2130903048;
        public static final int smssdk_country_group_b = 2130903049;
        public static final int smssdk_country_group_c = 2130903050;
        public static final int smssdk_country_group_d = 2130903051;
        public static final int smssdk_country_group_e = 2130903052;
        public static final int smssdk_country_group_f = 2130903053;
        public static final int smssdk_country_group_g = 2130903054;
        public static final int smssdk_country_group_h = 2130903055;
        public static final int smssdk_country_group_i = 2130903056;
        public static final int smssdk_country_group_j = 2130903057;
        public static final int smssdk_country_group_k = 2130903058;
        public static final int smssdk_country_group_l = 2130903059;
        public static final int smssdk_country_group_m = 2130903060;
        public static final int smssdk_country_group_n = 2130903061;
        public static final int smssdk_country_group_o = 2130903062;
        public static final int smssdk_country_group_p = 2130903063;
        public static final int smssdk_country_group_q = 2130903064;
        public static final int smssdk_country_group_r = 2130903065;
        public static final int smssdk_country_group_s = 2130903066;
        public static final int smssdk_country_group_t = 2130903067;
        public static final int smssdk_country_group_u = 2130903068;
        public static final int smssdk_country_group_v = 2130903069;
        public static final int smssdk_country_group_w = 2130903070;
        public static final int smssdk_country_group_x = 2130903071;
        public static final int smssdk_country_group_y = 2130903072;
        public static final int smssdk_country_group_z = 2130903073;

        private array() {}
    }

}
