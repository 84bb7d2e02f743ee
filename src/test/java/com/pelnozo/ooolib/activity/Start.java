package com.pelnozo.ooolib.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.pelnozo.ooolib.MailUtils;

/**
 * The README's start command (mvn test -Dtest=Start): starts the application and MainActivity in
 * Robolectric, the app's host here, and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Title: " + activity.getTitle());
		for (int i = 0; i < activity.actionBar.getTabCount(); i++) {
			System.out.println("Tab " + i + ": " + activity.actionBar.getTabAt(i).getText());
		}
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
			System.out.println("Row " + i + ": " + text(list.getAdapter().getView(i, null, list)));
		}
	}

	private static String text(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				String t = text(group.getChildAt(i)).trim();
				if (t.length() > 0) {
					sb.append(sb.length() > 0 ? " | " : "").append(t);
				}
			}
		}
		return sb.toString();
	}
}
