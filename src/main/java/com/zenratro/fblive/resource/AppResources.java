/*
 * Groups fixed int identifiers for layouts, view ids and one string under nested classes named by
 * resource kind, so other code can refer to them by name. Every value is a literal; nothing here
 * is computed at run time.
 */
package com.zenratro.fblive.resource;

/**
 * Each static final int with a literal initializer is a compile-time constant. javac copies the
 * value into every referencing class, so a changed number reaches callers only after they are
 * recompiled. The constants can also serve as switch case labels.
 */
public final class AppResources {

	/**
	 * Three distinct values that are not consecutive, so none can be reached from another by
	 * arithmetic.
	 */
	public static final class LayoutRes {
		public static final int getui_notification = 2130968722;
		public static final int increment_popup_dialog = 2130968730;
		public static final int notification_inc = 2130968740;
	}

	/**
	 * The ids form three gapless runs: 2131689994 to 2131690029, 2131690056 to 2131690104, and
	 * 2131690110 to 2131690135. Every value in IdRes is distinct, which a switch over them needs,
	 * since duplicate case labels would not compile.
	 */
	public static final class IdRes {
		public static final int m_background = 2131690056;
		public static final int app_name_title = 2131690057;
		public static final int app_logo = 2131690058;

		public static final int app_logo_province = 2131690059;

		public static final int app_name = 2131690060;
		public static final int app_version = 2131690061;
		public static final int app_size = 2131690062;
		public static final int app_need_size = 2131690063;
		public static final int app_progress = 2131690064;
		public static final int click_upload = 2131690065;
		public static final int upload_status = 2131690066;
		public static final int update = 2131690067;

		public static final int update_msg = 2131690068;
		public static final int update_msg1 = 2131690069;
		public static final int update_msg2 = 2131690070;

		public static final int down_click_linearLayout = 2131690071;
		/**
		 * Declaration order is not value order here: 2131690076 and 2131690077 come after
		 * 2131690072 to 2131690075, which belong to fields declared below. Check a new id against
		 * the whole run, not just the previous line.
		 */
		public static final int click_down = 2131690076;
		public static final int click_down_img = 2131690077;

		public static final int other_operation = 2131690072;

		public static final int manage_app = 2131690073;
		public static final int wifi_download = 2131690074;
		public static final int next_time = 2131690075;

		public static final int maybe = 2131690078;
		public static final int maybe_list = 2131690079;

		/**
		 * The four recommend blocks repeat the same six fields in the same order, and each block
		 * starts six above the previous one: lin1 2131690080, lin2 2131690086, lin3 2131690092,
		 * lin4 2131690098. Likewise recommend_logo3 is 2131690081 plus 2 times 6, which gives
		 * 2131690093.
		 */
		public static final int recommend_lin1 = 2131690080;
		public static final int recommend_logo1 = 2131690081;
		public static final int rec_install1 = 2131690082;
		public static final int recommend_pro1 = 2131690083;
		public static final int status1 = 2131690084;
		public static final int recommend1 = 2131690085;
		public static final int recommend_lin2 = 2131690086;
		public static final int recommend_logo2 = 2131690087;
		public static final int rec_install2 = 2131690088;
		public static final int recommend_pro2 = 2131690089;
		public static final int status2 = 2131690090;
		public static final int recommend2 = 2131690091;
		public static final int recommend_lin3 = 2131690092;
		public static final int recommend_logo3 = 2131690093;
		public static final int rec_install3 = 2131690094;
		public static final int recommend_pro3 = 2131690095;
		public static final int status3 = 2131690096;
		public static final int recommend3 = 2131690097;

		public static final int recommend_lin4 = 2131690098;
		public static final int recommend_logo4 = 2131690099;
		public static final int rec_install4 = 2131690100;
		public static final int recommend_pro4 = 2131690101;
		public static final int status4 = 2131690102;
		public static final int recommend4 = 2131690103;

		/**
		 * Ends the run that starts at m_background, 2131690056.
		 */
		public static final int close = 2131690104;
		
		/**
		 * This group fills the lowest run, 2131689994 to 2131690029, below every other id in the
		 * class.
		 */
		public static final int getui_notification_bg = 2131689994;
		public static final int getui_notification_icon = 2131689995;
		public static final int getui_notification_date = 2131689996;
		public static final int getui_notification_icon2 = 2131689997;
		public static final int getui_notification_style1 = 2131689998;
		public static final int getui_notification_style1_title = 2131689999;
		public static final int getui_notification_style1_content = 2131690000;
		public static final int getui_notification_style2 = 2131690001;
		public static final int getui_notification__style2_title = 2131690002;
		public static final int getui_notification_style3 = 2131690003;
		public static final int getui_notification_style3_content = 2131690004;
		public static final int getui_notification_style4 = 2131690005;
		public static final int getui_notification_download_content = 2131690006;
		public static final int getui_notification_download_progressbar = 2131690007;
		public static final int getui_bigview_expanded = 2131690008;
		public static final int getui_bigview_banner = 2131690009;
		public static final int getui_notification_headsup = 2131690010;
		public static final int getui_headsup_banner = 2131690011;
		/**
		 * These two are declared out of value order: this field takes 2131690013 and the next one
		 * takes the lower 2131690012.
		 */
		public static final int getui_icon_headsup = 2131690013;
		public static final int getui_big_imageView_headsup2 = 2131690012;
		public static final int getui_title_headsup = 2131690014;
		public static final int getui_time_headsup = 2131690015;
		public static final int getui_message_headsup = 2131690016;
		public static final int getui_big_imageView_headsup = 2131690017;
		public static final int getui_big_text_headsup = 2131690018;
		public static final int getui_big_default_Content = 2131690019;
		public static final int getui_big_defaultView = 2131690020;
		public static final int getui_big_notification_icon = 2131690021;
		public static final int getui_big_notification_date = 2131690022;
		public static final int getui_big_notification_icon2 = 2131690023;
		public static final int getui_big_notification = 2131690024;
		public static final int getui_big_notification_title = 2131690025;
		public static final int getui_big_notification_title_center = 2131690026;
		public static final int getui_big_notification_content = 2131690027;
		public static final int getui_big_bigview_defaultView = 2131690028;
		public static final int getui_big_bigtext_defaultView = 2131690029;
		
		/**
		 * The download, setup and notification groups share one run. download_layout starts at
		 * 2131690123, while the notification group, declared later, begins lower.
		 */
		public static final int download_layout = 2131690123;
		public static final int status = 2131690124;
		public static final int status_img = 2131690125;
		public static final int status_txt = 2131690126;

		public static final int download_app_name = 2131690127;
		public static final int download_app_version = 2131690128;
		public static final int downlaod_progress_horizontal = 2131690129;

		public static final int setup_layout = 2131690130;
		public static final int setup_app_name = 2131690131;
		public static final int setup_app_version = 2131690132;
		public static final int setup_message = 2131690133;
		public static final int setup_icon = 2131690134;
		public static final int setup_text = 2131690135;

		public static final int notification_layout = 2131690111;
		public static final int notification_icon = 2131690112;
		public static final int notification_right = 2131690113;
		public static final int notification_right_left = 2131690114;
		public static final int notification_right_top_left = 2131690115;
		public static final int notification_name = 2131690116;
		public static final int notification_version = 2131690117;
		public static final int notification_right_under_left = 2131690118;
		public static final int notification_fullsize = 2131690119;
		public static final int notification_diffsize = 2131690120;
		public static final int notification_update_icon = 2131690121;
		public static final int notification_update_text = 2131690122;

		/**
		 * Declared last but holds the lowest value of its run, one below notification_layout.
		 */
		public static final int notification_background = 2131690110;
	}

	public static final class StringRes {
		/**
		 * Has the same simple name as IdRes.app_name but a different value, so callers must
		 * qualify the nested class to get the one they mean.
		 */
		public static final int app_name = 2131230776;
	}
	
}
