package com.multi.choosepic;

public final class R {
    public static final class anim {
        public static final int fade_ins;
        public static final int hold = 2131034157;
        public static final int push_bottom_in = 2131034179;
        public static final int push_bottom_in_2;
        public static final int push_up_out = 2131034181;

        static {
            fade_ins = 2131034152;
            push_bottom_in_2 = 2131034180;
        }
    }

    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130771981;
        public static final int font = 2130772366;
        public static final int fontProviderAuthority = 2130772359;
        public static final int fontProviderCerts = 2130772362;
        public static final int fontProviderFetchStrategy = 2130772363;
        public static final int fontProviderFetchTimeout = 2130772364;
        public static final int fontProviderPackage = 2130772360;
        public static final int fontProviderQuery = 2130772361;
        public static final int fontStyle = 2130772365;
        public static final int fontWeight = 2130772367;
        public static final int keylines = 2130772296;
        public static final int layout_anchor = 2130772299;
        public static final int layout_anchorGravity = 2130772301;
        public static final int layout_behavior = 2130772298;
        public static final int layout_dodgeInsetEdges = 2130772303;
        public static final int layout_insetEdge = 2130772302;
        public static final int layout_keyline = 2130772300;
        public static final int statusBarBackground = 2130772297;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131623936;
    }

    public static final class color {
        public static final int aliceblue = 2131361807;
        public static final int antiquewhite = 2131361808;
        public static final int aqua = 2131361809;
        public static final int aquamarine = 2131361810;
        public static final int azure = 2131361814;
        public static final int beige = 2131361820;
        public static final int bisque = 2131361821;
        public static final int black = 2131361822;
        public static final int blanchedalmond = 2131361824;
        public static final int blue = 2131361825;
        public static final int blueviolet = 2131361826;
        public static final int brown = 2131361833;
        public static final int burlywood = 2131361834;
        public static final int cadetblue = 2131361837;
        public static final int chartreuse = 2131361845;
        public static final int chocolate = 2131361846;
        public static final int coral = 2131361853;
        public static final int cornflowerblue = 2131361854;
        public static final int cornsilk = 2131361855;
        public static final int crimson = 2131361856;
        public static final int cyan = 2131361858;
        public static final int darkblue = 2131361869;
        public static final int darkcyan = 2131361870;
        public static final int darkgoldenrod = 2131361871;
        public static final int darkgray = 2131361872;
        public static final int darkgreen = 2131361873;
        public static final int darkgrey = 2131361874;
        public static final int darkkhaki = 2131361875;
        public static final int darkmagenta = 2131361876;
        public static final int darkolivegreen = 2131361877;
        public static final int darkorange = 2131361878;
        public static final int darkorchid = 2131361879;
        public static final int darkred = 2131361880;
        public static final int darksalmon = 2131361881;
        public static final int darkseagreen = 2131361882;
        public static final int darkslateblue = 2131361883;
        public static final int darkslategray = 2131361884;
        public static final int darkslategrey = 2131361885;
        public static final int darkturquoise = 2131361886;
        public static final int darkviolet = 2131361887;
        public static final int deeppink = 2131361894;
        public static final int deepskyblue = 2131361895;
        public static final int dialog_notice = 2131361908;
        public static final int dimgray = 2131361913;
        public static final int dimgrey = 2131361914;
        public static final int dodgerblue = 2131361916;
        public static final int firebrick = 2131361943;
        public static final int floralwhite = 2131361944;
        public static final int forestgreen = 2131361949;
        public static final int fuchsia = 2131361950;
        public static final int gainsboro = 2131361951;
        public static final int ghostwhite = 2131361952;
        public static final int gold = 2131361953;
        public static final int goldenrod = 2131361955;
        public static final int gray = 2131361968;
        public static final int green = 2131361973;
        public static final int greenyellow = 2131361974;
        public static final int grey = 2131361975;
        public static final int honeydew = 2131361998;
        public static final int hotpink = 2131361999;
        public static final int indianred = 2131362001;
        public static final int indigo = 2131362002;
        public static final int ivory = 2131362007;
        public static final int khaki = 2131362008;
        public static final int lavender = 2131362009;
        public static final int lavenderblush = 2131362010;
        public static final int lawngreen = 2131362011;
        public static final int lemonchiffon = 2131362015;
        public static final int lightblue = 2131362031;
        public static final int lightcoral = 2131362032;
        public static final int lightcyan = 2131362033;
        public static final int lightgoldenrodyellow = 2131362034;
        public static final int lightgray = 2131362035;
        public static final int lightgreen = 2131362036;
        public static final int lightgrey = 2131362037;
        public static final int lightpink = 2131362059;
        public static final int lightsalmon = 2131362060;
        public static final int lightseagreen = 2131362061;
        public static final int lightskyblue = 2131362062;
        public static final int lightslategray = 2131362063;
        public static final int lightslategrey = 2131362064;
        public static final int lightsteelblue = 2131362065;
        public static final int lightyellow = 2131362066;
        public static final int lime = 2131362067;
        public static final int limegreen = 2131362068;
        public static final int linen = 2131362069;
        public static final int magenta = 2131362073;
        public static final int maroon = 2131362074;
        public static final int mediumaquamarine = 2131362087;
        public static final int mediumblue = 2131362088;
        public static final int mediumorchid = 2131362089;
        public static final int mediumpurple = 2131362090;
        public static final int mediumseagreen = 2131362091;
        public static final int mediumslateblue = 2131362092;
        public static final int mediumspringgreen = 2131362093;
        public static final int mediumturquoise = 2131362094;
        public static final int mediumvioletred = 2131362095;
        public static final int midnightblue = 2131362098;
        public static final int mintcream = 2131362099;
        public static final int mistyrose = 2131362100;
        public static final int moccasin = 2131362101;
        public static final int navajowhite = 2131362108;
        public static final int navy = 2131362109;
        public static final int notification_action_color_filter = 2131361798;
        public static final int notification_icon_bg_color = 2131362123;
        public static final int notification_material_background_media_default_color = 2131362124;
        public static final int oldlace = 2131362125;
        public static final int olive = 2131362126;
        public static final int olivedrab = 2131362127;
        public static final int orange = 2131362128;
        public static final int orangered = 2131362129;
        public static final int orchid = 2131362130;
        public static final int palegoldenrod = 2131362132;
        public static final int palegreen = 2131362133;
        public static final int paleturquoise = 2131362134;
        public static final int palevioletred = 2131362135;
        public static final int papayawhip = 2131362136;
        public static final int peachpuff = 2131362139;
        public static final int peru = 2131362140;
        public static final int pink = 2131362141;
        public static final int plum = 2131362143;
        public static final int powderblue = 2131362148;
        public static final int primary_text_default_material_dark = 2131362155;
        public static final int purple = 2131362159;
        public static final int red = 2131362162;
        public static final int ripple_material_light = 2131362170;
        public static final int rosybrown = 2131362171;
        public static final int royalblue = 2131362172;
        public static final int saddlebrown = 2131362173;
        public static final int salmon = 2131362174;
        public static final int sandybrown = 2131362175;
        public static final int seaShell = 2131362177;
        public static final int seagreen = 2131362178;
        public static final int secondary_text_default_material_dark = 2131362184;
        public static final int secondary_text_default_material_light = 2131362185;
        public static final int sienna = 2131362194;
        public static final int silver = 2131362195;
        public static final int skyblue = 2131362196;
        public static final int slateblue = 2131362197;
        public static final int slategray = 2131362198;
        public static final int slategrey = 2131362199;
        public static final int snow = 2131362200;
        public static final int springgreen = 2131362201;
        public static final int steelblue = 2131362204;
        public static final int style_divider_color = 2131362205;
        public static final int style_red = 2131362206;
        public static final int tan = 2131362232;
        public static final int teal = 2131362234;
        public static final int thistle = 2131362236;
        public static final int tomato = 2131362239;
        public static final int transparent = 2131362244;
        public static final int transparent2 = 2131362245;
        public static final int turquoise = 2131362247;
        public static final int violet = 2131362272;
        public static final int wheat = 2131362274;
        public static final int white = 2131362275;
        public static final int whitesmoke = 2131362276;
        public static final int yellow = 2131362277;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131427368;
        public static final int activity_vertical_margin = 2131427369;
        public static final int compat_button_inset_horizontal_material = 2131427678;
        public static final int compat_button_inset_vertical_material = 2131427679;
        public static final int compat_button_padding_horizontal_material = 2131427680;
        public static final int compat_button_padding_vertical_material = 2131427681;
        public static final int compat_control_corner_material = 2131427682;
        public static final int dimen0 = 2131427754;
        public static final int dimen1 = 2131427758;
        public static final int dimen10 = 2131427759;
        public static final int dimen100 = 2131427760;
        public static final int dimen128 = 2131427768;
        public static final int dimen12sp = 2131427769;
        public static final int dimen156 = 2131427777;
        public static final int dimen18 = 2131427783;
        public static final int dimen2 = 2131427786;
        public static final int dimen20dp = 2131427788;
        public static final int dimen20sp = 2131427789;
        public static final int dimen26 = 2131427793;
        public static final int dimen290 = 2131427795;
        public static final int dimen3 = 2131427796;
        public static final int dimen350 = 2131427803;
        public static final int dimen40 = 2131427807;
        public static final int dimen5 = 2131427813;
        public static final int dimen50 = 2131427814;
        public static final int dimen55 = 2131427816;
        public static final int dimen60 = 2131427819;
        public static final int dimen68 = 2131427821;
        public static final int dimen70 = 2131427824;
        public static final int dimen8 = 2131427826;
        public static final int dimen80 = 2131427827;
        public static final int notification_action_icon_size = 2131428019;
        public static final int notification_action_text_size = 2131428020;
        public static final int notification_big_circle_margin = 2131428021;
        public static final int notification_content_margin_start = 2131427551;
        public static final int notification_large_icon_height = 2131428022;
        public static final int notification_large_icon_width = 2131428023;
        public static final int notification_main_column_padding_top = 2131427552;
        public static final int notification_media_narrow_margin = 2131427553;
        public static final int notification_right_icon_size = 2131428024;
        public static final int notification_right_side_padding_top = 2131427549;
        public static final int notification_small_icon_background_padding = 2131428025;
        public static final int notification_small_icon_size_as_large = 2131428026;
        public static final int notification_subtext_size = 2131428027;
        public static final int notification_top_pad = 2131428028;
        public static final int notification_top_pad_large_text = 2131428029;
    }

    public static final class drawable {
        public static final int bg_transparent = 2130837679;
        public static final int bgd_relatly_line;
        public static final int bt_add_pic = 2130837693;
        public static final int bt_nobgd = 2130837694;
        public static final int bt_queding = 2130837695;
        public static final int bt_quxiao = 2130837696;
        public static final int bt_shanchu = 2130837697;
        public static final int icon_addpic_focused = 2130837946;
        public static final int icon_addpic_unfocused;
        public static final int icon_data_select;
        public static final int icon_queding_focused = 2130837949;
        public static final int icon_queding_unfocused = 2130837950;
        public static final int icon_quxiao_focused = 2130837951;
        public static final int icon_quxiao_unfocused = 2130837952;
        public static final int icon_shanchu_focused = 2130837953;
        public static final int icon_shanchu_unfocused = 2130837954;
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
        public static final int text_while = 2130838634;
        public static final int thumbnail_loading;

        static {
            bgd_relatly_line = 2130837680;
            icon_addpic_unfocused = 2130837947;
            icon_data_select = 2130837948;
            thumbnail_loading = 2130838640;
        }
    }

    public static final class id {
        public static final int action0 = 2131756828;
        public static final int action_container = 2131756825;
        public static final int action_divider = 2131756832;
        public static final int action_image = 2131756826;
        public static final int action_settings = 2131757070;
        public static final int action_text = 2131756827;
        public static final int actions = 2131756840;
        public static final int activity_selectimg_send;
        public static final int async = 2131755130;
        public static final int blocking = 2131755131;
        public static final int bottom = 2131755112;
        public static final int bt;
        public static final int cancel_action = 2131756829;
        public static final int chronometer = 2131756836;
        public static final int count;
        public static final int end = 2131755116;
        public static final int end_padder = 2131756842;
        public static final int forever = 2131755132;
        public static final int gridview;
        public static final int icon = 2131755575;
        public static final int icon_group = 2131756841;
        public static final int image;
        public static final int info = 2131756837;
        public static final int isselected;
        public static final int italic = 2131755133;
        public static final int item_grida_image;
        public static final int item_image_grid_text;
        public static final int item_popupwindows_Photo;
        public static final int item_popupwindows_camera;
        public static final int item_popupwindows_cancel;
        public static final int left = 2131755118;
        public static final int line1 = 2131755034;
        public static final int line3 = 2131755035;
        public static final int ll_popup;
        public static final int media_actions = 2131756831;
        public static final int name;
        public static final int noScrollgridview;
        public static final int none = 2131755084;
        public static final int normal = 2131755087;
        public static final int notification_background = 2131756838;
        public static final int notification_main_column = 2131756834;
        public static final int notification_main_column_container = 2131756833;
        public static final int photo_bt_del;
        public static final int photo_bt_enter;
        public static final int photo_bt_exit;
        public static final int photo_relativeLayout;
        public static final int right = 2131755119;
        public static final int right_icon = 2131756839;
        public static final int right_side = 2131756835;
        public static final int start = 2131755120;
        public static final int status_bar_latest_event_content = 2131756830;
        public static final int tag_transition_group = 2131755060;
        public static final int text = 2131755061;
        public static final int text2 = 2131755062;
        public static final int time = 2131755504;
        public static final int title = 2131755065;
        public static final int titleBar;
        public static final int top = 2131755121;
        public static final int topBar;
        public static final int viewpager;

        static {
            activity_selectimg_send = 2131755779;
            bt = 2131755679;
            count = 2131756198;
            gridview = 2131755025;
            image = 2131755027;
            isselected = 2131756196;
            item_grida_image = 2131756238;
            item_image_grid_text = 2131756199;
            item_popupwindows_Photo = 2131756231;
            item_popupwindows_camera = 2131756230;
            item_popupwindows_cancel = 2131756232;
            ll_popup = 2131756229;
            name = 2131756197;
            noScrollgridview = 2131755780;
            photo_bt_del = 2131755735;
            photo_bt_enter = 2131755736;
            photo_bt_exit = 2131755734;
            photo_relativeLayout = 2131755733;
            titleBar = 2131755678;
            topBar = 2131755677;
            viewpager = 2131755732;
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131492871;
        public static final int status_bar_notification_info_maxnum = 2131492885;
    }

    public static final class layout {
        public static final int activity_image_bucket;
        public static final int activity_image_grid;
        public static final int activity_photo;
        public static final int activity_selectimg;
        public static final int item_image_bucket;
        public static final int item_image_grid;
        public static final int item_popupwindows;
        public static final int item_published_grida;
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

        static {
            activity_image_bucket = 2130968749;
            activity_image_grid = 2130968750;
            activity_photo = 2130968762;
            activity_selectimg = 2130968772;
            item_image_bucket = 2130968957;
            item_image_grid = 2130968958;
            item_popupwindows = 2130968967;
            item_published_grida = 2130968969;
        }
    }

    public static final class menu {
        public static final int main = 2131820545;
    }

    public static final class string {
        public static final int action_settings = 2131296878;
        public static final int app_name = 2131296897;
        public static final int cancel = 2131296313;
        public static final int choose_nativie_media_loading;
        public static final int choosepic_count;
        public static final int choosevideo_count;
        public static final int congxiangcexuanqu = 2131296347;
        public static final int current_language;
        public static final int fasong = 2131296400;
        public static final int fengxiangnideshi = 2131296402;
        public static final int hello_world = 2131297036;
        public static final int language_cn = 2131297076;
        public static final int max_choose_label;
        public static final int no_image;
        public static final int no_video;
        public static final int paizhao = 2131296531;
        public static final int shiping;
        public static final int status_bar_notification_info_overflow = 2131296274;
        public static final int wancheng;
        public static final int xiangce = 2131296798;
        public static final int xiedongtai = 2131296800;
        public static final int zhangtupian = 2131296819;
        public static final int zuiduoxuanze = 2131296821;

        static {
            choose_nativie_media_loading = 2131296322;
            choosepic_count = 2131296958;
            choosevideo_count = 2131296959;
            current_language = 2131296972;
            max_choose_label = 2131297102;
            no_image = 2131296518;
            no_video = 2131296520;
            shiping = 2131296643;
            wancheng = 2131296780;
        }
    }

    public static final class style {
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
    }

    public static final class styleable {
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 2;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 4;
        public static final int CoordinatorLayout_Layout_layout_behavior = 1;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 6;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 3;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CoordinatorLayout = {2130772296, 2130772297};
        public static final int[] CoordinatorLayout_Layout = {16842931, 2130772298, 2130772299, 2130772300, 2130772301,
                2130772302, 2130772303};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 4;
        public static final int FontFamilyFont_fontStyle = 3;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int[] FontFamily = {2130772359, 2130772360, 2130772361, 2130772362, 2130772363, 2130772364};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130772365, 2130772366, 2130772367};
    }
}
