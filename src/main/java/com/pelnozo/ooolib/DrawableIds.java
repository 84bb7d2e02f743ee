/*
 * Holds a flat table of named int constants for other code to refer to by name instead of by raw
 * number. The values sit in two declarations: the first, under its own doc comment, groups the
 * names for background images, and the second holds every other name in loose groups split by
 * blank lines. There are no methods, no mutable state and no required call order, so the class
 * serves only as a lookup of fixed values.
 */
package com.pelnozo.ooolib;

/**
 * Each field here is static final with a literal initializer, which makes it a compile-time
 * constant that the Java compiler copies straight into every class that reads it. After a value in
 * this class is edited, a class that uses it still holds the old number until that class is itself
 * recompiled. The class is final and keeps no instance fields, so nothing can extend it and an
 * instance would carry no data of its own.
 */
public final class DrawableIds {
	
	/**
	 * Background images.
	 */
	public static final int
		dark_bg = 2130837631,
		bg_blue_galaxy = 2130837594,
		bg_striking_colors = 2130837604,
		bg_surreal_whisp = 2130837605,
		bg_silver_cubes = 2130837603,
		bg_red_raindrops = 2130837602,
		bg_pink_ballet = 2130837601,
		bg_grey_flowers = 2130837599,
		bg_mountain_sky = 2130837600,
		bg_green_fireflys = 2130837598,
		bg_broken_glass_light = 2130837597,
		bg_broken_glass_dark = 2130837596,
		bg_bright_fractal = 2130837595,
		bg_yellow_sunflower = 2130837606,
		bg_abstract_navy = 2130837593;
	
	/**
	 * One long declaration in which every name shares the public static final int modifiers;
	 * entries are comma-separated, and the list ends only at the lone semicolon near the bottom.
	 * Adding a name therefore means keeping a comma before it and leaving that closing semicolon
	 * in place. The list order does not follow numeric order: selector_list_middle is 2130837667
	 * while the following selector_list_bottom is 2130837666, and the first group likewise opens
	 * with dark_bg at 2130837631 ahead of lower numbers. Code must not assume that names next to
	 * each other hold next or ascending values, or step through a range of them by adding one.
	 * Because these are plain ints rather than an enum, the compiler will not stop one of them
	 * from being passed where some unrelated int is expected. Every literal also has to stay
	 * within the int range, or the declaration will not compile.
	 */
	public static final int
    	icon = 2130837650,
    	ic_menu_add = 2130837640,
    	
    	selector_list_singleton = 2130837668,
    	selector_list_top = 2130837669,
    	selector_list_middle = 2130837667,
    	selector_list_bottom = 2130837666,
    	silent = 2130837694,
    	ic_volume = 2130837649,
    	alert = 2130837590,
    	alert_override = 2130837591,
    	
    	selector_checked_list_singleton = 2130837661,
    	selector_checked_list_top = 2130837662,
    	selector_checked_list_middle = 2130837660,
    	selector_checked_list_bottom = 2130837659,
    	
    	ic_android = 2130837635,
    	ic_list_silent = 2130837639,
    	ic_list_alert = 2130837637,
    	ic_list_alert_override = 2130837638,
    	
    	envelope = 2130837633,
    	edt_border = 2130837632,
    	ad_bg = 2130837589,
    	bitmap_bg = 2130837607,
    	
    	ic_menu_save = 2130837647,
    	ic_menu_help = 2130837643,
    	wheel_val = 2130837700,
    	wheel_bg = 2130837699,
    	
    	selector_checkbox_on_off = 2130837658,
    	chk_off = 2130837629,
    	chk_on = 2130837630,
    	radio_light_off = 2130837655,
    	radio_light_on = 2130837656,
    	
    	shape_list_pressed_bottom = 2130837686,
    	shape_list_pressed_middle = 2130837687, 
    	shape_list_pressed_singleton = 2130837688, 
    	shape_list_pressed_top = 2130837689, 
    	shape_list_normal_bottom = 2130837682, 
    	shape_list_normal_middle = 2130837683, 
    	shape_list_normal_singleton = 2130837684, 
    	shape_list_normal_top = 2130837685,
    	
    	radio_light = 2130837654,
    	tab_alerts = 2130837696,
    	tab_history = 2130837697,
    	tab_settings = 2130837698,
    	blue_divider = 2130837608,
    	record = 2130837657,
    	stop = 2130837695,
    	play = 2130837652,
    	play_disabled = 2130837653,
    	ic_menu_notifications = 2130837645,
    	ic_menu_settings = 2130837648,
    	ic_menu_history = 2130837644,
    	ic_menu_email = 2130837642,
    	ic_menu_refresh = 2130837646,
    	ic_menu_delete = 2130837641,
    	ic_launcher = 2130837636,
    	menu_more = 2130837651,
    	
    	shape_dialog_bg = 2130837671,
    	shape_dialog_button_dark = 2130837674,
    	shape_dialog_button_dark_pressed = 2130837675,
    	shape_dialog_button_light = 2130837676,
    	shape_dialog_button_light_pressed = 2130837677,
    	shape_dialog_button_attention = 2130837672,
    	shape_dialog_button_attention_pressed = 2130837673,
    	selector_dialog_button_light = 2130837665, 
    	selector_dialog_button_dark = 2130837664, 
    	selector_dialog_button_attention = 2130837663,
    	
    	selector_toggle_button = 2130837670,
			      	
    	shape_list_checked_top = 2130837681,
    	shape_list_checked_middle = 2130837679,
    	shape_list_checked_bottom = 2130837678,
    	shape_list_checked_singleton = 2130837680,
    	shape_list_selected_top = 2130837693,
    	shape_list_selected_middle = 2130837691, 
    	shape_list_selected_bottom = 2130837690, 
    	shape_list_selected_singleton = 2130837692,
    	x = 2130837701,
    	bg = 2130837592,
    	grabber = 2130837634,
    	check = 2130837628,
    	
    	btn_check_on_pressed_holo_light = 2130837623,
    	btn_check_on_focused_holo_light = 2130837621,
    	btn_check_on_holo_light = 2130837622,
    	btn_check_on_disabled_focused_holo_light = 2130837619 ,
    	btn_check_on_disabled_holo_light = 2130837620,
    	btn_check_on_disable_focused_holo_light = 2130837617,
    	btn_check_on_disable_holo_light = 2130837618,
    	btn_check_off_pressed_holo_light = 2130837616,
    	btn_check_off_focused_holo_light = 2130837613,
    	btn_check_off_holo_light = 2130837614,
    	btn_check_off_normal_holo_light = 2130837615,
    	btn_check_off_disabled_focused_holo_light = 2130837611,
    	btn_check_off_disabled_holo_light = 2130837612,
    	btn_check_off_disable_holo_light = 2130837610,
    	btn_check_off_disable_focused_holo_light = 2130837609,
    	
    	btn_radio_on_pressed_holo_light = 2130837627,
    	btn_radio_on_holo_light = 2130837626,
    	btn_radio_off_pressed_holo_light = 2130837625,
    	btn_radio_off_holo_light = 2130837624,
    	
    	abs__ab_bottom_solid_dark_holo = 2130837504,
        abs__ab_bottom_solid_inverse_holo = 2130837505,
        abs__ab_bottom_solid_light_holo = 2130837506,
        abs__ab_bottom_transparent_dark_holo = 2130837507,
        abs__ab_bottom_transparent_light_holo = 2130837508,
        abs__ab_share_pack_holo_dark = 2130837509,
        abs__ab_share_pack_holo_light = 2130837510,
        abs__ab_solid_dark_holo = 2130837511,
        abs__ab_solid_light_holo = 2130837512,
        abs__ab_solid_shadow_holo = 2130837513,
        abs__ab_stacked_solid_dark_holo = 2130837514,
        abs__ab_stacked_solid_light_holo = 2130837515,
        abs__ab_stacked_transparent_dark_holo = 2130837516,
        abs__ab_stacked_transparent_light_holo = 2130837517,
        abs__ab_transparent_dark_holo = 2130837518,
        abs__ab_transparent_light_holo = 2130837519,
        abs__activated_background_holo_dark = 2130837520,
        abs__activated_background_holo_light = 2130837521,
        abs__btn_cab_done_default_holo_dark = 2130837522,
        abs__btn_cab_done_default_holo_light = 2130837523,
        abs__btn_cab_done_focused_holo_dark = 2130837524,
        abs__btn_cab_done_focused_holo_light = 2130837525,
        abs__btn_cab_done_holo_dark = 2130837526,
        abs__btn_cab_done_holo_light = 2130837527,
        abs__btn_cab_done_pressed_holo_dark = 2130837528,
        abs__btn_cab_done_pressed_holo_light = 2130837529,
        abs__cab_background_bottom_holo_dark = 2130837530,
        abs__cab_background_bottom_holo_light = 2130837531,
        abs__cab_background_top_holo_dark = 2130837532,
        abs__cab_background_top_holo_light = 2130837533,
        abs__dialog_full_holo_dark = 2130837534,
        abs__dialog_full_holo_light = 2130837535,
        abs__ic_ab_back_holo_dark = 2130837536,
        abs__ic_ab_back_holo_light = 2130837537,
        abs__ic_cab_done_holo_dark = 2130837538,
        abs__ic_cab_done_holo_light = 2130837539,
        abs__ic_menu_moreoverflow_holo_dark = 2130837540,
        abs__ic_menu_moreoverflow_holo_light = 2130837541,
        abs__ic_menu_moreoverflow_normal_holo_dark = 2130837542,
        abs__ic_menu_moreoverflow_normal_holo_light = 2130837543,
        abs__ic_menu_share_holo_dark = 2130837544,
        abs__ic_menu_share_holo_light = 2130837545,
        abs__item_background_holo_dark = 2130837546,
        abs__item_background_holo_light = 2130837547,
        abs__list_activated_holo = 2130837548,
        abs__list_divider_holo_dark = 2130837549,
        abs__list_divider_holo_light = 2130837550,
        abs__list_focused_holo = 2130837551,
        abs__list_longpressed_holo = 2130837552,
        abs__list_pressed_holo_dark = 2130837553,
        abs__list_pressed_holo_light = 2130837554,
        abs__list_selector_background_transition_holo_dark = 2130837555,
        abs__list_selector_background_transition_holo_light = 2130837556,
        abs__list_selector_disabled_holo_dark = 2130837557,
        abs__list_selector_disabled_holo_light = 2130837558,
        abs__list_selector_holo_dark = 2130837559,
        abs__list_selector_holo_light = 2130837560,
        abs__menu_dropdown_panel_holo_dark = 2130837561,
        abs__menu_dropdown_panel_holo_light = 2130837562,
        abs__progress_bg_holo_dark = 2130837563,
        abs__progress_bg_holo_light = 2130837564,
        abs__progress_horizontal_holo_dark = 2130837565,
        abs__progress_horizontal_holo_light = 2130837566,
        abs__progress_medium_holo = 2130837567,
        abs__progress_primary_holo_dark = 2130837568,
        abs__progress_primary_holo_light = 2130837569,
        abs__progress_secondary_holo_dark = 2130837570,
        abs__progress_secondary_holo_light = 2130837571,
        abs__spinner_48_inner_holo = 2130837572,
        abs__spinner_48_outer_holo = 2130837573,
        abs__spinner_ab_default_holo_dark = 2130837574,
        abs__spinner_ab_default_holo_light = 2130837575,
        abs__spinner_ab_disabled_holo_dark = 2130837576,
        abs__spinner_ab_disabled_holo_light = 2130837577,
        abs__spinner_ab_focused_holo_dark = 2130837578,
        abs__spinner_ab_focused_holo_light = 2130837579,
        abs__spinner_ab_holo_dark = 2130837580,
        abs__spinner_ab_holo_light = 2130837581,
        abs__spinner_ab_pressed_holo_dark = 2130837582,
        abs__spinner_ab_pressed_holo_light = 2130837583,
        abs__tab_indicator_ab_holo = 2130837584,
        abs__tab_selected_focused_holo = 2130837585,
        abs__tab_selected_holo = 2130837586,
        abs__tab_selected_pressed_holo = 2130837587,
        abs__tab_unselected_pressed_holo = 2130837588
        ;

}
