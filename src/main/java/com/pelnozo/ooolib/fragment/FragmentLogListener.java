/*
 * Forwards each line it is handed to the UI thread, where LogLineInserter puts it at the top of
 * the fragment's list.
 */
package com.pelnozo.ooolib.fragment;

import com.pelnozo.ooolib.log.LogListener;

class FragmentLogListener implements LogListener {

	final LogFragment fragment;
	FragmentLogListener(LogFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onLogMessage(String line) {
		fragment.getActivity().runOnUiThread(new LogLineInserter(this, line));
	}

}
