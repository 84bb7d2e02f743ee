/*
 * Records microphone audio into a temporary 3GP file, lets the user play it back through the bound
 * OooService player, and saves it under a typed name. onRecord switches state between idle and
 * recording. The player's looping is turned off while recording and back on when recording stops.
 * The service is bound in onResume and unbound in onPause. Only the temp file path survives
 * recreation. A successful save moves the file into the user sound directory and returns its
 * display_name and path as an OK result.
 */
package com.pelnozo.ooolib.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.obtetra.utils.ActivityHelper;
import com.obtetra.io.FileUtils;
import com.pelnozo.ooolib.DrawableIds;
import com.pelnozo.ooolib.ItemIds;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.StorageUtils;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.base.BaseActivity;
import com.pelnozo.ooolib.log.Logger;
import com.pelnozo.ooolib.service.IPlayer;
import com.pelnozo.ooolib.service.OooService;

import java.io.File;
import java.io.IOException;

public class RecordSoundActivity extends BaseActivity {
    private static final String TAG = RecordSoundActivity.class.getName();
    private MediaRecorder recorder;
    IPlayer service;    
    /**
     * Absolute path of the current temporary recording. It is null before any recording and after
     * a failed start.
     */
    private String fileName;
    /**
     * Two plain int states. The constructor starts in STATE_IDLE, and only onRecord changes the
     * state.
     */
    private static int STATE_RECORDING = 0;
    private static int STATE_IDLE = 1;
    private int state;
    private ImageView recordButton;
    private ImageView playButton;
    /**
     * The last dialog from showMessage. It is dismissed before a new one opens, before state is
     * saved and on destroy.
     */
    Dialog dialog;
    
    private ServiceConnection connection = new RecordSoundServiceConnection(this);
    
    public RecordSoundActivity() {
        state = STATE_IDLE;
    }
    
    private void close() {
        finish();
    }
    
    /**
     * Takes string resource ids for the title and the message, and replaces any dialog still
     * showing.
     */
    private void showMessage(int title, int message) {
        dismissDialog();
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle(getString(title));
        alert.setMessage(getString(message));
        alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok), new RecordSoundDismissListener(this));
        alert.show();
        dialog = alert;
    }
    
    /**
     * Stores only the temp path. The recording state is not saved, so a recreated activity always
     * starts idle.
     */
    private void saveState(Bundle savedInstanceState) {
        savedInstanceState.putString("mFileName", fileName);
    }
    
    /**
     * Copying and then deleting works even when the temp file and the target are on different
     * filesystems. On IOException the temp file is kept, a generic error is shown and false is
     * returned.
     */
    private boolean moveRecording(String recordPath) {
        File oldRecording = new File(fileName);
        File newRecording = new File(recordPath);
        try {
            File parentDirectory = newRecording.getParentFile();
            if (!parentDirectory.exists()) {
                parentDirectory.mkdirs();
            }
            FileUtils.copyFile(oldRecording, newRecording);
            // The temp file is deleted only after copyFile returned without an exception.
            oldRecording.delete();
        } catch (IOException e) {
            ActivityHelper.showGenericError(this);
            return false;
        }
        return true;
    }
    
    private void restoreState(Bundle savedInstanceState) {
        fileName = savedInstanceState.getString("mFileName");
    }
    
    private boolean fileExists(String recordPath) {
        return new File(recordPath).exists();
    }
    
    /**
     * Checks run in order: storage available, a recording exists, a name was typed, and the target
     * is free. Each failed check shows its own message and returns.
     */
    private void saveRecording() {
        String directory = StorageUtils.getUserSoundDirectory(getApplicationContext());
        if (TextUtils.isEmpty(directory)) {
            ActivityHelper.showToast(this, getString(StringResources.no_external_storage), Toast.LENGTH_SHORT);
            Logger.info(TAG, "No external storage -- cannot record");
            return;
        }
        
        EditText input = (EditText)findViewById(ResourceIds.edt_recording_name);
        String name = input.getText().toString();
        if (TextUtils.isEmpty(fileName)) {
            showMessage(StringResources.dlg_no_recording_title, StringResources.dlg_no_recording_msg);
        } else if (TextUtils.isEmpty(name)) {
            showMessage(StringResources.dlg_missing_file_name_title, StringResources.dlg_missing_file_name_msg);
        } else {
            String dir = StorageUtils.getUserSoundDirectory(getApplicationContext());
            // The typed name is used as the file name as is, with no extension. For example, a
            // directory of /sdcard/sounds and the name hello give /sdcard/sounds/hello.
            String filePath = dir + "/" + name;
            if (fileExists(filePath)) {
                showMessage(StringResources.dlg_file_name_exists_title, StringResources.dlg_file_name_exists_msg);
            } else if (moveRecording(filePath)) {
                // The result is set and the activity finishes only when the move succeeded.
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("display_name", name);
                bundle.putString("path", filePath);
                data.putExtras(bundle);
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    /**
     * MediaRecorder needs the source, format, encoder and output file set in this order, and
     * prepare() before start(). If prepare() or start() fails, the recorder is released and the
     * temp file forgotten, so onRecord stays idle.
     */
    private void startRecording() { 
        String directory = StorageUtils.getUserSoundDirectory(getApplicationContext());
        if (TextUtils.isEmpty(directory)) {
            ActivityHelper.showToast(this, getString(StringResources.no_external_storage), Toast.LENGTH_SHORT);
            Logger.info(TAG, "No external storage -- cannot record");
            return;
        }
        
        // The recorder exists from here on, so onRecord treats a non-null recorder as a started
        // recording.
        recorder = new MediaRecorder();
        try {
            if (service != null) {
                // Stops the player from looping while the microphone records; stopRecording turns
                // looping back on.
                service.setLooping(false);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        
        try {
            // The temp file goes in the default temporary directory; saveRecording later moves it
            // to the sound directory.
            File tempFile = File.createTempFile("temp", ".dat");
            fileName = tempFile.getAbsoluteFile().toString();
            recorder.setOutputFile(fileName);
            recorder.setOnErrorListener(new RecordSoundErrorListener(this));
            recorder.setOnInfoListener(null);
            try {
                recorder.prepare();
                recorder.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                stopRecording();
                fileName = null;
            } catch (IOException e) {
                e.printStackTrace();
                stopRecording();
                fileName = null;
            }            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the recorder and sets it to null, which onRecord reads as "not recording". It then
     * turns looping back on if the service is bound.
     */
    private void stopRecording() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        
        try {
            if (service != null) {
                service.setLooping(true);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_record_sound);
        playButton = (ImageView)findViewById(ResourceIds.img_play);
        recordButton = (ImageView)findViewById(ResourceIds.img_record);        
        // Keeps the soft keyboard shown so the recording name can be typed at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        ActionBar myActionBar = getSupportActionBar();
        myActionBar.setDisplayHomeAsUpEnabled(true);
        myActionBar.setSubtitle(StringResources.record);
        if (savedInstanceState != null) {
            // Restores only the temp path, so a recording made before recreation can still be
            // played or saved.
            restoreState(savedInstanceState);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(ItemIds.activity_record, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Dismisses any open dialog so it does not outlive the activity's window, and releases a
        // recorder still recording.
        dismissDialog();
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            close();
        } else if (id == ResourceIds.menu_save) {
            saveRecording();
        } else {
            // Returning false leaves other menu items to the default handling.
            return false;
        }
        
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any playback and unbinds, pairing with the bind made in onResume.
        try {
            if (service != null) {
                if (service.isPlaying()) {
                    service.stop();
                }
                unbindService(connection);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        
        try {
            // Turns looping back on for the player after the playback stop above.
            service.setLooping(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void onPlay(View view) {
        Log.i(TAG, "onPlay(): called");
        // Playback is refused while recording, so the player never reads a file the recorder is
        // still writing.
        if (state == STATE_RECORDING) {
            Log.i(TAG, "onPlay(): play disabled: recording");
            return;
        }
        
        try {
            if (service != null) {
                service.play(fileName, false, true);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    public void onRecord(View view) {
        Log.i(TAG, "onRecord(): called");
        if (state == STATE_IDLE) {
            startRecording();
            // startRecording leaves the recorder null when storage is missing or prepare/start
            // failed. In those cases the buttons and state stay idle.
            if (recorder == null) {
                return;
            }
            playButton.setImageResource(DrawableIds.play_disabled);
            recordButton.setImageResource(DrawableIds.stop);
            state = STATE_RECORDING;
        } else {
            stopRecording();
            playButton.setImageResource(DrawableIds.play);
            recordButton.setImageResource(DrawableIds.record);
            state = STATE_IDLE;
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        try {
            Intent oooService = new Intent(this, OooService.class);
            // A failed bind is only logged. service then stays null, and the null checks turn play
            // and the looping calls into no-ops.
            if (!bindService(oooService, connection, Context.BIND_AUTO_CREATE)) {
                Log.e(TAG, "Cannot bind to service");
            }
        } catch (Exception e) {
            Log.e(TAG, "Cannot bind to service");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Dismisses the dialog before saving, so no dialog window is left attached across
        // recreation.
        dismissDialog();
        saveState(savedInstanceState);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    
    private void dismissDialog() {
        if (dialog != null) {
            try {
                // Exceptions from dismiss, for example when the window is already gone, are
                // printed and ignored. The field keeps its reference.
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }    
}
