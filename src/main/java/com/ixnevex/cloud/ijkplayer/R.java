package com.ixnevex.cloud.ijkplayer;

public final class R {

	public static final class anim {
		public static final int quality_list_hide = 2131034184;
		public static final int quality_list_show = 2131034185;
	}

	public static final class attr {

		public static final int coordinatorLayoutStyle = 2130771981;
		public static final int keylines = 2130772296;
		public static final int statusBarBackground = 2130772297;
		public static final int layout_behavior = 2130772298;
		public static final int layout_anchor = 2130772299;
		public static final int layout_keyline = 2130772300;
		public static final int layout_anchorGravity = 2130772301;
		public static final int layout_insetEdge = 2130772302;
		public static final int layout_dodgeInsetEdges = 2130772303;

		public static final int fontProviderAuthority = 2130772359;
		public static final int fontProviderPackage = 2130772360;
		public static final int fontProviderQuery = 2130772361;
		public static final int fontProviderCerts = 2130772362;
		public static final int fontProviderFetchStrategy = 2130772363;
		public static final int fontProviderFetchTimeout = 2130772364;
		public static final int font = 2130772366;
		public static final int fontWeight = 2130772367;
		public static final int fontStyle = 2130772365;

		public static final int gifSource = 2130772394;
		public static final int isOpaque = 2130772395;
		public static final int freezesAnimation = 2130772396;
		public static final int loopCount = 2130772397;

		public static final int isMusic = 2130772413;
		public static final int sizePercent = 2130772412;
	}

	public static final class bool {
		public static final int abc_action_bar_embed_tabs = 2131623936;
		public static final int list_mode = 2131623940;
		public static final int time_stretching_default = 2131623943;
	}

	public static final class color {
		public static final int black = 2131361822;
		public static final int danmu_blue = 2131361859;
		public static final int danmu_green = 2131361860;
		public static final int danmu_light_blue = 2131361861;
		public static final int danmu_light_yellow = 2131361862;
		public static final int danmu_red = 2131361863;
		public static final int danmu_size_nor = 2131361864;
		public static final int danmu_white = 2131361865;
		public static final int danmu_white_cirle = 2131361866;
		public static final int danmu_write_bg = 2131361867;

		public static final int danmu_yellow = 2131361868;
		public static final int notification_action_color_filter = 2131361798;
		public static final int notification_icon_bg_color = 2131362123;

		public static final int notification_material_background_media_default_color = 2131362124;
		public static final int player_control_barbg = 2131362142;
		public static final int primary_text_default_material_dark = 2131362155;
		public static final int ripple_material_light = 2131362170;
		public static final int secondary_text_default_material_dark = 2131362184;
		public static final int secondary_text_default_material_light = 2131362185;
		public static final int trans_black = 2131362243;
		public static final int transparent = 2131362244;
		public static final int unselected_line_color = 2131362265;

		public static final int white = 2131362275;

		public static final int radio_screen = 2131362337;
	}

	public static final class dimen {

		public static final int bottom_controlbar_padding_bottom = 2131427665;
		public static final int bottom_controlbar_padding_top = 2131427666;
		public static final int bottom_seekbar_maxHeight = 2131427667;
		public static final int bottom_seekbar_minHeight = 2131427668;
		public static final int bottom_seekbar_paddingleft = 2131427669;
		public static final int bottom_seekbar_paddingright = 2131427670;
		public static final int bottom_seekbar_thumb_offset = 2131427671;

		public static final int close_btn_margin = 2131427676;

		public static final int daojishi_pl = 2131427684;
		public static final int daojishi_tb = 2131427685;

		public static final int dimen0_0_1 = 2131427755;
		public static final int dimen0_1 = 2131427756;
		public static final int dimen1 = 2131427758;
		public static final int dimen10 = 2131427759;
		public static final int dimen100 = 2131427760;
		public static final int dimen12 = 2131427767;
		public static final int dimen13 = 2131427770;
		public static final int dimen14 = 2131427774;
		public static final int dimen15 = 2131427775;
		public static final int dimen150 = 2131427776;
		public static final int dimen16 = 2131427779;
		public static final int dimen18 = 2131427783;
		public static final int dimen2 = 2131427786;
		public static final int dimen20 = 2131427787;
		public static final int dimen25 = 2131427792;
		public static final int dimen3 = 2131427796;
		public static final int dimen30 = 2131427797;
		public static final int dimen300 = 2131427798;
		public static final int dimen40 = 2131427807;
		public static final int dimen42 = 2131427808;
		public static final int dimen46 = 2131427811;
		public static final int dimen5 = 2131427813;
		public static final int dimen50 = 2131427814;
		public static final int dimen6 = 2131427818;
		public static final int dimen60 = 2131427819;
		public static final int dimen64 = 2131427820;
		public static final int dimen7 = 2131427823;
		public static final int dimen70 = 2131427824;
		public static final int dimen8 = 2131427826;
		public static final int dimen80 = 2131427827;

		public static final int height_300 = 2131427876;
		public static final int height_500 = 2131427877;

		public static final int ijk_dimen10dp = 2131427898;

		public static final int ijk_dimen4dp = 2131427899;

		public static final int notification_content_margin_start = 2131427551;
		public static final int notification_main_column_padding_top = 2131427552;
		public static final int notification_media_narrow_margin = 2131427553;
		public static final int notification_right_side_padding_top = 2131427549;
		public static final int share_grideview_top = 2131428045;

		public static final int size_16 = 2131428052;

		public static final int size_18 = 2131428053;

		public static final int size_20 = 2131428054;

		public static final int width_10 = 2131428128;
		public static final int timelabel_paddingleft = 2131428065;
		public static final int timelabel_paddingright = 2131428066;

		public static final int top_controlbar_padding_bottom = 2131428078;
		public static final int top_controlbar_padding_left = 2131428079;
		public static final int top_controlbar_padding_top = 2131428080;

		public static final int ad_count_margint = 2131427619;
		public static final int adclose_btn_sise = 2131427620;

		public static final int compat_button_inset_horizontal_material = 2131427678;
		public static final int compat_button_inset_vertical_material = 2131427679;
		public static final int compat_button_padding_horizontal_material = 2131427680;
		public static final int compat_button_padding_vertical_material = 2131427681;
		public static final int compat_control_corner_material = 2131427682;
		public static final int notification_large_icon_height = 2131428022;
		public static final int notification_large_icon_width = 2131428023;
		public static final int notification_subtext_size = 2131428027;
		public static final int notification_top_pad = 2131428028;
		public static final int notification_top_pad_large_text = 2131428029;
		public static final int notification_small_icon_size_as_large = 2131428026;
		public static final int notification_small_icon_background_padding = 2131428025;
		public static final int notification_right_icon_size = 2131428024;
		public static final int notification_action_text_size = 2131428020;
		public static final int notification_action_icon_size = 2131428019;
		public static final int notification_big_circle_margin = 2131428021;
		public static final int activity_vertical_margin = 2131427369;
		public static final int activity_horizontal_margin = 2131427368;

		public static final int danmu_color_size = 2131427683;
	}

	public static final class drawable {

		public static final int ad_close_icon = 2130837605;
		public static final int appfactory_top_back_img = 2130837617;

		public static final int appfacytory_bottom_backbtn = 2130837621;
		public static final int btn_corner_nor = 2130837699;
		public static final int btn_more = 2130837704;
		public static final int btn_share = 2130837709;
		public static final int collection_nor = 2130837734;
		public static final int collection_pre = 2130837735;
		public static final int damu_blue_selector = 2130837750;
		public static final int damu_full = 2130837751;
		public static final int damu_green_selector = 2130837752;
		public static final int damu_light_blue_selector = 2130837753;
		public static final int damu_light_yellow_selector = 2130837754;
		public static final int damu_red_selector = 2130837755;
		public static final int damu_white_selector = 2130837756;
		public static final int damu_write = 2130837757;
		public static final int danmu_buttom = 2130837758;
		public static final int danmu_edit_bg = 2130837759;
		public static final int danmu_off = 2130837760;
		public static final int danmu_on = 2130837761;
		public static final int danmu_oval_blue = 2130837762;
		public static final int danmu_oval_blue_cirle = 2130837763;
		public static final int danmu_oval_green = 2130837764;
		public static final int danmu_oval_green_cirle = 2130837765;
		public static final int danmu_oval_light_blue = 2130837766;
		public static final int danmu_oval_light_green_cirle = 2130837767;
		public static final int danmu_oval_light_yellow = 2130837768;
		public static final int danmu_oval_light_yellow_cirle = 2130837769;
		public static final int danmu_oval_red = 2130837770;
		public static final int danmu_oval_red_cirle = 2130837771;
		public static final int danmu_oval_white = 2130837772;
		public static final int danmu_oval_white_cirle = 2130837773;
		public static final int danmu_size_nor = 2130837774;
		public static final int danmu_size_pre = 2130837775;
		public static final int danmu_size_selector = 2130837776;
		public static final int default_advertise_image = 2130837777;
		public static final int full_screen = 2130837857;
		public static final int full_screen_cancel = 2130837858;
		public static final int fullscreen_ad_timetext_background = 2130837860;
		public static final int horn_light = 2130837918;
		public static final int horn_normal = 2130837919;
		public static final int horn_normal_0 = 2130837920;
		public static final int ic_launcher = 2130837931;
		public static final int img_pull_scorll = 2130837960;
		public static final int img_video_close = 2130837962;
		public static final int loading_icon = 2130838361;
		public static final int loading_icon_drawable = 2130838362;
		public static final int loading_progress_background = 2130838363;
		public static final int loading_progress_frontground = 2130838364;
		public static final int loading_progressbar = 2130838365;
		public static final int lock_screen = 2130838369;
		public static final int lock_screen_nor = 2130838370;
		public static final int more_light = 2130838410;
		public static final int more_sound = 2130838411;
		public static final int more_sound_0 = 2130838412;
		public static final int play_center = 2130838483;
		public static final int play_triangle = 2130838484;
		public static final int player_play_btn = 2130838488;
		public static final int player_stop_btn = 2130838489;
		public static final int program_nor = 2130838498;
		public static final int program_pre = 2130838499;
		public static final int progressbar_touchseek = 2130838502;
		public static final int repeat_center = 2130838520;
		public static final int rote_background = 2130838528;
		public static final int screen_radio_selector = 2130838534;
		public static final int seek_advance = 2130838545;
		public static final int seek_back = 2130838546;
		public static final int seek_thumb_normal = 2130838550;
		public static final int seekbar_img = 2130838554;
		public static final int thumb = 2130838638;
		public static final int toggle_btn_selector = 2130838641;
		public static final int touch_seek_text_bg = 2130838652;
		public static final int trans = 2130838653;
		public static final int video_ad_full_screen = 2130838687;
		public static final int video_ad_more = 2130838688;
		public static final int video_back = 2130838689;
		public static final int videoplayer_seekbar_info = 2130838709;
		public static final int videoplayer_volume_info = 2130838710;
		public static final int white_corner = 2130838729;
		public static final int yellow_stroke = 2130838732;

		public static final int notification_action_background = 2130838445;

		public static final int notification_bg = 2130838446;

		public static final int notification_bg_low = 2130838447;

		public static final int notification_bg_low_normal = 2130838448;

		public static final int notification_bg_low_pressed = 2130838449;

		public static final int notification_bg_normal = 2130838450;

		public static final int notification_bg_normal_pressed = 2130838451;

		public static final int notification_icon_background = 2130838452;
		public static final int notification_template_icon_bg = 2130838757;

		public static final int notification_template_icon_low_bg = 2130838758;

		public static final int notification_tile_bg = 2130838453;

		public static final int notify_panel_notification_icon_bg = 2130838454;
		public static final int nowifi_notice_shape = 2130838455;
		public static final int nowifi_shape = 2130838456;
		public static final int on_off_selector = 2130838457;
	}

	public static final class id {

		public static final int danmu_postion_full = 2131756294;
		public static final int danmu_postion_top = 2131756295;
		public static final int danmu_postion_center = 2131756296;
		public static final int danmu_postion_buttom = 2131756297;
		public static final int bottom = 2131755112;
		public static final int btn = 2131755648;
		public static final int danmu = 2131755649;
		public static final int img = 2131756855;
		public static final int layout_share = 2131756329;
		public static final int layout_imga = 2131756301;
		public static final int damu_write = 2131756300;
		public static final int ad_image = 2131756302;
		public static final int ad_close_img_btn = 2131756303;
		public static final int full_screen_btn = 2131755713;
		public static final int VideofullScreen = 2131755715;
		public static final int VideoClose = 2131755716;
		public static final int player_totoal_timelabel = 2131755712;
		public static final int player_play_timelabel = 2131755708;
		public static final int seekbar = 2131755216;
		public static final int layout_main = 2131756852;
		public static final int toggleButton = 2131755707;
		public static final int videoQualityTitle = 2131755709;
		public static final int videoprogramme = 2131755710;
		public static final int videoanthology = 2131755711;
		public static final int player_top_control = 2131755714;
		public static final int player_top_control_bar = 2131755717;
		public static final int btn_back = 2131755768;
		public static final int tx_title = 2131755718;
		public static final int is_play_or_pause = 2131755719;
		public static final int player_bottom_control = 2131755706;
		public static final int video_detail_full = 2131756345;
		public static final int ad_time_count_textview = 2131756271;
		public static final int radio_100 = 2131756309;
		public static final int radio_full = 2131756308;
		public static final int group_screen = 2131756307;
		public static final int img_sound = 2131756311;
		public static final int seekbar_sound = 2131756312;
		public static final int tv_sound = 2131756310;
		public static final int seekbar_light = 2131756314;
		public static final int tv_light = 2131756313;
		public static final int img_light = 2131756915;
		public static final int danmu_group_color = 2131756282;
		public static final int danmu_color_white = 2131756283;
		public static final int danmu_color_yellow = 2131756284;
		public static final int danmu_color_light_blue = 2131756285;
		public static final int danmu_color_blue = 2131756286;
		public static final int danmu_color_red = 2131756287;
		public static final int danmu_color_green = 2131756288;
		public static final int danmu_size_L = 2131756292;
		public static final int danmu_group_size = 2131756289;
		public static final int danmu_size_m = 2131756291;
		public static final int danmu_size_s = 2131756290;
		public static final int danmu_edit = 2131756298;
		public static final int tv_send = 2131756280;
		public static final int tv_danmu_cancel = 2131756278;
		public static final int danmu_group_postion = 2131756293;
		public static final int volume_info = 2131756315;
		public static final int seekbar_info = 2131756316;
		public static final int bufferTVLogo = 2131756318;
		public static final int loading_icon = 2131756317;
		public static final int playtvNameInfo = 2131756319;
		public static final int layout_TouchSeekTips_time = 2131756905;
		public static final int img_seekTips_time = 2131756906;
		public static final int layout_seek_time = 2131756907;
		public static final int bar_TouchSeekTips = 2131756910;
		public static final int tv_TouchSeekTips_postion = 2131756908;
		public static final int tv_TouchSeekTips_total = 2131756909;
		public static final int layout_touchSound = 2131756911;
		public static final int img_touchsound = 2131756912;
		public static final int touchSoundLabel = 2131756913;
		public static final int layout_light = 2131756914;
		public static final int no_program_textview = 2131756320;
		public static final int titleLayout = 2131756321;
		public static final int layout_top_right = 2131756322;
		public static final int playVideoTitle = 2131756323;
		public static final int btn_Barrage = 2131756324;
		public static final int btn_Collection = 2131756325;
		public static final int btn_more = 2131756326;
		public static final int btn_share = 2131755913;
		public static final int videoTracksInfo = 2131756327;
		public static final int layout_sound_light = 2131756328;
		public static final int playNotice = 2131756154;
		public static final int playGoOn_Button = 2131756155;
		public static final int poster = 2131756330;
		public static final int play_center_btn = 2131756331;
		public static final int repeat_center_btn = 2131756332;
		public static final int streamLine = 2131756333;
		public static final int listview_videoanthology = 2131756334;
		public static final int listview_videoprogramme = 2131756335;
		public static final int gridView = 2131756336;
		public static final int btn_back_see = 2131756856;
		public static final int tv_program = 2131756853;
		public static final int video_ad_back = 2131756343;
		public static final int video_ad_timetext = 2131756344;
		public static final int video_detail_text = 2131756304;
		public static final int share_img = 2131756879;
		public static final int share_tv_content = 2131756880;
		public static final int forever = 2131755132;

		public static final int none = 2131755084;
		public static final int normal = 2131755087;
		public static final int notice_toast = 2131756821;
		public static final int progress = 2131755704;
		public static final int tx_error_info = 2131755705;
		public static final int tag_transition_group = 2131755060;
		public static final int tv_anthology_item = 2131755920;
		public static final int tv_content = 2131756368;
		public static final int tv_time = 2131756414;
		public static final int videoPlayer = 2131755231;

		public static final int layout_frame = 2131756854;
		public static final int layout_danmu_write = 2131756299;
		public static final int layout_danmu_s_c_P = 2131756281;
		public static final int tv_danmu_top_center = 2131756279;
		public static final int layout_damu = 2131756277;
		public static final int icon_group = 2131756841;
		public static final int text2 = 2131755062;
		public static final int top = 2131755121;
		public static final int start = 2131755120;
		public static final int line1 = 2131755034;
		public static final int action_image = 2131756826;
		public static final int blocking = 2131755131;
		public static final int right_icon = 2131756839;
		public static final int action_container = 2131756825;
		public static final int cancel_action = 2131756829;
		public static final int action0 = 2131756828;
		public static final int text = 2131755061;
		public static final int actions = 2131756840;
		public static final int async = 2131755130;
		public static final int media_actions = 2131756831;
		public static final int info = 2131756837;
		public static final int italic = 2131755133;
		public static final int icon = 2131755575;

		public static final int right_side = 2131756835;
		public static final int title = 2131755065;

		public static final int end_padder = 2131756842;
		public static final int action_divider = 2131756832;
		public static final int chronometer = 2131756836;

		public static final int end = 2131755116;
		public static final int line3 = 2131755035;
		public static final int time = 2131755504;

		public static final int action_text = 2131756827;
		public static final int left = 2131755118;
		public static final int right = 2131755119;
		public static final int status_bar_latest_event_content = 2131756830;
		public static final int notification_background = 2131756838;
		public static final int notification_main_column = 2131756834;
		public static final int notification_main_column_container = 2131756833;
	
	}

	public static final class integer {

		public static final int status_bar_notification_info_maxnum = 2131492885;
		public static final int cancel_button_image_alpha = 2131492871;
	}

	public static final class layout {

		public static final int activity_play = 2130968764;
		public static final int activity_multi_play = 2130968759;
		public static final int activity_ceshi = 2130968741;
		public static final int activity_play_ad = 2130968765;
		public static final int touch_seek_tips = 2130969257;
		public static final int program_item = 2130969222;
		public static final int quality_item = 2130969230;
		public static final int anthology_item = 2130968811;
		public static final int share_item = 2130969240;
		public static final int program_group_item = 2130969221;
		public static final int back_img = 2130968826;
		public static final int activity_multi_infos = 2130968758;
		public static final int activity_multi_playorpause = 2130968760;
		public static final int ijkplayer_not_wifi = 2130968943;

		public static final int layout_error = 2130968989;
		public static final int layout_fullscreen_advertisement = 2130968990;
		public static final int layout_ad_time_counter = 2130968985;

		public static final int layout_share = 2130968997;
		public static final int layout_loading = 2130968994;
		public static final int layout_no_program = 2130968995;
		public static final int layout_player_control = 2130968996;
		public static final int layout_light_sound = 2130968993;
		public static final int layout_danmuwrite = 2130968988;
		public static final int layout_damu_send = 2130968987;
		public static final int layout_video_ad = 2130969000;
		public static final int my_toast_layout = 2130969200;

		public static final int layout_stop_backbg = 2130968998;
		public static final int notification_action = 2130969203;

		public static final int notification_action_tombstone = 2130969204;

		public static final int notification_media_action = 2130969205;

		public static final int notification_media_cancel_action = 2130969206;

		public static final int notification_template_big_media = 2130969207;

		public static final int notification_template_big_media_custom = 2130969208;

		public static final int notification_template_big_media_narrow = 2130969209;

		public static final int notification_template_big_media_narrow_custom = 2130969210;

		public static final int notification_template_custom_big = 2130969211;

		public static final int notification_template_icon_group = 2130969212;

		public static final int notification_template_lines_media = 2130969213;

		public static final int notification_template_media = 2130969214;

		public static final int notification_template_media_custom = 2130969215;

		public static final int notification_template_part_chronometer = 2130969216;
		public static final int notification_template_part_time = 2130969217;
	}

	public static final class menu {
		public static final int main = 2131820545;
	}

	public static final class string {

		public static final int action_settings = 2131296878;
		public static final int app_name = 2131296897;
		public static final int player_loding_tips = 2131296541;
		public static final int error_notice = 2131296395;
		public static final int not_wifi = 2131297142;
		public static final int choose_quality = 2131296323;
		public static final int no_program_notice = 2131296519;
		public static final int tingzhi = 2131296668;
		public static final int video_know_detail = 2131296769;
		public static final int zanting = 2131296818;
		public static final int shangyishou = 2131296627;
		public static final int xiayishou = 2131296799;
		public static final int damu_send = 2131296355;
		public static final int damu_send_hint = 2131296356;
		public static final int cancel = 2131296313;
		public static final int bofang = 2131296309;
		public static final int quality = 2131296589;
		public static final int videoanthology = 2131296772;
		public static final int videoprogramme = 2131296773;
		public static final int time_label = 2131297299;
		public static final int outgunned = 2131296530;
		public static final int hardware_acceleration_error = 2131296424;
		public static final int play_notice = 2131297201;
		public static final int hint_send = 2131296426;
		public static final int play_goOn = 2131297200;
		public static final int language_cn = 2131297076;
		public static final int current_language = 2131296972;
		public static final int huikan = 2131296429;
		public static final int video_screen_full = 2131296771;
		public static final int video_screen_100 = 2131297347;
		public static final int hello_world = 2131297036;
		public static final int share_title = 2131296639;
		public static final int large = 2131296450;
		public static final int middle = 2131296474;
		public static final int small = 2131296648;
		public static final int status_bar_notification_info_overflow = 2131296274;
		public static final int tv_light = 2131296679;
		public static final int tv_size = 2131296680;
		public static final int tv_sound = 2131296681;

		public static final int video_referer_key = 2131297346;
		public static final int img_referer_key = 2131297048;
		public static final int next_program_time = 2131296515;
		public static final int skip_ads = 2131297259;
		public static final int tenantid = 2131296661;
		public static final int open_video_refere = 2131297165;
		public static final int open_image_refere = 2131297159;

		public static final int ad_count_down_text = 2131296879;
		public static final int show_video_codec = 2131297255;
		public static final int is_dangjian = 2131297060;
		public static final int is_quancheng = 2131297062;
		public static final int tenant_jiangxi = 2131297286;
		public static final int tenant_jinan_dangjian = 2131297287;
		public static final int tenant_jinan_quancheng = 2131297288;
		public static final int tenant_jinan_quanchenghuidu = 2131297289;
		public static final int tenant_qingdao_lanjing = 2131297292;

	}

	public static final class style {
		public static final int danmu_color_style = 2131558854;

		public static final int danmu_size_style = 2131558855;

		public static final int AppBaseTheme = 2131558412;

		public static final int AppTheme = 2131558560;

		public static final int TextAppearance_Compat_Notification = 2131558519;

		public static final int TextAppearance_Compat_Notification_Info = 2131558520;

		public static final int TextAppearance_Compat_Notification_Info_Media = 2131558521;

		public static final int TextAppearance_Compat_Notification_Line2 = 2131558719;

		public static final int TextAppearance_Compat_Notification_Line2_Media = 2131558720;

		public static final int TextAppearance_Compat_Notification_Media = 2131558522;

		public static final int TextAppearance_Compat_Notification_Time = 2131558523;

		public static final int TextAppearance_Compat_Notification_Time_Media = 2131558524;
		public static final int TextAppearance_Compat_Notification_Title = 2131558525;
		public static final int TextAppearance_Compat_Notification_Title_Media = 2131558526;
		public static final int Widget_Compat_NotificationActionContainer = 2131558527;
		public static final int Widget_Compat_NotificationActionText = 2131558528;
		public static final int Widget_Support_CoordinatorLayout = 2131558849;
		public static final int videotitleStyle = 2131558886;
	}

	public static final class styleable {

		public static final int[] CoordinatorLayout = { 0x7F010148, 0x7F010149};
		public static final int CoordinatorLayout_keylines = 0;
		public static final int CoordinatorLayout_statusBarBackground = 1;
		public static final int[] CoordinatorLayout_Layout = { 0x010100B3,
				0x7F01014A, 0x7F01014B, 0x7F01014C, 0x7F01014D, 0x7F01014E,
				0x7F01014F};
		public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
		public static final int CoordinatorLayout_Layout_layout_behavior = 1;
		public static final int CoordinatorLayout_Layout_layout_anchor = 2;
		public static final int CoordinatorLayout_Layout_layout_keyline = 3;
		public static final int CoordinatorLayout_Layout_layout_anchorGravity = 4;
		public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
		public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 6;
		public static final int[] FontFamily = { 0x7F010187, 0x7F010188,
				0x7F010189, 0x7F01018A, 0x7F01018B, 0x7F01018C};
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderPackage = 1;
		public static final int FontFamily_fontProviderQuery = 2;
		public static final int FontFamily_fontProviderCerts = 3;
		public static final int FontFamily_fontProviderFetchStrategy = 4;
		public static final int FontFamily_fontProviderFetchTimeout = 5;
		public static final int[] FontFamilyFont = { 0x01010532, 0x01010533,
				0x0101053F, 0x7F01018D, 0x7F01018E, 0x7F01018F};
		public static final int FontFamilyFont_android_font = 0;
		public static final int FontFamilyFont_android_fontWeight = 1;
		public static final int FontFamilyFont_android_fontStyle = 2;
		public static final int FontFamilyFont_font = 4;
		public static final int FontFamilyFont_fontStyle = 3;
		public static final int FontFamilyFont_fontWeight = 5;
		public static final int[] GifTextureView = { 0x7F0101AA, 0x7F0101AB};
		public static final int GifTextureView_gifSource = 0;
		public static final int GifTextureView_isOpaque = 1;
		public static final int[] GifView = { 0x7F0101AC, 0x7F0101AD};
		public static final int GifView_freezesAnimation = 0;
		public static final int GifView_loopCount = 1;
		public static final int[] IJKVideoPlayer = { 0x7F0101BC, 0x7F0101BD};
		public static final int IJKVideoPlayer_isMusic = 1;
		public static final int IJKVideoPlayer_sizePercent = 0;
	
	}
}
