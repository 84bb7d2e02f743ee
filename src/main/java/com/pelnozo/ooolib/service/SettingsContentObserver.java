/*
 * Sets AlertManager's pendingUpdate on a change notice so the next scan reopens its alerts.
 * AlertManager creates one in its constructor with its own handler.
 */
package com.pelnozo.ooolib.service;

import android.database.ContentObserver;
import android.os.Handler;

import com.pelnozo.ooolib.log.Logger;

class SettingsContentObserver extends ContentObserver {

	final AlertManager alertManager;
	
	SettingsContentObserver(AlertManager alertManager, Handler handler) {
		super(handler);

		this.alertManager = alertManager;
	}
	
	@Override
	public boolean deliverSelfNotifications() {
		return true;
	}

	@Override
	public void onChange(boolean selfChange) {
		Logger.info(AlertManager.TAG, "AlertManager: pending update");
		
        alertManager.pendingUpdate = true;
	}

}
