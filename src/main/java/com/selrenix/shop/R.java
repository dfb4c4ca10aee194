package com.selrenix.shop;

public final class R {
	public static final class anim {
		public static final int anim_num_down = 0x7f040000;
		public static final int applaud_animation = 0x7f040001;
		public static final int fade_in = 0x7f040002;
		public static final int fade_out = 0x7f040003;
		public static final int home_down_in = 0x7f040004;
		public static final int home_down_out = 0x7f040005;
		public static final int shake = 0x7f040006;
		public static final int splash_screen_alpha_in = 0x7f040007;
		public static final int splash_screen_hold = 0x7f040008;
	}

	public static final class attr {
		public static final int centered = 0x7f01000a;
		public static final int fillColor = 0x7f01000b;
		public static final int inner_corner_color = 0x7f010015;
		public static final int inner_corner_length = 0x7f010016;
		public static final int inner_corner_width = 0x7f010017;
		public static final int inner_height = 0x7f010013;
		public static final int inner_margintop = 0x7f010014;
		public static final int inner_scan_bitmap = 0x7f010018;
		public static final int inner_scan_iscircle = 0x7f01001a;
		public static final int inner_scan_speed = 0x7f010019;
		public static final int inner_width = 0x7f010012;
		public static final int max = 0x7f010007;
		public static final int pageColor = 0x7f01000c;
		public static final int radius = 0x7f01000d;
		public static final int roundColor = 0x7f010002;
		public static final int roundProgressColor = 0x7f010003;
		public static final int roundWidth = 0x7f010004;
		public static final int selectTextColor = 0x7f010000;
		public static final int snap = 0x7f01000e;
		public static final int strokeColor = 0x7f01000f;
		public static final int strokeWidth = 0x7f010010;
		public static final int style = 0x7f010009;
		public static final int textColor = 0x7f010005;
		public static final int textIsDisplayable = 0x7f010008;
		public static final int textSize = 0x7f010006;
		public static final int vpiCirclePageIndicatorStyle = 0x7f010011;
		public static final int vpiTabPageIndicatorStyle = 0x7f010001;
	}

	public static final class bool {
		public static final int wcn_default_circle_indicator_centered = 0x7f090000;
	}

	public static final class color {
		public static final int c1 = 0x7f0a0000;
		public static final int c10 = 0x7f0a0001;
		public static final int c14 = 0x7f0a0002;
		public static final int c15 = 0x7f0a0003;
		public static final int c16 = 0x7f0a0004;
		public static final int c17 = 0x7f0a0005;
		public static final int c2 = 0x7f0a0006;
		public static final int c3 = 0x7f0a0007;
		public static final int c4 = 0x7f0a0008;
		public static final int c5 = 0x7f0a0009;
		public static final int c6 = 0x7f0a000a;
		public static final int c7 = 0x7f0a000b;
		public static final int c8 = 0x7f0a000c;
		public static final int c9 = 0x7f0a000d;
		public static final int invest_success_text_color = 0x7f0a000e;
		public static final int possible_result_points = 0x7f0a000f;
		/**
		 * 扫码
		 */
		public static final int result_view = 0x7f0a0010;
		public static final int umeng_socialize_color_group = 0x7f0a0011;
		public static final int umeng_socialize_comments_bg = 0x7f0a0012;
		public static final int umeng_socialize_divider = 0x7f0a0013;
		public static final int umeng_socialize_edit_bg = 0x7f0a0014;
		public static final int umeng_socialize_grid_divider_line = 0x7f0a0015;
		public static final int umeng_socialize_list_item_bgcolor = 0x7f0a0016;
		public static final int umeng_socialize_list_item_textcolor = 0x7f0a0017;
		public static final int umeng_socialize_shareactivity = 0x7f0a0018;
		public static final int umeng_socialize_shareactivitydefault = 0x7f0a0019;
		public static final int umeng_socialize_text_friends_list = 0x7f0a001a;
		public static final int umeng_socialize_text_share_content = 0x7f0a001b;
		public static final int umeng_socialize_text_time = 0x7f0a001c;
		public static final int umeng_socialize_text_title = 0x7f0a001d;
		public static final int umeng_socialize_text_ucenter = 0x7f0a001e;
		public static final int umeng_socialize_ucenter_bg = 0x7f0a001f;
		public static final int umeng_socialize_web_bg = 0x7f0a0020;
		public static final int viewfinder_mask = 0x7f0a0021;
		public static final int wcn_default_circle_indicator_fill_color = 0x7f0a0022;
		public static final int wcn_default_circle_indicator_page_color = 0x7f0a0023;
		public static final int wcn_default_circle_indicator_stroke_color = 0x7f0a0024;
		public static final int zxing_possible_result_points = 0x7f0a0025;
		public static final int zxing_result_view = 0x7f0a0026;
		public static final int zxing_viewfinder_mask = 0x7f0a0027;
	}

	public static final class dimen {
		public static final int H1 = 0x7f080000;
		public static final int H10 = 0x7f080001;
		public static final int H11 = 0x7f080002;
		public static final int H12 = 0x7f080003;
		public static final int H160 = 0x7f08001c;
		public static final int H2 = 0x7f080004;
		public static final int H3 = 0x7f080005;
		public static final int H4 = 0x7f080006;
		public static final int H5 = 0x7f080007;
		public static final int H6 = 0x7f080008;
		public static final int H7 = 0x7f080009;
		public static final int H8 = 0x7f08000a;
		public static final int H9 = 0x7f08000b;
		public static final int alphabet_size = 0x7f08001d;
		public static final int d1 = 0x7f08000c;
		public static final int d2 = 0x7f08000d;
		public static final int d3 = 0x7f08000e;
		public static final int d4 = 0x7f08000f;
		public static final int d5 = 0x7f080010;
		public static final int d6 = 0x7f080011;
		public static final int dp_btn_padding = 0x7f08001e;
		public static final int dp_calendar_margin = 0x7f08001f;
		public static final int dp_drawable_padding = 0x7f080020;
		public static final int dp_home_circle_padding = 0x7f080021;
		public static final int dp_line = 0x7f080012;
		public static final int member_data_photo_w_h = 0x7f080022;
		public static final int t1 = 0x7f080013;
		public static final int t2 = 0x7f080014;
		public static final int t3 = 0x7f080015;
		public static final int t4 = 0x7f080016;
		public static final int t5 = 0x7f080017;
		public static final int t6 = 0x7f080018;
		public static final int t7 = 0x7f080019;
		public static final int t8 = 0x7f08001a;
		public static final int t9 = 0x7f08001b;
		public static final int umeng_socialize_pad_window_height = 0x7f080023;
		public static final int umeng_socialize_pad_window_width = 0x7f080024;
		public static final int wcn_default_circle_indicator_radius = 0x7f080025;
		public static final int wcn_default_circle_indicator_stroke_width = 0x7f080026;
	}

	public static final class drawable {
		public static final int abc = 0x7f020000;
		/**
		 * 关于logo
		 */
		public static final int about_logo_kinhop = 0x7f020001;
		public static final int account_apay = 0x7f020002;
		public static final int account_gesture_pass = 0x7f020003;
		public static final int account_loan = 0x7f020004;
		public static final int account_login_pass = 0x7f020005;
		public static final int account_money = 0x7f020006;
		public static final int account_profit = 0x7f020007;
		public static final int account_safe = 0x7f020008;
		public static final int account_wodekaquan = 0x7f020009;
		public static final int account_yaoqinghaoyou = 0x7f02000a;
		public static final int adai1 = 0x7f02000b;
		public static final int address = 0x7f02000c;
		public static final int arrow = 0x7f02000d;
		public static final int arrow_up = 0x7f02000e;
		public static final int bang_car_add = 0x7f02000f;
		public static final int bang_car_ok = 0x7f020010;
		/**
		 * 北京银行
		 */
		public static final int bccb = 0x7f020011;
		/**
		 * 北京农村商业银行
		 */
		public static final int bjrcb = 0x7f020012;
		/**
		 * 中国银行
		 */
		public static final int boc = 0x7f020013;
		/**
		 * 交通银行
		 */
		public static final int bocom = 0x7f020014;
		public static final int bos = 0x7f020015;
		public static final int card_shape_bg = 0x7f020016;
		public static final int card_shape_count_bg = 0x7f020017;
		public static final int cb_tender = 0x7f020018;
		public static final int cbhb = 0x7f020019;
		/**
		 * 建设银行
		 */
		public static final int ccb = 0x7f02001a;
		public static final int cd_hongbao = 0x7f02001b;
		/**
		 * 光大银行
		 */
		public static final int ceb = 0x7f02001c;
		/**
		 * 兴业银行
		 */
		public static final int cib = 0x7f02001d;
		public static final int circle_of_friends = 0x7f02001e;
		/**
		 * 中信银行
		 */
		public static final int citic = 0x7f02001f;
		public static final int close = 0x7f020020;
		public static final int close_btn_selector = 0x7f020021;
		public static final int close_on = 0x7f020022;
		/**
		 * 招商银行
		 */
		public static final int cmb = 0x7f020023;
		/**
		 * 中国民生银行
		 */
		public static final int cmbc = 0x7f020024;
		public static final int current_date_bg = 0x7f020025;
		public static final int custom_tab_indicator = 0x7f020026;
		/**
		 * 浙商银行
		 */
		public static final int czb = 0x7f020027;
		public static final int dagou = 0x7f020028;
		public static final int delete = 0x7f020029;
		/**
		 * 兑换
		 */
		public static final int duihuan = 0x7f02002a;
		public static final int empty_rating = 0x7f02002b;
		public static final int fengxuan_icon = 0x7f02002c;
		/**
		 * 广发
		 */
		public static final int gdb = 0x7f02002d;
		public static final int gesture_dialog_shape_bg = 0x7f02002e;
		public static final int gesture_node_normal = 0x7f02002f;
		public static final int gesture_node_pressed = 0x7f020030;
		public static final int gesture_node_wrong = 0x7f020031;
		public static final int gesture_underline = 0x7f020032;
		public static final int gred_btn_bg = 0x7f020033;
		public static final int hacb = 0x7f020034;
		public static final int hb_add_1 = 0x7f020035;
		public static final int hb_count = 0x7f020036;
		public static final int head_left_ico = 0x7f020037;
		public static final int head_left_logo = 0x7f020038;
		public static final int head_navi2_shape_bg = 0x7f020039;
		public static final int head_right_more = 0x7f02003a;
		public static final int head_right_more_pre = 0x7f02003b;
		public static final int head_right_usr = 0x7f02003c;
		public static final int head_right_usr_pre = 0x7f02003d;
		public static final int head_shape_bg = 0x7f02003e;
		public static final int hkbea = 0x7f02003f;
		public static final int home_arrow = 0x7f020040;
		public static final int home_credit_icon = 0x7f020041;
		public static final int home_dialog_bg = 0x7f020042;
		public static final int home_game = 0x7f020043;
		public static final int home_guarantee_icon = 0x7f020044;
		public static final int home_mortgage_icon = 0x7f020045;
		public static final int home_time_icon = 0x7f020046;
		public static final int home_zhiya_icon = 0x7f020047;
		public static final int hong_bao_back = 0x7f020048;
		public static final int hong_bao_back2 = 0x7f020049;
		public static final int hong_bao_share = 0x7f02004a;
		public static final int hong_bao_success1 = 0x7f02004b;
		public static final int hong_bao_success2 = 0x7f02004c;
		public static final int hongbao = 0x7f02004d;
		public static final int hongbao_anim_adai = 0x7f02004e;
		public static final int hongbao_anim_exit = 0x7f02004f;
		public static final int hongbao_btn1 = 0x7f020050;
		public static final int hongbao_info = 0x7f020051;
		public static final int hongbao_next = 0x7f020052;
		public static final int hongbao_pop_close = 0x7f020053;
		public static final int hongbao_pop_shape_bg = 0x7f020054;
		public static final int hongbao_result = 0x7f020055;
		public static final int huifu_bg = 0x7f020056;
		/**
		 * 华夏银行
		 */
		public static final int hxb = 0x7f020057;
		/**
		 * 杭州银行
		 */
		public static final int hzcb = 0x7f020058;
		/**
		 * 图片
		 */
		public static final int ic_launcher = 0x7f020059;
		public static final int ic_one = 0x7f02005a;
		public static final int ic_two = 0x7f02005b;
		/**
		 * 工商
		 */
		public static final int icbc = 0x7f02005c;
		public static final int iconfont_tongji = 0x7f02005d;
		public static final int indicator_normal = 0x7f02005e;
		public static final int indicator_selected = 0x7f02005f;
		public static final int invest_money_bg = 0x7f020060;
		public static final int invest_success_bg = 0x7f020061;
		public static final int jiaxi = 0x7f020062;
		public static final int kaquan = 0x7f020063;
		public static final int left_arr = 0x7f020064;
		public static final int load_tip = 0x7f020065;
		public static final int loading = 0x7f020066;
		public static final int loan_next = 0x7f020067;
		public static final int loan_previous = 0x7f020068;
		public static final int lock_pattern_node_normal = 0x7f020069;
		public static final int lock_pattern_node_pressed = 0x7f02006a;
		public static final int logo = 0x7f02006b;
		public static final int member_data_bg = 0x7f02006c;
		public static final int member_payment_check = 0x7f02006d;
		public static final int member_payment_gree = 0x7f02006e;
		public static final int member_payment_red = 0x7f02006f;
		public static final int member_payment_type1 = 0x7f020070;
		public static final int member_payment_type2 = 0x7f020071;
		public static final int member_payment_type3 = 0x7f020072;
		public static final int member_safe_head_bg = 0x7f020073;
		public static final int member_safe_leve_ring = 0x7f020074;
		public static final int member_safe_real = 0x7f020075;
		public static final int member_safe_real_ok = 0x7f020076;
		public static final int member_trade_back_down = 0x7f020077;
		public static final int member_trade_back_up = 0x7f020078;
		public static final int member_user = 0x7f020079;
		public static final int newbie = 0x7f02007a;
		public static final int njcb = 0x7f02007b;
		public static final int no_content = 0x7f02007c;
		public static final int no_data = 0x7f02007d;
		public static final int no_network = 0x7f02007e;
		public static final int order1 = 0x7f02007f;
		public static final int order2 = 0x7f020080;
		public static final int order3 = 0x7f020081;
		public static final int order_start = 0x7f020082;
		/**
		 * 平安银行
		 */
		public static final int pingan = 0x7f020083;
		public static final int pop_register_bg = 0x7f020084;
		public static final int pop_register_next_bg = 0x7f020085;
		public static final int pop_register_selector = 0x7f020086;
		public static final int pop_register_title_bg = 0x7f020087;
		/**
		 * 邮政
		 */
		public static final int psbc = 0x7f020088;
		public static final int q_hong_bao_fail = 0x7f020089;
		public static final int qiang_hongbao = 0x7f02008a;
		public static final int qiang_hongbao2 = 0x7f02008b;
		public static final int qiang_hongbao3 = 0x7f02008c;
		public static final int qiang_hongbao4 = 0x7f02008d;
		public static final int qq = 0x7f02008e;
		public static final int rating_bar_bg = 0x7f02008f;
		public static final int red_btn_bg = 0x7f020090;
		public static final int refresh = 0x7f020091;
		public static final int register_cb_bg = 0x7f020092;
		public static final int register_cb_check_bg = 0x7f020093;
		public static final int register_check_btn_bg = 0x7f020094;
		public static final int right_arr = 0x7f020095;
		public static final int safe = 0x7f020096;
		/**
		 * 扫码
		 */
		public static final int saoyisao = 0x7f020097;
		public static final int scan_light = 0x7f020098;
		public static final int sdb = 0x7f020099;
		public static final int selector_head_more = 0x7f02009a;
		public static final int selector_head_usr = 0x7f02009b;
		public static final int selector_register_check = 0x7f02009c;
		public static final int shujutongji = 0x7f02009d;
		public static final int solid_rating = 0x7f02009e;
		public static final int space = 0x7f02009f;
		public static final int spdb = 0x7f0200a0;
		public static final int srcb = 0x7f0200a1;
		public static final int stroke_rating = 0x7f0200a2;
		public static final int t1_hongbao = 0x7f0200a3;
		public static final int t2_hongbao = 0x7f0200a4;
		public static final int t3_hongbao = 0x7f0200a5;
		public static final int taopao_hongbao = 0x7f0200a6;
		public static final int tender_repayment = 0x7f0200a7;
		public static final int tender_repayment_finish = 0x7f0200a8;
		public static final int tishi_icon = 0x7f0200a9;
		public static final int title_hongbao = 0x7f0200aa;
		public static final int transparent_bg = 0x7f0200ab;
		public static final int umeng_socialize_back_icon = 0x7f0200ac;
		public static final int umeng_socialize_btn_bg = 0x7f0200ad;
		public static final int umeng_socialize_copy = 0x7f0200ae;
		public static final int umeng_socialize_copyurl = 0x7f0200af;
		public static final int umeng_socialize_delete = 0x7f0200b0;
		public static final int umeng_socialize_edit_bg = 0x7f0200b1;
		public static final int umeng_socialize_fav = 0x7f0200b2;
		public static final int umeng_socialize_menu_default = 0x7f0200b3;
		public static final int umeng_socialize_more = 0x7f0200b4;
		public static final int umeng_socialize_qq = 0x7f0200b5;
		public static final int umeng_socialize_qzone = 0x7f0200b6;
		public static final int umeng_socialize_share_music = 0x7f0200b7;
		public static final int umeng_socialize_share_video = 0x7f0200b8;
		public static final int umeng_socialize_share_web = 0x7f0200b9;
		public static final int umeng_socialize_sms = 0x7f0200ba;
		public static final int umeng_socialize_wechat = 0x7f0200bb;
		public static final int umeng_socialize_wxcircle = 0x7f0200bc;
		public static final int wechat = 0x7f0200bd;
		public static final int yaoqing = 0x7f0200be;
	}

	public static final class id {
		public static final int FILL = 0x7f0b0011;
		public static final int STROKE = 0x7f0b0012;
		public static final int about_kefu_qq_value_tv = 0x7f0b0016;
		public static final int about_tv = 0x7f0b0014;
		public static final int about_version_code = 0x7f0b0000;
		public static final int account_apay_ly = 0x7f0b0094;
		public static final int account_cardcoupons_ly = 0x7f0b008d;
		public static final int account_gesture_pass_ly = 0x7f0b0092;
		public static final int account_inviation_layout = 0x7f0b008f;
		public static final int account_loan_ly = 0x7f0b008b;
		public static final int account_login_pass_ly = 0x7f0b0093;
		public static final int account_profit_ly = 0x7f0b008c;
		public static final int account_safe_leve_tv = 0x7f0b0091;
		public static final int account_safe_ly = 0x7f0b0090;
		public static final int account_trade_money = 0x7f0b009e;
		public static final int account_trade_time = 0x7f0b009d;
		public static final int account_trade_type = 0x7f0b009c;
		public static final int acount_money_ly = 0x7f0b008a;
		/**
		 * 扫码 zxing_container
		 */
		public static final int activity_capture_zxing_container = 0x7f0b001b;
		public static final int adai_gif = 0x7f0b00eb;
		public static final int all_tender_ly = 0x7f0b0069;
		public static final int app_version_tv = 0x7f0b0013;
		public static final int applaud_animation_iv = 0x7f0b00fa;
		/**
		 * 扫码
		 */
		public static final int auto_focus = 0x7f0b0001;
		public static final int bang_car_end_num_tv = 0x7f0b00bb;
		public static final int bang_car_real_name_tv = 0x7f0b00bc;
		public static final int bank_car_icon_iv = 0x7f0b00b9;
		public static final int bank_car_real_iv = 0x7f0b00be;
		public static final int bank_name_tv = 0x7f0b00ba;
		public static final int calendar = 0x7f0b00a2;
		public static final int cancel_btn = 0x7f0b00e4;
		public static final int capture = 0x7f0b001c;
		public static final int card_coupons_er_code_ly = 0x7f0b0024;
		public static final int card_duihuan_code_btn = 0x7f0b0023;
		public static final int card_duihuan_code_ed = 0x7f0b0022;
		public static final int card_hongbao_money_tv = 0x7f0b002a;
		public static final int card_hongbao_unit_tv = 0x7f0b002b;
		public static final int card_jiaxi_tv = 0x7f0b0033;
		public static final int card_jiaxi_unit_tv = 0x7f0b0034;
		public static final int card_num_tv = 0x7f0b008e;
		public static final int card_user_info_tv = 0x7f0b002d;
		public static final int card_user_status_ly = 0x7f0b002f;
		public static final int card_user_status_tv = 0x7f0b0030;
		public static final int card_user_time_tv = 0x7f0b002e;
		public static final int card_user_title_tv = 0x7f0b002c;
		public static final int cash_btn = 0x7f0b0038;
		public static final int cash_money_ed = 0x7f0b0037;
		public static final int choice_btn = 0x7f0b0133;
		public static final int close_btn = 0x7f0b00d1;
		public static final int content = 0x7f0b0039;
		public static final int current_date_tv = 0x7f0b00a0;
		public static final int decode = 0x7f0b0002;
		public static final int decode_failed = 0x7f0b0003;
		public static final int decode_succeeded = 0x7f0b0004;
		public static final int del_btn = 0x7f0b003c;
		public static final int delete_icon_iv = 0x7f0b003a;
		public static final int dialog_et_input = 0x7f0b013b;
		public static final int dialog_title_tv = 0x7f0b003b;
		public static final int downTime_tv = 0x7f0b00ef;
		public static final int duihuan_list_ly = 0x7f0b0021;
		public static final int empty = 0x7f0b009b;
		public static final int encode_failed = 0x7f0b0005;
		public static final int encode_succeeded = 0x7f0b0006;
		public static final int feedback_commit_btn = 0x7f0b003f;
		public static final int feedback_content_ed = 0x7f0b003d;
		public static final int feedback_lx_ed = 0x7f0b003e;
		public static final int feedback_ly = 0x7f0b0019;
		public static final int fengxuan_iv = 0x7f0b005d;
		public static final int forget_btn = 0x7f0b0046;
		/**
		 * fragment扫码
		 */
		public static final int fragment_capture_preview_view = 0x7f0b0047;
		public static final int fragment_capyure_viewfinder_view = 0x7f0b0048;
		public static final int fx_info_tv = 0x7f0b0124;
		public static final int fx_ratingbar = 0x7f0b0123;
		public static final int gesture_container = 0x7f0b004e;
		public static final int gesture_tip_layout = 0x7f0b004a;
		/**
		 * 扫码
		 */
		public static final int gridview = 0x7f0b0007;
		public static final int guan_fan_weixin_tv = 0x7f0b0015;
		public static final int guangao_rl = 0x7f0b005e;
		public static final int head = 0x7f0b0058;
		public static final int head_ly = 0x7f0b007e;
		public static final int hidden_keybord_ly = 0x7f0b0035;
		public static final int home_about = 0x7f0b0071;
		public static final int home_cash_money = 0x7f0b006e;
		public static final int home_dialog_btn_negative = 0x7f0b0068;
		public static final int home_dialog_btn_positive = 0x7f0b0067;
		public static final int home_dialog_lyt_content = 0x7f0b0065;
		public static final int home_dialog_tv_message = 0x7f0b0066;
		public static final int home_dialog_tv_tittle = 0x7f0b0064;
		public static final int home_disclosure = 0x7f0b0070;
		public static final int home_disclosure_layout = 0x7f0b006a;
		public static final int home_iv_game = 0x7f0b0062;
		public static final int home_recharge_money = 0x7f0b006d;
		public static final int home_security = 0x7f0b006f;
		public static final int honbao_num_tv = 0x7f0b001e;
		public static final int hongBao_count_tv = 0x7f0b00f7;
		public static final int hong_bao_back2_btn = 0x7f0b00f1;
		public static final int hong_bao_back_btn = 0x7f0b00ea;
		public static final int hong_bao_pop_close_btn = 0x7f0b00f4;
		public static final int hong_bao_result_btn = 0x7f0b00f0;
		public static final int hong_bao_share_btn = 0x7f0b00e8;
		public static final int hongbao_list_ly = 0x7f0b001d;
		public static final int hongbao_ly = 0x7f0b00f8;
		public static final int huifu_enable_money_tv = 0x7f0b0074;
		public static final int huifu_money_tv = 0x7f0b0073;
		public static final int huifu_no_enable_money_tv = 0x7f0b0075;
		public static final int huifu_tv = 0x7f0b0072;
		public static final int indicator = 0x7f0b0031;
		public static final int invest_card_coupons_tv = 0x7f0b0132;
		public static final int invest_card_hongbao_tv = 0x7f0b012e;
		public static final int invest_card_jiaxi_tv = 0x7f0b0130;
		public static final int invest_coupons_ly = 0x7f0b0131;
		public static final int invest_fact_money = 0x7f0b012b;
		public static final int invest_hongbao_ly = 0x7f0b012d;
		public static final int invest_jiaxi_ly = 0x7f0b012f;
		public static final int invest_money_ed = 0x7f0b0126;
		public static final int invest_money_edit_count = 0x7f0b0128;
		public static final int invest_money_lyt_count = 0x7f0b0127;
		public static final int invest_money_lyt_money = 0x7f0b0125;
		public static final int invest_profit_money = 0x7f0b012c;
		public static final int invest_success_content = 0x7f0b0077;
		public static final int invest_success_sure = 0x7f0b0078;
		public static final int invest_success_tittle = 0x7f0b0076;
		public static final int jiaxi_list_ly = 0x7f0b001f;
		public static final int jiaxi_num_tv = 0x7f0b0020;
		public static final int kefu_phone_value_ly = 0x7f0b0017;
		public static final int kefu_phone_value_tv = 0x7f0b0018;
		public static final int kefu_time_tv = 0x7f0b001a;
		/**
		 * 扫码
		 */
		public static final int launch_product_query = 0x7f0b0008;
		public static final int left = 0x7f0b0059;
		public static final int left_arr_iv = 0x7f0b009f;
		public static final int life_loan_tv = 0x7f0b0149;
		public static final int life_loan_unit_tv = 0x7f0b014a;
		public static final int linear_dark = 0x7f0b006c;
		public static final int list = 0x7f0b0028;
		public static final int loan_btn = 0x7f0b007d;
		public static final int loan_next_iv = 0x7f0b0143;
		public static final int loan_previous_iv = 0x7f0b0142;
		public static final int loan_pro_rb = 0x7f0b0113;
		public static final int loan_yw_iv = 0x7f0b0114;
		public static final int lock_indicator = 0x7f0b004b;
		public static final int login_btn = 0x7f0b0083;
		public static final int login_forget_pass_tv = 0x7f0b0084;
		public static final int login_news_pass_ed = 0x7f0b00cb;
		public static final int login_news_repass_ed = 0x7f0b00cd;
		public static final int login_old_pass_ed = 0x7f0b00c9;
		public static final int login_password = 0x7f0b0081;
		public static final int login_username = 0x7f0b007f;
		public static final int logout_btn = 0x7f0b00b8;
		public static final int member_account_cash_tv = 0x7f0b009a;
		public static final int member_account_enable_money_tv = 0x7f0b0098;
		public static final int member_account_frozen_money_tv = 0x7f0b0097;
		public static final int member_account_principal_tv = 0x7f0b0095;
		public static final int member_account_recharge_tv = 0x7f0b0099;
		public static final int member_account_revenue_tv = 0x7f0b0096;
		public static final int member_all_profit_money_tv = 0x7f0b0088;
		public static final int member_enable_money_tv = 0x7f0b0089;
		public static final int member_pass_ed = 0x7f0b0051;
		public static final int member_payment_money_iv = 0x7f0b00a9;
		public static final int member_payment_money_tv = 0x7f0b00a8;
		public static final int member_payment_name_tv = 0x7f0b00a6;
		public static final int member_payment_order_name_tv = 0x7f0b00a7;
		public static final int member_payment_profit_money_tv = 0x7f0b00a3;
		public static final int member_payment_time_tv = 0x7f0b00a5;
		public static final int member_payment_type_iv = 0x7f0b00a4;
		public static final int member_phone_tv = 0x7f0b0087;
		public static final int member_photo_iv = 0x7f0b0085;
		public static final int member_safe_bangcar_ly = 0x7f0b00b2;
		public static final int member_safe_bangcar_mark_iv = 0x7f0b00b3;
		public static final int member_safe_bangcar_tv = 0x7f0b00b4;
		public static final int member_safe_bangphone_ly = 0x7f0b00af;
		public static final int member_safe_bangphone_mark_iv = 0x7f0b00b0;
		public static final int member_safe_bangphone_tv = 0x7f0b00b1;
		public static final int member_safe_bank_list_item_normal_car_tv = 0x7f0b00bd;
		public static final int member_safe_leve_fen_tv = 0x7f0b00aa;
		public static final int member_safe_leve_tv = 0x7f0b00ab;
		public static final int member_safe_pinggu_ly = 0x7f0b00b5;
		public static final int member_safe_pinggu_mark_iv = 0x7f0b00b6;
		public static final int member_safe_pinggu_tv = 0x7f0b00b7;
		public static final int member_safe_realname_ly = 0x7f0b00ac;
		public static final int member_safe_realname_mark_iv = 0x7f0b00ad;
		public static final int member_safe_realname_tv = 0x7f0b00ae;
		public static final int member_trade_child_tender_name_order_tv = 0x7f0b00bf;
		public static final int member_trade_child_tender_profit_money_tv = 0x7f0b00c1;
		public static final int member_trade_child_tender_time_tv = 0x7f0b00c0;
		public static final int member_trade_sub_mark_iv = 0x7f0b00c7;
		public static final int member_trade_tender_money_tv = 0x7f0b00c5;
		public static final int member_trade_tender_name_tv = 0x7f0b00c3;
		public static final int member_trade_tender_pro_rb = 0x7f0b00c8;
		public static final int member_trade_tender_profit_money_tv = 0x7f0b00c6;
		public static final int member_trade_tender_time_tv = 0x7f0b00c4;
		public static final int member_trade_tender_type_mark_iv = 0x7f0b00c2;
		public static final int member_user_tv = 0x7f0b0086;
		public static final int member_username_tv = 0x7f0b0050;
		public static final int modify_btn2 = 0x7f0b00cf;
		public static final int modify_check_code = 0x7f0b0042;
		public static final int modify_pass = 0x7f0b0044;
		public static final int modify_phone = 0x7f0b0041;
		public static final int modify_repass = 0x7f0b0045;
		public static final int modify_send_check_code = 0x7f0b0043;
		public static final int modify_user = 0x7f0b0040;
		public static final int money_rate_tv = 0x7f0b0148;
		public static final int money_tv = 0x7f0b00f6;
		public static final int my_accout_money = 0x7f0b0036;
		public static final int my_loan_ly = 0x7f0b006b;
		public static final int negative_tv = 0x7f0b0052;
		public static final int newbie_mark_iv = 0x7f0b0110;
		public static final int news_pass_del_ico_iv = 0x7f0b00cc;
		public static final int news_repass_del_ico_iv = 0x7f0b00ce;
		public static final int no_data_ly = 0x7f0b0029;
		public static final int no_network_ly = 0x7f0b00d0;
		public static final int old_pass_del_ico_iv = 0x7f0b00ca;
		public static final int order_iv = 0x7f0b00f9;
		public static final int pager = 0x7f0b0032;
		public static final int pass_del_ico_iv = 0x7f0b0082;
		public static final int pic_ly = 0x7f0b0141;
		public static final int pinggu_btn = 0x7f0b00d5;
		public static final int pinggu_info_tv = 0x7f0b00d6;
		public static final int pinggu_jiegu_tv = 0x7f0b00d4;
		public static final int pinggu_time_tv = 0x7f0b00d3;
		/**
		 * 空列表布局
		 */
		public static final int pop_empty_ly = 0x7f0b00f3;
		public static final int pop_list = 0x7f0b00f2;
		public static final int pop_register_cb = 0x7f0b00d8;
		public static final int pop_register_layout = 0x7f0b00d7;
		public static final int pop_register_tv_next = 0x7f0b00d9;
		public static final int popup_share_cancel = 0x7f0b00e1;
		public static final int popup_share_detail_container = 0x7f0b00db;
		public static final int popup_share_detail_mark = 0x7f0b00da;
		public static final int popup_share_msg = 0x7f0b00dc;
		public static final int popup_share_qq = 0x7f0b00dd;
		public static final int popup_share_qq_zong = 0x7f0b00de;
		public static final int popup_share_wx = 0x7f0b00df;
		public static final int popup_share_wx_friend = 0x7f0b00e0;
		public static final int positive_tv = 0x7f0b0053;
		public static final int positon_tv = 0x7f0b00d2;
		public static final int preview_view = 0x7f0b0025;
		public static final int progress_bar_parent = 0x7f0b0154;
		public static final int pull_to_load_image = 0x7f0b00ff;
		public static final int pull_to_load_progress = 0x7f0b00fe;
		public static final int pull_to_load_text = 0x7f0b0100;
		public static final int pull_to_refresh_header = 0x7f0b00fd;
		public static final int pull_to_refresh_image = 0x7f0b0102;
		public static final int pull_to_refresh_progress = 0x7f0b0101;
		public static final int pull_to_refresh_text = 0x7f0b0103;
		public static final int pull_to_refresh_updated_at = 0x7f0b0104;
		public static final int q_hong_bao_fail_ly = 0x7f0b00e9;
		public static final int q_hong_bao_success_ly = 0x7f0b00e5;
		public static final int q_hongbao_count_tv = 0x7f0b00e6;
		public static final int q_hongbao_money_tv = 0x7f0b00e7;
		public static final int quit = 0x7f0b0009;
		public static final int recharge_btn = 0x7f0b00fc;
		public static final int recharge_money_ed = 0x7f0b00fb;
		public static final int refresh = 0x7f0b0027;
		public static final int register_agree_cb = 0x7f0b010c;
		public static final int register_agree_tv = 0x7f0b010d;
		public static final int register_btn = 0x7f0b010a;
		public static final int register_check_code = 0x7f0b0107;
		public static final int register_ly = 0x7f0b010b;
		public static final int register_pass = 0x7f0b0106;
		public static final int register_phone = 0x7f0b0105;
		public static final int register_recommend_username = 0x7f0b0109;
		public static final int register_send_check_code_btn = 0x7f0b0108;
		public static final int restart_preview = 0x7f0b000a;
		public static final int return_scan_result = 0x7f0b000b;
		public static final int right = 0x7f0b005a;
		public static final int right_arr_iv = 0x7f0b00a1;
		public static final int right_third = 0x7f0b005c;
		public static final int right_two = 0x7f0b005b;
		public static final int root_ly = 0x7f0b00e2;
		public static final int search_book_contents_failed = 0x7f0b000c;
		public static final int search_book_contents_succeeded = 0x7f0b000d;
		public static final int socialize_image_view = 0x7f0b010e;
		public static final int socialize_text_view = 0x7f0b010f;
		public static final int split = 0x7f0b000e;
		public static final int sure_btn = 0x7f0b00e3;
		public static final int t1_iv = 0x7f0b00ec;
		public static final int t2_iv = 0x7f0b00ed;
		public static final int t3_iv = 0x7f0b00ee;
		public static final int tab_id = 0x7f0b000f;
		public static final int tender_info_loan_pic1 = 0x7f0b0144;
		public static final int tender_info_loan_pic2 = 0x7f0b0145;
		public static final int tender_invest_coupons_info_tv = 0x7f0b0135;
		public static final int tender_invest_coupons_status_iv = 0x7f0b0136;
		public static final int tender_invest_coupons_tv = 0x7f0b0134;
		public static final int tender_invest_info_invest_msg_hint_tv = 0x7f0b012a;
		public static final int tender_invest_money = 0x7f0b013a;
		public static final int tender_invest_money_not_enough = 0x7f0b0129;
		public static final int tender_invest_order = 0x7f0b0137;
		public static final int tender_invest_peo = 0x7f0b0138;
		public static final int tender_invest_profit_money = 0x7f0b013c;
		public static final int tender_invest_time = 0x7f0b0139;
		public static final int tender_list = 0x7f0b0061;
		public static final int tender_loan_finc_status_tv = 0x7f0b013e;
		public static final int tender_loan_info_tv = 0x7f0b013d;
		public static final int tender_loan_money = 0x7f0b007b;
		public static final int tender_loan_people = 0x7f0b0079;
		public static final int tender_loan_phone = 0x7f0b007a;
		public static final int tender_loan_rating_tv = 0x7f0b013f;
		public static final int tender_loan_risk_tv = 0x7f0b0140;
		public static final int tender_loan_title_tv = 0x7f0b0119;
		public static final int tender_loan_tv = 0x7f0b011a;
		public static final int tender_loan_user = 0x7f0b007c;
		public static final int tender_money_title_tv = 0x7f0b0115;
		public static final int tender_money_tv = 0x7f0b0116;
		public static final int tender_money_unit_tv = 0x7f0b0147;
		public static final int tender_name_tv = 0x7f0b0111;
		public static final int tender_num_tv = 0x7f0b0112;
		public static final int tender_peopel_tv = 0x7f0b0120;
		public static final int tender_people_title_tv = 0x7f0b011f;
		public static final int tender_profit_title_tv = 0x7f0b0117;
		public static final int tender_profit_tv = 0x7f0b0118;
		public static final int tender_repaytype_title_tv = 0x7f0b011d;
		public static final int tender_repaytype_tv = 0x7f0b011e;
		public static final int tender_smoney_title_tv = 0x7f0b011b;
		public static final int tender_smoney_tv = 0x7f0b011c;
		public static final int tender_time_title_tv = 0x7f0b0121;
		public static final int tender_time_tv = 0x7f0b0122;
		public static final int text_forget_gesture = 0x7f0b0056;
		public static final int text_other_account = 0x7f0b0057;
		/**
		 * 重置
		 */
		public static final int text_reset = 0x7f0b004f;
		public static final int text_tip = 0x7f0b004d;
		public static final int text_tip_user = 0x7f0b004c;
		public static final int text_user_tv = 0x7f0b0055;
		public static final int time_tv = 0x7f0b00f5;
		public static final int tong_ji_item_tv_name = 0x7f0b014b;
		public static final int tong_ji_item_tv_value = 0x7f0b014c;
		public static final int tongji_parent_rl = 0x7f0b005f;
		public static final int tongji_rl = 0x7f0b0060;
		public static final int top_layout = 0x7f0b0049;
		public static final int type_mark_iv = 0x7f0b0146;
		public static final int umeng_back = 0x7f0b014f;
		public static final int umeng_share_btn = 0x7f0b0150;
		public static final int umeng_socialize_follow = 0x7f0b0151;
		public static final int umeng_socialize_follow_check = 0x7f0b0152;
		public static final int umeng_socialize_titlebar = 0x7f0b014d;
		public static final int umeng_title = 0x7f0b014e;
		public static final int user_del_ico_iv = 0x7f0b0080;
		public static final int user_logo = 0x7f0b0054;
		public static final int view_pager = 0x7f0b0063;
		public static final int viewfinder_view = 0x7f0b0026;
		public static final int webView = 0x7f0b0153;
		public static final int webview = 0x7f0b0010;
	}

	public static final class integer {
		public static final int wcn_default_circle_indicator_orientation = 0x7f0c0000;
	}

	public static final class layout {
		public static final int about = 0x7f030000;
		public static final int activity_capture = 0x7f030001;
		public static final int capture = 0x7f030002;
		public static final int card_coupons = 0x7f030003;
		public static final int card_coupons_duihuan_code = 0x7f030004;
		public static final int card_coupons_er_code = 0x7f030005;
		public static final int card_coupons_er_code_mipca_capture = 0x7f030006;
		public static final int card_coupons_hongbao_list = 0x7f030007;
		public static final int card_coupons_hongbao_list_item = 0x7f030008;
		public static final int card_coupons_indicator = 0x7f030009;
		public static final int card_coupons_jiaxi_list = 0x7f03000a;
		public static final int card_coupons_jiaxi_list_item = 0x7f03000b;
		public static final int cash = 0x7f03000c;
		public static final int cash_webview = 0x7f03000d;
		public static final int custom_dialog = 0x7f03000e;
		public static final int del_dialog = 0x7f03000f;
		public static final int empty = 0x7f030010;
		public static final int feedback = 0x7f030011;
		public static final int forget_pass = 0x7f030012;
		public static final int fragment_capture = 0x7f030013;
		public static final int gesture_edit = 0x7f030014;
		public static final int gesture_modify = 0x7f030015;
		public static final int gesture_modify_dialog = 0x7f030016;
		public static final int gesture_verify = 0x7f030017;
		public static final int head = 0x7f030018;
		public static final int head_home = 0x7f030019;
		public static final int home = 0x7f03001a;
		public static final int home_ad = 0x7f03001b;
		public static final int home_dialog_normal = 0x7f03001c;
		public static final int home_item = 0x7f03001d;
		public static final int home_more_pop = 0x7f03001e;
		public static final int huifu = 0x7f03001f;
		public static final int invest_success = 0x7f030020;
		public static final int invest_webview = 0x7f030021;
		public static final int invitate_head = 0x7f030022;
		public static final int invitate_webview = 0x7f030023;
		public static final int line = 0x7f030024;
		public static final int line_home_pop = 0x7f030025;
		public static final int line_left16dip = 0x7f030026;
		public static final int loan = 0x7f030027;
		public static final int login = 0x7f030028;
		public static final int member = 0x7f030029;
		public static final int member_account = 0x7f03002a;
		public static final int member_account_trade_row = 0x7f03002b;
		public static final int member_bank_car = 0x7f03002c;
		public static final int member_payment = 0x7f03002d;
		public static final int member_payment_row = 0x7f03002e;
		public static final int member_safe = 0x7f03002f;
		public static final int member_safe_bank_list = 0x7f030030;
		public static final int member_safe_bank_list_row = 0x7f030031;
		public static final int member_trade = 0x7f030032;
		public static final int member_trade_back_list = 0x7f030033;
		public static final int member_trade_back_list_child_row = 0x7f030034;
		public static final int member_trade_back_list_row = 0x7f030035;
		public static final int member_trade_complement_list = 0x7f030036;
		public static final int member_trade_complement_list_child_row = 0x7f030037;
		public static final int member_trade_complement_list_row = 0x7f030038;
		public static final int member_trade_standard_list = 0x7f030039;
		public static final int member_trade_standard_list_row = 0x7f03003a;
		public static final int modify_pass = 0x7f03003b;
		public static final int no_network = 0x7f03003c;
		public static final int open_huifu = 0x7f03003d;
		public static final int photo_switcher = 0x7f03003e;
		public static final int pinggu = 0x7f03003f;
		public static final int pinggu_jiegu = 0x7f030040;
		public static final int pop_register = 0x7f030041;
		/**
		 * 分享弹出框
		 */
		public static final int popup_share_detail = 0x7f030042;
		public static final int q_hong_bao = 0x7f030043;
		public static final int q_hong_bao_dialog = 0x7f030044;
		public static final int q_hong_bao_end = 0x7f030045;
		public static final int q_hong_bao_no_start = 0x7f030046;
		public static final int q_hong_bao_pop = 0x7f030047;
		public static final int q_hong_bao_pop_item = 0x7f030048;
		public static final int q_hong_bao_start = 0x7f030049;
		public static final int recharge = 0x7f03004a;
		public static final int recharge_webview = 0x7f03004b;
		public static final int refresh_footer = 0x7f03004c;
		public static final int refresh_header = 0x7f03004d;
		public static final int register = 0x7f03004e;
		public static final int register_http = 0x7f03004f;
		public static final int security = 0x7f030050;
		public static final int socialize_share_menu_item = 0x7f030051;
		public static final int start = 0x7f030052;
		public static final int tender_info = 0x7f030053;
		public static final int tender_info_base = 0x7f030054;
		public static final int tender_info_invest = 0x7f030055;
		public static final int tender_info_invest_card_coupons = 0x7f030056;
		public static final int tender_info_invest_card_coupons_row = 0x7f030057;
		public static final int tender_info_invest_list = 0x7f030058;
		public static final int tender_info_invest_list_row = 0x7f030059;
		public static final int tender_info_invest_pwd = 0x7f03005a;
		public static final int tender_info_invest_row = 0x7f03005b;
		public static final int tender_info_loan = 0x7f03005c;
		public static final int tender_info_loan_pic_row = 0x7f03005d;
		public static final int tender_list = 0x7f03005e;
		public static final int tender_list_rows = 0x7f03005f;
		public static final int tong_ji_adapter_item = 0x7f030060;
		public static final int umeng_socialize_oauth_dialog = 0x7f030061;
		public static final int webview = 0x7f030062;
	}

	public static final class raw {
		/**
		 * 扫码
		 */
		public static final int beep = 0x7f060000;
		public static final int hongbao = 0x7f060001;
	}

	public static final class string {
		public static final int about_title = 0x7f070018;
		public static final int account_apay = 0x7f070019;
		public static final int account_cardcoupons = 0x7f07001a;
		public static final int account_gesture_pass = 0x7f07001b;
		public static final int account_invitation = 0x7f07001c;
		public static final int account_invitation_content = 0x7f07001d;
		public static final int account_invitation_record = 0x7f07001e;
		public static final int account_invitation_tittle = 0x7f07001f;
		public static final int account_loan = 0x7f070020;
		public static final int account_login_now = 0x7f070021;
		public static final int account_login_pass = 0x7f070022;
		public static final int account_look = 0x7f070023;
		public static final int account_money = 0x7f070024;
		public static final int account_profit = 0x7f070025;
		public static final int account_safe = 0x7f070026;
		public static final int account_safe_leve = 0x7f070027;
		public static final int account_tittle = 0x7f070028;
		public static final int all_profit_unit = 0x7f070029;
		public static final int app_name = 0x7f07002a;
		public static final int app_version = 0x7f07002b;
		public static final int card_coupons_title = 0x7f07002c;
		public static final int card_duihuan = 0x7f07002d;
		public static final int card_duihuan_code_btn = 0x7f07002e;
		public static final int card_duihuan_code_error_hint = 0x7f07002f;
		public static final int card_duihuan_code_hint = 0x7f070030;
		public static final int card_hongbao = 0x7f070031;
		public static final int card_hongbao_unit = 0x7f070032;
		public static final int card_jiaoxi_unit = 0x7f070033;
		public static final int card_jiaxi = 0x7f070034;
		public static final int card_use_tiao_j = 0x7f070035;
		public static final int card_user_status2 = 0x7f070036;
		public static final int card_user_status3 = 0x7f070037;
		public static final int card_user_status4 = 0x7f070038;
		public static final int cash_btn = 0x7f070039;
		public static final int cash_money = 0x7f07003a;
		public static final int cash_title = 0x7f07003b;
		public static final int data_load_error = 0x7f07003c;
		public static final int dialog_cancel = 0x7f07003d;
		public static final int dialog_ok = 0x7f07003e;
		public static final int enable_money_unit = 0x7f07003f;
		public static final int feedback = 0x7f070040;
		public static final int feedback_commit = 0x7f070041;
		public static final int feedback_content = 0x7f070042;
		public static final int feedback_lx = 0x7f070043;
		public static final int feedback_msg = 0x7f070044;
		public static final int forget_gesture_code = 0x7f070045;
		public static final int forget_user_phone_false = 0x7f070046;
		public static final int gesture_pass_ok = 0x7f070047;
		public static final int guan_fan_weixin = 0x7f070048;
		public static final int home_about = 0x7f070049;
		public static final int home_all_tener = 0x7f07004a;
		public static final int home_cash_money = 0x7f07004b;
		public static final int home_check_card_title = 0x7f07004c;
		public static final int home_check_msg_card = 0x7f07004d;
		public static final int home_check_msg_ping_gu = 0x7f07004e;
		public static final int home_check_msg_real_name = 0x7f07004f;
		public static final int home_check_name_title = 0x7f070050;
		public static final int home_check_ping_gu_title = 0x7f070051;
		public static final int home_disclosure = 0x7f070052;
		public static final int home_game_title = 0x7f070053;
		public static final int home_my_loan = 0x7f070054;
		public static final int home_recharge_money = 0x7f070055;
		public static final int home_security = 0x7f070056;
		public static final int home_tong_ji = 0x7f070057;
		public static final int hui_fu_login = 0x7f070058;
		public static final int huifu = 0x7f070059;
		public static final int huifu_enable_money = 0x7f07005a;
		public static final int huifu_login = 0x7f07005b;
		public static final int huifu_money = 0x7f07005c;
		public static final int huifu_no_enable_money = 0x7f07005d;
		public static final int huifu_title = 0x7f07005e;
		public static final int invest_card_coupons = 0x7f07005f;
		public static final int invest_card_hongbao = 0x7f070060;
		public static final int invest_card_jiaxi = 0x7f070061;
		public static final int invest_success_content = 0x7f070062;
		public static final int invest_success_look = 0x7f070063;
		public static final int invest_success_look_tittle = 0x7f070064;
		public static final int invest_success_tittle = 0x7f070065;
		public static final int kefu_phone = 0x7f070066;
		public static final int kefu_qq = 0x7f070067;
		public static final int life_loan = 0x7f070068;
		public static final int life_loan_unit = 0x7f070069;
		public static final int life_loan_unit2 = 0x7f07006a;
		public static final int loan_tip = 0x7f07006b;
		public static final int login_btn = 0x7f07006c;
		public static final int login_error_hint = 0x7f07006d;
		public static final int login_forget_pass = 0x7f07006e;
		public static final int login_ing = 0x7f07006f;
		public static final int login_msg_hint = 0x7f070070;
		public static final int login_password = 0x7f070071;
		public static final int login_password_hint = 0x7f070072;
		public static final int login_register = 0x7f070073;
		public static final int login_title = 0x7f070074;
		public static final int login_username = 0x7f070075;
		public static final int login_username_hint = 0x7f070076;
		public static final int member_account_cash = 0x7f070077;
		public static final int member_account_enable_money_unit = 0x7f070078;
		public static final int member_account_frozen_money_unit = 0x7f070079;
		public static final int member_account_principal_unit = 0x7f07007a;
		public static final int member_account_recharge = 0x7f07007b;
		public static final int member_account_revenue_unit = 0x7f07007c;
		public static final int member_account_title = 0x7f07007d;
		public static final int member_account_trade_detail = 0x7f07007e;
		public static final int member_account_unit = 0x7f07007f;
		public static final int member_money_not_enough = 0x7f070080;
		public static final int member_payment_current_month = 0x7f070081;
		public static final int member_payment_no_data = 0x7f070082;
		public static final int member_payment_profit_money = 0x7f070083;
		public static final int member_payment_title = 0x7f070084;
		public static final int member_safe_bang_car = 0x7f070085;
		public static final int member_safe_bangcar = 0x7f070086;
		public static final int member_safe_bangphone = 0x7f070087;
		public static final int member_safe_bank_list_item_normal_car = 0x7f070088;
		public static final int member_safe_bank_list_title = 0x7f070089;
		public static final int member_safe_logout = 0x7f07008a;
		public static final int member_safe_no_bang_car = 0x7f07008b;
		public static final int member_safe_pinggu = 0x7f07008c;
		public static final int member_safe_realname = 0x7f07008d;
		public static final int member_safe_title = 0x7f07008e;
		public static final int member_safe_unit = 0x7f07008f;
		public static final int member_title = 0x7f070090;
		public static final int member_trade_tender_money_unit = 0x7f070091;
		public static final int member_trade_tender_profit_money_unit = 0x7f070092;
		public static final int member_trade_title = 0x7f070093;
		public static final int modify_btn = 0x7f070094;
		public static final int modify_btn2 = 0x7f070095;
		public static final int modify_check_code = 0x7f070096;
		public static final int modify_check_code_hint = 0x7f070097;
		public static final int modify_check_code_hint2 = 0x7f070098;
		public static final int modify_check_code_hint_msg = 0x7f070099;
		public static final int modify_gesture_code_title = 0x7f07009a;
		public static final int modify_gesture_pattern = 0x7f07009b;
		public static final int modify_msg = 0x7f07009c;
		public static final int modify_msg2 = 0x7f07009d;
		public static final int modify_new_pass2 = 0x7f07009e;
		public static final int modify_new_pass2_hint = 0x7f07009f;
		public static final int modify_new_repass2 = 0x7f0700a0;
		public static final int modify_pass = 0x7f0700a1;
		public static final int modify_pass2 = 0x7f0700a2;
		public static final int modify_pass2_hint = 0x7f0700a3;
		public static final int modify_pass_hint = 0x7f0700a4;
		public static final int modify_pass_hint2 = 0x7f0700a5;
		public static final int modify_pass_ing = 0x7f0700a6;
		public static final int modify_pass_msg = 0x7f0700a7;
		public static final int modify_pass_msg2 = 0x7f0700a8;
		public static final int modify_pass_msg3 = 0x7f0700a9;
		public static final int modify_pass_true = 0x7f0700aa;
		public static final int modify_phone = 0x7f0700ab;
		public static final int modify_phone_hint = 0x7f0700ac;
		public static final int modify_phone_hint2 = 0x7f0700ad;
		public static final int modify_repass = 0x7f0700ae;
		public static final int modify_repass_hint = 0x7f0700af;
		public static final int modify_send_check_codet = 0x7f0700b0;
		public static final int modify_title = 0x7f0700b1;
		public static final int modify_title2 = 0x7f0700b2;
		public static final int modify_user = 0x7f0700b3;
		public static final int modify_user_hint = 0x7f0700b4;
		public static final int modify_user_hint2 = 0x7f0700b5;
		public static final int money_rate = 0x7f0700b6;
		public static final int money_w_unit = 0x7f0700b7;
		public static final int money_y_unit = 0x7f0700b8;
		public static final int name_cert_first_content = 0x7f0700b9;
		public static final int no_network = 0x7f0700ba;
		public static final int no_open_huifu = 0x7f0700bb;
		public static final int no_pinggu_msg = 0x7f0700bc;
		public static final int open_huifu = 0x7f0700bd;
		public static final int ping_gu_done = 0x7f0700be;
		public static final int ping_gu_recharge_go = 0x7f0700bf;
		public static final int ping_gu_recharge_message = 0x7f0700c0;
		public static final int ping_gu_recharge_no = 0x7f0700c1;
		public static final int ping_gu_recharge_now = 0x7f0700c2;
		public static final int ping_gu_recharge_title = 0x7f0700c3;
		public static final int ping_gu_wait_recharge = 0x7f0700c4;
		public static final int pinggu_title = 0x7f0700c5;
		public static final int pinggu_title2 = 0x7f0700c6;
		public static final int pop_register_checked = 0x7f0700c7;
		public static final int pop_register_content = 0x7f0700c8;
		public static final int pop_register_next = 0x7f0700c9;
		public static final int pop_register_title = 0x7f0700ca;
		public static final int progress_commit_message = 0x7f0700cb;
		public static final int progress_load_message = 0x7f0700cc;
		public static final int progress_load_message_err = 0x7f0700cd;
		public static final int progress_load_message_more_err = 0x7f0700ce;
		public static final int pull_to_refresh_footer_pull_label = 0x7f0700cf;
		public static final int pull_to_refresh_footer_refreshing_label = 0x7f0700d0;
		public static final int pull_to_refresh_footer_release_label = 0x7f0700d1;
		public static final int pull_to_refresh_pull_label = 0x7f0700d2;
		public static final int pull_to_refresh_refreshing_label = 0x7f0700d3;
		public static final int pull_to_refresh_release_label = 0x7f0700d4;
		public static final int qq_not_install = 0x7f0700d5;
		public static final int qr_scan_title = 0x7f0700d6;
		public static final int rate_unit = 0x7f0700d7;
		public static final int re_pinggu_btn = 0x7f0700d8;
		public static final int recharge_btn = 0x7f0700d9;
		public static final int recharge_first_known = 0x7f0700da;
		public static final int recharge_first_message = 0x7f0700db;
		public static final int recharge_first_title = 0x7f0700dc;
		public static final int recharge_money = 0x7f0700dd;
		public static final int recharge_title = 0x7f0700de;
		public static final int register_agree_msg = 0x7f0700df;
		public static final int register_agreement = 0x7f0700e0;
		public static final int register_btn = 0x7f0700e1;
		public static final int register_check_code = 0x7f0700e2;
		public static final int register_check_code_hint = 0x7f0700e3;
		public static final int register_check_ing = 0x7f0700e4;
		public static final int register_http_title = 0x7f0700e5;
		public static final int register_ing = 0x7f0700e6;
		public static final int register_login_btn = 0x7f0700e7;
		public static final int register_msg = 0x7f0700e8;
		public static final int register_pass = 0x7f0700e9;
		public static final int register_pass_hint = 0x7f0700ea;
		public static final int register_phone = 0x7f0700eb;
		public static final int register_phone_hint = 0x7f0700ec;
		public static final int register_recommend_username = 0x7f0700ed;
		public static final int register_recommend_username_hint = 0x7f0700ee;
		public static final int register_send_check_code = 0x7f0700ef;
		public static final int register_title = 0x7f0700f0;
		public static final int register_username = 0x7f0700f1;
		public static final int register_username_hint = 0x7f0700f2;
		public static final int register_voice_code = 0x7f0700f3;
		public static final int register_voice_message = 0x7f0700f4;
		public static final int register_voice_tip = 0x7f0700f5;
		public static final int request_load_error = 0x7f0700f6;
		public static final int reset_gesture_code = 0x7f0700f7;
		public static final int risk_cert_first_content = 0x7f0700f8;
		public static final int scan_result_title = 0x7f0700f9;
		public static final int scan_text = 0x7f0700fa;
		public static final int security_title = 0x7f0700fb;
		public static final int setup_gesture_code_title = 0x7f0700fc;
		public static final int setup_gesture_pattern = 0x7f0700fd;
		public static final int setup_gesture_pattern_again = 0x7f0700fe;
		public static final int setup_gesture_pattern_reason = 0x7f0700ff;
		public static final int strNetworkTipsCancelBtn = 0x7f070000;
		public static final int strNetworkTipsConfirmBtn = 0x7f070001;
		public static final int strNetworkTipsMessage = 0x7f070002;
		public static final int strNetworkTipsTitle = 0x7f070003;
		public static final int strNotificationClickToContinue = 0x7f070004;
		public static final int strNotificationClickToInstall = 0x7f070005;
		public static final int strNotificationClickToRetry = 0x7f070006;
		public static final int strNotificationClickToView = 0x7f070007;
		public static final int strNotificationDownloadError = 0x7f070008;
		public static final int strNotificationDownloadSucc = 0x7f070009;
		public static final int strNotificationDownloading = 0x7f07000a;
		public static final int strNotificationHaveNewVersion = 0x7f07000b;
		public static final int strToastCheckUpgradeError = 0x7f07000c;
		public static final int strToastCheckingUpgrade = 0x7f07000d;
		public static final int strToastYourAreTheLatestVersion = 0x7f07000e;
		public static final int strUpgradeDialogCancelBtn = 0x7f07000f;
		public static final int strUpgradeDialogContinueBtn = 0x7f070010;
		public static final int strUpgradeDialogFeatureLabel = 0x7f070011;
		public static final int strUpgradeDialogFileSizeLabel = 0x7f070012;
		public static final int strUpgradeDialogInstallBtn = 0x7f070013;
		public static final int strUpgradeDialogRetryBtn = 0x7f070014;
		public static final int strUpgradeDialogUpdateTimeLabel = 0x7f070015;
		public static final int strUpgradeDialogUpgradeBtn = 0x7f070016;
		public static final int strUpgradeDialogVersionLabel = 0x7f070017;
		public static final int tender_base_info_tender_allmoney = 0x7f070100;
		public static final int tender_base_info_tender_life_loan_unit = 0x7f070101;
		public static final int tender_base_info_tender_loan = 0x7f070102;
		public static final int tender_base_info_tender_money_w_unit = 0x7f070103;
		public static final int tender_base_info_tender_money_y_unit = 0x7f070104;
		public static final int tender_base_info_tender_num = 0x7f070105;
		public static final int tender_base_info_tender_people = 0x7f070106;
		public static final int tender_base_info_tender_people_unit = 0x7f070107;
		public static final int tender_base_info_tender_profit = 0x7f070108;
		public static final int tender_base_info_tender_repaytype = 0x7f070109;
		public static final int tender_base_info_tender_safe = 0x7f07010a;
		public static final int tender_base_info_tender_safe_info = 0x7f07010b;
		public static final int tender_base_info_tender_smoney = 0x7f07010c;
		public static final int tender_base_info_tender_smoney_unit_unit = 0x7f07010d;
		public static final int tender_base_info_tender_tiaojian = 0x7f07010e;
		public static final int tender_base_info_tender_time = 0x7f07010f;
		public static final int tender_huifu_invest_title = 0x7f070110;
		public static final int tender_info_choice = 0x7f070111;
		public static final int tender_info_invest_pwd = 0x7f070112;
		public static final int tender_info_invest_pwd_tittle = 0x7f070113;
		public static final int tender_info_load = 0x7f070114;
		public static final int tender_info_title = 0x7f070115;
		public static final int tender_invest_info_invest_account_money = 0x7f070116;
		public static final int tender_invest_info_invest_count = 0x7f070117;
		public static final int tender_invest_info_invest_loan_money = 0x7f070118;
		public static final int tender_invest_info_invest_loan_smoney = 0x7f070119;
		public static final int tender_invest_info_invest_loan_smoney2 = 0x7f07011a;
		public static final int tender_invest_info_invest_msg_fen_count = 0x7f07011b;
		public static final int tender_invest_info_invest_msg_hint = 0x7f07011c;
		public static final int tender_invest_info_invest_msg_hint2 = 0x7f07011d;
		public static final int tender_invest_info_invest_msg_hint_high = 0x7f07011e;
		public static final int tender_invest_info_invest_msg_low = 0x7f07011f;
		public static final int tender_invest_info_invest_msg_low_err = 0x7f070120;
		public static final int tender_invest_info_invest_msg_low_high_hint2 = 0x7f070121;
		public static final int tender_invest_info_invest_msg_not_enough = 0x7f070122;
		public static final int tender_invest_info_invest_num = 0x7f070123;
		public static final int tender_invest_info_invest_num_nuit = 0x7f070124;
		public static final int tender_invest_info_invest_num_unit = 0x7f070125;
		public static final int tender_invest_info_invest_profit_detail = 0x7f070126;
		public static final int tender_invest_info_invest_title = 0x7f070127;
		public static final int tender_invest_info_tender_money_unit = 0x7f070128;
		public static final int tender_invest_info_tip = 0x7f070129;
		public static final int tender_list_title = 0x7f07012a;
		public static final int tender_loan_base_detail_title = 0x7f07012b;
		public static final int tender_loan_btn = 0x7f07012c;
		public static final int tender_loan_btn_hint = 0x7f07012d;
		public static final int tender_loan_company_finc_status_title = 0x7f07012e;
		public static final int tender_loan_credit_rating_title = 0x7f07012f;
		public static final int tender_loan_hint = 0x7f070130;
		public static final int tender_loan_info_title = 0x7f070131;
		public static final int tender_loan_money = 0x7f070132;
		public static final int tender_loan_money_unit = 0x7f070133;
		public static final int tender_loan_people = 0x7f070134;
		public static final int tender_loan_people_hint = 0x7f070135;
		public static final int tender_loan_phone = 0x7f070136;
		public static final int tender_loan_phone_length = 0x7f070137;
		public static final int tender_loan_risk_control_title = 0x7f070138;
		public static final int tender_loan_title = 0x7f070139;
		public static final int tender_loan_user = 0x7f07013a;
		public static final int tip_user = 0x7f07013b;
		public static final int total_loan = 0x7f07013c;
		public static final int umeng_example_home_btn_plus = 0x7f07013d;
		public static final int umeng_socialize_cancel_btn_str = 0x7f07013e;
		public static final int umeng_socialize_content_hint = 0x7f07013f;
		public static final int umeng_socialize_female = 0x7f070140;
		public static final int umeng_socialize_mail = 0x7f070141;
		public static final int umeng_socialize_male = 0x7f070142;
		public static final int umeng_socialize_send_btn_str = 0x7f070143;
		public static final int umeng_socialize_share = 0x7f070144;
		public static final int umeng_socialize_sina = 0x7f070145;
		public static final int umeng_socialize_sms = 0x7f070146;
		public static final int umeng_socialize_text_add_custom_platform = 0x7f070147;
		public static final int umeng_socialize_text_alipay_key = 0x7f070148;
		public static final int umeng_socialize_text_dingding_key = 0x7f070149;
		public static final int umeng_socialize_text_douban_key = 0x7f07014a;
		public static final int umeng_socialize_text_dropbox_key = 0x7f07014b;
		public static final int umeng_socialize_text_evernote_key = 0x7f07014c;
		public static final int umeng_socialize_text_facebook_key = 0x7f07014d;
		public static final int umeng_socialize_text_facebookmessager_key = 0x7f07014e;
		public static final int umeng_socialize_text_flickr_key = 0x7f07014f;
		public static final int umeng_socialize_text_foursquare_key = 0x7f070150;
		public static final int umeng_socialize_text_googleplus_key = 0x7f070151;
		public static final int umeng_socialize_text_instagram_key = 0x7f070152;
		public static final int umeng_socialize_text_kakao_key = 0x7f070153;
		public static final int umeng_socialize_text_laiwangdynamic_key = 0x7f070154;
		public static final int umeng_socialize_text_line_key = 0x7f070155;
		public static final int umeng_socialize_text_linkedin_key = 0x7f070156;
		public static final int umeng_socialize_text_more_key = 0x7f070157;
		public static final int umeng_socialize_text_pinterest_key = 0x7f070158;
		public static final int umeng_socialize_text_pocket_key = 0x7f070159;
		public static final int umeng_socialize_text_qq_key = 0x7f07015a;
		public static final int umeng_socialize_text_qq_zone_key = 0x7f07015b;
		public static final int umeng_socialize_text_renren_key = 0x7f07015c;
		public static final int umeng_socialize_text_sina_key = 0x7f07015d;
		public static final int umeng_socialize_text_tencent_key = 0x7f07015e;
		public static final int umeng_socialize_text_tumblr_key = 0x7f07015f;
		public static final int umeng_socialize_text_twitter_key = 0x7f070160;
		public static final int umeng_socialize_text_vkontakte_key = 0x7f070161;
		public static final int umeng_socialize_text_waitting_share = 0x7f070162;
		public static final int umeng_socialize_text_weixin_circle_key = 0x7f070163;
		public static final int umeng_socialize_text_weixin_fav_key = 0x7f070164;
		public static final int umeng_socialize_text_weixin_key = 0x7f070165;
		public static final int umeng_socialize_text_wenxin_fav = 0x7f070166;
		public static final int umeng_socialize_text_whatsapp_key = 0x7f070167;
		public static final int umeng_socialize_text_ydnote_key = 0x7f070168;
		public static final int umeng_socialize_text_yixin_key = 0x7f070169;
		public static final int umeng_socialize_text_yixincircle_key = 0x7f07016a;
		public static final int use_other_account_login = 0x7f07016b;
		public static final int verify_gesture_pattern = 0x7f07016c;
		public static final int wx_not_install = 0x7f07016d;
	}

	public static final class style {
		public static final int ACPLDialog = 0x7f0d0000;
		public static final int AppBaseTheme = 0x7f0d0001;
		public static final int AppTheme = 0x7f0d0002;
		public static final int CustomTabPageIndicator = 0x7f0d0003;
		/**
		 * Text style for the text in the CustomTabPageIndicator
		 */
		public static final int CustomTabPageIndicator_Text = 0x7f0d0004;
		public static final int RatingBar = 0x7f0d0005;
		public static final int Theme_UMDefault = 0x7f0d0006;
		public static final int Theme_UMDialog = 0x7f0d0007;
		public static final int WindowStyle = 0x7f0d0008;
		/**
		 * 自定义Dialog样式
		 */
		public static final int custom_dialog = 0x7f0d0009;
		public static final int dialog = 0x7f0d000a;
		public static final int umeng_socialize_action_bar_item_im = 0x7f0d000b;
		public static final int umeng_socialize_action_bar_item_tv = 0x7f0d000c;
		public static final int umeng_socialize_action_bar_itemlayout = 0x7f0d000d;
		public static final int umeng_socialize_divider = 0x7f0d000e;
		public static final int umeng_socialize_edit_padding = 0x7f0d000f;
		public static final int umeng_socialize_list_item = 0x7f0d0010;
		public static final int umeng_socialize_popup_dialog = 0x7f0d0011;
	}

	public static final class styleable {
		public static final int[] RoundProgressBar = {
				0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
				0x7f010007, 0x7f010008, 0x7f010009 };
		public static final int RoundProgressBar_max = 5;
		public static final int RoundProgressBar_roundColor = 0;
		public static final int RoundProgressBar_roundProgressColor = 1;
		public static final int RoundProgressBar_roundWidth = 2;
		public static final int RoundProgressBar_style = 7;
		public static final int RoundProgressBar_textColor = 3;
		public static final int RoundProgressBar_textIsDisplayable = 6;
		public static final int RoundProgressBar_textSize = 4;
		public static final int[] WCNCirclePageIndicator = {
				0x010100c4, 0x010100d4, 0x7f01000a, 0x7f01000b, 0x7f01000c,
				0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010 };

		/**
		 * <p>
		 * This symbol is the offset where the {@link android.R.attr#background}
		 * attribute's value can be found in the {@link #WCNCirclePageIndicator}
		 * array.
		 * 
		 * @attr name android:background
		 */
		public static final int WCNCirclePageIndicator_android_background = 1;

		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link android.R.attr#orientation} attribute's value can be found in
		 * the {@link #WCNCirclePageIndicator} array.
		 * 
		 * @attr name android:orientation
		 */
		public static final int WCNCirclePageIndicator_android_orientation = 0;
		public static final int WCNCirclePageIndicator_centered = 2;
		public static final int WCNCirclePageIndicator_fillColor = 3;
		public static final int WCNCirclePageIndicator_pageColor = 4;
		public static final int WCNCirclePageIndicator_radius = 5;
		public static final int WCNCirclePageIndicator_snap = 6;
		public static final int WCNCirclePageIndicator_strokeColor = 7;
		public static final int WCNCirclePageIndicator_strokeWidth = 8;
		public static final int[] WCNViewPagerIndicator = { 0x7f010011 };
		public static final int WCNViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
		public static final int[] innerrect = { 0x7f010012, 0x7f010013,
				0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
				0x7f010019, 0x7f01001a };
		/**
		 * <p>
		 * This symbol is the offset where the {@link #innerrect_inner_corner_color}
		 * attribute's value can be found in the {@link #innerrect} array.
		 * 
		 * @attr name inner_corner_color
		 */
		public static final int innerrect_inner_corner_color = 3;
		public static final int innerrect_inner_corner_length = 4;
		public static final int innerrect_inner_corner_width = 5;
		public static final int innerrect_inner_height = 1;
		public static final int innerrect_inner_margintop = 2;
		public static final int innerrect_inner_scan_bitmap = 6;
		public static final int innerrect_inner_scan_iscircle = 8;
		public static final int innerrect_inner_scan_speed = 7;
		public static final int innerrect_inner_width = 0;
	}

	public static final class xml {
		public static final int provider_paths = 0x7f050000;
	}
}
