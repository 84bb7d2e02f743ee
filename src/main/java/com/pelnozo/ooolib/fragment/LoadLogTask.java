package com.pelnozo.ooolib.fragment;

import android.content.Context;
import android.os.AsyncTask;

import com.pelnozo.ooolib.log.Logger;

import java.util.List;

/**
 * Reads recent lines in the background, then replaces the adapter contents on the UI thread.
 */
class LoadLogTask extends AsyncTask<Void, Void, Void> {

    private List<String> logLines;
    final LogFragment fragment;
    // Taken on the UI thread: the fragment may have no activity once the task runs.
    private final Context context;

    LoadLogTask(LogFragment fragment) {
		this.fragment = fragment;
		this.context = fragment.getActivity().getApplicationContext();
	}

	protected Void loadLogLines(Void... dontcare) {
        if (!fragment.locked) {
            // While unlocked, the listener goes along with the read. When locked, null is passed.
            logLines = Logger.getRecentLines(context, fragment.logListener);
        } else {
            // If we're locked, we don't want to get current
            // new lines and we'd have unregistered anyways.
            logLines = Logger.getRecentLines(context, null);
        }
        return null;
    }

    protected void updateLogView(Void dontcare) {
        // Clearing first makes a reload replace the list instead of appending to it.
        fragment.logAdapter.clear();
        for (String l : logLines) {
            fragment.logAdapter.add(l);
        }
        super.onPostExecute(dontcare);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadLogLines(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        updateLogView(result);
    }
}
