package com.vector.update_app_kotlin;

public final class R {
  public static final class anim {
    public static final int update_app_window_in = 0x7f010021;

    public static final int update_app_window_out = 0x7f010022;
  }

  public static final class attr {
    public static final int progress_current = 0x7f0401aa;

    public static final int progress_max = 0x7f0401ab;

    public static final int progress_reached_bar_height = 0x7f0401ac;

    public static final int progress_reached_color = 0x7f0401ad;

    public static final int progress_text_color = 0x7f0401ae;

    public static final int progress_text_offset = 0x7f0401af;

    public static final int progress_text_size = 0x7f0401b0;

    public static final int progress_text_visibility = 0x7f0401b1;

    public static final int progress_unreached_bar_height = 0x7f0401b2;

    public static final int progress_unreached_color = 0x7f0401b3;
  }

  public static final class drawable {
    public static final int lib_update_app_info_bg = 0x7f0800de;

    public static final int lib_update_app_info_bg_top = 0x7f0800df;
  }

  public static final class id {
    public static final int btn_ok = 0x7f090066;

    public static final int invisible = 0x7f090108;

    public static final int iv_close = 0x7f090111;

    public static final int iv_top = 0x7f09012f;

    public static final int line = 0x7f09013d;

    public static final int ll_close = 0x7f090152;

    public static final int ll_top = 0x7f09017a;

    public static final int npb = 0x7f0901b0;

    public static final int tv_ignore = 0x7f0902a6;

    public static final int tv_title = 0x7f090303;

    public static final int tv_update_info = 0x7f090317;

    public static final int visible = 0x7f090361;
  }

  public static final class layout {
    public static final int lib_update_app_dialog = 0x7f0b00a9;
  }

  public static final class mipmap {
    public static final int btn_purple = 0x7f0c0001;

    public static final int lib_update_app_close = 0x7f0c005e;

    public static final int lib_update_app_top_bg = 0x7f0c005f;

    public static final int lib_update_app_update_icon = 0x7f0c0060;

    public static final int update_tag_img = 0x7f0c0069;
  }

  public static final class style {
    public static final int UpdateAppDialog = 0x7f0f0140;

    public static final int UpdateAppNumberProgressBar_Red = 0x7f0f0141;
  }

  public static final class styleable {
    public static final int[] UpdateAppNumberProgressBar = { 0x7f0401aa, 0x7f0401ab, 0x7f0401ac, 0x7f0401ad, 0x7f0401ae, 0x7f0401af, 0x7f0401b0, 0x7f0401b1, 0x7f0401b2, 0x7f0401b3 };

    public static final int UpdateAppNumberProgressBar_progress_current = 0;

    public static final int UpdateAppNumberProgressBar_progress_max = 1;

    public static final int UpdateAppNumberProgressBar_progress_reached_bar_height = 2;

    public static final int UpdateAppNumberProgressBar_progress_reached_color = 3;

    public static final int UpdateAppNumberProgressBar_progress_text_color = 4;

    public static final int UpdateAppNumberProgressBar_progress_text_offset = 5;

    public static final int UpdateAppNumberProgressBar_progress_text_size = 6;

    public static final int UpdateAppNumberProgressBar_progress_text_visibility = 7;

    public static final int UpdateAppNumberProgressBar_progress_unreached_bar_height = 8;

    public static final int UpdateAppNumberProgressBar_progress_unreached_color = 9;
  }

  public static final class xml {
    public static final int new_app_file_paths = 0x7f110001;

    public static final int provider_paths = 0x7f110002;
  }
}
