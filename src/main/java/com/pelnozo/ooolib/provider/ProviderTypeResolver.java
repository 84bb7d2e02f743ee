/*
 * Translates an account provider type number into the string resource id that names it, using a
 * fixed switch over types 0 to 8.
 */
package com.pelnozo.ooolib.provider;

import com.pelnozo.ooolib.StringResources;

public class ProviderTypeResolver {

	// Maps an account provider type to the string resource naming it
	public static int getProviderTypeId(int providerType) {
		int resId;
		switch (providerType) {

			case 0:
				resId = StringResources.exchange;
				break;

			case 1:
				resId = StringResources.gmail;
				break;

			case 2:
				resId = StringResources.aol;
				break;

			case 3:
				resId = StringResources.aim;
				break;

			case 4:
				resId = StringResources.yahoo;
				break;

			case 5:
				resId = StringResources.hotmail;
				break;

			case 6:
				resId = StringResources.icloud;
				break;

			case 7:
				resId = StringResources.other;
				break;

			case 8:
				resId = StringResources.office_365;
				break;

			// Unknown types, including negative ones, fall back to the same label as type 1
			// instead of failing.
			default:
				resId = StringResources.gmail;
				break;
		}
		return resId;
	}
}
