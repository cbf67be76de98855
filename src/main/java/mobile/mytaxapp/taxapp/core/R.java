package mobile.mytaxapp.taxapp.core;

public final class R {
    public static final class anim {
        public static final int slideleft=0x7f040000;
        public static final int slideright=0x7f040001;
    }
    public static final class attr {
        public static final int cameraBearing=0x7f010001;
        public static final int cameraTargetLat=0x7f010002;
        public static final int cameraTargetLng=0x7f010003;
        public static final int cameraTilt=0x7f010004;
        public static final int cameraZoom=0x7f010005;
        public static final int mapType=0x7f010000;
        public static final int uiCompass=0x7f010006;
        public static final int uiRotateGestures=0x7f010007;
        public static final int uiScrollGestures=0x7f010008;
        public static final int uiTiltGestures=0x7f010009;
        public static final int uiZoomControls=0x7f01000a;
        public static final int uiZoomGestures=0x7f01000b;
        public static final int useViewLifecycle=0x7f01000c;
        public static final int zOrderOnTop=0x7f01000d;
    }
    public static final class color {
        public static final int blue=0x7f05000b;
        public static final int common_action_bar_splitter=0x7f050009;
        public static final int common_signin_btn_dark_text_default=0x7f050000;
        public static final int common_signin_btn_dark_text_disabled=0x7f050002;
        public static final int common_signin_btn_dark_text_focused=0x7f050003;
        public static final int common_signin_btn_dark_text_pressed=0x7f050001;
        public static final int common_signin_btn_default_background=0x7f050008;
        public static final int common_signin_btn_light_text_default=0x7f050004;
        public static final int common_signin_btn_light_text_disabled=0x7f050006;
        public static final int common_signin_btn_light_text_focused=0x7f050007;
        public static final int common_signin_btn_light_text_pressed=0x7f050005;
        public static final int common_signin_btn_text_dark=0x7f050017;
        public static final int common_signin_btn_text_light=0x7f050018;
        public static final int corporate_blue=0x7f050011;
        public static final int corporate_darkblue=0x7f050013;
        public static final int corporate_green=0x7f05000f;
        public static final int corporate_orange=0x7f050010;
        public static final int corporate_pink=0x7f05000e;
        public static final int corporate_purple=0x7f050012;
        public static final int display_text=0x7f050016;
        public static final int grey=0x7f05000d;
        public static final int label_results=0x7f050014;
        public static final int label_results_text=0x7f050015;
        public static final int scheme=0x7f05000a;
        public static final int white=0x7f05000c;
    }
    public static final class dimen {
        public static final int cellPadding=0x7f080004;
        public static final int cellSpacing=0x7f080003;
        public static final int dividerHeight=0x7f080007;
        public static final int headerHeight=0x7f080001;
        public static final int margin=0x7f080002;
        public static final int roundedShapeCornerRadius=0x7f080005;
        public static final int roundedShapeStrokeWidth=0x7f080006;
        public static final int textSize=0x7f080000;
    }
    public static final class drawable {
        public static final int common_signin_btn_icon_dark=0x7f020008;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020009;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f02000a;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f02000b;
        public static final int common_signin_btn_icon_disabled_light=0x7f02000c;
        public static final int common_signin_btn_icon_focus_dark=0x7f02000d;
        public static final int common_signin_btn_icon_focus_light=0x7f02000e;
        public static final int common_signin_btn_icon_light=0x7f02000f;
        public static final int common_signin_btn_icon_normal_dark=0x7f020010;
        public static final int common_signin_btn_icon_normal_light=0x7f020011;
        public static final int common_signin_btn_icon_pressed_dark=0x7f020012;
        public static final int common_signin_btn_icon_pressed_light=0x7f020013;
        public static final int common_signin_btn_text_dark=0x7f020014;
        public static final int common_signin_btn_text_disabled_dark=0x7f020015;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020016;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020017;
        public static final int common_signin_btn_text_disabled_light=0x7f020018;
        public static final int common_signin_btn_text_focus_dark=0x7f020019;
        public static final int common_signin_btn_text_focus_light=0x7f02001a;
        public static final int common_signin_btn_text_light=0x7f02001b;
        public static final int common_signin_btn_text_normal_dark=0x7f02001c;
        public static final int common_signin_btn_text_normal_light=0x7f02001d;
        public static final int common_signin_btn_text_pressed_dark=0x7f02001e;
        public static final int common_signin_btn_text_pressed_light=0x7f02001f;
        public static final int ic_plusone_medium_off_client=0x7f020024;
        public static final int ic_plusone_small_off_client=0x7f020025;
        public static final int ic_plusone_standard_off_client=0x7f020026;
        public static final int ic_plusone_tall_off_client=0x7f020027;
        public static final int icon=0x7f020028;
        public static final int launch_portrait=0x7f02002b;
        public static final int rounded=0x7f020031;
        public static final int share=0x7f020033;
        public static final int share_default=0x7f020034;
        public static final int share_highlight=0x7f020035;
    }
    public static final class id {
        public static final int contactitem_details=0x7f060198;
        public static final int contactitem_name=0x7f060197;
        public static final int disclaimer_toast_root=0x7f060199;
        public static final int disclaimer_toast_text=0x7f06019a;
        public static final int feedviewer_llList=0x7f06019d;
        public static final int feedviewer_llMain=0x7f06019b;
        public static final int feedviewer_tvTitle=0x7f06019c;
        public static final int hybrid=0x7f060004;
        public static final int menu_about=0x7f0601c9;
        public static final int menu_contactus=0x7f0601ca;
        public static final int menu_exit=0x7f0601cb;
        public static final int menu_llList=0x7f0601b4;
        public static final int menu_llMain=0x7f0601b2;
        public static final int menu_tvTitle=0x7f0601b3;
        public static final int newsitem_description=0x7f0601b6;
        public static final int newsitem_title=0x7f0601b5;
        public static final int none=0x7f060000;
        public static final int normal=0x7f060001;
        public static final int rssitem_date=0x7f0601b8;
        public static final int rssitem_description=0x7f0601b9;
        public static final int rssitem_title=0x7f0601b7;
        public static final int satellite=0x7f060002;
        public static final int splash_llMain=0x7f0601ba;
        public static final int terrain=0x7f060003;
        public static final int version_footer=0x7f0601bd;
        public static final int version_header=0x7f0601bb;
        public static final int version_table=0x7f0601bc;
        public static final int version_text1=0x7f0601be;
        public static final int version_text2=0x7f0601bf;
        public static final int webbrowser_bMail=0x7f0601c1;
        public static final int webbrowser_llDescription=0x7f0601c3;
        public static final int webbrowser_llMain=0x7f0601c0;
        public static final int webbrowser_llSwipeMenu=0x7f0601c6;
        public static final int webbrowser_tvDescription=0x7f0601c4;
        public static final int webbrowser_tvSwipeLeft=0x7f0601c7;
        public static final int webbrowser_tvSwipeRight=0x7f0601c8;
        public static final int webbrowser_tvTitle=0x7f0601c2;
        public static final int webbrowser_wvViewer=0x7f0601c5;
    }
    public static final class layout {
        public static final int contactitem=0x7f030013;
        public static final int disclaimer_toast=0x7f030014;
        public static final int feedviewer=0x7f030015;
        public static final int menu=0x7f030017;
        public static final int newsitem=0x7f030018;
        public static final int rssitem=0x7f030019;
        public static final int splash=0x7f03001a;
        public static final int versioninfo=0x7f03001b;
        public static final int versioninfo_header=0x7f03001c;
        public static final int versioninfo_item=0x7f03001d;
        public static final int webbrowser=0x7f03001e;
    }
    public static final class menu {
        public static final int menu=0x7f0c0000;
    }
    public static final class string {
        public static final int app_name=0x7f070019;
        public static final int auth_client_needs_enabling_title=0x7f070014;
        public static final int auth_client_needs_installation_title=0x7f070015;
        public static final int auth_client_needs_update_title=0x7f070016;
        public static final int auth_client_play_services_err_notification_msg=0x7f070017;
        public static final int auth_client_requested_by_msg=0x7f070018;
        public static final int auth_client_using_bad_version_title=0x7f070013;
        public static final int blank=0x7f07001c;
        public static final int calculatorfile=0x7f07001f;
        public static final int calculators_classname=0x7f07001b;
        public static final int clientdirectory=0x7f070023;
        public static final int common_google_play_services_enable_button=0x7f070006;
        public static final int common_google_play_services_enable_text=0x7f070005;
        public static final int common_google_play_services_enable_title=0x7f070004;
        public static final int common_google_play_services_install_button=0x7f070003;
        public static final int common_google_play_services_install_text_phone=0x7f070001;
        public static final int common_google_play_services_install_text_tablet=0x7f070002;
        public static final int common_google_play_services_install_title=0x7f070000;
        public static final int common_google_play_services_invalid_account_text=0x7f07000c;
        public static final int common_google_play_services_invalid_account_title=0x7f07000b;
        public static final int common_google_play_services_network_error_text=0x7f07000a;
        public static final int common_google_play_services_network_error_title=0x7f070009;
        public static final int common_google_play_services_unknown_issue=0x7f07000d;
        public static final int common_google_play_services_unsupported_text=0x7f07000f;
        public static final int common_google_play_services_unsupported_title=0x7f07000e;
        public static final int common_google_play_services_update_button=0x7f070010;
        public static final int common_google_play_services_update_text=0x7f070008;
        public static final int common_google_play_services_update_title=0x7f070007;
        public static final int common_signin_button_text=0x7f070011;
        public static final int common_signin_button_text_long=0x7f070012;
        public static final int contactsfile=0x7f070020;
        public static final int keydatesfile=0x7f070021;
        public static final int mainmenu_classname=0x7f07001a;
        public static final int menu_title1=0x7f070027;
        public static final int menu_title2=0x7f070028;
        public static final int menu_title3=0x7f070029;
        public static final int menu_title4=0x7f07002a;
        public static final int menu_title5=0x7f07002b;
        public static final int menu_title_about=0x7f07002c;
        public static final int menu_title_contactus=0x7f07002d;
        public static final int menu_title_exit=0x7f07002e;
        public static final int newsdescription=0x7f070024;
        public static final int shareddirectory=0x7f070022;
        public static final int sharedfile=0x7f07001e;
        public static final int swipeleft=0x7f070025;
        public static final int swiperight=0x7f070026;
        public static final int version_appversion_text=0x7f070033;
        public static final int version_build_text=0x7f070036;
        public static final int version_buildinformation_text=0x7f070030;
        public static final int version_clientdirectory_text=0x7f070034;
        public static final int version_directories_text=0x7f070031;
        public static final int version_files_text=0x7f070032;
        public static final int version_shareddirectory_text=0x7f070035;
        public static final int version_title_text=0x7f07002f;
        public static final int version_version=0x7f070037;
        public static final int versionfile=0x7f07001d;
    }
    public static final class styleable {
        public static final int[] MapAttrs = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d };
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
    }
}
