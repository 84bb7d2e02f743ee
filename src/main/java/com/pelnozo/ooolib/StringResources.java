/*
 * Declares nothing but public static final int constants that name text entries, so the class
 * holds no state and has no methods. Each field is a compile-time constant, so the Java compiler
 * copies its literal into any class that reads it. That lets the fields serve as switch case
 * labels, but it also means a changed value reaches other classes only when they are recompiled.
 * The fields are listed roughly alphabetically, while their values follow a different order.
 * Callers should look constants up by name and must never work out one value from another.
 */
package com.pelnozo.ooolib;

/**
 * Automatically generated wrapper class for accessing string resources.
 */
public final class StringResources {
	/**
	 * Java names are case-sensitive, so OoO (2131427692) and ooo (2131427929) are two unrelated
	 * fields with different values. open_OoO and upgrade_to_OoO keep the same mixed case and must
	 * be referenced with it.
	 */
	public static final int OoO=2131427692;
	/**
	 * Responses and the Responses_ fields beneath it are capitalised and declared together, yet
	 * their values are spread out: 2131427715, 2131427878, 2131427698, 2131427716 and 2131427726.
	 * Their listing order says nothing about their numeric order.
	 */
	public static final int Responses=2131427715;
	public static final int Responses_click_here=2131427878;
	public static final int Responses_enabled=2131427698;
	public static final int Responses_instructions=2131427716;
	public static final int Responses_plural=2131427726;
	/**
	 * The abs__ group, named with a doubled underscore, takes values starting at 2131427328, the
	 * low end of this table. Each is a constant expression, so referencing classes hold copies of
	 * the literal rather than a link to this field.
	 */
	public static final int abs__action_bar_home_description=2131427328;
	public static final int abs__action_bar_up_description=2131427329;
	public static final int abs__action_menu_overflow_description=2131427330;
	public static final int abs__action_mode_done=2131427331;
	/**
	 * Declaration order does not follow the numbers: this field is 2131427335, while the two after
	 * it are 2131427333 and 2131427332. Code must look a constant up by name and never step from
	 * one field's value to a neighbour by adding one.
	 */
	public static final int abs__activitychooserview_choose_application=2131427335;
	public static final int abs__activity_chooser_view_dialog_title_default=2131427333;
	public static final int abs__activity_chooser_view_see_all=2131427332;
	/**
	 * shareactionprovider_share_with and share_action_provider_share_with differ only in
	 * underscores, but they are separate constants, 2131427336 and 2131427334. A reference that
	 * drops or adds an underscore names the other field, or no field at all.
	 */
	public static final int abs__shareactionprovider_share_with=2131427336;
	public static final int abs__shareactionprovider_share_with_application=2131427337;
	public static final int abs__share_action_provider_share_with=2131427334;
	public static final int accept_all_certs=2131427480;
	public static final int account=2131427511;
	/**
	 * account_count and account_count_singular hold consecutive values, 2131427454 and 2131427455.
	 * The battery, data, email and SMS alert counts repeat the same pairing, for example
	 * email_alert_count at 2131427731 and its singular at 2131427732.
	 */
	public static final int account_count=2131427454;
	public static final int account_count_singular=2131427455;
	public static final int account_data=2131427612;
	public static final int account_delete=2131427451;
	public static final int account_format=2131427517;
	public static final int account_incomplete_message=2131427546;
	public static final int account_incomplete_title=2131427545;
	public static final int account_no_check_title=2131427547;
	public static final int account_setup=2131427461;
	public static final int accounts=2131427569;
	public static final int acquiring_access_token=2131427932;
	public static final int add_account=2131427947;
	public static final int add_gmail_account=2131427946;
	public static final int add_my_own=2131427796;
	public static final int add_schedule=2131427494;
	public static final int add_trigger=2131427491;
	/**
	 * This value, 2131427443, lies in a contiguous run from 2131427439 to 2131427450. The members
	 * of that run are scattered across the alphabetical listing and include exchange, imap, pop3
	 * and other.
	 */
	public static final int aim=2131427443;
	public static final int alert_created=2131427594;
	public static final int alert_data=2131427613;
	public static final int alert_name=2131427484;
	public static final int alert_singular=2131427508;
	public static final int alert_triggers=2131427490;
	public static final int alert_type=2131427643;
	public static final int alerts=2131427482;
	public static final int alerts_empty=2131427921;
	public static final int alerts_enabled=2131427384;
	public static final int alerts_instructions=2131427483;
	public static final int alerts_plural=2131427507;
	public static final int aol=2131427442;
	public static final int app_name=2131427339;
	public static final int are_you_sure=2131427453;
	public static final int auto_discover=2131427583;
	public static final int background_transparency=2131427807;
	public static final int bad_input=2131427663;
	public static final int battery_alert_count=2131427456;
	public static final int battery_alert_count_singular=2131427457;
	public static final int battery_alert_empty=2131427552;
	public static final int battery_alert_sound=2131427395;
	public static final int battery_alerts=2131427394;
	public static final int battery_example=2131427815;
	public static final int battery_footer=2131427601;
	public static final int battery_level_hint=2131427554;
	public static final int battery_level_incorrect=2131427434;
	public static final int battery_level_invalid=2131427555;
	public static final int battery_level_title=2131427553;
	public static final int battery_notification_ticker_text=2131427528;
	public static final int battery_notification_title=2131427529;
	public static final int battery_responses=2131427699;
	public static final int body=2131427714;
	public static final int bold=2131427340;
	public static final int button_color=2131427782;
	public static final int button_font_color=2131427776;
	public static final int button_text_color=2131427783;
	public static final int buy=2131427675;
	public static final int cancel=2131427368;
	public static final int cannot_delete_default_alert=2131427596;
	public static final int cannot_delete_profile=2131427526;
	public static final int cellular_data_alerts=2131427634;
	public static final int cellular_data_limit=2131427640;
	public static final int cellular_data_responses=2131427730;
	public static final int cellular_notification_mb_ticker_text=2131427662;
	public static final int cellular_notification_percent_ticker_text=2131427661;
	public static final int cellular_usage=2131427637;
	public static final int center=2131427354;
	public static final int check=2131427678;
	public static final int check_connection=2131427466;
	public static final int check_connection_discovery_ok_fail_message=2131427813;
	public static final int check_connection_fail_message=2131427551;
	public static final int check_connection_fail_title=2131427550;
	public static final int check_connection_success_message=2131427549;
	public static final int check_connection_success_title=2131427548;
	public static final int check_interval=2131427465;
	public static final int checking=2131427887;
	public static final int choose_app=2131427536;
	public static final int choose_data_alert_type=2131427752;
	public static final int choose_file_explorer=2131427628;
	public static final int choose_host_type=2131427560;
	public static final int choose_phone_number=2131427791;
	public static final int choose_popup=2131427770;
	public static final int choose_transfer_options=2131427626;
	public static final int client_package_name=2131427684;
	public static final int client_title=2131427744;
	public static final int clear_history=2131427689;
	public static final int cleared=2131427819;
	public static final int close=2131427664;
	public static final int close_after_open=2131427876;
	/**
	 * Each colorN_title sits one below its colorN_summary, for example 2131427359 and 2131427360
	 * for color1. The four pairs fill the run up to 2131427366 in title-then-summary order.
	 */
	public static final int color1_summary=2131427360;
	public static final int color1_title=2131427359;
	public static final int color2_summary=2131427362;
	public static final int color2_title=2131427361;
	public static final int color3_summary=2131427364;
	public static final int color3_title=2131427363;
	public static final int color4_summary=2131427366;
	public static final int color4_title=2131427365;
	public static final int community=2131427840;
	public static final int configure=2131427758;
	public static final int configure_text_to_speech=2131427761;
	/**
	 * The name is spelled with three s characters, as is ews_connecting_messsage further down.
	 * Callers must use these exact identifiers, since a differently spelled reference does not
	 * compile.
	 */
	public static final int connecting_messsage=2131427541;
	public static final int connecting_title=2131427540;
	public static final int continuous=2131427506;
	public static final int copy=2131427522;
	public static final int copy_failed=2131427809;
	public static final int copying_file=2131427797;
	public static final int custom=2131427515;
	public static final int customize_popup=2131427891;
	public static final int data_alert_count=2131427647;
	public static final int data_alert_count_singular=2131427648;
	public static final int data_alert_sound=2131427653;
	public static final int data_example=2131427816;
	public static final int data_footer=2131427642;
	public static final int data_instructions=2131427635;
	public static final int data_notification_title=2131427660;
	public static final int data_transfer=2131427633;
	public static final int data_transfer_options=2131427611;
	/**
	 * days is 2131427900, and the weekday constants mon to sun follow at 2131427901 to 2131427907
	 * in calendar order. The listing still places them alphabetically, for example fri before mon.
	 */
	public static final int days=2131427900;
	public static final int default_alert=2131427525;
	public static final int default_new_responses=2131427765;
	public static final int default_profile=2131427524;
	public static final int default_sound_name=2131427527;
	public static final int delete_all_history=2131427885;
	public static final int deleted=2131427581;
	public static final int description=2131427462;
	public static final int device_uuid=2131427437;
	public static final int diagnostics=2131427383;
	public static final int dialog_account_no_verified_message=2131427578;
	public static final int dialog_account_no_verified_title=2131427577;
	public static final int dialog_account_title=2131427557;
	public static final int dialog_accept_all_certs_message=2131427681;
	public static final int dialog_accept_all_certs_title=2131427680;
	public static final int dialog_cert_warning_message=2131427683;
	public static final int dialog_cert_warning_title=2131427682;
	/**
	 * The identifier must be referenced exactly as spelled here. cellular_data_limit, at
	 * 2131427640, is a separate constant with its own value.
	 */
	public static final int dialog_celluluar_data_limit_message=2131427651;
	public static final int dialog_check_interval_title=2131427558;
	public static final int dialog_client_title=2131427685;
	public static final int dialog_color_picker=2131427356;
	public static final int dialog_copy_move_title=2131427559;
	public static final int dialog_data_rest_message=2131427649;
	public static final int dialog_folder_title=2131427556;
	public static final int dialog_gmail_title=2131427937;
	public static final int dialog_no_folder_select_message=2131427576;
	public static final int dialog_no_folder_select_title=2131427575;
	public static final int dialog_no_reorder_message=2131427597;
	public static final int dialog_plan_resets_on_day_message=2131427652;
	public static final int dialog_profile_title=2131427561;
	public static final int dialog_repeat_count_title=2131427562;
	public static final int dialog_repeat_interval_title=2131427563;
	public static final int dialog_sender_title=2131427589;
	public static final int dialog_time_title=2131427564;
	public static final int dialog_trigger_title=2131427565;
	public static final int disable_popup=2131427735;
	public static final int disable_popups=2131427676;
	public static final int disabled=2131427738;
	public static final int disabled_lite=2131427754;
	public static final int disconnect_notification_text=2131427532;
	public static final int disconnect_notification_text_short=2131427531;
	public static final int disconnect_notification_ticker_text=2131427533;
	public static final int disconnect_notification_title=2131427530;
	public static final int divider=2131427667;
	public static final int divider_color=2131427784;
	/**
	 * The dlg_ fields fall between 2131427414 and 2131427433, and each title is one below its
	 * message. For example, dlg_enterprise_title is 2131427423 and dlg_enterprise_msg is
	 * 2131427424.
	 */
	public static final int dlg_enterprise_msg=2131427424;
	public static final int dlg_enterprise_title=2131427423;
	public static final int dlg_file_name_exists_msg=2131427431;
	public static final int dlg_file_name_exists_title=2131427430;
	public static final int dlg_getting_started_msg=2131427418;
	public static final int dlg_getting_started_title=2131427417;
	public static final int dlg_lite_button=2131427416;
	public static final int dlg_lite_msg=2131427415;
	public static final int dlg_lite_title=2131427414;
	public static final int dlg_missing_file_name_msg=2131427429;
	public static final int dlg_missing_file_name_title=2131427428;
	public static final int dlg_no_recording_msg=2131427433;
	public static final int dlg_no_recording_title=2131427432;
	public static final int dlg_tip_private_msg=2131427420;
	public static final int dlg_tip_private_title=2131427419;
	public static final int dlg_tip_service_msg=2131427422;
	public static final int dlg_tip_service_title=2131427421;
	public static final int dlg_tip_vibration_msg=2131427426;
	public static final int dlg_tip_vibration_title=2131427425;
	public static final int dlg_title_notice_action=2131427438;
	public static final int domain=2131427510;
	public static final int domain_format=2131427516;
	public static final int edit_alert=2131427573;
	public static final int edit_battery_alert=2131427571;
	public static final int edit_data_alert=2131427755;
	public static final int editor=2131427922;
	public static final int effects=2131427349;
	public static final int email=2131427771;
	public static final int email_accounts=2131427390;
	public static final int email_address=2131427544;
	public static final int email_alert_count=2131427731;
	public static final int email_alert_count_singular=2131427732;
	public static final int email_alert_subject_meeting=2131427889;
	public static final int email_domain=2131427588;
	public static final int email_notification_ticker_text=2131427534;
	public static final int email_notification_title=2131427535;
	public static final int email_responses=2131427785;
	public static final int email_responses_n=2131427788;
	public static final int empty=2131427600;
	public static final int enable_do_not_disturb=2131427389;
	public static final int enable_ooo=2131427908;
	public static final int enable_popup=2131427737;
	public static final int enable_environment_service=2131427899;
	public static final int enabled=2131427931;
	public static final int end_date=2131427914;
	public static final int end_time=2131427460;
	public static final int enotify=2131427371;
	public static final int enter_profile_name=2131427608;
	public static final int enter_text=2131427481;
	public static final int env_service_name=2131427691;
	/**
	 * The every_ intervals are numbered in order of increasing length, from every_minute at
	 * 2131427473 up to every_hour at 2131427478. The alphabetical listing, by contrast, puts
	 * every_10_minutes before every_5_minutes.
	 */
	public static final int every_10_minutes=2131427475;
	public static final int every_15_minutes=2131427476;
	public static final int every_30_minutes=2131427477;
	public static final int every_5_minutes=2131427474;
	/**
	 * every_email, at 2131427725, follows the day counts one_day to four_days (2131427721 to
	 * 2131427724) rather than the every_ intervals at 2131427473 to 2131427478.
	 */
	public static final int every_email=2131427725;
	public static final int every_hour=2131427478;
	public static final int every_minute=2131427473;
	public static final int ews_connecting_messsage=2131427543;
	public static final int ews_connecting_title=2131427542;
	public static final int ews_server_error=2131427877;
	public static final int exchange=2131427439;
	public static final int exchange_web_services=2131427448;
	public static final int export=2131427614;
	public static final int external_storage_not_available=2131427604;
	public static final int faq=2131427749;
	/**
	 * five_minutes (2131427504) belongs to a run from one at 2131427497 to continuous at
	 * 2131427506. In between come two, three, four, until_app_opens, one_minute, two_minutes and
	 * ten_minutes, and the run's numeric order differs from the listing.
	 */
	public static final int five_minutes=2131427504;
	public static final int font_color=2131427775;
	public static final int font_size=2131427898;
	public static final int fonts=2131427350;
	public static final int format=2131427351;
	/**
	 * The four format_ entries take 2131427656 to 2131427659 in the order mb, percent, mb list,
	 * percent list. That order interleaves the two families rather than following the listing.
	 */
	public static final int format_mb_used=2131427656;
	public static final int format_mb_used_list=2131427658;
	public static final int format_percent_plan_used=2131427657;
	public static final int format_percent_plan_used_list=2131427659;
	public static final int four=2131427500;
	public static final int four_days=2131427724;
	public static final int fri=2131427905;
	public static final int from_addressbook=2131427591;
	public static final int general=2131427928;
	public static final int general_auto_responder=2131427927;
	public static final int generic_android_email_chooser=2131427686;
	public static final int generic_problem=2131427688;
	/**
	 * ten_minutes is declared between generic_problem and global_header, out of alphabetical
	 * place. Its value, 2131427505, puts it numerically after five_minutes and before continuous.
	 */
	public static final int ten_minutes=2131427505;
	public static final int global_header=2131427881;
	public static final int global_settings=2131427382;
	public static final int gmail=2131427441;
	public static final int gmail_help=2131427943;
	public static final int gmail_no_password_explanation=2131427945;
	public static final int guide=2131427750;
	public static final int has_password_off_no_username=2131427935;
	public static final int header=2131427673;
	public static final int help=2131427944;
	public static final int hello=2131427338;
	public static final int hint_action=2131427848;
	public static final int hint_battery_responses=2131427874;
	public static final int hint_cellular_data_responses=2131427875;
	public static final int hint_check_connection=2131427870;
	public static final int hint_check_interval=2131427868;
	public static final int hint_clear_history=2131427690;
	public static final int hint_description=2131427859;
	public static final int hint_domain=2131427860;
	/**
	 * hint_eamil_accounts (2131427853) and hint_email_accounts (2131427847) are two distinct
	 * constants. Choosing between them by name changes which value a caller receives.
	 */
	public static final int hint_eamil_accounts=2131427853;
	public static final int hint_email_accounts=2131427847;
	public static final int hint_email_address=2131427864;
	public static final int hint_email_client=2131427869;
	public static final int hint_enable_default=2131427910;
	public static final int hint_enable_do_not_disturb=2131427845;
	public static final int hint_enable_ooo=2131427909;
	public static final int hint_end_date=2131427915;
	public static final int hint_end_time=2131427713;
	/**
	 * The identifier is used exactly as spelled. enable_environment_service (2131427899) and
	 * env_service_name (2131427691) are separate fields with unrelated values.
	 */
	public static final int hint_environment_serivce=2131427873;
	public static final int hint_host=2131427861;
	public static final int hint_idle_folder=2131427871;
	public static final int hint_mode=2131427924;
	public static final int hint_password=2131427866;
	public static final int hint_pebble=2131427851;
	public static final int hint_personalize=2131427852;
	public static final int hint_popup=2131427850;
	public static final int hint_repeat_count=2131427717;
	public static final int hint_repeat_interval=2131427718;
	public static final int hint_repeat_response=2131427720;
	public static final int hint_responses_enabled=2131427841;
	public static final int hint_service_url=2131427872;
	public static final int hint_show_disconnects=2131427843;
	public static final int hint_sms=2131427854;
	public static final int hint_sms_app=2131427855;
	public static final int hint_smtp_host=2131427862;
	public static final int hint_smtp_port=2131427863;
	public static final int hint_start_date=2131427913;
	public static final int hint_start_time=2131427712;
	public static final int hint_store_logs=2131427857;
	/**
	 * hint_store_to_log_file (2131427916) and hint_store_logs (2131427857) are separate entries,
	 * as are hint_view_log (2131427858) and hint_view_logs (2131427917). Each pair differs by only
	 * a few characters, so references need care.
	 */
	public static final int hint_store_to_log_file=2131427916;
	public static final int hint_subject=2131427911;
	public static final int hint_system_tray=2131427849;
	public static final int hint_time=2131427846;
	public static final int hint_transfer_settings_and_data=2131427856;
	public static final int hint_use_password=2131427934;
	public static final int hint_use_tls=2131427867;
	public static final int hint_user_name=2131427865;
	public static final int hint_vibrate_on_silent=2131427842;
	public static final int hint_view_log=2131427858;
	public static final int hint_view_logs=2131427917;
	public static final int hint_wifi_sleep_policy=2131427844;
	public static final int history=2131427568;
	public static final int history_delete=2131427582;
	public static final int history_hint=2131427607;
	public static final int hotmail=2131427445;
	public static final int icloud=2131427446;
	public static final int icon=2131427665;
	public static final int idle_folder=2131427467;
	public static final int ignore=2131427377;
	public static final int image=2131427801;
	public static final int imap=2131427449;
	public static final int imap_host=2131427470;
	public static final int import_data_message=2131427621;
	public static final int import_data_title=2131427620;
	public static final int import_fail_message=2131427625;
	public static final int import_fail_title=2131427624;
	public static final int import_instructions=2131427615;
	public static final int import_instructions_alternative=2131427616;
	public static final int import_success_message=2131427623;
	public static final int import_success_title=2131427622;
	public static final int import_word=2131427617;
	public static final int information=2131427677;
	public static final int italic=2131427341;
	/**
	 * one is declared between italic and keyword_or_phrase, outside alphabetical order, and
	 * john_smith just below is likewise out of place. A search by position in this listing can
	 * miss them.
	 */
	public static final int one=2131427497;
	public static final int keyword_or_phrase=2131427587;
	public static final int john_smith=2131427767;
	/**
	 * The size constants ascend in value with size: smallest 2131427892, very_small 2131427893,
	 * small 2131427894, large 2131427895, very_large 2131427896 and largest 2131427897. font_size
	 * follows at 2131427898.
	 */
	public static final int large=2131427895;
	public static final int largest=2131427897;
	public static final int leave_blank=2131427930;
	public static final int led=2131427835;
	public static final int led_flash=2131427836;
	public static final int legal=2131427939;
	public static final int legal_about=2131427940;
	public static final int legal_privacy_policy=2131427942;
	public static final int legal_terms_of_service=2131427941;
	public static final int limited=2131427818;
	public static final int lines=2131427352;
	/**
	 * The lite_ group is spread between 2131427740 and 2131427745. lite_sytem_tray_disabled must
	 * be referenced with exactly that spelling.
	 */
	public static final int lite_disabled=2131427745;
	public static final int lite_email_client_disabled=2131427742;
	public static final int lite_notice_action_none_disabled=2131427743;
	public static final int lite_popup_disabled=2131427740;
	public static final int lite_sytem_tray_disabled=2131427741;
	public static final int loading_products_=2131427674;
	public static final int log=2131427397;
	public static final int log_email_subject=2131427435;
	public static final int mail=2131427372;
	public static final int mail_service_name=2131427367;
	public static final int mail_sms=2131427693;
	public static final int manually=2131427590;
	/**
	 * mb_used (2131427644), percent_plan_used (2131427645) and mb (2131427646) form a run.
	 * trigger_mb_used and trigger_percent_plan_used repeat the mb-before-percent order at
	 * 2131427654 and 2131427655.
	 */
	public static final int mb=2131427646;
	public static final int mb_used=2131427644;
	public static final int menu_accept_all_certificates=2131427705;
	/**
	 * Most menu_ fields sit between 2131427399 and 2131427413, but later entries such as
	 * menu_preview (2131427700) and menu_legal (2131427938) lie far outside that range. The prefix
	 * does not fix the value range.
	 */
	public static final int menu_add=2131427400;
	public static final int menu_advanced=2131427703;
	public static final int menu_check_now=2131427710;
	public static final int menu_clear=2131427404;
	public static final int menu_clear_state=2131427704;
	public static final int menu_contact_support=2131427747;
	public static final int menu_copy=2131427403;
	public static final int menu_delete=2131427405;
	public static final int menu_email=2131427402;
	public static final int menu_faq=2131427410;
	public static final int menu_guide=2131427748;
	public static final int menu_help=2131427409;
	public static final int menu_hints=2131427707;
	public static final int menu_legal=2131427938;
	public static final int menu_lock=2131427411;
	public static final int menu_market=2131427413;
	public static final int menu_preview=2131427700;
	public static final int menu_refresh=2131427401;
	public static final int menu_reorder=2131427406;
	public static final int menu_save=2131427399;
	public static final int menu_slideup_hints=2131427708;
	public static final int menu_turn_hints_off=2131427408;
	public static final int menu_turn_hints_on=2131427407;
	public static final int menu_unlock=2131427412;
	public static final int menu_verbose_off=2131427702;
	public static final int menu_verbose_on=2131427701;
	public static final int menu_videos=2131427709;
	public static final int menu_welcome=2131427746;
	public static final int menu_wakelock=2131427706;
	public static final int message_from=2131427768;
	public static final int message_from_john_smith=2131427810;
	public static final int message_from_john_smith_subject=2131427811;
	public static final int message_from_john_smith_text=2131427814;
	public static final int message_text=2131427790;
	public static final int message_text_color=2131427780;
	public static final int message_text_size=2131427781;
	public static final int mode=2131427923;
	public static final int mon=2131427901;
	public static final int mono=2131427348;
	public static final int move=2131427523;
	public static final int n_sms_responses=2131427812;
	public static final int name=2131427585;
	public static final int new_alert_name=2131427496;
	public static final int new_profile_name=2131427509;
	public static final int no_accounts=2131427538;
	public static final int no_accounts_message=2131427760;
	public static final int no_accounts_title=2131427759;
	public static final int no_email_address=2131427593;
	public static final int no_encrypt=2131427670;
	public static final int no_external_storage=2131427609;
	public static final int no_history=2131427539;
	public static final int no_internet=2131427936;
	public static final int no_ads_plus=2131427805;
	public static final int no_ads_plus_additional_features_=2131427802;
	public static final int no_phone_numbers=2131427827;
	public static final int noddy=2131427803;
	public static final int none=2131427373;
	public static final int normal=2131427353;
	public static final int notice_action=2131427388;
	public static final int notification_ongoing=2131427603;
	public static final int notifications=2131427757;
	public static final int num_selected=2131427580;
	/**
	 * office365 (2131427440) and office_365 (2131427711) are separate fields. The first lies in
	 * the account-type run, next to exchange at 2131427439.
	 */
	public static final int office365=2131427440;
	public static final int office_365=2131427711;
	public static final int office_365_account_setup=2131427888;
	public static final int okay=2131427831;
	public static final int one_day=2131427721;
	public static final int one_minute=2131427502;
	/**
	 * ooo (2131427929) is numerically next to general (2131427928) and leave_blank (2131427930).
	 * It is not near out_of_office (2131427926) or OoO (2131427692).
	 */
	public static final int ooo=2131427929;
	public static final int open=2131427672;
	public static final int open_OoO=2131427694;
	public static final int open_enotify=2131427374;
	public static final int open_mail=2131427375;
	public static final int open_mail_or_sms=2131427696;
	public static final int open_sms=2131427695;
	public static final int opposite=2131427355;
	public static final int optional_text_after=2131427769;
	public static final int options=2131427918;
	public static final int other=2131427447;
	public static final int out_of_office=2131427926;
	public static final int override_notifications=2131427839;
	public static final int override_silent=2131427376;
	public static final int override_volume=2131427610;
	public static final int password=2131427464;
	public static final int pebble_notifications=2131427834;
	public static final int percent_plan_used=2131427645;
	public static final int phone_number=2131427792;
	public static final int phone_number_format=2131427728;
	/**
	 * plan_rests_on_day (2131427641) and dialog_plan_resets_on_day_message (2131427652) spell the
	 * same stem differently. Each name must be written exactly as declared.
	 */
	public static final int plan_rests_on_day=2131427641;
	public static final int plan_use=2131427638;
	public static final int play=2131427668;
	public static final int pop3=2131427450;
	public static final int pop3_host=2131427471;
	public static final int popup_editor=2131427795;
	/**
	 * popup_eidtor_footer (2131427777) and popup_editor (2131427795) are separate constants whose
	 * names differ in spelling as well as suffix.
	 */
	public static final int popup_eidtor_footer=2131427777;
	public static final int popup_notifications=2131427833;
	public static final int popup_style=2131427838;
	public static final int pref_category=2131427358;
	public static final int press_color_to_apply=2131427357;
	public static final int preview=2131427764;
	public static final int priority=2131427599;
	public static final int priority_format=2131427521;
	public static final int product_icon=2131427666;
	public static final int profile=2131427567;
	public static final int profile_header=2131427880;
	public static final int profile_instructions=2131427595;
	public static final int profiles=2131427605;
	public static final int profiles_hint=2131427606;
	public static final int prompt_me=2131427687;
	public static final int push_email=2131427472;
	public static final int read_subject=2131427762;
	public static final int read_text=2131427817;
	public static final int recipient=2131427514;
	public static final int recipient_email_address=2131427584;
	public static final int recipient_format=2131427520;
	public static final int record=2131427602;
	public static final int record_hint=2131427427;
	public static final int record_my_own=2131427381;
	public static final int record_vibration_instructions=2131427884;
	public static final int refresh_instructions=2131427469;
	public static final int release_notes=2131427736;
	public static final int remember_my_decision=2131427753;
	public static final int reorder_alerts=2131427574;
	public static final int reorder_footer=2131427598;
	public static final int reorder_responses=2131427729;
	public static final int repeat_alert=2131427487;
	public static final int repeat_count=2131427488;
	public static final int repeat_interval=2131427489;
	public static final int repeat_response=2131427719;
	public static final int reply=2131427806;
	public static final int reset=2131427650;
	public static final int reset_data_usage=2131427639;
	public static final int rounded_corners=2131427773;
	/**
	 * sans belongs to a contiguous run that starts with bold at 2131427340 and ends with opposite
	 * at 2131427355. The run also holds italic, underline, strikethrough, superscript, subscript,
	 * serif, mono, effects, fonts, format, lines, normal and center.
	 */
	public static final int sans=2131427346;
	public static final int sat=2131427906;
	public static final int save=2131427370;
	public static final int save_changes=2131427808;
	public static final int saved=2131427369;
	public static final int scan_folders=2131427468;
	public static final int schedule=2131427493;
	public static final int schedule_instructions=2131427495;
	public static final int select_account_type=2131427570;
	public static final int select_mode=2131427925;
	public static final int select_sound=2131427572;
	public static final int send_transfer_file=2131427627;
	public static final int sender=2131427512;
	public static final int sender_email_address=2131427592;
	public static final int sender_format=2131427518;
	public static final int sender_phone_number=2131427794;
	public static final int serif=2131427347;
	public static final int service_url=2131427537;
	public static final int set_rules_and_sounds=2131427882;
	public static final int settings=2131427566;
	public static final int share_app=2131427828;
	public static final int share_message=2131427830;
	public static final int share_subject=2131427829;
	public static final int show_disconnects=2131427387;
	public static final int show_email_body=2131427879;
	public static final int show_local_notice=2131427485;
	public static final int show_popup_notifications=2131427385;
	public static final int silent=2131427378;
	public static final int small=2131427894;
	public static final int smallest=2131427892;
	public static final int sms=2131427772;
	public static final int sms_alert_count=2131427733;
	public static final int sms_alert_count_singular=2131427734;
	public static final int sms_app=2131427826;
	public static final int sms_responses=2131427786;
	public static final int sms_responses_n=2131427789;
	public static final int sms_text=2131427793;
	public static final int sms_text_format=2131427727;
	public static final int smtp_host=2131427919;
	public static final int smtp_port=2131427920;
	public static final int sound=2131427486;
	public static final int start_date=2131427912;
	public static final int start_time=2131427459;
	public static final int store_log_to_file=2131427392;
	public static final int strikethrough=2131427343;
	public static final int subject=2131427513;
	public static final int subject_format=2131427519;
	public static final int subject_keyword_or_phrase=2131427586;
	public static final int subscript=2131427345;
	public static final int sun=2131427907;
	public static final int superscript=2131427344;
	public static final int system_tray=2131427756;
	public static final int system_tray_notifications=2131427832;
	public static final int targeted_alert_pebble_for_watch=2131427890;
	public static final int test_led=2131427837;
	/**
	 * text_to_speech is declared before text, out of alphabetical order. Its value, 2131427679, is
	 * unrelated to text at 2131427787.
	 */
	public static final int text_to_speech=2131427679;
	public static final int text=2131427787;
	public static final int text_after_message=2131427763;
	public static final int three=2131427499;
	public static final int three_days=2131427723;
	public static final int thu=2131427904;
	public static final int time=2131427458;
	public static final int title=2131427671;
	public static final int title_activity_main=2131427398;
	public static final int title_text_color=2131427778;
	public static final int title_text_size=2131427779;
	public static final int transfer_data_message=2131427619;
	public static final int transfer_data_title=2131427618;
	public static final int transfer_settings_and_data=2131427391;
	public static final int transparency=2131427774;
	public static final int trigger_instructions=2131427492;
	/**
	 * trigger_level (2131427396) sits numerically with battery_alerts (2131427394) and
	 * battery_alert_sound (2131427395). It is not grouped with the trigger_ fields that follow it
	 * in the listing.
	 */
	public static final int trigger_level=2131427396;
	public static final int trigger_mb_used=2131427654;
	public static final int trigger_percent_plan_used=2131427655;
	public static final int tts_instructions=2131427766;
	public static final int tts_note=2131427822;
	public static final int tue=2131427902;
	public static final int two=2131427498;
	public static final int two_days=2131427722;
	public static final int two_minutes=2131427503;
	public static final int underline=2131427342;
	public static final int until_app_opens=2131427501;
	public static final int upgrade_to_OoO=2131427804;
	public static final int upgrade_to_full_app=2131427751;
	public static final int use_password=2131427933;
	public static final int use_tls=2131427479;
	public static final int user_custom_sounds=2131427380;
	public static final int user_custom_sounds_delete=2131427452;
	public static final int user_custom_vibrations=2131427883;
	public static final int user_name=2131427463;
	public static final int verbose=2131427798;
	public static final int verbose_off=2131427800;
	public static final int verbose_on=2131427799;
	public static final int verify=2131427579;
	public static final int version=2131427436;
	public static final int very_large=2131427896;
	public static final int very_small=2131427893;
	public static final int vibrate=2131427379;
	public static final int vibrate_on_silent=2131427386;
	public static final int vibrate_on_sound=2131427824;
	public static final int vibrate_on_sound_explained=2131427825;
	public static final int vibrate_only=2131427697;
	public static final int vibrate_with_sound=2131427820;
	public static final int vibration=2131427821;
	public static final int vibration_patterns=2131427823;
	public static final int videos=2131427886;
	public static final int view_log=2131427393;
	public static final int volume=2131427669;
	public static final int warning=2131427739;
	public static final int wed=2131427903;
	/**
	 * The wifi_sleep_ fields run from 2131427629 to 2131427632, with wifi_sleep_policy last.
	 * data_transfer follows at 2131427633, and wifi_usage (2131427636) sits beside cellular_usage
	 * (2131427637).
	 */
	public static final int wifi_sleep_default=2131427629;
	public static final int wifi_sleep_never=2131427630;
	public static final int wifi_sleep_never_plugged=2131427631;
	public static final int wifi_sleep_policy=2131427632;
	public static final int wifi_usage=2131427636;
	/**
	 * yahoo ends the listing. Adding an entry means adding another public static final int field.
	 * A second field with an existing name fails to compile, but the language does not catch a
	 * repeated value.
	 */
	public static final int yahoo=2131427444;
}
