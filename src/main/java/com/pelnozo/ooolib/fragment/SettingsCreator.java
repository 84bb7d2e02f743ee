/*
 * Parcelable creator for PopupNotificationModel: createFromParcel rebuilds one model through its
 * Parcel constructor, and newArray allocates a typed array.
 */
package com.pelnozo.ooolib.fragment;

import android.os.Parcel;
import android.os.Parcelable;

class SettingsCreator implements Parcelable.Creator {

        public PopupNotificationModel createSettings(Parcel source) {
            
            return new PopupNotificationModel(source);
        }

        public PopupNotificationModel[] createSettingsArray(int size) {
           
            // Every slot of the new array starts out null.
            return new PopupNotificationModel[size];
        }

		/* (non-Javadoc)
		 * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
		 */
		@Override
		public Object createFromParcel(Parcel source) {
			// The raw Creator type returns Object, so the typed helpers do the work and these
			// overrides only delegate to them.
			return createSettings(source);
		}

		/* (non-Javadoc)
		 * @see android.os.Parcelable.Creator#newArray(int)
		 */
		@Override
		public Object[] newArray(int size) {
			return createSettingsArray( size);
		}
    }
