package com.lorravo.glassballmaster.mi;

/** Application-specific resources: resource IDs and R class. */

public final class R {
  private R() {
  }

  public static final class attr {
    private attr() {
    }

    public static int fullscreenBackgroundColor = 0x7f03021f;

    public static int fullscreenTextColor = 0x7f030220;
  }

  public static final class color {
    private color() {
    }

    public static int background_brown = 0x7f05001d;

    public static int black = 0x7f050022;

    public static int black_overlay = 0x7f050024;

    public static int color_button_brown = 0x7f050037;

    public static int foot_brown = 0x7f050074;

    public static int gray_200 = 0x7f050077;

    public static int ic_launcher_background = 0x7f05007a;

    public static int light_blue_600 = 0x7f05007b;

    public static int light_blue_900 = 0x7f05007c;

    public static int light_blue_A200 = 0x7f05007d;

    public static int light_blue_A400 = 0x7f05007e;

    public static int purple_200 = 0x7f050324;

    public static int purple_500 = 0x7f050325;

    public static int purple_700 = 0x7f050326;

    public static int teal_200 = 0x7f050333;

    public static int teal_700 = 0x7f050334;

    public static int white = 0x7f05039f;
  }

  public static final class drawable {
    private drawable() {
    }

    public static int ball_thumb0 = 0x7f070082;

    public static int ball_thumb1 = 0x7f070083;

    public static int ball_thumb2 = 0x7f070084;

    public static int ball_thumb3 = 0x7f070085;

    public static int ball_title = 0x7f070086;

    public static int border = 0x7f070087;

    public static int btn_back = 0x7f070088;

    public static int btn_go = 0x7f07008d;

    public static int btn_intro = 0x7f07008e;

    public static int btn_privacy = 0x7f07008f;

    public static int btn_start = 0x7f070094;

    public static int button_back = 0x7f070095;

    public static int button_back_pressed = 0x7f070096;

    public static int button_go = 0x7f070097;

    public static int button_go_pressed = 0x7f070098;

    public static int button_intro = 0x7f070099;

    public static int button_intro_pressed = 0x7f07009a;

    public static int button_privacy = 0x7f07009b;

    public static int button_privacy_pressed = 0x7f07009c;

    public static int button_start = 0x7f07009d;

    public static int button_start_disabled = 0x7f07009e;

    public static int button_start_pressed = 0x7f07009f;

    public static int checked = 0x7f0700a0;

    public static int dialog_background_round = 0x7f0700a8;

    public static int dialog_title_round = 0x7f0700a9;

    public static int gradient_background = 0x7f0700b5;

    public static int home_border = 0x7f0700b6;

    public static int home_foot = 0x7f0700b7;

    public static int home_title = 0x7f0700b8;

    public static int ic_launcher_background = 0x7f0700c4;

    public static int ic_launcher_foreground = 0x7f0700c5;

    public static int intro0 = 0x7f0700d5;

    public static int intro1 = 0x7f0700d6;

    public static int intro2 = 0x7f0700d7;

    public static int intro3 = 0x7f0700d8;

    public static int intro_title = 0x7f0700d9;

    public static int lock = 0x7f0700da;

    public static int mao_logo_plain = 0x7f0700e8;

    public static int scene_thumb00 = 0x7f0701fb;

    public static int scene_thumb01 = 0x7f0701fc;

    public static int scene_thumb02 = 0x7f0701fd;

    public static int scene_thumb03 = 0x7f0701fe;

    public static int scene_thumb04 = 0x7f0701ff;

    public static int scene_thumb05 = 0x7f070200;

    public static int scene_thumb06 = 0x7f070201;

    public static int scene_thumb07 = 0x7f070202;

    public static int scene_thumb08 = 0x7f070203;

    public static int scene_thumb09 = 0x7f070204;

    public static int scene_thumb10 = 0x7f070205;

    public static int scene_thumb11 = 0x7f070206;

    public static int scene_thumb12 = 0x7f070207;

    public static int scene_thumb13 = 0x7f070208;

    public static int scene_thumb14 = 0x7f070209;

    public static int scene_thumb15 = 0x7f07020a;

    public static int scene_thumb16 = 0x7f07020b;

    public static int scene_thumb17 = 0x7f07020c;

    public static int scene_thumb18 = 0x7f07020d;

    public static int scene_thumb19 = 0x7f07020e;

    public static int shadow_background = 0x7f07020f;

    public static int stage_title = 0x7f070212;

    public static int star = 0x7f070213;

    public static int terms_title = 0x7f070214;
  }

  public static final class id {
    private id() {
    }

    public static int adBannerView = 0x7f08004e;

    public static int agreeButton = 0x7f080050;

    public static int backButton = 0x7f080065;

    public static int ball_grid = 0x7f080066;

    public static int button = 0x7f08007c;

    public static int content = 0x7f0800a1;

    public static int contentTextView = 0x7f0800a3;

    public static int declineButton = 0x7f0800b2;

    public static int footImageView = 0x7f08010a;

    public static int goGameButton = 0x7f080112;

    public static int image = 0x7f080126;

    public static int introButton = 0x7f08012f;

    public static int introImageView = 0x7f080130;

    public static int linearLayout = 0x7f080149;

    public static int logoImageView = 0x7f08015c;

    public static int main = 0x7f080165;

    public static int message = 0x7f08017f;

    public static int pager = 0x7f0802f6;

    public static int permissionsListTextView = 0x7f080312;

    public static int privacyButton = 0x7f080318;

    public static int scene_grid = 0x7f080333;

    public static int startGameButton = 0x7f080365;

    public static int tab_layout = 0x7f080371;

    public static int title = 0x7f080391;

    public static int titleImageView = 0x7f080393;

    public static int titleTextView = 0x7f080394;
  }

  public static final class layout {
    private layout() {
    }

    public static int activity_home = 0x7f0b001c;

    public static int activity_intro = 0x7f0b001d;

    public static int activity_scene = 0x7f0b001e;

    public static int activity_splash = 0x7f0b001f;

    public static int activity_terms = 0x7f0b0020;

    public static int dialog_notify = 0x7f0b0031;

    public static int fragment_intro_page = 0x7f0b0032;
  }

  public static final class mipmap {
    private mipmap() {
    }

    public static int ic_launcher = 0x7f0d0000;

    public static int ic_launcher_foreground = 0x7f0d0001;

    public static int ic_launcher_round = 0x7f0d0002;
  }

  public static final class raw {
    private raw() {
    }

    public static int ball2ball = 0x7f0f0000;
  }

  public static final class string {
    private string() {
    }

    public static int app_name = 0x7f10002d;

    public static int back_pressed_warn = 0x7f100032;

    public static int button_agree = 0x7f10003d;

    public static int button_text_back = 0x7f10003e;

    public static int button_text_cancel = 0x7f10003f;

    public static int button_text_decline = 0x7f100040;

    public static int button_text_go = 0x7f100041;

    public static int button_text_intro = 0x7f100042;

    public static int button_text_no = 0x7f100043;

    public static int button_text_ok = 0x7f100044;

    public static int button_text_privacy = 0x7f100045;

    public static int button_text_start = 0x7f100046;

    public static int button_text_yes = 0x7f100047;

    public static int company_name = 0x7f100055;

    public static int copyright_text = 0x7f100056;

    public static int dialog_unlock_ball_message = 0x7f10005b;

    public static int dialog_unlock_ball_title = 0x7f10005c;

    public static int dialog_unlock_scene_message = 0x7f10005d;

    public static int dialog_unlock_scene_title = 0x7f10005e;

    public static int permissions_list = 0x7f10012e;

    public static int privacy_content = 0x7f10012f;

    public static int privacy_title = 0x7f100130;

    public static int tab_text_intro0 = 0x7f100141;

    public static int tab_text_intro1 = 0x7f100142;

    public static int tab_text_intro2 = 0x7f100143;

    public static int tab_text_intro3 = 0x7f100144;

    public static int text_intro = 0x7f100146;

    public static int title_activity_intro = 0x7f100147;

    public static int title_activity_splash = 0x7f100148;

    public static int title_activity_terms = 0x7f100149;

    public static int title_text_select_ball = 0x7f10014a;

    public static int warn_text1 = 0x7f1001f0;

    public static int warn_text2 = 0x7f1001f1;
  }

  public static final class style {
    private style() {
    }

    public static int ThemeOverlay_GlassBallMaster_FullscreenContainer = 0x7f11028e;

    public static int Theme_GlassBallMaster = 0x7f110235;

    public static int Theme_GlassBallMaster_Fullscreen = 0x7f110236;

    public static int Widget_Theme_GlassBallMaster_ActionBar_Fullscreen = 0x7f110477;

    public static int Widget_Theme_GlassBallMaster_ButtonBar_Fullscreen = 0x7f110478;
  }

  public static final class styleable {
    private styleable() {
    }

    public static int[] FullscreenAttrs = { 0x7f03021f, 0x7f030220 };

    public static int FullscreenAttrs_fullscreenBackgroundColor = 0;

    public static int FullscreenAttrs_fullscreenTextColor = 1;
  }

  public static final class xml {
    private xml() {
    }

    public static int backup_rules = 0x7f130000;

    public static int data_extraction_rules = 0x7f130001;

    public static int file_paths = 0x7f130002;

    public static int gdt_file_path = 0x7f130003;

    public static int mimo_file_paths = 0x7f130004;

    public static int network_security_config = 0x7f130005;
  }
}
