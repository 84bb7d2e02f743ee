/*
 * Renders each app that can handle the client screen's intent as a row with its icon and a label,
 * reusing recycled row views. The icon falls back to a bundled Android drawable, and the label
 * comes from MailUtils.getAppLabel or, failing that, the package name, with the mail "None"
 * placeholder shown as the generic chooser text. Row backgrounds are chosen from the row's
 * position within the list count.
 */
package com.pelnozo.ooolib.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnozo.ooolib.DrawableIds;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.MailUtils;
import com.pelnozo.ooolib.RowViews;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.StringResources;

import java.util.List;

public class ResolveInfoAdapter extends ArrayAdapter<ResolveInfo> {

	final ClientActivity activity;

	public ResolveInfoAdapter(ClientActivity activity, Context context, List<ResolveInfo> newItems) {
		// getView below inflates the same row layout itself, so this id matters only if the
		// superclass builds a view.
		super(context, LayoutIds.row_icon_text, newItems);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		// A recycled convertView already has this layout, so only a null one needs inflating.
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(LayoutIds.row_icon_text, null);
		}
		ResolveInfo item = getItem(position);

		Drawable icon;
		PackageManager pm = activity.getPackageManager();
		try {
			// Any exception while loading the icon is treated like a missing icon.
			icon = item.activityInfo.loadIcon(pm);
		} catch (Exception e) {
			icon = null;
		}
		if (icon == null) {
			icon = activity.getResources().getDrawable(DrawableIds.ic_android);
		}

		ImageView img = (ImageView) rowView.findViewById(ResourceIds.img_icon);
		img.setImageDrawable(icon);
		TextView tview = (TextView) rowView.findViewById(ResourceIds.txt_text);

		String label = MailUtils.getAppLabel(activity, item.activityInfo.packageName);
		// With no app label and an empty package name, label stays null and the row shows empty
		// text.
		if (label == null && !TextUtils.isEmpty(item.activityInfo.packageName)) {

			if (activity.clientType == ClientActivity.typeMail) {
				label = item.activityInfo.packageName;
				// For mail apps, the "None" placeholder is shown as the generic
				// chooser text.
				if (label.equals("None")) {
					label = activity.getString(StringResources.generic_android_email_chooser);
				}
			} else {
				label = item.activityInfo.packageName;
			}
		}
		tview.setText(label);
		// Called on every bind, since a recycled row may still carry the background for another
		// position.
		RowViews.setListBackground(getCount(), position, rowView);
		return rowView;
	}

}
