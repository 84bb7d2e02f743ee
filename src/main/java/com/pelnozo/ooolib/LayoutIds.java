/*
 * Maps 114 layout names to int values that share the high half 0x7f03 and count up by one from
 * 0x7f030000 to 0x7f030071 in the order declared, which is also the names' sorted order. Each
 * field is a static final compile-time constant, so the compiler copies the number into every
 * class that reads it, and a value changed here is not seen by classes compiled against the old
 * one until they are rebuilt.
 */
package com.pelnozo.ooolib;

/**
 * Holds no state: every member is a static final int, so reading a field needs no instance and no
 * set-up call beforehand.
 */
public final class LayoutIds {
	/**
	 * Each value is the previous one plus one, which keeps them unique; as a check, the last
	 * entry, sherlock_spinner_item at 0x7f030071, is entry 113 counting from zero, matching the
	 * 114 names declared.
	 */
	public static final int abs__action_bar_home = 0x7f030000;
	public static final int abs__action_bar_tab = 0x7f030001;
	public static final int abs__action_bar_tab_bar_view = 0x7f030002;
	public static final int abs__action_bar_title_item = 0x7f030003;
	public static final int abs__action_menu_item_layout = 0x7f030004;
	public static final int abs__action_menu_layout = 0x7f030005;
	public static final int abs__action_mode_bar = 0x7f030006;
	public static final int abs__action_mode_close_item = 0x7f030007;
	public static final int abs__activity_chooser_view = 0x7f030008;
	public static final int abs__activity_chooser_view_list_item = 0x7f030009;
	public static final int abs__dialog_title_holo = 0x7f03000a;
	public static final int abs__list_menu_item_checkbox = 0x7f03000b;
	public static final int abs__list_menu_item_icon = 0x7f03000c;
	public static final int abs__list_menu_item_layout = 0x7f03000d;
	public static final int abs__list_menu_item_radio = 0x7f03000e;
	public static final int abs__popup_menu_item_layout = 0x7f03000f;
	public static final int abs__screen_action_bar = 0x7f030010;
	public static final int abs__screen_action_bar_overlay = 0x7f030011;
	public static final int abs__screen_simple = 0x7f030012;
	public static final int abs__screen_simple_overlay_action_mode = 0x7f030013;
	public static final int activity_account = 0x7f030014;
	/**
	 * ItemIds has a field with this same name valued 0x7f0e0000; the two share a name only, so
	 * passing ItemIds.activity_account_edit where one of these values is expected gives a number
	 * that appears nowhere in this class.
	 */
	public static final int activity_account_edit = 0x7f030015;
	public static final int activity_account_type = 0x7f030016;
	public static final int activity_client = 0x7f030017;
	public static final int activity_frame = 0x7f030018;
	public static final int activity_legal = 0x7f030019;
	public static final int activity_main = 0x7f03001a;
	public static final int activity_popup = 0x7f03001b;
	public static final int activity_popup_tall = 0x7f03001c;
	public static final int activity_record_sound = 0x7f03001d;
	public static final int activity_record_vibration = 0x7f03001e;
	public static final int activity_release_notes = 0x7f03001f;
	public static final int activity_video = 0x7f030020;
	public static final int activity_web = 0x7f030021;
	public static final int ad = 0x7f030022;
	public static final int admob = 0x7f030023;
	public static final int dialog_check_interval = 0x7f030024;
	public static final int dialog_color_picker = 0x7f030025;
	public static final int dialog_copy_move = 0x7f030026;
	public static final int dialog_data_alert_type = 0x7f030027;
	public static final int dialog_exchange = 0x7f030028;
	public static final int dialog_font = 0x7f030029;
	public static final int dialog_hint = 0x7f03002a;
	public static final int dialog_level = 0x7f03002b;
	public static final int dialog_list = 0x7f03002c;
	public static final int dialog_mode = 0x7f03002d;
	public static final int dialog_notice_action = 0x7f03002e;
	public static final int dialog_other = 0x7f03002f;
	public static final int dialog_pager = 0x7f030030;
	public static final int dialog_pager_page = 0x7f030031;
	public static final int dialog_repeat_count = 0x7f030032;
	public static final int dialog_repeat_interval = 0x7f030033;
	public static final int dialog_sender = 0x7f030034;
	public static final int dialog_slider = 0x7f030035;
	public static final int dialog_sms_trigger = 0x7f030036;
	public static final int dialog_text = 0x7f030037;
	public static final int dialog_time = 0x7f030038;
	public static final int dialog_trigger = 0x7f030039;
	public static final int dialog_upgrade = 0x7f03003a;
	public static final int dialog_volume = 0x7f03003b;
	public static final int dialog_wifi_sleep = 0x7f03003c;
	public static final int editor = 0x7f03003d;
	/**
	 * This name is 0x7f03003e here but 0x7f0e000e in ItemIds; fragment_tts two lines down is
	 * likewise 0x7f030040 here and 0x7f0e0014 there, so the two classes are not interchangeable.
	 */
	public static final int fragment_alert_order = 0x7f03003e;
	public static final int fragment_transfer = 0x7f03003f;
	public static final int fragment_tts = 0x7f030040;
	public static final int imageview = 0x7f030041;
	public static final int inventory_list = 0x7f030042;
	public static final int inventory_list_item = 0x7f030043;
	public static final int list = 0x7f030044;
	public static final int list_wrap_content = 0x7f030045;
	public static final int mini_ad = 0x7f030046;
	public static final int mopub = 0x7f030047;
	public static final int mopub_mini = 0x7f030048;
	public static final int page_index = 0x7f030049;
	public static final int popup_item = 0x7f03004a;
	public static final int popup_more = 0x7f03004b;
	public static final int product_detail = 0x7f03004c;
	/**
	 * Paired names such as row_alert and row_alert_layout are separate entries with adjacent but
	 * different values, 0x7f03004d and 0x7f03004e, so one cannot stand in for the other.
	 */
	public static final int row_alert = 0x7f03004d;
	public static final int row_alert_layout = 0x7f03004e;
	public static final int row_alert_order = 0x7f03004f;
	public static final int row_big_space = 0x7f030050;
	public static final int row_body = 0x7f030051;
	public static final int row_checkbox = 0x7f030052;
	public static final int row_checkbox_normal = 0x7f030053;
	public static final int row_color_preview = 0x7f030054;
	public static final int row_days = 0x7f030055;
	public static final int row_footer = 0x7f030056;
	public static final int row_header = 0x7f030057;
	public static final int row_history = 0x7f030058;
	public static final int row_history_layout = 0x7f030059;
	public static final int row_icon_text = 0x7f03005a;
	public static final int row_icon_text2 = 0x7f03005b;
	public static final int row_log_text = 0x7f03005c;
	public static final int row_profile = 0x7f03005d;
	public static final int row_profile_layout = 0x7f03005e;
	public static final int row_radio_text_preview = 0x7f03005f;
	public static final int row_radio_text_preview_layout = 0x7f030060;
	public static final int row_segmented = 0x7f030061;
	public static final int row_sound_layout = 0x7f030062;
	public static final int row_space = 0x7f030063;
	public static final int row_subject = 0x7f030064;
	public static final int row_text = 0x7f030065;
	public static final int row_text2 = 0x7f030066;
	public static final int row_text_checked = 0x7f030067;
	public static final int row_text_layout = 0x7f030068;
	public static final int row_text_layout2 = 0x7f030069;
	public static final int row_text_preview = 0x7f03006a;
	public static final int row_text_preview2 = 0x7f03006b;
	public static final int row_text_secondary = 0x7f03006c;
	public static final int row_text_secondary_layout = 0x7f03006d;
	public static final int row_txt_preview_multi = 0x7f03006e;
	/**
	 * The two sherlock_ names sort after selector_checkbox because "sh" follows "se", and their
	 * values continue the count at 0x7f030070 and 0x7f030071, the highest in the class.
	 */
	public static final int selector_checkbox = 0x7f03006f;
	public static final int sherlock_spinner_dropdown_item = 0x7f030070;
	public static final int sherlock_spinner_item = 0x7f030071;
}
