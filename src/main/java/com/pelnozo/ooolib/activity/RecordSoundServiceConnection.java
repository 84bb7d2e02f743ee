/*
 * Tracks the player service binding for the recording screen: the binder is wrapped as a
 * PlayerStub interface on connect and the reference is cleared on disconnect.
 */
package com.pelnozo.ooolib.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelnozo.ooolib.service.PlayerStub;

class RecordSoundServiceConnection implements ServiceConnection {

	final RecordSoundActivity activity;

	RecordSoundServiceConnection(RecordSoundActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {

		activity.service = PlayerStub.asInterface(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

		// Users of activity.service, such as RecordSoundErrorListener, check for null before
		// calling it.
		activity.service = null;
	}
}
