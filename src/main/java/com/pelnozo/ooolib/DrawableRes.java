/*
 * Exposes 42 resource IDs as static final ints assigned in a static initializer, covering text
 * entries, plain black, white and transparent, holo-style foregrounds and backgrounds, and
 * start/end pairs for dialog buttons and list rows. Each field is written exactly once, so the
 * assignment order in the block need not follow the declaration order. All 42 assigned values are
 * distinct, so no two names resolve to the same resource.
 */
package com.pelnozo.ooolib;

/**
 * Color resource identifiers exported by this library.
 */
public final class DrawableRes {

    /**
     * Declared without initializers; as blank finals, each must be assigned exactly once in the
     * static block or the class fails to compile.
     */
    public static final int txt_preview_list_row;
    public static final int txt_list_header;
    public static final int txt_popup_title;
    public static final int txt_secondary_hint;
    public static final int black;
    public static final int white;
    public static final int transparent;
    public static final int txt_primary_list_row;
    public static final int web_page_background;
    public static final int abs__background_holo_dark;
    public static final int abs__background_holo_light;
    public static final int abs__bright_foreground_disabled_holo_dark;
    public static final int abs__bright_foreground_disabled_holo_light;
    public static final int abs__bright_foreground_holo_dark;
    public static final int abs__bright_foreground_holo_light;
    public static final int abs__bright_foreground_inverse_holo_dark;
    public static final int abs__bright_foreground_inverse_holo_light;
    public static final int abs__holo_blue_light;
    public static final int abs__primary_text_disable_only_holo_dark;
    public static final int abs__primary_text_disable_only_holo_light;
    public static final int abs__primary_text_holo_dark;
    public static final int abs__primary_text_holo_light;
    public static final int dialog_button_attention_end;
    public static final int dialog_button_attention_start;
    public static final int dialog_button_dark_end;
    public static final int dialog_button_dark_pressed_end;
    public static final int dialog_button_dark_pressed_start;
    public static final int dialog_button_dark_start;
    public static final int dialog_button_dark_txt;
    public static final int dialog_button_light_end;
    public static final int dialog_button_light_pressed_end;
    public static final int dialog_button_light_pressed_start;
    public static final int dialog_button_light_start;
    public static final int dialog_button_light_txt;
    public static final int list_row_checked_end;
    public static final int list_row_checked_start;
    public static final int list_row_normal_end;
    public static final int list_row_normal_start;
    public static final int list_row_pressed_end;
    public static final int list_row_pressed_start;
    public static final int list_row_selected_end;
    public static final int list_row_selected_start;

    static {
        // Assigned in a different order from the declarations; when adding a field, declare it
        // above and give it a value here that no other field already uses.
        black = 2131165196;
        white = 2131165195;
        transparent = 2131165194;
        txt_primary_list_row = 2131165197;
        txt_preview_list_row = 2131165198;
        txt_list_header = 2131165199;
        txt_popup_title = 2131165200;
        txt_secondary_hint = 2131165201;
        web_page_background = 2131165193;
        // Every abs__ name except abs__holo_blue_light has a _dark and a _light twin, and in every
        // pair the dark value is one less than the light one.
        abs__background_holo_dark = 2131165184;
        abs__background_holo_light = 2131165185;
        abs__bright_foreground_holo_light =
                2131165187;
        abs__bright_foreground_holo_dark =
                2131165186;
        abs__bright_foreground_disabled_holo_light =
                2131165189;
        abs__bright_foreground_disabled_holo_dark =
                2131165188;
        abs__bright_foreground_inverse_holo_light =
                2131165191;
        abs__bright_foreground_inverse_holo_dark =
                2131165190;
        abs__holo_blue_light = 2131165192;
        abs__primary_text_holo_light = 2131165225;
        abs__primary_text_holo_dark = 2131165224;
        abs__primary_text_disable_only_holo_light =
                2131165223;
        abs__primary_text_disable_only_holo_dark =
                2131165222;

        // Dialog button entries come as start/end pairs for the normal and pressed states of a
        // light and a dark variant, with one _txt entry per variant assigned below.
        dialog_button_light_start = 2131165204;
        dialog_button_light_end = 2131165205;
        dialog_button_light_pressed_start =
                2131165206;
        dialog_button_light_pressed_end =
                2131165207;

        dialog_button_dark_start = 2131165208;
        dialog_button_dark_end = 2131165209;
        dialog_button_dark_pressed_start =
                2131165210;
        dialog_button_dark_pressed_end =
                2131165211;

        dialog_button_light_txt = 2131165202;
        dialog_button_dark_txt = 2131165203;

        // List row entries pair a start and an end value for each of four states: normal, pressed,
        // selected and checked.
        list_row_normal_start = 2131165212;
        list_row_normal_end = 2131165213;
        list_row_pressed_start = 2131165214;
        list_row_pressed_end = 2131165215;
        list_row_selected_start = 2131165216;
        list_row_selected_end = 2131165217;
        list_row_checked_start = 2131165218;
        list_row_checked_end = 2131165219;

        // The attention pair is the only dialog button set with no pressed state and no light/dark
        // variant.
        dialog_button_attention_start =
                2131165220;
        dialog_button_attention_end = 2131165221;
    }
}
