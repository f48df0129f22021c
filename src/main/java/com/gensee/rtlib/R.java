package com.gensee.rtlib;

public final class R {
	public static final class layout {
		public static final int activity_main_lib = 0x7f0a005e;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f06004f;
		public static final int activity_vertical_margin = 0x7f060050;
	}

	public static final class drawable {
		public static final int emotion_bz = 0x7f0700c7;
		public static final int emotion_bz1 = 0x7f0700c8;
		public static final int emotion_fd = 0x7f0700c9;
		public static final int emotion_fd1 = 0x7f0700ca;
		public static final int emotion_gg = 0x7f0700cb;
		public static final int emotion_gg1 = 0x7f0700cc;
		public static final int emotion_gz = 0x7f0700cd;
		public static final int emotion_gz1 = 0x7f0700ce;
		public static final int emotion_hx = 0x7f0700cf;
		public static final int emotion_hx1 = 0x7f0700d0;
		public static final int emotion_jk = 0x7f0700d1;
		public static final int emotion_jk1 = 0x7f0700d2;
		public static final int emotion_jy = 0x7f0700d3;
		public static final int emotion_jy1 = 0x7f0700d4;
		public static final int emotion_kb = 0x7f0700d5;
		public static final int emotion_kb1 = 0x7f0700d6;
		public static final int emotion_kl = 0x7f0700d7;
		public static final int emotion_kl1 = 0x7f0700d8;
		public static final int emotion_ll = 0x7f0700d9;
		public static final int emotion_ll1 = 0x7f0700da;
		public static final int emotion_qd = 0x7f0700db;
		public static final int emotion_qd1 = 0x7f0700dc;
		public static final int emotion_qh = 0x7f0700dd;
		public static final int emotion_qh1 = 0x7f0700de;
		public static final int emotion_qq = 0x7f0700df;
		public static final int emotion_qq1 = 0x7f0700e0;
		public static final int emotion_rb = 0x7f0700e1;
		public static final int emotion_rb1 = 0x7f0700e2;
		public static final int emotion_se = 0x7f0700e3;
		public static final int emotion_se1 = 0x7f0700e4;
		public static final int emotion_tx = 0x7f0700e5;
		public static final int emotion_tx1 = 0x7f0700e6;
		public static final int emotion_xu = 0x7f0700e7;
		public static final int emotion_xu1 = 0x7f0700e8;
		public static final int emotion_yun = 0x7f0700e9;
		public static final int emotion_yun1 = 0x7f0700ea;

		public static final int brow_bs = 0x7f07007d;
		public static final int brow_bs1 = 0x7f07007e;
		public static final int brow_dx = 0x7f07007f;
		public static final int brow_dx1 = 0x7f070080;
		public static final int brow_fd = 0x7f070081;
		public static final int brow_fd1 = 0x7f070082;
		public static final int brow_fn = 0x7f070083;
		public static final int brow_fn1 = 0x7f070084;
		public static final int brow_gx = 0x7f070085;
		public static final int brow_gx1 = 0x7f070086;
		public static final int brow_gz = 0x7f070087;
		public static final int brow_gz1 = 0x7f070088;
		public static final int brow_lh = 0x7f070089;
		public static final int brow_lh1 = 0x7f07008a;
		public static final int brow_lw = 0x7f07008b;
		public static final int brow_lw1 = 0x7f07008c;
		public static final int brow_nh = 0x7f07008d;
		public static final int brow_nh1 = 0x7f07008e;
		public static final int brow_sx = 0x7f07008f;
		public static final int brow_sx1 = 0x7f070090;
		public static final int brow_tkl = 0x7f070091;
		public static final int brow_tkl1 = 0x7f070092;
		public static final int brow_tml = 0x7f070093;
		public static final int brow_tml1 = 0x7f070094;
		public static final int brow_wl = 0x7f070095;
		public static final int brow_wl1 = 0x7f070096;
		public static final int brow_xh = 0x7f070097;
		public static final int brow_xh1 = 0x7f070098;
		public static final int brow_yw = 0x7f070099;
		public static final int brow_yw1 = 0x7f07009a;
		public static final int brow_zdsk = 0x7f07009b;
		public static final int brow_zdsk1 = 0x7f07009c;
		public static final int brow_zj = 0x7f07009d;
		public static final int brow_zj1 = 0x7f07009e;
		public static final int brow_zt = 0x7f07009f;
		public static final int brow_zt1 = 0x7f0700a0;

		public static final int ic_launcher = 0x7f070445;
	}

	public static final class string {
		public static final int brow_bs_cn = 0x7f0e002f;
		public static final int brow_bs_cn_text = 0x7f0e0030;
		public static final int brow_dx_cn = 0x7f0e0031;
		public static final int brow_dx_cn_text = 0x7f0e0032;
		public static final int brow_fd_cn = 0x7f0e0033;
		public static final int brow_fd_cn_text = 0x7f0e0034;
		public static final int brow_fn_cn = 0x7f0e0035;
		public static final int brow_fn_cn_text = 0x7f0e0036;
		public static final int brow_gx_cn = 0x7f0e0037;
		public static final int brow_gx_cn_text = 0x7f0e0038;
		public static final int brow_gz_cn = 0x7f0e0039;
		public static final int brow_gz_cn_text = 0x7f0e003a;
		public static final int brow_lh_cn = 0x7f0e003b;
		public static final int brow_lh_cn_text = 0x7f0e003c;
		public static final int brow_lw_cn = 0x7f0e003d;
		public static final int brow_lw_cn_text = 0x7f0e003e;
		public static final int brow_nh_cn = 0x7f0e003f;
		public static final int brow_nh_cn_text = 0x7f0e0040;
		public static final int brow_sx_cn = 0x7f0e0041;
		public static final int brow_sx_cn_text = 0x7f0e0042;
		public static final int brow_tkl_cn = 0x7f0e0043;
		public static final int brow_tkl_cn_text = 0x7f0e0044;
		public static final int brow_tml_cn = 0x7f0e0045;
		public static final int brow_tml_cn_text = 0x7f0e0046;
		public static final int brow_wl_cn = 0x7f0e0047;
		public static final int brow_wl_cn_text = 0x7f0e0048;
		public static final int brow_xh_cn = 0x7f0e0049;
		public static final int brow_xh_cn_text = 0x7f0e004a;
		public static final int brow_yw_cn = 0x7f0e004b;
		public static final int brow_yw_cn_text = 0x7f0e004c;
		public static final int brow_zdsk_cn = 0x7f0e004d;
		public static final int brow_zdsk_cn_text = 0x7f0e004e;
		public static final int brow_zj_cn = 0x7f0e004f;
		public static final int brow_zj_cn_text = 0x7f0e0050;
		public static final int brow_zt_cn = 0x7f0e0051;
		public static final int brow_zt_cn_text = 0x7f0e0052;
		public static final int chat_context_avatar_max = 0x7f0e0059;
		public static final int chat_context_max = 0x7f0e005a;
		public static final int emotion_bz_cn = 0x7f0e007c;
		public static final int emotion_bz_cn_text = 0x7f0e007d;
		public static final int emotion_fd_cn = 0x7f0e007e;
		public static final int emotion_fd_cn_text = 0x7f0e007f;
		public static final int emotion_gg_cn = 0x7f0e0080;
		public static final int emotion_gg_cn_text = 0x7f0e0081;
		public static final int emotion_gz_cn = 0x7f0e0082;
		public static final int emotion_gz_cn_text = 0x7f0e0083;
		public static final int emotion_hx_cn = 0x7f0e0084;
		public static final int emotion_hx_cn_text = 0x7f0e0085;
		public static final int emotion_jk_cn = 0x7f0e0086;
		public static final int emotion_jk_cn_text = 0x7f0e0087;
		public static final int emotion_jy_cn = 0x7f0e0088;
		public static final int emotion_jy_cn_text = 0x7f0e0089;
		public static final int emotion_kb_cn = 0x7f0e008a;
		public static final int emotion_kb_cn_text = 0x7f0e008b;
		public static final int emotion_kl_cn = 0x7f0e008c;
		public static final int emotion_kl_cn_text = 0x7f0e008d;
		public static final int emotion_ll_cn = 0x7f0e008e;
		public static final int emotion_ll_cn_text = 0x7f0e008f;
		public static final int emotion_qd_cn = 0x7f0e0090;
		public static final int emotion_qd_cn_text = 0x7f0e0091;
		public static final int emotion_qh_cn = 0x7f0e0092;
		public static final int emotion_qh_cn_text = 0x7f0e0093;
		public static final int emotion_qq_cn = 0x7f0e0094;
		public static final int emotion_qq_cn_text = 0x7f0e0095;
		public static final int emotion_rb_cn = 0x7f0e0096;
		public static final int emotion_rb_cn_text = 0x7f0e0097;
		public static final int emotion_se_cn = 0x7f0e0098;
		public static final int emotion_se_cn_text = 0x7f0e0099;
		public static final int emotion_tx_cn = 0x7f0e009a;
		public static final int emotion_tx_cn_text = 0x7f0e009b;
		public static final int emotion_xu_cn = 0x7f0e009c;
		public static final int emotion_xu_cn_text = 0x7f0e009d;
		public static final int emotion_yun_cn = 0x7f0e009e;
		public static final int emotion_yun_cn_text = 0x7f0e009f;
	}
}
