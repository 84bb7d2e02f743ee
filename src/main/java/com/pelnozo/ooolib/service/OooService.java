/*
 * The engine objects live in fields that stay null until the first ping, boot, start, scan or
 * account-change command, so every branch that touches them calls startEngine first. The
 * MediaPlayer is made once in onCreate and shared between start commands and binder calls, all of
 * which lock on it. The Handler is created on the main thread in onCreate and handed to every
 * AccountThread, together with one shared statusCallback. onDestroy tears the engine down, and the
 * next start command builds a new one.
 */
package com.pelnozo.ooolib.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.pelnozo.ooolib.AppConfig;
import com.pelnozo.ooolib.log.Logger;
import com.pelnozo.ooolib.provider.ProviderUris;
import com.pelnozo.ooolib.service.account.AccountMonitor;
import com.pelnozo.ooolib.service.account.AccountThread;
import com.pelnozo.ooolib.service.account.AlarmScheduler;
import com.pelnozo.ooolib.service.account.OooServiceRestarter;
import com.pelnozo.ooolib.service.account.ScanStatusCallback;

import java.io.IOException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the account engine and the sound player. Ping, boot and start create the engine once (an
 * executor, the AccountMonitor and the AlarmScheduler), then reschedule the wake-up alarm and
 * scan. Scan starts one AccountThread on the executor for each visible account whose scan window
 * is open and that is not already scanning. An account change stops every thread, reschedules and
 * scans every visible account, open window or not. Stop-play stops the player. Binding returns
 * the player as an IPlayer.
 */
public class OooService extends Service {

	/**
	 * Also the tag for Logger calls, so service entries share one tag.
	 */
	static final String TAG = OooService.class.getName();

	private MediaPlayer player;
	/**
	 * Kept here because reset clears the player's own looping flag before each play.
	 */
	private boolean looping = false;
	/**
	 * Made once in onCreate; every client that binds gets this same object.
	 */
	private PlayerBinder binder;
	/**
	 * Created in onCreate, on the service's main thread, so posts from account threads run there.
	 */
	private Handler handler;
	/**
	 * Null until startEngine and again after onDestroy; startEngine uses it as its is-running
	 * marker.
	 */
	private ThreadPoolExecutor pool;
	private AccountMonitor monitor;
	private AlarmScheduler scheduler;
	/**
	 * One instance shared by every AccountThread that this engine starts.
	 */
	private ScanStatusCallback statusCallback;

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.info(TAG, "Service created");
		handler = new Handler();
		player = new MediaPlayer();
		binder = new PlayerBinder();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * A null intent, as after the system restarts the sticky service, is taken as a ping.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = (intent == null) ? AppConfig.pingIntent : intent.getAction();
		Log.i(TAG, "action: " + action);
		// Reached only when a non-null intent carries no action.
		if (action == null) {
			Log.w(TAG, "no action");
		} else if (action.equals(AppConfig.pingIntent) || action.equals(AppConfig.bootIntent)
				|| action.equals(AppConfig.startIntent) || action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			startEngine();
			// The alarm is rescheduled from the stored accounts before the scan starts.
			scheduler.scheduleFromAccounts();
			scanAccounts(false);
		} else if (action.equals(AppConfig.scanIntent)) {
			startEngine();
			scanAccounts(false);
		} else if (action.equals(AppConfig.accountChangeIntent)) {
			startEngine();
			// Running threads are stopped before the alarm is rescheduled and before the forced
			// scan.
			monitor.stopAll();
			scheduler.scheduleFromAccounts();
			scanAccounts(true);
		} else if (action.equals(AppConfig.stopPlayIntent)) {
			stopPlayer();
		} else {
			Log.i(TAG, "action not handled: " + action);
		}
		// START_STICKY asks the system to recreate the service after it is killed, delivering a
		// null intent.
		return START_STICKY;
	}

	/**
	 * Stops every account thread and lets the executor finish; the wake-up alarm stays set.
	 */
	@Override
	public void onDestroy() {
		Logger.info(TAG, "Service destroyed");
		if (monitor != null) {
			// The monitor itself is stopped before its threads are.
			monitor.stop();
			monitor.stopAll();
			monitor = null;
		}
		if (pool != null) {
			// shutdown accepts no new tasks but lets running threads end on their own.
			pool.shutdown();
			pool = null;
		}
		// The player always exists here, since onCreate made it, so it is stopped and then
		// released.
		stopPlayer();
		player.release();
		super.onDestroy();
	}

	/**
	 * Creates the engine only when none is running, so repeated pings reuse it.
	 */
	private void startEngine() {
		if (pool != null) {
			return;
		}
		Logger.info(TAG, "Starting account engine");
		// Unbounded, so a push account idling on a worker never holds back another account.
		pool = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
		monitor = new AccountMonitor(this, pool, new OooServiceRestarter(this));
		statusCallback = new ScanStatusCallback(monitor);
		scheduler = new AlarmScheduler(this);
		// Started last, once the pool, callback and scheduler all exist.
		monitor.start();
	}

	/**
	 * Push accounts (checkInterval -1) use the 10 minute default, as the alarm does. The last scan
	 * time is written when a thread starts, so a stopAll reset to 0 is not overwritten when the
	 * cancelled thread ends. With allDue every visible account not scanning is scanned.
	 */
	private void scanAccounts(boolean allDue) {
		Cursor cursor = null;
		try {
			// All columns are read, because the whole row is copied into ContentValues and handed
			// to the thread.
			cursor = getContentResolver().query(ProviderUris.accountUri, null, "hidden=0", null, null);
			if (cursor == null) {
				Log.w(TAG, "no accounts to scan");
				return;
			}
			while (cursor.moveToNext()) {
				ContentValues values = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(cursor, values);
				int accountId = values.getAsInteger("_id");
				String label = values.getAsString("description");
				// An account already scanning is skipped even when allDue is set.
				if (monitor.isScanning(accountId)) {
					Log.i(TAG, "account still scanning: " + label);
					continue;
				}
				int checkInterval = values.getAsInteger("checkInterval");
				if (checkInterval == -1) {
					checkInterval = AlarmScheduler.defaultInterval;
				}
				long lastScanTime = values.getAsLong("lastScanTime");
				// For example, with allDue false and a closed window, the account is left for a
				// later alarm or scan command.
				if (!allDue && !scheduler.isScanWindowOpen(label, checkInterval, lastScanTime)) {
					continue;
				}
				// The clock stored is elapsedRealtime, which counts time since boot including deep
				// sleep.
				AlarmScheduler.updateLastScanTime(this, accountId, SystemClock.elapsedRealtime());
				AccountThread thread = new AccountThread(this, values, accountId, values.getAsString("primaryFolderName"), handler, statusCallback);
				thread.startWakeLock();
				// The thread is registered with the monitor before it is executed, so isScanning
				// reports it from the start and the finish callback finds an entry to remove.
				monitor.addThread(thread);
				pool.execute(thread);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Locks on player like every binder method, so a stop cannot interleave with a play in
	 * progress.
	 */
	private void stopPlayer() {
		synchronized (player) {
			if (player.isPlaying()) {
				player.stop();
			}
		}
	}

	/**
	 * IPlayer over the service's MediaPlayer. Sounds play on the notification stream.
	 */
	private class PlayerBinder extends PlayerStub {

		PlayerBinder() {
			// Registers this binder under the IPlayer descriptor, so a client in this process that
			// asks for that interface gets this object without parcels.
			attachInterface(this, "com.pelnozo.ooolib.service.IPlayer");
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * With normalRingerOnly set the sound is skipped unless the ringer mode is normal. With
		 * replacePlaying set a sound already playing is stopped for this one; without it a playing
		 * sound is left to finish and this call does nothing.
		 */
		@Override
		public void play(String path, boolean normalRingerOnly, boolean replacePlaying) {
			synchronized (player) {
				if (normalRingerOnly) {
					AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
					if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
						Log.i(TAG, "play: ringer not normal");
						return;
					}
				}
				if (player.isPlaying()) {
					if (!replacePlaying) {
						Log.i(TAG, "play: already playing");
						return;
					}
					player.stop();
				}
				try {
					// reset returns the player to idle from any state, which setDataSource
					// requires.
					player.reset();
					player.setDataSource(path);
					player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
					player.setLooping(looping);
					// prepare is synchronous, so the lock is held until the file is ready and
					// playback begins.
					player.prepare();
					player.start();
				} catch (IOException e) {
					Logger.error(TAG, "Cannot play: " + path);
				}
			}
		}

		@Override
		public void setDataSource(String filename) {
			synchronized (player) {
				try {
					// Leaves the player with a source but unprepared; play resets it and sets its
					// own path.
					player.reset();
					player.setDataSource(filename);
				} catch (IOException e) {
					Logger.error(TAG, "Cannot set data source: " + filename);
				}
			}
		}

		@Override
		public void stop() {
			stopPlayer();
		}

		@Override
		public boolean isPlaying() {
			synchronized (player) {
				return player.isPlaying();
			}
		}

		@Override
		public void setLooping(boolean looping) {
			synchronized (player) {
				OooService.this.looping = looping;
				// Applied to the current player as well, so a sound already playing changes at
				// once.
				player.setLooping(looping);
			}
		}
	}
}
