/*
 * Runs on the UI thread to put one new log line at the top of the fragment's adapter and refresh
 * the list.
 */
package com.pelnozo.ooolib.fragment;

class LogLineInserter implements Runnable {
    final FragmentLogListener listener;
    private final String line;

    LogLineInserter(FragmentLogListener listener, String line) {
        this.listener = listener;
		this.line = line;
    }

    @Override
    public void run() {
        this.listener.fragment.logAdapter.insert(line, 0);
        this.listener.fragment.logAdapter.notifyDataSetChanged();
    }
}
