/*
 * Names 106 style values, all with high half 0x7f0c, that together fill 0x7f0c0000 through
 * 0x7f0c0069 with no gap and no repeat. The fields are listed by name, upper-case names before
 * lower-case ones, while their values follow a different order, so a field's position says nothing
 * about its number. All are compile-time constants, so callers get the number built in when they
 * are compiled.
 */
package com.pelnozo.ooolib;

/**
 * Only static final ints and no instance state, so any field can be read directly from the class
 * at any time.
 */
public final class StyleIds {
	/**
	 * AppTheme, declared first, holds the largest value, 0x7f0c0069; MyTheme and MyTheme2 sit just
	 * below it at 0x7f0c0067 and 0x7f0c0068.
	 */
	public static final int AppTheme = 0x7f0c0069;
	public static final int DialogWindowTitle_Sherlock = 0x7f0c0033;
	public static final int DialogWindowTitle_Sherlock_Light = 0x7f0c0034;
	public static final int HermesDialog = 0x7f0c0058;
	public static final int HermesDialogAnimation = 0x7f0c0059;
	public static final int MyTheme = 0x7f0c0067;
	public static final int MyTheme2 = 0x7f0c0068;
	/**
	 * The Sherlock___ names, with three underscores, are fields apart from the Theme_Sherlock and
	 * Widget_Sherlock ones: Sherlock___Theme is 0x7f0c004a while Theme_Sherlock is 0x7f0c004e.
	 */
	public static final int Sherlock___TextAppearance_Small = 0x7f0c0047;
	public static final int Sherlock___Theme = 0x7f0c004a;
	public static final int Sherlock___Theme_DarkActionBar = 0x7f0c004c;
	public static final int Sherlock___Theme_Dialog = 0x7f0c004d;
	public static final int Sherlock___Theme_Light = 0x7f0c004b;
	/**
	 * This value, 0x7f0c0001, falls between Widget at 0x7f0c0000 and Widget_Sherlock_ActionBar at
	 * 0x7f0c0002, showing how values interleave across name groups.
	 */
	public static final int Sherlock___Widget_ActionBar = 0x7f0c0001;
	public static final int Sherlock___Widget_ActionMode = 0x7f0c0016;
	public static final int Sherlock___Widget_ActivityChooserView = 0x7f0c001e;
	public static final int Sherlock___Widget_Holo_DropDownItem = 0x7f0c0029;
	public static final int Sherlock___Widget_Holo_ListView = 0x7f0c0026;
	public static final int Sherlock___Widget_Holo_Spinner = 0x7f0c0023;
	/**
	 * The 20 TextAppearance_ fields fill 0x7f0c0035 to 0x7f0c0049, sharing that span only with
	 * Sherlock___TextAppearance_Small at 0x7f0c0047.
	 */
	public static final int TextAppearance_Sherlock_DialogWindowTitle = 0x7f0c0045;
	public static final int TextAppearance_Sherlock_Light_DialogWindowTitle = 0x7f0c0046;
	public static final int TextAppearance_Sherlock_Light_Small = 0x7f0c0049;
	public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Large = 0x7f0c0040;
	public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Small = 0x7f0c0042;
	public static final int TextAppearance_Sherlock_Small = 0x7f0c0048;
	public static final int TextAppearance_Sherlock_Widget_ActionBar_Menu = 0x7f0c0035;
	public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle = 0x7f0c0038;
	public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle_Inverse = 0x7f0c0039;
	public static final int TextAppearance_Sherlock_Widget_ActionBar_Title = 0x7f0c0036;
	public static final int TextAppearance_Sherlock_Widget_ActionBar_Title_Inverse = 0x7f0c0037;
	public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle = 0x7f0c003c;
	public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle_Inverse = 0x7f0c003d;
	public static final int TextAppearance_Sherlock_Widget_ActionMode_Title = 0x7f0c003a;
	public static final int TextAppearance_Sherlock_Widget_ActionMode_Title_Inverse = 0x7f0c003b;
	public static final int TextAppearance_Sherlock_Widget_DropDownItem = 0x7f0c0044;
	public static final int TextAppearance_Sherlock_Widget_PopupMenu = 0x7f0c003e;
	public static final int TextAppearance_Sherlock_Widget_PopupMenu_Large = 0x7f0c003f;
	public static final int TextAppearance_Sherlock_Widget_PopupMenu_Small = 0x7f0c0041;
	public static final int TextAppearance_Sherlock_Widget_TextView_SpinnerItem = 0x7f0c0043;
	/**
	 * The ten Theme_ fields fill 0x7f0c004e to 0x7f0c0057; HermesDialog and HermesDialogAnimation
	 * take the next two, 0x7f0c0058 and 0x7f0c0059.
	 */
	public static final int Theme_Sherlock = 0x7f0c004e;
	public static final int Theme_Sherlock_Dialog = 0x7f0c0056;
	public static final int Theme_Sherlock_ForceOverflow = 0x7f0c0053;
	public static final int Theme_Sherlock_Light = 0x7f0c004f;
	public static final int Theme_Sherlock_Light_DarkActionBar = 0x7f0c0050;
	public static final int Theme_Sherlock_Light_DarkActionBar_ForceOverflow = 0x7f0c0055;
	public static final int Theme_Sherlock_Light_Dialog = 0x7f0c0057;
	public static final int Theme_Sherlock_Light_ForceOverflow = 0x7f0c0054;
	public static final int Theme_Sherlock_Light_NoActionBar = 0x7f0c0052;
	public static final int Theme_Sherlock_NoActionBar = 0x7f0c0051;
	/**
	 * Widget has the lowest value, 0x7f0c0000; the Widget_Sherlock_ fields after it spread over
	 * 0x7f0c0002 to 0x7f0c0032, with most Sherlock___Widget_ values mixed in among them.
	 */
	public static final int Widget = 0x7f0c0000;
	public static final int Widget_Sherlock_ActionBar = 0x7f0c0002;
	public static final int Widget_Sherlock_ActionBar_Solid = 0x7f0c0003;
	public static final int Widget_Sherlock_ActionBar_TabBar = 0x7f0c000a;
	public static final int Widget_Sherlock_ActionBar_TabText = 0x7f0c000d;
	public static final int Widget_Sherlock_ActionBar_TabView = 0x7f0c0007;
	public static final int Widget_Sherlock_ActionButton = 0x7f0c0010;
	public static final int Widget_Sherlock_ActionButton_CloseMode = 0x7f0c0012;
	public static final int Widget_Sherlock_ActionButton_Overflow = 0x7f0c0014;
	public static final int Widget_Sherlock_ActionMode = 0x7f0c0017;
	public static final int Widget_Sherlock_ActivityChooserView = 0x7f0c001f;
	public static final int Widget_Sherlock_Button_Small = 0x7f0c0021;
	public static final int Widget_Sherlock_DropDownItem_Spinner = 0x7f0c002a;
	/**
	 * Each Light field is its own value, distinct from the plain one: Widget_Sherlock_ActionBar is
	 * 0x7f0c0002, this one 0x7f0c0004, and its Solid_Inverse variant 0x7f0c0006.
	 */
	public static final int Widget_Sherlock_Light_ActionBar = 0x7f0c0004;
	public static final int Widget_Sherlock_Light_ActionBar_Solid = 0x7f0c0005;
	public static final int Widget_Sherlock_Light_ActionBar_Solid_Inverse = 0x7f0c0006;
	public static final int Widget_Sherlock_Light_ActionBar_TabBar = 0x7f0c000b;
	public static final int Widget_Sherlock_Light_ActionBar_TabBar_Inverse = 0x7f0c000c;
	public static final int Widget_Sherlock_Light_ActionBar_TabText = 0x7f0c000e;
	public static final int Widget_Sherlock_Light_ActionBar_TabText_Inverse = 0x7f0c000f;
	public static final int Widget_Sherlock_Light_ActionBar_TabView = 0x7f0c0008;
	public static final int Widget_Sherlock_Light_ActionBar_TabView_Inverse = 0x7f0c0009;
	public static final int Widget_Sherlock_Light_ActionButton = 0x7f0c0011;
	public static final int Widget_Sherlock_Light_ActionButton_CloseMode = 0x7f0c0013;
	public static final int Widget_Sherlock_Light_ActionButton_Overflow = 0x7f0c0015;
	public static final int Widget_Sherlock_Light_ActionMode = 0x7f0c0018;
	public static final int Widget_Sherlock_Light_ActionMode_Inverse = 0x7f0c0019;
	public static final int Widget_Sherlock_Light_ActivityChooserView = 0x7f0c0020;
	public static final int Widget_Sherlock_Light_Button_Small = 0x7f0c0022;
	public static final int Widget_Sherlock_Light_DropDownItem_Spinner = 0x7f0c002b;
	public static final int Widget_Sherlock_Light_ListPopupWindow = 0x7f0c001b;
	public static final int Widget_Sherlock_Light_ListView_DropDown = 0x7f0c0028;
	public static final int Widget_Sherlock_Light_PopupMenu = 0x7f0c001d;
	public static final int Widget_Sherlock_Light_PopupWindow_ActionMode = 0x7f0c002d;
	public static final int Widget_Sherlock_Light_ProgressBar = 0x7f0c002f;
	public static final int Widget_Sherlock_Light_ProgressBar_Horizontal = 0x7f0c0031;
	public static final int Widget_Sherlock_Light_Spinner_DropDown_ActionBar = 0x7f0c0025;
	public static final int Widget_Sherlock_ListPopupWindow = 0x7f0c001a;
	public static final int Widget_Sherlock_ListView_DropDown = 0x7f0c0027;
	public static final int Widget_Sherlock_PopupMenu = 0x7f0c001c;
	public static final int Widget_Sherlock_PopupWindow_ActionMode = 0x7f0c002c;
	public static final int Widget_Sherlock_ProgressBar = 0x7f0c002e;
	public static final int Widget_Sherlock_ProgressBar_Horizontal = 0x7f0c0030;
	public static final int Widget_Sherlock_Spinner_DropDown_ActionBar = 0x7f0c0024;
	public static final int Widget_Sherlock_TextView_SpinnerItem = 0x7f0c0032;
	/**
	 * The 13 lower-case names come last by name and fill 0x7f0c005a to 0x7f0c0066, mostly
	 * descending as declared: btn_dialog_attention is 0x7f0c0066 and txt_primary 0x7f0c005a.
	 */
	public static final int btn_dialog_attention = 0x7f0c0066;
	public static final int btn_dialog_dark = 0x7f0c0065;
	public static final int btn_dialog_light = 0x7f0c0064;
	public static final int buttonBarStyle = 0x7f0c0063;
	public static final int chk_checkbox_on_off = 0x7f0c0062;
	public static final int txt_footer = 0x7f0c0060;
	public static final int txt_header = 0x7f0c005f;
	public static final int txt_log = 0x7f0c0061;
	public static final int txt_preview = 0x7f0c005e;
	public static final int txt_primary = 0x7f0c005a;
	public static final int txt_primary_light = 0x7f0c005b;
	public static final int txt_secondary = 0x7f0c005c;
	/**
	 * Last by name yet valued 0x7f0c005d, neither highest nor lowest, so the final field gives no
	 * bound on the range.
	 */
	public static final int txt_secondary_hint = 0x7f0c005d;
}
