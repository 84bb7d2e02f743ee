/*
 * Holds 22 int constants named in sorted order, valued from 0x7f0e0000 up by one to 0x7f0e0015 as
 * declared. As compile-time constants, each is inlined into calling classes when they compile, so
 * a changed value reaches only recompiled classes.
 */
package com.pelnozo.ooolib;

public final class ItemIds {
	/**
	 * activity_account_edit, fragment_alert_order and fragment_tts also exist in LayoutIds with
	 * other values (0x7f030015, 0x7f03003e and 0x7f030040), so the class prefix decides which
	 * number is read.
	 */
	public static final int activity_account_edit = 0x7f0e0000;
	public static final int activity_battery = 0x7f0e0001;
	public static final int activity_battery_edit = 0x7f0e0002;
	public static final int activity_edit = 0x7f0e0003;
	public static final int activity_log = 0x7f0e0004;
	public static final int activity_record = 0x7f0e0005;
	public static final int context_history = 0x7f0e0006;
	public static final int cwac_richedittext_effects = 0x7f0e0007;
	public static final int cwac_richedittext_entry = 0x7f0e0008;
	public static final int cwac_richedittext_fonts = 0x7f0e0009;
	public static final int cwac_richedittext_lines = 0x7f0e000a;
	public static final int cwac_richedittext_main = 0x7f0e000b;
	public static final int fragment_account = 0x7f0e000c;
	public static final int fragment_alert_edit = 0x7f0e000d;
	public static final int fragment_alert_order = 0x7f0e000e;
	public static final int fragment_alerts = 0x7f0e000f;
	public static final int fragment_data = 0x7f0e0010;
	public static final int fragment_history = 0x7f0e0011;
	public static final int fragment_popup_editor = 0x7f0e0012;
	public static final int fragment_profile = 0x7f0e0013;
	public static final int fragment_tts = 0x7f0e0014;
	public static final int framework = 0x7f0e0015;
}
