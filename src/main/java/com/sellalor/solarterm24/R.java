package com.sellalor.solarterm24;

public final class R {

    public static final class anim {
        public static final int loading_animation = 2130771997;
        public static final int menu_popupwindow_in = 2130771998;
        public static final int menu_popupwindow_out = 2130771999;
        public static final int umeng_socialize_fade_in = 2130772003;
        public static final int umeng_socialize_fade_out = 2130772004;
        public static final int umeng_socialize_shareboard_animation_in = 2130772005;
        public static final int umeng_socialize_shareboard_animation_out = 2130772006;
        public static final int umeng_socialize_slide_in_from_bottom = 2130772007;
        public static final int umeng_socialize_slide_out_from_bottom = 2130772008;

        private anim() {
        }
    }

    public static final class attr {
        public static final int circleRadius = 2130903223;
        public static final int circleSpacing = 2130903224;
        public static final int cycle = 2130903353;

        private attr() {
        }
    }

    public static final class color {
        public static final int bottom_line = 2131034145;
        public static final int common_autumn = 2131034159;
        public static final int common_black = 2131034160;
        public static final int common_gray = 2131034161;
        public static final int common_graydark = 2131034162;
        public static final int common_graylight = 2131034163;
        public static final int common_graylight2 = 2131034164;
        public static final int common_red = 2131034165;
        public static final int common_spring = 2131034166;
        public static final int common_summer = 2131034167;
        public static final int common_title_text = 2131034168;
        public static final int common_titlebg = 2131034169;
        public static final int common_titlebg_bottom_line = 2131034170;
        public static final int common_white = 2131034171;
        public static final int common_winter = 2131034172;
        public static final int pms_rl_bgonclick = 2131034689;
        public static final int rb_textcolor = 2131034699;
        public static final int tabpg_rb_icon_bg = 2131034712;
        public static final int umeng_socialize_color_group = 2131034718;
        public static final int umeng_socialize_comments_bg = 2131034719;
        public static final int umeng_socialize_divider = 2131034720;
        public static final int umeng_socialize_edit_bg = 2131034721;
        public static final int umeng_socialize_grid_divider_line = 2131034722;
        public static final int umeng_socialize_list_item_bgcolor = 2131034723;
        public static final int umeng_socialize_list_item_textcolor = 2131034724;
        public static final int umeng_socialize_shareactivity = 2131034725;
        public static final int umeng_socialize_shareactivitydefault = 2131034726;
        public static final int umeng_socialize_text_friends_list = 2131034727;
        public static final int umeng_socialize_text_share_content = 2131034728;
        public static final int umeng_socialize_text_time = 2131034729;
        public static final int umeng_socialize_text_title = 2131034730;
        public static final int umeng_socialize_text_ucenter = 2131034731;
        public static final int umeng_socialize_ucenter_bg = 2131034732;
        public static final int umeng_socialize_web_bg = 2131034733;
        public static final int vk_black = 2131034734;
        public static final int vk_black_pressed = 2131034735;
        public static final int vk_clear = 2131034736;
        public static final int vk_color = 2131034737;
        public static final int vk_grey_color = 2131034738;
        public static final int vk_light_color = 2131034739;
        public static final int vk_share_blue_color = 2131034740;
        public static final int vk_share_gray_line = 2131034741;
        public static final int vk_share_link_color = 2131034742;
        public static final int vk_share_link_title_color = 2131034743;
        public static final int vk_share_top_blue_color = 2131034744;
        public static final int vk_white = 2131034745;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099730;
        public static final int activity_vertical_margin = 2131099731;
        public static final int alphabet_size = 2131099732;
        public static final int appname_title_height = 2131099734;
        public static final int items_title_height = 2131099811;
        public static final int pms_rl_height = 2131100215;
        public static final int pms_rl_title = 2131100216;
        public static final int title_height = 2131100230;
        public static final int title_text_size = 2131100231;
        public static final int umeng_socialize_pad_window_height = 2131100240;
        public static final int umeng_socialize_pad_window_width = 2131100241;
        public static final int vk_share_dialog_padding = 2131100242;
        public static final int vk_share_dialog_padding_top = 2131100243;
        public static final int vk_share_dialog_view_padding = 2131100244;
        public static final int vk_share_link_top_margin = 2131100245;
        public static final int vk_share_send_text_size = 2131100246;
        public static final int vk_share_settings_button_min_height = 2131100247;
        public static final int vk_share_title_link_host_size = 2131100248;
        public static final int vk_share_title_link_title_size = 2131100249;
        public static final int vk_share_title_text_size = 2131100250;
        public static final int vk_share_top_button_padding_left = 2131100251;
        public static final int vk_share_top_button_padding_right = 2131100252;
        public static final int vk_share_top_image_margin = 2131100253;
        public static final int vk_share_top_line_margin = 2131100254;
        public static final int vk_share_top_panel_height = 2131100255;
        public static final int vk_share_top_title_margin = 2131100256;
        public static final int waiting_dialog_height = 2131100257;
        public static final int waiting_dialog_width = 2131100258;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int add_new = 2131165269;
        public static final int addpic_sel = 2131165270;
        public static final int addpic_sel2 = 2131165271;
        public static final int addpic_sel3 = 2131165272;
        public static final int app_icon = 2131165273;
        public static final int app_startbg = 2131165274;
        public static final int b_b = 2131165277;
        public static final int btn_back = 2131165278;
        public static final int btn_bell = 2131165279;
        public static final int btn_bellmsg = 2131165280;
        public static final int btn_camera = 2131165281;
        public static final int btn_comment = 2131165286;
        public static final int btn_edit = 2131165287;
        public static final int btn_icon_bg = 2131165288;
        public static final int btn_icon_bg2 = 2131165289;
        public static final int btn_like = 2131165290;
        public static final int btn_liked = 2131165291;
        public static final int btn_list = 2131165292;
        public static final int btn_shengluehao = 2131165297;
        public static final int city_selarrow = 2131165298;
        public static final int do_done = 2131165304;
        public static final int fengjing = 2131165305;
        public static final int fenxiang0 = 2131165306;
        public static final int fenxiang1 = 2131165307;
        public static final int fg1topbg = 2131165308;
        public static final int fg4_gridcover = 2131165309;
        public static final int ic_action_redo = 2131165310;
        public static final int ic_action_undo = 2131165311;
        public static final int ic_format_bold = 2131165313;
        public static final int ic_format_bullet = 2131165314;
        public static final int ic_format_clear = 2131165315;
        public static final int ic_format_italic = 2131165316;
        public static final int ic_format_quote = 2131165317;
        public static final int ic_format_strikethrough = 2131165318;
        public static final int ic_format_underline = 2131165319;
        public static final int ic_insert_link = 2131165320;
        public static final int icon01 = 2131165329;
        public static final int img_loadfailed = 2131165330;
        public static final int img_loading = 2131165331;
        public static final int linearlayout_underline = 2131165332;
        public static final int loading_anim_progress_icon = 2131165333;
        public static final int loading_bg = 2131165334;
        public static final int login_edittext_bg = 2131165335;
        public static final int login_edittext_bg_focus = 2131165336;
        public static final int login_edittext_bg_normal = 2131165337;
        public static final int my_alert_prompt_dialog_bg = 2131165366;
        public static final int n_b_s0 = 2131165367;
        public static final int n_b_s1 = 2131165368;
        public static final int n_b_s2 = 2131165369;
        public static final int n_b_s3 = 2131165370;
        public static final int news_tag = 2131165372;
        public static final int next_festival = 2131165373;
        public static final int pl = 2131165386;
        public static final int pms_icons1 = 2131165387;
        public static final int pms_icons2 = 2131165388;
        public static final int pms_icons3 = 2131165389;
        public static final int pms_icons4 = 2131165390;
        public static final int pms_icons5 = 2131165391;
        public static final int pms_icons6 = 2131165392;
        public static final int pms_icons7 = 2131165393;
        public static final int pms_icons8 = 2131165394;
        public static final int pms_icons9 = 2131165395;
        public static final int pms_icons_arrow = 2131165396;
        public static final int pms_rl_bg_selector = 2131165397;
        public static final int public_loading = 2131165398;
        public static final int rb_icon1 = 2131165399;
        public static final int rb_icon1_ = 2131165400;
        public static final int rb_icon2 = 2131165401;
        public static final int rb_icon2_ = 2131165402;
        public static final int rb_icon3 = 2131165403;
        public static final int rb_icon3_ = 2131165404;
        public static final int rb_icon4 = 2131165405;
        public static final int rb_icon4_ = 2131165406;
        public static final int rb_icon5 = 2131165407;
        public static final int rb_icon5_ = 2131165408;
        public static final int sc0 = 2131165409;
        public static final int sc1 = 2131165410;
        public static final int selector_listviewbg = 2131165411;
        public static final int shape_fg4_sctitle_bg0 = 2131165412;
        public static final int shape_fg4_sctitle_bg1 = 2131165413;
        public static final int shape_linearlayout_border = 2131165414;
        public static final int shape_pms_newversiontag_bg = 2131165415;
        public static final int shape_splash_text_bg = 2131165416;
        public static final int shape_submit_btn_bg = 2131165417;
        public static final int shape_titleright_btnbg = 2131165418;
        public static final int shape_underline_edittext = 2131165419;
        public static final int shape_underline_edittext_bg = 2131165420;
        public static final int spinner_bg1 = 2131165421;
        public static final int splash_background = 2131165422;
        public static final int switch_thumb = 2131165423;
        public static final int switch_track = 2131165424;
        public static final int tabpg_rb_icon_1 = 2131165425;
        public static final int tabpg_rb_icon_2 = 2131165426;
        public static final int tabpg_rb_icon_3 = 2131165427;
        public static final int tabpg_rb_icon_4 = 2131165428;
        public static final int tabpg_rb_icon_5 = 2131165429;
        public static final int theicon = 2131165432;
        public static final int togglebutton = 2131165433;
        public static final int togglebutton0 = 2131165434;
        public static final int togglebutton1 = 2131165435;
        public static final int umeng_socialize_back_icon = 2131165438;
        public static final int umeng_socialize_btn_bg = 2131165439;
        public static final int umeng_socialize_copy = 2131165440;
        public static final int umeng_socialize_copyurl = 2131165441;
        public static final int umeng_socialize_delete = 2131165442;
        public static final int umeng_socialize_edit_bg = 2131165443;
        public static final int umeng_socialize_fav = 2131165444;
        public static final int umeng_socialize_menu_default = 2131165445;
        public static final int umeng_socialize_more = 2131165446;
        public static final int umeng_socialize_qq = 2131165447;
        public static final int umeng_socialize_qzone = 2131165448;
        public static final int umeng_socialize_share_music = 2131165449;
        public static final int umeng_socialize_share_pic = 2131165450;
        public static final int umeng_socialize_share_video = 2131165451;
        public static final int umeng_socialize_share_web = 2131165452;
        public static final int umeng_socialize_shareboard_item_background = 2131165453;
        public static final int umeng_socialize_sina = 2131165454;
        public static final int umeng_socialize_title_back_bt = 2131165455;
        public static final int umeng_socialize_title_back_bt_normal = 2131165456;
        public static final int umeng_socialize_title_back_bt_selected = 2131165457;
        public static final int umeng_socialize_title_right_bt = 2131165458;
        public static final int umeng_socialize_title_right_bt_normal = 2131165459;
        public static final int umeng_socialize_title_right_bt_selected = 2131165460;
        public static final int umeng_socialize_wechat = 2131165461;
        public static final int umeng_socialize_window_shadow_pad = 2131165462;
        public static final int umeng_socialize_wxcircle = 2131165463;
        public static final int umeng_socialize_x_button = 2131165464;
        public static final int umeng_socialize_ynote = 2131165465;
        public static final int usericon_bg = 2131165466;
        public static final int usericon_bg2 = 2131165467;
        public static final int wenzifengmian = 2131165468;
        public static final int zyprogresswebview_progressbarbg = 2131165469;

        private drawable() {
        }
    }

    public static final class id {
        public static final int FavListSwipeRefreshLayout = 2131230725;
        public static final int RelativeLayout_login = 2131230728;
        public static final int btnTitleLeft = 2131230820;
        public static final int btnTitleRight = 2131230821;
        public static final int btn_commentCnt = 2131230822;
        public static final int btn_likeCnt = 2131230823;
        public static final int button_CancelSave = 2131230825;
        public static final int button_LogOut = 2131230826;
        public static final int button_SetInfo = 2131230827;
        public static final int button_UnReg = 2131230828;
        public static final int button_login = 2131230829;
        public static final int button_sure = 2131230830;
        public static final int column_line = 2131230856;
        public static final int descWebView_title_left_button = 2131230879;
        public static final int descWebView_title_right_button = 2131230880;
        public static final int editText_ClassTag = 2131230907;
        public static final int editText_Contact = 2131230908;
        public static final int editText_Content = 2131230909;
        public static final int editText_Feedback = 2131230910;
        public static final int editText_Location = 2131230911;
        public static final int editText_NickName = 2131230912;
        public static final int editText_PingLun = 2131230913;
        public static final int editText_SeasonTag = 2131230914;
        public static final int editText_Tag = 2131230915;
        public static final int editText_Title = 2131230916;
        public static final int editText_login_pswd = 2131230917;
        public static final int editText_login_username = 2131230918;
        public static final int faceImg = 2131230928;
        public static final int fb_add = 2131230930;
        public static final int fg2SwipeRefreshLayout = 2131230931;
        public static final int fg3SwipeRefreshLayout = 2131230932;
        public static final int fg4ClassSwipeRefreshLayout = 2131230933;
        public static final int fg4SwipeRefreshLayout = 2131230934;
        public static final int fragment_Container = 2131230944;
        public static final int fragment_date = 2131230946;
        public static final int hScroll = 2131230957;
        public static final int image = 2131230969;
        public static final int imageButton_Tupian = 2131230970;
        public static final int imageButton_shengluehao = 2131230971;
        public static final int imageView1 = 2131230972;
        public static final int imageView1_new = 2131230973;
        public static final int imageView_4AD = 2131230974;
        public static final int imageView_AppIcon = 2131230975;
        public static final int imageView_Banner = 2131230976;
        public static final int imageView_Cover = 2131230977;
        public static final int imageView_Festival = 2131230978;
        public static final int imageView_Fg1TopBg = 2131230979;
        public static final int imageView_Icon = 2131230980;
        public static final int imageView_NewTagRedMsg = 2131230981;
        public static final int imageView_QQ = 2131230982;
        public static final int imageView_ShouCang = 2131230983;
        public static final int imageView_Sina = 2131230984;
        public static final int imageView_WeatherIcon = 2131230985;
        public static final int imageView_WebViewImgZoom = 2131230986;
        public static final int imageView_Wechat = 2131230987;
        public static final int linearLayout_DescWeb = 2131231009;
        public static final int linearLayout_Icons = 2131231010;
        public static final int linearLayout_IconsTxt = 2131231011;
        public static final int linearLayout_bottom = 2131231012;
        public static final int listView_FavList = 2131231014;
        public static final int listView_fg1 = 2131231015;
        public static final int listView_fg1_ad = 2131231016;
        public static final int listView_fg2 = 2131231017;
        public static final int listView_fg3 = 2131231018;
        public static final int listView_fg4 = 2131231019;
        public static final int listView_fg4Class = 2131231020;
        public static final int ll_CoverPic = 2131231022;
        public static final int ll_bottom = 2131231023;
        public static final int ll_left4date = 2131231024;
        public static final int ll_midline = 2131231025;
        public static final int ll_right4weather = 2131231026;
        public static final int ll_scTitle = 2131231027;
        public static final int message = 2131231050;
        public static final int monIndicator = 2131231053;
        public static final int negtive = 2131231092;
        public static final int notification_btn_3 = 2131231102;
        public static final int notification_lbtn_4 = 2131231103;
        public static final int notification_pic_0 = 2131231106;
        public static final int notification_pic_1 = 2131231107;
        public static final int notification_pic_2 = 2131231108;
        public static final int notification_pic_3 = 2131231109;
        public static final int notification_pic_4 = 2131231110;
        public static final int notification_pic_5 = 2131231111;
        public static final int notification_progress_5 = 2131231112;
        public static final int notification_rbtn_4 = 2131231113;
        public static final int notification_text_0 = 2131231114;
        public static final int notification_text_1 = 2131231115;
        public static final int notification_text_3 = 2131231116;
        public static final int notification_text_4 = 2131231117;
        public static final int notification_timer_0 = 2131231118;
        public static final int notification_timer_1 = 2131231119;
        public static final int notification_timer_4 = 2131231120;
        public static final int notification_title_0 = 2131231121;
        public static final int notification_title_1 = 2131231122;
        public static final int notification_title_3 = 2131231123;
        public static final int notification_title_4 = 2131231124;
        public static final int notification_title_5 = 2131231125;
        public static final int positive = 2131231145;
        public static final int pp_radio_tab_group = 2131231147;
        public static final int progress_bar_parent = 2131231148;
        public static final int push_custom_notification_layout = 2131231151;
        public static final int rb_tab1 = 2131231154;
        public static final int rb_tab2 = 2131231155;
        public static final int rb_tab3 = 2131231156;
        public static final int rb_tab4 = 2131231157;
        public static final int rb_tab5 = 2131231158;
        public static final int relativeLayout01 = 2131231160;
        public static final int relativeLayout02 = 2131231161;
        public static final int relativeLayout03 = 2131231162;
        public static final int relativeLayout04 = 2131231163;
        public static final int relativeLayout05 = 2131231164;
        public static final int relativeLayout1 = 2131231165;
        public static final int relativeLayout10 = 2131231166;
        public static final int relativeLayout11 = 2131231167;
        public static final int relativeLayout2 = 2131231168;
        public static final int relativeLayout3 = 2131231169;
        public static final int relativeLayout4 = 2131231170;
        public static final int relativeLayout5 = 2131231171;
        public static final int relativeLayout6 = 2131231172;
        public static final int relativeLayout7 = 2131231173;
        public static final int relativeLayout8 = 2131231174;
        public static final int relativeLayout9 = 2131231175;
        public static final int rl_Top = 2131231181;
        public static final int root = 2131231182;
        public static final int scrollContent = 2131231191;
        public static final int socialize_image_view = 2131231223;
        public static final int socialize_text_view = 2131231224;
        public static final int spinner_city = 2131231228;
        public static final int spinner_province = 2131231229;
        public static final int splash_border = 2131231230;
        public static final int style_0 = 2131231249;
        public static final int style_1 = 2131231250;
        public static final int style_2 = 2131231251;
        public static final int style_3 = 2131231252;
        public static final int style_4 = 2131231253;
        public static final int style_5 = 2131231254;
        public static final int sv = 2131231258;
        public static final int switch_MobNetTips = 2131231259;
        public static final int switch_NoticePushMsgTips = 2131231260;
        public static final int tabpg4_linearlayout = 2131231262;
        public static final int tag_OpenInBrowser = 2131231263;
        public static final int tag_aId = 2131231264;
        public static final int tag_clickUrl = 2131231269;
        public static final int textView1 = 2131231290;
        public static final int textViewDate = 2131231291;
        public static final int textView_AId = 2131231292;
        public static final int textView_City = 2131231293;
        public static final int textView_ClickUrl = 2131231294;
        public static final int textView_CoverPicUrl = 2131231295;
        public static final int textView_CurrentSolarterm = 2131231296;
        public static final int textView_DateTime = 2131231297;
        public static final int textView_FestivalName = 2131231298;
        public static final int textView_FestivalNameEn = 2131231299;
        public static final int textView_FestivalTag = 2131231300;
        public static final int textView_IfCanComment = 2131231301;
        public static final int textView_LoadingMore = 2131231302;
        public static final int textView_LoginState = 2131231303;
        public static final int textView_Luar = 2131231304;
        public static final int textView_Lunar = 2131231305;
        public static final int textView_MonthDay = 2131231306;
        public static final int textView_NickName = 2131231307;
        public static final int textView_Pms1 = 2131231308;
        public static final int textView_Pms10 = 2131231309;
        public static final int textView_Pms11 = 2131231310;
        public static final int textView_Pms1Tip = 2131231311;
        public static final int textView_Pms2 = 2131231312;
        public static final int textView_Pms2Tip = 2131231313;
        public static final int textView_Pms3 = 2131231314;
        public static final int textView_Pms3Tip = 2131231315;
        public static final int textView_Pms4 = 2131231316;
        public static final int textView_Pms5 = 2131231317;
        public static final int textView_Pms6 = 2131231318;
        public static final int textView_Pms7 = 2131231319;
        public static final int textView_Pms8 = 2131231320;
        public static final int textView_Pms9 = 2131231321;
        public static final int textView_PubFrom = 2131231322;
        public static final int textView_QQ = 2131231323;
        public static final int textView_ScName = 2131231324;
        public static final int textView_SeasonTag = 2131231325;
        public static final int textView_SeasonTagEn = 2131231326;
        public static final int textView_SelPicDesc = 2131231327;
        public static final int textView_ShiJu = 2131231328;
        public static final int textView_Sina = 2131231329;
        public static final int textView_Summary = 2131231330;
        public static final int textView_TagText = 2131231331;
        public static final int textView_Time = 2131231332;
        public static final int textView_TimeAndSkip = 2131231333;
        public static final int textView_Title = 2131231334;
        public static final int textView_Tmp = 2131231335;
        public static final int textView_Wechat = 2131231336;
        public static final int textView_Wind = 2131231337;
        public static final int textView_YearAndMonth = 2131231338;
        public static final int textView_date = 2131231339;
        public static final int textView_newVersionTag = 2131231340;
        public static final int textView_version = 2131231341;
        public static final int textview_AppDever = 2131231351;
        public static final int textview_AppName = 2131231352;
        public static final int textview_Desc = 2131231353;
        public static final int textview_NickName = 2131231354;
        public static final int textview_Version = 2131231355;
        public static final int textview_tabDesc_title = 2131231356;
        public static final int textview_title = 2131231357;
        public static final int title = 2131231359;
        public static final int title_left_button = 2131231361;
        public static final int title_right_button = 2131231362;
        public static final int tvTitle = 2131231376;
        public static final int tv_scTitle0 = 2131231377;
        public static final int tv_scTitle1 = 2131231378;
        public static final int umeng_back = 2131231379;
        public static final int umeng_del = 2131231380;
        public static final int umeng_image_edge = 2131231381;
        public static final int umeng_share_btn = 2131231382;
        public static final int umeng_share_icon = 2131231383;
        public static final int umeng_socialize_follow = 2131231384;
        public static final int umeng_socialize_follow_check = 2131231385;
        public static final int umeng_socialize_share_bottom_area = 2131231386;
        public static final int umeng_socialize_share_edittext = 2131231387;
        public static final int umeng_socialize_share_titlebar = 2131231388;
        public static final int umeng_socialize_share_word_num = 2131231389;
        public static final int umeng_socialize_titlebar = 2131231390;
        public static final int umeng_title = 2131231391;
        public static final int umeng_web_title = 2131231392;
        public static final int webView = 2131231406;
        public static final int wv_desc = 2131231413;
        public static final int zoomImg_title_left_button = 2131231417;
        public static final int zoomImg_title_right_button = 2131231418;

        private id() {
        }
    }

    public static final class layout {
        public static final int a_a = 2131427328;
        public static final int about_activity = 2131427357;
        public static final int comment_activity = 2131427358;
        public static final int commonset_activity = 2131427359;
        public static final int feedback_activity = 2131427376;
        public static final int fg1_listviewitem = 2131427377;
        public static final int fg1_listviewitem_ad = 2131427378;
        public static final int fg2_listviewitem = 2131427379;
        public static final int fg3_listviewitem = 2131427380;
        public static final int fg4_listviewitem = 2131427381;
        public static final int fragment_tabpg1 = 2131427382;
        public static final int fragment_tabpg2 = 2131427383;
        public static final int fragment_tabpg3 = 2131427384;
        public static final int fragment_tabpg4 = 2131427385;
        public static final int fragment_tabpg5 = 2131427386;
        public static final int login_activity = 2131427387;
        public static final int loginstate_activity = 2131427388;
        public static final int main_activity = 2131427392;
        public static final int main_activity_bottom = 2131427393;
        public static final int my_alert_dialog_layout = 2131427437;
        public static final int my_alertprompt_dialog_layout = 2131427438;
        public static final int my_loading_layout = 2131427439;
        public static final int myfavlist_activity = 2131427440;
        public static final int myfavlist_listviewitem = 2131427441;
        public static final int myfind_activity = 2131427442;
        public static final int myfind_listviewitem = 2131427443;
        public static final int myphoto_activity = 2131427444;
        public static final int myphoto_listviewitem = 2131427445;
        public static final int mytext_activity = 2131427446;
        public static final int mytext_listviewitem = 2131427447;
        public static final int pubfg2info_activity = 2131427454;
        public static final int pubfg3info_activity = 2131427455;
        public static final int pubfg4info_activity = 2131427456;
        public static final int selectarea_activity = 2131427460;
        public static final int socialize_share_menu_item = 2131427461;
        public static final int splash_activity = 2131427462;
        public static final int textview_sctitle0 = 2131427479;
        public static final int textview_sctitle1 = 2131427480;
        public static final int umeng_socialize_oauth_dialog = 2131427481;
        public static final int umeng_socialize_share = 2131427482;
        public static final int webpage_activity = 2131427483;
        public static final int webpage_img_activity = 2131427484;

        private layout() {
        }
    }

    public static final class string {
        public static final int action_checkupdate = 2131623963;
        public static final int action_exit = 2131623964;
        public static final int app_ini_urlroot = 2131623966;
        public static final int app_ini_urlroot0 = 2131623967;
        public static final int app_name = 2131623968;
        public static final int app_title = 2131623969;
        public static final int tab_rb_text1 = 2131624073;
        public static final int tab_rb_text2 = 2131624074;
        public static final int tab_rb_text3 = 2131624075;
        public static final int tab_rb_text4 = 2131624076;
        public static final int tab_rb_text5 = 2131624077;
        public static final int umeng_example_home_btn_plus = 2131624078;
        public static final int umeng_socialize_cancel_btn_str = 2131624079;
        public static final int umeng_socialize_content_hint = 2131624080;
        public static final int umeng_socialize_female = 2131624081;
        public static final int umeng_socialize_mail = 2131624082;
        public static final int umeng_socialize_male = 2131624083;
        public static final int umeng_socialize_send_btn_str = 2131624084;
        public static final int umeng_socialize_share = 2131624085;
        public static final int umeng_socialize_sharetodouban = 2131624086;
        public static final int umeng_socialize_sharetolinkin = 2131624087;
        public static final int umeng_socialize_sharetorenren = 2131624088;
        public static final int umeng_socialize_sharetosina = 2131624089;
        public static final int umeng_socialize_sharetotencent = 2131624090;
        public static final int umeng_socialize_sharetotwitter = 2131624091;
        public static final int umeng_socialize_sina = 2131624092;
        public static final int umeng_socialize_sms = 2131624093;
        public static final int umeng_socialize_text_add_custom_platform = 2131624094;
        public static final int umeng_socialize_text_alipay_key = 2131624095;
        public static final int umeng_socialize_text_dingding_key = 2131624096;
        public static final int umeng_socialize_text_douban_key = 2131624097;
        public static final int umeng_socialize_text_dropbox_key = 2131624098;
        public static final int umeng_socialize_text_evernote_key = 2131624099;
        public static final int umeng_socialize_text_facebook_key = 2131624100;
        public static final int umeng_socialize_text_facebookmessager_key = 2131624101;
        public static final int umeng_socialize_text_flickr_key = 2131624102;
        public static final int umeng_socialize_text_foursquare_key = 2131624103;
        public static final int umeng_socialize_text_googleplus_key = 2131624104;
        public static final int umeng_socialize_text_instagram_key = 2131624105;
        public static final int umeng_socialize_text_kakao_key = 2131624106;
        public static final int umeng_socialize_text_laiwangdynamic_key = 2131624107;
        public static final int umeng_socialize_text_line_key = 2131624108;
        public static final int umeng_socialize_text_linkedin_key = 2131624109;
        public static final int umeng_socialize_text_more_key = 2131624110;
        public static final int umeng_socialize_text_pinterest_key = 2131624111;
        public static final int umeng_socialize_text_pocket_key = 2131624112;
        public static final int umeng_socialize_text_qq_key = 2131624113;
        public static final int umeng_socialize_text_qq_zone_key = 2131624114;
        public static final int umeng_socialize_text_renren_key = 2131624115;
        public static final int umeng_socialize_text_sina_key = 2131624116;
        public static final int umeng_socialize_text_tencent_key = 2131624117;
        public static final int umeng_socialize_text_tumblr_key = 2131624118;
        public static final int umeng_socialize_text_twitter_key = 2131624119;
        public static final int umeng_socialize_text_vkontakte_key = 2131624120;
        public static final int umeng_socialize_text_waitting_share = 2131624121;
        public static final int umeng_socialize_text_weixin_circle_key = 2131624122;
        public static final int umeng_socialize_text_weixin_fav_key = 2131624123;
        public static final int umeng_socialize_text_weixin_key = 2131624124;
        public static final int umeng_socialize_text_wenxin_fav = 2131624125;
        public static final int umeng_socialize_text_whatsapp_key = 2131624126;
        public static final int umeng_socialize_text_ydnote_key = 2131624127;
        public static final int umeng_socialize_text_yixin_key = 2131624128;
        public static final int umeng_socialize_text_yixincircle_key = 2131624129;
        public static final int vk_enter_captcha_text = 2131624130;
        public static final int vk_name = 2131624131;
        public static final int vk_new_message_text = 2131624132;
        public static final int vk_new_post_settings = 2131624133;
        public static final int vk_retry = 2131624134;
        public static final int vk_send = 2131624135;
        public static final int vk_share = 2131624136;
        public static final int ynote_content = 2131624137;
        public static final int ynote_no_client = 2131624138;
        public static final int ynote_no_content = 2131624139;
        public static final int ynote_showword = 2131624140;

        private string() {
        }
    }

    public static final class style {
        public static final int BD_TranslucentTheme = 2131689480;
        public static final int ButtonStyle = 2131689746;
        public static final int ContentEditText = 2131689750;
        public static final int LoginButtonStyle = 2131689752;
        public static final int LoginEditText = 2131689753;
        public static final int MenuPopupWindowAnimationFade = 2131689773;
        public static final int MyAlertPromptDialog = 2131689774;
        public static final int MyLoadingStyle = 2131689775;
        public static final int Spinner4Tag = 2131689839;
        public static final int Theme_Splash = 2131690054;
        public static final int Theme_UMDefault = 2131690055;
        public static final int UnderLineStyleEditText = 2131690154;
        public static final int VKAlertDialog = 2131690156;
        public static final int VK_Transparent = 2131690155;
        public static final int loading_dialog = 2131690504;
        public static final int scTitleStyle0 = 2131690505;
        public static final int scTitleStyle1 = 2131690506;
        public static final int tabpg_rb_button_style = 2131690507;
        public static final int umeng_socialize_popup_dialog = 2131690508;

        private style() {
        }
    }

    public static final class styleable {
        public static final int monindicator_circleRadius = 0;
        public static final int monindicator_circleSpacing = 1;
        public static final int monindicator_cycle = 2;
        public static final int[] monindicator = {2130903223, 2130903224, 2130903353};

        private styleable() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 2131820544;

        private xml() {
        }
    }

    private R() {
    }
}
