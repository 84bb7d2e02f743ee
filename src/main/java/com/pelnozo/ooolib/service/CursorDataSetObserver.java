/*
 * Sets AlertManager's pendingUpdate when the alert cursor reports a data-set change, so the next
 * scan reopens it; invalidation passes through without setting the flag.
 */
package com.pelnozo.ooolib.service;

import android.database.DataSetObserver;

import com.pelnozo.ooolib.log.Logger;

class CursorDataSetObserver extends DataSetObserver {

	final AlertManager alertManager;
	
	CursorDataSetObserver(AlertManager alertManager) {
		super();
		
		this.alertManager = alertManager;
	}
	
	@Override
	public void onChanged() {
		Logger.info(AlertManager.TAG, "AlertManager: pending update");
		
        alertManager.pendingUpdate = true;
        
		super.onChanged();
	}

	@Override
	public void onInvalidated() {
		super.onInvalidated();
	}
	
}
