/*
 * On a MediaRecorder error, turns looping on in the bound player service if it is connected; a
 * RemoteException from that call is printed and ignored.
 */
package com.pelnozo.ooolib.activity;

import android.media.MediaRecorder;
import android.os.RemoteException;

class RecordSoundErrorListener implements MediaRecorder.OnErrorListener {

	final RecordSoundActivity activity;

	RecordSoundErrorListener(RecordSoundActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {

		try {
			if (activity.service != null) {
				activity.service.setLooping(true);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

}
