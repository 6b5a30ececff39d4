package com.nj.baijiayun.module_assemble;

public final class R {
  public static final class mipmap {
    public static final int ic_launcher = 0x7f0e0000;

    public static final int ic_launcher1 = 0x7f0e0001;

    public static final int ic_video_player_btn_pause = 0x7f0e0002;

    public static final int ic_video_player_btn_play = 0x7f0e0003;

    public static final int icon_close = 0x7f0e0004;

    public static final int icon_full_screen = 0x7f0e0005;

    private mipmap() {
    }
  }
}
