/*
 * Builds one page per popup alert for the popup activity's view pager: each page is inflated from
 * popup_item and filled with the alert's sender and subject, and its open button's text or
 * visibility is set from the alert's action and type. When the activity has a style model, its
 * colors, text sizes and opacity are applied to the texts, divider, image and buttons. Pages are
 * added to the container when instantiated and removed from the activity's pager when destroyed,
 * and getCount follows the list given at construction.
 */
package com.pelnozo.ooolib.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.provider.FontSizeMapper;

import java.util.List;

public class PopupPagerAdapter extends PagerAdapter {

	final PopupActivity activity;

	private Context context;

	/**
	 * Untyped list; each element is cast to PopupAlert in instantiateItem, so any other type
	 * throws ClassCastException there.
	 */
	private List items;

	public PopupPagerAdapter(PopupActivity activity, Context context, List items) {

		this.activity = activity;
		this.context = context;
		this.items = items;
	}

	@Override
	public Object instantiateItem(View container, int position) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the root's layout parameters are not applied until the
		// view is added to the pager below.
		View item_view = inflater.inflate(LayoutIds.popup_item, null);
		TextView txtSender = (TextView) item_view.findViewById(ResourceIds.txt_1);
		TextView txtSubject = (TextView) item_view.findViewById(ResourceIds.txt_2);
		PopupAlert item = (PopupAlert) items.get(position);
		txtSender.setText(item.sender);
		txtSubject.setText(item.subject);
		Button btn_open = (Button) item_view.findViewById(ResourceIds.btn_open);
		updateButton(btn_open, item.action, item.type);

		if (activity.model != null) {
			txtSender.setTextColor(activity.model.titleTextColor);
			// Stored sizes are mapped through FontSizeMapper.normalizeSizeIndex and applied in
			// scaled pixels.
			txtSender.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontSizeMapper.normalizeSizeIndex(activity.model.titleTextSize));
			txtSubject.setTextColor(activity.model.messageTextColor);
			txtSubject.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontSizeMapper.normalizeSizeIndex(activity.model.messageTextSize));
			View div = item_view.findViewById(ResourceIds.div);
			div.setBackgroundColor(activity.model.dividerColor);
			// setBackgroundColor creates a new background drawable, so the alpha must be set after
			// it; setAlpha takes 0 to 255, which bounds opacity.
			div.getBackground().setAlpha(activity.model.opacity);

			ImageView img_view = (ImageView) item_view.findViewById(ResourceIds.btn_rhs);
			img_view.setAlpha(activity.model.opacity);

			Button close_btn = (Button) item_view.findViewById(ResourceIds.btn_close);
			close_btn.setBackgroundColor(activity.model.buttonColor);
			close_btn.setTextColor(activity.model.buttonTextColor);
			close_btn.getBackground().setAlpha(activity.model.opacity);
			btn_open.setBackgroundColor(activity.model.buttonColor);
			btn_open.getBackground().setAlpha(activity.model.opacity);
			btn_open.setTextColor(activity.model.buttonTextColor);
		}

		((ViewPager) container).addView(item_view, 0);
		// The view itself is the page key, which is why isViewFromObject can compare by equality.
		return item_view;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes from activity.pager, not the container argument, so the two are expected to be
		// the same pager.
		activity.pager.removeView((View) object);
	}

	/**
	 * Types 0 and 16 take the label from the action: 0 hides the button, 1 uses the enotify label,
	 * 2 uses the mail label for type 0 or the SMS label for type 16, and any other action only
	 * logs and keeps the layout's text. Every other type gets the enotify label.
	 */
	private void updateButton(Button btn_open, int value, int type) {

		if (type == 0 || type == 16) {
			switch (value) {
			case 0:
				btn_open.setVisibility(View.GONE);
				break;
			case 1:
				btn_open.setText(StringResources.open_enotify);
				break;
			case 2:
				if (type == 0) {
					btn_open.setText(StringResources.open_mail);
				} else if (type == 16) {
					btn_open.setText(StringResources.open_sms);
				}
				break;
			default:
				Log.e(PopupActivity.TAG, "error");
			}
		} else {
			btn_open.setText(StringResources.open_enotify);
		}
	}
}
