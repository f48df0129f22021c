package com.gensee.commonlib;

public final class R {
    public static final class attr {
        public static final int fineness=0x7f0300c7;
        public static final int font=0x7f0300c8;
        public static final int lineSpeed=0x7f030148;
        public static final int maxVolume=0x7f030165;
        public static final int middleLine=0x7f03016c;
        public static final int middleLineHeight=0x7f03016d;
        public static final int radius=0x7f0301ab;
        public static final int rectInitHeight=0x7f0301b0;
        public static final int rectSpace=0x7f0301b1;
        public static final int rectWidth=0x7f0301b2;
        public static final int sensibility=0x7f0301be;
        public static final int viewMode=0x7f030289;
        public static final int voiceLine=0x7f03028b;
        public static final int imageType=0x7f0300f1;
        public static final int roundType=0x7f0301b5;
        public static final int stroketColor=0x7f03021a;
        public static final int stroketWidth=0x7f03021b;
        public static final int whRatio=0x7f03028d;
        public static final int fontProviderAuthority=0x7f0300ca;
        public static final int fontProviderCerts=0x7f0300cb;
        public static final int fontProviderFetchStrategy=0x7f0300cc;
        public static final int fontProviderFetchTimeout=0x7f0300cd;
        public static final int fontProviderPackage=0x7f0300ce;
        public static final int fontProviderQuery=0x7f0300cf;
        public static final int fontStyle=0x7f0300d0;
        public static final int fontWeight=0x7f0300d1;
    }
    public static final class bool {
        public static final int abc_action_bar_embed_tabs=0x7f040000;
    }
    public static final class color {
        public static final int com_bg_gray=0x7f050045;
        public static final int com_bg_green=0x7f050046;
        public static final int com_bg_red=0x7f050047;
        public static final int com_bg_white=0x7f050048;
        public static final int com_color_nav_bg=0x7f050049;
        public static final int com_dialog_btn_text=0x7f05004a;
        public static final int com_dialog_btn_text1=0x7f05004b;
        public static final int com_dialog_btn_text2=0x7f05004c;
        public static final int com_dialog_btn_text_gray=0x7f05004d;
        public static final int com_dialog_line=0x7f05004e;
        public static final int com_line_gray_d7d7d7=0x7f05004f;
        public static final int com_line_gray_ededed=0x7f050050;
        public static final int com_other_color_pop=0x7f050051;
        public static final int com_text_black=0x7f050052;
        public static final int com_text_black_999999=0x7f050053;
        public static final int com_text_black_d3d3d3=0x7f050054;
        public static final int com_text_brown=0x7f050055;
        public static final int com_text_white=0x7f050056;
        public static final int notification_action_color_filter=0x7f05016d;
        public static final int notification_icon_bg_color=0x7f05016e;
        public static final int ripple_material_light=0x7f05017f;
        public static final int secondary_text_default_material_light=0x7f050187;
    }
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material=0x7f060054;
        public static final int compat_button_inset_vertical_material=0x7f060055;
        public static final int compat_button_padding_horizontal_material=0x7f060056;
        public static final int compat_button_padding_vertical_material=0x7f060057;
        public static final int compat_control_corner_material=0x7f060058;
        public static final int notification_action_icon_size=0x7f06020e;
        public static final int notification_action_text_size=0x7f06020f;
        public static final int notification_big_circle_margin=0x7f060210;
        public static final int notification_content_margin_start=0x7f060211;
        public static final int notification_large_icon_height=0x7f060212;
        public static final int notification_large_icon_width=0x7f060213;
        public static final int notification_main_column_padding_top=0x7f060214;
        public static final int notification_media_narrow_margin=0x7f060215;
        public static final int notification_right_icon_size=0x7f060216;
        public static final int notification_right_side_padding_top=0x7f060217;
        public static final int notification_small_icon_background_padding=0x7f060218;
        public static final int notification_small_icon_size_as_large=0x7f060219;
        public static final int notification_subtext_size=0x7f06021a;
        public static final int notification_top_pad=0x7f06021b;
        public static final int notification_top_pad_large_text=0x7f06021c;
    }
    public static final class drawable {
        public static final int anim_pa_loading=0x7f070076;
        public static final int com_back_title=0x7f0700b1;
        public static final int com_loading_progressbar=0x7f0700b3;
        public static final int com_loading_x60=0x7f0700b4;
        public static final int com_pa_icon_progress_default=0x7f0700b5;
        public static final int com_pa_src_no_image_big=0x7f0700b6;
        public static final int com_search_bg=0x7f0700b7;
        public static final int com_shape_dialog=0x7f0700b8;
        public static final int com_warming_bg=0x7f0700b9;
        public static final int ic_launcher_background=0x7f070446;
        public static final int ic_launcher_foreground=0x7f070447;
        public static final int ic_pa_loading=0x7f070451;
        public static final int notification_action_background=0x7f070511;
        public static final int notification_bg=0x7f070512;
        public static final int notification_bg_low=0x7f070513;
        public static final int notification_bg_low_normal=0x7f070514;
        public static final int notification_bg_low_pressed=0x7f070515;
        public static final int notification_bg_normal=0x7f070516;
        public static final int notification_bg_normal_pressed=0x7f070517;
        public static final int notification_icon_background=0x7f070518;
        public static final int notification_template_icon_bg=0x7f070519;
        public static final int notification_template_icon_low_bg=0x7f07051a;
        public static final int notification_tile_bg=0x7f07051b;
        public static final int notify_panel_notification_icon_bg=0x7f07051c;
        public static final int pa_back_title=0x7f070521;
        public static final int pa_cover_voice_float_pause=0x7f070554;
        public static final int pa_cover_voice_float_pause1=0x7f070555;
        public static final int pa_cover_voice_float_play=0x7f070556;
        public static final int pa_icon_star_big=0x7f0705d1;
        public static final int pa_icon_star_big_chosen=0x7f0705d2;
        public static final int pa_icon_star_half=0x7f0705d3;
        public static final int pa_icon_star_small=0x7f0705d4;
        public static final int pa_icon_star_small_chosen=0x7f0705d5;
        public static final int pa_icon_triangle_down=0x7f0705dc;
        public static final int pa_icon_user_default=0x7f0705df;
        public static final int pa_search_bg=0x7f07060a;
        public static final int pa_src_no_image_big=0x7f070619;
        public static final int pa_src_no_image_bigold=0x7f07061a;
        public static final int selector_voice_float=0x7f07065d;
        public static final int shape_banner_label=0x7f070667;
        public static final int shape_pa_loading_bg=0x7f070695;
    }
    public static final class id {
        public static final int action_container=0x7f08002d;
        public static final int action_divider=0x7f08002f;
        public static final int action_image=0x7f080030;
        public static final int action_text=0x7f080036;
        public static final int actions=0x7f080037;
        public static final int all=0x7f080047;
        public static final int async=0x7f080051;
        public static final int blocking=0x7f080062;
        public static final int bottom=0x7f080064;
        public static final int bt_func_name=0x7f080074;
        public static final int chronometer=0x7f0800d9;
        public static final int circle=0x7f0800db;
        public static final int content=0x7f0800f1;
        public static final int cycle_indicator=0x7f080101;
        public static final int cycle_title=0x7f080102;
        public static final int cycle_view_pager=0x7f080103;
        public static final int dataBinding=0x7f080106;
        public static final int five=0x7f0801a1;
        public static final int forever=0x7f0801a6;
        public static final int four=0x7f0801a7;
        public static final int ib_back=0x7f08025b;
        public static final int ib_function=0x7f08025e;
        public static final int icon=0x7f080266;
        public static final int icon_group=0x7f080267;
        public static final int info=0x7f0802a4;
        public static final int italic=0x7f0802ae;
        public static final int iv_big_image=0x7f0802e9;
        public static final int iv_bottom=0x7f0802ea;
        public static final int iv_bottom_center=0x7f0802eb;
        public static final int iv_progress=0x7f08033e;
        public static final int iv_top=0x7f080353;
        public static final int left=0x7f080381;
        public static final int line=0x7f08038d;
        public static final int line1=0x7f08038e;
        public static final int line3=0x7f08038f;
        public static final int message=0x7f080488;
        public static final int negativeButton=0x7f0804b2;
        public static final int normal=0x7f0804bd;
        public static final int notification_background=0x7f0804bf;
        public static final int notification_main_column=0x7f0804c2;
        public static final int notification_main_column_container=0x7f0804c3;
        public static final int onAttachStateChangeListener=0x7f0804c9;
        public static final int onDateChanged=0x7f0804ca;
        public static final int one=0x7f0804cb;
        public static final int pb=0x7f0804ef;
        public static final int positiveButton=0x7f080511;
        public static final int rect=0x7f08056a;
        public static final int right=0x7f0805b2;
        public static final int right_icon=0x7f0805b5;
        public static final int right_side=0x7f0805b7;
        public static final int rl_item_root=0x7f0805d3;
        public static final int rl_rootView=0x7f0805df;
        public static final int round=0x7f0805fc;
        public static final int text=0x7f080685;
        public static final int text2=0x7f080686;
        public static final int textWatcher=0x7f08068a;
        public static final int three=0x7f0806a5;
        public static final int time=0x7f0806a6;
        public static final int title=0x7f0806b2;
        public static final int top=0x7f0806c7;
        public static final int tv_back_text=0x7f080744;
        public static final int tv_function=0x7f0807c1;
        public static final int tv_message=0x7f08080d;
        public static final int tv_star1=0x7f080885;
        public static final int tv_star2=0x7f080886;
        public static final int tv_star3=0x7f080887;
        public static final int tv_star4=0x7f080888;
        public static final int tv_star5=0x7f080889;
        public static final int tv_title=0x7f08089d;
        public static final int two=0x7f0808c2;
    }
    public static final class integer {
        public static final int status_bar_notification_info_maxnum=0x7f090009;
    }
    public static final class layout {
        public static final int com_progress_dialog_layout=0x7f0a00b0;
        public static final int com_tmp_layout=0x7f0a00b1;
        public static final int ddddddddcom_layout_cycle_view=0x7f0a00b6;
        public static final int layout_cycle_view=0x7f0a0220;
        public static final int notification_action=0x7f0a024e;
        public static final int notification_action_tombstone=0x7f0a024f;
        public static final int notification_template_custom_big=0x7f0a0256;
        public static final int notification_template_icon_group=0x7f0a0257;
        public static final int notification_template_part_chronometer=0x7f0a025b;
        public static final int notification_template_part_time=0x7f0a025c;
        public static final int pa_dialog=0x7f0a025d;
        public static final int view_fm_dialog_big_image=0x7f0a0283;
        public static final int view_fm_dialog_item=0x7f0a0286;
        public static final int view_refresh_default=0x7f0a02c3;
        public static final int view_search_condition_item=0x7f0a02c8;
        public static final int view_star_comment=0x7f0a02ca;
        public static final int view_title_bar=0x7f0a02cb;
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f0c0000;
        public static final int ic_launcher_round=0x7f0c0001;
    }
    public static final class string {
        public static final int app_name=0x7f0e002a;
        public static final int client_id_stable=0x7f0e005c;
        public static final int client_id_test=0x7f0e005d;
        public static final int client_id_test2=0x7f0e005e;
        public static final int debug_aes_key1=0x7f0e0074;
        public static final int release_aes_key1=0x7f0e030e;
        public static final int status_bar_notification_info_overflow=0x7f0e0337;
    }
    public static final class style {
        public static final int Com_Custom_Progress=0x7f0f00af;
        public static final int TextAppearance_Compat_Notification=0x7f0f00fa;
        public static final int TextAppearance_Compat_Notification_Info=0x7f0f00fb;
        public static final int TextAppearance_Compat_Notification_Line2=0x7f0f00fd;
        public static final int TextAppearance_Compat_Notification_Time=0x7f0f0100;
        public static final int TextAppearance_Compat_Notification_Title=0x7f0f0102;
        public static final int Widget_Compat_NotificationActionContainer=0x7f0f0178;
        public static final int Widget_Compat_NotificationActionText=0x7f0f0179;
        public static final int com_DialogText=0x7f0f0186;
        public static final int com_DialogText_Title=0x7f0f0187;
        public static final int com_both_match_parent=0x7f0f0188;
        public static final int com_dialog=0x7f0f0189;
    }
    public static final class styleable {
        /**
         * Attributes that can be used with a CircleRectImage.
         * @see #CircleRectImage_imageType
         * @see #CircleRectImage_radius
         * @see #CircleRectImage_roundType
         * @see #CircleRectImage_stroketColor
         * @see #CircleRectImage_stroketWidth
         * @see #CircleRectImage_whRatio
         */
        public static final int[] CircleRectImage={
                0x7f0300f1, 0x7f0301ab, 0x7f0301b5, 0x7f03021a,
                0x7f03021b, 0x7f03028d
        };
        /**
         * <p>This symbol is the offset where the {@link com.gensee.commonlib.R.attr#imageType}
         * attribute's value can be found in the {@link #CircleRectImage} array.
         */
        public static final int CircleRectImage_imageType=0;
        /**
         * <p>This symbol is the offset where the {@link com.gensee.commonlib.R.attr#radius}
         * attribute's value can be found in the {@link #CircleRectImage} array.
         */
        public static final int CircleRectImage_radius=1;
        /**
         * <p>This symbol is the offset where the {@link com.gensee.commonlib.R.attr#roundType}
         * attribute's value can be found in the {@link #CircleRectImage} array.
         */
        public static final int CircleRectImage_roundType=2;
        /**
         * <p>This symbol is the offset where the {@link com.gensee.commonlib.R.attr#stroketColor}
         * attribute's value can be found in the {@link #CircleRectImage} array.
         */
        public static final int CircleRectImage_stroketColor=3;
        /**
         * <p>This symbol is the offset where the {@link com.gensee.commonlib.R.attr#stroketWidth}
         * attribute's value can be found in the {@link #CircleRectImage} array.
         */
        public static final int CircleRectImage_stroketWidth=4;
        /**
         * <p>This symbol is the offset where the {@link com.gensee.commonlib.R.attr#whRatio}
         * attribute's value can be found in the {@link #CircleRectImage} array.
         */
        public static final int CircleRectImage_whRatio=5;
        /**
         * Attributes that can be used with a FontFamilyFont.
         * @see #FontFamilyFont_android_font
         * @see #FontFamilyFont_android_fontStyle
         * @see #FontFamilyFont_android_fontWeight
         * @see #FontFamilyFont_font
         * @see #FontFamilyFont_fontStyle
         * @see #FontFamilyFont_fontWeight
         */
        public static final int[] FontFamilyFont={
                0x01010532, 0x01010533, 0x0101053f, 0x7f0300c8,
                0x7f0300d0, 0x7f0300d1
        };
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#font}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         */
        public static final int FontFamilyFont_android_font=0;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#fontStyle}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         */
        public static final int FontFamilyFont_android_fontStyle=2;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#fontWeight}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         */
        public static final int FontFamilyFont_android_fontWeight=1;

        /**
         * <p>This symbol is the offset where the {@link com.gensee.commonlib.R.attr#font}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         */
        public static final int FontFamilyFont_font=3;
        /**
         * <p>This symbol is the offset where the {@link com.gensee.commonlib.R.attr#fontStyle}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         */
        public static final int FontFamilyFont_fontStyle=4;
        /**
         * <p>This symbol is the offset where the {@link com.gensee.commonlib.R.attr#fontWeight}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         */
        public static final int FontFamilyFont_fontWeight=5;
        /**
         * Attributes that can be used with a FontFamily.
         * @see #FontFamily_fontProviderAuthority
         * @see #FontFamily_fontProviderCerts
         * @see #FontFamily_fontProviderFetchStrategy
         * @see #FontFamily_fontProviderFetchTimeout
         * @see #FontFamily_fontProviderPackage
         * @see #FontFamily_fontProviderQuery
         */
        public static final int[] FontFamily={
                0x7f0300ca, 0x7f0300cb, 0x7f0300cc, 0x7f0300cd,
                0x7f0300ce, 0x7f0300cf
        };
        /**
         * <p>This symbol is the offset where the {@link com.gensee.commonlib.R.attr#fontProviderAuthority}
         * attribute's value can be found in the {@link #FontFamily} array.
         */
        public static final int FontFamily_fontProviderAuthority=0;
        /**
         * <p>This symbol is the offset where the {@link com.gensee.commonlib.R.attr#fontProviderCerts}
         * attribute's value can be found in the {@link #FontFamily} array.
         */
        public static final int FontFamily_fontProviderCerts=1;
        /**
         * <p>This symbol is the offset where the {@link com.gensee.commonlib.R.attr#fontProviderFetchStrategy}
         * attribute's value can be found in the {@link #FontFamily} array.
         */
        public static final int FontFamily_fontProviderFetchStrategy=2;
        /**
         * <p>This symbol is the offset where the {@link com.gensee.commonlib.R.attr#fontProviderFetchTimeout}
         * attribute's value can be found in the {@link #FontFamily} array.
         */
        public static final int FontFamily_fontProviderFetchTimeout=3;
        /**
         * <p>This symbol is the offset where the {@link com.gensee.commonlib.R.attr#fontProviderPackage}
         * attribute's value can be found in the {@link #FontFamily} array.
         */
        public static final int FontFamily_fontProviderPackage=4;
        /**
         * <p>This symbol is the offset where the {@link com.gensee.commonlib.R.attr#fontProviderQuery}
         * attribute's value can be found in the {@link #FontFamily} array.
         */
        public static final int FontFamily_fontProviderQuery=5;
        /**
         * Attributes that can be used with a voiceView.
         * @see #voiceView_fineness
         * @see #voiceView_lineSpeed
         * @see #voiceView_maxVolume
         * @see #voiceView_middleLine
         * @see #voiceView_middleLineHeight
         * @see #voiceView_rectInitHeight
         * @see #voiceView_rectSpace
         * @see #voiceView_rectWidth
         * @see #voiceView_sensibility
         * @see #voiceView_viewMode
         * @see #voiceView_voiceLine
         */
        public static final int[] voiceView={
                0x7f0300c7, 0x7f030148, 0x7f030165, 0x7f03016c,
                0x7f03016d, 0x7f0301b0, 0x7f0301b1, 0x7f0301b2,
                0x7f0301be, 0x7f030289, 0x7f03028b
        };
        /**
         * <p>This symbol is the offset where the {@link com.gensee.commonlib.R.attr#fineness}
         * attribute's value can be found in the {@link #voiceView} array.
         */
        public static final int voiceView_fineness=0;
        /**
         * <p>This symbol is the offset where the {@link com.gensee.commonlib.R.attr#lineSpeed}
         * attribute's value can be found in the {@link #voiceView} array.
         */
        public static final int voiceView_lineSpeed=1;
        /**
         * <p>This symbol is the offset where the {@link com.gensee.commonlib.R.attr#maxVolume}
         * attribute's value can be found in the {@link #voiceView} array.
         */
        public static final int voiceView_maxVolume=2;
        /**
         * <p>This symbol is the offset where the {@link com.gensee.commonlib.R.attr#middleLine}
         * attribute's value can be found in the {@link #voiceView} array.
         */
        public static final int voiceView_middleLine=3;
        /**
         * <p>This symbol is the offset where the {@link com.gensee.commonlib.R.attr#middleLineHeight}
         * attribute's value can be found in the {@link #voiceView} array.
         */
        public static final int voiceView_middleLineHeight=4;
        /**
         * <p>This symbol is the offset where the {@link com.gensee.commonlib.R.attr#rectInitHeight}
         * attribute's value can be found in the {@link #voiceView} array.
         */
        public static final int voiceView_rectInitHeight=5;
        /**
         * <p>This symbol is the offset where the {@link com.gensee.commonlib.R.attr#rectSpace}
         * attribute's value can be found in the {@link #voiceView} array.
         */
        public static final int voiceView_rectSpace=6;
        /**
         * <p>This symbol is the offset where the {@link com.gensee.commonlib.R.attr#rectWidth}
         * attribute's value can be found in the {@link #voiceView} array.
         */
        public static final int voiceView_rectWidth=7;
        /**
         * <p>This symbol is the offset where the {@link com.gensee.commonlib.R.attr#sensibility}
         * attribute's value can be found in the {@link #voiceView} array.
         */
        public static final int voiceView_sensibility=8;
        /**
         * <p>This symbol is the offset where the {@link com.gensee.commonlib.R.attr#viewMode}
         * attribute's value can be found in the {@link #voiceView} array.
         */
        public static final int voiceView_viewMode=9;
        /**
         * <p>This symbol is the offset where the {@link com.gensee.commonlib.R.attr#voiceLine}
         * attribute's value can be found in the {@link #voiceView} array.
         */
        public static final int voiceView_voiceLine=10;
    }
    public static final class xml {
        public static final int zhima_provider_paths=0x7f110004;
    }
}
