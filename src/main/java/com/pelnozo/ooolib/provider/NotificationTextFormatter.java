package com.pelnozo.ooolib.provider;

import android.content.Context;
import com.pelnozo.ooolib.StringResources;

public class NotificationTextFormatter {

	/**
	 * Format the notification text using the filter type
	 * 
	 * @param ctx
	 *            Context of the filter
	 * @param filterType
	 *            Type of filter used by the trigger
	 * @param filterValue
	 *            Value of filter used by the trigger
	 * @return A string that corresponds to the filter type
	 */

	public static String formatNotificationText(Context ctx, int filterType,
			String filterValue) {

		String formattedText;

		// Each listed type puts filterValue into its own format resource. Type 5 and unlisted
		// types give an empty string.
		switch (filterType) {

		case 0:
			formattedText = String.format(
					ctx.getString(StringResources.domain_format), filterValue);
			break;

		case 1:
			formattedText = String.format(
					ctx.getString(StringResources.account_format), filterValue);
			break;

		case 2:
			formattedText = String.format(
					ctx.getString(StringResources.sender_format), filterValue);
			break;

		case 3:
			formattedText = String.format(
					ctx.getString(StringResources.subject_format), filterValue);
			break;

		case 4:
			formattedText = String.format(
					ctx.getString(StringResources.recipient_format),
					filterValue);
			break;

		case 6:
			// No argument is passed here. If the priority format held a placeholder, String.format
			// would throw MissingFormatArgumentException.
			formattedText = String.format(
					ctx.getString(StringResources.priority_format));
			break;

		case 7:
			formattedText = String.format(
					ctx.getString(StringResources.phone_number_format),
					filterValue);
			break;

		case 8:
			formattedText = String.format(
					ctx.getString(StringResources.sms_text_format), filterValue);
			break;

		default:
			formattedText = "";
			break;
		}
		return formattedText;
	} // formatNotificationText
} // NotificationFormatter
